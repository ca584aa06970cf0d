/*
 * Binds point records to rows showing the date part of the creation timestamp and the point total
 * as a whole number.
 */
package com.qualarex.ssoctrun.adapter;

import android.content.Context;
import android.text.TextUtils;

import com.qualarex.ssoctrun.R;
import com.qualarex.ssoctrun.entity.bean.IntegralBean;
import com.qualarex.vlibrary.base_adapter.BaseAdapter;

import java.util.List;

public class IntegralListAdapter extends BaseAdapter<IntegralBean> {

    public IntegralListAdapter(Context context, List<IntegralBean> data, int layoutResId) {
        super(context, data, layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder holder, IntegralBean bean, List<Object> payloads) {
        // Only the text before the first "T" is shown, the date part of a timestamp. An empty date
        // leaves the label unset.
        if(!TextUtils.isEmpty(bean.getCreatedDate())){
            holder.setText(R.id.tv_integral_date, bean.getCreatedDate().split("T")[0]);
        }

        // The cast drops any fractional part toward zero, so 12.9 shows as "12".
        holder.setText(R.id.tv_integral_detail, "" + (int) bean.getTotalIntegral());
    }
}
