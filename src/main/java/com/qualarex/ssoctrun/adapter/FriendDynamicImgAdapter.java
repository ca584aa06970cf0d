/*
 * Binds image URL strings to thumbnail cells. Tapping any thumbnail opens LargeImgActivity with
 * every URL in the list and the tapped cell's position, both in one Bundle. The full URL array is
 * built from listImages each time a thumbnail is tapped.
 */
package com.qualarex.ssoctrun.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.qualarex.ssoctrun.R;
import com.qualarex.ssoctrun.activity.LargeImgActivity;
import com.qualarex.vlibrary.base_adapter.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public class FriendDynamicImgAdapter extends BaseAdapter<String> {

    /**
     * Holds the constructor's list, which replaces this initial ArrayList, so the array built on
     * each tap holds whatever that list contains at that moment.
     */
    private List<String> listImages = new ArrayList<>();
    private Context mContext;

    public FriendDynamicImgAdapter(Context context, List<String> data, int layoutResId) {
        super(context, data, layoutResId);
        mContext = context;
        this.listImages = data;
    }

    @Override
    protected void convert(final BaseViewHolder holder, String bean, List<Object> payloads) {
        ImageView iv = holder.getView(R.id.iv_friend_dynamic_img);
        // A null or empty URL skips the Glide load for this cell.
        if(!TextUtils.isEmpty(bean)){
            Glide.with(mContext).load(bean).placeholder(R.mipmap.main_img).into(iv);
        }
        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The array is sized to the list, so toArray fills this array with the URLs in
                // list order.
                String[] covers = new String[listImages.size()];
                listImages.toArray(covers);
                Intent intent = new Intent(mContext, LargeImgActivity.class);
                Bundle bundle = new Bundle();
                // The position is read when the tap happens, not when the cell is bound. Tapping
                // the third thumbnail sends position 2 along with all URLs.
                bundle.putInt("position", holder.getLayoutPosition());
                bundle.putStringArray("listImages", covers);
                intent.putExtras(bundle);
                mContext.startActivity(intent);
            }
        });
    }
}
