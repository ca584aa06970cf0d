/*
 * Shows another member's profile, looked up by id, and lets the user send that member a friend
 * request. The caller passes a source flag under "friend" and the member id under "member_id". The
 * scan-code path, the only one handled, hides the self-profile icons and asks
 * SearchMemberPresenter to look up the member. The result comes back through the SearchMemberView
 * callbacks. The id is kept in mFriendId so addFriendRequest can send it; success posts a
 * RefreshEvent and closes the screen, as does a failed lookup, after a toast.
 */
package com.qualarex.ssoctrun.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.qualarex.ssoctrun.R;
import com.qualarex.ssoctrun.app.App;
import com.qualarex.ssoctrun.base.BaseActivity;
import com.qualarex.ssoctrun.entity.bean.MemberBean;
import com.qualarex.ssoctrun.entity.response.AddFriendRes;
import com.qualarex.ssoctrun.http.callback.Callback;
import com.qualarex.ssoctrun.presenter.SearchMemberPresenter;
import com.qualarex.ssoctrun.utils.Check;
import com.qualarex.ssoctrun.utils.CommonUtils;
import com.qualarex.ssoctrun.utils.Constant;
import com.qualarex.ssoctrun.utils.RefreshEvent;
import com.qualarex.ssoctrun.view.SearchMemberView;
import com.qualarex.vlibrary.utils.DateUtil;
import com.qualarex.vlibrary.utils.ToastUtil;
import com.qualarex.vlibrary.utils.UtilSP;
import com.qualarex.vlibrary.widgets.LoadDialog;

import java.util.Date;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Response;

public class FriendDetailActivity extends BaseActivity implements SearchMemberView {
    @BindView(R.id.im_mine_item_head)
    ImageView imMineItemHead;
    @BindView(R.id.im_mine_item_scan)
    ImageView imMineItemScan;
    @BindView(R.id.im_mine_item_code)
    ImageView imMineItemCode;
    @BindView(R.id.im_mine_item_edit)
    ImageView imMineItemEdit;
    @BindView(R.id.tv_mine_item_name)
    TextView tvMineItemName;
    @BindView(R.id.im_mine_item_gender)
    ImageView imMineItemGender;
    @BindView(R.id.tv_mine_item_nickname)
    TextView tvMineItemNickname;
    @BindView(R.id.tv_mine_item_level)
    TextView tvMineItemLevel;
    @BindView(R.id.tv_mine_item_birth)
    TextView tvMineItemBirth;
    @BindView(R.id.btn_add_friend)
    Button btnAddFriend;
    @BindView(R.id.btn_cancel)
    Button btnCancel;

