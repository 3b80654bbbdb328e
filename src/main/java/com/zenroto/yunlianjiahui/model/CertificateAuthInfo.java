/*
 * Serializable holder for one certificate authentication record: IDs, name, memo, audit status and
 * times, and a no-pass reason, all kept as strings exactly as set. No setter checks or converts
 * its argument, so times and status are only text and callers must parse them themselves.
 */
package com.zenroto.yunlianjiahui.model;

import java.io.Serializable;

public class CertificateAuthInfo implements Serializable {

    private String addTime;
    /**
     * auditStatus is plain text, and nothing here ties it to noPassReason, so the two can be set
     * in any combination.
     */
    private String auditStatus;
    private String auditTime;
    /**
     * Both IDs are Strings here, whereas CertificateAuthListInfo holds the same IDs as Integer.
     */
    private String certificateAuthID;
    private String certificateMemo;
    private String certificateName;
    private String noPassReason;
    private String userID;

    public String getAddTime() {
        return addTime;
    }

    public String getAuditStatus() {
        return auditStatus;
    }

    public String getAuditTime() {
        return auditTime;
    }

    public String getCertificateAuthID() {
        return certificateAuthID;
    }

    public String getCertificateMemo() {
        return certificateMemo;
    }

    public String getCertificateName() {
        return certificateName;
    }

    public String getNoPassReason() {
        return noPassReason;
    }

    public String getUserID() {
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

    public void setCertificateAuthID(String certificateAuthID) {
        this.certificateAuthID = certificateAuthID;
    }

    public void setCertificateMemo(String certificateMemo) {
        this.certificateMemo = certificateMemo;
    }

    public void setCertificateName(String certificateName) {
        this.certificateName = certificateName;
    }

    public void setNoPassReason(String noPassReason) {
        this.noPassReason = noPassReason;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

}
