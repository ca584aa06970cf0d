/*
 * Wraps a confirm-or-cancel dialog. It builds the Dialog and finds its views once, in the
 * constructor, so setMessage works before show. The window is fixed at 250 by 180 dp, and a touch
 * outside it does not close it. The left view hands the dialog to the confirm listener without
 * closing it. The right view closes the dialog and then notifies the cancel listener.
 */
package com.qualarex.ssoctrun.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.qualarex.ssoctrun.R;

/**
 * 兑换确认对话框
 *
 */
public class ExchangeDialog {
    private OnConfirmClickListener mOnConfirmClickListener;
    private TextView tvMessage;
    private TextView tvLeftBotton;
    private TextView tvRightBotton;
    private Context mContext;
    private OnCancelClickListener mOnCancelClickListener;
    private Dialog mDialog;

    public ExchangeDialog(Context context, OnConfirmClickListener onConfirmClickListener){
        // The cancel listener starts as null; the right view still closes the dialog.
        this(context, onConfirmClickListener, null);
    }

    public ExchangeDialog(Context context,
                          OnConfirmClickListener onConfirmClickListener,
                          OnCancelClickListener onCancelClickListener){
        mContext = context;
        mOnConfirmClickListener = onConfirmClickListener;
        mOnCancelClickListener = onCancelClickListener;
        mDialog = new Dialog(mContext, R.style.ExchangeConfirmDialog);
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_exchange_confirm, null);
        mDialog.setContentView(view);
        mDialog.setCanceledOnTouchOutside(false);
        findView(view);
        setClickListenerOnView(tvLeftBotton, tvRightBotton);

        Window window = mDialog.getWindow();
        assert window != null;
        WindowManager.LayoutParams params = window.getAttributes();
        // Sizes are converted to pixels for the current density; e.g. 250 dp at density 3 gives
        // 750 px.
        params.width = dp2px(250);
        params.height = dp2px(180);
        window.setAttributes(params);
    }

    public void show(){
        mDialog.show();
    }

    private void findView(View view){
        tvMessage = (TextView) view.findViewById(R.id.tv_confirm_message);
        tvLeftBotton = (TextView) view.findViewById(R.id.tv_exchange_confirm);
        tvRightBotton = (TextView) view.findViewById(R.id.tv_exchange_cancel);
    }

    public void setMessage(String message){
        tvMessage.setText(message);
    }

    private void setClickListenerOnView(View left,View right){
        //兑换
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Confirm does not dismiss, so the listener decides whether to close the dialog it
                // receives.
                if(mOnConfirmClickListener != null && mDialog != null){
                    mOnConfirmClickListener.onConfirm(mDialog);
                }
            }
        });

        //取消，退出对话框->dismiss
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismiss comes before the cancel callback, so the listener receives a dialog that
                // is already closed.
                if(mDialog != null){
                    mDialog.dismiss();
                }
                if(mOnCancelClickListener != null && mDialog != null){
                    mOnCancelClickListener.onCancel(mDialog);
                }
            }
        });
    }

    /**
     * The click handlers read the listener fields on each click, so a listener set here takes
     * effect even after show.
     */
    public void setConfirmListener(OnConfirmClickListener onConfirmClickListener){
        mOnConfirmClickListener = onConfirmClickListener;
    }

    public void setCancelListener(OnCancelClickListener onCancelClickListener){
        mOnCancelClickListener = onCancelClickListener;
    }

    private int dp2px(int dp){
        // Adds 0.5 before truncating, which rounds to the nearest pixel.
        return (int) (dp * mContext.getResources().getDisplayMetrics().density + 0.5);
    }

    public interface OnConfirmClickListener{
        //左键为同意，右键为拒绝
        void onConfirm(Dialog dialog);
    }

    public interface OnCancelClickListener{
        void onCancel(Dialog dialog);
    }
}
