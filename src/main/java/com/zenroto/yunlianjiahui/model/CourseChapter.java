/*
 * Serializable holder used for both a course and its chapters. One class carries course fields,
 * chapter fields, per-user flags, counters, share data and video links, all as strings. It nests
 * itself through chapterList and recommendList, so one instance can hold a course with its
 * chapters and a set of recommended entries, each again a CourseChapter. Because the element type
 * is itself Serializable, such a tree can go through Java serialization provided the list objects
 * are serializable. Each setter stores its argument unchanged, and no field is derived from
 * another.
 */
package com.zenroto.yunlianjiahui.model;

import java.io.Serializable;
import java.util.List;

public class CourseChapter implements Serializable {

    private String addTime;
    private String chapterAddTime;
    /**
     * chapterDes and chapterDesc are two separate fields with their own accessors. Setting one
     * leaves the other null, so a reader must use whichever one the data filled.
     */
    private String chapterDes;
    private String chapterDesc;
    private String chapterID;
    /**
     * Child entries of the same type. The field is null until set, and the getter returns the same
     * list object that was passed in, so edits made through it change this instance.
     */
    private List<CourseChapter> chapterList;
    private String chapterName;
    /**
     * The counters collectionNum, praiseNum, viewNum and totalViewNum are strings. To add one to a
     * count, parse it first: "12" becomes 12, then 13, and "13" is stored back. A null or
     * non-numeric value makes Integer.parseInt throw NumberFormatException.
     */
    private String collectionNum;
    private String courseAddTime;
    private String courseDesc;
    private String courseID;
    private String courseImg;
    private String courseName;
    /**
     * The is-flags (isCollect, isFinish, isFirst, isPraise, isStuduy) are strings, not booleans.
     * Boolean.parseBoolean returns true for them only when the text is "true" in any case, so
     * compare them against the values the data actually carries.
     */
    private String isCollect;
    private String isFinish;
    private String isFirst;
    private String isPraise;
    private String isStuduy;
    /**
     * keyID is kept apart from chapterID and courseID and is never filled from them.
     */
    private String keyID;
    private String lastBrowseTime;
    private String praiseNum;
    /**
     * Follows the same rules as chapterList: same element type, null until set, and stored by
     * reference.
     */
    private List<CourseChapter> recommendList;
    /**
     * The share fields are separate strings and are not built from courseName or courseImg.
     */
    private String shareContent;
    private String shareImg;
    private String shareTitle;
    private String shareUrl;
    private String totalViewNum;
    private String videoCover;
    private String videoUrl;
    /**
     * viewNum and totalViewNum are kept apart; neither one is summed from the chapter list.
     */
    private String viewNum;

    public String getAddTime() {
        return addTime;
    }

    public String getChapterAddTime() {
        return chapterAddTime;
    }

    public String getChapterDes() {
        return chapterDes;
    }

    public String getChapterDesc() {
        return chapterDesc;
    }

    public String getChapterID() {
        return chapterID;
    }

    public List<CourseChapter> getChapterList() {
        return chapterList;
    }

    public String getChapterName() {
        return chapterName;
    }

    public String getCollectionNum() {
        return collectionNum;
    }

    public String getCourseAddTime() {
        return courseAddTime;
    }

    public String getCourseDesc() {
        return courseDesc;
    }

    public String getCourseID() {
        return courseID;
    }

    public String getCourseImg() {
        return courseImg;
    }

    public String getCourseName() {
        return courseName;
    }

    public String getIsCollect() {
        return isCollect;
    }

    public String getIsFinish() {
        return isFinish;
    }

    public String getIsFirst() {
        return isFirst;
    }

    public String getIsPraise() {
        return isPraise;
    }

    public String getIsStuduy() {
        return isStuduy;
    }

    public String getKeyID() {
        return keyID;
    }

    public String getLastBrowseTime() {
        return lastBrowseTime;
    }

    public String getPraiseNum() {
        return praiseNum;
    }

    public List<CourseChapter> getRecommendList() {
        return recommendList;
    }

    public String getShareContent() {
        return shareContent;
    }

    public String getShareImg() {
        return shareImg;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public String getTotalViewNum() {
        return totalViewNum;
    }

    public String getVideoCover() {
        return videoCover;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getViewNum() {
        return viewNum;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public void setChapterAddTime(String chapterAddTime) {
        this.chapterAddTime = chapterAddTime;
    }

    public void setChapterDes(String chapterDes) {
        this.chapterDes = chapterDes;
    }

    public void setChapterDesc(String chapterDesc) {
        this.chapterDesc = chapterDesc;
    }

    public void setChapterID(String chapterID) {
        this.chapterID = chapterID;
    }

    public void setChapterList(List<CourseChapter> chapterList) {
        this.chapterList = chapterList;
    }

    public void setChapterName(String chapterName) {
        this.chapterName = chapterName;
    }

    public void setCollectionNum(String collectionNum) {
        this.collectionNum = collectionNum;
    }

    public void setCourseAddTime(String courseAddTime) {
        this.courseAddTime = courseAddTime;
    }

    public void setCourseDesc(String courseDesc) {
        this.courseDesc = courseDesc;
    }

    public void setCourseID(String courseID) {
        this.courseID = courseID;
    }

    public void setCourseImg(String courseImg) {
        this.courseImg = courseImg;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public void setIsCollect(String isCollect) {
        this.isCollect = isCollect;
    }

    public void setIsFinish(String isFinish) {
        this.isFinish = isFinish;
    }

    public void setIsFirst(String isFirst) {
        this.isFirst = isFirst;
    }

    public void setIsPraise(String isPraise) {
        this.isPraise = isPraise;
    }

    public void setIsStuduy(String isStuduy) {
        this.isStuduy = isStuduy;
    }

    public void setKeyID(String keyID) {
        this.keyID = keyID;
    }

    public void setLastBrowseTime(String lastBrowseTime) {
        this.lastBrowseTime = lastBrowseTime;
    }

    public void setPraiseNum(String praiseNum) {
        this.praiseNum = praiseNum;
    }

    public void setRecommendList(List<CourseChapter> recommendList) {
        this.recommendList = recommendList;
    }

    public void setShareContent(String shareContent) {
        this.shareContent = shareContent;
    }

    public void setShareImg(String shareImg) {
        this.shareImg = shareImg;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public void setTotalViewNum(String totalViewNum) {
        this.totalViewNum = totalViewNum;
    }

    public void setVideoCover(String videoCover) {
        this.videoCover = videoCover;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public void setViewNum(String viewNum) {
        this.viewNum = viewNum;
    }

}
