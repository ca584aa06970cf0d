/*
 * Connects the two @BindView fields of MyDynamicActivity to views in its layout. The one-argument
 * constructor searches the activity window's decor view. Each lookup by id throws if the view is
 * absent or of another type, and the error names the field. unbind clears both fields and the
 * target, and a second call throws IllegalStateException.
 */
package com.qualarex.ssoctrun.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qualarex.ssoctrun.R;

public class MyDynamicActivity_ViewBinding implements Unbinder {
  private MyDynamicActivity target;

  @UiThread
  public MyDynamicActivity_ViewBinding(MyDynamicActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyDynamicActivity_ViewBinding(MyDynamicActivity target, View source) {
    this.target = target;

    target.rvMyDynamicList = Utils.findRequiredViewAsType(source, R.id.rv_my_dynamic_list, "field 'rvMyDynamicList'", RecyclerView.class);
    target.srlDynamic = Utils.findRequiredViewAsType(source, R.id.srl_dynamic, "field 'srlDynamic'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyDynamicActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvMyDynamicList = null;
    target.srlDynamic = null;
  }
}
