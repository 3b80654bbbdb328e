/*
 * A FrameLayout that keeps its own checked flag and exposes it to drawables as android
 * state_checked, so a selector background can change with selection. setChecked and toggle both go
 * through the same flag, and a real change asks the view to rebuild its drawable state, which
 * calls onCreateDrawableState.
 */
package com.zenroto.yunlianjiahui.filter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;
import android.widget.FrameLayout;

/**
 * description: 可选中的标签容器
 */
public class CheckableTagLayout extends FrameLayout implements Checkable {
    /**
     * Single-entry state array that is merged into the drawable state only while the layout is
     * checked.
     */
    private static final int[] CHECKED_STATE_SET = {
            android.R.attr.state_checked
    };
    private boolean checked;

    public CheckableTagLayout(Context context) {
        this(context, null);
    }

    public CheckableTagLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CheckableTagLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 返回第一个子视图
     *
     * @return 0下标
     */
    public View getTagView() {
        return getChildAt(0);
    }

    /**
     * 返回当前是否选中
     *
     * @return boolean
     */
    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    protected int[] onCreateDrawableState(int extraSpace) {
        // One extra slot is requested so mergeDrawableStates has room to append state_checked
        // without overflowing the returned array.
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        if (isChecked()) {
            mergeDrawableStates(drawableState, CHECKED_STATE_SET);
        }
        return drawableState;
    }

    @Override
    public void setChecked(boolean checked) {
        // Refreshing only on a real change avoids needless drawable-state rebuilds when the same
        // value is set again.
        if (this.checked != checked) {
            this.checked = checked;
            refreshDrawableState();
        }
    }

    @Override
    public void toggle() {
        setChecked(!checked);
    }
}
