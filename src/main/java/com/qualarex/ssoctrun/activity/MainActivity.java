/*
 * Hosts the app's four-tab home screen and starts session-wide services when it is created.
 * onCreate binds the views and fills parallel tab and fragment lists for the bottom tab layout. It
 * then asks for the location, storage and audio permissions before a one-shot city lookup, sets
 * the push alias, requests the member info (which in turn connects chat and loads the chat
 * profile) and runs the version check that may open an update dialog. Shared preferences are the
 * common store: the token is read at start, while memberId, rong_token, city and versionName are
 * written from callbacks. EventBus is registered in init and unregistered in onDestroy, and the
 * bottom bar is shown or hidden by events or by the public setters.
 */
package com.qualarex.ssoctrun.activity;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.LocationSource;
import com.qualarex.ssoctrun.R;
import com.qualarex.ssoctrun.app.App;
import com.qualarex.ssoctrun.base.BaseActivity;
import com.qualarex.ssoctrun.entity.EventBean;
import com.qualarex.ssoctrun.entity.bean.VersionRes;
import com.qualarex.ssoctrun.fragment.CircleFragment;
import com.qualarex.ssoctrun.fragment.MainFragment;
import com.qualarex.ssoctrun.fragment.MineFragment;
import com.qualarex.ssoctrun.fragment.ReportFragment;
import com.qualarex.ssoctrun.fragment.UInfoRes;
import com.qualarex.ssoctrun.utils.PackageUtils;
import com.qualarex.ssoctrun.utils.UpdateDialog;
import com.qualarex.ssoctrun.widget.dialog.DialogWithYesOrNoUtils;
import com.qualarex.vlibrary.entity.response.UserInfoRes;
import com.qualarex.vlibrary.main_frame.CommonTabBean;
import com.qualarex.vlibrary.main_frame.CommonTabLayout;
import com.qualarex.vlibrary.main_frame.MainViewPager;
import com.qualarex.vlibrary.utils.UtilSP;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

import retrofit2.Call;
import retrofit2.Response;

/**
 * APP主页面
 */
