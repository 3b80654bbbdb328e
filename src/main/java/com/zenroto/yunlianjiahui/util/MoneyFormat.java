/*
 * Turns a decimal string into a grouped amount with two decimals, e.g. "1234.5" to "1,234.50", and
 * null or empty to "0.00".
 */
package com.zenroto.yunlianjiahui.util;

import android.text.TextUtils;

import java.math.BigDecimal;
import java.text.DecimalFormat;

/**
 * 格式化(###,##0.00)钱数
 */

public class MoneyFormat {

    public static String formatAmount(String amount){
        if (TextUtils.isEmpty(amount)){
            amount = "0";
        }
        // A non-numeric string makes this throw NumberFormatException; half-up rounding turns
        // "2.345" into "2.35".
        BigDecimal decimal = new BigDecimal(amount);
        DecimalFormat decimalFormat = new DecimalFormat("###,##0.00");
        return decimalFormat.format(decimal.setScale(2, BigDecimal.ROUND_HALF_UP));
    }

}
