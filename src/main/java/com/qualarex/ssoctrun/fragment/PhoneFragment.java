/*
 * Shows members recommended from the phone's contacts and lets the user send a friend request to
 * any of them. Creating the view binds the widgets and then checks the contacts permission. If the
 * permission is held, the recommendation request runs at once; otherwise it runs after the system
 * dialog grants it, and a denial opens the app-settings dialog instead. The response is kept in
 * mRecommendList and handed to a fresh adapter, so a tap on an item's add button indexes the same
 * list the screen shows. A successful friend request reloads the recommendations and posts a
 * refresh event for other listeners.
 */
package com.qualarex.ssoctrun.fragment;

import android.Manifest;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.qualarex.ssoctrun.R;
import com.qualarex.ssoctrun.adapter.FriendSortPhoneAdapter;
import com.qualarex.ssoctrun.app.App;
import com.qualarex.ssoctrun.entity.bean.MemberBean;
import com.qualarex.ssoctrun.entity.response.AddFriendRes;
import com.qualarex.ssoctrun.utils.Check;
import com.qualarex.ssoctrun.utils.CommonUtils;
import com.qualarex.ssoctrun.utils.Constant;
import com.qualarex.ssoctrun.utils.ContactUtil;
import com.qualarex.ssoctrun.utils.RefreshEvent;
import com.qualarex.vlibrary.base_adapter.BaseAdapter;
import com.qualarex.vlibrary.utils.ToastUtil;
import com.qualarex.vlibrary.utils.UtilSP;
import com.qualarex.vlibrary.widgets.LoadDialog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Acts as the click target for each item's add-friend button and as the receiver of
 * EasyPermissions results.
 */
public class PhoneFragment extends Fragment implements BaseAdapter.OnViewClickListener, EasyPermissions.PermissionCallbacks {
    @BindView(R.id.rv_phone_list)
    RecyclerView rvPhoneList;
    Unbinder unbinder;
    @BindView(R.id.tv_no_recommends)
    TextView tvNoRecommends;
    private static final String PERMISSION_CONTACT = Manifest.permission.READ_CONTACTS;
    private static final int PERMISSION_CODE_CONTACT = 0x01;

    private Context mContext;
    /**
     * Holds the list the current adapter was built on. onViewClick reads adapter positions from
     * it, so it has to be the same list as the adapter's.
     */
    private List<MemberBean> mRecommendList;
    private FriendSortPhoneAdapter mAdapter;

