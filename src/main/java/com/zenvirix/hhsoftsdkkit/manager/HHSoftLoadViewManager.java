/*
 * Picks one of two overlay implementations by LoadMode and forwards state and listener calls to
 * it. The chosen view gets DEFAULT_STYLE once, at construction.
 */
package com.zenvirix.hhsoftsdkkit.manager;

import android.view.View;

import com.zenvirix.hhsoftsdkkit.model.LoadStyle;
import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.proxy.LoadViewDelegate;

/**
 * 所有的加载数据展示控制类
 */
public class HHSoftLoadViewManager {
    public static final LoadStyle DEFAULT_STYLE = new LoadStyle();

    private LoadViewDelegate loadView;

    public HHSoftLoadViewManager(LoadMode loadMode, View parentView, LoadStartListener listener) {
        if (parentView == null) {
            new Throwable("parentView is not null");
        }
        // Any mode other than DRAWABLE, including null, selects the progress style.
        if (LoadMode.DRAWABLE == loadMode) {
            loadView = new DrawableLoadView(parentView.getContext(), parentView, listener);
        } else {
            loadView = new ProgressLoadView(parentView.getContext(), parentView, listener);
        }
        // DEFAULT_STYLE is a shared static instance, so changing its fields affects only managers
        // created afterwards.
        loadView.applyStyle(DEFAULT_STYLE);
    }

    public void showStatus(HHSoftLoadStatus status) {
        loadView.showStatus(status);
    }

    public void setStatusListener(HHSoftLoadStatus status, View.OnClickListener listener) {
        loadView.setStatusListener(status, listener);
    }


    public enum LoadMode {
        DRAWABLE, PROGRESS
    }

    public interface LoadStartListener {
        void onLoadStart();
    }
}
