/*
 * Final step of the phone-binding flow. It takes a password twice and sends it through
 * HttpApi.registThird along with the launching intent's phone ("loginName"), verification code and
 * four profile extras, plus the stored clientId preference. On code 100 it saves the tokens from
 * response.result, opens ChooseRoleActivity with the returned UserInfo, and finishes with
 * RESULT_OK. Any other code only shows the server message.
 */
package com.zenroto.yunlianjiahui.activity;

import android.app.Activity;
import android.content.Intent;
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
import com.zenroto.yunlianjiahui.model.UserInfo;
import com.zenroto.yunlianjiahui.util.UserSessionUtils;

import frame.base.ui.activity.BaseActivity;
import lib.base.utils.ResponseUtils;
import common.base.utils.SharedPrefs;

public class SetLoginPwdActivity extends BaseActivity implements View.OnClickListener {
    private ImageView finishIcon;
    private EditText pwdInput;
    private EditText pwdSureInput;
    private TextView sureButton;

    private void bindListeners() {
        finishIcon.setOnClickListener(this);
        sureButton.setOnClickListener(this);
    }

    private View initView() {
        View view = View.inflate(getPageContext(), R.layout.activity_set_login_pwd, null);
        finishIcon = getViewByID(view, R.id.iv_set_pwd_finish);
        pwdInput = getViewByID(view, R.id.et_set_pwd_pwd);
        pwdSureInput = getViewByID(view, R.id.et_set_pwd_pwd_sure);
        sureButton = getViewByID(view, R.id.tv_set_pwd_sure);
        return view;
    }

    public static void start(Activity activity, int requestCode, String loginName, String verifyCode,
                             String nickName, String headImg, String openType, String openId) {
        Intent intent = new Intent(activity, SetLoginPwdActivity.class);
        intent.putExtra("loginName", loginName);
        intent.putExtra("verifyCode", verifyCode);
        intent.putExtra("nickName", nickName);
        intent.putExtra("headImg", headImg);
        intent.putExtra("openType", openType);
        intent.putExtra("openID", openId);
        // Started for result so the calling screen receives the RESULT_OK set on success; the
        // extra keys must match the reads in submitPassword.
        activity.startActivityForResult(intent, requestCode);
    }

    private void submitPassword() {
        String pwd = pwdInput.getText().toString().trim();
        // There is no minimum length or length filter here; any non-empty trimmed password is
        // accepted if both entries match.
        if (TextUtils.isEmpty(pwd)) {
            TipUtils.getInstance().showToast(getPageContext(), R.string.login_please_input_pwd);
            return;
        }
        String pwdSure = pwdSureInput.getText().toString().trim();
        if (TextUtils.isEmpty(pwdSure)) {
            TipUtils.getInstance().showToast(getPageContext(), R.string.login_please_input_pwd_again);
            return;
        }
        if (!pwd.equals(pwdSure)) {
            TipUtils.getInstance().showToast(getPageContext(), R.string.the_pwd_can_not_same);
            return;
        }

        TipUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting);
        // The clientId preference falls back to the default given here when it is unset.
        addRequestCallToMap("userForget", HttpApi.registThird(getIntent().getStringExtra("loginName"), pwd,
                getIntent().getStringExtra("verifyCode"),
                getIntent().getStringExtra("nickName"),
                getIntent().getStringExtra("headImg"),
                getIntent().getStringExtra("openType"),
                getIntent().getStringExtra("openID"),
                SharedPrefs.getString(getPageContext(), PreferenceKeys.clientId, ""),
                (call, response) -> {
                    TipUtils.getInstance().dismissProgressDialog();
                    if (response.code == 100) {
                        UserInfo userInfo = (UserInfo) response.object;
                        // Tokens are stored before the role screen starts, and the UserInfo object
                        // goes with it as an extra.
                        UserSessionUtils.saveTokens(getPageContext(), response.result);
                        Intent intent = new Intent(getPageContext(), ChooseRoleActivity.class);
                        intent.putExtra("userInfo", userInfo);
                        startActivity(intent);
                        // The result is set before finish so the caller sees RESULT_OK with
                        // request 0 and closes as well.
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        TipUtils.getInstance().showToast(getPageContext(), response.msg);
                    }
                },
                (call, error) -> ResponseUtils.handleFailure(getPageContext(), call)));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_set_pwd_finish:
                finish();
                break;
            case R.id.tv_set_pwd_sure:
                submitPassword();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Same setup order as the other login screens: clear the top bar, add the content, then
        // bind listeners.
        super.onCreate(savedInstanceState);
        //清空顶部栏中的所有View
        getTopViewManager().getRootLayout().removeAllViews();
        //添加页面内容View
        containerView().addView(initView());
        //设置点击监听
        bindListeners();
    }
}
