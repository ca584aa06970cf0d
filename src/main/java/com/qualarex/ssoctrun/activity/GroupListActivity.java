/*
 * Shows the signed-in member's groups in a swipeable list and lets the user open a group chat,
 * move a group to the top, or leave it. onCreate binds views, caches credentials, registers for
 * EventBus, wires the swipe menu and starts the group fetch. Each successful fetch replaces
 * mDataList and builds a fresh adapter over the same list. Row taps and swipe-menu actions carry
 * adapter positions that index mDataList, so it must stay in the adapter's order. Successful top
 * and leave requests refetch the list and post RefreshEvents, and a create-group event from
 * elsewhere also triggers a refetch.
 */
package com.qualarex.ssoctrun.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.qualarex.ssoctrun.R;
import com.qualarex.ssoctrun.adapter.GroupListAdapter;
import com.qualarex.ssoctrun.app.App;
import com.qualarex.ssoctrun.base.BaseActivity;
import com.qualarex.ssoctrun.entity.bean.UserGroupBean;
import com.qualarex.ssoctrun.entity.response.GetGroupRes;
import com.qualarex.ssoctrun.entity.response.JoinGroupRes;
import com.qualarex.ssoctrun.http.callback.Callback;
import com.qualarex.ssoctrun.utils.Check;
import com.qualarex.ssoctrun.utils.CommonUtils;
import com.qualarex.ssoctrun.utils.RefreshEvent;
import com.qualarex.vlibrary.base_adapter.BaseAdapter;
import com.qualarex.vlibrary.utils.ToastUtil;
import com.qualarex.vlibrary.utils.UtilSP;
import com.qualarex.vlibrary.widgets.LoadDialog;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import io.rong.imkit.RongIM;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;
import retrofit2.Response;

public class GroupListActivity extends BaseActivity implements BaseAdapter.OnItemClickListener {

