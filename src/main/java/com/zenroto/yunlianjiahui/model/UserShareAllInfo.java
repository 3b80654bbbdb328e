/*
 * Gathers a user's sharing data: the sharer's ID, nickname and avatar, the share title, text and
 * link, a poster image and QR code, an explanation link, and the users brought in by sharing along
 * with a total count. Every accessor reads or overwrites one field directly, with no checks and no
 * copying.
 */
package com.zenroto.yunlianjiahui.model;

import java.util.List;

public class UserShareAllInfo {
    private String explainUrl;
    private String headImg;
    private String nickName;
    private String posterImg;
    private String qrCode;
    private String shareContent;
    /**
     * Holds the caller's list reference as given. Nothing here keeps totalNum equal to
     * shareList.size(), so the two can differ and neither is derived from the other.
     */
    private List<UserShareUserInfo> shareList;
    private String shareTitle;
    private String shareUrl;
    /**
     * The only boxed number in the class. It may be null, and unboxing it, as in int n =
     * getTotalNum(), then throws NullPointerException.
     */
    private Integer totalNum;
    private String userID;

    public String getExplainUrl() {
        return explainUrl;
    }

    public String getHeadImg() {
        return headImg;
    }

    public String getNickName() {
        return nickName;
    }

    public String getPosterImg() {
        return posterImg;
    }

    public String getQrCode() {
        return qrCode;
    }

    public String getShareContent() {
        return shareContent;
    }

    public List<UserShareUserInfo> getShareList() {
        return shareList;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public Integer getTotalNum() {
        return totalNum;
    }

    public String getUserID() {
        return userID;
    }

    public void setExplainUrl(String explainUrl) {
        this.explainUrl = explainUrl;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setPosterImg(String posterImg) {
        this.posterImg = posterImg;
    }

    public void setQrCode(String qrCode) {
        this.qrCode = qrCode;
    }

    public void setShareContent(String shareContent) {
        this.shareContent = shareContent;
    }

    public void setShareList(List<UserShareUserInfo> shareList) {
        this.shareList = shareList;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public void setTotalNum(Integer totalNum) {
        this.totalNum = totalNum;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }
}
