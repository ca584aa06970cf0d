package com.qualarex.vlibrary.photo;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualarex.vlibrary.R;

/**
 * A menu at the bottom of the screen with two choices and a cancel button. The confirm button has
 * the id R.id.photographBtn and the middle one R.id.localPhotosBtn, so one listener for both can
 * tell them apart by id. A tap closes the menu before the listener runs. Without texts the
 * choices are take a photo / pick from the album.
 */
public class BottomMenuDialog extends Dialog {

    /**
     * Set once in the constructor; the texts can't change after that.
     */
    private final String mConfirmText;
    private final String mMiddleText;
    private final String mCancelText;
    /**
     * May stay null; the button then only closes the menu.
     */
    private View.OnClickListener mConfirmListener;
    private View.OnClickListener mMiddleListener;
    /**
     * onCreate reads this when the dialog is first shown, so set it before that.
     */
    private int mMiddleTextColor = Color.parseColor("#333333");

    public BottomMenuDialog(Context context) {
        this(context, context.getString(R.string.w_take_photo), context.getString(R.string.w_pick_from_album),
                context.getString(R.string.cancel));
    }

    public BottomMenuDialog(Context context, String confirmText, String middleText, String cancelText) {
        super(context);
        mConfirmText = confirmText;
        mMiddleText = middleText;
        mCancelText = cancelText;
    }

    public void setConfirmListener(View.OnClickListener listener) {
        mConfirmListener = listener;
    }

    public void setMiddleListener(View.OnClickListener listener) {
        mMiddleListener = listener;
    }

    public void setMiddleTextColor(int color) {
        mMiddleTextColor = color;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features have to be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout menu = new LinearLayout(getContext());
        menu.setOrientation(LinearLayout.VERTICAL);
        menu.setBackgroundColor(Color.parseColor("#EEEEEE"));
        menu.addView(button(R.id.photographBtn, mConfirmText, Color.parseColor("#333333"), mConfirmListener));
        menu.addView(button(R.id.localPhotosBtn, mMiddleText, mMiddleTextColor, mMiddleListener));
        View cancel = button(View.NO_ID, mCancelText, Color.parseColor("#666666"), null);
        ((LinearLayout.LayoutParams) cancel.getLayoutParams()).topMargin = dp(8);
        menu.addView(cancel);
        setContentView(menu);

        Window window = getWindow();
        if (window != null) {
            // Transparent so only the menu's own colours show around the buttons.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
            // Full width, only as tall as the buttons, pinned to the bottom.
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    /** A button that closes the menu, then hands itself to the listener. */
    private TextView button(int id, String text, int color, final View.OnClickListener listener) {
        TextView button = new TextView(getContext());
        button.setId(id);
        button.setText(text);
        button.setTextColor(color);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        button.setGravity(Gravity.CENTER);
        button.setBackgroundColor(Color.WHITE);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes before the listener runs, so the menu is gone even if the listener throws
                // or opens another screen.
                dismiss();
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dp(50));
        // The 1 dp gap lets the grey menu background show as a line between buttons.
        params.bottomMargin = dp(1);
        button.setLayoutParams(params);
        return button;
    }

    private int dp(int dp) {
        return (int) (dp * getContext().getResources().getDisplayMetrics().density + 0.5f);
    }
}
