/*
 * Tracks one in-flight Retrofit call per string key: put replaces and cancels any earlier call
 * under the same key, and cancelAll cancels every tracked call and then empties the map.
 */
package com.zenvirix.hhsoftsdkkit.manager;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;

/**
 * 页面发出的网络请求：同一个key的新请求取代并取消旧请求，页面销毁时全部取消
 */
public class RequestCallMap {
    private final Map<String, Call<String>> calls = new HashMap<>();

    public void put(String key, Call<String> call) {
        Call<String> previous = calls.put(key, call);
        // Putting the same call object again leaves it running; only a different call that was
        // replaced gets cancelled.
        if (null != previous && previous != call) {
            previous.cancel();
        }
    }

    public void cancelAll() {
        for (Call<String> call : calls.values()) {
            if (null != call) {
                call.cancel();
            }
        }
        calls.clear();
    }
}
