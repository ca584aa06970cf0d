/*
 * Binds RunActivity's annotated fields and click handler when ButterKnife.bind is called: the
 * constructor finds the map view, distance label, chronometer and run button under the given root
 * view and throws if any is missing. It then routes the run button's clicks through a debouncing
 * listener to onViewClicked. unbind reverses all of this.
 */
package com.qualarex.ssoctrun.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.amap.api.maps.MapView;
import com.qualarex.ssoctrun.R;

public class RunActivity_ViewBinding implements Unbinder {
    private RunActivity target;

    private View view2131230910;

    @UiThread
    public RunActivity_ViewBinding(RunActivity target) {
        // Uses the window's decor view as the root, so the content view must already be set, as
        // onCreate does before binding.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public RunActivity_ViewBinding(final RunActivity target, View source) {
        this.target = target;

        View view;
        target.mMapView = Utils.findRequiredViewAsType(source, R.id.mv_mapView, "field 'mMapView'", MapView.class);
        target.tvKilometre = Utils.findRequiredViewAsType(source, R.id.tv_kilometre, "field 'tvKilometre'", TextView.class);
        target.cDuration = Utils.findRequiredViewAsType(source, R.id.c_duration, "field 'cDuration'", Chronometer.class);
        view = Utils.findRequiredView(source, R.id.iv_run, "field 'ivRun' and method 'onViewClicked'");
        target.ivRun = Utils.castView(view, R.id.iv_run, "field 'ivRun'", ImageView.class);
        // The button is kept so unbind can detach its click listener.
        view2131230910 = view;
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
        RunActivity target = this.target;
        // Clearing the target makes a second unbind throw instead of running twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mMapView = null;
        target.tvKilometre = null;
        target.cDuration = null;
        target.ivRun = null;

        view2131230910.setOnClickListener(null);
        view2131230910 = null;
    }
}
