/*
 * Lists incoming friend requests, showing each requester's name with agree and refuse buttons.
 * Each click goes to the OnViewClick given at construction, together with the row's layout
 * position. Nothing happens when that listener is null.
 */
package com.qualarex.ssoctrun.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.qualarex.ssoctrun.R;
import com.qualarex.ssoctrun.entity.bean.MemberBean;
import com.qualarex.ssoctrun.entity.response.AddFriendRes;
import com.qualarex.ssoctrun.utils.Check;
import com.qualarex.vlibrary.base_adapter.BaseAdapter;

import java.util.List;

public class MyInformationAdapter extends BaseAdapter<AddFriendRes> {


    private OnViewClick mOnViewClick;


    public MyInformationAdapter(Context context, List<AddFriendRes> data, int layoutResId, OnViewClick onViewClick) {
        super(context, data, layoutResId);
        this.mOnViewClick = onViewClick;
    }


    @Override
    protected void convert(final BaseViewHolder holder, AddFriendRes bean, List<Object> payloads) {
        // The name is set only when the request carries a member.
        MemberBean memberBean = bean.getMember();
        if (Check.checkObjectNotNull(memberBean)) {
            holder.setText(R.id.tv_request_title, memberBean.getUserName() == null ? "" : memberBean.getUserName());
        }
        ImageView agree = holder.getView(R.id.iv_request_agree);
        // Listeners are set again on every bind so they use this holder, and the position is read
        // at click time.
        agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnViewClick != null) {
                    mOnViewClick.onAgree(agree, holder.getLayoutPosition());
                }
            }
        });

        // The refuse button follows the same pattern: its click passes this view and the current
        // layout position to onRefuse.
        ImageView refuse = holder.getView(R.id.iv_request_refuse);
        refuse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnViewClick != null) {
                    mOnViewClick.onRefuse(refuse, holder.getLayoutPosition());
                }
            }
        });
    }


    public interface OnViewClick {

        void onAgree(View v, int position);

        void onRefuse(View v, int position);

    }


}
