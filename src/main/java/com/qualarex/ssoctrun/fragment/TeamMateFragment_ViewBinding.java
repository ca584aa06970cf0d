/*
 * Connects TeamMateFragment's single list field to rv_team_mate_list in the inflated layout and
 * nulls it on unbind. The lookup fails if that view is missing or is not a RecyclerView.
 */
package com.qualarex.ssoctrun.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qualarex.ssoctrun.R;

public class TeamMateFragment_ViewBinding implements Unbinder {
  private TeamMateFragment target;

  @UiThread
  public TeamMateFragment_ViewBinding(TeamMateFragment target, View source) {
    this.target = target;

    target.rvTeamMateList = Utils.findRequiredViewAsType(source, R.id.rv_team_mate_list, "field 'rvTeamMateList'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TeamMateFragment target = this.target;
    // A second unbind throws, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvTeamMateList = null;
  }
}
