package com.qualarex.ssoctrun.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.qualarex.ssoctrun.R;
import com.qualarex.ssoctrun.adapter.HistoryRunRecordAdapter;
import com.qualarex.ssoctrun.base.BaseActivity;
import com.qualarex.ssoctrun.entity.response.RunRecordRes;
import com.qualarex.vlibrary.base_adapter.BaseAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 全部运动记录：ReportFragment 把整个记录列表放在 "record"（DataBean）里传来，每行点开 RunTrackActivity。
 */
public class AllHistoryRunRecordActivity extends BaseActivity implements BaseAdapter.OnItemClickListener {
    private List<RunRecordRes> mDataList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_history_run_record);
        setTitle(getString(R.string.all_history_run_record));
        initData();
    }

    private void initData() {
        DataBean dataBean = (DataBean) getIntent().getSerializableExtra("record");
        // A missing extra or a null list gives an empty list, so the empty note shows and no click
        // indexes null.
        mDataList = dataBean == null || dataBean.getData() == null ? new ArrayList<RunRecordRes>() : dataBean.getData();

        TextView tvEmpty = (TextView) findViewById(R.id.tv_no_run_record);
        tvEmpty.setVisibility(mDataList.isEmpty() ? View.VISIBLE : View.GONE);
        RecyclerView rvRecord = (RecyclerView) findViewById(R.id.rv_all_history_run_record);
        rvRecord.setLayoutManager(new LinearLayoutManager(this));
        HistoryRunRecordAdapter adapter = new HistoryRunRecordAdapter(this, mDataList, R.layout.item_history_run_record);
        adapter.setOnItemClickListener(this);
        rvRecord.setAdapter(adapter);
    }

    @Override
    public void onItemClick(View view, int position) {
        Intent intent = new Intent(mContext, RunTrackActivity.class);
        // This tells RunTrackActivity that the record came from the report.
        intent.putExtra("run_track", RunTrackActivity.FROM_FLAG_REPORT);
        intent.putExtra("track", mDataList.get(position));
        startActivity(intent);
    }

    /**
     * This lets a whole list travel as one Serializable extra. Each RunRecordRes must be
     * serializable too, or writing the extra throws NotSerializableException.
     */
    public static class DataBean implements Serializable {
        private List<RunRecordRes> data;

        public List<RunRecordRes> getData() {
            return data;
        }

        public void setData(List<RunRecordRes> data) {
            this.data = data;
        }
    }
}
