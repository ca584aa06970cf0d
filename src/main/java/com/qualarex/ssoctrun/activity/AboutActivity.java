/*
 * Shows an About screen by loading a web page into a WebView, with the installed app version
 * appended to the URL as a query parameter. The WebView is torn down when the activity is
 * destroyed.
 */
package com.qualarex.ssoctrun.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.qualarex.ssoctrun.R;
import com.qualarex.ssoctrun.base.BaseActivity;
import com.qualarex.ssoctrun.utils.PackageUtils;

public class AboutActivity extends BaseActivity {
    @BindView(R.id.wv_about)
    WebView wvAbout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        ButterKnife.bind(this);
        init();
        initWebView();
    }

    /**
     * 初始化
     */
    private void init() {
        setTitle(getString(R.string.about));
    }

    /**
     * 加载关于界面的网页
     */
    private void initWebView() {
        String version = PackageUtils.getVersionName(mContext);
        // A version name of 1.2.0 gives a URL ending in edition=v1.2.0.
        String webUrl = "http://about.example/AboutUs/index?edition=v" + version;
        wvAbout.getSettings().setJavaScriptEnabled(true);
        wvAbout.loadUrl(webUrl);
        // Setting a plain WebViewClient keeps link navigation inside this WebView instead of
        // handing it to an external browser.
        wvAbout.setWebViewClient(new WebViewClient());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Child views are removed and the WebView is destroyed here to release its resources along
        // with the activity.
        wvAbout.removeAllViews();
        wvAbout.destroy();
    }
}
