/*
 * Holds one education-level option as an integer ID and name pair. It only stores values, and
 * FilterInfo carries a list of these among its filter choices.
 */
package com.zenroto.yunlianjiahui.model.filter;

public class EducationListDTO {
    private Integer educationID;
    private String educationName;

    public Integer getEducationID() {
        return educationID;
    }

    public String getEducationName() {
        return educationName;
    }

    public void setEducationID(Integer educationID) {
        this.educationID = educationID;
    }

    public void setEducationName(String educationName) {
        this.educationName = educationName;
    }
}
