/*
 * Binds ActivityRes items into list rows: a status-dependent participation label, the title, and
 * the activity image loaded with Glide, with a default picture when no URL is set.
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

public class ActivityListAdapter extends BaseAdapter<ActivityRes> {
    /**
     * Context kept for the Glide requests in convert.
     */
    private Context mContext;

    public ActivityListAdapter(Context context, List<ActivityRes> data, int layoutResId) {
        super(context, data, layoutResId);
        mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder holder, ActivityRes bean, List<Object> payloads) {
        // Status 1 shows the join count, e.g. 12 gives "12人已参加"; 0 and 2 both show 已结束; any other
        // status leaves the label unset in this bind.
        switch (bean.getStatus()) {
            case 1:
                holder.setText(R.id.tv_activity_join_count, bean.getJoin() + "人已参加");
                break;
            case 0: // 已结束
            case 2: // 已结束
                holder.setText(R.id.tv_activity_join_count, "已结束");
                break;
        }
        if (!TextUtils.isEmpty(bean.getImageUrl())) {
            ImageView imageView = holder.getView(R.id.iv_activity_img);
            Glide.with(mContext)
                    .load(bean.getImageUrl())
                    .into(imageView);
        }
        holder.setText(R.id.tv_activity_title, bean.getTitle());
        ImageView ivIcon = holder.getView(R.id.iv_activity_img);
        String imageUrl = bean.getImageUrl();
        // An empty URL sets the default picture directly; otherwise main_img shows until Glide
        // finishes loading.
        if (!TextUtils.isEmpty(imageUrl)) {
            Glide.with(mContext).load(imageUrl).placeholder(R.mipmap.main_img).into(ivIcon);
        } else {
            ivIcon.setImageResource(R.mipmap.default_active_pic);
        }

    }
}
