package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

/**
 * Stand-in for the Baidu search SDK's PoiDetailResult (not served). The stand-in makes no such search, so
 * nothing produces one.
 */
public class PoiDetailResult extends SearchResult {
}
