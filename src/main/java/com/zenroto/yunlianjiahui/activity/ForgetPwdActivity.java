package com.zenroto.yunlianjiahui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvirix.hhsoftsdkkit.utils.TipUtils;
import com.zenroto.yunlianjiahui.R;
import com.zenroto.yunlianjiahui.datamanager.UserRequests;

import common.frame.ui.activity.SimpleBaseActivity;
import common.frame.utils.ResponseUtils;
import common.frame.utils.ValidateUtils;
import common.frame.utils.timer.CountDownHelper;

public class ForgetPwdActivity extends SimpleBaseActivity implements View.OnClickListener {
    private ImageView finishButton;
    private EditText phoneInput;
    private EditText verifyCodeInput;
    private TextView getVerifyCodeText;
    private EditText passwordInput;
    private EditText confirmPasswordInput;
    private TextView resetButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The base body container is emptied before the custom layout is added.
        getBodyLayout().getContainer().removeAllViews();
        getContentLayout().addView(createView());
        bindClickListeners();
    }

    private void bindClickListeners() {
        finishButton.setOnClickListener(this);
        getVerifyCodeText.setOnClickListener(this);
        resetButton.setOnClickListener(this);
    }

    private View createView() {
        View view = View.inflate(getActivityContext(), R.layout.activity_forget_pwd, null);
        finishButton = findViewById(view, R.id.iv_forget_finish);
        phoneInput = findViewById(view, R.id.et_forget_phone);
        verifyCodeInput = findViewById(view, R.id.et_forget_verification);
        getVerifyCodeText = findViewById(view, R.id.tv_forget_get_verification);
        passwordInput = findViewById(view, R.id.et_forget_pwd);
        confirmPasswordInput = findViewById(view, R.id.et_forget_pwd_again);
        resetButton = findViewById(view, R.id.tv_forget_sure);
        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_forget_finish:
                finish();
                break;
            case R.id.tv_forget_get_verification:
                sendVerifyCode();
                break;
            case R.id.tv_forget_sure:
                resetPassword();
                break;
            default:
                break;
        }
    }

    private void sendVerifyCode() {
        final String phone = phoneInput.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            TipUtils.getInstance().showToast(getActivityContext(), R.string.login_please_input_phone);
            return;
        }
        if (!ValidateUtils.isPhone(phone)) {
            TipUtils.getInstance().showToast(getActivityContext(), R.string.login_please_input_phone_real);
            return;
        }
        TipUtils.getInstance().showProgressDialog(getActivityContext(), R.string.waiting, false);
        // "3" is passed as the code type for this request. The resend countdown starts only when
        // the server replies with 100, so a failed send leaves the button ready to tap again.
        sendRequest("verifyCodeByTel", UserRequests.sendVerifyCodeByTel(phone, "3", (call, response) -> {
            TipUtils.getInstance().dismissProgressDialog();
            TipUtils.getInstance().showToastText(getActivityContext(), response.msg);
            if (100 == response.code) {
                // The 120-second countdown runs on the get-code text view itself.
                CountDownHelper.getInstance().startCountDown(getVerifyCodeText, 120, getActivityContext());
            }
        }, (call, throwable) -> ResponseUtils.handleFailure(getActivityContext(), call)));
    }

    /**
     * Checks run in a fixed order and stop at the first failure: phone present, phone format,
     * code, password, confirmation, then match. Only one toast is shown per tap.
     */
    private void resetPassword() {
        String phone = phoneInput.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            TipUtils.getInstance().showToast(getActivityContext(), R.string.login_please_input_phone);
            return;
        }
        if (!ValidateUtils.isPhone(phone)) {
            TipUtils.getInstance().showToast(getActivityContext(), R.string.login_please_input_phone_real);
            return;
        }
        String verifyCode = verifyCodeInput.getText().toString().trim();
        if (TextUtils.isEmpty(verifyCode)) {
            TipUtils.getInstance().showToast(getActivityContext(), R.string.login_please_input_verification);
            return;
        }
        // Both passwords are trimmed before they are compared and sent, so leading and trailing
        // spaces are not part of the password.
        String userPwd = passwordInput.getText().toString().trim();
        if (TextUtils.isEmpty(userPwd)) {
            TipUtils.getInstance().showToast(getActivityContext(), R.string.login_please_input_pwd);
            return;
        }
        String userPwdAgain = confirmPasswordInput.getText().toString().trim();
        if (TextUtils.isEmpty(userPwdAgain)) {
            TipUtils.getInstance().showToast(getActivityContext(), R.string.login_please_input_pwd_again);
            return;
        }
        // The two entries must match exactly after trimming, or no request is sent.
        if (!userPwd.equals(userPwdAgain)) {
            TipUtils.getInstance().showToast(getActivityContext(), R.string.the_pwd_can_not_same);
            return;
        }
        TipUtils.getInstance().showWaitingDialog(getActivityContext(), R.string.waiting);
        sendRequest("userForget", UserRequests.forgetPassword(phone, verifyCode, userPwd, (call, response) -> {
            TipUtils.getInstance().dismissProgressDialog();
            TipUtils.getInstance().showToastText(getActivityContext(), response.msg);
            // The screen closes only on code 100. Otherwise the server message stays visible as a
            // toast and the form keeps its input.
            if (response.code == 100) {
                finish();
            }
        }, (call, throwable) -> ResponseUtils.handleFailure(getActivityContext(), call)));
    }
}
