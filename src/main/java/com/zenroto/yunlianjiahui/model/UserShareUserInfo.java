/*
 * Describes one user in a sharer's list of referred users, carrying that user's ID, login name,
 * nickname, avatar and registration time as plain strings. UserShareAllInfo holds these in its
 * shareList, and each accessor just reads or overwrites one field.
 */
package com.zenroto.yunlianjiahui.model;

public class UserShareUserInfo {
    private String headImg;
    private String loginName;
    private String nickName;
    private String registTime;
    private String userID;

    public String getHeadImg() {
        return headImg;
    }

    public String getLoginName() {
        return loginName;
    }

    public String getNickName() {
        return nickName;
    }

    public String getRegistTime() {
        return registTime;
    }

    public String getUserID() {
        return userID;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setRegistTime(String registTime) {
        this.registTime = registTime;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }
}
