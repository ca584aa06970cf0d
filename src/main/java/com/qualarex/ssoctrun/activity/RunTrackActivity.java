/*
 * Shows the track of one past run: the map image plus the speed, duration, distance and score
 * text. onCreate binds the views and sets the title. initData then reads a RunRecordRes from the
 * intent, and handleUI fills the views from it. If the intent's flag is anything other than
 * FROM_FLAG_REPORT, nothing is read and the views keep their layout contents.
 */
package com.qualarex.ssoctrun.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.qualarex.ssoctrun.R;
import com.qualarex.ssoctrun.base.BaseActivity;
import com.qualarex.ssoctrun.entity.response.RunRecordRes;

import java.text.DecimalFormat;

/**
 * description：跑步轨迹页面
 */
public class RunTrackActivity extends BaseActivity {
    /**
     * INTENT_FLAG holds the caller kind and FLAG_DATA holds the Serializable RunRecordRes.
     */
    public static final String INTENT_FLAG = "run_track";
    public static final String FLAG_DATA = "track";
    public static final int FROM_FLAG_REPORT = 1;

    @BindView(R.id.iv_map)
    ImageView ivTrackMapView;
    @BindView(R.id.tv_track_speed)
    TextView tvTrackSpeed;
    @BindView(R.id.tv_track_duration)
    TextView tvTrackDuration;
    @BindView(R.id.tv_track_distance)
    TextView tvTrackDistance;
    @BindView(R.id.tv_track_integral)
    TextView tvTrackIntegral;

    private RunRecordRes bean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_run_track);
        ButterKnife.bind(this);
        initView();
        initData();
    }

    private void initView() {
        getTvTitleMiddle().setText(R.string.run_track);
    }

    private void initData() {
        Intent intent = getIntent();
        // A missing flag counts as the report path, because the default equals FROM_FLAG_REPORT.
        if(intent.getIntExtra(INTENT_FLAG,FROM_FLAG_REPORT) == FROM_FLAG_REPORT) {
            bean = (RunRecordRes) intent.getSerializableExtra(FLAG_DATA);
            handleUI();
        }
    }

    private void handleUI() {
        // A null or empty URL loads the bundled image directly; otherwise that image shows as a
        // placeholder while the remote one loads.
        if (!TextUtils.isEmpty(bean.getImageUrl())) {
            Glide.with(this).load(bean.getImageUrl()).placeholder(R.mipmap.history_run_record_0).into(ivTrackMapView);
        } else {
            Glide.with(this).load(R.mipmap.history_run_record_0).into(ivTrackMapView);
        }
        // Each value is shown with a fixed unit suffix appended to its string form.
        tvTrackSpeed.setText(bean.getAverageSpeed() + "km/h");
        // TotalDuration is in seconds; shown in hours with two decimals.
        tvTrackDuration.setText(new DecimalFormat("0.00").format(bean.getTotalDuration() / 3600) + "/h");
        tvTrackDistance.setText(bean.getTotalDistance() + "/km");
        tvTrackIntegral.setText(bean.getTotalIntegral() + "分");
    }
}
