package com.qualarex.sharesdk.onekeyshare.themes.classic;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualarex.sharesdk.CustomerLogo;
import com.qualarex.sharesdk.OnekeyShareThemeImpl;
import com.qualarex.ssoctrun.R;

import java.util.ArrayList;

import cn.sharesdk.framework.Platform;

/**
 * The share menu: a grid of the share platforms and custom cells at the bottom of the screen, with
 * a cancel button. A platform cell shares the theme's parameters on that platform, a custom cell
 * runs its listener; either closes the page. Subclasses pick the orientation and the adapter.
 */
public abstract class PlatformPage {

    private final OnekeyShareThemeImpl mImpl;
    private Context mContext;
    private Dialog mDialog;
    /**
     * This holds the orientation the activity had before requestOrientation, and dismiss restores
     * it. It stays UNSPECIFIED if no orientation was requested.
     */
    private int mOldOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;

    public PlatformPage(OnekeyShareThemeImpl impl) {
        mImpl = impl;
    }

    /** Opens the page over the context (an activity). */
    public void show(Context context) {
        // The context must be set before onCreate, because every view and the adapter's cells are
        // built from it.
        mContext = context;
        onCreate();
    }

    public void onCreate() {
        // The adapter is made before any view exists, and it decides the grid's column count.
        final PlatformPageAdapter adapter = newAdapter(mImpl.getCells());
        LinearLayout root = new LinearLayout(mContext);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.parseColor("#F2F2F2"));

        GridView grid = new GridView(mContext);
        grid.setNumColumns(adapter.getColumns());
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes getCells' list, so platforms come first and custom cells
                // follow.
                onCellClick(adapter.getItem(position), view);
            }
        });
        root.addView(grid, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        TextView cancel = new TextView(mContext);
        cancel.setText(R.string.w_share_cancel);
        cancel.setTextColor(Color.parseColor("#333333"));
        cancel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        cancel.setGravity(Gravity.CENTER);
        cancel.setBackgroundColor(Color.WHITE);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        root.addView(cancel, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                (int) (48 * mContext.getResources().getDisplayMetrics().density)));

        mDialog = new Dialog(mContext);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(root);
        mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // This runs on every dismiss (cancel, cell tap or back), so the earlier
                // orientation always comes back.
                if (mContext instanceof Activity) {
                    ((Activity) mContext).setRequestedOrientation(mOldOrientation);
                }
            }
        });
        Window window = mDialog.getWindow();
        // The window is checked for null before the dialog is placed at the bottom at full width.
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
        mDialog.show();
    }

    public Context getContext() {
        return mContext;
    }

    public void finish() {
        // finish can be called before show or more than once; only a showing dialog is dismissed.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    protected void requestLandscapeOrientation() {
        requestOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    protected void requestPortraitOrientation() {
        requestOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    /**
     * Call this at most once per page. A second call saves the first call's orientation, and
     * dismiss then restores that one rather than the activity's own.
     */
    private void requestOrientation(int orientation) {
        if (mContext instanceof Activity) {
            mOldOrientation = ((Activity) mContext).getRequestedOrientation();
            ((Activity) mContext).setRequestedOrientation(orientation);
        }
    }

    private void onCellClick(Object cell, View view) {
        // The page closes, and its orientation is restored, before the share or the listener runs.
        finish();
        if (cell instanceof Platform) {
            mImpl.share((Platform) cell);
        } else if (cell instanceof CustomerLogo && ((CustomerLogo) cell).listener != null) {
            ((CustomerLogo) cell).listener.onClick(view);
        }
    }

    /**
     * The adapter returned here supplies both the cells and the number of columns.
     */
    protected abstract PlatformPageAdapter newAdapter(ArrayList<Object> cells);
}
