/*
 * Holds a click listener for a loading-state view together with the flag that chooses the
 * clickable area; both can be replaced after construction through the setters.
 */
package com.zenvirix.hhsoftsdkkit.model;

import android.view.View;

/**
 * 加载状态下的点击事件
 */
public class ClickAction {
    private View.OnClickListener listener;
    //true 只有图标可以点击，false 整个视图可以点击
    private boolean onceTime;

    public ClickAction(View.OnClickListener listener, boolean onceTime) {
        this.listener = listener;
        this.onceTime = onceTime;
    }

    public boolean isOnceTime() {
        return onceTime;
    }

    public void setOnceTime(boolean onceTime) {
        this.onceTime = onceTime;
    }

    public View.OnClickListener getListener() {
        return listener;
    }

    public void setListener(View.OnClickListener listener) {
        this.listener = listener;
    }
}
