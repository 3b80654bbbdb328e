package com.zhy.http.okhttp.callback;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Stand-in for okhttp-utils' Callback (the fork whose onError also gets the Response; not served).
 */
public abstract class Callback<T> {

    /** Main thread, before the request is sent. */
    public void onBefore(Request request, int id) {
    }

    /** Main thread, after onResponse or onError. */
    public void onAfter(int id) {
    }

    /** Main thread: progress of a transfer, from 0 to 1, of total bytes. */
    public void inProgress(float progress, long total, int id) {
    }

    /** Whether the response counts as a success; by default a 2xx code. */
    public boolean validateResponse(Response response, int id) {
        return response.isSuccessful();
    }

    /** OkHttp thread: turns the response into the result. */
    public abstract T parseNetworkResponse(Response response, int id) throws Exception;

    /** Main thread; response is null when no response came. */
    public abstract void onError(Call call, Response response, Exception e, int id);

    /** Main thread. */
    public abstract void onResponse(T response, int id);

    /**
     * A message telling why the request failed: the HTTP status when a response came, else the
     * exception's message.
     */
    public String validateError(Exception e, Response response) {
        StringBuilder message = new StringBuilder();
        if (response != null) {
            message.append("HTTP ").append(response.code());
            if (response.message() != null && !response.message().isEmpty()) {
                message.append(' ').append(response.message());
            }
        }
        if (e != null && e.getMessage() != null) {
            if (message.length() > 0) {
                message.append(": ");
            }
            message.append(e.getMessage());
        }
        return message.length() > 0 ? message.toString() : String.valueOf(e);
    }
}
