/*
 * Binds the single introduction EditText of EditPersonStyleActivity from a root view, the window's
 * decor view by default. unbind clears that field and throws if called a second time.
 */
package com.qualarex.ssoctrun.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qualarex.ssoctrun.R;

public class EditPersonStyleActivity_ViewBinding implements Unbinder {
  private EditPersonStyleActivity target;

  @UiThread
  public EditPersonStyleActivity_ViewBinding(EditPersonStyleActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EditPersonStyleActivity_ViewBinding(EditPersonStyleActivity target, View source) {
    this.target = target;

    // The lookup fails if the id is missing from the layout or is not an EditText.
    target.etPersonStyle = Utils.findRequiredViewAsType(source, R.id.et_edit_person_style, "field 'etPersonStyle'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EditPersonStyleActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes a later unbind call throw instead of running again.
    this.target = null;

    target.etPersonStyle = null;
  }
}
