/*
 * Holds withdrawal settings for one user's account: the bound account and its bank, the account
 * fees, the minimum amount, the rate, an explanation text and whether a payment password is set.
 * Each value is a String, read and written unchanged by its accessor. No field is checked against
 * another.
 */
package com.zenroto.yunlianjiahui.model;

public class UserWithDrawalsInfo {
    private String bankName;/*所属银行*/
    private String explainContent;/*提现手续说明*/
    private String isSetPayPwd;/*是否设置支付密码*/
    /**
     * The minimum and the rate are text, so a check such as amount >= minAmount needs both parsed
     * first. The example rate has a decimal point, so it must be parsed as a decimal, not an int.
     */
    private String minAmount;/*最小提现额 ex:6*/
    private String rate;/*费率 ex:3.0*/
    private String userAccount;/*账号*/
    private String userAccountID;/*账户编号*/
    private String userFees;/*账户费用 ex:0.00*/

    public String getBankName() {
        return bankName;
    }

    public String getExplainContent() {
        return explainContent;
    }

    public String getIsSetPayPwd() {
        return isSetPayPwd;
    }

    public String getMinAmount() {
        return minAmount;
    }

    public String getRate() {
        return rate;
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

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public void setExplainContent(String explainContent) {
        this.explainContent = explainContent;
    }

    public void setIsSetPayPwd(String isSetPayPwd) {
        this.isSetPayPwd = isSetPayPwd;
    }

    public void setMinAmount(String minAmount) {
        this.minAmount = minAmount;
    }

    public void setRate(String rate) {
        this.rate = rate;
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
}
