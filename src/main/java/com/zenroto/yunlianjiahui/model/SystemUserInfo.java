/*
 * Plain bean of five String fields (iD, infoID, mark, state and userID) with pass-through
 * accessors; each stays null until set.
 */
package com.zenroto.yunlianjiahui.model;

/**
 * 系统与用户关系信息
 */
public class SystemUserInfo {
    /**
     * The field is named iD but its accessors are getID and setID. setID can assign without this.
     * because its parameter ID differs from the field in case, so the two names do not clash.
     */
    private String iD;
    private String infoID;
    private String mark;
    private String state;
    private String userID;

    public String getID() {
        return iD;
    }

    public String getInfoID() {
        return infoID;
    }

    public String getMark() {
        return mark;
    }

    public String getState() {
        return state;
    }

    public String getUserID() {
        return userID;
    }

    public void setID(String ID) {
        iD = ID;
    }

    public void setInfoID(String infoID) {
        this.infoID = infoID;
    }

    public void setMark(String mark) {
        this.mark = mark;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }
}
