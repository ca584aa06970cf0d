package com.qualarex.ssoctrun.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.qualarex.ssoctrun.TestServer.logIn;
import static com.qualarex.ssoctrun.TestServer.text;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.qualarex.ssoctrun.R;
import com.qualarex.ssoctrun.JobRule;
import com.qualarex.ssoctrun.TestServer;
import com.qualarex.ssoctrun.activity.AboutActivity;
import com.qualarex.ssoctrun.activity.AddShippingAddressActivity;
import com.qualarex.ssoctrun.activity.AllHistoryRunRecordActivity;
import com.qualarex.ssoctrun.activity.EditShippingAddressActivity;
import com.qualarex.ssoctrun.activity.ExchangeHistoryActivity;
import com.qualarex.ssoctrun.activity.IntegralActivity;
import com.qualarex.ssoctrun.activity.IntegralDonateActivity;
import com.qualarex.ssoctrun.activity.IntegralExchangeActivity;
import com.qualarex.ssoctrun.activity.MainActivity;
import com.qualarex.ssoctrun.activity.RunTrackActivity;
import com.qualarex.ssoctrun.app.App;
import com.qualarex.ssoctrun.entity.response.ShopAddressRes;
import com.qualarex.ssoctrun.fragment.ReportFragment;
import com.qualarex.vlibrary.utils.UtilSP;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.List;

