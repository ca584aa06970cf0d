/*
 * Wraps a text-input dialog. Each show call builds a new Dialog, inflates its layout and finds its
 * views; the window is 250 by 180 dp and closes on an outside touch. The confirm view passes the
 * dialog, a type number fixed at construction and the typed text to the confirm listener, without
 * closing. The cancel view closes the dialog and then notifies the cancel listener. The views
 * exist only after show, so setContentHint must be called after show.
 */
package com.qualarex.ssoctrun.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.qualarex.ssoctrun.R;

/**
 *  通用型的输入对话框
 *
 */
public class SetTargetDialog {
    private OnConfirmClickListener mOnConfirmClickListener;
    private EditText etContent;
    private TextView tvLeftBotton;
    private TextView tvRightBotton;
    /**
     * Set only by the constructor that takes a type; the other constructor leaves it at 0.
     */
    private int mType;
    private Context mContext;
    private OnCancelClickListener mOnCancelClickListener;
    private Dialog mDialog;

    public SetTargetDialog(Context context, OnConfirmClickListener onConfirmClickListener, int type){
        // Delegates with no cancel listener, then stores the type.
        this(context, onConfirmClickListener, null);
        mType = type;
    }

    public SetTargetDialog(Context context,
                           OnConfirmClickListener onConfirmClickListener,
                           OnCancelClickListener onCancelClickListener){
        mContext = context;
        mOnConfirmClickListener = onConfirmClickListener;
        mOnCancelClickListener = onCancelClickListener;
    }

    public void show(){
        // A new Dialog and view tree on each show, so text typed during an earlier showing is not
        // kept.
        mDialog = new Dialog(mContext, R.style.ExchangeConfirmDialog);
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_set_target, null);
        mDialog.setContentView(view);
        // Closing by an outside touch bypasses the cancel view's handler, so the cancel listener
        // is not called that way.
        mDialog.setCanceledOnTouchOutside(true);
        findView(view);
        setClickListenerOnView(tvLeftBotton, tvRightBotton);

        Window window = mDialog.getWindow();
        assert window != null;
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = dp2px(250);
        params.height = dp2px(180);
        window.setAttributes(params);

        mDialog.show();
    }

    private void findView(View view){
        etContent = (EditText) view.findViewById(R.id.et_target_content);
        tvLeftBotton = (TextView) view.findViewById(R.id.tv_target_confirm);
        tvRightBotton = (TextView) view.findViewById(R.id.tv_target_cancel);
    }

    public void setContentHint(String message){
        etContent.setHint(message);
    }

    private void setClickListenerOnView(View left,View right){
        //确认，回传输入内容
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mOnConfirmClickListener != null && mDialog != null){
                    // Reads the input text at click time; it may be empty, and no check is made
                    // here.
                    mOnConfirmClickListener.onConfirm(mDialog, mType, etContent.getText().toString());
                }
            }
        });

        //取消，退出对话框->dismiss
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mDialog != null){
                    mDialog.dismiss();
                }
                if(mOnCancelClickListener != null && mDialog != null){
                    mOnCancelClickListener.onCancel(mDialog);
                }
            }
        });
    }

    public void setConfirmListener(OnConfirmClickListener onConfirmClickListener){
        mOnConfirmClickListener = onConfirmClickListener;
    }

    public void setCancelListener(OnCancelClickListener onCancelClickListener){
        mOnCancelClickListener = onCancelClickListener;
    }

    private int dp2px(int dp){
        return (int) (dp * mContext.getResources().getDisplayMetrics().density + 0.5);
    }

    public interface OnConfirmClickListener{
        //左键为同意，右键为拒绝
        void onConfirm(Dialog dialog, int type, String content);
    }

    public interface OnCancelClickListener{
        void onCancel(Dialog dialog);
    }
}
