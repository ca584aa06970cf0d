/*
 * Binds CreateTeamMateActivity's view fields from a root view and sends clicks on the create
 * button and the image view to onViewClicked. The one-argument constructor uses the window's decor
 * view as the root. The required lookups fail when an id is missing or has the wrong type. unbind
 * nulls the fields, removes both click listeners and can be called only once.
 */
package com.qualarex.ssoctrun.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qualarex.ssoctrun.R;

public class CreateTeamMateActivity_ViewBinding implements Unbinder {
  private CreateTeamMateActivity target;

  /**
   * Click targets are kept so that unbind can remove their listeners after the activity fields are
   * cleared.
   */
  private View view2131230772;

  private View view2131230879;

  @UiThread
  public CreateTeamMateActivity_ViewBinding(CreateTeamMateActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CreateTeamMateActivity_ViewBinding(final CreateTeamMateActivity target, View source) {
    this.target = target;

    View view;
    target.etTeamMateName = Utils.findRequiredViewAsType(source, R.id.et_team_mate_name, "field 'etTeamMateName'", EditText.class);
    target.etTeamMateSlogan = Utils.findRequiredViewAsType(source, R.id.et_team_mate_slogan, "field 'etTeamMateSlogan'", EditText.class);
    target.etTeamMateIntroduce = Utils.findRequiredViewAsType(source, R.id.et_team_mate_introduce, "field 'etTeamMateIntroduce'", EditText.class);
    target.tvHasEditLength = Utils.findRequiredViewAsType(source, R.id.tv_has_edit_length, "field 'tvHasEditLength'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_create_team_mate, "field 'btnCreateTeamMate' and method 'onViewClicked'");
    target.btnCreateTeamMate = Utils.castView(view, R.id.btn_create_team_mate, "field 'btnCreateTeamMate'", Button.class);
    view2131230772 = view;
    // The ButterKnife debouncing listener drops a click that arrives while the previous one is
    // still being handled, which limits double taps on submit.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_add_img, "field 'ivAddImg' and method 'onViewClicked'");
    target.ivAddImg = Utils.castView(view, R.id.iv_add_img, "field 'ivAddImg'", ImageView.class);
    view2131230879 = view;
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
    CreateTeamMateActivity target = this.target;
    // A second unbind throws, because target is nulled on the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etTeamMateName = null;
    target.etTeamMateSlogan = null;
    target.etTeamMateIntroduce = null;
    target.tvHasEditLength = null;
    target.btnCreateTeamMate = null;
    target.ivAddImg = null;

    // Removing the listener drops its reference to the activity held through the final target.
    view2131230772.setOnClickListener(null);
    view2131230772 = null;
    view2131230879.setOnClickListener(null);
    view2131230879 = null;
  }
}
