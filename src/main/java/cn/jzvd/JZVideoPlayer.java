/*
 * Extends JzvdStd with two optional hooks and a switch that blocks seeking by swiping. The base
 * player does its own completion and control toggling first, then the matching Runnable runs if
 * one is set. While canForward is false, drag moves on the video surface are dropped before they
 * reach the base touch handling, so the swipe-to-seek gesture never starts.
 */
package cn.jzvd;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The app maker's own video player over the served JzvdStd (jiaozivideoplayer 7.0.5): adds
 * callbacks for play completion and for the controls toggling, and can forbid seeking by gesture.
 */
public class JZVideoPlayer extends JzvdStd {
    //播放完成的回调
    private Runnable onStateAutoComplete;
    //点击视频切换控制栏的回调
    private Runnable onClickUiToggle;
    //是否允许手势快进
    private boolean canForward = true;

    public JZVideoPlayer(Context context) {
        super(context);
    }

    public JZVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onStateAutoComplete() {
        super.onStateAutoComplete();
        if (null != onStateAutoComplete) {
            onStateAutoComplete.run();
        }
    }

    @Override
    public void onClickUiToggle() {
        super.onClickUiToggle();
        if (null != onClickUiToggle) {
            onClickUiToggle.run();
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // 不允许快进时，忽略在画面上的滑动，这样就不会通过手势调整进度
        if (!canForward && v.getId() == R.id.surface_container
                && event.getAction() == MotionEvent.ACTION_MOVE) {
            // Returning false without calling super means the base handler never sees the move;
            // other actions such as down and up still pass through.
            return false;
        }
        return super.onTouch(v, event);
    }

    public void setOnStateAutoComplete(Runnable onStateAutoComplete) {
        this.onStateAutoComplete = onStateAutoComplete;
    }

    public void setOnClickUiToggle(Runnable onClickUiToggle) {
        this.onClickUiToggle = onClickUiToggle;
    }

    public void setCanForward(boolean canForward) {
        this.canForward = canForward;
    }
}
