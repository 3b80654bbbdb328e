/*
 * Shows the paged comment list for one course chapter and lets the signed-in user post comments,
 * reply to comments and to replies, like or unlike comments and delete them. initListPage reads
 * the course and chapter IDs from the arguments built by newInstance. getListData then fetches
 * each page and adds a tap-to-comment bar under the list once a load answers with code 100 or 101.
 * Posting, liking and deleting each send a request through addRequestCallToMap. A new top comment
 * or a delete reloads the whole list, while a reply or a like edits the loaded
 * CourseChapterCommentInfo items in place and refreshes commentAdapter, the adapter built in
 * instanceAdapter.
 */
package com.zenroto.yunlianjiahui.course.video;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;

import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.utils.dialog.HHSoftDialogActionEnum;
import com.zenvirix.hhsoftsdkkit.utils.TipUtils;
import com.zenroto.yunlianjiahui.R;
import com.zenroto.yunlianjiahui.activity.LoginActivity;
import com.zenroto.yunlianjiahui.activity.course.CourseCommentDetailsActivity;
import com.zenroto.yunlianjiahui.activity.course.CourseVideoDetailsActivity;
import com.zenroto.yunlianjiahui.course.adapter.CommentAdapter;
import com.zenroto.yunlianjiahui.constant.PreferenceKeys;
import com.zenroto.yunlianjiahui.datamanager.InteractionRequests;
import com.zenroto.yunlianjiahui.datamanager.JsonUtils;
import com.zenroto.yunlianjiahui.util.UserSessionUtils;
import com.zenroto.yunlianjiahui.model.CourseChapterCommentInfo;

import base.kit.ui.fragment.BaseListFragment;
import common.base.utils.SharedPrefs;
import lib.base.utils.DialogUtils;
import lib.base.utils.ResponseUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 课程评论
 */
public class CourseCommentFragment extends BaseListFragment<CourseChapterCommentInfo> implements View.OnClickListener {

    /**
     * Created in instanceAdapter and kept so the reply and like callbacks can refresh the list
     * after changing its items in place.
     */
    private CommentAdapter commentAdapter;

    /**
     * Stays null until the first list response with code 100 or 101; the null check in getListData
     * relies on this so the comment bar is added to the bottom layout only once.
     */
    private View bottomView;
    /**
     * Tap target inside bottomView that opens the comment dialog; it is set together with
     * bottomView in addBottomView, so bindBottomClick must run after that.
     */
    private LinearLayout commentContentLayout;
    /**
     * Sent only with new comments and replies; the list request uses chapterId alone.
     */
    private String courseId;
    private String chapterId;

    @Override
    protected void initListPage() {
        super.initListPage();
        // Clears the top bar the base list page provides, leaving just the list and the bottom
        // bar.
        getTopViewManager().getRootLayout().removeAllViews();
        // The fragment must be created through newInstance, because getArguments() is null
        // otherwise and these reads throw.
        courseId = getArguments().getString("courseID");
        chapterId = getArguments().getString("chapterID");
        // Tapping the no-data view calls showStatus with LOADING, the same state shown before the
        // first page arrives.
        loadViewManager().setStatusListener(HHSoftLoadStatus.NODATA, view -> loadViewManager().showStatus(HHSoftLoadStatus.LOADING));
        loadViewManager().showStatus(HHSoftLoadStatus.LOADING);
    }

    /**
     * Loads one page of comments for chapterId and hands the outcome to proxy: the list on code
     * 100, an empty list on code 101, and null on any other code or a network failure.
     */
    @Override
    protected void getListData(com.zenvirix.hhsoftsdkkit.proxy.LoadDataCallback proxy) {
        // getPageIndex() and getPageSize() are sent as strings, so the page size goes out as "15".
        addRequestCallToMap("courseChapterCommentList", InteractionRequests.getCourseChapterCommentList(UserSessionUtils.getUserIdKeyValue(getPageContext()),
                chapterId, getPageIndex() + "", getPageSize() + "", (call, response) -> {
                    TipUtils.getInstance().dismissProgressDialog();
                    switch (response.code) {
                        case 100:
                            List objects = (List) response.object;
                            // commentNum is the size of this response's list: a page of 15
                            // comments gives "15", while a null or empty list gives "". The value
                            // goes to the host activity, which must be a
                            // CourseVideoDetailsActivity or the cast throws ClassCastException.
                            String commentNum = "";
                            if (objects != null) {
                                if (objects.size() != 0) {
                                    commentNum = String.valueOf(objects.size());
                                }
                            }
                            ((CourseVideoDetailsActivity) getActivity()).setCommentNum(commentNum);
                            if (null == bottomView
                            ) {
                                addBottomView();// 如果获取评论列表成功,则添加底部评论视图
                            }
                            // Binding again on every successful load does no harm, since
                            // setOnClickListener replaces the previous listener.
                            bindBottomClick();
                            proxy.onResult(response.object);// 成功
                            break;
                        // Code 101 passes an empty list rather than the null used by the error
                        // branches, and still adds the comment bar so a first comment can be
                        // posted.
                        case 101:
                            if (null == bottomView
                            ) {
                                addBottomView();// 如果获取评论列表无数据,则添加底部添加评论视图
                            }
                            bindBottomClick();
                            proxy.onResult(new ArrayList());// 无数据
                            break;
                        default:

                            proxy.onResult(null);// 错误
                            break;
                    }
                }, (call, throwable) -> {

                    proxy.onResult(null);// 错误
                }));
    }

