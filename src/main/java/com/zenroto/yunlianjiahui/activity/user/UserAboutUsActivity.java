/*
 * Shows a static about-us page: onCreate sets the title, adds the inflated layout and marks the
 * page loaded straight away.
 */
package com.zenroto.yunlianjiahui.activity.user;

import android.os.Bundle;
import android.view.View;

import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenroto.yunlianjiahui.R;

import frame.base.ui.activity.BaseActivity;

/**
 * 功能：关于我们
 **/
public class UserAboutUsActivity extends BaseActivity {


    private View createContentView() {
        return View.inflate(getPageContext(), R.layout.activity_about_us, null);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getTopViewManager().getTitleView().setText(R.string.user_center_about);
        containerView().addView(createContentView());
        loadViewManager().showStatus(HHSoftLoadStatus.SUCCESS);
    }


    /**
     * Left empty because the page content needs no request.
     */
    @Override
    protected void onPageLoad() {

    }
}
