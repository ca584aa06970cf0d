/*
 * Adapter over String items whose rows show only the inflated layout as it is.
 */
package com.qualarex.ssoctrun.adapter;

import android.content.Context;

import com.qualarex.vlibrary.base_adapter.BaseAdapter;

import java.util.List;

/**
 * Function：微博adapter
 */
public class FriendSortWeiboAdapter extends BaseAdapter<String> {
    public FriendSortWeiboAdapter(Context context, List<String> data, int layoutResId) {
        super(context, data, layoutResId);
    }

    /**
     * Binds nothing, so the item strings are never displayed.
     */
    @Override
    protected void convert(BaseViewHolder holder, String bean, List<Object> payloads) {
    }
}
