/*
 * Shows the signed-in member's pending friend requests and lets them accept or refuse each one. On
 * creation it fetches the requests whose status is ADD_FRIEND_ADDING, using the token and memberId
 * kept in shared preferences. It then shows either the list or a no-news label and builds a fresh
 * adapter. The fetched list is kept in mNewsList so the adapter's agree and refuse callbacks can
 * map a row position to a request id. Each decision sends a PATCH of that request's Status. On
 * success it refetches the list and posts a refresh event for other subscribers.
 */
package com.qualarex.ssoctrun.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.qualarex.ssoctrun.R;
import com.qualarex.ssoctrun.adapter.MyInformationAdapter;
import com.qualarex.ssoctrun.app.App;
import com.qualarex.ssoctrun.base.BaseActivity;
import com.qualarex.ssoctrun.entity.response.AddFriendRes;
import com.qualarex.ssoctrun.http.callback.Callback;
import com.qualarex.ssoctrun.utils.Check;
import com.qualarex.ssoctrun.utils.Constant;
import com.qualarex.ssoctrun.utils.RefreshEvent;
import com.qualarex.vlibrary.utils.PatchUtils;
import com.qualarex.vlibrary.utils.ToastUtil;
import com.qualarex.vlibrary.utils.UtilSP;
import com.qualarex.vlibrary.widgets.LoadDialog;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 我的消息界面
 */
public class MyInformationActivity extends BaseActivity implements MyInformationAdapter.OnViewClick {

    @BindView(R.id.rv_my_information_list)
    RecyclerView rvMyInformationList;
    private Context mContext;
    @BindView(R.id.tv_no_news)
    TextView tvNoNews;

    /**
     * The same list instance is handed to the adapter, so a row position in onAgree or onRefuse
     * indexes the request shown in that row. It is replaced on every successful fetch.
     */
    private List<AddFriendRes> mNewsList;//消息列表

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_information);
        ButterKnife.bind(this);

        init();
        initView();

        // init must run before this call, since the request reads preferences and shows the dialog
        // through mContext.
        getNewsFromOthersRequest();
    }

    private void init() {
        mContext = this;
    }

    private void initView() {
        getTvTitleMiddle().setText(R.string.my_news);
    }

    /**
     * 从服务器获取消息请求
     */
    private void getNewsFromOthersRequest() {
        // Missing keys fall back to an empty string, so the request is still sent when nothing is
        // stored.
        String token = (String) UtilSP.get(mContext, "token", "");
        String memberId = (String) UtilSP.get(mContext, "memberId", "");
        LoadDialog.show(mContext);
        App.runApi.getNewsFromOthers(token, memberId, Constant.ADD_FRIEND_ADDING).enqueue(new Callback<List<AddFriendRes>>() {
            @Override
            protected void onSuccess(Call<List<AddFriendRes>> call, List<AddFriendRes> response) {
                LoadDialog.dismiss(mContext);
                // The list is shown only when Check.checkListNotNull accepts the response;
                // otherwise the no-news label takes its place.
                updateUI(Check.checkListNotNull(response));
                mNewsList = response;
                // A new layout manager and adapter are built on every fetch instead of updating
                // the old adapter, so a reload after a status change replaces the whole list.
                setInformationAdapter(mNewsList);
            }

            @Override
            protected void onFail(Call<List<AddFriendRes>> call, Response<List<AddFriendRes>> response, Throwable t) {
                LoadDialog.dismiss(mContext);
                ToastUtil.shortToast(mContext, R.string.get_news_fail);
                // A failed fetch hides the list and shows the no-news label, the same as an empty
                // result.
                updateUI(false);
            }
        });
    }

    private void updateUI(boolean haveNews) {
        // Exactly one of the two views is visible: with haveNews true the list shows and the label
        // is gone, with false the reverse.
        rvMyInformationList.setVisibility(haveNews ? View.VISIBLE : View.GONE);
        tvNoNews.setVisibility(!haveNews ? View.VISIBLE : View.GONE);
    }

    /**
     * RecyclerView数据
     *
     * @param informationList 数据列表
     */
    private void setInformationAdapter(List<AddFriendRes> informationList) {
        LinearLayoutManager llmItemList = new LinearLayoutManager(this);
        rvMyInformationList.setLayoutManager(llmItemList);

        MyInformationAdapter adapter = new MyInformationAdapter(this, informationList, R.layout.item_my_information, this);
        rvMyInformationList.setAdapter(adapter);
    }


    /**
     * 改变好友申请状态
     *
     * @param Id     当前好友申请Id
     * @param status 要改变的状态
     */
    private void changeStatusRequest(String Id, String status) {
        String token = (String) UtilSP.get(mContext, "token", "");
        String[] keys = {"Status"};
        String[] values = {status};
        // The patch is built from parallel key and value arrays, here a single Status entry, and
        // sent as a JSON request body.
        String patch = PatchUtils.getPatch(keys, values);

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json")
                , patch);

        App.runApi.changeFriendStatus(token, Id, requestBody).enqueue(new Callback<AddFriendRes>() {
            @Override
            protected void onSuccess(Call<AddFriendRes> call, AddFriendRes response) {
                // Refetching reloads the list from the server rather than editing mNewsList
                // locally, so the screen shows whatever status the server now holds.
                getNewsFromOthersRequest();
                EventBus.getDefault().post(new RefreshEvent(RefreshEvent.CODE_ADD_FRIEND_SUCCESS));
            }

            @Override
            protected void onFail(Call<AddFriendRes> call, Response<AddFriendRes> response, Throwable t) {
                // On failure nothing is reloaded, so the request stays in the list and can be
                // tapped again.
                ToastUtil.shortToast(mContext, "操作失败！");
            }
        });
    }

    /**
     * 同意按钮点击事件
     *
     * @param view     view
     * @param position 传递过来的position
     */
    @Override
    public void onAgree(View view, int position) {
        changeStatusRequest(mNewsList.get(position).getId(), Constant.ADD_FRIEND_ADDED); //同意好友申请

    }

    /**
     * 拒绝按钮点击事件
     *
     * @param view     view
     * @param position 传递过来的position
     */
    @Override
    public void onRefuse(View view, int position) {
        changeStatusRequest(mNewsList.get(position).getId(), Constant.ADD_FRIEND_REFUSE);//拒绝申请
    }

}
