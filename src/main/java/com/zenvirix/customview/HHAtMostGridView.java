/*
 * GridView that measures itself tall enough to show all its rows instead of scrolling, so it can
 * sit inside a scrolling parent.
 */
package com.zenvirix.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 高度按全部内容展开的GridView，可放在ScrollView或列表中
 */
public class HHAtMostGridView extends GridView {

    public HHAtMostGridView(Context context) {
        super(context);
    }

    public HHAtMostGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HHAtMostGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Integer.MAX_VALUE >> 2 fits in the size bits of a MeasureSpec, and AT_MOST lets the grid
        // grow to the full height of its content.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
