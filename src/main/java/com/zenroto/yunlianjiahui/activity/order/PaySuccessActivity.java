/*
 * Shows the payment-success screen for the order whose id arrives as the "orderID" intent extra,
 * and offers two ways out. The back button returns to MainActivity and clears the activities above
 * it. The look button opens OrderDetailsOfConsumersActivity for that order. Both buttons finish
 * this screen.
 */
package com.zenroto.yunlianjiahui.activity.order;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.zenroto.yunlianjiahui.MainActivity;
import com.zenroto.yunlianjiahui.R;

import frame.base.ui.activity.BaseActivity;

/**
 * 支付成功界面
 */

public class PaySuccessActivity extends BaseActivity implements View.OnClickListener {

    private TextView backText, lookText;
    private String orderId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getTopViewManager().getTitleView().setText("支付成功");
        // The layout is inflated before listeners are set, since setClickListeners uses the views
        // it assigns.
        createContentView();
        readOrderId();
        setClickListeners();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_user_pay_success_back: //跳转到首页
                Intent intent = new Intent(getPageContext(), MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                        | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                finish();
                break;
            case R.id.tv_user_pay_success_look: //查看订单详情
                Intent iDetail = new Intent(getPageContext(), OrderDetailsOfConsumersActivity.class);
                // orderId is null if the launcher left out the extra, and it is passed on
                // unchanged.
                iDetail.putExtra("orderID", orderId);
                startActivity(iDetail);
                finish();
                break;
            default:
                break;
        }
    }

    private void setClickListeners() {
        backText.setOnClickListener(this);
        lookText.setOnClickListener(this);
    }

    private void readOrderId() {
        orderId = getIntent().getStringExtra("orderID");
        Log.e("lll", "onCreate: " + orderId);
    }

    private void createContentView() {
        View view = View.inflate(getPageContext(), R.layout.activity_order_pay_success, null);
        containerView().addView(view);
        backText = (TextView) view.findViewById(R.id.tv_user_pay_success_back);
        lookText = (TextView) view.findViewById(R.id.tv_user_pay_success_look);
    }

}
