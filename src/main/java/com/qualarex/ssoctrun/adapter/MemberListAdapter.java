/*
 * Binds a list of members to rows with a head picture, a name and a check box, and keeps the ids
 * of checked members in mSelectId. Ticking or unticking a box calls addSelect or removeSelect from
 * the holder's listener. Each of these changes the list only when the id's membership really
 * changes, then asks for a partial rebind with the id as payload. The payload bind resets only the
 * check box from mSelectId, so the picture and name are not loaded again.
 */
package com.qualarex.ssoctrun.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.qualarex.ssoctrun.R;
import com.qualarex.ssoctrun.entity.bean.MemberBean;
import com.qualarex.ssoctrun.utils.Check;

import java.util.ArrayList;
import java.util.List;

public class MemberListAdapter extends RecyclerView.Adapter<MemberListAdapter.MemberViewHolder> {

    private Context mContext;
    private List<MemberBean> mMemberList;
    /**
     * Ids of checked members in the order they were checked; addSelect and removeSelect keep it
     * free of duplicates.
     */
    private ArrayList<String> mSelectId;

    public MemberListAdapter(Context context, List<MemberBean> memberBeans) {
        this.mContext = context;
        this.mMemberList = memberBeans;
        mSelectId = new ArrayList<>();
    }


    /**
     * Returns the adapter's own list, not a copy, so a caller's changes show up in later binds.
     */
    public ArrayList<String> getSelectId() {
        return mSelectId;
    }


    @Override
    public MemberViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_member, parent, false);
        return new MemberViewHolder(itemView);
    }

    /**
     * Removes the id only if it is present, then rebinds just that row with the id as payload; an
     * id that is not selected causes no notification.
     */
    public void removeSelect(int position, String id) {
        if (mSelectId.indexOf(id) != -1) {
            mSelectId.remove(id);
            notifyItemChanged(position, id);
        }
    }

    /**
     * Adds the id only if it is absent, so a box set to checked again does not add the same id
     * twice or notify again.
     */
    public void addSelect(int position, String id) {
        if (mSelectId.indexOf(id) == -1) {
            mSelectId.add(id);
            notifyItemChanged(position, id);
        }
    }

    @Override
    public void onBindViewHolder(MemberViewHolder holder, int position) {
        MemberBean bean = mMemberList.get(position);
        // A member with no URL gets the default picture, so a recycled row drops the previous
        // member's one.
        if (Check.checkStringNotNull(bean.getImageUrl()))
            Glide.with(mContext).load(bean.getImageUrl()).into(holder.ivImg);
        else
            Glide.with(mContext).load(R.mipmap.default_head).into(holder.ivImg);
        holder.tvName.setText(bean.getUserName() == null ? "" : bean.getUserName());
        // Every full bind sets the box from mSelectId, since a recycled holder still carries the
        // previous member's check state.
        if (Check.checkListNotNull(mSelectId)) {
            holder.cbSelect.setChecked(mSelectId.contains(mMemberList.get(position).getId()));
        } else {
            holder.cbSelect.setChecked(false);
        }
    }

    @Override
    public void onBindViewHolder(MemberViewHolder holder, int position, List<Object> payloads) {
        // An empty payload list means a full rebind; any payload, such as the id passed by
        // addSelect and removeSelect, updates only the check box.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            if (Check.checkListNotNull(mSelectId)) {
                holder.cbSelect.setChecked(mSelectId.contains(mMemberList.get(position).getId()));
            } else {
                holder.cbSelect.setChecked(false);
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return mMemberList == null ? 0 : mMemberList.size();
    }


    class MemberViewHolder extends RecyclerView.ViewHolder {

        private ImageView ivImg;
        private TextView tvName;
        private CheckBox cbSelect;


        public MemberViewHolder(View itemView) {
            super(itemView);
            ivImg = (ImageView) itemView.findViewById(R.id.iv_member_head_img);
            tvName = (TextView) itemView.findViewById(R.id.tv_member_name);
            cbSelect = (CheckBox) itemView.findViewById(R.id.rb_member_select);
            // The listener reads the holder's layout position when the box changes, so it maps to
            // whichever member the holder shows at that moment.
            cbSelect.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        addSelect(getLayoutPosition(), mMemberList.get(getLayoutPosition()).getId());
                    } else {
                        removeSelect(getLayoutPosition(), mMemberList.get(getLayoutPosition()).getId());
                    }
                }
            });
        }
    }

    public interface OnMemberSelectListener {
        public void onMemberSelect(int position, boolean isSelected, String id);
    }


}
