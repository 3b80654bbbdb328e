/*
 * Plays a course chapter video with three tabs below it: chapters, introduction and comments.
 * onCreate reads the course ID, chapter ID and isSource from the Intent, wires the player
 * callbacks and shows loading. onPageLoad fetches the chapter, then builds the tabs and sizes and
 * prepares the player. Listeners on the RadioGroup and the ViewPager keep the two in step, and the
 * comments tab label shows commentNum, which setCommentNum sets. A finished video sends a browse
 * record, and all videos are released on pause.
 */
package com.zenroto.yunlianjiahui.activity.course;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import cn.jzvd.JZVideoPlayer;
import cn.jzvd.Jzvd;

import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.utils.ImageUtils;
import com.zenvirix.hhsoftsdkkit.utils.ResUtils;
import com.zenvirix.hhsoftsdkkit.utils.TipUtils;
import com.zenroto.yunlianjiahui.R;
import com.zenroto.yunlianjiahui.course.video.CourseChapterFragment;
import com.zenroto.yunlianjiahui.course.video.CourseCommentFragment;
import com.zenroto.yunlianjiahui.course.video.CourseIntroductionFragment;
import com.zenroto.yunlianjiahui.datamanager.InteractionRequests;
import com.zenroto.yunlianjiahui.util.UserSessionUtils;
import com.zenroto.yunlianjiahui.model.CourseChapter;

import common.base.adapter.ClassPagerAdapter;
import frame.base.ui.activity.BaseActivity;
import lib.base.utils.ResponseUtils;

import java.util.ArrayList;

/**
 * 描述：视频详情
 */

public class CourseVideoDetailsActivity extends BaseActivity {
    /**
     * courseId, chapterId and isSource come from the launching Intent; chapter stays null until
     * onPageLoad succeeds.
     */
    private String courseId, chapterId;
    private CourseChapter chapter;
    private JZVideoPlayer player;
    private ArrayList<Fragment> fragments;
    private TextView replayText;
    private String commentNum;
    private ViewPager tabPager;
    private RadioGroup tabGroup;
    private RadioButton rbNum;
    private String isSource;
    //重播按钮是否显示
    private boolean showArrow = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getTopViewManager().getTitleView().setText(R.string.course_video_know);
        getTopViewManager().getBackButton().setOnClickListener(view -> {
            // When Jzvd.backPress() returns true, the back tap is consumed and the activity stays open.
            if (Jzvd.backPress()) {
                return;
            }
            CourseVideoDetailsActivity.this.finish();
        });

        courseId = getIntent().getStringExtra("courseID");
        chapterId = getIntent().getStringExtra("chapterID");

