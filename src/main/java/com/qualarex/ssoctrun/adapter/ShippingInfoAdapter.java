/*
 * Fills a ListView with shipping addresses, each showing a name, a phone number, the region plus
 * the address, a default mark and edit and delete buttons. getView reuses row views through a
 * ViewHolder kept in the view's tag. It sends each button press to the ItemOnClick given at
 * construction, with the row position. The default mark is a background image chosen from the
 * address's isDefault flag, not a checked state. setData removes an address from the list and
 * refreshes the whole view.
 */
package com.qualarex.ssoctrun.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.qualarex.ssoctrun.R;
import com.qualarex.ssoctrun.entity.response.ShopAddressRes;

import java.util.List;

/**
 * 收货地址列表适配器
 */
public class ShippingInfoAdapter extends BaseAdapter {
    /**
     * The list belongs to the caller and may be null, which counts as no rows; getItem and setData
     * need it to be non-null.
     */
    List<ShopAddressRes> addressInfo;
    ItemOnClick itemOnClick;
    /**
     * Set to the default flag of whichever row was bound last.
     */
    private boolean isDefault;

    public ShippingInfoAdapter(List<ShopAddressRes> addressInfo, ItemOnClick itemOnClick) {
        this.addressInfo = addressInfo;
        this.itemOnClick = itemOnClick;
    }

    @Override
    public int getCount() {
        return addressInfo == null ? 0 : addressInfo.size();
    }

    @Override
    public ShopAddressRes getItem(int position) {
        return addressInfo.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift when an earlier address is removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        ViewHolder viewHolder;
        // A row is inflated only when no recycled view is offered; storing the holder in the tag
        // lets later calls skip the view lookups.
        if (convertView == null) {
            convertView = View.inflate(parent.getContext(), R.layout.item_shipping_info, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        final ShopAddressRes item = getItem(position);
        // Empty fields show blank, so a recycled row keeps no text of an earlier address.
        viewHolder.tvName.setText(TextUtils.isEmpty(item.getName()) ? "" : item.getName());
        viewHolder.tvPhone.setText(TextUtils.isEmpty(item.getPhoneNumber()) ? "" : item.getPhoneNumber());
        // The address line needs both parts, so region "A" with address "B" shows "AB"; if either
        // part is empty, the line is blank.
        if (!TextUtils.isEmpty(item.getRegion()) && !TextUtils.isEmpty(item.getAddress())) {
            viewHolder.tvAddress.setText(item.getRegion() + item.getAddress());
        } else {
            viewHolder.tvAddress.setText("");
        }

        //default
        if (item.isDefault()) {
            viewHolder.cbDefault.setBackgroundResource(R.mipmap.check_selected);
            isDefault = true;
        } else {
            viewHolder.cbDefault.setBackgroundResource(R.mipmap.check_unselect);
            isDefault = false;
        }
        // Listeners are replaced on each bind because the position and item they capture change
        // when the row view is reused.
        viewHolder.cbDefault.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the bound address's default flag as read at click time.
                itemOnClick.onCheckedChangeListener(v, position, item.isDefault());
            }
        });

        //btnEdit
        viewHolder.ivEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemOnClick.onEditListener(v, position);
            }
        });

        //btnDelete
        viewHolder.ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemOnClick.onDeleteListener(v, position);
            }
        });

        return convertView;
    }

    /**
     * Removes the address at position and redraws; position must be a valid index.
     */
    public void setData(int position) {
        addressInfo.remove(position);
        notifyDataSetChanged();
    }

    /**
     * Field names must stay as they are because ShippingInfoAdapter$ViewHolder_ViewBinding assigns
     * them directly; ButterKnife.bind fills them in the constructor.
     */
    static class ViewHolder {
        @BindView(R.id.tv_shipping_item_name)
        TextView tvName;
        @BindView(R.id.tv_shipping_item_phone)
        TextView tvPhone;
        @BindView(R.id.tv_shipping_item_address)
        TextView tvAddress;
        @BindView(R.id.cb_shipping_item_default)
        View cbDefault;
        @BindView(R.id.iv_shipping_item_edit)
        ImageView ivEdit;
        @BindView(R.id.iv_shipping_item_delete)
        ImageView ivDelete;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

    }

    public interface ItemOnClick {

        /**
         * 设置默认地址点击事件
         *
         * @param v
         * @param position
         * @param isChecked
         */
        void onCheckedChangeListener(View v, int position, boolean isChecked);

        /**
         * 编辑地址点击事件
         *
         * @param v
         * @param position
         */
        void onEditListener(View v, int position);

        /**
         * 删除点击事件
         *
         * @param v
         * @param position
         */
        void onDeleteListener(View v, int position);
    }

}
