/*
 * Holds one service-authentication record as a serializable bean. It has about forty text
 * properties and three nested lists (certificates, education entries and skills), each read and
 * written through a plain getter and setter pair with no checks, conversion or copying. Every
 * scalar, including flags, ages, times, weights and fees, is a String, so a caller that needs a
 * number, boolean or date must parse it itself and allow for null, because unset fields stay null.
 * The one field with a starting value is isFormFollowServerList, which begins as "0". Because the
 * class is Serializable, a whole instance, lists included, can be stored or passed as a single
 * serialized object.
 */
package com.zenroto.yunlianjiahui.model;

import java.io.Serializable;
import java.util.List;

/**
 * 服务认证基本信息
 */
public class ServiceAuthInfo implements Serializable {
    /**
     * Java serialization writes every non-transient field below. No serialVersionUID is declared,
     * so the runtime derives one from the class shape, and adding, removing or retyping a field
     * makes previously serialized copies unreadable.
     */
    private String addTime;
    /**
     * age is kept as text, not an int, so "" or null reach callers unchanged; Integer.parseInt
     * throws on both, so guard before converting.
     */
    private String age;
    /**
     * The class defines no allowed set of audit status values, so any string is accepted on set
     * and returned as is.
     */
    private String auditStatus;
    private String auditTime;
    private String auntName;
    private String authName;
    private String birthDay;
    /**
     * The caller's list is stored and returned by reference, not copied, so adding to the list
     * obtained from getCertificateAuthList changes this object. It stays null until set, and
     * serializing this object also serializes each element, so every element must be serializable
     * too.
     */
    private List<CertificateAuthInfo> certificateAuthList;
    private String companyID;
    private String companyLogo;
    private String companyName;
    private String companyTelPhone;
    /**
     * Follows the same rules as certificateAuthList: the list is held by reference and is null
     * until its setter runs.
     */
    private List<EduExperienceInfo> eduExperienceList;
    /**
     * educationID and educationName are set separately, and setting one leaves the other as it
     * was.
     */
    private String educationID;
    private String educationName;
    private String figureImg;
    private String headImg;
    /**
     * Flag-style fields from isAuthen to isWorking are Strings, not booleans. Test them as
     * constant.equals(field) so that an unset field gives false instead of a NullPointerException.
     */
    private String isAuthen;
    private String isCertAuth;
    private String isData;
    private String isFollow ;
    private String isPlatFormAuth;
    private String isPlatFormRecommend;
    private String isTodayRecommend;
    private String isWorking;
    private String nativePlace;
    private String noPassReason;
    /**
     * Held as text, so sorting records by it with String.compareTo puts "10" before "9". Numeric
     * order needs parsing first.
     */
    private String orderWeight;
    /**
     * Stored with whatever formatting it was given; no rounding, parsing or validation happens in
     * this class.
     */
    private String plamAgencyFee;
    private String qrCode;
    private String recommendMemo;
    private String requirSalary;
    /**
     * equals and hashCode are not overridden, so two instances with the same serviceAuthID are
     * still different keys in a HashSet or HashMap.
     */
    private String serviceAuthID;
    /**
     * 服务城市名称
     */
    private String serviceCityIDNames;
    /**
     * 服务城市ID
     */
    private String serviceCityIDs;
    /**
     * serviceClassID and serviceClassName are independent fields; nothing here keeps them matched
     * when one is changed.
     */
    private String serviceClassID;
    private String serviceClassName;
    private String serviceDescUrl;
    /**
     * The three share fields are separate values, and none of them is built from the others or
     * from other fields.
     */
    private String shareContent;
    private String shareTitle;
    private String shareUrl;
    /**
     * 服务技能名称
     */
    private String skillIDNames;
    /**
     * 服务技能ID
     */
    private String skillIDs;
    /**
     * Held apart from skillIDs and skillIDNames, and setting one does not update the other two.
     * Code that changes skills must update each form it later reads. Like the other lists, it is
     * stored by reference and is null until set.
     */
    private List<SkillInfo> skillList;
    /**
     * Separate from companyTelPhone; each is set and read on its own.
     */
    private String telPhone;
    private String userID;
    /**
     * Stored as text like age, with the same need to parse and guard against "" or null before
     * doing arithmetic.
     */
    private String workYears;

