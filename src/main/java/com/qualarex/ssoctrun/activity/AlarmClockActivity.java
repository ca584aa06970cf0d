package com.qualarex.ssoctrun.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.qualarex.ssoctrun.R;
import com.qualarex.ssoctrun.adapter.AlarmClockAdapter;
import com.qualarex.ssoctrun.base.BaseActivity;
import com.qualarex.ssoctrun.entity.bean.AlarmClock;
import com.qualarex.ssoctrun.utils.AlarmClockUtils;
import com.qualarex.ssoctrun.widget.SwitchButton;

import java.util.List;

/**
 * 闹钟列表：开关、编辑（选中一行后进入 AddAlarmClockActivity 修改）、添加；列表保存在 SP，开着的闹钟由 AlarmClockUtils 定时。
 */
public class AlarmClockActivity extends BaseActivity implements AlarmClockAdapter.OnCheckChangeListener,
        AlarmClockAdapter.OnSwitchCheckListener {
    /**
     * The request code tells onActivityResult whether to append the returned alarm or replace one.
     */
    private static final int REQUEST_ADD = 1;
    private static final int REQUEST_EDIT = 2;

    private RecyclerView rvAlarmClock;
    private TextView tvNoAlarmClock;
    private AlarmClockAdapter mAdapter;
    private List<AlarmClock> mAlarmClocks;
    private boolean mEditMode;
    /**
     * This is the row picked for editing, and a REQUEST_EDIT result replaces that index.
     */
    private int mEditPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alarm_clock);
        initTitle();
        initView();
    }

    private void initTitle() {
        setTitle(getString(R.string.alarm_clock));
        getTvTitleRight().setText(R.string.alarm_clock_edit);
        getTvTitleRight().setVisibility(View.VISIBLE);
    }

    private void initView() {
        rvAlarmClock = (RecyclerView) findViewById(R.id.rv_alarm_clock);
        tvNoAlarmClock = (TextView) findViewById(R.id.tv_no_alarm_clock);
        findViewById(R.id.btn_add_alarm_clock).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(mContext, AddAlarmClockActivity.class), REQUEST_ADD);
            }
        });
        mAlarmClocks = AlarmClockUtils.getAlarmClocks(this);
        mAdapter = new AlarmClockAdapter(this, mAlarmClocks, R.layout.item_alarm_clock, this, this);
        rvAlarmClock.setLayoutManager(new LinearLayoutManager(this));
        rvAlarmClock.setAdapter(mAdapter);
        refresh();
    }

    private void refresh() {
        // The empty notice shows only when the list has no alarms.
        tvNoAlarmClock.setVisibility(mAlarmClocks.isEmpty() ? View.VISIBLE : View.GONE);
        mAdapter.showRadioButton(mEditMode);
        mAdapter.notifyDataSetChanged();
    }

    private void setEditMode(boolean editMode) {
        mEditMode = editMode;
        getTvTitleRight().setText(editMode ? R.string.complete : R.string.alarm_clock_edit);
        refresh();
    }

    @Override
    public void onRightClick(View view) {
        setEditMode(!mEditMode);
    }

    @Override
    public void onCheckChanged(RadioButton rb, int pos, boolean isChecked) {
        // Only a fresh check of a valid row opens the editor.
        if (!isChecked || pos < 0 || pos >= mAlarmClocks.size()) {
            return;
        }
        // Unchecking at once lets the same row be picked again later. The false event this fires
        // stops at the test above.
        rb.setChecked(false);
        mEditPosition = pos;
        Intent intent = new Intent(mContext, AddAlarmClockActivity.class);
        intent.putExtra(AddAlarmClockActivity.FLAG_DATA, mAlarmClocks.get(pos));
        startActivityForResult(intent, REQUEST_EDIT);
    }

    @Override
    public void onSwitchChecked(SwitchButton btn, int pos, boolean isChecked) {
        // A repeat of the current state writes nothing; the list is saved only on a real change.
        if (pos < 0 || pos >= mAlarmClocks.size() || mAlarmClocks.get(pos).isOnOff() == isChecked) {
            return;
        }
        mAlarmClocks.get(pos).setOnOff(isChecked);
        AlarmClockUtils.saveAlarmClocks(this, mAlarmClocks);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or empty result changes nothing, and edit mode stays as it was.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        // Both the add and the edit screen return the alarm under "alarm_clock".
        AlarmClock alarmClock = data.getParcelableExtra("alarm_clock");
        if (alarmClock == null) {
            return;
        }
        if (requestCode == REQUEST_ADD) {
            mAlarmClocks.add(alarmClock);
        } else if (requestCode == REQUEST_EDIT && mEditPosition < mAlarmClocks.size()) {
            mAlarmClocks.set(mEditPosition, alarmClock);
        } else {
            return;
        }
        AlarmClockUtils.saveAlarmClocks(this, mAlarmClocks);
        // Both add and edit leave edit mode, which also refreshes the list.
        setEditMode(false);
    }
}
