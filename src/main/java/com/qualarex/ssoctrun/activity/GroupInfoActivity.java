/*
 * Shows one group's details screen: header info (image, name, slogan, introduction), the group's
 * rank and score, a member count and a paged member list. onCreate binds the views, and init then
 * reads the group id from the intent and the manager flag from shared preferences, starts four
 * independent requests and registers for refresh events. The member list is paged through mRowId,
 * the id of the last loaded member. Both the load-more listener and the member refresh event drive
 * that cursor. mGroupMemberList is the same instance the adapter holds, so a notifyDataSetChanged
 * shows each change. The manager-only controls open the edit screen and the member screen, both
 * fed from mGroupInfo, which is set only after the info request succeeds.
 */
package com.qualarex.ssoctrun.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.qualarex.ssoctrun.R;
import com.qualarex.ssoctrun.adapter.GroupMemberListAdapter;
import com.qualarex.ssoctrun.app.App;
import com.qualarex.ssoctrun.base.BaseActivity;
import com.qualarex.ssoctrun.entity.response.CreateGroupRes;
import com.qualarex.ssoctrun.entity.response.GetGroupRes;
import com.qualarex.ssoctrun.entity.response.GroupRankingRes;
import com.qualarex.ssoctrun.http.callback.Callback;
import com.qualarex.ssoctrun.utils.Check;
import com.qualarex.ssoctrun.utils.CommonUtils;
import com.qualarex.ssoctrun.utils.MultiColorTextUtil;
import com.qualarex.ssoctrun.utils.RefreshEvent;
import com.qualarex.ssoctrun.widget.CircleImageView;
import com.qualarex.vlibrary.utils.ToastUtil;
import com.qualarex.vlibrary.utils.UtilSP;
import com.qualarex.vlibrary.widgets.LoadDialog;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;
import retrofit2.Response;

public class GroupInfoActivity extends BaseActivity {

    private static final String TAG = GroupInfoActivity.class.getSimpleName();

    /**
     * Intent extra key under which callers pass the group id; init reads it with getStringExtra.
     */
    public static final String FLAG_DATA = "group_id";

    /**
     * Page size sent with each paging request; a page shorter than this marks the end of the list,
     * e.g. 7 rows out of 10 sets mNoMoreData.
     */
    private static final int LOAD_MORE_PAGE_SIZE = 10;//每页加载的数量

    @BindView(R.id.iv_edit)
    ImageView ivEdit;
    @BindView(R.id.civ_group_head)
    CircleImageView civGroupHead;
    @BindView(R.id.tv_group_name)
    TextView tvGroupName;
    @BindView(R.id.tv_group_slogan)
    TextView tvGroupSlogan;
    @BindView(R.id.tv_group_range)
    TextView tvGroupRange;
    @BindView(R.id.tv_group_km)
    TextView tvGroupKm;
    @BindView(R.id.tv_group_introduce)
    TextView tvGroupIntroduce;
    @BindView(R.id.tv_group_member_count)
    TextView tvGroupMemberCount;
    @BindView(R.id.rv_group_member_list)
    RecyclerView rvGroupMemberList;
    @BindView(R.id.nsv_container)
    NestedScrollView nsvContainer;
    @BindView(R.id.srl_group_member)
    SmartRefreshLayout srlGroupMember;
    @BindView(R.id.tv_group_member_more)
    TextView tvGroupMemberMore;

    private Context mContext;

    /**
     * Handed to the adapter once; later pages go into this same instance, so notifying the adapter
     * is enough to redraw it.
     */
    private List<GetGroupRes> mGroupMemberList;//加入到群组的成员

    private GroupMemberListAdapter mAdapter;

    /**
     * Paging cursor: the id of the last member loaded so far. "0" is sent for the first page (and
     * again when refresh code 4 reloads the list), then each page moves it to its own last row.
     */
    private String mRowId = "0";

    private String mGroupId;//群组的Id

