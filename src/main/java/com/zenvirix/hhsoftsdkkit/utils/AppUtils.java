/*
 * Reads this app's own version code and version name from the package manager. It returns 0 or an
 * empty string when the context is null or the package lookup fails.
 */
package com.zenvirix.hhsoftsdkkit.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * Stand-in for the maker's SDK app utility: the installed version code and name.
 */
public class AppUtils {

    public static int getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    public static String getVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    /**
     * Flag 0 asks for no extra package data; a lookup of the app's own package name can only fail
     * in the caught case.
     */
    private static PackageInfo getPackageInfo(Context context) {
        if (context == null) {
            return null;
        }
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
