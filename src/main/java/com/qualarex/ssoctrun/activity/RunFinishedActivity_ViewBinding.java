/*
 * Connects the views in RunFinishedActivity's layout to its annotated fields and sends clicks on
 * the submit button to onViewClicked. The constructor looks up each view by id under the source
 * view and fails if a view is missing or has the wrong type. It also keeps the button so the
 * listener can be removed later. unbind nulls those fields and the listener, and can run only
 * once.
 */
package com.qualarex.ssoctrun.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qualarex.ssoctrun.R;

public class RunFinishedActivity_ViewBinding implements Unbinder {
    private RunFinishedActivity target;

    /**
     * Kept apart from target.btnSubmit so unbind can still remove the listener after the target's
     * fields are cleared.
     */
    private View btnSubmitView;

    @UiThread
    public RunFinishedActivity_ViewBinding(RunFinishedActivity target) {
        // The window's decor view is the root, so lookups cover the whole activity layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public RunFinishedActivity_ViewBinding(final RunFinishedActivity target, View source) {
        this.target = target;

        target.ivFinished = Utils.findRequiredViewAsType(source, R.id.iv_finished, "field 'ivFinished'", ImageView.class);
        target.tvRunFinishedTotalDuration = Utils.findRequiredViewAsType(source, R.id.tv_run_finished_total_duration, "field 'tvRunFinishedTotalDuration'", TextView.class);
        target.tvRunFinishedTotalDistance = Utils.findRequiredViewAsType(source, R.id.tv_run_finished_total_distance, "field 'tvRunFinishedTotalDistance'", TextView.class);
        target.tvRunFinishedTotalPower = Utils.findRequiredViewAsType(source, R.id.tv_run_finished_total_power, "field 'tvRunFinishedTotalPower'", TextView.class);
        target.tvRunFinishedAverageSpeed = Utils.findRequiredViewAsType(source, R.id.tv_run_finished_average_speed, "field 'tvRunFinishedAverageSpeed'", TextView.class);
        target.tvRunFinishedTotalIntegral = Utils.findRequiredViewAsType(source, R.id.tv_run_finished_total_integral, "field 'tvRunFinishedTotalIntegral'", TextView.class);

        // A single lookup serves both the field and the click listener; castView then checks that
        // the view is a Button.
        View view = Utils.findRequiredView(source, R.id.btn_submit, "field 'btnSubmit' and method 'onViewClicked'");
        target.btnSubmit = Utils.castView(view, R.id.btn_submit, "field 'btnSubmit'", Button.class);
        btnSubmitView = view;
        // DebouncingOnClickListener ignores clicks that arrive before the previous one is cleared
        // on the main thread, which guards against a fast double tap.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        RunFinishedActivity target = this.target;
        // target doubles as the bound flag: null means unbind has already run, so a second call
        // throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivFinished = null;
        target.tvRunFinishedTotalDuration = null;
        target.tvRunFinishedTotalDistance = null;
        target.tvRunFinishedTotalPower = null;
        target.tvRunFinishedAverageSpeed = null;
        target.tvRunFinishedTotalIntegral = null;
        target.btnSubmit = null;

        // Removing the listener drops the anonymous class's reference to the activity.
        btnSubmitView.setOnClickListener(null);
        btnSubmitView = null;
    }
}
