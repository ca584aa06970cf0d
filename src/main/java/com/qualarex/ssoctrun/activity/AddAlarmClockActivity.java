/*
 * Lets the user pick an alarm's hour and minute on two looping wheels, and choose a repeat day and
 * a nap interval from list dialogs, then returns the result as an AlarmClock. onCreate binds the
 * views and then runs three steps. initTitle reads any alarm passed in under FLAG_DATA to fill the
 * repeat and nap labels, initData loads the two option lists from resources, and initTimePicker
 * fills the wheels. The wheel listeners store the picked text in mHour and mMinute, and closing a
 * dialog writes the picked option into its label. Pressing the title's right button builds the
 * alarm from those fields and labels and finishes with RESULT_OK.
 */
package com.qualarex.ssoctrun.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.qualarex.ssoctrun.R;
import com.qualarex.ssoctrun.adapter.WheelAdapter;
import com.qualarex.ssoctrun.base.BaseActivity;
import com.qualarex.ssoctrun.entity.bean.AlarmClock;
import com.qualarex.ssoctrun.utils.Check;
import com.qualarex.ssoctrun.widget.dialog.AlarmSettingDialog;
import com.qualarex.ssoctrun.widget.wheelview.WheelView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AddAlarmClockActivity extends BaseActivity implements AlarmSettingDialog.OnDialogDismissListener {
    @BindView(R.id.wv_hour)
    WheelView wvHour;
    @BindView(R.id.wv_minute)
    WheelView wvMinute;
    @BindView(R.id.tv_hour)
    TextView tvHour;
    @BindView(R.id.tv_minute)
    TextView tvMinute;
    @BindView(R.id.tv_repeat_day)
    TextView tvRepeatDay;
    @BindView(R.id.iv_alarm_repeat)
    ImageView ivAlarmRepeat;
    @BindView(R.id.rl_set_repeat_day)
    RelativeLayout rlSetRepeatDay;
    @BindView(R.id.tv_lazy_time)
    TextView tvLazyTime;
    @BindView(R.id.iv_alarm_lazy_time)
    ImageView ivAlarmLazyTime;
    @BindView(R.id.rl_set_lazy_time)
    RelativeLayout rlSetLazyTime;
    /**
     * Holds the last dialog shown, so a new request can dismiss one still on screen before
     * replacing it.
     */
    private AlarmSettingDialog mAlarmSettingDialog;
    /**
     * Extra key under which a caller may pass an existing AlarmClock to edit; when it is absent, a
     * new alarm is made on save.
     */
    public static final String FLAG_DATA = "alarm";
    private List<String> mDayList;
    private List<String> mTimeList;
    /**
     * Zero-padded text of the last hour or minute item reported by a wheel listener, for example
     * "07"; generateAlarmClock parses it back to an int.
     */
    private String mHour;
    private String mMinute;
    /**
     * The alarm being edited: either taken from the intent or created on save, and in both cases
     * the same object is filled in and returned.
     */
    private AlarmClock mAlarmClock;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_alarm_clock);
        // Binding must come before initTitle, which writes to tvRepeatDay and tvLazyTime.
        ButterKnife.bind(this);
        initTitle();
        // initData must run before any row is clicked, since onViewClicked hands mDayList and
        // mTimeList to the dialog.
        initData();
        initTimePicker();
    }

    private void initTitle() {
        getTvTitleMiddle().setText(getString(R.string.alarm_clock));
        getTvTitleRight().setText(R.string.save);
        getTvTitleRight().setVisibility(View.VISIBLE);

        mAlarmClock = getIntent().getParcelableExtra(FLAG_DATA);
        if (Check.checkObjectNotNull(mAlarmClock)){
            // An empty or missing repeat text falls back to the every-day label.
            tvRepeatDay.setText(Check.checkStringNotNull(mAlarmClock.getRepeat()) ? mAlarmClock.getRepeat() : getString(R.string.every_day));
            // A nap interval of 0 shows the default label; any other value shows as its number
            // with the minutes suffix, so 5 becomes 5分钟, which generateAlarmClock strips again.
            tvLazyTime.setText(mAlarmClock.getNapInterval() == 0 ? getString(R.string.lazy_time_default) : mAlarmClock.getNapInterval() + "分钟");
        }
    }

    @OnClick({R.id.rl_repeat_day, R.id.rl_lazy_time})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_repeat_day:
                showMenuDialog(mDayList, AlarmSettingDialog.TYPE_DAY);
                break;
            case R.id.rl_lazy_time:
                showMenuDialog(mTimeList, AlarmSettingDialog.TYPE_TIME);
                break;
            default:
                break;
        }
    }

    private void initData() {
        mDayList = Arrays.asList(getResources().getStringArray(R.array.alarm_day));
        mTimeList = Arrays.asList(getResources().getStringArray(R.array.alarm_minute));
    }

    /**
     * 闹钟的重复日和小睡提醒
     */
    private void showMenuDialog(List<String> mData, int type) {
        if (mAlarmSettingDialog != null && mAlarmSettingDialog.isShowing()) {
            mAlarmSettingDialog.dismiss();
        }
        // The type given here comes back in onDismiss and decides which label receives the choice.
        mAlarmSettingDialog = new AlarmSettingDialog(this, mData, type);
        mAlarmSettingDialog.setOnDialogDismissListener(this);
        mAlarmSettingDialog.show();
    }

    private void initTimePicker() {
        List<String> hourList = new ArrayList<>();
        List<String> minuteList = new ArrayList<>();
        // Builds the labels 00 to 23 and 00 to 59, padding single digits with a leading zero, so 7
        // becomes "07".
        for (int j = 0; j < 24; j++) {
            hourList.add(j < 10 ? "0" + j : "" + j);
        }
        for (int i = 0; i < 60; i++) {
            minuteList.add(i < 10 ? "0" + i : "" + i);
        }

        wvHour.setWheelAdapter(new WheelAdapter(this));
        wvHour.setSkin(WheelView.Skin.Holo);
        wvHour.setWheelSize(5);
        wvHour.setWheelData(hourList);
        // The hour wheel starts at index 3, which is "03", and the minute wheel at index 0, which
        // is "00"; both wheels loop past their ends.
        wvHour.setSelection(3);
        wvHour.setLoop(true);
        WheelView.WheelViewStyle style = new WheelView.WheelViewStyle();
        style.textColor = ContextCompat.getColor(this, R.color.clock_select_time);
        // getDimension returns pixels, so dividing by density turns, for example, 72 px at density
        // 2 into 36, the value set as textSize.
        style.textSize = (int) (getResources().getDimension(R.dimen.sp36) / getResources().getDisplayMetrics().density);
        style.selectedTextColor = ContextCompat.getColor(this, R.color.main_under_text_selected);
        style.selectedTextSize = (int) (getResources().getDimension(R.dimen.sp60) / getResources().getDisplayMetrics().density);
        wvHour.setStyle(style);
        wvHour.setOnWheelItemSelectedListener(new WheelView.OnWheelItemSelectedListener() {
            @Override
            public void onItemSelected(int position, String s) {
                mHour = s;
            }
        });

        wvMinute.setWheelAdapter(new WheelAdapter(this));
        wvMinute.setSkin(WheelView.Skin.Holo);
        wvMinute.setWheelSize(5);
        wvMinute.setSelection(0);
        wvMinute.setLoop(true);
        wvMinute.setWheelData(minuteList);
        WheelView.WheelViewStyle styleMinute = new WheelView.WheelViewStyle();
        styleMinute.textColor = ContextCompat.getColor(this, R.color.clock_select_time);
        styleMinute.textSize = (int) (getResources().getDimension(R.dimen.sp36) / getResources().getDisplayMetrics().density);
        styleMinute.selectedTextColor = ContextCompat.getColor(this, R.color.main_under_text_selected);
        styleMinute.selectedTextSize = (int) (getResources().getDimension(R.dimen.sp60) / getResources().getDisplayMetrics().density);
        wvMinute.setStyle(styleMinute);
        wvMinute.setOnWheelItemSelectedListener(new WheelView.OnWheelItemSelectedListener() {
            @Override
            public void onItemSelected(int position, String s) {
                mMinute = s;
            }
        });
    }


    @Override
    public void onDismiss(DialogInterface dialog, int type, String selectDay) {
        switch (type) {
            case AlarmSettingDialog.TYPE_DAY:
                tvRepeatDay.setText(selectDay);
                break;
            case AlarmSettingDialog.TYPE_TIME:
                tvLazyTime.setText(selectDay);
                break;
            default:
                break;
        }
    }

    @Override
    public void onRightClick(View v) {
        // The save button returns the built alarm under the key "alarm_clock" and closes the
        // screen.
        setResult(RESULT_OK,new Intent().putExtra("alarm_clock",generateAlarmClock()));
        finish();
    }

    /**
     * Copies the hour, minute, repeat label and nap interval from the screen into mAlarmClock. It
     * then sets fixed values for the rest: nap on, one nap, alarm on, a default ring name, vibrate
     * on, volume 8 and a fixed weeks string.
     */
    private AlarmClock generateAlarmClock() {
        if (mAlarmClock == null){
            mAlarmClock = new AlarmClock();
        }
        mAlarmClock.setHour(Integer.parseInt(mHour));
        mAlarmClock.setMinute(Integer.parseInt(mMinute));
        mAlarmClock.setRepeat(tvRepeatDay.getText().toString());
        mAlarmClock.setNap(true);
        // The label is a bare number once "分钟" is removed; the default nap text stands for 0, as
        // initTitle shows it.
        String napInterval = tvLazyTime.getText().toString().replace("分钟","");
        // For example, a label of 10分钟 gives "10" and so an interval of 10.
        mAlarmClock.setNapInterval(napInterval.equals(getString(R.string.lazy_time_default)) ? 0 : Integer.parseInt(napInterval));
        mAlarmClock.setNapTimes(1);
        mAlarmClock.setOnOff(true);
        mAlarmClock.setRingName("默认铃声");
        mAlarmClock.setVibrate(true);
        mAlarmClock.setVolume(8);
        mAlarmClock.setWeeks("2,3,4,5,6,7,1");

        return mAlarmClock;
    }
}
