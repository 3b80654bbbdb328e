/*
 * Serializable holder for one complaint cause: its ID, content text, a show flag and an order
 * weight, all strings set and read without checks.
 */
package com.zenroto.yunlianjiahui.model;

import java.io.Serializable;

public class ComplainCauseInfo implements Serializable {

    private String causeContent;
    private String complainCauseID;
    private String isShow;
    /**
     * orderWeight is text, so sorting on it as a string puts "10" before "9"; convert it to a
     * number first to get numeric order.
     */
    private String orderWeight;

    public String getCauseContent() {
        return causeContent;
    }

    public String getComplainCauseID() {
        return complainCauseID;
    }

    public String getIsShow() {
        return isShow;
    }

    public String getOrderWeight() {
        return orderWeight;
    }

    public void setCauseContent(String causeContent) {
        this.causeContent = causeContent;
    }

    public void setComplainCauseID(String complainCauseID) {
        this.complainCauseID = complainCauseID;
    }

    public void setIsShow(String isShow) {
        this.isShow = isShow;
    }

    public void setOrderWeight(String orderWeight) {
        this.orderWeight = orderWeight;
    }

}
