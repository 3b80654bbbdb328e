/*
 * Plain bean of four String fields (addTime, pUserID, serviceStaffFollowID and userID) whose
 * accessors store and return values unchanged.
 */
package com.zenroto.yunlianjiahui.model;

/**
 * 服务人员关注
 */
public class ServiceStaffFollowInfo {
    private String addTime;
    /**
     * The accessors are getPUserID and setPUserID, so bean introspection names the property
     * PUserID while the field is pUserID. A mapper that matches by field name and one that matches
     * by accessor name therefore look for different keys.
     */
    private String pUserID;
    private String serviceStaffFollowID;
    private String userID;

    public String getAddTime() {
        return addTime;
    }

    public String getPUserID() {
        return pUserID;
    }

    public String getServiceStaffFollowID() {
        return serviceStaffFollowID;
    }

    public String getUserID() {
        return userID;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public void setPUserID(String pUserID) {
        this.pUserID = pUserID;
    }

    public void setServiceStaffFollowID(String serviceStaffFollowID) {
        this.serviceStaffFollowID = serviceStaffFollowID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }
}
