/*
 * Binds the activity's address ListView by looking up lv_address under a root view and storing it
 * in lvAddress. unbind clears that field and forgets the target.
 */
package com.qualarex.ssoctrun.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qualarex.ssoctrun.R;

public class EditShippingAddressActivity_ViewBinding implements Unbinder {
  private EditShippingAddressActivity target;

  @UiThread
  public EditShippingAddressActivity_ViewBinding(EditShippingAddressActivity target) {
    // Uses the window's decor view as the root in which lv_address is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EditShippingAddressActivity_ViewBinding(EditShippingAddressActivity target, View source) {
    this.target = target;

    // Fails if the view is missing or is not a ListView, naming the field in the error message.
    target.lvAddress = Utils.findRequiredViewAsType(source, R.id.lv_address, "field 'lvAddress'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EditShippingAddressActivity target = this.target;
    // A second unbind throws, because target was already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lvAddress = null;
  }
}
