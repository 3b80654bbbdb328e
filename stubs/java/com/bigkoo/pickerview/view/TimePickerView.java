package com.bigkoo.pickerview.view;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

/**
 * Stand-in for Android-PickerView's TimePickerView (not served): wheels for year, month, day,
 * hour, minute and second (the type flags say which show), kept within the date range; confirm
 * hands the chosen date to the OnTimeSelectListener.
 */
public class TimePickerView extends BasePickerView {

    private final OnTimeSelectListener listener;
    private final boolean[] type;
    private final Calendar start;
    private final Calendar end;
    private final Calendar date;
    private final NumberPicker[] wheels = new NumberPicker[6];
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};

    public TimePickerView(Context context, OnTimeSelectListener listener, boolean[] type, Calendar date,
                          Calendar start, Calendar end, int submitColor, int cancelColor) {
        super(context, submitColor, cancelColor);
        this.listener = listener;
        this.type = type == null || type.length < 6
                ? new boolean[]{true, true, true, false, false, false} : type.clone();
        this.start = start;
        this.end = end;
        this.date = clamp(date == null ? Calendar.getInstance() : (Calendar) date.clone());
    }

    @Override
    protected View createContentView() {
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        for (int i = 0; i < wheels.length; i++) {
            NumberPicker wheel = new NumberPicker(context);
            wheel.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
            wheel.setWrapSelectorWheel(false);
            final int index = i;
            wheel.setOnValueChangedListener((picker, oldVal, newVal) -> {
                if (index < 2) {
                    // A new year or month keeps the day, cut to the new month's length.
                    int day = date.get(Calendar.DAY_OF_MONTH);
                    date.set(Calendar.DAY_OF_MONTH, 1);
                    date.set(FIELDS[index], index == 1 ? newVal - 1 : newVal);
                    date.set(Calendar.DAY_OF_MONTH, Math.min(day, date.getActualMaximum(Calendar.DAY_OF_MONTH)));
                } else {
                    date.set(FIELDS[index], newVal);
                }
                date.setTimeInMillis(clamp(date).getTimeInMillis());
                updateWheels();
            });
            wheels[i] = wheel;
            if (type[i]) {
                row.addView(wheel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
            }
        }
        updateWheels();
        return row;
    }

    /** Sets each wheel's bounds from the range and the chosen date, then shows the chosen date. */
    private void updateWheels() {
        int year = date.get(Calendar.YEAR);
        int month = date.get(Calendar.MONTH);
        int day = date.get(Calendar.DAY_OF_MONTH);
        int minYear = start != null ? start.get(Calendar.YEAR) : year - 100;
        int maxYear = end != null ? end.get(Calendar.YEAR) : year + 100;
        boolean atStartYear = start != null && year == minYear;
        boolean atEndYear = end != null && year == maxYear;
        int minMonth = atStartYear ? start.get(Calendar.MONTH) : 0;
        int maxMonth = atEndYear ? end.get(Calendar.MONTH) : 11;
        boolean atStartMonth = atStartYear && month == minMonth;
        boolean atEndMonth = atEndYear && month == maxMonth;
        int minDay = atStartMonth ? start.get(Calendar.DAY_OF_MONTH) : 1;
        int maxDay = atEndMonth ? end.get(Calendar.DAY_OF_MONTH) : date.getActualMaximum(Calendar.DAY_OF_MONTH);
        setWheel(wheels[0], minYear, maxYear, year);
        setWheel(wheels[1], minMonth + 1, maxMonth + 1, month + 1);
        setWheel(wheels[2], minDay, maxDay, day);
        setWheel(wheels[3], 0, 23, date.get(Calendar.HOUR_OF_DAY));
        setWheel(wheels[4], 0, 59, date.get(Calendar.MINUTE));
        setWheel(wheels[5], 0, 59, date.get(Calendar.SECOND));
    }

    private static void setWheel(NumberPicker wheel, int min, int max, int value) {
        if (wheel == null) {
            return;
        }
        wheel.setMinValue(min);
        wheel.setMaxValue(Math.max(min, max));
        wheel.setValue(Math.min(Math.max(value, min), Math.max(min, max)));
    }

    private Calendar clamp(Calendar calendar) {
        if (start != null && calendar.before(start)) {
            calendar.setTimeInMillis(start.getTimeInMillis());
        }
        if (end != null && calendar.after(end)) {
            calendar.setTimeInMillis(end.getTimeInMillis());
        }
        return calendar;
    }

    @Override
    protected void onSubmit(View submitView) {
        if (listener != null) {
            listener.onTimeSelect(date.getTime(), submitView);
        }
    }
}
