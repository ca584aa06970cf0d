/*
 * Binds GetGroupRes items to group rows with an avatar, a name and a pinned-default label. All
 * fields come from the nested UserGroupBean. The pinned label comes from the response's isDefault
 * flag.
 */
package com.qualarex.ssoctrun.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.qualarex.ssoctrun.R;
import com.qualarex.ssoctrun.entity.bean.UserGroupBean;
import com.qualarex.ssoctrun.entity.response.GetGroupRes;
import com.qualarex.ssoctrun.utils.Check;
import com.qualarex.vlibrary.base_adapter.BaseAdapter;

import java.util.List;

/**
 * Function：分组列表adapter
 */
public class GroupListAdapter extends BaseAdapter<GetGroupRes> {

    private Context mContext;

    public GroupListAdapter(Context context, List<GetGroupRes> data, int layoutResId) {
        super(context, data, layoutResId);
        mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder holder, GetGroupRes bean, List<Object> payloads) {
        UserGroupBean userGroupBean = bean.getUserGroup();
        // When the user group is null, nothing in the row is set.
        if (Check.checkObjectNotNull(userGroupBean)) {

            String imgUrl = userGroupBean.getImageUrl();
            // The image is loaded only for a URL that Check accepts. The default head image shows
            // until the load completes.
            if (Check.checkStringNotNull(imgUrl)) {
                ImageView iv = holder.getView(R.id.iv_group_head);
                Glide.with(mContext).load(imgUrl).placeholder(R.mipmap.default_corner_head).into(iv);
            }
            // A null group name is shown as blank.
            holder.setText(R.id.tv_group_name, userGroupBean.getName() == null ? "" : userGroupBean.getName());

            // Shown only when isDefault is exactly 1. Any other value hides the label.
            holder.setVisiable(R.id.tv_group_has_set_top, bean.getIsDefault() == 1);//默认分组
        }
    }
}
