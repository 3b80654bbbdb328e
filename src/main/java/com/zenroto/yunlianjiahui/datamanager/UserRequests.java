/*
 * Builds parameters for password reset, login, registration, role audit state, image upload,
 * verification codes, explanation links and pay password changes, and sends each through
 * NetRequestHelper with the caller's callbacks. Every password, including the pay password, goes
 * through StringDigest.digest twice, so the map only ever holds the digest of the digest. Login
 * and registration also send a fixed deviceType of "1" with the caller's device token. Only the
 * verification code calls use NetRequestHelper.request, which lets them choose a POST with a
 * multipart body explicitly.
 */
package com.zenroto.yunlianjiahui.datamanager;

import network.NetRequestHelper;

import com.zenvirix.hhsoftsdkkit.model.HHSoftBaseResponse;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftNetReqUtils;
import com.zenvirix.view.image.GalleryUploadImageInfo;
import com.zenroto.yunlianjiahui.model.AdvertInfo;
import com.zenroto.yunlianjiahui.model.GalleryInfo;
import com.zenroto.yunlianjiahui.model.UserInfo;

import io.reactivex.functions.BiConsumer;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;

public class UserRequests {
    /**
     * 忘记密码
     */

    public static Call<String> forgetPassword(String phone, String verifyCode,
                                             String newPassword,
                                             BiConsumer<Call<String>, HHSoftBaseResponse> onSuccess,
                                             BiConsumer<Call<String>, Throwable> onError) {
        Map<String, String> params = new HashMap<>();
        params.put("loginName", phone);
        params.put("verifyCode", verifyCode);
        // Reset, login, registration and pay password all apply the same double digest, so a value
        // sent here matches one sent at login only while both use identical digest calls; change
        // them together.
        params.put("newloginPwd", com.vector.update_app.StringDigest.digest(com.vector.update_app.StringDigest.digest(newPassword)));
        return NetRequestHelper.post(true, 0, null, "forgetuserpwd", params,
                onSuccess, onError);
    }

    /**
     * 登录
     */

    public static Call<String> login(String loginName, String token, String password,
                                    BiConsumer<Call<String>, HHSoftBaseResponse> onSuccess,
                                    BiConsumer<Call<String>, Throwable> onError) {
        Map<String, String> params = new HashMap<>();
        params.put("loginName", loginName);
        // deviceType is fixed at "1" and sent with the caller's token, which goes in as supplied,
        // including null.
        params.put("deviceType", "1");
        params.put("deviceToken", token);
        params.put("loginPwd", com.vector.update_app.StringDigest.digest(com.vector.update_app.StringDigest.digest(password)));
        // A successful login reply is parsed as UserInfo with 1, the same pairing registration
        // uses.
        return NetRequestHelper.post(false, 1, UserInfo.class, "login", params,
                onSuccess, onError);
    }


    /**
     * 注册
     */
    public static Call<String> register(String loginName, String token, String verifyCode,
                                       String password,
                                       BiConsumer<Call<String>, HHSoftBaseResponse> onSuccess,
                                       BiConsumer<Call<String>, Throwable> onError) {
        Map<String, String> params = new HashMap<>();
        params.put("loginName", loginName);
        params.put("deviceType", "1");
        params.put("deviceToken", token);
        params.put("verifyCode", verifyCode);
        params.put("loginPwd", com.vector.update_app.StringDigest.digest(com.vector.update_app.StringDigest.digest(password)));
        // The endpoint name is "regist" as written; registration also sends the verification code,
        // which login does not.
        return NetRequestHelper.post(false, 1, UserInfo.class, "regist", params,
                onSuccess, onError);
    }

    /**
     * 获取用户角色的模板审核状态
     */

    public static Call<String> getUserRoleAuditState(String userId,
                                                    BiConsumer<Call<String>, HHSoftBaseResponse> onSuccess,
                                                    BiConsumer<Call<String>, Throwable> onError) {
        Map<String, String> params = new HashMap<>();
        params.put("userID", userId);
        return NetRequestHelper.get(false, 1, UserInfo.class, "userroleauditstate", params,
                onSuccess, onError);
    }

