/*
 * Connects AddShippingAddressActivity's four text fields (user name, phone, city/region and
 * street) to the views with matching ids inside a source view. The one-argument constructor uses
 * the activity window's decor view as that source, so setContentView must have run first.
 * findRequiredViewAsType fails right away if a view is missing or has another type. unbind nulls
 * all four fields, and a second unbind throws.
 */
package com.qualarex.ssoctrun.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qualarex.ssoctrun.R;

public class AddShippingAddressActivity_ViewBinding implements Unbinder {
	private AddShippingAddressActivity target;

	@UiThread
	public AddShippingAddressActivity_ViewBinding(AddShippingAddressActivity target) {
		this(target, target.getWindow().getDecorView());
	}

	@UiThread
	public AddShippingAddressActivity_ViewBinding(AddShippingAddressActivity target, View source) {
		this.target = target;

		// Each field is declared as a TextView, so any subclass in the layout, such as an
		// EditText, is accepted here.
		target.etUserName = Utils.findRequiredViewAsType(source, R.id.et_shipping_user_name, "field 'etUserName'", TextView.class);
		target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_shipping_phone, "field 'etPhone'", TextView.class);
		target.etAddressCity = Utils.findRequiredViewAsType(source, R.id.et_shipping_address_city, "field 'etAddressCity'", TextView.class);
		target.etAddressStreet = Utils.findRequiredViewAsType(source, R.id.et_shipping_address_street, "field 'etAddressStreet'", TextView.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		AddShippingAddressActivity target = this.target;
		// A null target means the bindings were already released; this throws instead of silently
		// doing nothing.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.etUserName = null;
		target.etPhone = null;
		target.etAddressCity = null;
		target.etAddressStreet = null;
	}
}