    /**
     * Set only by getMemberInfoById; it is the target member id in addFriendRequest.
     */
    private String mFriendId;
    public int mFromFlag;//来源
    /**
     * Intent extra key whose int value is read into mFromFlag.
     */
    public static final String FLAG_INTENT = "friend";
    /**
     * Intent extra key holding the id of the member to look up.
     */
    public static final String FLAG_DATA = "member_id";
    /**
     * Default for mFromFlag and the only value initView handles.
     */
    public static final int FLAG_FROM_SCAN_CODE = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friend_detail);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        getTvTitleMiddle().setVisibility(View.GONE);
        Intent intent = getIntent();
        // A missing flag defaults to FLAG_FROM_SCAN_CODE, so callers that pass only the member id
        // still take the lookup path.
        mFromFlag = intent.getIntExtra(FLAG_INTENT, FLAG_FROM_SCAN_CODE);
        // Any other flag value skips both hiding and lookup, leaving the layout's contents
        // untouched.
        switch (mFromFlag) {
            case FLAG_FROM_SCAN_CODE:
                hideSomeView();
                getMemberInfoById(intent.getStringExtra(FLAG_DATA));
                break;
        }
    }

    private void getMemberInfoById(String memberId) {
        mFriendId = memberId;
        String token = (String) UtilSP.get(mContext, "token", "");
        // The presenter is not stored in a field; it reports back through this activity's
        // onSearchMemberSuccess or onSearchMemberFail.
        SearchMemberPresenter presenter = new SearchMemberPresenter(this);
        presenter.searchMemberById(token, memberId);
    }

    private void hideSomeView() {
        imMineItemScan.setVisibility(View.GONE);
        imMineItemEdit.setVisibility(View.GONE);
        imMineItemCode.setVisibility(View.GONE);
    }

    @OnClick({R.id.btn_add_friend, R.id.btn_cancel})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_add_friend:
                addFriendRequest();
                break;
            case R.id.btn_cancel:
                finish();
                break;
        }
    }

    /**
     * 添加好友
     */
    public void addFriendRequest() {
        String token = (String) UtilSP.get(mContext, "token", "");
        // A new id is generated on every tap, so pressing the button twice sends two distinct
        // requests.
        String requestId = CommonUtils.getUUID();//生成邀请ID
        // This is the current user's own id; the viewed member is sent as mFriendId.
        String memberId = (String) UtilSP.get(mContext, "memberId", "");//获取用户自己的ID
        showLoadingDialog();
        App.runApi.addFriend(token, requestId, memberId, mFriendId, Constant.ADD_FRIEND_ADDING).enqueue(new Callback<AddFriendRes>() {
            @Override
            protected void onSuccess(Call<AddFriendRes> call, AddFriendRes response) {
                dismissLoadingDialog();
                // Subscribers get CODE_ADD_FRIEND_SUCCESS before this screen closes; the
                // AddFriendRes body itself is not read.
                EventBus.getDefault().post(new RefreshEvent(RefreshEvent.CODE_ADD_FRIEND_SUCCESS));
                // The qualified this is needed because plain this would refer to the anonymous
                // callback.
                FriendDetailActivity.this.finish();
            }

            @Override
            protected void onFail(Call<AddFriendRes> call, Response<AddFriendRes> response, Throwable t) {
                dismissLoadingDialog();
                // The screen stays open on failure, so the user can press the button again.
                ToastUtil.shortToast(mContext, R.string.add_friend_fail);
            }
        });
    }

    /**
     * 查询会员信息返回
     *
     * @param memberBean 会员实体类
     */
    @Override
    public void onSearchMemberSuccess(MemberBean memberBean) {
        showMemberInfo(memberBean);
    }

    /**
     * 显示会员信息
     *
     * @param memberBean 会员信息
     */
    private void showMemberInfo(MemberBean memberBean) {
        // A null bean leaves every field as the layout defines it.
        if (null != memberBean) {
            String headImageUrl = memberBean.getImageUrl();
            // When the URL check fails, no image is loaded and the layout's placeholder head image
            // remains.
            if (Check.checkStringNotNull(headImageUrl))
                //显示头像
                Glide.with(mContext).load(headImageUrl).into(imMineItemHead);
            //显示昵称
            tvMineItemName.setText(memberBean.getUserName() == null ? "" : memberBean.getUserName());
            //性别
            imMineItemGender.setImageResource(memberBean.getGender() == 0 ? R.mipmap.female : R.mipmap.male);
            //显示真实姓名
            tvMineItemNickname.setText(memberBean.getName() == null ? "" : memberBean.getName());
            //设置生日
            if (!TextUtils.isEmpty(memberBean.getDateOfBirth())) {
                // The birth date is parsed with FORMAT_T and shown with FORMAT_YMD; an empty date
                // leaves the birth text unset.
                Date birth = DateUtil.str2Date(memberBean.getDateOfBirth(), DateUtil.FORMAT_T);
                tvMineItemBirth.setText(DateUtil.date2Str(birth, DateUtil.FORMAT_YMD));
            }
        }
    }

    /**
     * 失败回调
     */
    @Override
    public void onSearchMemberFail() {
        ToastUtil.shortToast(mContext, R.string.get_member_fail);
        // The screen closes right after the toast, so a profile that could not be loaded is never
        // left showing.
        this.finish();
    }

    @Override
    public void showLoadingDialog() {
        // Also called directly by addFriendRequest, not only through the view interface.
        LoadDialog.show(mContext);
    }

    @Override
    public void dismissLoadingDialog() {
        LoadDialog.dismiss(mContext);
    }
}
