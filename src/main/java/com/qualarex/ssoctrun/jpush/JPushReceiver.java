/*
 * Handles broadcasts from the JPush SDK: it logs registration ids, custom messages and
 * notification arrivals, and opens a screen when the user taps a notification. onReceive
 * dispatches on the intent action. Only the opened-notification action reaches openNotify, which
 * parses the extras JSON with Gson, picks the target activity from the model field and starts it.
 */
package com.qualarex.ssoctrun.jpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.qualarex.ssoctrun.activity.ActivityDetailActivity;
import com.qualarex.ssoctrun.activity.MainActivity;
import com.qualarex.ssoctrun.activity.MyInformationActivity;
import com.qualarex.ssoctrun.entity.bean.JpushBean;
import com.qualarex.ssoctrun.utils.Constant;

public class JPushReceiver extends BroadcastReceiver {
    private final String TAG = "JPush";
    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        Log.d(TAG, "onReceive - " + intent.getAction());

        // The action constant sits on the left of equals, so a null action matches no branch
        // instead of throwing.
        if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
            String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
            Log.d(TAG, "[MyReceiver] 接收Registration Id : " + regId);

        } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            Log.d(TAG, "收到了自定义消息。消息内容是：" +
                    bundle.getString(JPushInterface.EXTRA_MESSAGE));
        } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
            Log.d(TAG, "收到了通知");

        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {//打开Notify
            openNotify(context, bundle);
        }
    }

    /**
     * The extras JSON is parsed to a JpushBean; its model picks the screen and the id travels as
     * ACTIVITY_ID.
     */
    private void openNotify(Context context,Bundle bundle){
        Gson gson = new Gson();
        JpushBean jpushBean = gson.fromJson(bundle.getString(JPushInterface.EXTRA_EXTRA), JpushBean.class);
        // Gson returns null for null or empty JSON, and this fallback keeps the getId and getModel
        // calls below from failing.
        if (jpushBean == null) jpushBean = new JpushBean();
        Intent intent = new Intent();
        // NEW_TASK is required because a receiver's context is not an Activity; CLEAR_TOP removes
        // any screens stacked above an existing instance of the target.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The id is added before the switch, so every branch, including the main-screen default,
        // receives it.
        intent.putExtra(Constant.ACTIVITY_ID, jpushBean.getId());
        // Empty extras or a missing model go to the main screen like an unknown one.
        switch (jpushBean.getModel() == null ? "" : jpushBean.getModel()) {
            case "Activities":
                intent.setClass(context, ActivityDetailActivity.class);
                break;
            case "FriendInMembers":
                intent.setClass(context, MyInformationActivity.class);
                break;
            default:
                intent.setClass(context, MainActivity.class);
                break;
        }
        context.startActivity(intent);
    }
}
