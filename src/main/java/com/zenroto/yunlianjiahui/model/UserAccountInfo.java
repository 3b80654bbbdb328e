/*
 * Serializable bean for one user account entry, holding its type, bank details, holder, account
 * value, payment image, default flag, IDs and addTime. All are Strings with pass-through accessors
 * and no checks. No serialVersionUID is declared, so changing the field set changes the derived
 * one and breaks reading older serialized copies.
 */
package com.zenroto.yunlianjiahui.model;

import java.io.Serializable;

/**
 * 用户账户信息
 */
public class UserAccountInfo implements Serializable {
    private String accountType;
    private String addTime;
    private String bankName;
    private String cardMaster;
    /**
     * A String flag, so test it constant-first to get false rather than an exception when it is
     * null. Each instance holds its own flag, and nothing here limits how many accounts are marked
     * default.
     */
    private String isDefault;
    private String openBank;
    private String paymentImg;
    /**
     * Kept as text, so leading zeros survive: "0012" stays "0012", while converting it to a number
     * would give 12.
     */
    private String userAccount;
    private String userAccountID;
    private String userID;

    public String getAccountType() {
        return accountType;
    }

    public String getAddTime() {
        return addTime;
    }

    public String getBankName() {
        return bankName;
    }

    public String getCardMaster() {
        return cardMaster;
    }

    public String getIsDefault() {
        return isDefault;
    }

    public String getOpenBank() {
        return openBank;
    }

    public String getPaymentImg() {
        return paymentImg;
    }

    public String getUserAccount() {
        return userAccount;
    }

    public String getUserAccountID() {
        return userAccountID;
    }

    public String getUserID() {
        return userID;
    }

    public void setAccountType(String accountType) {
        this.accountType = accountType;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public void setCardMaster(String cardMaster) {
        this.cardMaster = cardMaster;
    }

    public void setIsDefault(String isDefault) {
        this.isDefault = isDefault;
    }

    public void setOpenBank(String openBank) {
        this.openBank = openBank;
    }

    public void setPaymentImg(String paymentImg) {
        this.paymentImg = paymentImg;
    }

    public void setUserAccount(String userAccount) {
        this.userAccount = userAccount;
    }

    public void setUserAccountID(String userAccountID) {
        this.userAccountID = userAccountID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }
}
