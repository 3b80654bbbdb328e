/*
 * Serializable bean for one user address: province, city and district IDs, city name, detailed
 * address, recipient, phone, coordinates and a default flag. All are Strings with pass-through
 * accessors and no checks, so unset values stay null.
 */
package com.zenroto.yunlianjiahui.model;

import java.io.Serializable;

/**
 * 用户收货地址
 */
public class UserAddressInfo implements Serializable {
    private String addressDetail;
    /**
     * provinceID, cityID and districtID are set separately, and the class does not check that they
     * belong together; cityName is not derived from cityID.
     */
    private String cityID;
    private String cityName;
    private String consignee;
    private String districtID;
    /**
     * A String flag; test it constant-first so a null value gives false. Each address carries its
     * own flag, and nothing here keeps only one address marked default.
     */
    private String isDefault;
    /**
     * latitude and longitude are text. Double.parseDouble turns "31.23" into 31.23 but throws
     * NumberFormatException on "" and NullPointerException on null, so guard before parsing either
     * one.
     */
    private String latitude;
    private String longitude;
    private String provinceID;
    /**
     * Held as text, so a leading "+" or leading zeros are kept exactly as entered.
     */
    private String telphone;
    private String userAddressID;
    private String userID;

    public String getAddressDetail() {
        return addressDetail;
    }

    public String getCityID() {
        return cityID;
    }

    public String getCityName() {
        return cityName;
    }

    public String getConsignee() {
        return consignee;
    }

    public String getDistrictID() {
        return districtID;
    }

    public String getIsDefault() {
        return isDefault;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getProvinceID() {
        return provinceID;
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

    public void setAddressDetail(String addressDetail) {
        this.addressDetail = addressDetail;
    }

    public void setCityID(String cityID) {
        this.cityID = cityID;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public void setConsignee(String consignee) {
        this.consignee = consignee;
    }

    public void setDistrictID(String districtID) {
        this.districtID = districtID;
    }

    public void setIsDefault(String isDefault) {
        this.isDefault = isDefault;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setProvinceID(String provinceID) {
        this.provinceID = provinceID;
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

}
