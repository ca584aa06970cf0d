package com.qualarex.ssoctrun.jobs;

import static com.qualarex.ssoctrun.TestServer.count;
import static com.qualarex.ssoctrun.TestServer.row;
import static com.qualarex.ssoctrun.TestServer.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static com.qualarex.ssoctrun.TestServer.logIn;
import static com.qualarex.ssoctrun.TestServer.signUp;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.qualarex.ssoctrun.R;
import com.qualarex.ssoctrun.AddressBook;
import com.qualarex.ssoctrun.JobRule;
import com.qualarex.ssoctrun.TestServer;
import com.qualarex.ssoctrun.activity.AddFriendActivity;
import com.qualarex.ssoctrun.activity.FriendDetailActivity;
import com.qualarex.ssoctrun.activity.MainActivity;
import com.qualarex.ssoctrun.activity.MyInformationActivity;
import com.qualarex.ssoctrun.app.App;
import com.qualarex.ssoctrun.entity.response.AddFriendRes;
import com.qualarex.ssoctrun.fragment.MineFragment;
import com.qualarex.vlibrary.qrcode.CaptureActivity;
import com.qualarex.vlibrary.utils.PatchUtils;
import com.qualarex.vlibrary.utils.UtilSP;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/** Friends jobs F1-F7 run through the screens against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class FriendsJobsTest {
    private final Context app = RuntimeEnvironment.getApplication();
    @Rule
    public final JobRule job = new JobRule();

    /**
     * Turns a token into the member id the friend routes expect.
     */
    private static String idOf(String token) throws IOException {
        return App.runApi.userInfo(token).execute().body().getId();
    }

    /** from sends a friend request to to; returns the request's id. */
    private static String request(String fromToken, String to) throws IOException {
        // The request id is chosen here and returned so the receiver can answer it.
        String id = UUID.randomUUID().toString();
        // Status "0" is the one inbox queries, so a new request shows up in the receiver's inbox.
        assertTrue(App.runApi.addFriend(fromToken, id, idOf(fromToken), to, "0").execute().isSuccessful());
        return id;
    }

    /**
     * Patches the request's Status. The tests below use "2" to make the pair friends.
     */
    private static void answer(String token, String requestId, String status) throws IOException {
        RequestBody body = RequestBody.create(MediaType.parse("application/json"),
                PatchUtils.getPatch(new String[]{"Status"}, new String[]{status}));
        assertTrue(App.runApi.changeFriendStatus(token, requestId, body).execute().isSuccessful());
    }

    /** Names of those whose requests wait in the member's inbox. */
    private static String inbox(String token) throws IOException {
        StringBuilder out = new StringBuilder();
        for (AddFriendRes r : App.runApi.getNewsFromOthers(token, idOf(token), "0").execute().body()) {
            // Names are joined with commas in the order the server returns them. A sender who asks
            // twice appears twice, as in "Me,Me".
            out.append(out.length() == 0 ? "" : ",").append(r.getMember().getUserName());
        }
        return out.toString();
    }

    private static RecyclerView list(Activity screen, int id) {
        return (RecyclerView) screen.findViewById(id);
    }

    private static <T extends Fragment> T fragment(FragmentActivity host, Class<T> type) {
        for (Fragment f : host.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /**
     * Consumes started intents in order until one targets type. Intents before it are lost, and
     * implicit ones with no component are skipped.
     */
    private static Intent started(Activity from, Class<?> type) {
        for (Intent next; (next = shadowOf(from).getNextStartedActivity()) != null; ) {
            if (next.getComponent() != null && type.getName().equals(next.getComponent().getClassName())) return next;
        }
        throw new AssertionError("not started: " + type.getSimpleName());
    }

    /** Logs in "Me", who makes group g1 that Ann joins; returns Ann's token. */
    private String annInMyGroup() throws IOException {
        String me = logIn("13900000001", "Me");
        String ann = signUp("13900000002", "Ann");
        // Group id g1 is the one joinGroup uses below.
        assertTrue(App.runApi.createGroup(UtilSP.get(app, "token", "").toString(), "g1", me, "Lakeside", "we run", "go").execute().isSuccessful());
        assertTrue(App.runApi.joinGroup(ann, idOf(ann), "g1").execute().isSuccessful());
        return ann;
    }

    private void grant(String... permissions) {
        // Grants on the application, so they apply to screens opened afterwards.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
    }

    private void addressBook(String... mobiles) {
        List<Object[]> rows = new ArrayList<>();
        // Each given number becomes a mobile row.
        for (String m : mobiles) rows.add(new Object[]{Phone.CONTENT_ITEM_TYPE, Phone.TYPE_MOBILE, m});
        // A home-phone row is always added. Its number belongs to a member in one test, and that
        // member must not be recommended, because only mobile rows count.
        rows.add(new Object[]{Phone.CONTENT_ITEM_TYPE, Phone.TYPE_HOME, "13900000009"});
        AddressBook.fill(rows.toArray(new Object[0][]));
    }

    @Test
    public void friendHubListsAcceptedFriendsOnly() throws Exception {
        String me = logIn("13900000001", "Me");
        String ann = signUp("13900000002", "Ann");
        // Ann's request is accepted and Bob's is left pending, so only Ann may be listed as a
        // friend.
        answer(UtilSP.get(app, "token", "").toString(), request(ann, me), "2");
        request(signUp("13900000003", "Bob"), me);

        AddFriendActivity hub = job.open(AddFriendActivity.class, null).get();
        RecyclerView friends = list(hub, R.id.rv_friend_list);
        // Any row ends the wait. Asserting exactly 1 afterwards means a pending request listed by
        // mistake would show up as an extra row.
        TestServer.waitFor(() -> count(friends) > 0);
        assertEquals(1, count(friends));
        View first = row(friends, 0);
        assertEquals("Ann", text(first, R.id.tv_friend_name));
        // Rows of existing friends have no add button.
        assertEquals(View.GONE, first.findViewById(R.id.tv_add_friend).getVisibility());
        assertEquals(View.GONE, hub.findViewById(R.id.tv_no_friends).getVisibility());
    }

    @Test
    public void friendHubWithoutFriendsOrLoginSaysSo() throws Exception {
        logIn("13900000001", "Me");
        AddFriendActivity hub = job.open(AddFriendActivity.class, null).get();
        View none = hub.findViewById(R.id.tv_no_friends);
        TestServer.waitFor(() -> none.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, hub.findViewById(R.id.rv_friend_list).getVisibility());

        // An expired token makes the friend fetch fail. Resetting the toasts keeps earlier ones
        // from satisfying the wait.
        UtilSP.put(app, "token", "bearer expired");
        ShadowToast.reset();
        AddFriendActivity again = job.open(AddFriendActivity.class, null).get();
        TestServer.waitFor(() -> ShadowToast.showedToast(app.getString(R.string.get_friends_fail)));
        // the first hub reloads on the new one's event and may toast first: wait for the new one's own reply too
        TestServer.settle();
        assertEquals(View.VISIBLE, again.findViewById(R.id.tv_no_friends).getVisibility());
    }

    @Test
    public void teammateTabRecommendsGroupMatesAndAddsThem() throws Exception {
        String me = logIn("13900000001", "Me");
        String myToken = UtilSP.get(app, "token", "").toString();
        String ann = signUp("13900000002", "Ann");
        String bob = signUp("13900000003", "Bob");
        signUp("13900000004", "Carl");
        assertTrue(App.runApi.createGroup(myToken, "g1", me, "Lakeside", "we run", "go").execute().isSuccessful());
        assertTrue(App.runApi.joinGroup(ann, idOf(ann), "g1").execute().isSuccessful());
        assertTrue(App.runApi.joinGroup(bob, idOf(bob), "g1").execute().isSuccessful());
        // Bob is already a friend and Carl is not in the group, so Ann is the only teammate to
        // recommend.
        answer(myToken, request(bob, me), "2");

        AddFriendActivity hub = job.open(AddFriendActivity.class, null).get();
        hub.findViewById(R.id.ll_team_mate).performClick();
        RecyclerView mates = list(hub, R.id.rv_team_mate_list);
        TestServer.waitFor(() -> count(mates) > 0);
        assertEquals(1, count(mates));
        TextView add = (TextView) row(mates, 0).findViewById(R.id.tv_add_friend);
        assertEquals("Ann", text(row(mates, 0), R.id.tv_friend_name));
        assertEquals("添 加", add.getText().toString());

        add.performClick();
        // After an add the button reads pending and is disabled.
        TestServer.waitFor(() -> "待验证".equals(text(row(mates, 0), R.id.tv_add_friend)));
        assertFalse(row(mates, 0).findViewById(R.id.tv_add_friend).isEnabled());
        assertEquals("Me", inbox(ann));
    }

    @Test
    public void teammateStaysTappableWhenTheRefetchAfterAnAddIsEmpty() throws Exception {
        String ann = annInMyGroup();
        AddFriendActivity hub = job.open(AddFriendActivity.class, null).get();
        RecyclerView mates = list(hub, R.id.rv_team_mate_list);
        TestServer.waitFor(() -> count(mates) > 0);

        // Ann leaves the group, so the list fetched after the add is empty and Ann's row stays
        assertTrue(App.runApi.joinGroup(ann, idOf(ann), "g1").execute().isSuccessful());
        // Both taps must send a request. settle between them lets the first reply and its empty
        // refetch land before the second tap.
        TestServer.click(row(mates, 0).findViewById(R.id.tv_add_friend));
        TestServer.settle();
        TestServer.click(row(mates, 0).findViewById(R.id.tv_add_friend));
        TestServer.settle();
        assertEquals("Me,Me", inbox(ann));
    }

    @Test
    public void leavingTheHubBeforeItsListsArriveCrashesNothing() throws Exception {
        String ann = annInMyGroup();
        addressBook("13900000002");
        grant(Manifest.permission.READ_CONTACTS);
        // the stand-in answers only once the hub is gone
        synchronized (job.server) {
            // Contacts are granted and the group exists, so each of the hub's lists has a request
            // out. Holding the lock holds back their replies until the hub is destroyed.
            Robolectric.buildActivity(AddFriendActivity.class).setup().pause().stop().destroy();
        }
        TestServer.settle();
    }

    @Test
    public void phoneTabRecommendsMembersInTheAddressBookAndAddsThem() throws Exception {
        logIn("13900000001", "Me");
        String ann = signUp("13900000002", "Ann");
        signUp("13900000003", "Bob");
        signUp("13900000009", "Home phone");
        // The spaced number must still match Ann. The 137 number has no member, and the home row
        // is excluded, which leaves one recommendation.
        addressBook("139 0000 0002", "13700000000");
        grant(Manifest.permission.READ_CONTACTS);

        AddFriendActivity hub = job.open(AddFriendActivity.class, null).get();
        hub.findViewById(R.id.ll_phone).performClick();
        RecyclerView phones = list(hub, R.id.rv_phone_list);
        TestServer.waitFor(() -> count(phones) > 0);
        assertEquals(1, count(phones));
        assertEquals("Ann", text(row(phones, 0), R.id.tv_friend_name));

        row(phones, 0).findViewById(R.id.tv_add_friend).performClick();
        TestServer.waitFor(() -> "待验证".equals(text(row(phones, 0), R.id.tv_add_friend)));
        assertEquals("Me", inbox(ann));
    }

    @Test
    public void phoneTabLoadsOnceContactsAreGrantedAndOffersSettingsOnDenial() throws Exception {
        logIn("13900000001", "Me");
        signUp("13900000002", "Ann");
        addressBook("13900000002");

        AddFriendActivity hub = job.open(AddFriendActivity.class, null).get();
        // Without READ_CONTACTS the hub asks for it, and the phone list stays empty until it is
        // granted.
        ShadowActivity.PermissionsRequest asked = shadowOf(hub).getLastRequestedPermission();
        assertEquals(Manifest.permission.READ_CONTACTS, asked.requestedPermissions[0]);
        RecyclerView phones = list(hub, R.id.rv_phone_list);
        assertEquals(0, count(phones));

        // the user allows: the result reaches the fragment through the activity
        grant(Manifest.permission.READ_CONTACTS);
        hub.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        TestServer.waitFor(() -> count(phones) > 0);
        assertEquals("Ann", text(row(phones, 0), R.id.tv_friend_name));

        // another time the user refuses: the settings dialog is offered
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_CONTACTS);
        // A new hub is needed so the permission is asked for again under the denial.
        AddFriendActivity denied = job.open(AddFriendActivity.class, null).get();
        asked = shadowOf(denied).getLastRequestedPermission();
        denied.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
    }

    @Test
    public void searchListsMatchesAndSendsARequest() throws Exception {
        logIn("13900000001", "Me");
        String ann = signUp("13900000002", "Ann Runner");
        signUp("13900000003", "Bob Walker");
        AddFriendActivity hub = job.open(AddFriendActivity.class, null).get();
        RecyclerView results = list(hub, R.id.rv_search_result);

        EditText search = (EditText) hub.findViewById(R.id.et_search_friend);
        search.setText("runner");
        // The search action runs the search. "runner" matches "Ann Runner" regardless of case and
        // leaves out "Bob Walker".
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        TestServer.waitFor(() -> count(results) > 0);
        assertEquals(View.VISIBLE, results.getVisibility());
        // The pager is hidden while results are shown.
        assertEquals(View.GONE, hub.findViewById(R.id.vp_friend_list).getVisibility());
        assertEquals(1, count(results));
        assertEquals("Ann Runner", text(row(results, 0), R.id.tv_friend_name));

        row(results, 0).findViewById(R.id.tv_add_friend).performClick();
        TestServer.waitFor(() -> "待验证".equals(text(row(results, 0), R.id.tv_add_friend)));
        assertEquals("Me", inbox(ann));

        // a tab brings the pager back
        hub.findViewById(R.id.ll_friend).performClick();
        assertEquals(View.GONE, results.getVisibility());
        assertEquals(View.VISIBLE, hub.findViewById(R.id.vp_friend_list).getVisibility());
    }

    @Test
    public void searchWithoutMatchOrLoginToastsFailure() throws Exception {
        logIn("13900000001", "Me");
        signUp("13900000002", "Ann");
        AddFriendActivity hub = job.open(AddFriendActivity.class, null).get();
        EditText search = (EditText) hub.findViewById(R.id.et_search_friend);
        String fail = app.getString(R.string.search_friend_fail);

        search.setText("nobody");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        TestServer.waitFor(() -> ShadowToast.showedToast(fail));
        // With no match the toast appears, but the results list stays visible and empty.
        assertEquals(View.VISIBLE, hub.findViewById(R.id.rv_search_result).getVisibility());
        assertEquals(0, count(list(hub, R.id.rv_search_result)));

        ShadowToast.reset();
        UtilSP.put(app, "token", "bearer expired");
        search.setText("ann");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        TestServer.waitFor(() -> ShadowToast.showedToast(fail));
        // A failed request, unlike an empty match, hides the results and brings the pager back.
        assertEquals(View.GONE, hub.findViewById(R.id.rv_search_result).getVisibility());
        assertEquals(View.VISIBLE, hub.findViewById(R.id.vp_friend_list).getVisibility());
    }

    @Test
    public void inboxAcceptsAndRefusesRequestsAndTheFriendListFollows() throws Exception {
        String me = logIn("13900000001", "Me");
        String myToken = UtilSP.get(app, "token", "").toString();
        String bob = signUp("13900000003", "Bob");
        request(signUp("13900000002", "Ann"), me);
        request(bob, me);
        AddFriendActivity hub = job.open(AddFriendActivity.class, null).get();
        // The hub's first load is awaited, so its later reload can only come from the accept
        // event.
        TestServer.waitFor(() -> hub.findViewById(R.id.tv_no_friends).getVisibility() == View.VISIBLE);

        MyInformationActivity news = job.open(MyInformationActivity.class, null).get();
        RecyclerView requests = list(news, R.id.rv_my_information_list);
        TestServer.waitFor(() -> count(requests) > 0);
        assertEquals(2, count(requests));
        // Requests are listed in the order they were sent.
        assertEquals("Ann", text(row(requests, 0), R.id.tv_request_title));
        assertEquals("Bob", text(row(requests, 1), R.id.tv_request_title));

        row(requests, 0).findViewById(R.id.iv_request_agree).performClick();
        // Accepting removes the request from the inbox.
        TestServer.waitFor(() -> count(requests) == 1);
        assertEquals("Bob", text(row(requests, 0), R.id.tv_request_title));
        // the open friend hub reloads on the event and lists Ann
        RecyclerView friends = list(hub, R.id.rv_friend_list);
        TestServer.waitFor(() -> count(friends) == 1);
        assertEquals("Ann", text(row(friends, 0), R.id.tv_friend_name));

        row(requests, 0).findViewById(R.id.iv_request_refuse).performClick();
        // Refusing the last request shows the placeholder and hides the list.
        TestServer.waitFor(() -> news.findViewById(R.id.tv_no_news).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, requests.getVisibility());
        // The refusal leaves Bob with FriendStatus 1 rather than the accepted state.
        assertEquals(1, App.runApi.searchMemberById(myToken, idOf(bob)).execute().body().getFriendStatus());
    }

    /** The Mine tab, location already allowed (else the main screen's pending request swallows the tab's). */
    private MineFragment mine() {
        // Storage and audio are granted as well, so no request of the main screen is left pending.
        grant(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
        return fragment(job.open(MainActivity.class, null).get(), MineFragment.class);
    }

    @Test
    public void myCodePanelShowsMyIdAsQrCode() throws Exception {
        String me = logIn("13900000001", "Me");
        View tab = mine().getView();
        View panel = tab.findViewById(R.id.ll_mine_pop_code);
        assertEquals(View.GONE, panel.getVisibility());

        tab.findViewById(R.id.im_mine_item_code).performClick();
        assertEquals(View.VISIBLE, panel.getVisibility());
        // The drawn QR code is decoded back with ZXing and must hold this member's id.
        Bitmap code = ((BitmapDrawable) ((ImageView) tab.findViewById(R.id.im_mine_pop_code)).getDrawable()).getBitmap();
        int[] pixels = new int[code.getWidth() * code.getHeight()];
        code.getPixels(pixels, 0, code.getWidth(), 0, 0, code.getWidth(), code.getHeight());
        String read = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(code.getWidth(), code.getHeight(), pixels)))).getText();
        assertEquals(me, read);

        // Lets pending main-looper work run before the tap that closes the panel.
        shadowOf(Looper.getMainLooper()).idle();
        panel.performClick();
        assertEquals(View.GONE, panel.getVisibility());
    }

    @Test
    public void scannedMemberIsShownAndGetsARequest() throws Exception {
        logIn("13900000001", "Me");
        String ann = signUp("13900000002", "Ann");
        String annId = idOf(ann);
        // Gender "0" must show the female icon on the detail screen.
        RequestBody profile = RequestBody.create(MediaType.parse("application/json"),
                PatchUtils.getPatch(new String[]{"Gender", "DateOfBirth"}, new String[]{"0", "1990-05-12"}));
        assertTrue(App.runApi.patchUserInfo(ann, annId, profile).execute().isSuccessful());

        MineFragment mine = mine();
        FragmentActivity main = mine.getActivity();
        // no camera permission yet: it is asked for, and the grant opens the scanner
        mine.getView().findViewById(R.id.im_mine_item_scan).performClick();
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        assertEquals(Manifest.permission.CAMERA, asked.requestedPermissions[0]);
        grant(Manifest.permission.CAMERA);
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        // The grant must open the scanner, and nothing else with a component may follow it, so the
        // scanner opens once.
        Intent scan = started(main, CaptureActivity.class);
        Intent more = shadowOf(main).getNextStartedActivity();
        assertTrue("the scanner opens once", more == null || more.getComponent() == null);

        // A scan result holding a member id opens that member's detail screen.
        shadowOf(main).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra(CaptureActivity.EXTRA_SCAN_RESULT, annId));
        Intent detail = started(main, FriendDetailActivity.class);
        FriendDetailActivity screen = job.open(FriendDetailActivity.class, detail).get();
        TestServer.waitFor(() -> "Ann".equals(text(screen.getWindow().getDecorView(), R.id.tv_mine_item_name)));
        assertEquals("1990-05-12", text(screen.getWindow().getDecorView(), R.id.tv_mine_item_birth));
        ImageView gender = (ImageView) screen.findViewById(R.id.im_mine_item_gender);
        assertEquals(R.mipmap.female, shadowOf(gender.getDrawable()).getCreatedFromResId());
        // The scan button is hidden on another member's detail screen.
        assertEquals(View.GONE, screen.findViewById(R.id.im_mine_item_scan).getVisibility());

        screen.findViewById(R.id.btn_add_friend).performClick();
        // Sending the request closes the detail screen.
        TestServer.waitFor(screen::isFinishing);
        assertEquals("Me", inbox(ann));
    }

    @Test
    public void unknownScannedMemberToastsAndCloses() throws Exception {
        logIn("13900000001", "Me");
        // An unknown member id makes the screen toast and finish.
        Intent intent = new Intent(app, FriendDetailActivity.class).putExtra("friend", 0).putExtra("member_id", "no-such-member");
        FriendDetailActivity screen = job.open(FriendDetailActivity.class, intent).get();
        TestServer.waitFor(screen::isFinishing);
        assertTrue(ShadowToast.showedToast(app.getString(R.string.get_member_fail)));
    }
}
