/*
 * Sends a delete request for one service authentication by id, posting through NetRequestHelper
 * with no model class and passing the caller's callbacks through unchanged.
 */
package com.zenroto.yunlianjiahui.datamanager;

import network.NetRequestHelper;

import com.zenvirix.hhsoftsdkkit.model.HHSoftBaseResponse;

import io.reactivex.functions.BiConsumer;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;

public class ServiceAuthRequests {

    /**
     * 删除服务认证
     */
    public static Call<String> deleteServiceAuth(String serviceAuthId,
                                                BiConsumer<Call<String>, HHSoftBaseResponse> onSuccess,
                                                BiConsumer<Call<String>, Throwable> onError) {
        Map<String, String> params = new HashMap<>();
        // Only the id is sent; no user id goes into the map with it.
        params.put("serviceAuthID", serviceAuthId);
        return NetRequestHelper.post(false, 0, null, "serviceauthdel", params, onSuccess,
                onError);
    }
}
