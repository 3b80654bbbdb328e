/*
 * Reads screen size, status bar height and resource ids by name from a Context's resources.
 */
package com.zenvirix.hhsoftsdkkit.utils;

import android.content.Context;

/**
 * Stand-in for the maker's SDK resource utility: screen size, status bar height, resource ids by name.
 */
public class ResUtils {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getStatusBarHeight(Context context) {
        // getIdentifier returns 0 when the system has no such dimen, which is why the check is id
        // > 0.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (id > 0) {
            return context.getResources().getDimensionPixelSize(id);
        }
        // Without that dimen, a 24dp height converted to pixels is used.
        return DensityUtils.dip2px(context, 24);
    }

    public static int getResourceId(Context context, String name, String type) {
        // Looks up in the app's own package; returns 0 when no resource of that name and type
        // exists.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
