package com.jaygoo.widget;

/**
 * Stand-in for Jay-Goo RangeSeekBar's SeekBarState (not served): where one thumb stands.
 */
public class SeekBarState {
    public float value;
    public String indicatorText;
    public boolean isMin;
    public boolean isMax;

    @Override
    public String toString() {
        return "indicatorText: " + indicatorText + " ,isMin: " + isMin + " ,isMax: " + isMax;
    }
}
