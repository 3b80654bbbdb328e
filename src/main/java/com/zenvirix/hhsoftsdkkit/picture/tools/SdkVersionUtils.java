package com.zenvirix.hhsoftsdkkit.picture.tools;

import android.os.Build;

/**
 * Stand-in for the maker's SDK version checks of the picture selector.
 */
public class SdkVersionUtils {

    /**
     * Android 10 and later: shared files are reached through content Uris rather than paths.
     */
    public static boolean isScopedStorage() {
        // Q is API 29, the same level ImageUtils.saveToGallery checks with the literal 29.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }
}
