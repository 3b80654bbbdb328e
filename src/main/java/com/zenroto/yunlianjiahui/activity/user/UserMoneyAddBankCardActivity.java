/*
 * Collects a new bank card for the logged-in user and submits it to the server. onCreate inflates
 * the layout, binds the views and click listeners, and onClick routes the three clickable views to
 * requestVerificationCode, submitBankCard or BankNameListActivity. The bank chosen on that list
 * page comes back through onActivityResult into openBankNameView, and submitBankCard later reads
 * it from there as bankName. After a successful submit the page sets RESULT_OK for its caller and
 * closes.
 */
package com.zenroto.yunlianjiahui.activity.user;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvirix.hhsoftsdkkit.utils.TipUtils;
import com.zenroto.yunlianjiahui.R;
import com.zenroto.yunlianjiahui.datamanager.HttpApi;
import com.zenroto.yunlianjiahui.datamanager.UserRequests;
import com.zenroto.yunlianjiahui.util.UserSessionUtils;

import common.base.utils.timer.CountDownUtils;
import frame.base.ui.activity.BaseActivity;
import lib.base.utils.ResponseUtils;

/**
 * 我的—我的钱包—添加银行卡页
 */
public class UserMoneyAddBankCardActivity extends BaseActivity implements View.OnClickListener {
    TextView verificationCodeView, commitView;
    /**
     * Its state is never validated; submitBankCard sends 1 when it is checked and 0 otherwise.
     */
    CheckBox agreeCheckBox;
    private EditText codeEdit, openBankEdit, accountEdit, masterEdit;
    /**
     * Filled from the "bank" extra in onActivityResult; its text is the bankName that
     * submitBankCard checks and sends.
     */
    private TextView openBankNameView;
    private LinearLayout openBankNameLayout;

