/*
 * Collects a phone number and a verification code and forwards them to SetLoginPwdActivity for
 * result, together with the four profile extras this screen received through start(). The code
 * request mirrors the sign-up screen: validate the phone, show a progress dialog, and start a
 * 120-second countdown on code 100. When the password screen returns RESULT_OK for request code 0,
 * this screen passes RESULT_OK to its own caller and closes.
 */
package com.zenroto.yunlianjiahui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvirix.hhsoftsdkkit.utils.TipUtils;
import com.zenroto.yunlianjiahui.R;
import com.zenroto.yunlianjiahui.datamanager.UserRequests;

import frame.base.ui.activity.BaseActivity;
import com.zenroto.yunlianjiahui.util.PhoneUtils;
import lib.base.utils.ResponseUtils;
import common.base.utils.timer.CountDownUtils;

public class SetLoginAccountActivity extends BaseActivity implements View.OnClickListener {
    private EditText phoneInput;
    private EditText verifyCodeInput;
    private TextView getVerifyCodeButton;
    private TextView sureButton;
    private ImageView finishIcon;

    private void sendVerifyCode() {
        String phone = phoneInput.getText().toString().trim();
        if(TextUtils.isEmpty(phone)) {
            TipUtils.getInstance().showToast(getPageContext(), R.string.login_please_input_phone);
            return;
        }
        if(!PhoneUtils.isPhoneNumber(phone)) {
            TipUtils.getInstance().showToast(getPageContext(), R.string.login_please_input_phone_real);
            return;
        }
        TipUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting, false);
        // The "1" argument is passed to UserRequests unchanged, as on the sign-up screen.
        addRequestCallToMap("verifyCodeByTel", UserRequests.sendVerifyCodeByTel(phone, "1",
                (call, response) -> {
                    TipUtils.getInstance().dismissProgressDialog();
                    TipUtils.getInstance().showToast(getPageContext(), response.msg);
                    // Any code other than 100 only shows the server message; the button stays
                    // usable.
                    if (100 == response.code) {
                        CountDownUtils.getInstance().startCountDown(getVerifyCodeButton, 120, getPageContext());
                    }
                },
                (call, error) -> ResponseUtils.handleFailure(getPageContext(), call)));
    }

    private void bindListeners() {
        finishIcon.setOnClickListener(this);
        getVerifyCodeButton.setOnClickListener(this);
        sureButton.setOnClickListener(this);
    }

    private View initView() {
        View view = View.inflate(getPageContext(), R.layout.activity_set_login_account, null);
        finishIcon = getViewByID(view, R.id.iv_set_login_account_finish);
        phoneInput = getViewByID(view, R.id.et_set_login_account_phone);
        verifyCodeInput = getViewByID(view, R.id.et_set_login_account_verify);
        getVerifyCodeButton = getViewByID(view, R.id.tv_set_login_account_verify);
        sureButton = getViewByID(view, R.id.tv_set_login_account_sure);
        return view;
    }

    /**
     * 开始设置界面
     */
    public static void start(Context activity, String nickName, String headImg, String openType,
                             String openId) {
        // The keys must match the reads in goToSetPassword, including "openID" with a capital ID.
        Intent intent = new Intent(activity, SetLoginAccountActivity.class);
        intent.putExtra("nickName", nickName);
        intent.putExtra("headImg", headImg);
        intent.putExtra("openType", openType);
        intent.putExtra("openID", openId);
        activity.startActivity(intent);
    }

    /**
     * The code is only checked for being non-empty here; it travels on to the password screen,
     * which sends it with the password.
     */
    private void goToSetPassword() {
        String phone = phoneInput.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            TipUtils.getInstance().showToast(getPageContext(), R.string.login_please_input_phone);
            return;
        }
        if (!PhoneUtils.isPhoneNumber(phone)) {
            TipUtils.getInstance().showToast(getPageContext(), R.string.login_please_input_phone_real);
            return;
        }
        String verifyCode = verifyCodeInput.getText().toString().trim();
        if (TextUtils.isEmpty(verifyCode)) {
            TipUtils.getInstance().showToast(getPageContext(), R.string.login_please_input_verification);
            return;
        }
        // Passes this activity so the next screen starts for result; request code 0 is what
        // onActivityResult matches.
        SetLoginPwdActivity.start(this, 0, phone, verifyCode,
                getIntent().getStringExtra("nickName"),
                getIntent().getStringExtra("headImg"),
                getIntent().getStringExtra("openType"),
                getIntent().getStringExtra("openID"));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both the result and the request code must match, so backing out of the password screen
        // leaves this one open.
        if (resultCode == Activity.RESULT_OK && requestCode == 0) {
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_set_login_account_finish:
                finish();
                break;
            case R.id.tv_set_login_account_verify:
                sendVerifyCode();
                break;
            case R.id.tv_set_login_account_sure:
                goToSetPassword();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The container is filled before bindListeners, because the listeners need the fields
        // assigned in initView.
        super.onCreate(savedInstanceState);
        //清空顶部栏中的所有View
        getTopViewManager().getRootLayout().removeAllViews();
        //添加页面内容View
        containerView().addView(initView());
        //设置点击监听
        bindListeners();
    }
}
