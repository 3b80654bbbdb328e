/*
 * Holds one company authentication record as fourteen string fields: company and legal-person
 * names, phone, province and city, address, business licence, audit state and times, and a no-pass
 * reason. Every setter stores its argument unchanged and every getter returns it. No field is
 * derived from another, and each stays null until set. The class does not implement Serializable.
 */
package com.zenroto.yunlianjiahui.model;

public class CompanyAuthenInfo {

    private String addTime;
    private String addressDetail;
    /**
     * auditState holds the status as text; noPassReason is a separate field and is not cleared
     * when the state changes.
     */
    private String auditState;
    private String auditTime;
    /**
     * businessLicense is a plain string, and nothing here loads or checks what it refers to.
     */
    private String businessLicense;
    /**
     * cityID and cityName are kept apart and never checked against each other, so setting one
     * leaves the other as it was.
     */
    private String cityID;
    private String cityName;
    private String companyAuthenID;
    private String companyName;
    private String legalPersonName;
    private String noPassReason;
    private String provinceID;
    private String telPhone;
    private String userID;

    public String getAddTime() {
        return addTime;
    }

    public String getAddressDetail() {
        return addressDetail;
    }

    public String getAuditState() {
        return auditState;
    }

    public String getAuditTime() {
        return auditTime;
    }

    public String getBusinessLicense() {
        return businessLicense;
    }

    public String getCityID() {
        return cityID;
    }

    public String getCityName() {
        return cityName;
    }

    public String getCompanyAuthenID() {
        return companyAuthenID;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getLegalPersonName() {
        return legalPersonName;
    }

    public String getNoPassReason() {
        return noPassReason;
    }

    public String getProvinceID() {
        return provinceID;
    }

    public String getTelPhone() {
        return telPhone;
    }

    public String getUserID() {
        return userID;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public void setAddressDetail(String addressDetail) {
        this.addressDetail = addressDetail;
    }

    public void setAuditState(String auditState) {
        this.auditState = auditState;
    }

    public void setAuditTime(String auditTime) {
        this.auditTime = auditTime;
    }

    public void setBusinessLicense(String businessLicense) {
        this.businessLicense = businessLicense;
    }

    public void setCityID(String cityID) {
        this.cityID = cityID;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public void setCompanyAuthenID(String companyAuthenID) {
        this.companyAuthenID = companyAuthenID;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public void setLegalPersonName(String legalPersonName) {
        this.legalPersonName = legalPersonName;
    }

    public void setNoPassReason(String noPassReason) {
        this.noPassReason = noPassReason;
    }

    public void setProvinceID(String provinceID) {
        this.provinceID = provinceID;
    }

    public void setTelPhone(String telPhone) {
        this.telPhone = telPhone;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

}
