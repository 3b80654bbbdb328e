/*
 * Shows a full-size loading/failed/no-data overlay inside a FrameLayout parent, with a progress
 * icon that is visible only while loading. showStatus is the entry point: updateClickListeners
 * resets click handling for the new state, then showStatusView sets the text, toggles the icon and
 * attaches the single inflated overlay. SUCCESS detaches the overlay and stops any animation.
 * Click actions are stored per status in clickActions by storeStatusListener and applied on each
 * later showStatus call. Unlike the drawable variant, the icon background is never changed here.
 */
package com.zenvirix.hhsoftsdkkit.manager;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvirix.hhsoftsdkkit.model.ClickAction;
import com.zenvirix.hhsoftsdkkit.model.LoadStyle;
import com.zenvirix.hhsoftsdkkit.model.StatusContent;
import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.proxy.LoadViewDelegate;

import com.zenroto.yunlianjiahui.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 进度条形式的加载状态策略实现类
 */
public class ProgressLoadView implements LoadViewDelegate {
    //用于在不同状态时设置监听事件
    private Map<HHSoftLoadStatus, ClickAction> clickActions = new HashMap<>();
    /**
     * Per-status overrides; only the message of an entry is used here, since the icon image is
     * never replaced.
     */
    private Map<HHSoftLoadStatus, StatusContent> statusContents = new HashMap<>();
    private View parentView;
    /**
     * Inflated once in the constructor and reused across every state change.
     */
    private View rootView;
    private ImageView loadingIcon;
    //例如：状态文字、网络错误，微信支付失败这些描述语句
    private TextView messageView;

    private HHSoftLoadViewManager.LoadStartListener loadListener;
    /**
     * Set only if the icon background from the layout is an AnimationDrawable; otherwise it stays
     * null and stopping it is skipped.
     */
    private AnimationDrawable loadingAnimation;
    private Context context;

    /**
     * parentView must be a FrameLayout, because showStatus and showStatusView cast it.
     */
    public ProgressLoadView(Context context, View parentView, HHSoftLoadViewManager.LoadStartListener loadListener) {
        this.parentView = parentView;
        this.context = context;
        this.loadListener = loadListener;
        rootView = View.inflate(context, R.layout.hhsoft_include_load_view_progress, null);
        loadingIcon = rootView.findViewById(R.id.zenvirix_iv_loading_second);
        messageView = rootView.findViewById(R.id.zenvirix_tv_loading_second);
    }

    @Override
    public void applyStyle(LoadStyle style) {
        // Throws IllegalArgumentException if the style's color string cannot be parsed.
        rootView.setBackgroundColor(Color.parseColor(style.backgroundColor));
    }

    @Override
    public void showStatus(HHSoftLoadStatus status) {
        //在显示状态前，刷新点击事件
        updateClickListeners(status);
        switch (status) {
            case LOADING:
                //加载时需要播放帧动画
                showStatusView(status, null);
                // Runs after showStatusView, so the overlay is already attached and the icon made
                // visible before the animation is posted.
                startLoadingAnimation();
                //并调用加载回调，通知开发者，加载开始啦
                if (null != loadListener) {
                    // Fires on every LOADING state, including one triggered by the default retry
                    // click.
                    loadListener.onLoadStart();
                }
                break;
            case FAILED:
            case NODATA:
                showStatusView(status, null);
                break;
            case SUCCESS:
                FrameLayout parent = (FrameLayout) parentView;
                //判断当前加载的view是否还是否显示，若显示则删除
                int index = parent.indexOfChild(rootView);
                // Removes only if attached, so repeating SUCCESS does nothing.
                if (index != -1) {
                    parent.removeViewAt(index);
                }
                stopLoadingAnimation();
                break;
            default:
                break;
        }
    }

    /**
     * 设置指定加载状态下的点击事件
     *
     * @param status   点击事件在何种加载状态下有效
     * @param listener 回调
     */
    @Override
    public void setStatusListener(HHSoftLoadStatus status, View.OnClickListener listener) {
        storeStatusListener(status, listener, false);
    }

    /**
     * 保存指定加载状态下的点击事件
     *
     * @param status     点击事件在何种加载状态下有效
     * @param listener   回调
     * @param isOnceTime 点击事件的设置方式
     */
    public void storeStatusListener(HHSoftLoadStatus status, View.OnClickListener listener, boolean isOnceTime) {
        // LOADING and SUCCESS listeners would never take effect, because updateClickListeners
        // always clears both views for those states.
        if (status == HHSoftLoadStatus.LOADING || status == HHSoftLoadStatus.SUCCESS) {
            return;
        }
        // An existing entry is updated in place, so the last call for a status wins.
        ClickAction oldClick = clickActions.get(status);
        if (null == oldClick) {
            ClickAction loadClick = new ClickAction(listener, isOnceTime);
            clickActions.put(status, loadClick);
        } else {
            oldClick.setOnceTime(isOnceTime);
            oldClick.setListener(listener);
        }
    }

