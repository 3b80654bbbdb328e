package com.baidu.mapapi.map;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;

/**
 * Stand-in for the Baidu map SDK's BaiduMap (not served). It draws nothing; it keeps the map
 * status and tells the status listener about every change on the main thread, as a finished
 * camera move does.
 */
public class BaiduMap {

    /** The centre a new map shows before anything moves it. */
    static final LatLng DEFAULT_CENTER = new LatLng(39.914935, 116.403119);

    public interface OnMapStatusChangeListener {
        void onMapStatusChangeStart(MapStatus status);

        void onMapStatusChangeStart(MapStatus status, int reason);

        void onMapStatusChange(MapStatus status);

        void onMapStatusChangeFinish(MapStatus status);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final UiSettings uiSettings = new UiSettings();
    private OnMapStatusChangeListener statusChangeListener;
    private MapStatus mapStatus = new MapStatus(DEFAULT_CENTER, 12f);
    private MyLocationData myLocationData;
    private boolean myLocationEnabled;

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
        this.statusChangeListener = listener;
    }

    public void setMapStatus(MapStatusUpdate update) {
        changeStatus(update);
    }

    public void animateMapStatus(MapStatusUpdate update) {
        // No animation here: the status changes at once and the listener hears the whole change
        // together, the same as setMapStatus.
        changeStatus(update);
    }

    public MapStatus getMapStatus() {
        return mapStatus;
    }

    public void setMyLocationData(MyLocationData data) {
        this.myLocationData = data;
    }

    public MyLocationData getLocationData() {
        return myLocationData;
    }

    public void setMyLocationEnabled(boolean enabled) {
        this.myLocationEnabled = enabled;
    }

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    private void changeStatus(MapStatusUpdate update) {
        if (update == null) {
            return;
        }
        final MapStatus newStatus = update.applyTo(mapStatus);
        mapStatus = newStatus;
        handler.post(() -> {
            OnMapStatusChangeListener listener = statusChangeListener;
            if (listener == null) {
                return;
            }
            // Reason 3: the change came from the app's own call, not from a gesture.
            listener.onMapStatusChangeStart(newStatus);
            listener.onMapStatusChangeStart(newStatus, 3);
            listener.onMapStatusChange(newStatus);
            listener.onMapStatusChangeFinish(newStatus);
        });
    }
}
