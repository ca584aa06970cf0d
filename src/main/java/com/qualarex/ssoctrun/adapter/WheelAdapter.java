/*
 * Supplies the rows of a wheel picker backed by a ListView, either as a padded finite list or as
 * an endless loop over the data. Without looping, getCount adds mWheelSize/2 blank rows at each
 * end so the first and last items can reach the centre. getView maps each row to a data index, or
 * to -1 for padding. With looping, positions wrap by modulo over the data size. The setters return
 * the adapter for chaining and refresh the list; when clicking is on, the current position decides
 * which row is enabled.
 */
package com.qualarex.ssoctrun.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.qualarex.ssoctrun.R;

import java.util.Collection;
import java.util.List;

/**
 * WheelView的Adapter，其实是对内部使用的ListView的Adapter的一层封装
 */
public class WheelAdapter extends BaseAdapter {
    /**
     * Every row's text view carries this value as its tag.
     */
    public static final int WHEEL_ITEM_TEXT_TAG = 101;
    /** 文本列表 */
    private List<String> mList = null;
    /** 是否是循环模式 */
    private boolean mLoop = false;
    /** WheelView的数量，该值必须是奇数 */
    private int mWheelSize = 3;
    /** 是否可以点击 */
    private boolean mClickable = false;
    /** 当前的位置 */
    private int mCurrentPositon = -1;
    /** 内部使用的LayoutInflater */
    private LayoutInflater mInflater;

    public WheelAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
    }

    /**
     * 设置当前的位置
     * @param position 当前位置
     */
    public final void setCurrentPosition(int position) {
        mCurrentPositon = position;
    }

    @Override
    public int getCount() {
        // Not looping, there are mWheelSize/2 blank rows at each end: 5 items with wheel size 3
        // give 5+3-1 = 7 rows. Looping gives Integer.MAX_VALUE rows. No data gives no rows.
        return isEmpty(mList) ? 0 : (mLoop ? Integer.MAX_VALUE : mList.size() + mWheelSize - 1);
    }

    @Override
    public Object getItem(int position) {
        // Positions wrap by modulo, so position 7 with 5 items returns item 2; there is no item
        // when the list is null or empty.
        return !isEmpty(mList) ? mList.get(position % mList.size()) : null;
    }

    @Override
    public long getItemId(int position) {
        // Returns the wrapped data index, or the position itself when there is no data.
        return !isEmpty(mList) ? (position % mList.size()) : position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int pos;
        if (mLoop) {
            // getCount gives no rows for a null or empty list, so the size is never zero here.
            pos = position % mList.size();
        } else {
            // With wheel size 3 and 5 items, rows 0 and 6 are padding (-1) and rows 1 to 5 map to
            // items 0 to 4.
            if (position < mWheelSize / 2) {
                pos = -1;
            } else if (position >= mWheelSize / 2 + mList.size()) {
                pos = -1;
            } else {
                pos = position - mWheelSize / 2;
            }
        }

        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_wheelview, null);
            holder.tvText = (TextView) convertView.findViewById(R.id.tv_wheel_item);
            holder.tvText.setTag(WHEEL_ITEM_TEXT_TAG);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Padding rows get the first item's text and are then made invisible, so they take up
        // space without showing anything.
        if (pos == -1) {
            holder.tvText.setText(mList.get(0));
        } else {
            holder.tvText.setText(mList.get(pos));
        }

        if (!mLoop) {
            if (pos == -1) {
                convertView.setVisibility(View.INVISIBLE);
            } else {
                convertView.setVisibility(View.VISIBLE);
            }
        }

        return convertView;
    }

    @Override
    public boolean areAllItemsEnabled() {
        // When clicking is on, not every row is enabled: only the row that isEnabled accepts.
        return !mClickable;
    }

    @Override
    public boolean isEnabled(int position) {
        // Only the row showing the current item is enabled: in loop mode any row whose wrapped
        // index matches, otherwise the row shifted by the padding, so current 2 with wheel size 3
        // enables row 3.
        return mClickable && (mLoop ? (position % mList.size() == mCurrentPositon) : (position == mCurrentPositon + mWheelSize / 2));
    }

    /**
     * 是否能够点击
     * @param clickable true/能够点击; false/不能点击
     */
    public final WheelAdapter setClickable(boolean clickable) {
        // Refreshes only when the value actually changes.
        if (clickable != this.mClickable) {
            this.mClickable = clickable;
            super.notifyDataSetChanged();
        }
        return this;
    }

    /**
     * 是否是循环模式
     * @param loop true/循环模式; false/非循环模式
     */
    public final WheelAdapter setLoop(boolean loop) {
        if (loop != this.mLoop) {
            this.mLoop = loop;
            super.notifyDataSetChanged();
        }
        return this;
    }

    /**
     * 设置WheelView的个数，该值只能为奇数，而且要大于0
     * @param wheelSize 个数，必须是大于0的奇数
     */
    public final WheelAdapter setWheelSize(int wheelSize) {
        // Refreshes every time, even when the size stays the same.
        this.mWheelSize = wheelSize;
        super.notifyDataSetChanged();
        return this;
    }

    /**
     * 设置WheelView的数据
     * @param list List数据
     */
    public final WheelAdapter setData(List<String> list) {
        // The list is kept as given, and a null list yields no rows.
        this.mList = list;
        super.notifyDataSetChanged();
        return this;
    }


    /**
     * Treats null as empty, which getCount, getItem and getItemId rely on.
     */
    public <V> boolean isEmpty(Collection<V> c) {
        return c == null || c.size() == 0;
    }


    private static class ViewHolder {
        private TextView tvText;
    }
}
