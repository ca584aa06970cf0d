/*
 * Shows a titled screen with a vertical list of twenty placeholder entries, the strings "0" to
 * "19", in a RecyclerView. onCreate inflates the layout and binds the RecyclerView field. It then
 * sets the title and builds the list. The list is handed to an adapter under a linear layout
 * manager.
 */
package com.qualarex.ssoctrun.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.qualarex.ssoctrun.R;
import com.qualarex.ssoctrun.adapter.IntegralDonateListAdapter;
import com.qualarex.ssoctrun.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 积分捐赠
 */
public class IntegralDonateActivity extends BaseActivity {

    @BindView(R.id.rv_integral_donation_list)
    RecyclerView rvIntegralDonationList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_integral_donate);
        // Must follow setContentView so the lookup finds the RecyclerView, and must precede
        // initData, whose showData uses that field.
        ButterKnife.bind(this);
        initView();
        initData();
    }

    private void initView() {
        getTvTitleMiddle().setText(R.string.integral_donate);
    }

    private void initData() {
        List<String> dataList = new ArrayList<>();
        // Twenty passes produce the entries "0", "1" and so on up to "19".
        for (int i = 0; i < 20; i++) {
            dataList.add("" + i);
        }
        showData(dataList);
    }

    private void showData(List<String> dataList) {
        LinearLayoutManager manager = new LinearLayoutManager(this);
        rvIntegralDonationList.setLayoutManager(manager);
        IntegralDonateListAdapter adapter = new IntegralDonateListAdapter(this, dataList, R.layout.item_integral_donate_list);
        rvIntegralDonationList.setAdapter(adapter);
    }
}
