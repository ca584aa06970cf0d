/*
 * Fills and clears the activity's RecyclerView field. The constructor stores the target and looks
 * the list view up by id under a root view, which is the window's decor view by default. unbind
 * drops the target reference and nulls the field.
 */
package com.qualarex.ssoctrun.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qualarex.ssoctrun.R;

public class IntegralDonateActivity_ViewBinding implements Unbinder {
  private IntegralDonateActivity target;

  @UiThread
  public IntegralDonateActivity_ViewBinding(IntegralDonateActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public IntegralDonateActivity_ViewBinding(IntegralDonateActivity target, View source) {
    this.target = target;

    // ButterKnife throws here if no view with this id exists under source, rather than leaving the
    // field null.
    target.rvIntegralDonationList = Utils.findRequiredViewAsType(source, R.id.rv_integral_donation_list, "field 'rvIntegralDonationList'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    IntegralDonateActivity target = this.target;
    // A second unbind finds target already null and throws, so unbinding is a one-time step.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvIntegralDonationList = null;
  }
}
