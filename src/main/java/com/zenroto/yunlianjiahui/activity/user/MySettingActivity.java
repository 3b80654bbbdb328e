/*
 * Settings page for the signed-in user. Each row opens its own screen, the update row runs an
 * update check, and logout asks for confirmation first. The pay-password screen is opened for a
 * result so a success toast can be shown on return. Logout clears the local session and restarts
 * MainActivity as the only task.
 */
package com.zenroto.yunlianjiahui.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvirix.hhsoftsdkkit.utils.AppUtils;
import com.zenvirix.hhsoftsdkkit.utils.TipUtils;
import com.zenvirix.hhsoftsdkkit.utils.dialog.HHSoftDialogActionEnum;
import com.zenroto.yunlianjiahui.MainActivity;
import com.zenroto.yunlianjiahui.R;
import com.zenroto.yunlianjiahui.util.UserSessionUtils;
import com.zenroto.yunlianjiahui.utils.version.UpdateChecker;

import frame.base.ui.activity.BaseActivity;
import lib.base.utils.DialogUtils;

/**
 * 我的———设置：修改登录密码、换绑手机号、支付密码、注销账号、关于我们、检查更新、退出登录
 */
public class MySettingActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout loginPwdLayout;
    private LinearLayout changePhoneLayout;
    private LinearLayout payPwdLayout;
    private LinearLayout cancelAccountLayout;
    private LinearLayout aboutLayout;
    private LinearLayout checkUpdateLayout;
    private TextView versionText;
    private TextView logoutButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getTopViewManager().getTitleView().setText(R.string.user_center_settings);
        View view = View.inflate(getPageContext(), R.layout.activity_my_setting, null);
        // The settings layout is inflated into the base activity's container, and the views must
        // be bound before listeners are set and the version text is filled.
        containerView().addView(view);
        initViews(view);
        bindListeners();
        // The format string receives the installed version name, read through AppUtils.
        versionText.setText(getString(R.string.my_setting_version_format, AppUtils.getVersionName(getPageContext())));
    }

    private void initViews(View view) {
        loginPwdLayout = getViewByID(view, R.id.ll_my_setting_login_pwd);
        changePhoneLayout = getViewByID(view, R.id.ll_my_setting_change_phone);
        payPwdLayout = getViewByID(view, R.id.ll_my_setting_pay_pwd);
        cancelAccountLayout = getViewByID(view, R.id.ll_my_setting_cancel_account);
        aboutLayout = getViewByID(view, R.id.ll_my_setting_about);
        checkUpdateLayout = getViewByID(view, R.id.ll_my_setting_check_update);
        versionText = getViewByID(view, R.id.tv_my_setting_version);
        logoutButton = getViewByID(view, R.id.tv_my_setting_logout);
    }

    private void bindListeners() {
        loginPwdLayout.setOnClickListener(this);
        changePhoneLayout.setOnClickListener(this);
        payPwdLayout.setOnClickListener(this);
        cancelAccountLayout.setOnClickListener(this);
        aboutLayout.setOnClickListener(this);
        checkUpdateLayout.setOnClickListener(this);
        logoutButton.setOnClickListener(this);
    }

    /**
     * 退出登录：清除本地登录信息，回到首页（userlogout 是注销账号的接口，见 ApplyCancelAccountActivity）
     */
    private void logout() {
        // Only the local login data is cleared; the two null arguments are passed as they are to
        // UserSessionUtils.
        UserSessionUtils.logout(getPageContext(), null, null);
        Intent intent = new Intent(getPageContext(), MainActivity.class);
        // NEW_TASK with CLEAR_TASK removes every activity of the task, so Back from the home
        // screen cannot return to pages of the old session.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        // This page is finished as well, since it would otherwise stay until the task clears.
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_my_setting_login_pwd:
                startActivity(new Intent(getPageContext(), ChangeLoginPwdActivity.class));
                break;
            case R.id.ll_my_setting_change_phone:
                startActivity(new Intent(getPageContext(), ChangePhoneActivity.class));
                break;
            case R.id.ll_my_setting_pay_pwd:
                // 与提现页面一致，设置支付密码的结果使用请求码1返回
                startActivityForResult(new Intent(getPageContext(), UserChangePayPwdActivity.class), 1);
                break;
            case R.id.ll_my_setting_cancel_account:
                startActivity(new Intent(getPageContext(), ApplyCancelAccountActivity.class));
                break;
            case R.id.ll_my_setting_about:
                startActivity(new Intent(getPageContext(), UserAboutUsActivity.class));
                break;
            case R.id.ll_my_setting_check_update:
                // The check is handed this activity as a second argument so UpdateChecker can show
                // its result here.
                UpdateChecker.getInstance().checkUpdate(getPageContext(), this, true);
                break;
            case R.id.tv_my_setting_logout:
                // The dialog is always dismissed, and logout runs only for the positive button.
                DialogUtils.showOptionDialog(getPageContext(), getString(R.string.my_setting_sure_logout), (dialog, which) -> {
                    dialog.dismiss();
                    if (HHSoftDialogActionEnum.POSITIVE == which) {
                        logout();
                    }
                });
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 matches the pay-password launch; a cancelled or failed change shows no
        // toast.
        if (1 == requestCode && RESULT_OK == resultCode) {
            TipUtils.getInstance().showToast(getPageContext(), R.string.my_setting_pay_pwd_success);
        }
    }
}
