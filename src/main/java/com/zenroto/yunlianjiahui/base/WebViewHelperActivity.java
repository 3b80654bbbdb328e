/*
 * Web page screen that shows either a link the server looks up for an explainId or a url passed in
 * directly. onCreate reads the extras and sets the title, and onPageLoad decides which source to
 * use and sets the load status. The Back key walks the web history first and leaves the page only
 * when there is nothing to go back to.
 */
package com.zenroto.yunlianjiahui.base;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebViewClient;

import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.view.X5WebView;
import com.zenroto.yunlianjiahui.R;
import com.zenroto.yunlianjiahui.datamanager.UserRequests;
import com.zenroto.yunlianjiahui.model.AdvertInfo;

import frame.base.ui.activity.BaseActivity;

/**
 * 描述：网页显示页面
 * extras：title 标题；explainId 说明id（向服务器获取链接）；url 直接显示的链接
 */
public class WebViewHelperActivity extends BaseActivity {

    private X5WebView webView;
    private String explainId;
    private String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        explainId = getIntent().getStringExtra("explainId");
        url = getIntent().getStringExtra("url");
        getTopViewManager().getTitleView().setText(getIntent().getStringExtra("title"));
        View view = View.inflate(getPageContext(), R.layout.activity_web_view_helper, null);
        webView = getViewByID(view, R.id.wv_web_view_helper);
        // 链接在本页面内打开，不跳到外部浏览器
        webView.setWebViewClient(new WebViewClient());
        containerView().addView(view);
        // The page starts in the loading status.
        loadViewManager().showStatus(HHSoftLoadStatus.LOADING);
    }

    @Override
    protected void onPageLoad() {
        // An explainId takes precedence, so a url passed together with one is not used.
        if (TextUtils.isEmpty(explainId)) {
            // 没有说明id时显示传入的链接
            if (TextUtils.isEmpty(url)) {
                // No id and no url leaves nothing to show, so the no-data status appears.
                loadViewManager().showStatus(HHSoftLoadStatus.NODATA);
            } else {
                webView.loadUrl(url);
                loadViewManager().showStatus(HHSoftLoadStatus.SUCCESS);
            }
            return;
        }
        addRequestCallToMap("getExplainSettingUrl", UserRequests.getExplainSettingUrl(explainId,
                (call, response) -> {
                    // 100 with a non-empty link loads it; 100 with an empty link or a 101 shows no
                    // data; any other code or a network error shows the failed status.
                    if (100 == response.code) {
                        String linkUrl = ((AdvertInfo) response.object).getLinkUrl();
                        if (TextUtils.isEmpty(linkUrl)) {
                            loadViewManager().showStatus(HHSoftLoadStatus.NODATA);
                        } else {
                            webView.loadUrl(linkUrl);
                            loadViewManager().showStatus(HHSoftLoadStatus.SUCCESS);
                        }
                    } else if (101 == response.code) {
                        loadViewManager().showStatus(HHSoftLoadStatus.NODATA);
                    } else {
                        loadViewManager().showStatus(HHSoftLoadStatus.FAILED);
                    }
                }, (call, error) -> loadViewManager().showStatus(HHSoftLoadStatus.FAILED)));
    }

    @Override
    public void onBackPressed() {
        // 网页内有上一页时先返回上一页
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
