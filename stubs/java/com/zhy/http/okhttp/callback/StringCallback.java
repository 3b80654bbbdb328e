package com.zhy.http.okhttp.callback;

import okhttp3.Response;

/**
 * Stand-in for okhttp-utils' StringCallback (not served): the body as a string.
 */
public abstract class StringCallback extends Callback<String> {

    @Override
    public String parseNetworkResponse(Response response, int id) throws Exception {
        // A null body gives an empty string; okhttp-utils throws.
        return response.body() == null ? "" : response.body().string();
    }
}
