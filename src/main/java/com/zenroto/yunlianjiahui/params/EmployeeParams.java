/*
 * Collects the fields of a service-person save request as strings and turns them into a request
 * map through toMap. The three join helpers build comma-separated strings from selected skills or
 * regions, but they only return them and store nothing. Their result reaches the map only if it is
 * passed to setSkillIDs or setServiceCityIDs before toMap is called.
 */
package com.zenroto.yunlianjiahui.params;

import com.zenroto.yunlianjiahui.model.RegionInfo;
import com.zenroto.yunlianjiahui.model.SkillInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 保存服务人员信息的请求参数；toMap() 的键就是 addoreditserviceauthinfo 发送的字段名
 */
public class EmployeeParams {

    private String markType;
    private String userID;
    private String authName;
    private String telPhone;
    private String birthDay;
    private String nativePlace;
    private String serviceClassID;
    private String educationID;
    private String workYears;
    private String requirSalary;
    private String serviceCityIDs;
    private String skillIDs;
    private String figureImg;
    private String companyAuthenID;

    public Map<String, String> toMap() {
        // A new map is built on each call, so editing it leaves this object unchanged. All
        // fourteen fields are put even when null, since HashMap allows null values, so an unset
        // field shows up as a key mapped to null.
        Map<String, String> params = new HashMap<>();
        params.put("markType", markType);
        params.put("userID", userID);
        params.put("authName", authName);
        params.put("telPhone", telPhone);
        params.put("birthDay", birthDay);
        params.put("nativePlace", nativePlace);
        params.put("serviceClassID", serviceClassID);
        params.put("educationID", educationID);
        params.put("workYears", workYears);
        params.put("requirSalary", requirSalary);
        params.put("serviceCityIDs", serviceCityIDs);
        params.put("skillIDs", skillIDs);
        params.put("figureImg", figureImg);
        params.put("companyAuthenID", companyAuthenID);
        return params;
    }

    /**
     * 选中技能的id，用逗号隔开
     */
    public String joinSkillIds(List<SkillInfo> skills) {
        // skills must not be null. Example: skills with ids 3, 7 and 9 give "3,7,9", and an empty
        // list gives "".
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < skills.size(); i++) {
            // The comma is written before every item but the first, so the result has no leading
            // or trailing comma.
            if (i > 0) {
                builder.append(",");
            }
            builder.append(skills.get(i).getSkillID());
        }
        return builder.toString();
    }

    /**
     * 选中城市的id，用逗号隔开
     */
    public String joinCityIds(List<RegionInfo> cities) {
        // Same join as joinSkillIds but on region ids; for example, regions 101 and 205 give
        // "101,205".
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < cities.size(); i++) {
            if (i > 0) {
                builder.append(",");
            }
            builder.append(cities.get(i).getRegionID());
        }
        return builder.toString();
    }

    /**
     * 选中城市的名称，用逗号隔开
     */
    public String joinCityNames(List<RegionInfo> cities) {
        // Names are joined the same way, so a name that itself contains a comma can't be told
        // apart from the separator in the result.
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < cities.size(); i++) {
            if (i > 0) {
                builder.append(",");
            }
            builder.append(cities.get(i).getRegionName());
        }
        return builder.toString();
    }

    /**
     * The setters only store values. Nothing checks the format of fields such as birthDay,
     * telPhone or workYears before toMap copies them.
     */
    public void setMarkType(String markType) {
        this.markType = markType;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public void setAuthName(String authName) {
        this.authName = authName;
    }

    public void setTelPhone(String telPhone) {
        this.telPhone = telPhone;
    }

    public void setBirthDay(String birthDay) {
        this.birthDay = birthDay;
    }

    public void setNativePlace(String nativePlace) {
        this.nativePlace = nativePlace;
    }

    public void setServiceClassID(String serviceClassID) {
        this.serviceClassID = serviceClassID;
    }

    public void setEducationID(String educationID) {
        this.educationID = educationID;
    }

    public void setWorkYears(String workYears) {
        this.workYears = workYears;
    }

    public void setRequirSalary(String requirSalary) {
        this.requirSalary = requirSalary;
    }

    public void setServiceCityIDs(String serviceCityIDs) {
        this.serviceCityIDs = serviceCityIDs;
    }

    public void setSkillIDs(String skillIDs) {
        this.skillIDs = skillIDs;
    }

    public void setFigureImg(String figureImg) {
        this.figureImg = figureImg;
    }

    public void setCompanyAuthenID(String companyAuthenID) {
        this.companyAuthenID = companyAuthenID;
    }
}
