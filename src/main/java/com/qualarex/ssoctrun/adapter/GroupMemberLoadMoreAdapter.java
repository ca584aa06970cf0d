/*
 * RecyclerView adapter over group members that adds one footer row after the last member.
 * getItemCount reports the list size plus one, and getItemViewType marks the final position as the
 * footer. onCreateViewHolder and onBindViewHolder dispatch on that type. Member rows are bound the
 * same way as in the plain member list. The footer is shown or hidden from mFooterStatus, which
 * callers change through setFooterStatus.
 */
package com.qualarex.ssoctrun.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.qualarex.ssoctrun.R;
import com.qualarex.ssoctrun.entity.bean.MemberBean;
import com.qualarex.ssoctrun.entity.response.GetGroupRes;
import com.qualarex.ssoctrun.utils.Check;

import java.util.List;

/**
 * Group member list with a loading footer as the last item.
 */
public class GroupMemberLoadMoreAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private List<GetGroupRes> mGroupMemberList;
    /**
     * View types returned by getItemViewType and matched in onCreateViewHolder.
     */
    private static final int TYPE_ITEM = 0;
    private static final int TYPE_FOOTER = 1;

    /**
     * Public status values that callers pass to setFooterStatus.
     */
    public static final int FOOTER_LOADING = 10;
    public static final int FOOTER_LOAD_COMPLETED = 11;
    /**
     * Starts in the loading state, so the footer is visible on its first bind.
     */
    private int mFooterStatus = FOOTER_LOADING;


    public GroupMemberLoadMoreAdapter(Context context, List<GetGroupRes> getGroupsList) {
        mContext = context;
        mGroupMemberList = getGroupsList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null for any viewType other than the two defined. getItemViewType only ever
        // returns those two.
        RecyclerView.ViewHolder vh = null;
        View view;
        if (viewType == TYPE_ITEM) {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_group_member_list, parent, false);
            vh = new ItemViewHolder(view);
        } else if (viewType == TYPE_FOOTER) {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.layout_refresh_footer, parent, false);
            vh = new FooterViewHolder(view);
        }
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The holder's class, not the position, decides the branch. Every non-item holder is cast
        // to the footer holder.
        if (holder instanceof ItemViewHolder) {
            ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
            // Item positions run from 0 to size minus 1 because the footer is last, so they index
            // the list directly.
            MemberBean memberBean = mGroupMemberList.get(position).getMember();
            if(Check.checkObjectNotNull(memberBean)){
                itemViewHolder.tvName.setText(memberBean.getUserName() == null ? "" : memberBean.getUserName());
                if (Check.checkStringNotNull(memberBean.getImageUrl())) {
                    Glide.with(mContext).load(memberBean.getImageUrl()).placeholder(R.mipmap.default_corner_head).into(itemViewHolder.ivHead);
                } else {
                    Glide.with(mContext).load(R.mipmap.default_corner_head).into(itemViewHolder.ivHead);
                }

                itemViewHolder.tvKM.setVisibility(View.VISIBLE);
                itemViewHolder.tvKM.setText(memberBean.getTotalDistance() + "KM");
            } else {
                itemViewHolder.tvName.setText("");
                Glide.with(mContext).load(R.mipmap.default_corner_head).into(itemViewHolder.ivHead);
                itemViewHolder.tvKM.setVisibility(View.GONE);
            }
        } else {
            FooterViewHolder footerViewHolder = (FooterViewHolder) holder;
            // A status matching neither case leaves the footer's visibility as it was.
            switch (mFooterStatus) {
                case FOOTER_LOADING:
                    footerViewHolder.itemView.setVisibility(View.VISIBLE);
                    break;

                case FOOTER_LOAD_COMPLETED:
                    footerViewHolder.itemView.setVisibility(View.GONE);//隐藏加载条
                    break;
            }
        }
    }

    /**
     * notifyDataSetChanged rebinds every row, not only the footer, so each status change redraws
     * the whole list.
     */
    public void setFooterStatus(int status){
        mFooterStatus = status;
        notifyDataSetChanged();
    }

    public int getFooterStatus() {
        return mFooterStatus;
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows and no footer. An empty list gives one row, the footer
        // alone. Five members give six rows.
        return mGroupMemberList == null ? 0 : mGroupMemberList.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // With six rows, only position 5 satisfies count == position + 1 and becomes the footer.
        // Positions 0 to 4 are member items.
        return getItemCount() == (position + 1) ? TYPE_FOOTER : TYPE_ITEM;
    }

    /**
     * Looks up the three member views once per holder, so binding does not search for them again.
     */
    static class ItemViewHolder extends RecyclerView.ViewHolder {
        private TextView tvName;
        private ImageView ivHead;
        private TextView tvKM;

        public ItemViewHolder(View itemView) {
            super(itemView);
            ivHead = (ImageView) itemView.findViewById(R.id.iv_group_member_head);
            tvName = (TextView) itemView.findViewById(R.id.tv_member_name);
            tvKM = (TextView) itemView.findViewById(R.id.tv_total_distance);
        }
    }

    static class FooterViewHolder extends RecyclerView.ViewHolder {
        /**
         * Stores the same view that is passed to super. Binding toggles its visibility.
         */
        private View itemView;
        public FooterViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
        }
    }
}
