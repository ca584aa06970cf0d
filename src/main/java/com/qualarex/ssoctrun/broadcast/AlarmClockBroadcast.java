/*
 * Handles alarm broadcasts: when an AlarmClock extra is present it rings through AlarmClockUtils,
 * then it opens AlarmClockOntimeActivity. Two static fields in Constant, sLastStartTime and
 * sStrikerLevel, act as a time lock across broadcasts. A second normal launch within 3000 ms is
 * dropped while the level is 1, and nap broadcasts set level 2 and pass their count on.
 */
package com.qualarex.ssoctrun.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.qualarex.ssoctrun.activity.AlarmClockOntimeActivity;
import com.qualarex.ssoctrun.entity.bean.AlarmClock;
import com.qualarex.ssoctrun.utils.AlarmClockUtils;
import com.qualarex.ssoctrun.utils.Constant;

public class AlarmClockBroadcast extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        int ran_times;
        //判断AlarmClock是否为Null，如果不是代表正常接收到闹钟，进行响铃。如果为Null就只启动提醒界面【稍后提醒时使用】
        AlarmClock alarmClock = intent.getParcelableExtra("alarm_clock");
        if (alarmClock != null) {
            // Ringing happens before the time lock, so a broadcast that is then dropped has still
            // called startAlarmClock.
            AlarmClockUtils.startAlarmClock(context, alarmClock);
        }

        //获取小睡播放次数
        ran_times = intent.getIntExtra("nap_ran_times", 0);

        //拦截上次广播启动时间三秒以内再次进行启动的响应。
        long curTime = SystemClock.elapsedRealtime();
        // Zero means no launch has been recorded yet in this process.
        if (Constant.sLastStartTime == 0) {
            Constant.sLastStartTime = curTime;
        } else {
            //时间锁
            if (curTime - Constant.sLastStartTime > 3000) {
                Constant.sLastStartTime = curTime;
            } else {
                // Example: a normal alarm at 10000 ms is stored; another at 11500 ms is 1500 ms
                // later with level 1, so it returns without updating the stored time. A nap
                // broadcast at 11500 ms carries on.
                if (ran_times == 0 & Constant.sStrikerLevel == 1) {
                    //防重复广播调用 BroadcastReceiver已启动并在三秒时间内 又接收到了启动广播。不做响应直接return，不启动 alarmActivity
                    return;
                }
            }
        }

        Intent intentClock = new Intent(context, AlarmClockOntimeActivity.class);
        if (ran_times == 0) {
            //正常响应定时器
            Constant.sStrikerLevel = 1;
        } else {
            //切换级别
            Constant.sStrikerLevel = 2;
            intentClock.putExtra("nap_ran_times", ran_times);
        }
        // alarmClock may be null here, as for a nap reminder, and is passed on as a null extra.
        intentClock.putExtra("alarm_clock", alarmClock);
        // NEW_TASK is required to start an activity from a receiver's context; CLEAR_TOP reuses an
        // existing instance at the top of the task.
        intentClock.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intentClock);
    }
}
