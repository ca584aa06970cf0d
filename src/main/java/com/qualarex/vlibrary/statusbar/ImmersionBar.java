package com.qualarex.vlibrary.statusbar;

import android.app.Activity;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.view.Window;
import android.view.WindowManager;

/**
 * Colours an activity's status bar: with(activity).statusBarColor(colorRes).init().
 */
public class ImmersionBar {

    private Activity mActivity;
    private int mStatusBarColorRes;

    private ImmersionBar(Activity activity) {
        mActivity = activity;
    }

    public static ImmersionBar with(Activity activity) {
        return new ImmersionBar(activity);
    }

    public ImmersionBar statusBarColor(int statusBarColorRes) {
        mStatusBarColorRes = statusBarColorRes;
        return this;
    }

    public void init() {
        // Colouring the status bar needs Lollipop; below it, or with no colour set (0), nothing
        // changes.
        if (mActivity == null || mStatusBarColorRes == 0 || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        Window window = mActivity.getWindow();
        // A translucent status bar ignores the colour, so that flag is cleared and bar-background
        // drawing turned on first.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(ContextCompat.getColor(mActivity, mStatusBarColorRes));
    }

    /** Lets go of the activity. */
    public void destroy() {
        // init() does nothing after this.
        mActivity = null;
    }
}
