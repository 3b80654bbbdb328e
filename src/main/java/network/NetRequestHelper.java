/*
 * Sends HTTP requests through NetRequestBuilder and turns each JSON reply into an
 * HHSoftBaseResponse for the caller's success callback. The public verb helpers all delegate to
 * request, which appends the app version as parameter v, adds a bearer token header when asked and
 * wires the builder's callbacks. A raw string reply goes to parseResponse, and a failure goes to
 * retryOnUnauthorized. On HTTP 401 that method asks HttpApi to log the user in again and then
 * resends the same request once with the freshly read token. The same params and paramMap objects
 * are reused for the retry, so the v entry added by request is still present.
 */
package network;

import android.util.Log;

import com.google.gson.Gson;
import com.zenvirix.hhsoftsdkkit.model.HHSoftBaseResponse;
import com.zenvirix.hhsoftsdkkit.utils.AppUtils;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftNetReqUtils;
import com.zenvirix.hhsoftsdkkit.utils.NetRequestBuilder;
import com.zenvirix.model.HHSoftResponseListJson;
import com.zenroto.yunlianjiahui.base.HuahanApplication;
import com.zenroto.yunlianjiahui.datamanager.HttpApi;
import com.zenroto.yunlianjiahui.util.UserSessionUtils;

import io.reactivex.functions.BiConsumer;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.HttpException;

public class NetRequestHelper {

    /**
     * 带参数的post请求
     */
    public static Call<String> postWithParams(boolean isToken, final int responseType, final Class clz,
                                              String apiUrl, Map<String, String> params,
                                              LinkedHashMap<String, String> paramMap,
                                              final BiConsumer<Call<String>, HHSoftBaseResponse> successCallBack,
                                              final BiConsumer<Call<String>, Throwable> failureCallBack) {
        // Only this helper forwards paramMap; post, put and get pass null for it.
        return request(isToken, HHSoftNetReqUtils.RequestType.POST, HHSoftNetReqUtils.RequestBodyType.MULTIPART,
                responseType, clz, apiUrl, params, paramMap, successCallBack, failureCallBack);
    }

    /**
     * post请求
     */
    public static Call<String> post(boolean isToken, final int responseType, final Class clz,
                                    String apiUrl, Map<String, String> params,
                                    final BiConsumer<Call<String>, HHSoftBaseResponse> successCallBack,
                                    final BiConsumer<Call<String>, Throwable> failureCallBack) {
        return request(isToken, HHSoftNetReqUtils.RequestType.POST, HHSoftNetReqUtils.RequestBodyType.MULTIPART,
                responseType, clz, apiUrl, params, null, successCallBack, failureCallBack);
    }

    /**
     * 发送put请求
     *
     * @param isToken         是否需要token
     * @param responseType    返回类型：1为单个对象或者没有返回值的对象，2为list
     * @param clz             data的参照类型
     * @param apiUrl          接口地址
     * @param params          请求参数
     * @param successCallBack 请求成功后执行的方法
     * @param failureCallBack 请求失败后执行的方法
     * @return 请求的Call
     */
    public static Call<String> put(boolean isToken, final int responseType, final Class clz,
                                   String apiUrl, Map<String, String> params,
                                   final BiConsumer<Call<String>, HHSoftBaseResponse> successCallBack,
                                   final BiConsumer<Call<String>, Throwable> failureCallBack) {
        return request(isToken, HHSoftNetReqUtils.RequestType.PUT, HHSoftNetReqUtils.RequestBodyType.MULTIPART,
                responseType, clz, apiUrl, params, null, successCallBack, failureCallBack);

    }

    /**
     * 发送get请求
     *
     * @param isToken         是否需要token
     * @param responseType    返回类型：1为单个对象或者没有返回值的对象，2为list
     * @param clz             data的参照类型
     * @param apiUrl          接口地址
     * @param params          请求参数
     * @param successCallBack 请求成功后执行的方法
     * @param failureCallBack 请求失败后执行的方法
     * @return 请求的Call
     */
    public static Call<String> get(boolean isToken, final int responseType, final Class clz,
                                   String apiUrl, Map<String, String> params,
                                   final BiConsumer<Call<String>, HHSoftBaseResponse> successCallBack,
                                   final BiConsumer<Call<String>, Throwable> failureCallBack) {
        return request(isToken, HHSoftNetReqUtils.RequestType.GET, HHSoftNetReqUtils.RequestBodyType.MULTIPART,
                responseType, clz, apiUrl, params, null, successCallBack, failureCallBack);
    }


