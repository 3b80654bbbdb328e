package com.zenvirix.hhsoftsdkkit.third.wechat;

import android.os.Handler;
import android.os.Looper;

import com.zenvirix.hhsoftsdkkit.third.Event;

import org.greenrobot.eventbus.EventBus;

/**
 * Stand-in for the maker's SDK front of WeChat Pay. No payment service is reached: a payment
 * answers "cancelled", as an {@link Event.ThirdPayEvent} posted on the default EventBus on the
 * main thread. Only a test's own {@link #setNextPayResult} changes the next answer.
 */
public class HHSoftWeChatTools {

    private static HHSoftWeChatTools instance;
    private static Integer nextPayResult;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private HHSoftWeChatTools() {
    }

    public static synchronized HHSoftWeChatTools getInstance() {
        if (instance == null) {
            instance = new HHSoftWeChatTools();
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

    public void pay(HHSoftWeChatPayInfo payInfo) {
        // An order the server did not give cannot be paid.
        final int result = payInfo == null ? Event.ThirdPayEvent.PAY_FAILED : takeNextPayResult();
        mainHandler.post(() -> EventBus.getDefault().post(new Event.ThirdPayEvent(result)));
    }
}
