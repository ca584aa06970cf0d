package com.qualarex.ssoctrun.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.qualarex.ssoctrun.TestServer.count;
import static com.qualarex.ssoctrun.TestServer.logIn;
import static com.qualarex.ssoctrun.TestServer.row;
import static com.qualarex.ssoctrun.TestServer.signUp;
import static com.qualarex.ssoctrun.TestServer.text;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;

import com.qualarex.ssoctrun.R;
import com.qualarex.ssoctrun.JobRule;
import com.qualarex.ssoctrun.TestServer;
import com.qualarex.ssoctrun.activity.AddMemberToGroupActivity;
import com.qualarex.ssoctrun.activity.CreateTeamMateActivity;
import com.qualarex.ssoctrun.activity.GroupInfoActivity;
import com.qualarex.ssoctrun.activity.GroupListActivity;
import com.qualarex.ssoctrun.activity.GroupMemberActivity;
import com.qualarex.ssoctrun.app.App;
import com.qualarex.ssoctrun.entity.response.CreateGroupRes;
import com.qualarex.ssoctrun.entity.response.GetGroupRes;
import com.qualarex.ssoctrun.utils.RefreshEvent;
import com.qualarex.vlibrary.utils.UtilSP;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuLayout;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/** Groups G1-G7 through the real screens against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class GroupsJobsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    @Rule
    public final JobRule job = new JobRule();
    private String token, me;

    @Before
    public void setUp() throws Exception {
        me = logIn("13900000001", "me");
        // logIn returns my member id, and the token it stored is read back so direct API calls act
        // as me.
        token = (String) UtilSP.get(app, "token", "");
    }

    private String idOf(String bearer) throws IOException {
        return App.runApi.userInfo(bearer).execute().body().getId();
    }

    /** A group made by the member with that token; returns its id. */
    private String group(String bearer, String name) throws IOException {
        String id = UUID.randomUUID().toString();
        // The group id is made here on the client and passed to the server, so the caller knows it
        // without reading a reply.
        assertTrue(App.runApi.createGroup(bearer, id, idOf(bearer), name, name + "简介", name + "口号").execute().isSuccessful());
        return id;
    }

    private void join(String memberId, String groupId) throws IOException {
        // Always sent with my token, whichever member is joining.
        assertTrue(App.runApi.joinGroup(token, memberId, groupId).execute().isSuccessful());
    }

    private List<GetGroupRes> myGroups() throws IOException {
        return App.runApi.getGroup(token, me).execute().body();
    }

    private List<GetGroupRes> membersOf(String groupId) throws IOException {
        return App.runApi.getMembersInGroup(token, groupId).execute().body();
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        return job.open(type, intent).get();
    }

    private static void layout(View v) {
        // Exact specs give every view a fixed size of 1080 by 4000 px.
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1080, 4000);
    }

    /** Taps a group row's own view (inside the swipe wrapper). */
    private static void tap(RecyclerView rv, int position) {
        ((ViewGroup) row(rv, position).findViewById(R.id.swipe_content)).getChildAt(0).performClick();
    }

    /** Swipes a group row open and taps its right menu item. */
    private static void swipeMenu(RecyclerView rv, int position, int item) {
        SwipeMenuLayout swipe = (SwipeMenuLayout) row(rv, position);
        // A zero duration and one computeScroll move the menu fully open without running animation
        // frames.
        swipe.smoothOpenRightMenu(0);
        swipe.computeScroll();
        assertTrue(swipe.isRightMenuOpen());
        ((ViewGroup) swipe.findViewById(R.id.swipe_right)).getChildAt(item).performClick();
    }

    private GroupListActivity openList(int rows) throws InterruptedException {
        GroupListActivity list = open(GroupListActivity.class, null);
        RecyclerView rv = (RecyclerView) list.findViewById(R.id.rv_group_list);
        // Waits for the exact row count so later row() calls see the loaded rows and not an empty
        // adapter.
        TestServer.waitFor(() -> count(rv) == rows);
        return list;
    }

    private static void waitToast(String text) throws InterruptedException {
        TestServer.waitFor(() -> ShadowToast.showedToast(text));
    }

    @Test
    public void myGroupsAreListedAndATapOpensTheGroupChat() throws Exception {
        String mine = group(token, "晨跑团");
        String annToken = signUp("13900000002", "ann");
        String anns = group(annToken, "夜跑团");
        join(me, anns);

        GroupListActivity list = openList(2);
        RecyclerView rv = (RecyclerView) list.findViewById(R.id.rv_group_list);
        assertEquals(View.GONE, list.findViewById(R.id.tv_no_group).getVisibility());
        assertEquals("晨跑团", text(row(rv, 0), R.id.tv_group_name));
        assertEquals("夜跑团", text(row(rv, 1), R.id.tv_group_name));
        assertEquals(View.GONE, row(rv, 1).findViewById(R.id.tv_group_has_set_top).getVisibility());

        tap(rv, 1);
        Intent chat = shadowOf(list).getNextStartedActivity();
        assertNotNull("a tap opens the chat", chat);
        Uri uri = chat.getData();
        assertEquals("rong", uri.getScheme());
        assertEquals(anns, uri.getQueryParameter("targetId"));
        assertEquals("夜跑团", uri.getQueryParameter("title"));
        assertEquals(false, UtilSP.get(app, "group_manager", true));

        tap(rv, 0);
        assertEquals(mine, shadowOf(list).getNextStartedActivity().getData().getQueryParameter("targetId"));
        assertEquals(true, UtilSP.get(app, "group_manager", false));
    }

    @Test
    public void withoutGroupsOrWhenTheListFailsTheNoGroupTextShows() throws Exception {
        GroupListActivity empty = open(GroupListActivity.class, null);
        TestServer.waitFor(() -> empty.findViewById(R.id.tv_no_group).getVisibility() == View.VISIBLE);
        // An empty list is not a failure, so no toast shows.
        assertNull(ShadowToast.getLatestToast());

        // A bad token makes the list request fail. The failure toast shows, and the no-group text
        // stays visible.
        UtilSP.put(app, "token", "Bearer wrong");
        GroupListActivity failed = open(GroupListActivity.class, null);
        waitToast(app.getString(R.string.get_group_fail));
        assertEquals(View.VISIBLE, failed.findViewById(R.id.tv_no_group).getVisibility());
    }

    @Test
    public void pinningAGroupMakesItTheDefaultAndMarksIt() throws Exception {
        group(token, "晨跑团");
        String second = group(token, "夜跑团");
        GroupListActivity list = openList(2);
        RecyclerView rv = (RecyclerView) list.findViewById(R.id.rv_group_list);

        swipeMenu(rv, 1, 0);
        // the pinned row moves to the top at once, and stays there with its marker after the reload
        assertEquals("夜跑团", text(row(rv, 0), R.id.tv_group_name));
        waitToast("设置成功");
        TestServer.waitFor(() -> row(rv, 0).findViewById(R.id.tv_group_has_set_top).getVisibility() == View.VISIBLE);
        assertEquals("夜跑团", text(row(rv, 0), R.id.tv_group_name));
        assertEquals(View.GONE, row(rv, 1).findViewById(R.id.tv_group_has_set_top).getVisibility());
        // The pinned group now comes first from the server as well, and the other one has lost its
        // default flag.
        assertEquals(second, myGroups().get(0).getUserGroup().getId());
        assertEquals(0, myGroups().get(1).getIsDefault());
    }

    @Test
    public void leavingTheLastGroupEmptiesTheList() throws Exception {
        String annToken = signUp("13900000002", "ann");
        String anns = group(annToken, "夜跑团");
        join(me, anns);
        GroupListActivity list = openList(1);

        swipeMenu((RecyclerView) list.findViewById(R.id.rv_group_list), 0, 1);
        TestServer.waitFor(() -> list.findViewById(R.id.tv_no_group).getVisibility() == View.VISIBLE);
        assertTrue(myGroups().isEmpty());
        assertEquals(1, membersOf(anns).size());
    }

    /** Camera answer: writes a picture where the camera was told to, and hands back OK. */
    private void takePicture(CreateTeamMateActivity screen) throws Exception {
        screen.findViewById(R.id.iv_add_img).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.photographBtn).performClick();
        ShadowActivity.IntentForResult camera = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        Uri out = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The picture is written where the screen reads it: the app's external pictures directory,
        // under the last segment of the output Uri.
        File file = new File(app.getExternalFilesDir(Environment.DIRECTORY_PICTURES), out.getLastPathSegment());
        try (FileOutputStream os = new FileOutputStream(file)) {
            // 40 by 40 is enough to produce a real JPEG file for the shrink and upload steps.
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, os);
        }
        shadowOf(screen).receiveResult(camera.intent, Activity.RESULT_OK, null);
    }

    @Test
    public void creatingAGroupUploadsItsIconThenSavesIt() throws Exception {
        // no storage permission is asked for, so the root of external storage cannot be written
        ShadowEnvironment.setExternalStorageDirectory(Paths.get("/storage/emulated/0"));
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        CreateTeamMateActivity screen = open(CreateTeamMateActivity.class, null);
        takePicture(screen);
        ((EditText) screen.findViewById(R.id.et_team_mate_name)).setText("晨跑团");
        ((EditText) screen.findViewById(R.id.et_team_mate_slogan)).setText("一起跑");
        ((EditText) screen.findViewById(R.id.et_team_mate_introduce)).setText("每天六点");
        // The introduction has 4 characters, out of a limit of 150.
        assertEquals("4/150", text(screen, R.id.tv_has_edit_length));
        // the picture is shrunk in the background; create once it is in (the file shows up before it is handed back)
        TestServer.waitFor(() -> new File(app.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "take.jpg").exists());
        ImageView icon = (ImageView) screen.findViewById(R.id.iv_add_img);
        TestServer.waitFor(() -> shadowOf(icon.getDrawable()).getCreatedFromResId() != R.mipmap.add_pic);
        screen.findViewById(R.id.btn_create_team_mate).performClick();
        TestServer.waitFor(screen::isFinishing);

        assertTrue(ShadowToast.showedToast(app.getString(R.string.create_group_success)));
        List<GetGroupRes> groups = myGroups();
        assertEquals(1, groups.size());
        // A group's creator is listed with privilege 1.
        assertEquals(1, groups.get(0).getPrivilege());
        assertEquals("晨跑团", groups.get(0).getUserGroup().getName());
        assertNotNull("the icon was uploaded under the new group's id", groups.get(0).getUserGroup().getImageUrl());
    }

    @Test
    public void createRefusesAnEmptyFieldAndWarnsAtTheLengthLimit() throws Exception {
        CreateTeamMateActivity screen = open(CreateTeamMateActivity.class, null);
        ((EditText) screen.findViewById(R.id.et_team_mate_name)).setText("晨跑团晨跑团晨");
        assertTrue(ShadowToast.showedToast("最多输入7个字"));
        ((EditText) screen.findViewById(R.id.et_team_mate_slogan)).setText("一起跑");
        screen.findViewById(R.id.btn_create_team_mate).performClick();
        // The introduction was left empty, so creation stops at that field and nothing reaches the
        // server.
        assertTrue(ShadowToast.showedToast("请输入战队简介"));
        assertFalse(screen.isFinishing());
        assertTrue(myGroups().isEmpty());
    }

    /** Me (5.5 km run) and eleven more members. */
    private String bigGroup() throws IOException {
        String id = group(token, "晨跑团");
        assertTrue(App.runApi.uploadRecord(token, UUID.randomUUID().toString(), "a", "b", 1800, 5.5, 300, 10, 11,
                me, "2024-05-01T08:00:00").execute().isSuccessful());
        for (int i = 0; i < 11; i++) {
            // Numbers run from 13900000100 to 13900000110, clear of the 001 to 003 used elsewhere.
            // Each new member is joined with my token.
            join(idOf(signUp(String.format("139000001%02d", i), "runner" + i)), id);
        }
        return id;
    }

    @Test
    public void groupInfoShowsRankScoreCountAndLoadsMoreMembers() throws Exception {
        String id = bigGroup();
        UtilSP.put(app, "group_manager", true);
        Intent start = new Intent(app, GroupInfoActivity.class).putExtra(GroupInfoActivity.FLAG_DATA, id);
        GroupInfoActivity info = open(GroupInfoActivity.class, start);
        RecyclerView rv = (RecyclerView) info.findViewById(R.id.rv_group_member_list);
        // 12 members is me plus the eleven runners. The score comes from my single 5.5 km run, and
        // the first page holds 10 rows.
        TestServer.waitFor(() -> count(rv) == 10 && text(info, R.id.tv_group_member_count).equals("(12名)")
                && text(info, R.id.tv_group_km).equals("5.50分") && text(info, R.id.tv_group_name).equals("晨跑团"));
        assertEquals("第 1 名", text(info, R.id.tv_group_range));
        assertEquals("晨跑团口号", text(info, R.id.tv_group_slogan));
        assertEquals("晨跑团简介", text(info, R.id.tv_group_introduce));
        assertEquals("me", text(row(rv, 0), R.id.tv_member_name));
        assertEquals("5.5KM", text(row(rv, 0), R.id.tv_total_distance));
        assertEquals(View.VISIBLE, info.findViewById(R.id.iv_edit).getVisibility());

        // pull up at the end of the list: the last two members are appended
        View srl = info.findViewById(R.id.srl_group_member);
        // Robolectric does not lay out the window by itself. Without a size the refresh layout
        // would receive the touches with zero bounds.
        layout(info.getWindow().getDecorView());
        long now = SystemClock.uptimeMillis();
        // Drags 2000 px upwards, from y 3000 to y 1000, within 100 ms. This pull-up at the end of
        // the list asks for the next page.
        srl.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 500, 3000, 0));
        srl.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 500, 1000, 0));
        TestServer.waitFor(() -> count(rv) == 12);
        // Rows are me and then runner0 to runner10, so index 11 is the last runner, added by the
        // second page.
        assertEquals("runner10", text(row(rv, 11), R.id.tv_member_name));

        info.findViewById(R.id.tv_group_member_more).performClick();
        Intent manage = shadowOf(info).getNextStartedActivity();
        assertEquals(GroupMemberActivity.class.getName(), manage.getComponent().getClassName());
        assertEquals(id, manage.getStringExtra(GroupMemberActivity.FLAG_GROUP_ID));
        assertEquals("晨跑团", manage.getStringExtra(GroupMemberActivity.FLAG_GROUP_NAME));
    }

    @Test
    public void anUnknownGroupHidesManagerControlsAndRefusesTheMemberScreen() throws Exception {
        UtilSP.put(app, "group_manager", true);
        Intent start = new Intent(app, GroupInfoActivity.class).putExtra(GroupInfoActivity.FLAG_DATA, "no-such-group");
        GroupInfoActivity info = open(GroupInfoActivity.class, start);
        RecyclerView rv = (RecyclerView) info.findViewById(R.id.rv_group_member_list);
        // Waiting for the adapter tells a finished empty load apart from one that has not started.
        TestServer.waitFor(() -> rv.getAdapter() != null && count(rv) == 0);
        info.findViewById(R.id.tv_group_member_more).performClick();
        // Being a manager is not enough: with no group info loaded, the member screen is refused
        // and nothing is started.
        assertTrue(ShadowToast.showedToast(app.getString(R.string.no_group_info)));
        assertNull(shadowOf(info).getNextStartedActivity());

        UtilSP.put(app, "group_manager", false);
        GroupInfoActivity member = open(GroupInfoActivity.class, start);
        assertEquals(View.GONE, member.findViewById(R.id.iv_edit).getVisibility());
        assertEquals(View.GONE, member.findViewById(R.id.tv_group_member_more).getVisibility());
    }

    @Test
    public void aMemberLeavingReloadsTheInfoMemberListFromItsStart() throws Exception {
        String id = group(token, "晨跑团");
        String ann = idOf(signUp("13900000002", "ann"));
        join(ann, id);
        GroupInfoActivity info = open(GroupInfoActivity.class, new Intent(app, GroupInfoActivity.class).putExtra(GroupInfoActivity.FLAG_DATA, id));
        RecyclerView rv = (RecyclerView) info.findViewById(R.id.rv_group_member_list);
        TestServer.waitFor(() -> count(rv) == 2);
        // Joining the same member a second time is expected to leave only me in the group, as the
        // "(1名)" count below shows.
        join(ann, id);
        EventBus.getDefault().post(new RefreshEvent(4));
        TestServer.waitFor(() -> text(info, R.id.tv_group_member_count).equals("(1名)"));
        // Settling lets any late page land. A list that appended instead of reloading from its
        // start would show more than one row.
        TestServer.settle();
        assertEquals(1, count(rv));
        assertEquals("me", text(row(rv, 0), R.id.tv_member_name));
    }

    @Test
    public void leavingGroupInfoBeforeItsReplyLoadsNoIconIntoTheClosedScreen() throws Exception {
        String id = group(token, "晨跑团");
        Map<String, RequestBody> parts = new HashMap<>();
        parts.put("Id", RequestBody.create(MediaType.parse("text/plain"), id));
        parts.put("Model", RequestBody.create(MediaType.parse("text/plain"), "UserGroups"));
        MultipartBody.Part icon = MultipartBody.Part.createFormData("file", "a.jpg", RequestBody.create(MediaType.parse("image/jpeg"), new byte[]{1}));
        // An icon is uploaded first so the group has an image URL, and the info screen will have
        // an icon to load when the reply comes in.
        assertTrue(App.runApi.uploadScreenBitmap(token, icon, parts).execute().isSuccessful());
        // the stand-in answers nothing while its lock is held, so the screen closes before the replies
        synchronized (job.server) {
            Robolectric.buildActivity(GroupInfoActivity.class, new Intent(app, GroupInfoActivity.class)
                    .putExtra(GroupInfoActivity.FLAG_DATA, id)).setup().pause().stop().destroy();
        }
        TestServer.settle();
    }

    @Test
    public void editingAGroupPrefillsTheFormAndSavesTheChanges() throws Exception {
        String id = group(token, "晨跑团");
        UtilSP.put(app, "group_manager", true);
        Intent start = new Intent(app, GroupInfoActivity.class).putExtra(GroupInfoActivity.FLAG_DATA, id);
        GroupInfoActivity info = open(GroupInfoActivity.class, start);
        TestServer.waitFor(() -> text(info, R.id.tv_group_name).equals("晨跑团"));
        info.findViewById(R.id.iv_edit).performClick();
        Intent edit = shadowOf(info).getNextStartedActivity();

        CreateTeamMateActivity form = open(CreateTeamMateActivity.class, edit);
        assertEquals(app.getString(R.string.complete), text(form, R.id.btn_create_team_mate));
        assertEquals("晨跑团口号", text(form, R.id.et_team_mate_slogan));
        // The prefilled introduction has 5 characters, out of 150.
        assertEquals("5/150", text(form, R.id.tv_has_edit_length));
        ((EditText) form.findViewById(R.id.et_team_mate_name)).setText("夜跑团");
        form.findViewById(R.id.btn_create_team_mate).performClick();
        TestServer.waitFor(form::isFinishing);
        assertTrue(ShadowToast.showedToast(app.getString(R.string.edit_group_info_success)));

        CreateGroupRes saved = App.runApi.getGroupInfoById(token, id).execute().body();
        assertEquals("夜跑团", saved.getName());
        assertEquals("晨跑团简介", saved.getIntroduce());
        // the info screen reloads its header on the edit's event
        TestServer.waitFor(() -> text(info, R.id.tv_group_name).equals("夜跑团"));
    }

    @Test
    public void confirmingThePickerAfterItsListFailedPicksNobody() throws Exception {
        UtilSP.put(app, "token", "Bearer wrong");
        AddMemberToGroupActivity picker = open(AddMemberToGroupActivity.class,
                new Intent(app, AddMemberToGroupActivity.class).putExtra(AddMemberToGroupActivity.FLAG_GROUP_ID, "no-such-group"));
        TestServer.settle();
        picker.getTvTitleRight().performClick();
        assertTrue(picker.isFinishing());
        // After the list fails, confirming still returns an empty list rather than no extra.
        assertTrue(shadowOf(picker).getResultIntent().getStringArrayListExtra(AddMemberToGroupActivity.FLAG_DATA).isEmpty());
    }

    /** Runs the picker as GroupMemberActivity started it, ticks the named member and confirms. */
    private void pick(GroupMemberActivity manager, int menuButton, String name) throws InterruptedException {
        manager.getIvTitleRight().performClick();
        ShadowDialog.getLatestDialog().findViewById(menuButton).performClick();
        ShadowActivity.IntentForResult start = shadowOf(manager).getNextStartedActivityForResult();
        AddMemberToGroupActivity picker = open(AddMemberToGroupActivity.class, start.intent);
        RecyclerView rv = (RecyclerView) picker.findViewById(R.id.rv_member_list);
        TestServer.waitFor(() -> count(rv) > 0);
        int at = -1;
        for (int i = 0; i < count(rv); i++) {
            if (text(row(rv, i), R.id.tv_member_name).equals(name)) at = i;
        }
        assertTrue(name + " is offered", at >= 0);
        ((CheckBox) row(rv, at).findViewById(R.id.rb_member_select)).setChecked(true);
        picker.getTvTitleRight().performClick();
        assertTrue(picker.isFinishing());
        // Robolectric does not pass results between activities started on their own, so the
        // picker's result is handed to the manager by hand.
        shadowOf(manager).receiveResult(start.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    @Test
    public void managerInvitesAFriendAndThenRemovesThem() throws Exception {
        String id = group(token, "晨跑团");
        String ann = idOf(signUp("13900000002", "ann"));
        idOf(signUp("13900000003", "bob"));
        assertTrue(App.runApi.addFriend(token, UUID.randomUUID().toString(), me, ann, "2").execute().isSuccessful());

        Intent start = new Intent(app, GroupMemberActivity.class).putExtra(GroupMemberActivity.FLAG_GROUP_ID, id)
                .putExtra(GroupMemberActivity.FLAG_GROUP_NAME, "晨跑团");
        GroupMemberActivity manager = open(GroupMemberActivity.class, start);
        RecyclerView rv = (RecyclerView) manager.findViewById(R.id.rv_group_member_list);
        TestServer.waitFor(() -> count(rv) == 1);

        // The manager's dialog reuses the photo-chooser layout, so its buttons keep those ids.
        // Here the first button invites and the second removes.
        pick(manager, R.id.photographBtn, "ann");
        TestServer.waitFor(() -> count(rv) == 2);
        assertEquals("ann", text(row(rv, 1), R.id.tv_member_name));

        pick(manager, R.id.localPhotosBtn, "ann");
        TestServer.waitFor(() -> count(rv) == 1);
        assertEquals(1, membersOf(id).size());
        assertEquals(me, membersOf(id).get(0).getMember().getId());
    }
}
