package com.zenroto.yunlianjiahui.model.viewmodel;

/**
 * A push payload as the push service reads it with Gson: the message type, the ids it points at,
 * its title and content and, for web messages, the page address.
 */
public class PushModel {

    /**
     * With Gson's default naming, the field names are the payload keys, so renaming a field,
     * including info_url or logoid, stops it being filled.
     */
    private String type;

    private String id;

    private String logoid;

    private String title;

    private String content;

    private String info_url;

    public String getType() {
        return type;
    }

    public String getId() {
        return id;
    }

    public String getLogoid() {
        return logoid;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getInfo_url() {
        return info_url;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLogoid(String logoid) {
        this.logoid = logoid;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setInfo_url(String info_url) {
        this.info_url = info_url;
    }
}
