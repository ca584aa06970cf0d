package com.qualarex.ssoctrun.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.qualarex.ssoctrun.TestServer.logIn;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;


import cn.jpush.android.api.JPushInterface;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;

import com.qualarex.ssoctrun.R;
import com.qualarex.ssoctrun.JobRule;
import com.qualarex.ssoctrun.TestServer;
import com.qualarex.ssoctrun.activity.ActivityDetailActivity;
import com.qualarex.ssoctrun.activity.ChatActivity;
import com.qualarex.ssoctrun.activity.GroupInfoActivity;
import com.qualarex.ssoctrun.activity.LoginActivity;
import com.qualarex.ssoctrun.activity.MainActivity;
import com.qualarex.ssoctrun.activity.MyInformationActivity;
import com.qualarex.ssoctrun.activity.SplashActivity;
import com.qualarex.ssoctrun.app.App;
import com.qualarex.ssoctrun.fragment.UInfoRes;
import com.qualarex.ssoctrun.utils.plugin.ImgExtensionModule;
import com.qualarex.vlibrary.utils.UtilSP;

import io.rong.imkit.IExtensionModule;
import io.rong.imkit.RongExtensionManager;
import io.rong.imkit.RongIM;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.time.Duration;
import java.util.Collections;
import java.util.List;