public class MainActivity extends BaseActivity implements
        AMapLocationListener, LocationSource, EasyPermissions.PermissionCallbacks {
    private static final String TAG = MainActivity.class.getSimpleName();
    @BindView(R.id.vp_main_fragment_container)
    MainViewPager vpFragmentContainer;
    @BindView(R.id.ctl_main_bottom_container)
    CommonTabLayout ctlBottomContainer;

    private ArrayList<CommonTabBean> mTabList;
    private ArrayList<Fragment> mFragmentList;
    private View currentFocus;
    private InputMethodManager manager;
    private String token;

    /**
     * Set by activate and cleared by deactivate; the location result is written to preferences and
     * is not passed to this listener.
     */
    private OnLocationChangedListener mOnLocationChangeListener;
    private AMapLocationClient mLocationClient;
    private static final int REQUEST_LOCATION = 20;
    // Determine Permissions
    private String[] strPerm = {Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.RECORD_AUDIO};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        // init must run before initView, because it fills the tab and fragment lists that
        // showFragment hands to the tab layout.
        init();
        initView();
        initLocation();
        // Asynchronous: its response arrives after onCreate returns, so setJpushAlias below reads
        // the memberId already in preferences from an earlier session, or the default when none is
        // stored.
        getMemberInfo();

        setJpushAlias();

        initUpdate();
    }

    /**
     * 设置JPush的tags和alias
     */
    private void setJpushAlias() {
        // The alias is the stored member id with every hyphen removed, e.g. "ab-12-cd" becomes
        // "ab12cd"; the same string is registered as the device's only tag.
        String alias = ((String) UtilSP.get(mContext, "memberId", ""))
                .replace("-", "");
        Set<String> tags = new HashSet<>();
        tags.add(alias);
        JPushInterface.setAlias(mContext, alias, mAliasCallback);
        JPushInterface.setTags(mContext, tags, mTagsCallback);
    }

    private final TagAliasCallback mAliasCallback = new TagAliasCallback() {
        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            switch (code) {
                case 0:
                    break;
                case 6002:
                    break;
            }
        }
    };

    private final TagAliasCallback mTagsCallback = new TagAliasCallback() {
        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            switch (code) {
                case 0:
                    break;
                case 6002:
                    break;
            }
        }
    };

    private void init() {
        token = (String) UtilSP.get(mContext, "token", "");
        // With four fragments, a limit of 4 keeps every page alive once created, so switching tabs
        // does not destroy and recreate fragments.
        vpFragmentContainer.setOffscreenPageLimit(4);

        // EventBus register throws if this subscriber is already registered, so registration is
        // checked first.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        //获取输入法管理器
        manager = ((InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE));
        this.mContext = this;

        mTabList = new ArrayList<>();
        mFragmentList = new ArrayList<>();

        initBottomMenu();

        vpFragmentContainer.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // On every tab change the soft keyboard is closed from whichever view holds focus;
                // with no focused view there is no window token to pass, so nothing is hidden.
                currentFocus = getCurrentFocus();
                if (currentFocus != null) {
                    if (manager.isActive()) {
                        // Failures while hiding the keyboard are only printed, so the tab switch
                        // still completes and the events below are still posted.
                        try {
                            manager.hideSoftInputFromWindow(currentFocus.getWindowToken(),
                                    InputMethodManager.HIDE_NOT_ALWAYS);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                // Two event keys go to all EventBus subscribers on each page selection; this
                // activity's own onEvent reacts only to 0x04 and 0x05, so it ignores both.
                EventBus.getDefault().post(new EventBean("0x03"));
                EventBus.getDefault().post(new EventBean("0x02"));
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void initBottomMenu() {
        String[] bottomMenu = getResources().getStringArray(R.array.main_bottom_menu);
        // The icon arrays are indexed by tab position and hold four entries each, so
        // main_bottom_menu must have at most four items, in the same order as the fragments added
        // below.
        int[] selectedIcon = {R.mipmap.menu_home_selected, R.mipmap.menu_report_selected, R.mipmap.menu_circle_selected, R.mipmap.menu_mine_selected};
        int[] normalIcon = {R.mipmap.menu_home_normal, R.mipmap.menu_report_normal, R.mipmap.menu_circle_normal, R.mipmap.menu_mine_normal};
        for (int i = 0; i < bottomMenu.length; i++) {
            mTabList.add(new CommonTabBean(bottomMenu[i], selectedIcon[i], normalIcon[i]));
        }

        // Fragment order is the tab order: index 0 MainFragment, 1 ReportFragment, 2
        // CircleFragment, 3 MineFragment.
        mFragmentList.add(new MainFragment());
        mFragmentList.add(new ReportFragment());
        mFragmentList.add(new CircleFragment());
        mFragmentList.add(new MineFragment());
    }

    /**
     * Switches to a tab by its index in mFragmentList, 0 to 3.
     */
    public void setCurrentItem(int position) {
        vpFragmentContainer.setCurrentItem(position);
    }

    private void initView() {
        setHeadVisibility(View.GONE);
        showFragment();
    }

    private void showFragment() {
        // The tab layout takes both lists and wires them to the view pager with the support
        // fragment manager, so tab i shows fragment i.
        ctlBottomContainer.setTabData(mTabList)
                .setFragmentData(mFragmentList)
                .setViewPager(vpFragmentContainer, getSupportFragmentManager());
    }

    // ============================================================================================================================ //

    /**
     * 获取定位信息
     */
    @AfterPermissionGranted(REQUEST_LOCATION)
    private void initLocation() {
        //判断权限
        if (EasyPermissions.hasPermissions(mContext, strPerm)) {
            // Also reached through @AfterPermissionGranted once the request below succeeds; the
            // null check in startLocation keeps a repeated call from creating a second client.
            startLocation();
        } else {
            // All four permissions are requested together under REQUEST_LOCATION; the answer comes
            // back through onRequestPermissionsResult.
            EasyPermissions.requestPermissions(this, getString(R.string.need_location_permission), REQUEST_LOCATION, strPerm);
        }

    }

    private void startLocation() {

        // A client is built only when none exists, so calls from both initLocation and
        // onPermissionsGranted start at most one lookup; deactivate resets the field to null.
        if (mLocationClient == null) {
            mLocationClient = new AMapLocationClient(this);
            AMapLocationClientOption mLocationOption = null;
            //初始化定位参数
            mLocationOption = new AMapLocationClientOption();
            //设置定位回调监听
            mLocationClient.setLocationListener(this);
            //设置定位模式为高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            //设置是否需要显示地址信息
            mLocationOption.setNeedAddress(true);
            //设置是否只定位一次
            mLocationOption.setOnceLocation(true);
            //设置定位参数
            mLocationClient.setLocationOption(mLocationOption);
            //启动定位
            mLocationClient.startLocation();
        }

    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {

        // In one-shot mode this runs once per started client; the reported city is saved under
        // "city", overwriting any earlier value.
        if (aMapLocation != null) {
            String city = aMapLocation.getCity();
            UtilSP.put(mContext, "city", city);
        }

    }

    @Override
    public void activate(OnLocationChangedListener onLocationChangedListener) {
        // LocationSource contract: the listener from the map is only stored here, and the lookup
        // itself is started by startLocation.
        mOnLocationChangeListener = onLocationChangedListener;

    }

    @Override
    public void deactivate() {
        // Stops and destroys the client, then nulls it so a later startLocation builds a fresh
        // one; with no client only the fields are cleared.
        mOnLocationChangeListener = null;
        if (mLocationClient != null) {
            mLocationClient.stopLocation();
            mLocationClient.onDestroy();
        }
        mLocationClient = null;
    }

    // ============================================================================================================================ //
    boolean isExit;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back must be pressed twice within 2 seconds to leave: the first press only sets isExit
        // and shows a toast, skipping super so the default back handling does not run, and a
        // delayed task clears the flag.
        boolean result = false;

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!isExit) {
                isExit = true;
                Toast.makeText(getApplicationContext(), getString(R.string.confirm_exit), Toast.LENGTH_SHORT).show();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        isExit = false;
                    }
                }, 2000);// 2秒后重置退出标记
            } else {
                ((App) getApplication()).finishAllActivity();
                // A second press inside the window calls App.finishAllActivity, then lets super
                // handle the key.
                result = super.onKeyDown(keyCode, event);
            }

        } else {
            result = super.onKeyDown(keyCode, event);
        }

        return result;
    }

    private void getMemberInfo() {

        // Fetches the member for the stored token. On success the member id, and the chat token
        // when non-empty, are saved, then chat is connected and the chat profile is requested with
        // that id. On failure none of these steps run.
        App.runApi.userInfo(token).enqueue(new retrofit2.Callback<UserInfoRes>() {
            @Override
            public void onResponse(Call<UserInfoRes> call, Response<UserInfoRes> response) {
                if (response.isSuccessful() && response.body() != null) {
                    UtilSP.put(mContext, "memberId", response.body().getId());
                    if (!TextUtils.isEmpty(response.body().getRongCloudToken())) {
                        UtilSP.put(mContext, "rong_token", response.body().getRongCloudToken());
                    }

                    // The chat token from this response is passed even when empty; in that case
                    // the stored rong_token keeps its previous value.
                    connectRongIM(response.body().getRongCloudToken());

                    getUserInfo(token, response.body().getId());
                }
            }

            @Override
            public void onFailure(Call<UserInfoRes> call, Throwable t) {

            }
        });

    }

    private void getUserInfo(String token, String memberId) {
        App.runApi.getUserInfo(token, memberId).enqueue(new retrofit2.Callback<UInfoRes>() {
            @Override
            public void onResponse(Call<UInfoRes> call, Response<UInfoRes> response) {
                UInfoRes uInfoRes = response.body();
                if (uInfoRes == null) {
                    return;
                }

                // A null image URL is replaced by a fixed string, so Uri.parse always gets text;
                // the id and name are passed on as received.
                setHeadImage(uInfoRes.getId(), uInfoRes.getName(), uInfoRes.getImageUrl() == null ? "www.baidu.com" : uInfoRes.getImageUrl());
            }

            @Override
            public void onFailure(Call<UInfoRes> call, Throwable t) {

            }
        });
    }

    public void setHeadImage(String userId, String name, String imageUri) {
        // Sets the profile the chat SDK shows for the signed-in user; enabling attached user info
        // makes outgoing messages carry that profile.
        RongIM.getInstance().setCurrentUserInfo(new UserInfo(userId, name, Uri.parse(imageUri)));
        RongIM.getInstance().setMessageAttachedUserInfo(true);
    }

    /**
     * 连接融云服务器，并监听被其他设备挤下线的情况。
     *
     * @param token 从服务端获取的用户身份令牌（Token）。
     */
    private void connectRongIM(String token) {
        // Chat connects only when the current process name equals the package name, i.e. in the
        // app's main process; in any other process this method does nothing.
        if (getApplicationInfo().packageName.equals(App.getCurProcessName(getApplicationContext()))) {
            // Connect results are only logged; a wrong token or an error leaves chat disconnected,
            // with no retry here.
            RongIM.connect(token, new RongIMClient.ConnectCallback() {
                @Override
                public void onTokenIncorrect() {
                    Log.d("RONG", "fail == ");
                }

                @Override
                public void onSuccess(String userid) {
                    Log.d("RONG", "success == ");
                }

                @Override
                public void onError(RongIMClient.ErrorCode errorCode) {
                    Log.d("RONG", "error == " + errorCode);
                }
            });

            RongIM.setConnectionStatusListener(new RongIMClient.ConnectionStatusListener() {

                @Override
                public void onChanged(RongIMClient.ConnectionStatusListener.ConnectionStatus connectionStatus) {
                    // Only a sign-out forced by another device is acted on: a dialog tells the
                    // user that chat is unavailable, and confirming just dismisses it.
                    if (connectionStatus == RongIMClient.ConnectionStatusListener.ConnectionStatus.KICKED_OFFLINE_BY_OTHER_CLIENT) {
                        DialogWithYesOrNoUtils.getInstance().showDialog(mContext, "该账号在其他设备登录，您被迫下线，暂不能使用聊天功能", new DialogWithYesOrNoUtils.ButtonCallBack() {
                            @Override
                            public void confirm(DialogInterface dialog) {
                                dialog.dismiss();
                            }

                            @Override
                            public void cancel(DialogInterface dialog) {

                            }
                        });
                    }
                }
            });
        }
    }

    /**
     * Unregisters EventBus, releases the location client and disconnects chat when this activity
     * goes away.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // deactivate releases the location client even if the one-shot lookup has already
        // finished.
        deactivate();

        RongIM.getInstance().disconnect();
    }

    // ============================================================================================================================ //

    /**
     * 当Activity接收到系统下发的申请结果会调用到这个方法。如果申请成功会回调onPermissionsGranted()，反之会回调onPermissionsDenied()。
     *
     * @param requestCode 申请码
     * @param permissions 申请的权限
     * @param grantResults 申请结果
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * 当权限被成功申请的时候执行回调.回调参数则是一个List<String>类型的对象，其中添加了申请成功的权限.
     *
     * @param requestCode 申请码
     * @param perms 权限码
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Called with whichever permissions were granted, so location starts even if some of the
        // four were refused; the null check in startLocation avoids a second client when
        // @AfterPermissionGranted also fires.
        startLocation();
    }

    /**
     * 当拒绝授权时,会来到这里。
     *
     * @param requestCode 申请码
     * @param perms   权限码
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Refusing any of the four permissions, including storage or audio, opens the app-settings
        // prompt from EasyPermissions.
        new AppSettingsDialog.Builder(this).build().show();
    }


    /**
     * Public counterparts of the 0x04 and 0x05 events, for callers that hold a reference to this
     * activity.
     */
    public void setTabVisable() {
        ctlBottomContainer.setVisibility(View.VISIBLE);
    }

    public void setTabInvisable() {
        ctlBottomContainer.setVisibility(View.GONE);
    }

    @Subscribe
    public void onEvent(EventBean bean) {

        // Only keys 0x04 and 0x05 are handled, showing and hiding the bottom tab bar; the keys
        // this activity posts on page change fall through.
        if (bean.getKey().equals("0x04")) {
            ctlBottomContainer.setVisibility(View.VISIBLE);
        } else if (bean.getKey().equals("0x05")) {
            ctlBottomContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Compares the server edition with the local version name, part by part after splitting on
     * dots. Each part counts by its leading digits, so a suffix such as "-beta" is ignored and a
     * part without digits counts as 0.
     */
    private void initUpdate() {

        App.runApi.getVersionContent(token).enqueue(new com.qualarex.ssoctrun.http.callback.Callback<VersionRes>() {
            @Override
            protected void onSuccess(Call<VersionRes> call, VersionRes response) {

                // A missing or blank edition skips the check entirely.
                if (response != null && !TextUtils.isEmpty(response.getEdition())) {
                    String edition = response.getEdition().trim();
                    String[] versionSplit = PackageUtils.getVersionName(MainActivity.this.mContext).trim().split("\\.");
                    Integer[] localVersion = new Integer[versionSplit.length];
                    for (int i = 0; i < versionSplit.length; i++) {
                        // Trace for "3-beta": the regex removes the first non-digit and everything
                        // after it, leaving "3", and the prefixed "0" gives "03" = 3; an empty
                        // remainder parses as "0". A digit run too long for int throws
                        // NumberFormatException.
                        localVersion[i] = Integer.parseInt("0" + versionSplit[i].replaceAll("\\D.*", ""));
                    }
                    String[] editionSplit = edition.split("\\.");
                    Integer[] remoteVersion = new Integer[editionSplit.length];
                    for (int i = 0; i < editionSplit.length; i++) {
                        remoteVersion[i] = Integer.parseInt("0" + editionSplit[i].replaceAll("\\D.*", ""));
                    }
                    // The condition means remote length >= local length. Type 0 loops over the
                    // local array and type 1 over the remote one, so indexing stays inside both
                    // arrays, and parts beyond the shorter length are not compared.
                    if (remoteVersion.length > localVersion.length || remoteVersion.length == localVersion.length) {
                        handleVersion(remoteVersion, localVersion, response, 0);
                    } else {
                        handleVersion(remoteVersion, localVersion, response, 1);
                    }

                }

            }

            @Override
            protected void onFail(Call<VersionRes> call, Response<VersionRes> response, Throwable t) {

            }
        });

    }

    /**
     * Walks the shared positions from the first part, and the first differing part decides.
     * Example: remote 1.3 against local 1.2.3 takes type 1, compares 1 = 1, then 3 > 2, saves the
     * edition and shows the download dialog. Remote 1.1.9 against local 1.2.0 stops at 1 < 2 with
     * no dialog.
     */
    private void handleVersion(Integer[] remoteVersion, Integer[] localVersion, VersionRes response, int type) {
        Integer[] shorterVersion;
        if (type == 1) {
            shorterVersion = remoteVersion;
        } else {
            shorterVersion = localVersion;
        }
        for (int i = 0; i < shorterVersion.length; i++) {
            if (remoteVersion[i] > localVersion[i]) {
                // The raw edition string, not the parsed numbers, is stored under versionName
                // before the dialog opens.
                UtilSP.put(mContext, "versionName", response.getEdition());
                new UpdateDialog("download_apk").showDialog(this, response);
                break;
            } else if (remoteVersion[i] < localVersion[i]) {
                break;
            }
        }
    }
}
