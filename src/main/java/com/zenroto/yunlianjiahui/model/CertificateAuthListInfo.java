/*
 * Serializable holder for a certificate authentication record like CertificateAuthInfo, plus a
 * list of GalleryInfo images. The two ID fields are Integer rather than String. Each setter stores
 * its argument as given, and each getter returns it.
 */
package com.zenroto.yunlianjiahui.model;

import java.io.Serializable;
import java.util.List;

public class CertificateAuthListInfo implements Serializable {

    private String addTime;
    private String auditStatus;
    private String auditTime;
    /**
     * Integer, not int, so an unset ID is null, and unboxing that null into an int throws
     * NullPointerException.
     */
    private Integer certificateAuthID;
    private String certificateMemo;
    private String certificateName;
    /**
     * Null until setImgList runs; the getter returns the same list object that was passed in, so
     * changes made through either reference affect this record.
     */
    private List<GalleryInfo> imgList;
    private String noPassReason;
    /**
     * Follows the same boxing rule as certificateAuthID: it is null until set, and unboxing null
     * throws.
     */
    private Integer userID;

    public String getAddTime() {
        return addTime;
    }

    public String getAuditStatus() {
        return auditStatus;
    }

    public String getAuditTime() {
        return auditTime;
    }

    public Integer getCertificateAuthID() {
        return certificateAuthID;
    }

    public String getCertificateMemo() {
        return certificateMemo;
    }

    public String getCertificateName() {
        return certificateName;
    }

    public List<GalleryInfo> getImgList() {
        return imgList;
    }

    public String getNoPassReason() {
        return noPassReason;
    }

    public Integer getUserID() {
        return userID;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public void setAuditStatus(String auditStatus) {
        this.auditStatus = auditStatus;
    }

    public void setAuditTime(String auditTime) {
        this.auditTime = auditTime;
    }

    public void setCertificateAuthID(Integer certificateAuthID) {
        this.certificateAuthID = certificateAuthID;
    }

    public void setCertificateMemo(String certificateMemo) {
        this.certificateMemo = certificateMemo;
    }

    public void setCertificateName(String certificateName) {
        this.certificateName = certificateName;
    }

    public void setImgList(List<GalleryInfo> imgList) {
        this.imgList = imgList;
    }

    public void setNoPassReason(String noPassReason) {
        this.noPassReason = noPassReason;
    }

    public void setUserID(Integer userID) {
        this.userID = userID;
    }

}
