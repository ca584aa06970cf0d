/*
 * A scroll view that calls a listener whenever a touch event arrives while its content is scrolled
 * to the bottom.
 */
package com.qualarex.ssoctrun.widget;

import android.content.Context;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 嵌套scrollview，实现加载更多功能
 *
 */
public class NestedScrollLoadMoreView extends NestedScrollView implements View.OnTouchListener{
    private OnLoadMoreListener mOnLoadMoreListener;
    public interface OnLoadMoreListener{
        void onLoadMore();
    }

    public NestedScrollLoadMoreView(Context context){
        super(context);
        init();
    }

    public NestedScrollLoadMoreView(Context context, AttributeSet attrs){
        super(context, attrs);
        init();
    }

    public NestedScrollLoadMoreView(Context context, AttributeSet attrs, int defStyleAttr){
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init(){
        setOnTouchListener(this);
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener){
        mOnLoadMoreListener = onLoadMoreListener;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        //View 的getMeasuredHeight获得的是这个View自身的高度；
        //View 的getHeight获得的是这个View在屏幕上的高度；
        if(getChildAt(0).getMeasuredHeight() <= getScrollY() + getHeight()){
            //滚动到底部
            if(mOnLoadMoreListener != null){
                mOnLoadMoreListener.onLoadMore();
            }
        }
        // Returning false leaves the event to normal scrolling.
        return false;
    }
}
