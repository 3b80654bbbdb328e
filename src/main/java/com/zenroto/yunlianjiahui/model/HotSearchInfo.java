/*
 * Holds one hot search keyword as a single string with a getter and setter.
 */
package com.zenroto.yunlianjiahui.model;

import java.io.Serializable;

/**
 * 热门搜索词
 */
public class HotSearchInfo implements Serializable {

    private String hotSearchName;

    public String getHotSearchName() {
        return hotSearchName;
    }

    public void setHotSearchName(String hotSearchName) {
        this.hotSearchName = hotSearchName;
    }

}
