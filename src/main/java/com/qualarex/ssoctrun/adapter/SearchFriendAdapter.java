/*
 * Shows member search results with a head picture, a name and an add button whose label and
 * enabled state come from the friend status.
 */
package com.qualarex.ssoctrun.adapter;

import android.content.Context;
import android.widget.TextView;

import com.qualarex.ssoctrun.R;
import com.qualarex.ssoctrun.entity.bean.MemberBean;
import com.qualarex.ssoctrun.utils.Check;
import com.qualarex.vlibrary.base_adapter.BaseAdapter;

import java.util.List;

public class SearchFriendAdapter extends BaseAdapter<MemberBean> {


    public SearchFriendAdapter(Context context, List<MemberBean> data, int layoutResId) {
        super(context, data, layoutResId);
    }


    @Override
    protected void convert(final BaseViewHolder holder, MemberBean bean, List<Object> payloads) {
        // A member without an image URL gets the default head, so a recycled row drops the old
        // picture.
        if (Check.checkStringNotNull(bean.getImageUrl()))
            holder.setImageUrl(R.id.iv_friend_head_img, bean.getImageUrl());
        else
            holder.setImageResource(R.id.iv_friend_head_img, R.mipmap.default_head);
        holder.setText(R.id.tv_friend_name, bean.getUserName() == null ? "" : bean.getUserName());
        //0 ：待验证，其他：isEnable()
        TextView textView = holder.getView(R.id.tv_add_friend);
        // Status 0 shows the pending label and disables the button; any other value shows the add
        // label and enables it, so status 1 gives an active add button.
        textView.setText(bean.getFriendStatus() == 0 ? "待验证" : "添 加");
        textView.setEnabled(bean.getFriendStatus() != 0);
    }
}