    public static Call<String> request(boolean isToken, HHSoftNetReqUtils.RequestType requestType,
                                       HHSoftNetReqUtils.RequestBodyType requestBodyType, final int responseType,
                                       final Class clz, String apiUrl, Map<String, String> params,
                                       LinkedHashMap<String, String> paramMap,
                                       final BiConsumer<Call<String>, HHSoftBaseResponse> successCallBack,
                                       final BiConsumer<Call<String>, Throwable> failureCallBack) {
        // This writes into the caller's map, so params must be non-null and mutable, and the
        // caller sees the added v entry afterwards.
        params.put("v", AppUtils.getVersionName(HuahanApplication.getInstance()));
        // The base URL comes from the app.server.url system property, with a built-in default when
        // it is unset; the same value is handed to the retry path.
        final String url = System.getProperty("app.server.url", "http://203.0.113.10:8001/");
        Map<String, String> headMap = new HashMap<>();
        if (isToken) {
            // The token is read when the request is built, not when the reply arrives.
            headMap.put("Authorization", "Bearer " + UserSessionUtils.getAccessToken(HuahanApplication.getInstance()));
        }

        NetRequestBuilder builder = new NetRequestBuilder();
        builder.setBaseUrl(url);
        builder.setApiUrl(apiUrl);
        builder.setRequestType(requestType);
        builder.setRequestBodyType(requestBodyType);
        builder.setHeaders(headMap);
        builder.setParams(params);
        builder.setParamMap(paramMap);
        // The builder delivers the raw body as a string; parsing and mapping to clz happen in
        // parseResponse.
        builder.setSuccessCallBack(new BiConsumer<Call<String>, String>() {

            @Override
            public void accept(Call<String> call, String response) throws Exception {
                parseResponse(call, response, responseType, clz, successCallBack);
            }
        });
        builder.setFailureCallBack(new BiConsumer<Call<String>, Throwable>() {

            @Override
            public void accept(Call<String> call, Throwable t) throws Exception {
                // Every failure passes through here first; only a 401 leads to a retry, and other
                // errors reach failureCallBack unchanged.
                retryOnUnauthorized(requestType, requestBodyType, isToken, responseType, clz,
                        url, apiUrl, params, paramMap, call, t, successCallBack, failureCallBack);
            }
        });
        return builder.request();
    }


    /**
     * 401重新登录后重试
     */
    public static void retryOnUnauthorized(HHSoftNetReqUtils.RequestType requestType,
                                           HHSoftNetReqUtils.RequestBodyType requestBodyType,
                                           boolean isToken, final int responseType, final Class clz, String url, String apiUrl,
                                           Map<String, String> params, LinkedHashMap<String, String> paramMap, Call<String> call,
                                           Throwable t, final BiConsumer<Call<String>, HHSoftBaseResponse> successCallBack,
                                           final BiConsumer<Call<String>, Throwable> failureCallBack) throws Exception {
        Log.i("HHSoftNetworkUtils", "failureCallBack: ");
        // Only an HttpException carrying status 401 triggers the relogin; network errors and other
        // status codes fall to the else branch.
        if ((t instanceof HttpException) && 401 == ((HttpException) t).response().code()) {//401时重新获取token后重试
            // The retry is built inside the relogin success callback, so it starts only after the
            // new session exists.
            HttpApi.reloginUser(new BiConsumer<Call<String>, HHSoftBaseResponse>() {
                @Override
                public void accept(Call<String> call, HHSoftBaseResponse response) throws IOException, JSONException {
                    //重试程序
                    Map<String, String> headMap = new HashMap<>();
                    if (isToken) {
                        // The token is read again after the relogin, so the retry carries the new
                        // token rather than the one that got the 401; without isToken no header is
                        // sent, even on retry.
                        headMap.put("Authorization", "Bearer " + UserSessionUtils.getAccessToken(HuahanApplication.getInstance()));
                    }
                    NetRequestBuilder builder = new NetRequestBuilder();
                    builder.setBaseUrl(url);
                    builder.setApiUrl(apiUrl);
                    builder.setRequestType(requestType);
                    builder.setRequestBodyType(requestBodyType);
                    builder.setHeaders(headMap);
                    builder.setParams(params);
                    builder.setParamMap(paramMap);
                    builder.setSuccessCallBack(new BiConsumer<Call<String>, String>() {

                        @Override
                        public void accept(Call<String> call, String response) throws Exception {
                            parseResponse(call, response, responseType, clz, successCallBack);
                        }
                    });
                    // Retry failures go straight to failureCallBack instead of back into
                    // retryOnUnauthorized, so a second 401 cannot start another relogin and each
                    // request is retried at most once.
                    builder.setFailureCallBack(new BiConsumer<Call<String>, Throwable>() {

                        @Override
                        public void accept(Call<String> call, Throwable t) throws Exception {
                            if (failureCallBack != null) {
                                failureCallBack.accept(call, t);
                            }
                        }
                    });
                    // The retry's Call is discarded; the caller still holds only the Call returned
                    // by the first request.
                    builder.request();
                }
            }, new BiConsumer<Call<String>, Throwable>() {
                @Override
                public void accept(Call<String> call, Throwable t) throws Exception {
                    // A failed relogin reports the relogin's own call and error, not the original
                    // 401.
                    if (failureCallBack != null) {
                        failureCallBack.accept(call, t);
                    }
                }
            });
        } else {
            if (failureCallBack != null) {
                failureCallBack.accept(call, t);
            }
        }
    }

