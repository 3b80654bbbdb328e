/*
 * Collects an extra payment amount and a memo for an existing order whose ID comes from the
 * launching intent. submitPayment checks both fields and copies them into amount and remark. A
 * zero amount is recorded at once through createOrder; any other amount is passed with the order
 * ID and remark to OrderPayActivity, marked as coming from this screen. createOrder reads the
 * fields that submitPayment set, so it must run after it.
 */
package com.zenroto.yunlianjiahui.activity.order;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zenvirix.hhsoftsdkkit.utils.TipUtils;
import com.zenroto.yunlianjiahui.R;
import com.zenroto.yunlianjiahui.datamanager.OrderRequests;
import com.zenroto.yunlianjiahui.util.UserSessionUtils;

import common.sdk.util.InputFilterUtils;
import frame.base.ui.activity.BaseActivity;
import frame.base.utils.NumberUtils;
import lib.base.utils.ResponseUtils;

import java.math.BigDecimal;

public class ContinuePayActivity extends BaseActivity implements View.OnClickListener {

    private EditText moneyEdit;
    private EditText memoEdit;
    private TextView submitButton;
    private String orderId;
    /**
     * Trimmed copies of the two inputs, refreshed on each submit. createOrder reads these fields
     * rather than the views.
     */
    private String amount;
    private String remark;

    private void submitPayment() {
        amount = moneyEdit.getText().toString().trim();
        remark = memoEdit.getText().toString().trim();


        if (TextUtils.isEmpty(moneyEdit.getText().toString().trim())) {
            TipUtils.getInstance().showToast(getPageContext(), R.string.continue_pay_tips_money);
        } else if (TextUtils.isEmpty(memoEdit.getText().toString().trim())) {
            TipUtils.getInstance().showToast(getPageContext(), R.string.continue_pay_tips_memo);
        } else {
            // The amount is parsed with 0 as the default value. compareTo is used because it
            // ignores scale: the parsed 0.0 or 0.00 counts as zero here, whereas BigDecimal.equals
            // against ZERO would report them as different.
            BigDecimal total = BigDecimal.valueOf(NumberUtils.parseDouble(amount,0));

            // 如果价格为0 则直接下单
            if (BigDecimal.ZERO.compareTo(total) == 0) {
                createOrder();
            } else {
                // The amount is passed as the trimmed text the user typed, not as the parsed
                // number.
                Intent intent = new Intent(getPageContext(), OrderPayActivity.class);
                intent.putExtra("orderID", orderId);
                intent.putExtra("orderAmount", amount);
                intent.putExtra("remark", remark);
                intent.putExtra("isFromContinue","1");
                startActivity(intent);
            }
        }
    }

    private void bindListeners() {
        submitButton.setOnClickListener(this);
    }

    private void initViews() {
        View parentView = View.inflate(getPageContext(), R.layout.activity_continue_pay, null);
        containerView().addView(parentView);

        moneyEdit = (EditText) parentView.findViewById(R.id.et_continue_pay_money);
        memoEdit = (EditText) parentView.findViewById(R.id.et_continue_pay_memo);
        submitButton = (TextView) parentView.findViewById(R.id.tv_continue_pay_submit);
        // The amount field is capped at 11 characters, and the helper call below limits it to 2
        // decimal places.
        InputFilter.LengthFilter lengthFilter = new InputFilter.LengthFilter(11);
        moneyEdit.setFilters(new InputFilter[]{lengthFilter});
        // 限制金额输入
        InputFilterUtils.setDecimalDigits(moneyEdit,2);
        moneyEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void createOrder() {
        TipUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting, false);
        // Records the payment with "0" as the last argument. On code 100 it opens
        // PaySuccessActivity with FLAG_ACTIVITY_CLEAR_TOP, which closes the activities above an
        // existing instance of that page in the task, and then finishes this page. Other codes
        // only toast the message.
        addRequestCallToMap("conOrderAdd", OrderRequests.createOrderPayment(UserSessionUtils.getUserId(getPageContext()),
                orderId, amount, remark,"0",(call, response) -> {
                    TipUtils.getInstance().dismissProgressDialog();
                    TipUtils.getInstance().showToast(getPageContext(), response.msg);
                    if (response.code == 100) {
                        Intent intent = new Intent(getPageContext(), PaySuccessActivity.class);
                        intent.putExtra("orderID", orderId);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        finish();
                    }
                }, (call, t) -> ResponseUtils.handleFailure(getPageContext(), call)));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_continue_pay_submit:
                submitPayment();
                break;
            default:
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getTopViewManager().getTitleView().setText(R.string.continue_pay);
        // orderId is read once here, before the views exist, and both the payment-page intent and
        // createOrder use it.
        orderId = getIntent().getStringExtra("orderID");

        initViews();
        bindListeners();
    }
}
