package com.qualarex.ssoctrun.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.qualarex.ssoctrun.TestServer.logIn;
import static com.qualarex.ssoctrun.TestServer.text;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qualarex.ssoctrun.R;
import com.qualarex.ssoctrun.JobRule;
import com.qualarex.ssoctrun.TestServer;
import com.qualarex.ssoctrun.activity.MainActivity;
import com.qualarex.ssoctrun.activity.RunActivity;
import com.qualarex.ssoctrun.activity.RunFinishedActivity;
import com.qualarex.ssoctrun.activity.WeatherDetailActivity;
import com.qualarex.ssoctrun.app.App;
import com.qualarex.ssoctrun.entity.EventBean;
import com.qualarex.ssoctrun.entity.bean.RunRecordBean;
import com.qualarex.ssoctrun.entity.response.GetGroupRes;
import com.qualarex.ssoctrun.entity.response.RunRecordRes;
import com.qualarex.ssoctrun.utils.RefreshEvent;
import com.qualarex.vlibrary.utils.UtilSP;


import org.greenrobot.eventbus.EventBus;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

/** Home area: main shell (B1), dashboard (B2), run start / stop / submit (B4-B6), city and weather (W1-W2). */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {
    /**
     * Every permission the run screen may request; granting all of them up front lets it start
     * without a prompt.
     */
    private static final String[] LOCATION_PERMS = {Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO};
    private final Application app = RuntimeEnvironment.getApplication();
    @Rule
    public final JobRule job = new JobRule();
    private String token;
    private String memberId;

    /** Signs a member up and in through RunApi and stores the login as the app does. */
    private void signIn(String phone, String name) throws IOException {
        memberId = logIn(phone, name);
        token = (String) UtilSP.get(app, "token", "");
    }

    /** A tap; idling lets ButterKnife's debouncing listener take the next tap. */
    private static void click(Activity a, int id) {
        TestServer.click(a.findViewById(id));
    }

    /** Answers the screen's pending permission request as the system's dialog would, the same for each permission. */
    private void answerPermissions(Activity a, int result) {
        // The request arrives as a started activity. It has to be taken from both the for-result
        // list and the plain started list, or a later getNextStartedActivity would return it
        // instead of the screen under test.
        Intent ask = shadowOf(a).getNextStartedActivityForResult().intent;
        shadowOf(a).getNextStartedActivity(); // the same request, in the list of started screens
        String[] names = ask.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
        // One result per requested name, all the same value; the results array must match the
        // names array in length.
        int[] results = new int[names.length];
        Arrays.fill(results, result);
        // The shadow's permission state is updated only on a grant, so checks made after a denial
        // still see the permissions as missing.
        if (result == PackageManager.PERMISSION_GRANTED) shadowOf(app).grantPermissions(names);
        shadowOf(a).receiveResult(ask, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", names)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results));
        // Runs the screen's permission callback before the caller makes its assertions.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private MainActivity main() {
        MainActivity main = job.open(MainActivity.class, null).get();
        // Lets work posted while the screen was created run, such as the main screen's own
        // location request.
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /** One GPS fix, a few seconds after the last one. */
    private void fix(double lat, double lng) {
        // Advances the main looper's clock 3 s so each fix carries a later time, and the run
        // screen's 2 s timer ticks between fixes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lng);
        // A 5 m accuracy, so the fix is as precise as a real GPS reading.
        l.setAccuracy(5);
        l.setTime(System.currentTimeMillis());
        l.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(l);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private RunActivity runScreen(Intent intent) {
        return job.open(RunActivity.class, intent).get(); // closed after the test, which stops its 2 s timer
    }

    private RunActivity activeRun(int kind) {
        // Granting here keeps the run screen from asking for permissions, so no request intent
        // shows up among its started activities.
        shadowOf(app).grantPermissions(LOCATION_PERMS);
        return runScreen(new Intent(app, RunActivity.class).putExtra("run", kind));
    }

    /** Runs about 1.1 km north and stops; returns the screen it opened. */
    private Intent finishedRun(RunActivity run) {
        // Five fixes 0.0025° of latitude apart make 0.01° in all. At about 111.2 km per degree
        // that is about 1.11 km, the distance the run tests expect.
        for (int i = 0; i <= 4; i++) fix(31.3000 + i * 0.0025, 120.6000);
        click(run, R.id.iv_run); // the map screenshot comes back on the main looper
        return shadowOf(run).getNextStartedActivity();
    }

    // ---- B1 ----

    @Test
    public void mainShellSwitchesTabsTogglesBottomBarAndExitsOnSecondBack() throws Exception {
        signIn("13900000010", "壳");
        MainActivity main = main();
        // The bar's first child holds the tab views; index 3 is the last of the four tabs.
        ViewGroup bar = (ViewGroup) main.findViewById(R.id.ctl_main_bottom_container);
        ViewGroup tabs = (ViewGroup) bar.getChildAt(0);
        assertEquals(4, tabs.getChildCount());
        tabs.getChildAt(3).performClick();
        assertEquals(3, ((ViewPager) main.findViewById(R.id.vp_main_fragment_container)).getCurrentItem());

        // The bottom bar is hidden by event "0x05" and shown again by "0x04".
        EventBus.getDefault().post(new EventBean("0x05"));
        assertEquals(View.GONE, bar.getVisibility());
        EventBus.getDefault().post(new EventBean("0x04"));
        assertEquals(View.VISIBLE, bar.getVisibility());

        // back once only warns; after 2 s the warning is forgotten; two quick presses leave
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        // 2100 ms is past the 2 s window, so the next press only warns again and does not exit.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(main.isFinishing());
        // The third press falls inside the window opened by the second, so the screen finishes.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(main.isFinishing());
    }

    // ---- B2 ----

    @Test
    public void dashboardShowsDefaultGroupRankWeekDistanceScoreWeatherAndName() throws Exception {
        signIn("13900000001", "跑者小王");
        // A stale stored name, so the name check below proves the dashboard takes the name from
        // the server.
        UtilSP.put(app, "username", "旧名字");
        String groupId = UUID.randomUUID().toString();
        assertTrue(App.runApi.createGroup(token, groupId, memberId, "晨跑队", "每天早上", "跑起来").execute().isSuccessful());
        List<GetGroupRes> mine = App.runApi.getGroup(token, memberId).execute().body();
        assertTrue(App.runApi.setGroupTop(token, mine.get(0).getId()).execute().isSuccessful());
        // The record is dated now so that it falls inside the current week the dashboard sums.
        String today = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date());
        assertTrue(App.runApi.uploadRecord(token, UUID.randomUUID().toString(), "", "", 1800, 3.456, 214.8, 3, 6.9,
                memberId, today).execute().isSuccessful());

        MainActivity main = main();
        TestServer.waitFor(() -> text(main, R.id.tv_target_distance).equals("第 1 名")
                && text(main, R.id.tv_name).equals("跑者小王") && text(main, R.id.tv_main_weather).equals("多云")
                && text(main, R.id.tv_target_power).equals("3分"));
        assertEquals("晨跑队", text(main, R.id.tv_corps));
        // The uploaded 3.456 km, shown rounded to two decimals.
        assertEquals("3.46KM", text(main, R.id.tv_target_duration));

        // the weekly distance opens the report tab
        click(main, R.id.ll_target_duration);
        assertEquals(1, ((ViewPager) main.findViewById(R.id.vp_main_fragment_container)).getCurrentItem());
    }

    @Test
    public void dashboardWithoutGroupAsksToSetOneAndRefreshesWhenOneIsPinned() throws Exception {
        signIn("13900000002", "无队跑者");
        MainActivity main = main();
        TestServer.waitFor(() -> text(main, R.id.tv_corps).equals("前去设置"));
        assertEquals("前去设置", text(main, R.id.tv_target_distance));

        // pinning a group elsewhere (the group list) posts refresh code 7
        assertTrue(App.runApi.createGroup(token, UUID.randomUUID().toString(), memberId, "夜跑队", "", "").execute().isSuccessful());
        assertTrue(App.runApi.setGroupTop(token, App.runApi.getGroup(token, memberId).execute().body().get(0).getId())
                .execute().isSuccessful());
        // Posted by hand here, standing in for the event the group list would post after pinning.
        EventBus.getDefault().post(new RefreshEvent(RefreshEvent.CODE_REFRESH_GROUP_DEFAULT));
        TestServer.waitFor(() -> text(main, R.id.tv_corps).equals("夜跑队") && text(main, R.id.tv_target_distance).equals("第 1 名"));
    }

    // ---- B4 ----

    @Test
    public void goOpensRunScreenWhoseDialogStartsARunThatTracksGpsFixes() throws Exception {
        signIn("13900000011", "出发跑者");
        // Only fine location is granted, enough for the run screen to track fixes.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        MainActivity main = main();
        click(main, R.id.iv_go);
        Intent idleIntent = shadowOf(main).getNextStartedActivity();
        assertEquals(RunActivity.class.getName(), idleIntent.getComponent().getClassName());
        // Without the "run" extra, the run screen opens idle and offers the selection dialog.
        assertFalse(idleIntent.hasExtra("run"));

        RunActivity idle = runScreen(idleIntent);
        click(idle, R.id.iv_run);
        Dialog select = ShadowDialog.getLatestDialog();
        select.findViewById(R.id.iv_select_run).performClick();
        Intent runIntent = shadowOf(idle).getNextStartedActivity();
        // The dialog's run choice starts the run screen again, this time with kind 1.
        assertEquals(1, runIntent.getIntExtra("run", -1));
        assertFalse(select.isShowing());

        RunActivity run = runScreen(runIntent);
        // Four fixes 0.0005° apart make 0.0015° of latitude, about 167 m, shown as 0.17 km.
        for (int i = 0; i <= 3; i++) fix(31.3000 + i * 0.0005, 120.6000);
        // about 167 m: the 2 s distance timer shows it in km
        TestServer.waitFor(() -> text(run, R.id.tv_kilometre).equals("0.17"));
    }

    @Test
    public void runStartsOnlyWhenEveryRequestedPermissionIsGranted() throws Exception {
        signIn("13900000012", "授权跑者");
        MainActivity main = main();
        answerPermissions(main, PackageManager.PERMISSION_DENIED); // the main screen's own location request
        click(main, R.id.iv_go);
        answerPermissions(main, PackageManager.PERMISSION_DENIED);
        // A denial must not open the run screen.
        assertNull(shadowOf(main).getNextStartedActivity());
        click(main, R.id.iv_go);
        answerPermissions(main, PackageManager.PERMISSION_GRANTED);
        assertEquals(RunActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    // ---- B5 ----

    @Test
    public void stoppingARunOpensTheFinishedScreenOnceWithTheRecord() throws Exception {
        // No sign-in happens; the record's member id comes from this stored value.
        UtilSP.put(app, "memberId", "m-1");
        RunActivity run = activeRun(RunActivity.FLAG_RUN);
        Intent finished = finishedRun(run);
        assertEquals(RunFinishedActivity.class.getName(), finished.getComponent().getClassName());
        // Stopping must start the finished screen exactly once.
        assertNull("started once", shadowOf(run).getNextStartedActivity());
        assertTrue(run.isFinishing());
        // The map screenshot is written to the app's files directory under this name.
        assertTrue(new File(app.getFilesDir(), "screenShop.png").exists());
        RunRecordBean record = (RunRecordBean) finished.getSerializableExtra("run");
        // The 1.11 km worked out above. Integral 1 and consumption 69.0 are the values the app
        // derives for that distance.
        assertEquals(1.11, record.getTotalDistance(), 1e-9);
        assertEquals(1, record.getTotalIntegral());
        assertEquals(69.0, record.getTotalConsumption(), 1e-9);
        assertEquals("m-1", record.getMemberId());
        // The start point is stored as "lat,lng,provider,…" from the first fix.
        assertTrue(record.getStartPoint().startsWith("31.3,120.6,gps,"));
    }

    @Test
    public void runStoppedUnderACommaDecimalLocaleIsSaved() throws Exception {
        Locale before = Locale.getDefault();
        // Under this locale, decimals format with a comma; the saved distance must still read back
        // as 1.11.
        Locale.setDefault(Locale.GERMANY);
        try {
            Intent finished = finishedRun(activeRun(RunActivity.FLAG_RUN));
            assertEquals(1.11, ((RunRecordBean) finished.getSerializableExtra("run")).getTotalDistance(), 1e-9);
        } finally {
            // The default locale is JVM-wide and would leak into later tests if it were not
            // restored.
            Locale.setDefault(before);
        }
    }

    @Test
    public void shortRunIsRefusedAndAbandonReturnsHome() throws Exception {
        RunActivity run = activeRun(RunActivity.FLAG_RIDE);
        fix(31.3000, 120.6000);
        // One 0.0005° step is about 56 m, under the 100 m minimum, so stopping is refused.
        fix(31.3005, 120.6000);
        click(run, R.id.iv_run);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("运动距离不足100米，请继续", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(run).getNextStartedActivity());
        assertFalse(run.isFinishing());

        // Back asks for confirmation. The ride kind decides the wording of the dialog.
        run.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("确定结束本次骑行吗？", ((TextView) confirm.findViewById(R.id.tv_confirm_message)).getText().toString());
        confirm.findViewById(R.id.tv_exchange_confirm).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(run).getNextStartedActivity().getComponent().getClassName());
        assertTrue(run.isFinishing());
    }

    // ---- B6 ----

    @Test
    public void submittingTheFinishedRunStoresRecordAndScreenshot() throws Exception {
        signIn("13900000003", "提交跑者");
        Intent finished = finishedRun(activeRun(RunActivity.FLAG_RUN));
        RunFinishedActivity screen = job.open(RunFinishedActivity.class, finished).get();
        assertEquals("1.11", text(screen, R.id.tv_run_finished_total_distance));
        assertEquals("1", text(screen, R.id.tv_run_finished_total_integral));

        click(screen, R.id.btn_submit);
        TestServer.waitFor(screen::isFinishing);
        assertEquals("上传运动记录成功", ShadowToast.getTextOfLatestToast());
        assertEquals(MainActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        List<RunRecordRes> stored = App.runApi.getRecordList(token, memberId).execute().body();
        assertEquals(1, stored.size());
        RunRecordBean sent = (RunRecordBean) finished.getSerializableExtra("run");
        assertEquals(sent.getId(), stored.get(0).getId());
        assertEquals(1.11, stored.get(0).getTotalDistance(), 1e-9);
        assertNotNull(stored.get(0).getImageUrl());
    }

    @Test
    public void submitWithoutValidLoginToastsAndStays() throws Exception {
        signIn("13900000004", "过期跑者");
        Intent finished = finishedRun(activeRun(RunActivity.FLAG_RUN));
        // The login is spoiled only after the run, so only the submit request carries the bad
        // token.
        UtilSP.put(app, "token", "bearer expired");
        RunFinishedActivity screen = job.open(RunFinishedActivity.class, finished).get();
        click(screen, R.id.btn_submit);
        TestServer.waitFor(() -> "上传失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(screen.isFinishing());
        // Queried with the original token, the list shows nothing was stored.
        assertTrue(App.runApi.getRecordList(token, memberId).execute().body().isEmpty());
    }

    // ---- W1 ----

    /** The device's geocoder: every place lies in Hangzhou. */
    @Implements(Geocoder.class)
    public static class HangzhouGeocoder {
        /**
         * Reports a geocoder as present, so callers that check for one go on to use it.
         */
        @Implementation
        protected static boolean isPresent() {
            return true;
        }

        /**
         * Ignores the coordinates and maxResults and always returns one address.
         */
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            Address address = new Address(Locale.CHINA);
            address.setLocality("杭州市");
            return Collections.singletonList(address);
        }
    }

    @Test
    @Config(shadows = HangzhouGeocoder.class)
    public void grantingLocationStoresTheCityOfTheFirstFix() throws Exception {
        signIn("13900000013", "定位跑者");
        MainActivity main = main();
        answerPermissions(main, PackageManager.PERMISSION_GRANTED);
        fix(30.27, 120.15);
        assertEquals("杭州市", UtilSP.get(app, "city", ""));
    }

    @Test
    public void deniedLocationPermissionShowsSettingsPrompt() throws Exception {
        signIn("13900000014", "拒绝跑者");
        MainActivity main = main();
        answerPermissions(main, PackageManager.PERMISSION_DENIED);
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("需要权限", shadowOf(prompt).getTitle().toString());
        // After a denial, a fix must not store a city.
        fix(30.27, 120.15);
        assertEquals("", UtilSP.get(app, "city", ""));
    }

    // ---- W2 ----

    @Test
    public void weatherSummaryOpensDetailWithCityTemperatureAndAirQuality() throws Exception {
        signIn("13900000005", "看天跑者");
        MainActivity main = main();
        TestServer.waitFor(() -> text(main, R.id.tv_main_weather).equals("多云"));
        click(main, R.id.tv_main_weather);
        Intent detail = shadowOf(main).getNextStartedActivity();
        WeatherDetailActivity screen = job.open(WeatherDetailActivity.class, detail).get();
        assertEquals("苏州市", text(screen, R.id.tv_weather_locate));
        assertEquals("多云", text(screen, R.id.tv_weather_state));
        assertEquals("12℃", text(screen, R.id.tv_weather_temperature));
        assertEquals("良", text(screen, R.id.tv_weather_quality));
        click(screen, R.id.im_weather_exit);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void cityWithoutWeatherKeepsLabelAndDetailShowsStoredCity() throws Exception {
        signIn("13900000006", "远方跑者");
        UtilSP.put(app, "city", "拉萨市");
        MainActivity main = main();
        // The label from resources is what the summary shows until weather arrives.
        String label = app.getString(R.string.main_weather);
        // the other replies come in; the weather call fails with 404 and changes nothing
        TestServer.waitFor(() -> text(main, R.id.tv_corps).equals("前去设置") && text(main, R.id.tv_target_power).equals("0分"));
        assertEquals(label, text(main, R.id.tv_main_weather));
        click(main, R.id.tv_main_weather);
        Intent detail = shadowOf(main).getNextStartedActivity();
        // No weather reply was stored, so the detail screen gets no weather object and falls back
        // to the stored city.
        assertNull(detail.getSerializableExtra("weather_res"));
        WeatherDetailActivity screen = job.open(WeatherDetailActivity.class, detail).get();
        assertEquals("拉萨市", text(screen, R.id.tv_weather_locate));
    }
}
