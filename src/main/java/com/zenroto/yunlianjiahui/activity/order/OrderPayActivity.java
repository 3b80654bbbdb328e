/*
 * Presents a bottom-anchored payment sheet where the user picks WeChat or Alipay and starts paying
 * for an order. The launching intent supplies the order id, amount, remark, serial number and an
 * isFromContinue flag. On submit, the flag "1" routes to payByOrder and anything else to
 * payByCashier. Both requests hand the returned data to the matching payment SDK tool. The outcome
 * arrives later as an EventBus ThirdPayEvent, received between registration in onCreate and
 * unregistration in onDestroy. Success opens the success screen and closes this one, while cancel
 * and failure only show a toast.
 */
package com.zenroto.yunlianjiahui.activity.order;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.third.Event;
import com.zenvirix.hhsoftsdkkit.third.alipay.HHSoftAlipayTools;
import com.zenvirix.hhsoftsdkkit.third.wechat.HHSoftWeChatPayInfo;
import com.zenvirix.hhsoftsdkkit.third.wechat.HHSoftWeChatTools;
import com.zenvirix.hhsoftsdkkit.utils.TipUtils;
import com.zenroto.yunlianjiahui.R;
import com.zenroto.yunlianjiahui.datamanager.HttpApi;
import com.zenroto.yunlianjiahui.datamanager.OrderRequests;
import com.zenroto.yunlianjiahui.util.UserSessionUtils;
import com.zenroto.yunlianjiahui.model.OrderInfo;

