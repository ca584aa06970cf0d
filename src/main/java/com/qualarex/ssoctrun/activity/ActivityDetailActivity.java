/*
 * Shows one activity's details and lets the signed-in member join it. init reads the activity id
 * from the launching intent and the token and member id from stored preferences, then fetches the
 * activity. handleData fills the views and, only when the status is 1, checkJoin asks the server
 * whether the member has already joined. A click on the join button posts a JSON join request,
 * keeps the button disabled while it runs and re-enables it on failure; on success it announces
 * the join over EventBus. The fields token, memberId, activityId and isJoin are the state these
 * callbacks share.
 */
package com.qualarex.ssoctrun.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.qualarex.ssoctrun.R;
import com.qualarex.ssoctrun.app.App;
import com.qualarex.ssoctrun.base.BaseActivity;
import com.qualarex.ssoctrun.entity.EventBean;
import com.qualarex.ssoctrun.entity.response.ActivityRes;
import com.qualarex.ssoctrun.entity.response.EmptyRes;
import com.qualarex.ssoctrun.http.callback.Callback;
import com.qualarex.ssoctrun.utils.DateUtil;
import com.qualarex.vlibrary.utils.ToastUtil;
import com.qualarex.vlibrary.utils.UtilSP;
import com.qualarex.vlibrary.widgets.LoadDialog;

import java.util.Date;
import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Response;

