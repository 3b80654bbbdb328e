package com.zenvirix.hhsoftsdkkit.third;

import android.os.Handler;
import android.os.Looper;

import org.greenrobot.eventbus.EventBus;

/**
 * What the payment stand-ins share: no payment service is reached, and a payment answers
 * "cancelled" as an {@link Event.ThirdPayEvent} posted on the default EventBus on the main thread.
 * Only a test's own call to {@link #setNext} changes the next answer; it is used once.
 */
public class PayAnswer {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Integer nextPayResult;

    /** Event.ThirdPayEvent.PAY_SUCCESS, PAY_FAILED or PAY_CANCEL. */
    public synchronized void setNext(int payResult) {
        nextPayResult = payResult;
    }

    /**
     * Answers a payment; an order the server did not give cannot be paid.
     */
    public synchronized void answer(boolean hasOrder) {
        final int result = !hasOrder ? Event.ThirdPayEvent.PAY_FAILED
                : nextPayResult == null ? Event.ThirdPayEvent.PAY_CANCEL : nextPayResult;
        nextPayResult = null;
        mainHandler.post(() -> EventBus.getDefault().post(new Event.ThirdPayEvent(result)));
    }
}
