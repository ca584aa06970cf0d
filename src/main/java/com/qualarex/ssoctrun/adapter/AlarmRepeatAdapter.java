/*
 * Binds AlarmRepeatBean rows, each with a label and a SmoothCheckBox whose checked state is
 * mirrored into the bean. The flag chosen at construction decides whether tapping the whole row
 * toggles the item; taps on the box itself are also reported by position to an optional listener.
 */
package com.qualarex.ssoctrun.adapter;

import android.content.Context;
import android.view.View;

import com.qualarex.ssoctrun.R;
import com.qualarex.ssoctrun.entity.bean.AlarmRepeatBean;
import com.qualarex.ssoctrun.widget.SmoothCheckBox;
import com.qualarex.vlibrary.base_adapter.BaseAdapter;

import java.util.List;

public class AlarmRepeatAdapter extends BaseAdapter<AlarmRepeatBean> {
    /**
     * With FLAG_DAY a row tap toggles the item; with FLAG_LAZY_TIME the row tap does nothing and
     * only box taps count.
     */
    public static final int FLAG_DAY = 1;
    public static final int FLAG_LAZY_TIME = 2;
    private OnSingleTimeClickListener mOnSingleTimeClickListener;
    private int mFlag;

    public AlarmRepeatAdapter(Context context, List<AlarmRepeatBean> data, int layoutResId, int flag) {
        super(context, data, layoutResId);
        mFlag = flag;
    }


    public void setOnSingleTimeClickListener(OnSingleTimeClickListener singleTimeClickListener) {
        mOnSingleTimeClickListener = singleTimeClickListener;
    }

    @Override
    protected void convert(final BaseViewHolder holder, final AlarmRepeatBean bean, List<Object> payloads) {
        final SmoothCheckBox checkBox = holder.getView(R.id.scb_select_day);
        // Set before the state is restored below, so restoring writes the same value back into the
        // bean, while user toggles update it.
        checkBox.setOnCheckedChangeListener(new SmoothCheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(final SmoothCheckBox checkBox, final boolean isChecked) {
                bean.setChecked(isChecked);
            }
        });
        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnSingleTimeClickListener != null) {
                    // Reports the tapped row, with the position read at click time.
                    mOnSingleTimeClickListener.onTimeClick(holder.getLayoutPosition());
                }
            }
        });
        holder.setText(R.id.tv_select_day, bean.getRepeatDay());
        checkBox.setChecked(bean.isChecked());
        holder.getView(R.id.rl_repeat_item).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mFlag == FLAG_DAY) {
                    // Flips the bean first, then the box, whose listener writes the same value
                    // back.
                    bean.setChecked(!bean.isChecked());
                    checkBox.setChecked(bean.isChecked());
                }
            }
        });
    }

    public interface OnSingleTimeClickListener {
        void onTimeClick(int pos);
    }
}
