/*
 * Lists the signed-in member's works in a pull-to-refresh RecyclerView and lets each one be
 * deleted. onCreate reads the token and memberId from shared preferences, turns the refresh
 * spinner on and requests the list. Each successful non-empty response replaces the adapter, and a
 * swipe repeats the request. Deleting sends a status change for the work at the clicked position;
 * on success it notifies EventBus subscribers and removes the row through the adapter.
 */
package com.qualarex.ssoctrun.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.qualarex.ssoctrun.R;
import com.qualarex.ssoctrun.adapter.MyDynamicAdapter;
import com.qualarex.ssoctrun.app.App;
import com.qualarex.ssoctrun.base.BaseActivity;
import com.qualarex.ssoctrun.entity.EventBean;
import com.qualarex.ssoctrun.entity.response.EmptyRes;
import com.qualarex.ssoctrun.entity.response.WorksRes;
import com.qualarex.vlibrary.utils.PatchUtils;
import com.qualarex.vlibrary.utils.ToastUtil;
import com.qualarex.vlibrary.utils.UtilSP;
import com.qualarex.vlibrary.widgets.LoadDialog;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Response;

public class MyDynamicActivity extends BaseActivity implements MyDynamicAdapter.OnDeleteListener {

    @BindView(R.id.rv_my_dynamic_list)
    RecyclerView rvMyDynamicList;
    @BindView(R.id.srl_dynamic)
    SwipeRefreshLayout srlDynamic;

    /**
     * The same list object that is handed to the adapter, so positions reported by the adapter
     * index it directly when a work id is needed.
     */
    private List<WorksRes> dataList;
    private String memberId;
    private MyDynamicAdapter adapter;
    private String token;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_dynamic);
        ButterKnife.bind(this);

        // initView must run before initData, because it loads the token and memberId that the
        // request sends.
        initView();
        initRefresh();
        initData();
    }

    private void initRefresh() {
        // The spinner is turned on before the first load, so it shows until a callback clears it.
        srlDynamic.setRefreshing(true);
        srlDynamic.setColorSchemeColors(Color.RED, Color.GREEN, Color.BLUE);
        srlDynamic.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                initData();
            }
        });
    }

    private void initView() {
        token = (String) UtilSP.get(mContext, "token", "");
        memberId = (String) UtilSP.get(mContext, "memberId", "");
        getTvTitleMiddle().setText(R.string.my_dynamic);

    }

    private void initData() {

        // Both callbacks stop the spinner; a null or empty list leaves the previous rows and
        // dataList unchanged.
        App.runApi.getWorks(token, memberId, "1").enqueue(new com.qualarex.ssoctrun.http.callback.Callback<List<WorksRes>>() {
            @Override
            protected void onSuccess(Call<List<WorksRes>> call, List<WorksRes> response) {
                srlDynamic.setRefreshing(false);
                if (response != null && response.size() > 0) {
                    dataList = response;
                    showData(response);
                }
            }

            @Override
            protected void onFail(Call<List<WorksRes>> call, retrofit2.Response<List<WorksRes>> response, Throwable t) {
                srlDynamic.setRefreshing(false);
                ToastUtil.shortToast(MyDynamicActivity.this.mContext, "获取动态数据失败！");
            }
        });


    }

    private void showData(List<WorksRes> dataList) {
        // Each load builds a new layout manager and adapter over the new list instead of updating
        // the old one, with this activity as the delete listener.
        LinearLayoutManager manager = new LinearLayoutManager(this);
        rvMyDynamicList.setLayoutManager(manager);
        adapter = new MyDynamicAdapter(MyDynamicActivity.this, dataList, R.layout.item_my_dynamic, this);

        rvMyDynamicList.setAdapter(adapter);

    }

    @Override
    public void OnDeleteClick(View view, int position) {
        deleteDynamic(position);
    }

    /**
     * position is final because the async callback uses it to remove the same row after the server
     * confirms.
     */
    private void deleteDynamic(final int position) {

        // The loading dialog covers the request and is dismissed in both callbacks.
        LoadDialog.show(mContext);

        String workId = dataList.get(position).getId();
        // The body that PatchUtils builds from the single pair Status = "0" is sent as JSON;
        // workId identifies the work in the call.
        String content = PatchUtils.getPatch(new String[]{"Status"}, new String[]{"0"});
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), content);

        App.runApi.deleteWork(token, workId, body).enqueue(new com.qualarex.ssoctrun.http.callback.Callback<EmptyRes>() {
            @Override
            protected void onSuccess(Call<EmptyRes> call, EmptyRes response) {
                LoadDialog.dismiss(MyDynamicActivity.this.mContext);
                ToastUtil.shortToast(MyDynamicActivity.this.mContext, "删除成功！");
                // Subscribers are told through event 0x00, then the adapter drops the row at the
                // captured position.
                EventBus.getDefault().post(new EventBean("0x00"));
                adapter.setData(position);
            }

            @Override
            protected void onFail(Call<EmptyRes> call, retrofit2.Response<EmptyRes> response, Throwable t) {
                LoadDialog.dismiss(MyDynamicActivity.this.mContext);
                ToastUtil.shortToast(MyDynamicActivity.this.mContext, "删除失败！");
            }
        });
    }
}
