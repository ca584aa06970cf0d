/*
 * Runs the circle tab: a banner carousel, a grid of up to three recommended activities, and a list
 * of friends' posts with comment and like actions. onCreateView binds the views, reads the token
 * and member id from preferences, and starts three independent requests, which a swipe refresh or
 * an EventBus event can repeat. Each reply callback checks getView() before touching views, since
 * replies can arrive after the view is gone. The comment flow passes state from onCommentClick to
 * the send button through the workId and currentPosition fields, and EventBus messages tell the
 * hosting activity when the comment box is open or closed.
 */
package com.qualarex.ssoctrun.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.qualarex.ssoctrun.R;
import com.qualarex.ssoctrun.activity.ActivityDetailActivity;
import com.qualarex.ssoctrun.activity.ActivityListActivity;
import com.qualarex.ssoctrun.activity.GroupListActivity;
import com.qualarex.ssoctrun.activity.MainActivity;
import com.qualarex.ssoctrun.activity.ReleaseDynamicActivity;
import com.qualarex.ssoctrun.activity.WebViewActivity;
import com.qualarex.ssoctrun.adapter.ActivityRecommendAdapter;
import com.qualarex.ssoctrun.adapter.FriendDynamicAdapter;
import com.qualarex.ssoctrun.app.App;
import com.qualarex.ssoctrun.entity.EventBean;
import com.qualarex.ssoctrun.entity.bean.LikeCountBean;
import com.qualarex.ssoctrun.entity.bean.WorkCommentsBean;
import com.qualarex.ssoctrun.entity.response.ActivityRes;
import com.qualarex.ssoctrun.entity.response.BannerRes;
import com.qualarex.ssoctrun.entity.response.EmptyRes;
import com.qualarex.ssoctrun.entity.response.WorksRes;
import com.qualarex.ssoctrun.http.callback.Callback;
import com.qualarex.ssoctrun.utils.Constant;
import com.qualarex.ssoctrun.utils.SmartRefreshUtil;
import com.qualarex.vlibrary.banner.Banner;
import com.qualarex.vlibrary.base_adapter.BaseAdapter;
import com.qualarex.vlibrary.recyclerview.RecyclerLinearLayoutManager;
import com.qualarex.vlibrary.utils.ToastUtil;
import com.qualarex.vlibrary.utils.UtilSP;
import com.qualarex.vlibrary.widgets.LoadDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Acts as the banner click listener and as the dynamic adapter's comment and like callback, so the
 * adapter's rows call back into this fragment.
 */
public class CircleFragment extends Fragment implements Banner.OnBannerListener, FriendDynamicAdapter.OnCommentListener {

    @BindView(R.id.circle_banner)
    Banner circleBanner;
    @BindView(R.id.tv_circle_banner_tag)
    TextView tvBannerTag;
    @BindView(R.id.tv_circle_banner_description)
    TextView tvBannerDescrip;
    @BindView(R.id.rv_activity_recommend_list)
    RecyclerView rvActivityRecommendList;
    @BindView(R.id.rv_dynamic_list)
    RecyclerView rvDynamicList;
    @BindView(R.id.iv_edit)
    ImageView ivEdit;//编辑
    @BindView(R.id.iv_group)
    ImageView ivGroup;//群组
    @BindView(R.id.tv_friend_dynamic)
    TextView tvFriendDynamic;
    @BindView(R.id.tv_activity_cat_more)
    TextView tvActivityCatMore;//更多活动
    @BindView(R.id.nsv_container)
    NestedScrollView nsvContainer;
    @BindView(R.id.ll_circle_comment)
    LinearLayout llComment;//评论框
    @BindView(R.id.et_circle_comment)
    EditText etComment;
    @BindView(R.id.tv_circle_comment_send)
    TextView tvSend;//发送评论
    @BindView(R.id.tv_fragment_circle_bg)
    TextView tvBg;
    @BindView(R.id.refresh_fragment_circle)
    SwipeRefreshLayout refreshCircle;
    Unbinder unbinder;

    private FriendDynamicAdapter dynamicAdapter;
    private MainActivity mActivity;

