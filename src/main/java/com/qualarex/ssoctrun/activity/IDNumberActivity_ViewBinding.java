/*
 * Binds the ID number field of IDNumberActivity to its view and clears that field on unbind; the
 * one-argument constructor searches the window's decor view.
 */
package com.qualarex.ssoctrun.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qualarex.ssoctrun.R;

public class IDNumberActivity_ViewBinding implements Unbinder {
    private IDNumberActivity target;

    @UiThread
    public IDNumberActivity_ViewBinding(IDNumberActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public IDNumberActivity_ViewBinding(IDNumberActivity target, View source) {
        this.target = target;

        target.etIdNum = Utils.findRequiredViewAsType(source, R.id.et_edit_id_num, "field 'etIdNum'", EditText.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        IDNumberActivity target = this.target;
        // A second unbind throws, because the first one sets target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.etIdNum = null;
    }
}
