package com.qualarex.ssoctrun.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.qualarex.ssoctrun.R;
import com.qualarex.ssoctrun.app.App;
import com.qualarex.ssoctrun.base.BaseActivity;
import com.qualarex.ssoctrun.entity.EventBean;
import com.qualarex.ssoctrun.entity.response.ShopAddressRes;
import com.qualarex.ssoctrun.http.callback.Callback;
import com.qualarex.vlibrary.utils.PatchUtils;
import com.qualarex.vlibrary.utils.RegexUtils;
import com.qualarex.vlibrary.utils.ToastUtil;
import com.qualarex.vlibrary.utils.UtilSP;
import com.qualarex.vlibrary.widgets.LoadDialog;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Form for creating a shipping address, or editing one when a ShopAddressRes arrives under the
 * "DefaultInfo" extra.
 */
public class AddShippingAddressActivity extends BaseActivity {

    private static final int FLAG_FROM_ADD = 0;
    private static final int FLAG_FROM_EDIT = 1;

    private int mFromFlag = FLAG_FROM_ADD;
    private boolean isFirstAdd;
    private ShopAddressRes defaultInfo;

    @BindView(R.id.et_shipping_user_name)
    TextView etUserName;
    @BindView(R.id.et_shipping_phone)
    TextView etPhone;
    @BindView(R.id.et_shipping_address_city)
    TextView etAddressCity;
    @BindView(R.id.et_shipping_address_street)
    TextView etAddressStreet;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_shipping_address);
        ButterKnife.bind(this);
        init();
        initEvent();
    }

    private void init() {
        setTitle("收货地址");
        getTvTitleRight().setVisibility(View.VISIBLE);
        getTvTitleRight().setText("完成");

        // The flag defaults to false when absent, so the first-address default step runs only
        // after something stores true under this key.
        isFirstAdd = (Boolean) UtilSP.get(mContext, "is_first_addr", false);

        defaultInfo = (ShopAddressRes) getIntent().getSerializableExtra("DefaultInfo");
        // Edit mode is chosen solely by the presence of this extra; editShopAddress relies on
        // defaultInfo being non-null.
        if (defaultInfo != null) {
            mFromFlag = FLAG_FROM_EDIT;
            handleData(defaultInfo);
        }

    }

    private void initEvent() {
        getTvTitleRight().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String userName = etUserName.getText().toString().trim();
                String phone = etPhone.getText().toString().trim();
                String city = etAddressCity.getText().toString().trim();
                String street = etAddressStreet.getText().toString().trim();
                // All four trimmed fields must be non-empty before the phone format is checked, so
                // whitespace-only input counts as missing.
                if (!TextUtils.isEmpty(userName) && !TextUtils.isEmpty(phone) && !TextUtils.isEmpty(city) && !TextUtils.isEmpty(street)) {
                    if (RegexUtils.isMobileNumber(phone)) {
                        if (mFromFlag == FLAG_FROM_ADD) {
                            uploadAddress(userName, phone, city, street);
                        } else {
                            editShopAddress(userName, phone, city, street);
                        }
                    } else {
                        ToastUtil.shortToast(mContext, "请填写正确的手机号！");
                    }
                } else {
                    ToastUtil.shortToast(mContext, "请将资料填写完整！");
                }
            }
        });
    }

    private void editShopAddress(String userName, String phone, String city, String street) {
        String token = (String) UtilSP.get(mContext, "token", "");
        // Only these four fields are patched; the two arrays pair up by index, so their order must
        // match.
        String json = PatchUtils.getPatch(new String[]{"Name", "PhoneNumber", "Region", "Address"}, new String[]{userName, phone, city, street});
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), json);

        // The call is built before the loading dialog shows, keeping the dialog off-screen if
        // building throws.
        Call<ShopAddressRes> editShopAddressCall = App.runApi.editShopAddress(token, defaultInfo.getId(), body);
        LoadDialog.show(mContext);
        editShopAddressCall.enqueue(new Callback<ShopAddressRes>() {
            @Override
            protected void onSuccess(Call<ShopAddressRes> call, ShopAddressRes response) {
                LoadDialog.dismiss(mContext);
                // Listeners reload their address list from this event before the screen closes.
                EventBus.getDefault().post(new EventBean("refresh_shop_address"));
                ToastUtil.shortToast(mContext, R.string.edit_group_info_success);
                finish();
            }

            @Override
            protected void onFail(Call<ShopAddressRes> call, Response<ShopAddressRes> response, Throwable t) {
                LoadDialog.dismiss(mContext);
                ToastUtil.shortToast(mContext, R.string.edit_group_info_fail);
            }
        });
    }

    private void uploadAddress(String userName, String phone, String city, String street) {
        String token = (String) UtilSP.get(mContext, "token", "");
        String memberId = (String) UtilSP.get(mContext, "memberId", "");
        // The trailing 1 is sent as given with every new address.
        Call<ShopAddressRes> uploadAddressCall = App.runApi.uploadShopAddress(token, memberId, userName, phone, city, street, 1);
        LoadDialog.show(mContext);
        uploadAddressCall.enqueue(new Callback<ShopAddressRes>() {
            @Override
            protected void onSuccess(Call<ShopAddressRes> call, ShopAddressRes response) {
                LoadDialog.dismiss(mContext);
                EventBus.getDefault().post(new EventBean("refresh_shop_address"));
                ToastUtil.shortToast(mContext, "地址上传成功！");
                // finish() runs before setDefaultAddr, so no loading dialog opens on the closing
                // screen; that request's callbacks only toast and post the refresh.
                finish();
                // The flag is cleared before the default request is sent, so a failed default call
                // is not retried on the next add.
                if (isFirstAdd) {
                    UtilSP.put(mContext, "is_first_addr", false);
                    setDefaultAddr(response.getId());
                }
            }

            @Override
            protected void onFail(Call<ShopAddressRes> call, Response<ShopAddressRes> response, Throwable t) {
                LoadDialog.dismiss(mContext);
                ToastUtil.shortToast(mContext, "地址上传失败！");
            }
        });
    }

    private void setDefaultAddr(String addressId) {
        String token = (String) UtilSP.get(mContext, "token", "");
        String memberId = (String) UtilSP.get(mContext, "memberId", "");
        LoadDialog.show(mContext);
        Call<ShopAddressRes> setDefaultAddressCall = App.runApi.setDefaultAddress(token, memberId, addressId);
        setDefaultAddressCall.enqueue(new Callback<ShopAddressRes>() {
            @Override
            protected void onSuccess(Call<ShopAddressRes> call, ShopAddressRes response) {
                LoadDialog.dismiss(mContext);
                ToastUtil.shortToast(mContext, "默认地址设置成功！");
                EventBus.getDefault().post(new EventBean("refresh_shop_address"));
            }

            @Override
            protected void onFail(Call<ShopAddressRes> call, Response<ShopAddressRes> response, Throwable t) {
                LoadDialog.dismiss(mContext);
                ToastUtil.shortToast(mContext, "默认地址设置失败！");
            }
        });
    }

    private void handleData(ShopAddressRes infos) {
        // Only non-empty values overwrite the fields, leaving layout defaults in place for blank
        // server data.
        if (!TextUtils.isEmpty(infos.getName())) {
            etUserName.setText(infos.getName());
        }
        if (!TextUtils.isEmpty(infos.getPhoneNumber())) {
            etPhone.setText(infos.getPhoneNumber());
        }
        if (!TextUtils.isEmpty(infos.getRegion())) {
            etAddressCity.setText(infos.getRegion());
        }
        if (!TextUtils.isEmpty(infos.getAddress())) {
            etAddressStreet.setText(infos.getAddress());
        }
    }

}
