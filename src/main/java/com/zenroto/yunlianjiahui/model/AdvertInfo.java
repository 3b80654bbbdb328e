/*
 * Holds one advertisement record as plain string fields, all null until a setter runs, and exposes
 * its image fields through the IImageBrower interface so the record can be handed to code that
 * takes that interface. bigImage, sourceImage and thumbImage read the same fields as getBigImg,
 * getSourceImg and getThumbImg, so a change made through a setter shows up through both paths. The
 * remaining interface methods return fixed values rather than fields.
 */
package com.zenroto.yunlianjiahui.model;

import com.zenvirix.imp.IImageBrower;

import java.util.Map;

public class AdvertInfo implements IImageBrower {

    private String advertContent;
    private String advertID;
    private String advertTitle;
    private String advertType;
    private String bigImg;
    private String cityID;
    private String isShow;
    private String keyID;
    private String linkUrl;
    private String moduleID;
    private String publishTime;
    private String sourceImg;
    private String thumbImg;


    /**
     * Returns bigImg, the same field as getBigImg, so the two can never differ.
     */
    @Override
    public String bigImage() {
        return bigImg;
    }

    public String getAdvertContent() {
        return advertContent;
    }

    public String getAdvertID() {
        return advertID;
    }

    public String getAdvertTitle() {
        return advertTitle;
    }

    public String getAdvertType() {
        return advertType;
    }

    public String getBigImg() {
        return bigImg;
    }

    public String getCityID() {
        return cityID;
    }

    public String getIsShow() {
        return isShow;
    }

    public String getKeyID() {
        return keyID;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public String getModuleID() {
        return moduleID;
    }

    public String getPublishTime() {
        return publishTime;
    }

    public String getSourceImg() {
        return sourceImg;
    }

    public String getThumbImg() {
        return thumbImg;
    }

    public void setAdvertContent(String advertContent) {
        this.advertContent = advertContent;
    }

    public void setAdvertID(String advertID) {
        this.advertID = advertID;
    }

    public void setAdvertTitle(String advertTitle) {
        this.advertTitle = advertTitle;
    }

    public void setAdvertType(String advertType) {
        this.advertType = advertType;
    }

    public void setBigImg(String bigImg) {
        this.bigImg = bigImg;
    }

    public void setCityID(String cityID) {
        this.cityID = cityID;
    }

    public void setIsShow(String isShow) {
        this.isShow = isShow;
    }

    public void setKeyID(String keyID) {
        this.keyID = keyID;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public void setModuleID(String moduleID) {
        this.moduleID = moduleID;
    }

    public void setPublishTime(String publishTime) {
        this.publishTime = publishTime;
    }

    public void setSourceImg(String sourceImg) {
        this.sourceImg = sourceImg;
    }

    public void setThumbImg(String thumbImg) {
        this.thumbImg = thumbImg;
    }

    /**
     * Always null, because no field records an image type; callers of the interface must handle a
     * null result.
     */
    @Override
    public String imageType() {
        return null;
    }

    @Override
    public String sourceImage() {
        return sourceImg;
    }

    @Override
    public String thumbImage() {
        return thumbImg;
    }

    /**
     * Fixed to false whatever the image URLs hold, so this record never reports itself as
     * animated.
     */
    @Override
    public boolean isGif() {
        return false;
    }

    /**
     * Always null, because the record carries no video path.
     */
    @Override
    public String videoPath() {
        return null;
    }

    /**
     * Always null, because the record stores no size map; a caller must check for null before
     * reading width or height from the result.
     */
    @Override
    public Map<String, Integer> widthAndHeight() {
        return null;
    }

}
