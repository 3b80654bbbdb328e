/*
 * Shows a course sign-up page: an explanation web page with the top bar emptied, plus buttons to
 * close the page or open a sign-up popup. onCreate clears the top bar, adds the content view and
 * shows loading. onPageLoad fetches the link for setting "13" and, when the link is non-empty,
 * turns on hardware acceleration and loads it into the web view. The sign-up button opens a
 * SignUpDialog centred over the container.
 */
package com.zenroto.yunlianjiahui.activity.course;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.view.X5WebView;
import com.zenroto.yunlianjiahui.R;
import com.zenroto.yunlianjiahui.datamanager.JsonUtils;
import com.zenroto.yunlianjiahui.datamanager.UserRequests;
import com.zenroto.yunlianjiahui.popup.SignUpDialog;

import frame.base.ui.activity.BaseActivity;

/**
 * 描述：课程立即签到
 */
public class CourseSignUpActivity extends BaseActivity {


    private X5WebView signWebView;
    private TextView finishText, signUpText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Removes everything from the top bar's root layout; the layout's own finish text closes
        // the page instead.
        getTopViewManager().getRootLayout().removeAllViews();
        containerView().addView(createContentView());
        loadViewManager().showStatus(HHSoftLoadStatus.LOADING);
    }

    //开启硬件加速
    private void setHardwareAccelerated() {
        try {
            // Requests window hardware acceleration before the web page loads; any exception from
            // setFlags is swallowed.
            getWindow()
                    .setFlags(
                            WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                            WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        } catch (Exception e) {

        }
    }

    private View createContentView() {
        View view = View.inflate(getPageContext(), R.layout.activity_sign_up, null);
        signWebView = (X5WebView) getViewByID(view, R.id.sign_web);
        signUpText = (TextView) getViewByID(view, R.id.sign_up_sure);
        finishText = (TextView) getViewByID(view, R.id.tv_sign_up_finish);
        finishText.setOnClickListener(v -> finish());
        signUpText.setOnClickListener(v -> {
            // The dialog gets a callback built around this activity.
            PopupWindow popupWindow = new SignUpDialog(getPageContext(), new CourseSignUpCallback(CourseSignUpActivity.this));
            if (!popupWindow.isShowing()) {
                popupWindow.showAtLocation(containerView(), Gravity.CENTER, 0, 0);
            }
        });
        return view;
    }

    private void loadExplainUrl(X5WebView webView, String str) {
        setHardwareAccelerated();
        webView.loadUrl(str);
        // The chrome client only forwards progress to the default handler.
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }
        });
    }

    @Override
    protected void onPageLoad() {
        addRequestCallToMap("getExplainSettingUrl",
                UserRequests.getExplainSettingUrl("13",
                        (call, response) -> {
                            // The link is checked before the code, so any non-empty linkUrl loads.
                            // Only when it is empty does code 101 give NODATA, and any other code
                            // FAILED.
                            String str = JsonUtils.optJsonString(response.result, "linkUrl");
                            if (!TextUtils.isEmpty(str)) { // 获取到链接
                                loadExplainUrl(signWebView, str);
                                loadViewManager().showStatus(HHSoftLoadStatus.SUCCESS);
                            } else { // 链接为空
                                if (101 == response.code) {
                                    loadViewManager().showStatus(HHSoftLoadStatus.NODATA);
                                } else {
                                    loadViewManager().showStatus(HHSoftLoadStatus.FAILED);
                                }
                            }
                        }, (call, error) -> loadViewManager().showStatus(HHSoftLoadStatus.FAILED)));
    }

}
