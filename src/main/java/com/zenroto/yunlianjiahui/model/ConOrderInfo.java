/*
 * Plain holder for one payment record tied to an order: amount, serial number, pay state, type and
 * time, remark and IDs, all as strings that are set and read without checks. It does not implement
 * Serializable.
 */
package com.zenroto.yunlianjiahui.model;

public class ConOrderInfo {

    private String addTime;
    private String conOrderID;
    /**
     * The amount is a string, so any arithmetic needs parsing first; a null or non-numeric value
     * makes Double.parseDouble or new BigDecimal throw.
     */
    private String orderAmout;
    private String orderID;
    private String orderSN;
    /**
     * payState and payTime are independent fields, so setting one does not update the other.
     */
    private String payState;
    private String payTime;
    private String payType;
    private String remark;
    private String userID;

    public String getAddTime() {
        return addTime;
    }

    public String getConOrderID() {
        return conOrderID;
    }

    public String getOrderAmout() {
        return orderAmout;
    }

    public String getOrderID() {
        return orderID;
    }

    public String getOrderSN() {
        return orderSN;
    }

    public String getPayState() {
        return payState;
    }

    public String getPayTime() {
        return payTime;
    }

    public String getPayType() {
        return payType;
    }

    public String getRemark() {
        return remark;
    }

    public String getUserID() {
        return userID;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public void setConOrderID(String conOrderID) {
        this.conOrderID = conOrderID;
    }

    public void setOrderAmout(String orderAmout) {
        this.orderAmout = orderAmout;
    }

    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }

    public void setOrderSN(String orderSN) {
        this.orderSN = orderSN;
    }

    public void setPayState(String payState) {
        this.payState = payState;
    }

    public void setPayTime(String payTime) {
        this.payTime = payTime;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

}
