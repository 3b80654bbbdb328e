/*
 * Serializable holder for three strings (an ID, a title and a content text) that are set and read
 * one by one with no checks, each staying null until set.
 */
package com.zenroto.yunlianjiahui.model;

import java.io.Serializable;

public class CancelAccountInfo implements Serializable {

    private String explainID;
    private String setContent;
    private String setTitle;

    public String getExplainID() {
        return explainID;
    }

    public String getSetContent() {
        return setContent;
    }

    public String getSetTitle() {
        return setTitle;
    }

    public void setExplainID(String explainID) {
        this.explainID = explainID;
    }

    public void setSetContent(String setContent) {
        this.setContent = setContent;
    }

    public void setSetTitle(String setTitle) {
        this.setTitle = setTitle;
    }

}
