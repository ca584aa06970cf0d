/*
 * Binds friends' posts (WorksRes) into rows: author name and avatar, formatted time, text, like
 * count, a nested three-column image grid and a nested comment list. Like and comment taps, and
 * the like icon's state for each post, are handed to an OnCommentListener, which must not be null
 * because convert calls it on every bind. setData and setZanCount edit the post at a position and
 * refresh the whole list.
 */
package com.qualarex.ssoctrun.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.qualarex.ssoctrun.R;
import com.qualarex.ssoctrun.entity.bean.WorkCommentsBean;
import com.qualarex.ssoctrun.entity.response.WorksRes;
import com.qualarex.ssoctrun.utils.DateUtil;
import com.qualarex.vlibrary.base_adapter.BaseAdapter;

import java.util.Date;
import java.util.List;

/**
 * Function: 好友动态适配器
 */
public class FriendDynamicAdapter extends BaseAdapter<WorksRes> {
    private Context mContext;
    /**
     * The same list reference handed to the base constructor; the two setters change its items in
     * place by position.
     */
    private List<WorksRes> mDataList;
    private OnCommentListener mOnCommentListener;
    public FriendDynamicAdapter(Context context, List<WorksRes> data, int layoutResId, OnCommentListener listener) {
        super(context, data, layoutResId);
        mOnCommentListener = listener;
        mContext = context;
        mDataList = data;
    }

    @Override
    protected void convert(final BaseViewHolder holder, final WorksRes bean, List<Object> payloads) {
        // 设置图片列表适配器
        RecyclerView rvImg = holder.getView(R.id.rv_friend_dynamic_img_list);
        // Each bind builds a fresh layout manager and adapter, so a recycled row never keeps the
        // previous post's images or comments; a null or empty list hides the nested view.
        setImgAdapter(rvImg, bean.getImageUrlList());
        // 设置评论列表适配器
        RecyclerView rvComment = holder.getView(R.id.rv_friend_dynamic_comment_list);
        setCommentAdapter(rvComment, bean.getWorkComments());

        ImageView imHead = holder.getView(R.id.iv_friend_img);
        ImageView imZan = holder.getView(R.id.iv_friend_dynamic_zan);
        ImageView imComment = holder.getView(R.id.iv_friend_dynamic_comment);
        final TextView tvLikeCount = holder.getView(R.id.tv_zan_count);
        if (bean.getMember() != null) {
            WorksRes.MemberBean memberBean = bean.getMember();
            holder.setText(R.id.tv_friend_name, memberBean.getUserName() == null ? "" : memberBean.getUserName());
            if (!TextUtils.isEmpty(memberBean.getImageUrl())) {
                    String url = memberBean.getImageUrl();
                    // skipMemoryCache(true) makes Glide load the avatar without its in-memory
                    // cache, so a changed picture at the same URL can show.
                    Glide.with(mContext).load(url).placeholder(R.mipmap.default_head).skipMemoryCache(true).into(imHead);

            }
        }
        if (!TextUtils.isEmpty(bean.getCreatedDate())) {
            // Converts the server timestamp from FORMAT_T into FORMAT_YMDHM for display.
            Date date = DateUtil.str2Date(bean.getCreatedDate(), DateUtil.FORMAT_T);
            holder.setText(R.id.tv_friend_dynamic_time, DateUtil.date2Str(date, DateUtil.FORMAT_YMDHM));
        }
        tvLikeCount.setText("" + bean.getLike());
        holder.setText(R.id.tv_friend_dynamic_title, bean.getContent() == null ? "" : bean.getContent());
        // Writes to the same view as tvLikeCount, so the count ends up in parentheses, e.g. 8
        // likes shows "(8)".
        holder.setText(R.id.tv_zan_count, "(" + bean.getLike() + ")");
        imZan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bean.isLike()) {
                }
                // tvLikeCount is handed over so the listener can update the shown count directly;
                // the position comes from the holder at click time.
                mOnCommentListener.onZanClick(v, tvLikeCount, holder.getPosition());
            }
        });

        imComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnCommentListener.onCommentClick(v, holder.getPosition());
            }
        });
        // Called on every bind so the listener can set the like icon for this post's id.
        mOnCommentListener.onLikeViewStute(imZan, bean.getId(), holder.getPosition());
    }

    /**
     * 评论回调接口
     */
    public interface OnCommentListener {
        /**
         * 点赞
         */
        void onZanClick(View v, TextView likeCount, int pos);

        /**
         * 评论
         */
        void onCommentClick(View v, int pos);

        /**
         * 点赞视图状态
         */
        void onLikeViewStute(ImageView imLike, String workId, int pos);
    }

    /**
     * 显示图片列表
     */
    private void setImgAdapter(RecyclerView rvImg, final List<String> imageList) {
        GridLayoutManager imgManager = new GridLayoutManager(mContext, 3);
        rvImg.setLayoutManager(imgManager);
        if (imageList != null && imageList.size() > 0) {
            FriendDynamicImgAdapter imgAdapter = new FriendDynamicImgAdapter(mContext, imageList, R.layout.item_friend_dynamic_img);
            rvImg.setAdapter(imgAdapter);
            rvImg.setVisibility(View.VISIBLE);
        } else {
            rvImg.setVisibility(View.GONE);
        }
    }

    /**
     * Replaces the comments of the post at the position and redraws the whole list; the position
     * must lie within the list.
     */
    public void setData(List<WorkCommentsBean> commentList, int position) {
        mDataList.get(position).setWorkComments(commentList);
        notifyDataSetChanged();
    }

    /**
     * Stores the new like count for that post, then redraws the list so the count shows as "(n)".
     */
    public void setZanCount(int Count, int position){
        mDataList.get(position).setLike(Count);
        notifyDataSetChanged();
    }

    /**
     * 显示评论列表
     */
    private void setCommentAdapter(RecyclerView rvComment, List<WorkCommentsBean> commentList) {
        LinearLayoutManager commentManager = new LinearLayoutManager(mContext);
        rvComment.setLayoutManager(commentManager);
        if (commentList != null && commentList.size() > 0) {
            FriendDynamicCommentAdapter commentAdapter = new FriendDynamicCommentAdapter(mContext, commentList, R.layout.item_friend_dynamic_comment);
            rvComment.setAdapter(commentAdapter);
            rvComment.setVisibility(View.VISIBLE);
        } else {
            rvComment.setVisibility(View.GONE);
        }
    }
}
