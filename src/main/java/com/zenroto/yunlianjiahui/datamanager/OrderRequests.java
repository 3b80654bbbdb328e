/*
 * Builds parameters for order payment, order confirmation and creation, deletion, state changes,
 * the order list and order details, and sends each through NetRequestHelper with the caller's
 * callbacks. Only createOrderPayment alters the response: it wraps the caller's onSuccess so that
 * a successful reply first has its payment data parsed into response.object. Payment, order
 * creation and deletion pass true as the first argument to NetRequestHelper; the other calls pass
 * false.
 */
package com.zenroto.yunlianjiahui.datamanager;

import network.NetRequestHelper;

import com.google.gson.Gson;
import com.zenvirix.hhsoftsdkkit.model.HHSoftBaseResponse;
import com.zenvirix.hhsoftsdkkit.third.wechat.HHSoftWeChatPayInfo;
import com.zenroto.yunlianjiahui.model.OrderInfo;

import io.reactivex.functions.BiConsumer;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;

public class OrderRequests {

    /**
     * 支付订单
     *
     * @param orderId,       订单id
     */

    public static Call<String> createOrderPayment(String userId, String orderId,
                                                       String orderAmount, String remark,
                                                       String payType,
                                             BiConsumer<Call<String>, HHSoftBaseResponse> onSuccess,
                                             BiConsumer<Call<String>, Throwable> onError) {
        Map<String, String> params = new HashMap<>();
        params.put("userID", userId);
        params.put("orderID", orderId);
        params.put("orderAmount", orderAmount);
        params.put("remark", remark);
        params.put("payType", payType);
        // The wrapper lambda replaces the caller's onSuccess in the request, while onError is
        // passed through as is.
        return NetRequestHelper.post(true, 0, null, "conorderadd", params,
                (call, response) -> {
                    // 请求成功时按支付方式解析支付参数
                    if (100 == response.code) {
                        // Only code 100 triggers parsing. For payType "3", Gson parses the whole
                        // result text into HHSoftWeChatPayInfo, and a malformed result makes
                        // fromJson throw before onSuccess is reached.
                        if ("3".equals(payType)) {
                            response.object = new Gson().fromJson(response
                                    .result, HHSoftWeChatPayInfo.class);
                        } else if ("2".equals(payType)) {
                            // payType "2" keeps only the alipay_result field as a string; for
                            // example, {"alipay_result":"abc"} gives "abc", and a missing field or
                            // unparsable result gives "" instead of an error.
                            response.object = JsonUtils.optJsonString(
                                    response.result, "alipay_result");
                        }
                    }
                    // The caller's callback runs for every reply, including codes other than 100
                    // and pay types other than 2 and 3; in those cases response.object is left as
                    // NetRequestHelper set it.
                    onSuccess.accept(call, response);
                }, onError);
    }


    /**
     * 认证服务下单前确认订单
     */

    public static Call<String> orderConfirm(String userId,String serviceAuthId,
            BiConsumer<Call<String>, HHSoftBaseResponse> onSuccess,
            BiConsumer<Call<String>, Throwable> onError) {
        Map<String, String> params = new HashMap<>();
        params.put("userID",userId);
        params.put("serviceAuthID", serviceAuthId);
        // Confirmation is a read keyed by user and service auth id, and it parses into OrderInfo
        // with 1.
        return NetRequestHelper.get(false, 1, OrderInfo.class,
                "orderconfirm", params,
                onSuccess, onError);
    }

    /**
     * 认证服务下单
     */

    public static Call<String> orderConfirmSure(String userId, String hireUserId,
                                           String userAddressId, String workingLife,
                                           String workingContent,
                                           BiConsumer<Call<String>, HHSoftBaseResponse> onSuccess,
                                           BiConsumer<Call<String>, Throwable> onError) {
        Map<String, String> params = new HashMap<>();
        params.put("userID",userId);
        params.put("hireUserID",hireUserId);
        params.put("userAddressID", userAddressId);
        params.put("workingLife", workingLife);
        params.put("workingContent", workingContent);
        // Creating the order is a post, unlike the confirmation read, and it is also parsed as
        // OrderInfo. Confirmation and creation are separate requests, so nothing here carries data
        // from one to the other.
        return NetRequestHelper.post(true, 1, OrderInfo.class,
                "addorderinfo", params,
                onSuccess, onError);
    }

    /**
     * 删除订单
     */

    public static Call<String> deleteOrder(String orderId,String mark,
                                                BiConsumer<Call<String>, HHSoftBaseResponse> onSuccess,
                                                BiConsumer<Call<String>, Throwable> onError) {
        Map<String, String> params = new HashMap<>();
        params.put("orderID",orderId);
        params.put("mark", mark);
        // Deletion sends the same orderID and mark fields as editOrderInfo, but to a different
        // endpoint and with true instead of false as the first argument.
        return NetRequestHelper.post(true, 0, null,
                "orderdel", params, onSuccess, onError);
    }


    /**
     * 对订单进行操作
     *
     * @param orderId，订单 id
     * @param mark                     ,操作类型
     */

    public static Call<String> editOrderInfo(String orderId, String mark,
                                            BiConsumer<Call<String>, HHSoftBaseResponse> onSuccess,
                                            BiConsumer<Call<String>, Throwable> onError) {
        Map<String, String> params = new HashMap<>();
        params.put("orderID", orderId);
        params.put("mark", mark);
        return NetRequestHelper.post(false, 0, null,
                "orderinfoedit", params, onSuccess, onError);
    }

    /**
     * 获取订单列表
     *
     * @param userId,当前用户id
     * @param userMark,用户身份标识
     * @param orderState,订单状态
     */

    public static Call<String> getOrderList(
            String userId, String userMark, String orderState,
            int page, int pageSize,
            String keyWords,
            BiConsumer<Call<String>, HHSoftBaseResponse> onSuccess,
            BiConsumer<Call<String>, Throwable> onError) {
        Map<String, String> params = new HashMap<>();
        params.put("userID", userId);
        params.put("userMark", userMark);
        params.put("orderState", orderState);
        // page and pageSize are ints turned into decimal text; userMark and orderState are
        // forwarded unchanged.
        params.put("page", page + "");
        params.put("pageSize", pageSize + "");
        params.put("keyWords", keyWords);
        return NetRequestHelper.get(false, 2, OrderInfo.class, "orderlist", params,
                onSuccess, onError);
    }

    /**
     * 获取订单详细信息
     *
     * @param orderId，订单id
     */

    public static Call<String> getOrderModel(String orderId,
                                            BiConsumer<Call<String>,
                                                    HHSoftBaseResponse> onSuccess,
                                            BiConsumer<Call<String>, Throwable> onError) {
        Map<String, String> params = new HashMap<>();
        params.put("orderID", orderId);
        // Fetches one order by id, parsed as OrderInfo with 1, the same pairing used for
        // confirmation and creation.
        return NetRequestHelper.get(false, 1, OrderInfo.class, "ordermodel", params,
                onSuccess, onError);
    }

}
