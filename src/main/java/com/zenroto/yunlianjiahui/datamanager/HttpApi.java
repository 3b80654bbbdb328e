/*
 * Maps each backend endpoint the app uses onto a static method that names the endpoint, packs its
 * arguments into a string map, and hands both to NetRequestHelper as a GET, a POST, a general
 * request, or a POST with extra file entries. Every method returns the retrofit2 Call that the
 * helper produces, so a caller can keep it, for example to cancel it. Each method also passes on
 * the onSuccess and onError BiConsumer pair it was given. The methods keep no state of their own.
 * Only reloginUser reads and writes the saved tokens in SharedPrefs, and only it may clear the
 * login session. Password arguments go through StringDigest.digest twice before they are put into
 * a request, and hybridPayCashier reshapes a successful payment result by pay type before its
 * caller sees it.
 */
package com.zenroto.yunlianjiahui.datamanager;

import android.util.Log;

import com.google.gson.Gson;
import com.zenvirix.hhsoftsdkkit.model.HHSoftBaseResponse;
import com.zenvirix.hhsoftsdkkit.third.wechat.HHSoftWeChatPayInfo;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftNetReqUtils;
import com.zenvirix.hhsoftsdkkit.utils.DateUtils;
import com.zenvirix.view.image.GalleryUploadImageInfo;
import com.zenroto.yunlianjiahui.base.HuahanApplication;
import com.zenroto.yunlianjiahui.params.EmployeeParams;
import com.zenroto.yunlianjiahui.model.BankInfo;
import com.zenroto.yunlianjiahui.model.CancelAccountInfo;
import com.zenroto.yunlianjiahui.model.CertificateAuthInfo;
import com.zenroto.yunlianjiahui.model.CertificateAuthListInfo;
import com.zenroto.yunlianjiahui.model.CompanyAuthenInfo;
import com.zenroto.yunlianjiahui.model.ComplainCauseInfo;
import com.zenroto.yunlianjiahui.model.EduExperienceInfo;
import com.zenroto.yunlianjiahui.model.EducationInfo;
import com.zenroto.yunlianjiahui.model.GalleryInfo;
import com.zenroto.yunlianjiahui.model.OrderCommentInfo;
import com.zenroto.yunlianjiahui.model.PointChangeRecord;
import com.zenroto.yunlianjiahui.model.RegionInfo;
import com.zenroto.yunlianjiahui.model.ServiceAuthInfo;
import com.zenroto.yunlianjiahui.model.SkillInfo;
import com.zenroto.yunlianjiahui.model.SystemInfo;
import com.zenroto.yunlianjiahui.model.UserAccountInfo;
import com.zenroto.yunlianjiahui.model.UserAddressInfo;
import com.zenroto.yunlianjiahui.model.UserAuthInfo;
import com.zenroto.yunlianjiahui.model.UserInfo;
import com.zenroto.yunlianjiahui.model.UserShareAllInfo;
import com.zenroto.yunlianjiahui.model.UserWithDrawalsInfo;
import com.zenroto.yunlianjiahui.model.filter.FilterInfo;
import com.zenroto.yunlianjiahui.model.viewmodel.MainPageAllInfo;
import com.zenroto.yunlianjiahui.util.UserSessionUtils;

import network.NetRequestHelper;
import com.zenroto.yunlianjiahui.constant.PreferenceKeys;

import common.base.utils.SharedPrefs;

import io.reactivex.functions.BiConsumer;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;

/**
 * Holds only static methods, and each one builds a fresh HashMap per call, so concurrent requests
 * share no parameter state. Key names are sent exactly as written, so renaming a key here changes
 * the request the server receives.
 */
public class HttpApi {
    /**
     * 第三方登录
     */
    public static Call<String> loginThird(String openType, String openID, String deviceToken, BiConsumer<Call<String>, HHSoftBaseResponse> onSuccess, BiConsumer<Call<String>, Throwable> onError) {
        // Posts the third-party identity (openType and openID) together with the device token, and
        // the response is parsed with UserInfo as the model. A HashMap keeps no insertion order,
        // so the request fields do not follow the order of the put calls. A null argument is
        // stored as a null value rather than dropped here.
        String url = "loginthird";
        Map<String, String> params = new HashMap<>();
        params.put("openType", openType);
        params.put("openID", openID);
        // deviceType is the same fixed literal in loginThird, registThird and updateDeviceState,
        // so changing it in one method leaves the other two out of step.
        params.put("deviceType", "1");
        params.put("deviceToken", deviceToken);
        return NetRequestHelper.post(false, 1, UserInfo.class, url, params, onSuccess, onError);
    }

    /**
     * 第三方注册
     */
    public static Call<String> registThird(String loginName, String loginPwd, String verifyCode, String nickName, String headImg,
                                          String openType, String openID, String deviceToken, BiConsumer<Call<String>,
                                                  HHSoftBaseResponse> onSuccess, BiConsumer<Call<String>, Throwable> onError) {
        // Creates an account and binds it to the given openType and openID in one request. The
        // request also carries verifyCode and the profile fields nickName and headImg, and the
        // response is parsed as UserInfo.
        String url = "registthird";
        Map<String, String> params = new HashMap<>();
        params.put("loginName", loginName);
        // Only the digested form of loginPwd reaches the map. It is digested twice, the same
        // transformation that editUserLoginPwd applies to its passwords, so the two methods must
        // change together or passwords set through one will not match the other.
        params.put("loginPwd", com.vector.update_app.StringDigest.digest(com.vector.update_app.StringDigest.digest(loginPwd)));
        params.put("verifyCode", verifyCode);
        params.put("nickName", nickName);
        params.put("headImg", headImg);
        params.put("openID", openID);
        params.put("openType", openType);
        params.put("deviceType", "1");
        params.put("deviceToken", deviceToken);
        return NetRequestHelper.post(false, 1, UserInfo.class, url, params, onSuccess, onError);
    }

