/*
 * Changes the signed-in user's phone number using an SMS code. sendVerifyCode checks the phone
 * field and requests a code; on code 100 it starts a 120-second countdown on the code button.
 * submitNewPhone repeats the phone checks, requires a non-empty code, and sends user id, phone and
 * code. On code 100 it saves the new phone as the stored login name and closes. This screen sets
 * its own content view and binds the back, submit and code buttons inside findViews.
 */
package com.zenroto.yunlianjiahui.activity.user;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvirix.hhsoftsdkkit.utils.TipUtils;
import com.zenroto.yunlianjiahui.R;
import com.zenroto.yunlianjiahui.constant.PreferenceKeys;
import com.zenroto.yunlianjiahui.datamanager.HttpApi;
import com.zenroto.yunlianjiahui.datamanager.UserRequests;
import com.zenroto.yunlianjiahui.util.PhoneUtils;
import com.zenroto.yunlianjiahui.util.UserSessionUtils;

import common.base.utils.SharedPrefs;
import common.base.utils.timer.CountDownUtils;
import frame.base.ui.activity.BaseActivity;
import lib.base.utils.ResponseUtils;

public class ChangePhoneActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Package-private view fields assigned by findViews after setContentView.
     */
    EditText codeInput;
    EditText phoneInput;
    TextView codeButton;
    TextView commitButton;
    TextView titleView;
    ImageView backButton;

    private void submitNewPhone() {
        String phone = phoneInput.getText().toString().trim();
        // 提交换绑手机号的方法
        if (TextUtils.isEmpty(phone)) {
            TipUtils.getInstance().showToast(getPageContext(), R.string.login_please_input_phone);
            return;
        }

        // Both checks must pass: PhoneUtils.isPhoneNumber, and a trimmed length of at least 11. A
        // 10-digit entry is rejected by the length check even if the format check accepts it.
        if (!PhoneUtils.isPhoneNumber(phone) || phoneInput.getText().toString().trim().length() < 11) {
            TipUtils.getInstance().showToast(getPageContext(), R.string.login_please_input_phone_real);
            return;
        }
        // Only emptiness is checked here, and the server judges the code itself.
        if (TextUtils.isEmpty(codeInput.getText().toString().trim())) {
            TipUtils.getInstance().showToast(getPageContext(), R.string.login_please_input_verification);
            return;
        }

        String userID = UserSessionUtils.getUserId(getPageContext());
        TipUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting);
        // The phone and code are read again from the fields when the request is built. The phone
        // here matches the value just checked, since nothing runs in between.
        addRequestCallToMap("editUserTel", HttpApi.editUserTel(userID,
                phoneInput.getText().toString().trim(),
                codeInput.getText().toString().trim(),
                (call, response) -> {
                    TipUtils.getInstance().dismissProgressDialog();
                    if (response.code == 100) {
                        // The login name is written only after the server accepts the change, so a
                        // failed request leaves the stored name untouched.
                        SharedPrefs.putString(getPageContext(), PreferenceKeys.loginName, phone);
                        TipUtils.getInstance().showToast(getPageContext(), response.msg);
                        finish();
                    } else {
                        TipUtils.getInstance().showToast(getPageContext(), response.msg);
                    }
                }, (call, t) -> ResponseUtils.handleFailure(getPageContext(), call)));
    }

    private void sendVerifyCode() {
        String phone = phoneInput.getText().toString().trim();
        // 发送短信验证码
        if (TextUtils.isEmpty(phone)) {
            TipUtils.getInstance().showToast(getPageContext(), R.string.login_please_input_phone);
            return;
        }

        if (!PhoneUtils.isPhoneNumber(phone) || phoneInput.getText().toString().trim().length() < 11) {
            TipUtils.getInstance().showToast(getPageContext(), R.string.login_please_input_phone_real);
            return;
        }
        // Here the progress dialog is shown with the extra false argument, like the set-default
        // call in the bank card list. The server message is toasted for every reply.
        TipUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting, false);
        addRequestCallToMap("verifyCodeByTel", UserRequests.sendVerifyCodeByTel(phone,
                "4", (call, response) -> {
                    TipUtils.getInstance().dismissProgressDialog();
                    TipUtils.getInstance().showToast(getPageContext(), response.msg);
                    // The countdown starts only on code 100, so a rejected request leaves the code
                    // button as it was.
                    if (100 == response.code) {
                        // 更新UI并且定时进行
                        // 调用倒计时的方法
                        CountDownUtils.getInstance().startCountDown(codeButton, 120, getPageContext());
                    }
                }, (call, t) -> ResponseUtils.handleFailure(getPageContext(), call)));
    }

    private void findViews() {
        // 找到界面上的控件
        titleView = findViewById(R.id.tv_toptitle);
        backButton = findViewById(R.id.img_back);
        commitButton = findViewById(R.id.tv_my_setting_change_phone_commit);
        phoneInput = findViewById(R.id.et_mysetting_input_phone);
        codeInput = findViewById(R.id.et_mysetting_input_code);
        codeButton = findViewById(R.id.tv_my_changephone_code);
        // Listeners are bound here, so findViews must run after setContentView and before any tap
        // can be handled.
        backButton.setOnClickListener(this);
        commitButton.setOnClickListener(this);
        codeButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // 页面上的事件绑定
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.tv_my_setting_change_phone_commit:
                // 提交新的手机号
                submitNewPhone();
                break;
            case R.id.tv_my_changephone_code:
                // 发送短信验证码
                sendVerifyCode();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout becomes the whole content view, and findViews reads the title and back views
        // from it.
        setContentView(R.layout.activity_change_phone);
        findViews();
        // The title can only be set after findViews has assigned titleView.
        titleView.setText(R.string.change_phone);
    }
}
