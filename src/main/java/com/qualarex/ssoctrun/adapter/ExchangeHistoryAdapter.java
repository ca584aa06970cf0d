/*
 * Binds ExchangeHistoryRes rows with the reward's name, image and point value; when the reward is
 * null, no view is set.
 */
package com.qualarex.ssoctrun.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.qualarex.ssoctrun.R;
import com.qualarex.ssoctrun.entity.response.ExchangeHistoryRes;
import com.qualarex.vlibrary.base_adapter.BaseAdapter;

import java.util.List;

public class ExchangeHistoryAdapter extends BaseAdapter<ExchangeHistoryRes> {

    /**
     * Context used for the Glide requests.
     */
    private Context mContext;

    public ExchangeHistoryAdapter(Context context, List<ExchangeHistoryRes> data, int layoutResId) {
        super(context, data, layoutResId);
        mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder holder, ExchangeHistoryRes bean, List<Object> payloads) {
        if (bean.getReward() != null) {
            ExchangeHistoryRes.RewardBean rewardBean = bean.getReward();
            // An empty name or URL gives a blank title or the default image.
            holder.setText(R.id.tv_exchange_history_title, TextUtils.isEmpty(rewardBean.getName()) ? "" : rewardBean.getName());
            ImageView ivIcon = holder.getView(R.id.iv_exchange_history);
            if (!TextUtils.isEmpty(rewardBean.getImageUrl())) {
                Glide.with(mContext).load(rewardBean.getImageUrl()).into(ivIcon);
            } else {
                // The default picture also goes through Glide, so it replaces any pending URL load
                // on the same view.
                Glide.with(mContext).load(R.mipmap.default_active_pic).into(ivIcon);
            }
            // Appending "" turns the point count into text, e.g. 200 shows as "200".
            holder.setText(R.id.tv_exchange_history_integral, rewardBean.getPoint() + "");
        }
    }
}
