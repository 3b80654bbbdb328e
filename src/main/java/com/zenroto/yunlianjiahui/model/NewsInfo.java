/*
 * Carries news data entirely as strings and NewsInfo lists, with no logic of its own. Counts such
 * as praiseNum, replyNum, commentNum, viewNum and newsCommentCount, and flags such as isPraise and
 * isCollect, are stored as text, so any arithmetic or test on them needs parsing first. Every
 * field has a getter, but only twelve have setters; the rest have no setter at all. Five list
 * fields nest further NewsInfo items: commentList, galleryList, newsGalleryList, recommendList and
 * replyList.
 */
package com.zenroto.yunlianjiahui.model;

import java.util.List;

/**
 * One class used for a news item, its detail, its gallery images and its comments and
 * replies alike, so most fields are null in any one use. Lists nest the same type.
 */
public class NewsInfo {

    private String addTime;
    private String chapterCommentID;
    private String commentContent;
    private List<NewsInfo> commentList;
    private String commentNum;
    /**
     * galleryList and newsGalleryList are separate fields, so code showing images must read
     * whichever one the given reply fills.
     */
    private List<NewsInfo> galleryList;
    private String headImg;
    private String isCollect;
    private String isPraise;
    private String keyID;
    private String newsCommentCount;
    private String newsCommentID;
    private String newsContent;
    private String newsContentUrl;
    private List<NewsInfo> newsGalleryList;
    private String newsID;
    private String newsTitle;
    private String nickName;
    private String pCommentID;
    private String pNickName;
    private String praiseNum;
    private List<NewsInfo> recommendList;
    private List<NewsInfo> replyList;
    private String replyNum;
    private String shareContent;
    private String shareTitle;
    private String shareUrl;
    private String thumbImg;
    private String userID;
    private String videoImg;
    private String videoUrl;
    private String viewNum;

    public String getAddTime() {
        return addTime;
    }

    public String getChapterCommentID() {
        return chapterCommentID;
    }

    public String getCommentContent() {
        return commentContent;
    }

    /**
     * List getters return the object's own list reference, so adding to or removing from a
     * returned list changes this item.
     */
    public List<NewsInfo> getCommentList() {
        return commentList;
    }

    public String getCommentNum() {
        return commentNum;
    }

    public List<NewsInfo> getGalleryList() {
        return galleryList;
    }

    public String getHeadImg() {
        return headImg;
    }

    public String getIsCollect() {
        return isCollect;
    }

    public String getIsPraise() {
        return isPraise;
    }

    public String getKeyID() {
        return keyID;
    }

    public String getNewsCommentCount() {
        return newsCommentCount;
    }

    public String getNewsCommentID() {
        return newsCommentID;
    }

    public String getNewsContent() {
        return newsContent;
    }

    public String getNewsContentUrl() {
        return newsContentUrl;
    }

    public List<NewsInfo> getNewsGalleryList() {
        return newsGalleryList;
    }

    public String getNewsID() {
        return newsID;
    }

    public String getNewsTitle() {
        return newsTitle;
    }

    public String getNickName() {
        return nickName;
    }

    public String getpCommentID() {
        return pCommentID;
    }

    public String getpNickName() {
        return pNickName;
    }

    public String getPraiseNum() {
        return praiseNum;
    }

    public List<NewsInfo> getRecommendList() {
        return recommendList;
    }

    public List<NewsInfo> getReplyList() {
        return replyList;
    }

    public String getReplyNum() {
        return replyNum;
    }

    public String getShareContent() {
        return shareContent;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public String getThumbImg() {
        return thumbImg;
    }

    public String getUserID() {
        return userID;
    }

    public String getVideoImg() {
        return videoImg;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getViewNum() {
        return viewNum;
    }

    /**
     * The setters cover the author, content, time and id fields plus the praise, collect and reply
     * counters and flags. No list, share, video, title or pCommentID field has one.
     */
    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public void setCommentContent(String commentContent) {
        this.commentContent = commentContent;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public void setIsCollect(String isCollect) {
        this.isCollect = isCollect;
    }

    public void setIsPraise(String isPraise) {
        this.isPraise = isPraise;
    }

    public void setNewsCommentID(String newsCommentID) {
        this.newsCommentID = newsCommentID;
    }

    public void setNewsID(String newsID) {
        this.newsID = newsID;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setpNickName(String pNickName) {
        this.pNickName = pNickName;
    }

    /**
     * Example: to add one praise, parse "5" from getPraiseNum and write back "6" here. Nothing
     * here keeps praiseNum and isPraise consistent with each other.
     */
    public void setPraiseNum(String praiseNum) {
        this.praiseNum = praiseNum;
    }

    public void setReplyNum(String replyNum) {
        this.replyNum = replyNum;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

}