/** Report (R1, R2), points (I1-I4), shipping addresses (H1, H2), about and update (S2, S3) against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ReportJobsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    @Rule
    public final JobRule job = new JobRule();
    private String token;
    private String me;

    @Before
    public void setUp() throws Exception {
        me = logIn("13900000001", "runner");
        // Read after logIn so the direct API calls match the screens' token.
        token = (String) UtilSP.get(app, "token", "");
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        return job.open(type, intent).get();
    }

    /** Opens the activity the screen started last. */
    private Activity follow(Activity from, Class<? extends Activity> expected) {
        // Asserts the screen started is the expected class, then opens it with the very intent it
        // was started with.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return open(expected, next);
    }

    private void run(String date, double seconds, double km, double points) throws IOException {
        // The third figure is km * 60; e.g. 21 km in total shows 1260.0 on the report.
        assertTrue(App.runApi.uploadRecord(token, null, "0,0", "1,1", seconds, km, km * 60, points, 9.5, me, date)
                .execute().isSuccessful());
    }

    private String address(String name) throws IOException {
        return App.runApi.uploadShopAddress(token, me, name, "13912345678", "江苏苏州", "人民路1号", 1).execute().body().getId();
    }

    private List<ShopAddressRes> storedAddresses() throws IOException {
        return App.runApi.getShopAddress(token, me, 1).execute().body();
    }

    private static View row(ViewGroup list, int position) {
        // Nothing is laid out otherwise. Measuring and laying out at 1080x4000 makes the
        // RecyclerView bind view holders; an unbound position gives a null holder here. For a
        // ListView, getChildAt matches the adapter position only while the first row is on screen.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        if (list instanceof RecyclerView) return ((RecyclerView) list).findViewHolderForAdapterPosition(position).itemView;
        return list.getChildAt(position);
    }

    private static RecyclerView loadedList(Activity screen, int id) throws InterruptedException {
        RecyclerView rv = screen.findViewById(id);
        // Treats an adapter being set as the list having loaded.
        TestServer.waitFor(() -> rv.getAdapter() != null);
        return rv;
    }

    private FragmentActivity reportTab() throws InterruptedException {
        FragmentActivity host = open(FragmentActivity.class, null);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new ReportFragment()).commitNow();
        // Waits for a nonzero total duration, so callers must upload at least one run first or
        // this times out.
        TestServer.waitFor(() -> !"0".equals(text(host, R.id.tv_report_total_duration)));
        loadedList(host, R.id.rv_history_run_record);
        return host;
    }

    // ---- report ----

    @Test
    public void reportShowsTotalsAndTheFiveNewestRuns() throws Exception {
        // Six runs of 1800 s covering 1 to 6 km. Distance 21, duration 6 × 1800 s = 3.00 h, the
        // third figure 21 × 60 = 1260, points 21.
        for (int day = 1; day <= 6; day++) run("2024-05-0" + day + " 07:30:00", 1800, day, day);
        FragmentActivity report = reportTab();

        assertEquals("21.0", text(report, R.id.tv_report_total_distance));
        assertEquals("3.00", text(report, R.id.tv_report_total_duration));
        assertEquals("1260.0", text(report, R.id.tv_report_total_kilo));
        assertEquals("21.0", text(report, R.id.tv_report_total_integral));
        RecyclerView rv = report.findViewById(R.id.rv_history_run_record);
        // Only the five newest are listed, newest first.
        assertEquals(5, rv.getAdapter().getItemCount());
        View newest = row(rv, 0);
        // Shown without seconds.
        assertEquals("2024-05-06 07:30", text(newest, R.id.tv_record_date));
        // 1800 s is shown as 0.50 hours.
        assertEquals("时长：0.50", text(newest, R.id.tv_record_duration));
        assertEquals("积分：6.0分", text(newest, R.id.tv_record_integral));
        assertEquals("6.0KM", text(newest, R.id.tv_record_distance));

        // "more" hands every run to the full history
        report.findViewById(R.id.tv_report_cat_more).performClick();
        Activity all = follow(report, AllHistoryRunRecordActivity.class);
        assertEquals(6, ((RecyclerView) all.findViewById(R.id.rv_all_history_run_record)).getAdapter().getItemCount());
    }

    @Test
    public void tappedRunShowsItsTrackFigures() throws Exception {
        // 5400 s is shown as 1.50 below, with 12.5 km and 13 points.
        run("2024-05-01 07:30:00", 5400, 12.5, 13);
        FragmentActivity report = reportTab();
        row((RecyclerView) report.findViewById(R.id.rv_history_run_record), 0).performClick();
        Activity track = follow(report, RunTrackActivity.class);

        assertEquals("10.0km/h", text(track, R.id.tv_track_speed));
        assertEquals("1.50/h", text(track, R.id.tv_track_duration));
        assertEquals("12.5/km", text(track, R.id.tv_track_distance));
        assertEquals("13.0分", text(track, R.id.tv_track_integral));
    }

    // ---- points ----

    @Test
    public void pointsHistoryShowsThePointsEachRunEarned() throws Exception {
        run("2024-05-01 07:30:00", 900, 2.5, 3);
        Activity points = open(IntegralActivity.class, null);
        RecyclerView rv = loadedList(points, R.id.rv_integral_list);

        assertEquals(1, rv.getAdapter().getItemCount());
        View only = row(rv, 0);
        assertEquals("2024-05-01", text(only, R.id.tv_integral_date));
        // Points are shown here without decimals, unlike the report.
        assertEquals("3", text(only, R.id.tv_integral_detail));
        points.findViewById(R.id.tv_integral_exchange).performClick();
        assertEquals(IntegralExchangeActivity.class.getName(), shadowOf(points).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void confirmedExchangeSpendsPointsAndReloadsTheStock() throws Exception {
        // 12 points earned; the bottle costs 10, so 2 remain.
        run("2024-05-01 07:30:00", 3600, 12, 12);
        Activity shop = open(IntegralExchangeActivity.class, null);
        RecyclerView rv = loadedList(shop, R.id.rv_integral_exchange_list);
        View bottle = row(rv, 0);
        assertEquals("运动水壶", text(bottle, R.id.tv_title));
        assertEquals("10", text(bottle, R.id.tv_integral));
        assertEquals("剩余20个", text(bottle, R.id.tv_left_count));

        bottle.findViewById(R.id.tv_exchange).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("确认兑换？", text(confirm.getWindow().getDecorView(), R.id.tv_confirm_message));
        confirm.findViewById(R.id.tv_exchange_confirm).performClick();
        // The dialog closes on confirm, before any reply.
        assertFalse(confirm.isShowing());
        // A new adapter means the stock was loaded again.
        RecyclerView.Adapter<?> before = rv.getAdapter();
        TestServer.waitFor(() -> rv.getAdapter() != before);

        assertEquals("商品兑换成功！", ShadowToast.getTextOfLatestToast());
        assertEquals("剩余19个", text(row(rv, 0), R.id.tv_left_count));
        assertEquals(2, App.runApi.getReportSummery(token, me).execute().body().getScore());
    }

    @Test
    public void exchangeIsRefusedWithoutEnoughPointsAndCancelSendsNothing() throws Exception {
        // Only 12 points, so the 30-point bag in row 1 is refused.
        run("2024-05-01 07:30:00", 3600, 12, 12);
        Activity shop = open(IntegralExchangeActivity.class, null);
        RecyclerView rv = loadedList(shop, R.id.rv_integral_exchange_list);

        // cancel only closes the dialog
        row(rv, 0).findViewById(R.id.tv_exchange).performClick();
        Dialog first = ShadowDialog.getLatestDialog();
        first.findViewById(R.id.tv_exchange_cancel).performClick();
        assertFalse(first.isShowing());

        // 30 points for the waist bag, 12 earned: the server refuses and the stock stays
        row(rv, 1).findViewById(R.id.tv_exchange).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_exchange_confirm).performClick();
        TestServer.waitFor(() -> "商品兑换失败！".equals(ShadowToast.getTextOfLatestToast()));
        // A refused exchange stores no exchange.
        assertTrue(App.runApi.getExchangeList(token, me).execute().body().isEmpty());
        assertEquals("剩余5个", text(row(rv, 1), R.id.tv_left_count));
    }

    @Test
    public void exchangeHistoryListsTheRewardsTaken() throws Exception {
        // 40 points cover the 30-point bag.
        run("2024-05-01 07:30:00", 3600, 40, 40);
        assertTrue(App.runApi.exchangeGoods(token, "r2", me).execute().isSuccessful());
        Activity history = open(ExchangeHistoryActivity.class, null);
        RecyclerView rv = loadedList(history, R.id.recyclerView_exchange_history);

        assertEquals(1, rv.getAdapter().getItemCount());
        View bag = row(rv, 0);
        assertEquals("跑步腰包", text(bag, R.id.tv_exchange_history_title));
        assertEquals("30", text(bag, R.id.tv_exchange_history_integral));
    }

    @Test
    public void refusedSignInShowsLoadFailures() throws Exception {
        // Both screens get refused with this token and report a load failure.
        UtilSP.put(app, "token", "bearer expired");
        open(IntegralActivity.class, null);
        TestServer.waitFor(() -> "数据获取失败！".equals(ShadowToast.getTextOfLatestToast()));
        open(ExchangeHistoryActivity.class, null);
        TestServer.waitFor(() -> "兑换历史获取失败！".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void donateOpensFromPointsAndShowsItsRows() throws Exception {
        Activity points = open(IntegralActivity.class, null);
        points.findViewById(R.id.tv_integral_donate).performClick();
        Activity donate = follow(points, IntegralDonateActivity.class);
        // Read right after opening, without waiting on the server.
        assertEquals(20, ((RecyclerView) donate.findViewById(R.id.rv_integral_donation_list)).getAdapter().getItemCount());
    }

    @Test
    public void leavingTheReportBeforeItsRepliesCrashesNothing() throws Exception {
        FragmentActivity host = open(FragmentActivity.class, null);
        ReportFragment report = new ReportFragment();
        // the stand-in answers only once the report is gone
        synchronized (job.server) {
            host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, report).commitNow();
            host.getSupportFragmentManager().beginTransaction().remove(report).commitNow();
        }
        // Lets the held replies be delivered; the test passes only if handling them throws
        // nothing.
        TestServer.settle();
    }

    // ---- shipping addresses ----

    @Test
    public void addressListSetsTheDefaultAndDeletes() throws Exception {
        // Stored in this order, so row 0 is home and row 1 is work.
        String home = address("张三");
        String work = address("李四");
        Activity list = open(EditShippingAddressActivity.class, null);
        ViewGroup lv = list.findViewById(R.id.lv_address);
        TestServer.waitFor(() -> ((ListView) lv).getAdapter() != null);
        View second = row(lv, 1);
        assertEquals("李四", text(second, R.id.tv_shipping_item_name));
        assertEquals("江苏苏州人民路1号", text(second, R.id.tv_shipping_item_address));

        Object before = ((ListView) lv).getAdapter();
        second.findViewById(R.id.cb_shipping_item_default).performClick();
        TestServer.waitFor(() -> ((ListView) lv).getAdapter() != before);
        assertEquals("默认地址设置成功！", ShadowToast.getTextOfLatestToast());
        List<ShopAddressRes> stored = storedAddresses();
        // Setting a new default clears the old one.
        assertFalse(stored.get(0).isDefault());
        assertTrue(stored.get(1).isDefault());

        // Deleting row 0 removes home and leaves work.
        row(lv, 0).findViewById(R.id.iv_shipping_item_delete).performClick();
        TestServer.waitFor(() -> "地址删除成功！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, ((ListView) lv).getAdapter().getCount());
        stored = storedAddresses();
        assertEquals(1, stored.size());
        assertEquals(work, stored.get(0).getId());
        // Keeps the id check above meaningful: the two ids differ.
        assertFalse(home.equals(work));

        // leaving hands the default address to the profile
        list.findViewById(R.id.iv_title_bar_left).performClick();
        // Leaving returns the default address as city plus street under "Address".
        assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
        assertEquals("江苏苏州人民路1号", shadowOf(list).getResultIntent().getStringExtra("Address"));

        // the edit icon opens the form with the address
        row(lv, 0).findViewById(R.id.iv_shipping_item_edit).performClick();
        Intent edit = shadowOf(list).getNextStartedActivity();
        assertEquals(work, ((ShopAddressRes) edit.getSerializableExtra("DefaultInfo")).getId());
    }

    @Test
    public void addButtonIsRefusedAtTenAddresses() throws Exception {
        // Ten addresses is the limit; the add button then starts nothing.
        for (int i = 0; i < 10; i++) address("收件人" + i);
        Activity list = open(EditShippingAddressActivity.class, null);
        TestServer.waitFor(() -> ((ListView) list.findViewById(R.id.lv_address)).getAdapter() != null);
        list.findViewById(R.id.tv_title_bar_right).performClick();
        assertEquals("最多添加10个收货地址！", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(list).getNextStartedActivity());
    }

    @Test
    public void firstAddedAddressBecomesDefaultAndEditingPatchesIt() throws Exception {
        Activity list = open(EditShippingAddressActivity.class, null);
        // Defaults to false while unset, so this waits until the list screen has marked that no
        // address exists yet.
        TestServer.waitFor(() -> (Boolean) UtilSP.get(app, "is_first_addr", false));
        list.findViewById(R.id.tv_title_bar_right).performClick();
        Activity form = follow(list, AddShippingAddressActivity.class);
        ((TextView) form.findViewById(R.id.et_shipping_user_name)).setText(" 王五 ");
        ((TextView) form.findViewById(R.id.et_shipping_phone)).setText("13912345678");
        ((TextView) form.findViewById(R.id.et_shipping_address_city)).setText("江苏苏州");
        ((TextView) form.findViewById(R.id.et_shipping_address_street)).setText("干将路8号");
        // The padded name is stored trimmed.
        form.findViewById(R.id.tv_title_bar_right).performClick();
        TestServer.waitFor(() -> form.isFinishing());
        TestServer.waitFor(() -> "默认地址设置成功！".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(storedAddresses().get(0).isDefault());
        // Cleared once the first address is added, and that first address becomes the default.
        assertEquals(false, UtilSP.get(app, "is_first_addr", true));
        ShopAddressRes added = storedAddresses().get(0);
        assertEquals("王五", added.getName());

        // With "DefaultInfo" the form edits that address in place, so the count stays 1.
        Activity edit = open(AddShippingAddressActivity.class, new Intent(app, AddShippingAddressActivity.class).putExtra("DefaultInfo", added));
        assertEquals("干将路8号", text(edit, R.id.et_shipping_address_street));
        ((TextView) edit.findViewById(R.id.et_shipping_address_street)).setText("十全街2号");
        edit.findViewById(R.id.tv_title_bar_right).performClick();
        TestServer.waitFor(edit::isFinishing);
        assertEquals("十全街2号", storedAddresses().get(0).getAddress());
        assertEquals(1, storedAddresses().size());
    }

    @Test
    public void addressFormRefusesMissingFieldsAndBadPhone() throws Exception {
        Activity form = open(AddShippingAddressActivity.class, null);
        ((TextView) form.findViewById(R.id.et_shipping_user_name)).setText("王五");
        ((TextView) form.findViewById(R.id.et_shipping_phone)).setText("13912345678");
        ((TextView) form.findViewById(R.id.et_shipping_address_city)).setText("江苏苏州");
        ((TextView) form.findViewById(R.id.et_shipping_address_street)).setText("   ");
        // A whitespace-only street counts as missing.
        form.findViewById(R.id.tv_title_bar_right).performClick();
        assertEquals("请将资料填写完整！", ShadowToast.getTextOfLatestToast());

        ((TextView) form.findViewById(R.id.et_shipping_address_street)).setText("干将路8号");
        ((TextView) form.findViewById(R.id.et_shipping_phone)).setText("1391234");
        form.findViewById(R.id.tv_title_bar_right).performClick();
        assertEquals("请填写正确的手机号！", ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());
        // Neither refusal stored anything.
        assertTrue(storedAddresses().isEmpty());
    }

    // ---- about, update ----

    @Test
    public void aboutLoadsThePageForThisVersion() {
        Activity about = open(AboutActivity.class, null);
        assertEquals("关于我们", text(about, R.id.tv_title_bar_middle));
        assertEquals("http://about.example/AboutUs/index?edition=v1.0",
                shadowOf((WebView) about.findViewById(R.id.wv_about)).getLastLoadedUrl());
    }

    @Test
    public void newerServerVersionIsOffered() throws Exception {
        job.server.operatorData("versions", "{\"Id\":\"v2\",\"Edition\":\"1.1\",\"Type\":1,\"isForce\":false,"
                + "\"Url\":\"http://download.example/run.apk\",\"VersionDetails\":[{\"Id\":2,\"VersionId\":\"v2\",\"Content\":\"团队排名\"}]}");
        open(MainActivity.class, null);
        TestServer.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("发现新版本 1.1", shadowOf(offer).getTitle().toString());
        assertEquals("1. 团队排名", shadowOf(offer).getMessage().toString());
        // The offered edition is saved under "versionName".
        assertEquals("1.1", UtilSP.get(app, "versionName", ""));
    }

    @Test
    public void newerServerVersionWithASuffixIsOffered() throws Exception {
        // A suffixed edition is still offered and is saved as given. Empty details are allowed.
        job.server.operatorData("versions", "{\"Id\":\"v2\",\"Edition\":\"1.2-beta\",\"Type\":1,\"isForce\":false,"
                + "\"Url\":\"http://download.example/run.apk\",\"VersionDetails\":[]}");
        open(MainActivity.class, null);
        TestServer.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("1.2-beta", UtilSP.get(app, "versionName", ""));
    }
}