    public PhoneFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_phone, container, false);
        // Binding must happen before init and the request, because the callbacks write to
        // rvPhoneList and tvNoRecommends.
        unbinder = ButterKnife.bind(this, view);

        init();
        // init has to set mContext first, since the permission check and the request read
        // preferences and contacts through it.
        requestContactPermission();

        return view;
    }

    private void init() {
        mContext = getContext();
        mRecommendList = new ArrayList<>();
    }

    /**
     * EasyPermissions calls this method again once request code 0x01 is granted, so the grant path
     * also reaches getPhoneRecommendRequest.
     */
    @AfterPermissionGranted(PERMISSION_CODE_CONTACT)
    private void requestContactPermission() {
        if (EasyPermissions.hasPermissions(mContext, PERMISSION_CONTACT)) {
            getPhoneRecommendRequest();
        } else {
            EasyPermissions.requestPermissions(this, "need permission", PERMISSION_CODE_CONTACT, PERMISSION_CONTACT);
        }
    }

    /**
     * Sends the stored token and member id, along with the phone string built from the contacts,
     * to the recommendation endpoint. The offset is fixed at "10".
     */
    private void getPhoneRecommendRequest() {
        String token = (String) UtilSP.get(mContext, "token", "");
        String phones = new ContactUtil(mContext).getPhoneList();
        String serverMemberId = (String) UtilSP.get(mContext, "memberId", "");
        String offset = "10";

        App.runApi
                .getPhoneRecommends(token, phones, serverMemberId, offset)
                .enqueue(new com.qualarex.ssoctrun.http.callback.Callback<List<MemberBean>>() {
                    @Override
                    protected void onSuccess(Call<List<MemberBean>> call, List<MemberBean> response) {
                        if (getView() == null) return;
                        // A non-empty response first clears the old list and then replaces it. An
                        // empty or null response skips the clear but still replaces the field, and
                        // updateUI gets false, so the no-recommendations text shows.
                        if (Check.checkListNotNull(response)) {
                            mRecommendList.clear();
                        }
                        mRecommendList = response;

                        // One flag drives both views: true shows the list and hides the empty
                        // text, and false does the reverse.
                        updateUI(Check.checkListNotNull(response));

                        // No adapter is built for an empty result, so the previous adapter stays
                        // attached to the now hidden RecyclerView.
                        if (Check.checkListNotNull(response)) {
                            setPhoneRecommendAdapter(response);
                        }
                    }

                    @Override
                    protected void onFail(Call<List<MemberBean>> call, Response<List<MemberBean>> response, Throwable t) {
                        if (getView() == null) return;
                        // A failed call hides the list and shows the empty text in addition to the
                        // toast.
                        updateUI(false);

                        ToastUtil.shortToast(mContext, R.string.get_phone_recommend_fail);
                    }
                });
    }

    private void updateUI(boolean isRecommendsNotNull) {
        rvPhoneList.setVisibility(isRecommendsNotNull ? View.VISIBLE : View.GONE);
        tvNoRecommends.setVisibility(!isRecommendsNotNull ? View.VISIBLE : View.GONE);
    }

    private void setPhoneRecommendAdapter(List<MemberBean> memberList) {
        // Each successful load sets a new layout manager and adapter, replacing whatever was
        // attached before.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        rvPhoneList.setLayoutManager(layoutManager);
        mAdapter = new FriendSortPhoneAdapter(getContext(), memberList, R.layout.item_un_add_friend);
        // Registers this fragment for taps on the tv_add_friend view inside each item.
        mAdapter.setOnViewClickListener(R.id.tv_add_friend, this);

        rvPhoneList.setAdapter(mAdapter);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound views. Callbacks that arrive after this return before touching
        // rvPhoneList and tvNoRecommends, which are now null.
        unbinder.unbind();
    }

    @Override
    public void onViewClick(View v, int position) {
        // The position comes from the adapter built on the same object as mRecommendList, so it
        // picks the member shown in that row.
        String friendId = mRecommendList.get(position).getId();

        addFriendRequest(position, friendId);
    }

    /**
     * Each request carries a new UUID as courseMemberId and the stored member id as the requester.
     * friendId is the tapped member's id.
     */
    public void addFriendRequest(final int position, String friendId) {
        String token = (String) UtilSP.get(mContext, "token", "");
        String courseMemberId = CommonUtils.getUUID();
        String memberId = (String) UtilSP.get(mContext, "memberId", "");

        // Both the success and failure callbacks dismiss this dialog, so every show is matched by
        // a dismiss.
        showLoadingDialog();

        App.runApi
                .addFriend(token, courseMemberId, memberId, friendId, Constant.ADD_FRIEND_ADDING)
                .enqueue(new com.qualarex.ssoctrun.http.callback.Callback<AddFriendRes>() {
                    @Override
                    protected void onSuccess(Call<AddFriendRes> call, AddFriendRes response) {
                        dismissLoadingDialog();
                        // Reloading refetches the recommendations so the list reflects the new
                        // request. The reload's own callback checks getView before touching
                        // widgets.
                        getPhoneRecommendRequest();

                        // 通知刷新数据
                        EventBus.getDefault().post(new RefreshEvent(RefreshEvent.CODE_ADD_FRIEND_SUCCESS));
                    }

                    @Override
                    protected void onFail(Call<AddFriendRes> call, Response<AddFriendRes> response, Throwable t) {
                        dismissLoadingDialog();

                        ToastUtil.shortToast(mContext, R.string.add_friend_fail);
                    }
                });
    }

    // 显示Loading
    private void showLoadingDialog() {
        LoadDialog.show(mContext);
    }

    // 停止 Loading
    private void dismissLoadingDialog() {
        LoadDialog.dismiss(mContext);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // EasyPermissions calls this when the system dialog grants the contacts permission.
        getPhoneRecommendRequest();
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // On denial, this dialog lets the user turn the permission on in the app settings. No
        // recommendation request is made from here.
        new AppSettingsDialog.Builder(this).build().show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // Forwards the raw result so EasyPermissions can call onPermissionsGranted or
        // onPermissionsDenied and rerun the annotated method. Without this, neither callback
        // fires.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }
}
