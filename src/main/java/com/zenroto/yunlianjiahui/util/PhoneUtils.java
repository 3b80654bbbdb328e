/*
 * Checks that a string is "1" followed by ten digits, and masks the middle four digits of such a
 * number.
 */
package com.zenroto.yunlianjiahui.util;

import android.text.TextUtils;

public class PhoneUtils {
    /**
     * 将手机号中间的4位数字以星号替代
     */
    public static final String maskPhone(String phoneNumber) {
        if(!PhoneUtils.isPhoneNumber(phoneNumber)) {
            throw new IllegalArgumentException("手机号格式不正确!");
        }
        // The eleven digits match as 3, 4 and 4, so "13812345678" becomes "138****5678".
        return phoneNumber.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
    }

    /**
     * 此处手机号校验非常简单, 只是校验手机号是以1开头的11位数字, 并没有对号段和运营商进行校验
     */
    public static final boolean isPhoneNumber(String phoneNumber) {
        // A null string fails here too.
        if (TextUtils.isEmpty(phoneNumber)) {
            return false;
        }
        return phoneNumber.matches("^1\\d{10}$");
    }
}
