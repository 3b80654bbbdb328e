/*
 * Plain bean for one help entry: its ID, title and content plus the ID and name of its category.
 * All are Strings read and written through pass-through accessors.
 */
package com.zenroto.yunlianjiahui.model;

/**
 * 使用助手信息
 */
public class UseHelperInfo {
    /**
     * helperClassID and helperClassName are set independently; changing one leaves the other as it
     * was.
     */
    private String helperClassID;
    private String helperClassName;
    /**
     * Stored verbatim; the class applies no formatting, trimming or escaping to the content.
     */
    private String helperContent;
    private String helperID;
    private String helperTitle;

    public String getHelperClassID() {
        return helperClassID;
    }

    public String getHelperClassName() {
        return helperClassName;
    }

    public String getHelperContent() {
        return helperContent;
    }

    public String getHelperID() {
        return helperID;
    }

    public String getHelperTitle() {
        return helperTitle;
    }

    public void setHelperClassID(String helperClassID) {
        this.helperClassID = helperClassID;
    }

    public void setHelperClassName(String helperClassName) {
        this.helperClassName = helperClassName;
    }

    public void setHelperContent(String helperContent) {
        this.helperContent = helperContent;
    }

    public void setHelperID(String helperID) {
        this.helperID = helperID;
    }

    public void setHelperTitle(String helperTitle) {
        this.helperTitle = helperTitle;
    }
}
