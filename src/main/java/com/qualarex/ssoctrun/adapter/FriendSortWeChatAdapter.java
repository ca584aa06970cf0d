/*
 * Adapter over String items whose rows show only their layout's static content.
 */
package com.qualarex.ssoctrun.adapter;

import android.content.Context;

import com.qualarex.vlibrary.base_adapter.BaseAdapter;

import java.util.List;

/**
 * Function：微信adapter
 */
public class FriendSortWeChatAdapter extends BaseAdapter<String> {
    public FriendSortWeChatAdapter(Context context, List<String> data, int layoutResId) {
        super(context, data, layoutResId);
    }

    /**
     * Binds nothing, so the item strings never reach the views.
     */
    @Override
    protected void convert(BaseViewHolder holder, String bean, List<Object> payloads) {
    }
}
