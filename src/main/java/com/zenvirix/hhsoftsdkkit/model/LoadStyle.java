/*
 * Carries the loading-state view's styling, which is only a background colour that defaults to
 * white.
 */
package com.zenvirix.hhsoftsdkkit.model;

/**
 * 加载状态视图的样式
 */
public class LoadStyle {
    //背景颜色，Color.parseColor 可以解析的字符串
    public String backgroundColor = "#FFFFFF";

    public LoadStyle() {
    }
}
