package com.qualarex.ssoctrun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.qualarex.ssoctrun.TestServer.row;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.qualarex.ssoctrun.activity.AlarmClockActivity;
import com.qualarex.ssoctrun.activity.AlarmClockOntimeActivity;
import com.qualarex.ssoctrun.activity.AllHistoryRunRecordActivity;
import com.qualarex.ssoctrun.activity.LoginActivity;
import com.qualarex.ssoctrun.activity.RunTrackActivity;
import com.qualarex.ssoctrun.activity.SettingActivity;
import com.qualarex.ssoctrun.activity.WebViewActivity;
import com.qualarex.ssoctrun.broadcast.AlarmClockBroadcast;
import com.qualarex.ssoctrun.entity.bean.AlarmClock;
import com.qualarex.ssoctrun.entity.response.RunRecordRes;
import com.qualarex.ssoctrun.utils.AlarmClockUtils;
import com.qualarex.vlibrary.utils.UtilSP;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/** The screens that callers open: alarm list (K1), alarm ringing (K3), full run history (R3), settings (S1), banner page (B3). */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Every field is set so the parcel and the list row have values; the nap settings, one nap
     * after 5 minutes, are what the ringing test checks.
     */
    private static AlarmClock alarm(int hour, int minute) {
        AlarmClock alarm = new AlarmClock();
        alarm.setHour(hour);
        alarm.setMinute(minute);
        alarm.setRepeat("周一、三");
        alarm.setNap(true);
        alarm.setNapInterval(5);
        alarm.setNapTimes(1);
        alarm.setOnOff(true);
        alarm.setRingName("默认铃声");
        alarm.setVibrate(true);
        alarm.setVolume(8);
        alarm.setWeeks("2,3,4,5,6,7,1");
        return alarm;
    }

    private ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
    }

    @Test
    public void addedAlarmIsKeptScheduledAndSwitchedOff() {
        AlarmClockActivity list = Robolectric.buildActivity(AlarmClockActivity.class).setup().get();
        list.findViewById(R.id.btn_add_alarm_clock).performClick();
        // The add button starts a screen for result; the test answers it with RESULT_OK and an
        // alarm as that screen would.
        ShadowActivity.IntentForResult add = shadowOf(list).getNextStartedActivityForResult();
        shadowOf(list).receiveResult(add.intent, Activity.RESULT_OK, new Intent().putExtra("alarm_clock", alarm(7, 30)));

        Calendar at = Calendar.getInstance();
        at.set(Calendar.HOUR_OF_DAY, 7);
        at.set(Calendar.MINUTE, 30);
        at.set(Calendar.SECOND, 0);
        at.set(Calendar.MILLISECOND, 0);
        // Expected trigger is 07:30 today if still ahead, else tomorrow, e.g. run at 08:00 it is
        // tomorrow's 07:30.
        if (at.getTimeInMillis() <= System.currentTimeMillis()) at.add(Calendar.DAY_OF_MONTH, 1);
        ShadowAlarmManager.ScheduledAlarm scheduled = alarms().getNextScheduledAlarm();
        assertEquals(at.getTimeInMillis(), scheduled.getTriggerAtMs());
        assertEquals(AlarmClockBroadcast.class.getName(),
                shadowOf(scheduled.operation).getSavedIntent().getComponent().getClassName());

        // a new screen (as after a restart) shows the stored alarm; switching it off cancels it
        AlarmClockActivity again = Robolectric.buildActivity(AlarmClockActivity.class).setup().get();
        View row = row((RecyclerView) again.findViewById(R.id.rv_alarm_clock), 0);
        assertEquals("07:30", ((TextView) row.findViewById(R.id.tv_clock_time)).getText().toString());
        ((CompoundButton) row.findViewById(R.id.ss_alarm_switch)).setChecked(false);
        assertNull(alarms().getNextScheduledAlarm());
    }

    @Test
    public void ringingAlarmNapsOnceThenRingsAgain() {
        // The shadow player only plays registered sources; this one lasts 1000 ms and prepares
        // with no delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM)),
                new ShadowMediaPlayer.MediaInfo(1000, 0));
        // Called directly, as the alarm manager would on the trigger.
        new AlarmClockBroadcast().onReceive(app, new Intent().putExtra("alarm_clock", alarm(6, 5)));
        Intent ring = shadowOf(app).getNextStartedActivity();
        assertEquals(AlarmClockOntimeActivity.class.getName(), ring.getComponent().getClassName());
        Activity screen = Robolectric.buildActivity(AlarmClockOntimeActivity.class, ring).setup().get();
        assertEquals("06:05", ((TextView) screen.findViewById(R.id.tv_ontime_time)).getText().toString());

        assertTrue(AlarmClockUtils.isRinging());
        // Taken before the tap, so the delay spans the tap's own time; the 10 s slack absorbs it.
        long before = System.currentTimeMillis();
        screen.findViewById(R.id.btn_alarm_nap).performClick();
        assertTrue(screen.isFinishing());
        assertFalse(AlarmClockUtils.isRinging());
        ShadowAlarmManager.ScheduledAlarm nap = alarms().getNextScheduledAlarm();
        long delay = nap.getTriggerAtMs() - before;
        // 5 minutes is the napInterval from alarm().
        assertTrue("nap in 5 minutes, was " + delay, delay >= 5 * 60_000 && delay < 5 * 60_000 + 10_000);

        // the nap broadcast carries no alarm; the screen finds it again, and a second nap is not offered (nap times 1)
        Intent napIntent = shadowOf(nap.operation).getSavedIntent();
        new AlarmClockBroadcast().onReceive(app, napIntent);
        Intent again = shadowOf(app).getNextStartedActivity();
        // One nap has run; with napTimes 1 no further nap may be offered.
        assertEquals(1, again.getIntExtra("nap_ran_times", 0));
        Activity second = Robolectric.buildActivity(AlarmClockOntimeActivity.class, again).setup().get();
        assertEquals("06:05", ((TextView) second.findViewById(R.id.tv_ontime_time)).getText().toString());
        assertTrue(AlarmClockUtils.isRinging());
        assertEquals(View.GONE, second.findViewById(R.id.btn_alarm_nap).getVisibility());
        second.findViewById(R.id.btn_alarm_stop).performClick();
        assertTrue(second.isFinishing());
        assertFalse(AlarmClockUtils.isRinging());
    }

    @Test
    public void allHistoryShowsEveryRecordAndOpensItsTrack() {
        StringBuilder json = new StringBuilder("[");
        for (int i = 0; i < 7; i++) {
            // Record i has distance i + 1, so the last, r6, shows 7.0KM; the day is written after
            // a fixed 0, which holds for up to nine records.
            json.append(i == 0 ? "" : ",").append("{\"Id\":\"r").append(i)
                    .append("\",\"CreatedDate\":\"2024-05-0").append(i + 1).append("T08:00:00\",\"TotalDuration\":3600,\"TotalDistance\":")
                    .append(i + 1).append("}");
        }
        List<RunRecordRes> records = new Gson().fromJson(json.append("]").toString(),
                new TypeToken<ArrayList<RunRecordRes>>() { }.getType());
        AllHistoryRunRecordActivity.DataBean bean = new AllHistoryRunRecordActivity.DataBean();
        bean.setData(records);
        // The records travel in the intent; no server is started for this screen.
        Intent intent = new Intent(app, AllHistoryRunRecordActivity.class).putExtra("all_record", 1).putExtra("record", bean);
        Activity screen = Robolectric.buildActivity(AllHistoryRunRecordActivity.class, intent).setup().get();

        RecyclerView rv = (RecyclerView) screen.findViewById(R.id.rv_all_history_run_record);
        assertEquals(7, rv.getAdapter().getItemCount());
        // row lays the list out tall enough that position 6 is bound.
        View last = row(rv, 6);
        assertEquals("7.0KM", ((TextView) last.findViewById(R.id.tv_record_distance)).getText().toString());
        last.performClick();
        Intent track = shadowOf(screen).getNextStartedActivity();
        assertEquals(RunTrackActivity.class.getName(), track.getComponent().getClassName());
        assertEquals("r6", ((RunRecordRes) track.getSerializableExtra("track")).getId());
    }

    @Test
    public void logOutClearsLoginAndOpensLogin() {
        // A stored login, so log out has something to clear.
        UtilSP.put(app, "token", "Bearer t");
        UtilSP.put(app, "first_login", true);
        Activity screen = Robolectric.buildActivity(SettingActivity.class).setup().get();
        screen.findViewById(R.id.btn_setting_log_out).performClick();
        // The defaults are the cleared values, so a removed key and a reset key both pass.
        assertEquals("", UtilSP.get(app, "token", ""));
        assertEquals(false, UtilSP.get(app, "first_login", false));
        assertEquals(LoginActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void bannerPageShowsTitleAndLoadsUrl() {
        Intent intent = new Intent(app, WebViewActivity.class)
                .putExtra("banner_title", "春季跑").putExtra("banner_url", "http://banner.example/spring");
        Activity screen = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        assertEquals("春季跑", ((TextView) screen.findViewById(R.id.tv_title_bar_middle)).getText().toString());
        assertEquals("http://banner.example/spring", shadowOf((WebView) screen.findViewById(R.id.wv_banner)).getLastLoadedUrl());
    }
}
