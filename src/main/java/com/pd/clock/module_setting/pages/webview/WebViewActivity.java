/*
 * Shows a web page under a title bar. The url and title arrive through ARouter autowiring,
 * initViews binds the views and the back action, and initData then sets the title and loads the
 * page. The autowired fields must be filled before initData runs.
 */
package com.pd.clock.module_setting.pages.webview;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.blankj.utilcode.util.ClickUtils;
import com.pd.clock.base.BaseActivity;
import com.pd.clock.router.Router;
import com.pd.module_clock.R;

/**
 * Shows the page at key_webview_url under the title key_webview_title. Back closes it.
 */
public class WebViewActivity extends BaseActivity {
    @Autowired(name = Router.Constants.KEY_WEBVIEW_URL)
    public String url;

    @Autowired(name = Router.Constants.KEY_WEBVIEW_TITLE)
    public String title;

    private TextView mTvTitle;
    private TextView mTvBack;
    private WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initViews runs first because initData uses the views it binds.
        initViews();
        initData();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_webview;
    }

    @Override
    protected void initViews() {
        mTvTitle = findViewById(R.id.tv_aw_title);
        mTvBack = findViewById(R.id.tv_aw_back);
        mWebView = findViewById(R.id.wv_aw);

        ClickUtils.applySingleDebouncing(mTvBack, v -> finish());
    }

    @Override
    protected void initData() {
        mTvTitle.setText(title);
        // Links open inside this page rather than in a browser.
        mWebView.setWebViewClient(new WebViewClient());
        // The page loads after the client is set, so links on the first page already stay in this
        // WebView.
        mWebView.loadUrl(url);
    }
}
