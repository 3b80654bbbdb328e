/*
 * Holds one comment made on an order as ten text properties, each with a getter that returns the
 * stored value and a setter that replaces it. Nothing is validated, converted or defaulted, so
 * every property reads as null until it is set.
 */
package com.zenroto.yunlianjiahui.model;

public class OrderCommentInfo {
    private String addTime;
    private String commentContent;
    /**
     * commentUserID and userID are separate properties, and setting one never changes the other.
     */
    private String commentID;
    private String commentUserID;
    private String headImg;
    private String nickName;
    private String orderID;
    /**
     * Both scores are held as text rather than numbers. Any caller that compares or averages them
     * must parse them itself and cope with null or non-numeric values.
     */
    private String serviceAttitudeScore;
    private String serviceSkillScore;
    private String userID;

    public String getAddTime() {
        return addTime;
    }

    public String getCommentContent() {
        return commentContent;
    }

    public String getCommentID() {
        return commentID;
    }

    public String getCommentUserID() {
        return commentUserID;
    }

    public String getHeadImg() {
        return headImg;
    }

    public String getNickName() {
        return nickName;
    }

    public String getOrderID() {
        return orderID;
    }

    public String getServiceAttitudeScore() {
        return serviceAttitudeScore;
    }

    public String getServiceSkillScore() {
        return serviceSkillScore;
    }

    public String getUserID() {
        return userID;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public void setCommentContent(String commentContent) {
        this.commentContent = commentContent;
    }

    public void setCommentID(String commentID) {
        this.commentID = commentID;
    }

    public void setCommentUserID(String commentUserID) {
        this.commentUserID = commentUserID;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }

    public void setServiceAttitudeScore(String serviceAttitudeScore) {
        this.serviceAttitudeScore = serviceAttitudeScore;
    }

    public void setServiceSkillScore(String serviceSkillScore) {
        this.serviceSkillScore = serviceSkillScore;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }
}
