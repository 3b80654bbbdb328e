/*
 * Carries one user's profile and account summary: login identity, contact and address details,
 * company and legal-person data, the states of identity, education, service and company
 * verification, order and social counters, fees, points and income, and a list of withdrawal
 * records. Every value except that list is a String, counts, flags and amounts included, so any
 * numeric or boolean reading is left to callers. Accessors only read or overwrite fields. Nothing
 * validates, derives or links one field to another. Three fields have two accessor pairs each,
 * differing only in the case of one letter, and both pairs share the same field.
 */
package com.zenroto.yunlianjiahui.model;

import java.io.Serializable;
import java.util.List;

/**
 * Standard Java serialization of a UserInfo also walks the list field, so each element in it must
 * be serializable. WithdrawalsInfo implements Serializable, which keeps that working.
 */
public class UserInfo implements Serializable {
    private String userID;/*用户编号*/
    private String loginName;/*登录名称*/
    private String loginPwd;/*登录密码*/
    private String payPwd;/*支付密码*/
    private String customerTel;/*客服电话*/
    private String telPhone;/*手机号*/
    private String nickName;/*昵称*/
    private String headImg;/*头图*/
    private String birthday;/*生日*/
    /**
     * The codes are kept as text, so a check compares against "1" rather than the int 1. An
     * unlisted or null value is stored without complaint.
     */
    private String sex;/*性别 0:保密、1:男、2:女*/
    private String userAddressDetail;/*用户地址详情*/
    private String cityName;/*城市名称 ex:北京市*/
    private String addressDetail;/*地址详情*/
    private String businessLicense;/*营业执照*/
    private String companyName;/*单位名称*/
    private String legalPersonName;/*法人姓名*/
    private String registTime;/*注册时间*/
    /**
     * Held as text like the example in its comment, so arithmetic needs a parse first. An empty
     * string or one with other characters makes a parse such as new BigDecimal(userFees) throw.
     */
    private String userFees;/*账户费用 ex:0.00*/
    private String isUse;/*是否启用*/
    private String companyAuthenID;/*广告公司认证编号*/
    /**
     * Read and written by both getPUserID/setPUserID and getpUserID/setpUserID, so a change
     * through either setter shows up in both getters.
     */
    private String pUserID;/*父级用户编号  所属人编号*/
    private String companyAuditState;/*广告公司认证状态 0待审核、1通过、2未通过*/
    private String isNeedPwd;/*是否需要密码 0否1是*/
    /**
     * Like pUserID and qQOpenID, this field is reachable through two accessor pairs, getWXOpenID
     * and getwXOpenID, both bound to this one field.
     */
    private String wXOpenID;/*微信OpenID**/
    private String qQOpenID;/*QQOpenID**/
    /**
     * This counter and the other order, point and social counts below are Strings. Comparing them
     * as text puts "10" before "9", so numeric checks need to parse them first.
     */
    private String certificateAuthCount;/*证书认证次数 ex:0*/
    private String eduExperienceCount;/*学习经历次数*/
    private String finishOrderNum;/*完成订单数量 ex:0*/
    private String isAllZSAuth;/*是否全部认证（证书,学历认证是否全部通过）ex:是否全部认证：0否1是*/
    private String isEduAuth;/*是否学历认证0：否1：是**/
    private String serviceAuthID;/*服务认证编号 ex:0*/
    /**
     * Its code range includes a negative value, so a parse to int must accept "-1" rather than
     * assume plain digits.
     */
    private String serviceAuditState;/*服务认证状态 ex:-1：未认证；0、待认证；1、已认证；2、审核失败*/
    private String serviceOrderNum;/*服务中-进行中订单数量 ex:0*/
    private String userPoint;/*用户积分 ex:0*/
    private String userRole;/*用户角色 ex:2*/
    /**
     * The example value mixes words and a unit with the amount, so a plain numeric parse of such a
     * value fails.
     */
    private String userInCome;/*收入 ex:合计0.00元*/
    /**
     * These codes differ from those of companyAuditState. Here 2 means passed and 3 not passed,
     * while there 1 means passed and 2 not passed, so the two states cannot share one check.
     */
    private String userAuthAuditState;/*用户认证审核状态 0-无需审核;1-待审核;2-已通过;3-未通过 ex:0*/
    private String collectNum;/**收藏数**/
    private String followNum;/**关注数**/
    private String isWorking;/*是否招工 ex:是否招工 0：否 1：是*/
    private String waitCommentOrderNum;/*待评论订单数量 ex:0*/
    private String waitServiceOrderNum;/*待服务订单数量 ex:0*/
    /**
     * Withdrawal records for this user. The field is null until setList is called, and it keeps
     * the exact List reference given, so later changes the caller makes to that list are visible
     * here.
     */
    private List<WithdrawalsInfo> list;

