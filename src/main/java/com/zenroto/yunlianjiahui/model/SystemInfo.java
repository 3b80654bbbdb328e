package com.zenroto.yunlianjiahui.model;

import java.io.Serializable;

/**
 * 系统消息。type decides which page the message opens, logoID is the id of the record it is
 * about, and isRead is "1" once the message has been read.
 */
public class SystemInfo implements Serializable {

    /**
     * Serializable, so any field added must be a serializable type.
     */
    private String addTime;
    private String content;
    private String infoID;
    private String infoUrl;
    private String isRead;
    private String logoID;
    private String title;
    private String type;

    public String getAddTime() {
        return addTime;
    }

    public String getContent() {
        return content;
    }

    public String getInfoID() {
        return infoID;
    }

    public String getInfoUrl() {
        return infoUrl;
    }

    public String getIsRead() {
        return isRead;
    }

    public String getLogoID() {
        return logoID;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    /**
     * The only setter, so a message can be marked read in place without reloading it.
     */
    public void setIsRead(String isRead) {
        this.isRead = isRead;
    }

}
