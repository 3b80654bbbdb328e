/*
 * Runs the login screen: it checks the phone and password, sends a login request, and sends the
 * user on according to the reply. WeChat and QQ login work as a loop: a click starts the SDK
 * login, onActivityResult passes the result back to the SDK, the SDK posts a ThirdLoginEvent on
 * EventBus, and the handler forwards the openid to thirdLogin2. Both login paths share the same
 * success handling. Reply code 100 saves the tokens and then picks a screen from the user role.
 * EventBus registration is added in onCreate and removed in onDestroy.
 */
package com.zenroto.yunlianjiahui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvirix.hhsoftsdkkit.third.Event;
import com.zenvirix.hhsoftsdkkit.third.HHSoftThirdTools;
import com.zenvirix.hhsoftsdkkit.third.qq.HHSoftQQUserInfo;
import com.zenvirix.hhsoftsdkkit.third.wechat.HHSoftWeChatUserInfo;
import com.zenvirix.hhsoftsdkkit.utils.TipUtils;
import com.zenroto.yunlianjiahui.MainActivity;
import com.zenroto.yunlianjiahui.R;
import com.zenroto.yunlianjiahui.constant.PreferenceKeys;
import com.zenroto.yunlianjiahui.datamanager.UserRequests;
import com.zenroto.yunlianjiahui.datamanager.HttpApi;
import com.zenroto.yunlianjiahui.model.UserInfo;
import com.zenroto.yunlianjiahui.util.UserSessionUtils;

