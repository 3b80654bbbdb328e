package com.jaygoo.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * Stand-in for Jay-Goo RangeSeekBar (not served): a track with two thumbs between a minimum and a
 * maximum. Dragging moves the nearer thumb and reports the range to the OnRangeChangedListener.
 * The layout attributes rsb_min, rsb_max (floats) and rsb_tick_mark_number (int) set the range
 * and the number of tick marks (default 0 to 100, no marks).
 */
public class RangeSeekBar extends View {

    /** Tick mark mode: marks are drawn, values move freely. */
    public static final int TRICK_MARK_MODE_OTHER = 0;
    /** Tick mark mode: values snap to the marks. */
    public static final int TRICK_MARK_MODE_NUMBER = 1;

    private float minValue = 0f;
    private float maxValue = 100f;
    private int tickMarkNumber = 0;
    private int tickMarkMode = TRICK_MARK_MODE_OTHER;
    private float leftValue;
    private float rightValue;
    private OnRangeChangedListener listener;
    private Boolean draggingLeft;

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint rangePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public RangeSeekBar(Context context) {
        this(context, null);
    }

    public RangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (attrs != null) {
            // Only rsb_min, rsb_max and rsb_tick_mark_number are read here; other library
            // attributes such as rsb_mode have no effect in this stub.
            for (int i = 0; i < attrs.getAttributeCount(); i++) {
                String name = attrs.getAttributeName(i);
                if ("rsb_min".equals(name)) {
                    minValue = attrs.getAttributeFloatValue(i, minValue);
                } else if ("rsb_max".equals(name)) {
                    maxValue = attrs.getAttributeFloatValue(i, maxValue);
                } else if ("rsb_tick_mark_number".equals(name)) {
                    tickMarkNumber = attrs.getAttributeIntValue(i, tickMarkNumber);
                }
            }
        }
        if (maxValue <= minValue) {
            maxValue = minValue + 1f;
        }
        leftValue = minValue;
        rightValue = maxValue;
        // Colours are fixed here and the layout is not read for them, unlike the library, which
        // takes them from attributes such as rsb_progress_color.
        trackPaint.setColor(0xFFD7D7D7);
        rangePaint.setColor(0xFF4BD962);
        thumbPaint.setColor(Color.WHITE);
        thumbPaint.setShadowLayer(2f, 0f, 1f, 0x55000000);
    }

    public void setTickMarkMode(int tickMarkMode) {
        this.tickMarkMode = tickMarkMode;
    }

    public void setOnRangeChangedListener(OnRangeChangedListener listener) {
        this.listener = listener;
    }

    /**
     * Moves both thumbs (the smaller value goes left) and reports the change as not from the user.
     */
    public void setValue(float leftValue, float rightValue) {
        float left = clamp(Math.min(leftValue, rightValue));
        float right = clamp(Math.max(leftValue, rightValue));
        this.leftValue = left;
        this.rightValue = right;
        invalidate();
        if (listener != null) {
            listener.onRangeChanged(this, left, right, false);
        }
    }

    public SeekBarState[] getRangeSeekBarState() {
        return new SeekBarState[]{state(leftValue), state(rightValue)};
    }

    public float getMinValue() {
        return minValue;
    }

    public float getMaxValue() {
        return maxValue;
    }

    private SeekBarState state(float value) {
        SeekBarState state = new SeekBarState();
        state.value = value;
        state.indicatorText = formatValue(value);
        state.isMin = value <= minValue;
        state.isMax = value >= maxValue;
        return state;
    }

    private static String formatValue(float value) {
        return value == (int) value ? String.valueOf((int) value) : String.valueOf(value);
    }

    private float clamp(float value) {
        return Math.max(minValue, Math.min(maxValue, value));
    }

    private float thumbRadius() {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10f, getResources().getDisplayMetrics());
    }

    private float trackStart() {
        return getPaddingLeft() + thumbRadius();
    }

    private float trackWidth() {
        return Math.max(1f, getWidth() - getPaddingRight() - thumbRadius() - trackStart());
    }

    private float xOf(float value) {
        return trackStart() + (value - minValue) / (maxValue - minValue) * trackWidth();
    }

    private float valueAt(float x) {
        float value = clamp(minValue + (x - trackStart()) / trackWidth() * (maxValue - minValue));
        if (tickMarkMode == TRICK_MARK_MODE_NUMBER && tickMarkNumber > 0) {
            float step = (maxValue - minValue) / tickMarkNumber;
            value = minValue + Math.round((value - minValue) / step) * step;
        }
        return value;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (thumbRadius() * 2 + getPaddingTop() + getPaddingBottom());
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cy = getHeight() / 2f;
        float lineHalf = thumbRadius() / 4f;
        canvas.drawRect(trackStart(), cy - lineHalf, trackStart() + trackWidth(), cy + lineHalf, trackPaint);
        float lx = xOf(leftValue);
        float rx = xOf(rightValue);
        canvas.drawRect(lx, cy - lineHalf, rx, cy + lineHalf, rangePaint);
        if (tickMarkNumber > 0) {
            for (int i = 0; i <= tickMarkNumber; i++) {
                float x = trackStart() + trackWidth() * i / tickMarkNumber;
                canvas.drawCircle(x, cy, lineHalf * 1.5f, trackPaint);
            }
        }
        canvas.drawCircle(lx, cy, thumbRadius(), thumbPaint);
        canvas.drawCircle(rx, cy, thumbRadius(), thumbPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        float x = event.getX();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The nearer thumb moves; on a tie the one that has room in the touch's direction.
                float dl = Math.abs(x - xOf(leftValue));
                float dr = Math.abs(x - xOf(rightValue));
                draggingLeft = dl < dr || (dl == dr && x < xOf(leftValue));
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (listener != null) {
                    listener.onStartTrackingTouch(this, draggingLeft);
                }
                moveTo(x);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (draggingLeft != null) {
                    moveTo(x);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (draggingLeft != null) {
                    moveTo(x);
                    boolean isLeft = draggingLeft;
                    draggingLeft = null;
                    if (listener != null) {
                        listener.onStopTrackingTouch(this, isLeft);
                    }
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void moveTo(float x) {
        float value = valueAt(x);
        if (draggingLeft) {
            leftValue = Math.min(value, rightValue);
        } else {
            rightValue = Math.max(value, leftValue);
        }
        invalidate();
        if (listener != null) {
            listener.onRangeChanged(this, leftValue, rightValue, true);
        }
    }
}
