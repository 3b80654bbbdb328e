/*
 * Plain holder for one collect record: its own ID, a user ID, a type, a keyID and an add time, all
 * strings. Unlike several sibling models it does not implement Serializable, so it cannot be
 * passed where a Serializable is required.
 */
package com.zenroto.yunlianjiahui.model;

public class CollectInfo {

    private String addTime;
    private String collectID;
    private String collectType;
    private String keyID;
    private String userID;

    public String getAddTime() {
        return addTime;
    }

    public String getCollectID() {
        return collectID;
    }

    public String getCollectType() {
        return collectType;
    }

    public String getKeyID() {
        return keyID;
    }

    public String getUserID() {
        return userID;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public void setCollectID(String collectID) {
        this.collectID = collectID;
    }

    public void setCollectType(String collectType) {
        this.collectType = collectType;
    }

    public void setKeyID(String keyID) {
        this.keyID = keyID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

}
