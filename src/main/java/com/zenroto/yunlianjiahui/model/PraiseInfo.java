/*
 * Holds four text identifiers for one praise entry, stored and returned unchanged through plain
 * getters and setters, with every field null until set.
 */
package com.zenroto.yunlianjiahui.model;

public class PraiseInfo {
    /**
     * keyID and praiseID are separate strings, and nothing here links or checks them.
     */
    private String keyID;
    private String praiseID;
    private String praiseType;
    private String userID;

    public String getKeyID() {
        return keyID;
    }

    public String getPraiseID() {
        return praiseID;
    }

    public String getPraiseType() {
        return praiseType;
    }

    public String getUserID() {
        return userID;
    }

    public void setKeyID(String keyID) {
        this.keyID = keyID;
    }

    public void setPraiseID(String praiseID) {
        this.praiseID = praiseID;
    }

    public void setPraiseType(String praiseType) {
        this.praiseType = praiseType;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }
}
