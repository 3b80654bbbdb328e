/*
 * Shows the introduction of one course chapter (title, date, description, like and favourite
 * counts, and a list of recommended courses) and handles its like, favourite and share buttons.
 * initListPage reads the CourseChapter and the source flag from the arguments of newInstance,
 * inflates the header, fills it from the chapter and then binds the buttons. fillData needs that
 * order because it writes to views found in inflateHeader. Liking and favouriting require login,
 * disable their button until a code-100 answer, and update both the courseChapter object and the
 * button text and icon.
 */
package com.zenroto.yunlianjiahui.course.video;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import com.zenvirix.hhsoftsdkkit.third.HHSoftShareInfo;
import com.zenvirix.hhsoftsdkkit.utils.TipUtils;
import com.zenroto.yunlianjiahui.R;
import com.zenroto.yunlianjiahui.activity.LoginActivity;
import com.zenroto.yunlianjiahui.activity.course.CourseVideoDetailsActivity;
import com.zenroto.yunlianjiahui.course.adapter.RecommendAdapter;
import com.zenroto.yunlianjiahui.datamanager.InteractionRequests;
import com.zenroto.yunlianjiahui.datamanager.JsonUtils;
import com.zenroto.yunlianjiahui.util.PictureUtils;
import com.zenroto.yunlianjiahui.util.ShareUtils;
import com.zenroto.yunlianjiahui.util.UserSessionUtils;
import com.zenroto.yunlianjiahui.model.CourseChapter;

import kit.frame.ui.fragment.BaseFragment;
import lib.base.utils.ResponseUtils;

/**
 * 课程简介
 */
