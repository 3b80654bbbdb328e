package com.zenvirix.hhsoftsdkkit.utils;

import android.util.Log;

/**
 * Stand-in for the maker's SDK log utility: debug lines under a tag.
 */
public class LogUtils {

    /**
     * String.valueOf writes a null message as the text "null" instead of passing null to Log.
     */
    public static void log(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }
}
