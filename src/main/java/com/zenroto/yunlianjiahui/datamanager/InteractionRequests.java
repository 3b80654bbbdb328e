/*
 * Builds request parameters for comments, collects, praises, video playback history, course and
 * news comment lists, news details and income records, and hands each set to NetRequestHelper with
 * an endpoint name and the caller's success and error callbacks. Every method fills a fresh
 * HashMap, so the keys carry no order, and returns the Call from NetRequestHelper so the caller
 * can keep it, for example to cancel it. The write operations post with 0 and no model class,
 * while the reads use get with 1 or 2 and the model class the response is parsed into. Only
 * deleteComment reads shared state, taking the current user id from the session.
 */
package com.zenroto.yunlianjiahui.datamanager;

import network.NetRequestHelper;

import com.zenvirix.hhsoftsdkkit.model.HHSoftBaseResponse;
import com.zenroto.yunlianjiahui.model.CourseChapter;
import com.zenroto.yunlianjiahui.model.CourseChapterCommentInfo;
import com.zenroto.yunlianjiahui.model.NewsCommentInfo;
import com.zenroto.yunlianjiahui.model.NewsInfo;
import com.zenroto.yunlianjiahui.model.PointChangeRecord;
import com.zenroto.yunlianjiahui.base.HuahanApplication;
import com.zenroto.yunlianjiahui.util.UserSessionUtils;

import io.reactivex.functions.BiConsumer;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;

public class InteractionRequests {

    /**
     * 操作评论
     */
    public static Call<String> deleteComment(String operType, String keyId,
                                            BiConsumer<Call<String>, HHSoftBaseResponse> onSuccess,
                                            BiConsumer<Call<String>, Throwable> onError) {
        // A new map per call keeps requests independent: nothing is shared between calls, so
        // concurrent requests never see each other's parameters.
        Map<String, String> params = new HashMap<>();
        params.put("operType", operType);
        params.put("keyID", keyId);
        // Unlike the other methods, the user id is not a parameter: it is read from the session
        // through the application instance, so the call acts for whoever is signed in when it
        // runs.
        params.put("userID", UserSessionUtils.getUserIdKeyValue(HuahanApplication.getInstance()));
        // Posts with no model class, like every write in this class; onSuccess and onError are
        // passed straight through.
        return NetRequestHelper.post(false, 0, null, "delcommentinfo", params, onSuccess,
               onError);
    }

    /**
     * 添加或取消收藏
     */
    public static Call<String> addOrCancelCollect(String userId, String keyId,
                                                 String collectType, String operType,
                                                 BiConsumer<Call<String>, HHSoftBaseResponse> onSuccess,
                                                 BiConsumer<Call<String>, Throwable> onError) {
        Map<String, String> params = new HashMap<>();
        params.put("userID", userId);
        params.put("keyID", keyId);
        params.put("collectType", collectType);
        // One endpoint serves both adding and cancelling; the method itself does not tell them
        // apart and only forwards operType together with collectType.
        params.put("operType", operType);
        return NetRequestHelper.post(false, 0, null, "addorcancelcollectinfo", params,
                onSuccess, onError);
    }

    /**
     * 添加或取消点赞
     */
    public static Call<String> addOrCancelPraise(String userId, String keyId, String praiseType,
                                                String operType,
                                                BiConsumer<Call<String>, HHSoftBaseResponse> onSuccess,
                                                BiConsumer<Call<String>, Throwable> onError) {
        Map<String, String> params = new HashMap<>();
        params.put("userID", userId);
        params.put("keyID", keyId);
        params.put("praiseType", praiseType);
        // As with collects, adding and cancelling go through one endpoint, and the method forwards
        // operType unchanged alongside praiseType.
        params.put("operType", operType);
        return NetRequestHelper.post(false, 0, null, "addorcancelpraiseinfo", params,
                onSuccess, onError);
    }


    /**
     * 记录视频播放历史
     *
     * @param lastBrowseTime 视频停止播放时间
     * @param isFinish       是否播放完成
     */
    public static Call<String> addVideoBrowseRecord(String userId, String keyId,
                                                   String browseType, String lastBrowseTime
            , String isFinish,
                                                   BiConsumer<Call<String>, HHSoftBaseResponse> onSuccess,
                                                   BiConsumer<Call<String>, Throwable> onError) {
        Map<String, String> params = new HashMap<>();
        params.put("userID", userId);
        params.put("keyID", keyId);
        params.put("browseType", browseType);
        // lastBrowseTime and isFinish are forwarded as strings exactly as the caller formats them;
        // no conversion or validation happens here.
        params.put("lastBrowseTime", lastBrowseTime);
        params.put("isFinish", isFinish);
        return NetRequestHelper.post(false, 0, null, "addvideobrowserecord", params,
                onSuccess, onError);
    }


    /**
     * 添加课程章节评论
     *
     * @param chapterId   章节id
     * @param pCommentId  回复评论id
     * @param postId      回复用户id
     */
    public static Call<String> addCourseChapterComment(String userId, String courseId,
                                                      String chapterId, String commentContent,
                                                      String pCommentId, String postId,
                                                      BiConsumer<Call<String>, HHSoftBaseResponse> onSuccess,
                                                      BiConsumer<Call<String>, Throwable> onError) {
        Map<String, String> params = new HashMap<>();
        params.put("userID", userId);
        params.put("courseID", courseId);
        params.put("chapterID", chapterId);
        params.put("commentContent", commentContent);
        // pCommentID and postID are always put in the map, even for a top-level comment; whatever
        // the caller passes for them, including null, is what the map holds.
        params.put("pCommentID", pCommentId);
        params.put("postID", postId);
        return NetRequestHelper.post(false, 0, null, "addcoursechaptercommentinfo", params,
                onSuccess, onError);
    }

