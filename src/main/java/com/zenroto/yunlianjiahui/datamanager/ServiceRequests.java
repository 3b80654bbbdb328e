/*
 * Builds parameters for collected chapters, course categories and lists, company changes, a
 * company's service authentications, hot searches and the filtered recommendation list, and sends
 * each through NetRequestHelper with an endpoint name and the caller's callbacks. The list reads
 * all pass 2 with the model class their items parse into; editCompanyId alone passes 0 with no
 * model class. Integer paging values are turned into decimal text before they go into the map.
 */
package com.zenroto.yunlianjiahui.datamanager;

import network.NetRequestHelper;

import com.zenvirix.hhsoftsdkkit.model.HHSoftBaseResponse;
import com.zenroto.yunlianjiahui.model.CourseChapter;
import com.zenroto.yunlianjiahui.model.CourseClassInfo;
import com.zenroto.yunlianjiahui.model.CourseInfo;
import com.zenroto.yunlianjiahui.model.HotSearchInfo;
import com.zenroto.yunlianjiahui.model.ServiceAuthInfo;

import io.reactivex.functions.BiConsumer;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;

public class ServiceRequests {
    /**
     * 获取收藏的课程章节列表
     */
    public static Call<String> getCollectChapterList(String userId, int page,
                                                    int pageSize,
                                                    BiConsumer<Call<String>, HHSoftBaseResponse> onSuccess,
                                                    BiConsumer<Call<String>, Throwable> onError) {
        Map<String, String> params = new HashMap<>();
        params.put("page", page + "");
        params.put("pageSize", pageSize + "");
        params.put("userID", userId);
        // Collected chapters parse into CourseChapter, the same model InteractionRequests uses for
        // a single chapter's details.
        return NetRequestHelper.get(false, 2, CourseChapter.class, "collectlist", params, onSuccess, onError);
    }

    /**
     * 获取课程分类列表
     */
    public static Call<String> getCourseClassList(BiConsumer<Call<String>, HHSoftBaseResponse> onSuccess,
                                                 BiConsumer<Call<String>, Throwable> onError) {
        Map<String, String> params = new HashMap<>();
        // The category list needs no parameters, and it is posted with an empty map rather than
        // fetched with get.
        return NetRequestHelper.post(false, 2, CourseClassInfo.class, "courseclasslist", params, onSuccess, onError);
    }


    /**
     * 获取课程列表
     */
    public static Call<String> getCourseList(String courseClassId, String keyWords, int page,
                                            int pageSize,
                                            BiConsumer<Call<String>, HHSoftBaseResponse> onSuccess,
                                            BiConsumer<Call<String>, Throwable> onError) {
        Map<String, String> params = new HashMap<>();
        params.put("page", page + "");
        params.put("pageSize", pageSize + "");
        params.put("courseClassID", courseClassId);
        params.put("keyWords", keyWords);
        return NetRequestHelper.get(false, 2, CourseInfo.class, "courselist", params, onSuccess, onError);
    }


    /**
     * 编辑用户所在企业
     *
     * @param serviceAuthId, 需要修改的用户服务认证id
     * @param userId,用户id
     * @param markType,        修改类型
     */

    public static Call<String> editCompanyId(String serviceAuthId, String userId,
                                            String markType,
                                            BiConsumer<Call<String>, HHSoftBaseResponse> onSuccess,
                                            BiConsumer<Call<String>, Throwable> onError) {
        Map<String, String> params = new HashMap<>();
        params.put("serviceAuthID", serviceAuthId);
        params.put("userID", userId);
        params.put("markType", markType);
        // The method does not interpret markType; it only forwards it with the two ids.
        return NetRequestHelper.post(false, 0, null, "editcompanyid", params, onSuccess,
                onError);
    }


    /**
     * 获取企业的认证服务信息列表
     *
     * @param companyId,  企业id
     * @param keyWords，关键词
     */

    public static Call<String> getCompanyServiceAuthList(String companyId, String keyWords, int page,
                                                        int pageSize,
                                                        BiConsumer<Call<String>, HHSoftBaseResponse> onSuccess,
                                                        BiConsumer<Call<String>, Throwable> onError) {
        Map<String, String> params = new HashMap<>();
        params.put("page", page + "");
        params.put("pageSize", pageSize + "");
        params.put("companyID", companyId);
        // keyWords is put in the map as given, so null and empty filters reach NetRequestHelper
        // unchanged.
        params.put("keyWords", keyWords);
        return NetRequestHelper.get(false, 2, ServiceAuthInfo.class, "companyserviceauthlist", params,
                onSuccess, onError);
    }


    /**
     * 获取热门搜索列表
     *
     * @param searchType，搜索类型
     */

    public static Call<String> getHotSearchList(String searchType,
                                               BiConsumer<Call<String>, HHSoftBaseResponse> onSuccess,
                                               BiConsumer<Call<String>, Throwable> onError) {
        Map<String, String> params = new HashMap<>();
        params.put("searchType", searchType);
        // searchType is the only parameter, and results parse into HotSearchInfo.
        return NetRequestHelper.get(false, 2, HotSearchInfo.class, "gethotsearchlist", params, onSuccess, onError);
    }

    /**
     * Builds the recommendation query from paging, location, user, sort and filter fields and
     * reads ServiceAuthInfo items, like the company service list. Every String filter, including
     * the age and work-year bounds, is forwarded unchanged as text. No range check, such as
     * minimum not above maximum, is made here, and null filters stay null in the map.
     */
    public static Call<String> getRecommendList(int page, int pageSize
            , String cityId, String userId, String newOrder,
                                               String orderType, String orderValue,
                                               String maxAge,
                                               String minAge, String maxWorkYears, String minWorkYears,
                                               String studyIds, String isWorking,
                                               String skillIds, String serviceClassId, String mark,
                                               String keyWords,BiConsumer<Call<String>, HHSoftBaseResponse> onSuccess,
                                               BiConsumer<Call<String>, Throwable> onError) {
        Map<String, String> params = new HashMap<>();
        params.put("page", page + "");
        params.put("pageSize", pageSize + "");
        params.put("cityID", cityId);
        params.put("userID", userId);
        // newOrder, orderType and orderValue are forwarded unchanged; how they combine into a sort
        // order is not decided here.
        params.put("newOrder", newOrder);
        params.put("orderType", orderType);
        params.put("orderValue", orderValue);
        params.put("maxAge", maxAge);
        params.put("minAge", minAge);
        params.put("maxWorkYears", maxWorkYears);
        params.put("minWorkYears", minWorkYears);
        // The key is sent exactly as spelled here, which differs from the parameter name; changing
        // the spelling would change what the server receives.
        params.put("studeyIDs", studyIds);
        params.put("serviceClassID", serviceClassId);
        params.put("isWorking", isWorking);
        params.put("skillIDs", skillIds);
        params.put("mark", mark);
        // keyWords joins the same map, so a keyword search still carries every other filter above.
        params.put("keyWords", keyWords);

        return NetRequestHelper.get(false, 2, ServiceAuthInfo.class,"recommendlist", params,
                onSuccess, onError);
    }


}
