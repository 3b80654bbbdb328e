/*
 * Plain bean for one training-course sign-up with five String fields and pass-through accessors.
 * Nothing is validated, so signUpName and signUpPhone keep any text given, including empty strings
 * or null.
 */
package com.zenroto.yunlianjiahui.model;

/**
 * 培训课程报名
 */

public class TrainSignUpInfo {
    private String addTime;
    /**
     * equals and hashCode are not overridden, so two instances sharing a registrationID are still
     * unequal in collections.
     */
    private String registrationID;
    private String signUpName;
    private String signUpPhone;
    private String userID;

    public String getAddTime() {
        return addTime;
    }

    public String getRegistrationID() {
        return registrationID;
    }

    public String getSignUpName() {
        return signUpName;
    }

    public String getSignUpPhone() {
        return signUpPhone;
    }

    public String getUserID() {
        return userID;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public void setRegistrationID(String registrationID) {
        this.registrationID = registrationID;
    }

    public void setSignUpName(String signUpName) {
        this.signUpName = signUpName;
    }

    public void setSignUpPhone(String signUpPhone) {
        this.signUpPhone = signUpPhone;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }
}
