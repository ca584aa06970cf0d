/*
 * Opens the chat screen for one group. It reads the group id and title from the query parameters
 * of the launching Intent's data URI, shows the title in the header, and places a
 * ConversationFragment for that group into the frame. onCreate also swaps the messaging kit's
 * default extension modules for ImgExtensionModule and turns on the new-message and unread-count
 * icons. Each onResume fetches the group by id with the stored token and replaces the header title
 * with the server's name. The right header icon opens GroupInfoActivity for the same id, and
 * EventBus registration spans onCreate to onDestroy.
 */
package com.qualarex.ssoctrun.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.qualarex.ssoctrun.R;
import com.qualarex.ssoctrun.app.App;
import com.qualarex.ssoctrun.base.BaseActivity;
import com.qualarex.ssoctrun.entity.response.CreateGroupRes;
import com.qualarex.ssoctrun.http.callback.Callback;
import com.qualarex.ssoctrun.utils.Check;
import com.qualarex.ssoctrun.utils.CommonUtils;
import com.qualarex.ssoctrun.utils.plugin.ImgExtensionModule;
import com.qualarex.vlibrary.utils.UtilSP;

import io.rong.imkit.DefaultExtensionModule;
import io.rong.imkit.IExtensionModule;
import io.rong.imkit.RongExtensionManager;
import io.rong.imkit.RongIM;
import io.rong.imkit.fragment.ConversationFragment;
import io.rong.imlib.model.Conversation;

import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 主要功能实现：进入聊天窗口fragment
 */

public class ChatActivity extends BaseActivity {

    private Context mContext;

    private String mGroupId;//组的id

    private String mGroupName;//组名
    @BindView(R.id.fl_chat)
    FrameLayout flChat;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);

        // Binding must follow setContentView so that the frame exists. init runs first because it
        // sets mContext, which the later request in onResume reads.
        ButterKnife.bind(this);
        init();
        initView();
        initRongIM();
    }

    /**
     * 初始化
     */
    private void init() {
        mContext = this;
        //注册EventBus
        CommonUtils.registerEventBus(this);
    }

    /**
     * 初始化控件
     */
    private void initView() {
        //获取传递过来的intent（里面有GroupId、GroupName）
        Uri uri = getIntent().getData();
        // A query parameter that is absent comes back as null. A null title falls back to the
        // default header text in showGroupInfo, and a null id skips the server request.
        mGroupId = uri.getQueryParameter("targetId");
        mGroupName = uri.getQueryParameter("title");

        showGroupInfo();
    }

    /**
     * 展示组的信息
     */
    private void showGroupInfo() {
        //展示组名
        getTvTitleMiddle().setText(mGroupName == null ? "战队名" : mGroupName);
        getIvTitleRight().setImageResource(R.mipmap.group);
        getIvTitleRight().setVisibility(View.VISIBLE);

        //执行进入fragment业务
        enterFragment(mGroupId);
    }

    /**
     * 重新加载的时候请求数据
     */
    @Override
    protected void onResume() {
        super.onResume();

        // onResume also runs right after onCreate, so on first open the title from the URI is
        // shown first and then overwritten by the server name. It runs again on return from
        // GroupInfoActivity, which picks up a rename made there.
        getGroupInfoRequest();
    }

    /**
     * 请求Group信息（group的名称）
     */
    private void getGroupInfoRequest() {
        if (!Check.checkStringNotNull(mGroupId)) {
            return;
        }
        // The token comes from shared preferences and defaults to an empty string. The request is
        // still sent with that empty value.
        String token = (String) UtilSP.get(mContext, "token", "");
        App.runApi.getGroupInfoById(token, mGroupId).enqueue(new Callback<CreateGroupRes>() {
            @Override
            protected void onSuccess(Call<CreateGroupRes> call, CreateGroupRes response) {
                // A null body leaves the current title unchanged.
                if (!Check.checkObjectNotNull(response)) {
                    return;
                }
                getTvTitleMiddle().setText(response.getName() == null ? "战队名" : response.getName());
            }

            // Failures are ignored, so the title from the URI, or the last fetched title, stays on
            // screen.
            @Override
            protected void onFail(Call<CreateGroupRes> call, Response<CreateGroupRes> response, Throwable t) {

            }
        });
    }

    /**
     * 进入到Fragment
     */
    private void enterFragment(String groupId) {

        ConversationFragment mConversationFragment = new ConversationFragment();
        Uri uri = Uri.parse("rong://" + getPackageName()).buildUpon()
                .appendPath("conversation").appendEncodedPath(Conversation.ConversationType.GROUP.getName().toLowerCase())
                .appendQueryParameter("targetId", groupId).build();

        mConversationFragment.setUri(uri);
        // replace rather than add, so a second call swaps out any fragment already in fl_chat
        // instead of stacking one on top.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_chat, mConversationFragment).commit();

    }

    /**
     * 对于RongIM的扩展功能进行初始化、自定义
     */
    private void initRongIM() {
        //1.自定义拍照功能
        setMsgExtensionModule();
        //2.设置新消息通知
        RongIM.getInstance().enableNewComingMessageIcon(true);//显示新消息提醒
        RongIM.getInstance().enableUnreadMessageIcon(true);//显示未读消息数目

    }

    /**
     * 注册自定义消息，屏蔽系统自带的聊天功能
     */
    private void setMsgExtensionModule() {
        //在开发者需要自定义消息模块的时候，通过调用RongExtensionManager类的unregisterExtensionModule方法屏蔽掉指定消息模块(图片、位置等)；
        // 再通过调用RongExtensionManager类的registerExtensionModule方法注册自定义模块。
        // 注册消息模块时传入的参数继承IExtensionModule，或者直接传入其子类（DefaultExtensionModule、PluginModule）的实例。
        List<IExtensionModule> moduleList = RongExtensionManager.getInstance().getExtensionModules();
        // Every registered module that is a DefaultExtensionModule or a subclass is unregistered,
        // and other modules are kept. The manager is reached through getInstance, so the change
        // also holds outside this activity.
        if (moduleList.size() > 0) {
            for (IExtensionModule module : moduleList) {
                if (module instanceof DefaultExtensionModule) {
                    RongExtensionManager.getInstance().unregisterExtensionModule(module);
                }
            }
        }
        // ImgExtensionModule is registered on every call to this method, whether or not any
        // default module was removed.
        RongExtensionManager.getInstance().registerExtensionModule(new ImgExtensionModule());//注册自定义拍照、
    }

    /**
     * 点击右侧图标，查看组信息
     *
     * @param view
     */
    @Override
    public void onRightImageClick(View view) {
        jumpToGroupInfoActivity();
    }

    /**
     * 跳转到组信息查看Activity
     */
    private void jumpToGroupInfoActivity() {
        Intent groupInfo = new Intent(ChatActivity.this, GroupInfoActivity.class);
        // Passes mGroupId as read from the URI, which may be null.
        groupInfo.putExtra("group_id", mGroupId);
        startActivity(groupInfo);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //解绑EventBus
        CommonUtils.unRegisterEventBus(this);
    }
}
