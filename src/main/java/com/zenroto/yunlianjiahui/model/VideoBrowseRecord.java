/*
 * Records one user's viewing of a video: the record and user, the item by key, its browse type,
 * the time of this view and of the last one, and whether playback reached the end. All fields are
 * Strings, set and read without checks.
 */
package com.zenroto.yunlianjiahui.model;

public class VideoBrowseRecord {
    private String browseTime;/*浏览时间*/
    /**
     * Both listed codes are text, one with a leading minus sign, so a parse to int must accept
     * "-1". A code not listed, such as "0", is stored as given.
     */
    private String browseType;/*浏览类型 ex:-1产品视频、1用户视频*/
    private String isFinish;/*是否播放结束 1是结束0未结束*/
    private String keyID;/*键编号*/
    private String lastBrowseTime;/*上次浏览时间*/
    private String recordID;/*记录编号*/
    private String userID;/*用户编号*/

    public String getBrowseTime() {
        return browseTime;
    }

    public String getBrowseType() {
        return browseType;
    }

    public String getIsFinish() {
        return isFinish;
    }

    public String getKeyID() {
        return keyID;
    }

    public String getLastBrowseTime() {
        return lastBrowseTime;
    }

    public String getRecordID() {
        return recordID;
    }

    public String getUserID() {
        return userID;
    }

    public void setBrowseTime(String browseTime) {
        this.browseTime = browseTime;
    }

    public void setBrowseType(String browseType) {
        this.browseType = browseType;
    }

    public void setIsFinish(String isFinish) {
        this.isFinish = isFinish;
    }

    public void setKeyID(String keyID) {
        this.keyID = keyID;
    }

    public void setLastBrowseTime(String lastBrowseTime) {
        this.lastBrowseTime = lastBrowseTime;
    }

    public void setRecordID(String recordID) {
        this.recordID = recordID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }
}
