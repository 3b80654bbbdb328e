/*
 * Lets the logged-in user set a new payment password after entering a verification code. Tapping
 * the code button requests a code for the login name stored in preferences and, on success, starts
 * a countdown on that button. Tapping confirm validates the inputs and sends the user ID, new
 * password and code. On success the screen returns RESULT_OK and closes; otherwise the server
 * message is shown and the form stays open.
 */
package com.zenroto.yunlianjiahui.activity.user;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zenvirix.hhsoftsdkkit.utils.TipUtils;
import com.zenroto.yunlianjiahui.R;
import com.zenroto.yunlianjiahui.constant.PreferenceKeys;
import com.zenroto.yunlianjiahui.datamanager.UserRequests;
import com.zenroto.yunlianjiahui.util.UserSessionUtils;

import common.base.utils.SharedPrefs;
import common.base.utils.timer.CountDownUtils;
import frame.base.ui.activity.BaseActivity;
import lib.base.utils.ResponseUtils;

/**
 * 用户修改支付密码界面
 */
public class UserChangePayPwdActivity extends BaseActivity implements View.OnClickListener {

	private EditText verificationEdit, pwdEdit, againPwdEdit;
	private TextView getVerificationText, sureText;
	
	/**
	 * 获取验证码
	 */
	private void sendVerifyCode() {
		// The stored login name is sent with type "7". The server message is toasted for every
		// reply, and the countdown of 120 on the code button starts only on code 100.
		String loginName = SharedPrefs.getString(getPageContext(), PreferenceKeys.loginName);
		TipUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting, false);
		addRequestCallToMap("verifyCodeByTel", UserRequests.sendVerifyCodeByTel(loginName, "7", (call, response) -> {
            TipUtils.getInstance().dismissProgressDialog();
            TipUtils.getInstance().showToast(getPageContext(), response.msg);
            if (100 == response.code) {
                CountDownUtils.getInstance().startCountDown(getVerificationText, 120, getPageContext());
            }
        }, (call, error) -> ResponseUtils
		.handleFailure(getPageContext(), call)));
	}

	/**
	 * 初始化控件监听器
	 */
	private void setListeners() {
		getVerificationText.setOnClickListener(this);
		sureText.setOnClickListener(this);
	}

	/**
	 * 初始化控件
	 */
	private View createView() {
		// Inflates the layout and binds the fields but does not attach the view; onCreate adds the
		// returned view. setListeners must run after this, since it uses the bound fields.
		View view = View.inflate(getPageContext(), R.layout.activity_change_pay_pwd, null);
		verificationEdit = (EditText) view
				.findViewById(R.id.et_change_pay_pwd_verification);
		getVerificationText = (TextView) view
				.findViewById(R.id.tv_change_pay_pwd_get_verification);
		pwdEdit = (EditText) view.findViewById(R.id.et_change_pay_pwd_pwd);
		againPwdEdit = (EditText) view
				.findViewById(R.id.et_change_pay_pwd_again);
		sureText = (TextView) view.findViewById(R.id.tv_change_pay_pwd_sure);
		return view;
	}

	/**
	 * 提交
	 */
	private void submitChangePayPwd() {
		// Checks stop at the first failure: the code must be non-empty, the password at least 6
		// characters after trimming, the confirmation at least 6, and then both must be equal. For
		// example, "12345" fails the length check before any comparison.
		String verification = verificationEdit.getText().toString().trim();
		if (TextUtils.isEmpty(verification)) {
			TipUtils.getInstance().showToast(getPageContext(),
					R.string.login_please_input_verification);
			return;
		}
		String pwd = pwdEdit.getText().toString().trim();
		if (TextUtils.isEmpty(pwd) || pwd.length() < 6) {
			TipUtils.getInstance().showToast(getPageContext(), R.string.user_change_pay_pwd);
			return;
		}
		String againPwd = againPwdEdit.getText().toString().trim();
		if (TextUtils.isEmpty(againPwd) || againPwd.length() < 6) {
			TipUtils.getInstance().showToast(getPageContext(), R.string.user_change_pay_pwd_again);
			return;
		}
		if (!pwd.equals(againPwd)) {
			TipUtils.getInstance().showToast(getPageContext(), R.string.the_pwd_can_not_same);
			return;
		}
		// Unlike sendVerifyCode, this reply's message is toasted only when the code is not 100.
		TipUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting);
		String userId = UserSessionUtils.getUserId(getPageContext());
		addRequestCallToMap("userChangePayPwd", UserRequests.updatePayPassword(userId, pwd, verification, (call, response) -> {
            TipUtils.getInstance().dismissProgressDialog();
            if (response.code == 100) {
                setResult(RESULT_OK);
                finish();
            } else {
                TipUtils.getInstance().showToast(getPageContext(), response.msg);
            }
        }, (call, error) -> ResponseUtils
				.handleFailure(getPageContext(), call)));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_change_pay_pwd_get_verification:
			// 获取验证码
			sendVerifyCode();

			break;
		case R.id.tv_change_pay_pwd_sure:
			// 确认修改支付密码
			submitChangePayPwd();
			break;

		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getTopViewManager().getTitleView().setText(R.string.change_pay_pwd);
		containerView().addView(createView());
		setListeners();
	}

}
