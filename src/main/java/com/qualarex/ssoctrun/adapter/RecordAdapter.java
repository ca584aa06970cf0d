/*
 * Adapter over path records whose convert fills in nothing, so each row shows its layout just as
 * it was inflated.
 */
package com.qualarex.ssoctrun.adapter;

import android.content.Context;

import com.qualarex.ssoctrun.entity.PathRecord;
import com.qualarex.vlibrary.base_adapter.BaseAdapter;

import java.util.List;

public class RecordAdapter extends BaseAdapter<PathRecord> {
    public RecordAdapter(Context context, List<PathRecord> data, int layoutResId) {
        super(context, data, layoutResId);
    }

    @Override
    protected void convert(final BaseViewHolder holder, PathRecord bean, List<Object> payloads) {

    }
}
