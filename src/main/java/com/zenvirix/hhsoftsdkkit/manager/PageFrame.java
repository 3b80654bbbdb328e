/*
 * Builds a vertical layout with a title bar on top and a FrameLayout below that takes the
 * remaining height for page content; screens and fragments both use it. The load-status manager
 * for that container is created on first use with the listener passed in. Two static helpers check
 * whether permissions are granted and collect the denied ones from a request result.
 */
package com.zenvirix.hhsoftsdkkit.manager;

import android.content.Context;
import android.content.pm.PackageManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 页面的框架（页面和Fragment共用）：标题栏 + 内容容器，加载状态管理，权限检查
 */
public class PageFrame {
    //标题栏和内容容器所在的布局
    private final LinearLayout bottomLayout;
    //页面内容的容器
    private final FrameLayout containerView;
    private final TitleBar topViewManager;
    private final HHSoftLoadViewManager.LoadStartListener loadStartListener;
    private HHSoftLoadViewManager loadViewManager;

    /**
     * @param loadStartListener 切换到加载状态时调用（页面的 onPageLoad）
     */
    public PageFrame(FragmentActivity activity, HHSoftLoadViewManager.LoadStartListener loadStartListener) {
        this.loadStartListener = loadStartListener;
        bottomLayout = new LinearLayout(activity);
        bottomLayout.setOrientation(LinearLayout.VERTICAL);
        topViewManager = new TitleBar(activity, false);
        bottomLayout.addView(topViewManager.getRootLayout(),
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        containerView = new FrameLayout(activity);
        // Height 0 with weight 1 makes the container fill all space left under the title bar.
        bottomLayout.addView(containerView,
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1.0f));
    }

    public LinearLayout getBottomLayout() {
        return bottomLayout;
    }

    public FrameLayout containerView() {
        return containerView;
    }

    public TitleBar getTopViewManager() {
        return topViewManager;
    }

    /**
     * 加载状态管理类，第一次使用时创建
     */
    public HHSoftLoadViewManager loadViewManager() {
        // Created on the first call and reused afterwards, so every caller shares one manager
        // bound to containerView.
        if (null == loadViewManager) {
            loadViewManager = new HHSoftLoadViewManager(HHSoftLoadViewManager.LoadMode.DRAWABLE, containerView, loadStartListener);
        }
        return loadViewManager;
    }

    public static boolean hasPermissions(Context context, String[] perms) {
        for (String perm : perms) {
            // Returns false at the first permission that is not granted; an empty array returns
            // true.
            if (ContextCompat.checkSelfPermission(context, perm) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * 申请结果中被拒绝的权限
     */
    public static List<String> deniedPermissions(String[] permissions, int[] grantResults) {
        List<String> denied = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            // A permission with no matching grant result counts as denied. For example,
            // permissions {A, B} with results {GRANTED} gives [B].
            if (i >= grantResults.length || grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                denied.add(permissions[i]);
            }
        }
        return denied;
    }
}
