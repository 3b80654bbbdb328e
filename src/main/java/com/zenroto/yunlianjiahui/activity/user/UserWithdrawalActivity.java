/*
 * Lets the user withdraw account balance to a chosen bank card. On load it fetches the withdrawal
 * info, namely the minimum amount, the available balance and the default card, and fills the form.
 * The card can be switched through BankCardListActivity, and the pay-password flag is updated from
 * results returned to onActivityResult. The submit button on this page only shows a notice. The
 * onPasswordComplete override of the keypad base class sends the withdrawal with the entered
 * password and closes the page with RESULT_OK on success.
 */
package com.zenroto.yunlianjiahui.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zenvirix.hhsoftsdkkit.model.HHSoftBaseResponse;
import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.utils.TipUtils;
import com.zenroto.yunlianjiahui.R;
import com.zenroto.yunlianjiahui.base.PasswordKeypadBase;
import com.zenroto.yunlianjiahui.datamanager.HttpApi;
import com.zenroto.yunlianjiahui.util.UserSessionUtils;
import com.zenroto.yunlianjiahui.model.UserWithDrawalsInfo;

import common.sdk.util.InputFilterUtils;
import lib.base.utils.ResponseUtils;

import retrofit2.Call;

/**
 * <p>Title:提现</p>
 */
public class UserWithdrawalActivity extends PasswordKeypadBase implements View.OnClickListener {
    // 可提现余额，设置全部
    private TextView remainderText, setAllButton;

    // 输入的提现金额
    private EditText amountInput;

    /**
     * Null until the info request succeeds; the set-all click checks for this, and result handling
     * writes the pay-password flag into it.
     */
    private UserWithDrawalsInfo withdrawalInfo;

    private TextView sureView;//提现按钮控件

    // 选择的银行卡
    private LinearLayout bankCardLayout;
    // 银行卡名称和银行卡号
    private TextView bankNameView, bankNumView;

    // 提现账号ID
    private String withdrawalAccountId;

