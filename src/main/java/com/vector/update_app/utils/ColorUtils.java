/*
 * Static color helpers that derive a darker shade of a color and classify a color as light or
 * dark.
 */
package com.vector.update_app.utils;

import android.graphics.Color;

public class ColorUtils {

    /**
     * 取五分之四的颜色值
     *
     * @param color color
     * @return 五分之四color
     */
    public static int darken(int color) {
        int alpha = Color.alpha(color);
        // Each channel is scaled to 80% and truncated, so red 200 becomes 160; alpha is kept
        // unchanged.
        int red = (int) (0.8f * Color.red(color));
        int green = (int) (0.8f * Color.green(color));
        int blue = (int) (0.8f * Color.blue(color));
        return Color.argb(alpha, red, green, blue);
    }

    /**
     * 判断是否为浅色系
     * @param color color
     * @return 是否为浅色系
     */
    public static boolean isLight(int color) {
        // Weighted luminance using the 0.299/0.587/0.114 weights: pure white gives 255 and counts
        // as light, while pure red gives about 76 and does not.
        return Color.red(color) * 0.299f + Color.green(color) * 0.587f + Color.blue(color) * 0.114f > 180;
    }

}
