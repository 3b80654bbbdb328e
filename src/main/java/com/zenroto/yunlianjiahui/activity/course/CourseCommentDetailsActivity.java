/*
 * Shows one course-chapter comment as a list header, pages its replies below it, and lets the user
 * praise the comment, delete it or reply to it. onCreate reads the comment ID from the Intent and
 * attaches the header. Each page load in getListData fetches the comment together with a page of
 * replies, caches it in mCommentInfo, copies its course and chapter IDs into fields, adds the
 * bottom bar once, and binds the header. sendComment and togglePraise read those cached fields, so
 * they only have data to work with after a successful load. A successful reply resets the list to
 * page 1 and reloads it.
 */
package com.zenroto.yunlianjiahui.activity.course;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.proxy.LoadDataCallback;
import com.zenvirix.hhsoftsdkkit.utils.DensityUtils;
import com.zenvirix.hhsoftsdkkit.utils.dialog.HHSoftDialogActionEnum;
import com.zenvirix.hhsoftsdkkit.utils.ImageUtils;
import com.zenvirix.hhsoftsdkkit.utils.TipUtils;
import com.zenvirix.imp.AdapterViewClickListener;
import com.zenroto.yunlianjiahui.R;
import com.zenroto.yunlianjiahui.activity.LoginActivity;
import com.zenroto.yunlianjiahui.datamanager.InteractionRequests;
import com.zenroto.yunlianjiahui.datamanager.JsonUtils;
import com.zenroto.yunlianjiahui.news.NewsCommentAdapter;
import com.zenroto.yunlianjiahui.util.UserSessionUtils;
import com.zenroto.yunlianjiahui.model.NewsCommentInfo;
import com.zenroto.yunlianjiahui.model.NewsInfo;

import framework.core.ui.activity.BaseListActivity;
import lib.base.utils.DialogUtils;
import lib.base.utils.ResponseUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：评论详情界面
 */
public class CourseCommentDetailsActivity extends BaseListActivity<NewsInfo> {


