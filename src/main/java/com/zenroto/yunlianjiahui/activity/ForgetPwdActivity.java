/*
 * Resets a forgotten password by phone: the user requests a verification code, then submits the
 * phone, the code and a new password typed twice. sendVerifyCode and resetPassword each validate
 * their inputs first, then show a progress dialog and register a request through
 * addRequestCallToMap. Each response callback dismisses the dialog and shows the server message. A
 * successful code request starts a countdown of 120 on the get-code text, and a successful reset
 * closes the screen.
 */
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

import frame.base.ui.activity.BaseActivity;
import lib.base.utils.ResponseUtils;
import com.zenroto.yunlianjiahui.util.PhoneUtils;
import common.base.utils.timer.CountDownUtils;

public class ForgetPwdActivity extends BaseActivity implements View.OnClickListener {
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
        // The top bar is emptied before the custom layout is added; the layout has its own close icon.
        getTopViewManager().getRootLayout().removeAllViews();
        containerView().addView(createView());
        bindClickListeners();
    }

    private void bindClickListeners() {
        finishButton.setOnClickListener(this);
        getVerifyCodeText.setOnClickListener(this);
        resetButton.setOnClickListener(this);
    }

    /**
     * Inflates the layout and caches its views into fields; bindClickListeners runs after this
     * because it needs those fields set.
     */
    private View createView() {
        View view = View.inflate(getPageContext(), R.layout.activity_forget_pwd, null);
        finishButton = getViewByID(view, R.id.iv_forget_finish);
        phoneInput = getViewByID(view, R.id.et_forget_phone);
        verifyCodeInput = getViewByID(view, R.id.et_forget_verification);
        getVerifyCodeText = getViewByID(view, R.id.tv_forget_get_verification);
        passwordInput = getViewByID(view, R.id.et_forget_pwd);
        confirmPasswordInput = getViewByID(view, R.id.et_forget_pwd_again);
        resetButton = getViewByID(view, R.id.tv_forget_sure);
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

    /**
     * The phone is checked for presence, then for format, with a separate toast for each, before
     * any request is made.
     */
    private void sendVerifyCode() {
        final String phone = phoneInput.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            TipUtils.getInstance().showToast(getPageContext(), R.string.login_please_input_phone);
            return;
        }
        if (!PhoneUtils.isPhoneNumber(phone)) {
            TipUtils.getInstance().showToast(getPageContext(), R.string.login_please_input_phone_real);
            return;
        }
        TipUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting, false);
        addRequestCallToMap("verifyCodeByTel", UserRequests.sendVerifyCodeByTel(phone, "3", (call, response) -> {
            TipUtils.getInstance().dismissProgressDialog();
            TipUtils.getInstance().showToast(getPageContext(), response.msg);
            if (100 == response.code) {
                // The countdown starts only on code 100, so no countdown runs after a rejected
                // request.
                CountDownUtils.getInstance().startCountDown(getVerifyCodeText, 120, getPageContext());
            }
        }, (call, throwable) -> ResponseUtils.handleFailure(getPageContext(), call)));
    }

    /**
     * Validates phone, code, password and confirmation in that order and stops at the first
     * problem; both passwords are trimmed before they are compared, so " abc" and "abc" count as
     * matching.
     */
    private void resetPassword() {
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
        String userPwd = passwordInput.getText().toString().trim();
        if (TextUtils.isEmpty(userPwd)) {
            TipUtils.getInstance().showToast(getPageContext(), R.string.login_please_input_pwd);
            return;
        }
        String userPwdAgain = confirmPasswordInput.getText().toString().trim();
        if (TextUtils.isEmpty(userPwdAgain)) {
            TipUtils.getInstance().showToast(getPageContext(), R.string.login_please_input_pwd_again);
            return;
        }
        if (!userPwd.equals(userPwdAgain)) {
            TipUtils.getInstance().showToast(getPageContext(), R.string.the_pwd_can_not_same);
            return;
        }
        TipUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting);
        // Only the first password is sent; on code 100 the screen finishes, otherwise it stays
        // open with the server message shown.
        addRequestCallToMap("userForget", UserRequests.forgetPassword(phone, verifyCode, userPwd, (call, response) -> {
            TipUtils.getInstance().dismissProgressDialog();
            TipUtils.getInstance().showToast(getPageContext(), response.msg);
            if (response.code == 100) {
                finish();
            }
        }, (call, throwable) -> ResponseUtils.handleFailure(getPageContext(), call)));
    }
}
