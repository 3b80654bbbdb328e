/*
 * Sends a training sign-up: the user ID, name and phone are put into a form map under fixed keys
 * and passed to NetRequestHelper.post for the addtrainsignupinfo endpoint. The returned Call lets
 * the caller cancel the request, and results arrive through the two listeners.
 */
package com.zenroto.yunlianjiahui.datamanager;

import com.zenvirix.hhsoftsdkkit.model.HHSoftBaseResponse;
import com.zenroto.yunlianjiahui.model.AdvertInfo;

import io.reactivex.functions.BiConsumer;

import java.util.HashMap;
import java.util.Map;

import network.NetRequestHelper;
import retrofit2.Call;

public class TrainSignUpApi {


    /**
     * 添加培训-报名
     * userID 用户ID（唯一编号）
     * signUpName  字符串 姓名
     * signUpPhone 字符串 联系方式
     */
    public static Call<String> addTrainSignUp(String userID, String signUpName,String signUpPhone, BiConsumer<Call<String>, HHSoftBaseResponse> successListener, BiConsumer<Call<String>, Throwable> errorListener ) {

        Map<String, String> hashMap = new HashMap<>();
        hashMap.put("userID", userID);
        hashMap.put("signUpName", signUpName);
        hashMap.put("signUpPhone", signUpPhone);

        return NetRequestHelper.post(false, 1, AdvertInfo.class,
                "addtrainsignupinfo",hashMap,successListener, errorListener);

    }

}
