/*
 * Drives the add-friend screen with two network calls: a keyword search for members and a friend
 * request. Each method checks its inputs, shows the loading dialog and enqueues the call on
 * App.runApi. Success and failure both dismiss the dialog before notifying AddFriendView, which
 * keeps every show paired with a dismiss. When the guard fails, nothing happens: no dialog and no
 * view callback.
 */
package com.qualarex.ssoctrun.presenter;

import com.qualarex.ssoctrun.app.App;
import com.qualarex.ssoctrun.entity.bean.MemberBean;
import com.qualarex.ssoctrun.entity.response.AddFriendRes;
import com.qualarex.ssoctrun.http.callback.Callback;
import com.qualarex.ssoctrun.utils.Check;
import com.qualarex.ssoctrun.utils.Constant;
import com.qualarex.ssoctrun.view.AddFriendView;

import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class AddFriendPresenter {
    private AddFriendView mView;

    public AddFriendPresenter(AddFriendView view) {
        mView = view;
    }

    public void searchMember(String token, String groupId, String key) {
        // Only the token is checked here; groupId and key are passed through as given.
        if (Check.checkStringNotNull(token)) {
            mView.showLoadingDialog();
            App.runApi
                    .getMemberByKeyword(token, groupId, key, "10")
                    .enqueue(new Callback<List<MemberBean>>() {
                        @Override
                        protected void onSuccess(Call<List<MemberBean>> call, List<MemberBean> response) {
                            mView.dismissLoadingDialog();
                            mView.onSearchMemberSuccess(response);
                        }

                        @Override
                        protected void onFail(Call<List<MemberBean>> call, Response<List<MemberBean>> response, Throwable t) {
                            mView.dismissLoadingDialog();
                            mView.onSearchMemberFail();
                        }
                    });
        }
    }

    /**
     * position is not sent to the server; it is handed back in onAddFriendSuccess so the view
     * knows which item the result belongs to.
     */
    public void addFriend(final int position, String token, String type, String memberId, String friendId) {
        // Unlike searchMember, the token is not checked here, only the two member ids.
        if (Check.checkStringNotNull(memberId) && Check.checkStringNotNull(friendId)) {
            mView.showLoadingDialog();
            App.runApi
                    .addFriend(token, type, memberId, friendId, Constant.ADD_FRIEND_ADDING)
                    .enqueue(new Callback<AddFriendRes>() {
                        @Override
                        protected void onSuccess(Call<AddFriendRes> call, AddFriendRes response) {
                            mView.dismissLoadingDialog();
                            mView.onAddFriendSuccess(position, response);
                        }

                        @Override
                        protected void onFail(Call<AddFriendRes> call, Response<AddFriendRes> response, Throwable t) {
                            mView.dismissLoadingDialog();
                            mView.onAddFriendFail();
                        }
                    });
        }
    }
}
