package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.model.LatLng;

/**
 * Stand-in for the Baidu search SDK's PoiNearbySearchOption (not served). Pages count from 0. As
 * in a nearby search without a strict radius limit, the radius only ranks: nearer places first.
 */
public class PoiNearbySearchOption {

    LatLng location;
    String keyword;
    int radius = 1000;
    int pageNum = 0;
    int pageCapacity = 10;

    public PoiNearbySearchOption location(LatLng location) {
        this.location = location;
        return this;
    }

    public PoiNearbySearchOption keyword(String keyword) {
        this.keyword = keyword;
        return this;
    }

    public PoiNearbySearchOption radius(int radius) {
        this.radius = radius;
        return this;
    }

    public PoiNearbySearchOption pageNum(int pageNum) {
        this.pageNum = pageNum;
        return this;
    }

    public PoiNearbySearchOption pageCapacity(int pageCapacity) {
        this.pageCapacity = pageCapacity;
        return this;
    }
}
