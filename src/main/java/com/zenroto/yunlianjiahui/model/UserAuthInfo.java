/*
 * Holds one user's identity-verification record: the user, the ID number, images of the front and
 * back of the ID card, when it was added, the audit state and time, and the reason given when the
 * audit fails. Each getter returns its field as stored and each setter overwrites it without
 * checks, so null, empty or malformed values pass through unchanged.
 */
package com.zenroto.yunlianjiahui.model;

public class UserAuthInfo {
    private String addTime;
    /**
     * The state is kept as a String rather than a number or enum, so callers compare state codes
     * as text. No code set is fixed here: whatever a caller set is returned.
     */
    private String auditState;
    private String auditTime;
    private String backIDCard;
    private String frontIDCard;
    private String idCard;
    private String noPassReason;
    private String userID;
    private String userName;

    public String getAddTime() {
        return addTime;
    }

    public String getAuditState() {
        return auditState;
    }

    public String getAuditTime() {
        return auditTime;
    }

    public String getBackIDCard() {
        return backIDCard;
    }

    public String getFrontIDCard() {
        return frontIDCard;
    }

    public String getIdCard() {
        return idCard;
    }

    public String getNoPassReason() {
        return noPassReason;
    }

    public String getUserID() {
        return userID;
    }

    public String getUserName() {
        return userName;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public void setAuditState(String auditState) {
        this.auditState = auditState;
    }

    public void setAuditTime(String auditTime) {
        this.auditTime = auditTime;
    }

    public void setBackIDCard(String backIDCard) {
        this.backIDCard = backIDCard;
    }

    public void setFrontIDCard(String frontIDCard) {
        this.frontIDCard = frontIDCard;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public void setNoPassReason(String noPassReason) {
        this.noPassReason = noPassReason;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
