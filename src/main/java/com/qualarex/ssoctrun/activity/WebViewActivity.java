package com.qualarex.ssoctrun.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.qualarex.ssoctrun.R;
import com.qualarex.ssoctrun.base.BaseActivity;

/**
 * 横幅详情：标题 "banner_title"，在 WebView 里打开 "banner_url"。
 */
public class WebViewActivity extends BaseActivity {
    private WebView wvBanner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        String title = getIntent().getStringExtra("banner_title");
        setTitle(title == null ? "" : title);
        wvBanner = (WebView) findViewById(R.id.wv_banner);
        wvBanner.getSettings().setJavaScriptEnabled(true);
        // With a WebViewClient set, links open inside this WebView instead of handing off to
        // another app.
        wvBanner.setWebViewClient(new WebViewClient());
        String url = getIntent().getStringExtra("banner_url");
        // With no URL the page stays blank.
        if (url != null) {
            wvBanner.loadUrl(url);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Child views go first and destroy comes last; the WebView must not be used after this.
        wvBanner.removeAllViews();
        wvBanner.destroy();
    }
}
