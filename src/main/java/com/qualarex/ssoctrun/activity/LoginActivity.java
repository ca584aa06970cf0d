/*
 * Runs a login screen that signs a user in either with a phone number and SMS code or through QQ,
 * WeChat or Weibo via ShareSDK, and keeps the session in shared preferences. Both paths meet in
 * judgePhone, which asks the server whether the account exists and then either signs in directly
 * or registers first. The phone path reaches judgePhone through verifyCode, and the social path
 * through platformListener, with the platform user id passed where the phone number goes. signIn
 * stores the token, handleLogin stores member data and opens MainActivity, and getUserInfo fetches
 * the user name in the background. The first_login and login_phone preferences let a later launch
 * skip the form through autoLogin, while DownTimer callbacks drive the countdown on the resend
 * button.
 */
package com.qualarex.ssoctrun.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.mob.MobSDK;
import com.qualarex.ssoctrun.R;
import com.qualarex.ssoctrun.app.App;
import com.qualarex.ssoctrun.base.BaseActivity;
import com.qualarex.ssoctrun.entity.response.EmptyRes;
import com.qualarex.ssoctrun.entity.response.RegisterBean;
import com.qualarex.ssoctrun.entity.response.UserExistsRes;
import com.qualarex.ssoctrun.fragment.UInfoRes;
import com.qualarex.vlibrary.entity.response.TokenBean;
import com.qualarex.vlibrary.entity.response.UserInfoRes;
import com.qualarex.vlibrary.utils.RegexUtils;
import com.qualarex.vlibrary.utils.ToastUtil;
import com.qualarex.vlibrary.utils.UtilSP;
import com.qualarex.vlibrary.utils.network.NetStateUtils;
import com.qualarex.vlibrary.utils.timer.DownTimer;
import com.qualarex.vlibrary.utils.timer.DownTimerListener;
import com.qualarex.vlibrary.widgets.LoadDialog;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements DownTimerListener so the timer started in countDown calls back onTick and onFinish on
 * this activity.
 */
public class LoginActivity extends BaseActivity implements DownTimerListener {

    private static final String TAG = LoginActivity.class.getSimpleName();

    @BindView(R.id.et_login_phone)
    EditText etPhone;
    @BindView(R.id.et_login_input_code)
    EditText etCode;
    @BindView(R.id.tv_login_get_code)
    TextView tvSendCode;
    @BindView(R.id.tv_login_login)
    TextView tvLogin;
    @BindView(R.id.im_login_wechat)
    ImageView imWechat;
    @BindView(R.id.im_login_weibo)
    ImageView imWeibo;
    @BindView(R.id.im_login_qq)
    ImageView imQQ;
    /**
     * Holds the underlined label built by changeCodeTextColor; onFinish clears its spans when the
     * phone field no longer holds a valid number.
     */
    private SpannableStringBuilder codeBuilder;
    private boolean isTicking;
    /**
     * A new timer is created after each successful code send, and onDestroy stops it so no ticks
     * reach the views after destruction.
     */
    private DownTimer dt;

    /**
     * userName, userId, imageUrl and genderStr are filled by platformListener and read later by
     * judgePhone and signUp; on the phone path they keep whatever an earlier social attempt left,
     * or null.
     */
    private String userName;
    private String userId, imageUrl, genderStr;
    private String platformName;
    /**
     * Gender sent to registration; it stays 0 unless genderStr is non-empty, in which case "f"
     * gives 0 and any other value gives 1.
     */
    private int gender = 0;

    /**
     * Entries 0, 1 and 2 are the login-type keys that judgePhone maps to registration types "3",
     * "2" and "4".
     */
    private String[] platformStr = new String[]{
            "QQ", "Wechat", "Sina"
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        init();
        // Views are bound after init, which only starts asynchronous work, so no bound view is
        // touched before binding.
        ButterKnife.bind(this);
    }

