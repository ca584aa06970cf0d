/*
 * Shows the signed-in member's profile, passed in the launching intent, and lets the user edit
 * each field, sending every change to the server as a JSON Patch "replace" operation; the avatar
 * goes up as a multipart upload instead. Text fields are edited in child activities started for
 * result, and their request codes route the returned extras back to an upload method in
 * onActivityResult. Birthday, sex and height/weight come from PickerViewUtil through onPicked. The
 * upload methods all read the token, id and memberId set up during onCreate, and each changes its
 * on-screen view only after the server call succeeds.
 */
package com.qualarex.ssoctrun.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.qualarex.ssoctrun.R;
import com.qualarex.ssoctrun.app.App;
import com.qualarex.ssoctrun.base.BaseActivity;
import com.qualarex.ssoctrun.entity.bean.MemberBean;
import com.qualarex.ssoctrun.entity.response.EmptyRes;
import com.qualarex.ssoctrun.http.callback.Callback;
import com.qualarex.ssoctrun.utils.BottomMenuDialog;
import com.qualarex.ssoctrun.utils.Constant;
import com.qualarex.ssoctrun.utils.PickerViewUtil;
import com.qualarex.ssoctrun.utils.RefreshEvent;
import com.qualarex.ssoctrun.utils.SDCardHelper;
import com.qualarex.vlibrary.utils.ToastUtil;
import com.qualarex.vlibrary.utils.UtilSP;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Response;

public class EditUserInfoActivity extends BaseActivity implements PickerViewUtil.OnPickerListener {
    @BindView(R.id.ll_head_img)
    LinearLayout llHeadImg;
    @BindView(R.id.ll_user_name)
    LinearLayout llNickname;
    @BindView(R.id.ll_user_real_name)
    LinearLayout llRealname;
    @BindView(R.id.ll_user_id_number)
    LinearLayout llIdNum;
    @BindView(R.id.ll_sex)
    LinearLayout llSex;
    @BindView(R.id.ll_birth_day)
    LinearLayout llBirthDay;
    @BindView(R.id.ll_height_and_weight)
    LinearLayout llHeightAndWeight;
    @BindView(R.id.ll_delivery_address)
    LinearLayout llDeliveryAddress;
    @BindView(R.id.ll_person_info)
    LinearLayout llPersonInfo;
    @BindView(R.id.tv_user_name)
    TextView tvNickname;
    @BindView(R.id.tv_user_real_name)
    TextView tvRealname;
    @BindView(R.id.tv_user_id_number)
    TextView tvIdNum;
    @BindView(R.id.tv_sex)
    TextView tvSex;
    @BindView(R.id.tv_birth_day)
    TextView tvBirthDay;
    @BindView(R.id.tv_height_and_weight)
    TextView tvHeightAndWeight;
    @BindView(R.id.tv_delivery_address)
    TextView tvDeliveryAddress;
    @BindView(R.id.tv_person_info)
    TextView tvPersonInfo;
    @BindView(R.id.iv_head_img)
    ImageView ivHeadImg;

