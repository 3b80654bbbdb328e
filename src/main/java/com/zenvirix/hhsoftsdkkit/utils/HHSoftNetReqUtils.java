package com.zenvirix.hhsoftsdkkit.utils;

/**
 * Stand-in for the maker's SDK request kinds: the HTTP method and how parameters are encoded.
 */
public class HHSoftNetReqUtils {

    /**
     * Supported HTTP methods.
     */
    public enum RequestType {
        GET,
        POST,
        PUT
    }

    /**
     * MULTIPART is the only encoding.
     */
    public enum RequestBodyType {
        /**
         * multipart/form-data; local files of the file map become file parts
         */
        MULTIPART
    }
}
