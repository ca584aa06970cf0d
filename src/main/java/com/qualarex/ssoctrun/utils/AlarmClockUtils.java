package com.qualarex.ssoctrun.utils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Vibrator;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.qualarex.ssoctrun.broadcast.AlarmClockBroadcast;
import com.qualarex.ssoctrun.entity.bean.AlarmClock;
import com.qualarex.vlibrary.utils.UtilSP;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 闹钟工具：保存闹钟列表（SP，JSON）、在 AlarmManager 上定时到 AlarmClockBroadcast、响铃与小睡。
 */
public class AlarmClockUtils {
    /**
     * This key holds the whole alarm list as one JSON string.
     */
    private static final String SP_ALARM_LIST = "alarm_clock_list";
    /** 正在小睡的闹钟：小睡广播不带闹钟，响铃界面从这里取回它。 */
    private static final String SP_NAP_ALARM = "nap_alarm_clock";
    /** 小睡广播的请求码，与列表下标（0..n-1）分开。 */
    private static final int NAP_REQUEST_CODE = 10000;

    /**
     * These are static so stopAlarmClock can silence a ring started by an earlier call. Either
     * being non-null means ringing.
     */
    private static MediaPlayer sPlayer;
    private static Vibrator sVibrator;

    public static List<AlarmClock> getAlarmClocks(Context context) {
        String json = (String) UtilSP.get(context, SP_ALARM_LIST, "");
        List<AlarmClock> list = null;
        if (Check.checkStringNotNull(json)) {
            list = new Gson().fromJson(json, new TypeToken<List<AlarmClock>>() {
            }.getType());
        }
        // Callers always get a list, never null, even when nothing is stored.
        return list == null ? new ArrayList<AlarmClock>() : list;
    }

    /**
     * 保存列表，并按列表下标重新定时：开着的闹钟定到下一次响铃时间，关着的取消。
     */
    public static void saveAlarmClocks(Context context, List<AlarmClock> list) {
        UtilSP.put(context, SP_ALARM_LIST, new Gson().toJson(list));
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // The list index i is the PendingIntent request code. An alarm's schedule is tied to its
        // position, so moving an item moves which alarm that slot fires.
        for (int i = 0; i < list.size(); i++) {
            AlarmClock alarmClock = list.get(i);
            Intent intent = new Intent(context, AlarmClockBroadcast.class);
            intent.putExtra("alarm_clock", alarmClock);
            // FLAG_UPDATE_CURRENT swaps in the current alarm as the extra of an existing
            // PendingIntent at this index. Android 12 and later require a mutability flag.
            PendingIntent pi = PendingIntent.getBroadcast(context, i, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            if (alarmClock.isOnOff()) {
                setAlarm(am, nextTime(alarmClock, System.currentTimeMillis()), pi);
            } else {
                // Cancelling matches by request code and intent, not extras, so this clears
                // whatever was set at index i.
                am.cancel(pi);
            }
        }
    }

    /**
     * 下一次响铃时间：now 之后第一个时分相符、星期在 weeks（Calendar.DAY_OF_WEEK，如 "2,3,4,5,6,7,1"）里的时刻。
     * weeks 为空时每天都响。
     */
    private static long nextTime(AlarmClock alarmClock, long now) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(now);
        c.set(Calendar.HOUR_OF_DAY, alarmClock.getHour());
        c.set(Calendar.MINUTE, alarmClock.getMinute());
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        String weeks = alarmClock.getWeeks();
        // Up to 8 tries: today's time may already be past, and the next 7 days cover every
        // weekday. Example: now Monday 08:00, alarm 07:30, weeks "2" gives next Monday on i = 7.
        // If weeks matches no day, the result lands 8 days ahead.
        for (int i = 0; i < 8; i++) {
            boolean dayOk = !Check.checkStringNotNull(weeks)
                    || ("," + weeks + ",").contains("," + c.get(Calendar.DAY_OF_WEEK) + ",");
            // Strictly after now, so an alarm for the current minute moves to the next matching
            // day instead of firing at once.
            if (c.getTimeInMillis() > now && dayOk) {
                break;
            }
            c.add(Calendar.DAY_OF_MONTH, 1);
        }
        return c.getTimeInMillis();
    }

