package com.zenroto.yunlianjiahui.model;

/**
 * A news class, shown as one tab of the news page.
 */
public class NewsClassInfo {

    /**
     * Text of the tab. The ID is a String, so compare it with equals, not ==.
     */
    private String className;
    private String newsClassID;

    public String getClassName() {
        return className;
    }

    public String getNewsClassID() {
        return newsClassID;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public void setNewsClassID(String newsClassID) {
        this.newsClassID = newsClassID;
    }

}