    /**
     * 恢复加载状态的点击事件
     *
     * @param status 加载状态
     */
    private boolean applyStoredClick(HHSoftLoadStatus status) {
        //在为true时才执行，false代表着用户没有设置任何监听事件
        if (clickActions == null || clickActions.get(status) == null)
            return false;
        ClickAction loadClick = clickActions.get(status);
        // When the flag is true, only the icon is tappable; when it is false (as setStatusListener
        // always stores), the whole overlay is, and the icon listener is cleared.
        if (loadClick.isOnceTime()) {
            loadingIcon.setOnClickListener(loadClick.getListener());
            rootView.setOnClickListener(null);
        } else {
            loadingIcon.setOnClickListener(null);
            rootView.setOnClickListener(loadClick.getListener());
        }
        return true;
    }

    /**
     * 在更新状态后，刷新点击事件
     */
    private void updateClickListeners(HHSoftLoadStatus status) {
        switch (status) {
            case LOADING:
            case SUCCESS:
                rootView.setOnClickListener(null);
                loadingIcon.setOnClickListener(null);
                break;
            case FAILED:
                // FAILED with no stored action falls back to a retry on both the overlay and the
                // icon.
                if (!applyStoredClick(status)) {
                    //在没有用户监听事件的情况下才执行，默认为再次刷新
                    RetryClickListener retryClick = new RetryClickListener();
                    rootView.setOnClickListener(retryClick);
                    loadingIcon.setOnClickListener(retryClick);
                }
                break;
            case NODATA:
                if (!applyStoredClick(status)) {
                    //在没有用户监听事件的情况下才执行，默认不执行任何点击事件
                    loadingIcon.setOnClickListener(null);
                    rootView.setOnClickListener(null);
                }
                break;
        }
    }

    /**
     * 显示指定状态的进度和文字，并将加载视图添加到父布局中
     *
     * @param statusContent 在不同状态要显示的信息
     */
    private void showStatusView(HHSoftLoadStatus status, String statusContent) {
        stopLoadingAnimation();

        // Callers here pass null for statusContent, so the defaults come from the string
        // resources.
        StatusContent content = statusContents.get(status);
        String message;
        if (null == content) {
            switch (status) {
                case LOADING:
                    message = TextUtils.isEmpty(statusContent) ? getString(R.string.zenvirix_load_state_loading) : statusContent;
                    break;
                case FAILED:
                    message = TextUtils.isEmpty(statusContent) ? getString(R.string.zenvirix_load_state_failed) : statusContent;
                    break;
                case NODATA:
                    message = TextUtils.isEmpty(statusContent) ? getString(R.string.zenvirix_load_state_no_data) : statusContent;
                    break;
                default:
                    message = "";
                    break;
            }
        } else {
            message = content.getMessage();
        }

        // The icon is hidden with GONE for every state except LOADING, so the failed and no-data
        // views show text only.
        if (HHSoftLoadStatus.LOADING == status) {
            loadingIcon.setVisibility(View.VISIBLE);
        } else {
            loadingIcon.setVisibility(View.GONE);
        }
        messageView.setText(message);

        FrameLayout parent = (FrameLayout) parentView;
        //判断当前加载的view是否还是否显示，若不显示则插入进去
        int index = parent.indexOfChild(rootView);
        // Appended last (index -1), so in the FrameLayout the overlay draws above its siblings and
        // fills the parent.
        if (index == -1) {
            parent.addView(rootView, -1,
                    new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        }
    }

    private String getString(int resId) {
        return context.getString(resId);
    }

    /**
     * 开始加载状态动画
     */
    private void startLoadingAnimation() {
        Drawable loading = loadingIcon.getBackground();
        // Only an AnimationDrawable background is started; any other background is left alone.
        if (loading instanceof AnimationDrawable) {
            loadingAnimation = (AnimationDrawable) loading;
            //通过post在视图的消息队列中启动动画
            loadingIcon.post(new Runnable() {
                @Override
                public void run() {
                    loadingAnimation.start();
                }
            });
        }
    }

    /**
     * 关闭加载状态动画
     */
    private void stopLoadingAnimation() {
        if (null != loadingAnimation && loadingAnimation.isRunning()) {
            loadingAnimation.stop();
        }
    }

    /**
     * 失败状态下默认的重试点击事件
     */
    private class RetryClickListener implements View.OnClickListener {
        /**
         * Re-enters showStatus(LOADING), which clears listeners, shows the loading text and icon,
         * and calls onLoadStart again.
         */
        @Override
        public void onClick(View v) {
            //处理失败状态下的点击事件，显示加载状态
            showStatus(HHSoftLoadStatus.LOADING);
        }
    }
}
