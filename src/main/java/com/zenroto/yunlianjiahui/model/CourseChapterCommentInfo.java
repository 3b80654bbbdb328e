/*
 * Holds one comment on a course chapter, with author details, a like count and flags, and replies
 * nested in replyList as more instances of the same class. The parent comment ID is reached
 * through two getter and setter pairs that differ only in capitalisation, and both pairs use the
 * single pCommentID field. The class does not implement Serializable.
 */
package com.zenroto.yunlianjiahui.model;

import java.util.List;

public class CourseChapterCommentInfo {

    private String addTime;
    private String chapterCommentID;
    private String chapterID;
    private String commentContent;
    private String courseID;
    private String headImg;
    private String isPraise;
    private String nickName;
    /**
     * pCommentID backs both getPCommentID/setPCommentID and getpCommentID/setpCommentID, so a
     * value set through either pair is read back by both.
     */
    private String pCommentID;
    /**
     * pNickName has only the lower-case accessor pair, getpNickName and setpNickName.
     */
    private String pNickName;
    private String postID;
    private String praiseNum;
    /**
     * Null until set, and stored by reference. Each reply may hold its own replyList, so walking
     * all replies means recursing until a list is null or empty.
     */
    private List<CourseChapterCommentInfo> replyList;
    /**
     * replyNum is its own string and is not computed from replyList. For example, replyNum may
     * read "5" while only two replies are loaded; use replyList.size() when the loaded count is
     * needed.
     */
    private String replyNum;
    private String userID;

    public String getAddTime() {
        return addTime;
    }

    public String getChapterCommentID() {
        return chapterCommentID;
    }

    public String getChapterID() {
        return chapterID;
    }

    public String getCommentContent() {
        return commentContent;
    }

    public String getCourseID() {
        return courseID;
    }

    public String getHeadImg() {
        return headImg;
    }

    public String getIsPraise() {
        return isPraise;
    }

    public String getNickName() {
        return nickName;
    }

    /**
     * Reads the same field as getpCommentID further down.
     */
    public String getPCommentID() {
        return pCommentID;
    }

    public String getPostID() {
        return postID;
    }

    public String getPraiseNum() {
        return praiseNum;
    }

    public List<CourseChapterCommentInfo> getReplyList() {
        return replyList;
    }

    public String getReplyNum() {
        return replyNum;
    }

    public String getUserID() {
        return userID;
    }

    public String getpCommentID() {
        return pCommentID;
    }

    public String getpNickName() {
        return pNickName;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public void setChapterCommentID(String chapterCommentID) {
        this.chapterCommentID = chapterCommentID;
    }

    public void setChapterID(String chapterID) {
        this.chapterID = chapterID;
    }

    public void setCommentContent(String commentContent) {
        this.commentContent = commentContent;
    }

    public void setCourseID(String courseID) {
        this.courseID = courseID;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public void setIsPraise(String isPraise) {
        this.isPraise = isPraise;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setPCommentID(String pCommentID) {
        this.pCommentID = pCommentID;
    }

    public void setPostID(String postID) {
        this.postID = postID;
    }

    public void setPraiseNum(String praiseNum) {
        this.praiseNum = praiseNum;
    }

    public void setReplyList(List<CourseChapterCommentInfo> replyList) {
        this.replyList = replyList;
    }

    public void setReplyNum(String replyNum) {
        this.replyNum = replyNum;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public void setpCommentID(String pCommentID) {
        this.pCommentID = pCommentID;
    }

    public void setpNickName(String pNickName) {
        this.pNickName = pNickName;
    }

}
