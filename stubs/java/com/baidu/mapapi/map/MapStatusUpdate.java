package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/**
 * Stand-in for the Baidu map SDK's MapStatusUpdate (not served): a change to apply to the current
 * map status. Unset parts (no target, NaN zoom) keep the current value.
 */
public final class MapStatusUpdate {

    private final LatLng target;
    private final float zoom;

    MapStatusUpdate(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }

    MapStatus applyTo(MapStatus current) {
        LatLng newTarget = target != null ? target : current.target;
        float newZoom = Float.isNaN(zoom) ? current.zoom : zoom;
        return new MapStatus(newTarget, newZoom);
    }
}