import frame.base.ui.activity.BaseActivity;
import lib.base.utils.ResponseUtils;
import common.base.utils.SharedPrefs;
import com.zenroto.yunlianjiahui.util.PhoneUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LoginActivity extends BaseActivity implements View.OnClickListener {

	private TextView registerView;
	private TextView forgetPwdView;
	private ImageView finishView;
	private EditText phoneEdit;
	private EditText pwdEdit;
	private CheckBox watchCheckBox;
	private TextView loginButton;
	private ImageView wechatView;
	private ImageView qqView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// EventBus throws if the same subscriber is registered twice, so registration is checked
		// first.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
		// Clears the base class's top-view root layout before this screen's own inflated layout is
		// added to the container.
		getTopViewManager().getRootLayout().removeAllViews();
		containerView().addView(createContentView());
		// Must run after createContentView, because the view fields are only assigned there and
		// would be null before.
		bindListeners();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().unregister(this);
		}
	}

	private void bindListeners() {
		registerView.setOnClickListener(this);
		forgetPwdView.setOnClickListener(this);
		finishView.setOnClickListener(this);
		loginButton.setOnClickListener(this);
		watchCheckBox.setOnClickListener(this);
		wechatView.setOnClickListener(this);
		qqView.setOnClickListener(this);
		// A checked box means the password is masked. Changing the input type moves the cursor, so
		// each branch puts it back at the trimmed text length.
		watchCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
			if (isChecked) {// 隐藏密码
				pwdEdit.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
				pwdEdit.setSelection(pwdEdit.getText().toString().trim().length());
			} else {// 显示密码
				pwdEdit.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
				pwdEdit.setSelection(pwdEdit.getText().toString().trim().length());
			}
		});
	}

	private View createContentView() {
		View view = View.inflate(getPageContext(), R.layout.activity_login, null);
		registerView = (TextView) view.findViewById(R.id.tv_login_register);
		forgetPwdView = (TextView) view.findViewById(R.id.tv_login_forget_pwd);
		finishView = (ImageView) view.findViewById(R.id.iv_login_finish);
		phoneEdit = (EditText) view.findViewById(R.id.et_login_phone);
		pwdEdit = (EditText) view.findViewById(R.id.et_login_pwd);
		// setFilters replaces any filters set in the layout. The password is capped at 16
		// characters, and login() demands at least 6, so the accepted length is 6 to 16.
		InputFilter.LengthFilter lengthFilter = new InputFilter.LengthFilter(16);
		pwdEdit.setFilters(new InputFilter[]{lengthFilter});
		watchCheckBox = (CheckBox) view.findViewById(R.id.cb_login_is_watch);
		loginButton = (TextView) view.findViewById(R.id.tv_login_sure_login);
		wechatView = (ImageView) view.findViewById(R.id.iv_login_wechat);
		qqView = (ImageView) view.findViewById(R.id.iv_login_qq);
		// The field starts masked before any checkbox change has fired.
		pwdEdit.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
		pwdEdit.setSelection(pwdEdit.getText().toString().trim().length());
		return view;
	}

	/**
	 * Validation runs in order and stops at the first failure with a toast: empty phone, then
	 * phone format, then password. For example, a trimmed password of "12345" fails and "123456"
	 * passes.
	 */
	private void login() {
		final String phone = phoneEdit.getText().toString().trim();
		if (TextUtils.isEmpty(phone)) {
			TipUtils.getInstance().showToast(getPageContext(), R.string.login_please_input_phone);
			return;
		}

		if (!PhoneUtils.isPhoneNumber(phone)) {
			TipUtils.getInstance().showToast(getPageContext(), R.string.login_please_input_phone_real);
			return;
		}

		final String pwd = pwdEdit.getText().toString().trim();
		if (TextUtils.isEmpty(pwd) || pwd.length() < 6) {
			TipUtils.getInstance().showToast(getPageContext(), R.string.login_please_input_pwd);
			return;
		}
		// The stored clientId value is sent with the credentials as the token argument.
		String token = UserSessionUtils.getStoredValue(getPageContext(), PreferenceKeys.clientId);
		TipUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting);
		// The call is registered under the name "userLogin". The progress dialog shown just above
		// is closed in the success callback.
		addRequestCallToMap("userLogin", UserRequests.login(phone, token, pwd, (call,response) -> {
			TipUtils.getInstance().dismissProgressDialog();
			// Only 100 counts as success. Any other code shows the server's msg text.
			if(response.code==100){
				UserInfo userInfo=(UserInfo) response.object;
				// Tokens are saved before the role check, so both branches have them.
				UserSessionUtils.saveTokens(getPageContext(), response.result);
				// Role "0" opens ChooseRoleActivity with the UserInfo passed as an extra, not
				// saved. This login screen stays open behind it.
				if("0".equals(userInfo.getUserRole())){
					Intent intent = new Intent(getPageContext(), ChooseRoleActivity.class);
					intent.putExtra("userInfo", userInfo);
					startActivity(intent);
				}else{

					UserSessionUtils.saveUserInfo(getPageContext(), userInfo);
					Intent intent = new Intent(getPageContext(), MainActivity.class);
					// NEW_TASK plus CLEAR_TASK empties the back stack, so Back from MainActivity
					// does not return to login.
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
							| Intent.FLAG_ACTIVITY_CLEAR_TASK);
					startActivity(intent);
					LoginActivity.this.finish();
				}
			}else{
				TipUtils.getInstance().showToast(getPageContext(),response.msg);
			}
		},(call,error)->{
			// Transport failures are handled by ResponseUtils. The success callback is the only
			// place here that closes the progress dialog.
			ResponseUtils.handleFailure(getPageContext(), call);
		}));
	}

	/**
	 * type is "1" for WeChat and "2" for QQ, as set by onEventMainThread. nickname and headimgurl
	 * are only used when the reply code is 103.
	 */
	private void thirdLogin2(String type, String openid, String nickname, String headimgurl) {
		// The client id is read straight from SharedPrefs with "" as the default, not through
		// UserSessionUtils as login() does.
		String clientId = SharedPrefs.getString(getPageContext(), PreferenceKeys.clientId, "");
		TipUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting,false);
		addRequestCallToMap("thirdLogin",HttpApi.loginThird(type, openid, clientId, (call,response) -> {
			TipUtils.getInstance().dismissProgressDialog();
			int code = response.code;
			if (100 == code) {
				UserInfo userInfo = (UserInfo) response.object;
				UserSessionUtils.saveTokens(getPageContext(), response.result);
				if("0".equals(userInfo.getUserRole())){
					Intent intent = new Intent(getPageContext(), ChooseRoleActivity.class);
					intent.putExtra("userInfo", userInfo);
					startActivity(intent);
				}else{
					UserSessionUtils.saveUserInfo(getPageContext(), userInfo);
					Intent intent = new Intent(getPageContext(), MainActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
							| Intent.FLAG_ACTIVITY_CLEAR_TASK);
					startActivity(intent);
					LoginActivity.this.finish();
				}
			} else if (103 == code) {
				SetLoginAccountActivity.start(getPageContext(), nickname, headimgurl, type, openid);
			} else {
				TipUtils.getInstance().showToast(getPageContext(), response.msg);
			}
		},(call,error)->{
			ResponseUtils.handleFailure(getPageContext(), call);
		}));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The SDK sees the result first so it can finish the third-party login and post the
		// ThirdLoginEvent handled below.
		HHSoftThirdTools.getInstance().handleThirdLoginResult(requestCode, resultCode, data);
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_login_register:
				startActivity(new Intent(getPageContext(), RegisterActivity.class));
				break;
			case R.id.tv_login_forget_pwd:
				startActivity(new Intent(getPageContext(), ForgetPwdActivity.class));
				break;
			case R.id.iv_login_finish:
				this.finish();
				break;
			case R.id.tv_login_sure_login:
				login();
				break;
			case R.id.iv_login_wechat:
				// Only starts the SDK flow. The outcome comes back through onActivityResult and
				// then onEventMainThread.
				HHSoftThirdTools.getInstance().thirdLogin(this, HHSoftThirdTools.ThirdLoginType.WECHAT);
				break;
			case R.id.iv_login_qq:
				HHSoftThirdTools.getInstance().thirdLogin(this, HHSoftThirdTools.ThirdLoginType.QQ);
				break;
			default:
		}
	}

	/**
	 * Delivered on the main thread because thirdLogin2 shows a dialog and starts activities.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(Event.ThirdLoginEvent loginEvent) {
		Log.i("dev", "zhixing1232133");
		// The login info is cast according to the login type. Event types other than WeChat and QQ
		// are ignored.
		if (HHSoftThirdTools.ThirdLoginType.WECHAT == loginEvent.getLoginType()) {
			HHSoftWeChatUserInfo userInfo = (HHSoftWeChatUserInfo) loginEvent.getLoginInfo();
			thirdLogin2("1", userInfo.getOpenid(), userInfo.getNickname(), userInfo.getHeadimgurl());
		} else if (HHSoftThirdTools.ThirdLoginType.QQ == loginEvent.getLoginType()) {
			HHSoftQQUserInfo userInfo = (HHSoftQQUserInfo) loginEvent.getLoginInfo();
			// For QQ, getFigureurl_qq_2 is the value passed as the avatar URL.
			thirdLogin2("2", userInfo.getOpenid(), userInfo.getNickname(), userInfo.getFigureurl_qq_2());
		}
	}
}
