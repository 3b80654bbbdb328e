/*
 * A WebView that, when constructed, turns on JavaScript, DOM storage, and wide viewport with
 * overview mode. It installs a client that loads every followed link inside this same view instead
 * of handing it to an outside browser.
 */
package com.zenvirix.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 应用内网页浏览控件：开启JavaScript，链接在控件内打开
 */
public class X5WebView extends WebView {

    public X5WebView(Context context) {
        super(context);
        initWebViewSettings();
    }

    public X5WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWebViewSettings();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebViewSettings() {
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true after loading means the view has handled the navigation itself.
                view.loadUrl(url);
                return true;
            }
        });
    }
}
