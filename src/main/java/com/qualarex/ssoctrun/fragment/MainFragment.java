/*
 * Drives the home screen. It binds the layout and reads the saved token, member id, username and
 * city. It then fires separate requests for banners, the default group and its ranking, the sport
 * score, weekly distance, weather and the profile, and each reply writes its own views when it
 * arrives. Banner replies fill three parallel lists (image, title, description), which the page
 * listener and the click handler read by index. An EventBus subscription, registered in init and
 * dropped in onDestroy, re-runs the group or profile request when asked.
 */
package com.qualarex.ssoctrun.fragment;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.qualarex.ssoctrun.R;
import com.qualarex.ssoctrun.activity.AlarmClockActivity;
import com.qualarex.ssoctrun.activity.GroupListActivity;
import com.qualarex.ssoctrun.activity.IntegralActivity;
import com.qualarex.ssoctrun.activity.MainActivity;
import com.qualarex.ssoctrun.activity.RunActivity;
import com.qualarex.ssoctrun.activity.SettingActivity;
import com.qualarex.ssoctrun.activity.WeatherDetailActivity;
import com.qualarex.ssoctrun.activity.WebViewActivity;
import com.qualarex.ssoctrun.app.App;
import com.qualarex.ssoctrun.base.BaseActivity;
import com.qualarex.ssoctrun.entity.bean.MemberBean;
import com.qualarex.ssoctrun.entity.bean.UserGroupBean;
import com.qualarex.ssoctrun.entity.bean.WeatherBean;
import com.qualarex.ssoctrun.entity.response.BannerRes;
import com.qualarex.ssoctrun.entity.response.GetGroupRes;
import com.qualarex.ssoctrun.entity.response.GroupRankingRes;
import com.qualarex.ssoctrun.entity.response.ReportSummeryRes;
import com.qualarex.ssoctrun.entity.response.WeekInfoRes;
import com.qualarex.ssoctrun.utils.Check;
import com.qualarex.ssoctrun.utils.RefreshEvent;
import com.qualarex.ssoctrun.widget.CircleImageView;
import com.qualarex.ssoctrun.widget.dialog.SetTargetDialog;
import com.qualarex.vlibrary.banner.Banner;
import com.qualarex.vlibrary.utils.ToastUtil;
import com.qualarex.vlibrary.utils.UtilSP;
import com.qualarex.vlibrary.widgets.LoadDialog;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements the banner click callback and the target dialog confirm callback, so both report
 * straight back to this fragment.
 */
public class MainFragment extends Fragment implements Banner.OnBannerListener, SetTargetDialog.OnConfirmClickListener {

