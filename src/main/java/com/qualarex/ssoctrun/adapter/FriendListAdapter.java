/*
 * Binds friend MemberBeans to rows that show an avatar and a name. The add-friend label from the
 * shared row layout is hidden on every bind.
 */
package com.qualarex.ssoctrun.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.qualarex.ssoctrun.R;
import com.qualarex.ssoctrun.entity.bean.MemberBean;
import com.qualarex.ssoctrun.utils.Check;
import com.qualarex.vlibrary.base_adapter.BaseAdapter;

import java.util.List;

public class FriendListAdapter extends BaseAdapter<MemberBean> {

    private Context mContext;
    public FriendListAdapter(Context context, List<MemberBean> data, int layoutResId) {
        super(context, data, layoutResId);
        mContext = context;

    }

    @Override
    protected void convert(BaseViewHolder holder, MemberBean bean, List<Object> payloads) {
        // Hidden on every bind, so every row in this list lacks the add button.
        holder.setVisiable(R.id.tv_add_friend, false);

        // The avatar is loaded only when Check accepts the URL string.
        if (Check.checkStringNotNull(bean.getImageUrl())) {
            ImageView iv = holder.getView(R.id.iv_friend_head_img);
            Glide.with(mContext).load(bean.getImageUrl()).into(iv);
        }

        // A null name is shown as blank.
        holder.setText(R.id.tv_friend_name, bean.getUserName() == null ? "" : bean.getUserName());
    }
}
