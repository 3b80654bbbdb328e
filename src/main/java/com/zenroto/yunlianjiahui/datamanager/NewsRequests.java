/*
 * Builds parameters for the news category list, a user's collected news and the filtered news
 * list, and passes them to NetRequestHelper with an endpoint name and the caller's callbacks. All
 * three reads pass 2 and a model class: NewsClassInfo for categories and NewsInfo for both news
 * lists. The returned Call lets the caller keep or cancel the request.
 */
package com.zenroto.yunlianjiahui.datamanager;

import network.NetRequestHelper;

import com.zenvirix.hhsoftsdkkit.model.HHSoftBaseResponse;
import com.zenroto.yunlianjiahui.model.NewsClassInfo;
import com.zenroto.yunlianjiahui.model.NewsInfo;

import io.reactivex.functions.BiConsumer;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;

public class NewsRequests {
    /**
     * 获取新闻分类列表
     */
    public static Call<String> getNewsClassList(BiConsumer<Call<String>, HHSoftBaseResponse> onSuccess,
                                               BiConsumer<Call<String>, Throwable> onError) {
        // No parameters are needed, but an empty map is still passed; unlike the other reads here,
        // the category list is sent as a post.
        Map<String, String> params = new HashMap<>();
        return NetRequestHelper.post(false, 2, NewsClassInfo.class, "newsclasslist", params,
                onSuccess, onError);
    }

    /**
     * 获取新闻收藏列表
     */

    public static Call<String> getNewsCollectList(String userId, int page, int pageSize,
                                                 BiConsumer<Call<String>, HHSoftBaseResponse> onSuccess,
                                                 BiConsumer<Call<String>, Throwable> onError) {
        Map<String, String> params = new HashMap<>();
        params.put("userID", userId);
        // Concatenating with an empty string turns the int page and size into decimal text; for
        // example, 2 becomes "2".
        params.put("page", page + "");
        params.put("pageSize", pageSize + "");
        return NetRequestHelper.get(false, 2, NewsInfo.class, "newscollectlist", params,
                onSuccess, onError);
    }


    /**
     * 获取新闻列表
     *
     * @param isRecommend,是否推荐
     */

    public static Call<String> getNewsList(String newsClassId, String isRecommend,
                                          String keyWords,
                                          int page,
                                          int pageSize,
                                          BiConsumer<Call<String>, HHSoftBaseResponse> onSuccess,
                                          BiConsumer<Call<String>, Throwable> onError) {
        Map<String, String> params = new HashMap<>();
        params.put("newsClassID", newsClassId);
        // isRecommend is already a String, so adding "" changes nothing except that null becomes
        // the text "null", whereas a null keyWords stays null in the map.
        params.put("isRecommend", isRecommend + "");
        params.put("page", page + "");
        params.put("pageSize", pageSize + "");
        params.put("keyWords", keyWords);
        return NetRequestHelper.get(false, 2, NewsInfo.class, "newslist", params, onSuccess,
                onError);
    }


}