    /***
     * 显示底部添加评论视图
     */
    private void addBottomView() {
        // Inflated with a null parent, so the LayoutParams given in addView decide its size: full
        // width, content height.
        bottomView = View.inflate(getPageContext(), R.layout.include_video_comment_bottom, null);
        commentContentLayout = (LinearLayout) getViewByID(bottomView, R.id.ll_news_comment_content);
        getBottomLayout().addView(bottomView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
    }

    /****
     * 绑定底部评论视图
     */
    private void bindBottomClick() {

        commentContentLayout.setOnClickListener(this);
    }

    @Override
    protected int getPageSize() {

        // getListData sends this value as the page size, so each request asks for 15 comments.
        return 15;
    }

    /***
     * 底部添加评论内容添加评论
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_news_comment_content:// 文字输入框的点击
                // A guest is sent to LoginActivity and the method returns, so no dialog opens on
                // this tap.
                if (!UserSessionUtils.isLoggedIn(getPageContext())
                ) {// 用户未登录进行登录
                    startActivity(new Intent(getPageContext(), LoginActivity.class));
                    return;
                }
                // timeDesc "1" marks a new top-level comment; with that value sendComment never
                // reads commentPosition or replyPosition.
                DialogUtils.showCommentDialog(((FragmentActivity) getPageContext()).getSupportFragmentManager(), bundle -> sendComment(0, -1, "1", bundle.getString("content")));// 添加评论
                break;
        }
    }

    // 发布评论
    private void sendComment(final int commentPosition, final int replyPosition, final String timeDesc,
                             final String replyComment) {

        // timeDesc chooses the level: "1" is a new comment with pid and topCommentID both "0"; "2"
        // answers top comment commentPosition, so both take its ID; any other value answers reply
        // replyPosition of that comment, so pid is the reply's ID and topCommentID the parent's.
        // Example: answering a reply under a comment with ID "88" sends topCommentID "88".
        String pid;
        String topCommentID;

        if ("1".equals(timeDesc))// 新评论
        {
            pid = "0";
            topCommentID = "0";
        } else if ("2".equals(timeDesc))// 点击评论回复
        {
            pid = this.getPageListData().get(commentPosition).getChapterCommentID();
            topCommentID = this.getPageListData().get(commentPosition).getChapterCommentID();
        } else// 回复的回复
        {
            pid = this.getPageListData().get(commentPosition).getReplyList().get(replyPosition).getChapterCommentID();
            topCommentID = this.getPageListData().get(commentPosition).getChapterCommentID();
        }
        // The waiting dialog cannot be cancelled; the success callback dismisses it first. Only
        // ResponseUtils.handleFailure is called on failure.
        TipUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting, false);

        addRequestCallToMap("addCourseChapterCommentInfo", InteractionRequests.addCourseChapterComment(UserSessionUtils.getUserIdKeyValue(getPageContext()),
                courseId, chapterId, replyComment, pid, topCommentID, (call, response) -> {
                    // The server message is shown for every answer, success or not; the input
                    // dialog is closed only on code 100, so on any other code it stays open.
                    TipUtils.getInstance().dismissProgressDialog();
                    TipUtils.getInstance().showToast(getPageContext(), response.msg);
                    switch (response.code) {
                        case 100:
                            // The new comment's server ID, used only for the reply items built
                            // locally below.
                            String commentID = JsonUtils.optJsonString(response.result, "chapterCommentID");

                            if ("1".equals(timeDesc))// 1最新评论，
                            {
                                DialogUtils.dismissInputDialog();
                                // A new top comment is not inserted locally; the list is reloaded
                                // so it appears as the server returns it.
                                onPageLoad();// 重新刷新列表

                            } else if ("2".equals(timeDesc))// 2评论的回复
                            {
                                // replyNum must hold a decimal number, since Integer.parseInt
                                // throws on empty or other text; for example "4" becomes "5".
                                getPageListData().get(commentPosition).setReplyNum(String.valueOf(Integer.parseInt(getPageListData().get(commentPosition).getReplyNum()) + 1));
                                // The reply is built from local data (nickname from SharedPrefs,
                                // the current user ID and the typed text), and pNickName is the
                                // author of the top comment being answered.
                                CourseChapterCommentInfo replayModel = new CourseChapterCommentInfo();
                                replayModel.setChapterCommentID(commentID);
                                replayModel.setNickName(SharedPrefs.getString(getPageContext(), PreferenceKeys.nickName));
                                replayModel.setCommentContent(replyComment);
                                replayModel.setUserID(UserSessionUtils.getUserIdKeyValue(getPageContext()));
                                replayModel.setpNickName(getPageListData().get(commentPosition).getNickName());
                                getPageListData().get(commentPosition).getReplyList().add(0, replayModel);// 插入到回复列表顶部
                                commentAdapter.notifyDataSetChanged();
                                DialogUtils.dismissInputDialog();

                            } else// 3回复的回复
                            {
                                getPageListData().get(commentPosition).setReplyNum(String.valueOf(Integer.parseInt(getPageListData().get(commentPosition).getReplyNum()) + 1));

                                CourseChapterCommentInfo replayModel = new CourseChapterCommentInfo();
                                replayModel.setChapterCommentID(commentID);
                                replayModel.setNickName(SharedPrefs.getString(getPageContext(), PreferenceKeys.nickName));
                                replayModel.setCommentContent(replyComment);
                                replayModel.setUserID(UserSessionUtils.getUserIdKeyValue(getPageContext()));
                                // Unlike the "2" branch, pNickName here is the author of the reply
                                // being answered, but the new item still joins the top comment's
                                // reply list and raises that comment's count.
                                replayModel.setpNickName(getPageListData().get(commentPosition).getReplyList().get(replyPosition).getNickName());
                                getPageListData().get(commentPosition).getReplyList().add(0, replayModel);// 插入到回复列表顶部
                                commentAdapter.notifyDataSetChanged();
                                DialogUtils.dismissInputDialog();

                            }
                            break;
                    }
                }, (call, throwable) -> {
                    ResponseUtils.handleFailure(getPageContext(), call);
                }));
    }

    /**
     * 评论点赞或取消点赞
     */
    private void praiseComment(final int position, final String commentID, final View fabulousView) {
        // isPraise "0" means not yet liked, so the request asks to like with "1"; any other state,
        // null included, asks to cancel with "2".
        String isPraise;
        if ("0".equals(this.getPageListData().get(position).getIsPraise())) {
            isPraise = "1";
        } else {
            isPraise = "2";
        }

        addRequestCallToMap("addOrCancelPraiseInfo", InteractionRequests.addOrCancelPraise(UserSessionUtils.getUserIdKeyValue(getPageContext()),
                commentID, "4", isPraise, (call, response) -> {
                    TipUtils.getInstance().dismissProgressDialog();
                    TipUtils.getInstance().showToast(getPageContext(), response.msg);
                    switch (response.code) {
                        case 100:
                            // The server's like state and count replace the local ones, instead of
                            // adding or subtracting one locally.
                            String isPraised = JsonUtils.optJsonString(response.result, "isPraise");
                            String fabulousNum = JsonUtils.optJsonString(response.result, "praiseNum");
                            // The adapter click handler made this view unclickable before the
                            // request; it is re-enabled in this code-100 branch.
                            fabulousView.setClickable(true);
                            getPageListData().get(position).setIsPraise(isPraised);
                            // After an unlike, a count of 0 is stored as empty text, e.g. "0"
                            // becomes "" while "2" stays "2"; praiseNum must parse as an integer
                            // here.
                            if ("0".equals(isPraised))// 取消点赞
                            {
                                if (Integer.parseInt(fabulousNum) == 0) {
                                    getPageListData().get(position).setPraiseNum("");
                                } else {
                                    getPageListData().get(position).setPraiseNum(fabulousNum);
                                }
                            } else {
                                getPageListData().get(position).setPraiseNum(fabulousNum);
                            }
                            // This refreshes through commentAdapter, which is set in instanceAdapter.
                            commentAdapter.notifyDataSetChanged();
                            break;
                    }
                }, (call, throwable) -> {
                    ResponseUtils.handleFailure(getPageContext(), call);
                }));
    }

    /**
     * 删除评论
     */
    private void deleteComment(final int position) {
        // The progress dialog is closed by the response callback below.
        TipUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting, false);
        // Deletes by the ID of the comment at position in the current list; on code 100 the whole
        // list is reloaded instead of removing one row.
        addRequestCallToMap("delCommentInfo", InteractionRequests.deleteComment("2", this.getPageListData().get(position).getChapterCommentID(),
                (call, response) -> {
                    TipUtils.getInstance().dismissProgressDialog();
                    TipUtils.getInstance().showToast(getPageContext(), response.msg);
                    switch (response.code) {
                        case 100:
                            onPageLoad();// 重新刷新列表
                            break;
                    }
                }, (call, throwable) -> {
                    ResponseUtils.handleFailure(getPageContext(), call);
                }));
    }