    /**
     * commentId comes from the launching Intent; courseId and chapterId stay null until a
     * successful page load copies them from the fetched comment.
     */
    private String commentId, courseId, chapterId;
    private ImageView head, fabulous;
    private TextView nickName, time, praiseNum, content;
    private LinearLayout comment;
    /**
     * Latest fetched comment. Every successful page load replaces it, and praise responses update
     * it in place.
     */
    private NewsCommentInfo mCommentInfo;
    /**
     * Also acts as a flag: non-null means the bottom bar is already in the bottom layout, so later
     * reloads don't add it a second time.
     */
    private View iievBottomView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        commentId = intent.getStringExtra("commentID");
        // The header is built here so that its views (praiseNum, content and the others) exist
        // before any load callback binds data to them.
        getPageListView().addHeaderView(createHeaderView());//添加头部View
        loadViewManager().showStatus(HHSoftLoadStatus.LOADING);
    }

    //发布评论
    private void sendComment(final int groupPosition, int childPosition,
                             final String commentType, String content) {
        // Type "3" (the bottom-bar comment) falls through both branches, so the post replies to
        // the detail comment itself and both IDs are commentId.
        String parentCommentID = commentId;
        String chapterCommentID = commentId;
        // Type "1" replies to the reply at groupPosition, and type "2" replies to nested reply
        // childPosition inside it; chapterCommentID stays commentId either way. Example: tapping
        // child 1 of row 0 sends the ID of row 0's reply-list item 1 as parentCommentID.
        if ("1".equals(commentType)) {
            parentCommentID = getPageListData().get(groupPosition).getChapterCommentID();
            chapterCommentID = commentId;
        } else if ("2".equals(commentType)) {
            parentCommentID = getPageListData().get(groupPosition).getReplyList().get(childPosition).getChapterCommentID();
            chapterCommentID = commentId;
        }
        TipUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting, false);
        // courseId and chapterId are the ones copied by the last successful page load; the user ID
        // comes from the session.
        addRequestCallToMap("addComment", InteractionRequests.addCourseChapterComment(UserSessionUtils.getUserId(getPageContext()), courseId, chapterId, content, parentCommentID, chapterCommentID, (call, response) -> {
            TipUtils.getInstance().dismissProgressDialog();
            TipUtils.getInstance().showToast(getPageContext(), response.msg);
            // On code 100 the list restarts at page 1 so the new reply appears, and the input
            // dialog closes. Any other code only shows the server message and leaves the dialog
            // open.
            if (response.code == 100) {
                setPageIndex(1);
                onPageLoad();
                DialogUtils.dismissInputDialog();
            }
        }, (call, error) -> ResponseUtils.handleFailure(getPageContext(), call)));
    }

    /**
     * The request sends "1" to praise and "2" to cancel, picked from the current isPraise flag;
     * nothing is sent until mCommentInfo is loaded.
     */
    private void togglePraise(String id) {
        if (mCommentInfo == null) {
            return;
        }
        String praiseTempType;
        if ("0".equals(mCommentInfo.getIsPraise())) {
            praiseTempType = "1";
        } else {
            praiseTempType = "2";
        }
        addRequestCallToMap("addOrCancelPraiseInfo",
                InteractionRequests.addOrCancelPraise(UserSessionUtils.getUserId(getPageContext()), id,
                        "4", praiseTempType,
                        (call, response) -> {
                            TipUtils.getInstance().dismissProgressDialog();
                            TipUtils.getInstance().showToast(getPageContext(), response.msg);
                            if (response.code == 100) {
                                String isPraise, praiseCount;
                                // The server's returned isPraise and praiseNum replace the local
                                // values instead of a local flip, so the next tap picks its type
                                // from the server's state.
                                isPraise = JsonUtils.optJsonString(response.result, "isPraise");
                                praiseCount = JsonUtils.optJsonString(response.result, "praiseNum");
                                mCommentInfo.setIsPraise(isPraise);
                                mCommentInfo.setPraiseNum(praiseCount);
                                praiseNum.setText(praiseCount);
                                if ("1".equals(isPraise)) {
                                    praiseNum.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.details_fabuloused, 0);
                                    // fabulous is non-null here: getListData adds the bottom bar
                                    // before it sets mCommentInfo, and togglePraise returns early
                                    // while mCommentInfo is null.
                                    fabulous.setImageDrawable(getDrawable(R.drawable.details_fabuloused));
                                } else {
                                    praiseNum.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.details_fabulous, 0);
                                    fabulous.setImageDrawable(getDrawable(R.drawable.details_fabulous));
                                }

                            }
                        }, (call, error) -> ResponseUtils.handleFailure(getPageContext(), call)));
    }

    /**
     * Fills the header from mCommentInfo. It is called only from the success branch of
     * getListData, so mCommentInfo is set; the header's praise icon follows isPraise "1".
     */
    private void bindCommentInfo() {
        nickName.setText(mCommentInfo.getNickName());//昵称
        ImageUtils.loadCircleImage(getPageContext(), R.drawable.default_head_circle, mCommentInfo.getHeadImg(), head);//头像
        time.setText(mCommentInfo.getAddTime());//时间
        praiseNum.setText(mCommentInfo.getPraiseNum());//点赞数
        if ("1".equals(mCommentInfo.getIsPraise())) {
            praiseNum.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.details_fabuloused, 0);
        } else {
            praiseNum.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.details_fabulous, 0);
        }
        content.setText(mCommentInfo.getCommentContent());  //内容
    }

    //删除评论
    private void deleteComment() {
        TipUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting, false);
        // Deletes commentId with type "2". On code 100 it reports RESULT_OK to the launching
        // screen and closes this one.
        addRequestCallToMap("delCommentInfo", InteractionRequests.deleteComment("2", commentId, (call, response) -> {
            TipUtils.getInstance().dismissProgressDialog();
            TipUtils.getInstance().showToast(getPageContext(), response.msg);
            if (100 == response.code) {
                setResult(RESULT_OK);
                finish();
            }
        }, (call, error) -> ResponseUtils.handleFailure(getPageContext(), call)));
    }

    private View createHeaderView() {
        View view = View.inflate(getPageContext(), R.layout.include_new_comment_details, null);
        head = (ImageView) getViewByID(view, R.id.iv_new_comment_details_head);
        nickName = (TextView) getViewByID(view, R.id.tv_new_comment_details_name);
        time = (TextView) getViewByID(view, R.id.tv_new_comment_details_time);
        praiseNum = (TextView) getViewByID(view, R.id.tv_new_comment_details_prise);
        content = (TextView) getViewByID(view, R.id.tv_new_comment_details_content);
        comment = (LinearLayout) getViewByID(view, R.id.ll_new_comment_details);
        // Tapping the comment block asks for confirmation, and only the positive action deletes.
        comment.setOnClickListener(v -> DialogUtils.showOptionDialog(getPageContext(),
                getString(R.string.sure_delete_comment), (dialog, action) -> {
                    if (action == HHSoftDialogActionEnum.POSITIVE) {
                        deleteComment();
                    }
                }));
        // The header count and the bottom icon in addBottomView share the same login check and
        // toggle the same comment.
        praiseNum.setOnClickListener(v -> {
            if (!UserSessionUtils.isLoggedIn(getPageContext())) {
                startActivity(new Intent(getPageContext(), LoginActivity.class));
                return;
            }
            togglePraise(commentId);
        });
        return view;
    }

    //评论bottom
    private void addBottomView() {
        iievBottomView = View.inflate(getPageContext(), R.layout.include_news_comment_details_bottom, null);
        TextView commentContent = (TextView) getViewByID(iievBottomView, R.id.tv_news_comment_details_comment_content);
        // The bottom text opens the comment dialog, and its "content" string is posted as type
        // "3", for which the 0, 0 positions are ignored.
        commentContent.setOnClickListener(v -> DialogUtils.showCommentDialog(((androidx.fragment.app.FragmentActivity) getPageContext()).getSupportFragmentManager(),
                bundle -> sendComment(0, 0, "3", bundle.getString("content"))));
        fabulous = (ImageView) getViewByID(iievBottomView, R.id.iv_news_comment_details_comment_fabulous);
        fabulous.setOnClickListener(v -> {
            if (!UserSessionUtils.isLoggedIn(getPageContext())) {
                startActivity(new Intent(getPageContext(), LoginActivity.class));
                return;
            }
            togglePraise(commentId);
        });
        // Added at full width to the base class's bottom layout.
        getBottomLayout().addView(iievBottomView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
    }

    @Override
    protected void getListData(final LoadDataCallback queue) {
        // Requests reply page getPageIndex() for commentId; the response object is the comment
        // itself, with that page's replies in its reply list.
        addRequestCallToMap("newsCommentInfo",
                InteractionRequests.getCourseChapterCommentReplyList(UserSessionUtils.getUserId(getPageContext()), "" + getPageIndex(), commentId,
                        (call, response) -> {
                            if (100 == response.code) {
                                if (iievBottomView == null) {
                                    addBottomView();
                                }
                                mCommentInfo = (NewsCommentInfo) response.object;
                                // These IDs are overwritten on every successful page, and
                                // sendComment uses them.
                                courseId = mCommentInfo.getCourseID();
                                chapterId = mCommentInfo.getChapterID();
                                String notesNum;
                                // The title counts only this response's replies. The first 4
                                // characters of the formatted string get an 18dp size converted to
                                // pixels and the rest 13dp, so the formatted text must be at least
                                // 4 characters long or setSpan throws.
                                notesNum = String.format(getString(R.string.format_new_info_comment_num),
                                        "" + mCommentInfo.getReplyList().size());//评论条数
                                SpannableString spannableString = new SpannableString(
                                        notesNum);
                                spannableString
                                        .setSpan(
                                                new AbsoluteSizeSpan(DensityUtils.dip2px(
                                                        getPageContext(), 18)), 0, 4,
                                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                spannableString
                                        .setSpan(
                                                new AbsoluteSizeSpan(DensityUtils.dip2px(
                                                        getPageContext(), 13)), 4,
                                                notesNum.length(),
                                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                                getTopViewManager().getTitleView().setText(spannableString);
                                // Hands this page's replies to the base list.
                                queue.onResult(mCommentInfo.getReplyList());
                                /**
                                 * 第一页数据为空时显示成功状态，基类已设置适配器
                                 */
                                if (getPageListData() != null && getPageListData().size() == 0
                                        && 1 == getPageIndex()) {
                                    loadViewManager().showStatus(HHSoftLoadStatus.SUCCESS);
                                }
                                bindCommentInfo();
                            } else if (101 == response.code) {
                                if (getPageIndex() > 1) {
                                    queue.onResult(new ArrayList<>());
                                    return;
                                }
                                getTopViewManager().getTitleView().setText(
                                        String.format(getString(R.string.format_new_info_comment_num), "0"));
                                if (iievBottomView == null) {
                                    addBottomView();
                                }
                                loadViewManager().showStatus(HHSoftLoadStatus.NODATA);
                            } else {
                                // Other codes and network failures pass null to the base list's
                                // callback.
                                queue.onResult(null);
                            }
                        }, (call, error) -> queue.onResult(null)));
    }

    @Override
    protected BaseAdapter instanceAdapter(List<NewsInfo> list) {
        return new NewsCommentAdapter(getPageContext(), list, commentId,
                new AdapterViewClickListener() {
                    @Override
                    public void onAdapterViewClick(final int position, View view) {
                        // A tap on a reply row replies to that reply as type "1" with child
                        // position -1, addressing the dialog to that row's nickname; the user must
                        // be logged in.
                        if (!UserSessionUtils.isLoggedIn(getPageContext())) {
                            startActivity(new Intent(getPageContext(), LoginActivity.class));
                            return;
                        }
                        DialogUtils.showReplyDialog(((androidx.fragment.app.FragmentActivity) getPageContext()).getSupportFragmentManager(),
                                getPageListData().get(position).getNickName(), bundle -> sendComment(position, -1, "1", bundle.getString("content")));
                    }

                    @Override
                    public void onAdapterChildViewClick(int groupPosition, int childPosition,
                                  View childView) {
                        // A tap on a nested reply posts type "2" with both positions; the dialog
                        // still shows the nickname of the outer row.
                        if (!UserSessionUtils.isLoggedIn(getPageContext())) {
                            startActivity(new Intent(getPageContext(), LoginActivity.class));
                            return;
                        }
                        DialogUtils.showReplyDialog(((androidx.fragment.app.FragmentActivity) getPageContext()).getSupportFragmentManager(),
                                getPageListData().get(groupPosition).getNickName(), bundle -> sendComment(groupPosition, childPosition, "2", bundle.getString("content")));
                    }
                });
    }

    @Override
    protected void onListItemClick(int position) {

    }

    @Override
    protected int getPageSize() {
        // Page size the base list works with; each request asks for page getPageIndex().
        return 15;
    }

}
