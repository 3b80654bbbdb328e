/*
 * Holds one comment: its author's nickname and head image, its add time, its praise flag and
 * count, and the ids of the news item or the course and chapter it belongs to. Only the two praise
 * fields have setters, so the praise state can be changed in place on a loaded item. Every other
 * field is read-only here.
 */
package com.zenroto.yunlianjiahui.model;

import java.util.List;

/**
 * One news comment or course chapter comment with the page of replies to it; the
 * replies are NewsInfo items.
 */
public class NewsCommentInfo {

    private String addTime;
    private String chapterID;
    private String commentContent;
    private String courseID;
    private String headImg;
    private String isPraise;
    private String newsID;
    private String nickName;
    private String praiseNum;
    private List<NewsInfo> replyList;

    public String getAddTime() {
        return addTime;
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

    public String getNewsID() {
        return newsID;
    }

    public String getNickName() {
        return nickName;
    }

    public String getPraiseNum() {
        return praiseNum;
    }

    public List<NewsInfo> getReplyList() {
        return replyList;
    }

    /**
     * isPraise and praiseNum are separate strings, and nothing here keeps them consistent with
     * each other; a caller changing one updates the other itself.
     */
    public void setIsPraise(String isPraise) {
        this.isPraise = isPraise;
    }

    public void setPraiseNum(String praiseNum) {
        this.praiseNum = praiseNum;
    }

}