public class ActivityDetailActivity extends BaseActivity {
    @BindView(R.id.iv_activity_detail_img)
    ImageView ivImg;
    @BindView(R.id.tv_activity_detail_title)
    TextView tvTitle;
    @BindView(R.id.tv_activity_detail_time)
    TextView tvTime;
    @BindView(R.id.tv_activity_detail_location)
    TextView tvLocation;
    @BindView(R.id.tv_activity_detail_request)
    TextView tvRequest;
    @BindView(R.id.tv_activity_detail_theme)
    TextView tvTheme;
    @BindView(R.id.btn_activity_detail_join)
    Button btnJoin;
    private String activityId;
    private String memberId;
    private String token;
    /**
     * Last status from the server: 0 hides the join button, 1 triggers the joined check, and any
     * other value leaves the button as laid out.
     */
    private int status;
    /**
     * Set only by checkJoin; while true, clicks on the join button are ignored.
     */
    private boolean isJoin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_activity_detail);
        ButterKnife.bind(this);
        init();
    }

    @SuppressLint("SetTextI18n")
    private void init() {
        setTitle("活动详情");
        activityId = getIntent().getStringExtra("activity_id");
        // Token and member id default to empty strings when nothing is stored, so requests are
        // still sent, with empty values.
        token = (String) UtilSP.get(mContext, "token", "");
        memberId = (String) UtilSP.get(mContext, "memberId", "");
        // The loading dialog is dismissed in both callbacks, so a finished request closes it
        // whether it succeeded or failed.
        LoadDialog.show(mContext);
        App.runApi.getSingleActivity(token, activityId).enqueue(new Callback<ActivityRes>() {
            @Override
            protected void onSuccess(Call<ActivityRes> call, ActivityRes response) {
                LoadDialog.dismiss(mContext);
                // A null body skips handleData and leaves the views with their layout defaults.
                if (response != null) {
                    handleData(response);
                }
            }

            @Override
            protected void onFail(Call<ActivityRes> call, Response<ActivityRes> response, Throwable t) {
                LoadDialog.dismiss(mContext);
                ToastUtil.shortToast(mContext, "活动数据获取失败！");
            }
        });
    }

    /**
     * Bound by ButterKnife; the switch has a single case, for the join button.
     */
    @OnClick(R.id.btn_activity_detail_join)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_activity_detail_join:
                if (!isJoin) {
                    // The button is disabled before the request goes out so repeated taps cannot
                    // send a second join; onFail undoes this.
                    btnJoin.setClickable(false);
                    btnJoin.setEnabled(false);
                    joinRequest();
                }
                break;
        }
    }

    private void joinRequest() {
        LoadDialog.show(mContext);
        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("MemberId", memberId);
        paramsMap.put("ActivityId", activityId);
        // Gson turns the map into a JSON object with MemberId and ActivityId keys, for example
        // {"MemberId":"m1","ActivityId":"a1"}, with key order left to the HashMap.
        String entity = new Gson().toJson(paramsMap);
        RequestBody body
                = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), entity);
        App.runApi.joinActivity(token, body).enqueue(new Callback<EmptyRes>() {
            @SuppressLint("SetTextI18n")
            @Override
            protected void onSuccess(Call<EmptyRes> call, EmptyRes response) {
                btnJoin.setText("已参加");
                btnJoin.setBackground(getResources().getDrawable(R.drawable.join_btn_bg));
                LoadDialog.dismiss(mContext);
                ToastUtil.shortToast(mContext, "活动参加成功！");
                // Broadcasts an EventBean with the code "0x01" so EventBus subscribers learn a
                // join happened; the button stays disabled afterwards.
                EventBus.getDefault().post(new EventBean("0x01"));
            }

            @Override
            protected void onFail(Call<EmptyRes> call, Response<EmptyRes> response, Throwable t) {
                // Re-enabling the button lets the user retry after a failed join.
                btnJoin.setEnabled(true);
                btnJoin.setClickable(true);
                LoadDialog.dismiss(mContext);
                ToastUtil.shortToast(mContext, "活动参加失败！");
            }
        });
    }

    private void handleData(ActivityRes bean) {
        status = bean.getStatus();
        if (status == 0) {
            btnJoin.setVisibility(View.GONE);
        } else if (status == 1) {
            // checkJoin enqueues its request before activityId is replaced below, so it queries
            // with the id taken from the intent, not the id in the response.
            checkJoin();
        }
        if (!TextUtils.isEmpty(bean.getId())) {
            activityId = bean.getId();
        } else {
            // An empty id becomes a single space, so later join requests send a space rather than
            // an empty or null ActivityId.
            activityId = " ";
        }
        // The image is loaded only when a URL is present, with the placeholder shown while it
        // loads.
        if (!TextUtils.isEmpty(bean.getImageUrl())) {
            String url = bean.getImageUrl();
            Glide.with(mContext)
                    .load(url)
                    .placeholder(R.mipmap.main_img)
                    .into(ivImg);
        }
        // Each missing text field falls back to the placeholder text 暂定.
        tvTitle.setText(bean.getTitle() == null ? "暂定" : bean.getTitle());
        if (!TextUtils.isEmpty(bean.getCreatedDate())) {
            String time = bean.getCreatedDate();
            // The server's date string is parsed with the FORMAT_T pattern and shown again in the
            // FORMAT_YMDHM pattern.
            Date date = DateUtil.str2Date(time, DateUtil.FORMAT_T);
            tvTime.setText(DateUtil.date2Str(date, DateUtil.FORMAT_YMDHM));
        } else {
            tvTime.setText("暂定");
        }
        tvLocation.setText(
            bean.getActivityAddress() == null ? "暂定" : bean.getActivityAddress());
        tvRequest.setText(bean.getActivityRequire() == null ? "暂定" : bean.getActivityRequire());
        tvTheme.setText(bean.getActivityTheme() == null ? "暂定" : bean.getActivityTheme());
    }

    private void checkJoin() {
        // Asks the server for this member's join record on the current activityId.
        App.runApi.judgeState(token, memberId, activityId).enqueue(new Callback<List<EmptyRes>>() {
            @SuppressLint("SetTextI18n")
            @Override
            protected void onSuccess(Call<List<EmptyRes>> call, List<EmptyRes> response) {
                // Any non-null list, even an empty one, counts as already joined; only a null body
                // shows the button as available for joining.
                if (response != null) {
                    isJoin = true;
                    btnJoin.setText("已参加");
                    btnJoin.setBackground(getResources().getDrawable(R.drawable.join_btn_bg));
                } else {
                    isJoin = false;
                    btnJoin.setText("参加");
                    btnJoin.setBackground(getResources().getDrawable(R.drawable.sure_btn_bg));
                }
            }

            // A failure is ignored: isJoin stays false and the button keeps its layout text, so
            // joining is still possible.
            @Override
            protected void onFail(Call<List<EmptyRes>> call, Response<List<EmptyRes>> response,
                Throwable t) {

            }
        });
    }
}
