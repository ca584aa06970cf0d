/*
 * Binds the six views of a shipping address row to the fields of ShippingInfoAdapter.ViewHolder
 * and clears them again. The constructor looks up each view by id in the row and fails if one is
 * missing, or is of the wrong type for the five typed lookups. unbind sets every field to null and
 * works once, since a second call throws.
 */
package com.qualarex.ssoctrun.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qualarex.ssoctrun.R;

public class ShippingInfoAdapter$ViewHolder_ViewBinding implements Unbinder {
    private ShippingInfoAdapter.ViewHolder target;

    @UiThread
    public ShippingInfoAdapter$ViewHolder_ViewBinding(ShippingInfoAdapter.ViewHolder target, View source) {
        this.target = target;

        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_shipping_item_name, "field \'tvName\'", TextView.class);
        target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_shipping_item_phone, "field \'tvPhone\'", TextView.class);
        target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_shipping_item_address, "field \'tvAddress\'", TextView.class);
        // cbDefault is looked up without a type check because the holder declares it as a plain
        // View.
        target.cbDefault = Utils.findRequiredView(source, R.id.cb_shipping_item_default, "field \'cbDefault\'");
        target.ivEdit = Utils.findRequiredViewAsType(source, R.id.iv_shipping_item_edit, "field \'ivEdit\'", ImageView.class);
        target.ivDelete = Utils.findRequiredViewAsType(source, R.id.iv_shipping_item_delete, "field \'ivDelete\'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ShippingInfoAdapter.ViewHolder target = this.target;
        // The field is set to null right after this check, which is how a second unbind call is
        // detected.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvName = null;
        target.tvPhone = null;
        target.tvAddress = null;
        target.cbDefault = null;
        target.ivEdit = null;
        target.ivDelete = null;
    }
}
