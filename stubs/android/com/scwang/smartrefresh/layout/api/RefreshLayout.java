// Stand-in for SmartRefreshLayout 1.0's RefreshLayout: what a load-more listener may tell the layout.
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
    /** The page asked for has been handled; the layout may ask again. */
    void finishLoadmore();

    /** true: there is nothing more to load, onLoadmore is not called any more. */
    void setLoadmoreFinished(boolean finished);
}
