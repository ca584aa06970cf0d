/*
 * Shows the summary of a finished run and uploads it in two chained requests when the submit
 * button is pressed. onCreate binds the views, init reads the RunRecordBean from the intent and
 * fixes the screenshot path, and initUI fills the image and the five text fields from them. On
 * submit, uploadImageRequest posts the screenshot as multipart data. Only when that succeeds does
 * uploadRecordRequest send the run's fields, and only its success opens MainActivity and closes
 * this screen. The loading dialog is shown once before the first request and dismissed in every
 * callback of both requests.
 */
package com.qualarex.ssoctrun.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.qualarex.ssoctrun.R;
import com.qualarex.ssoctrun.app.App;
import com.qualarex.ssoctrun.base.BaseActivity;
import com.qualarex.ssoctrun.entity.bean.RunRecordBean;
import com.qualarex.ssoctrun.entity.response.EmptyRes;
import com.qualarex.ssoctrun.entity.response.UploadRecordRes;
import com.qualarex.ssoctrun.http.callback.Callback;
import com.qualarex.vlibrary.utils.ToastUtil;
import com.qualarex.vlibrary.utils.UtilSP;
import com.qualarex.vlibrary.widgets.LoadDialog;

import java.io.File;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Response;

/**
 * description：跑步完成页面
 */
public class RunFinishedActivity extends BaseActivity {
    public static final String TAG = RunFinishedActivity.class.getSimpleName();
    /**
     * Extra key for an int that tells which screen started this one; only FLAG_FROM_RUN makes init
     * read the record.
     */
    public static final String FLAG_INTENT = "run_finished";
    /**
     * Extra key under which the caller puts a Serializable RunRecordBean.
     */
    public static final String FLAG_DATA = "run";
    public static final int FLAG_FROM_RUN = 1;

    @BindView(R.id.iv_finished)
    ImageView ivFinished;
    @BindView(R.id.tv_run_finished_total_duration)
    TextView tvRunFinishedTotalDuration;
    @BindView(R.id.tv_run_finished_total_distance)
    TextView tvRunFinishedTotalDistance;
    @BindView(R.id.tv_run_finished_total_power)
    TextView tvRunFinishedTotalPower;
    @BindView(R.id.tv_run_finished_average_speed)
    TextView tvRunFinishedAverageSpeed;
    @BindView(R.id.tv_run_finished_total_integral)
    TextView tvRunFinishedTotalIntegral;
    @BindView(R.id.btn_submit)
    Button btnSubmit;

    /**
     * Run record from the intent; its id tags the image upload, and all its fields are sent by the
     * record upload.
     */
    private RunRecordBean bean;