public class CourseIntroductionFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Deserialized from the arguments and edited in place by the like and favourite callbacks, so
     * later toggles read the updated isPraise, isCollect and praise count.
     */
    private CourseChapter courseChapter;
    private View headerView;

    private TextView titleView;
    private TextView dateView;
    private TextView descView;
    private TextView collectionView;
    private TextView praiseView;
    private TextView forwardView;

    private ListView recommendListView;
    private LinearLayout recommendLayout;
    /**
     * When it equals "1", a successful favourite change sets RESULT_OK on the host activity.
     */
    private String isSource;

    @Override
    protected void initListPage() {
        getTopViewManager().getRootLayout().removeAllViews();
        // The fragment must come from newInstance: without arguments getArguments() is null and
        // these reads throw.
        courseChapter = (CourseChapter) getArguments().getSerializable("courseChapter");
        isSource = getArguments().getString("isSource");
        // The header is added before fillData and bindClickListeners, which use the view fields
        // set in inflateHeader.
        containerView().addView(inflateHeader());
        fillData();
        bindClickListeners();
    }

    private void bindClickListeners() {
        collectionView.setOnClickListener(this);
        praiseView.setOnClickListener(this);
        forwardView.setOnClickListener(this);
    }

    private void fillData() {
        // 如果课程推荐为空
        if (courseChapter.getRecommendList() == null || courseChapter.getRecommendList().size() == 0) {
            // An empty or missing recommendation list hides the section and gets one entry with
            // courseID "-1" and blank fields, so the adapter still receives at least one item; a
            // null list is first replaced by a new ArrayList.
            recommendLayout.setVisibility(View.GONE);
            CourseChapter chapter = new CourseChapter();
            chapter.setCourseID("-1");
            chapter.setCourseName("");
            chapter.setCourseImg("");
            chapter.setTotalViewNum("");
            if (courseChapter.getRecommendList() == null) {
                courseChapter.setRecommendList(new ArrayList<>());
            }
            courseChapter.getRecommendList().add(chapter);

        }
        titleView.setText(courseChapter.getCourseName());
        dateView.setText(courseChapter.getCourseAddTime());
        descView.setText(courseChapter.getCourseDesc());
        // A count is shown only when non-empty and not "0", and the 5-pixel icon gap is set only
        // then: "12" shows with the gap, "0" shows empty text.
        if (!TextUtils.isEmpty(courseChapter.getPraiseNum()) && !"0".equals(courseChapter.getPraiseNum())) {
            praiseView.setText(courseChapter.getPraiseNum());
            praiseView.setCompoundDrawablePadding(5);
        } else {
            praiseView.setText("");
        }

        // isPraise "0" picks news_details_video_fabulous; any other value, null included, picks
        // news_details_video_fabuloused. The favourite icon below follows the same rule with
        // isCollect.
        if ("0".equals(courseChapter.getIsPraise())) {
            praiseView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.news_details_video_fabulous, 0, 0, 0);
        } else {
            praiseView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.news_details_video_fabuloused, 0, 0, 0);

        }

        if (!TextUtils.isEmpty(courseChapter.getCollectionNum()) && !"0".equals(courseChapter.getCollectionNum())) {
            collectionView.setText(courseChapter.getCollectionNum());
            collectionView.setCompoundDrawablePadding(5);
        } else {
            collectionView.setText("");
        }
        if ("0".equals(courseChapter.getIsCollect())) {
            collectionView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.news_details_video_collection, 0, 0, 0);

        } else {
            collectionView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.news_details_video_collectioned, 0, 0, 0);
        }
        RecommendAdapter recommendAdapter = new RecommendAdapter(getPageContext(), courseChapter.getRecommendList());
        recommendListView.setAdapter(recommendAdapter);
        recommendListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Each recommended course opens a new details page at chapter "0" with isSource
                // "0".
                Intent intent = new Intent(getPageContext(), CourseVideoDetailsActivity.class);
                intent.putExtra("courseID", courseChapter.getRecommendList().get(position).getCourseID());
                intent.putExtra("chapterID", "0");
                intent.putExtra("isSource", "0");
                startActivity(intent);
            }
        });
    }

    private View inflateHeader() {
        // Inflated with a null parent and added to containerView by initListPage; the
        // recommendation ListView and its wrapper layout are part of this header.
        headerView = View.inflate(getPageContext(), R.layout.include_course_video_introduction_top, null);
        titleView = (TextView) getViewByID(headerView, R.id.tv_course_introduction_tittle);
        dateView = (TextView) getViewByID(headerView, R.id.tv_course_introduction_date);
        descView = (TextView) getViewByID(headerView, R.id.tv_course_introduction_content);
        praiseView = (TextView) getViewByID(headerView, R.id.tv_course_introduction_fabulous);
        collectionView = (TextView) getViewByID(headerView, R.id.tv_course_introduction_collection);
        forwardView = (TextView) getViewByID(headerView, R.id.tv_course_introduction_forward);
        recommendListView = (ListView) getViewByID(headerView, R.id.lv_listView);
        recommendLayout = (LinearLayout) getViewByID(headerView, R.id.ll_course_introduction);
        return headerView;
    }

    /**
     * 创建CourseIntroductionFragment实例
     *
     * @param courseChapter 章节详情
     * @param isSource      来源标识
     */
    public static CourseIntroductionFragment newInstance(CourseChapter courseChapter, String isSource) {
        CourseIntroductionFragment fragment = new CourseIntroductionFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("courseChapter", courseChapter);
        bundle.putString("isSource", isSource);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_course_introduction_collection:// 课程收藏
                if (!UserSessionUtils.isLoggedIn(getPageContext())
                ) {// 用户未登录进行登录
                    startActivity(new Intent(getPageContext(), LoginActivity.class));
                    return;
                }
                // The button stays disabled until toggleCollect gets a code-100 answer, which
                // blocks duplicate requests from quick taps.
                collectionView.setClickable(false);
                toggleCollect(collectionView);
                break;
            case R.id.tv_course_introduction_fabulous:// 课程点赞
                if (!UserSessionUtils.isLoggedIn(getPageContext())
                ) {// 用户未登录进行登录
                    startActivity(new Intent(getPageContext(), LoginActivity.class));
                    return;
                }
                praiseView.setClickable(false);
                togglePraise(praiseView);
                break;
            case R.id.tv_course_introduction_forward:// 课程转发
                if (!UserSessionUtils.isLoggedIn(getPageContext())
                ) {// 用户未登录进行登录
                    startActivity(new Intent(getPageContext(), LoginActivity.class));
                    return;
                }
                // 分享相关
                HHSoftShareInfo hhSoftShareInfo = new HHSoftShareInfo();
                // The share info carries the chapter's share title, text and link plus a new local
                // image path from PictureUtils, and is passed with the bottom layout to
                // ShareUtils.showShareDialog.
                hhSoftShareInfo.setActivity(getActivity());
                hhSoftShareInfo.setLocalImagePath(PictureUtils.newImagePath());
                hhSoftShareInfo.setShareTitle(courseChapter.getShareTitle());
                hhSoftShareInfo.setShareDesc(courseChapter.getShareContent());
                hhSoftShareInfo.setLinkUrl(courseChapter.getShareUrl());
                ShareUtils.showShareDialog(getPageContext(), getBottomLayout(), hhSoftShareInfo);
                break;

        }
    }

    /***
     * 收藏与取消收藏
     */
    private void toggleCollect(final TextView collectView) {
        // State "0" sends "1" to add the favourite and any other state sends "2" to remove it; the
        // request carries the chapter ID, not the course ID.
        String isCollect;
        if ("0".equals(courseChapter.getIsCollect())) {// 当前是未收藏状态,收藏操作应该是1
            isCollect = "1";
        } else {
            isCollect = "2";
        }

        addRequestCallToMap("addOrCancelCollectInfo", InteractionRequests.addOrCancelCollect(UserSessionUtils.getUserIdKeyValue(getPageContext()),
                courseChapter.getChapterID(), "2", isCollect, (call, response) -> {
                    TipUtils.getInstance().dismissProgressDialog();
                    TipUtils.getInstance().showToast(getPageContext(), response.msg);
                    switch (response.code) {
                        case 100:
                            // State and count both come from the server: on removal a count of 0
                            // shows empty text ("3" shows "3", "0" shows ""), and collectNum must
                            // parse as an integer. Only isCollect is written back to
                            // courseChapter.
                            String collect = JsonUtils.optJsonString(response.result, "isCollect");
                            String collectNum = JsonUtils.optJsonString(response.result, "collectNum");
                            collectView.setClickable(true);
                            courseChapter.setIsCollect(collect);
                            if ("0".equals(collect))// 收藏取消
                            {
                                if (Integer.parseInt(collectNum) == 0) {
                                    collectView.setText("");
                                } else {
                                    collectView.setText(collectNum);
                                }
                                collectView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.news_details_video_collection, 0, 0, 0);

                            } else {
                                collectView.setText(collectNum);
                                collectView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.news_details_video_collectioned, 0, 0, 0);

                            }
                            if ("1".equals(isSource)) {// 来源为1时通知上一页结果
                                getActivity().setResult(Activity.RESULT_OK);
                            }
                            break;
                    }
                }, (call, throwable) -> {
                    ResponseUtils.handleFailure(getPageContext(), call);
                }));
    }

    /***
     * 点赞和取消点赞
     */
    private void togglePraise(final TextView praiseView) {
        // Builds the request like toggleCollect, but the callback computes the new count locally
        // instead of reading it from the response; only isPraise is taken from the server.
        String isPraise;
        if ("0".equals(courseChapter.getIsPraise())) {// 当前是未点赞状态,点赞操作应该是1
            isPraise = "1";
        } else {
            isPraise = "2";
        }
        addRequestCallToMap("addOrCancelPraiseInfo", InteractionRequests.addOrCancelPraise(UserSessionUtils.getUserIdKeyValue(getPageContext()),
                courseChapter.getChapterID(), "3", isPraise, (call, response) -> {
                    TipUtils.getInstance().dismissProgressDialog();
                    TipUtils.getInstance().showToast(getPageContext(), response.msg);
                    switch (response.code) {
                        case 100:
                            String praised = JsonUtils.optJsonString(response.result, "isPraise");
                            praiseView.setClickable(true);
                            courseChapter.setIsPraise(praised);
                            if ("0".equals(praised))// 取消点赞
                            {
                                // On unlike the stored count drops by one and is blanked at zero:
                                // "3" becomes "2", "1" becomes "0" and then "". getPraiseNum must
                                // parse as an integer here.
                                if (Integer.parseInt(courseChapter.getPraiseNum()) == 0) {
                                    courseChapter.setPraiseNum("");
                                } else {
                                    courseChapter.setPraiseNum(String.valueOf(Integer.parseInt(courseChapter.getPraiseNum()) - 1));
                                    if (Integer.parseInt(courseChapter.getPraiseNum()) == 0) {
                                        courseChapter.setPraiseNum("");// 如果取消之为零设置为空
                                    }
                                }
                                praiseView.setText(courseChapter.getPraiseNum());
                                praiseView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.news_details_video_fabulous, 0, 0, 0);

                            } else {// 确认点赞
                                // 点赞数为空时按零计
                                String praiseNum = courseChapter.getPraiseNum();
                                int currentNum = TextUtils.isEmpty(praiseNum) ? 0 : Integer.parseInt(praiseNum);
                                // For example "" becomes "1" and "7" becomes "8".
                                courseChapter.setPraiseNum(String.valueOf(currentNum + 1));
                                praiseView.setText(courseChapter.getPraiseNum());
                                praiseView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.news_details_video_fabuloused, 0, 0, 0);

                            }
                            break;
                    }
                }, (call, throwable) -> {
                    ResponseUtils.handleFailure(getPageContext(), call);
                }));
    }
}
