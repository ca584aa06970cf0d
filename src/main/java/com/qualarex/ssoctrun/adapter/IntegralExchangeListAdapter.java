/*
 * Binds exchangeable goods to rows showing a title, an image, the remaining count and a point
 * price. A tap on a row's exchange button is passed to the registered listener with the row's
 * position at tap time. The listener is read at tap time too, so it can be set after binding.
 */
package com.qualarex.ssoctrun.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.qualarex.ssoctrun.R;
import com.qualarex.ssoctrun.entity.bean.IntegralGoodsBean;
import com.qualarex.vlibrary.base_adapter.BaseAdapter;

import java.util.List;

/**
 * Function：积分兑换adapter
 */
public class IntegralExchangeListAdapter extends BaseAdapter<IntegralGoodsBean> {

    private Context mContext;
    /**
     * May stay null. Taps are ignored until setOnExchangeClickListener is called.
     */
    private OnExchangeClickListener mOnExchangeClickListener;

    public IntegralExchangeListAdapter(Context context, List<IntegralGoodsBean> data, int layoutResId) {
        super(context, data, layoutResId);
        mContext = context;
    }

    @Override
    protected void convert(final BaseViewHolder holder, IntegralGoodsBean bean, List payloads) {
        // Empty fields show blank or the default image, so a recycled row keeps no previous title,
        // image or points.
        holder.setText(R.id.tv_title, TextUtils.isEmpty(bean.getName()) ? "" : bean.getName());

        ImageView ivIcon = holder.getView(R.id.iv_img);
        // A missing URL loads the default picture instead of leaving the previous image.
        if(!TextUtils.isEmpty(bean.getImageUrl())){
            Glide.with(mContext).load(bean.getImageUrl()).into(ivIcon);
        } else {
            Glide.with(mContext).load(R.mipmap.default_active_pic).into(ivIcon);
        }

        // The remaining count is appended in its default string form between the two labels.
        holder.setText(R.id.tv_left_count, "剩余" + bean.getNumber() +"个");
        holder.setText(R.id.tv_integral, TextUtils.isEmpty(bean.getPoint()) ? "" : bean.getPoint());

        // Final so that the anonymous listener can pass this exact view to the callback.
        final View exchange = holder.getView(R.id.tv_exchange);
        exchange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mOnExchangeClickListener != null){
                    // The position is read at tap time, so it matches the row's current place in
                    // the list.
                    mOnExchangeClickListener.onExchangeClick(exchange, holder.getLayoutPosition());
                }
            }
        });
    }

    /**
     * Replaces any earlier listener. Passing null turns exchange taps off.
     */
    public void setOnExchangeClickListener(OnExchangeClickListener onExchangeClickListener){
        mOnExchangeClickListener = onExchangeClickListener;
    }

    /**
     * Receives the tapped exchange view and the row's layout position.
     */
    public interface OnExchangeClickListener{
        void onExchangeClick(View view, int position);
    }
}
