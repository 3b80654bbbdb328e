package com.zenvirix.hhsoftsdkkit.proxy;

/**
 * 列表页面加载数据的回调
 */
public interface LoadDataCallback {
    /**
     * @param list 本页的数据列表；空列表表示没有数据，null 表示加载失败
     */
    void onResult(Object list);
}