    private Context mContext;
    /**
     * Record id copied in init and sent as the Id part of the image upload.
     */
    private String mUUID;
    /**
     * Fixed path in the app's private files dir; initUI decodes the picture from it and
     * uploadImageRequest sends the same file. If no file is there, decodeFile returns null and the
     * image view stays empty.
     */
    private String mScreenPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_run_finished);
        // Binding must happen before initUI writes to the views, or those fields are still null.
        ButterKnife.bind(this);
        // init must run before initUI, which reads bean and mScreenPath set there.
        init();
        initTitle();
        initUI();
    }

    private void init() {
        Intent intent = getIntent();
        // Only the run flow sets bean; any other flag value leaves it null and bean.getId() below
        // then throws. A missing extra defaults to FLAG_FROM_RUN, so it counts as the run flow.
        if (intent.getIntExtra(FLAG_INTENT, FLAG_FROM_RUN) == FLAG_FROM_RUN) {
            bean = (RunRecordBean) intent.getSerializableExtra(FLAG_DATA);
        }
        mContext = this;
        mUUID = bean.getId();
        mScreenPath = getFilesDir() + "/screenShop.png";
    }

    private void initTitle() {
        getTvTitleMiddle().setText(getString(R.string.run_finished));
        getIvTitleRight().setImageResource(R.mipmap.share);
        getIvTitleRight().setVisibility(View.VISIBLE);
    }

    public void initUI() {
        Bitmap bitmap = BitmapFactory.decodeFile(mScreenPath);
        ivFinished.setImageBitmap(bitmap);
        // Duration passes through secondsToHour as a String, so 5400 seconds shows as 1.50.
        tvRunFinishedTotalDuration.setText(secondsToHour(String.valueOf(bean.getTotalDuration())));
        tvRunFinishedTotalDistance.setText(String.valueOf(bean.getTotalDistance()));
        tvRunFinishedTotalPower.setText(String.valueOf(bean.getTotalConsumption()));
        tvRunFinishedAverageSpeed.setText(String.valueOf(bean.getAverageSpeed()));
        tvRunFinishedTotalIntegral.setText(String.valueOf(bean.getTotalIntegral()));
    }

    /**
     * 秒转换为小时
     */
    public String secondsToHour(String seconds) {
        // Float.parseFloat throws NumberFormatException on a non-numeric string; the float is
        // widened to double by the division by 3600.0.
        float secondsUntil = Float.parseFloat(seconds);
        double hours = secondsUntil / 3600.0;
        // The pattern 0.00 always gives two decimals and a leading zero: 5400 s gives 1.50 and
        // 1800 s gives 0.50.
        DecimalFormat df = new DecimalFormat("0.00");
        return df.format(hours) + "";
    }

    @OnClick(R.id.btn_submit)
    public void onViewClicked(View view) {
        // The binding routes only the submit button here, so the switch has a single case.
        switch (view.getId()) {
            case R.id.btn_submit:
                uploadImageRequest();
                break;
        }
    }

    private void uploadImageRequest() {
        // Token and member id come from shared preferences, with an empty string as the default
        // when absent.
        String token = (String) UtilSP.get(mContext, "token", "");
        String id = (String) UtilSP.get(mContext, "memberId", "");

        Map<String, RequestBody> params = new HashMap<>();

        RequestBody requestId = null;
        if (id != null) {
            // The Id part carries the record id mUUID, not the member id read above.
            requestId = RequestBody.create(MediaType.parse("multipart/form-data"), mUUID);
        }
        // FileType 0 and Model Records are fixed form fields sent with every screenshot upload.
        RequestBody requestFileType = RequestBody.create(MediaType.parse("multipart/form-data"), "0");
        RequestBody requestModel = RequestBody.create(MediaType.parse("multipart/form-data"), "Records");

        params.put("Id", requestId);
        params.put("FileType", requestFileType);
        params.put("Model", requestModel);

        File file = new File(mScreenPath);
        // The screenshot becomes the part named file, with the file's own name as its filename.
        RequestBody requestFile = RequestBody.create(MediaType.parse("application/otcet-stream"), file);
        // 这里的partName是用file
        MultipartBody.Part body = MultipartBody.Part.createFormData("file", file.getName(), requestFile);

        // Shown once here; the record request that follows does not show it again.
        LoadDialog.show(mContext);
        App.runApi.uploadScreenBitmap(token, body, params).enqueue(new Callback<EmptyRes>() {
            @Override
            protected void onSuccess(Call<EmptyRes> call, EmptyRes response) {
                LoadDialog.dismiss(mContext);
                // The record is uploaded only after the image upload succeeds; a failed image
                // upload ends the chain, and the user can press submit again.
                uploadRecordRequest();
            }

            @Override
            protected void onFail(Call<EmptyRes> call, Response<EmptyRes> response, Throwable throwable) {
                ToastUtil.shortToast(mContext,"上传失败");
                LoadDialog.dismiss(mContext);
            }
        });
    }

    /**
     * 上传跑步记录
     */
    private void uploadRecordRequest() {
        String token = (String) UtilSP.get(mContext, "token", "");
        // Each field of bean is passed as its own argument, with the token read again from
        // preferences.
        App.runApi.uploadRecord(token, bean.getId(), bean.getStartPoint(), bean.getEndPoint(), bean.getTotalDuration(),
                bean.getTotalDistance(), bean.getTotalConsumption(), bean.getTotalIntegral(), bean.getAverageSpeed(),
                bean.getMemberId(), bean.getCreatedDate()).enqueue(new Callback<UploadRecordRes>() {
            @Override
            protected void onSuccess(Call<UploadRecordRes> call, UploadRecordRes response) {
                LoadDialog.dismiss(mContext);
                Toast.makeText(mContext,getString(R.string.upload_record_success),Toast.LENGTH_SHORT).show();
                // finish removes this screen, so pressing back from MainActivity does not return
                // to the already uploaded run.
                startActivity(new Intent(mContext,MainActivity.class));
                finish();
            }

            @Override
            protected void onFail(Call<UploadRecordRes> call, Response<UploadRecordRes> response, Throwable throwable) {
                LoadDialog.dismiss(mContext);
                ToastUtil.shortToast(mContext,getString(R.string.upload_record_fail));
            }
        });
    }
}
