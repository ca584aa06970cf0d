/*
 * Shows the signed-in member's profile screen: it reads memberId and token from preferences, asks
 * SearchMemberPresenter for the member's details and fetches summary counts (score, friends,
 * groups). It also draws a QR code of the memberId and shows the cache size. Clicks either open
 * other activities, log out, toggle the QR pop-up or clear the cache on a worker thread whose
 * result comes back through mHandler. Scanning goes through a camera permission check, and its
 * result opens a friend's detail page. EventBus refresh events are received between the
 * registration in init and the unregistration in onDestroy, and they re-run the summary or member
 * lookups.
 */
package com.qualarex.ssoctrun.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.qualarex.ssoctrun.R;
import com.qualarex.ssoctrun.activity.AboutActivity;
import com.qualarex.ssoctrun.activity.AddFriendActivity;
import com.qualarex.ssoctrun.activity.CreateTeamMateActivity;
import com.qualarex.ssoctrun.activity.EditUserInfoActivity;
import com.qualarex.ssoctrun.activity.ExchangeHistoryActivity;
import com.qualarex.ssoctrun.activity.FriendDetailActivity;
import com.qualarex.ssoctrun.activity.GroupListActivity;
import com.qualarex.ssoctrun.activity.IntegralActivity;
import com.qualarex.ssoctrun.activity.LoginActivity;
import com.qualarex.ssoctrun.activity.MainActivity;
import com.qualarex.ssoctrun.activity.MyDynamicActivity;
import com.qualarex.ssoctrun.activity.MyInformationActivity;
import com.qualarex.ssoctrun.app.App;
import com.qualarex.ssoctrun.entity.bean.MemberBean;
import com.qualarex.ssoctrun.entity.response.ReportSummeryRes;
import com.qualarex.ssoctrun.http.callback.Callback;
import com.qualarex.ssoctrun.presenter.SearchMemberPresenter;
import com.qualarex.ssoctrun.utils.AnimationUtil;
import com.qualarex.ssoctrun.utils.Check;
import com.qualarex.ssoctrun.utils.CommonUtils;
import com.qualarex.ssoctrun.utils.RefreshEvent;
import com.qualarex.ssoctrun.utils.file.MyDataCleanManager;
import com.qualarex.ssoctrun.view.SearchMemberView;
import com.qualarex.ssoctrun.widget.CircleImageView;
import com.qualarex.vlibrary.qrcode.CaptureActivity;
import com.qualarex.vlibrary.qrcode.utils.QRCodeUtil;
import com.qualarex.vlibrary.utils.DisplayUtil;
import com.qualarex.vlibrary.utils.ToastUtil;
import com.qualarex.vlibrary.utils.UtilSP;
import com.qualarex.vlibrary.widgets.LoadDialog;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 个人信息界面
 */
