/*
 * Binds the views of MainFragment's layout into the fragment's fields and sends clicks on ten of
 * those views to the fragment's single onViewClicked method. The constructor does all the lookups
 * and listener setup in one pass, while unbind undoes it by nulling the fragment's fields and
 * detaching every listener. The two must be called in that order, and unbind only once, because
 * the target reference doubles as the "still bound" flag.
 */
package com.qualarex.ssoctrun.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qualarex.ssoctrun.R;
import com.qualarex.ssoctrun.widget.CircleImageView;
import com.qualarex.vlibrary.banner.Banner;

public class MainFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment until unbind, which sets it to null; a null target means the bindings are
   * already cleared.
   */
  private MainFragment target;

  /**
   * Keeps each clickable view so unbind can remove its listener, including ll_target_power, which
   * has no field on the fragment.
   */
  private View view2131230801;

  private View view2131231405;

  private View view2131231404;

  private View view2131231403;

  private View view2131230955;

  private View view2131230956;

  private View view2131230932;

  private View view2131230894;

  private View view2131230857;

  private View view2131230957;

  /**
   * Every lookup is required: Utils throws if an id is missing from source or has the wrong type,
   * and the quoted description becomes part of that error message.
   */
  @UiThread
  public MainFragment_ViewBinding(final MainFragment target, View source) {
    this.target = target;

    View view;
    // The find and the cast are separate steps here, so one View reference can fill the fragment's
    // field, be saved for unbind and receive the click listener.
    view = Utils.findRequiredView(source, R.id.civ_head, "field 'civHead' and method 'onViewClicked'");
    target.civHead = Utils.castView(view, R.id.civ_head, "field 'civHead'", CircleImageView.class);
    view2131230801 = view;
    // DebouncingOnClickListener ignores a click that arrives before the previous click has been
    // handled, so a quick double tap reaches onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All ten views share this one handler, and the fragment tells them apart by p0's id.
        target.onViewClicked(p0);
      }
    });
    // Views that take no clicks use findRequiredViewAsType, which finds and casts in one call and
    // keeps no extra reference.
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvRank = Utils.findRequiredViewAsType(source, R.id.tv_rank, "field 'tvRank'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_main_weather, "field 'tvMainWeather' and method 'onViewClicked'");
    target.tvMainWeather = Utils.castView(view, R.id.tv_main_weather, "field 'tvMainWeather'", TextView.class);
    view2131231405 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_main_integral, "field 'tvMainIntegral' and method 'onViewClicked'");
    target.tvMainIntegral = Utils.castView(view, R.id.tv_main_integral, "field 'tvMainIntegral'", TextView.class);
    view2131231404 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_main_clock, "field 'tvMainClock' and method 'onViewClicked'");
    target.tvMainClock = Utils.castView(view, R.id.tv_main_clock, "field 'tvMainClock'", TextView.class);
    view2131231403 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mainBanner = Utils.findRequiredViewAsType(source, R.id.main_banner, "field 'mainBanner'", Banner.class);
    target.tvTargetDistance = Utils.findRequiredViewAsType(source, R.id.tv_target_distance, "field 'tvTargetDistance'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_target_distance, "field 'llTargetDistance' and method 'onViewClicked'");
    target.llTargetDistance = Utils.castView(view, R.id.ll_target_distance, "field 'llTargetDistance'", LinearLayout.class);
    view2131230955 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvTargetDuration = Utils.findRequiredViewAsType(source, R.id.tv_target_duration, "field 'tvTargetDuration'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_target_duration, "field 'llTargetDuration' and method 'onViewClicked'");
    target.llTargetDuration = Utils.castView(view, R.id.ll_target_duration, "field 'llTargetDuration'", LinearLayout.class);
    view2131230956 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvCorps = Utils.findRequiredViewAsType(source, R.id.tv_corps, "field 'tvCorps'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_corps, "field 'llCorps' and method 'onViewClicked'");
    target.llCorps = Utils.castView(view, R.id.ll_corps, "field 'llCorps'", LinearLayout.class);
    view2131230932 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvTargetPower = Utils.findRequiredViewAsType(source, R.id.tv_target_power, "field 'tvTargetPower'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_go, "field 'ivGo' and method 'onViewClicked'");
    target.ivGo = Utils.castView(view, R.id.iv_go, "field 'ivGo'", ImageView.class);
    view2131230894 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.im_main_setting, "field 'imSetting' and method 'onViewClicked'");
    target.imSetting = Utils.castView(view, R.id.im_main_setting, "field 'imSetting'", ImageView.class);
    view2131230857 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvBannerTitle = Utils.findRequiredViewAsType(source, R.id.tv_banner_title, "field 'tvBannerTitle'", TextView.class);
    target.tvCircleBannerDescription = Utils.findRequiredViewAsType(source, R.id.tv_circle_banner_description, "field 'tvCircleBannerDescription'", TextView.class);
    // This view is wired only for clicks and has no fragment field, so unbind detaches its
    // listener but nulls no field for it.
    view = Utils.findRequiredView(source, R.id.ll_target_power, "method 'onViewClicked'");
    view2131230957 = view;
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
    MainFragment target = this.target;
    // Calling unbind a second time fails here rather than touching views that were already
    // released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields leaves the fragment holding no views after its layout is gone.
    target.civHead = null;
    target.tvName = null;
    target.tvRank = null;
    target.tvMainWeather = null;
    target.tvMainIntegral = null;
    target.tvMainClock = null;
    target.mainBanner = null;
    target.tvTargetDistance = null;
    target.llTargetDistance = null;
    target.tvTargetDuration = null;
    target.llTargetDuration = null;
    target.tvCorps = null;
    target.llCorps = null;
    target.tvTargetPower = null;
    target.ivGo = null;
    target.imSetting = null;
    target.tvBannerTitle = null;
    target.tvCircleBannerDescription = null;

    // Each listener captures target, so removing it also drops the view's hold on the fragment.
    view2131230801.setOnClickListener(null);
    view2131230801 = null;
    view2131231405.setOnClickListener(null);
    view2131231405 = null;
    view2131231404.setOnClickListener(null);
    view2131231404 = null;
    view2131231403.setOnClickListener(null);
    view2131231403 = null;
    view2131230955.setOnClickListener(null);
    view2131230955 = null;
    view2131230956.setOnClickListener(null);
    view2131230956 = null;
    view2131230932.setOnClickListener(null);
    view2131230932 = null;
    view2131230894.setOnClickListener(null);
    view2131230894 = null;
    view2131230857.setOnClickListener(null);
    view2131230857 = null;
    view2131230957.setOnClickListener(null);
    view2131230957 = null;
  }
}
