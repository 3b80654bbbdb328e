package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

/**
 * Stand-in for the Baidu search SDK's PoiIndoorResult (not served). The stand-in makes no such search, so
 * nothing produces one.
 */
public class PoiIndoorResult extends SearchResult {
}
