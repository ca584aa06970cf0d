/*
 * Wraps an Android CountDownTimer so callers start, stop and observe a countdown through one
 * listener; startDown replaces the held timer, and stopDown cancels only the latest one.
 */
package com.qualarex.vlibrary.utils.timer;

import android.os.CountDownTimer;

public class DownTimer {

    private CountDownTimer mCountDownTimer;
    private DownTimerListener listener;

    public void startDown(long mInMillis) {
        // Ticks once per second by default.
        startDown(mInMillis, 1000);
    }

    public void startDown(long mInMillis, long mills) {
        mCountDownTimer = new CountDownTimer(mInMillis, mills) {
            // The parameter is the time left until finish, and it shadows the interval argument.
            @Override
            public void onTick(long mills) {
                if (null != listener)
                    listener.onTick(mills);
            }

            @Override
            public void onFinish() {
                if (null != listener)
                    listener.onFinish();
                // Cancels this timer only; mCountDownTimer may already be a newer one started from
                // the listener.
                cancel();
            }
        }.start();
    }

    public void stopDown() {
        if (null != mCountDownTimer)
            mCountDownTimer.cancel();
    }

    public void setListener(DownTimerListener listener) {
        this.listener = listener;
    }
}
