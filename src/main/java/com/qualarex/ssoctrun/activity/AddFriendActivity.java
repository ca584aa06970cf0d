/*
 * Searches members by keyword and lets the user send friend requests, while a three-page pager
 * shows friend, team-mate and phone lists under three tab labels. The keyboard's search action
 * reads the token and memberId from shared preferences and asks AddFriendPresenter to search. Its
 * callbacks then either swap the pager for a result list or bring the pager back. Tapping the add
 * view on a result row sends an invite; on success the search runs again with the same keyword and
 * a RefreshEvent is posted on EventBus.
 */
package com.qualarex.ssoctrun.activity;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.qualarex.ssoctrun.R;
import com.qualarex.ssoctrun.adapter.SearchFriendAdapter;
import com.qualarex.ssoctrun.adapter.ViewPagerAdapter;
import com.qualarex.ssoctrun.base.BaseActivity;
import com.qualarex.ssoctrun.entity.bean.MemberBean;
import com.qualarex.ssoctrun.entity.response.AddFriendRes;
import com.qualarex.ssoctrun.fragment.FriendListFragment;
import com.qualarex.ssoctrun.fragment.PhoneFragment;
import com.qualarex.ssoctrun.fragment.TeamMateFragment;
import com.qualarex.ssoctrun.presenter.AddFriendPresenter;
import com.qualarex.ssoctrun.utils.CommonUtils;
import com.qualarex.ssoctrun.utils.RefreshEvent;
import com.qualarex.ssoctrun.view.AddFriendView;
import com.qualarex.vlibrary.base_adapter.BaseAdapter;
import com.qualarex.vlibrary.utils.UtilSP;
import com.qualarex.vlibrary.widgets.LoadDialog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import pub.devrel.easypermissions.EasyPermissions;

