package com.qualarex.ssoctrun.widget.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.qualarex.ssoctrun.adapter.WheelAdapter;

import java.util.HashMap;
import java.util.List;

/**
 * A picker wheel on a ListView: wheelSize rows show, the middle one is the chosen item. After a
 * fling the wheel settles with an item in the middle, restyles the rows (WheelViewStyle) and tells
 * the OnWheelItemSelectedListener the item's index and text. setSelection(index) puts that item in
 * the middle. In loop mode the items repeat without end.
 */
public class WheelView<T> extends ListView implements IWheelView<T> {

    /**
     * Holo draws two lines around the middle row. With no skin, no lines are drawn.
     */
    public enum Skin {
        Holo
    }

    public static class WheelViewStyle {
        public int textColor = Color.GRAY;
        /** in sp */
        public int textSize = 16;
        public int selectedTextColor = Color.BLACK;
        /** in sp */
        public int selectedTextSize = 20;
    }

    public interface OnWheelItemSelectedListener {
        void onItemSelected(int position, String s);
    }

    private WheelAdapter mAdapter;
    private List<String> mData;
    private int mWheelSize = WHEEL_SIZE;
    private boolean mLoop = LOOP;
    private boolean mClickable = CLICKABLE;
    private Skin mSkin;
    private WheelViewStyle mStyle = new WheelViewStyle();
    private OnWheelItemSelectedListener mListener;
    private int mSelection;
    /**
     * 0 means the row height must be measured again on the next onMeasure.
     */
    private int mItemHeight;
    /**
     * -1 means no pending scroll. Otherwise it is the adapter row to put first once layout has
     * rows.
     */
    private int mPendingRow = -1;
    /**
     * The last index handed to the listener. -1 makes the next report go out even for the same
     * index.
     */
    private int mReported = -1;
    private WheelView mJoinedWheel;
    private HashMap<String, List<T>> mJoinDatas;
    private final Paint mLinePaint = new Paint();

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVerticalScrollBarEnabled(false);
        // No dividers, so every row is exactly mItemHeight and the row arithmetic below holds.
        setDivider(null);
        setDividerHeight(0);
        setSelector(android.R.color.transparent);
        setOverScrollMode(OVER_SCROLL_NEVER);
        mLinePaint.setColor(Color.parseColor("#DDDDDD"));
        mLinePaint.setStrokeWidth(2f);
        setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == SCROLL_STATE_IDLE) {
                    settle();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                refreshStyles();
            }
        });
    }

    @Override
    public void setWheelAdapter(WheelAdapter wheelAdapter) {
        mAdapter = wheelAdapter;
        // A new adapter takes the wheel's current size, loop and click settings before it gets
        // data.
        mAdapter.setWheelSize(mWheelSize).setLoop(mLoop).setClickable(mClickable);
        if (mData != null) {
            mAdapter.setData(mData);
        }
        setAdapter(mAdapter);
        applySelection();
    }

    @Override
    public void setWheelData(List<String> datas) {
        mData = datas;
        if (mAdapter != null) {
            mAdapter.setData(datas);
        }
        // New data may change the row height, so it is measured again.
        mItemHeight = 0;
        requestLayout();
        applySelection();
    }

    @Override
    public void setWheelSize(int wheelSize) {
        mWheelSize = wheelSize;
        if (mAdapter != null) {
            mAdapter.setWheelSize(wheelSize);
        }
        requestLayout();
        applySelection();
    }

    @Override
    public void setLoop(boolean loop) {
        mLoop = loop;
        if (mAdapter != null) {
            mAdapter.setLoop(loop);
        }
        applySelection();
    }

    @Override
    public void setWheelClickable(boolean clickable) {
        mClickable = clickable;
        if (mAdapter != null) {
            mAdapter.setClickable(clickable);
        }
    }

    public void setSkin(Skin skin) {
        mSkin = skin;
        invalidate();
    }

    public void setStyle(WheelViewStyle style) {
        mStyle = style;
        mItemHeight = 0;
        requestLayout();
        refreshStyles();
    }

    public void setOnWheelItemSelectedListener(OnWheelItemSelectedListener listener) {
        mListener = listener;
    }

    @Override
    public void joinDatas(HashMap<String, List<T>> datas) {
        mJoinDatas = datas;
    }

    @Override
    public void join(WheelView wheelView) {
        mJoinedWheel = wheelView;
    }

    /** Puts the item at this index in the middle row. */
    @Override
    public void setSelection(int position) {
        mSelection = position;
        applySelection();
    }

    private void applySelection() {
        if (mAdapter == null || mData == null || mData.isEmpty()) {
            return;
        }
        // The selection is clamped to 0..size-1. For example, -3 gives 0.
        int index = Math.max(0, Math.min(mSelection, mData.size() - 1));
        if (mLoop) {
            int size = mData.size();
            // Base is a multiple of size near the middle of the int range, so base % size == 0.
            // For example, size 12: base 1073741820. Index 3 with wheelSize 5 gives row
            // 1073741821, middle row 1073741823, and 1073741823 % 12 = 3.
            int base = (Integer.MAX_VALUE / 2) / size * size;
            mPendingRow = base + index - mWheelSize / 2;
        } else {
            // Without loop, centerIndex reads the middle back as centerRow - wheelSize/2, which is
            // this first row.
            mPendingRow = index;
        }
        // Forces the listener to hear the selection even when the index is unchanged.
        mReported = -1;
        requestLayout();
    }

    @Override
    protected void layoutChildren() {
        super.layoutChildren();
        // the list takes a selection only once it has its size and rows
        if (mPendingRow >= 0 && getHeight() > 0 && getChildCount() > 0) {
            // Cleared before posting so later layout passes don't queue the same scroll again.
            final int row = mPendingRow;
            mPendingRow = -1;
            post(new Runnable() {
                @Override
                public void run() {
                    // Calls ListView's setSelection, not this class's override, which takes an
                    // item index rather than a row.
                    WheelView.super.setSelection(row);
                    // Posted again so the list lays out rows at the new position before they are
                    // restyled and read.
                    post(new Runnable() {
                        @Override
                        public void run() {
                            refreshStyles();
                            report();
                        }
                    });
                }
            });
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Measured once per data or style change, not on every pass.
        if (mItemHeight == 0 && mAdapter != null && mData != null && !mData.isEmpty()) {
            // every row is as tall as one showing the larger of the two text sizes
            View row = mAdapter.getView(mWheelSize / 2, null, this);
            View text = row.findViewWithTag(WheelAdapter.WHEEL_ITEM_TEXT_TAG);
            if (text instanceof TextView) {
                ((TextView) text).setTextSize(Math.max(mStyle.textSize, mStyle.selectedTextSize));
            }
            row.measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.AT_MOST),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            mItemHeight = row.getMeasuredHeight();
        }
        if (mItemHeight > 0) {
            // Height is exactly wheelSize rows. For example, 48 px rows with wheelSize 5 give 240
            // px.
            setMeasuredDimension(getMeasuredWidth(), mItemHeight * mWheelSize);
        }
    }

    /** Row of the adapter now in the middle. */
    private int centerRow() {
        View first = getChildAt(0);
        int firstRow = getFirstVisiblePosition();
        // A first row scrolled more than half out no longer counts. For example, row 48 px, top
        // -30 means the next row is first.
        if (first != null && mItemHeight > 0 && -first.getTop() > mItemHeight / 2) {
            firstRow++;
        }
        return firstRow + mWheelSize / 2;
    }

    private int centerIndex() {
        int row = centerRow();
        // Loop rows repeat every size rows. Either way, the index is clamped to the data.
        int index = mLoop ? row % mData.size() : row - mWheelSize / 2;
        return Math.max(0, Math.min(index, mData.size() - 1));
    }

    private void settle() {
        View first = getChildAt(0);
        if (first == null || mItemHeight == 0) {
            return;
        }
        int top = first.getTop();
        if (top != 0) {
            // Snaps to the nearer row edge. For example, row 48 px: top -30 scrolls 18 forward,
            // top -10 scrolls 10 back.
            int distance = -top > mItemHeight / 2 ? mItemHeight + top : top;
            smoothScrollBy(distance, 100);
            if (distance != 0) {
                // Reporting waits for the idle state that follows this scroll, when top is 0.
                return;
            }
        }
        refreshStyles();
        report();
    }

    private void report() {
        if (mData == null || mData.isEmpty() || getChildCount() == 0) {
            return;
        }
        int index = centerIndex();
        // Keeps mSelection on the middle item, so later size or loop changes keep the same item.
        mSelection = index;
        if (mAdapter != null) {
            mAdapter.setCurrentPosition(index);
        }
        // The adapter is always told, but the listener doesn't hear the same index twice in a row.
        if (index == mReported) {
            return;
        }
        mReported = index;
        String text = mData.get(index);
        if (mListener != null) {
            mListener.onItemSelected(index, text);
        }
        // The joined wheel gets the list stored under the chosen text, handed over as a
        // List<String>.
        if (mJoinedWheel != null && mJoinDatas != null && mJoinDatas.get(text) != null) {
            @SuppressWarnings("unchecked")
            List<String> joined = (List<String>) (List<?>) mJoinDatas.get(text);
            mJoinedWheel.setWheelData(joined);
        }
    }

    /**
     * Runs on every scroll callback, so the middle row's style follows the finger.
     */
    private void refreshStyles() {
        if (mData == null || mData.isEmpty()) {
            return;
        }
        // The middle row's offset among the child views.
        int center = centerRow() - getFirstVisiblePosition();
        for (int i = 0; i < getChildCount(); i++) {
            View row = getChildAt(i);
            ViewGroup.LayoutParams params = row.getLayoutParams();
            // Forces each row to mItemHeight so the rows line up with the middle band and the Holo
            // lines.
            if (mItemHeight > 0 && params != null && params.height != mItemHeight) {
                params.height = mItemHeight;
                row.setLayoutParams(params);
            }
            View text = row.findViewWithTag(WheelAdapter.WHEEL_ITEM_TEXT_TAG);
            if (text instanceof TextView) {
                boolean selected = i == center;
                ((TextView) text).setTextColor(selected ? mStyle.selectedTextColor : mStyle.textColor);
                ((TextView) text).setTextSize(selected ? mStyle.selectedTextSize : mStyle.textSize);
            }
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (mSkin == Skin.Holo && mItemHeight > 0) {
            // Lines border the middle row. For example, 48 px rows with wheelSize 5 give lines at
            // y = 96 and y = 144.
            float top = mItemHeight * (mWheelSize / 2);
            canvas.drawLine(0, top, getWidth(), top, mLinePaint);
            canvas.drawLine(0, top + mItemHeight, getWidth(), top + mItemHeight, mLinePaint);
        }
    }
}
