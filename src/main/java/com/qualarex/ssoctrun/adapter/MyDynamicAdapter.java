/*
 * Shows a user's own works: the author's name, the creation time, a head picture, the text and a
 * grid of images, plus a delete control. convert fills each row and passes delete clicks to the
 * OnDeleteListener with the row's position. The owner can then call setData to drop that item and
 * refresh. The list passed in is kept in mDataList, which setData edits.
 */
package com.qualarex.ssoctrun.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.qualarex.ssoctrun.R;
import com.qualarex.ssoctrun.entity.response.WorksRes;
import com.qualarex.ssoctrun.utils.DateUtil;
import com.qualarex.vlibrary.base_adapter.BaseAdapter;

import java.util.Date;
import java.util.List;

public class MyDynamicAdapter extends BaseAdapter<WorksRes> {

    private OnDeleteListener mOnDeleteListener;
    private Context mContext;
    private List<WorksRes> mDataList;


    public MyDynamicAdapter(Context context, List<WorksRes> data, int layoutResId, OnDeleteListener listener) {
        super(context, data, layoutResId);
        mContext = context;
        mDataList = data;
        mOnDeleteListener = listener;
    }


    @Override
    protected void convert(final BaseViewHolder holder, WorksRes bean, List<Object> payloads) {
        RecyclerView rvImg = holder.getView(R.id.rv_my_dynamic_img_list);
        // The image grid is rebuilt on every bind, so a recycled row does not keep an earlier
        // work's images.
        setImgAdapter(rvImg, bean.getImageUrlList());
        ImageView imHead = holder.getView(R.id.iv_my_dynamic_img);
        TextView tvDelete = holder.getView(R.id.tv_my_dynamic_delete);

        // Name, time and head picture are set only when the work has a member attached.
        if (bean.getMember() != null) {
            WorksRes.MemberBean memberBean = bean.getMember();
            holder.setText(R.id.tv_my_dynamic_name, memberBean.getUserName() == null ? "" : memberBean.getUserName());
            if (!TextUtils.isEmpty(bean.getCreatedDate())) {
                // The work's creation date is parsed with FORMAT_T and shown again as FORMAT_YMDHM.
                Date date = DateUtil.str2Date(bean.getCreatedDate(), DateUtil.FORMAT_T);
                holder.setText(R.id.tv_my_dynamic_time, DateUtil.date2Str(date, DateUtil.FORMAT_YMDHM));
            }
            if (!TextUtils.isEmpty(memberBean.getImageUrl())) {
                String url = memberBean.getImageUrl();
                Glide.with(mContext).load(url).placeholder(R.mipmap.default_head).into(imHead);
            }
        }

        holder.setText(R.id.tv_my_dynamic_title, bean.getContent() == null ? "" : bean.getContent());

        tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time rather than captured at bind, so it follows
                // the row after other rows are removed.
                mOnDeleteListener.OnDeleteClick(v, holder.getLayoutPosition());
            }
        });
    }


    /**
     * Removes the item at position from the list and redraws all rows; position must be a valid
     * index or List.remove throws.
     */
    public void setData(int position) {
        mDataList.remove(position);
        notifyDataSetChanged();
    }


    /**
     * Uses a three-column grid; a null or empty list hides the grid instead of showing an empty
     * one.
     */
    private void setImgAdapter(RecyclerView rvImg, List<String> imageList) {
        GridLayoutManager imgManager = new GridLayoutManager(mContext, 3);
        rvImg.setLayoutManager(imgManager);
        if (imageList != null && imageList.size() > 0) {
            FriendDynamicImgAdapter imgAdapter = new FriendDynamicImgAdapter(mContext, imageList,
                    R.layout.item_friend_dynamic_img);
            rvImg.setAdapter(imgAdapter);
            rvImg.setVisibility(View.VISIBLE);
        } else {
            rvImg.setVisibility(View.GONE);
        }
    }


    public interface OnDeleteListener {
        void OnDeleteClick(View v, int position);
    }


}
