/*
 * Carries the details of a single order as forty-eight text properties, covering amounts, state,
 * times, address, coordinates, contact and profile data. Each property has a plain getter and
 * setter that store and return the value unchanged. There is no validation, defaulting or
 * cross-field check, so a fresh instance reads null everywhere. Unlike the point-record and region
 * types, this class does not implement Serializable.
 */
package com.zenroto.yunlianjiahui.model;

/**
 * Each accessor is named after its field with the exact spelling. Renaming a field here therefore
 * also renames a public method that other code may call.
 */
public class OrderInfo {
    private String addTime;
    /**
     * addressDetail and addressdetail are two independent fields that differ only in letter case.
     * Each has its own getter and setter, and a value set through one pair is never visible
     * through the other.
     */
    private String addressDetail;
    private String addressdetail;
    private String age;
    private String authName;
    private String authRealName;
    /**
     * All time fields, such as this one, payTime and orderFinishTime, are kept as unparsed text,
     * so ordering them needs parsing by the caller. Plain string comparison only matches time
     * order if every value shares one fixed-width format.
     */
    private String beginServiceTime;
    private String cityName;
    private String consignee;
    private String consigneeTel;
    /**
     * educationID and educationName are independent, and setting the ID does not look up or change
     * the name.
     */
    private String educationID;
    private String educationName;
    private String figureImg;
    /**
     * The three counters here are strings, not integers. A caller adding to them must parse first,
     * and null means never set rather than zero.
     */
    private String formCancalTimes;
    private String formEndTimes;
    private String formGoodTimes;
    private String headImg;
    /**
     * hireUserID and userID are two separate user identifiers, and setting one leaves the other
     * untouched.
     */
    private String hireUserID;
    private String isHaveAddress;
    private String isPlatFormAuth;
    /**
     * Latitude and longitude are separate strings with no range check. A caller building a
     * coordinate must parse both and handle either being null on its own.
     */
    private String latitude;
    private String loginName;
    private String longitude;
    /**
     * needPayAmount, orderAmout and plamAgencyFee are independent strings. No code here keeps them
     * consistent or derives one from another, so any total must be computed and checked by the
     * caller.
     */
    private String needPayAmount;
    private String nickName;
    private String orderAmout;
    private String orderFinishTime;
    /**
     * orderID and orderSN are two separate identifier strings, and neither is generated or checked
     * here.
     */
    private String orderID;
    private String orderSN;
    /**
     * orderState and orderStateName are set separately. Changing the state code does not update
     * its name, so the two can disagree unless both are set together.
     */
    private String orderState;
    private String orderStateName;
    private String payTime;
    private String payType;
    private String plamAgencyFee;
    private String requirSalary;
    /**
     * serviceAuthID and serviceAuthInfo are stored as plain strings with no link between them, and
     * the info string is not parsed here.
     */
    private String serviceAuthID;
    private String serviceAuthInfo;
    private String serviceClassName;
    private String serviceFinishTime;
    /**
     * serviceIsDel and userIsDel are only stored. No getter hides or filters anything based on
     * them.
     */
    private String serviceIsDel;
    private String telphone;
    private String userAddressID;
    private String userID;
    /**
     * Flag-like fields such as this one, isHaveAddress and isPlatFormAuth are strings, not
     * booleans. A check must compare text and treat null as its own case.
     */
    private String userIsConfirm;
    private String userIsDel;
    /**
     * workYears and workingLife are distinct fields, and nothing here derives one from the other.
     */
    private String workYears;
    private String workingContent;
    private String workingLife;

    public String getAddTime() {
        return addTime;
    }

    public String getAddressDetail() {
        return addressDetail;
    }

    /**
     * Reads the lower-case variant only, so it returns null if the value was stored through
     * setAddressDetail instead.
     */
    public String getAddressdetail() {
        return addressdetail;
    }

    public String getAge() {
        return age;
    }

    public String getAuthName() {
        return authName;
    }

    public String getAuthRealName() {
        return authRealName;
    }

    public String getBeginServiceTime() {
        return beginServiceTime;
    }

    public String getCityName() {
        return cityName;
    }

    public String getConsignee() {
        return consignee;
    }