    /**
     * Set from the size of each non-empty page and cleared on a failed page; the load-more
     * listener reads it to stop further paging.
     */
    private boolean mNoMoreData;//是否没有更多数据

    /**
     * Read from preference key "group_manager", false if absent; it decides whether the edit icon
     * and the more-members link are shown.
     */
    private boolean mIsManager;//是否是群管理者

    /**
     * Null until an info request succeeds; jumpToGroupMemberActivity checks for that.
     */
    private CreateGroupRes mGroupInfo;//传递的群组信息使用

    /**
     * Each call of getGroupInfoRequest overwrites this, so onDestroy cancels only the latest info
     * request.
     */
    private Call<CreateGroupRes> mGroupInfoCall;//群组信息的请求, 销毁时取消

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_info);
        // Binding needs the layout that setContentView has just inflated; initView reads bound
        // views straight after.
        ButterKnife.bind(this);

        // 初始化
        init();
        //初始化View
        initView();
        //初始化加载更多
        initLoadMore();
    }

    private void init() {
        setHeadVisibility(View.GONE);
        // Must be set before the requests below, which use it for preferences and the loading
        // dialog.
        mContext = this;

        mGroupMemberList = new ArrayList<>();

        mIsManager = (boolean) UtilSP.get(mContext, "group_manager", false);
        // Null if the extra is absent; it is passed unchecked to every request.
        mGroupId = getIntent().getStringExtra(FLAG_DATA);

        // 获取群组的信息
        getGroupInfoRequest(mGroupId);
        // 获取群组的km和排名信息
        getGroupRankingRequest(mGroupId);

        // 获取加入这个群组的人数
        getMemberInGroupCountRequest();
        // 获取加入这个群组的所有人的信息
        getMembersInGroupRequest();

        // 注册EventBus
        CommonUtils.registerEventBus(this);
    }

    private void initView() {
        ivEdit.setVisibility(mIsManager ? View.VISIBLE : View.GONE);
        tvGroupMemberMore.setVisibility(mIsManager ? View.VISIBLE : View.GONE);
    }

    /**
     * 初始化加载更多
     */
    private void initLoadMore() {


        // Pull-to-refresh is off; only pull-up load-more fetches data here.
        srlGroupMember.setEnableRefresh(false);
        srlGroupMember.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                //上拉加载
                getMembersInGroupRequest();
                // The indicator is closed at once, without waiting for the asynchronous request,
                // so mNoMoreData below still holds the result of the previous page.
                refreshlayout.finishLoadmore();

                if (mNoMoreData) {
                    refreshlayout.setLoadmoreFinished(true);
                }
            }
        });
    }

    @Override
    @Subscribe
    public void onEvent(RefreshEvent event) {
        // Refresh codes: 4 reloads the member count and the member list from its first page.
        // 6 reloads the header info.
        switch (event.getRefreshCode()) {
            case RefreshEvent.CODE_REFRESH_GROUP_MEMBER:
                // 刷新群组成员的数量和列表
                mRowId = "0";
                getMemberInGroupCountRequest();
                getMembersInGroupRequest();
                break;
            case RefreshEvent.CODE_REFRESH_GROUP_EDIT:// 更新一下group信息
                getGroupInfoRequest(mGroupId);
                break;
            default:
                break;
        }
    }

    /**
     * 获取群组成员的排名的km信息
     */
    private void getGroupRankingRequest(String groupId) {
        // Token from preferences, or "" if none was stored.
        String token = (String) UtilSP.get(mContext, "token", "");

        App.runApi.groupRanking(token, groupId)
                .enqueue(new Callback<List<GroupRankingRes>>() {
                    @Override
                    protected void onSuccess(Call<List<GroupRankingRes>> call, List<GroupRankingRes> response) {
                        // Only the first entry is used; a null or empty response leaves the rank
                        // and score text as they were.
                        if (Check.checkListNotNull(response)) {
                            GroupRankingRes rankingRes = response.get(0);

                            // E.g. rank 12 gives "第 12 名".
                            tvGroupRange.setText(new StringBuilder().append("第 ").append(rankingRes.getRank()).append(" 名"));
                            // Colours the rank between "第 " and " 名", e.g. "12" in "第 12 名".
                            MultiColorTextUtil.singleColor(tvGroupRange,
                                    ContextCompat.getColor(mContext, R.color.main_under_text_selected),
                                    2, tvGroupRange.length() - 2);// 高亮排名数字
                            // Two decimals are always shown, e.g. a score of 3.5 appears as
                            // "3.50分".
                            tvGroupKm.setText(new StringBuilder().append(new DecimalFormat("0.00").format(rankingRes.getScore())).append("分"));
                        }
                    }

                    @Override
                    protected void onFail(Call<List<GroupRankingRes>> call, Response<List<GroupRankingRes>> response, Throwable t) {
                    }
                });
    }

    private void getGroupInfoRequest(String groupId) {
        String token = (String) UtilSP.get(mContext, "token", "");
        // Shown here and dismissed in both callbacks.
        LoadDialog.show(mContext);
        // Kept in the field so onDestroy can cancel it.
        mGroupInfoCall = App.runApi.getGroupInfoById(token, groupId);
        mGroupInfoCall
                .enqueue(new Callback<CreateGroupRes>() {
                    @Override
                    protected void onSuccess(Call<CreateGroupRes> call, CreateGroupRes response) {
                        LoadDialog.dismiss(mContext);

                        mGroupInfo = response;
                        showGroupInfo(mGroupInfo);
                    }

                    @Override
                    protected void onFail(Call<CreateGroupRes> call, Response<CreateGroupRes> response, Throwable t) {
                        LoadDialog.dismiss(mContext);
                    }
                });
    }

    private void showGroupInfo(CreateGroupRes createGroupRes) {
        // A null response leaves the header untouched.
        if (Check.checkObjectNotNull(createGroupRes)) {
            if (Check.checkStringNotNull(createGroupRes.getImageUrl())) {
                Glide.with(mContext).load(createGroupRes.getImageUrl()).into(civGroupHead);
            }

            // A null name or slogan shows as empty text rather than "null".
            tvGroupName.setText(createGroupRes.getName() == null ? "" : createGroupRes.getName());
            tvGroupSlogan.setText(createGroupRes.getSlogan() == null ? "" : createGroupRes.getSlogan());
            // Colours tvGroupRange's current text minus two characters at each end, the same span
            // the ranking callback uses.
            MultiColorTextUtil.singleColor(tvGroupRange,
                    ContextCompat.getColor(mContext, R.color.main_under_text_selected),
                    2, tvGroupRange.length() - 2);
            // A missing introduction falls back to a string resource.
            tvGroupIntroduce.setText(createGroupRes.getIntroduce() == null ? getString(R.string.group_no_introduce) : createGroupRes.getIntroduce());
        }
    }

    /**
     * 获取加入群的成员的数量
     */
    private void getMemberInGroupCountRequest() {
        String token = (String) UtilSP.get(mContext, "token", "");
        // Fetches the whole unpaged member list only to count it, e.g. 23 members shows "(23名)"; a
        // null or empty list keeps the previous count.
        App.runApi.getMembersInGroup(token, mGroupId)
                .enqueue(new Callback<List<GetGroupRes>>() {
                    @Override
                    protected void onSuccess(Call<List<GetGroupRes>> call, List<GetGroupRes> response) {
                        if (Check.checkListNotNull(response)) {
                            tvGroupMemberCount.setText(new StringBuffer().append("(").append(response.size()).append("名").append(")"));
                        }
                    }

                    @Override
                    protected void onFail(Call<List<GetGroupRes>> call, Response<List<GetGroupRes>> response, Throwable t) {

                    }
                });
    }

    private void getMembersInGroupRequest() {
        String token = (String) UtilSP.get(mContext, "token", "");
        LoadDialog.show(mContext);
        // Captured when the request is sent, so the callback decides between first and later page
        // by the cursor this request used, even if mRowId changes before the response.
        final String rowId = mRowId;
        App.runApi.getMembersInGroupPaging(token, mGroupId, rowId, LOAD_MORE_PAGE_SIZE)
                .enqueue(new Callback<List<GetGroupRes>>() {
                    @Override
                    protected void onSuccess(Call<List<GetGroupRes>> call, List<GetGroupRes> response) {
                        LoadDialog.dismiss(mContext);
                        // A first page replaces the list; later pages are appended to it.
                        if ("0".equals(rowId)) {
                            // Cleared even when the response turns out empty, so a reload that
                            // returns nothing shows an empty list.
                            mGroupMemberList.clear();
                        }

                        if (Check.checkListNotNull(response)) {
                            mGroupMemberList.addAll(response);
                            // 取出最后一条的id
                            mRowId = mGroupMemberList.get(mGroupMemberList.size() - 1).getId();
                            // 请求数据的长度 < 每页的长度
                            mNoMoreData = response.size() < LOAD_MORE_PAGE_SIZE;
                        }
                        // Runs even on an empty response, so a cleared list is redrawn.
                        setGroupAdapter(mGroupMemberList);
                    }

                    @Override
                    protected void onFail(Call<List<GetGroupRes>> call, Response<List<GetGroupRes>> response, Throwable t) {
                        LoadDialog.dismiss(mContext);
                        // A failure leaves paging open, so another pull retries with the same
                        // cursor.
                        mNoMoreData = false;
                        ToastUtil.shortToast(mContext, R.string.get_members_in_group_fail);
                    }
                });
    }

    private void setGroupAdapter(List<GetGroupRes> dataList) {
        // After the first call the adapter already holds mGroupMemberList, so only a notify is
        // needed.
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        } else {
            LinearLayoutManager manager = new LinearLayoutManager(this);
            rvGroupMemberList.setLayoutManager(manager);
            // 禁用嵌套滑动
            rvGroupMemberList.setNestedScrollingEnabled(false);
            mAdapter = new GroupMemberListAdapter(this, dataList, R.layout.item_group_member_list);
            rvGroupMemberList.setAdapter(mAdapter);
        }
    }

    @OnClick({R.id.tv_group_member_more, R.id.iv_back, R.id.iv_edit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                onLeftClick(view);
                break;
            case R.id.tv_group_member_more:
                jumpToGroupMemberActivity();
                break;
            case R.id.iv_edit:
                jumpToCreateTeamMateActivity();
                break;
        }
    }

    private void jumpToCreateTeamMateActivity() {
        Intent createTeamMate = new Intent(mContext, CreateTeamMateActivity.class);
        // Tells CreateTeamMateActivity which screen opened it; mGroupInfo may still be null here
        // if the info has not loaded.
        createTeamMate.putExtra("create_group", CreateTeamMateActivity.FLAG_FROM_GROUP_INFO_ACTIVITY);
        createTeamMate.putExtra("data", mGroupInfo);//传递的组信息到activity
        startActivity(createTeamMate);
    }

    private void jumpToGroupMemberActivity() {
        // The group name and id passed on come from the loaded info, not from mGroupId, so nothing
        // opens without it.
        if (!Check.checkObjectNotNull(mGroupInfo)) {
            ToastUtil.shortToast(mContext, R.string.no_group_info);
            return;
        }

        Intent groupMember = new Intent(mContext, GroupMemberActivity.class);
        groupMember.putExtra("group_name", mGroupInfo.getName());
        groupMember.putExtra("group_id", mGroupInfo.getId());
        startActivity(groupMember);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // 取消EventBus
        CommonUtils.unRegisterEventBus(this);
        // 取消群组信息的请求, 以免回调加载图片到已销毁的界面
        mGroupInfoCall.cancel();
    }
}
