/*
 * Callbacks for a single-member search result, its failure, and showing the loading dialog.
 */
package com.qualarex.ssoctrun.view;

import com.qualarex.ssoctrun.entity.bean.MemberBean;

public interface SearchMemberView {
    void onSearchMemberSuccess(MemberBean member);
    void onSearchMemberFail();
    void showLoadingDialog();
    void dismissLoadingDialog();
}
