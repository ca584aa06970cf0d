/*
 * Shows the user's running report: total distance, duration, consumption and integral, plus up to
 * five recent run records. Creating the view binds the widgets and fires two independent requests,
 * one for the record list and one for the totals, each with its own loading dialog. The full
 * record list is kept in mDataList. Tapping a shown record opens its track, and the more button
 * passes the whole list to the all-records screen.
 */
package com.qualarex.ssoctrun.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.qualarex.ssoctrun.R;
import com.qualarex.ssoctrun.activity.AllHistoryRunRecordActivity;
import com.qualarex.ssoctrun.activity.RunTrackActivity;
import com.qualarex.ssoctrun.adapter.HistoryRunRecordAdapter;
import com.qualarex.ssoctrun.app.App;
import com.qualarex.ssoctrun.entity.response.RecordTotalRes;
import com.qualarex.ssoctrun.entity.response.RunRecordRes;
import com.qualarex.vlibrary.base_adapter.BaseAdapter;
import com.qualarex.vlibrary.utils.UtilSP;
import com.qualarex.vlibrary.widgets.LoadDialog;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 运动报告界面
 */
public class ReportFragment extends Fragment implements BaseAdapter.OnItemClickListener {
    @BindView(R.id.tv_report_total_distance)
    TextView tvReportTotalDistance;
    @BindView(R.id.tv_report_total_duration)
    TextView tvReportTotalDuration;
    @BindView(R.id.tv_report_total_kilo)
    TextView tvReportTotalKilo;
    @BindView(R.id.tv_report_total_integral)
    TextView tvReportTotalIntegral;
    @BindView(R.id.tv_report_cat_more)
    TextView tvReportCatMore;
    @BindView(R.id.rv_history_run_record)
    RecyclerView rvHistoryRunRecord;
    Unbinder unbinder;

    private Context mContext;
    /**
     * Full record list from the last successful load, not just the five shown. Both click handlers
     * read from it.
     */
    private List<RunRecordRes> mDataList;

    public ReportFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_report, container, false);
        unbinder = ButterKnife.bind(this, view);

        init();
        // init must run first so that mContext is set before the preferences are read.
        initData();

        return view;
    }

    private void init() {
        mContext = getContext();
        mDataList = new ArrayList<>();
    }

    private void initData() {
        String token = (String) UtilSP.get(mContext, "token", "");
        String memberId =(String) UtilSP.get(mContext, "memberId", "");

        // The two calls are enqueued back to back and may finish in either order. Each one updates
        // only its own views.
        getRecordListRequest(token, memberId);

        getTotalRecordRequest(token, memberId);
    }

    private void getRecordListRequest(String token, String memberId) {
        LoadDialog.show(mContext);
        App.runApi
                .getRecordList(token, memberId)
                .enqueue(new com.qualarex.ssoctrun.http.callback.Callback<List<RunRecordRes>>() {
                    @Override
                    protected void onSuccess(Call<List<RunRecordRes>> call, List<RunRecordRes> response) {
                        // The dialog is dismissed before the view check, so it closes even if the
                        // view has already been destroyed.
                        LoadDialog.dismiss(mContext);
                        if (getView() == null) return;

                        // The response is stored even when it is null, but only a non-null list is
                        // displayed.
                        mDataList = response;

                        if (response != null) {
                            showHistoryRecordData(response);
                        }
                    }

                    @Override
                    protected void onFail(Call<List<RunRecordRes>> call, Response<List<RunRecordRes>> response, Throwable t) {
                        LoadDialog.dismiss(mContext);
                    }
                });
    }

    private void getTotalRecordRequest(String token, String memberId) {
        LoadDialog.show(mContext);

        App.runApi
                .getTotalRecord(token, memberId)
                .enqueue(new com.qualarex.ssoctrun.http.callback.Callback<List<RecordTotalRes>>() {
                    @Override
                    protected void onSuccess(Call<List<RecordTotalRes>> call, List<RecordTotalRes> response) {
                        LoadDialog.dismiss(mContext);
                        if (getView() == null) return;

                        // Only the first element is used. An empty or null list leaves the totals
                        // text unchanged.
                        if (response != null && response.size() > 0) {
                            RecordTotalRes res = response.get(0);
                            tvReportTotalDistance.setText(String.valueOf(res.getTotalDistance()));
                            // Duration goes through secondsToHour, so a total of 5400 is shown as
                            // 1.50.
                            tvReportTotalDuration.setText(secondsToHour(String.valueOf(res.getTotalDuration())));
                            tvReportTotalKilo.setText(String.valueOf(res.getTotalConsumption()));
                            tvReportTotalIntegral.setText(String.valueOf(res.getTotalIntegral()));
                        }
                    }

                    @Override
                    protected void onFail(Call<List<RecordTotalRes>> call, Response<List<RecordTotalRes>> response, Throwable t) {
                        LoadDialog.dismiss(mContext);
                    }
                });
    }

    /**
     * Parses the seconds string as a float, divides by 3600 and formats to two decimals. For
     * example, "5400" gives "1.50" and "100" gives "0.03". Input that is not a number makes
     * parseFloat throw NumberFormatException.
     */
    public String secondsToHour(String time) {
        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        return "" + decimalFormat.format(Float.parseFloat(time) / 3600.0);
    }

    // 显示运动历史数据
    private void showHistoryRecordData(List<RunRecordRes> resList) {
        List<RunRecordRes> recordList = resList;

        // Lists of five or more are cut to the first five; shorter lists are shown whole. An empty
        // list yields an empty RecyclerView.
        if (resList.size() >= 5) {
            // subList is a view over resList starting at index 0, and resList is the same object
            // as mDataList, so adapter positions match indexes in mDataList.
            recordList = resList.subList(0, 5);
        }

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        rvHistoryRunRecord.setLayoutManager(layoutManager);
        HistoryRunRecordAdapter adapter = new HistoryRunRecordAdapter(getContext(),recordList, R.layout.item_history_run_record);
        adapter.setOnItemClickListener(this);
        rvHistoryRunRecord.setAdapter(adapter);
    }

    @OnClick({R.id.tv_report_cat_more})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_report_cat_more:
                // The whole list, not just the five shown, is wrapped in DataBean and passed under
                // "record", with "all_record" set to 1.
                AllHistoryRunRecordActivity.DataBean dataBean = new AllHistoryRunRecordActivity.DataBean();
                dataBean.setData(mDataList);

                Intent allRecordIntent = new Intent(mContext, AllHistoryRunRecordActivity.class);
                allRecordIntent.putExtra("all_record", 1);
                allRecordIntent.putExtra("record", dataBean);
                startActivity(allRecordIntent);
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onItemClick(View view, int position) {
        Intent intent = new Intent(mContext, RunTrackActivity.class);
        intent.putExtra("run_track", RunTrackActivity.FROM_FLAG_REPORT);
        // The position comes from the adapter over the first five records, which start at index 0
        // of mDataList. The same record is therefore sent under "track", together with
        // FROM_FLAG_REPORT.
        intent.putExtra("track", mDataList.get(position));
        startActivity(intent);
    }
}