    /**
     * Asks the server to send a verification code for the current user's ID, passing "21" as
     * given. Every response closes the progress dialog and toasts the server message, but only
     * code 100 starts the countdown on verificationCodeView with 120. Network failures go to
     * ResponseUtils.handleFailure.
     */
    private void requestVerificationCode() {
        String userId = UserSessionUtils.getUserInfo(getPageContext()).getUserID();
        TipUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting, false);
        addRequestCallToMap("verifyCodeByUserID", UserRequests.sendVerifyCodeByUserId(userId, "21", (call1, response) -> {
            TipUtils.getInstance().dismissProgressDialog();
            TipUtils.getInstance().showToast(getPageContext(), response.msg);
            if (100 == response.code) {// 请求成功
                CountDownUtils.getInstance().startCountDown(verificationCodeView, 120, getPageContext());
            }
        }, (call12, t) -> ResponseUtils.handleFailure(getPageContext(), call12)));
    }

    /**
     * 绑定listener
     */
    private void bindClickListeners() {
        verificationCodeView.setOnClickListener(this);
        commitView.setOnClickListener(this);
        openBankNameLayout.setOnClickListener(this);
    }

    private void bindViews() {
        verificationCodeView = (TextView) findViewById(R.id.tv_user_bank_card_get_verification_code);
        commitView = (TextView) findViewById(R.id.tv_user_my_money_add_bank_card_commit);
        codeEdit = (EditText) findViewById(R.id.et_user_money_bank_add_card_get_code);
        masterEdit = (EditText) findViewById(R.id.et_user_money_bank_add_card_master);
        openBankEdit = (EditText) findViewById(R.id.et_user_money_bank_add_card_open_bank);
        accountEdit = (EditText) findViewById(R.id.et_user_money_bank_add_card_user_account);
        openBankNameView = (TextView) findViewById(R.id.tv_user_money_bank_add_card_open_bank_name);
        openBankNameLayout = (LinearLayout) findViewById(R.id.rl_user_money_bank_add_card_open_bank_name);
        agreeCheckBox = (CheckBox) findViewById(R.id.cb_user_bank_card_select);
    }

    /**
     * Reads and trims every field, then checks them in a fixed order (code, holder, bank name,
     * opening bank, account). It stops at the first problem with a toast for that field only, so
     * the user sees one message at a time.
     */
    private void submitBankCard() {
        String userId = UserSessionUtils.getUserId(getPageContext());
        String code = codeEdit.getText().toString().trim();
        String master = masterEdit.getText().toString().trim();
        String openBank = openBankEdit.getText().toString().trim();
        String account = accountEdit.getText().toString().trim();

        // The bank name is read from the TextView that onActivityResult fills, not from an
        // EditText, so it can only come from the bank list page.
        String bankName = openBankNameView.getText().toString().trim();
        // 校验
        if (TextUtils.isEmpty(code)) {
            TipUtils.getInstance().showToast(getPageContext(), R.string.please_input_code);
            return;
        }
        if (TextUtils.isEmpty(master)) {
            TipUtils.getInstance().showToast(getPageContext(), R.string.please_input_card_master);
            return;
        }
        if (TextUtils.isEmpty(bankName)) {
            TipUtils.getInstance().showToast(getPageContext(), R.string.please_input_bank_name);
            return;
        }
        if (TextUtils.isEmpty(openBank)) {
            TipUtils.getInstance().showToast(getPageContext(), R.string.please_open_bank);
            return;
        }

        if (TextUtils.isEmpty(account)) {
            TipUtils.getInstance().showToast(getPageContext(), R.string.please_bank_account);
            return;
        }
        // Only account lengths from 15 to 19 pass. For example, 16 characters pass, while 14 or 20
        // show the correct-account prompt. Only the length is checked, not the characters.
        if (!(account.length() > 14 && account.length() < 20)) {
            TipUtils.getInstance().showToast(getPageContext(), R.string.please_bank_account_correct_pls);
            return;
        }
        // Sends the card with "3" as given and the agreement flag as 1 or 0. On code 100 the page
        // sets RESULT_OK and finishes, so the caller can react. Any other code keeps the page open
        // and shows the server message.
        addRequestCallToMap("userAccountAdd", HttpApi.addUserAccount(code, account, userId, "3", master, agreeCheckBox.isChecked()?1:0, bankName, openBank, (call1, response) -> {
            TipUtils.getInstance().dismissProgressDialog();
            TipUtils.getInstance().showToast(getPageContext(), response.msg);
            if (response.code == 100) {// 请求成功
                TipUtils.getInstance().showToast(getPageContext(), response.msg);
                setResult(RESULT_OK);
                finish();
            } else {// 请求失败
                TipUtils.getInstance().showToast(getPageContext(), response.msg);
            }
        }, (call12, t) -> ResponseUtils.handleFailure(getPageContext(), call12)));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only request code 1, which onClick uses for the bank list. A non-empty "bank"
        // extra replaces the row text and turns it black.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    String bank = data.getStringExtra("bank");
                    if (!bank.equals("")) {
                        openBankNameView.setText(bank);
                        openBankNameView.setTextColor(Color.BLACK);
                    }
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_user_bank_card_get_verification_code:
                requestVerificationCode();
                break;
            case R.id.tv_user_my_money_add_bank_card_commit:
                submitBankCard();
                break;
            case R.id.rl_user_money_bank_add_card_open_bank_name:
                // Request code 1 here must match the case in onActivityResult, or the chosen bank
                // is never shown.
                startActivityForResult(new Intent(getPageContext(), BankNameListActivity.class), 1);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getTopViewManager().getTitleView().setText(R.string.add_bank);
        View view = View.inflate(getPageContext(), R.layout.activity_user_money_add_bank_card, null);
        containerView().addView(view);
        // bindViews runs after the layout is added to containerView, because it uses the
        // activity's findViewById, which searches only views already attached to the window.
        bindViews();
        bindClickListeners();
    }
}
