package com.qualarex.ssoctrun.adapter;

import android.content.Context;

import com.qualarex.ssoctrun.R;
import com.qualarex.ssoctrun.entity.bean.MemberBean;
import com.qualarex.ssoctrun.entity.bean.WorkCommentsBean;
import com.qualarex.vlibrary.base_adapter.BaseAdapter;

import java.util.List;

/**
 * Function：好友圈中的评论
 */
public class FriendDynamicCommentAdapter extends BaseAdapter<WorkCommentsBean> {

    public FriendDynamicCommentAdapter(Context context, List<WorkCommentsBean> data, int layoutResId) {
        super(context, data, layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder holder, WorkCommentsBean bean, List<Object> payloads) {
        // The name label is blank when no member is present. A null user name shows the fixed
        // prefix instead of an empty name.
        if(bean.getMember() != null){
            MemberBean memberBean = bean.getMember();
            holder.setText(R.id.tv_friend_dynamic_comment_name,
                    memberBean.getUserName() == null ? "用户名：" : memberBean.getUserName() + "：");
        } else {
            holder.setText(R.id.tv_friend_dynamic_comment_name, "");
        }
        // A null content is shown as an empty string.
        holder.setText(R.id.tv_friend_dynamic_comment, bean.getContent() == null ? "" : bean.getContent());
    }
}
