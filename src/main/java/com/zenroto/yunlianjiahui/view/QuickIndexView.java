/*
 * A vertical index bar that draws 29 labels in equal slices of its height. The labels are two
 * leading entries, then A to Z, then #. A touch down or move maps the y position to a slot and
 * reports that slot's label once each time the slot changes. Lifting the finger clears the
 * selection, so the same label can be reported on the next touch.
 */
package com.zenroto.yunlianjiahui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.zenvirix.hhsoftsdkkit.utils.DensityUtils;

public class QuickIndexView extends View {
    /**
     * Array position equals the slot counted from the top, both for drawing and for touch mapping.
     */
    private static final String[] indexLabels = new String[]{
            "当", "热", "A", "B", "C",
            "D", "E", "F", "G", "H",
            "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R",
            "S", "T", "U", "V", "W",
            "X", "Y", "Z", "#"
    };

    private IndexChangeListener listener;
    private Paint paint;
    private int viewWidth;
    private int itemHeight;

    public QuickIndexView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * -1 means no slot is selected. Any first slot touched therefore differs from it and is
     * reported.
     */
    private int selectedIndex = -1;

    public QuickIndexView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint = new Paint();
        paint.setColor(Color.parseColor("#FF8C27"));
        paint.setAntiAlias(true);
        paint.setTextSize(DensityUtils.dip2px(getContext(), 11.0F));
        paint.setFakeBoldText(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (int i = 0; i < indexLabels.length; i++) {
            String label = indexLabels[i];
            Rect rect = new Rect();
            paint.getTextBounds(label, 0, label.length(), rect);
            // Centred across the width. For example, a view width of 40 and a text width of 10
            // give x = 15 and y = 25 + i * itemHeight.
            int x = (viewWidth - rect.width()) / 2;
            int y = (viewWidth + rect.width()) / 2 + i * itemHeight;
            canvas.drawText(label, x, y, paint);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        viewWidth = getMeasuredWidth();
        // Integer division leaves any remainder unused at the bottom. For example, a height of 590
        // gives itemHeight 20, so y = 585 maps to index 29 and is rejected below.
        itemHeight = getMeasuredHeight() / indexLabels.length;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // The cast happens before the division, so y = -5 gives slot 0, while y = -25
                // gives -1 and fails the bounds check.
                int index = (int) event.getY() / itemHeight;
                if (index >= 0 && index < indexLabels.length && index != selectedIndex) {
                    selectedIndex = index;
                    if (listener != null) {
                        listener.onIndexChanged(indexLabels[index]);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                selectedIndex = -1;
                break;
        }
        // Returning true keeps the move and up events of the gesture coming to this view.
        return true;
    }

    public void setOnIndexChangeListener(IndexChangeListener listener) {
        this.listener = listener;
    }

    public interface IndexChangeListener {
        void onIndexChanged(String label);
    }
}
