// Stand-in for SmartRefreshLayout 1.0: a layout around one scrolling child (RecyclerView,
// NestedScrollView) that asks its OnLoadmoreListener for more when the child is scrolled to its
// end, or pulled up there when it is too short to scroll. Pull-down refresh is not offered.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {

    private OnLoadmoreListener loadmoreListener;
    private boolean loading;
    private boolean loadmoreFinished;
    private boolean atEnd;
    private float downY;
    private boolean endAtDown;

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setEnableRefresh(boolean enable) {
    }

    public void setOnLoadmoreListener(OnLoadmoreListener listener) {
        loadmoreListener = listener;
    }

    @Override
    public void finishLoadmore() {
        loading = false;
    }

    @Override
    public void setLoadmoreFinished(boolean finished) {
        loadmoreFinished = finished;
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        child.setOnScrollChangeListener(new OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int x, int y, int oldX, int oldY) {
                boolean end = !v.canScrollVertically(1);
                if (end && !atEnd) {
                    loadmore();
                }
                atEnd = end;
            }
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // A pull up that starts with the child already at its end (or too short to scroll).
        if (getChildCount() > 0 && ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            endAtDown = !getChildAt(0).canScrollVertically(1);
        } else if (ev.getActionMasked() == MotionEvent.ACTION_UP && endAtDown
                && downY - ev.getY() > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
            loadmore();
        }
        return super.dispatchTouchEvent(ev);
    }

    private void loadmore() {
        if (loadmoreListener != null && !loading && !loadmoreFinished) {
            loading = true;
            loadmoreListener.onLoadmore(this);
        }
    }
}
