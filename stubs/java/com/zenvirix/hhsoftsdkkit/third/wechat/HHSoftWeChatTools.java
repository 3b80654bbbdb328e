package com.zenvirix.hhsoftsdkkit.third.wechat;

import com.zenvirix.hhsoftsdkkit.third.PayAnswer;

/**
 * Stand-in for the maker's SDK front of WeChat Pay: answers through {@link PayAnswer}, "cancelled" unless
 * a test's own {@link #setNextPayResult} changes the next answer.
 */
public class HHSoftWeChatTools {

    private static HHSoftWeChatTools instance;

    private final PayAnswer answer = new PayAnswer();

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
    public static void setNextPayResult(int payResult) {
        getInstance().answer.setNext(payResult);
    }

    public void pay(HHSoftWeChatPayInfo payInfo) {
        answer.answer(payInfo != null);
    }
}