    /**
     * 重新登录
     */
    public static Call<String> reloginUser(BiConsumer<Call<String>, HHSoftBaseResponse> onSuccess, BiConsumer<Call<String>, Throwable> onError) {
        // Reads the refresh token stored under PreferenceKeys.REFRESH_TOKEN and sends it as re_t.
        // The success branch below rewrites that same key on each accepted relogin.
        String reT = SharedPrefs.getString(HuahanApplication.getInstance(), PreferenceKeys.REFRESH_TOKEN);
        String url = "user_relogin";
        Map<String, String> params = new HashMap<>();
        params.put("re_t", reT);
        // Uses the general request entry point instead of post so that the body type can be set to
        // MULTIPART. No model class is given, and the success lambda reads the token fields
        // straight out of response.result.
        return NetRequestHelper.request(false, HHSoftNetReqUtils.RequestType.POST, HHSoftNetReqUtils.RequestBodyType.MULTIPART, 0, null, url, params, null,
                (call, response) -> {
                    // Only code 100 counts as success. Any other code that arrives in the success
                    // callback is turned into an error in the else branch.
                    if (100 == response.code) {
                        // All four values are collected first and written with one saveValues
                        // call, so the access token, its expiry, the new refresh token and the
                        // save time are stored together. TOKEN_TIME is DateUtils.currentTime()
                        // turned into a string by concatenation.
                        Map<String, String> map = new HashMap<>();
                        map.put(PreferenceKeys.ACCESS_TOKEN, JsonUtils.optJsonString(response.result, "access_token"));
                        map.put(PreferenceKeys.EXPIRE_IN, JsonUtils.optJsonString(response.result, "expire_in"));
                        map.put(PreferenceKeys.REFRESH_TOKEN, JsonUtils.optJsonString(response.result, "refresh_token"));
                        map.put(PreferenceKeys.TOKEN_TIME, DateUtils.currentTime() + "");
                        SharedPrefs.saveValues(HuahanApplication.getInstance(), map);
                        // onSuccess is optional here, and it runs only after the tokens are saved,
                        // so the callback already sees the new values in SharedPrefs.
                        if (onSuccess != null) {
                            onSuccess.accept(call, response);
                        }
                    } else {
                        // A refused relogin ends the session: the saved login is cleared when a
                        // user is logged in, and then the caller gets a Throwable whose message is
                        // the response code as text. For example, a code of 101 gives the message
                        // "101".
                        if (UserSessionUtils.isLoggedIn(HuahanApplication.getInstance())) {
                            UserSessionUtils.clearLoginInfo(HuahanApplication.getInstance());
                        }
                        if (onError != null) {
                            onError.accept(call, new Throwable(response.code + ""));
                        }
                    }
                }, (call, throwable) -> {
                    // A transport failure is handled like a refused relogin. The session is
                    // cleared and the original throwable is passed on unchanged, so a caller can
                    // tell the two cases apart only by the throwable's type or message.
                    if (UserSessionUtils.isLoggedIn(HuahanApplication.getInstance())) {
                        UserSessionUtils.clearLoginInfo(HuahanApplication.getInstance());
                    }
                    if (onError != null) {
                        onError.accept(call, throwable);
                    }
                });
    }

    /**
     * 设备状态
     */
    public static Call<String> updateDeviceState(String userID, String deviceToken, BiConsumer<Call<String>, HHSoftBaseResponse> onSuccess, BiConsumer<Call<String>, Throwable> onError) {
        // Sends the user's current device token to the server. No model class is supplied for the
        // response, so any reading of the result is left to the caller.
        String url = "updatedevicestate";
        Map<String, String> params = new HashMap<>();
        params.put("userID", userID);
        params.put("deviceToken", deviceToken);
        params.put("deviceType", "1");
        return NetRequestHelper.post(false, 0, null, url, params, onSuccess, onError);
    }

    /**
     * 首页
     */
    public static Call<String> getHomePage(int page, int pageSize, String cityID, String userID, String newOrder,
                                          String orderType, String orderValue, String maxAge, String minAge, String maxWorkYears,
                                          String minWorkYears, String studeyIDs, String isWorking, String skillIDs,
                                          String serviceClassIDs, BiConsumer<Call<String>, HHSoftBaseResponse> onSuccess, BiConsumer<Call<String>, Throwable> onError) {
        // Fetches home page data, parsed into MainPageAllInfo. page and pageSize are ints turned
        // into decimal strings, so page 2 and pageSize 10 become "2" and "10". Every other filter
        // is a String passed as given, so the caller decides how an unset filter is represented.
        String url = "homepage";
        Map<String, String> params = new HashMap<>();
        params.put("page", page + "");
        params.put("pageSize", pageSize + "");
        params.put("cityID", cityID);
        params.put("userID", userID);
        params.put("newOrder", newOrder);
        params.put("orderType", orderType);
        params.put("orderValue", orderValue);
        params.put("maxAge", maxAge);
        params.put("minAge", minAge);
        params.put("maxWorkYears", maxWorkYears);
        params.put("minWorkYears", minWorkYears);
        // The key studeyIDs is sent with this exact spelling, and getServiceAuthClassList uses the
        // same key.
        params.put("studeyIDs", studeyIDs);
        params.put("isWorking", isWorking);
        params.put("skillIDs", skillIDs);
        // This key is the plural serviceClassIDs, while getServiceAuthClassList sends the singular
        // serviceClassID; the two lists of filters are otherwise identical.
        params.put("serviceClassIDs", serviceClassIDs);
        return NetRequestHelper.get(false, 1, MainPageAllInfo.class, url, params, onSuccess, onError);
    }

    /**
     * 搜索结果列表
     */
    public static Call<String> searchResultList(int page, int pageSize, String keyWords, BiConsumer<Call<String>, HHSoftBaseResponse> onSuccess,
                                               BiConsumer<Call<String>, Throwable> onError) {
        // Keyword search, paged by the same int-to-string conversion as getHomePage. Its results
        // are parsed with the same MainPageAllInfo model as the home page.
        String url = "searchresultlist";
        Map<String, String> params = new HashMap<>();
        params.put("page", page + "");
        params.put("pageSize", pageSize + "");
        params.put("keyWords", keyWords);
        return NetRequestHelper.get(false, 1, MainPageAllInfo.class, url, params, onSuccess, onError);
    }

    /**
     * 筛选列表
     */
    public static Call<String> getScreenList(BiConsumer<Call<String>, HHSoftBaseResponse> onSuccess, BiConsumer<Call<String>, Throwable> onError) {
        // An empty map is still passed rather than null, as every method here does for endpoints
        // without arguments. The filter options come back parsed as FilterInfo.
        String url = "screenlist";
        Map<String, String> params = new HashMap<>();
        return NetRequestHelper.get(false, 1, FilterInfo.class, url, params, onSuccess, onError);
    }

    /**
     * 获取服务人员筛选大分类列表
     */
    public static Call<String> getServiceClassList(BiConsumer<Call<String>, HHSoftBaseResponse> onSuccess, BiConsumer<Call<String>, Throwable> onError) {
        // Uses the same ServiceAuthInfo model as getServiceAuthInfo, but with 2 instead of 1 as
        // the numeric argument to get. Which value a new endpoint needs depends on how
        // NetRequestHelper reads that argument.
        String url = "serviceclasslist";
        Map<String, String> params = new HashMap<>();
        return NetRequestHelper.get(false, 2, ServiceAuthInfo.class, url, params, onSuccess, onError);
    }

