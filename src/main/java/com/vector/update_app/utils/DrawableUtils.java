package com.vector.update_app.utils;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;

public class DrawableUtils {
    /**
     * 创建按钮的点击态
     *
     * @param radius 圆角弧度
     * @param colorBackground 普通状态颜色
     * @return 点击态drawable
     */
    public static StateListDrawable buildButtonDrawable(int radius, int colorBackground) {

        // Argument order is pressed colour first, then normal; the pressed colour is the
        // background darkened to 80%.
        return buildStateDrawable(radius, ColorUtils.darken(colorBackground), colorBackground);
    }

    /**
     * 创建按钮的点击态
     *
     * @param radius 圆角弧度
     * @param colorBackground 普通状态颜色
     * @param colorBackgroundPressed 点击态颜色
     * @return 点击态drawable
     */
    public static StateListDrawable buildStateDrawable(int radius, int colorBackgroundPressed, int colorBackground) {

        // Both states share the same radius, so the shape does not change when pressed.
        Drawable statePressed = buildRoundDrawable(radius, colorBackgroundPressed);
        Drawable stateEnable = buildRoundDrawable(radius, colorBackground);
        return buildStateListDrawable(statePressed, stateEnable);
    }

    /**
     * 创建圆角矩形的drawable
     *
     * @param radius 圆角弧度
     * @param backgroundColor 颜色
     * @return 圆角矩形的drawable
     */
    public static GradientDrawable buildRoundDrawable(int radius, int backgroundColor) {
        // 创建圆角矩形的形状
        GradientDrawable drawable = new GradientDrawable();
        // 设置弧度
        drawable.setCornerRadius(radius);
        // 设置背景色
        drawable.setColor(backgroundColor);
        // 设置渐变类型（径向）
        drawable.setGradientType(GradientDrawable.RADIAL_GRADIENT);
        return drawable;
    }

    /**
     * 构造有状态的drawable
     *
     * @param statePressed 点击态
     * @param stateEnable 普通状态
     * @return 有状态的drawable
     */
    public static StateListDrawable buildStateListDrawable(Drawable statePressed, Drawable stateEnable) {
        // States match in the order added, so enabled+pressed must come before enabled. The empty
        // set goes last because it matches anything, including disabled.
        StateListDrawable drawable = new StateListDrawable();
        // 第一种状态 可用和按下状态
        int[] pressedAndEnable = new int[]{android.R.attr.state_enabled, android.R.attr.state_pressed};
        // 第二种状态，可用和普通状态
        int[] enable = new int[]{android.R.attr.state_enabled};
        // 第三种状态，不可用和普通状态
        int[] defaultState = new int[]{};

        // 添加各个状态
        drawable.addState(pressedAndEnable, statePressed);
        drawable.addState(enable, stateEnable);
        // The fallback (e.g. disabled) look is fixed at radius 10 and gray, whatever radius and
        // colour the caller passed.
        drawable.addState(defaultState, buildRoundDrawable(10, Color.GRAY));
        return drawable;
    }
}
