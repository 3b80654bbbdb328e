/*
 * Drives a phone-number sign-up screen. It clears the base activity's top bar, inflates its own
 * layout into the container, and sends every tappable view to one onClick dispatcher. That
 * dispatcher routes taps to sending a verification code, submitting the registration, or closing.
 * Both network calls first validate the trimmed phone number, then show a progress dialog and
 * register their request under a key through addRequestCallToMap; a response code of 100 counts as
 * success. A successful code send starts a 120-second countdown on the code button, and a
 * successful registration closes the screen. The agreement line is styled text with two tappable
 * ranges, each opening WebViewHelperActivity with its own title and explainId.
 */
package com.zenroto.yunlianjiahui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.zenvirix.hhsoftsdkkit.utils.TipUtils;
import com.zenroto.yunlianjiahui.R;
import com.zenroto.yunlianjiahui.base.WebViewHelperActivity;
import com.zenroto.yunlianjiahui.datamanager.UserRequests;
import com.zenroto.yunlianjiahui.util.UserSessionUtils;

import frame.base.ui.activity.BaseActivity;
import com.zenroto.yunlianjiahui.util.PhoneUtils;
import lib.base.utils.ResponseUtils;
import common.base.utils.timer.CountDownUtils;

public class RegisterActivity extends BaseActivity implements View.OnClickListener {
    private ImageView finishIcon;
    private EditText phoneInput;
    private EditText verifyCodeInput;
    private TextView getVerifyCodeButton;
    private EditText pwdInput;
    private EditText pwdSureInput;
    private TextView registerButton;
    private TextView loginButton;
    private TextView agreementText;

