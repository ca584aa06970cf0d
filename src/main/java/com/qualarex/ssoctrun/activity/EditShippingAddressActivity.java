/*
 * Shows the member's shipping addresses in a list that is loaded from the server, and lets the
 * user add, edit or delete an address or make one the default. onCreate reads the saved token and
 * memberId in init, then fetches the list in initData. The fetched list is kept in listData and
 * handed to ShippingInfoAdapter, whose item callbacks come back here by position. A successful
 * set-default and a "refresh_shop_address" event both re-run initData, so the list is rebuilt from
 * the server. On finish, the default address, if there is one, is returned as the activity result.
 */
package com.qualarex.ssoctrun.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.qualarex.ssoctrun.R;
import com.qualarex.ssoctrun.adapter.ShippingInfoAdapter;
import com.qualarex.ssoctrun.app.App;
import com.qualarex.ssoctrun.base.BaseActivity;
import com.qualarex.ssoctrun.entity.EventBean;
import com.qualarex.ssoctrun.entity.response.EmptyRes;
import com.qualarex.ssoctrun.entity.response.ShopAddressRes;
import com.qualarex.ssoctrun.http.callback.Callback;
import com.qualarex.vlibrary.utils.PatchUtils;
import com.qualarex.vlibrary.utils.ToastUtil;
import com.qualarex.vlibrary.utils.UtilSP;
import com.qualarex.vlibrary.widgets.LoadDialog;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;
import retrofit2.Response;

public class EditShippingAddressActivity extends BaseActivity implements ShippingInfoAdapter.ItemOnClick {

    /**
     * Holds the last non-empty list from the server and is null until the first successful fetch;
     * every position-based callback indexes into it.
     */
    private List<ShopAddressRes> listData;
    private ShippingInfoAdapter adapter;
    private String token;
    private String memberId;
    @BindView(R.id.lv_address)
    ListView lvAddress;//地址数据列表

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_shipping_address);
        butterknife.ButterKnife.bind(this);
        // init must run first, because it sets the token and memberId that the request in initData
        // sends.
        init();
        initData();
    }

    private void initData() {
        // Both callbacks dismiss this dialog, so it closes whether the request succeeds or fails.
        LoadDialog.show(mContext);
        App.runApi.getShopAddress(token, memberId, 1)
                .enqueue(new Callback<List<ShopAddressRes>>() {
                    @Override
                    protected void onSuccess(Call<List<ShopAddressRes>> call, List<ShopAddressRes> response) {
                        LoadDialog.dismiss(mContext);
                        // A null or empty reply only stores is_first_addr as true; listData and
                        // the adapter are left as they were.
                        if (response!=null&&response.size()>0) {
                            listData=response;
                            // Each successful load builds a new adapter, so a reload after
                            // set-default or a refresh event replaces the whole list.
                            adapter=new ShippingInfoAdapter(listData,EditShippingAddressActivity.this);
                            lvAddress.setAdapter(adapter);
                        }else {
                            UtilSP.put(mContext, "is_first_addr", true);
                        }
                    }

                    @Override
                    protected void onFail(Call<List<ShopAddressRes>> call, Response<List<ShopAddressRes>> response, Throwable t) {
                        LoadDialog.dismiss(mContext);
                        ToastUtil.shortToast(mContext, "收货地址获取失败！");
                    }
                });
    }

    private void init() {
        setTitle("收货地址");
        getTvTitleRight().setVisibility(View.VISIBLE);
        getTvTitleRight().setText("新增地址");
        EventBus.getDefault().register(this);
        token= (String) UtilSP.get(mContext,"token","");
        memberId= (String) UtilSP.get(mContext,"memberId","");
    }

    @Override
    public void onRightClick(View v) {
        //判断是否首次增加地址
        if (listData==null||listData.size()<=0){
            startActivity(new Intent(mContext, AddShippingAddressActivity.class));
            return;
        }
        // Ten is the cap: with 10 addresses the toast shows and no screen opens, while with 9 the
        // add screen opens.
        if (listData.size()>=10){
            ToastUtil.shortToast(mContext, "最多添加10个收货地址！");
        }else {
            startActivity(new Intent(mContext, AddShippingAddressActivity.class));
        }
    }

    @Override
    public void onCheckedChangeListener(View view,int position, boolean isDefault) {
        // Only items reported with isDefault false send the request, so tapping an address already
        // marked default does nothing.
        if (!isDefault){
            setDefaultAddr(position);
        }
    }

    @Override
    public void onEditListener(View view,int position) {
        // Passes the chosen ShopAddressRes under DefaultInfo, so the same add screen receives the
        // existing entry.
        startActivity(new Intent(mContext, AddShippingAddressActivity.class).putExtra("DefaultInfo",listData.get(position)));
    }

    @Override
    public void onDeleteListener(View view,int position) {
        deleteRequest(position);
    }

    private void deleteRequest(int position) {
        String addressId = listData.get(position).getId();
        // The removal request carries a JSON patch body that sets Status to "0" for this address
        // id.
        String patchBody = PatchUtils.getPatch(new String[]{"Status"}, new String[]{"0"});
        // 创建 RequestBody 对象
        RequestBody body = RequestBody.create(okhttp3.MediaType.parse("application/json"), patchBody);
        LoadDialog.show(mContext);
        App.runApi.deleteShopAddress(token, addressId,body)
                .enqueue(new Callback<EmptyRes>() {
                    @Override
                    protected void onSuccess(Call<EmptyRes> call, EmptyRes response) {
                        LoadDialog.dismiss(mContext);
                        ToastUtil.shortToast(mContext,"地址删除成功！");
                        // The adapter is given the position only after the server confirms, so on
                        // failure the list stays unchanged.
                        adapter.setData(position);
                    }

                    @Override
                    protected void onFail(Call<EmptyRes> call, Response<EmptyRes> response, Throwable t) {
                        LoadDialog.dismiss(mContext);
                        ToastUtil.shortToast(mContext,"地址删除失败！");
                    }
                });
    }

    private void setDefaultAddr(int position) {
        LoadDialog.show(mContext);
        String addrId = listData.get(position).getId();
        App.runApi.setDefaultAddress(token, memberId, addrId)
                .enqueue(new Callback<ShopAddressRes>() {
                    @Override
                    protected void onSuccess(Call<ShopAddressRes> call, ShopAddressRes response) {
                        LoadDialog.dismiss(mContext);
                        ToastUtil.shortToast(mContext,"默认地址设置成功！");
                        // Reloads from the server instead of changing flags locally, so the
                        // default shown matches what the server stored.
                        initData();
                    }

                    @Override
                    protected void onFail(Call<ShopAddressRes> call, Response<ShopAddressRes> response, Throwable t) {
                        LoadDialog.dismiss(mContext);
                        ToastUtil.shortToast(mContext,"默认地址设置失败！");
                    }
                });
    }

    @Subscribe
    public void onEvent(EventBean event) {
        // Only this key triggers a reload; events with any other key are ignored.
        if (event.getKey().equals("refresh_shop_address")){
            initData();
        }
    }

    @Override
    public void finish() {
        // Hands the default address back to the profile (EditUserInfoActivity, request 8).
        if (listData != null) {
            // Every entry is checked, so if more than one were flagged default, the last one's
            // region plus address would be returned; with none flagged, no result is set.
            for (ShopAddressRes address : listData) {
                if (address.isDefault()) {
                    setResult(RESULT_OK, new Intent().putExtra("Address", address.getRegion() + address.getAddress()));
                }
            }
        }
        super.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in init, so the destroyed activity stops receiving events.
        EventBus.getDefault().unregister(this);
    }
}