    /**
     * Holds the last banner reply so a click position can be mapped to its title and redirect URL;
     * it is empty after an empty reply, which makes banner clicks do nothing.
     */
    private List<BannerRes> listBanner = new ArrayList<>();
    /**
     * bannerTitle, bannerDesc and bannerList are filled in step, one entry per banner, so one
     * index addresses the same banner in all three.
     */
    private List<String> bannerTitle = new ArrayList<>();
    private List<String> bannerDesc = new ArrayList<>();
    private List<String> bannerList = new ArrayList<>();
    /**
     * Static, so it is shared by every instance of this fragment and readable by the static
     * ActivityItemClickListener, which has no reference to the fragment.
     */
    private static List<ActivityRes> listActivity = new ArrayList<>();
    /**
     * Static list of the posts last loaded; row positions from the dynamic adapter index into it
     * to find a work id.
     */
    private static List<WorksRes> listWork = new ArrayList<>();
    /**
     * Keyed by the adapter row position, not by work id; a missing key counts as not liked.
     */
    private Map<Integer, Boolean> likeStatus = new HashMap<>();//存储用户点赞状态
    private String rowId = "0";
    private int pageSize = 4;
    private String token, memberId, workId;
    /**
     * currentPosition is the row whose comment box was opened last, and currentZanPosition the row
     * liked last; both are read back when a later reply arrives.
     */
    private int currentPosition, currentZanPosition;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The cast means this fragment can only be hosted by MainActivity; any other host throws
        // ClassCastException here.
        mActivity = (MainActivity) getActivity();
        View root = inflater.inflate(R.layout.fragment_circle, container, false);
        unbinder = ButterKnife.bind(this, root);
        // initView must run before initData because it loads token and memberId, which every
        // request reads.
        initView();
        initRefresh();
        initData();
        return root;
    }

    private void initView() {
        // Missing preferences give empty strings, which are still sent to the API as is.
        token = (String) UtilSP.get(mActivity, "token", "");
        memberId = (String) UtilSP.get(mActivity, "memberId", "");
        // A local placeholder image is shown until the banner request replaces it.
        setupBanner();
        nsvContainer.smoothScrollTo(0, 0);
        // Pan mode shifts the window up when the keyboard opens, so the comment box at the bottom
        // stays visible instead of the layout being resized.
        mActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        // EventBus throws if the same subscriber registers twice, so registration is checked first
        // in case the view is created again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    private void initRefresh() {
        SmartRefreshUtil.setRefreshNotify(refreshCircle);
        refreshCircle.setColorSchemeColors(Color.RED, Color.GREEN, Color.BLUE);
        // The three requests run in parallel and each callback stops the spinner, so the spinner
        // stops at whichever reply comes back first.
        refreshCircle.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                bannerRequest(token);
                activityRequest(token);
                dynamicRequest(token);
            }
        });
    }

    private void initData() {
        bannerRequest(token);
        activityRequest(token);
        dynamicRequest(token);
    }

    private void bannerRequest(String token) {
        App.runApi.getBanner(token).enqueue(new Callback<List<BannerRes>>() {
            @Override
            protected void onSuccess(Call<List<BannerRes>> call, List<BannerRes> response) {
                // A reply that arrives after the view is destroyed is dropped here, because the
                // bound views are no longer valid.
                if (getView() == null) return;
                refreshCircle.setRefreshing(false);
                // The four banner lists are cleared together so a refresh never mixes entries from
                // the old and new replies.
                listBanner.clear();
                bannerList.clear();
                bannerDesc.clear();
                bannerTitle.clear();
                if (response != null && response.size() > 0) {
                    // Keeps a reference to the reply list itself rather than copying it; later
                    // clicks index into this list.
                    listBanner = response;
                    for (BannerRes banner : response) {
                        String url = banner.getUrl();
                        if (!TextUtils.isEmpty(url)) {
                            bannerList.add(url);
                        } else {
                            // A banner with no image URL gets the bundled default image, which
                            // keeps bannerList the same length as the titles.
                            bannerList.add("file:///android_asset/banner_default.png");
                        }
                        if (!TextUtils.isEmpty(banner.getTitle())) {
                            bannerTitle.add(banner.getTitle());
                        } else {
                            bannerTitle.add("-");
                        }
                        if (!TextUtils.isEmpty(banner.getDetail())) {
                            bannerDesc.add(banner.getDetail());
                        } else {
                            bannerDesc.add("-");
                        }
                    }
                } else {
                    // Null or empty reply: one placeholder page is shown so the banner still
                    // has something to show.
                    bannerTitle.add("-");
                    bannerDesc.add("-");
                    bannerList.add("file:///android_asset/banner_default.png");
                }
                // The page listener is installed again on every successful reply, replacing the
                // previous one.
                handleBanner();
                // Replaces the placeholder image set in setupBanner with the images from the
                // reply.
                circleBanner.setImages(bannerList);
                circleBanner.start();
            }

            @Override
            protected void onFail(Call<List<BannerRes>> call, Response<List<BannerRes>> response, Throwable t) {
                if (getView() == null) return;
                refreshCircle.setRefreshing(false);
                ToastUtil.shortToast(mActivity, "轮播获取数据失败！");
            }
        });
    }

    private void handleBanner() {
        circleBanner.setOnPageChangeListener(new Banner.OnPageChangeListener() {
            @Override
            public void onPageChange(int position) {//设置滚动过程中的监听
                // The banner pages reported here start at 1, so page p shows entry p - 1. With
                // three banners, pages 1 to 3 map to indexes 0 to 2, and pages 0 or 4 fall outside
                // the range and leave the text unchanged.
                if (position <= bannerTitle.size() && position > 0) {
                    int scrollPos = position - 1;
                    tvBannerTag.setText(bannerTitle.get(scrollPos));
                    tvBannerDescrip.setText(bannerDesc.get(scrollPos));
                }
            }
        });
    }

    private void activityRequest(String token) {
        App.runApi.getRecommend(token, 1, memberId).enqueue(new Callback<List<ActivityRes>>() {
            @Override
            protected void onSuccess(Call<List<ActivityRes>> call, List<ActivityRes> response) {
                if (getView() == null) return;
                refreshCircle.setRefreshing(false);
                // An empty or null reply leaves the previous recommendations on screen.
                if (response != null && response.size() > 0) {
                    // The old list is emptied before the field is pointed at the reply list.
                    listActivity.clear();
                    listActivity = response;
                    // Only the first three go to the grid. For 5 items, subList(0, 3) keeps
                    // indexes 0 to 2; for 2 items, the whole list is used. Grid positions
                    // therefore match indexes in listActivity, which the item click listener
                    // relies on.
                    List<ActivityRes> recommendList = (response.size() >= 3) ? response.subList(0, 3) : response;
                    showActivity(recommendList);
                }
            }

            @Override
            protected void onFail(Call<List<ActivityRes>> call, Response<List<ActivityRes>> response, Throwable t) {
                if (getView() == null) return;
                refreshCircle.setRefreshing(false);
                ToastUtil.shortToast(mActivity, "获取活动推荐数据失败！");
            }
        });
    }

    private void dynamicRequest(String token) {
        // The second argument is passed as the string "1", unlike the int page argument in
        // getRecommend.
        App.runApi.getAllWorks(token, "1").enqueue(new Callback<List<WorksRes>>() {
            @Override
            protected void onSuccess(Call<List<WorksRes>> call, List<WorksRes> response) {
                if (getView() == null) return;
                refreshCircle.setRefreshing(false);
                // As with activities, an empty or null reply keeps the previous posts and adapter.
                if (response != null && response.size() > 0) {
                    listWork.clear();
                    listWork = response;
                    showDynamic(response);
                }
            }

            @Override
            protected void onFail(Call<List<WorksRes>> call, Response<List<WorksRes>> response, Throwable t) {
                if (getView() == null) return;
                refreshCircle.setRefreshing(false);
                ToastUtil.shortToast(mActivity, "获取动态数据失败！");
            }
        });
    }

    /**
     * Each call builds a new adapter, so dynamicAdapter always refers to the list currently shown;
     * comment and like replies update rows through it.
     */
    private void showDynamic(List<WorksRes> dataList) {
        RecyclerLinearLayoutManager dynamicManager = new RecyclerLinearLayoutManager(getContext());
        rvDynamicList.setLayoutManager(dynamicManager);
        rvDynamicList.setNestedScrollingEnabled(false);
        dynamicAdapter = new FriendDynamicAdapter(getContext(), dataList, R.layout.item_friend_dynamic, this);
        rvDynamicList.setAdapter(dynamicAdapter);
    }

    private void showActivity(List<ActivityRes> dataList) {
        // The grid has three columns to match the at most three items that activityRequest passes
        // in.
        GridLayoutManager activityManager = new GridLayoutManager(getContext(), 3);
        rvActivityRecommendList.setLayoutManager(activityManager);
        // Nested scrolling is turned off because the outer NestedScrollView does the scrolling.
        rvActivityRecommendList.setNestedScrollingEnabled(false);//禁止嵌套滑动
        ActivityRecommendAdapter activityAdapter = new ActivityRecommendAdapter(getContext(), dataList, R.layout.item_activity_recommend);
        activityAdapter.setOnItemClickListener(new ActivityItemClickListener(getContext()));
        rvActivityRecommendList.setAdapter(activityAdapter);
    }

    private void setupBanner() {
        circleBanner.setImagePaths(new int[]{R.mipmap.main_img});
        circleBanner.startWithPath();
        //监听点击
        circleBanner.setOnBannerListener(this);
    }

    /**
     * The empty background view tv_fragment_circle_bg works as a tap-outside area that closes the
     * comment box.
     */
    @OnClick({R.id.tv_activity_cat_more, R.id.iv_edit, R.id.iv_group, R.id.et_circle_comment, R.id.tv_circle_comment_send, R.id.tv_fragment_circle_bg})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.et_circle_comment:
                // Tapping the comment input tells the host activity the comment box is in use (the
                // OFF event); closing the box sends the matching ON event.
                EventBus.getDefault().post(new EventBean(Constant.REFRESH_MAINACTIVITY_OFF));
                break;
            case R.id.tv_fragment_circle_bg:
                InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                // The keyboard is hidden only when some view has focus and that view is attached
                // to a window with a token; otherwise there is nothing to hide it from.
                if (imm.isActive() && mActivity.getCurrentFocus() != null) {
                    if (mActivity.getCurrentFocus().getWindowToken() != null) {
                        imm.hideSoftInputFromWindow(mActivity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                }
                llComment.setVisibility(View.GONE);
                tvBg.setVisibility(View.GONE);
                EventBus.getDefault().post(new EventBean(Constant.REFRESH_MAINACTIVITY_ON));
                break;
            case R.id.tv_activity_cat_more:
                startActivity(new Intent(getContext(), ActivityListActivity.class));
                break;
            case R.id.iv_edit:
                startActivity(new Intent(getContext(), ReleaseDynamicActivity.class));
                break;
            case R.id.iv_group:
                startActivity(new Intent(getContext(), GroupListActivity.class));
                break;
            case R.id.tv_circle_comment_send:
                // Whitespace-only input trims to an empty string and gets the prompt toast instead
                // of being sent.
                String content = etComment.getText().toString().trim();
                if (!TextUtils.isEmpty(content)) {
                    InputMethodManager inputMethodManager = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (inputMethodManager.isActive()) {
                        inputMethodManager.hideSoftInputFromWindow(mActivity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                    // Send is disabled until the upload callback re-enables it, so repeated taps
                    // cannot post the same comment twice.
                    tvSend.setClickable(false);
                    tvSend.setEnabled(false);
                    uploadComment(content);
                } else {
                    ToastUtil.shortToast(mActivity, "请先输入评论内容！");
                }
                break;
        }
    }

    private void uploadComment(String content) {
        LoadDialog.show(mActivity);
        // workId is the one onCommentClick stored.
        App.runApi.uploadComment(token, memberId, workId, content).enqueue(new Callback<EmptyRes>() {
            @Override
            protected void onSuccess(Call<EmptyRes> call, EmptyRes response) {
                // The dialog is dismissed and the ON event posted before the view check, so both
                // happen even if the view was destroyed meanwhile.
                LoadDialog.dismiss(mActivity);
                EventBus.getDefault().post(new EventBean(Constant.REFRESH_MAINACTIVITY_ON));
                if (getView() == null) return;
                tvSend.setClickable(true);
                tvSend.setEnabled(true);
                etComment.setText("");
                tvBg.setVisibility(View.GONE);
                llComment.setVisibility(View.GONE);
                // After a successful upload the comments for the same workId are fetched again to
                // refresh that one row.
                getSingleComments();
                ToastUtil.shortToast(mActivity, "评论上传成功！");
            }

            @Override
            protected void onFail(Call<EmptyRes> call, Response<EmptyRes> response, Throwable t) {
                if (getView() == null) return;
                tvSend.setClickable(true);
                tvSend.setEnabled(true);
                // On failure the comment box and overlay stay open and the text is kept, so the
                // user can tap send again.
                tvBg.setVisibility(View.VISIBLE);
                llComment.setVisibility(View.VISIBLE);
                LoadDialog.dismiss(mActivity);
                EventBus.getDefault().post(new EventBean(Constant.REFRESH_MAINACTIVITY_OFF));
                ToastUtil.shortToast(mActivity, "评论上传失败！");
            }
        });
    }

    /**
     * 获取单片作品评论列表
     */
    private void getSingleComments() {
        // Uses workId and currentPosition as they are when the reply arrives; this callback does
        // not check getView(). An empty or null reply leaves the row unchanged.
        App.runApi.getWorkComments(token, workId).enqueue(new Callback<List<WorkCommentsBean>>() {
            @Override
            protected void onSuccess(Call<List<WorkCommentsBean>> call, List<WorkCommentsBean> response) {
                if (response != null && response.size() > 0) {
                    dynamicAdapter.setData(response, currentPosition);
                }
            }

            @Override
            protected void onFail(Call<List<WorkCommentsBean>> call, Response<List<WorkCommentsBean>> response, Throwable t) {

            }
        });
    }

    @Override
    public void onBannerClick(int position) {
        // The banner position is used directly as an index into listBanner, while the page
        // listener subtracts one; the two listeners report positions from different sources.
        if (listBanner != null && listBanner.size() > 0) {
            Intent bannerDetail = new Intent(mActivity, WebViewActivity.class);
            bannerDetail.putExtra("banner_title", listBanner.get(position).getTitle());
            bannerDetail.putExtra("banner_url", listBanner.get(position).getRedirectUrl());
            startActivity(bannerDetail);
        }
    }

    @Override
    public void onCommentClick(View view, int position) {
        // Opening the box records which row and work the next send applies to; the work id comes
        // from the static listWork by row position.
        llComment.setVisibility(View.VISIBLE);
        tvBg.setVisibility(View.VISIBLE);
        currentPosition = position;
        workId = listWork.get(position).getId();
        EventBus.getDefault().post(new EventBean(Constant.REFRESH_MAINACTIVITY_OFF));
    }

    @Override
    public void onZanClick(View view, TextView tvLikeCount, int position) {
        // This local workId shadows the field, so a like never changes which work a pending
        // comment targets.
        String workId = listWork.get(position).getId();
        currentZanPosition = position;//保存点赞位置
        ImageView imZan = (ImageView) view;//点赞图标
        // The icon stays disabled until ZanRequest's reply re-enables it, which keeps one like
        // request per tap.
        imZan.setClickable(false);
        imZan.setEnabled(false);
        ZanRequest(imZan, tvLikeCount, workId, position);
    }

    @Override
    public void onLikeViewStute(ImageView view, String workId, int position) {
        // Called by the adapter for each row it shows; it sets the initial icon and records the
        // status under that row position.
        App.runApi.isLikeStute(token, memberId, workId).enqueue(new Callback<List<EmptyRes>>() {
            @Override
            protected void onSuccess(Call<List<EmptyRes>> call, List<EmptyRes> response) {
                // Any non-null reply, even an empty list, counts as liked; only a null body counts
                // as not liked.
                if (response != null) {
                    view.setImageResource(R.mipmap.zan);
                    likeStatus.put(position, true);
                } else {
                    view.setImageResource(R.mipmap.un_zan);
                    likeStatus.put(position, false);
                }
            }

            @Override
            protected void onFail(Call<List<EmptyRes>> call, Response<List<EmptyRes>> response, Throwable t) {
                ToastUtil.shortToast(getContext(),"点赞状态获取失败！");
            }
        });
    }


    /*作品点赞请求*/
    private void ZanRequest(ImageView imZan, TextView tvLikeCount, String workId, int position) {
        // The loading dialog is shown with getContext() here, while the comment upload uses the
        // activity.
        LoadDialog.show(getContext());
        App.runApi.uploadZan(token, memberId, workId).enqueue(new Callback<LikeCountBean>() {
            @Override
            protected void onSuccess(Call<LikeCountBean> call, LikeCountBean response) {
                LoadDialog.dismiss(getContext());
                if (response != null) {
                    // The count goes to currentZanPosition, the row tapped last, while the status
                    // below uses the position passed in; the two differ if another like is tapped
                    // before this reply returns.
                    dynamicAdapter.setZanCount(response.getCount(), currentZanPosition);
                    // The icon shown is the opposite of the recorded status. Recorded true shows
                    // un_zan, and false or no record shows zan; the toggle then flips the record.
                    Boolean isLike = likeStatus.get(position);
                    // Example: a row recorded true is stored as false and shows un_zan; a row with
                    // no record is stored as true and shows zan.
                    likeStatus.put(position, !Boolean.TRUE.equals(isLike));
                    if (Boolean.TRUE.equals(isLike)) {
                        imZan.setImageResource(R.mipmap.un_zan);
                    } else {
                        imZan.setImageResource(R.mipmap.zan);
                    }
                }
                // The icon is re-enabled even when the reply body is null, so the user can try
                // again.
                imZan.setClickable(true);
                imZan.setEnabled(true);
            }

            @Override
            protected void onFail(Call<LikeCountBean> call, Response<LikeCountBean> response, Throwable t) {
                LoadDialog.dismiss(getContext());
                imZan.setClickable(true);
                imZan.setEnabled(true);
                ToastUtil.shortToast(mActivity, "数据处理失败！");
            }
        });
    }


    /**
     * Each key is checked on its own, so one event runs at most one branch, and unknown keys are
     * ignored.
     */
    @Subscribe
    public void onEvent(EventBean event) {
        if (TextUtils.equals(event.getKey(), Constant.REFRESH_CIRCLE_DYNAMIC)) {
            dynamicRequest(token);
        }
        if (TextUtils.equals(event.getKey(), Constant.REFRESH_CIRCLE_ACTIVITY)) {
            activityRequest(token);
        }
        // Closes the comment box from outside, without hiding the keyboard or posting the ON
        // event.
        if (TextUtils.equals(event.getKey(), Constant.REFRESH_CIRCLE_STATE)) {
            llComment.setVisibility(View.GONE);
            tvBg.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stopping autoplay and unbinding views here means no banner or EventBus callback should
        // touch views afterwards. Network callbacks still in flight are not cancelled; they return
        // early once the view is gone.
        circleBanner.stopAutoPlay();
        unbinder.unbind();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Static and holding only a Context, it reads the shared static listActivity instead of any
     * fragment state.
     */
    private static class ActivityItemClickListener implements BaseAdapter.OnItemClickListener {
        private Context mContext;

        ActivityItemClickListener(Context context) {
            mContext = context;
        }

        @Override
        public void onItemClick(View view, int position) {
            // The grid position indexes the full listActivity; since the grid shows its first
            // three items, grid positions 0 to 2 match list indexes 0 to 2.
            if (listActivity != null && listActivity.size() > 0) {
                mContext.startActivity(new Intent(mContext, ActivityDetailActivity.class).putExtra("activity_id", listActivity.get(position).getId()));
            }
        }
    }
}
