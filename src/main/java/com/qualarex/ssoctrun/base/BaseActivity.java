/*
 * Gives activities a shared frame: onCreate drops the window title, installs activity_base as the
 * real layout, locks portrait, colours the status bar and registers the activity with App, then
 * looks up the title-bar views and the content container. Subclasses call setContentView as usual,
 * but the overrides add their layout inside that container below the shared head rather than
 * replacing it. The title helpers write into the shared bar. Back press, the left click and
 * onDestroy report to App's finishActivity. getResources resets the configuration to defaults on
 * every call.
 */
package com.qualarex.ssoctrun.base;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualarex.ssoctrun.R;
import com.qualarex.ssoctrun.app.App;
import com.qualarex.ssoctrun.utils.RefreshEvent;
import com.qualarex.vlibrary.statusbar.ImmersionBar;

import org.greenrobot.eventbus.Subscribe;

public abstract class BaseActivity extends FragmentActivity {

    private ImageView ivTitleLeft, ivTitleRight;
    private EditText etSearch;
    protected Context mContext;
    public ImmersionBar mImmersionBar;

    protected RelativeLayout layoutHead;
    private TextView tvTitleMiddle, tvTitleLeft, tvTitleRight;

    protected FrameLayout flContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //!!!!!! 没有titleBar 需要先requestWindowFeature(Window.FEATURE_NO_TITLE);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Calls super directly because this class's own setContentView adds into flContainer,
        // which is still null until initView runs.
        super.setContentView(R.layout.activity_base);

        //屏幕方向
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // init must precede initView, and both finish before a subclass's onCreate continues, so a
        // subclass may call setContentView only after super.onCreate.
        init();
        initView();
    }

    private void init() {
        mContext = this;
        // mImmersionBar is the instance onDestroy destroys; the status-bar colour is applied
        // through a second with(this) call on the next line.
        mImmersionBar = ImmersionBar.with(this);
        ImmersionBar.with(this).statusBarColor(R.color.theme_bg).init();
        ((App) getApplication()).addActivity(this);
    }

    private void initView() {
        flContainer = (FrameLayout) super.findViewById(R.id.layout_container);
        layoutHead = (RelativeLayout) super.findViewById(R.id.rl_activity_base);
        ivTitleLeft = (ImageView) super.findViewById(R.id.iv_title_bar_left);
        ivTitleRight = (ImageView) super.findViewById(R.id.iv_title_bar_right);
        tvTitleLeft = (TextView) super.findViewById(R.id.tv_title_bar_left);
        tvTitleMiddle = (TextView) super.findViewById(R.id.tv_title_bar_middle);
        tvTitleRight = (TextView) super.findViewById(R.id.tv_title_bar_right);
        etSearch = (EditText) super.findViewById(R.id.et_search_by_name);
    }

    @Override
    public void setContentView(View view) {
        // The view fills the container both ways; each call adds another child, so two calls stack
        // two layouts in the same frame.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);
        flContainer.addView(view, lp);
    }

    @Override
    public void setContentView(int layoutResID) {
        // Inflating with a null root drops the layout root's own layout_ attributes; the params
        // set in setContentView(View) apply instead.
        View view = LayoutInflater.from(this).inflate(layoutResID, null);
        setContentView(view);
    }

    public ImageView getIvTitleLeft() {
        return ivTitleLeft;
    }

    /**
     * Replaces only the reference used here, for example by setLeftVisibility and setTitle; the
     * view already in the head is not moved or removed.
     */
    public void setIvTitleLeft(ImageView ivTitleLeft) {
        this.ivTitleLeft = ivTitleLeft;
    }

    public ImageView getIvTitleRight() {
        return ivTitleRight;
    }

    public TextView getTvTitleMiddle() {
        return tvTitleMiddle;
    }

    public void setTvTitleMiddle(TextView tvTitleMiddle) {
        this.tvTitleMiddle = tvTitleMiddle;
    }

    public TextView getTvTitleLeft() {
        return tvTitleLeft;
    }

    public void setTvTitleLeft(TextView tvTitleLeft) {
        this.tvTitleLeft = tvTitleLeft;
    }

    public TextView getTvTitleRight() {
        return tvTitleRight;
    }

    public void setTvTitleRight(TextView tvTitleRight) {
        this.tvTitleRight = tvTitleRight;
    }

    /**
     * Takes a View visibility constant such as View.GONE; hiding the head hides every title view
     * inside it.
     */
    public void setHeadVisibility(int visibility) {
        layoutHead.setVisibility(visibility);
    }

    public void setLeftVisibility(int visibility) {
        ivTitleLeft.setVisibility(visibility);
    }

    @Override
    public void setTitle(int nameResourceId) {
        setTitle(getString(nameResourceId), false);
    }

    public void setTitle(int nameResourceId, boolean isText) {
        setTitle(getString(nameResourceId), isText);
    }

    public void setTitle(String title) {
        setTitle(title, false);
    }

    /**
     * isText true writes the back text into the left TextView; false sets the back icon as the
     * left image's background. Neither branch clears what the other set.
     */
    public void setTitle(String title, boolean isText) {
        tvTitleMiddle.setText(title);
        if (isText) {
            tvTitleLeft.setText("返回");
        } else {
            ivTitleLeft.setBackgroundResource(R.mipmap.attend_back);
        }
    }

    public EditText getEtSearch() {
        return etSearch;
    }

    public void setEtSearchVisibility(int visibility) {
        etSearch.setVisibility(visibility);
    }

    /**
     * Calls finishActivity with no argument, unlike onBackPressed and onDestroy, which pass this.
     */
    public void onLeftClick(View view) {
        ((App) getApplication()).finishActivity();
    }

    /**
     * Empty hook; subclasses override it to react to the right-hand title view.
     */
    public void onRightClick(View view) {

    }

    public void onRightImageClick(View view) {

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Empty default handlers that subclasses override to receive events.
     */
    @Subscribe
    public void onEvent(RefreshEvent event) {

    }

    @Subscribe
    public void onEvent(String actionName, Object data) {

    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Making scaledDensity equal density makes sp text scale like dp, so the user's font size
        // is ignored: density 2.0 with font scale 1.3 gives scaledDensity 2.6, reset here to 2.0.
        DisplayMetrics newDisplayMetrics = getResources().getDisplayMetrics();
        newDisplayMetrics.scaledDensity = newDisplayMetrics.density;
    }

    @Override
    public void onBackPressed() {
        ((App) getApplication()).finishActivity(this);
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Guarded because destroy is called only on an existing bar instance.
        if (mImmersionBar != null) {
            mImmersionBar.destroy();
        }
        ((App) getApplication()).finishActivity(this);
    }

    /**
     * Each call resets the resources to a default Configuration, so the system font scale is
     * overwritten whenever resources are read, including by getString.
     */
    @Override
    public Resources getResources() {
        Resources resources = super.getResources();
        Configuration configuration = new Configuration();
        configuration.setToDefaults();
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        return resources;
    }
}
