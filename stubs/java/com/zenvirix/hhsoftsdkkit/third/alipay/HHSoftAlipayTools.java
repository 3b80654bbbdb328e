package com.zenvirix.hhsoftsdkkit.third.alipay;

import android.app.Activity;
import android.text.TextUtils;

import com.zenvirix.hhsoftsdkkit.third.PayAnswer;

/**
 * Stand-in for the maker's SDK front of Alipay: answers through {@link PayAnswer}, "cancelled" unless
 * a test's own {@link #setNextPayResult} changes the next answer.
 */
public class HHSoftAlipayTools {

    private static HHSoftAlipayTools instance;

    private final PayAnswer answer = new PayAnswer();

    private HHSoftAlipayTools() {
    }

    public static synchronized HHSoftAlipayTools getInstance() {
        if (instance == null) {
            instance = new HHSoftAlipayTools();
        }
        return instance;
    }

    /**
     * For tests: the result of the next payment (Event.ThirdPayEvent.PAY_SUCCESS, PAY_FAILED or
     * PAY_CANCEL). It is used once.
     */
    public static void setNextPayResult(int payResult) {
        getInstance().answer.setNext(payResult);
    }

    /**
     * Pays the signed order string the server gave.
     */
    public void pay(Activity activity, String orderInfo) {
        answer.answer(!TextUtils.isEmpty(orderInfo));
    }
}