    /**
     * 获取服务人员筛选列表
     */
    public static Call<String> getServiceAuthClassList(int page, int pageSize, String cityID, String userID, String newOrder,
                                                      String orderType, String orderValue, String maxAge, String minAge, String maxWorkYears,
                                                      String minWorkYears, String studeyIDs, String isWorking, String skillIDs,
                                                      String serviceClassID, BiConsumer<Call<String>, HHSoftBaseResponse> onSuccess, BiConsumer<Call<String>, Throwable> onError) {
        // Takes the same parameters as getHomePage, except that the service class goes as the
        // single key serviceClassID. The response is also parsed as MainPageAllInfo.
        String url = "serviceauthclasslist";
        Map<String, String> params = new HashMap<>();
        params.put("page", page + "");
        params.put("pageSize", pageSize + "");
        params.put("cityID", cityID);
        params.put("userID", userID);
        params.put("newOrder", newOrder);
        params.put("orderType", orderType);
        params.put("orderValue", orderValue);
        params.put("maxAge", maxAge);
        params.put("minAge", minAge);
        params.put("maxWorkYears", maxWorkYears);
        params.put("minWorkYears", minWorkYears);
        params.put("studeyIDs", studeyIDs);
        params.put("isWorking", isWorking);
        params.put("skillIDs", skillIDs);
        params.put("serviceClassID", serviceClassID);
        return NetRequestHelper.get(false, 1, MainPageAllInfo.class, url, params, onSuccess, onError);
    }

    /**
     * 获取服务人员详情
     */
    public static Call<String> getServiceAuthInfo(String userID, BiConsumer<Call<String>, HHSoftBaseResponse> onSuccess, BiConsumer<Call<String>, Throwable> onError) {
        // Looks up a record by userID alone. getServiceAuthDetail below takes a serviceAuthID as
        // well and calls a different endpoint, and both parse the result as ServiceAuthInfo.
        String url = "serviceauthinfo";
        Map<String, String> params = new HashMap<>();
        params.put("userID", userID);
        return NetRequestHelper.get(false, 1, ServiceAuthInfo.class, url, params, onSuccess, onError);
    }

    /**
     * 获取服务人员详情
     */
    public static Call<String> getServiceAuthDetail(String serviceAuthID, String userID, BiConsumer<Call<String>, HHSoftBaseResponse> onSuccess,
                                                   BiConsumer<Call<String>, Throwable> onError) {
        // The endpoint getserviceauthinfo differs from serviceauthinfo above only by its prefix,
        // so the two methods are easy to swap by mistake. This one sends serviceAuthID alongside
        // userID.
        String url = "getserviceauthinfo";
        Map<String, String> params = new HashMap<>();
        params.put("serviceAuthID", serviceAuthID);
        params.put("userID", userID);
        return NetRequestHelper.get(false, 1, ServiceAuthInfo.class, url, params, onSuccess, onError);
    }

    /**
     * 收藏或取消收藏（服务人员）
     */
    public static Call<String> addServiceStaffFollow(String userID, String pUserID, String mark, BiConsumer<Call<String>, HHSoftBaseResponse> onSuccess,
                                                    BiConsumer<Call<String>, Throwable> onError) {
        // A single endpoint serves both follow and unfollow. mark is sent unchanged and selects
        // between them, so the caller must pass the value the server expects for each case. The
        // response is parsed as UserInfo.
        String url = "addservicestafffollow";
        Map<String, String> params = new HashMap<>();
        params.put("userID", userID);
        params.put("pUserID", pUserID);
        params.put("mark", mark);
        return NetRequestHelper.post(false, 1, UserInfo.class, url, params, onSuccess, onError);
    }

    /**
     * 收藏列表
     */
    public static Call<String> getFollowList(int page, int pageSize, String userID, String mark, BiConsumer<Call<String>, HHSoftBaseResponse> onSuccess,
                                            BiConsumer<Call<String>, Throwable> onError) {
        // Paged with int page and pageSize converted to strings. mark is passed through unchanged,
        // as in addServiceStaffFollow, and the results are parsed as ServiceAuthInfo with 2 as the
        // numeric argument.
        String url = "followlist";
        Map<String, String> params = new HashMap<>();
        params.put("page", page + "");
        params.put("pageSize", pageSize + "");
        params.put("userID", userID);
        params.put("mark", mark);
        return NetRequestHelper.get(false, 2, ServiceAuthInfo.class, url, params, onSuccess, onError);
    }

    /**
     * 个人信息
     */
    public static Call<String> getUserDetail(String userID, BiConsumer<Call<String>, HHSoftBaseResponse> onSuccess, BiConsumer<Call<String>, Throwable> onError) {
        // Fetches one user's record by userID, parsed as UserInfo. getUserCenter below sends the
        // same single parameter to a different endpoint and uses the same model.
        String url = "userdetail";
        Map<String, String> params = new HashMap<>();
        params.put("userID", userID);
        return NetRequestHelper.get(false, 1, UserInfo.class, url, params, onSuccess, onError);
    }

    /**
     * 个人中心
     */
    public static Call<String> getUserCenter(String userID, BiConsumer<Call<String>, HHSoftBaseResponse> onSuccess, BiConsumer<Call<String>, Throwable> onError) {
        // Same request shape and model as getUserDetail; only the endpoint name differs.
        String url = "usercenter";
        Map<String, String> params = new HashMap<>();
        params.put("userID", userID);
        return NetRequestHelper.get( false, 1, UserInfo.class, url, params, onSuccess, onError);
    }

    /**
     * 客服信息
     */
    public static Call<String> getCustomerInfo(BiConsumer<Call<String>, HHSoftBaseResponse> onSuccess, BiConsumer<Call<String>, Throwable> onError) {
        // Takes no arguments, and the response is parsed with UserInfo as the model.
        String url = "customer";
        Map<String, String> params = new HashMap<>();
        return NetRequestHelper.get(false, 1, UserInfo.class, url, params, onSuccess, onError);
    }

    /**
     * 获取默认区域ID
     */
    public static Call<String> getRegionId(String cityName, BiConsumer<Call<String>, HHSoftBaseResponse> onSuccess, BiConsumer<Call<String>, Throwable> onError) {
        // Resolves a city name to a region record via GET, parsed as RegionInfo. cityName is sent
        // exactly as the caller holds it, so its spelling must match what the server knows.
        String url = "getregionid";
        Map<String, String> params = new HashMap<>();
        params.put("cityName", cityName);
        return NetRequestHelper.get(false, 1, RegionInfo.class, url, params, onSuccess, onError);
    }

    /**
     * 获取地区列表
     */
    public static Call<String> getRegionList(String pid, String layerID, BiConsumer<Call<String>, HHSoftBaseResponse> onSuccess,
                                            BiConsumer<Call<String>, Throwable> onError) {
        // Unlike the other region lookups this one is a POST. pid and layerID are caller-supplied
        // strings sent unchanged, and the result is parsed as RegionInfo with 2 as the numeric
        // argument.
        String url = "regionlist";
        Map<String, String> params = new HashMap<>();
        params.put("pid", pid);
        params.put("layerID", layerID);
        return NetRequestHelper.post(false, 2, RegionInfo.class, url, params, onSuccess, onError);
    }

