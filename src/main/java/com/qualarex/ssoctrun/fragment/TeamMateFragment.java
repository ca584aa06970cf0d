/*
 * Shows teammates recommended to the user and lets them send a friend request to any of them.
 * Creating the view binds the list, sets up state and requests recommendations at once, with no
 * permission step. A response with items replaces mRecommendList and gets a new adapter built on
 * that same list, so a tap on an item's add button indexes what is on screen. A successful friend
 * request reloads the recommendations and posts a refresh event. An empty response leaves the
 * previous list and adapter in place.
 */
package com.qualarex.ssoctrun.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.qualarex.ssoctrun.R;
import com.qualarex.ssoctrun.adapter.FriendSortTeamMateAdapter;
import com.qualarex.ssoctrun.app.App;
import com.qualarex.ssoctrun.entity.bean.MemberBean;
import com.qualarex.ssoctrun.entity.response.AddFriendRes;
import com.qualarex.ssoctrun.utils.Check;
import com.qualarex.ssoctrun.utils.CommonUtils;
import com.qualarex.ssoctrun.utils.Constant;
import com.qualarex.ssoctrun.utils.RefreshEvent;
import com.qualarex.vlibrary.base_adapter.BaseAdapter;
import com.qualarex.vlibrary.utils.ToastUtil;
import com.qualarex.vlibrary.utils.UtilSP;
import com.qualarex.vlibrary.widgets.LoadDialog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Response;

public class TeamMateFragment extends Fragment implements BaseAdapter.OnViewClickListener {
    @BindView(R.id.rv_team_mate_list)
    RecyclerView rvTeamMateList;
    Unbinder unbinder;

    private Context mContext;
    /**
     * Same list object as the current adapter's. onViewClick applies adapter positions to it.
     */
    private List<MemberBean> mRecommendList;
    private FriendSortTeamMateAdapter mAdapter;

    public TeamMateFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_team_mate, container, false);
        unbinder = ButterKnife.bind(this, view);

        init();
        getTeamMateRecommendRequest();

        return view;
    }

    private void init() {
        mContext = getContext();
        mRecommendList = new ArrayList<>();
    }

    private void getTeamMateRecommendRequest() {
        String token = (String) UtilSP.get(mContext, "token", "");
        // userId and serverMemberId both come from the "memberId" preference key, so the request
        // sends the same value in both places.
        String userId = (String) UtilSP.get(mContext, "memberId", "");
        String serverMemberId = (String) UtilSP.get(mContext, "memberId", "");
        // The offset is fixed at "10".
        String offset = "10";


        App.runApi
                .getTeamMateRecommends(token, userId, serverMemberId, offset)
                .enqueue(new com.qualarex.ssoctrun.http.callback.Callback<List<MemberBean>>() {
                    @Override
                    protected void onSuccess(Call<List<MemberBean>> call, List<MemberBean> response) {
                        if (getView() == null) return;
                        // Only a response with items replaces the list, so the field stays the
                        // list of the adapter on screen.
                        if (Check.checkListNotNull(response)) {
                            // The old list is the one the previous adapter was built on, so it is
                            // emptied just before a new adapter replaces it.
                            mRecommendList.clear();
                            mRecommendList = response;
                        }
                        // For an empty or null response, the adapter is not changed and the
                        // previous rows stay on screen.
                        if (Check.checkListNotNull(response)) {
                            setTeamAdapter(response);
                        }
                    }

                    @Override
                    protected void onFail(Call<List<MemberBean>> call, Response<List<MemberBean>> response, Throwable t) {
                        // A failure only shows a toast, and whatever list was shown stays visible.
                        ToastUtil.shortToast(mContext, R.string.get_phone_recommend_fail);
                    }
                });
    }

    private void setTeamAdapter(List<MemberBean> memberList) {
        // Repeats the caller's non-empty check, so an empty adapter is never attached.
        if (Check.checkListNotNull(memberList)) {
            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
            rvTeamMateList.setLayoutManager(layoutManager);
            mAdapter = new FriendSortTeamMateAdapter(getContext(), memberList, R.layout.item_un_add_friend);
            // Taps on the tv_add_friend view inside each item are routed to onViewClick.
            mAdapter.setOnViewClickListener(R.id.tv_add_friend, this);

            rvTeamMateList.setAdapter(mAdapter);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onViewClick(View v, int position) {
        // The adapter position indexes mRecommendList, which is the adapter's own list.
        String friendId = mRecommendList.get(position).getId();

        addFriendRequest(position, friendId);
    }

    public void addFriendRequest(final int position, String friendId) {
        String token = (String) UtilSP.get(mContext, "token", "");
        // Each request sends a fresh UUID as courseMemberId, the stored member id as the
        // requester, and the tapped member as friendId.
        String courseMemberId = CommonUtils.getUUID();
        String memberId = (String) UtilSP.get(mContext, "memberId", "");

        // Both callbacks dismiss this dialog, so every show is matched by a dismiss.
        showLoadingDialog();

        App.runApi
                .addFriend(token, courseMemberId, memberId, friendId, Constant.ADD_FRIEND_ADDING)
                .enqueue(new com.qualarex.ssoctrun.http.callback.Callback<AddFriendRes>() {
                    @Override
                    protected void onSuccess(Call<AddFriendRes> call, AddFriendRes response) {
                        dismissLoadingDialog();
                        // Reloading refetches the teammate list. The reload's success callback
                        // checks getView before touching rvTeamMateList.
                        getTeamMateRecommendRequest();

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
}
