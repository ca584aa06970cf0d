/*
 * Generic RecyclerView adapter where subclasses only implement convert(), which fills one row from
 * its item and payloads through the chained setters of BaseViewHolder. Every row is inflated from
 * one layout resource. Listeners for a click on the whole row and for one child view are attached
 * when each holder is created, so they must be set before the list first creates rows.
 * getItemCount reports the data size, or a fixed special count when that is non-zero, so
 * placeholder rows such as loading or empty states can show without data. updateData and
 * setSpecialCount both redraw every row.
 */
package com.qualarex.vlibrary.base_adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.List;

/**
 * RecyclerView Adapter封装
 */
public abstract class BaseAdapter<T> extends RecyclerView.Adapter<BaseAdapter.BaseViewHolder> {

    private List<T> mData;
    private int mLayoutResId;
    private Context mContext;
    private int mSpecialCount;  //特殊情况item数量
    private OnItemClickListener mOnItemClickListener;
    private OnViewClickListener mOnViewClickListener;
    /**
     * Id of the child view that gets the view click listener in each new row; it is read only
     * while that listener is set.
     */
    private int mClickViewId;

    /**
     * 初始化布局resId和数据data
     *
     * @param data       数据data
     * @param layoutResId 布局resId
     */
    public BaseAdapter(Context context, List<T> data, int layoutResId) {

        mContext = context;
        mData = data;
        mLayoutResId = layoutResId;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflating against the parent with attachToRoot false lets the row's layout params come
        // from the RecyclerView, which attaches the row itself.
        final View item = LayoutInflater.from(parent.getContext()).inflate(mLayoutResId, parent, false);
        final BaseViewHolder holder = new BaseViewHolder(mContext, item);
        //设置item点击事件
        if(mOnItemClickListener != null){
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read when the click happens, not when the holder is built,
                    // because one holder is rebound to many rows.
                    mOnItemClickListener.onItemClick(v, holder.getLayoutPosition());
                }
            });
        }
        //设置item内控件点击事件
        if(mOnViewClickListener != null){
            // Each row layout must contain a view with mClickViewId; if it is missing,
            // findViewById returns null and this call throws.
            item.findViewById(mClickViewId).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnViewClickListener.onViewClick(item.findViewById(mClickViewId), holder.getLayoutPosition());
                }
            });
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {

        // A position past the data, shown while a special count is set, binds a null item.
        convert(holder, mData != null && position < mData.size() ? mData.get(position) : null, null);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position, List<Object> payloads) {

        // RecyclerView calls this overload for every bind, with an empty list when no payload was
        // given, so convert normally sees empty payloads and gets null only through the
        // two-argument overload.
        convert(holder, mData != null && position < mData.size() ? mData.get(position) : null, payloads);
    }

    @Override
    public int getItemCount() {

        // Example: 5 items with special count 0 give 5 rows; special count 1 gives 1 row whatever
        // the data, bound to item 0, or to null if the list is empty.
        return mSpecialCount == 0 ? (mData == null ? 0 : mData.size()) : mSpecialCount;
    }

    public static class BaseViewHolder extends RecyclerView.ViewHolder {

        /**
         * Child views cached by id, so repeated binds of a recycled row skip findViewById.
         */
        private SparseArray<View> views;
        private Context context;

        private View convertView;

        BaseViewHolder(Context context, View itemView) {

            super(itemView);

            this.context = context;

            views = new SparseArray<>();
            convertView = itemView;
        }

        /**
         * 设置TextView文本
         *
         * @param viewId 控件ID
         * @param text   文本
         * @return this
         */
        public BaseViewHolder setText(int viewId, CharSequence text) {

            // The unchecked cast in retrieveView is checked at this assignment, so an id that is
            // not a TextView fails here with ClassCastException.
            TextView tv = retrieveView(viewId);
            tv.setText(text);
            return this;
        }

        /**
         * 设置ImageView图片
         *
         * @param viewId 控件Id
         * @param resId  图片源ID
         * @return this
         */
        public BaseViewHolder setImageResource(int viewId, int resId) {
            ImageView iv = retrieveView(viewId);
            iv.setImageResource(resId);
            return this;
        }

        /**
         * 设置ImageView图片
         *
         * @param viewId 控件Id
         * @param imageUrl 图片url
         * @return this
         */
        public BaseViewHolder setImageUrl(int viewId, String imageUrl) {
            ImageView iv = retrieveView(viewId);
            // Glide loads off the main thread and sets the image later, replacing any earlier
            // request still pending for this ImageView, which matters when rows are recycled.
            Glide.with(context).load(imageUrl).into(iv);

            return this;
        }

        /**
         * 设置View的背景
         *
         * @param viewId 控件Id
         * @param resId  背景图
         * @return this
         */
        public BaseViewHolder setBackgroundResource(int viewId, int resId) {
            View view = retrieveView(viewId);
            view.setBackgroundResource(resId);
            return this;
        }

        /**
         * 设置View可见不可见
         *
         * @param viewId   控件id
         * @param visiable 是否可见 true代表可见false不可见
         * @return this
         */
        public BaseViewHolder setVisiable(int viewId, boolean visiable) {

            View view = retrieveView(viewId);
            // Hiding uses GONE, so the view also gives up its layout space.
            view.setVisibility(visiable ? View.VISIBLE : View.GONE);
            return this;
        }

        /**
         * A found view is cached; a missing id stores null, so it is searched again on each later
         * call.
         */
        private <T extends View> T retrieveView(int viewId) {

            View view = views.get(viewId);
            if (view == null) {
                view = convertView.findViewById(viewId);
                views.put(viewId, view);
            }
            return (T) view;
        }

        /**
         * 获取控件
         *
         * @param viewId 控件id
         * @return View
         */
        public <V extends View> V getView(int viewId) {

            // Reads the cache but never fills it, so ids first reached here are searched again on
            // every call.
            View view = views.get(viewId);
            if (view == null) {
                view = convertView.findViewById(viewId);
            }
            return (V) view;
        }
    }

    /**
     * 设置特殊模式下的item数量, 例如正在加载, 暂无数据等情况下的显示
     *
     * @param specialCount 特殊模式下的item数量
     */
    public void setSpecialCount(int specialCount) {
        // Any non-zero count overrides the data size in getItemCount; 0 switches back to the data.
        mSpecialCount = specialCount;
        notifyDataSetChanged();
    }

    /**
     * 更新数据集
     * @param data data
     */
    public void updateData(List<T> data) {
        // The list is kept by reference, so later changes to it show only after another notify
        // call.
        mData = data;
        notifyDataSetChanged();
    }

    /**
     * convert(填充具体数据内容)
     * @param holder holder
     * @param item item
     * @param payloads payloads
     */
    protected abstract void convert(BaseViewHolder holder, T item, List<Object> payloads);

    /**
     * 设置item点击事件
     * @param onItemClickListener 点击事件监听
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        // Attached in onCreateViewHolder, so rows created before this call do not get it.
        this.mOnItemClickListener = onItemClickListener;
    }

    /**
     * 设置item内控件点击事件
     * @param viewId view id
     * @param onViewClickListener view点击事件监听
     */
    public void setOnViewClickListener(int viewId, OnViewClickListener onViewClickListener) {
        // Same timing as the item listener: only rows created after this call get the view
        // listener.
        mClickViewId = viewId;
        mOnViewClickListener = onViewClickListener;
    }

    /**
     * item点击监听事件
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * view点击监听事件
     */
    public interface OnViewClickListener {
        void onViewClick(View view, int position);
    }
}
