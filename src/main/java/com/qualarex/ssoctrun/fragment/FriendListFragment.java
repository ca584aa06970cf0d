/*
 * Shows the signed-in member's friends in a list, or an empty-state text when the request fails or
 * the result is not accepted by the list check. Creating the view binds the views, registers this
 * fragment on the event bus, and sends the friends request. The request callback switches between
 * the list and the text and installs a fresh adapter. An add-friend success event repeats the
 * request. onDestroyView undoes the binding and the event bus registration made during view
 * creation.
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
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.qualarex.ssoctrun.R;
import com.qualarex.ssoctrun.adapter.FriendListAdapter;
import com.qualarex.ssoctrun.app.App;
import com.qualarex.ssoctrun.entity.bean.MemberBean;
import com.qualarex.ssoctrun.http.callback.Callback;
import com.qualarex.ssoctrun.utils.Check;
import com.qualarex.ssoctrun.utils.CommonUtils;
import com.qualarex.ssoctrun.utils.RefreshEvent;
import com.qualarex.vlibrary.base_adapter.BaseAdapter;
import com.qualarex.vlibrary.utils.ToastUtil;
import com.qualarex.vlibrary.utils.UtilSP;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;
import retrofit2.Response;

public class FriendListFragment extends Fragment implements BaseAdapter.OnItemClickListener {

    @BindView(R.id.rv_friend_list)
    RecyclerView rvFriendList;
    @BindView(R.id.tv_no_friends)
    TextView tvNoFriends;
    /**
     * Returned by ButterKnife.bind in onCreateView and used once in onDestroyView to clear the
     * bound fields.
     */
    Unbinder unbinder;
    private Context mContext;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_friend_list, container, false);
        unbinder = ButterKnife.bind(this, view);
        // init must run before the request, because getFriendsRequest reads mContext, which init
        // sets.
        init();
        getFriendsRequest();

        return view;
    }

    private void init() {
        mContext = getContext();
        CommonUtils.registerEventBus(this);
    }

    /**
     * Reads the token and member id from shared preferences, falling back to empty strings, and
     * sends them with the member id also as the keyword. The call runs asynchronously, and results
     * come back through the callback below.
     */
    public void getFriendsRequest() {
        String token = (String) UtilSP.get(mContext, "token", "");
        String userId = (String) UtilSP.get(mContext, "memberId", "");
        String type = "2";
        String keyWord = userId;

        Call<List<MemberBean>> friendsCall = App.runApi.getFriends(token, userId, type, keyWord);
        friendsCall.enqueue(new Callback<List<MemberBean>>() {
            @Override
            protected void onSuccess(Call<List<MemberBean>> call, List<MemberBean> response) {
                // A response can arrive after the view is gone. With no view, the UI update is
                // skipped.
                if (getView() == null) return;
                // The same check drives both the visibility switch and the adapter setup. If it
                // rejects the response, only the empty-state text shows and the old adapter is
                // left in place.
                updateUI(Check.checkListNotNull(response));
                if (Check.checkListNotNull(response)) setFriendsAdapter(response);
            }

            @Override
            protected void onFail(Call<List<MemberBean>> call, Response<List<MemberBean>> response, Throwable t) {
                if (getView() == null) return;
                // On failure the list is hidden and the empty-state text shown, along with a short
                // error toast.
                updateUI(false);
                ToastUtil.shortToast(mContext, R.string.get_friends_fail);
            }
        });
    }

    //更新ui
    private void updateUI(boolean flag) {
        // The two views are always set to opposite visibility, so exactly one of the list and the
        // empty-state text is visible.
        rvFriendList.setVisibility(flag ? View.VISIBLE : View.GONE);
        tvNoFriends.setVisibility(flag ? View.GONE : View.VISIBLE);
    }


    /**
     * Each successful response builds a new layout manager and adapter, replacing any previous
     * ones rather than updating them.
     */
    private void setFriendsAdapter(List<MemberBean> list) {
        LinearLayoutManager llm = new LinearLayoutManager(getContext());
        rvFriendList.setLayoutManager(llm);
        FriendListAdapter friendListAdapter = new FriendListAdapter(getContext(), list, R.layout.item_un_add_friend);
        friendListAdapter.setOnItemClickListener(this);
        rvFriendList.setAdapter(friendListAdapter);
    }


    /**
     * Delivered by the event bus for as long as the fragment stays registered, between
     * onCreateView and onDestroyView.
     */
    @Subscribe
    public void onEvent(RefreshEvent event) {
        switch (event.getRefreshCode()) {
            // After an add-friend success the whole list is fetched again. Other refresh codes are
            // ignored.
            case RefreshEvent.CODE_ADD_FRIEND_SUCCESS:   //  通用 刷新
                getFriendsRequest();
                break;
            default:
                break;

        }
    }


    @Override
    public void onItemClick(View view, int position) {



    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After unbind the view fields are null, so a callback that arrives later returns before
        // updateUI.
        unbinder.unbind();
        // Unregistering here matches the registration in init, so each view creation registers
        // exactly once.
        CommonUtils.unRegisterEventBus(this);
    }

}
