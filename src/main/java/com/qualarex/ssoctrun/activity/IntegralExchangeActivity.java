/*
 * Lists goods that can be exchanged for points and lets the user exchange one. onCreate reads
 * token and memberId from shared preferences, then requests the goods list. On success it stores
 * the result in goodsList and displays it. A row's exchange click records its position and opens a
 * confirm dialog. Confirming sends an exchange request for the goods at that position, with a
 * loading dialog shown until the reply. A successful exchange reloads the list. goodsList and
 * exchangeGoodsPos carry state from the click to the confirm.
 */
package com.qualarex.ssoctrun.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.qualarex.ssoctrun.R;
import com.qualarex.ssoctrun.adapter.IntegralExchangeListAdapter;
import com.qualarex.ssoctrun.app.App;
import com.qualarex.ssoctrun.base.BaseActivity;
import com.qualarex.ssoctrun.entity.bean.ExchangeGoodsBean;
import com.qualarex.ssoctrun.entity.bean.IntegralGoodsBean;
import com.qualarex.ssoctrun.http.callback.Callback;
import com.qualarex.ssoctrun.widget.dialog.ExchangeDialog;
import com.qualarex.vlibrary.utils.ToastUtil;
import com.qualarex.vlibrary.utils.UtilSP;
import com.qualarex.vlibrary.widgets.LoadDialog;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 积分兑换
 */
public class IntegralExchangeActivity extends BaseActivity

        implements IntegralExchangeListAdapter.OnExchangeClickListener,ExchangeDialog.OnConfirmClickListener{

    @BindView(R.id.rv_integral_exchange_list)
    RecyclerView rvIntegralExchangeList;
    private String token;
    private String memberId;
    /**
     * Replaced by each successful fetch; onConfirm maps the clicked position to a goods id through
     * it.
     */
    private List<IntegralGoodsBean> goodsList=new ArrayList<>();
    /**
     * Written by onExchangeClick and read by onConfirm, because the confirm callback receives only
     * the dialog.
     */
    private int exchangeGoodsPos;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_integral_exchange);
        ButterKnife.bind(this);
        initView();
        initData();
    }

    private void initView() {
        getTvTitleMiddle().setText(R.string.integral_exchange);
        // Both values are read before initData, which sends token with the first request.
        token = (String) UtilSP.get(mContext,"token","");
        memberId = (String) UtilSP.get(mContext,"memberId","");
    }

    private void initData() {
            App.runApi.integralGoods(token)
                    .enqueue(new Callback<List<IntegralGoodsBean>>() {
                        @Override
                        protected void onSuccess(Call<List<IntegralGoodsBean>> call, List<IntegralGoodsBean> response) {
                            // Keeping the list lets a later confirm resolve exchangeGoodsPos to
                            // goodsList.get(pos).getId().
                            goodsList = response;
                            showData(response);
                        }

                        @Override
                        protected void onFail(Call<List<IntegralGoodsBean>> call, Response<List<IntegralGoodsBean>> response, Throwable t) {
                            // On failure goodsList keeps its previous contents and the list on
                            // screen is left unchanged.
                            ToastUtil.shortToast(mContext, "商品信息获取失败！");
                        }
                    });
    }

    /**
     * Each call sets a fresh layout manager and adapter, so a reload after an exchange replaces
     * the whole list.
     */
    private void showData(List<IntegralGoodsBean> dataList) {
        LinearLayoutManager manager = new LinearLayoutManager(this);
        rvIntegralExchangeList.setLayoutManager(manager);
        IntegralExchangeListAdapter adapter = new IntegralExchangeListAdapter(this, dataList, R.layout.item_integral_exchange);
        // Registers this activity so row clicks reach onExchangeClick.
        adapter.setOnExchangeClickListener(this);
        rvIntegralExchangeList.setAdapter(adapter);
    }

    @Override
    public void onExchangeClick(View view, int position) {
        exchangeGoodsPos = position;
        showExchangeConfirmDialog();
    }

    private void showExchangeConfirmDialog(){
        // The activity implements OnConfirmClickListener, which is how the dialog's confirm
        // reaches onConfirm.
        ExchangeDialog exchangeDialog = new ExchangeDialog(this,this);
        exchangeDialog.setMessage("确认兑换？");
        exchangeDialog.show();
    }

    @Override
    public void onConfirm(Dialog dialog) {
        // The confirm dialog is closed before the loading dialog appears.
        dialog.dismiss();
        // Stays up until one of the two callbacks below dismisses it.
        LoadDialog.show(mContext);
        App.runApi.exchangeGoods(token,goodsList.get(exchangeGoodsPos).getId(),memberId)
                .enqueue(new Callback<ExchangeGoodsBean>() {
                    @Override
                    protected void onSuccess(Call<ExchangeGoodsBean> call, ExchangeGoodsBean response) {
                        LoadDialog.dismiss(mContext);
                        ToastUtil.shortToast(mContext,"商品兑换成功！");
                        // Fetches the goods again so the list reflects the exchange. This replaces
                        // goodsList and the adapter.
                        initData();
                    }

                    @Override
                    protected void onFail(Call<ExchangeGoodsBean> call, Response<ExchangeGoodsBean> response, Throwable t) {
                        // Dismissed on failure as well, so the loading dialog never outlives the
                        // request.
                        LoadDialog.dismiss(mContext);
                        ToastUtil.shortToast(mContext,"商品兑换失败！");
                    }
                });
    }
}
