/*
 * Connects ActivityDetailActivity's annotated fields to views found by id under a root view and
 * routes the join button's clicks to onViewClicked; unbind reverses this. The single-argument
 * constructor uses the window's decor view as that root. Each lookup is a required one, so a
 * missing view or a wrong type fails at bind time with a message naming the field.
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

public class ActivityDetailActivity_ViewBinding implements Unbinder {
  private ActivityDetailActivity target;

  /**
   * Kept so that unbind can detach the click listener from the same view.
   */
  private View viewJoin;

  @UiThread
  public ActivityDetailActivity_ViewBinding(ActivityDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ActivityDetailActivity_ViewBinding(final ActivityDetailActivity target, View source) {
    this.target = target;

    View view;
    target.ivImg = Utils.findRequiredViewAsType(source, R.id.iv_activity_detail_img, "field 'ivImg'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_activity_detail_title, "field 'tvTitle'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_activity_detail_time, "field 'tvTime'", TextView.class);
    target.tvLocation = Utils.findRequiredViewAsType(source, R.id.tv_activity_detail_location, "field 'tvLocation'", TextView.class);
    target.tvRequest = Utils.findRequiredViewAsType(source, R.id.tv_activity_detail_request, "field 'tvRequest'", TextView.class);
    target.tvTheme = Utils.findRequiredViewAsType(source, R.id.tv_activity_detail_theme, "field 'tvTheme'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_activity_detail_join, "field 'btnJoin' and method 'onViewClicked'");
    target.btnJoin = Utils.castView(view, R.id.btn_activity_detail_join, "field 'btnJoin'", Button.class);
    viewJoin = view;
    // The debouncing listener drops clicks that arrive too close together before it calls
    // onViewClicked.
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
    ActivityDetailActivity target = this.target;
    // A second unbind fails fast because the first call has already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivImg = null;
    target.tvTitle = null;
    target.tvTime = null;
    target.tvLocation = null;
    target.tvRequest = null;
    target.tvTheme = null;
    target.btnJoin = null;

    // Removing the listener breaks the view's reference back to the activity.
    viewJoin.setOnClickListener(null);
    viewJoin = null;
  }
}
