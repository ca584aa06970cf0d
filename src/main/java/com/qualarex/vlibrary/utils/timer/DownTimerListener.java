/*
 * Receives DownTimer callbacks: the milliseconds remaining on each tick, then completion.
 */
package com.qualarex.vlibrary.utils.timer;

public interface DownTimerListener {
    void onTick(long mills);

    void onFinish();
}
