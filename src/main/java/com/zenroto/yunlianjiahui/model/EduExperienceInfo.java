package com.zenroto.yunlianjiahui.model;

import java.io.Serializable;

/**
 * One learning-experience entry (eduexperiencelist, and ServiceAuthInfo's eduExperienceList).
 * Every field is a String; startTime starts with a yyyy-MM-dd date.
 */
public class EduExperienceInfo implements Serializable {

    /**
     * Serializable, so new fields must be serializable types. IDs are Strings, so compare them
     * with equals.
     */
    private String eduExperienceID;
    private String memo;
    /**
     * May hold more than the date; the first 10 characters give just the yyyy-MM-dd part.
     */
    private String startTime;

    public String getEduExperienceID() {
        return eduExperienceID;
    }

    public String getMemo() {
        return memo;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setEduExperienceID(String eduExperienceID) {
        this.eduExperienceID = eduExperienceID;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

}
