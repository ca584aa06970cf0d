package com.qualarex.vlibrary.widgets;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.ProgressBar;

import java.util.WeakHashMap;

/**
 * A spinner dialog, at most one per context: show() opens it (once), dismiss() closes it.
 */
public class LoadDialog extends Dialog {

    /**
     * Keyed by context so repeated show() calls reuse one dialog.
     */
    private static final WeakHashMap<Context, LoadDialog> DIALOGS = new WeakHashMap<>();

    private LoadDialog(Context context) {
        super(context);
        // Back does not close it; only dismiss(context) does.
        setCancelable(false);
        setContentView(new ProgressBar(context));
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    public static void show(Context context) {
        // A finishing activity can't show a window, so nothing opens.
        if (context == null || (context instanceof Activity && ((Activity) context).isFinishing())) {
            return;
        }
        LoadDialog dialog = DIALOGS.get(context);
        if (dialog == null) {
            dialog = new LoadDialog(context);
            DIALOGS.put(context, dialog);
        }
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    public static void dismiss(Context context) {
        // Removed even when not showing, so the next show() builds a new dialog.
        LoadDialog dialog = context == null ? null : DIALOGS.remove(context);
        if (dialog != null && dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (IllegalArgumentException e) {
                // the window was already gone with its activity
            }
        }
    }
}
