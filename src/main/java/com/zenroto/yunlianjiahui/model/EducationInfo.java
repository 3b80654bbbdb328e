/*
 * Holds one education level as a string id and display name, each with a getter and setter, and is
 * Serializable so whole instances can be serialized.
 */
package com.zenroto.yunlianjiahui.model;

import java.io.Serializable;

// 学历信息
public class EducationInfo implements Serializable {

    private String educationID;
    private String educationName;

    public String getEducationID() {
        return educationID;
    }

    public String getEducationName() {
        return educationName;
    }

    public void setEducationID(String educationID) {
        this.educationID = educationID;
    }

    public void setEducationName(String educationName) {
        this.educationName = educationName;
    }
}
