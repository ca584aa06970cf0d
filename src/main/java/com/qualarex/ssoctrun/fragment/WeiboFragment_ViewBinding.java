/*
 * Fills the fragment's RecyclerView field from an inflated view hierarchy, and unbind nulls that
 * field again, so unbind must run after the constructor and only once.
 */
package com.qualarex.ssoctrun.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qualarex.ssoctrun.R;

public class WeiboFragment_ViewBinding implements Unbinder {
  private WeiboFragment target;

  @UiThread
  public WeiboFragment_ViewBinding(WeiboFragment target, View source) {
    this.target = target;

    // Fails with an exception naming this field if the id is absent under source or is not a
    // RecyclerView.
    target.rvWeiboList = Utils.findRequiredViewAsType(source, R.id.rv_wei_bo_list, "field 'rvWeiboList'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WeiboFragment target = this.target;
    // target is nulled below, so a second unbind call ends here instead of clearing an already
    // released fragment.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvWeiboList = null;
  }
}
