/*
 * Describes one change to a user's points or balance. It can also act as a container, since two
 * list fields hold further instances of the same class. The getters and setters store and return
 * values as given, so the lists are shared with the caller by reference rather than copied.
 * Because the class implements Serializable, serializing an instance also serializes any nested
 * records held in those lists.
 */
package com.zenroto.yunlianjiahui.model;

import java.io.Serializable;
import java.util.List;

/**
 * 针对积分变动记录
 */
public class PointChangeRecord implements Serializable {

    /**
     * accountBalance, userPoint and userInCome are separate strings, and none of them is updated
     * when accountChangeFees changes.
     */
    private String accountBalance;
    /**
     * isIncome is stored independently and is not derived from the sign of this value.
     */
    private String accountChangeFees;//变动金额
    private String addTime;
    private String changeType;
    private String isIncome;
    /**
     * list and pointList are two independent lists of the same type. Both default to null rather
     * than an empty list, so callers must check before iterating.
     */
    private List<PointChangeRecord> list;
    private String logDesc;
    private String logID;//积分明细ID
    private String logTitle;
    private String memo;
    private String orderNum;
    private List<PointChangeRecord> pointList;
    private String sourceUserID;
    private String userID;
    private String userInCome;
    private String userPoint;

    public String getAccountBalance() {
        return accountBalance;
    }

    public String getAccountChangeFees() {
        return accountChangeFees;
    }

    public String getAddTime() {
        return addTime;
    }

    public String getChangeType() {
        return changeType;
    }

    public String getIsIncome() {
        return isIncome;
    }

    public List<PointChangeRecord> getList() {
        return list;
    }

    public String getLogDesc() {
        return logDesc;
    }

    public String getLogID() {
        return logID;
    }

    public String getLogTitle() {
        return logTitle;
    }

    public String getMemo() {
        return memo;
    }

    public String getOrderNum() {
        return orderNum;
    }

    /**
     * Returns the stored reference itself, so changes made through it alter this record's
     * contents.
     */
    public List<PointChangeRecord> getPointList() {
        return pointList;
    }

    public String getSourceUserID() {
        return sourceUserID;
    }

    public String getUserID() {
        return userID;
    }

    public String getUserInCome() {
        return userInCome;
    }

    public String getUserPoint() {
        return userPoint;
    }

    public void setAccountBalance(String accountBalance) {
        this.accountBalance = accountBalance;
    }

    public void setAccountChangeFees(String accountChangeFees) {
        this.accountChangeFees = accountChangeFees;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public void setChangeType(String changeType) {
        this.changeType = changeType;
    }

    public void setIsIncome(String isIncome) {
        this.isIncome = isIncome;
    }

    /**
     * Keeps the caller's list reference, so later additions to that list show up here. For
     * serialization to succeed, the list implementation and every element must be serializable.
     */
    public void setList(List<PointChangeRecord> list) {
        this.list = list;
    }

    public void setLogDesc(String logDesc) {
        this.logDesc = logDesc;
    }

    public void setLogID(String logID) {
        this.logID = logID;
    }

    public void setLogTitle(String logTitle) {
        this.logTitle = logTitle;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public void setOrderNum(String orderNum) {
        this.orderNum = orderNum;
    }

    public void setPointList(List<PointChangeRecord> pointList) {
        this.pointList = pointList;
    }

    public void setSourceUserID(String sourceUserID) {
        this.sourceUserID = sourceUserID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public void setUserInCome(String userInCome) {
        this.userInCome = userInCome;
    }

    public void setUserPoint(String userPoint) {
        this.userPoint = userPoint;
    }
}