    /**
     * 城市选择列表
     */
    public static Call<String> getRegionSelectList(BiConsumer<Call<String>, HHSoftBaseResponse> onSuccess, BiConsumer<Call<String>, Throwable> onError) {
        // Takes no arguments and uses a GET, with RegionInfo as the model.
        String url = "selectregionlist";
        Map<String, String> params = new HashMap<>();
        return NetRequestHelper.get(false, 1, RegionInfo.class, url, params, onSuccess, onError);
    }

    /**
     * 编辑用户角色
     */
    public static Call<String> editUserRole(String userRole, String userID, BiConsumer<Call<String>, HHSoftBaseResponse> onSuccess, BiConsumer<Call<String>, Throwable> onError) {
        // Posts the new role for userID unchanged. The response is parsed with ServiceAuthInfo as
        // the model.
        String url = "edituserrole";
        Map<String, String> params = new HashMap<>();
        params.put("userRole", userRole);
        params.put("userID", userID);
        return NetRequestHelper.post(false, 1, ServiceAuthInfo.class, url, params, onSuccess, onError);
    }

    /**
     * 收银台支付
     */
    public static Call<String> hybridPayCashier(String orderSN, String payPwd, String payType, String payMark,
                                               BiConsumer<Call<String>, HHSoftBaseResponse> onSuccess, BiConsumer<Call<String>, Throwable> onError) {
        // Pays an order at the cashier. No model class is given to the helper, so the success
        // lambda below fills response.object itself, according to payType, before it hands the
        // response on.
        String url = "hybridpaycashier";
        Map<String, String> params = new HashMap<>();
        params.put("orderSN", orderSN);
        // The payment password is never sent as typed. It is passed through StringDigest.digest
        // twice, and the server expects that doubly transformed value.
        params.put("payPwd", com.vector.update_app.StringDigest.digest(com.vector.update_app.StringDigest.digest(payPwd)));
        params.put("payType", payType);
        params.put("payMark", payMark);
        return NetRequestHelper.post(false, 0, null, url, params, (call, response) -> {
            // Only a 100 response is reshaped. For any other code onSuccess still runs, with
            // response.object left as the helper set it, so the caller must check response.code
            // itself.
            if (100 == response.code) {
                // 2：微信支付，3：支付宝支付
                if ("2".equals(payType)) {
                    // For payType "2" the whole result JSON is parsed by Gson into
                    // HHSoftWeChatPayInfo, which replaces response.object.
                    response.object = new Gson().fromJson(response.result, HHSoftWeChatPayInfo.class);
                } else if ("3".equals(payType)) {
                    // For payType "3" only the alipay_result string field is taken from the result
                    // JSON. A payType other than "2" or "3" leaves response.object untouched.
                    response.object = JsonUtils.optJsonString(response.result, "alipay_result");
                }
            }
            // Runs for every response that reaches the success path, with no null check. Callers
            // of this method must therefore supply a non-null onSuccess, while reloginUser accepts
            // null.
            onSuccess.accept(call, response);
        }, onError);
    }

    /**
     * 添加订单评价
     */
    public static Call<String> addOrderComment(String userID, String orderID, String commentContent, String serviceSkillScore,
                                              String serviceAttitudeScore, BiConsumer<Call<String>, HHSoftBaseResponse> onSuccess,
                                              BiConsumer<Call<String>, Throwable> onError) {
        // Both scores are strings passed as given. No range or format check happens in this
        // method.
        String url = "ordercommentadd";
        Map<String, String> params = new HashMap<>();
        params.put("userID", userID);
        params.put("orderID", orderID);
        params.put("commentContent", commentContent);
        params.put("serviceSkillScore", serviceSkillScore);
        params.put("serviceAttitudeScore", serviceAttitudeScore);
        return NetRequestHelper.post(false, 0, null, url, params, onSuccess, onError);
    }

    /**
     * 评价列表接口
     */
    public static Call<String> getServiceUserCommentList(String userID, int page, int pageSize, BiConsumer<Call<String>, HHSoftBaseResponse> onSuccess,
                                                        BiConsumer<Call<String>, Throwable> onError) {
        // Returns paged comments for one userID, parsed as OrderCommentInfo. The parameter order
        // is userID, page, pageSize here, while getFollowList puts page first, so call sites must
        // follow each signature.
        String url = "serviceusercommentlist";
        Map<String, String> params = new HashMap<>();
        params.put("userID", userID);
        params.put("page", page + "");
        params.put("pageSize", pageSize + "");
        return NetRequestHelper.get( false, 2, OrderCommentInfo.class, url, params, onSuccess, onError);
    }

    /**
     * 系统消息统计
     */
    public static Call<String> getSystemCount(String userID, BiConsumer<Call<String>, HHSoftBaseResponse> onSuccess, BiConsumer<Call<String>, Throwable> onError) {
        // Posts userID with no model class, so reading the returned figures is left to the caller.
        String url = "systemcount";
        Map<String, String> params = new HashMap<>();
        params.put("userID", userID);
        return NetRequestHelper.post( false, 0, null, url, params, onSuccess, onError);
    }

    /**
     * 系统消息列表
     */
    public static Call<String> getSystemList(String userID, String page, String pageSize, BiConsumer<Call<String>, HHSoftBaseResponse> onSuccess,
                                            BiConsumer<Call<String>, Throwable> onError) {
        // page and pageSize arrive here already as strings and are put in unchanged, unlike the
        // int-based paged methods. The caller does the formatting, for example "1" and "20".
        String url = "systemlist";
        Map<String, String> params = new HashMap<>();
        params.put("userID", userID);
        params.put("page", page);
        params.put("pageSize", pageSize);
        return NetRequestHelper.post(false, 2, SystemInfo.class, url, params, onSuccess, onError);
    }

    /**
     * 技能列表
     */
    public static Call<String> getSkillList(BiConsumer<Call<String>, HHSoftBaseResponse> onSuccess, BiConsumer<Call<String>, Throwable> onError) {
        // Takes no arguments and is parsed as SkillInfo with 2 as the numeric argument.
        String url = "skilllist";
        Map<String, String> params = new HashMap<>();
        return NetRequestHelper.get(false, 2, SkillInfo.class, url, params, onSuccess, onError);
    }

    /**
     * 企业认证
     */
    public static Call<String> addOrEditCompanyAuthen(String markType, String companyName, String userID, String legalPersonName, String telPhone,
                                              String provinceID, String cityID, String addressDetail, String businessLicense,
                                              BiConsumer<Call<String>, HHSoftBaseResponse> onSuccess, BiConsumer<Call<String>, Throwable> onError) {
        // A single endpoint handles both add and edit; markType is sent as given and selects
        // between them. The first argument to post is true here, as in the other add-or-edit
        // submissions, and its effect is decided inside NetRequestHelper.
        String url = "addoreditcompanyautheninfo";
        Map<String, String> params = new HashMap<>();
        params.put("markType", markType);
        params.put("companyName", companyName);
        params.put("userID", userID);
        params.put("legalPersonName", legalPersonName);
        params.put("telPhone", telPhone);
        params.put("provinceID", provinceID);
        params.put("cityID", cityID);
        params.put("addressDetail", addressDetail);
        params.put("businessLicense", businessLicense);
        return NetRequestHelper.post(true, 1, UserInfo.class, url, params, onSuccess, onError);
    }

