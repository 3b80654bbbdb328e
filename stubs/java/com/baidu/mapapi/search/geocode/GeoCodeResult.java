package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

/**
 * Stand-in for the Baidu search SDK's GeoCodeResult (not served). The stand-in makes no forward
 * geocoding, so nothing produces one.
 */
public class GeoCodeResult extends SearchResult {
}
