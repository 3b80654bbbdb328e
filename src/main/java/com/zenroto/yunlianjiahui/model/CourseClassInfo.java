/*
 * Serializable holder for one study class (ID, name, image, show flag and order weight) that also
 * implements IClassInfo, so it can be used wherever that interface is taken. The getImpl methods
 * return the same fields as the plain getters. The type method always returns
 * ClassGridFragment.TYPE_STUDY_CLASS.
 */
package com.zenroto.yunlianjiahui.model;

import com.zenroto.yunlianjiahui.course.video.ClassGridFragment;
import com.zenroto.yunlianjiahui.model.viewmodel.IClassInfo;

import java.io.Serializable;

public class CourseClassInfo implements IClassInfo, Serializable {

    private String classImg;
    private String className;
    private String courseClassID;
    private String isShow;
    private String orderWeight;

    public String getClassImg() {
        return classImg;
    }

    public String getClassName() {
        return className;
    }

    public String getCourseClassID() {
        return courseClassID;
    }

    public String getIsShow() {
        return isShow;
    }

    public String getOrderWeight() {
        return orderWeight;
    }

    public void setClassImg(String classImg) {
        this.classImg = classImg;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public void setCourseClassID(String courseClassID) {
        this.courseClassID = courseClassID;
    }

    public void setIsShow(String isShow) {
        this.isShow = isShow;
    }

    public void setOrderWeight(String orderWeight) {
        this.orderWeight = orderWeight;
    }

    /**
     * Returns courseClassID, so it matches getCourseClassID after any setter call.
     */
    @Override
    public String getImplClassID() {
        return courseClassID;
    }

    @Override
    public String getImplClassImg() {
        return classImg;
    }

    @Override
    public String getImplClassName() {
        return className;
    }

    /**
     * Returns a fixed constant rather than a field, so no setter changes the type this reports.
     */
    @Override
    public String getImplClassType() {
        return ClassGridFragment.TYPE_STUDY_CLASS;
    }

}
