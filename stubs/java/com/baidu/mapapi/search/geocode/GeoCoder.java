package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.PlaceStore;

/**
 * Stand-in for the Baidu search SDK's GeoCoder (not served). A reverse geocode answers, on the
 * main thread, the places of stubs/places.json within the option's radius, nearest first.
 */
public class GeoCoder {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetGeoCoderResultListener listener;
    private boolean destroyed;

    private GeoCoder() {
    }

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        if (destroyed || option == null || option.location == null) {
            return false;
        }
        final ReverseGeoCodeResult result = new ReverseGeoCodeResult();
        result.setPoiList(PlaceStore.search(option.location, null, option.radius, option.pageNum,
                option.pageSize));
        handler.post(() -> {
            if (!destroyed && listener != null) {
                listener.onGetReverseGeoCodeResult(result);
            }
        });
        return true;
    }

    public void destroy() {
        destroyed = true;
        listener = null;
    }
}
