/*
 * Contract for a loading-state view: it applies a LoadStyle, switches to a given status, and
 * attaches a click listener per status.
 */
package com.zenvirix.hhsoftsdkkit.proxy;

import android.view.View;

import com.zenvirix.hhsoftsdkkit.model.LoadStyle;

/**
 * 加载状态视图的策略接口
 */
public interface LoadViewDelegate {
    void applyStyle(LoadStyle style);

    void showStatus(HHSoftLoadStatus status);

    void setStatusListener(HHSoftLoadStatus status, View.OnClickListener listener);
}
