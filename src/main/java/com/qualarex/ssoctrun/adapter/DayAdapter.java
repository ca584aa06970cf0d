/*
 * Binds day-name strings into rows with a radio button, makes a tap anywhere on the row toggle it,
 * and reports each checked change with the row position to the listener given in the constructor.
 */
package com.qualarex.ssoctrun.adapter;

import android.content.Context;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import com.qualarex.ssoctrun.R;
import com.qualarex.vlibrary.base_adapter.BaseAdapter;

import java.util.List;

public class DayAdapter extends BaseAdapter<String> {
    private DayCheckChangeListener mOnDayCheckChangeListener;

    public DayAdapter(Context context, List<String> data, int layoutResId, DayCheckChangeListener dayCheckChangeListener) {
        super(context, data, layoutResId);
        mOnDayCheckChangeListener = dayCheckChangeListener;
    }

    @Override
    protected void convert(final BaseViewHolder holder, String bean, List<Object> payloads) {
        holder.setText(R.id.tv_day, bean);
        final RadioButton radioButton = holder.getView(R.id.rb_select);

        holder.getView(R.id.rl_root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggling here fires the radio button's change listener, so row taps and direct
                // taps reach the callback the same way.
                radioButton.setChecked(!radioButton.isChecked());
            }
        });
        radioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (mOnDayCheckChangeListener != null) {
                    // The position is read when the change fires, so it follows the row's current
                    // place.
                    mOnDayCheckChangeListener.onCheckDayChanged(holder.getLayoutPosition(), isChecked);
                }
            }
        });

    }

    public interface DayCheckChangeListener {
        void onCheckDayChanged(int pos, boolean isChecked);
    }
}