    /**
     * Checks stop at the first failure: an empty phone gets one hint, a non-empty number that
     * PhoneUtils rejects gets another, and no request is sent until both pass.
     */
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
        // The dialog is dismissed only in the response callback; on a transport failure the call
        // is handed to ResponseUtils.handleFailure instead.
        TipUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting, false);
        addRequestCallToMap("verifyCodeByTel", UserRequests.sendVerifyCodeByTel(phone, "1",
                (call, response) -> {
                    TipUtils.getInstance().dismissProgressDialog();
                    TipUtils.getInstance().showToast(getPageContext(), response.msg);
                    // Only code 100 starts the countdown; any other code leaves the button usable,
                    // so the user can ask again at once.
                    if (100 == response.code) {
                        CountDownUtils.getInstance().startCountDown(getVerifyCodeButton, 120, getPageContext());
                    } else {
                        TipUtils.getInstance().showToast(getPageContext(), response.msg);
                    }

                },
                (call, error) -> ResponseUtils.handleFailure(getPageContext(), call)));
    }

    private void bindListeners() {
        finishIcon.setOnClickListener(this);
        getVerifyCodeButton.setOnClickListener(this);
        registerButton.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        agreementText.setOnClickListener(this);
    }

    /**
     * Assigns every view field, so it must run before bindListeners, which dereferences them.
     */
    private View initView() {
        View view = View.inflate(getPageContext(), R.layout.activity_register, null);
        finishIcon = getViewByID(view, R.id.iv_register_finish);
        phoneInput = getViewByID(view, R.id.et_register_phone);
        verifyCodeInput = getViewByID(view, R.id.et_register_verification);
        getVerifyCodeButton = getViewByID(view, R.id.tv_register_get_verification);
        pwdInput = getViewByID(view, R.id.et_register_pwd);
        pwdSureInput = getViewByID(view, R.id.et_register_pwd_sure);
        // Each password box gets its own 16-character filter; with the 6-character minimum in
        // submitRegister, accepted passwords are 6 to 16 characters after trimming.
        InputFilter.LengthFilter lengthFilter = new InputFilter.LengthFilter(16);
        pwdInput.setFilters(new InputFilter[]{lengthFilter});
        InputFilter.LengthFilter lengthFilter2 = new InputFilter.LengthFilter(16);
        pwdSureInput.setFilters(new InputFilter[]{lengthFilter2});
        registerButton = getViewByID(view, R.id.tv_register_sure);
        loginButton = getViewByID(view, R.id.tv_register_login);
        agreementText = getViewByID(view, R.id.tv_register_agreement);
        agreementText.setSelected(true);
        //文字点击的关键代码
        SpannableStringBuilder builder = new SpannableStringBuilder();

        builder.append(getString(R.string.complete_agreement_register_left));
        // Offsets are taken as the text grows. If the left part has length L, the user agreement U
        // and the privacy part P, the first link covers [L, L+U), the second [L+U, L+U+P), and the
        // colour span covers both, [L, L+U+P).
        int userAgreement_s = builder.length();
        builder.append(getString(R.string.login_agreement_user_agreement));
        int userAgreement_e = builder.length();
        builder.append(getString(R.string.login_agreement_privacy));
        int privacy_e = builder.length();
        builder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getPageContext(), R.color.main_base_color)),
                userAgreement_s, privacy_e, SpannableStringBuilder.SPAN_INCLUSIVE_EXCLUSIVE);
        // Because updateDrawState does not call super, neither the default underline nor the link
        // colour is applied, so the visible colour comes only from the ForegroundColorSpan above.
        builder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getPageContext(), WebViewHelperActivity.class);
                intent.putExtra("title", getString(R.string.privacy_appointment));
                intent.putExtra("explainId", "24");
                startActivity(intent);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setUnderlineText(false);
            }
        }, userAgreement_s, userAgreement_e, SpannableStringBuilder.SPAN_INCLUSIVE_EXCLUSIVE);
        builder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getPageContext(), WebViewHelperActivity.class);
                intent.putExtra("title", getString(R.string.privacy_policy));
                intent.putExtra("explainId", "2");
                startActivity(intent);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setUnderlineText(false);
            }
        }, userAgreement_e, privacy_e, SpannableStringBuilder.SPAN_INCLUSIVE_EXCLUSIVE);
        // LinkMovementMethod is what routes taps to the ClickableSpans; without it the text would
        // only be styled.
        agreementText.setMovementMethod(LinkMovementMethod.getInstance());
        agreementText.setText(builder);
        return view;
    }


    private void submitRegister() {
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
        String pwd = pwdInput.getText().toString().trim();
        // The length check runs on the trimmed text, so "  abc12 " becomes "abc12" (5 characters)
        // and is rejected.
        if (TextUtils.isEmpty(pwd) || pwd.length() < 6) {
            TipUtils.getInstance().showToast(getPageContext(), R.string.login_please_input_pwd);
            return;
        }
        String pwdSure = pwdSureInput.getText().toString().trim();
        if (TextUtils.isEmpty(pwdSure) || pwdSure.length() < 6) {
            TipUtils.getInstance().showToast(getPageContext(), R.string.login_please_input_pwd_again);
            return;
        }
        // Both values are trimmed before comparison, so "abc123" and "abc123 " count as equal.
        if (!pwd.equals(pwdSure)) {
            TipUtils.getInstance().showToast(getPageContext(), R.string.the_pwd_can_not_same);
            return;
        }
        // The stored token value is passed in the userID argument of the register call.
        String userID = UserSessionUtils.getTokenValue(getPageContext());
        TipUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting);
        addRequestCallToMap("userRegister", UserRequests.register(phone, userID, verifyCode, pwd,
                (call, response) -> {
                    TipUtils.getInstance().dismissProgressDialog();
                    TipUtils.getInstance().showToast(getPageContext(), response.msg);
                    // On any code other than 100, only the server message is shown and the typed
                    // input stays in place.
                    if (response.code == 100) {
                        finish();
                    }
                },
                (call, error) -> ResponseUtils.handleFailure(getPageContext(), call)));
    }


    @Override
    public void onClick(View v) {
        // agreementText also reports here but matches no case, so its taps do only what its spans
        // do.
        switch (v.getId()) {
            case R.id.iv_register_finish:
            case R.id.tv_register_login:
                finish();
                break;
            case R.id.tv_register_get_verification:
                sendVerifyCode();
                break;
            case R.id.tv_register_sure:
                submitRegister();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The top bar is emptied and the content added before bindListeners, because the listeners
        // need the fields that initView assigns.
        super.onCreate(savedInstanceState);
        //清空顶部栏中的所有View
        getTopViewManager().getRootLayout().removeAllViews();
        //添加页面内容View
        containerView().addView(initView());
        //设置点击监听
        bindListeners();
    }
}
