/*
 * Plain holder for one course summary: ID, name, description, image, add time, and counts of
 * collections, comments, likes and views, all as strings set and read without checks. It does not
 * implement Serializable, unlike CourseChapter, which carries several of the same course fields.
 */
package com.zenroto.yunlianjiahui.model;

public class CourseInfo {

    private String addTime;
    private String collectionNum;
    /**
     * The count fields are strings, so numeric use needs parsing: "7" gives 7, while a null or
     * non-numeric value makes Integer.parseInt throw NumberFormatException.
     */
    private String commentNum;
    private String courseDesc;
    private String courseID;
    private String courseImg;
    private String courseName;
    private String praiseNum;
    private String totalViewNum;

    public String getAddTime() {
        return addTime;
    }

    public String getCollectionNum() {
        return collectionNum;
    }

    public String getCommentNum() {
        return commentNum;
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

    public String getPraiseNum() {
        return praiseNum;
    }

    public String getTotalViewNum() {
        return totalViewNum;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public void setCollectionNum(String collectionNum) {
        this.collectionNum = collectionNum;
    }

    public void setCommentNum(String commentNum) {
        this.commentNum = commentNum;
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

    public void setPraiseNum(String praiseNum) {
        this.praiseNum = praiseNum;
    }

    public void setTotalViewNum(String totalViewNum) {
        this.totalViewNum = totalViewNum;
    }
}
