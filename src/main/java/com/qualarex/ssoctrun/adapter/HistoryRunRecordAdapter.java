/*
 * Binds run records to rows whose background alternates by position. Each row shows the creation
 * date, the duration in hours, points, calories and distance. The duration arrives in seconds and
 * is converted by secondsToHour.
 */
package com.qualarex.ssoctrun.adapter;

import android.content.Context;

import com.qualarex.ssoctrun.R;
import com.qualarex.ssoctrun.entity.response.RunRecordRes;
import com.qualarex.ssoctrun.utils.DateUtil;
import com.qualarex.vlibrary.base_adapter.BaseAdapter;

import java.text.DecimalFormat;
import java.util.List;

/**
 * Function：历史跑步纪录
 */
public class HistoryRunRecordAdapter extends BaseAdapter<RunRecordRes> {

    public HistoryRunRecordAdapter(Context context, List<RunRecordRes> data, int layoutResId) {
        super(context, data, layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder holder, RunRecordRes bean, List<Object> payloads) {
        //split 0 1 0...
        holder.setBackgroundResource(R.id.ll_history_run_record_item,
                (holder.getLayoutPosition() % 2 == 0) ?
                        R.mipmap.history_run_record_0 : R.mipmap.history_run_record_1);

        //解析日期
        holder.setText(R.id.tv_record_date, DateUtil.getFormatTime(bean.getCreatedDate()));
        // The numeric duration is turned into a string only to be parsed back inside
        // secondsToHour.
        holder.setText(R.id.tv_record_duration, "时长：" + secondsToHour(String.valueOf(bean.getTotalDuration())));
        // Points, calories and distance are appended in their default string forms.
        holder.setText(R.id.tv_record_integral, "积分：" + bean.getTotalIntegral() + "分");
        holder.setText(R.id.tv_record_power, "消耗：" + bean.getTotalConsumption() + "卡路里");
        holder.setText(R.id.tv_record_distance, bean.getTotalDistance() + "KM");
    }

    /**
     * Parses the seconds, divides by 3600 and formats the result to two decimals. For example,
     * "5400" gives 1.5, shown as "1.50". Text that is not numeric makes parseFloat throw
     * NumberFormatException.
     */
    public String secondsToHour(String seconds) {
        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        // Parsed as a float and then widened to double before the division.
        double second = Float.parseFloat(seconds);//秒
        // Any value under 3600 seconds gives a fraction of an hour. For example, 900 gives 0.25.
        double hour = second / 3600;
        return "" + decimalFormat.format(hour);
    }
}
