/*
 * Pairs a time text with its ID, both as strings. The constructor sets both at once and the
 * setters allow later changes. Neither value is parsed or checked for format.
 */
package com.zenroto.yunlianjiahui.model.viewmodel;

public class TimeInfo {

    private String time;

    private String timeID;

    public TimeInfo(String time, String timeID) {
        this.time = time;
        this.timeID = timeID;
    }

    public String getTime() {
        return time;
    }

    public String getTimeID() {
        return timeID;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setTimeID(String timeID) {
        this.timeID = timeID;
    }
}
