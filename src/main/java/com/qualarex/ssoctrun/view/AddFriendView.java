/*
 * Callbacks a screen implements to get member search results, add-friend results with a status
 * code and response, and requests to show or hide a loading dialog.
 */
package com.qualarex.ssoctrun.view;

import com.qualarex.ssoctrun.entity.bean.MemberBean;
import com.qualarex.ssoctrun.entity.response.AddFriendRes;

import java.util.List;

public interface AddFriendView {
    void onSearchMemberSuccess(List<MemberBean> memberList);
    void onSearchMemberFail();

    void onAddFriendSuccess(int statusCode, AddFriendRes response);
    void onAddFriendFail();

    void showLoadingDialog();
    void dismissLoadingDialog();
}
