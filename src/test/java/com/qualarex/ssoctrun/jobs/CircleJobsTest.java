package com.qualarex.ssoctrun.jobs;

import static com.qualarex.ssoctrun.TestServer.count;
import static com.qualarex.ssoctrun.TestServer.row;
import static com.qualarex.ssoctrun.TestServer.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static com.qualarex.ssoctrun.TestServer.click;
import static com.qualarex.ssoctrun.TestServer.logIn;
import static com.qualarex.ssoctrun.TestServer.signUp;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualarex.ssoctrun.R;
import com.qualarex.ssoctrun.JobRule;
import com.qualarex.ssoctrun.TestServer;
import com.qualarex.ssoctrun.activity.ActivityDetailActivity;
import com.qualarex.ssoctrun.activity.ActivityListActivity;
import com.qualarex.ssoctrun.activity.LargeImgActivity;
import com.qualarex.ssoctrun.activity.MainActivity;
import com.qualarex.ssoctrun.activity.MyDynamicActivity;
import com.qualarex.ssoctrun.activity.ReleaseDynamicActivity;
import com.qualarex.ssoctrun.app.App;
import com.qualarex.ssoctrun.entity.response.WorksRes;
import com.qualarex.ssoctrun.fragment.CircleFragment;
import com.qualarex.ssoctrun.server.BackendServer;
import com.qualarex.ssoctrun.utils.Constant;
import com.qualarex.vlibrary.utils.PatchUtils;
import com.qualarex.vlibrary.utils.UtilSP;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/** Circle jobs D1-D8 run through the screens against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CircleJobsTest {
    private final Context app = RuntimeEnvironment.getApplication();
    @Rule
    public final JobRule job = new JobRule();

    /**
     * Opens the main screen through the rule and returns its attached circle tab; fails the test
     * when that tab is not among the fragments.
     */
    private CircleFragment circle() {
        FragmentActivity main = job.open(MainActivity.class, null).get();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof CircleFragment) return (CircleFragment) f;
        }
        throw new AssertionError("no circle tab");
    }

    @Test
    public void feedShowsRecommendedActivitiesAndWorks() throws Exception {
        // signUp returns a token and logIn returns a member id, so other is passed as the token
        // here while me is passed as the member id in later tests.
        String other = signUp("13900000002", "Ann");
        String annId = App.runApi.userInfo(other).execute().body().getId();
        assertTrue(App.runApi.uploadActivityContent(other, "晨跑 5 公里", annId).execute().isSuccessful());
        logIn("13900000001", "Me");

        View root = circle().getView();
        RecyclerView works = (RecyclerView) root.findViewById(R.id.rv_dynamic_list);
        RecyclerView recommend = (RecyclerView) root.findViewById(R.id.rv_activity_recommend_list);
        // The works list and the recommend list are filled by separate replies, so both counts are
        // awaited together before any row is read.
        TestServer.waitFor(() -> count(works) == 1 && count(recommend) == 1);
        View first = row(works, 0);
        assertEquals("Ann", text(first, R.id.tv_friend_name));
        assertEquals("晨跑 5 公里", text(first, R.id.tv_friend_dynamic_title));
        // A fresh work has no likes, and the count is shown in brackets.
        assertEquals("(0)", text(first, R.id.tv_zan_count));
        // This activity is never created by the test, so it comes from data job.server already
        // holds.
        assertEquals("周末环湖跑", text(row(recommend, 0), R.id.tv_activity_title));
        // The banner text arrives on its own reply, later than the lists, so it is awaited rather
        // than asserted at once.
        TestServer.waitFor(() -> text(root, R.id.tv_circle_banner_tag).equals("一起来跑步"));
        assertEquals("每周的跑量都会计入团队排名", text(root, R.id.tv_circle_banner_description));
    }

    @Test
    public void emptyBannerReplyOnARefreshShowsOnlyThePlaceholder() throws Exception {
        logIn("13900000001", "Me");
        View root = circle().getView();
        TestServer.settle();
        // The first load above still gets the banner. Emptying the private carousels map
        // afterwards means only the refresh receives an empty reply.
        Field carousels = BackendServer.class.getDeclaredField("carousels");
        carousels.setAccessible(true);
        ((Map<?, ?>) carousels.get(job.server)).clear();
        // the user pulls the feed down
        Field pulled = SwipeRefreshLayout.class.getDeclaredField("mListener");
        // The gesture cannot be performed here, so the listener the pull would fire is read from
        // the private field and called directly.
        pulled.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) pulled.get(root.findViewById(R.id.refresh_fragment_circle))).onRefresh();
        TestServer.settle();
        // The banner's first child is the pager. A page count of 1 means the placeholder alone,
        // with no leftover page from the first load.
        ViewPager pages = (ViewPager) ((ViewGroup) root.findViewById(R.id.circle_banner)).getChildAt(0);
        assertEquals(1, pages.getAdapter().getCount());
    }

    @Test
    public void leavingTheCircleBeforeItsRepliesCrashesNothing() throws Exception {
        logIn("13900000001", "Me");
        // the stand-in answers only once the tab is gone
        synchronized (job.server) {
            CircleFragment circle = circle();
            // commitNow removes the tab before the lock is released. settle then delivers every
            // reply to a detached fragment, and the test passes only if none of them throws.
            circle.getFragmentManager().beginTransaction().remove(circle).commitNow();
        }
        TestServer.settle();
    }

    @Test
    public void carouselsAreFetchedFromTheirRoute() throws Exception {
        // A freshly signed-up member gets the one carousel job.server already holds.
        assertEquals(1, App.runApi.getCarousels(signUp("13900000003", "Bo")).execute().body().size());
    }

    private static int icon(View image) {
        return shadowOf(((ImageView) image).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void likeTogglesCountAndIcon() throws Exception {
        String me = logIn("13900000001", "Me");
        String work = App.runApi.uploadActivityContent((String) UtilSP.get(app, "token", ""), "第一次十公里", me).execute().body().getId();
        RecyclerView works = (RecyclerView) circle().getView().findViewById(R.id.rv_dynamic_list);
        TestServer.waitFor(() -> count(works) == 1);
        // The like icon gets its drawable only once the row is bound, so the check waits for that
        // before the icon is compared.
        TestServer.waitFor(() -> row(works, 0).findViewById(R.id.iv_friend_dynamic_zan) != null
                && ((ImageView) row(works, 0).findViewById(R.id.iv_friend_dynamic_zan)).getDrawable() != null);
        // the row's like-state reply must be in before the tap, else it can land after the tap's and undo its icon
        TestServer.settle();
        // A new work starts unliked.
        assertEquals(R.mipmap.un_zan, icon(row(works, 0).findViewById(R.id.iv_friend_dynamic_zan)));

        // the reply to a tap flips the icon at once; the row then shows the stored like and count
        ImageView zan = (ImageView) row(works, 0).findViewById(R.id.iv_friend_dynamic_zan);
        zan.performClick();
        // The icon stays disabled while the like request is in flight, so a second tap cannot
        // overlap it.
        assertFalse(zan.isEnabled());
        TestServer.waitFor(zan::isEnabled);
        assertEquals(R.mipmap.zan, icon(zan));
        // The server now has a like record for this member and work.
        assertNotNull(App.runApi.isLikeStute((String) UtilSP.get(app, "token", ""), me, work).execute().body());

        // a second tap on the same row, before the list is drawn again
        zan.performClick();
        TestServer.waitFor(zan::isEnabled);
        assertEquals(R.mipmap.un_zan, icon(zan));
        // After the second tap the count is back at "(0)", the same as a work that was never
        // liked.
        assertEquals("(0)", text(row(works, 0), R.id.tv_zan_count));
        // Once the list redraws, the rebound row must still show unliked, so the stored state
        // agrees with the icon.
        TestServer.waitFor(() -> icon(row(works, 0).findViewById(R.id.iv_friend_dynamic_zan)) == R.mipmap.un_zan);
    }

    @Test
    public void commentIsSentShownAndEmptyOneRefused() throws Exception {
        String me = logIn("13900000001", "Me");
        String token = (String) UtilSP.get(app, "token", "");
        String work = App.runApi.uploadActivityContent(token, "山路跑", me).execute().body().getId();
        View root = circle().getView();
        RecyclerView works = (RecyclerView) root.findViewById(R.id.rv_dynamic_list);
        TestServer.waitFor(() -> count(works) == 1);
        // The row's comment icon opens the shared comment bar at the bottom of the tab.
        row(works, 0).findViewById(R.id.iv_friend_dynamic_comment).performClick();
        assertEquals(View.VISIBLE, root.findViewById(R.id.ll_circle_comment).getVisibility());

        click(root.findViewById(R.id.tv_circle_comment_send));
        // Sending with an empty box only toasts. The bar stays open and nothing reaches the
        // server.
        assertTrue(ShadowToast.showedToast("请先输入评论内容！"));

        EditText box = (EditText) root.findViewById(R.id.et_circle_comment);
        box.requestFocus();
        click(box);
        box.setText("加油！");
        click(root.findViewById(R.id.tv_circle_comment_send));
        TestServer.waitFor(() -> ShadowToast.showedToast("评论上传成功！"));
        // A successful send closes the bar.
        assertEquals(View.GONE, root.findViewById(R.id.ll_circle_comment).getVisibility());
        assertEquals("加油！", App.runApi.getWorkComments(token, work).execute().body().get(0).getContent());
        // The comment list nested in the row fills only after its own reply, so the wait targets
        // that inner list.
        TestServer.waitFor(() -> count((RecyclerView) row(works, 0).findViewById(R.id.rv_friend_dynamic_comment_list)) == 1);
        View comment = row((RecyclerView) row(works, 0).findViewById(R.id.rv_friend_dynamic_comment_list), 0);
        assertEquals("加油！", text(comment, R.id.tv_friend_dynamic_comment));
    }

    @Test
    public void imageOfWorkOpensFullScreenAtTappedPicture() throws Exception {
        String me = logIn("13900000001", "Me");
        String token = (String) UtilSP.get(app, "token", "");
        String work = App.runApi.uploadActivityContent(token, "两张照片", me).execute().body().getId();
        Map<String, RequestBody> parts = new HashMap<>();
        // Id ties the pictures to the work just uploaded. The two pictures make the work hold two
        // images.
        parts.put("Id", RequestBody.create(MediaType.parse("multipart/form-data"), work));
        parts.put("FileType", RequestBody.create(MediaType.parse("multipart/form-data"), "0"));
        parts.put("Model", RequestBody.create(MediaType.parse("multipart/form-data"), "Works"));
        for (int i = 0; i < 2; i++) {
            // Each key closes the name quote and appends a filename. A part header written as
            // name="<key>" then reads name="file1"; filename="p1.jpg" when i is 1.
            parts.put("file" + i + "\"; filename=\"p" + i + ".jpg", RequestBody.create(MediaType.parse("image/jpeg"), new byte[]{1, 2, 3}));
        }
        assertTrue(App.runApi.uploadImage(token, parts).execute().isSuccessful());
        CircleFragment circle = circle();
        RecyclerView works = (RecyclerView) circle.getView().findViewById(R.id.rv_dynamic_list);
        TestServer.waitFor(() -> count(works) == 1);
        RecyclerView images = (RecyclerView) row(works, 0).findViewById(R.id.rv_friend_dynamic_img_list);
        assertEquals(2, count(images));
        // The second picture is tapped, so the full-screen view must open at index 1 and not 0.
        row(images, 1).findViewById(R.id.iv_friend_dynamic_img).performClick();

        // The started intent is only recorded. It is opened explicitly below so its extras reach
        // the full-screen screen.
        Intent open = shadowOf(circle.getActivity()).getNextStartedActivity();
        assertEquals(LargeImgActivity.class.getName(), open.getComponent().getClassName());
        Activity large = job.open(LargeImgActivity.class, open).get();
        ViewPager pager = (ViewPager) large.findViewById(R.id.vp_activity_large_image);
        assertEquals(1, pager.getCurrentItem());
        ViewGroup page = null;
        // Pager children need not be in page order, so the page is found by its counter label
        // "2/2" (picture 2 of 2) instead of by child index.
        for (int i = 0; i < pager.getChildCount(); i++) {
            ViewGroup child = (ViewGroup) pager.getChildAt(i);
            if ("2/2".equals(((TextView) child.getChildAt(1)).getText().toString())) page = child;
        }
        assertNotNull(page);
        // Tapping the picture closes the full-screen screen.
        page.performClick();
        assertTrue(large.isFinishing());
    }

    /** The gallery the picker reads: one picture file, found by its DATA column and opened by URI. */
    public static class Gallery extends ContentProvider {
        static File picture;
        /** The thread that last asked for the picture. */
        static Thread asker;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            asker = Thread.currentThread();
            // Whatever the URI, projection or selection, the cursor has one row whose DATA column
            // is the picture's path.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[]{picture.getPath()});
            return cursor;
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // Every URI and mode opens the same file read-only.
            return ParcelFileDescriptor.open(picture, ParcelFileDescriptor.MODE_READ_ONLY);
        }

        @Override
        public String getType(Uri uri) {
            // PNG matches the file releaseScreen writes.
            return "image/png";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Writes are not supported. Nothing is inserted, deleted or updated.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private ActivityController<ReleaseDynamicActivity> releaseScreen() throws IOException {
        // Writes a 60x40 PNG into the cache directory for the gallery to hand out.
        Gallery.picture = new File(app.getCacheDir(), "shot.png");
        try (FileOutputStream out = new FileOutputStream(Gallery.picture)) {
            Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Robolectric.setupContentProvider(Gallery.class, "media");
        return job.open(ReleaseDynamicActivity.class, null);
    }

    /** Taps the trailing "+" cell; when the gallery opens, picks the picture and comes back. */
    private static void tapAdd(ActivityController<ReleaseDynamicActivity> screen) {
        GridView grid = (GridView) screen.get().findViewById(R.id.gv_release_dynamic_pic);
        // The last cell is the add cell, at position getCount() - 1. No item view is passed.
        grid.performItemClick(null, grid.getAdapter().getCount() - 1, 0);
        ShadowActivity.IntentForResult pick = shadowOf(screen.get()).getNextStartedActivityForResult();
        // No pick intent means the screen refused the tap, for example at the picture limit, so
        // there is nothing to answer.
        if (pick == null) return;
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // The result is delivered while the screen is paused and then resumed, matching a return
        // from the picker.
        screen.pause();
        shadowOf(screen.get()).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        screen.resume();
    }

    @Test
    public void publishedTextAndPictureReachTheServer() throws Exception {
        String me = logIn("13900000001", "Me");
        ActivityController<ReleaseDynamicActivity> screen = releaseScreen();
        tapAdd(screen);
        GridView grid = (GridView) screen.get().findViewById(R.id.gv_release_dynamic_pic);
        // One picked picture plus the add cell gives 2 cells.
        assertEquals(2, grid.getAdapter().getCount());
        ((EditText) screen.get().findViewById(R.id.et_release_dynamic)).setText("今天跑了 8 公里");
        click(screen.get().findViewById(R.id.im_release_dynamic));
        // The screen finishes only after the post and its picture are both uploaded.
        TestServer.waitFor(() -> screen.get().isFinishing());
        assertTrue(ShadowToast.showedToast("动态上传成功！"));

        List<WorksRes> works = App.runApi.getWorks((String) UtilSP.get(app, "token", ""), me, "1").execute().body();
        assertEquals(1, works.size());
        assertEquals("今天跑了 8 公里", works.get(0).getContent());
        // The uploaded work carries exactly one image URL.
        assertEquals(1, works.get(0).getImageUrlList().size());
    }

    @Test
    public void retryAfterAFailedPictureUploadSendsOnlyThePicture() throws Exception {
        String me = logIn("13900000001", "Me");
        ActivityController<ReleaseDynamicActivity> screen = releaseScreen();
        tapAdd(screen);
        // The screen uploads a copy of the picked picture from this path. Moving it aside makes
        // the picture upload fail after the text is posted.
        File copy = new File(Constant.DATA_PATH + "file0.jpg"), aside = new File(app.getCacheDir(), "aside.jpg");
        assertTrue(copy.renameTo(aside));
        ((EditText) screen.get().findViewById(R.id.et_release_dynamic)).setText("雨中 5 公里");
        click(screen.get().findViewById(R.id.im_release_dynamic));
        TestServer.waitFor(() -> ShadowToast.showedToast("图片上传失败！"));
        TestServer.client().connectionPool().evictAll(); // the stand-in drops a connection a broken upload left
        // With the copy restored, the second tap must send the picture alone. Exactly one work at
        // the end shows the text was not posted twice.
        assertTrue(aside.renameTo(copy));
        click(screen.get().findViewById(R.id.im_release_dynamic));
        TestServer.waitFor(() -> screen.get().isFinishing());

        List<WorksRes> works = App.runApi.getWorks((String) UtilSP.get(app, "token", ""), me, "1").execute().body();
        assertEquals(1, works.size());
        assertEquals(1, works.get(0).getImageUrlList().size());
    }

    @Test
    public void publishRefusesEmptyPostAndTenthPicture() throws Exception {
        String me = logIn("13900000001", "Me");
        ActivityController<ReleaseDynamicActivity> screen = releaseScreen();
        // With no text the post is refused before any picture is added.
        click(screen.get().findViewById(R.id.im_release_dynamic));
        assertTrue(ShadowToast.showedToast("请输入动态内容"));
        // Nine pictures plus the add cell give 10 cells.
        for (int i = 0; i < 9; i++) tapAdd(screen);
        GridView grid = (GridView) screen.get().findViewById(R.id.gv_release_dynamic_pic);
        assertEquals(10, grid.getAdapter().getCount());
        // The tenth tap only toasts. The picker is not opened, so tapAdd returns early and the
        // cell count stays at 10.
        tapAdd(screen);
        assertTrue(ShadowToast.showedToast("最多上传9张图片！"));
        assertEquals(10, grid.getAdapter().getCount());
        // None of the refused attempts posted anything.
        assertTrue(App.runApi.getWorks((String) UtilSP.get(app, "token", ""), me, "1").execute().body().isEmpty());
    }

    @Test
    public void myDynamicsShowOwnWorksWithTheirDateAndDeleteHidesOne() throws Exception {
        String ann = signUp("13900000002", "Ann");
        // Another member's work must not appear in this member's own list.
        App.runApi.uploadActivityContent(ann, "别人的", App.runApi.userInfo(ann).execute().body().getId()).execute();
        String me = logIn("13900000001", "Me");
        String token = (String) UtilSP.get(app, "token", "");
        String old = App.runApi.uploadActivityContent(token, "旧的", me).execute().body().getId();
        // Patching CreatedDate through deleteWork back-dates the first work, so the list puts it
        // second.
        App.runApi.deleteWork(token, old, RequestBody.create(MediaType.parse("application/json"),
                PatchUtils.getPatch(new String[]{"CreatedDate"}, new String[]{"2024-06-01T07:30:00"}))).execute();
        App.runApi.uploadActivityContent(token, "新的", me).execute();

        Activity screen = job.open(MyDynamicActivity.class, null).get();
        RecyclerView rv = (RecyclerView) screen.findViewById(R.id.rv_my_dynamic_list);
        // Only this member's two works are listed.
        TestServer.waitFor(() -> count(rv) == 2);
        assertEquals("新的", text(row(rv, 0), R.id.tv_my_dynamic_title));
        assertEquals("旧的", text(row(rv, 1), R.id.tv_my_dynamic_title));
        // The stored yyyy-MM-ddTHH:mm:ss time is shown as yyyy-MM-dd HH:mm, dropping the T and the
        // seconds.
        assertEquals("2024-06-01 07:30", text(row(rv, 1), R.id.tv_my_dynamic_time));

        click(row(rv, 1).findViewById(R.id.tv_my_dynamic_delete));
        TestServer.waitFor(() -> ShadowToast.showedToast("删除成功！"));
        // The deleted row leaves the list, and the server keeps only the newer work.
        assertEquals(1, count(rv));
        assertEquals("新的", text(row(rv, 0), R.id.tv_my_dynamic_title));
        List<WorksRes> left = App.runApi.getWorks(token, me, "1").execute().body();
        assertEquals(1, left.size());
        assertEquals("新的", left.get(0).getContent());
    }

    @Test
    public void activityListShowsJoinCountOrEndedAndOpensDetail() throws Exception {
        logIn("13900000001", "Me");
        Activity screen = job.open(ActivityListActivity.class, null).get();
        RecyclerView rv = (RecyclerView) screen.findViewById(R.id.rv_activity_list);
        // Both activities come from job.server's own data.
        TestServer.waitFor(() -> count(rv) == 2);
        assertEquals("周末环湖跑", text(row(rv, 0), R.id.tv_activity_title));
        assertEquals("0人已参加", text(row(rv, 0), R.id.tv_activity_join_count));
        // An ended activity shows this text in place of a join count.
        assertEquals("已结束", text(row(rv, 1), R.id.tv_activity_join_count));
        // Tapping a row opens the detail screen with that activity's id as the extra.
        click(row(rv, 1));
        Intent open = shadowOf(screen).getNextStartedActivity();
        assertEquals(ActivityDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("a2", open.getStringExtra("activity_id"));
    }

    /**
     * Opens the detail screen with the activity id in the "activity_id" extra, the same extra the
     * list sets.
     */
    private Activity detail(String id) {
        return job.open(ActivityDetailActivity.class, new Intent(app, ActivityDetailActivity.class).putExtra("activity_id", id)).get();
    }

    @Test
    public void joiningActivityShowsJoinedAndIsKept() throws Exception {
        String me = logIn("13900000001", "Me");
        Activity screen = detail("a1");
        Button join = (Button) screen.findViewById(R.id.btn_activity_detail_join);
        // the layout already says "参加": wait for the join-state reply itself, else it can land after the join's
        TestServer.settle();
        assertEquals("参加", join.getText().toString());
        assertEquals("周末环湖跑", text(screen.getWindow().getDecorView(), R.id.tv_activity_detail_title));
        assertEquals("金鸡湖东岸", text(screen.getWindow().getDecorView(), R.id.tv_activity_detail_location));
        assertEquals("2024-05-01 08:00", text(screen.getWindow().getDecorView(), R.id.tv_activity_detail_time));

        click(join);
        TestServer.waitFor(() -> ShadowToast.showedToast("活动参加成功！"));
        // After a join the button reads joined and is disabled, so a second join cannot be sent.
        assertEquals("已参加", join.getText().toString());
        assertFalse(join.isEnabled());
        assertNotNull(App.runApi.judgeState((String) UtilSP.get(app, "token", ""), me, "a1").execute().body());

        // A fresh detail screen reads the join state from the server, which shows the join was
        // stored and not just drawn.
        Button again = (Button) detail("a1").findViewById(R.id.btn_activity_detail_join);
        TestServer.waitFor(() -> "已参加".equals(again.getText().toString()));
    }

    @Test
    public void closedActivityHidesJoinAndUnknownOneToasts() throws Exception {
        logIn("13900000001", "Me");
        // This activity has Status 0 and no location. The join button must be hidden and the
        // placeholder location shown.
        job.server.operatorData("activities", "{\"Id\":\"a0\",\"Title\":\"已关闭\",\"Status\":0}");
        Activity closed = detail("a0");
        TestServer.waitFor(() -> "已关闭".equals(text(closed.getWindow().getDecorView(), R.id.tv_activity_detail_title)));
        assertEquals(View.GONE, closed.findViewById(R.id.btn_activity_detail_join).getVisibility());
        assertEquals("暂定", text(closed.getWindow().getDecorView(), R.id.tv_activity_detail_location));

        // An id the server does not know ends in the failure toast.
        detail("nope");
        TestServer.waitFor(() -> ShadowToast.showedToast("活动数据获取失败！"));
    }
}
