/*
 * Builds one HTTP request from chained setters and sends it asynchronously through Retrofit, with
 * the reply body read as a String. request() reads the fields once. It sends a GET with a query
 * map, or a multipart POST or PUT with text parts and file parts, and returns the enqueued Call so
 * the caller can cancel it. Replies reach successCallBack, and errors go through fail() to
 * failureCallBack. Canceled calls get neither callback. An exception thrown by the success
 * callback is logged and handed to the failure callback, while one thrown by the failure callback
 * is only logged.
 */
package com.zenvirix.hhsoftsdkkit.utils;

import android.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.functions.BiConsumer;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import resources.retrofit.RetrofitManager;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

/**
 * Stand-in for the maker's SDK request builder (Retrofit + OkHttp): sends one request with String
 * reply; a non-2xx reply reaches the failure callback as retrofit2.HttpException.
 */
public class NetRequestBuilder {

    private static final String TAG = "NetRequestBuilder";

    private String baseUrl;
    private String apiUrl;
    /**
     * Any type other than GET is sent as multipart: PUT uses putMultipart and every other type
     * uses postMultipart.
     */
    private HHSoftNetReqUtils.RequestType requestType = HHSoftNetReqUtils.RequestType.POST;
    private HHSoftNetReqUtils.RequestBodyType requestBodyType = HHSoftNetReqUtils.RequestBodyType.MULTIPART;
    private Map<String, String> headers;
    private Map<String, String> params;
    /**
     * Entries with a null path are skipped; the LinkedHashMap keeps file parts in the order they
     * were put.
     */
    private LinkedHashMap<String, String> paramMap;
    private BiConsumer<Call<String>, String> successCallBack;
    private BiConsumer<Call<String>, Throwable> failureCallBack;

