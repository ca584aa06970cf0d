/*
 * Binds recommended ActivityRes items into rows: title, join count and image, loaded with Glide
 * from the item URL or replaced by the default picture when the URL is empty.
 */
package com.qualarex.ssoctrun.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.qualarex.ssoctrun.R;
import com.qualarex.ssoctrun.entity.response.ActivityRes;
import com.qualarex.vlibrary.base_adapter.BaseAdapter;

import java.util.List;

public class ActivityRecommendAdapter extends BaseAdapter<ActivityRes> {
    private Context mContext;

    public ActivityRecommendAdapter(Context context, List<ActivityRes> data, int layoutResId) {
        super(context, data, layoutResId);
        mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder holder, ActivityRes bean, List<Object> payloads) {
        holder.setText(R.id.tv_activity_title, bean.getTitle());
        // The count is shown for every item whatever its status, e.g. join 3 gives "3人已参加".
        holder.setText(R.id.tv_activity_join_count, bean.getJoin() + "人已参加");
        ImageView ivIcon = holder.getView(R.id.iv_activity_img);
        String imageUrl = bean.getImageUrl();
        if (!TextUtils.isEmpty(imageUrl)) {
            // The default picture doubles as the placeholder while Glide loads.
            Glide.with(mContext).load(imageUrl).placeholder(R.mipmap.default_active_pic).into(ivIcon);
        } else {
            ivIcon.setImageResource(R.mipmap.default_active_pic);
        }
    }
}
