package com.qualarex.ssoctrun.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.qualarex.ssoctrun.TestServer.click;
import static com.qualarex.ssoctrun.TestServer.logIn;
import static com.qualarex.ssoctrun.TestServer.text;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.NumberPicker;

import com.qualarex.ssoctrun.R;
import com.qualarex.ssoctrun.JobRule;
import com.qualarex.ssoctrun.TestServer;
import com.qualarex.ssoctrun.activity.EditPersonStyleActivity;
import com.qualarex.ssoctrun.activity.EditUserInfoActivity;
import com.qualarex.ssoctrun.activity.EditUserNameActivity;
import com.qualarex.ssoctrun.activity.IDNumberActivity;
import com.qualarex.ssoctrun.activity.MainActivity;
import com.qualarex.ssoctrun.app.App;
import com.qualarex.ssoctrun.base.BaseActivity;
import com.qualarex.ssoctrun.entity.bean.MemberBean;
import com.qualarex.ssoctrun.fragment.MineFragment;
import com.qualarex.ssoctrun.utils.RefreshEvent;
import com.qualarex.vlibrary.utils.UtilSP;


import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.UUID;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/** Profile jobs P1-P4 run through the screens against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ProfileJobsTest {
    /**
     * Accepted by the ID screen. The same seventeen digits ending in 1 instead of X are refused in
     * editScreensRefuseBadInput, so the last character is checked, not just the length.
     */
    private static final String ID_NUMBER = "11010519491231002X";
    private final Context app = RuntimeEnvironment.getApplication();
    @Rule
    public final JobRule job = new JobRule();
    private String token, me;

    @Before
    public void setUp() throws IOException {
        me = logIn("13700000001", "Me");
        // Read after logIn so that the direct API calls below carry the same token the screens
        // send.
        token = (String) UtilSP.get(app, "token", "");
    }

    private MemberBean stored() throws IOException {
        // Reads the member straight from the server, so assertions see what was stored rather than
        // what a screen shows.
        return App.runApi.searchMemberById(token, me).execute().body();
    }

    private void patch(String key, String value) throws IOException {
        // The value is concatenated into the JSON unescaped, so callers pass only values without
        // quotes or backslashes. Gender goes in as the string "0".
        String json = "[{\"op\":\"replace\",\"path\":\"/" + key + "\",\"value\":\"" + value + "\"}]";
        assertTrue(App.runApi.patchUserInfo(token, me, RequestBody.create(MediaType.parse("application/json"), json))
                .execute().isSuccessful());
    }

    private MineFragment mine() {
        // Fails with an AssertionError if MainActivity's setup did not attach a MineFragment.
        FragmentActivity main = job.open(MainActivity.class, null).get();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MineFragment) return (MineFragment) f;
        }
        throw new AssertionError("no mine tab");
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The profile screen as the Mine tab's edit icon opens it, with the member loaded. */
    private ActivityController<EditUserInfoActivity> editor() throws IOException {
        // Carries the member under "infoBean"; setup() runs create, start and resume.
        return Robolectric.buildActivity(EditUserInfoActivity.class, new Intent().putExtra("infoBean", stored())).setup();
    }

    /** Taps a row of the profile, fills the screen it opens, taps "完成" and hands the result back. */
    private <T extends BaseActivity> T edit(Activity profile, int row, Class<T> screen, int field, String value)
            throws ReflectiveOperationException {
        click(profile.findViewById(row));
        ShadowActivity.IntentForResult asked = shadowOf(profile).getNextStartedActivityForResult();
        // Checks which screen the row asked for before building it from the same intent.
        assertEquals(screen.getName(), asked.intent.getComponent().getClassName());
        T opened = Robolectric.buildActivity(screen, asked.intent).setup().get();
        ((EditText) opened.findViewById(field)).setText(value);
        opened.getTvTitleRight().performClick();
        // A screen that refuses the input stays open, and then no result is handed back.
        // editScreensRefuseBadInput relies on this.
        if (opened.isFinishing()) {
            shadowOf(profile).receiveResult(asked.intent, shadowOf(opened).getResultCode(), shadowOf(opened).getResultIntent());
        }
        return opened;
    }

    /** Taps a picker row, turns the wheels to the given rows and submits. */
    private static void pick(Activity profile, int row, int... values) throws ReflectiveOperationException {
        click(profile.findViewById(row));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Walks the dialog's own layout: content child 0 is the header, whose child 2 is the
        // submit button, and content child 2 holds the wheels in order.
        ViewGroup root = (ViewGroup) dialog.getWindow().getDecorView().findViewById(android.R.id.content);
        ViewGroup content = (ViewGroup) root.getChildAt(0);
        ViewGroup wheels = (ViewGroup) content.getChildAt(2);
        // Values are wheel values as the dialog sets them up, not labels. In the P3 test, 35 and
        // 20 end up as 175cm/60kg, and 10, 4, 2 as 1990-5-3.
        for (int i = 0; i < values.length; i++) {
            ((NumberPicker) wheels.getChildAt(i)).setValue(values[i]);
        }
        ((ViewGroup) content.getChildAt(0)).getChildAt(2).performClick();
    }

    // P1: the Mine tab shows the member and the counts, and reloads the counts on a refresh event
    @Test
    public void mineTabShowsMemberAndCounts() throws Exception {
        patch("Gender", "0");
        patch("Introduce", "每天五公里");
        // The date is sent unpadded, but it comes back as "1990-05-03" plus more, hence the
        // startsWith check below.
        patch("DateOfBirth", "1990-5-3");
        assertTrue(App.runApi.createGroup(token, UUID.randomUUID().toString(), me, "晨跑团", "", "").execute().isSuccessful());

        View root = mine().getView();
        // The tab loads in the background, so this waits for both the member and the team count
        // before any other label is read.
        TestServer.waitFor(() -> text(root, R.id.tv_mine_item_name).equals("Me") && text(root, R.id.tv_fragment_mine_team).equals("1"));
        assertEquals("每天五公里", text(root, R.id.tv_mine_item_nickname));
        assertTrue(text(root, R.id.tv_mine_item_birth).startsWith("1990-05-03"));
        // Gender 0 is shown with the female icon.
        assertEquals(R.mipmap.female, shadowOf(((ImageView) root.findViewById(R.id.im_mine_item_gender)).getDrawable()).getCreatedFromResId());
        assertEquals("0", text(root, R.id.tv_fragment_mine_score));
        assertEquals("0", text(root, R.id.tv_fragment_mine_friend));

        assertTrue(App.runApi.createGroup(token, UUID.randomUUID().toString(), me, "夜跑团", "", "").execute().isSuccessful());
        // The event makes the tab fetch its counts again; the second group lifts the team count
        // from 1 to 2.
        EventBus.getDefault().post(new RefreshEvent(1));
        TestServer.waitFor(() -> text(root, R.id.tv_fragment_mine_team).equals("2"));
    }

    // P2: a photo from the camera is saved, uploaded as the member's image and shown
    @Test
    public void cameraPhotoBecomesTheAvatar() throws Exception {
        // Granted up front so the photograph button goes straight to the camera, unlike in the
        // prompt test below.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        EditUserInfoActivity profile = editor().get();
        click(profile.findViewById(R.id.ll_head_img));
        ShadowDialog.getLatestDialog().findViewById(R.id.photographBtn).performClick();
        ShadowActivity.IntentForResult camera = shadowOf(profile).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());

        Bitmap photo = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.RED);
        // The camera hands its picture back as a bitmap under "data".
        shadowOf(profile).receiveResult(camera.intent, Activity.RESULT_OK, new Intent().putExtra("data", photo));
        TestServer.waitFor(() -> "头像上传成功".equals(toast()));
        Bitmap shown = ((BitmapDrawable) ((ImageView) profile.findViewById(R.id.iv_head_img)).getDrawable()).getBitmap();
        assertEquals(16, shown.getWidth());
        String url = stored().getImageUrl();
        assertNotNull(url);
        byte[] image = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute().body().bytes();
        // 0xFF 0xD8 is the JPEG start-of-image marker, so the stored image is JPEG-encoded.
        assertEquals(0xFF, image[0] & 0xFF);
        assertEquals(0xD8, image[1] & 0xFF);
    }

    // P2: a gallery picture is uploaded as the member's image, and the thread that looked it up ends
    @Test
    public void galleryPictureBecomesTheAvatarAndItsLookupThreadEnds() throws Exception {
        // The shared Gallery provider serves this file. It must be written before the provider is
        // registered under "media" so that the content URI below resolves.
        CircleJobsTest.Gallery.picture = new File(app.getCacheDir(), "face.png");
        try (FileOutputStream out = new FileOutputStream(CircleJobsTest.Gallery.picture)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Robolectric.setupContentProvider(CircleJobsTest.Gallery.class, "media");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        EditUserInfoActivity profile = editor().get();
        click(profile.findViewById(R.id.ll_head_img));
        ShadowDialog.getLatestDialog().findViewById(R.id.localPhotosBtn).performClick();
        ShadowActivity.IntentForResult gallery = shadowOf(profile).getNextStartedActivityForResult();
        shadowOf(profile).receiveResult(gallery.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        TestServer.waitFor(() -> "头像上传成功".equals(toast()));
        assertNotNull(stored().getImageUrl());
        // The lookup thread must have ended within two seconds.
        CircleJobsTest.Gallery.asker.join(2000);
        assertFalse(CircleJobsTest.Gallery.asker.isAlive());
    }

    // P2: the camera permission asked for after the prompt is answered under the code that opens the camera
    @Test
    public void cameraPermissionPromptThenDenialOrGrant() throws Exception {
        // With the camera denied, the photograph button shows the settings prompt instead of
        // opening the camera.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        EditUserInfoActivity profile = editor().get();
        click(profile.findViewById(R.id.ll_head_img));
        ShadowDialog.getLatestDialog().findViewById(R.id.photographBtn).performClick();
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("您需要在设置里打开相机权限。", shadowOf(prompt).getMessage().toString());
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs what the positive button posted, including the permission request.
        shadowOf(Looper.getMainLooper()).idle();
        // This also drains the started-activity queue, so the null further down shows that the
        // denial started nothing.
        assertEquals(2, shadowOf(profile).getNextStartedActivityForResult().requestCode);
        ShadowActivity.PermissionsRequest asked = shadowOf(profile).getLastRequestedPermission();
        assertEquals(Manifest.permission.CAMERA, asked.requestedPermissions[0]);

        profile.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("未授权，相机打开失败！", toast());
        assertNull(shadowOf(profile).getNextStartedActivityForResult());
        // The grant comes under the same request code as the denial, and that code opens the
        // camera.
        profile.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(profile).getNextStartedActivityForResult().intent.getAction());
    }

    // P3: each field edited on its screen is patched on the server and shown; leaving refreshes the Mine tab
    @Test
    public void editedFieldsAreStoredAndShown() throws Exception {
        View mine = mine().getView();
        TestServer.waitFor(() -> text(mine, R.id.tv_mine_item_name).equals("Me"));
        click(mine.findViewById(R.id.im_mine_item_edit));
        Intent open;
        // MainActivity may start other screens first, so this skips ahead to the editor. If the
        // editor never starts, the queue runs out and getComponent() throws a
        // NullPointerException.
        do {
            open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } while (open.getComponent() == null || !open.getComponent().getClassName().equals(EditUserInfoActivity.class.getName()));
        ActivityController<EditUserInfoActivity> controller = Robolectric.buildActivity(EditUserInfoActivity.class, open).setup();
        EditUserInfoActivity profile = controller.get();

        // The padded name is stored and shown trimmed.
        edit(profile, R.id.ll_user_name, EditUserNameActivity.class, R.id.et_edit_name, " 小王 ");
        TestServer.waitFor(() -> text(profile, R.id.tv_user_name).equals("小王"));
        edit(profile, R.id.ll_user_real_name, EditUserNameActivity.class, R.id.et_edit_name, "王小明");
        TestServer.waitFor(() -> text(profile, R.id.tv_user_real_name).equals("王小明"));
        edit(profile, R.id.ll_user_id_number, IDNumberActivity.class, R.id.et_edit_id_num, ID_NUMBER);
        TestServer.waitFor(() -> text(profile, R.id.tv_user_id_number).equals(ID_NUMBER));
        edit(profile, R.id.ll_person_info, EditPersonStyleActivity.class, R.id.et_edit_person_style, "跑步使我快乐");
        TestServer.waitFor(() -> text(profile, R.id.tv_person_info).equals("跑步使我快乐"));
        // Only the signature screen's toast is checked here; it is the last edit before the
        // pickers.
        assertEquals("个性签名修改成功！", toast());
        // Wheel value 1 shows "女" and is stored as gender 0 (see below).
        pick(profile, R.id.ll_sex, 1);
        TestServer.waitFor(() -> text(profile, R.id.tv_sex).equals("女"));
        pick(profile, R.id.ll_birth_day, 10, 4, 2);
        TestServer.waitFor(() -> text(profile, R.id.tv_birth_day).equals("1990-5-3"));
        pick(profile, R.id.ll_height_and_weight, 35, 20);
        TestServer.waitFor(() -> text(profile, R.id.tv_height_and_weight).equals("175cm/60kg"));

        MemberBean member = stored();
        assertEquals("小王", member.getUserName());
        assertEquals("王小明", member.getName());
        assertEquals(ID_NUMBER, member.getIdentificationNumber());
        assertEquals("跑步使我快乐", member.getIntroduce());
        assertEquals(0, member.getGender());
        assertTrue(member.getDateOfBirth().startsWith("1990-05-03"));
        assertEquals("175", member.getHeight());
        assertEquals("60", member.getWeight());

        // Pausing the profile is what refreshes the Mine tab, which belongs to the MainActivity
        // opened earlier.
        controller.pause();
        TestServer.waitFor(() -> text(mine, R.id.tv_mine_item_name).equals("小王"));
        assertEquals("跑步使我快乐", text(mine, R.id.tv_mine_item_nickname));
    }

    // P3: the edit screens refuse empty or malformed input and return nothing
    @Test
    public void editScreensRefuseBadInput() throws Exception {
        EditUserInfoActivity profile = editor().get();
        // Whitespace only counts as empty.
        assertFalse(edit(profile, R.id.ll_user_name, EditUserNameActivity.class, R.id.et_edit_name, "   ").isFinishing());
        assertEquals("请输入内容！", toast());
        assertFalse(edit(profile, R.id.ll_user_id_number, IDNumberActivity.class, R.id.et_edit_id_num, "").isFinishing());
        assertEquals("请输入内容！", toast());
        // Same length as ID_NUMBER but ending in 1; refused with the format message.
        assertFalse(edit(profile, R.id.ll_user_id_number, IDNumberActivity.class, R.id.et_edit_id_num, "110105194912310021").isFinishing());
        assertEquals("身份证格式错误，请重新输入！", toast());
        // Cleared so that the null below proves the blank signature was refused without a toast,
        // rather than matching an earlier one.
        ShadowToast.reset();
        assertFalse(edit(profile, R.id.ll_person_info, EditPersonStyleActivity.class, R.id.et_edit_person_style, " ").isFinishing());
        assertNull(toast());
    }

    // P3: opened without the profile, the ID number row still opens its screen
    @Test
    public void idNumberRowOpensWithoutTheProfile() throws Exception {
        // No "infoBean" extra is given.
        EditUserInfoActivity profile = Robolectric.buildActivity(EditUserInfoActivity.class, new Intent()).setup().get();
        click(profile.findViewById(R.id.ll_user_id_number));
        assertEquals(IDNumberActivity.class.getName(),
                shadowOf(profile).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    // P3: a patch the server refuses leaves the label as it was and says so
    @Test
    public void refusedPatchKeepsTheOldValue() throws Exception {
        MemberBean member = stored();
        UtilSP.put(app, "token", "bearer expired");
        EditUserInfoActivity profile = Robolectric.buildActivity(EditUserInfoActivity.class,
                new Intent().putExtra("infoBean", member)).setup().get();
        edit(profile, R.id.ll_user_name, EditUserNameActivity.class, R.id.et_edit_name, "小王");
        TestServer.waitFor(() -> "名字修改失败！".equals(toast()));
        assertEquals("Me", text(profile, R.id.tv_user_name));
    }

    // P4: the cache size is shown, a tap empties the cache; a second tap finds nothing to clear
    @Test
    public void clearCacheEmptiesTheCacheFolders() throws Exception {
        // 2048 bytes in a subfolder of the cache, shown as "2KB".
        File cached = new File(app.getCacheDir(), "img/a.bin");
        // mkdirs() returns false when the folder already exists, hence the second check.
        assertTrue(cached.getParentFile().mkdirs() || cached.getParentFile().isDirectory());
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[2048]);
        }
        View root = mine().getView();
        assertEquals("2KB", text(root, R.id.tv_fragment_clear_cache));
        click(root.findViewById(R.id.ll_fragment_clear_cache));
        TestServer.waitFor(() -> text(root, R.id.tv_fragment_clear_cache).equals("0B"));
        assertEquals("清除成功", toast());
        assertFalse(cached.exists());
        // With the cache already at 0B, the tap only reports that there is nothing to clear.
        click(root.findViewById(R.id.ll_fragment_clear_cache));
        assertEquals(app.getString(R.string.not_need_empty_cache), toast());
    }
}
