/*
 * Describes one withdrawal and how it was handled: who asked, the amount, the fee, the target
 * account, the bank and cardholder, the serial number, the handling and payment states and times,
 * and the failure reason. It also repeats the settings fields of UserWithDrawalsInfo: bank name,
 * explanation, minimum amount, rate, account and fees. Because it implements Serializable, a
 * UserInfo whose list holds these objects can be serialized together with its records. Every field
 * is a String, returned and replaced unchanged.
 */
package com.zenroto.yunlianjiahui.model;

import java.io.Serializable;

public class WithdrawalsInfo implements Serializable {
    private String addTime;/*添加时间*/
    private String bankName;/*银行名称**/
    private String cardholder;/*持卡人**/
    /**
     * dealState and dealStr are separate fields, and setting one never updates the other. Callers
     * that change the state keep both in step themselves.
     */
    private String dealState;/*处理状态 0：处理中 1：提现成功 2：提现失败  ex:0*/
    /**
     * Its comment allows codes 0 to 4, a wider range than the three dealState codes above. The
     * extra codes 2 to 4 match those listed under withdrawalsType.
     */
    private String dealStr;/*处理状态 发送时  上述转换 0-4*/
    private String dealTime;/*处理时间*/
    private String explainContent;/*提现手续说明*/
    private String minAmount;/*最小提现额 ex:6*/
    private String paymentFailreason;/*支付失败原因*/
    private String paymentTime;/*支付时间*/
    /**
     * Nothing here derives the fee from withdrawalsAmount and rate. Whatever a caller sets is
     * returned as is.
     */
    private String presentationFee;/*提现手续费*/
    private String rate;/*费率 ex:3.0*/
    private String serialNumber;/*流水号*/
    private String userAccount;/*账号*/
    private String userAccountID;/*账户编号*/
    private String userFees;/*账户费用 ex:0.00*/
    private String userID;/*用户编号**/
    private String withdrawalsAccount;/*提现账号*/
    /**
     * The amount is text, so comparing it with minAmount as strings gives the wrong order. For
     * example, "10" against "6" sorts as smaller because "1" comes before "6", so both must be
     * parsed before comparing.
     */
    private String withdrawalsAmount;/*提现金额*/
    private String withdrawalsID;/*提现编号*/
    /**
     * The meaning of dealState depends on this type. The dealState comment gives 2 as a failed
     * withdrawal, while this comment ties states 2, 3 and 4 to type 1, where 2 is a deducted,
     * pending withdrawal. A dealState of "2" therefore reads differently for type 0 and type 1.
     */
    private String withdrawalsType;/*提现方式 0-自己申请 1-邀请提现(处理状态为234):2-已扣款待处理 3-正在处理 4-退款 ex:0**/

    public String getAddTime() {
        return addTime;
    }

    public String getBankName() {
        return bankName;
    }

    public String getCardholder() {
        return cardholder;
    }

    public String getDealState() {
        return dealState;
    }

    public String getDealStr() {
        return dealStr;
    }

    public String getDealTime() {
        return dealTime;
    }

    public String getExplainContent() {
        return explainContent;
    }

    public String getMinAmount() {
        return minAmount;
    }

    public String getPaymentFailreason() {
        return paymentFailreason;
    }

    public String getPaymentTime() {
        return paymentTime;
    }

    public String getPresentationFee() {
        return presentationFee;
    }

    public String getRate() {
        return rate;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public String getUserAccount() {
        return userAccount;
    }

    public String getUserAccountID() {
        return userAccountID;
    }

    public String getUserFees() {
        return userFees;
    }

    public String getUserID() {
        return userID;
    }

    public String getWithdrawalsAccount() {
        return withdrawalsAccount;
    }

    public String getWithdrawalsAmount() {
        return withdrawalsAmount;
    }

    public String getWithdrawalsID() {
        return withdrawalsID;
    }

    public String getWithdrawalsType() {
        return withdrawalsType;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public void setCardholder(String cardholder) {
        this.cardholder = cardholder;
    }

    public void setDealState(String dealState) {
        this.dealState = dealState;
    }

    public void setDealStr(String dealStr) {
        this.dealStr = dealStr;
    }

    public void setDealTime(String dealTime) {
        this.dealTime = dealTime;
    }

    public void setExplainContent(String explainContent) {
        this.explainContent = explainContent;
    }

    public void setMinAmount(String minAmount) {
        this.minAmount = minAmount;
    }

    public void setPaymentFailreason(String paymentFailreason) {
        this.paymentFailreason = paymentFailreason;
    }

    public void setPaymentTime(String paymentTime) {
        this.paymentTime = paymentTime;
    }

    public void setPresentationFee(String presentationFee) {
        this.presentationFee = presentationFee;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public void setUserAccount(String userAccount) {
        this.userAccount = userAccount;
    }

    public void setUserAccountID(String userAccountID) {
        this.userAccountID = userAccountID;
    }

    public void setUserFees(String userFees) {
        this.userFees = userFees;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public void setWithdrawalsAccount(String withdrawalsAccount) {
        this.withdrawalsAccount = withdrawalsAccount;
    }

    public void setWithdrawalsAmount(String withdrawalsAmount) {
        this.withdrawalsAmount = withdrawalsAmount;
    }

    public void setWithdrawalsID(String withdrawalsID) {
        this.withdrawalsID = withdrawalsID;
    }

    public void setWithdrawalsType(String withdrawalsType) {
        this.withdrawalsType = withdrawalsType;
    }
}
