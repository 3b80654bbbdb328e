/*
 * Shows the certificate authentication screen. onCreate sets the title and adds the
 * activity_certificate_authentication_reviewed layout to the base container. No data is requested
 * and no view is bound to the click handler.
 */
package com.zenroto.yunlianjiahui.activity.user;

import android.os.Bundle;
import android.view.View;

import com.zenroto.yunlianjiahui.R;

import frame.base.ui.activity.BaseActivity;

public class CertificatesReviewedActivity extends BaseActivity implements View.OnClickListener {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getTopViewManager().getTitleView().setText(R.string.certificate_authentication);
        View view = View.inflate(getPageContext(), R.layout.activity_certificate_authentication_reviewed, null);
        containerView().addView(view);
        setupHeader();
        setupBottom();
        setupFooter();
    }
    private void setupHeader() {

    }


    private void setupBottom() {

    }



    private void setupFooter() {

    }

    @Override
    public void onClick(View v) {

    }
}
