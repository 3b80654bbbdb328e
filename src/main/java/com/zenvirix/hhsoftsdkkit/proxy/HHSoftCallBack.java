package com.zenvirix.hhsoftsdkkit.proxy;

/**
 * Stand-in for the maker's SDK generic callback.
 */
public interface HHSoftCallBack {
    /**
     * The payload type is up to each caller, so receivers must cast.
     */
    void callBack(Object o);
}
