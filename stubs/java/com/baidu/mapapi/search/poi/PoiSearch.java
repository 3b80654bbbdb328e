package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.PlaceStore;
import com.baidu.mapapi.search.core.SearchResult;

/**
 * Stand-in for the Baidu search SDK's PoiSearch (not served). A nearby search answers, on the main
 * thread, the places of stubs/places.json whose name or address holds the keyword, nearest to the
 * option's location first.
 */
public class PoiSearch {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetPoiSearchResultListener listener;
    private boolean destroyed;

    private PoiSearch() {
    }

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        this.listener = listener;
    }

    public boolean searchNearby(PoiNearbySearchOption option) {
        if (destroyed || option == null || option.location == null
                || option.keyword == null || option.keyword.isEmpty()) {
            return false;
        }
        final PoiResult result = new PoiResult();
        result.setAllPoi(PlaceStore.search(option.location, option.keyword, 0, option.pageNum,
                option.pageCapacity));
        if (result.getAllPoi().isEmpty() && option.pageNum == 0) {
            result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        }
        handler.post(() -> {
            if (!destroyed && listener != null) {
                listener.onGetPoiResult(result);
            }
        });
        return true;
    }

    public void destroy() {
        destroyed = true;
        listener = null;
    }
}