    /**
     * 创建CourseCommentFragment实例
     *
     * @param courseId  课程ID
     * @param chapterID 章节ID
     */
    public static CourseCommentFragment newInstance(String courseId, String chapterID) {
        // The bundle keys here must match the ones read in initListPage.
        CourseCommentFragment fragment = new CourseCommentFragment();
        Bundle bundle = new Bundle();
        bundle.putString("courseID", courseId);
        bundle.putString("chapterID", chapterID);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * 创建适配器
     */
    @Override
    protected BaseAdapter instanceAdapter(List<CourseChapterCommentInfo> list) {
        // The adapter reports taps with list positions: position and commentPosition index the
        // loaded comments, replyPosition indexes that comment's reply list.
        commentAdapter = new CommentAdapter(getPageContext(), list, new com.zenvirix.imp.AdapterViewClickListener() {
            @Override
            public void onAdapterViewClick(int position, View view) {
                switch (view.getId()) {
                    case R.id.ll_news_details_comment_fabulous:// 点赞图标
                        if (!UserSessionUtils.isLoggedIn(getPageContext())
                        ) {// 用户未登录进行登录
                            startActivity(new Intent(getPageContext(), LoginActivity.class));
                            return;
                        }
                        // Disabled before the request so a second tap cannot send another toggle;
                        // praiseComment re-enables it on a code-100 answer.
                        view.setClickable(false);
                        praiseComment(position, getPageListData().get(position).getChapterCommentID(), view);
                        break;
                    case R.id.ll_news_details_comment:// 点击评论回复
                        if (!UserSessionUtils.isLoggedIn(getPageContext())
                        ) {// 用户未登录进行登录
                            startActivity(new Intent(getPageContext(), LoginActivity.class));
                            return;
                        }
                        // A user cannot answer their own comment: equal user IDs show a toast
                        // instead of the reply dialog.
                        if (!UserSessionUtils.getUserIdKeyValue(getPageContext()).equals(getPageListData().get(position).getUserID())) {
                            DialogUtils.showReplyDialog(((FragmentActivity) getPageContext()).getSupportFragmentManager(),
                                    getPageListData().get(position).getNickName(), bundle -> sendComment(position, -1, "2", bundle.getString("content")));// 评论评论
                        } else {
                            TipUtils.getInstance().showToast(getPageContext(), R.string.me_no_comment_me);
                        }

                        break;
                    case R.id.tv_news_details_comment_more:// 更多评论的详情
                        // The detail page is started with request code 2; onActivityResult reloads
                        // the list when it returns RESULT_OK.
                        Intent intent = new Intent(getPageContext(), CourseCommentDetailsActivity.class);
                        intent.putExtra("commentID", getPageListData().get(position).getChapterCommentID());
                        intent.putExtra("curseID", getPageListData().get(position).getCourseID());
                        intent.putExtra("chapterID", getPageListData().get(position).getChapterID());
                        startActivityForResult(intent, 2);
                        break;
                }
            }

            @Override
            public void onAdapterChildViewClick(final int commentPosition, final int replyPosition, View view) {
                switch (view.getId()) {
                    case R.id.tv_comment_second_content:// 评论对评论的评论
                        if (!UserSessionUtils.isLoggedIn(getPageContext())
                        ) {// 用户未登录进行登录
                            startActivity(new Intent(getPageContext(), LoginActivity.class));
                            return;
                        }
                        // Same self-check as for top comments, but against the reply's author; the
                        // answer is sent with timeDesc "3".
                        if (!UserSessionUtils.getUserIdKeyValue(getPageContext()).equals(getPageListData().get(commentPosition).getReplyList().get(replyPosition).getUserID())) {
                            DialogUtils.showReplyDialog(((FragmentActivity) getPageContext()).getSupportFragmentManager(),
                                    getPageListData().get(commentPosition).getReplyList().get(replyPosition).getNickName(), bundle -> sendComment(commentPosition, replyPosition, "3", bundle.getString("content")));// 评论评论
                        } else {
                            TipUtils.getInstance().showToast(getPageContext(), R.string.me_no_replay_me);
                        }

                        break;
                }
            }
        });
        return commentAdapter;
    }

    @Override
    protected void onListItemClick(final int position) {
        // A tap on a list row asks for confirmation, and only the positive button leads to
        // deleteComment.
        DialogUtils.showOptionDialog(getPageContext(), getString(R.string.sure_delete_comment), (dialog, which) -> {
            if (which == HHSoftDialogActionEnum.POSITIVE) {// 确认之后的操作
                deleteComment(position);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK for request code 2, the comment detail page, triggers a reload.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 2) {
                onPageLoad();
            }
        }
    }
}
