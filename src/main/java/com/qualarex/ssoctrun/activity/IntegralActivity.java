/*
 * Shows the member's points records in a list and opens the exchange or donate screen from two
 * text buttons. onCreate binds views, reads the token and member id from preferences, and then
 * requests the records. A successful response is shown through a new adapter, and a failure shows
 * a toast.
 */
package com.qualarex.ssoctrun.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.qualarex.ssoctrun.R;
import com.qualarex.ssoctrun.adapter.IntegralListAdapter;
import com.qualarex.ssoctrun.app.App;
import com.qualarex.ssoctrun.base.BaseActivity;
import com.qualarex.ssoctrun.entity.bean.IntegralBean;
import com.qualarex.ssoctrun.http.callback.Callback;
import com.qualarex.vlibrary.utils.ToastUtil;
import com.qualarex.vlibrary.utils.UtilSP;

import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class IntegralActivity extends BaseActivity {

    @BindView(R.id.tv_integral_exchange)
    TextView tvIntegralExchange;
    @BindView(R.id.tv_integral_donate)
    TextView tvIntegralDonate;
    @BindView(R.id.rv_integral_list)
    RecyclerView rvIntegralList;
    /**
     * Set in initView and read by initData, so initView must run first or the request goes out
     * with null credentials.
     */
    private String token;
    private String memberId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_integral);
        ButterKnife.bind(this);
        initView();
        initData();
    }

    private void initView() {
        getTvTitleMiddle().setText(R.string.track_integral);
        token = (String) UtilSP.get(mContext, "token", "");
        memberId = (String) UtilSP.get(mContext, "memberId", "");
    }

    private void initData() {
        // No loading dialog is shown here. The list stays empty until the response arrives, and on
        // failure it stays empty apart from the toast.
        App.runApi.integralData(token, memberId).enqueue(new Callback<List<IntegralBean>>() {
            @Override
            protected void onSuccess(Call<List<IntegralBean>> call, List<IntegralBean> body) {
                showData(body);
            }

            @Override
            protected void onFail(Call<List<IntegralBean>> call, Response<List<IntegralBean>> response, Throwable t) {
                ToastUtil.shortToast(mContext, "数据获取失败！");
            }
        });
    }

    private void showData(List<IntegralBean> body) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        rvIntegralList.setLayoutManager(layoutManager);
        IntegralListAdapter adapter = new IntegralListAdapter(this, body, R.layout.item_integral_list);
        rvIntegralList.setAdapter(adapter);
    }

    /**
     * Both text views share this handler, which picks the target screen by view id; ids not listed
     * here do nothing.
     */
    @OnClick({R.id.tv_integral_exchange, R.id.tv_integral_donate})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_integral_exchange:
                startActivity(new Intent(this, IntegralExchangeActivity.class));
                break;
            case R.id.tv_integral_donate:
                startActivity(new Intent(this, IntegralDonateActivity.class));
                break;
        }
    }
}