    /**
     * Profile received as the "infoBean" extra. When the extra is missing it stays null, so no
     * field is prefilled and id is never set.
     */
    private MemberBean uInfoRes;
    /**
     * Bottom menu for choosing the avatar source. It is kept in a field so that a menu already
     * showing can be dismissed before a new one opens, and so that its own button listeners can
     * dismiss it.
     */
    private BottomMenuDialog dialog;
    /**
     * Auth token from shared preferences, passed as the first argument of every API call. It is an
     * empty string when nothing is stored.
     */
    private String token;
    /**
     * Profile id taken from uInfoRes and used as the target of every patchUserInfo call. It is
     * separate from memberId, which only fills the avatar upload's "Id" part.
     */
    private String id;
    private String memberId;
    /**
     * Picker for birthday, sex and height/weight. This activity registers as its listener, so
     * every selection comes back through onPicked.
     */
    private PickerViewUtil mPickerViewUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_user_info);
        ButterKnife.bind(this);
        // The order matters: init must load the token before any upload can run, and initView must
        // read uInfoRes before initData fills the views from it.
        init();
        initView();
        initData();
    }

    private void init() {
        mPickerViewUtil = new PickerViewUtil(this);
        mPickerViewUtil.setOnPickerListener(this);
        // UtilSP.get returns Object, so the result is cast to String; the "" default keeps that
        // cast valid when no value is stored.
        token = (String) UtilSP.get(mContext, "token", "");
        memberId = (String) UtilSP.get(mContext, "memberId", "");
    }

    private void initView() {
        getTvTitleMiddle().setText(getString(R.string.person_information));
        if (getIntent() != null) {
            // getSerializableExtra returns null when the launching intent has no "infoBean" extra.
            uInfoRes = (MemberBean) getIntent().getSerializableExtra("infoBean");
        }
    }

    private void initData() {
        if (uInfoRes != null) {
            id = uInfoRes.getId();
            if (!TextUtils.isEmpty(uInfoRes.getImageUrl())){
                String url = uInfoRes.getImageUrl();
                // skipMemoryCache makes Glide load the URL again instead of reusing a bitmap it
                // already holds in memory for the same address.
                Glide.with(mContext)
                        .load(url)
                        .skipMemoryCache(true)
                        .into(ivHeadImg);
            }
            if (!TextUtils.isEmpty(uInfoRes.getUserName())) {
                tvNickname.setText(uInfoRes.getUserName());
            }
            if (!TextUtils.isEmpty(uInfoRes.getName())) {
                tvRealname.setText(uInfoRes.getName());
            }
            if (!TextUtils.isEmpty(uInfoRes.getIdentificationNumber())) {
                tvIdNum.setText(uInfoRes.getIdentificationNumber());
            }
            // Gender 0 is shown as female and 1 as male, the same mapping uploadSex uses when
            // sending. Any other value leaves the view's layout text in place.
            if (uInfoRes.getGender() == 0) {
                tvSex.setText("女");
            } else if (1 == uInfoRes.getGender()) {
                tvSex.setText("男");
            }
            if (!TextUtils.isEmpty(uInfoRes.getDateOfBirth())) {
                tvBirthDay.setText(uInfoRes.getDateOfBirth());
            }
            // This row is filled only when both values are present, formatted like "175cm/60kg".
            // That is the same unit form uploadHeightWeight strips from a picked value.
            if (!TextUtils.isEmpty(uInfoRes.getHeight()) && !TextUtils.isEmpty(uInfoRes.getWeight())) {
                tvHeightAndWeight.setText(uInfoRes.getHeight() + "cm/" + uInfoRes.getWeight() + "kg");
            }
            if (!TextUtils.isEmpty(uInfoRes.getAddress())) {
                tvDeliveryAddress.setText(uInfoRes.getAddress());
            }
            if (!TextUtils.isEmpty(uInfoRes.getIntroduce())) {
                tvPersonInfo.setText(uInfoRes.getIntroduce());
            }
        }
    }

    /**
     * Each row either opens a picker, whose result arrives in onPicked, or starts a child activity
     * for result. Each child has its own request code, which onActivityResult maps back to one
     * upload method.
     */
    @OnClick({R.id.ll_birth_day, R.id.ll_delivery_address, R.id.ll_head_img, R.id.ll_height_and_weight,
            R.id.ll_person_info, R.id.ll_sex, R.id.ll_user_id_number, R.id.ll_user_name, R.id.ll_user_real_name})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_birth_day:
                showPickerView(PickerViewUtil.FLAG_PICK_BIRTHDAY, R.string.date_birth);
                break;
            case R.id.ll_delivery_address:
                startActivityForResult(new Intent(mContext, EditShippingAddressActivity.class), Constant.INTENT_SHIPPING_ADDRESS);
                break;
            case R.id.ll_head_img:
                showPhotoDialog();
                break;
            case R.id.ll_height_and_weight:
                showPickerView(PickerViewUtil.FLAG_PICK_HEIGHT_WEIGHT, R.string.height_and_weight);
                break;
            case R.id.ll_person_info:
                startActivityForResult(new Intent(mContext, EditPersonStyleActivity.class), Constant.INTENT_PERSON_STYLE);
                break;
            case R.id.ll_sex:
                showPickerView(PickerViewUtil.FLAG_PICK_SEX, R.string.sex);
                break;
            case R.id.ll_user_id_number:
                // Passes the current ID number so the editor can prefill it; the extra is null
                // when no profile was received.
                startActivityForResult(new Intent(mContext, IDNumberActivity.class)
                        .putExtra("id_num", uInfoRes == null ? null : uInfoRes.getIdentificationNumber()), Constant.INTENT_USER_ID_NUM);
                break;
            case R.id.ll_user_name:
                // EditUserNameActivity serves both name rows. name_type 0 is the nickname and 1 is
                // the real name, and the two request codes keep their results apart in
                // onActivityResult.
                startActivityForResult(new Intent(mContext, EditUserNameActivity.class)
                        .putExtra("name_type", 0), Constant.INTENT_USER_NAME);
                break;
            case R.id.ll_user_real_name:
                startActivityForResult(new Intent(mContext, EditUserNameActivity.class)
                        .putExtra("name_type", 1), Constant.INTENT_USER_REAL_NAME);
                break;
            default:
                break;
        }
    }

    private void showPickerView(int flag, int titleId) {
        // mPickerViewUtil is created in init during onCreate, so after that this check passes on
        // every click.
        if (mPickerViewUtil != null) {
            mPickerViewUtil.showPickerView(flag, titleId);
        }
    }

    // 显示选择图片或拍摄照片
    @TargetApi(23)
    private void showPhotoDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // A new menu is built on each tap; any menu still showing is dismissed first so two never
        // stack. Its confirm button leads to the camera and its middle button to the gallery.
        dialog = new BottomMenuDialog(mContext);
        dialog.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                // On API 23 and above, a missing camera grant is requested here and the listener
                // returns. Reaching needPermission therefore means the grant is held, or the
                // device is below 23, and the camera opens at once.
                if (Build.VERSION.SDK_INT >= 23) {
                    int checkPermission = mContext.checkSelfPermission(Manifest.permission.CAMERA);
                    if (checkPermission != PackageManager.PERMISSION_GRANTED) {
                        // When a rationale should be shown, the request goes out right away with
                        // code 2. Otherwise a prompt is shown first, and its confirm button issues
                        // the same request.
                        if (shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)) {
                            requestPermissions(new String[]{Manifest.permission.CAMERA}, Constant.PERMISION_REQUEST_CAMERA);
                            return;
                        } else {
                            new AlertDialog.Builder(mContext)
                                    .setMessage("您需要在设置里打开相机权限。")
                                    .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            requestPermissions(new String[]{Manifest.permission.CAMERA}, Constant.PERMISION_REQUEST_CAMERA);
                                        }
                                    }).setNegativeButton("取消", null).create().show();
                            return;
                        }
                    }
                }
                // The request code doubles as the choice of action: PERMISION_REQUEST_CAMERA leads
                // to the camera intent both here and in onRequestPermissionsResult.
                needPermission(Manifest.permission.CAMERA, Constant.PERMISION_REQUEST_CAMERA);
            }
        });
        dialog.setMiddleListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                // The gallery option has no rationale step and goes straight to needPermission
                // with the storage permission and the SD request code.
                needPermission(Manifest.permission.READ_EXTERNAL_STORAGE, Constant.PERMISION_REQUEST_SD);
            }
        });
        dialog.show();
    }

    /**
     * Both avatar options use this method. Without the grant it asks for it, and
     * onRequestPermissionsResult then starts the same intent. With the grant it starts the gallery
     * or camera intent now, and the pick returns to onActivityResult as SELECT_PIC or TAKE_PIC.
     */
    private void needPermission(String registPermission, int request) {
        if (ContextCompat.checkSelfPermission(mContext, registPermission) != PackageManager.PERMISSION_GRANTED) {
            //申请外部存储读取权限
            ActivityCompat.requestPermissions(this, new String[]{registPermission}, request);
        } else {
            //已获取权限，打开相册或相机
            if (request == Constant.PERMISION_REQUEST_SD) {
                Intent intent = new Intent(Intent.ACTION_PICK,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(intent, Constant.SELECT_PIC);
            }
            if (request == Constant.PERMISION_REQUEST_CAMERA) {
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                startActivityForResult(intent, Constant.TAKE_PIC);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @android.support.annotation.NonNull String[] permissions, @android.support.annotation.NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Each request asks for a single permission, so only grantResults[0] is checked. An empty
        // array, which a cancelled request produces, counts as a denial and shows the failure
        // toast.
        if (requestCode == Constant.PERMISION_REQUEST_SD) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Intent intent = new Intent(Intent.ACTION_PICK,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(intent, Constant.SELECT_PIC);
            } else {
                ToastUtil.shortToast(mContext, "未授权，相册打开失败！");
            }
        }
        if (requestCode == Constant.PERMISION_REQUEST_CAMERA) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                startActivityForResult(intent, Constant.TAKE_PIC);
            } else {
                ToastUtil.shortToast(mContext, "未授权，相机打开失败！");
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each branch takes its result extra and hands it to the matching upload method, which
        // patches the server and updates the view on success.
        if (requestCode == Constant.SELECT_PIC) {
            if (resultCode == RESULT_OK && null != data) {
                // getData holds the content URI of the chosen image. The worker thread below turns
                // it into a file path through the MediaStore DATA column, because uploadIcon reads
                // a file path.
                final Uri selectedImage = data.getData();
                // The content resolver query runs on a worker thread so the media lookup does not
                // block the UI thread. Looper.prepare lets code on this thread that needs a Looper
                // run, and quitSafely lets the loop deliver what is already queued, then end the
                // thread.
                new Thread(new Runnable() {

                    @Override
                    public void run() {
                        Looper.prepare();
                        String[] filePathColumns = {MediaStore.Images.Media.DATA};
                        Cursor c = getContentResolver().query(selectedImage,
                                filePathColumns, null, null, null);
                        // No row or no file path leaves the avatar as it is.
                        if (c != null && c.moveToFirst()) {
                            int columnIndex = c.getColumnIndex(filePathColumns[0]);
                            String imagePath = c.getString(columnIndex);
                            if (imagePath != null) {
                                // uploadIcon decodes the file and enqueues the network call from
                                // this worker thread.
                                uploadIcon(imagePath);
                            }
                        }
                        if (c != null) {
                            c.close();
                        }
                        Looper.myLooper().quitSafely();
                        Looper.loop();
                    }
                }).start();
            }
        } else if (requestCode == Constant.TAKE_PIC) {
            if (resultCode == RESULT_OK && null != data) {
                // With no output URI supplied, the camera returns only a small Bitmap in the
                // "data" extra. It is written to the fixed name file0.jpg under DATA_PATH,
                // replacing the previous capture, and uploaded from that path.
                Bitmap bitmap = (Bitmap) data.getExtras().get("data");
                SDCardHelper.saveBitmapSDCard(Constant.DATA_PATH, "file0.jpg", bitmap);
                String iconPath = Constant.DATA_PATH + "file0.jpg";
                uploadIcon(iconPath);
            }
        } else if (requestCode == Constant.INTENT_USER_NAME) {
            if (resultCode == RESULT_OK && null != data) {
                // Both name editors return their value under the same "Name" extra; the request
                // code decides which field it updates.
                String name = data.getStringExtra("Name");
                uploadName(name, 0);
            }
        } else if (requestCode == Constant.INTENT_USER_REAL_NAME) {
            if (null != data) {
                String name = data.getStringExtra("Name");
                uploadName(name, 1);
            }
        } else if (requestCode == Constant.INTENT_USER_ID_NUM) {
            if (null != data){
                // The ID editor returns its value under "IdNumber", which uploadIdNum sends as
                // IdentificationNumber.
                final String IdNum = data.getStringExtra("IdNumber");
                uploadIdNum(IdNum);
            }
        } else if (requestCode == Constant.INTENT_PERSON_STYLE) {
            if (resultCode == RESULT_OK) {
                // The personal-info editor returns its text under "Style", which is patched as the
                // profile's Introduce field.
                String personStyle = data.getStringExtra("Style");
                uploadStyle(personStyle);
            }
        } else if (requestCode == Constant.INTENT_SHIPPING_ADDRESS) {
            if (resultCode == RESULT_OK && null != data) {
                // The shipping-address editor returns its text under "Address", which is patched
                // as the profile's Address field.
                final String address = data.getStringExtra("Address");
                uploadAddress(address);
            }
        }
    }

    private void uploadIcon(String imagePath) {
        // The file is decoded before the upload starts so that onSuccess can show the new avatar
        // without loading it again.
        final Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
        Map<String, RequestBody> params = new HashMap<>();
        RequestBody id = null;
        if (memberId != null) {
            id = RequestBody.create(MediaType.parse("multipart/form-data"), memberId);
        }
        // Text parts sent alongside the file are Id (memberId), FileType "0" and Model "Members",
        // all as multipart/form-data bodies collected in params.
        RequestBody fileType = RequestBody.create(MediaType.parse("multipart/form-data"), "0");
        RequestBody model = RequestBody.create(MediaType.parse("multipart/form-data"), "Members");
        params.put("Id", id);
        params.put("FileType", fileType);
        params.put("Model", model);
        File image = new File(imagePath);
        RequestBody body = RequestBody.create(MediaType.parse("application/octet-stream"), image);
        // The image goes in the form field "file" under its own file name, for example "file0.jpg"
        // for a camera capture.
        MultipartBody.Part part = MultipartBody.Part.createFormData("file", image.getName(), body);
        String descriptionString = "This is a description";
        RequestBody description =
                RequestBody.create(MediaType.parse("multipart/form-data"), descriptionString);
        App.runApi.uploadIcon(token, description, part, params).enqueue(new Callback<EmptyRes>() {
            @Override
            protected void onSuccess(Call<EmptyRes> call, EmptyRes response) {
                ToastUtil.shortToast(mContext, "头像上传成功");
                // The avatar view changes only here, so a failed upload leaves the old image
                // showing.
                ivHeadImg.setImageBitmap(bitmap);
            }

            @Override
            protected void onFail(Call<EmptyRes> call, Response<EmptyRes> response, Throwable t) {
                ToastUtil.shortToast(mContext, "头像上传失败");
            }
        });
    }

    /**
     * type 0 patches "UserName" and updates the nickname view; type 1 patches "Name" and updates
     * the real-name view. The same type is checked again in onSuccess to pick the view.
     */
    private void uploadName(final String name, final int type) {
        String content = null;
        switch (type) {
            case 0:
                content = getJsonString("UserName", name);
                break;
            case 1:
                content = getJsonString("Name", name);
                break;
            default:
                break;
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), content);
        // The body is a JSON Patch array with one replace operation, sent for the profile id
        // loaded in initData.
        App.runApi.patchUserInfo(token, id, body).enqueue(new Callback<EmptyRes>() {
            @Override
            protected void onSuccess(Call<EmptyRes> call, EmptyRes response) {
                ToastUtil.shortToast(mContext, "名字修改成功！");
                switch (type) {
                    case 0:
                        tvNickname.setText(name);
                        break;
                    case 1:
                        tvRealname.setText(name);
                        break;
                    default:
                        break;
                }
            }

            @Override
            protected void onFail(Call<EmptyRes> call, Response<EmptyRes> response, Throwable t) {
                ToastUtil.shortToast(mContext, "名字修改失败！");
            }
        });
    }

    /**
     * Patches the profile's Address field and shows the new address only once the server accepts
     * it.
     */
    private void uploadAddress(final String address) {
        String content = getJsonString("Address", address);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), content);
        App.runApi.patchUserInfo(token, id, body).enqueue(new Callback<EmptyRes>() {
            @Override
            protected void onSuccess(Call<EmptyRes> call, EmptyRes response) {
                ToastUtil.shortToast(mContext, "地址修改成功！");
                tvDeliveryAddress.setText(address);
            }

            @Override
            protected void onFail(Call<EmptyRes> call, Response<EmptyRes> response, Throwable t) {
                ToastUtil.shortToast(mContext, "地址修改失败！");
            }
        });
    }

    /**
     * Patches IdentificationNumber; the view keeps its old value if the call fails.
     */
    private void uploadIdNum(final String IdNumber){
        String content = getJsonString("IdentificationNumber", IdNumber);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), content);
        App.runApi.patchUserInfo(token, id, body).enqueue(new Callback<EmptyRes>() {
            @Override
            protected void onSuccess(Call<EmptyRes> call, EmptyRes response) {
                ToastUtil.shortToast(mContext, "身份证号修改成功！");
                tvIdNum.setText(IdNumber);
            }

            @Override
            protected void onFail(Call<EmptyRes> call, Response<EmptyRes> response, Throwable t) {
                ToastUtil.shortToast(mContext, "身份证号修改失败！");
            }
        });
    }

    /**
     * Patches the Introduce field, the same field initData shows in the personal-info row.
     */
    private void uploadStyle(final String style) {
        String content = getJsonString("Introduce", style);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), content);
        App.runApi.patchUserInfo(token, id, body).enqueue(new Callback<EmptyRes>() {
            @Override
            protected void onSuccess(Call<EmptyRes> call, EmptyRes response) {
                ToastUtil.shortToast(mContext, "个性签名修改成功！");
                tvPersonInfo.setText(style);
            }

            @Override
            protected void onFail(Call<EmptyRes> call, Response<EmptyRes> response, Throwable t) {
                ToastUtil.shortToast(mContext, "个性签名修改失败！");
            }
        });
    }

    @Override
    public void onPicked(int flag, String pickString) {
        switch (flag) {
            case PickerViewUtil.FLAG_PICK_BIRTHDAY:
                uploadBirthDay(pickString);
                break;
            case PickerViewUtil.FLAG_PICK_SEX:
                uploadSex(pickString);
                break;
            case PickerViewUtil.FLAG_PICK_HEIGHT_WEIGHT:
                uploadHeightWeight(pickString);
                break;
            default:
                break;
        }
    }

    private void uploadBirthDay(String birthDay) {
        // Converts the picker's Chinese date text to a dashed form, for example "1990年5月8日"
        // becomes "1990-5-8". That converted value is both sent and shown.
        final String day = birthDay.replace("年", "-").replace("月", "-").replace("日", "");
        String content = getJsonString("DateOfBirth", day);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), content);
        App.runApi.patchUserInfo(token, id, body).enqueue(new Callback<EmptyRes>() {
            @Override
            protected void onSuccess(Call<EmptyRes> call, EmptyRes response) {
                ToastUtil.shortToast(mContext, "生日修改成功！");
                tvBirthDay.setText(day);
            }

            @Override
            protected void onFail(Call<EmptyRes> call, Response<EmptyRes> response, Throwable t) {
                ToastUtil.shortToast(mContext, "生日修改失败！");
            }
        });
    }

    private void uploadSex(final String sex) {
        // Maps display text to the stored code: "男" becomes "1" and "女" becomes "0", the same
        // codes initData reads. Any other text sends "1". The view shows the picked text as given.
        String gender = "1";
        switch (sex) {
            case "男":
                gender = "1";
                break;
            case "女":
                gender = "0";
                break;
            default:
                break;
        }
        String content = getJsonString("Gender", gender);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), content);
        App.runApi.patchUserInfo(token, id, body).enqueue(new Callback<EmptyRes>() {
            @Override
            protected void onSuccess(Call<EmptyRes> call, EmptyRes response) {
                ToastUtil.shortToast(mContext, "性别修改成功！");
                tvSex.setText(sex);
            }

            @Override
            protected void onFail(Call<EmptyRes> call, Response<EmptyRes> response, Throwable t) {
                ToastUtil.shortToast(mContext, "性别修改失败！");
            }
        });
    }

    private void uploadHeightWeight(final String heightWeight) {
        // For example, "175cm/60kg" splits into "175cm" and "60kg". The units are stripped, giving
        // one patch with two replace operations: /Height "175" and /Weight "60". On success the
        // whole picked string is shown.
        final String[] subHeightWeight = heightWeight.split("/");
        String content = "[{\"op\":\"replace\",\"path\":\"/Height\",\"value\":\"" + subHeightWeight[0].replace("cm", "")
                + "\"},{\"op\":\"replace\",\"path\":\"/Weight\",\"value\":\""
                + subHeightWeight[1].replace("kg", "") + "\"}]";
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), content);
        App.runApi.patchUserInfo(token, id, body).enqueue(new Callback<EmptyRes>() {
            @Override
            protected void onSuccess(Call<EmptyRes> call, EmptyRes response) {
                ToastUtil.shortToast(mContext, "身高体重修改成功！");
                tvHeightAndWeight.setText(heightWeight);
            }

            @Override
            protected void onFail(Call<EmptyRes> call, Response<EmptyRes> response, Throwable t) {
                ToastUtil.shortToast(mContext, "身高体重修改失败！");
            }
        });
    }

    @NonNull
    private String getJsonString(String patchKey, String value) {
        // escape user input so it stays inside the JSON string value
        String safeValue = value == null ? null : value.replace("\\", "\\\\").replace("\"", "\\\"")
                .replace("\n", "\\n").replace("\r", "\\r").replace("\t", "\\t");
        return "[{\"op\":\"replace\",\"path\":\"/" + patchKey +
                "\",\"value\":\"" + safeValue + "\"}]";
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The refresh event is posted on every pause, not only after an edit. That includes pauses
        // caused by opening a child editor, the gallery or the camera.
        EventBus.getDefault().post(new RefreshEvent(RefreshEvent.CODE_REFRESH_MINE));
    }

}
