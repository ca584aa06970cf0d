/*
 * Lets the member compose a post from text and up to nine gallery pictures and upload it. Picking
 * a picture goes through the system gallery, and onActivityResult stores the picked bitmap and a
 * saved copy's path in fields. onResume, which Android calls after it, moves them into the upload
 * path list and the grid. Publishing first sends the text, which returns a post id, then sends all
 * pictures in one multipart request under that id. The publish button stays disabled while a
 * request runs, and if only the pictures fail the post id is kept so the next tap resends just the
 * pictures.
 */
package com.qualarex.ssoctrun.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.qualarex.ssoctrun.R;
import com.qualarex.ssoctrun.adapter.AddPicAdapter;
import com.qualarex.ssoctrun.app.App;
import com.qualarex.ssoctrun.base.BaseActivity;
import com.qualarex.ssoctrun.entity.EventBean;
import com.qualarex.ssoctrun.entity.response.ActivityRes;
import com.qualarex.ssoctrun.entity.response.EmptyRes;
import com.qualarex.ssoctrun.http.callback.Callback;
import com.qualarex.ssoctrun.utils.BitmapUtil;
import com.qualarex.ssoctrun.utils.Constant;
import com.qualarex.ssoctrun.widget.GridViewForScrollView;
import com.qualarex.vlibrary.utils.ToastUtil;
import com.qualarex.vlibrary.utils.UtilSP;
import com.qualarex.vlibrary.widgets.LoadDialog;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 动态上传
 */
public class ReleaseDynamicActivity extends BaseActivity {

    @BindView(R.id.im_release_dynamic)
    ImageView imRelease;
    @BindView(R.id.et_release_dynamic)
    EditText etContent;
    @BindView(R.id.gv_release_dynamic_pic)
    GridViewForScrollView mGridView;

