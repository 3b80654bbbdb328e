package com.baidu.mapapi.map;

/**
 * Stand-in for the Baidu map SDK's UiSettings (not served): the gesture switches of a map.
 */
public class UiSettings {

    private boolean rotateGesturesEnabled = true;

    public void setRotateGesturesEnabled(boolean enabled) {
        this.rotateGesturesEnabled = enabled;
    }

    public boolean isRotateGesturesEnabled() {
        return rotateGesturesEnabled;
    }
}
