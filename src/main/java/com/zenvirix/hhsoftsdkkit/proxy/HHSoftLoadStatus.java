/*
 * The four states a page's loading view switches between: in progress, content shown, failed, and
 * no data.
 */
package com.zenvirix.hhsoftsdkkit.proxy;

/**
 * 页面的加载状态
 */
public enum HHSoftLoadStatus {
    LOADING, SUCCESS, FAILED, NODATA
}
