/*
 * Binds GroupInfoActivity's views with ButterKnife: the constructor finds each required view in
 * the source view, casts it to the field's type and assigns it to the activity. It gives the three
 * clickable views debounced listeners that all call onViewClicked. The one-argument constructor
 * uses the window's decor view as the source. unbind clears the target, every bound field and each
 * listener, and may run only once.
 */
package com.qualarex.ssoctrun.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.qualarex.ssoctrun.R;
import com.qualarex.ssoctrun.widget.CircleImageView;

public class GroupInfoActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind is detected.
   */
  private GroupInfoActivity target;

  /**
   * Held only so unbind can detach its listener; this view (iv_back) has no field in the activity.
   */
  private View view2131230882;

  private View view2131231382;

  private View view2131230885;

  @UiThread
  public GroupInfoActivity_ViewBinding(GroupInfoActivity target) {
    // The whole window is searched, so the activity's content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GroupInfoActivity_ViewBinding(final GroupInfoActivity target, View source) {
    this.target = target;

    View view;
    // Fails with this description if the id is missing from the layout.
    view = Utils.findRequiredView(source, R.id.iv_edit, "field 'ivEdit' and method 'onViewClicked'");
    target.ivEdit = Utils.castView(view, R.id.iv_edit, "field 'ivEdit'", ImageView.class);
    view2131230885 = view;
    // Debouncing drops rapid repeat taps, so one quick double tap does not open the edit screen
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.civGroupHead = Utils.findRequiredViewAsType(source, R.id.civ_group_head, "field 'civGroupHead'", CircleImageView.class);
    target.tvGroupName = Utils.findRequiredViewAsType(source, R.id.tv_group_name, "field 'tvGroupName'", TextView.class);
    target.tvGroupSlogan = Utils.findRequiredViewAsType(source, R.id.tv_group_slogan, "field 'tvGroupSlogan'", TextView.class);
    target.tvGroupRange = Utils.findRequiredViewAsType(source, R.id.tv_group_range, "field 'tvGroupRange'", TextView.class);
    target.tvGroupKm = Utils.findRequiredViewAsType(source, R.id.tv_group_km, "field 'tvGroupKm'", TextView.class);
    target.tvGroupIntroduce = Utils.findRequiredViewAsType(source, R.id.tv_group_introduce, "field 'tvGroupIntroduce'", TextView.class);
    target.tvGroupMemberCount = Utils.findRequiredViewAsType(source, R.id.tv_group_member_count, "field 'tvGroupMemberCount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_group_member_more, "field 'tvGroupMemberMore' and method 'onViewClicked'");
    target.tvGroupMemberMore = Utils.castView(view, R.id.tv_group_member_more, "field 'tvGroupMemberMore'", TextView.class);
    view2131231382 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rvGroupMemberList = Utils.findRequiredViewAsType(source, R.id.rv_group_member_list, "field 'rvGroupMemberList'", RecyclerView.class);
    target.nsvContainer = Utils.findRequiredViewAsType(source, R.id.nsv_container, "field 'nsvContainer'", NestedScrollView.class);
    target.srlGroupMember = Utils.findRequiredViewAsType(source, R.id.srl_group_member, "field 'srlGroupMember'", SmartRefreshLayout.class);
    // Only a listener is bound here; the back button has no field on the activity.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    view2131230882 = view;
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
    GroupInfoActivity target = this.target;
    // A second call throws rather than doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivEdit = null;
    target.civGroupHead = null;
    target.tvGroupName = null;
    target.tvGroupSlogan = null;
    target.tvGroupRange = null;
    target.tvGroupKm = null;
    target.tvGroupIntroduce = null;
    target.tvGroupMemberCount = null;
    target.tvGroupMemberMore = null;
    target.rvGroupMemberList = null;
    target.nsvContainer = null;
    target.srlGroupMember = null;

    // Listeners are removed so the views stop holding references to the activity after unbind.
    view2131230885.setOnClickListener(null);
    view2131230885 = null;
    view2131231382.setOnClickListener(null);
    view2131231382 = null;
    view2131230882.setOnClickListener(null);
    view2131230882 = null;
  }
}
