/*
 * Plain bean describing one start page: three image variants, a link, two type fields, a change
 * flag, IDs and an update time. All are Strings with getters and setters that store and return
 * values unchanged, so unset fields stay null.
 */
package com.zenroto.yunlianjiahui.model;

/**
 * 启动页信息
 */
public class StartPageInfo {

    /**
     * bigImg, sourceImg and thumbImg are independent. The class chooses none of them, so the
     * caller picks which variant to load and must handle each being null.
     */
    private String bigImg;
    private String isChange;
    private String keyID;
    /**
     * Stored as given; no URL parsing or check happens here, so a malformed value only fails where
     * it is used.
     */
    private String linkUrl;
    private String sourceImg;
    private String startPageID;
    /**
     * startType and type are two separate fields, and setting one leaves the other unchanged.
     */
    private String startType;
    private String thumbImg;
    /**
     * 广告对象
     */
    private String type;
    /**
     * Kept as raw text with no date conversion, so comparing update times requires the caller to
     * parse them.
     */
    private String updateTime;


    public String getBigImg() {
        return bigImg;
    }

    /**
     * 是否更换
     */
    public String getIsChange() {
        return isChange;
    }

    public String getKeyID() {
        return keyID;
    }


    public String getLinkUrl() {
        return linkUrl;
    }

    public String getSourceImg() {
        return sourceImg;
    }

    public String getStartPageID() {
        return startPageID;
    }

    /**
     * 启动页类型
     */
    public String getStartType() {
        return startType;
    }

    public String getThumbImg() {
        return thumbImg;
    }


    /**
     * 广告对象
     */
    public String getType() {
        return type;
    }

    public String getUpdateTime() {
        return updateTime;
    }


    public void setBigImg(String bigImg) {
        this.bigImg = bigImg;
    }

    public void setIsChange(String isChange) {
        this.isChange = isChange;
    }

    public void setKeyID(String keyID) {
        this.keyID = keyID;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public void setSourceImg(String sourceImg) {
        this.sourceImg = sourceImg;
    }

    public void setStartPageID(String startPageID) {
        this.startPageID = startPageID;
    }

    public void setStartType(String startType) {
        this.startType = startType;
    }

    public void setThumbImg(String thumbImg) {
        this.thumbImg = thumbImg;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }
}
