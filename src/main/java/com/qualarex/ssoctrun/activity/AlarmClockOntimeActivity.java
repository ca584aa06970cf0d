package com.qualarex.ssoctrun.activity;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.qualarex.ssoctrun.R;
import com.qualarex.ssoctrun.base.BaseActivity;
import com.qualarex.ssoctrun.entity.bean.AlarmClock;
import com.qualarex.ssoctrun.utils.AlarmClockUtils;
import com.qualarex.vlibrary.utils.ToastUtil;

import java.util.Calendar;

/**
 * 闹钟响铃界面（AlarmClockBroadcast 打开）：关闭铃声，或小睡（napInterval 分钟后再响，最多 napTimes 次）。
 * 小睡广播不带闹钟（"alarm_clock" 为 null），这时取回小睡前保存的闹钟并在这里响铃。
 */
public class AlarmClockOntimeActivity extends BaseActivity implements View.OnClickListener {
    private AlarmClock mAlarmClock;
    private int mNapRanTimes;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The flags are set before super.onCreate so the window turns the screen on and shows over
        // the lock screen.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alarm_clock_ontime);
        setTitle(getString(R.string.alarm_clock));
        // With the back arrow hidden, the screen is left by stop, nap or the back key, and each of
        // them silences the ringing.
        setLeftVisibility(View.GONE);

        mAlarmClock = getIntent().getParcelableExtra("alarm_clock");
        // This counts the naps already taken, with 0 on the first ring.
        mNapRanTimes = getIntent().getIntExtra("nap_ran_times", 0);
        // A null alarm means a nap broadcast, so ringing starts here. If no nap alarm was saved
        // either, the current time shows and there is no nap button.
        if (mAlarmClock == null) {
            mAlarmClock = AlarmClockUtils.getNapAlarmClock(this);
            if (mAlarmClock != null) {
                AlarmClockUtils.startAlarmClock(this, mAlarmClock);
            }
        }
        initView();
    }

    private void initView() {
        TextView tvTime = (TextView) findViewById(R.id.tv_ontime_time);
        TextView tvRepeat = (TextView) findViewById(R.id.tv_ontime_repeat);
        Button btnNap = (Button) findViewById(R.id.btn_alarm_nap);
        findViewById(R.id.btn_alarm_stop).setOnClickListener(this);
        btnNap.setOnClickListener(this);

        Calendar now = Calendar.getInstance();
        int hour = mAlarmClock == null ? now.get(Calendar.HOUR_OF_DAY) : mAlarmClock.getHour();
        int minute = mAlarmClock == null ? now.get(Calendar.MINUTE) : mAlarmClock.getMinute();
        // Zero-padded, so 7:05 shows as "07:05".
        tvTime.setText(String.format("%02d:%02d", hour, minute));
        tvRepeat.setText(mAlarmClock == null ? "" : mAlarmClock.getRepeat());
        btnNap.setVisibility(canNap() ? View.VISIBLE : View.GONE);
        if (canNap()) {
            btnNap.setText(getString(R.string.alarm_clock_nap, mAlarmClock.getNapInterval()));
        }
    }

    /**
     * Naps are offered while the count is below napTimes. With napTimes 3, rings 1–3 (counts 0–2)
     * offer a nap and ring 4 does not. The interval must also be positive.
     */
    private boolean canNap() {
        return mAlarmClock != null && mAlarmClock.isNap() && mAlarmClock.getNapInterval() > 0
                && mNapRanTimes < mAlarmClock.getNapTimes();
    }

    @Override
    public void onClick(View v) {
        // Both buttons stop the ringing first.
        AlarmClockUtils.stopAlarmClock();
        if (v.getId() == R.id.btn_alarm_nap) {
            // The next ring carries count + 1, so canNap runs out after napTimes naps.
            AlarmClockUtils.startNap(this, mAlarmClock, mNapRanTimes + 1);
            ToastUtil.shortToast(mContext, getString(R.string.alarm_clock_nap_toast, mAlarmClock.getNapInterval()));
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        AlarmClockUtils.stopAlarmClock();
        super.onBackPressed();
    }
}