    public NetRequestBuilder setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
        return this;
    }

    public NetRequestBuilder setApiUrl(String apiUrl) {
        this.apiUrl = apiUrl;
        return this;
    }

    public NetRequestBuilder setRequestType(HHSoftNetReqUtils.RequestType requestType) {
        this.requestType = requestType;
        return this;
    }

    public NetRequestBuilder setRequestBodyType(HHSoftNetReqUtils.RequestBodyType requestBodyType) {
        this.requestBodyType = requestBodyType;
        return this;
    }

    public NetRequestBuilder setHeaders(Map<String, String> headers) {
        this.headers = headers;
        return this;
    }

    public NetRequestBuilder setParams(Map<String, String> params) {
        this.params = params;
        return this;
    }

    /**
     * Files to upload: part name to local file path.
     */
    public NetRequestBuilder setParamMap(LinkedHashMap<String, String> paramMap) {
        this.paramMap = paramMap;
        return this;
    }

    public NetRequestBuilder setSuccessCallBack(BiConsumer<Call<String>, String> successCallBack) {
        this.successCallBack = successCallBack;
        return this;
    }

    public NetRequestBuilder setFailureCallBack(BiConsumer<Call<String>, Throwable> failureCallBack) {
        this.failureCallBack = failureCallBack;
        return this;
    }

    public Call<String> request() {
        // A proxy is created for baseUrl on every request; the endpoint is then passed as a
        // relative @Url, so one interface serves all paths.
        RequestApi api = RetrofitManager.getInstance().create(baseUrl, RequestApi.class);
        // A caller's header map is passed on as it is; only a null map is replaced by an empty
        // one.
        Map<String, String> headerMap = headers == null ? new HashMap<>() : headers;
        // Params are copied into a new map, so the caller's map is never changed by the null
        // replacement.
        Map<String, String> paramsMap = new HashMap<>();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // a null value cannot be encoded; it is sent as empty text
                paramsMap.put(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
            }
        }
        // A null apiUrl becomes "", which targets baseUrl itself.
        String path = apiUrl == null ? "" : apiUrl;
        // Leading slashes are stripped ("/api/list" or "//api/list" becomes "api/list") so the
        // path resolves under baseUrl's own path instead of the host root.
        while (path.startsWith("/")) {
            path = path.substring(1);
        }
        Call<String> call;
        if (requestType == HHSoftNetReqUtils.RequestType.GET) {
            // On GET, paramMap files are not sent.
            call = api.get(path, headerMap, paramsMap);
        } else {
            Map<String, RequestBody> parts = new LinkedHashMap<>();
            MediaType textType = MediaType.parse("text/plain; charset=utf-8");
            for (Map.Entry<String, String> entry : paramsMap.entrySet()) {
                // Each param becomes a text/plain UTF-8 part; because paramsMap is a HashMap, part
                // order is not the caller's order.
                parts.put(entry.getKey(), RequestBody.create(textType, entry.getValue()));
            }
            List<MultipartBody.Part> files = new ArrayList<>();
            if (paramMap != null) {
                for (Map.Entry<String, String> entry : paramMap.entrySet()) {
                    // The file itself is not checked for existence here.
                    if (entry.getValue() == null) {
                        continue;
                    }
                    File file = new File(entry.getValue());
                    // The part's file name is the last path segment, and its content type comes
                    // from the extension via mimeType.
                    files.add(MultipartBody.Part.createFormData(entry.getKey(), file.getName(),
                            RequestBody.create(MediaType.parse(mimeType(file.getName())), file)));
                }
            }
            call = requestType == HHSoftNetReqUtils.RequestType.PUT
                    ? api.putMultipart(path, headerMap, parts, files) : api.postMultipart(path, headerMap, parts, files);
        }
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> c, Response<String> response) {
                // 被取消（页面销毁或被同一key的新请求取代）的请求不再回调
                if (c.isCanceled()) {
                    return;
                }
                if (response.isSuccessful()) {
                    if (successCallBack != null) {
                        try {
                            // A null body is delivered as "", so the success callback never gets
                            // null text.
                            successCallBack.accept(c, response.body() == null ? "" : response.body());
                        } catch (Exception e) {
                            Log.e(TAG, "success callback of " + apiUrl, e);
                            fail(c, e);
                        }
                    }
                } else {
                    // The HttpException carries the Response, so the failure callback can read the
                    // status code and error body.
                    fail(c, new HttpException(response));
                }
            }

            @Override
            public void onFailure(Call<String> c, Throwable t) {
                // OkHttp reports a canceled call through onFailure, so this check keeps
                // cancellation silent on both paths.
                if (c.isCanceled()) {
                    return;
                }
                fail(c, t);
            }
        });
        return call;
    }

    /**
     * Exceptions from the failure callback are caught and logged so nothing propagates out of
     * Retrofit's callback.
     */
    private void fail(Call<String> call, Throwable t) {
        if (failureCallBack != null) {
            try {
                failureCallBack.accept(call, t);
            } catch (Exception e) {
                Log.e(TAG, "failure callback of " + apiUrl, e);
            }
        }
    }

    /**
     * Matches by lower-cased suffix, e.g. "IMG.JPEG" gives image/jpeg; a name with no listed
     * extension gets application/octet-stream.
     */
    private static String mimeType(String name) {
        String lower = name.toLowerCase();
        if (lower.endsWith(".png")) {
            return "image/png";
        } else if (lower.endsWith(".jpg") || lower.endsWith(".jpeg")) {
            return "image/jpeg";
        } else if (lower.endsWith(".gif")) {
            return "image/gif";
        } else if (lower.endsWith(".mp4")) {
            return "video/mp4";
        }
        return "application/octet-stream";
    }

    interface RequestApi {
        @GET
        Call<String> get(@Url String url, @HeaderMap Map<String, String> headers, @QueryMap Map<String, String> params);

        @Multipart
        @POST
        Call<String> postMultipart(@Url String url, @HeaderMap Map<String, String> headers,
                                   @PartMap Map<String, RequestBody> params, @Part List<MultipartBody.Part> files);

        @Multipart
        @PUT
        Call<String> putMultipart(@Url String url, @HeaderMap Map<String, String> headers,
                                  @PartMap Map<String, RequestBody> params, @Part List<MultipartBody.Part> files);
    }
}