    private static void setAlarm(AlarmManager am, long time, PendingIntent pi) {
        // From Android 12 exact alarms need a user grant. Without it an inexact alarm is set,
        // which may fire late, instead of setExact failing.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S || am.canScheduleExactAlarms()) {
            am.setExact(AlarmManager.RTC_WAKEUP, time, pi);
        } else {
            am.set(AlarmManager.RTC_WAKEUP, time, pi);
        }
    }

    /**
     * 闹钟到点（AlarmClockBroadcast 调用）：响铃（按闹钟的音量、振动），并把所有开着的闹钟定到下一次。
     */
    public static void startAlarmClock(Context context, AlarmClock alarmClock) {
        // Stops any ring still going so the old player is released before a new one replaces it.
        stopAlarmClock();
        try {
            sPlayer = new MediaPlayer();
            sPlayer.setAudioStreamType(AudioManager.STREAM_ALARM);
            Uri uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM);
            sPlayer.setDataSource(context, uri);
            sPlayer.setLooping(true);
            // 音量 0..15 对应 0..1
            float volume = Math.min(alarmClock.getVolume(), 15) / 15f;
            sPlayer.setVolume(volume, volume);
            sPlayer.prepare();
            sPlayer.start();
        } catch (Exception e) {
            // 没有可播放的铃声时只振动
            e.printStackTrace();
            // sPlayer already holds the failed player, so it is released and cleared. isRinging
            // then depends on the vibrator only.
            sPlayer.release();
            sPlayer = null;
        }
        if (alarmClock.isVibrate()) {
            sVibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
            if (sVibrator != null) {
                // Wait 1 s, vibrate 1 s, and repeat from index 0 until cancel.
                sVibrator.vibrate(new long[]{1000, 1000}, 0);
            }
        }
        // Each PendingIntent fires once, so every alarm that is on is scheduled again from now.
        saveAlarmClocks(context, getAlarmClocks(context));
    }

    public static boolean isRinging() {
        // Stays true until stopAlarmClock clears both.
        return sPlayer != null || sVibrator != null;
    }

    public static void stopAlarmClock() {
        if (sPlayer != null) {
            try {
                sPlayer.stop();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
            // Release runs even when stop threw, for example for a player that never started.
            sPlayer.release();
            sPlayer = null;
        }
        if (sVibrator != null) {
            sVibrator.cancel();
            sVibrator = null;
        }
    }

    /**
     * 小睡：napInterval 分钟后再发一次广播（不带闹钟，带第几次小睡），闹钟本身存起来供响铃界面取回。
     */
    public static void startNap(Context context, AlarmClock alarmClock, int napRanTimes) {
        // Only one nap is kept. A second nap overwrites this entry and, sharing NAP_REQUEST_CODE,
        // replaces the pending broadcast.
        UtilSP.put(context, SP_NAP_ALARM, new Gson().toJson(alarmClock));
        Intent intent = new Intent(context, AlarmClockBroadcast.class);
        intent.putExtra("nap_ran_times", napRanTimes);
        PendingIntent pi = PendingIntent.getBroadcast(context, NAP_REQUEST_CODE, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Minutes to milliseconds as a long; for example 5 gives 300000 ms.
        setAlarm(am, System.currentTimeMillis() + alarmClock.getNapInterval() * 60 * 1000L, pi);
    }

    public static AlarmClock getNapAlarmClock(Context context) {
        String json = (String) UtilSP.get(context, SP_NAP_ALARM, "");
        // Null when no nap alarm has been stored.
        return Check.checkStringNotNull(json) ? new Gson().fromJson(json, AlarmClock.class) : null;
    }
}
