/*
 * Describes one service category and adapts it to IClassInfo, so code written against that
 * interface can handle service categories. The three getImpl methods forward to the category's ID,
 * image and name. The type getter always returns the ClassGridFragment.TYPE_SERVICE_CLASS
 * constant. All values are Strings that stay null until their setters run.
 */
package com.zenroto.yunlianjiahui.model;

import com.zenroto.yunlianjiahui.course.video.ClassGridFragment;
import com.zenroto.yunlianjiahui.model.viewmodel.IClassInfo;

import java.io.Serializable;

// 服务分类信息
public class ServiceClassInfo implements IClassInfo, Serializable {

    private String isShow;
    private String orderWeight;
    private String serviceClassID;
    private String serviceClassImg;
    private String serviceClassName;

    @Override
    public String getImplClassID() {
        // Reads the same field as getServiceClassID, so both views change together when
        // setServiceClassID is called.
        return serviceClassID;
    }

    @Override
    public String getImplClassImg() {
        return serviceClassImg;
    }

    @Override
    public String getImplClassName() {
        return serviceClassName;
    }

    @Override
    public String getImplClassType() {
        // The value is fixed for the class rather than stored per instance, so no setter can
        // change it.
        return ClassGridFragment.TYPE_SERVICE_CLASS;
    }


    /**
     * 是否显示
     */
    public String getIsShow() {
        return isShow;
    }

    /**
     * 排序权重
     */
    public String getOrderWeight() {
        return orderWeight;
    }

    /**
     * 服务分类ID
     */
    public String getServiceClassID() {
        return serviceClassID;
    }

    /**
     * 服务分类图片
     */
    public String getServiceClassImg() {
        return serviceClassImg;
    }

    /**
     * 服务分类名称
     */
    public String getServiceClassName() {
        return serviceClassName;
    }

    public void setIsShow(String isShow) {
        this.isShow = isShow;
    }

    public void setOrderWeight(String orderWeight) {
        this.orderWeight = orderWeight;
    }

    public void setServiceClassID(String serviceClassID) {
        this.serviceClassID = serviceClassID;
    }

    public void setServiceClassImg(String serviceClassImg) {
        this.serviceClassImg = serviceClassImg;
    }

    public void setServiceClassName(String serviceClassName) {
        this.serviceClassName = serviceClassName;
    }
}
