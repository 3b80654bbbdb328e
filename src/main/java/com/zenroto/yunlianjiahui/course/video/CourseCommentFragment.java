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
import com.zenvirix.hhsoftsdkkit.utils.k;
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

import e.d.d.n.o;
import e.d.f.b;
import e.d.f.d_2;
import e.d.f.e_2;

import java.util.ArrayList;
import java.util.List;

/**
 * 课程评论
 */
public class CourseCommentFragment extends o<CourseChapterCommentInfo> implements View.OnClickListener {

    private CommentAdapter commentAdapter;

    private View bottomView;
    private LinearLayout commentContentLayout;
    private String courseId;
    private String chapterId;

    @Override
    protected void t() {
        super.t();
        v().i().removeAllViews();
        // The keys "courseID" and "chapterID" must match the ones written in newInstance.
        courseId = getArguments().getString("courseID");
        chapterId = getArguments().getString("chapterID");
        // Tapping the no-data view switches the status back to LOADING so the user can retry.
        s().b(HHSoftLoadStatus.NODATA, view -> s().a(HHSoftLoadStatus.LOADING));
        s().a(HHSoftLoadStatus.LOADING);
    }

    @Override
    protected void x(com.zenvirix.hhsoftsdkkit.proxy.b proxy) {
        // y() and B() are sent as strings, so the page size goes out as "15".
        a("courseChapterCommentList", InteractionRequests.getCourseChapterCommentList(UserSessionUtils.getUserIdKeyValue(f()),
                chapterId, y() + "", B() + "", (call, response) -> {
                    k.c().b();
                    switch (response.code) {
                        case 100:
                            // commentNum is the count of items in this one response, not a grand
                            // total. For example, 15 items gives "15"; a null or empty list gives
                            // "".
                            List objects = (List) response.object;
                            String commentNum = "";
                            if (objects != null) {
                                if (objects.size() != 0) {
                                    commentNum = String.valueOf(objects.size());
                                }
                            }
                            ((CourseVideoDetailsActivity) getActivity()).setCommentNum(commentNum);
                            // bottomView stays null until the first 100 or 101 response, so the
                            // bottom bar is inflated and added only once however often the list
                            // reloads.
                            if (null == bottomView
                            ) {
                                addBottomView();// 如果获取评论列表成功,则添加底部评论视图
                            }
                            // The listener is set again on every response; setting it repeatedly
                            // just replaces the same listener.
                            bindBottomClick();
                            proxy.a(response.object);// 成功
                            break;
                        case 101:
                            if (null == bottomView
                            ) {
                                addBottomView();// 如果获取评论列表无数据,则添加底部添加评论视图
                            }
                            bindBottomClick();
                            // Code 101 is passed on as an empty list rather than null, so it is
                            // treated as no data instead of as an error.
                            proxy.a(new ArrayList());// 无数据
                            break;
                        default:

                            // Any code other than 100 or 101 is passed on as null.
                            proxy.a(null);// 错误
                            break;
                    }
                }, (call, throwable) -> {

                    // A request failure is handled the same way as an unexpected code.
                    proxy.a(null);// 错误
                }));
    }

