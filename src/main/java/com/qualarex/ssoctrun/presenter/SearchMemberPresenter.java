/*
 * Looks up one member by id and passes the result to SearchMemberView. The request is bracketed by
 * the loading dialog, which is dismissed on both success and failure.
 */
package com.qualarex.ssoctrun.presenter;

import com.qualarex.ssoctrun.app.App;
import com.qualarex.ssoctrun.entity.bean.MemberBean;
import com.qualarex.ssoctrun.http.callback.Callback;
import com.qualarex.ssoctrun.utils.Check;
import com.qualarex.ssoctrun.view.SearchMemberView;

import retrofit2.Call;
import retrofit2.Response;

public class SearchMemberPresenter {
    private SearchMemberView mView;

    public SearchMemberPresenter(SearchMemberView v) {
        mView = v;
    }

    public void searchMemberById(String token, String memberId) {
        // TextUtils.isEmpty also treats "" as missing, so an empty string throws here too. The
        // throw happens before any dialog is shown, so callers must validate first.
        if (!Check.checkStringNotNull(token) || !Check.checkStringNotNull(memberId))
            throw new NullPointerException("token or memberid is null");

        mView.showLoadingDialog();
        App.runApi.searchMemberById(token, memberId)
                .enqueue(new Callback<MemberBean>() {
                    @Override
                    protected void onSuccess(Call<MemberBean> call, MemberBean response) {
                        mView.dismissLoadingDialog();
                        mView.onSearchMemberSuccess(response);
                    }

                    @Override
                    protected void onFail(Call<MemberBean> call, Response<MemberBean> response, Throwable t) {
                        mView.dismissLoadingDialog();
                        mView.onSearchMemberFail();
                    }
                });
    }
}