    /**
     * 获取认证信息
     */
    public static Call<String> getCompanyAuthen(String userID, BiConsumer<Call<String>, HHSoftBaseResponse> onSuccess, BiConsumer<Call<String>, Throwable> onError) {
        // Reads back the submitted company details for userID, parsed as CompanyAuthenInfo.
        String url = "companyautheninfo";
        Map<String, String> params = new HashMap<>();
        params.put("userID", userID);
        return NetRequestHelper.get(false, 1, CompanyAuthenInfo.class, url, params, onSuccess, onError);
    }

    /**
     * 添加需求信息
     */
    public static Call<String> addDemandInfo(String userID, String serviceClassID, String serviceContent, String telPhone,
                                            BiConsumer<Call<String>, HHSoftBaseResponse> onSuccess, BiConsumer<Call<String>, Throwable> onError) {
        // Sends serviceClassID, serviceContent and telPhone exactly as given, with no format
        // checks in this method. The response is parsed as CompanyAuthenInfo.
        String url = "adddemandinfo";
        Map<String, String> params = new HashMap<>();
        params.put("userID", userID);
        params.put("serviceClassID", serviceClassID);
        params.put("serviceContent", serviceContent);
        params.put("telPhone", telPhone);
        return NetRequestHelper.post(false, 1, CompanyAuthenInfo.class, url, params, onSuccess, onError);
    }

    /**
     * 记录分享信息列表
     */
    public static Call<String> getUserShareList(String userID, int page, int pageSize, BiConsumer<Call<String>, HHSoftBaseResponse> onSuccess,
                                               BiConsumer<Call<String>, Throwable> onError) {
        // Sent as a POST. The int page and pageSize are converted to strings, and the response is
        // parsed as a single UserShareAllInfo.
        String url = "usersharelist";
        Map<String, String> params = new HashMap<>();
        params.put("userID", userID);
        params.put("page", page + "");
        params.put("pageSize", pageSize + "");
        return NetRequestHelper.post(false, 1, UserShareAllInfo.class, url, params, onSuccess, onError);
    }

    /*保存服务人员的基本信息*/
    public static Call<String> addOrEditServiceAuthInfo(EmployeeParams params, BiConsumer<Call<String>, HHSoftBaseResponse> onSuccess,
                                                  BiConsumer<Call<String>, Throwable> onError) {
        // The whole parameter map comes from EmployeeParams.toMap(), so the keys that are sent are
        // decided there. params must not be null, because toMap is called on it directly.
        String url = "addoreditserviceauthinfo";
        return NetRequestHelper.post(true, 1, UserInfo.class, url, params.toMap(), onSuccess, onError);
    }

    /*保存技能证书*/
    public static Call<String> addOrEditCertificateAuth(String certificateAuthID, String userID, String certificateName, String certificateMemo,
                                                       String imgList, BiConsumer<Call<String>, HHSoftBaseResponse> onSuccess,
                                                       BiConsumer<Call<String>, Throwable> onError) {
        // Each value is sent as given. imgList + "" turns a null imgList into the four-letter
        // string "null" instead of a null value, unlike the other keys in this map.
        String url = "addoreditcertificateauth";
        Map<String, String> params = new HashMap<>();
        params.put("certificateAuthID", certificateAuthID);
        params.put("userID", userID);
        params.put("certificateName", certificateName);
        params.put("certificateMemo", certificateMemo);
        params.put("imgList", imgList + "");
        Log.e("aaaa:::", userID + ";;;" + certificateName + ";;;;" + imgList);
        return NetRequestHelper.post(true, 0, null, url, params, onSuccess, onError);
    }

    /*证书认证详情*/
    public static Call<String> getCertificateAuthInfo(String certificateAuthID, BiConsumer<Call<String>, HHSoftBaseResponse> onSuccess,
                                                     BiConsumer<Call<String>, Throwable> onError) {
        // Fetches a single certificate by its ID, parsed with CertificateAuthListInfo. The list
        // endpoint below uses CertificateAuthInfo, so keep the two models straight when changing
        // either one.
        String url = "certificateauthinfo";
        Map<String, String> params = new HashMap<>();
        params.put("certificateAuthID", certificateAuthID);
        return NetRequestHelper.get(false, 1, CertificateAuthListInfo.class, url, params, onSuccess, onError);
    }

    /*添加用户证件认证信息表*/
    public static Call<String> addOrEditUserAuthInfo(String userID, String markType, String userName, String idCard,
                                                    String frontIDCard, String backIDCard, BiConsumer<Call<String>, HHSoftBaseResponse> onSuccess,
                                                    BiConsumer<Call<String>, Throwable> onError) {
        // Submits name, ID number and the front and back ID card values as plain strings. markType
        // is sent unchanged, and the first argument is true, as in the other submissions.
        String url = "addoredituserauthinfo";
        Map<String, String> params = new HashMap<>();
        params.put("userID", userID);
        params.put("markType", markType);
        params.put("userName", userName);
        params.put("idCard", idCard);
        params.put("frontIDCard", frontIDCard);
        params.put("backIDCard", backIDCard);
        return NetRequestHelper.post( true, 1, PointChangeRecord.class, url, params, onSuccess, onError);
    }

    /*用户证件认证信息表详情*/
    public static Call<String> getUserAuthInfo(String userID, BiConsumer<Call<String>, HHSoftBaseResponse> onSuccess,
                                              BiConsumer<Call<String>, Throwable> onError) {
        // Reads the submitted identity details for userID, parsed as UserAuthInfo.
        String url = "userauthinfo";
        Map<String, String> params = new HashMap<>();
        params.put("userID", userID);
        return NetRequestHelper.get( false, 1, UserAuthInfo.class, url, params, onSuccess, onError);
    }

    /*证书认证列表*/
    public static Call<String> getCertificateAuthList(String page, String userID, String pageSize, BiConsumer<Call<String>, HHSoftBaseResponse> onSuccess,
                                                     BiConsumer<Call<String>, Throwable> onError) {
        // The argument order is page, userID, pageSize, and all three are strings passed
        // unchanged. Swapping userID and pageSize at a call site would still compile but would
        // send the wrong values.
        String url = "certificateauthlist";
        Map<String, String> params = new HashMap<>();
        params.put("page", page);
        params.put("userID", userID);
        params.put("pageSize", pageSize);
        return NetRequestHelper.get( false, 2, CertificateAuthInfo.class, url, params, onSuccess, onError);
    }

