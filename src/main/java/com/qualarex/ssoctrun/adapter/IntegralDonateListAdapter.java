/*
 * Adapter over String items whose rows display only their layout's static content.
 */
package com.qualarex.ssoctrun.adapter;

import android.content.Context;

import com.qualarex.vlibrary.base_adapter.BaseAdapter;

import java.util.List;

/**
 * Function：积分赠送adapter
 */
public class IntegralDonateListAdapter extends BaseAdapter<String> {
    public IntegralDonateListAdapter(Context context, List<String> data, int layoutResId) {
        super(context, data, layoutResId);
    }

    /**
     * Binds nothing, so the item strings are never shown.
     */
    @Override
    protected void convert(BaseViewHolder holder, String bean, List<Object> payloads) {
    }
}
