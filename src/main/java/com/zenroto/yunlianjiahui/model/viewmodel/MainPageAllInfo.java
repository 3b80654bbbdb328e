/*
 * Gathers what the main page shows into one object: the service-class list, the advert list, the
 * ServiceAuthInfo list and a system count. The count is held as a String rather than a number, so
 * no numeric parsing or range check happens here. Setters keep the given list references and
 * getters return them unchanged, so a field that was never set comes back as null.
 */
package com.zenroto.yunlianjiahui.model.viewmodel;

import com.zenroto.yunlianjiahui.model.AdvertInfo;
import com.zenroto.yunlianjiahui.model.ServiceAuthInfo;
import com.zenroto.yunlianjiahui.model.ServiceClassInfo;

import java.util.List;

public class MainPageAllInfo {

    private List<ServiceClassInfo> serviceClass;
    private String systemCount;
    private List<AdvertInfo> advertList;
    private List<ServiceAuthInfo> serviceAuthList;

    public List<AdvertInfo> getAdvertList() {
        return advertList;
    }

    public List<ServiceAuthInfo> getServiceAuthList() {
        return serviceAuthList;
    }

    public List<ServiceClassInfo> getServiceClass() {
        return serviceClass;
    }

    public String getSystemCount() {
        return systemCount;
    }

    public void setAdvertList(List<AdvertInfo> advertList) {
        this.advertList = advertList;
    }

    public void setServiceAuthList(List<ServiceAuthInfo> serviceAuthList) {
        this.serviceAuthList = serviceAuthList;
    }

    public void setServiceClass(List<ServiceClassInfo> serviceClass) {
        this.serviceClass = serviceClass;
    }

    public void setSystemCount(String systemCount) {
        this.systemCount = systemCount;
    }
}
