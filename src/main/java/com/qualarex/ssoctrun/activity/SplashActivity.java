/*
 * Shows a splash animation, then opens either the login screen or the main screen. With no
 * network, or with no earlier login recorded in preferences, it waits three seconds and opens
 * LoginActivity. Otherwise it requests a token for the saved phone, stores it, and then fetches
 * user info to save the member id and RongCloudToken. Success of both calls opens MainActivity
 * after three seconds, and any failure opens login after three seconds. Every jump goes through
 * DelayHandler, which holds the activity weakly and drops messages once the activity is gone.
 */
package com.qualarex.ssoctrun.activity;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.qualarex.ssoctrun.R;
import com.qualarex.ssoctrun.app.App;
import com.qualarex.ssoctrun.base.BaseActivity;
import com.qualarex.vlibrary.entity.response.TokenBean;
import com.qualarex.vlibrary.entity.response.UserInfoRes;
import com.qualarex.vlibrary.utils.ToastUtil;
import com.qualarex.vlibrary.utils.UtilSP;
import com.qualarex.vlibrary.utils.network.NetStateUtils;
import com.qualarex.vlibrary.widgets.LoadDialog;

import java.lang.ref.WeakReference;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * description：开屏页
 */

public class SplashActivity extends BaseActivity {

    /**
     * 跳转到登录页
     **/
    private static final int MSG_JUMP_LOGIN = 1;
    /**
     * 结束当前activity
     **/
    private static final int MSG_ACTIVITY_EXIT = 2;
    /**
     * 自动登录
     **/
    private static final int MSG_AUTO_LOGIN = 3;
    /**
     * 跳转到主页
     **/
    private static final int MSG_JUMP_MAIN = 4;

    @BindView(R.id.iv_rationale)
    ImageView ivRationale;