    /**
     * Set by getLocalImg and cleared by updateImg, so it is non-null only between a gallery result
     * and the next onResume.
     */
    private String pathImage;//选择图片路径
    private Bitmap selectedPic; //从相册选择的图片
    /**
     * The add-picture tile bitmap; its size also sets the grid column width and the scale of every
     * thumbnail.
     */
    private Bitmap bmp; //导入增加图片的资源图片
    /**
     * Grid items, each a map holding a bitmap under itemImage. The add tile stays the last entry
     * because picked pictures are inserted at index 0.
     */
    private ArrayList<HashMap<String, Object>> imageItem;
    private AddPicAdapter picAdapter;
    private final int IMAGE_OPEN = 1; //打开图片标记
    /**
     * Paths of the saved copies that will be uploaded, in pick order.
     */
    private List<String> imagePath = new ArrayList<>();
    /**
     * Counter for naming saved copies file0.jpg, file1.jpg and so on, so each pick in this
     * activity gets its own file.
     */
    private int picCount = 0;
    /** Id of a post whose text was sent but whose images failed, so a retry only sends the images. */
    private String postId;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_release_dynamic);
        ButterKnife.bind(this);

        init();
        addPic();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only fills pathImage and selectedPic; the grid is updated in onResume, which follows
        // this call when returning from the gallery.
        getLocalImg(requestCode, resultCode, data);
    }

    private void init() {
        setTitle(R.string.dynamic_edit_title);
    }

    @Override
    protected void onResume() {
        super.onResume();
        updateImg();
    }

    /**
     * 添加图片
     */
    private void addPic() {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        bmp = BitmapFactory.decodeResource(getResources(), R.mipmap.add_pic);
        mGridView.setColumnWidth(bmp.getWidth());
        imageItem = new ArrayList<>();

        HashMap<String, Object> map = new HashMap<>();
        map.put("itemImage", bmp);
        imageItem.add(map);

        picAdapter = new AddPicAdapter(mContext, imageItem);
        mGridView.setAdapter(picAdapter);

        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // The list holds the pictures plus the add tile, so a size of at most 9 means at
                // most 8 pictures, and tapping the last tile opens the gallery. With 9 pictures
                // the size is 10, and a tap on the last tile shows the limit toast instead.
                if (imageItem != null && imageItem.size() <= 9) {
                    // Only the last position, the add tile, reacts; taps on picture thumbnails do
                    // nothing.
                    if (position == imageItem.size() - 1) {
                        Intent intent = new Intent("android.intent.action.PICK", MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        startActivityForResult(intent, IMAGE_OPEN); //打开系统相册

                    }
                } else if (imageItem != null && position == imageItem.size() - 1) {
                    ToastUtil.shortToast(mContext, "最多上传9张图片！");
                }
            }
        });
    }

    /**
     * 获取图片路径
     *
     * @param requestCode 请求码
     * @param resultCode  返回码
     * @param data        data
     */
    private void getLocalImg(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK && requestCode == IMAGE_OPEN) {
            Uri uri = data.getData();
            // A URI with no authority is skipped, and then neither field is set.
            if (!TextUtils.isEmpty(uri.getAuthority())) {
                //查询选择图片
                Cursor cursor = getContentResolver().query(
                        uri,
                        new String[]{MediaStore.Images.Media.DATA},
                        null,
                        null,
                        null);
                //返回 没找到选择图片
                if (null == cursor) {
                    return;
                }
                //光标移动至开头 获取图片路径
                cursor.moveToFirst();
                // The DATA column gives the file path of the picked image, which is the source
                // passed to BitmapUtil.saveImage below.
                String imagePath = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                try {
                    // The full bitmap is kept for the thumbnail; if reading it fails, the method
                    // returns before a copy is saved or a path is recorded.
                    selectedPic = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
                } catch (IOException e) {
                    e.printStackTrace();
                    cursor.close();
                    return;
                }

                // Example: the third pick in this activity gets file2.jpg and leaves picCount at
                // 3.
                String picName = "file" + picCount + ".jpg";
                picCount++;

                BitmapUtil.saveImage(imagePath, picName, 30);

                // The recorded upload path is DATA_PATH joined with the same name passed to
                // saveImage.
                pathImage = Constant.DATA_PATH + picName;
                cursor.close();
            }
        }
    }

    /**
     * 更新图片
     */
    private void updateImg() {

        // The path and the bitmap are consumed separately. If getBitmap threw, neither was set.
        if (pathImage != null) {
            imagePath.add(pathImage);
            pathImage = null;
        }
        if (selectedPic != null) {
            // Each thumbnail is scaled to the add tile's width and height so every grid cell
            // matches.
            Bitmap addbmp = Bitmap.createScaledBitmap(selectedPic, bmp.getWidth(), bmp.getHeight(), true);
            HashMap<String, Object> map = new HashMap<>();
            map.put("itemImage", addbmp);
            // Inserting at the front keeps the add tile last, which the click listener relies on.
            imageItem.add(0, map);

            // A new adapter over the same list is set each time rather than only notifying the old
            // one.
            picAdapter = new AddPicAdapter(mContext, imageItem);
            mGridView.setAdapter(picAdapter);
            picAdapter.notifyDataSetChanged();

            // Clearing the field stops later onResume calls from adding the same picture again.
            selectedPic = null;
        }
    }

    @OnClick(R.id.im_release_dynamic)
    public void onViewClicked() {
        String content = etContent.getText().toString().trim();
        // Only a post with blank text and no pictures is rejected; pictures alone are enough.
        if (TextUtils.isEmpty(content) && imagePath.size() == 0) {
            ToastUtil.shortToast(mContext, "请输入动态内容");
        } else {
            uploadDynamic(content);
        }
    }

    /**
     * 上传动态
     *
     * @param content 动态内容
     */
    private void uploadDynamic(final String content) {
        final List<File> files = new ArrayList<>();
        if (imagePath != null && imagePath.size() > 0) {
            for (int i = 0; i < imagePath.size(); i++) {
                String picPath = imagePath.get(i);
                files.add(new File(picPath));
            }
        }
        final String token = (String) UtilSP.get(mContext, "token", "");
        // Blank text is sent as a single space, so a picture-only post still carries non-empty
        // content.
        final String text = TextUtils.isEmpty(content) ? " " : content;

        // The button stays disabled until a callback re-enables it, which blocks a second upload
        // while one is running.
        imRelease.setEnabled(false);
        imRelease.setClickable(false);

        uploadContent(files, text, token);

    }

    /**
     * 上传动态内容
     *
     * @param content 动态内容
     */
    private void uploadContent(final List<File> files, String content, final String token) {
        LoadDialog.show(mContext);
        // On a retry after a picture failure, the text is not sent again and the pictures go to
        // the kept post id.
        if (postId != null) {
            uploadImages(files, postId, token);
            return;
        }
        String memberId = (String) UtilSP.get(mContext, "memberId", "");
        App.runApi.uploadActivityContent(token, content, memberId)
                .enqueue(new Callback<ActivityRes>() {
                    @Override
                    protected void onSuccess(Call<ActivityRes> call, ActivityRes response) {
                        if (response != null) {
                            // With pictures, the dialog and the disabled button stay until
                            // uploadImages finishes; without pictures the post is complete here.
                            if (files.size() != 0) {
                                uploadImages(files, response.getId(), token);
                            } else {
                                LoadDialog.dismiss(mContext);
                                imRelease.setEnabled(true);
                                imRelease.setClickable(true);
                                EventBus.getDefault().post(new EventBean("0x00"));//更新列表
                                ToastUtil.shortToast(mContext, "动态上传成功！");
                                finish();
                            }

                        }

                    }

                    @Override
                    protected void onFail(Call<ActivityRes> call, Response<ActivityRes> response, Throwable t) {
                        // A failed text upload leaves postId unset, so the next tap sends the text
                        // again.
                        LoadDialog.dismiss(mContext);
                        imRelease.setEnabled(true);
                        imRelease.setClickable(true);
                        ToastUtil.shortToast(mContext, "动态上传失败！");
                    }
                });
    }

    /**
     * 上传图片
     *
     * @param files 图片文件
     */
    private void uploadImages(List<File> files, String Id, String token) {
        Map<String, RequestBody> params = new HashMap<>();

        // Id, FileType and Model go as plain form parts next to the files; the id ties the
        // pictures to the post created by the text upload.
        RequestBody id = RequestBody.create(MediaType.parse("multipart/form-data"),
                Id);
        RequestBody fileType = RequestBody.create(MediaType.parse("multipart/form-data"),
                "0");
        RequestBody model = RequestBody.create(MediaType.parse("multipart/form-data"),
                "Works");

        params.put("Id", id);
        params.put("FileType", fileType);
        params.put("Model", model);

        for (int i = 0; i < files.size(); i++) {
            File file = files.get(i);
            RequestBody requestBody = RequestBody.create(MediaType.parse("image/png"), file);
            // The key carries a quoted filename after the part name. For i = 0 and file0.jpg it is
            // file0"; filename="file0.jpg, so if it is placed inside a quoted form-data name, the
            // part also gets that filename.
            params.put("file" + i + "\"; filename=" + "\"" + file.getName(), requestBody);
        }

        // All pictures go in one request, so they succeed or fail together.
        App.runApi.uploadImage(token, params).enqueue(new Callback<EmptyRes>() {
            @Override
            protected void onSuccess(Call<EmptyRes> call, EmptyRes response) {
                LoadDialog.dismiss(mContext);
                imRelease.setEnabled(true);
                imRelease.setClickable(true);
                EventBus.getDefault().post(new EventBean("0x00"));//更新列表
                ToastUtil.shortToast(mContext, "动态上传成功！");
                // The screen closes only after both the text and the pictures have been accepted.
                finish();
            }

            @Override
            protected void onFail(Call<EmptyRes> call, Response<EmptyRes> response, Throwable t) {
                LoadDialog.dismiss(mContext);
                imRelease.setEnabled(true);
                imRelease.setClickable(true);
                postId = Id;
                ToastUtil.shortToast(mContext, "图片上传失败！");
            }
        });

    }

}
