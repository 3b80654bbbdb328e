package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

/**
 * Stand-in for the Baidu search SDK's PoiResult (not served): one page of found places.
 */
public class PoiResult extends SearchResult {

    private List<PoiInfo> allPoi;

    void setAllPoi(List<PoiInfo> allPoi) {
        this.allPoi = allPoi;
    }

    public List<PoiInfo> getAllPoi() {
        return allPoi;
    }
}
