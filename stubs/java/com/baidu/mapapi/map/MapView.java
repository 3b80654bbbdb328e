package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for the Baidu map SDK's MapView (not served). It draws nothing and holds one BaiduMap.
 */
public class MapView extends View {

    private final BaiduMap baiduMap = new BaiduMap();

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaiduMap getMap() {
        return baiduMap;
    }

    /**
     * Does nothing; the real view resumes drawing.
     */
    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
        baiduMap.setOnMapStatusChangeListener(null);
    }
}
