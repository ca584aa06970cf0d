/*
 * Fills ExchangeHistoryActivity.recyclerViewHistory from the view tree when constructed and clears
 * it again in unbind().
 */
package com.qualarex.ssoctrun.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qualarex.ssoctrun.R;

public class ExchangeHistoryActivity_ViewBinding implements Unbinder {
    private ExchangeHistoryActivity target;

    @UiThread
    public ExchangeHistoryActivity_ViewBinding(ExchangeHistoryActivity target) {
        // Delegates to the two-argument constructor, with the window's decor view as the root to
        // search for the RecyclerView.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ExchangeHistoryActivity_ViewBinding(ExchangeHistoryActivity target, View source) {
        this.target = target;

        // If the id is absent from the layout, the library's required lookup fails, naming
        // recyclerViewHistory in its message.
        target.recyclerViewHistory = Utils.findRequiredViewAsType(source, R.id.recyclerView_exchange_history, "field 'recyclerViewHistory'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ExchangeHistoryActivity target = this.target;
        // Clearing target first makes a repeated unbind() throw instead of nulling the field
        // twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerViewHistory = null;
    }
}