    /*修改或添加个人信息(单条)*/
    public static Call<String> editUserDetail(String userID, String markType, String content, BiConsumer<Call<String>, HHSoftBaseResponse> onSuccess,
                                             BiConsumer<Call<String>, Throwable> onError) {
        // Changes one profile field per call: markType names the field and content carries its new
        // value, both sent as given. No model class is used for the response.
        String url = "edituserdetail";
        Map<String, String> params = new HashMap<>();
        params.put("userID", userID);
        params.put("markType", markType);
        params.put("content", content);
        return NetRequestHelper.post(true, 0, null, url, params, onSuccess, onError);
    }

    /*个人账户列表*/
    public static Call<String> userAccountList(String page, String pageSize, String userID, BiConsumer<Call<String>, HHSoftBaseResponse> onSuccess,
                                                 BiConsumer<Call<String>, Throwable> onError) {
        // page and pageSize are strings put in unchanged, and the result is parsed as
        // UserAccountInfo with 2 as the numeric argument.
        String url = "useraccountlist";
        Map<String, String> params = new HashMap<>();
        params.put("page", page);
        params.put("pageSize", pageSize);
        params.put("userID", userID);
        return NetRequestHelper.get( false, 2, UserAccountInfo.class, url, params, onSuccess, onError);
    }

    /*注销账号列表*/
    public static Call<String> getLogoutSetList(BiConsumer<Call<String>, HHSoftBaseResponse> onSuccess,
                                               BiConsumer<Call<String>, Throwable> onError) {
        // Takes no arguments, and the options come back parsed as CancelAccountInfo.
        String url = "logoutsetlist";
        Map<String, String> params = new HashMap<>();
        return NetRequestHelper.get( false, 2, CancelAccountInfo.class, url, params, onSuccess, onError);
    }

    /*编辑默认账号*/
    public static Call<String> editIsDefault(String userAccountID, String userID, BiConsumer<Call<String>, HHSoftBaseResponse> onSuccess,
                                                BiConsumer<Call<String>, Throwable> onError) {
        // Posts the chosen userAccountID with its owner's userID. No model class is used for the
        // response.
        String url = "editisdefault";
        Map<String, String> params = new HashMap<>();
        params.put("userAccountID", userAccountID);
        params.put("userID", userID);
        return NetRequestHelper.post( false, 0, null, url, params, onSuccess, onError);
    }

    /*收货地址详情*/
    public static Call<String> getUserAddressInfo(String userAddressID, BiConsumer<Call<String>, HHSoftBaseResponse> onSuccess,
                                                 BiConsumer<Call<String>, Throwable> onError) {
        // Fetches one address by userAddressID, parsed as UserAddressInfo.
        String url = "useraddressinfomodel";
        Map<String, String> params = new HashMap<>();
        params.put("userAddressID", userAddressID);
        return NetRequestHelper.get( false, 1, UserAddressInfo.class, url, params, onSuccess, onError);
    }

    /*添加服务人员投诉*/
    public static Call<String> addServiceStaffComplain(String userID, String causeID, String complainUserID, String complainDesc,
                                                      String telphone, String complainGallery, BiConsumer<Call<String>, HHSoftBaseResponse> onSuccess,
                                                      BiConsumer<Call<String>, Throwable> onError) {
        // complainGallery is a single string, so several images must already be combined into one
        // string by the caller. causeID is expected to come from the complaint cause list fetched
        // by getComplainCauseList.
        String url = "addservicestaffcomplaininfo";
        Map<String, String> params = new HashMap<>();
        params.put("userID", userID);
        params.put("causeID", causeID);
        params.put("complainUserID", complainUserID);
        params.put("complainDesc", complainDesc);
        params.put("telphone", telphone);
        params.put("complainGallery", complainGallery);
        return NetRequestHelper.post( true, 0, null, url, params, onSuccess, onError);
    }

    /*获取投诉原因列表*/
    public static Call<String> getComplainCauseList(BiConsumer<Call<String>, HHSoftBaseResponse> onSuccess,
                                                   BiConsumer<Call<String>, Throwable> onError) {
        // A GET with true as the first argument; it is the only read in this class that passes
        // true.
        String url = "complaincauselist";
        Map<String, String> params = new HashMap<>();
        return NetRequestHelper.get( true, 2, ComplainCauseInfo.class, url, params, onSuccess, onError);
    }

    /*上传多张图片*/
    public static Call<String> uploadImageSheets(String sourceType, List<GalleryUploadImageInfo> images, BiConsumer<Call<String>,
            HHSoftBaseResponse> onSuccess, BiConsumer<Call<String>, Throwable> onError) {
        // Plain fields go into params and image entries into a separate LinkedHashMap, and both
        // are handed to postWithParams. The response is parsed as GalleryInfo.
        String url = "useruploadimgmultiplesheets";
        Map<String, String> params = new HashMap<>();
        params.put("sourceType", sourceType);

        // 跳过"添加"占位图
        LinkedHashMap<String, String> docMap = new LinkedHashMap<>();
        // images must not be null. Keys use the original index, so gaps remain where placeholders
        // were skipped: for [a, add, b] the map holds img_0=a and img_2=b. An empty list, or one
        // holding only placeholders, leaves docMap empty, and the request is still sent.
        for (int i = 0; i < images.size(); i++) {
            // An entry is treated as the placeholder only when its thumbImage() equals "add"
            // exactly. Putting the constant first also keeps a null thumbImage from throwing,
            // though such an entry is then put with a null value.
            if (!"add".equals(images.get(i).thumbImage())) {
                docMap.put("img_" + i, images.get(i).thumbImage());
            }
        }
        return NetRequestHelper.postWithParams(false, 2, GalleryInfo.class, url, params, docMap, onSuccess, onError);
    }

    /*退出登录*/
    public static Call<String> logoutUser(String userID, BiConsumer<Call<String>, HHSoftBaseResponse> onSuccess,
                                         BiConsumer<Call<String>, Throwable> onError) {
        // Only notifies the server. Nothing in this method clears the local login state, unlike
        // the failure paths of reloginUser.
        String url = "userlogout";
        Map<String, String> params = new HashMap<>();
        params.put("userID", userID);
        return NetRequestHelper.post( false, 0, null, url, params, onSuccess, onError);
    }

    /*用户删除地址*/
    public static Call<String> deleteUserAddress(String userAddressID, BiConsumer<Call<String>, HHSoftBaseResponse> onSuccess,
                                                BiConsumer<Call<String>, Throwable> onError) {
        // Posts the userAddressID alone, with no model class for the response.
        String url = "useraddressinfodelete";
        Map<String, String> params = new HashMap<>();
        params.put("userAddressID", userAddressID);
        return NetRequestHelper.post( false, 0, null, url, params, onSuccess, onError);
    }