/** Start and login (A1-A4), chat identity and group chat (C1-C2), push alias and opened notifications (Q1-Q2). */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    @Rule
    public final JobRule job = new JobRule();

    @Before
    public void setUp() {
        // The chat client is a singleton that outlives each test. Clearing its user keeps a
        // leftover one from satisfying the chat test's wait early.
        RongIM.getInstance().disconnect();
        RongIM.getInstance().setCurrentUserInfo(null);
    }

    @After
    public void tearDown() {
        // Removes the QQ account set by the QQ test, so other tests see no platform login.
        ShareSDK.setAccount(QQ.NAME, null);
    }

    private UInfoRes me() throws IOException {
        String token = (String) UtilSP.get(app, "token", "");
        // The id from userInfo is needed to fetch the full profile.
        return App.runApi.getUserInfo(token, App.runApi.userInfo(token).execute().body().getId()).execute().body();
    }

    private Intent waitForStart(Activity from) throws InterruptedException {
        // The intent is kept from the same poll that finds it, because getNextStartedActivity
        // removes what it returns.
        final Intent[] next = new Intent[1];
        TestServer.waitFor(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Idles first: the bound click listeners ignore a click until the looper has run after the last one. */
    private static void click(Activity a, int id) {
        shadowOf(Looper.getMainLooper()).idle();
        a.findViewById(id).performClick();
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    @Test
    public void launchWithStoredLoginEndsOnMainThroughLoginsAutoLogin() throws Exception {
        String id = logIn("13800000001", "runner");
        // An empty token makes the app treat the user as logged out. first_login and login_phone
        // are what trigger auto-login.
        UtilSP.put(app, "token", "");
        UtilSP.put(app, "first_login", true);
        UtilSP.put(app, "login_phone", "13800000001");

        // the splash signs in with its own fixed password, which the server refuses: after 3 s it opens login
        SplashActivity splash = job.open(SplashActivity.class, null).get();
        TestServer.waitFor(() -> "登录失败！".equals(ShadowToast.getTextOfLatestToast()));
        // The splash waits 3 s before opening login.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent login = shadowOf(splash).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());

        // the login screen signs the stored phone in again by itself and opens the main screen
        LoginActivity screen = job.open(LoginActivity.class, login).get();
        assertTrue(ShadowToast.showedToast("自动登录中..."));
        assertEquals(MainActivity.class.getName(), waitForStart(screen).getComponent().getClassName());
        assertTrue(screen.isFinishing());
        assertEquals(id, UtilSP.get(app, "memberId", ""));
        assertEquals("runner", me().getName());
    }

    @Test
    public void autoLoginIsDroppedWithoutNetworkOrWhenTheServerRefusesThePhone() throws Exception {
        UtilSP.put(app, "first_login", true);
        UtilSP.put(app, "login_phone", "13700000009");
        LoginActivity refused = job.open(LoginActivity.class, null).get();
        TestServer.waitFor(() -> "登录失败！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(false, UtilSP.get(app, "first_login", true));
        assertNull(shadowOf(refused).getNextStartedActivity());

        UtilSP.put(app, "first_login", true);
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network; auto-login must then be dropped without any request or toast.
        shadowOf(cm).setActiveNetworkInfo(null);
        // Clears earlier toasts so the count below sees only those shown from here on.
        ShadowToast.reset();
        SplashActivity splash = job.open(SplashActivity.class, null).get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent login = shadowOf(splash).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        job.open(LoginActivity.class, login);
        assertEquals(false, UtilSP.get(app, "first_login", true));
        assertEquals(0, ShadowToast.shownToastCount());
    }

    @Test
    public void smsCodeLoginRegistersANewPhoneAndOpensMain() throws Exception {
        LoginActivity screen = job.open(LoginActivity.class, null).get();
        type(screen, R.id.et_login_phone, "13900000002");
        click(screen, R.id.tv_login_get_code);
        TestServer.waitFor(() -> "验证码发送成功！".equals(ShadowToast.getTextOfLatestToast()));
        TextView getCode = screen.findViewById(R.id.tv_login_get_code);
        // One second into the countdown, the button shows seconds left and stays disabled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(getCode.getText().toString().endsWith("s"));
        assertFalse(getCode.isEnabled());

        type(screen, R.id.et_login_input_code, job.server.codeSentTo("13900000002"));
        click(screen, R.id.tv_login_login);
        assertEquals(MainActivity.class.getName(), waitForStart(screen).getComponent().getClassName());
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertEquals("OCT13900000002", me().getUserName());
        TestServer.waitFor(() -> "OCT13900000002".equals(UtilSP.get(app, "username", "")));
        assertEquals(true, UtilSP.get(app, "first_login", false));
        assertEquals("13900000002", UtilSP.get(app, "login_phone", ""));
    }

    @Test
    public void loginRefusesMissingOrBadInputAndAWrongCode() throws Exception {
        LoginActivity screen = job.open(LoginActivity.class, null).get();
        click(screen, R.id.tv_login_get_code);
        assertEquals("手机号不能为空！", ShadowToast.getTextOfLatestToast());
        type(screen, R.id.et_login_phone, "12345");
        click(screen, R.id.tv_login_get_code);
        assertEquals("手机号格式错误！", ShadowToast.getTextOfLatestToast());
        click(screen, R.id.tv_login_login);
        assertEquals("手机号或验证码不能为空！", ShadowToast.getTextOfLatestToast());
        // A malformed number must not have a code sent to it.
        assertNull(job.server.codeSentTo("12345"));

        type(screen, R.id.et_login_phone, "13900000003");
        click(screen, R.id.tv_login_get_code);
        TestServer.waitFor(() -> job.server.codeSentTo("13900000003") != null);
        type(screen, R.id.et_login_input_code, "wrong");
        click(screen, R.id.tv_login_login);
        TestServer.waitFor(() -> "验证码错误！".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void failedPhoneCheckAfterAGoodCodeClosesTheLoadingDialog() throws Exception {
        // The code is sent through the API, so the screen only has to check it.
        assertTrue(App.runApi.sendCode("13900000006").execute().isSuccessful());
        LoginActivity screen = job.open(LoginActivity.class, null).get();
        type(screen, R.id.et_login_phone, "13900000006");
        type(screen, R.id.et_login_input_code, job.server.codeSentTo("13900000006"));
        click(screen, R.id.tv_login_login);
        // the code check's reply is posted but not yet run when the server goes down
        while (TestServer.client().dispatcher().runningCallsCount() > 0) Thread.sleep(10);
        // Stopping the server after the code check's call ends makes the following phone check
        // fail, which must close the loading dialog.
        job.server.stop();
        TestServer.waitFor(() -> "数据请求失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void resendIsOfferedAfterTheCountdownOnlyForAValidNumber() throws Exception {
        LoginActivity screen = job.open(LoginActivity.class, null).get();
        TextView getCode = screen.findViewById(R.id.tv_login_get_code);
        type(screen, R.id.et_login_phone, "13900000004");
        click(screen, R.id.tv_login_get_code);
        TestServer.waitFor(() -> "验证码发送成功！".equals(ShadowToast.getTextOfLatestToast()));
        // 61 s is past the 60 s countdown, so the button is offered again for the still-valid
        // number.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals("获取验证码", getCode.getText().toString());
        assertTrue(getCode.isEnabled());

        click(screen, R.id.tv_login_get_code);
        TestServer.waitFor(() -> !getCode.getText().toString().equals("获取验证码"));
        // The number turns invalid during the countdown, so the button stays disabled once it
        // ends.
        type(screen, R.id.et_login_phone, "139");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals("获取验证码", getCode.getText().toString());
        assertFalse(getCode.isEnabled());
    }

    @Test
    public void qqLoginRegistersThePlatformUserAndASecondLoginReusesIt() throws Exception {
        // no WeChat account on this machine: nothing happens
        LoginActivity screen = job.open(LoginActivity.class, null).get();
        // With no WeChat account set, the tap starts nothing.
        click(screen, R.id.im_login_wechat);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(screen).getNextStartedActivity());

        // Account id, name, gender and avatar that the QQ login copies into the new member.
        ShareSDK.setAccount(QQ.NAME, new PlatformDb("qq-4711", "QQ Runner", "f", "http://qq.example/a.png"));
        click(screen, R.id.im_login_qq);
        assertEquals(MainActivity.class.getName(), waitForStart(screen).getComponent().getClassName());
        UInfoRes first = me();
        assertEquals("QQ Runner", first.getUserName());
        assertEquals("http://qq.example/a.png", first.getImageUrl());
        assertEquals("qq-4711", UtilSP.get(app, "login_user_id", ""));

        LoginActivity again = job.open(LoginActivity.class, null).get();
        click(again, R.id.im_login_qq);
        assertEquals(MainActivity.class.getName(), waitForStart(again).getComponent().getClassName());
        assertEquals(first.getId(), me().getId());
    }

    @Test
    public void logOutFromMineClearsTheLoginAndOpensLogin() throws Exception {
        logIn("13800000005", "runner");
        UtilSP.put(app, "first_login", true);
        MainActivity main = job.open(MainActivity.class, null).get();
        // Index 3 is the mine tab; the idle creates its fragment so the exit button exists.
        main.setCurrentItem(3);
        shadowOf(Looper.getMainLooper()).idle();
        click(main, R.id.im_mine_exit);
        assertEquals("", UtilSP.get(app, "token", ""));
        assertEquals("", UtilSP.get(app, "memberId", ""));
        assertEquals(false, UtilSP.get(app, "first_login", false));
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(main.isFinishing());
    }

    @Test
    public void mainScreenConnectsChatAndMyGroupMessagesCarryMyName() throws Exception {
        logIn("13800000006", "Chat Runner");
        job.open(MainActivity.class, null);
        TestServer.waitFor(() -> RongIM.getInstance().getCurrentUserInfo() != null);
        assertEquals("Chat Runner: hello team", sent("c1-group", "hello team"));
    }

    /** Opens the group chat, sends text through its conversation panel and returns the newest shown line. */
    private String sent(String group, String text) {
        Intent chat = new Intent(Intent.ACTION_VIEW, Uri.parse("rong://" + app.getPackageName()
                + "/conversation/group?targetId=" + group));
        ChatActivity screen = job.open(ChatActivity.class, chat).get();
        // The panel's children depend on the conversation layout: 0 is the message list, 1 is the
        // input bar with the text field and then the send button.
        ViewGroup panel = (ViewGroup) ((ViewGroup) screen.findViewById(R.id.fl_chat)).getChildAt(0);
        ViewGroup bar = (ViewGroup) panel.getChildAt(1);
        ((EditText) bar.getChildAt(0)).setText(text);
        bar.getChildAt(1).performClick();
        ListView list = (ListView) panel.getChildAt(0);
        int n = list.getAdapter().getCount();
        return n == 0 ? null : String.valueOf(list.getAdapter().getItem(n - 1));
    }

    @Test
    public void groupChatOpensFromTheRongLinkWithTheServersGroupName() throws Exception {
        String me = logIn("13800000007", "runner");
        String token = (String) UtilSP.get(app, "token", "");
        // Passing a null id leaves the server to assign one, read back from the reply.
        String groupId = App.runApi.createGroup(token, null, me, "晨跑队", "intro", "slogan").execute().body().getId();

        // The name passed here is ignored by the screen; the title below must come from the
        // server.
        RongIM.getInstance().startGroupChat(app, groupId, "old name");
        Intent link = shadowOf(app).getNextStartedActivity();
        // Checks that the manifest maps the chat link to ChatActivity.
        assertEquals(ChatActivity.class.getName(),
                app.getPackageManager().resolveActivity(link, 0).activityInfo.name);
        ChatActivity screen = job.open(ChatActivity.class, link).get();
        TextView title = screen.findViewById(R.id.tv_title_bar_middle);
        TestServer.waitFor(() -> "晨跑队".equals(title.getText().toString()));
        assertNotNull(((ViewGroup) screen.findViewById(R.id.fl_chat)).getChildAt(0));
        List<IExtensionModule> modules = RongExtensionManager.getInstance().getExtensionModules();
        // Only the image module is registered, the one the chat screen uses.
        assertEquals(1, modules.size());
        assertTrue(modules.get(0) instanceof ImgExtensionModule);

        click(screen, R.id.iv_title_bar_right);
        Intent info = shadowOf(screen).getNextStartedActivity();
        assertEquals(GroupInfoActivity.class.getName(), info.getComponent().getClassName());
        assertEquals(groupId, info.getStringExtra("group_id"));
    }

    @Test
    public void mainScreenSetsThePushAliasAndTagFromMyMemberId() throws Exception {
        String id = logIn("13800000008", "runner");
        job.open(MainActivity.class, null);
        String alias = id.replace("-", "");
        // The alias is the member id with its dashes removed, also used as the only tag.
        assertEquals(alias, JPushInterface.getAlias());
        assertEquals(Collections.singleton(alias), JPushInterface.getTags());
    }

    @Test
    public void openedNotificationOpensTheScreenOfItsModel() {
        assertEquals(ActivityDetailActivity.class.getName(), opened("Activities", "a-1").getComponent().getClassName());
        assertEquals(MyInformationActivity.class.getName(), opened("FriendInMembers", "f-1").getComponent().getClassName());
        Intent other = opened("Works", "w-1");
        assertEquals(MainActivity.class.getName(), other.getComponent().getClassName());
        assertEquals("w-1", other.getStringExtra("activity_id"));
        // The receiver starts the screen from a non-activity context, which Android allows only
        // with FLAG_ACTIVITY_NEW_TASK.
        assertTrue((other.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void openedNotificationWithoutAModelOpensTheMainScreen() {
        // Extras with no model and empty extras both fall back to the main screen.
        assertEquals(MainActivity.class.getName(), opened("{\"Id\":\"w-1\"}").getComponent().getClassName());
        assertEquals(MainActivity.class.getName(), opened("").getComponent().getClassName());
    }

    private Intent opened(String model, String id) {
        return opened("{\"Model\":\"" + model + "\",\"Id\":\"" + id + "\"}");
    }

    private Intent opened(String extras) {
        // Limiting the broadcast to this package delivers it only to the app's own receiver; the
        // idle runs that receiver.
        app.sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED).setPackage(app.getPackageName())
                .putExtra(JPushInterface.EXTRA_EXTRA, extras));
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app).getNextStartedActivity();
    }
}