    public String getAddressDetail() {
        return addressDetail;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getBusinessLicense() {
        return businessLicense;
    }

    public String getCertificateAuthCount() {
        return certificateAuthCount;
    }

    public String getCityName() {
        return cityName;
    }

    public String getCollectNum() {
        return collectNum;
    }

    public String getCompanyAuditState() {
        return companyAuditState;
    }

    public String getCompanyAuthenID() {
        return companyAuthenID;
    }

    public String getCompanyName() {
        return companyName;
    }

    /**
     * Reads customerDesc, which is declared with customerImg and isAuthen after the accessors at
     * the end of the class. Java resolves fields wherever they sit in the class body.
     */
    public String getCustomerDesc() {
        return customerDesc;
    }

    public String getCustomerImg() {
        return customerImg;
    }

    public String getCustomerTel() {
        return customerTel;
    }

    public String getEduExperienceCount() {
        return eduExperienceCount;
    }

    public String getFinishOrderNum() {
        return finishOrderNum;
    }

    public String getFollowNum() {
        return followNum;
    }

    public String getHeadImg() {
        return headImg;
    }

    public String getIsAllZSAuth() {
        return isAllZSAuth;
    }

    /**
     * Returns the real-name verification flag stored by setIsAuthen. The class defines no codes
     * for it and returns whatever text was set.
     */
    public String getIsAuthen() {
        return isAuthen;
    }

    public String getIsEduAuth() {
        return isEduAuth;
    }

    public String getIsNeedPwd() {
        return isNeedPwd;
    }

    public String getIsUse() {
        return isUse;
    }

    public String getIsWorking() {
        return isWorking;
    }

    public String getLegalPersonName() {
        return legalPersonName;
    }

    /**
     * Returns the stored list itself, not a copy, so adding to or clearing the result changes this
     * UserInfo's withdrawal records.
     */
    public List<WithdrawalsInfo> getList() {
        return list;
    }

    public String getLoginName() {
        return loginName;
    }

    public String getLoginPwd() {
        return loginPwd;
    }

    public String getNickName() {
        return nickName;
    }

    /**
     * Reads the same field as getpUserID below, so the two getters return the same value.
     */
    public String getPUserID() {
        return pUserID;
    }

    public String getPayPwd() {
        return payPwd;
    }

    public String getQQOpenID() {
        return qQOpenID;
    }

    public String getRegistTime() {
        return registTime;
    }

    public String getServiceAuditState() {
        return serviceAuditState;
    }

    public String getServiceAuthID() {
        return serviceAuthID;
    }

    public String getServiceOrderNum() {
        return serviceOrderNum;
    }

    public String getSex() {
        return sex;
    }

    public String getTelPhone() {
        return telPhone;
    }

    public String getUserAddressDetail() {
        return userAddressDetail;
    }

    public String getUserAuthAuditState() {
        return userAuthAuditState;
    }

    public String getUserFees() {
        return userFees;
    }

    public String getUserID() {
        return userID;
    }

    public String getUserInCome() {
        return userInCome;
    }

    public String getUserPoint() {
        return userPoint;
    }

    public String getUserRole() {
        return userRole;
    }

    public String getWXOpenID() {
        return wXOpenID;
    }

    public String getWaitCommentOrderNum() {
        return waitCommentOrderNum;
    }

    public String getWaitServiceOrderNum() {
        return waitServiceOrderNum;
    }

    /**
     * Reads the same pUserID field as getPUserID.
     */
    public String getpUserID() {
        return pUserID;
    }

    public String getqQOpenID() {
        return qQOpenID;
    }

    public String getwXOpenID() {
        return wXOpenID;
    }

    public void setAddressDetail(String addressDetail) {
        this.addressDetail = addressDetail;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setBusinessLicense(String businessLicense) {
        this.businessLicense = businessLicense;
    }

    public void setCertificateAuthCount(String certificateAuthCount) {
        this.certificateAuthCount = certificateAuthCount;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public void setCollectNum(String collectNum) {
        this.collectNum = collectNum;
    }

    public void setCompanyAuditState(String companyAuditState) {
        this.companyAuditState = companyAuditState;
    }

    public void setCompanyAuthenID(String companyAuthenID) {
        this.companyAuthenID = companyAuthenID;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public void setCustomerDesc(String customerDesc) {
        this.customerDesc = customerDesc;
    }

    public void setCustomerImg(String customerImg) {
        this.customerImg = customerImg;
    }

    public void setCustomerTel(String customerTel) {
        this.customerTel = customerTel;
    }

    public void setEduExperienceCount(String eduExperienceCount) {
        this.eduExperienceCount = eduExperienceCount;
    }

    public void setFinishOrderNum(String finishOrderNum) {
        this.finishOrderNum = finishOrderNum;
    }

    public void setFollowNum(String followNum) {
        this.followNum = followNum;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public void setIsAllZSAuth(String isAllZSAuth) {
        this.isAllZSAuth = isAllZSAuth;
    }

    public void setIsAuthen(String isAuthen) {
        this.isAuthen = isAuthen;
    }

    public void setIsEduAuth(String isEduAuth) {
        this.isEduAuth = isEduAuth;
    }

    public void setIsNeedPwd(String isNeedPwd) {
        this.isNeedPwd = isNeedPwd;
    }

    public void setIsUse(String isUse) {
        this.isUse = isUse;
    }

    public void setIsWorking(String isWorking) {
        this.isWorking = isWorking;
    }

    public void setLegalPersonName(String legalPersonName) {
        this.legalPersonName = legalPersonName;
    }

    /**
     * Stores the caller's list reference directly. Passing null clears the records, and getList
     * then returns null.
     */
    public void setList(List<WithdrawalsInfo> list) {
        this.list = list;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public void setLoginPwd(String loginPwd) {
        this.loginPwd = loginPwd;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    /**
     * Writes the same field as setpUserID, so whichever of the two runs last wins.
     */
    public void setPUserID(String pUserID) {
        this.pUserID = pUserID;
    }

    public void setPayPwd(String payPwd) {
        this.payPwd = payPwd;
    }

    public void setQQOpenID(String qQOpenID) {
        this.qQOpenID = qQOpenID;
    }

    public void setRegistTime(String registTime) {
        this.registTime = registTime;
    }

    public void setServiceAuditState(String serviceAuditState) {
        this.serviceAuditState = serviceAuditState;
    }

    public void setServiceAuthID(String serviceAuthID) {
        this.serviceAuthID = serviceAuthID;
    }

    public void setServiceOrderNum(String serviceOrderNum) {
        this.serviceOrderNum = serviceOrderNum;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setTelPhone(String telPhone) {
        this.telPhone = telPhone;
    }

    public void setUserAddressDetail(String userAddressDetail) {
        this.userAddressDetail = userAddressDetail;
    }

    public void setUserAuthAuditState(String userAuthAuditState) {
        this.userAuthAuditState = userAuthAuditState;
    }

    public void setUserFees(String userFees) {
        this.userFees = userFees;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public void setUserInCome(String userInCome) {
        this.userInCome = userInCome;
    }

    public void setUserPoint(String userPoint) {
        this.userPoint = userPoint;
    }

    public void setUserRole(String userRole) {
        this.userRole = userRole;
    }

    public void setWXOpenID(String wXOpenID) {
        this.wXOpenID = wXOpenID;
    }

    public void setWaitCommentOrderNum(String waitCommentOrderNum) {
        this.waitCommentOrderNum = waitCommentOrderNum;
    }

    public void setWaitServiceOrderNum(String waitServiceOrderNum) {
        this.waitServiceOrderNum = waitServiceOrderNum;
    }

    public void setpUserID(String pUserID) {
        this.pUserID = pUserID;
    }

    public void setqQOpenID(String qQOpenID) {
        this.qQOpenID = qQOpenID;
    }

    public void setwXOpenID(String wXOpenID) {
        this.wXOpenID = wXOpenID;
    }

    /**
     * These three fields are declared after every accessor. getCustomerDesc, getCustomerImg,
     * getIsAuthen and their setters use them just like the fields at the top.
     */
    private String customerDesc;/*客服备注 ex:工作日08:30-17:30*/
    private String customerImg;/*客服二维码*/
    private String isAuthen;/*是否实名认证*/
}
