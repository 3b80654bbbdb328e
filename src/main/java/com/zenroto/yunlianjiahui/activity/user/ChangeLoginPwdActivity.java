/*
 * Changes the signed-in user's login password. The commit button runs submitNewPwd, which checks
 * the three fields in order and stops with a toast at the first one that fails. Only when every
 * check passes does it send the old and new passwords with the stored user id. A code 100 reply
 * toasts the server message and closes the screen. Any other code toasts the message and keeps the
 * screen open so the input can be corrected.
 */
package com.zenroto.yunlianjiahui.activity.user;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zenvirix.hhsoftsdkkit.utils.TipUtils;
import com.zenroto.yunlianjiahui.R;
import com.zenroto.yunlianjiahui.datamanager.HttpApi;
import com.zenroto.yunlianjiahui.util.UserSessionUtils;

import frame.base.ui.activity.BaseActivity;
import lib.base.utils.ResponseUtils;

/**
 * 类功能描述：修改登录密码
 */
public class ChangeLoginPwdActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Assigned by findViews once the layout is attached in onCreate.
     */
    private EditText oldPwdInput;
    private EditText newPwdInput;
    private EditText sureNewPwdInput;
    private TextView commitButton;

    private void submitNewPwd() {
        // 提交修改密码的方法
        String oldPwd = oldPwdInput.getText().toString().trim();
        // Each field is trimmed first, so spaces at either end are never sent and do not count
        // toward the minimum of 6. For example, "  12345 " trims to 5 characters and is rejected.
        if (TextUtils.isEmpty(oldPwd) || oldPwd.length() < 6) {
            TipUtils.getInstance().showToast(getPageContext(), R.string.please_old_pwd_hint);
            return;
        }
        String newPwd = newPwdInput.getText().toString().trim();
        if (TextUtils.isEmpty(newPwd) || newPwd.length() < 6) {
            TipUtils.getInstance().showToast(getPageContext(), R.string.please_new_pwd_hint);
            return;
        }
        String sure2NewPwd = sureNewPwdInput.getText().toString().trim();
        if (TextUtils.isEmpty(sure2NewPwd) || sure2NewPwd.length() < 6) {
            TipUtils.getInstance().showToast(getPageContext(), R.string.sure_new_pwd_hint);
            return;
        }
        // 两次新密码输入是否一致
        if (!newPwd.equals(sure2NewPwd)) {
            TipUtils.getInstance().showToast(getPageContext(), R.string.the_pwd_can_not_same);
            return;
        }
        String userID = UserSessionUtils.getUserId(getPageContext());
        TipUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting);
        // The confirmation value is only compared and never sent. editUserLoginPwd receives the
        // old password, the new password, the user id and the fixed "2".
        addRequestCallToMap("editUserLoginPwd", HttpApi.editUserLoginPwd(oldPwd, newPwd,
                userID, "2", (call, response) -> {
                    TipUtils.getInstance().dismissProgressDialog();
                    if (response.code == 100) {
                        TipUtils.getInstance().showToast(getPageContext(), response.msg);
                        finish();
                    } else {
                        TipUtils.getInstance().showToast(getPageContext(), response.msg);
                    }
                }, (call, t) -> ResponseUtils.handleFailure(getPageContext(), call)));
    }

    private void bindListeners() {
        // 设置点击事件监听
        commitButton.setOnClickListener(this);
    }

    private void findViews() {
        // 根据id查找界面上的控件
        oldPwdInput = findViewById(R.id.et_my_setting_input_old_pwd);
        newPwdInput = findViewById(R.id.et_my_setting_input_new_pwd);
        sureNewPwdInput = findViewById(R.id.et_my_setting_sure_new_pwd);
        commitButton = findViewById(R.id.tv_my_setting_commit_pwd);
    }

    /**
     * Only the commit button is bound to this listener in this class.
     */
    @Override
    public void onClick(View v) {
        // 各个控件的点击事件处理
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.tv_my_setting_commit_pwd:
                submitNewPwd();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getTopViewManager().getTitleView().setText(R.string.change_login_pwd);
        // The layout must be in the container before findViews runs, because the inputs are looked
        // up from it.
        View view = View.inflate(getPageContext(), R.layout.activity_change_login_pwd, null);
        containerView().addView(view);
        findViews();
        bindListeners();
    }
}