    /**
     * 上传图片
     *
     * @param galleryImageList 上传图片集合
     */
    public static Call<String> uploadGalleryImages(final String sourceType,
                                                  final List<GalleryUploadImageInfo> galleryImageList,
                                                  BiConsumer<Call<String>, HHSoftBaseResponse> onSuccess,
                                                  BiConsumer<Call<String>, Throwable> onError) {
        Map<String, String> params = new HashMap<>();
        params.put("sourceType", sourceType);
        // LinkedHashMap keeps the images in list order, so the img_ keys reach NetRequestHelper in
        // the order the list holds them.
        LinkedHashMap<String, String> imageHashMap = new LinkedHashMap<String, String>();
        for (int i = 0; i < galleryImageList.size(); i++) {
            // Entries whose thumbImage is the text "add" are skipped, and keys keep the original
            // index, so a list [a, add, b] yields img_0 and img_2 with no img_1.
            if (!"add".equals(galleryImageList.get(i).thumbImage())) {
                imageHashMap.put("img_" + i, galleryImageList.get(i).thumbImage());
            }
        }
        // Text parameters and the image map travel as separate arguments, and the reply is read as
        // GalleryInfo items with 2. An empty list, or one holding only "add" entries, still sends
        // the request with no images.
        return NetRequestHelper.postWithParams(false, 2, GalleryInfo.class, "useruploadimgmultiplesheets",
                params, imageHashMap, onSuccess, onError);
    }

    /**
     * 通过手机号获取验证码
     *
     * @param verifyCodeType，验证码类型
     */

    public static Call<String> sendVerifyCodeByTel(String userTel,
                                                  String verifyCodeType,
                                                  BiConsumer<Call<String>, HHSoftBaseResponse> onSuccess,
                                                  BiConsumer<Call<String>, Throwable> onError) {
        Map<String, String> params = new HashMap<>();
        params.put("userTel", userTel);
        params.put("verifyCodeType", verifyCodeType);
        // The multipart body type is chosen explicitly, with no model class and a null extra map.
        return NetRequestHelper.request(false, HHSoftNetReqUtils.RequestType.POST, HHSoftNetReqUtils.RequestBodyType.MULTIPART,
                0, null, "verifycodebytel",
                params, null, onSuccess, onError);
    }

    /**
     * 通过用户id获取验证码
     *
     * @param userId，用户id
     * @param verifyCodeType,验证码类型
     */

    public static Call<String> sendVerifyCodeByUserId(String userId,
                                                     String verifyCodeType,
                                                     BiConsumer<Call<String>, HHSoftBaseResponse> onSuccess,
                                                     BiConsumer<Call<String>, Throwable> onError) {
        Map<String, String> params = new HashMap<>();
        params.put("userID", userId);
        params.put("verifyCodeType", verifyCodeType);
        // Same multipart post as the phone variant but keyed by userID, so the caller does not
        // need the phone number.
        return NetRequestHelper.request(false, HHSoftNetReqUtils.RequestType.POST, HHSoftNetReqUtils.RequestBodyType.MULTIPART,
                0, null, "verifycodebyuserid",
                params, null, onSuccess, onError);
    }


    /**
     * 获取说明设置地址
     */

    public static Call<String> getExplainSettingUrl(String explainId,
                                                   BiConsumer<Call<String>, HHSoftBaseResponse> onSuccess,
                                                   BiConsumer<Call<String>, Throwable> onError) {
        Map<String, String> params = new HashMap<>();
        params.put("explainID", explainId);
        // The explanation link reply is parsed as AdvertInfo with 1.
        return NetRequestHelper.post(false, 1, AdvertInfo.class, "explainsettingurl", params,
                onSuccess, onError);
    }

    /**
     * 修改支付密码
     */

    public static Call<String> updatePayPassword(String userId, String payPassword,
                                                String verifyCode,
                                                BiConsumer<Call<String>, HHSoftBaseResponse> onSuccess,
                                                BiConsumer<Call<String>, Throwable> onError) {
        Map<String, String> params = new HashMap<>();
        params.put("userID", userId);
        // The new pay password is double digested like login passwords and sent under
        // withdrawalPwd together with the verification code.
        params.put("withdrawalPwd", com.vector.update_app.StringDigest.digest(com.vector.update_app.StringDigest.digest(payPassword)));
        params.put("verifyCode", verifyCode);
        return NetRequestHelper.post(false, 0, null, "updatepaypwdasync", params, onSuccess,
                onError);
    }

}