    /*学历列表*/
    public static Call<String> getEducationList(BiConsumer<Call<String>, HHSoftBaseResponse> onSuccess,
                                               BiConsumer<Call<String>, Throwable> onError) {
        // Takes no arguments and is parsed as EducationInfo with 2 as the numeric argument.
        String url = "educationlist";
        Map<String, String> params = new HashMap<>();
        return NetRequestHelper.get( false, 2, EducationInfo.class, url, params, onSuccess, onError);
    }

    /*添加或编辑教育经历*/
    public static Call<String> addOrEditEduExperience(String eduExperienceID, String userID, String startTime, String memo,
                                                     BiConsumer<Call<String>, HHSoftBaseResponse> onSuccess, BiConsumer<Call<String>, Throwable> onError) {
        // eduExperienceID, startTime and memo are sent as given strings, so the caller decides the
        // text format of startTime.
        String url = "addorediteduexperience";
        Map<String, String> params = new HashMap<>();
        params.put("eduExperienceID", eduExperienceID);
        params.put("userID", userID);
        params.put("startTime", startTime);
        params.put("memo", memo);
        return NetRequestHelper.post( true, 0, null, url, params, onSuccess, onError);
    }

    /*删除教育经历*/
    public static Call<String> deleteEduExperience(String eduExperienceID, BiConsumer<Call<String>, HHSoftBaseResponse> onSuccess,
                                                  BiConsumer<Call<String>, Throwable> onError) {
        // Posts the eduExperienceID alone, with no model class for the response.
        String url = "eduexperiencedel";
        Map<String, String> params = new HashMap<>();
        params.put("eduExperienceID", eduExperienceID);
        return NetRequestHelper.post(false, 0, null, url, params, onSuccess, onError);
    }

    /*编辑用户手机号*/
    public static Call<String> editUserTel(String userID, String loginName, String verifyCode, BiConsumer<Call<String>, HHSoftBaseResponse> onSuccess,
                                          BiConsumer<Call<String>, Throwable> onError) {
        // The new phone number goes as loginName together with verifyCode for that user. No model
        // class is used for the response.
        String url = "editusertel";
        Map<String, String> params = new HashMap<>();
        params.put("userID", userID);
        params.put("loginName", loginName);
        params.put("verifyCode", verifyCode);
        return NetRequestHelper.post( true, 0, null, url, params, onSuccess, onError);
    }

    /*个人账户添加*/
    public static Call<String> addUserAccount(String verifyCode, String userAccount, String userID, String accountType, String cardMaster,
                                             int isDefault, String bankName, String openBank,
                                             BiConsumer<Call<String>, HHSoftBaseResponse> onSuccess, BiConsumer<Call<String>, Throwable> onError) {
        // isDefault is an int here and is converted to text, so 1 becomes "1". addUserAddress, by
        // contrast, takes isDefault already as a String.
        String url = "useraccountadd";
        Map<String, String> params = new HashMap<>();
        params.put("verifyCode", verifyCode);
        params.put("userAccount", userAccount);
        params.put("userID", userID);
        params.put("accountType", accountType);
        params.put("cardMaster", cardMaster);
        params.put("isDefault", isDefault + "");
        params.put("bankName", bankName);
        params.put("openBank", openBank);
        return NetRequestHelper.post( true, 0, null, url, params, onSuccess, onError);
    }

    /*添加意见反馈*/
    public static Call<String> addFeedback(String userID, String feedBackContent, String feedBackType, String telPhone, String feedBackImgStr,
                                          BiConsumer<Call<String>, HHSoftBaseResponse> onSuccess, BiConsumer<Call<String>, Throwable> onError) {
        // feedBackImgStr carries any images as one string built by the caller, and the other
        // fields are sent unchanged.
        String url = "/addfeedbackinfo";
        Map<String, String> params = new HashMap<>();
        params.put("userID", userID);
        params.put("feedBackContent", feedBackContent);
        params.put("feedBackType", feedBackType);
        params.put("telPhone", telPhone);
        params.put("feedBackImgStr", feedBackImgStr);
        return NetRequestHelper.post( false, 0, null, url, params, onSuccess, onError);
    }

    /*异常申请*/
    public static Call<String> addExceptionApply(String orderID, String userID, String exceptionDesc, String telPhone,
                                                BiConsumer<Call<String>, HHSoftBaseResponse> onSuccess, BiConsumer<Call<String>, Throwable> onError) {
        // Posts the order, the user, a description and a contact number, all as given strings.
        String url = "exceptionapplyadd";
        Map<String, String> params = new HashMap<>();
        params.put("orderID", orderID);
        params.put("userID", userID);
        params.put("exceptionDesc", exceptionDesc);
        params.put("telPhone", telPhone);
        return NetRequestHelper.post( true, 0, null, url, params, onSuccess, onError);
    }

    /*银行列表*/
    public static Call<String> bankList(BiConsumer<Call<String>, HHSoftBaseResponse> onSuccess,
                                          BiConsumer<Call<String>, Throwable> onError) {
        // Takes no arguments and is parsed as BankInfo with 2 as the numeric argument.
        String url = "banklist";
        Map<String, String> params = new HashMap<>();
        return NetRequestHelper.get( false, 2, BankInfo.class, url, params, onSuccess, onError);
    }

    /*用户收货地址列表*/
    public static Call<String> getUserAddressList(int page, int pageSize, String userID, BiConsumer<Call<String>, HHSoftBaseResponse> onSuccess,
                                                 BiConsumer<Call<String>, Throwable> onError) {
        // Paged with int page and pageSize converted to strings, and parsed as UserAddressInfo.
        String url = "useraddressinfolist";
        Map<String, String> params = new HashMap<>();
        params.put("page", page + "");
        params.put("pageSize", pageSize + "");
        params.put("userID", userID);
        return NetRequestHelper.get( false, 2, UserAddressInfo.class, url, params, onSuccess, onError);
    }

    /*用户收货地址添加*/
    public static Call<String> addUserAddress(String userID, String consignee, String telphone, String addressDetail, String isDefault,
                                             String cityName, String latitude, String longitude,
                                             BiConsumer<Call<String>, HHSoftBaseResponse> onSuccess, BiConsumer<Call<String>, Throwable> onError) {
        // latitude and longitude travel as strings, so the caller decides their text format and
        // precision. isDefault is sent as the string given.
        String url = "useraddressinfoadd";
        Map<String, String> params = new HashMap<>();
        params.put("userID", userID);
        params.put("consignee", consignee);
        params.put("telphone", telphone);
        params.put("addressDetail", addressDetail);
        params.put("isDefault", isDefault);
        params.put("cityName", cityName);
        params.put("latitude", latitude);
        params.put("longitude", longitude);
        return NetRequestHelper.post( false, 0, null, url, params, onSuccess, onError);
    }

