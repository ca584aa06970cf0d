package com.qualarex.ssoctrun.widget.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.qualarex.ssoctrun.R;

/**
 * A message with confirm and cancel buttons; the buttons hand the dialog to the ButtonCallBack.
 */
public class DialogWithYesOrNoUtils {

    /**
     * One shared instance with no state. The context and callback come with each call.
     */
    private static final DialogWithYesOrNoUtils INSTANCE = new DialogWithYesOrNoUtils();

    private DialogWithYesOrNoUtils() {
    }

    public static DialogWithYesOrNoUtils getInstance() {
        return INSTANCE;
    }

    /**
     * callBack must not be null, or a button tap throws.
     */
    public void showDialog(Context context, String message, final ButtonCallBack callBack) {
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callBack.confirm(dialog);
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callBack.cancel(dialog);
                    }
                })
                .show();
    }

    public interface ButtonCallBack {
        void confirm(DialogInterface dialog);

        void cancel(DialogInterface dialog);
    }
}
