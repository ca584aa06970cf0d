/*
 * Shows a form that either creates a team or edits an existing one. The int extra FLAG_INTENT
 * picks the mode and defaults to create; edit mode prefills the fields from a serialized
 * CreateGroupRes extra. On submit, a chosen picture is first uploaded through UploadFilePresenter,
 * and its uploadFileSuccess callback continues into createGroup; without a picture, createGroup is
 * called directly. createGroup validates the three text fields and then sends either a create
 * request or a JSON edit request. On success it posts RefreshEvent(s) on EventBus and finishes.
 * Text watchers warn when a field reaches its length threshold and keep the introduction counter
 * up to date.
 */
package com.qualarex.ssoctrun.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.qualarex.ssoctrun.R;
import com.qualarex.ssoctrun.app.App;
import com.qualarex.ssoctrun.base.BaseActivity;
import com.qualarex.ssoctrun.entity.bean.UploadFileBean;
import com.qualarex.ssoctrun.entity.response.CreateGroupRes;
import com.qualarex.ssoctrun.http.callback.Callback;
import com.qualarex.ssoctrun.presenter.UploadFilePresenter;
import com.qualarex.ssoctrun.utils.Check;
import com.qualarex.ssoctrun.utils.CommonUtils;
import com.qualarex.ssoctrun.utils.RefreshEvent;
import com.qualarex.ssoctrun.view.UploadFileView;
import com.qualarex.vlibrary.photo.TakePhotoUtil;
import com.qualarex.vlibrary.utils.PatchUtils;
import com.qualarex.vlibrary.utils.ToastUtil;
import com.qualarex.vlibrary.utils.UtilSP;
import com.qualarex.vlibrary.widgets.LoadDialog;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 主要功能实现：
 * 创建战队
 */

public class CreateTeamMateActivity extends BaseActivity implements TakePhotoUtil.OnTakePhotoListener, UploadFileView {
    //来源标志的键值对
    public static final String FLAG_INTENT = "create_group";
    //来源于“我的”Fragment
    public static final int FLAG_FROM_MINE_FRAGMENT = 0;
    /**
     * Edit mode: the team data arrives under FLAG_DATA and is shown for changing.
     */
    public static final int FLAG_FROM_GROUP_INFO_ACTIVITY = 1;
    //组信息传递标识
    public static final String FLAG_DATA = "data";
    @BindView(R.id.iv_add_img)//添加组的icon
    ImageView ivAddImg;
    @BindView(R.id.et_team_mate_name)//组的名字
    EditText etTeamMateName;
    @BindView(R.id.et_team_mate_slogan)//组的口号
    EditText etTeamMateSlogan;
    @BindView(R.id.et_team_mate_introduce)//组的简介
    EditText etTeamMateIntroduce;
    @BindView(R.id.btn_create_team_mate)//创建组
    Button btnCreateTeamMate;

    @BindView(R.id.tv_has_edit_length)
    TextView tvHasEditLength;//已经编辑了的内容长度
    private Context mContext;

    private TakePhotoUtil mTakePhotoUtil;

    /**
     * Set by onTakeImage. When it is non-empty, create() uploads the picture before saving the
     * team.
     */
    private String mImagePath;//组图标的路径

    private UploadFilePresenter mPresenter;

    /**
     * This mode decides the title, the button text, where the id comes from and which request is
     * sent.
     */
    private int mFromFlag;