    /*用户收货地址编辑*/
    public static Call<String> editUserAddress(String userAddressID, String consignee, String telphone, String addressDetail,
                                              String isDefault, String cityName, String latitude, String longitude,
                                              BiConsumer<Call<String>, HHSoftBaseResponse> onSuccess, BiConsumer<Call<String>, Throwable> onError) {
        // Sends the same fields as addUserAddress, except that userAddressID replaces userID to
        // identify the address being edited.
        String url = "useraddressinfoedit";
        Map<String, String> params = new HashMap<>();
        params.put("userAddressID", userAddressID);
        params.put("consignee", consignee);
        params.put("telphone", telphone);
        params.put("addressDetail", addressDetail);
        params.put("isDefault", isDefault);
        params.put("cityName", cityName);
        params.put("latitude", latitude);
        params.put("longitude", longitude);
        return NetRequestHelper.post( false, 0, null, url, params, onSuccess, onError);
    }

    /*余额提现*/
    public static Call<String> addWithdrawals(String withdrawalsAmount, String userID, String withdrawalsAccountID, String payPwd,
                                             BiConsumer<Call<String>, HHSoftBaseResponse> onSuccess, BiConsumer<Call<String>, Throwable> onError) {
        // withdrawalsAmount is passed as text, so no rounding or range check happens in this
        // method.
        String url = "addwithdrawals";
        Map<String, String> params = new HashMap<>();
        params.put("withdrawalsAmount", withdrawalsAmount);
        params.put("userID", userID);
        params.put("withdrawalsAccountID", withdrawalsAccountID);
        // The payment password is reassigned to its doubly digested form before it is stored in
        // the map. This matches hybridPayCashier, so both payment paths send the same
        // transformation of one password.
        payPwd = com.vector.update_app.StringDigest.digest(com.vector.update_app.StringDigest.digest(payPwd));
        params.put("payPwd", payPwd);
        return NetRequestHelper.post( false, 0, null, url, params, onSuccess, onError);
    }

    /*用户提现信息*/
    public static Call<String> getUserWithdrawals(String userID, BiConsumer<Call<String>, HHSoftBaseResponse> onSuccess,
                                                 BiConsumer<Call<String>, Throwable> onError) {
        // Fetches withdrawal details for userID, parsed as UserWithDrawalsInfo.
        String url = "userwithdrawals";
        Map<String, String> params = new HashMap<>();
        params.put("userID", userID);
        return NetRequestHelper.get( false, 1, UserWithDrawalsInfo.class, url, params, onSuccess, onError);
    }

    /*用户积分记录列表*/
    public static Call<String> getUserPointList(String page, String pageSize, String userID, BiConsumer<Call<String>, HHSoftBaseResponse> onSuccess,
                                               BiConsumer<Call<String>, Throwable> onError) {
        // page, pageSize and userID are strings passed unchanged, and the result is parsed as
        // PointChangeRecord.
        String url = "userpointlist";
        Map<String, String> params = new HashMap<>();
        params.put("page", page);
        params.put("pageSize", pageSize);
        params.put("userID", userID);
        return NetRequestHelper.get( false, 1, PointChangeRecord.class, url, params, onSuccess, onError);
    }

    /*删除证书认证*/
    public static Call<String> deleteCertificateAuth(String certificateAuthID,BiConsumer<Call<String>, HHSoftBaseResponse> onSuccess,
                                              BiConsumer<Call<String>, Throwable> onError) {
        // Posts the certificateAuthID alone, with no model class for the response.
        String url = "certificateauthdel";
        Map<String, String> params = new HashMap<>();
        params.put("certificateAuthID", certificateAuthID);
        return NetRequestHelper.post( false, 0, null, url, params, onSuccess, onError);
    }

    /*用户账号删除*/
    public static Call<String> delUserAccount(String userAccountID,String userID,BiConsumer<Call<String>, HHSoftBaseResponse> onSuccess,
                                                BiConsumer<Call<String>, Throwable> onError) {
        // userAccountID + "" sends a null ID as the text "null" rather than as a null value.
        String url = "deluseraccount";
        Map<String, String> params = new HashMap<>();
        params.put("userID", userID);
        params.put("userAccountID", userAccountID + "");
        return NetRequestHelper.post( false, 0, null, url, params, onSuccess, onError);
    }

    /*系统消息读取*/
    public static Call<String> markSystemRead(String userID,String infoID,BiConsumer<Call<String>, HHSoftBaseResponse> onSuccess,
                                             BiConsumer<Call<String>, Throwable> onError) {
        // Marks the message given by infoID as read for userID. No model class is used for the
        // response.
        String url = "editsystemread";
        Map<String, String> params = new HashMap<>();
        params.put("userID", userID);
        params.put("infoID", infoID);
        return NetRequestHelper.post( false, 0, null, url, params, onSuccess, onError);
    }

    /*提现记录列表*/
    public static Call<String> getWithdrawalsList(String page,String userID,String pageSize,BiConsumer<Call<String>, HHSoftBaseResponse> onSuccess,
                                                 BiConsumer<Call<String>, Throwable> onError) {
        // The argument order is page, userID, pageSize, the same as getCertificateAuthList, and
        // all three are strings passed unchanged.
        String url = "withdrawalslist";
        Map<String, String> params = new HashMap<>();
        params.put("page", page);
        params.put("userID", userID);
        params.put("pageSize", pageSize);
        return NetRequestHelper.get(false, 1, UserInfo.class, url, params, onSuccess, onError);
    }

    /*教育经历列表*/
    public static Call<String> getEduExperienceList(String page,String userID,String pageSize,BiConsumer<Call<String>, HHSoftBaseResponse> onSuccess,
                                                   BiConsumer<Call<String>, Throwable> onError) {
        // Takes the same argument order as getWithdrawalsList. The put order differs, but that has
        // no effect on the HashMap, and the result is parsed as EduExperienceInfo.
        String url = "eduexperiencelist";
        Map<String, String> params = new HashMap<>();
        params.put("userID", userID);
        params.put("page", page);
        params.put("pageSize", pageSize);
        return NetRequestHelper.get( false, 2, EduExperienceInfo.class, url, params, onSuccess, onError);
    }

    /*编辑(重置)登录密码*/
    public static Call<String> editUserLoginPwd(String oldLoginPwd,String loginPwd,String userID,String markType,BiConsumer<Call<String>, HHSoftBaseResponse> onSuccess,
                                               BiConsumer<Call<String>, Throwable> onError) {
        // Both the old and the new password are digested twice before sending, the same
        // transformation that registThird applies. markType is sent as given and tells an edit
        // apart from a reset.
        String url = "edituserloginpwd";
        Map<String, String> params = new HashMap<>();
        oldLoginPwd = com.vector.update_app.StringDigest.digest(com.vector.update_app.StringDigest.digest(oldLoginPwd));
        params.put("oldLoginPwd", oldLoginPwd);
        loginPwd = com.vector.update_app.StringDigest.digest(com.vector.update_app.StringDigest.digest(loginPwd));
        params.put("loginPwd", loginPwd);
        params.put("userID", userID);
        params.put("markType", markType);

        return NetRequestHelper.post( false, 0, null, url, params, onSuccess, onError);
    }

}
