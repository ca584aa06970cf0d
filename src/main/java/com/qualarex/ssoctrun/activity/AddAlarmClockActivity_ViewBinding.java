/*
 * Connects AddAlarmClockActivity to its layout. The constructor looks up each annotated view by id
 * inside the given root, assigns it to the matching field of the activity, and attaches click
 * listeners to the repeat-day and nap rows that forward to onViewClicked. unbind reverses all of
 * this by clearing the fields and the listeners, and it can succeed only once.
 */
package com.qualarex.ssoctrun.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qualarex.ssoctrun.R;
import com.qualarex.ssoctrun.widget.wheelview.WheelView;

public class AddAlarmClockActivity_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and cleared by unbind; a null value means the bindings are already
     * gone.
     */
    private AddAlarmClockActivity target;

    /**
     * Kept so that unbind can remove the click listeners attached to the two rows.
     */
    private View view2131231235;
    private View view2131231232;

    @UiThread
    public AddAlarmClockActivity_ViewBinding(AddAlarmClockActivity target) {
        // When no root view is given, the activity's whole decor view is searched.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AddAlarmClockActivity_ViewBinding(final AddAlarmClockActivity target, View source) {
        this.target = target;

        View view;
        // Each lookup passes the name of the field it fills, so a missing or wrongly typed view is
        // reported with that field's name.
        target.wvHour = Utils.findRequiredViewAsType(source, R.id.wv_hour, "field 'wvHour'", WheelView.class);
        target.wvMinute = Utils.findRequiredViewAsType(source, R.id.wv_minute, "field 'wvMinute'", WheelView.class);
        target.tvHour = Utils.findRequiredViewAsType(source, R.id.tv_hour, "field 'tvHour'", TextView.class);
        target.tvMinute = Utils.findRequiredViewAsType(source, R.id.tv_minute, "field 'tvMinute'", TextView.class);
        target.tvRepeatDay = Utils.findRequiredViewAsType(source, R.id.tv_repeat_day, "field 'tvRepeatDay'", TextView.class);
        target.ivAlarmRepeat = Utils.findRequiredViewAsType(source, R.id.iv_alarm_repeat, "field 'ivAlarmRepeat'", ImageView.class);
        target.rlSetRepeatDay = Utils.findRequiredViewAsType(source, R.id.rl_set_repeat_day, "field 'rlSetRepeatDay'", RelativeLayout.class);
        target.tvLazyTime = Utils.findRequiredViewAsType(source, R.id.tv_lazy_time, "field 'tvLazyTime'", TextView.class);
        target.ivAlarmLazyTime = Utils.findRequiredViewAsType(source, R.id.iv_alarm_lazy_time, "field 'ivAlarmLazyTime'", ImageView.class);
        target.rlSetLazyTime = Utils.findRequiredViewAsType(source, R.id.rl_set_lazy_time, "field 'rlSetLazyTime'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.rl_repeat_day, "method 'onViewClicked'");
        view2131231235 = view;
        // DebouncingOnClickListener filters out rapid repeat clicks before calling doClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_lazy_time, "method 'onViewClicked'");
        view2131231232 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        AddAlarmClockActivity target = this.target;
        // A second call fails here, because the first call already set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.wvHour = null;
        target.wvMinute = null;
        target.tvHour = null;
        target.tvMinute = null;
        target.tvRepeatDay = null;
        target.ivAlarmRepeat = null;
        target.rlSetRepeatDay = null;
        target.tvLazyTime = null;
        target.ivAlarmLazyTime = null;
        target.rlSetLazyTime = null;

        // The listeners are removed before the references are dropped, so the rows no longer call
        // into the activity.
        view2131231235.setOnClickListener(null);
        view2131231235 = null;
        view2131231232.setOnClickListener(null);
        view2131231232 = null;
    }
}
