/*
 * Looks up RunTrackActivity's five views under a root view and stores them in its fields, failing
 * on a missing id or a wrong type. unbind sets those fields back to null and can run only once.
 * This screen has no click bindings, so no view of its own is kept.
 */
package com.qualarex.ssoctrun.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qualarex.ssoctrun.R;

public class RunTrackActivity_ViewBinding implements Unbinder {
    private RunTrackActivity target;

    @UiThread
    public RunTrackActivity_ViewBinding(RunTrackActivity target) {
        // The decor view is used as root, so the whole activity layout is searched.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public RunTrackActivity_ViewBinding(RunTrackActivity target, View source) {
        // The target is held only until unbind clears it.
        this.target = target;

        target.ivTrackMapView = Utils.findRequiredViewAsType(source, R.id.iv_map, "field 'ivTrackMapView'", ImageView.class);
        target.tvTrackSpeed = Utils.findRequiredViewAsType(source, R.id.tv_track_speed, "field 'tvTrackSpeed'", TextView.class);
        target.tvTrackDuration = Utils.findRequiredViewAsType(source, R.id.tv_track_duration, "field 'tvTrackDuration'", TextView.class);
        target.tvTrackDistance = Utils.findRequiredViewAsType(source, R.id.tv_track_distance, "field 'tvTrackDistance'", TextView.class);
        target.tvTrackIntegral = Utils.findRequiredViewAsType(source, R.id.tv_track_integral, "field 'tvTrackIntegral'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        RunTrackActivity target = this.target;
        // A null target means the bindings were already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivTrackMapView = null;
        target.tvTrackSpeed = null;
        target.tvTrackDuration = null;
        target.tvTrackDistance = null;
        target.tvTrackIntegral = null;
    }
}
