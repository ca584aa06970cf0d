package com.qualarex.ssoctrun.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.qualarex.ssoctrun.R;
import com.qualarex.ssoctrun.app.App;
import com.qualarex.ssoctrun.base.BaseActivity;
import com.qualarex.ssoctrun.utils.file.MyDataCleanManager;
import com.qualarex.vlibrary.utils.ToastUtil;
import com.qualarex.vlibrary.utils.UtilSP;

/**
 * 设置：清除缓存、关于、退出登录，做法与 MineFragment 相同。
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener {
    /**
     * The cleaning thread posts this code when it has finished.
     */
    private static final int CLEAN_SUC = 2;
    private TextView tvCache;

    /**
     * Created with no looper, the handler uses that of the thread building the activity, the UI
     * thread, so handleMessage can touch views.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == CLEAN_SUC) {
                // "0B" is also the text the clear button checks to skip another clean.
                tvCache.setText("0B");
                ToastUtil.shortToast(mContext, "清除成功");
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        setTitle(getString(R.string.setting));
        tvCache = (TextView) findViewById(R.id.tv_setting_cache);
        findViewById(R.id.ll_setting_clear_cache).setOnClickListener(this);
        findViewById(R.id.ll_setting_about).setOnClickListener(this);
        findViewById(R.id.btn_setting_log_out).setOnClickListener(this);
        try {
            // If the size cannot be read, the error is logged and the label keeps its layout text.
            tvCache.setText(MyDataCleanManager.getTotalCacheSize(mContext));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_setting_clear_cache:
                // This compares the shown text, not the real size; only exactly "0B" skips
                // cleaning.
                if (!"0B".equals(tvCache.getText().toString().trim())) {
                    // Cleaning runs off the UI thread, and the handler reports back to it.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            MyDataCleanManager.clearAllCache(mContext);
                            mHandler.sendEmptyMessage(CLEAN_SUC);
                        }
                    }).start();
                } else {
                    ToastUtil.shortToast(mContext, getString(R.string.not_need_empty_cache));
                }
                break;
            case R.id.ll_setting_about:
                startActivity(new Intent(mContext, AboutActivity.class));
                break;
            case R.id.btn_setting_log_out:
                // 与 MineFragment 一样清空全部 SP 后回到登录页，并关闭主页等所有界面
                UtilSP.clear(mContext);
                // Login is started first. It is not yet in the stack when finishAllActivity runs,
                // so only the old screens close.
                startActivity(new Intent(mContext, LoginActivity.class));
                ((App) getApplication()).finishAllActivity();
                break;
            default:
                break;
        }
    }
}
