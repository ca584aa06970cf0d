/*
 * Connects WeChatFragment's rvWeChatList field to rv_we_chat_list in the inflated layout and nulls
 * it on unbind. The lookup fails if that view is missing or is not a RecyclerView.
 */
package com.qualarex.ssoctrun.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qualarex.ssoctrun.R;

public class WeChatFragment_ViewBinding implements Unbinder {
  private WeChatFragment target;

  @UiThread
  public WeChatFragment_ViewBinding(WeChatFragment target, View source) {
    this.target = target;

    target.rvWeChatList = Utils.findRequiredViewAsType(source, R.id.rv_we_chat_list, "field 'rvWeChatList'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WeChatFragment target = this.target;
    // A second unbind throws, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvWeChatList = null;
  }
}
