/*
 * Mutable title bar styling with defaults: white background, 48dp height, a back arrow drawable,
 * dark title and right-side texts, and a 1dp light grey divider.
 */
package com.zenvirix.hhsoftsdkkit.model;

import com.zenroto.yunlianjiahui.R;

/**
 * 标题栏的样式
 */
public class TitleBarStyle {
    //背景图片，0 表示使用背景颜色
    public int backgroundRes = 0;
    public String backgroundColor = "#FFFFFF";
    //标题栏高度，单位dp
    public int titleBarHeight = 48;
    public int backDrawable = R.drawable.hhsoft_title_back;
    //文字大小，单位sp
    public float titleTextSize = 17;
    public String titleTextColor = "#333333";
    public int titleDrawable = 0;
    public float rightTextSize = 14;
    public String rightTextColor = "#333333";
    //分割线高度，单位dp
    public int dividerHeight = 1;
    public String dividerColor = "#E5E5E5";

    public TitleBarStyle() {
    }
}