    /**
     * 解析返回的数据
     */
    private static void parseResponse(Call<String> call, String response, int responseType, Class clz,
                                      BiConsumer<Call<String>, HHSoftBaseResponse> successCallBack) throws Exception {
        HHSoftBaseResponse successResponse = new HHSoftBaseResponse();
        // The body must be a JSON object; otherwise this throws JSONException and successCallBack
        // is not reached.
        JSONObject json = new JSONObject(response);
        successResponse.code = json.optInt("code");
        if (successResponse.code == 102) {//code为102时result为数组，需拼接其中的message
            JSONArray jsonArray = json.optJSONArray("result");
            if (jsonArray == null || jsonArray.length() == 0) {
                successResponse.msg = "";
            } else {
                StringBuilder sb = new StringBuilder();
                // For result [{"message":"a"},{"message":"b"}] the loop builds "a,b,". The buffer
                // is never empty once the loop has run, so the deletion below removes exactly the
                // trailing comma, giving "a,b".
                for (int i = 0; i < jsonArray.length(); i++) {
                    sb.append(jsonArray.optJSONObject(i).optString("message")).append(",");
                }
                if (sb.length() != 0) {
                    sb.deleteCharAt(sb.length() - 1);
                }
                successResponse.msg = sb.toString();
            }
        } else {
            successResponse.msg = json.optString("msg");
        }
        // The raw result text is stored for every code, so callers can read it even when object
        // stays null.
        successResponse.result = json.optString("result");

        // responseType 1 maps result into one clz instance and 2 maps it into a list of clz; any
        // other value, or a code not handled below, leaves object null.
        if (1 == responseType) {
            if (100 == successResponse.code) {
                successResponse.object = new Gson().fromJson(successResponse.result, clz);
            }
        } else if (2 == responseType) {
            if (successResponse.code == 100) {
                // The whole reply, not just result, is parsed as HHSoftResponseListJson of clz, so
                // Gson learns the list's element type from parameterizedType.
                successResponse.object = ((HHSoftResponseListJson) new Gson()
                        .fromJson(response, parameterizedType(HHSoftResponseListJson.class, clz))).result;
            } else if (successResponse.code == 101) {
                // Code 101 gives list callers an empty list rather than null.
                successResponse.object = new ArrayList();
            }
        }
        // This runs for every parsed reply whatever its code, so callers must check code
        // themselves; successCallBack must be non-null here.
        successCallBack.accept(call, successResponse);
    }

    /**
     * Builds a runtime generic type such as HHSoftResponseListJson of clz for Gson, which cannot
     * recover type arguments from a plain Class. The owner type is null, as for a top-level class.
     */
    static ParameterizedType parameterizedType(final Class raw, final Type... args) {
        return new ParameterizedType() {
            public Type getRawType() {
                return raw;
            }

            public Type[] getActualTypeArguments() {
                return args;
            }

            public Type getOwnerType() {
                return null;
            }
        };
    }
}
