/*
 * Holds one bank name, readable through its getter and with no setter.
 */
package com.zenroto.yunlianjiahui.model;

import java.io.Serializable;

// 银行信息
public class BankInfo implements Serializable {

    private String bankName;

    public String getBankName() {
        return bankName;
    }
}
