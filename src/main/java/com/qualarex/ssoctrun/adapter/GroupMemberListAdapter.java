/*
 * Binds the MemberBean inside each GetGroupRes to a row with a name, an avatar and a total
 * distance. Every view is set in both branches, whether a member is present or null.
 */
package com.qualarex.ssoctrun.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.qualarex.ssoctrun.R;
import com.qualarex.ssoctrun.entity.bean.MemberBean;
import com.qualarex.ssoctrun.entity.response.GetGroupRes;
import com.qualarex.ssoctrun.utils.Check;
import com.qualarex.vlibrary.base_adapter.BaseAdapter;

import java.util.List;

/**
 * Function：分组成员列表adapter
 */
public class GroupMemberListAdapter extends BaseAdapter<GetGroupRes> {

    private Context mContext;

    public GroupMemberListAdapter(Context context, List<GetGroupRes> data, int layoutResId) {
        super(context, data, layoutResId);
        mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder holder, GetGroupRes bean, List payloads) {
        // When the member is null the row is blanked, so a recycled row keeps no old name, avatar
        // or distance.
        MemberBean memberBean = bean.getMember();
        // Fetched before the branch because both branches load an image into it.
        ImageView iv = holder.getView(R.id.iv_group_member_head);
        if(Check.checkObjectNotNull(memberBean)){
            holder.setText(R.id.tv_member_name, memberBean.getUserName() == null ? "" : memberBean.getUserName());
            // A member without a usable URL still gets the default head loaded explicitly. This
            // replaces any image the view already shows.
            if (Check.checkStringNotNull(memberBean.getImageUrl())) {
                Glide.with(mContext).load(memberBean.getImageUrl()).placeholder(R.mipmap.default_corner_head).into(iv);
            } else {
                Glide.with(mContext).load(R.mipmap.default_corner_head).into(iv);
            }

            // Made visible again here because the null-member branch hides it.
            holder.setVisiable(R.id.tv_total_distance, true);
            // The distance is concatenated in its default string form followed by KM.
            holder.setText(R.id.tv_total_distance, memberBean.getTotalDistance() + "KM");
        } else {
            holder.setText(R.id.tv_member_name, "");
            Glide.with(mContext).load(R.mipmap.default_corner_head).into(iv);
            holder.setVisiable(R.id.tv_total_distance, false);
        }
    }
}