public class MineFragment extends Fragment implements EasyPermissions.PermissionCallbacks, SearchMemberView {
    private static final String TAG = MineFragment.class.getSimpleName();
    /**
     * These fields are filled by ButterKnife.bind in onCreateView and are null before then.
     */
    @BindView(R.id.im_mine_item_head)
    CircleImageView imHead;
    @BindView(R.id.tv_mine_item_name)
    TextView tvName;
    @BindView(R.id.im_mine_item_gender)
    ImageView imGender;
    @BindView(R.id.tv_mine_item_nickname)
    TextView tvNickname;
    @BindView(R.id.tv_mine_item_birth)
    TextView tvBirth;
    @BindView(R.id.tv_mine_item_level)
    TextView tvLevel;
    @BindView(R.id.tv_fragment_mine_score)
    TextView tvScore;
    @BindView(R.id.tv_fragment_mine_friend)
    TextView tvFriend;
    @BindView(R.id.tv_fragment_mine_team)
    TextView tvTeam;
    @BindView(R.id.im_mine_exit)
    ImageView imExit;
    @BindView(R.id.ll_fragment_mine_news)
    LinearLayout llNews;
    @BindView(R.id.ll_fragment_mine_friend)
    LinearLayout llFriend;
    @BindView(R.id.ll_fragment_mine_team_count)
    LinearLayout llTeamCount;
    @BindView(R.id.ll_fragment_mine_team)
    LinearLayout llTeam;
    @BindView(R.id.ll_fragment_mine_about)
    LinearLayout llAbout;
    @BindView(R.id.im_mine_item_scan)
    ImageView imScan;
    @BindView(R.id.im_mine_item_edit)
    ImageView imEdit;
    @BindView(R.id.im_mine_item_code)
    ImageView imCode;
    @BindView(R.id.ll_fragment_mine_score)
    LinearLayout llScore;
    @BindView(R.id.ll_mine_pop_code)
    LinearLayout llPopCode;
    @BindView(R.id.im_mine_pop_code)
    ImageView imPopCode;
    @BindView(R.id.ll_fragment_clear_cache)
    LinearLayout llClearCache;
    @BindView(R.id.ll_fragment_mine_release)
    LinearLayout llRelease;
    @BindView(R.id.ll_fragment_exchange_history)
    LinearLayout llExchangeHistory;
    @BindView(R.id.tv_fragment_clear_cache)
    TextView tvCache;
    /**
     * The host is cast to MainActivity, so this fragment assumes that activity hosts it.
     */
    private MainActivity mActivity;
    private Context mContext;
    /**
     * Both values are read from preferences in init, and an empty string is used when they are
     * absent.
     */
    private String token, memberId;
    private MemberBean uInfoRes;
    /**
     * Matched in onActivityResult to recognise the return from the scanner screen.
     */
    private static final int ACTIVITY_REQUEST_CODE_QRCODE = 33;
    private SearchMemberPresenter mPresenter;
    private static final int PERMISSION_REQUEST_CODE_CAMERA = 16;
    /**
     * Message codes for mHandler; the cleaning thread only ever sends CLEAN_SUC.
     */
    private static final int CLEAN_FAIL = 1;
    private static final int CLEAN_SUC = 2;
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case CLEAN_FAIL:
                    ToastUtil.shortToast(mContext, "清除失败");
                    break;
                case CLEAN_SUC:
                    // Writes the same "0B" text that the clear-cache click compares against, so a
                    // second tap shows the "no need" toast instead of cleaning again.
                    tvCache.setText("0B");
                    ToastUtil.shortToast(mContext, "清除成功");
                    break;
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Binding must come first because init and initView use bound views, and init must come
        // before initView because initView needs mContext and memberId.
        View view = inflater.inflate(R.layout.fragment_mine, container, false);
        ButterKnife.bind(this, view);
        init();
        initView();
        getReportSummeryRequest();
        return view;
    }

    /**
     * Also re-run on CODE_REFRESH_MINE, so it re-reads preferences and requests the member again.
     */
    private void init() {
        mContext = getContext();
        mActivity = ((MainActivity) getActivity());
        memberId = (String) UtilSP.get(mActivity, "memberId", "");
        token = (String) UtilSP.get(mActivity, "token", "");
        mPresenter = new SearchMemberPresenter(this);
        // The result arrives through onSearchMemberSuccess or onSearchMemberFail of
        // SearchMemberView.
        mPresenter.searchMemberById(token, memberId);

        CommonUtils.registerEventBus(this);
    }

    private void initView() {
        // Encodes memberId into a square bitmap 200 dp on each side, converted to pixels for this
        // screen.
        Bitmap code = QRCodeUtil.generateBitmap(memberId, DisplayUtil.dp2px(mContext, 200), DisplayUtil.dp2px(mContext, 200));
        if (Check.checkObjectNotNull(code) && !code.equals("")) {
            imPopCode.setImageBitmap(code);
        }
        // If computing the cache size throws, the stack trace is printed and tvCache keeps its
        // layout text.
        try {
            tvCache.setText(MyDataCleanManager.getTotalCacheSize(mContext));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @OnClick({R.id.im_mine_exit, R.id.ll_fragment_mine_news, R.id.ll_fragment_mine_friend,
            R.id.ll_fragment_mine_team_count, R.id.ll_fragment_mine_team, R.id.ll_fragment_mine_about,
            R.id.im_mine_item_scan, R.id.im_mine_item_head, R.id.im_mine_item_edit, R.id.im_mine_item_code, R.id.ll_fragment_mine_score,
            R.id.ll_mine_pop_code, R.id.ll_fragment_clear_cache, R.id.ll_fragment_mine_release, R.id.ll_fragment_exchange_history})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.im_mine_exit://退出登录
                // Clearing all preferences removes token and memberId, then the login screen opens
                // and the host activity closes.
                UtilSP.clear(mActivity);
                Intent loginIntent = new Intent(mActivity, LoginActivity.class);
                startActivity(loginIntent);
                mActivity.finish();
                break;
            case R.id.ll_fragment_mine_news://消息
                Intent intent = new Intent(getContext(), MyInformationActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_fragment_mine_friend://跳转到添加好友
                Intent addIntent = new Intent(getContext(), AddFriendActivity.class);
                startActivity(addIntent);
                break;
            case R.id.ll_fragment_mine_team_count:
                startActivity(new Intent(getContext(), GroupListActivity.class));
                break;
            case R.id.ll_fragment_mine_team://创建队伍
                Intent createIntent = new Intent(getContext(), CreateTeamMateActivity.class);
                startActivity(createIntent);
                break;
            case R.id.im_mine_item_scan://二维码扫描
                startQRCode();
                break;
            case R.id.im_mine_item_edit://跳转到编辑个人信息
                Intent editIntent = new Intent(mActivity, EditUserInfoActivity.class);
                // uInfoRes stays null until onSearchMemberSuccess has run, so an early tap passes
                // a null extra.
                editIntent.putExtra("infoBean", uInfoRes);
                startActivity(editIntent);
                break;
            case R.id.im_mine_item_code:
                // Makes the QR pop-up visible with a 500 ms fade from transparent to opaque;
                // tapping the pop-up itself (ll_mine_pop_code) hides it again.
                llPopCode.setVisibility(View.VISIBLE);
                Animation alphaAnimation = AnimationUtil.createAlphaAnimation(0f, 1f, 500);
                llPopCode.startAnimation(alphaAnimation);
                break;
            case R.id.ll_fragment_mine_score:
                startActivity(new Intent(getContext(), IntegralActivity.class));
                break;
            case R.id.ll_mine_pop_code:
                llPopCode.setVisibility(View.GONE);
                break;
            case R.id.ll_fragment_clear_cache:
                // The cache is cleaned only if the shown size is not "0B". The work runs on a new
                // thread, and the UI is then updated through mHandler.
                if (!"0B".equals(tvCache.getText().toString().trim())) {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            MyDataCleanManager.clearAllCache(mContext);
                            Message message = mHandler.obtainMessage();
                            message.what = CLEAN_SUC;
                            mHandler.sendMessage(message);
                        }
                    }).start();
                } else {
                    ToastUtil.shortToast(mContext, getString(R.string.not_need_empty_cache));
                }
                break;
            case R.id.ll_fragment_mine_about:
                Intent about = new Intent(mActivity, AboutActivity.class);
                startActivity(about);
                break;
            case R.id.ll_fragment_exchange_history:
                startActivity(new Intent(getContext(), ExchangeHistoryActivity.class));
                break;
            case R.id.ll_fragment_mine_release:
                startActivity(new Intent(getContext(), MyDynamicActivity.class));
                break;
        }
    }

    /**
     * 开始扫码
     */
    @AfterPermissionGranted(PERMISSION_REQUEST_CODE_CAMERA)
    private void startQRCode() {
        // If the camera is already granted, the scanner opens at once; otherwise a permission
        // request starts, and the annotation re-runs this method after a grant.
        if (EasyPermissions.hasPermissions(getContext(), Manifest.permission.CAMERA)) {
            Intent intent = new Intent(getContext(), CaptureActivity.class);
            startActivityForResult(intent, ACTIVITY_REQUEST_CODE_QRCODE);
        } else {
            EasyPermissions.requestPermissions(this, getString(R.string.need_camera_permission),
                    PERMISSION_REQUEST_CODE_CAMERA, Manifest.permission.CAMERA);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passing the result to EasyPermissions is what triggers onPermissionsGranted,
        // onPermissionsDenied and the annotated startQRCode.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the scanner is handled; a cancel or any other request code
        // is ignored.
        if (requestCode == ACTIVITY_REQUEST_CODE_QRCODE && resultCode == Activity.RESULT_OK) {
            // The "scanResult" text is used directly as the member id of the friend to show.
            String scanResult = data.getStringExtra("scanResult");
            jumpToFriendDetailActivity(scanResult);
        }
    }

    /**
     * 跳转到扫码获取到的会员id的Activity界面
     *
     * @param memberId 会员id
     */
    private void jumpToFriendDetailActivity(String memberId) {
        Intent intent = new Intent(mContext, FriendDetailActivity.class);
        // FLAG_FROM_SCAN_CODE tells FriendDetailActivity the launch came from a scan.
        intent.putExtra("friend", FriendDetailActivity.FLAG_FROM_SCAN_CODE);
        intent.putExtra("member_id", memberId);
        startActivity(intent);
    }


    @Subscribe
    public void onEvent(RefreshEvent event) {
        // Events that change the friend or group totals reload the summary counts, while
        // CODE_REFRESH_MINE re-runs init, which fetches the member details again.
        switch (event.getRefreshCode()) {
            case RefreshEvent.CODE_CREATE_GROUP_SUCCESS:
            case RefreshEvent.CODE_ADD_FRIEND_SUCCESS:
            case RefreshEvent.CODE_EXIT_GROUP:
                getReportSummeryRequest();
                break;
            case RefreshEvent.CODE_REFRESH_MINE:
                init();
                break;
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // startQRCode, marked @AfterPermissionGranted, opens the scanner once the grant arrives
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // 如果用户永久否认弹框，则直接显示自定义提示信息框
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            // The settings dialog appears only after a permanent denial; after an ordinary denial
            // nothing happens, and the user can tap scan again.
            new AppSettingsDialog.Builder(this).build().show();
        }
    }

    @Override
    public void onSearchMemberSuccess(MemberBean memberBean) {
        // Stored so the edit screen can receive the latest member data.
        uInfoRes = memberBean;
        showMemberInfo(memberBean);
    }

    private void showMemberInfo(MemberBean memberBean) {
        if (!TextUtils.isEmpty(memberBean.getImageUrl())) {
            String url = memberBean.getImageUrl();
            // Disk and memory caching are both skipped, so a new avatar served at the same URL is
            // loaded fresh.
            Glide.with(mActivity).load(url).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(imHead);
        } else {
            imHead.setImageResource(R.mipmap.default_head);
        }
        tvName.setText(memberBean.getUserName() == null ? "" : memberBean.getUserName());
        // A gender of 0 shows the female icon, and any other value shows the male icon.
        imGender.setImageResource(memberBean.getGender() == 0 ? R.mipmap.female
                : R.mipmap.male);
        tvNickname.setText(memberBean.getIntroduce() == null ? "" : memberBean.getIntroduce());
        // An empty birth date leaves whatever text tvBirth already shows.
        if (!TextUtils.isEmpty(memberBean.getDateOfBirth()))
            tvBirth.setText(memberBean.getDateOfBirth());
    }

    private void getReportSummeryRequest() {
        // Reads token and memberId from preferences again instead of using the fields set by init.
        String token = (String) UtilSP.get(mContext, "token", "");
        String memberId = (String) UtilSP.get(mContext, "memberId", "");
        App.runApi.getReportSummery(token, memberId).enqueue(new Callback<ReportSummeryRes>() {
            @Override
            protected void onSuccess(Call<ReportSummeryRes> call, ReportSummeryRes response) {
                showTypeCount(response);
            }

            // On failure nothing is shown, and the counts keep their previous text.
            @Override
            protected void onFail(Call<ReportSummeryRes> call, Response<ReportSummeryRes> response, Throwable t) {

            }
        });
    }

    private void showTypeCount(ReportSummeryRes response) {
        // Prefixing "" turns each value into a String, so setText never picks the int overload
        // that looks up a string resource.
        tvScore.setText("" + response.getScore());
        tvFriend.setText("" + response.getFriendCount());
        tvTeam.setText("" + response.getGroupCount());
    }

    @Override
    public void onSearchMemberFail() {
        ToastUtil.shortToast(mContext, "获取个人信息失败");
    }

    /**
     * Called through SearchMemberView while a member lookup is running.
     */
    @Override
    public void showLoadingDialog() {
        LoadDialog.show(mContext);
    }

    @Override
    public void dismissLoadingDialog() {
        LoadDialog.dismiss(mContext);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the EventBus registration in init, so refresh events stop once the fragment
        // is destroyed.
        CommonUtils.unRegisterEventBus(this);
    }
}
