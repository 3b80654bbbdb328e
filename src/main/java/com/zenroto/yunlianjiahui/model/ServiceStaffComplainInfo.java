/*
 * Plain bean for one complaint record, made of seven String properties whose getters and setters
 * store and return values unchanged. There is no validation, and every value, including addTime
 * and the IDs, stays null until set.
 */
package com.zenroto.yunlianjiahui.model;

/**
 * 服务人员投诉信息
 */
public class ServiceStaffComplainInfo {
    private String addTime;
    /**
     * Only the cause's ID is kept here; the class holds no text for it.
     */
    private String causeID;
    private String complainDesc;
    /**
     * complainUserID and userID are separate fields, and the class ties neither to the other.
     */
    private String complainUserID;
    private String serviceStaffComplainID;
    private String telphone;
    private String userID;

    public String getAddTime() {
        return addTime;
    }

    public String getCauseID() {
        return causeID;
    }

    /**
     * Stored verbatim; no length check or trimming is done on set.
     */
    public String getComplainDesc() {
        return complainDesc;
    }

    public String getComplainUserID() {
        return complainUserID;
    }

    public String getServiceStaffComplainID() {
        return serviceStaffComplainID;
    }

    public String getTelphone() {
        return telphone;
    }

    public String getUserID() {
        return userID;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public void setCauseID(String causeID) {
        this.causeID = causeID;
    }

    public void setComplainDesc(String complainDesc) {
        this.complainDesc = complainDesc;
    }

    public void setComplainUserID(String complainUserID) {
        this.complainUserID = complainUserID;
    }

    public void setServiceStaffComplainID(String serviceStaffComplainID) {
        this.serviceStaffComplainID = serviceStaffComplainID;
    }

    public void setTelphone(String telphone) {
        this.telphone = telphone;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }
}