    private void init() {
        setHeadVisibility(View.GONE);
        // MobSDK has to be initialised before onViewClicked looks up any ShareSDK platform.
        MobSDK.init(this.getApplicationContext());
        // An offline launch clears the auto-login flag, so the next online launch shows the form
        // instead of signing in with the saved number.
        if (NetStateUtils.isNetworkConnected(this)) {
            autoLogin();
        } else {
            UtilSP.put(mContext, "first_login", false);
        }
    }

    private void autoLogin() {
        // The flag becomes true only in handleLogin after a successful user lookup, and each
        // sign-in failure path sets it back to false.
        boolean first_login = (boolean) UtilSP.get(mContext, "first_login", false);
        if (first_login) {
            // login_phone holds the phone number or social user id from the last successful login,
            // read with an empty default.
            String phoneNum = (String) UtilSP.get(mContext, "login_phone", "");
            ToastUtil.shortToast(mContext, "自动登录中...");
            signIn(phoneNum);
        }
    }

    @OnClick({R.id.im_login_qq, R.id.im_login_wechat, R.id.tv_login_get_code, R.id.tv_login_login, R.id.im_login_weibo})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.im_login_weibo:
                // platformName is recorded before showUser, because the listener uses it to tell
                // judgePhone which button started the login.
                platformName = platformStr[2];
                Platform weibo = ShareSDK.getPlatform(SinaWeibo.NAME);
                weibo.setPlatformActionListener(platformListener);
                // Clearing cookies and any valid stored account makes each click start a fresh
                // authorization rather than reuse an earlier one.
                ShareSDK.removeCookieOnAuthorize(true);
                if (weibo.isAuthValid()) {
                    weibo.removeAccount(true);
                }
                // Requests the user profile; the result arrives asynchronously in
                // platformListener.onComplete with ACTION_USER_INFOR.
                weibo.showUser(null);
                break;
            case R.id.im_login_wechat:
                platformName = platformStr[1];
                Platform weChat = ShareSDK.getPlatform(Wechat.NAME);
                weChat.setPlatformActionListener(platformListener);
                ShareSDK.removeCookieOnAuthorize(true);
                if (weChat.isAuthValid()) {
                    weChat.removeAccount(true);
                }
                weChat.showUser(null);
                break;
            case R.id.im_login_qq:
                platformName = platformStr[0];
                Platform qq = ShareSDK.getPlatform(QQ.NAME);
                qq.setPlatformActionListener(platformListener);
                ShareSDK.removeCookieOnAuthorize(true);
                if (qq.isAuthValid()) {
                    qq.removeAccount(true);
                }
                qq.showUser(null);
                break;
            case R.id.tv_login_get_code:
                String phone = etPhone.getText().toString().trim();
                if (!TextUtils.isEmpty(phone)) {
                    if (RegexUtils.isMobileNumber(phone)) {
                        // The button stays disabled until the send request answers, which blocks
                        // repeated sends; both sendCode callbacks turn it back on.
                        tvSendCode.setClickable(false);
                        tvSendCode.setEnabled(false);
                        sendCode(phone);
                    } else {
                        ToastUtil.shortToast(mContext, "手机号格式错误！");
                    }
                } else {
                    ToastUtil.shortToast(mContext, "手机号不能为空！");
                }
                break;
            case R.id.tv_login_login:
                // Both fields must be non-empty after trimming; the code format itself is checked
                // only by the server in verifyCode.
                if (!TextUtils.isEmpty(etPhone.getText().toString().trim()) && !TextUtils.isEmpty(etCode.getText().toString().trim())) {
                    String phoneNum = etPhone.getText().toString().trim();
                    String code = etCode.getText().toString().trim();
                    verifyCode(phoneNum, code);
                } else {
                    ToastUtil.shortToast(mContext, "手机号或验证码不能为空！");
                }
                break;
        }
    }

    private void judgePhone(final String phone, final String loginType) {
        App.runApi.isPhoneAvaliable(phone).enqueue(new Callback<UserExistsRes>() {
            @Override
            public void onResponse(Call<UserExistsRes> call, Response<UserExistsRes> response) {
                if (response.isSuccessful()) {
                    UserExistsRes res = response.body();
                    // True means the account exists, so only a token is needed; otherwise the
                    // account is registered first and signUp then calls signIn.
                    if (res.isResult()) {
                        signIn(phone);
                    } else {
                        String type = null;
                        // Example: genderStr "m" sets gender to 1 and "f" sets 0; a null or empty
                        // genderStr, as on the phone path, keeps the current field value.
                        if (!TextUtils.isEmpty(genderStr)) {
                            if ("f".equals(genderStr)) {
                                gender = 0;
                            } else {
                                gender = 1;
                            }
                        }
                        // An empty or null avatar becomes a single space, so registration always
                        // receives a non-empty string.
                        if (TextUtils.isEmpty(imageUrl)) {
                            imageUrl = " ";
                        }
                        // Example: a Weibo click sets platformName to "Sina" and gives type "4",
                        // while a verified SMS login passes "phone" and gives "0"; any other key
                        // leaves type null.
                        switch (loginType) {
                            case "QQ":
                                type = "3";
                                break;
                            case "Wechat":
                                type = "2";
                                break;
                            case "phone":
                                type = "0";
                                break;
                            case "Sina":
                                type = "4";
                                break;
                        }
                        signUp(phone, type, gender, imageUrl);
                    }
                } else {
                    // Dismisses the dialog that verifyCode showed, since on this branch no later
                    // step will.
                    LoadDialog.dismiss(mContext);
                    ToastUtil.shortToast(mContext, "数据请求失败");
                }
            }

            @Override
            public void onFailure(Call<UserExistsRes> call, Throwable t) {
                t.printStackTrace();
                LoadDialog.dismiss(mContext);
                ToastUtil.shortToast(mContext, "数据请求失败");
            }
        });
    }

    private void signUp(final String phone, String loginType, int gender, String avatarPath) {
        String username = null, email, password;
        // Without a platform nickname the username comes from the phone value, so 12345 gives
        // "OCT12345".
        if (TextUtils.isEmpty(userName)) {
            username = "OCT" + phone;
        } else {
            username = userName;
        }
        email = phone + "@mail.example";
        // signIn sends this same fixed password when it asks for a token, so the two places must
        // stay in step.
        password = "123456";
        // Arguments are positional and must follow the parameter order of the register call; the
        // password and the username are each passed twice.
        App.runApi.register(phone, username, email, password, password, username,
                phone, "1", "1", loginType, gender, avatarPath)
                .enqueue(new Callback<RegisterBean>() {
                    @Override
                    public void onResponse(Call<RegisterBean> call, Response<RegisterBean> response) {
                        if (response.isSuccessful()) {
                            if (response != null) {
                                // A successful registration moves straight on to signIn, which
                                // finishes the login and dismisses the dialog.
                                signIn(phone);
                            } else {
                                LoadDialog.dismiss(mContext);
                            }
                        } else {
                            LoadDialog.dismiss(mContext);
                            ToastUtil.shortToast(mContext, "注册失败！");
                        }
                    }

                    @Override
                    public void onFailure(Call<RegisterBean> call, Throwable t) {
                        LoadDialog.dismiss(mContext);
                        ToastUtil.shortToast(mContext, "注册失败！");
                    }
                });
    }

    private void signIn(String phoneNum) {
        // Asks for a token with grant type "password", using the phone value or social user id as
        // the user name together with the fixed registration password.
        App.runApi.getToken(phoneNum, "123456", "password")
                .enqueue(new Callback<TokenBean>() {
                    @Override
                    public void onResponse(Call<TokenBean> call, Response<TokenBean> response) {
                        // Dismisses the loading dialog on every response, whether or not the login
                        // then goes on.
                        LoadDialog.dismiss(mContext);
                        if (response.isSuccessful()) {
                            TokenBean tokenBean = response.body();
                            if (tokenBean != null) {
                                String acessToken = tokenBean.getAccess_token();
                                String tokenType = tokenBean.getToken_type();
                                // Stored as a single header-style value: type "Bearer" with token
                                // "abc" is stored as "Bearer abc", which handleLogin reads back.
                                UtilSP.put(mContext, "token", tokenType + " " + acessToken);
                                handleLogin(phoneNum);
                            }
                        } else {
                            // Clearing the flag stops autoLogin from retrying the same number on
                            // the next launch.
                            UtilSP.put(mContext, "first_login", false);
                            ToastUtil.shortToast(mContext, "登录失败！");
                        }
                    }

                    @Override
                    public void onFailure(Call<TokenBean> call, Throwable t) {
                        LoadDialog.dismiss(mContext);
                        UtilSP.put(mContext, "first_login", false);
                        ToastUtil.shortToast(mContext, "登录失败！");
                    }
                });
    }


    private void handleLogin(String phone) {
        // Reads back the value signIn stored just before calling this method.
        String token = (String) UtilSP.get(mContext, "token", "");
        App.runApi.userInfo(token)
                .enqueue(new Callback<UserInfoRes>() {
                    @Override
                    public void onResponse(Call<UserInfoRes> call, Response<UserInfoRes> response) {
                        if (response.isSuccessful()) {
                            // The flag and number are saved once the request succeeds, even before
                            // the body is checked, and autoLogin later reuses them.
                            UtilSP.put(mContext, "first_login", true);
                            UtilSP.put(mContext, "login_phone", phone);
                            if (response.body() != null) {
                                UtilSP.put(mContext, "memberId", response.body().getId());
                                // The Rong token is written only when present, so a value stored
                                // earlier is not overwritten with an empty one.
                                if (!TextUtils.isEmpty(response.body().getRongCloudToken())) {
                                    UtilSP.put(mContext, "rong_token", response.body().getRongCloudToken());
                                }
                                // getUserInfo runs in the background; MainActivity opens without
                                // waiting, and the result only updates preferences.
                                getUserInfo(token, response.body().getId());
                            }
                            ToastUtil.shortToast(mContext, "登录成功");
                            // finish removes the login screen, so Back from MainActivity does not
                            // return here.
                            startMainActivity();
                        } else {
                            UtilSP.put(mContext, "first_login", false);
                            ToastUtil.shortToast(mContext, "登录失败，请重新登录");
                        }
                    }

                    @Override
                    public void onFailure(Call<UserInfoRes> call, Throwable t) {
                        UtilSP.put(mContext, "first_login", false);
                        ToastUtil.shortToast(mContext, "登录失败，请重新登录");
                    }
                });
    }

    private void getUserInfo(String token, String memberId) {
        App.runApi.getUserInfo(token, memberId)
                .enqueue(new Callback<UInfoRes>() {
                    @Override
                    public void onResponse(Call<UInfoRes> call, Response<UInfoRes> response) {
                        if (response.isSuccessful()) {
                            // The user name is stored only when the response carries a non-null
                            // name; on network failure the user only sees a toast.
                            if (response.body().getName() != null) {
                                UtilSP.put(mContext, "username", response.body().getUserName());
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<UInfoRes> call, Throwable t) {
                        ToastUtil.shortToast(mContext, "个人信息获取失败！");
                    }
                });
    }

    private void sendCode(String phone) {
        App.runApi.sendCode(phone)
                .enqueue(new Callback<EmptyRes>() {
                    @Override
                    public void onResponse(Call<EmptyRes> call, Response<EmptyRes> response) {
                        if (response.isSuccessful()) {
                            ToastUtil.shortToast(mContext, "验证码发送成功！");
                            // The countdown starts only after the server accepts the send; a
                            // rejected request leaves the button ready for another try.
                            countDown();
                        } else {
                            ToastUtil.shortToast(mContext, "验证码发送失败！");
                        }
                        // The button is enabled again in both branches; on success onTick disables
                        // it on each tick until the countdown ends.
                        tvSendCode.setClickable(true);
                        tvSendCode.setEnabled(true);
                    }

                    @Override
                    public void onFailure(Call<EmptyRes> call, Throwable t) {
                        tvSendCode.setClickable(true);
                        tvSendCode.setEnabled(true);
                        t.printStackTrace();
                        ToastUtil.shortToast(mContext, "验证码发送失败！");
                    }
                });
    }

    private void verifyCode(final String phone, String code) {
        // The dialog stays up through judgePhone, signUp and signIn, and each failure branch along
        // that chain dismisses it.
        LoadDialog.show(mContext);
        App.runApi.isValid(phone, code)
                .enqueue(new Callback<EmptyRes>() {
                    @Override
                    public void onResponse(Call<EmptyRes> call, Response<EmptyRes> response) {
                        if (response.isSuccessful()) {
                            // Passes the fixed key "phone", which judgePhone maps to registration
                            // type "0".
                            judgePhone(phone, "phone");
                        } else {
                            LoadDialog.dismiss(mContext);
                            ToastUtil.shortToast(mContext, "验证码错误！");
                        }
                    }

                    @Override
                    public void onFailure(Call<EmptyRes> call, Throwable t) {
                        LoadDialog.dismiss(mContext);
                        ToastUtil.shortToast(mContext, "验证码错误！");
                    }
                });
    }

    private void countDown() {
        dt = new DownTimer();
        dt.setListener(LoginActivity.this);
        // Runs a 60-second countdown, given in milliseconds.
        dt.startDown(60 * 1000);
    }

    private void startMainActivity() {
        Intent intent = new Intent(mContext, MainActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // dt is still null if no code was ever sent successfully.
        if (dt != null) {
            dt.stopDown();
        }
    }

    @Override
    public void onTick(long millisUntilFinished) {
        isTicking = true;
        // Integer division truncates, so 59400 ms remaining shows "59s".
        tvSendCode.setText(String.valueOf(millisUntilFinished / 1000) + "s");
        tvSendCode.setEnabled(false);
        // Clearing focus on the phone field stops it from holding the cursor while the countdown
        // runs.
        etPhone.clearFocus();
    }

    @Override
    public void onFinish() {
        tvSendCode.setText(R.string.get_code);
        // The button is enabled again only if the field still holds a valid number; otherwise it
        // stays disabled and any earlier underline is removed.
        if (RegexUtils.isMobileNumber(etPhone.getText().toString())) {
            changeCodeTextColor();
            tvSendCode.setEnabled(true);
        } else {
            tvSendCode.setEnabled(false);
            if (codeBuilder != null) {
                codeBuilder.clearSpans();
            }
        }
    }

    private void changeCodeTextColor() {
        // Reads the label onFinish has just restored, so the underline covers the whole label.
        String code = tvSendCode.getText().toString();
        codeBuilder = new SpannableStringBuilder(code);
        codeBuilder.setSpan(new UnderlineSpan(), 0, code.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        tvSendCode.setText(codeBuilder);
        tvSendCode.setEnabled(true);
        // A link movement method lets the underlined label react to taps like a link.
        tvSendCode.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private PlatformActionListener platformListener = new PlatformActionListener() {
        @Override
        public void onComplete(Platform platform, int action, HashMap<String, Object> hashMap) {
            // Only the profile result from showUser continues the login; any other action is
            // ignored.
            if (action == Platform.ACTION_USER_INFOR) {
                PlatformDb db = platform.getDb();
                db.getToken();
                genderStr = db.getUserGender();
                imageUrl = db.getUserIcon();
                userId = db.getUserId();
                Log.d("TAG", userId);
                // The platform user id is stored under its own key, and judgePhone also uses it as
                // the phone value.
                UtilSP.put(mContext, "login_user_id", userId);
                userName = db.getUserName();
                platform.getName();
                // the login type comes from the button that was clicked, not from the platform name
                judgePhone(userId, LoginActivity.this.platformName);
            }
        }

        @Override
        public void onError(Platform platform, int i, Throwable throwable) {
            // Errors are only printed, and the user gets no message on this path.
            throwable.printStackTrace();
        }

        @Override
        public void onCancel(Platform platform, int i) {
            Log.d("MainActivity", " _Weixin: -->> onCancel");
        }
    };
}
