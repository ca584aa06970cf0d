/*
 * Lists all activities in a three-column grid and opens ActivityDetailActivity for the tapped one.
 * initData fetches the list with the stored token; on a non-empty result it keeps the list in the
 * static listActivity and builds the adapter, and otherwise it shows a toast. The static nested
 * click listener reads that static list to turn a grid position into an activity id, so the list's
 * contents and the adapter's order must match.
 */
package com.qualarex.ssoctrun.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.qualarex.ssoctrun.R;
import com.qualarex.ssoctrun.adapter.ActivityListAdapter;
import com.qualarex.ssoctrun.app.App;
import com.qualarex.ssoctrun.base.BaseActivity;
import com.qualarex.ssoctrun.entity.response.ActivityRes;
import com.qualarex.ssoctrun.http.callback.Callback;
import com.qualarex.vlibrary.base_adapter.BaseAdapter;
import com.qualarex.vlibrary.utils.ToastUtil;
import com.qualarex.vlibrary.utils.UtilSP;
import com.qualarex.vlibrary.widgets.LoadDialog;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class ActivityListActivity extends BaseActivity {
    @BindView(R.id.rv_activity_list)
    RecyclerView rvActivityList;
    // 用来保存活动数据(static变量,供静态点击监听类使用)
    private static List<ActivityRes> listActivity = new ArrayList<>();
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_activity_list);
        ButterKnife.bind(this);
        initView();
        initData();
    }
    
    private void initView() {
        getTvTitleMiddle().setText(R.string.activity_list);
    }
    
    private void initData() {
        String token = (String) UtilSP.get(mContext, "token", "");
        LoadDialog.show(mContext);
        App.runApi.getAllActivities(token).enqueue(new Callback<List<ActivityRes>>() {
            @Override
            protected void onSuccess(Call<List<ActivityRes>> call,
                List<ActivityRes> response) {
                LoadDialog.dismiss(mContext);
                // A null or empty response shows the no-activities toast and leaves any earlier
                // list and grid as they were.
                if (response != null && response.size() > 0) {
                    listActivity.clear();
                    listActivity = response;
                    showActivities(response);
                } else {
                    ToastUtil.shortToast(mContext, "暂无活动！");
                }
            }
    
            @Override
            protected void onFail(Call<List<ActivityRes>> call, Response<List<ActivityRes>> response,
                Throwable t) {
                LoadDialog.dismiss(mContext);
                ToastUtil.shortToast(mContext, "获取活动数据失败！");
            }
        });
    }
    
    private void showActivities(List<ActivityRes> dataList) {
        // Three cells per row.
        GridLayoutManager manager = new GridLayoutManager(this, 3);
        rvActivityList.setLayoutManager(manager);
        ActivityListAdapter adapter = new ActivityListAdapter(this, dataList,
                R.layout.item_activity_recommend);
        // The listener receives only mContext and no adapter data, which is why it reads the
        // static list.
        adapter.setOnItemClickListener(new ActivityListItemClickListener(mContext));
        rvActivityList.setAdapter(adapter);
    }
    
    private static class ActivityListItemClickListener implements BaseAdapter.OnItemClickListener {
        private Context context;
    
        ActivityListItemClickListener(Context mContext) {
            this.context = mContext;
        }
    
        @Override
        public void onItemClick(View view, int position) {
            // The position indexes the static list; tapping the fourth cell (position 3, the first
            // of the second row) opens the activity at listActivity.get(3).
            context.startActivity(new Intent(context, ActivityDetailActivity.class)
                    .putExtra("activity_id", listActivity.get(position).getId()));
        }
    }
}
