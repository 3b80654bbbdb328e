/*
 * Holds one service-class option as an integer ID and a display name. It only stores values, and
 * FilterInfo carries a list of these among its filter choices.
 */
package com.zenroto.yunlianjiahui.model.filter;

public class AServiceClassListDTO {
    private Integer serviceClassID;
    private String serviceClassName;

    public Integer getServiceClassID() {
        return serviceClassID;
    }

    public String getServiceClassName() {
        return serviceClassName;
    }

    public void setServiceClassID(Integer serviceClassID) {
        this.serviceClassID = serviceClassID;
    }

    public void setServiceClassName(String serviceClassName) {
        this.serviceClassName = serviceClassName;
    }
}