    @BindView(R.id.im_main_setting)
    ImageView imSetting;
    @BindView(R.id.civ_head)
    CircleImageView civHead;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.main_banner)
    Banner mainBanner;
    @BindView(R.id.tv_banner_title)
    TextView tvBannerTitle;
    @BindView(R.id.tv_circle_banner_description)
    TextView tvCircleBannerDescription;
    @BindView(R.id.ll_target_distance)
    LinearLayout llTargetDistance;
    @BindView(R.id.ll_target_duration)
    LinearLayout llTargetDuration;
    @BindView(R.id.tv_target_distance)
    TextView tvTargetDistance;
    @BindView(R.id.tv_target_duration)
    TextView tvTargetDuration;
    @BindView(R.id.ll_corps)
    LinearLayout llCorps;
    @BindView(R.id.tv_corps)
    TextView tvCorps;
    @BindView(R.id.tv_main_weather)
    TextView tvMainWeather;//天气
    @BindView(R.id.tv_main_integral)
    TextView tvMainIntegral;//积分排行榜
    @BindView(R.id.tv_main_clock)
    TextView tvMainClock;//闹钟
    @BindView(R.id.iv_go)
    ImageView ivGo;
    Unbinder unbinder;
    @BindView(R.id.tv_rank)
    TextView tvRank;
    @BindView(R.id.tv_target_power)
    TextView tvTargetPower;
    /**
     * Raw banner replies. Index i here matches index i of the image, title and description lists,
     * and onBannerClick relies on that.
     */
    private List<BannerRes> mBannerList = new ArrayList<>();
    /**
     * Target types passed to SetTargetDialog and handed back in onConfirm, where they choose which
     * view and unit to update.
     */
    private static final int TYPE_SET_TARGET_DISTANCE = 1;
    private static final int TYPE_SET_TARGET_DURATION = 2;
    private static final int TYPE_SET_TARGET_POWER = 3;
    private String city;
    private List<String> mBannerImageList = new ArrayList<>();
    private List<String> mBannerTitle = new ArrayList<>();
    private List<String> mBannerDescribe = new ArrayList<>();
    /**
     * Request code for the permission batch asked for in startRun.
     */
    private static final int PERMISSION_CODE_LOCATION = 0x1111;
    private Context mContext;
    private String cityName;
    /**
     * Last weather reply. It stays null until the weather request succeeds and is handed whole to
     * the weather detail screen.
     */
    private WeatherBean weatherBean;
    /**
     * Read once in init and sent with every request; an empty string is used when nothing is
     * stored.
     */
    private String token;
    private String memberId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_main, container, false);
        // Views must be bound before init, because setupBanner and every callback write to them.
        unbinder = ButterKnife.bind(this, root);
        // init must run before initData and initUserInfo, because it loads the token, memberId and
        // cityName that all requests send.
        init();
        initView();
        initData();
        initUserInfo();
        return root;
    }

    private void init() {
        // The isRegistered check keeps a recreated view from registering this fragment twice;
        // onDestroy undoes the registration.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
        mContext = getContext();
        // Stored values are read with fallbacks. The city also falls back when it is stored but
        // empty, so the weather request always gets a city name.
        cityName = (String) UtilSP.get(mContext, "city", "苏州市");
        token = (String) UtilSP.get(mContext, "token", "");
        memberId = (String) UtilSP.get(mContext, "memberId", "");
        if (TextUtils.isEmpty(cityName)) {
            cityName = "苏州市";
        }
        setupBanner();
    }

    private void initView() {
        // Shows the locally saved username at once. searchMemberById replaces it when the server
        // returns a non-empty name.
        String username = (String) UtilSP.get(mContext, "username", "");
        tvName.setText(username);
        // Loads the animated run button from resources, with the static image as placeholder and
        // on error.
        Glide.with(getContext()).load(R.drawable.go_gif).diskCacheStrategy(DiskCacheStrategy.SOURCE).placeholder(R.mipmap.go).error(R.mipmap.go).into(ivGo);
    }

    /**
     * 轮播图初始化
     */
    private void setupBanner() {
        // Three local placeholder images show until bannerRequest replaces them with server
        // images.
        mainBanner.setImagePaths(new int[]{R.mipmap.main_img, R.mipmap.main_img, R.mipmap.main_img});
        mainBanner.startWithPath();
        mainBanner.setOnBannerListener(this);
    }

    private void initData() {
        bannerRequest(token);//轮播图请求
        getDefaultGroupRequest();//获取默认群组请求
        getReportSummeryRequest();//获取运动评分请求
        getDistanceRequest();//周运动距离
        // The loading dialog covers only the weather request. Both weather callbacks dismiss it,
        // while the other requests run without it.
        LoadDialog.show(mContext);
        App.runApi.getWeather(token, cityName).enqueue(new Callback<WeatherBean>() {
            @Override
            public void onResponse(Call<WeatherBean> call, Response<WeatherBean> response) {
                LoadDialog.dismiss(mContext);
                if (response.isSuccessful()) {
                    weatherBean = response.body();
                    // The weather text changes only when the body, its data and the weather string
                    // are all present; otherwise the layout's text stays.
                    if (weatherBean != null && weatherBean.getWeatherData() != null && !TextUtils.isEmpty(weatherBean.getWeatherData().getWeather())) {
                        tvMainWeather.setText(weatherBean.getWeatherData().getWeather());
                    }
                }
            }

            @Override
            public void onFailure(Call<WeatherBean> call, Throwable t) {
                t.printStackTrace();
                LoadDialog.dismiss(mContext);
            }
        });
    }

    /**
     * 轮播图请求
     *
     * @param token
     */
    private void bannerRequest(String token) {
        App.runApi.getBanner(token).enqueue(new com.qualarex.ssoctrun.http.callback.Callback<List<BannerRes>>() {
            @Override
            protected void onSuccess(Call<List<BannerRes>> call, List<BannerRes> response) {
                // Old banner data is cleared on every reply. An empty or null body gives a single
                // default image with "-" title and description, so the banner still has one page
                // to show.
                clearBanner();
                if (null != response && response.size() > 0) {
                    // Keeps the raw list for onBannerClick. A null URL, title or detail is
                    // replaced per item, so the three lists always hold one entry per banner.
                    mBannerList = response;
                    for (BannerRes bannerRes : response) {
                        mBannerImageList.add(bannerRes.getUrl() == null ? "file:///android_asset/banner_default.png" : bannerRes.getUrl());
                        mBannerTitle.add(bannerRes.getTitle() == null ? "-" : bannerRes.getTitle());
                        mBannerDescribe.add(bannerRes.getDetail() == null ? "-" : bannerRes.getDetail());
                    }
                } else {
                    mBannerImageList.add("file:///android_asset/banner_default.png");
                    mBannerTitle.add("-");
                    mBannerDescribe.add("-");
                }
                // Attaches the title and description listener, then hands the rebuilt image list
                // to the banner and starts it again.
                handleBanner();
                mainBanner.setImages(mBannerImageList);
                mainBanner.start();
            }

            @Override
            protected void onFail(Call<List<BannerRes>> call, Response<List<BannerRes>> response, Throwable t) {
            }
        });
    }

    /**
     * 本周跑步距离请求
     */
    private void getDistanceRequest() {
        App.runApi.getWeekInfo(token, memberId, "1").enqueue(new com.qualarex.ssoctrun.http.callback.Callback<WeekInfoRes>() {
            @Override
            protected void onSuccess(Call<WeekInfoRes> call, WeekInfoRes response) {
                //获取距离
                DecimalFormat df = new DecimalFormat("0.00");
                // Total distance is formatted to two decimals and written into the duration view,
                // e.g. 3.456 shows as "3.46KM".
                tvTargetDuration.setText(df.format(response.getTotalDistance()) + "KM");
            }

            @Override
            protected void onFail(Call<WeekInfoRes> call, Response<WeekInfoRes> response, Throwable t) {

            }
        });
    }

    /**
     * 运动评分请求
     */
    private void getReportSummeryRequest() {
        // The score is appended with the points unit, e.g. 85 shows as "85分".
        App.runApi.getReportSummery(token, memberId).enqueue(new com.qualarex.ssoctrun.http.callback.Callback<ReportSummeryRes>() {
            @Override
            protected void onSuccess(Call<ReportSummeryRes> call, ReportSummeryRes response) {
                //获取评分
                tvTargetPower.setText(response.getScore() + "分");
            }

            @Override
            protected void onFail(Call<ReportSummeryRes> call, Response<ReportSummeryRes> response, Throwable t) {

            }
        });
    }

    /**
     * 清空Banner
     */
    private void clearBanner() {
        // All four lists are emptied together, so they stay the same length and index-aligned.
        mBannerList.clear();
        mBannerTitle.clear();
        mBannerDescribe.clear();
        mBannerImageList.clear();
    }

    /**
     * 处理轮播
     */
    private void handleBanner() {
        mainBanner.setOnPageChangeListener(new Banner.OnPageChangeListener() {
            @Override
            public void onPageChange(int position) {
                // Positions are treated as 1-based: position p maps to index p-1. With 3 titles,
                // positions 1 to 3 show items 0 to 2, and position 0 or anything past 3 leaves the
                // texts unchanged.
                if (Check.checkListNotNull(mBannerTitle) && position <= mBannerTitle.size() && position > 0) {
                    int scrollPos = position - 1;
                    tvBannerTitle.setText(mBannerTitle.get(scrollPos) == null ? "-" : mBannerTitle.get(scrollPos));
                    tvCircleBannerDescription.setText(mBannerDescribe.get(scrollPos) == null ? "-" : mBannerDescribe.get(scrollPos));
                }
            }
        });
    }

    private void getDefaultGroupRequest() {
        App.runApi.getDefaultGroup(token, memberId, "1").enqueue(new com.qualarex.ssoctrun.http.callback.Callback<List<GetGroupRes>>() {
            @Override
            protected void onSuccess(Call<List<GetGroupRes>> call, List<GetGroupRes> response) {
                // Only the first group in the reply is used, and its id starts the ranking
                // request, so the rank view fills only after this reply. An empty reply sets both
                // the rank view and the group view to the set-up prompt instead.
                if (Check.checkListNotNull(response)) {
                    GetGroupRes getGroupRes = response.get(0);
                    UserGroupBean userGroupBean = getGroupRes.getUserGroup();
                    if (userGroupBean != null) {
                        tvCorps.setText(userGroupBean.getName() == null ? "--" : userGroupBean.getName());
                        getGroupRankingRequest(userGroupBean.getId());
                    }
                } else {
                    tvTargetDistance.setText("前去设置");
                    tvCorps.setText("前去设置");
                }
            }

            @Override
            protected void onFail(Call<List<GetGroupRes>> call, Response<List<GetGroupRes>> response, Throwable t) {
                // A failed request resets only the group name; the rank view keeps what it showed.
                tvCorps.setText("前去设置");
            }
        });
    }

    /**
     * 获取群组排名
     */
    private void getGroupRankingRequest(String groupId) {
        App.runApi.groupRanking(token, groupId).enqueue(new com.qualarex.ssoctrun.http.callback.Callback<List<GroupRankingRes>>() {
            @Override
            protected void onSuccess(Call<List<GroupRankingRes>> call, List<GroupRankingRes> response) {
                if (Check.checkListNotNull(response)) {
                    // The first entry's rank is shown, e.g. rank 2 becomes "第 2 名". An empty list
                    // or a failure shows the set-up prompt.
                    GroupRankingRes groupRankingRes = response.get(0);
                    tvTargetDistance.setText("第 " + groupRankingRes.getRank() + " 名");
                } else {
                    tvTargetDistance.setText("前去设置");
                }
            }

            @Override
            protected void onFail(Call<List<GroupRankingRes>> call, Response<List<GroupRankingRes>> response, Throwable t) {
                tvTargetDistance.setText("前去设置");
            }
        });
    }

    //----------------------------------------------------------------------------------------------- 监听

    @OnClick({R.id.civ_head, R.id.im_main_setting, R.id.ll_target_distance, R.id.ll_target_duration, R.id.ll_corps, R.id.tv_main_weather, R.id.tv_main_integral, R.id.tv_main_clock, R.id.iv_go, R.id.ll_target_power})
    public void onViewClicked(View view) {
        // Most taps open another screen. The duration card instead switches the host to item 1,
        // which needs the host to be MainActivity. The run button goes through the permission
        // check first.
        switch (view.getId()) {
            case R.id.im_main_setting:
                startActivity(new Intent(mContext, SettingActivity.class));
                break;
            case R.id.ll_target_distance:
                jumpToTargetActivity(GroupListActivity.class);
                break;
            case R.id.ll_target_duration:
                ((MainActivity) getActivity()).setCurrentItem(1);
                break;
            case R.id.ll_corps:
                jumpToTargetActivity(GroupListActivity.class);
                break;
            case R.id.tv_main_weather:
                // weatherBean is passed as it stands, so it is null when no weather reply has
                // succeeded.
                startActivity(new Intent(mContext, WeatherDetailActivity.class).putExtra("weather_res", weatherBean));
                break;
            case R.id.tv_main_integral:
                startActivity(new Intent(mContext, IntegralActivity.class));
                break;
            case R.id.ll_target_power:
                startActivity(new Intent(mContext, IntegralActivity.class));
                break;
            case R.id.tv_main_clock:
                startActivity(new Intent(mContext, AlarmClockActivity.class));
                break;
            case R.id.iv_go:
                startRun();
                break;
        }
    }

    /**
     * 跳转Activity
     */
    private void jumpToTargetActivity(Class<? extends BaseActivity> target) {
        // Uses getContext rather than the cached mContext; the target must extend BaseActivity.
        startActivity(new Intent(getContext(), target));
    }

    /**
     * 展示目标设置对话框
     */
    private void showTargetSetDialog(int type, String targetText) {
        // The dialog reports back through onConfirm with the same type it was created with.
        final SetTargetDialog dialog = new SetTargetDialog(mContext, this, type);
        dialog.show();
        dialog.setContentHint(targetText);
    }

    /**
     * 开始跑步
     */
    private void startRun() {
        // Only fine location is checked, but when it is missing all five permissions are asked for
        // in one batch. RunActivity then starts from onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_CODE_LOCATION);
        } else {
            startActivity(new Intent(mContext, RunActivity.class));
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The run screen opens only when every entry in grantResults is granted.
        if (checkPermissionsIsGranted(grantResults)) {
            startActivity(new Intent(mContext, RunActivity.class));
        }
    }

    private boolean checkPermissionsIsGranted(int[] grantResults) {
        // Starts true and flips on any entry that is not granted, so an empty array yields true.
        boolean flag = true;
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                flag = false;
            }
        }
        return flag;
    }

    /**
     * 轮播Url
     */
    @Override
    public void onBannerClick(int position) {
        // position indexes mBannerList directly. Before any server reply the list is empty, so
        // taps on the placeholder images do nothing.
        if (null != mBannerList && mBannerList.size() > 0) {
            //banner參數
            String bannerTitle = mBannerList.get(position).getTitle();
            String bannerUrl = mBannerList.get(position).getRedirectUrl();
            Intent bannerDetail = new Intent(mContext, WebViewActivity.class);
            bannerDetail.putExtra("banner_title", bannerTitle);
            bannerDetail.putExtra("banner_url", bannerUrl);
            startActivity(bannerDetail);
        }
    }

    /**
     * SetTargetDialog
     */
    @Override
    public void onConfirm(Dialog dialog, int targetType, String text) {
        // Appends the unit for the type, e.g. text "5" with TYPE_SET_TARGET_DISTANCE shows "5KM".
        // An unknown type changes no view, but the dialog is still dismissed.
        switch (targetType) {
            case TYPE_SET_TARGET_DISTANCE:
                tvTargetDistance.setText(text + "KM");
                break;
            case TYPE_SET_TARGET_DURATION:
                tvTargetDuration.setText(text + "H");
                break;
            case TYPE_SET_TARGET_POWER:
                tvTargetPower.setText(text+"KJ");
                break;
        }
        dialog.dismiss();
    }

    @Subscribe
    public void onEvent(RefreshEvent refreshEvent) {
        // A group refresh re-runs the default group request, which also reloads the ranking, and a
        // profile refresh reloads the avatar and name. Other codes are ignored.
        switch (refreshEvent.getRefreshCode()) {
            case RefreshEvent.CODE_REFRESH_GROUP_DEFAULT:
                getDefaultGroupRequest();
                break;
            case RefreshEvent.CODE_REFRESH_MINE:
                initUserInfo();
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the guarded register in init, so events stop arriving once the fragment is
        // destroyed.
        if(EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * 初始化个人信息
     */
    private void initUserInfo() {
        // Uses the token and memberId loaded in init.
        searchMemberById(token, memberId);
    }

    public void searchMemberById(String token, String memberId) {
        App.runApi.searchMemberById(token, memberId).enqueue(new com.qualarex.ssoctrun.http.callback.Callback<MemberBean>() {
            @Override
            protected void onSuccess(Call<MemberBean> call, MemberBean memberBean) {
                if (!TextUtils.isEmpty(memberBean.getImageUrl())) {
                    // skipMemoryCache makes Glide bypass its memory cache, so a changed avatar at
                    // the same URL is not served from memory. An empty URL or name leaves the
                    // current avatar or the saved username in place.
                    Glide.with(mContext).load(memberBean.getImageUrl()).skipMemoryCache(true).into(civHead);
                }
                if (!TextUtils.isEmpty(memberBean.getUserName())) {
                    tvName.setText(memberBean.getUserName());
                }
            }

            @Override
            protected void onFail(Call<MemberBean> call, Response<MemberBean> response, Throwable t) {
                // A failure only shows a toast; the avatar and name views keep what they already
                // showed.
                ToastUtil.shortToast(mContext, "个人信息获取失败！");
            }
        });
    }
}