        isSource = getIntent().getStringExtra("isSource");
        containerView().addView(createContentView());
        setupPlayerListeners();
        // Tapping the no-data view switches to the loading status.
        loadViewManager().setStatusListener(HHSoftLoadStatus.NODATA, view ->
                loadViewManager().showStatus(HHSoftLoadStatus.LOADING));
        loadViewManager().showStatus(HHSoftLoadStatus.LOADING);

    }

    private void setupPlayerListeners() {
        // 视频播完
        player.setOnStateAutoComplete(() ->
                addBrowseRecord("" + player.getCurrentPositionWhenPlaying()));
        // 点击视频时切换重播按钮的显示
        player.setOnClickUiToggle(() -> {
            // showArrow starts false, so the first tap shows the replay button and each later tap
            // flips it.
            showArrow = !showArrow;
            if (showArrow) {
                replayText.setVisibility(View.VISIBLE);
            } else {
                replayText.setVisibility(View.GONE);
            }
        });
        // 重新播放
        replayText.setOnClickListener(view -> player.startVideo());
    }


    //获取课程详情数据
    @Override
    protected void onPageLoad() {
        addRequestCallToMap("courseInfo", InteractionRequests.getCourseInfo(UserSessionUtils.getUserId(getPageContext()), courseId, chapterId,
                (call, response) -> {
                    int code = response.code;
                    if (100 == code) {
                        // chapter is stored before setupTabs and setupVideo because both read it.
                        CourseVideoDetailsActivity.this.chapter = (CourseChapter) response.object;
                        setupTabs(chapter.getChapterID());//布局头
                        setupVideo(chapter);// 视频播放视图适配
                        loadViewManager().showStatus(HHSoftLoadStatus.SUCCESS);
                    } else if (101 == code) {
                        loadViewManager().showStatus(HHSoftLoadStatus.NODATA);
                    } else {
                        loadViewManager().showStatus(HHSoftLoadStatus.FAILED);

                    }
                }, (call, error) -> loadViewManager().showStatus(HHSoftLoadStatus.FAILED)));
    }


    //布局头数据
    private void setupTabs(String chapterId) {
        CourseChapterFragment courseChapterFragment = new CourseChapterFragment();
        CourseIntroductionFragment courseIntroductionFragment = new
                CourseIntroductionFragment();
        CourseCommentFragment courseCommentFragment = new CourseCommentFragment();
        fragments = new ArrayList<>();
        // Tab order fixes the indices: 0 chapters, 1 introduction, 2 comments. The position == 2
        // checks below rely on it, and the RadioGroup's children must be in the same order.
        fragments.add(CourseChapterFragment.newInstance(chapter));
        fragments.add(CourseIntroductionFragment.newInstance(chapter,
                isSource));
        fragments.add(CourseCommentFragment.newInstance(courseId, chapterId));
        tabPager.setAdapter(new ClassPagerAdapter(getSupportFragmentManager(),
                getPageContext(), fragments));
        // Keeps all three fragments alive, so switching tabs doesn't rebuild them.
        tabPager.setOffscreenPageLimit(fragments.size());
        // The first tab is checked before the change listener is attached, so this does not
        // trigger the listener.
        tabGroup.check(tabGroup.getChildAt(0).getId());
        tabPager.setCurrentItem(0);
        tabGroup
                .setOnCheckedChangeListener((group, checkedId) -> {
                    // Maps the checked button to its index in the group. Example: checking the
                    // third button moves the pager to page 2 and shows the comment count.
                    int position = tabGroup.indexOfChild(tabGroup.findViewById(checkedId));
                    tabPager.setCurrentItem(position);
                    if (position == 2) {
                        // A null or empty commentNum shows the plain label without brackets.
                        if (TextUtils.isEmpty(commentNum)
                                || commentNum == null) {
                            rbNum.setText(getPageContext().getString(R.string.details_comment_num));
                        } else {
                            String comment = getPageContext().getString(R.string.details_comment_num);
                            String commentfinal = "(" + commentNum + ")";
                            SpannableStringBuilder builderCommentNum = new SpannableStringBuilder(
                                    comment);
                            // Example: with commentNum "12", the label is sized 15dp and is
                            // followed by "(12)" at 12dp.
                            builderCommentNum.setSpan(new AbsoluteSizeSpan(15, true), 0,
                                    comment.length(),
                                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                            builderCommentNum.append(commentfinal);
                            builderCommentNum.setSpan(new AbsoluteSizeSpan(12, true), comment.length(),
                                    builderCommentNum.length(),
                                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                            rbNum.setText(builderCommentNum);
                        }
                    } else {
                        rbNum.setText(getPageContext().getString(R.string.details_comment_num));
                    }
                });
        tabPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Checking the matching button also fires the group listener above, which sets the
                // already-current page again and updates the label.
                tabGroup.check(tabGroup.getChildAt(position).getId());
                for (int i = 0; i < tabGroup.getChildCount(); i++) {
                    // The selected tab is bold at 18sp, and the others are regular at 15sp.
                    if (i == position) {
                        ((RadioButton) tabGroup.getChildAt(i)).setTypeface(Typeface.DEFAULT_BOLD);
                        ((RadioButton) tabGroup.getChildAt(i)).setTextSize(18);
                    } else {
                        ((RadioButton) tabGroup.getChildAt(i)).setTypeface(Typeface.DEFAULT);
                        ((RadioButton) tabGroup.getChildAt(i)).setTextSize(15);
                    }
                }
                // Same label logic as the group listener, so the count appears whether the
                // comments tab is reached by tapping or by swiping.
                if (position == 2) {
                    if (TextUtils.isEmpty(commentNum)
                            || commentNum == null) {
                        rbNum.setText(getPageContext().getString(R.string.details_comment_num));
                    } else {
                        String comment = getPageContext().getString(R.string.details_comment_num);
                        String commentfinal = "(" + commentNum + ")";
                        SpannableStringBuilder builderCommentNum = new SpannableStringBuilder(
                                comment);
                        builderCommentNum.setSpan(new AbsoluteSizeSpan(15, true), 0,
                                comment.length(),
                                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        builderCommentNum.append(commentfinal);
                        builderCommentNum.setSpan(new AbsoluteSizeSpan(12, true), comment.length(),
                                builderCommentNum.length(),
                                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        rbNum.setText(builderCommentNum);
                    }
                } else {
                    rbNum.setText(getPageContext().getString(R.string.details_comment_num));
                }
            }

            @Override
            public void onPageScrollStateChanged(int position) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset,
                          int positionOffsetPixels) {

            }
        });
    }

    private View createContentView() {
        View view = View.inflate(getPageContext(), R.layout.activity_video_details, null);
        tabGroup = (RadioGroup) getViewByID(view,R.id.rg_video);
        tabPager = (ViewPager) getViewByID(view,R.id.vp_video);
        player = view.findViewById(R.id.jz_video_details);
        replayText = (TextView) view.findViewById(R.id.tv_re_play);
        rbNum = (RadioButton) view.findViewById(R.id.rb_video_details_num);
        return view;
    }

    private void setupVideo(CourseChapter chapterInfo) {
        int sWidth = ResUtils.getScreenWidth(getPageContext());
        // Height is 16:9 of the screen width. Example: 1080 px wide gives 1080 * 9 / 16 = 607 px
        // after integer division.
        int sHeight = sWidth * 9 / 16;
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(sWidth,sHeight);
        player.setLayoutParams(params);
        // Sets the player's static Wi-Fi tip flag before setUp, so the tip counts as already
        // shown.
        Jzvd.WIFI_TIP_DIALOG_SHOWED = true;
        player.setUp(chapterInfo.getVideoUrl(), "");
        // The cover loads into the player's thumbnail, with a 16:9 placeholder.
        ImageUtils.loadImage(getPageContext(),
                R.drawable.default_img_16_9, chapterInfo.getVideoCover(),
                player.thumbImageView);
        // Seeking is allowed only when isFirst is "1"; otherwise touches on player.progressBar are consumed,
        // which blocks dragging it.
        if ("1".equals(chapterInfo.getIsFirst())) {
            player.setCanForward(true);
            player.progressBar.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return false;
                }
            });
        } else {
            player.setCanForward(false);
            player.progressBar.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return true;
                }
            });
        }
    }


    private void addBrowseRecord(String position) {
        // Records the given position for this chapter with the fixed arguments "2" and "1". The
        // server message is shown only on code 100 when isFirst is "1".
        addRequestCallToMap("addVideoBrowseRecord", InteractionRequests.addVideoBrowseRecord(UserSessionUtils.getUserId(getPageContext()),
                chapter.getChapterID(), "2", position, "1", (call, response) -> {
                    if (100 == response.code && "1".equals(chapter.getIsFirst())) {
                        TipUtils.getInstance().showToast(getPageContext(), response.msg);
                    }
                }, (call, error) -> ResponseUtils.handleFailure(getPageContext(), call)));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes RESULT_OK from any screen started here on to this activity's caller.
        if (RESULT_OK == resultCode) {
            setResult(RESULT_OK);
        }
    }

    @Override
    public void onBackPressed() {
        // Same back handling as the top bar's back button.
        if (Jzvd.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releases every player when the page leaves the foreground.
        Jzvd.releaseAllVideos();
    }

    /**
     * Only stores the value; the label picks it up the next time the comments tab is selected.
     */
    public void setCommentNum(String comment) {
        commentNum = comment;
    }

}
