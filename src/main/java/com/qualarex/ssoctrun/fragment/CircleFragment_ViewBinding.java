/*
 * Looks up the circle screen's views in an inflated layout, stores them in the fragment's fields,
 * and sends clicks on six of them to the fragment's single onViewClicked handler. The constructor
 * does all lookups and listener setup at once. unbind then clears the fragment's fields and
 * removes the listeners. The binder keeps its own reference to each clickable view, so listeners
 * can still be removed after the fragment's fields are nulled. unbind may run only once, and a
 * second call throws.
 */
package com.qualarex.ssoctrun.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qualarex.ssoctrun.R;
import com.qualarex.vlibrary.banner.Banner;

public class CircleFragment_ViewBinding implements Unbinder {
  private CircleFragment target;

  /**
   * Clickable views kept only so unbind can remove their listeners. Each is set in the constructor
   * and nulled in unbind.
   */
  private View ivGroupView;
  private View ivEditView;
  private View tvActivityCatMoreView;
  private View etCommentView;
  private View tvSendView;
  private View tvBgView;

  @UiThread
  public CircleFragment_ViewBinding(final CircleFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from source. The description string names the
    // field and method in that error, so a layout missing iv_group fails here rather than later.
    view = Utils.findRequiredView(source, R.id.iv_group, "field 'ivGroup' and method 'onViewClicked'");
    // castView checks that the found view is an ImageView and throws with the field name if it is
    // not.
    target.ivGroup = Utils.castView(view, R.id.iv_group, "field 'ivGroup'", ImageView.class);
    ivGroupView = view;
    // A debouncing listener drops a click that comes too soon after another, so a quick double tap
    // reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All six clickable views share this one handler, so the fragment must tell them apart by
        // the passed view p0, for example by its id.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_edit, "field 'ivEdit' and method 'onViewClicked'");
    target.ivEdit = Utils.castView(view, R.id.iv_edit, "field 'ivEdit'", ImageView.class);
    ivEditView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views that only need a field and no click use findRequiredViewAsType, which finds and casts
    // in one step. The binder keeps no reference to them.
    target.circleBanner = Utils.findRequiredViewAsType(source, R.id.circle_banner, "field 'circleBanner'", Banner.class);
    view = Utils.findRequiredView(source, R.id.tv_activity_cat_more, "field 'tvActivityCatMore' and method 'onViewClicked'");
    target.tvActivityCatMore = Utils.castView(view, R.id.tv_activity_cat_more, "field 'tvActivityCatMore'", TextView.class);
    tvActivityCatMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rvActivityRecommendList = Utils.findRequiredViewAsType(source, R.id.rv_activity_recommend_list, "field 'rvActivityRecommendList'", RecyclerView.class);
    target.tvFriendDynamic = Utils.findRequiredViewAsType(source, R.id.tv_friend_dynamic, "field 'tvFriendDynamic'", TextView.class);
    target.rvDynamicList = Utils.findRequiredViewAsType(source, R.id.rv_dynamic_list, "field 'rvDynamicList'", RecyclerView.class);
    target.nsvContainer = Utils.findRequiredViewAsType(source, R.id.nsv_container, "field 'nsvContainer'", NestedScrollView.class);
    target.tvBannerTag = Utils.findRequiredViewAsType(source, R.id.tv_circle_banner_tag, "field 'tvBannerTag'", TextView.class);
    target.tvBannerDescrip = Utils.findRequiredViewAsType(source, R.id.tv_circle_banner_description, "field 'tvBannerDescrip'", TextView.class);
    target.refreshCircle = Utils.findRequiredViewAsType(source, R.id.refresh_fragment_circle, "field 'refreshCircle'", SwipeRefreshLayout.class);
    // The comment EditText also gets a click listener, so tapping it calls onViewClicked in
    // addition to its normal focus behaviour.
    view = Utils.findRequiredView(source, R.id.et_circle_comment, "field 'etComment' and method 'onViewClicked'");
    target.etComment = Utils.castView(view, R.id.et_circle_comment, "field 'etComment'", EditText.class);
    etCommentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_circle_comment_send, "field 'tvSend' and method 'onViewClicked'");
    target.tvSend = Utils.castView(view, R.id.tv_circle_comment_send, "field 'tvSend'", TextView.class);
    tvSendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.llComment = Utils.findRequiredViewAsType(source, R.id.ll_circle_comment, "field 'llComment'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_fragment_circle_bg, "field 'tvBg' and method 'onViewClicked'");
    target.tvBg = Utils.castView(view, R.id.tv_fragment_circle_bg, "field 'tvBg'", TextView.class);
    tvBgView = view;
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
    CircleFragment target = this.target;
    // A null target means unbind already ran, so a repeated call fails fast instead of touching
    // cleared state.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields marks the binder as spent even if a later step throws.
    this.target = null;

    target.ivGroup = null;
    target.ivEdit = null;
    target.circleBanner = null;
    target.tvActivityCatMore = null;
    target.rvActivityRecommendList = null;
    target.tvFriendDynamic = null;
    target.rvDynamicList = null;
    target.nsvContainer = null;
    target.tvBannerTag = null;
    target.tvBannerDescrip = null;
    target.refreshCircle = null;
    target.etComment = null;
    target.tvSend = null;
    target.llComment = null;
    target.tvBg = null;

    // Listener removal uses the binder's own view references, because the fragment's fields were
    // already set to null above.
    ivGroupView.setOnClickListener(null);
    ivGroupView = null;
    ivEditView.setOnClickListener(null);
    ivEditView = null;
    tvActivityCatMoreView.setOnClickListener(null);
    tvActivityCatMoreView = null;
    etCommentView.setOnClickListener(null);
    etCommentView = null;
    tvSendView.setOnClickListener(null);
    tvSendView = null;
    tvBgView.setOnClickListener(null);
    tvBgView = null;
  }
}
