/*
 * Lists the members of one group and lets the user invite or remove members through a picker
 * screen. The group id and name arrive as intent extras, and the id drives the member fetch and
 * every joinGroup call. The title bar's right image opens a bottom menu whose two actions start
 * AddMemberToGroupActivity for a result, passing a mode flag. Each member id the picker returns is
 * sent in its own joinGroup request, and each successful request is followed by a member refetch
 * and a RefreshEvent.
 */
package com.qualarex.ssoctrun.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.qualarex.ssoctrun.R;
import com.qualarex.ssoctrun.adapter.GroupMemberListAdapter;
import com.qualarex.ssoctrun.app.App;
import com.qualarex.ssoctrun.base.BaseActivity;
import com.qualarex.ssoctrun.entity.response.GetGroupRes;
import com.qualarex.ssoctrun.entity.response.JoinGroupRes;
import com.qualarex.ssoctrun.http.callback.Callback;
import com.qualarex.ssoctrun.utils.Check;
import com.qualarex.ssoctrun.utils.RefreshEvent;
import com.qualarex.vlibrary.photo.BottomMenuDialog;
import com.qualarex.vlibrary.utils.ToastUtil;
import com.qualarex.vlibrary.utils.UtilSP;
import com.qualarex.vlibrary.widgets.LoadDialog;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Response;

public class GroupMemberActivity extends BaseActivity implements View.OnClickListener {

    /**
     * This extra key is used in both directions: it carries the mode this screen was opened with
     * and the mode passed to the picker.
     */
    public static final String FLAG_INTENT = "group_member";

    public static final int FLAG_FROM_CHAT = 0;

    /**
     * Matched in onActivityResult; results that arrive under any other request code are ignored.
     */
    public static final int ACTIVITY_REQUEST_CODE = 1;

    public static final String FLAG_GROUP_ID = "group_id";

    public static final String FLAG_GROUP_NAME = "group_name";

    private int mFromFlag;

    private String mGroupId, mGroupName;

    @BindView(R.id.rv_group_member_list)
    RecyclerView rvGroupMemberList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_member);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        Intent intent = getIntent();
        // A missing extra defaults to FLAG_FROM_CHAT, so the group screen is still set up; any
        // other value skips the switch, which leaves the title unset and loads no members.
        mFromFlag = intent.getIntExtra(GroupMemberActivity.FLAG_INTENT, GroupMemberActivity.FLAG_FROM_CHAT);
        switch (mFromFlag) {
            case FLAG_FROM_CHAT:
                mGroupId = intent.getStringExtra(FLAG_GROUP_ID);
                mGroupName = intent.getStringExtra(FLAG_GROUP_NAME);
                showGroupInfo();
                break;
        }
    }

    private void showGroupInfo() {
        getTvTitleMiddle().setText(R.string.manage_group_member);
        // The right image appears only once group info is shown, so the menu can open only in the
        // chat-launched mode.
        getIvTitleRight().setImageResource(R.mipmap.multi_select);
        getIvTitleRight().setVisibility(View.VISIBLE);
        getMembersInGroup(mGroupId);
    }

    @Override
    public void onRightImageClick(View v) {
        showBottomMenuDialog();
    }

    private void showBottomMenuDialog() {
        // The dialog's confirm and middle buttons map to photographBtn and localPhotosBtn in
        // onClick, which here mean invite and delete member.
        BottomMenuDialog bottomMenuDialog = new BottomMenuDialog(mContext, getString(R.string.invite_group_member), getString(R.string.delete_group_member), getString(R.string.cancel));
        // The middle action, deleting members, is drawn in red; this activity is the listener for
        // both buttons, and onClick tells them apart by view id.
        bottomMenuDialog.setMiddleTextColor(Color.RED);
        bottomMenuDialog.setConfirmListener(this);
        bottomMenuDialog.setMiddleListener(this);
        bottomMenuDialog.show();
    }

    /**
     * 获取群成员信息
     */
    private void getMembersInGroup(String groupId) {
        String token = (String) UtilSP.get(mContext, "token", "");
        // The loading dialog is dismissed in both callbacks; on failure the previous list, if any,
        // stays on screen.
        LoadDialog.show(mContext);
        App.runApi
                .getMembersInGroup(token, groupId)
                .enqueue(new Callback<List<GetGroupRes>>() {
                    @Override
                    protected void onSuccess(Call<List<GetGroupRes>> call, List<GetGroupRes> body) {
                        LoadDialog.dismiss(mContext);
                        setGroupAdapter(body);
                    }

                    @Override
                    protected void onFail(Call<List<GetGroupRes>> call, Response<List<GetGroupRes>> response, Throwable t) {
                        LoadDialog.dismiss(mContext);
                        ToastUtil.shortToast(mContext, R.string.get_members_in_group_fail);
                    }
                });
    }

    /**
     * 设置数据适配器
     */
    private void setGroupAdapter(List<GetGroupRes> body) {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        rvGroupMemberList.setLayoutManager(linearLayoutManager);
        // A new layout manager and a new adapter replace the old ones on every successful fetch.
        GroupMemberListAdapter adapter = new GroupMemberListAdapter(this, body, R.layout.item_group_member_list);
        rvGroupMemberList.setAdapter(adapter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == ACTIVITY_REQUEST_CODE && resultCode == RESULT_OK) {
            // The picker returns member ids under "data", and each id triggers a separate request:
            // three ids make three joinGroup calls and, if all succeed, three member refetches.
            // The same call is made whether the picker was opened to add or to delete.
            List<String> list = data.getStringArrayListExtra("data");
            if (Check.checkListNotNull(list)) {
                for (String memberId : list) {
                    joinGroupRequest(memberId);
                }
            }
        }
    }

    private void joinGroupRequest(String memberId) {
        String token = (String) UtilSP.get(mContext, "token", "");
        App.runApi
                .joinGroup(token, memberId, mGroupId)
                .enqueue(new Callback<JoinGroupRes>() {
                    @Override
                    protected void onSuccess(Call<JoinGroupRes> call, JoinGroupRes body) {
                        // Reloads the whole member list after each success and notifies other
                        // screens with CODE_REFRESH_GROUP_MEMBER.
                        getMembersInGroup(mGroupId);
                        EventBus.getDefault().post(new RefreshEvent(RefreshEvent.CODE_REFRESH_GROUP_MEMBER));
                    }

                    @Override
                    protected void onFail(Call<JoinGroupRes> call, Response<JoinGroupRes> response, Throwable t) {

                    }
                });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.localPhotosBtn:
                jumpToAddMemberToGroupActivity(AddMemberToGroupActivity.FLAG_FROM_DELETE_MEMBER);
                break;

            case R.id.photographBtn:
                jumpToAddMemberToGroupActivity(AddMemberToGroupActivity.FLAG_FROM_ADD_MEMBER);
                break;
        }
    }

    /**
     * 跳转到群成员选择界面
     */
    private void jumpToAddMemberToGroupActivity(int flag) {
        // Records the mode passed to the picker.
        mFromFlag = flag;
        // The picker gets the mode under FLAG_INTENT and the group id under FLAG_GROUP_ID, and its
        // result returns to onActivityResult under ACTIVITY_REQUEST_CODE.
        Intent intent = new Intent(this, AddMemberToGroupActivity.class);
        intent.putExtra(FLAG_INTENT, flag);
        intent.putExtra(FLAG_GROUP_ID, mGroupId);
        startActivityForResult(intent, ACTIVITY_REQUEST_CODE);
    }

}