    /**
     * bankName is written only from the card picker result; userAccount holds the full account
     * number, of which only the last four characters are displayed.
     */
    private String bankName = "", userAccount = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getTopViewManager().getTitleView().setText(R.string.user_account_withdrawal);
        containerView().addView(createContentView());
        setupAmountInput();
        bindClickListeners();
        // The page starts in the loading state; onPageLoad fetches the withdrawal info for
        // it.
        loadViewManager().showStatus(HHSoftLoadStatus.LOADING);
    }

    @Override
    protected void onPageLoad() {
        loadWithdrawalInfo();
    }

    /**
     * 获取提现信息
     */
    private void loadWithdrawalInfo() {
        // The call is registered under "userWithDrawals" when it is created. Code 100 stores and
        // shows the info before switching to the success state, code 101 shows the no-data state,
        // and other codes or network failures show the failed state.
        addRequestCallToMap("userWithDrawals", HttpApi.getUserWithdrawals(UserSessionUtils.getUserId(getPageContext()),
                (call, response) -> {
            TipUtils.getInstance().dismissProgressDialog();
            int code = response.code;
            if (code == 100) {
                withdrawalInfo = (UserWithDrawalsInfo) response.object;
                showWithdrawalInfo();
                loadViewManager().showStatus(HHSoftLoadStatus.SUCCESS);
            } else if (code == 101) {
                loadViewManager().showStatus(HHSoftLoadStatus.NODATA);
            } else {
                loadViewManager().showStatus(HHSoftLoadStatus.FAILED);
            }
        }, (call, error) -> loadViewManager().showStatus(HHSoftLoadStatus.FAILED)));
    }

    /**
     * <b>功能描述：</b>事件绑定<br>
     */
    private void bindClickListeners() {
        setAllButton.setOnClickListener(this);
        sureView.setOnClickListener(this);
        bankCardLayout.setOnClickListener(this);

    }

    /**
     * <b>功能描述：</b>设置输入<br>
     */
    private void setupAmountInput() {
        InputFilterUtils.setDecimalDigits(amountInput, 2);
    }

    /**
     * 加载内容view
     */
    private View createContentView() {
        View contentView = View.inflate(getPageContext(), R.layout.activity_user_withdrawal, null);
        //第一步：初始化控件
        remainderText = contentView.findViewById(R.id.tv_user_money_bank_remainder);
        setAllButton = contentView.findViewById(R.id.tv_user_money_bank_remainder_set_money);
        amountInput = contentView.findViewById(R.id.et_withdrawal);
        sureView = contentView.findViewById(R.id.tv_user_bank_withdraw_sure);
        bankCardLayout = contentView.findViewById(R.id.ll_user_withdraw_bank_card);
        bankNameView = contentView.findViewById(R.id.tv_user_bank_card_withdraw_bank_name);
        bankNumView = contentView.findViewById(R.id.tv_user_bank_card_withdraw_bank_num);
        //第二步：返回
        return contentView;
    }

    /**
     * <b>功能描述：</b>显示提现相关信息<br>
     */
    private void showWithdrawalInfo() {
        //第一步：输入框显示提示语
        amountInput.setHint(String.format(getPageContext().getString(R.string.format_user_account_card),
                withdrawalInfo.getMinAmount()));
        //第二步：显示提现金额
        final String amountText = getPageContext().getString(R.string.withdrawal_amount);
        // The balance is shown as the label string followed by the raw userFees value from the
        // server.
        remainderText.setText(amountText + withdrawalInfo.getUserFees());
        //第三步：显示银行卡
        bankNameView.setText(withdrawalInfo.getBankName());
        withdrawalAccountId = withdrawalInfo.getUserAccountID();
        userAccount = withdrawalInfo.getUserAccount();
        // Only the last four characters are shown: "1234567890" displays the label followed by
        // "7890". An account shorter than four characters shows the please-add-card prompt
        // instead.
        if (userAccount.length() >= 4) {
            final String cardNumFormat = getPageContext().getString(R.string.last_number);
            bankNumView.setText(cardNumFormat + userAccount.substring(userAccount.length() - 4));
        } else {
            bankNumView.setText(R.string.please_bank_card);
        }
    }


    @Override
    protected void onPasswordComplete(String decodePassword, PopupWindow window) {
        final String userID = UserSessionUtils.getUserId(getPageContext());
        // The amount is read from the box when the password is completed and sent as trimmed text,
        // together with the selected account ID.
        final String amount = amountInput.getText().toString().trim();
        TipUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting);
        Call<String> addWithdrawalCall = HttpApi.addWithdrawals(amount, userID,
                withdrawalAccountId, decodePassword, (call, response) -> {
            TipUtils.getInstance().dismissProgressDialog();
            // The server message is shown for every response; only code 100 sets RESULT_OK for the
            // caller and closes the page.
            TipUtils.getInstance().showToast(getPageContext(), response.msg);
            if (response.code == 100) {
                setResult(RESULT_OK);
                finish();
            }
        }, (call, error) -> ResponseUtils.handleFailure(getPageContext(), call));
        addRequestCallToMap("addWithDrawals", addWithdrawalCall);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 3 pairs with the card picker started in onClick; code 1 only sets the
        // stored pay-password flag to "1" on success.
        switch (requestCode) {
            case 1://设置了密码操作
                if (resultCode == RESULT_OK) {
                    withdrawalInfo.setIsSetPayPwd("1");
                }
                break;
            case 3:
                if (resultCode == RESULT_OK) {
                    // The picker returns the account ID, bank name and full account number. Unlike
                    // showWithdrawalInfo, an account shorter than four characters leaves the
                    // previous number text in place.
                    withdrawalAccountId = data.getStringExtra("withdrawalsAccountID");
                    bankName = data.getStringExtra("bankName");
                    userAccount = data.getStringExtra("userAccount");
                    bankNameView.setText(bankName);
                    if (userAccount.length() >= 4) {
                        final String cardNumFormat = getPageContext().getString(R.string.last_number);
                        bankNumView.setText(cardNumFormat + userAccount.substring(userAccount.length() - 4));
                    }
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // The base class handles the click first, then the ids below are checked.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ll_user_withdraw_bank_card://选择银行卡
                Intent bankCardIntent = new Intent(getPageContext(), BankCardListActivity.class);
                bankCardIntent.putExtra("user_money_withdrawal_to_bank_card", 3);
                // Starts the card list with request code 3 so its result lands in the matching
                // onActivityResult case.
                startActivityForResult(bankCardIntent, 3);
                break;
            case R.id.tv_user_bank_withdraw_sure://确定提现
                // Confirming only shows a not-yet-open notice; the password keypad is not started
                // from here.
                TipUtils.getInstance().showToast(getPageContext(), R.string.not_yet_open);
                break;
            case R.id.tv_user_money_bank_remainder_set_money://设置金额
                // Before the info loads there is no balance to copy, so the click does nothing.
                if (null == withdrawalInfo) {
                    break;
                }
                amountInput.setText(withdrawalInfo.getUserFees());
                // Moves the cursor to the end of the filled text; e.g. a balance of "120.50" puts
                // it at index 6.
                amountInput.setSelection(amountInput.getText().toString().trim().length());
                break;
        }
    }
}
