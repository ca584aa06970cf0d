package com.qualarex.ssoctrun.utils;

import android.content.Context;

import com.qualarex.vlibrary.utils.DisplayUtil;

/**
 * Density conversions for the app's screens.
 */
public class UtilDisplay {

    /**
     * Converts dp to pixels for this context's screen density, through DisplayUtil.
     */
    public static int dip2px(Context context, int dp) {
        return DisplayUtil.dp2px(context, dp);
    }
}