    /*if is from groupinfoactivity,mgroupinfo is not null;*/
    private CreateGroupRes mGroupInfo;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_team_mate);

        ButterKnife.bind(this);
        init();
        initView();
        initListener();

    }

    /**
     * 初始化操作
     */
    private void init() {
        mContext = this;
        //设置数据
        mPresenter = new UploadFilePresenter(mContext, this);
        //标志来源于“我的”Fragment
        mFromFlag = getIntent().getIntExtra(FLAG_INTENT, FLAG_FROM_MINE_FRAGMENT);

    }


    /**
     * 初始化View
     */
    private void initView() {
        // Values other than the two constants fall through with no setup, leaving the layout
        // defaults.
        switch (mFromFlag) {
            case FLAG_FROM_MINE_FRAGMENT://使用标志，从我的Fragment进行创建
                getTvTitleMiddle().setText(R.string.create_team);
                break;
            case FLAG_FROM_GROUP_INFO_ACTIVITY:
                // The extra must hold a Serializable CreateGroupRes. When it is absent, mGroupInfo
                // stays null.
                mGroupInfo = (CreateGroupRes) getIntent().getSerializableExtra(FLAG_DATA);
                showGroupInfo();
                break;
        }
    }

    //展现群信息
    private void showGroupInfo() {
        // The button label is switched before the null check, so edit mode shows the "complete"
        // label even without data.
        btnCreateTeamMate.setText(R.string.complete);
        if (!Check.checkObjectNotNull(mGroupInfo)) {
            return;
        }
        if (Check.checkStringNotNull(mGroupInfo.getImageUrl())) {
            Glide.with(mContext).load(mGroupInfo.getImageUrl()).into(ivAddImg);
        }

        etTeamMateName.setText(mGroupInfo.getName() == null ? "" : mGroupInfo.getName());
        etTeamMateSlogan.setText(mGroupInfo.getSlogan() == null ? "" : mGroupInfo.getSlogan());
        etTeamMateIntroduce.setText(mGroupInfo.getIntroduce() == null ? "" : mGroupInfo.getIntroduce());
        // The counter starts from the existing introduction. For example, an introduction of
        // "hello" shows "5/150", and a null one shows "0/150".
        tvHasEditLength.setText((mGroupInfo.getIntroduce() == null ? 0 : mGroupInfo.getIntroduce().length()) + "/150");
    }

    /**
     * 输入限制
     */
    private void initListener() {
        // Thresholds are 7 for the name, 20 for the slogan and 150 for the introduction. The
        // watcher only warns and does not trim the text, and only the introduction has a counter.
        etTeamMateName.addTextChangedListener(new LimitLengthEditTextListener(mContext, 7, null));
        etTeamMateSlogan.addTextChangedListener(new LimitLengthEditTextListener(mContext, 20, null));
        etTeamMateIntroduce.addTextChangedListener(new LimitLengthEditTextListener(mContext, 150, tvHasEditLength));
    }

    @OnClick({R.id.iv_add_img, R.id.btn_create_team_mate})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_add_img://添加图标
                takePhoto();
                break;
            case R.id.btn_create_team_mate:
                create();
                break;
        }
    }

    /**
     * 处理创建组的逻辑
     */
    private void create() {
        String uuid;
        // Create mode makes a new id on the client. Edit mode reuses the id of the team being
        // edited.
        if (mFromFlag == FLAG_FROM_MINE_FRAGMENT) {
            uuid = CommonUtils.getUUID();
        } else {
            uuid = mGroupInfo.getId();
        }

        //情况一：存在图片，那就是需要先上传图片，再调用创建组Api
        if (Check.checkStringNotNull(mImagePath)) {
            // The upload result arrives later in uploadFileSuccess or uploadFileFail; no team
            // request is sent from here in this branch.
            mPresenter.uploadFile(mImagePath, new UploadFileBean(uuid, "0", "UserGroups"));
        } else {
            //不存在图片路径，则直接调用创建组Api
            createGroup(uuid);
        }
    }

    /**
     * 创建组
     */
    private void createGroup(String GroupId) {
        String Name = etTeamMateName.getText().toString();
        String Introduce = etTeamMateIntroduce.getText().toString();
        String Slogan = etTeamMateSlogan.getText().toString();
        // The values are passed in the order Name, Introduce, Slogan, alongside the create_group
        // string array. When the check fails, no request is sent.
        if (Check.checkArrayNotNull(mContext, new String[]{Name, Introduce, Slogan}, getResources().getStringArray(R.array.create_group))) {
            String mToken = (String) UtilSP.get(mContext, "token", "");
            String MemberId = (String) UtilSP.get(mContext, "memberId", "");

            if (mFromFlag == FLAG_FROM_MINE_FRAGMENT) {//创建组
                createGroupRequest(mToken, GroupId, MemberId, Name, Introduce, Slogan);
            } else {//编辑组信息
                // The edit path takes the id from mGroupInfo and ignores the GroupId argument.
                editGroupInfoRequest(mToken, mGroupInfo.getId(), Name, Introduce, Slogan);
            }
        }
    }

    /**
     * 编辑战队信息
     *
     * @param mToken
     * @param name
     * @param introduce
     * @param slogan
     */
    private void editGroupInfoRequest(String mToken, String id, String name, String introduce, String slogan) {
        // getPatch pairs keys and values by position. The order here (Name, Slogan, Introduce)
        // differs from the parameter order, so both arrays must be kept aligned.
        String content = PatchUtils.getPatch(
                new String[]{"Name", "Slogan", "Introduce"},
                new String[]{name, slogan, introduce});
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), content);
        // The dialog is dismissed on both the success path and the failure path.
        LoadDialog.show(mContext);

        App.runApi.editGroupInfo(mToken, id, body).enqueue(new Callback<CreateGroupRes>() {
            @Override
            protected void onSuccess(Call<CreateGroupRes> call, CreateGroupRes response) {
                LoadDialog.dismiss(mContext);
                ToastUtil.shortToast(mContext, R.string.edit_group_info_success);
                // Two events are posted, so listeners for either a group edit or a group creation
                // refresh their data.
                EventBus.getDefault().post(new RefreshEvent(RefreshEvent.CODE_REFRESH_GROUP_EDIT));
                EventBus.getDefault().post(new RefreshEvent(RefreshEvent.CODE_CREATE_GROUP_SUCCESS));
                finish();
            }

            @Override
            protected void onFail(Call<CreateGroupRes> call, Response<CreateGroupRes> response, Throwable t) {
                LoadDialog.dismiss(mContext);
                ToastUtil.shortToast(mContext, R.string.edit_group_info_fail);
            }
        });
    }

    /**
     * 服务器创建战队
     *
     * @param mToken
     * @param name
     * @param introduce
     * @param slogan
     */
    private void createGroupRequest(String mToken, String Group_id, String userId, String name, String introduce, String slogan) {
        // Unlike the edit path, this request shows no loading dialog.
        App.runApi.createGroup(mToken, Group_id, userId, name, introduce, slogan)
                .enqueue(new Callback<CreateGroupRes>() {
                    @Override
                    protected void onSuccess(Call<CreateGroupRes> call, CreateGroupRes response) {
                        ToastUtil.shortToast(mContext, R.string.create_group_success);
                        EventBus.getDefault().post(new RefreshEvent(RefreshEvent.CODE_CREATE_GROUP_SUCCESS));
                        finish();
                    }

                    @Override
                    protected void onFail(Call<CreateGroupRes> call, Response<CreateGroupRes> response, Throwable t) {
                        ToastUtil.shortToast(mContext, R.string.create_group_fail);
                    }
                });
    }

    /**
     * 拍照事件
     */
    private void takePhoto() {
        //显示底部导航
        mTakePhotoUtil = new TakePhotoUtil(this, this);
        mTakePhotoUtil.showPhotoDialog();
    }

    /**
     * 拍照回调：图片路径和图片
     *
     * @param s
     * @param bitmap
     */
    @Override
    public void onTakeImage(String s, Bitmap bitmap) {
        // The path is stored even when the bitmap is null; the preview changes only when a bitmap
        // is given.
        mImagePath = s;
        if (Check.checkObjectNotNull(bitmap)) {
            ivAddImg.setImageBitmap(bitmap);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //拍照回调处理
        mTakePhotoUtil.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        mTakePhotoUtil.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void uploadFileSuccess(String s) {
        //图片上传成功之后，调用后台创建组的API
        createGroup(s);
    }

    @Override
    public void uploadFileFail() {
        //图片上传失败
    }

    /**
     * Called by UploadFilePresenter around the upload.
     */
    @Override
    public void showLoadingDialog() {
        LoadDialog.show(mContext);
    }

    @Override
    public void dismissLoadingDialog() {
        LoadDialog.dismiss(mContext);
    }

    /**
     * 输入框长度限制：达到上限时提示，并显示已输入的长度
     */
    private static class LimitLengthEditTextListener implements TextWatcher {

        private int mMaxLength;

        private Context mContext;

        private TextView tvShowLength;

        LimitLengthEditTextListener(Context context, int maxLength, TextView tvShowLength) {
            mContext = context;
            mMaxLength = maxLength;
            this.tvShowLength = tvShowLength;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // This triggers at or above the threshold, so with a threshold of 7 the toast appears
            // on the seventh character and again on each later change while the length stays at or
            // above 7.
            if (s.length() >= mMaxLength) {
                String team_mate_name = mContext.getResources().getString(R.string.team_mate_name_max);
                // The character at index 4 of the resource text, and every other occurrence of
                // that same character, is replaced by the threshold. The resource string must
                // therefore be at least 5 characters long.
                String max_length = team_mate_name.replace(team_mate_name.substring(4, 5), mMaxLength + "");

                Toast toast = Toast.makeText(mContext, max_length, Toast.LENGTH_SHORT);
                //可以控制toast显示的位置
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
            if (tvShowLength != null) {
                // For example, 12 characters with a threshold of 150 shows "12/150".
                tvShowLength.setText(s.length() + "/" + mMaxLength);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }
}