    /**
     * 添加新闻评论
     */
    public static Call<String> addNewsComment(String userId, String newsId, String commentContent,
                                             String pCommentId, String postId,
                                             BiConsumer<Call<String>, HHSoftBaseResponse> onSuccess,
                                             BiConsumer<Call<String>, Throwable> onError) {
        Map<String, String> params = new HashMap<>();
        params.put("userID", userId);
        params.put("newsID", newsId);
        params.put("commentContent", commentContent);
        // Uses the same reply fields as chapter comments; news comments are keyed by newsID
        // instead of courseID and chapterID.
        params.put("pCommentID", pCommentId);
        params.put("postID", postId);
        return NetRequestHelper.post(false, 0, null, "addnewscommentinfo", params, onSuccess,
                onError);
    }

    /**
     * 获取课程章节评论列表
     */
    public static Call<String> getCourseChapterCommentList(String userId, String chapterId,
                                                          String page, String pageSize,
                                                          BiConsumer<Call<String>, HHSoftBaseResponse> onSuccess,
                                                          BiConsumer<Call<String>, Throwable> onError) {
        Map<String, String> params = new HashMap<>();
        params.put("userID", userId);
        params.put("chapterID", chapterId);
        params.put("page", page);
        params.put("pageSize", pageSize);
        // This list read uses 2 with CourseChapterCommentInfo, while the reply list below uses 1;
        // the page and pageSize strings come straight from the caller.
        return NetRequestHelper.get(false, 2, CourseChapterCommentInfo.class,
                "coursechaptercommentlist", params, onSuccess, onError);
    }

    /**
     * 获取课程章节视频信息
     */
    public static Call<String> getCourseInfo(String userId,
                                                   String courseId, String chapterId,
                                                   BiConsumer<Call<String>, HHSoftBaseResponse> onSuccess,
                                                   BiConsumer<Call<String>, Throwable> onError) {
        Map<String, String> params = new HashMap<>();
        params.put("userID", userId);
        params.put("courseID", courseId);
        params.put("chapterID", chapterId);
        // Both ids are sent, so the caller must know the course as well as the chapter; the reply
        // is parsed as CourseChapter.
        return NetRequestHelper.get(false, 1, CourseChapter.class,
                "courseinfo", params, onSuccess, onError);
    }

    /**
     * 获取课程章节评论回复列表
     */
    public static Call<String> getCourseChapterCommentReplyList(String userId, String page,
                                                               String chapterCommentId,
                                                               BiConsumer<Call<String>, HHSoftBaseResponse> onSuccess,
                                                               BiConsumer<Call<String>, Throwable> onError) {
        Map<String, String> params = new HashMap<>();
        params.put("userID", userId);
        params.put("page", page);
        // Page size is fixed at 15, so callers control only which page is fetched; replies are
        // parsed as NewsCommentInfo, the same model the news comment list uses.
        params.put("pageSize", "15");
        params.put("chapterCommentID", chapterCommentId);
        return NetRequestHelper.get(false, 1, NewsCommentInfo.class,
                "coursechaptercommentreplylist", params, onSuccess, onError);
    }

    /**
     * 获取新闻详情
     */
    public static Call<String> getNewsInfo(String userId, String page,String pageSize,
                                                String newsId,
                                                BiConsumer<Call<String>, HHSoftBaseResponse> onSuccess,
                                                BiConsumer<Call<String>, Throwable> onError) {
        Map<String, String> params = new HashMap<>();
        params.put("userID", userId);
        // News details are fetched with paging fields that the caller supplies, unlike the comment
        // list below, where the size is fixed.
        params.put("page", page);
        params.put("pageSize",pageSize);
        params.put("newsID", newsId);
        return NetRequestHelper.get(false, 1, NewsInfo.class,
                "newsinfo", params, onSuccess, onError);
    }
    /**
     * 获取新闻评论列表
     */
    public static Call<String> getNewsCommentList(String userId, String page,
                                                         String newsCommentId,
                                                         BiConsumer<Call<String>, HHSoftBaseResponse> onSuccess,
                                                         BiConsumer<Call<String>, Throwable> onError) {
        Map<String, String> params = new HashMap<>();
        params.put("userID", userId);
        params.put("page", page);
        // Again fixed at 15 items per page; the filter key here is newsCommentID, not newsID.
        params.put("pageSize", "15");
        params.put("newsCommentID", newsCommentId);
        return NetRequestHelper.get(false, 1, NewsCommentInfo.class,
                "newscommentlist", params, onSuccess, onError);
    }

    /**
     * 获取用户收益列表
     *
     * @param markType 用户身份类型
     */
    public static Call<String> getUserIncomeList(String page,String pageSize,
                                                String userId,String markType,
                                         BiConsumer<Call<String>, HHSoftBaseResponse> onSuccess,
                                         BiConsumer<Call<String>, Throwable> onError) {
        Map<String, String> params = new HashMap<>();
        // Income rows parse into PointChangeRecord; markType, the user identity type in the doc
        // comment, is forwarded unchanged.
        params.put("page", page);
        params.put("pageSize", pageSize);
        params.put("userID", userId);
        params.put("markType", markType);
        return NetRequestHelper.get(false, 1, PointChangeRecord.class,
                "userincomelist", params, onSuccess, onError);
    }


}
