package com.zenvirix.hhsoftsdkkit.third.alipay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.zenvirix.hhsoftsdkkit.third.Event;

import org.greenrobot.eventbus.EventBus;

/**
 * Stand-in for the maker's SDK front of Alipay. No payment service is reached: a payment answers
 * "cancelled", as an {@link Event.ThirdPayEvent} posted on the default EventBus on the main
 * thread. Only a test's own {@link #setNextPayResult} changes the next answer.
 */
public class HHSoftAlipayTools {

    private static HHSoftAlipayTools instance;
    private static Integer nextPayResult;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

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
    public static synchronized void setNextPayResult(int payResult) {
        nextPayResult = payResult;
    }

    private static synchronized int takeNextPayResult() {
        int result = nextPayResult == null ? Event.ThirdPayEvent.PAY_CANCEL : nextPayResult;
        nextPayResult = null;
        return result;
    }

    /**
     * Pays the signed order string the server gave.
     */
    public void pay(Activity activity, String orderInfo) {
        // An order the server did not give cannot be paid.
        final int result = TextUtils.isEmpty(orderInfo) ? Event.ThirdPayEvent.PAY_FAILED : takeNextPayResult();
        mainHandler.post(() -> EventBus.getDefault().post(new Event.ThirdPayEvent(result)));
    }
}