    /**
     * 用于判断默认显示或是关注服务列表时显示
     */
    private String isFormFollowServerList = "0";

    public String getAddTime() {
        return addTime;
    }

    public String getAge() {
        return age;
    }

    public String getAuditStatus() {
        return auditStatus;
    }

    public String getAuditTime() {
        return auditTime;
    }

    public String getAuntName() {
        return auntName;
    }

    public String getAuthName() {
        return authName;
    }

    public String getBirthDay() {
        return birthDay;
    }

    /**
     * Returns the stored list itself, or null if none was set, so iterating callers must check for
     * null first.
     */
    public List<CertificateAuthInfo> getCertificateAuthList() {
        return certificateAuthList;
    }

    public String getCompanyID() {
        return companyID;
    }

    public String getCompanyLogo() {
        return companyLogo;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getCompanyTelPhone() {
        return companyTelPhone;
    }

    public List<EduExperienceInfo> getEduExperienceList() {
        return eduExperienceList;
    }

    public String getEducationID() {
        return educationID;
    }

    public String getEducationName() {
        return educationName;
    }

    public String getFigureImg() {
        return figureImg;
    }

    public String getHeadImg() {
        return headImg;
    }

    public String getIsAuthen() {
        return isAuthen;
    }

    public String getIsCertAuth() {
        return isCertAuth;
    }

    public String getIsData() {
        return isData;
    }

    public String getIsFollow() {
        return isFollow;
    }

    /**
     * The field starts as "0", so this returns null only after setIsFormFollowServerList(null) has
     * been called.
     */
    public String getIsFormFollowServerList() {
        return isFormFollowServerList;
    }

    public String getIsPlatFormAuth() {
        return isPlatFormAuth;
    }

    public String getIsPlatFormRecommend() {
        return isPlatFormRecommend;
    }

    public String getIsTodayRecommend() {
        return isTodayRecommend;
    }

    public String getIsWorking() {
        return isWorking;
    }

    public String getNativePlace() {
        return nativePlace;
    }

    public String getNoPassReason() {
        return noPassReason;
    }

    public String getOrderWeight() {
        return orderWeight;
    }

    public String getPlamAgencyFee() {
        return plamAgencyFee;
    }

    public String getQrCode() {
        return qrCode;
    }

    public String getRecommendMemo() {
        return recommendMemo;
    }

    public String getRequirSalary() {
        return requirSalary;
    }

    public String getServiceAuthID() {
        return serviceAuthID;
    }

    public String getServiceCityIDNames() {
        return serviceCityIDNames;
    }

    public String getServiceCityIDs() {
        return serviceCityIDs;
    }

    public String getServiceClassID() {
        return serviceClassID;
    }

    public String getServiceClassName() {
        return serviceClassName;
    }

    public String getServiceDescUrl() {
        return serviceDescUrl;
    }

    public String getShareContent() {
        return shareContent;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public String getSkillIDNames() {
        return skillIDNames;
    }

    public String getSkillIDs() {
        return skillIDs;
    }

    public List<SkillInfo> getSkillList() {
        return skillList;
    }

    public String getTelPhone() {
        return telPhone;
    }

    public String getUserID() {
        return userID;
    }

    public String getWorkYears() {
        return workYears;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public void setAuditStatus(String auditStatus) {
        this.auditStatus = auditStatus;
    }

    public void setAuditTime(String auditTime) {
        this.auditTime = auditTime;
    }

    public void setAuntName(String auntName) {
        this.auntName = auntName;
    }

    public void setAuthName(String authName) {
        this.authName = authName;
    }

    public void setBirthDay(String birthDay) {
        this.birthDay = birthDay;
    }

    /**
     * Keeps the passed list, not a copy, so later changes the caller makes to that list show
     * through this object.
     */
    public void setCertificateAuthList(List<CertificateAuthInfo> certificateAuthList) {
        this.certificateAuthList = certificateAuthList;
    }

    public void setCompanyID(String companyID) {
        this.companyID = companyID;
    }

    public void setCompanyLogo(String companyLogo) {
        this.companyLogo = companyLogo;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public void setCompanyTelPhone(String companyTelPhone) {
        this.companyTelPhone = companyTelPhone;
    }

    public void setEduExperienceList(List<EduExperienceInfo> eduExperienceList) {
        this.eduExperienceList = eduExperienceList;
    }

    public void setEducationID(String educationID) {
        this.educationID = educationID;
    }

    public void setEducationName(String educationName) {
        this.educationName = educationName;
    }

    public void setFigureImg(String figureImg) {
        this.figureImg = figureImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public void setIsAuthen(String isAuthen) {
        this.isAuthen = isAuthen;
    }

    public void setIsCertAuth(String isCertAuth) {
        this.isCertAuth = isCertAuth;
    }

    public void setIsData(String isData) {
        this.isData = isData;
    }

    public void setIsFollow(String isFollow) {
        this.isFollow = isFollow;
    }

    /**
     * Accepts any string, including null. The starting "0" comes back only if a caller sets it
     * again.
     */
    public void setIsFormFollowServerList(String isFormFollowServerList) {
        this.isFormFollowServerList = isFormFollowServerList;
    }

    public void setIsPlatFormAuth(String isPlatFormAuth) {
        this.isPlatFormAuth = isPlatFormAuth;
    }

    public void setIsPlatFormRecommend(String isPlatFormRecommend) {
        this.isPlatFormRecommend = isPlatFormRecommend;
    }

    public void setIsTodayRecommend(String isTodayRecommend) {
        this.isTodayRecommend = isTodayRecommend;
    }

    public void setIsWorking(String isWorking) {
        this.isWorking = isWorking;
    }

    public void setNativePlace(String nativePlace) {
        this.nativePlace = nativePlace;
    }

    public void setNoPassReason(String noPassReason) {
        this.noPassReason = noPassReason;
    }

    public void setOrderWeight(String orderWeight) {
        this.orderWeight = orderWeight;
    }

    public void setPlamAgencyFee(String plamAgencyFee) {
        this.plamAgencyFee = plamAgencyFee;
    }

    public void setQrCode(String qrCode) {
        this.qrCode = qrCode;
    }

    public void setRecommendMemo(String recommendMemo) {
        this.recommendMemo = recommendMemo;
    }

    public void setRequirSalary(String requirSalary) {
        this.requirSalary = requirSalary;
    }

    public void setServiceAuthID(String serviceAuthID) {
        this.serviceAuthID = serviceAuthID;
    }

    public void setServiceCityIDNames(String serviceCityIDNames) {
        this.serviceCityIDNames = serviceCityIDNames;
    }

    public void setServiceCityIDs(String serviceCityIDs) {
        this.serviceCityIDs = serviceCityIDs;
    }

    public void setServiceClassID(String serviceClassID) {
        this.serviceClassID = serviceClassID;
    }

    public void setServiceClassName(String serviceClassName) {
        this.serviceClassName = serviceClassName;
    }

    public void setServiceDescUrl(String serviceDescUrl) {
        this.serviceDescUrl = serviceDescUrl;
    }

    public void setShareContent(String shareContent) {
        this.shareContent = shareContent;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public void setSkillIDNames(String skillIDNames) {
        this.skillIDNames = skillIDNames;
    }

    public void setSkillIDs(String skillIDs) {
        this.skillIDs = skillIDs;
    }

    public void setSkillList(List<SkillInfo> skillList) {
        this.skillList = skillList;
    }

    public void setTelPhone(String telPhone) {
        this.telPhone = telPhone;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public void setWorkYears(String workYears) {
        this.workYears = workYears;
    }
}
