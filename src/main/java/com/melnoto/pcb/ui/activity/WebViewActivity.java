/*
 * Shows a web page under the app's navigation bar. initParams reads the title and URL from the
 * "nav_title" and "web_url" intent extras. onCreate gives both navigation side areas equal weight,
 * then initViews sets up the WebView, and reloadData applies the title and loads the URL.
 */
package com.melnoto.pcb.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.mibelix.utils.StringUtil;
import com.melnoto.pcb.R;
import com.melnoto.pcb.ui.activity.base.BaseActivity;

public class WebViewActivity extends BaseActivity {

    protected WebView mWebView;
    protected String mTitle, mUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout.LayoutParams leftLayoutParams = (LinearLayout.LayoutParams) mNavigationBar.getmLeftArea().getLayoutParams();
        // The left and right areas get the same weight, so they split their share of the bar
        // equally.
        leftLayoutParams.weight = 300f;
        mNavigationBar.getmLeftArea().setLayoutParams(leftLayoutParams);

        LinearLayout.LayoutParams rightLayoutParams = (LinearLayout.LayoutParams) mNavigationBar.getmRightArea().getLayoutParams();
        rightLayoutParams.weight = 300f;
        mNavigationBar.getmRightArea().setLayoutParams(rightLayoutParams);

        initViews();
        reloadData();
    }

    @Override
    protected void initParams() {
        String intentKey = "nav_title";
        mTitle = getIntentString(intentKey);

        intentKey = "web_url";
        mUrl = getIntentString(intentKey);
    }

    public void initViews() {
        mWebView = (WebView) findViewById(R.id.id_common_webview);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // On a load error the page body is replaced with a centered "Page No Found !" box.
                // This javascript: URL depends on the JavaScript setting enabled below.
                view.loadUrl("javascript:document.body.innerHTML=\"<div style='text-align: center;vertical-align: middle;height: 20%;overflow: auto;margin: auto;position: absolute;top: 0;left: 0;bottom: 0;right: 0;'>Page No Found !</div>\"");
            }
        });
        WebSettings wSet = mWebView.getSettings();
        wSet.setJavaScriptEnabled(true);
        wSet.setPluginState(WebSettings.PluginState.ON);
        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.getSettings().setAllowFileAccess(true);
        mWebView.getSettings().setLoadWithOverviewMode(true);
        mWebView.getSettings().setDisplayZoomControls(false);
    }

    public void reloadData() {
        // A null or empty title leaves the navigation title view unchanged.
        if (!StringUtil.isEmptyOrNull(mTitle)) {
            mNavTitleView.setTitle(mTitle);
        }
        // Loads the URL exactly as it was read from the intent.
        mWebView.loadUrl(mUrl);
    }

    @Override
    protected void onNavigationBarLeftAreaClick(View view) {
        super.onNavigationBarLeftAreaClick(view);
        overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
    }

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_webview;
    }

    @Override
    protected String getActivityTitle() {
        return null;
    }

    @Override
    protected void onDestroy() {
        // The WebView is destroyed and the field cleared before super.onDestroy runs.
        mWebView.destroy();
        mWebView = null;
        super.onDestroy();
    }
}
