/*
 * Connects AddMemberToGroupActivity's list and search fields to the views with matching ids inside
 * a source view, and unbind clears them again. The one-argument constructor uses the window's
 * decor view as that source, so the activity's content must already be set. findRequiredViewAsType
 * fails at bind time if a view is missing or has the wrong type. unbind works once; a second call
 * throws.
 */
package com.qualarex.ssoctrun.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qualarex.ssoctrun.R;
import com.qualarex.ssoctrun.widget.SeekBarView;

public class AddMemberToGroupActivity_ViewBinding implements Unbinder {
	private AddMemberToGroupActivity target;

	@UiThread
	public AddMemberToGroupActivity_ViewBinding(AddMemberToGroupActivity target) {
		this(target, target.getWindow().getDecorView());
	}

	@UiThread
	public AddMemberToGroupActivity_ViewBinding(AddMemberToGroupActivity target, View source) {
		this.target = target;

		target.rvMemberList = Utils.findRequiredViewAsType(source, R.id.rv_member_list, "field 'rvMemberList'", RecyclerView.class);
		target.sbv = Utils.findRequiredViewAsType(source, R.id.sbv_search, "field 'sbv'", SeekBarView.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		AddMemberToGroupActivity target = this.target;
		// A null target means unbind has already run; this guard stops the fields from being
		// cleared twice.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.rvMemberList = null;
		target.sbv = null;
	}
}
