/*
 * Lets the user report a problem with an order by entering a description and a contact mobile
 * number, then sending both with the order ID from the launching intent and the session user ID.
 * onCreate inflates the layout into the base container before initViews looks up the fields, and
 * bindListeners runs after that so the commit view already exists; onClick routes the commit tap
 * to submitDeclaration.
 */
package com.zenroto.yunlianjiahui.activity.order;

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

public class AbnormalDeclarationActivity extends BaseActivity implements View.OnClickListener {
    private EditText phoneEdit;
    private TextView commitButton;
    private EditText descriptionEdit;

    /**
     * Checks the description first, then the mobile number, and toasts only the first missing one.
     * Neither value is trimmed, so input made only of spaces passes both checks. The orderID extra
     * is passed on exactly as read from the intent.
     */
    private void submitDeclaration() {
        String orderID = getIntent().getStringExtra("orderID");
        String description = descriptionEdit.getText().toString();
        String mobile = phoneEdit.getText().toString();

        if (TextUtils.isEmpty(description)) {
            TipUtils.getInstance().showToast(getPageContext(), R.string.please_fill_description);
        } else if (TextUtils.isEmpty(mobile)) {
            TipUtils.getInstance().showToast(getPageContext(), R.string.please_fill_mobile_number);
        } else {
            TipUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting);
            // The call is registered under a key through addRequestCallToMap. The server message
            // is toasted for every response, but only code 100 closes the page; any other code
            // leaves the form filled in so it can be sent again. Network failures go to
            // ResponseUtils.handleFailure.
            addRequestCallToMap("execeptionApplyAdd", HttpApi.addExceptionApply(orderID, UserSessionUtils.getUserId(getPageContext()), description, mobile, (call, response) -> {
                TipUtils.getInstance().dismissProgressDialog();
                TipUtils.getInstance().showToast(getPageContext(), response.msg);
                if (response.code == 100) {
                    finish();
                }
            }, (call, t) -> ResponseUtils.handleFailure(getPageContext(), call)));
        }
    }

    private void bindListeners() {
        commitButton.setOnClickListener(this);
    }

    private void initViews() {
        descriptionEdit = (EditText) findViewById(R.id.et_order_declaration);
        phoneEdit = (EditText) findViewById(R.id.et_order_declaration_phone);
        commitButton = (TextView) findViewById(R.id.tv_order_declaration_commit);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_order_declaration_commit:
                submitDeclaration();
                break;
            default:
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getTopViewManager().getTitleView().setText(R.string.abnormal_declarationg);
        View view = View.inflate(getPageContext(), R.layout.activity_anormal_declaration, null);
        containerView().addView(view);

        initViews();
        initData();
        bindListeners();
    }

    private void initData() {

    }
}