    @BindView(R.id.tv_no_group)
    TextView tvNoGroup;
    @BindView(R.id.rv_group_list)
    SwipeMenuRecyclerView mRecyclerView;
    private Context mContext;
    /**
     * Starts empty in init and is then set to whatever body each successful fetch delivers; that
     * same list object is passed to the adapter in showGroup.
     */
    private List<GetGroupRes> mDataList;
    private GroupListAdapter mAdapter;
    /**
     * Read once in init and used only by joinGroupRequest; getGroupRequest and setTopRequest read
     * the token from preferences again on each call.
     */
    private String mToken;
    private String mMemberId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group);
        ButterKnife.bind(this);
        // init must run before the fetch, because the fetch uses mContext for the dialog and
        // preferences, and it also registers this activity for events.
        init();
        initView();
        getGroupRequest();
    }

    private void init() {
        mContext = this;
        mDataList = new ArrayList<>();
        mToken = (String) UtilSP.get(mContext, "token", "");
        mMemberId = (String) UtilSP.get(mContext, "memberId", "");
        // Paired with the unregister call in onDestroy; without it onEvent never receives
        // RefreshEvents.
        CommonUtils.registerEventBus(this);
    }

    private void initView() {
        getTvTitleMiddle().setText(R.string.group);
        mRecyclerView.setSwipeMenuCreator(swipeMenuCreator);
        mRecyclerView.setSwipeMenuItemClickListener(mMenuItemClickListener);
    }

    private void getGroupRequest() {
        String token = (String) UtilSP.get(mContext, "token", "");
        String memberId = (String) UtilSP.get(mContext, "memberId", "");
        // The loading dialog is dismissed in both callbacks, so each show has one matching
        // dismiss.
        LoadDialog.show(mContext);
        App.runApi
                .getGroup(token, memberId)
                .enqueue(new Callback<List<GetGroupRes>>() {
                    @Override
                    protected void onSuccess(Call<List<GetGroupRes>> call, List<GetGroupRes> body) {
                        LoadDialog.dismiss(mContext);
                        mDataList = body;
                        // One check decides both which view is visible and whether a new adapter
                        // is built; when it fails, only the empty-group text shows and any earlier
                        // adapter stays attached but hidden.
                        updateUI(Check.checkListNotNull(body));
                        if (Check.checkListNotNull(body)) {
                            showGroup(body);
                        }
                    }

                    @Override
                    protected void onFail(Call<List<GetGroupRes>> call, Response<List<GetGroupRes>> response, Throwable t) {
                        LoadDialog.dismiss(mContext);
                        // On failure the list is hidden and the empty-group text shown whatever
                        // was displayed before, while mDataList keeps its previous contents.
                        updateUI(false);
                        ToastUtil.shortToast(mContext, R.string.get_group_fail);
                    }
                });
    }

    /**
     * Keeps exactly one of the list and the empty-group text visible: true shows the list, false
     * shows the text.
     */
    private void updateUI(boolean isShow) {
        mRecyclerView.setVisibility(isShow ? View.VISIBLE : View.GONE);
        tvNoGroup.setVisibility(!isShow ? View.VISIBLE : View.GONE);
    }

    private void showGroup(List<GetGroupRes> body) {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        // A new adapter is built on every successful fetch rather than updating the old one, so
        // setTop's notify calls act on the adapter from the latest fetch.
        mAdapter = new GroupListAdapter(this, body, R.layout.item_group_list);
        mAdapter.setOnItemClickListener(this);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    @Subscribe
    public void onEvent(RefreshEvent event) {
        // Only CODE_CREATE_GROUP_SUCCESS is handled; any other refresh code is ignored here.
        switch (event.getRefreshCode()) {
            case RefreshEvent.CODE_CREATE_GROUP_SUCCESS:
                getGroupRequest();
                break;
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        jumpToChatActivity(position);
    }

    /**
     * 跳转到聊天界面
     */
    private void jumpToChatActivity(int position) {
        // position comes from the adapter's click callback and is used directly as an index into
        // mDataList.
        UserGroupBean userGroupBean = mDataList.get(position).getUserGroup();
        // 组 Id,组名
        RongIM.getInstance().startGroupChat(mContext, userGroupBean.getId(), userGroupBean.getName());
        // 判断登录用户是否是组管理员
        UtilSP.put(mContext, "group_manager", mDataList.get(position).getPrivilege() == 1);
    }

    /**
     * 置顶
     */
    private void setTop(int pos) {
        // Moves the swiped row to index 0 locally before the server call. For example, with five
        // groups and pos 2, the item is removed at 2 and reinserted at 0; since 2 differs from the
        // size 5, four rows starting at 0 (rows 0 to 3) are marked changed with the payload
        // string, and the list scrolls to the top.
        GetGroupRes topGroup = mDataList.get(pos);
        mDataList.remove(topGroup);
        mAdapter.notifyItemRemoved(pos);
        mDataList.add(0, topGroup);
        mAdapter.notifyItemInserted(0);
        if (pos != mDataList.size()) {
            mAdapter.notifyItemRangeChanged(0, mDataList.size() - 1, "jdsjlzx");
        }
        mRecyclerView.scrollToPosition(0);
        // The server request follows the local reorder. On success the whole list is refetched,
        // which replaces this local order with the server's; on failure only a toast appears and
        // the local order stays.
        setTopRequest(topGroup.getId());
    }

    /**
     * 置顶
     */
    private void setTopRequest(String id) {
        String token = (String) UtilSP.get(mContext, "token", "");
        App.runApi
                .setGroupTop(token, id)
                .enqueue(new Callback<GetGroupRes>() {
                    @Override
                    protected void onSuccess(Call<GetGroupRes> call, GetGroupRes body) {
                        Toast.makeText(mContext, "设置成功", Toast.LENGTH_SHORT).show();
                        // Tells other screens that listen for RefreshEvent to refresh; this
                        // activity's own onEvent ignores this code, so the getGroupRequest call
                        // below does the reload here.
                        EventBus.getDefault().post(new RefreshEvent(RefreshEvent.CODE_REFRESH_GROUP_DEFAULT));
                        getGroupRequest();
                    }

                    @Override
                    protected void onFail(Call<GetGroupRes> call, Response<GetGroupRes> response, Throwable t) {
                        Toast.makeText(mContext, "设置失败", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Reached from the second swipe-menu item, the exit-group action; it sends joinGroup with the
     * cached token, member id and the row's group id, and sends nothing if the row has no user
     * group.
     */
    private void joinGroupRequest(int position) {
        UserGroupBean userGroupBean = mDataList.get(position).getUserGroup();
        if (Check.checkObjectNotNull(userGroupBean)) {
            App.runApi
                    .joinGroup(mToken, mMemberId, userGroupBean.getId())
                    .enqueue(new Callback<JoinGroupRes>() {
                        @Override
                        protected void onSuccess(Call<JoinGroupRes> call, JoinGroupRes body) {
                            // On success the list is refetched and two events, an exit event and a
                            // default refresh, are posted for other listeners; onEvent here
                            // ignores both codes.
                            getGroupRequest();
                            EventBus.getDefault().post(new RefreshEvent(RefreshEvent.CODE_EXIT_GROUP));
                            EventBus.getDefault().post(new RefreshEvent(RefreshEvent.CODE_REFRESH_GROUP_DEFAULT));
                        }

                        @Override
                        protected void onFail(Call<JoinGroupRes> call, Response<JoinGroupRes> response, Throwable t) {
                            Log.d("Group", "exit fail");
                            Toast.makeText(mContext, "退出失败", Toast.LENGTH_SHORT).show();
                        }
                    });
        }
    }

    /**
     * 设置组列表的侧滑菜单
     */
    private SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu swipeLeftMenu, SwipeMenu swipeRightMenu, int viewType) {
            // Both items share this base width; for example, if dp70 resolves to 210 px, the top
            // item is 315 px wide and the exit item 210 px.
            int width = getResources().getDimensionPixelSize(R.dimen.dp70);

            // 1. 右侧设置置顶
            SwipeMenuItem stickyItem = new SwipeMenuItem(mContext)
                    .setBackground(R.drawable.selector_gray)
                    .setText(R.string.set_top)
                    .setTextColor(0xFF000000)
                    .setWidth((int) (width * 1.5))
                    .setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            // The order of the addMenuItem calls sets the menu indices that the click listener
            // checks: this item is index 0 and the exit item is index 1.
            swipeRightMenu.addMenuItem(stickyItem);

            // 2. 右侧退出群组
            SwipeMenuItem deleteItem = new SwipeMenuItem(mContext)
                    .setBackground(R.drawable.selector_red)
                    .setText(R.string.exit_group)
                    .setTextColor(0xFFFFFFFF)
                    .setWidth(width)
                    .setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            swipeRightMenu.addMenuItem(deleteItem);
        }
    };

    private SwipeMenuItemClickListener mMenuItemClickListener = new SwipeMenuItemClickListener() {
        @Override
        public void onItemClick(SwipeMenuBridge menuBridge) {
            // The row's menu is closed first, before setTop or the exit request changes the list.
            menuBridge.closeMenu();

            int direction = menuBridge.getDirection(); // 左右两侧的哪一个菜单是用户操作的。
            int adapterPosition = menuBridge.getAdapterPosition(); // 当前要操作Item的索引
            int menuPosition = menuBridge.getPosition(); // 该Item的菜单的索引。

            // Only the right menu has items, so left-direction clicks do nothing; any right menu
            // index other than 0 is treated as the exit action.
            if (direction == SwipeMenuRecyclerView.RIGHT_DIRECTION) {
                if (menuPosition == 0) {
                    setTop(adapterPosition);
                } else {
                    joinGroupRequest(adapterPosition);
                }

            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here stops RefreshEvents from reaching this activity after it is
        // destroyed.
        CommonUtils.unRegisterEventBus(this);
    }
}
