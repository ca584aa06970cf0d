/*
 * Loads the signed-in member's exchange history and shows it as a vertical list. onCreate sets the
 * title, then reads token and memberId from shared preferences and enqueues getExchangeList while
 * a loading dialog is shown. Both callbacks dismiss the dialog. Only a non-empty result gets a
 * layout manager and adapter; a failed request shows a toast.
 */
package com.qualarex.ssoctrun.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.qualarex.ssoctrun.R;
import com.qualarex.ssoctrun.adapter.ExchangeHistoryAdapter;
import com.qualarex.ssoctrun.app.App;
import com.qualarex.ssoctrun.base.BaseActivity;
import com.qualarex.ssoctrun.entity.response.ExchangeHistoryRes;
import com.qualarex.ssoctrun.http.callback.Callback;
import com.qualarex.vlibrary.utils.ToastUtil;
import com.qualarex.vlibrary.utils.UtilSP;
import com.qualarex.vlibrary.widgets.LoadDialog;

import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class ExchangeHistoryActivity extends BaseActivity {

    @BindView(R.id.recyclerView_exchange_history)
    RecyclerView recyclerViewHistory;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exchange_history);
        ButterKnife.bind(this);
        init();
        // initData must follow ButterKnife.bind, because its success callback uses
        // recyclerViewHistory.
        initData();
    }

    private void init() {
        setTitle(R.string.exchange_history);
    }

    private void initData() {
        LoadDialog.show(mContext);
        final String token = (String) UtilSP.get(mContext, "token", "");
        final String memberId = (String) UtilSP.get(mContext, "memberId", "");
        App.runApi.getExchangeList(token, memberId).enqueue(new Callback<List<ExchangeHistoryRes>>() {
            @Override
            protected void onSuccess(Call<List<ExchangeHistoryRes>> call, List<ExchangeHistoryRes> response) {
                // The dialog is dismissed before the size check, so it also closes when the list
                // comes back empty.
                LoadDialog.dismiss(mContext);
                // A null or zero-length list attaches no adapter, so the list stays blank and no
                // message is shown.
                if (null != response && response.size() > 0) {
                    //configure recyclerview
                    LinearLayoutManager manager = new LinearLayoutManager(mContext);
                    recyclerViewHistory.setLayoutManager(manager);
                    // The adapter receives the response list directly, together with the row
                    // layout for each entry.
                    ExchangeHistoryAdapter adapter = new ExchangeHistoryAdapter(mContext, response, R.layout.exchange_history_item);
                    recyclerViewHistory.setAdapter(adapter);
                }
            }

            @Override
            protected void onFail(Call<List<ExchangeHistoryRes>> call, Response<List<ExchangeHistoryRes>> response, Throwable t) {
                LoadDialog.dismiss(mContext);
                // The dialog was already dismissed on the line above, so the user sees only this
                // toast and an empty list.
                ToastUtil.shortToast(mContext, "兑换历史获取失败！");
            }
        });
    }
}
