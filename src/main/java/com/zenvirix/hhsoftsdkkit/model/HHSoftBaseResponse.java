package com.zenvirix.hhsoftsdkkit.model;

/**
 * Stand-in for the maker's SDK reply holder: code, message, the raw result and the parsed object.
 */
public class HHSoftBaseResponse<T> {
    /**
     * Public fields with no defaults: code starts at 0, and the strings and object start null
     * until filled.
     */
    public int code;
    public String msg;
    public String result;
    public T object;
}
