/*
 * Plain bean for one software-version record, holding ten String properties with getters and
 * setters that do no parsing. Download links, the must-update flag, update notes and version
 * identifiers are all text, so comparing or testing them is left to the caller, and unset values
 * stay null.
 */
package com.zenroto.yunlianjiahui.model;

/**
 * 软件版本信息
 */
public class SoftVersion {

    private String androidUrl;
    private String category;
    private String iosUrl;
    /**
     * This flag is a String, so compare it with a constant on the left; a null value then gives
     * false instead of a NullPointerException.
     */
    private String isMustUpdate;
    private String itunesUrl;
    private String updateContent;
    private String updateTime;
    private String versionID;
    private String versionName;
    /**
     * Held as text, so String.compareTo orders "10" before "9". Comparing versions numerically
     * needs parsing first, and parsing null or "" throws.
     */
    private String versionNum;

    /**
     * Android下载地址
     */
    public String getAndroidUrl() {
        return androidUrl;
    }

    /**
     * 类别
     */
    public String getCategory() {
        return category;
    }

    /**
     * iosUrl and itunesUrl are stored separately, and the class relates neither to the other.
     */
    public String getIosUrl() {
        return iosUrl;
    }

    /**
     * 是否必须更新
     */
    public String getIsMustUpdate() {
        return isMustUpdate;
    }

    /**
     * ios下载地址
     */
    public String getItunesUrl() {
        return itunesUrl;
    }

    /**
     * 更新内容
     */
    public String getUpdateContent() {
        return updateContent;
    }

    /**
     * 更新时间
     */
    public String getUpdateTime() {
        // Returned as the raw string it was set with; no date parsing or time zone is applied
        // here.
        return updateTime;
    }

    /**
     * 版本id
     */
    public String getVersionID() {
        return versionID;
    }

    /**
     * 版本名称
     */
    public String getVersionName() {
        return versionName;
    }

    /**
     * 版本号
     */
    public String getVersionNum() {
        return versionNum;
    }

    public void setAndroidUrl(String androidUrl) {
        this.androidUrl = androidUrl;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setIosUrl(String iosUrl) {
        this.iosUrl = iosUrl;
    }

    public void setIsMustUpdate(String isMustUpdate) {
        this.isMustUpdate = isMustUpdate;
    }

    public void setItunesUrl(String itunesUrl) {
        this.itunesUrl = itunesUrl;
    }

    public void setUpdateContent(String updateContent) {
        this.updateContent = updateContent;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public void setVersionID(String versionID) {
        this.versionID = versionID;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public void setVersionNum(String versionNum) {
        this.versionNum = versionNum;
    }
}
