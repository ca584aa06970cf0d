/*
 * Binds AlarmClock entries into rows showing a zero-padded time, the repeat text, and either an
 * on/off switch or a selection radio button, depending on the mode flag. Changes to either control
 * go to the listeners given in the constructor, together with the row's current layout position.
 */
package com.qualarex.ssoctrun.adapter;

import android.content.Context;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import com.qualarex.ssoctrun.R;
import com.qualarex.ssoctrun.entity.bean.AlarmClock;
import com.qualarex.ssoctrun.widget.SwitchButton;
import com.qualarex.vlibrary.base_adapter.BaseAdapter;

import java.util.List;

public class AlarmClockAdapter extends BaseAdapter<AlarmClock> {
    private OnCheckChangeListener mOnCheckListener;
    private OnSwitchCheckListener mOnSwitchCheckListener;
    /**
     * True puts rows into selection mode: switch hidden, radio button shown.
     */
    private boolean mShowRadioButton;

    public AlarmClockAdapter(Context context, List<AlarmClock> data, int layoutResId,
                             OnCheckChangeListener onCheckChangeListener, OnSwitchCheckListener onSwitchCheckListener) {
        super(context, data, layoutResId);
        mOnCheckListener = onCheckChangeListener;
        mOnSwitchCheckListener = onSwitchCheckListener;
    }

    /**
     * Only stores the flag; rows change when they are next bound, so the caller must refresh the
     * list to see it.
     */
    public void showRadioButton(boolean showRadioButton) {
        mShowRadioButton = showRadioButton;
    }


    @Override
    protected void convert(final BaseViewHolder holder, AlarmClock bean, List payloads) {
        int alarmHour = bean.getHour();
        int alarmMinute = bean.getMinute();
        String hour, minute;
        // Pads hour and minute to two digits, e.g. 7 and 5 give "07:05".
        if (alarmHour < 10) hour = "0" + alarmHour;
        else hour = alarmHour + "";
        if (alarmMinute < 10) minute = "0" + alarmMinute;
        else minute = alarmMinute + "";
        holder.setText(R.id.tv_clock_time, hour + ":" + minute);
        holder.setText(R.id.tv_clock_repeat_week, bean.getRepeat());
        final SwitchButton switchButton = holder.getView(R.id.ss_alarm_switch);
        switchButton.setVisibility(mShowRadioButton ? View.GONE : View.VISIBLE);
        // The listener left from the view's previous binding is dropped first, so setChecked
        // reports nothing.
        switchButton.setOnCheckedChangeListener(null);
        switchButton.setChecked(bean.isOnOff());
        holder.setVisiable(R.id.rb_select, mShowRadioButton);
        final RadioButton radioButton = holder.getView(R.id.rb_select);
        // The position is read when the event fires, not captured at bind time, so it follows the
        // row after items move.
        radioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (mOnCheckListener != null) {
                    mOnCheckListener.onCheckChanged(radioButton, holder.getLayoutPosition(), isChecked);
                }

            }
        });

        // Attached only after the saved on/off value is set, so the callback fires for user
        // toggles rather than for restoring state.
        switchButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (mOnSwitchCheckListener!=null) {
                    mOnSwitchCheckListener.onSwitchChecked(switchButton, holder.getLayoutPosition(), isChecked);
                }
            }
        });
    }

    /**
     * Gets the radio button, its row position and its new checked state.
     */
    public interface OnCheckChangeListener {
        void onCheckChanged(RadioButton rb, int pos, boolean isChecked);
    }

    /**
     * Gets the switch, its row position and its new state, so the caller can update the matching
     * alarm.
     */
    public interface OnSwitchCheckListener {
        void onSwitchChecked(SwitchButton btn, int pos, boolean isChecked);
    }
}