    private Context mContext;
    private DelayHandler mHandler;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The fullscreen flag is added before super.onCreate and setContentView so the window is
        // laid out without the status bar from the start.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        ButterKnife.bind(this);
        init();
    }

    /**
     * 初始化数据
     **/
    private void init() {
        // Hides the title bar provided by BaseActivity.
        setHeadVisibility(View.GONE);
        startAnimation();
        mContext = this;
        // The handler must exist before any branch below posts to it; all the callbacks also use
        // mHandler.
        mHandler = new DelayHandler(this);
        // With no connection, no request is made, and the login screen opens after 3000 ms.
        if (!NetStateUtils.isNetworkConnected(this)) {
            mHandler.sendMessageDelayed(Message.obtain(mHandler, MSG_JUMP_LOGIN), 3000);
        } else {
            autoLogin();
        }
    }

    /**
     * 自动登录
     **/
    public void autoLogin() {
        // first_login is set to true only after a full login succeeds in handleLogin, so here it
        // marks an earlier login.
        boolean loggedInBefore = (boolean) UtilSP.get(this, "first_login", false);
        if (loggedInBefore) {
            autoLoginRequest();
        } else {
            mHandler.sendMessageDelayed(Message.obtain(mHandler, MSG_JUMP_LOGIN), 3000);
        }
    }

    /**
     * 自动登录接口
     */
    private void autoLoginRequest() {
        // Phone saved by the last successful login; empty if there was none.
        final String phone = (String) UtilSP.get(mContext, "login_phone", "");
        LoadDialog.show(mContext);
        // Password grant with the phone as username; a success carries the access token and its
        // type.
        App.runApi.getToken(phone, "PASSWORD_PLACEHOLDER", "password").enqueue(new Callback<TokenBean>() {
            @Override
            public void onResponse(Call<TokenBean> call, Response<TokenBean> response) {
                LoadDialog.dismiss(mContext);
                if (response.isSuccessful()) {
                    TokenBean bean = response.body();
                    // A successful response with an empty body goes on to login, as a refusal does.
                    if (bean != null) {
                        String token = bean.getAccess_token();
                        String tokenType = bean.getToken_type();
                        // Stored as type, space, token, e.g. type Bearer and token abc are stored
                        // as Bearer abc.
                        UtilSP.put(mContext, "token", tokenType + " " + token);
                        // Called only after the token is saved, because handleLogin reads it back
                        // from preferences.
                        handleLogin(phone);
                    } else {
                        mHandler.sendMessageDelayed(Message.obtain(mHandler, MSG_JUMP_LOGIN), 3000);
                    }
                } else {
                    ToastUtil.shortToast(mContext, "登录失败！");
                    mHandler.sendMessageDelayed(Message.obtain(mHandler, MSG_JUMP_LOGIN), 3000);
                }
            }

            @Override
            public void onFailure(Call<TokenBean> call, Throwable t) {
                LoadDialog.dismiss(mContext);
                ToastUtil.shortToast(mContext, "登录失败！");
                mHandler.sendMessageDelayed(Message.obtain(mHandler, MSG_JUMP_LOGIN), 3000);
            }
        });
    }

    private void handleLogin(final String username) {
        String token = (String) UtilSP.get(mContext, "token", "");
        App.runApi.userInfo(token).enqueue(new Callback<UserInfoRes>() {
            @Override
            public void onResponse(Call<UserInfoRes> call, Response<UserInfoRes> response) {
                if (response.isSuccessful()) {
                    // first_login and login_phone are written only here, which lets the next start
                    // log in automatically.
                    UtilSP.put(mContext, "first_login", true);
                    UtilSP.put(mContext, "login_phone", username);
                    // A successful response with no body still counts as logged in and goes to
                    // main, but no member id is saved.
                    if(response.body() != null) {
                        UtilSP.put(mContext, "memberId", response.body().getId());
                        if (!TextUtils.isEmpty(response.body().getRongCloudToken())) {
                            UtilSP.put(mContext, "rong_token", response.body().getRongCloudToken());
                        }
                    }
                    // 三秒后跳转到主页
                    mHandler.sendMessageDelayed(Message.obtain(mHandler, MSG_JUMP_MAIN), 3000);
                } else {
                    ToastUtil.shortToast(mContext, "登录失败，请重新登录");
                    mHandler.sendMessageDelayed(Message.obtain(mHandler, MSG_JUMP_LOGIN), 3000);
                }
            }

            @Override
            public void onFailure(Call<UserInfoRes> call, Throwable t) {
                ToastUtil.shortToast(mContext, "登录失败，请重新登录");
                mHandler.sendMessageDelayed(Message.obtain(mHandler, MSG_JUMP_LOGIN), 3000);
            }
        });
    }

    /**
     * 登录页面
     **/
    public void jumpToLoginActivity() {
        startActivity(new Intent(mContext, LoginActivity.class));
        finish();
    }

    /**
     * 主页
     **/
    private void startMainActivity() {
        Intent intent = new Intent(mContext, MainActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * 开屏动画
     **/
    private void startAnimation() {
        // Moves the image up by 260 dp over one second; OvershootInterpolator passes the end point
        // slightly and settles back.
        ObjectAnimator animator = ObjectAnimator.ofFloat(ivRationale, "translationY", dp2px(-260));
        animator.setDuration(1000);
        animator.setInterpolator(new OvershootInterpolator());
        animator.start();
    }

    private float dp2px(int dp) {
        // Scales dp by the screen density, e.g. -260 dp at density 3.0 gives -780 px.
        return (getResources().getDisplayMetrics().density * dp);
    }

    private static class DelayHandler extends Handler {

        /**
         * The weak reference lets the activity be collected while three-second messages are still
         * queued.
         */
        private WeakReference<SplashActivity> mActivity;

        public DelayHandler(SplashActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            SplashActivity activity = mActivity.get();
            // A message that arrives after the activity was collected is dropped, so no screen is
            // started for it.
            if (activity != null) {
                switch (msg.what) {
                    case MSG_JUMP_MAIN:
                        activity.startMainActivity();
                        break;
                    case MSG_JUMP_LOGIN:
                        activity.jumpToLoginActivity();
                        break;
                    case MSG_ACTIVITY_EXIT:
                        activity.finish();
                        break;
                    case MSG_AUTO_LOGIN:
                        activity.autoLogin();
                        break;
                }
            }
        }
    }
}
