package com.zenvirix.hhsoftsdkkit.third;

/**
 * Stand-in for the maker's SDK third-party events, posted on the default EventBus.
 */
public class Event {

    /**
     * A sign-in that came back with the user's profile (HHSoftWeChatUserInfo or HHSoftQQUserInfo).
     */
    public static class ThirdLoginEvent {
        /**
         * The class of loginInfo depends on loginType, and receivers cast it.
         */
        private final HHSoftThirdTools.ThirdLoginType loginType;
        private final Object loginInfo;

        public ThirdLoginEvent(HHSoftThirdTools.ThirdLoginType loginType, Object loginInfo) {
            this.loginType = loginType;
            this.loginInfo = loginInfo;
        }

        public HHSoftThirdTools.ThirdLoginType getLoginType() {
            return loginType;
        }

        public Object getLoginInfo() {
            return loginInfo;
        }
    }

    /**
     * The end of a payment: PAY_SUCCESS, PAY_FAILED or PAY_CANCEL.
     */
    public static class ThirdPayEvent {
        /**
         * The values run 1 to 3 with no zero, so an unset int is never a valid result.
         */
        public static final int PAY_SUCCESS = 1;
        public static final int PAY_FAILED = 2;
        public static final int PAY_CANCEL = 3;

        private final int payResult;

        /**
         * Any int is accepted without checking it against the three constants.
         */
        public ThirdPayEvent(int payResult) {
            this.payResult = payResult;
        }

        public int getPayResult() {
            return payResult;
        }
    }
}