    /***
     * 显示底部添加评论视图
     */
    private void addBottomView() {
        // The view is inflated without a parent, so its layout params are supplied when it is
        // added below.
        bottomView = View.inflate(f(), R.layout.include_video_comment_bottom, null);
        commentContentLayout = (LinearLayout) g(bottomView, R.id.ll_news_comment_content);
        p().addView(bottomView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
    }

    /****
     * 绑定底部评论视图
     */
    private void bindBottomClick() {

        commentContentLayout.setOnClickListener(this);
    }

    @Override
    protected int B() {

        // Page size for the comment list request.
        return 15;
    }

    /***
     * 底部添加评论内容添加评论
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_news_comment_content:// 文字输入框的点击
                // Posting a comment requires a login; otherwise the user is sent to LoginActivity
                // and no dialog opens.
                if (!UserSessionUtils.isLoggedIn(f())
                ) {// 用户未登录进行登录
                    startActivity(new Intent(f(), LoginActivity.class));
                    return;
                }
                // For a new comment timeDesc is "1", so commentPosition 0 and replyPosition -1 are
                // never read.
                b.b(((FragmentActivity) f()).getSupportFragmentManager(), bundle -> sendComment(0, -1, "1", bundle.getString("content")));// 添加评论
                break;
        }
    }

    // 发布评论
    private void sendComment(final int commentPosition, final int replyPosition, final String timeDesc,
                             final String replyComment) {

        String pid;
        String topCommentID;

        // timeDesc picks the parent. "1" sets both ids to "0". "2" sets both to the tapped
        // comment's id. Anything else sets pid to the tapped reply's id and topCommentID to the
        // comment that owns the reply.
        if ("1".equals(timeDesc))// 新评论
        {
            pid = "0";
            topCommentID = "0";
        } else if ("2".equals(timeDesc))// 点击评论回复
        {
            pid = this.z().get(commentPosition).getChapterCommentID();
            topCommentID = this.z().get(commentPosition).getChapterCommentID();
        } else// 回复的回复
        {
            pid = this.z().get(commentPosition).getReplyList().get(replyPosition).getChapterCommentID();
            topCommentID = this.z().get(commentPosition).getChapterCommentID();
        }
        // The waiting dialog cannot be cancelled; the success callback dismisses it first. Only
        // d_2.a is called on failure.
        k.c().f(f(), R.string.waiting, false);

        a("addCourseChapterCommentInfo", InteractionRequests.addCourseChapterComment(UserSessionUtils.getUserIdKeyValue(f()),
                courseId, chapterId, replyComment, pid, topCommentID, (call, response) -> {
                    k.c().b();
                    k.c().j(f(), response.msg);
                    switch (response.code) {
                        case 100:
                            // The id returned by the server becomes the id of the locally built
                            // reply.
                            String commentID = JsonUtils.optJsonString(response.result, "chapterCommentID");

                            if ("1".equals(timeDesc))// 1最新评论，
                            {
                                b.a();
                                // A new top-level comment reloads the whole list instead of being
                                // inserted locally.
                                u();// 重新刷新列表

                            } else if ("2".equals(timeDesc))// 2评论的回复
                            {
                                // getReplyNum must hold an integer string, which is raised by one;
                                // for example "3" becomes "4".
                                z().get(commentPosition).setReplyNum(String.valueOf(Integer.parseInt(z().get(commentPosition).getReplyNum()) + 1));
                                CourseChapterCommentInfo replayModel = new CourseChapterCommentInfo();
                                replayModel.setChapterCommentID(commentID);
                                replayModel.setNickName(e_2.b(f(), PreferenceKeys.nickName));
                                replayModel.setCommentContent(replyComment);
                                replayModel.setUserID(UserSessionUtils.getUserIdKeyValue(f()));
                                // For a reply to a comment, the "replied to" name is the comment
                                // author's.
                                replayModel.setpNickName(z().get(commentPosition).getNickName());
                                // Index 0 puts the newest reply first, matching the order the user
                                // sees after posting.
                                z().get(commentPosition).getReplyList().add(0, replayModel);// 插入到回复列表顶部
                                j_3.notifyDataSetChanged();
                                b.a();

                            } else// 3回复的回复
                            {
                                // A reply to a reply still counts toward, and is stored under, the
                                // top-level comment.
                                z().get(commentPosition).setReplyNum(String.valueOf(Integer.parseInt(z().get(commentPosition).getReplyNum()) + 1));

                                CourseChapterCommentInfo replayModel = new CourseChapterCommentInfo();
                                replayModel.setChapterCommentID(commentID);
                                replayModel.setNickName(e_2.b(f(), PreferenceKeys.nickName));
                                replayModel.setCommentContent(replyComment);
                                replayModel.setUserID(UserSessionUtils.getUserIdKeyValue(f()));
                                // Here the "replied to" name is the reply author's, not the
                                // top-level comment author's.
                                replayModel.setpNickName(z().get(commentPosition).getReplyList().get(replyPosition).getNickName());
                                z().get(commentPosition).getReplyList().add(0, replayModel);// 插入到回复列表顶部
                                j_3.notifyDataSetChanged();
                                b.a();

                            }
                            break;
                    }
                }, (call, throwable) -> {
                    d_2.a(f(), call);
                }));
    }

    /**
     * 评论点赞或取消点赞
     */
    private void praiseComment(final int position, final String commentID, final View fabulousView) {
        String isPraise;
        // Current state "0" sends "1" (add); any other state sends "2" (cancel). "4" is the type
        // sent with comment praise.
        if ("0".equals(this.z().get(position).getIsPraise())) {
            isPraise = "1";
        } else {
            isPraise = "2";
        }

        a("addOrCancelPraiseInfo", InteractionRequests.addOrCancelPraise(UserSessionUtils.getUserIdKeyValue(f()),
                commentID, "4", isPraise, (call, response) -> {
                    k.c().b();
                    k.c().j(f(), response.msg);
                    switch (response.code) {
                        case 100:
                            String isPraised = JsonUtils.optJsonString(response.result, "isPraise");
                            String fabulousNum = JsonUtils.optJsonString(response.result, "praiseNum");
                            // The icon is re-enabled only on code 100. It was disabled before the
                            // request, so other outcomes leave it unclickable.
                            fabulousView.setClickable(true);
                            z().get(position).setIsPraise(isPraised);
                            if ("0".equals(isPraised))// 取消点赞
                            {
                                // A count of zero is stored as "" so no number is shown;
                                // fabulousNum must parse as an integer.
                                if (Integer.parseInt(fabulousNum) == 0) {
                                    z().get(position).setPraiseNum("");
                                } else {
                                    z().get(position).setPraiseNum(fabulousNum);
                                }
                            } else {
                                z().get(position).setPraiseNum(fabulousNum);
                            }
                            // This refreshes through commentAdapter, which is set in C.
                            commentAdapter.notifyDataSetChanged();
                            break;
                    }
                }, (call, throwable) -> {
                    d_2.a(f(), call);
                }));
    }

    /**
     * 删除评论
     */
    private void deleteComment(final int position) {
        k.c().f(f(), R.string.waiting, false);
        // "2" is the type sent with a chapter comment delete.
        a("delCommentInfo", InteractionRequests.deleteComment("2", this.z().get(position).getChapterCommentID(),
                (call, response) -> {
                    k.c().b();
                    k.c().j(f(), response.msg);
                    switch (response.code) {
                        case 100:
                            // After a delete the list is reloaded rather than the row being
                            // removed locally.
                            u();// 重新刷新列表
                            break;
                    }
                }, (call, throwable) -> {
                    d_2.a(f(), call);
                }));
    }

    /**
     * 创建CourseCommentFragment实例
     *
     * @param courseId  课程ID
     * @param chapterID 章节ID
     */
    public static CourseCommentFragment newInstance(String courseId, String chapterID) {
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
    protected BaseAdapter C(List<CourseChapterCommentInfo> list) {
        commentAdapter = new CommentAdapter(f(), list, new com.zenvirix.imp.a() {
            @Override
            public void d(int position, View view) {
                switch (view.getId()) {
                    case R.id.ll_news_details_comment_fabulous:// 点赞图标
                        if (!UserSessionUtils.isLoggedIn(f())
                        ) {// 用户未登录进行登录
                            startActivity(new Intent(f(), LoginActivity.class));
                            return;
                        }
                        // Blocks repeated taps while the request is in flight; praiseComment
                        // re-enables it on success.
                        view.setClickable(false);
                        praiseComment(position, z().get(position).getChapterCommentID(), view);
                        break;
                    case R.id.ll_news_details_comment:// 点击评论回复
                        if (!UserSessionUtils.isLoggedIn(f())
                        ) {// 用户未登录进行登录
                            startActivity(new Intent(f(), LoginActivity.class));
                            return;
                        }
                        // Users cannot reply to their own comment; they get a message instead of
                        // the dialog.
                        if (!UserSessionUtils.getUserIdKeyValue(f()).equals(z().get(position).getUserID())) {
                            b.c(((FragmentActivity) f()).getSupportFragmentManager(),
                                    z().get(position).getNickName(), bundle -> sendComment(position, -1, "2", bundle.getString("content")));// 评论评论
                        } else {
                            k.c().i(f(), R.string.me_no_comment_me);
                        }

                        break;
                    case R.id.tv_news_details_comment_more:// 更多评论的详情
                        Intent intent = new Intent(f(), CourseCommentDetailsActivity.class);
                        intent.putExtra("commentID", z().get(position).getChapterCommentID());
                        // The extra key is spelled "curseID"; the receiving screen must read that
                        // exact key.
                        intent.putExtra("curseID", z().get(position).getCourseID());
                        intent.putExtra("chapterID", z().get(position).getChapterID());
                        // Request code 2 is what onActivityResult checks before reloading.
                        startActivityForResult(intent, 2);
                        break;
                }
            }

            @Override
            public void c(final int commentPosition, final int replyPosition, View view) {
                switch (view.getId()) {
                    case R.id.tv_comment_second_content:// 评论对评论的评论
                        if (!UserSessionUtils.isLoggedIn(f())
                        ) {// 用户未登录进行登录
                            startActivity(new Intent(f(), LoginActivity.class));
                            return;
                        }
                        // Same rule as for top-level comments: users cannot reply to their own
                        // reply.
                        if (!UserSessionUtils.getUserIdKeyValue(f()).equals(z().get(commentPosition).getReplyList().get(replyPosition).getUserID())) {
                            b.c(((FragmentActivity) f()).getSupportFragmentManager(),
                                    z().get(commentPosition).getReplyList().get(replyPosition).getNickName(), bundle -> sendComment(commentPosition, replyPosition, "3", bundle.getString("content")));// 评论评论
                        } else {
                            k.c().i(f(), R.string.me_no_replay_me);
                        }

                        break;
                }
            }
        });
        return commentAdapter;
    }

    @Override
    protected void F(final int position) {
        b.e(f(), getString(R.string.sure_delete_comment), (dialog, which) -> {
            // Only the positive button deletes; any other action does nothing.
            if (which == HHSoftDialogActionEnum.POSITIVE) {// 确认之后的操作
                deleteComment(position);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The list reloads only when the details screen returns RESULT_OK for request code 2.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 2) {
                u();
            }
        }
    }
}
