package com.zenvirix.model;

import java.util.List;

/**
 * Stand-in for the maker's SDK list reply: {"code":..,"msg":..,"result":[..]} parsed by Gson.
 */
public class HHSoftResponseListJson<T> {
    /**
     * Gson fills these public fields. A key missing from the reply leaves its default value, such
     * as a null result.
     */
    public int code;
    public String msg;
    public List<T> result;
}
