package com.qualarex.ssoctrun.utils;

import android.graphics.Color;
import android.support.v4.widget.SwipeRefreshLayout;

/**
 * The app's look for pull-to-refresh: a white disc, pulled a little further than the default
 * before it refreshes.
 */
public class SmartRefreshUtil {

    public static void setRefreshNotify(SwipeRefreshLayout refreshLayout) {
        refreshLayout.setProgressBackgroundColorSchemeColor(Color.WHITE);
        refreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        // 100 dp in pixels, cut to an int. For example, density 3.0 gives 300 px.
        refreshLayout.setDistanceToTriggerSync(
                (int) (100 * refreshLayout.getResources().getDisplayMetrics().density));
    }
}
