/*
 * Shows a selectable member list in one of two modes, chosen by an int intent extra: the user's
 * friends who are not yet in a group (add mode), or the group's current members (delete mode).
 * onCreate binds the views, reads the mode and group id, sets the title bar for that mode and
 * starts a single asynchronous request. On success the returned members go into a new
 * MemberListAdapter on the RecyclerView. Tapping the right title returns the adapter's selected
 * ids to the caller under FLAG_DATA and closes the screen. The login token and member id are read
 * from shared preferences on each request.
 */
package com.qualarex.ssoctrun.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.qualarex.ssoctrun.R;
import com.qualarex.ssoctrun.adapter.MemberListAdapter;
import com.qualarex.ssoctrun.app.App;
import com.qualarex.ssoctrun.base.BaseActivity;
import com.qualarex.ssoctrun.entity.bean.MemberBean;
import com.qualarex.ssoctrun.entity.response.GetGroupRes;
import com.qualarex.ssoctrun.http.callback.Callback;
import com.qualarex.ssoctrun.utils.Check;
import com.qualarex.ssoctrun.utils.Constant;
import com.qualarex.ssoctrun.widget.SeekBarView;
import com.qualarex.vlibrary.utils.ToastUtil;
import com.qualarex.vlibrary.utils.UtilSP;
import com.qualarex.vlibrary.widgets.LoadDialog;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class AddMemberToGroupActivity extends BaseActivity {

    @BindView(R.id.rv_member_list)
    RecyclerView rvMemberList;
    @BindView(R.id.sbv_search)
    SeekBarView sbv;
    private MemberListAdapter mAdapter;
    private Context mContext;
    /**
     * Intent key for the mode; when it is absent, init falls back to add mode.
     */
    public static final String FLAG_INTENT = "group_member";
    public static final String FLAG_GROUP_ID = "group_id";
    public static final int FLAG_FROM_ADD_MEMBER = 0;
    public static final int FLAG_FROM_DELETE_MEMBER = 1;
    /**
     * Result-intent key for the selected ids. Both modes use it, so the caller reads them by the
     * mode it started with.
     */
    public static final String FLAG_DATA = "data";
    private int mFromFlag;
    private String mGroupId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_member_to_group);
        // Binding has to happen before initView, because initView starts the request whose
        // callback fills rvMemberList.
        ButterKnife.bind(this);
        init();
        initView();
    }

    private void init() {
        mContext = this;
        // Every check compares against FLAG_FROM_ADD_MEMBER, so any value other than 0 behaves as
        // delete mode.
        mFromFlag = getIntent().getIntExtra(FLAG_INTENT, FLAG_FROM_ADD_MEMBER);
        // If the extra is missing this is null, and it is passed on unchanged to whichever request
        // runs.
        mGroupId = getIntent().getStringExtra(FLAG_GROUP_ID);
    }

    private void initView() {
        getTvTitleMiddle().setText(mFromFlag == FLAG_FROM_ADD_MEMBER ? R.string.friend_list : R.string.manage_group_member);
        getTvTitleRight().setText(mFromFlag == FLAG_FROM_ADD_MEMBER ? R.string.add_sure : R.string.delete);
        getTvTitleRight().setVisibility(View.VISIBLE);

        if (mFromFlag == FLAG_FROM_ADD_MEMBER) {
            searchMemberNotInGroup();
        } else {
            // In delete mode the back icon is hidden and a text "cancel" label takes its place on
            // the left.
            getTvTitleLeft().setText(R.string.cancel);
            getTvTitleLeft().setVisibility(View.VISIBLE);
            getIvTitleLeft().setVisibility(View.GONE);
            getMembersInGroup(mGroupId);
        }
    }

    @Override
    public void onRightClick(View v) {
        // mAdapter is only assigned once a request succeeds, so a right-title click before then,
        // or after a failed load, returns no picks.
        ArrayList<String> selectId = mAdapter == null ? new ArrayList<String>() : mAdapter.getSelectId();
        // RESULT_OK is sent even when the list is empty, so the caller gets an empty list rather
        // than a cancel.
        setResult(RESULT_OK, new Intent().putStringArrayListExtra(FLAG_DATA, selectId));
        finish();
    }

    private void getMembersInGroup(String groupId) {
        String token = (String) UtilSP.get(mContext, "token", "");
        LoadDialog.show(mContext);
        Call<List<GetGroupRes>> getMembersInGroupCall = App.runApi.getMembersInGroup(token, groupId);
        getMembersInGroupCall.enqueue(new Callback<List<GetGroupRes>>() {
            @Override
            protected void onSuccess(Call<List<GetGroupRes>> call, List<GetGroupRes> response) {
                LoadDialog.dismiss(mContext);
                // Each GetGroupRes gives one member. If Check rejects the response, an empty list
                // is still installed, so the screen shows no rows instead of staying unbound.
                List<MemberBean> memberList = new ArrayList<>();
                if (Check.checkListNotNull(response)) {
                    for (GetGroupRes res : response) {
                        memberList.add(res.getMember());
                    }
                }
                setMemberListAdapter(memberList);
            }

            @Override
            protected void onFail(Call<List<GetGroupRes>> call, Response<List<GetGroupRes>> response, Throwable t) {
                LoadDialog.dismiss(mContext);
                ToastUtil.shortToast(mContext, R.string.get_members_in_group_fail);
            }
        });
    }


    public void searchMemberNotInGroup() {
        String token = (String) UtilSP.get(mContext, "token", "");
        String memberId = (String) UtilSP.get(mContext, "memberId", "");
        showLoadingDialog();
        // The stored memberId fills two of the parameters, next to the group id and the Constant
        // filter value.
        Call<List<MemberBean>> searchMemberNotInGroupCall = App.runApi.searchMembersNotInGroup(token, memberId, mGroupId, Constant.ADD_FRIEND_NOT_IN_GROUP, memberId);

        searchMemberNotInGroupCall.enqueue(new Callback<List<MemberBean>>() {
            @Override
            protected void onSuccess(Call<List<MemberBean>> call, List<MemberBean> response) {
                dismissLoadingDialog();
                // The response list goes to the adapter as it is, without the copy that delete
                // mode makes.
                setMemberListAdapter(response);
            }

            @Override
            protected void onFail(Call<List<MemberBean>> call, Response<List<MemberBean>> response, Throwable t) {
                // On failure no adapter is installed; a toast tells the user, as in delete mode.
                dismissLoadingDialog();
                ToastUtil.shortToast(mContext, R.string.get_friends_fail);
            }
        });
    }

    /**
     * Every successful load builds a new adapter and layout manager, so any earlier selections are
     * dropped along with the old adapter.
     */
    private void setMemberListAdapter(List<MemberBean> memberList) {
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        mAdapter = new MemberListAdapter(mContext, memberList);
        rvMemberList.setLayoutManager(manager);
        rvMemberList.setAdapter(mAdapter);
    }

    private void showLoadingDialog() {
        LoadDialog.show(mContext);
    }

    private void dismissLoadingDialog() {
        LoadDialog.dismiss(mContext);
    }

}
