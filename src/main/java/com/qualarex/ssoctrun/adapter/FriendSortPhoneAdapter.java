/*
 * Binds MemberBeans from the phone contacts to rows with an avatar, a name and an add-friend
 * button. The button's text and enabled state both depend on friendStatus.
 */
package com.qualarex.ssoctrun.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.qualarex.ssoctrun.R;
import com.qualarex.ssoctrun.entity.bean.MemberBean;
import com.qualarex.ssoctrun.utils.Check;
import com.qualarex.vlibrary.base_adapter.BaseAdapter;

import java.util.List;

/**
 * Function：手机通讯录adapter
 */
public class FriendSortPhoneAdapter extends BaseAdapter<MemberBean> {

    private Context mContext;

    public FriendSortPhoneAdapter(Context context, List<MemberBean> data, int layoutResId) {
        super(context, data, layoutResId);
        mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder holder, MemberBean bean, List<Object> payloads) {
        // The avatar is loaded only when Check accepts the URL string.
        if (Check.checkStringNotNull(bean.getImageUrl())) {
            ImageView iv = holder.getView(R.id.iv_friend_head_img);
            Glide.with(mContext).load(bean.getImageUrl()).into(iv);
        }

        holder.setText(R.id.tv_friend_name, bean.getUserName() == null ? "" : bean.getUserName());
        TextView tv = holder.getView(R.id.tv_add_friend);
        // A status of 0 shows the pending-verification text. Any other value, such as 1, shows the
        // add text.
        tv.setText(bean.getFriendStatus() == 0 ? "待验证" : "添 加");
        // The button is disabled only for status 0, so a pending request cannot be tapped again.
        tv.setEnabled(!(bean.getFriendStatus() == 0));
    }
}