    public String getConsigneeTel() {
        return consigneeTel;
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

    public String getFormCancalTimes() {
        return formCancalTimes;
    }

    public String getFormEndTimes() {
        return formEndTimes;
    }

    public String getFormGoodTimes() {
        return formGoodTimes;
    }

    public String getHeadImg() {
        return headImg;
    }

    public String getHireUserID() {
        return hireUserID;
    }

    public String getIsHaveAddress() {
        return isHaveAddress;
    }

    public String getIsPlatFormAuth() {
        return isPlatFormAuth;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLoginName() {
        return loginName;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getNeedPayAmount() {
        return needPayAmount;
    }

    public String getNickName() {
        return nickName;
    }

    public String getOrderAmout() {
        return orderAmout;
    }

    public String getOrderFinishTime() {
        return orderFinishTime;
    }

    public String getOrderID() {
        return orderID;
    }

    public String getOrderSN() {
        return orderSN;
    }

    public String getOrderState() {
        return orderState;
    }

    public String getOrderStateName() {
        return orderStateName;
    }

    public String getPayTime() {
        return payTime;
    }

    public String getPayType() {
        return payType;
    }

    public String getPlamAgencyFee() {
        return plamAgencyFee;
    }

    public String getRequirSalary() {
        return requirSalary;
    }

    public String getServiceAuthID() {
        return serviceAuthID;
    }

    public String getServiceAuthInfo() {
        return serviceAuthInfo;
    }

    public String getServiceClassName() {
        return serviceClassName;
    }

    public String getServiceFinishTime() {
        return serviceFinishTime;
    }

    public String getServiceIsDel() {
        return serviceIsDel;
    }

    public String getTelphone() {
        return telphone;
    }

    public String getUserAddressID() {
        return userAddressID;
    }

    public String getUserID() {
        return userID;
    }

    public String getUserIsConfirm() {
        return userIsConfirm;
    }

    public String getUserIsDel() {
        return userIsDel;
    }

    public String getWorkYears() {
        return workYears;
    }

    public String getWorkingContent() {
        return workingContent;
    }

    public String getWorkingLife() {
        return workingLife;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public void setAddressDetail(String addressDetail) {
        this.addressDetail = addressDetail;
    }

    /**
     * Stores only into the lower-case field, and addressDetail keeps its previous value.
     */
    public void setAddressdetail(String addressdetail) {
        this.addressdetail = addressdetail;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public void setAuthName(String authName) {
        this.authName = authName;
    }

    public void setAuthRealName(String authRealName) {
        this.authRealName = authRealName;
    }

    public void setBeginServiceTime(String beginServiceTime) {
        this.beginServiceTime = beginServiceTime;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public void setConsignee(String consignee) {
        this.consignee = consignee;
    }

    public void setConsigneeTel(String consigneeTel) {
        this.consigneeTel = consigneeTel;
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

    public void setFormCancalTimes(String formCancalTimes) {
        this.formCancalTimes = formCancalTimes;
    }

    public void setFormEndTimes(String formEndTimes) {
        this.formEndTimes = formEndTimes;
    }

    public void setFormGoodTimes(String formGoodTimes) {
        this.formGoodTimes = formGoodTimes;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public void setHireUserID(String hireUserID) {
        this.hireUserID = hireUserID;
    }

    public void setIsHaveAddress(String isHaveAddress) {
        this.isHaveAddress = isHaveAddress;
    }

    public void setIsPlatFormAuth(String isPlatFormAuth) {
        this.isPlatFormAuth = isPlatFormAuth;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    /**
     * Accepts any string, including null or empty, without checking it against the order amount.
     */
    public void setNeedPayAmount(String needPayAmount) {
        this.needPayAmount = needPayAmount;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setOrderAmout(String orderAmout) {
        this.orderAmout = orderAmout;
    }

    public void setOrderFinishTime(String orderFinishTime) {
        this.orderFinishTime = orderFinishTime;
    }

    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }

    public void setOrderSN(String orderSN) {
        this.orderSN = orderSN;
    }

    /**
     * Replaces only the state code, and orderStateName keeps whatever was set before.
     */
    public void setOrderState(String orderState) {
        this.orderState = orderState;
    }

    public void setOrderStateName(String orderStateName) {
        this.orderStateName = orderStateName;
    }

    public void setPayTime(String payTime) {
        this.payTime = payTime;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public void setPlamAgencyFee(String plamAgencyFee) {
        this.plamAgencyFee = plamAgencyFee;
    }

    public void setRequirSalary(String requirSalary) {
        this.requirSalary = requirSalary;
    }

    public void setServiceAuthID(String serviceAuthID) {
        this.serviceAuthID = serviceAuthID;
    }

    public void setServiceAuthInfo(String serviceAuthInfo) {
        this.serviceAuthInfo = serviceAuthInfo;
    }

    public void setServiceClassName(String serviceClassName) {
        this.serviceClassName = serviceClassName;
    }

    public void setServiceFinishTime(String serviceFinishTime) {
        this.serviceFinishTime = serviceFinishTime;
    }

    public void setServiceIsDel(String serviceIsDel) {
        this.serviceIsDel = serviceIsDel;
    }

    public void setTelphone(String telphone) {
        this.telphone = telphone;
    }

    public void setUserAddressID(String userAddressID) {
        this.userAddressID = userAddressID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public void setUserIsConfirm(String userIsConfirm) {
        this.userIsConfirm = userIsConfirm;
    }

    public void setUserIsDel(String userIsDel) {
        this.userIsDel = userIsDel;
    }

    public void setWorkYears(String workYears) {
        this.workYears = workYears;
    }

    public void setWorkingContent(String workingContent) {
        this.workingContent = workingContent;
    }

    public void setWorkingLife(String workingLife) {
        this.workingLife = workingLife;
    }
}
