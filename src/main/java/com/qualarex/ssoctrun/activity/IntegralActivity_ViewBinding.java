/*
 * Connects IntegralActivity's list and its two text buttons to their views and routes both
 * buttons' clicks to onViewClicked. The button views are also kept in fields so unbind can remove
 * their listeners. unbind then nulls the activity's fields, and calling it a second time throws.
 */
package com.qualarex.ssoctrun.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qualarex.ssoctrun.R;

public class IntegralActivity_ViewBinding implements Unbinder {
    private IntegralActivity target;

    /**
     * Held only so unbind can detach the click listener from the donate view; the next field does
     * the same for the exchange view.
     */
    private View view2131231392;
    private View view2131231393;

    @UiThread
    public IntegralActivity_ViewBinding(IntegralActivity target) {
        // With only a target given, the activity window's decor view is the root searched for each
        // id.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public IntegralActivity_ViewBinding(final IntegralActivity target, View source) {
        this.target = target;

        target.rvIntegralList = Utils.findRequiredViewAsType(source, R.id.rv_integral_list, "field 'rvIntegralList'", RecyclerView.class);
        // findRequiredView throws if the id is absent. The view is then cast to TextView, stored,
        // and given a debouncing listener that forwards clicks to onViewClicked.
        View view = Utils.findRequiredView(source, R.id.tv_integral_donate, "field 'tvIntegralDonate' and method 'onViewClicked'");
        target.tvIntegralDonate = Utils.castView(view, R.id.tv_integral_donate, "field 'tvIntegralDonate'", TextView.class);
        view2131231392 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_integral_exchange, "field 'tvIntegralExchange' and method 'onViewClicked'");
        target.tvIntegralExchange = Utils.castView(view, R.id.tv_integral_exchange, "field 'tvIntegralExchange'", TextView.class);
        view2131231393 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        IntegralActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvIntegralList = null;
        target.tvIntegralDonate = null;
        target.tvIntegralExchange = null;

        // Listeners are cleared before the references are dropped, so the views no longer call
        // into the released activity.
        view2131231392.setOnClickListener(null);
        view2131231392 = null;
        view2131231393.setOnClickListener(null);
        view2131231393 = null;
    }
}