public class AddFriendActivity extends BaseActivity implements AddFriendView, BaseAdapter.OnViewClickListener {
    @BindView(R.id.et_search_friend)
    EditText etSearchFriend;
    @BindView(R.id.rv_search_result)
    RecyclerView rvSearchResult;
    @BindView(R.id.ll_friend)
    LinearLayout llFriend;
    @BindView(R.id.ll_team_mate)
    LinearLayout llTeamMate;
    @BindView(R.id.ll_phone)
    LinearLayout llPhone;
    @BindView(R.id.tv_friend)
    TextView tvFriend;
    @BindView(R.id.tv_team_mate)
    TextView tvTeamMate;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.vp_friend_list)
    ViewPager vpFriendList;
    private ArrayList<Fragment> mFragmentList;
    private Context mContext;
    /**
     * Tab label colours, read once in init and applied by changeTextViewStatus.
     */
    private int COLOR_SELECT;
    private int COLOR_NORMAL;
    private AddFriendPresenter mPresenter;
    private SearchFriendAdapter mAdapter;
    /**
     * The last search result; addFriend uses a row position from the adapter as an index into it.
     */
    private List<MemberBean> mMemberBeans;
    /**
     * Saved when a search starts, so onAddFriendSuccess can repeat the same search.
     */
    private String token;
    private String memberId;
    private String mKeyword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_friend);
        ButterKnife.bind(this);
        // init must run first, because it creates the presenter used by the search listener and
        // sets up the pager and colours that changeBackground needs.
        init();
        initView();
        initViewListener();

    }


    private void init() {
        mFragmentList = new ArrayList<>();
        mContext = this;
        mPresenter = new AddFriendPresenter(this);
        COLOR_NORMAL = getResources().getColor(R.color.mine_black);
        COLOR_SELECT = getResources().getColor(R.color.main_under_text_selected);

        // A refresh event with the add-friend code is posted as soon as the screen is created,
        // before any friend has been added.
        EventBus.getDefault().post(new RefreshEvent(RefreshEvent.CODE_ADD_FRIEND_SUCCESS));

        initSortMenu();
    }

    private void initViewListener() {
        etSearchFriend.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is consumed; returning false leaves every other editor
                // action to its default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    token = (String) UtilSP.get(mContext, "token", "");
                    memberId = (String) UtilSP.get(mContext, "memberId", "");
                    mKeyword = etSearchFriend.getText().toString();
                    mPresenter.searchMember(token, mKeyword, memberId);
                    return true;
                }
                return false;
            }
        });
    }

    private void initSortMenu() {
        mFragmentList.add(new FriendListFragment());
        mFragmentList.add(new TeamMateFragment());
        mFragmentList.add(new PhoneFragment());
        vpFriendList.setAdapter(new ViewPagerAdapter(getSupportFragmentManager(), mFragmentList));
        // A limit of 3 covers both other pages, so none of the three fragments is destroyed when
        // the user switches pages.
        vpFriendList.setOffscreenPageLimit(3);
        // Selects the first page and marks its tab before the page listener is added.
        changeBackground(0);

        vpFriendList.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Swiping the pager updates the tabs here, while tapping a tab goes through
                // changeBackground, which also moves the pager.
                changeTextViewStatus(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void initView() {
        getTvTitleMiddle().setText(R.string.add_friend);
    }

    @OnClick({R.id.ll_friend, R.id.ll_team_mate, R.id.ll_phone})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_friend:
                changeBackground(0);
                break;
            case R.id.ll_team_mate:
                changeBackground(1);
                break;
            case R.id.ll_phone:
                changeBackground(2);
                break;
            default:
                break;
        }
    }

    /**
     * Hides any search results and shows the pager on the given page; for example, tapping the
     * phone tab passes 2.
     */
    private void changeBackground(int currentItem) {
        rvSearchResult.setVisibility(View.GONE);
        vpFriendList.setVisibility(View.VISIBLE);
        vpFriendList.setCurrentItem(currentItem);
        changeTextViewStatus(currentItem);
    }

    /**
     * Each tab is compared with currentItem, so a value outside 0 to 2, such as -1, leaves all
     * three tabs in the normal colour and icon.
     */
    private void changeTextViewStatus(int currentItem) {
        tvFriend.setTextColor(currentItem == 0 ? COLOR_SELECT : COLOR_NORMAL);
        tvTeamMate.setTextColor(currentItem == 1 ? COLOR_SELECT : COLOR_NORMAL);
        tvPhone.setTextColor(currentItem == 2 ? COLOR_SELECT : COLOR_NORMAL);

        setDrawableTop(tvFriend, currentItem == 0 ? R.mipmap.sort_friend_select : R.mipmap.sort_friend_normal);
        setDrawableTop(tvTeamMate, currentItem == 1 ? R.mipmap.sort_team_mate_select : R.mipmap.sort_team_mate_normal);
        setDrawableTop(tvPhone, currentItem == 2 ? R.mipmap.sort_phone_select : R.mipmap.sort_phone_normal);
    }

    private void setDrawableTop(TextView textView, int topSrcId) {
        Drawable drawable = getResources().getDrawable(topSrcId);
        // 这一步必须要做,否则不会显示.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        // Only the top slot is filled, which clears the other three compound drawables.
        textView.setCompoundDrawables(null, drawable, null, null);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the result on to EasyPermissions so it can route the outcome back to this
        // activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }


    /*
     * 会员查询的回调
     * */
    @Override
    public void onSearchMemberSuccess(List<MemberBean> memberBeans) {
        // A result replaces the pager and deselects every tab by passing -1; a null or empty
        // result is still passed to showData and then also raises a toast.
        rvSearchResult.setVisibility(View.VISIBLE);
        vpFriendList.setVisibility(View.GONE);
        changeTextViewStatus(-1);
        mMemberBeans = memberBeans;
        showData(memberBeans);
        if ((memberBeans != null && memberBeans.size() == 0) || memberBeans == null) {
            showCenterToast(R.string.search_friend_fail);
        }
    }

    @Override
    public void onSearchMemberFail() {
        rvSearchResult.setVisibility(View.GONE);
        vpFriendList.setVisibility(View.VISIBLE);
        // On failure the view goes back to the pager with its current page's tab marked as
        // selected.
        changeTextViewStatus(vpFriendList.getCurrentItem());
        showCenterToast(R.string.search_friend_fail);
    }

    /*
    * 添加好友的回调
    * */
    @Override
    public void onAddFriendSuccess(int position, AddFriendRes addFriendRes) {
        // Repeats the last search with the saved token, keyword and member id, so the result list
        // is rebuilt after the request.
        mPresenter.searchMember(token, mKeyword, memberId);
        EventBus.getDefault().post(new RefreshEvent(RefreshEvent.CODE_ADD_FRIEND_SUCCESS));
    }

    @Override
    public void onAddFriendFail() {
        showCenterToast(R.string.add_friend_fail);
    }

    private void showCenterToast(int stringId) {
        // Shows a short toast centred on the screen instead of in the default position.
        Toast toast = Toast.makeText(mContext, stringId, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    @Override
    public void showLoadingDialog() {
        LoadDialog.show(mContext);
    }

    @Override
    public void dismissLoadingDialog() {
        LoadDialog.dismiss(mContext);
    }

    @Override
    public void onViewClick(View v, int position) {
        // Fires only for the add view of a row, as registered in showData.
        addFriend(position);
    }

    /*
    * 添加好友
    * */
    private void addFriend(int position) {
        // Each invite gets a fresh query serial; the token and memberId are read again from
        // preferences into locals that hide the fields of the same names.
        String querySn = CommonUtils.getUUID();
        String token = (String) UtilSP.get(mContext, "token", "");
        String memberId = (String) UtilSP.get(mContext, "memberId", "");
        // The position indexes the list from the last successful search, which is the list the
        // adapter was built from.
        String inviteId = mMemberBeans.get(position).getId();
        mPresenter.addFriend(position, token, querySn, memberId, inviteId);
    }

    private void showData(List<MemberBean> data) {
        // A new layout manager and a new adapter are created for every result, replacing the
        // previous ones rather than updating them.
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        rvSearchResult.setLayoutManager(layoutManager);
        mAdapter = new SearchFriendAdapter(mContext, data, R.layout.item_un_add_friend);
        mAdapter.setOnViewClickListener(R.id.tv_add_friend, this);
        rvSearchResult.setAdapter(mAdapter);
    }
}