import frame.base.ui.activity.BaseActivity;
import lib.base.utils.ResponseUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OrderPayActivity extends BaseActivity implements
        OnClickListener {
    /**
     * 订单编号
     */
    private String orderID;
    /**
     * 订单金额
     */
    private String orderAmount;
    /**
     * 订单备注
     */
    private String remark;
    /**
     * 点击背景关闭
     */
    private View payBackground;
    /**
     * 微信支付
     */
    private LinearLayout wechatLayout;
    private ImageView wechatIcon;
    /**
     * 支付宝支付
     */
    private LinearLayout alipayLayout;
    private ImageView alipayIcon;
    /**
     * 支付类型
     */
    private String payType = "0";
    /**
     * 提交支付
     */
    private TextView submitButton;

    /**
     * Time of the last accepted submit. Because it starts at zero, the first tap always passes the
     * five-second check.
     */
    private long lastClickTime = 0;
    /**
     * Raw isFromContinue extra. submitPay turns null or empty into "0".
     */
    private String fromContinue;
    /**
     * Serial number used only by the cashier request.
     */
    private String orderSN;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getTopViewManager().getRootLayout().removeAllViews();

        orderAmount = getIntent().getStringExtra("orderAmount");
        remark = getIntent().getStringExtra("remark");
        orderSN = getIntent().getStringExtra("orderSN");
        orderID = getIntent().getStringExtra("orderID");
        fromContinue = getIntent().getStringExtra("isFromContinue");
        // Full width, content height and pinned to the bottom, so the activity appears as a sheet.
        // Touches outside the window don't finish it; only a tap on the background view does.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.BOTTOM);
        setFinishOnTouchOutside(false);

        // 初始化控件
        initView();
        // 默认选择微信支付
        selectWechatPay();
        // 绑定监听器
        bindListeners();

        // The isRegistered check avoids a second registration, which EventBus rejects with an
        // exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        loadViewManager().showStatus(HHSoftLoadStatus.LOADING);
    }

    @Override
    protected void onDestroy() {
        // Unregistering pairs with the registration in onCreate, so a destroyed sheet no longer
        // receives pay events.
        super.onDestroy();
        //解注册
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    // 初始化控件
    private void initView() {
        View pay = View.inflate(getPageContext(), R.layout.activity_order_pay, null);
        containerView().addView(pay);

        payBackground = pay.findViewById(R.id.view_order_pay_background);

        wechatLayout = pay
                .findViewById(R.id.ll_order_pay_type_wechat);
        alipayLayout = pay
                .findViewById(R.id.ll_order_pay_type_zhifubao);

        wechatIcon = pay
                .findViewById(R.id.iv_order_pay_type_wechat);
        alipayIcon = pay
                .findViewById(R.id.iv_order_pay_type_zhifubao);

        submitButton = pay.findViewById(R.id.tv_order_pay_submit);
    }

    /**
     * 选择微信支付
     */
    private void selectWechatPay() {
        // Code "2" is this screen's WeChat value. onClick repeats the same toggle when the WeChat
        // row is tapped.
        payType = "2";
        wechatIcon.setSelected(true);
        alipayIcon.setSelected(false);
    }

    // 绑定监听器
    private void bindListeners() {
        payBackground.setOnClickListener(this);
        wechatLayout.setOnClickListener(this);
        alipayLayout.setOnClickListener(this);
        submitButton.setOnClickListener(this);
    }


    // 获取订单模型
    private void loadOrder() {
        // Requests the order model for orderID. A transport failure goes to handleFailure.
        OrderRequests.getOrderModel(orderID, (call, response) -> {
            if (response.code == 100) {
                OrderInfo orderInfo = (OrderInfo) response.object;
            }
        }, (call, throwable) -> {
            ResponseUtils.handleFailure(getPageContext(), call);
        });
    }

    /*填写订单接口，用户下单支付*/
    private void payByOrder() {
        // The order route uses the opposite codes from payType. WeChat ("2") is sent as "3" and
        // Alipay ("3") as "2", which is why the checks below test odd_way rather than payType.
        String odd_way = "2".equals(payType) ? "3" : "2";
        TipUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting, false);
        addRequestCallToMap("conOrderAdd", OrderRequests.createOrderPayment(UserSessionUtils.getUserId(getPageContext()),
                orderID, orderAmount, remark, odd_way, (call, response) -> {
                    TipUtils.getInstance().dismissProgressDialog();
                    if (response.code == 100) {
                        // WeChat returns a pay-info object, and Alipay returns an order string
                        // that is passed to the SDK together with this activity. The result comes
                        // back as a ThirdPayEvent.
                        if ("3".equals(odd_way)) {
                            HHSoftWeChatPayInfo weChatPayInfo = (HHSoftWeChatPayInfo) response.object;
                            HHSoftWeChatTools.getInstance().pay(weChatPayInfo);
                        }
                        if ("2".equals(odd_way)) {
                            String order = (String) response.object;
                            HHSoftAlipayTools.getInstance().pay(this, order);
                        }
                    }
                }, (call, throwable) -> {
                    ResponseUtils.handleFailure(getPageContext(), call);
                }));
    }


    /*第三方订单支付*/
    private void payByCashier() {
        TipUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting, false);
        // The cashier route sends payType unchanged, with an empty second argument and type "1". A
        // response for "2" carries WeChat pay info, and one for "3" carries an Alipay order
        // string.
        String type = "1";
        addRequestCallToMap("hybridpaycashier", HttpApi.hybridPayCashier(orderSN, "", payType, type
                , (call, response) -> {
                    TipUtils.getInstance().dismissProgressDialog();
                    if (response.code == 100) {
                        if ("2".equals(payType)) {
                            HHSoftWeChatPayInfo weChatPayInfo = (HHSoftWeChatPayInfo) response.object;
                            HHSoftWeChatTools.getInstance().pay(weChatPayInfo);
                        }
                        if ("3".equals(payType)) {
                            String order = (String) response.object;
                            HHSoftAlipayTools.getInstance().pay(this, order);
                        }
                    } else {
                        TipUtils.getInstance().showToast(getPageContext(), response.msg);
                    }
                }, (call, throwable) -> {
                    ResponseUtils.handleFailure(getPageContext(), call);
                }));
    }

    @Override
    protected void onPageLoad() {
        // Switches off the loading status set in onCreate and requests the order model.
        loadViewManager().showStatus(HHSoftLoadStatus.SUCCESS);
        loadOrder();
    }

    private void submitPay() {
        // A missing flag counts as "0", so only an explicit "1" takes the order route.
        if (TextUtils.isEmpty(fromContinue)) {
            fromContinue = "0";
        }
        if ("1".equals(fromContinue)) {
            payByOrder();
        } else {
            payByCashier();
        }

    }

    // 点击事件
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.view_order_pay_background:
                finish();
                break;
            case R.id.ll_order_pay_type_wechat:
                payType = "2";
                wechatIcon.setSelected(true);
                alipayIcon.setSelected(false);
                break;
            case R.id.ll_order_pay_type_zhifubao:
                payType = "3";
                wechatIcon.setSelected(false);
                alipayIcon.setSelected(true);
                break;
            case R.id.tv_order_pay_submit:
                // Reached only while payType is still "0". After onCreate it holds "2" or "3".
                if ("0".equals(payType)) {
                    TipUtils.getInstance().showToast(getPageContext(), R.string.tip_choose_pay_type);
                    return;
                }
                long currentTime = System.currentTimeMillis();
                // 5 秒内防止重复提交
                if (currentTime - lastClickTime > 5000) {
                    lastClickTime = currentTime;
                    submitPay();
                }
                break;
        }
    }


    /**
     * 接收支付通知
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Event.ThirdPayEvent payEvent) {
        // Delivered on the main thread, so the UI calls here are allowed. Result 1 is success, 3
        // is cancel, and any other value is treated as failure. Success opens PaySuccessActivity
        // with orderID and closes the sheet.
        if (1 == payEvent.getPayResult()) {
            Log.e("lll", "onEventMainThread: 三方支付成功,）");
            Intent intent = new Intent(getPageContext(), PaySuccessActivity.class);
            intent.putExtra("orderID", orderID);
            startActivity(intent);
            finish();
        } else if (3 == payEvent.getPayResult()) {
            TipUtils.getInstance().showToast(getPageContext(), R.string.pay_cancel_tip);
        } else {
            TipUtils.getInstance().showToast(getPageContext(), R.string.pay_failed_tip);
        }

    }
}
