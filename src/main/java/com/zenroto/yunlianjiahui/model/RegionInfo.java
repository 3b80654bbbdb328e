/*
 * Represents a region that can appear in an index list. It implements IndexItem by exposing
 * regionID as the ID, initialLetter as the index and regionName as the display name, and it orders
 * items by initial letter. Child and hot regions are nested as lists of the same class, and a
 * selection flag is kept alongside the data.
 */
package com.zenroto.yunlianjiahui.model;

import com.zenvirix.view.indexlistview.IndexItem;

import java.io.Serializable;
import java.util.List;

public class RegionInfo implements Serializable, IndexItem {
    private String childCount;
    private String cityID;
    private String districtID;
    /**
     * hotRegionList and regionList both start null and hold the caller's references. For Java
     * serialization to work, their list implementations and contents must be serializable.
     */
    private List<RegionInfo> hotRegionList;
    private String initialLetter;
    private String isOpen;
    private String layerID;
    private String parentID;
    private String provinceID;
    private String regionID;
    private List<RegionInfo> regionList;
    private String regionName;
    /**
     * Starts false and changes only through setSelected. It takes no part in getID or compareTo.
     */
    private boolean isSelected;

    public String getChildCount() {
        return childCount;
    }

    public String getCityID() {
        return cityID;
    }

    public String getDistrictID() {
        return districtID;
    }

    public List<RegionInfo> getHotRegionList() {
        return hotRegionList;
    }

    @Override
    public String getID() {
        return regionID;
    }

    @Override
    public String getIndex() {
        return initialLetter;
    }

    @Override
    public String getIndexName() {
        return regionName;
    }

    public String getInitialLetter() {
        return initialLetter;
    }

    public String getIsOpen() {
        return isOpen;
    }

    public String getLayerID() {
        return layerID;
    }

    public String getParentID() {
        return parentID;
    }

    public String getProvinceID() {
        return provinceID;
    }

    public String getRegionID() {
        return regionID;
    }

    public List<RegionInfo> getRegionList() {
        return regionList;
    }

    public String getRegionName() {
        return regionName;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setChildCount(String childCount) {
        this.childCount = childCount;
    }

    public void setCityID(String cityID) {
        this.cityID = cityID;
    }

    public void setDistrictID(String districtID) {
        this.districtID = districtID;
    }

    public void setHotRegionList(List<RegionInfo> hotRegionList) {
        this.hotRegionList = hotRegionList;
    }

    public void setInitialLetter(String initialLetter) {
        this.initialLetter = initialLetter;
    }

    public void setIsOpen(String isOpen) {
        this.isOpen = isOpen;
    }

    public void setLayerID(String layerID) {
        this.layerID = layerID;
    }

    public void setParentID(String parentID) {
        this.parentID = parentID;
    }

    public void setProvinceID(String provinceID) {
        this.provinceID = provinceID;
    }

    public void setRegionID(String regionID) {
        this.regionID = regionID;
    }

    public void setRegionList(List<RegionInfo> regionList) {
        this.regionList = regionList;
    }

    public void setRegionName(String regionName) {
        this.regionName = regionName;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    @Override
    public int compareTo(IndexItem indexItem) {
        return initialLetter.compareTo(indexItem.getIndex());
    }
}
