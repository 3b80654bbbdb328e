package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Baidu location SDK's LocationClient (not served). Each start() reports one
 * fix to the registered listeners on the main thread. The fix is a fixed point that the system
 * property {@code stub.location} ("lat,lng,city") changes; the value "none" reports a failed fix.
 */
public class LocationClient {

    /** The point reported when stub.location is not set. */
    public static final String DEFAULT_LOCATION = "39.9087,116.3975,北京市";

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDAbstractLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;
    private final Runnable deliver = new Runnable() {
        @Override
        public void run() {
            if (!started) {
                return;
            }
            BDLocation location = currentLocation(option.getCoorType());
            for (BDAbstractLocationListener listener : new ArrayList<>(listeners)) {
                listener.onReceiveLocation(location);
            }
            // A scan span of 1000 ms or more asks for repeated fixes; anything less for one.
            if (started && option.getScanSpan() >= 1000) {
                handler.postDelayed(this, option.getScanSpan());
            }
        }
    };

    public LocationClient(Context context) {
        this.context = context;
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unRegisterLocationListener(BDAbstractLocationListener listener) {
        listeners.remove(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option == null ? new LocationClientOption() : option;
    }

    public void start() {
        if (started) {
            return;
        }
        started = true;
        handler.post(deliver);
    }

    public void stop() {
        started = false;
        handler.removeCallbacks(deliver);
    }

    public boolean isStarted() {
        return started;
    }

    /**
     * The fix the stand-in reports now, read from stub.location.
     */
    static BDLocation currentLocation(String coorType) {
        String value = System.getProperty("stub.location", DEFAULT_LOCATION).trim();
        String[] parts = value.split(",");
        try {
            if (parts.length >= 2) {
                double lat = Double.parseDouble(parts[0].trim());
                double lng = Double.parseDouble(parts[1].trim());
                String city = parts.length >= 3 ? parts[2].trim() : null;
                // The coordinate type is only echoed and the point is never converted to it,
                // unlike the real client, which reports in the requested system.
                return new BDLocation(lat, lng, city, coorType, 30f, BDLocation.TypeNetWorkLocation);
            }
        } catch (NumberFormatException ignored) {
        }
        return new BDLocation(Double.MIN_VALUE, Double.MIN_VALUE, null, coorType, 0f,
                BDLocation.TypeCriteriaException);
    }
}
