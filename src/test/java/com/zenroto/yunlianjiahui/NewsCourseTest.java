/*
 * Drives the news and course screens through their views, as a user would, and checks both what is
 * shown and the rows the server table stores. Helpers find views by their shown text or by id,
 * walking the tree from the decor view. List rows are tapped by climbing from the text to the row
 * under the enclosing AdapterView and firing its item click. Comments go through the one shared
 * CommentDialog, and confirm dialogs are answered through ShadowDialog. After each action the
 * inherited server's tables are filtered to check what was stored or removed.
 */
package com.zenroto.yunlianjiahui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zenroto.yunlianjiahui.activity.LoginActivity;
import com.zenroto.yunlianjiahui.activity.NewsDetailsActivity;
import com.zenroto.yunlianjiahui.activity.SearchActivity;
import com.zenroto.yunlianjiahui.activity.course.CourseCommentDetailsActivity;
import com.zenroto.yunlianjiahui.activity.course.CourseSignUpActivity;
import com.zenroto.yunlianjiahui.activity.course.CourseVideoDetailsActivity;
import com.zenroto.yunlianjiahui.activity.course.NewsCommentDetailsActivity;
import com.zenroto.yunlianjiahui.activity.course.NewsListSearchResultActivity;
import com.zenroto.yunlianjiahui.activity.course.StudyClassListActivity;
import com.zenroto.yunlianjiahui.activity.course.StudyListSearchResultActivity;
import com.zenroto.yunlianjiahui.view.CommentDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import lib.base.utils.DialogUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

/** News detail, comments and threads, search; course lists, video, chapter comments, sign-up. */
@RunWith(RobolectricTestRunner.class)
public class NewsCourseTest extends AppTestSupport {

    /** The comment dialog is one shared instance: close it so that the next test's screen opens it anew. */
    @After
    public void closeCommentDialog() {
        DialogUtils.dismissInputDialog();
        idle();
    }

    // ---- helpers ----

    /** Finds the shown view with the given text. */
    private static View withText(View v, String text) {
        // A hidden view ends the search for its whole subtree, so text inside a GONE container
        // never matches even when the text view itself is VISIBLE.
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        // The whole text must be equal, not merely contained, so a search for a short word does
        // not match a longer title that includes it.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        // Children are searched depth-first in order and the first match is returned, so with
        // repeated text the earliest view in the tree wins.
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = withText(((ViewGroup) v).getChildAt(i), text);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    /** Taps the list row (or grid cell) that shows the text, as a user's tap on it would. */
    private static void tapRow(Activity a, String text) {
        tapRow(a, text, true);
    }

    /** With cells false, taps the list row itself (its item click) even where a view in it reacts to taps. */
    private static void tapRow(Activity a, String text, boolean cells) {
        View v = withText(a.getWindow().getDecorView(), text);
        assertNotNull(text + " not shown: " + shown(a), v);
        // Climbs from the text until v is the row whose parent is the AdapterView. Each ancestor
        // is checked after the step up, so the text view itself is never clicked. With cells true,
        // the first ancestor that has a click listener (a grid cell, or the row itself) is clicked
        // and the climb stops there.
        while (!(v.getParent() instanceof AdapterView)) {
            v = (View) v.getParent();
            if (cells && v.hasOnClickListeners()) {
                v.performClick();
                idle();
                return;
            }
        }
        // getPositionForView maps the row back to its adapter position, and performItemClick calls
        // the list's item listener with that position and id, as a real tap on the row does.
        AdapterView<?> list = (AdapterView<?>) v.getParent();
        int pos = list.getPositionForView(v);
        list.performItemClick(v, pos, list.getItemIdAtPosition(pos));
        idle();
    }

    /** The latest view under a row with the text whose id is the given one, tapped. */
    private static void tapInRow(Activity a, String text, int id) {
        // Climbs one ancestor at a time and searches each ancestor's whole subtree for visible
        // views with the id. It stops at the first level where any are found, so it picks the id
        // in the row nearest the text rather than in another row. The first match in tree order is
        // clicked.
        View v = withText(a.getWindow().getDecorView(), text);
        assertNotNull(text + " not shown: " + shown(a), v);
        List<View> found = new ArrayList<>();
        while (found.isEmpty()) {
            v = (View) v.getParent();
            collectById(v, id, found);
        }
        found.get(0).performClick();
        idle();
    }

    /** Taps the view with the id that reacts to taps (list rows may reuse the id). */
    private static void tap(Activity a, int id) {
        List<View> found = new ArrayList<>();
        collectById(a.getWindow().getDecorView(), id, found);
        // Only visible views are collected, and of these the first in tree order that has a click
        // listener is clicked; if none has one the test fails with the id in the message.
        View v = found.stream().filter(View::hasOnClickListeners).findFirst().orElseThrow(() -> new AssertionError("no tappable view " + id));
        v.performClick();
        idle();
    }

    /**
     * Visibility is checked on each view, not on its subtree, so unlike withText the recursion
     * goes on into hidden groups and collects visible children there.
     */
    private static void collectById(View v, int id, List<View> out) {
        if (v.getId() == id && v.getVisibility() == View.VISIBLE) {
            out.add(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collectById(((ViewGroup) v).getChildAt(i), id, out);
            }
        }
    }

    /** Types into the open comment dialog and sends. */
    private static void sendComment(String text) {
        Dialog d = CommentDialog.getInstance().getDialog();
        // A null dialog fails here, which catches a preceding tap that did not open the comment
        // entry.
        assertNotNull("no comment dialog", d);
        ((TextView) d.findViewById(R.id.et_news_details_comment_content)).setText(text);
        d.findViewById(R.id.tv_news_details_comment_send).performClick();
        idle();
    }

    /** Replies to the shown comment with each text in turn, waiting for each to show. */
    private static void reply(Activity a, String comment, String... texts) {
        // Each round taps the comment's row again and waits for its text before the next round, so
        // the replies are stored one at a time in the given order.
        for (String text : texts) {
            tapInRow(a, comment, R.id.ll_news_details_comment);
            sendComment(text);
            waitFor(() -> shown(a).contains(text));
        }
    }

    /** Confirms the latest confirm dialog. */
    private static void confirm() {
        // Only the most recent dialog is answered; tv_oper_sure is its confirm button.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_oper_sure).performClick();
        idle();
    }

    private static List<JsonObject> rows(String table, String key, String value) {
        // Reads the field as a string and compares it to value; rows that lack the key are
        // skipped, not failed. Matches keep the table's order, so get(0) in the tests is the first
        // matching row.
        return server.table(table).stream().filter(x -> x.has(key) && value.equals(x.get(key).getAsString())).collect(Collectors.toList());
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The page at an address the app loads, as the web view would get it. */
    private static String page(String url) throws Exception {
        // Fetches the address over java.net.URL and decodes the whole body as UTF-8.
        try (java.io.InputStream in = new java.net.URL(url).openStream()) {
            return new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        }
    }

    /**
     * Opens the news tab and then the first known news, and waits until an existing comment shows,
     * so callers get a detail screen with its comments loaded.
     */
    private static NewsDetailsActivity openFirstNews(MainActivity a) {
        a.findViewById(R.id.rb_main_2).performClick();
        waitFor(() -> shown(a).contains("家政行业新规发布"));
        tapRow(a, "家政行业新规发布");
        NewsDetailsActivity d = follow(a, NewsDetailsActivity.class);
        waitFor(() -> shown(d).contains("持证上岗是好事"));
        return d;
    }

    /**
     * Opens the course tab and then a known course, and waits until its first chapter shows.
     */
    private static CourseVideoDetailsActivity openCourse(MainActivity a) {
        a.findViewById(R.id.rb_main_3).performClick();
        waitFor(() -> shown(a).contains("产后护理基础"));
        tapRow(a, "产后护理基础");
        CourseVideoDetailsActivity v = follow(a, CourseVideoDetailsActivity.class);
        waitFor(() -> shown(v).contains("第一章 产后恢复"));
        return v;
    }

    // ---- jobs ----

    @Test
    public void newsDetailShowsArticleCommentsRelatedAndStoresPraiseCollectComment() throws Exception {
        MainActivityTest.loginAs("1", "1");
        NewsDetailsActivity d = openFirstNews(MainActivityTest.launch());
        assertTrue(shown(d), shown(d).contains("如何挑选合适的保姆"));
        // a web article: the page the web view loads holds the stored text
        String article = page(shadowOf((android.webkit.WebView) d.findViewById(R.id.wv_news_details_detail)).getLastLoadedUrl());
        assertTrue(article, article.contains("家政服务人员持证上岗。"));

        // Praise and collect are each checked twice: by their success toast and by the row the
        // server stored, found by its type value.
        tap(d, R.id.iv_news_details_comment_fabulous);
        waitFor(() -> "点赞成功".equals(toast()));
        assertEquals("1", rows("praises", "praiseType", "1").get(0).get("userID").getAsString());
        tap(d, R.id.iv_news_details_comment_collection);
        waitFor(() -> "收藏成功".equals(toast()));
        assertEquals("1", rows("collects", "collectType", "1").get(0).get("keyID").getAsString());

        // Tapping the comment field opens the shared dialog that sendComment fills in.
        tap(d, R.id.tv_news_details_comment_content);
        sendComment("写得很好");
        waitFor(() -> shown(d).contains("写得很好"));
        assertEquals("1", rows("newsComments", "commentContent", "写得很好").get(0).get("userID").getAsString());
        // tapping one's own comment deletes it
        tapRow(d, "写得很好", false);
        // Deleting asks first; after the confirm the row must be gone from the table as well as
        // from the screen.
        confirm();
        waitFor(() -> "删除成功".equals(toast()));
        assertTrue(rows("newsComments", "commentContent", "写得很好").isEmpty());

        // Forward opens the share popup that shareToWeChat works.
        tap(d, R.id.iv_news_details_comment_forward);
        shareToWeChat(d);

        // related news opens another detail
        tapRow(d, "如何挑选合适的保姆");
        NewsDetailsActivity r = follow(d, NewsDetailsActivity.class);
        // The second detail must show its own title and, among its related news, the first one.
        waitFor(() -> shown(r).contains("如何挑选合适的保姆") && shown(r).contains("家政行业新规发布"));
    }

    @Test
    public void videoNewsShowsThePlayerAndTheTextInsteadOfThePage() {
        MainActivity a = MainActivityTest.launch();
        a.findViewById(R.id.rb_main_2).performClick();
        waitFor(() -> shown(a).contains("育儿知识"));
        ((View) withText(a.getWindow().getDecorView(), "育儿知识").getParent()).performClick();
        waitFor(() -> shown(a).contains("宝宝抚触视频教程"));
        tapRow(a, "宝宝抚触视频教程");
        NewsDetailsActivity d = follow(a, NewsDetailsActivity.class);
        waitFor(() -> shown(d).contains("跟着视频学抚触。"));
        // A video news shows the player frame and hides the web view.
        assertEquals(View.VISIBLE, d.findViewById(R.id.fl_news_details_video).getVisibility());
        assertEquals(View.GONE, d.findViewById(R.id.wv_news_details_detail).getVisibility());
        cn.jzvd.JzvdStd player = d.findViewById(R.id.jz_news_details);
        // The player's data source must point at the stored video path.
        assertTrue(player.jzDataSource.getCurrentUrl().toString().endsWith("media/video.mp4"));
    }

    @Test
    public void newsCommentThreadRepliesAndDeletesOnlyOwnComments() {
        MainActivityTest.loginAs("1", "1");
        NewsDetailsActivity d = openFirstNews(MainActivityTest.launch());
        // replies to user 2's comment; with three replies the row offers the whole thread
        reply(d, "持证上岗是好事", "确实", "支持");
        // The reply's parent ID is the ID of the thread head, the same comment row that is later
        // checked to survive.
        assertEquals("1", rows("newsComments", "commentContent", "确实").get(0).get("pCommentID").getAsString());
        // The link is looked for in the head comment's own row.
        tapInRow(d, "持证上岗是好事", R.id.tv_news_details_comment_more);
        NewsCommentDetailsActivity t = follow(d, NewsCommentDetailsActivity.class);
        waitFor(() -> shown(t).contains("同意"));

        click(t, R.id.tv_news_comment_details_comment_content);
        sendComment("我也这么认为");
        // The stored row is waited for first so that its fields can be read before the screen is
        // checked.
        waitFor(() -> !rows("newsComments", "commentContent", "我也这么认为").isEmpty());
        JsonObject reply = rows("newsComments", "commentContent", "我也这么认为").get(0);
        assertEquals("1", reply.get("postID").getAsString());
        waitFor(() -> shown(t).contains("我也这么认为"));

        // the thread's head is user 2's: user 1 can't delete it
        click(t, R.id.ll_new_comment_details);
        confirm();
        waitFor(() -> "只能删除自己的评论".equals(toast()));
        // The head comment is still stored and the thread screen stays open.
        assertFalse(rows("newsComments", "newsCommentID", "1").isEmpty());
        assertFalse(t.isFinishing());
    }

    @Test
    public void searchNewsByKeywordOpensTheFoundNews() {
        MainActivity a = MainActivityTest.launch();
        a.findViewById(R.id.rb_main_2).performClick();
        waitFor(() -> shown(a).contains("家政行业新规发布"));
        click(a, R.id.tv_its_search);
        SearchActivity s = follow(a, SearchActivity.class);
        // With no keyword the search only shows the prompt toast and starts no activity.
        click(s, R.id.tv_search_search);
        assertEquals(s.getString(R.string.input_search_content), toast());
        assertEquals(null, nextStarted(s));
        type(s, R.id.tv_search_key_word, "保姆");
        click(s, R.id.tv_search_search);
        NewsListSearchResultActivity res = follow(s, NewsListSearchResultActivity.class);
        waitFor(() -> shown(res).contains("如何挑选合适的保姆"));
        // The results must leave out a news whose title lacks the keyword.
        assertFalse(shown(res), shown(res).contains("家政行业新规发布"));
        tapRow(res, "如何挑选合适的保姆");
        follow(res, NewsDetailsActivity.class);
    }

    @Test
    public void courseClassListShowsTheClassCoursesAndOpensTheVideo() {
        MainActivityTest.loginAs("1", "1");
        MainActivity a = MainActivityTest.launch();
        a.findViewById(R.id.rb_main_3).performClick();
        waitFor(() -> shown(a).contains("育婴师"));
        tapRow(a, "育婴师");
        StudyClassListActivity c = follow(a, StudyClassListActivity.class);
        waitFor(() -> shown(c).contains("婴儿辅食制作"));
        // The tapped class must select pager page 1, not the ViewPager's default page 0.
        assertEquals(1, ((androidx.viewpager.widget.ViewPager) c.findViewById(R.id.vp_main_news)).getCurrentItem());
        tapRow(c, "婴儿辅食制作");
        CourseVideoDetailsActivity v = follow(c, CourseVideoDetailsActivity.class);
        waitFor(() -> shown(v).contains("第一章 辅食入门"));
    }

    @Test
    public void courseVideoShowsChaptersIntroAndStoresCollectPraiseAndBrowse() {
        MainActivityTest.loginAs("1", "1");
        CourseVideoDetailsActivity v = openCourse(MainActivityTest.launch());
        assertTrue(shown(v), shown(v).contains("第二章 新生儿护理"));
        assertTrue(shown(v), shown(v).contains("2026-11-01 09:00:00"));
        assertTrue(shown(v), shown(v).contains("婴儿辅食制作"));
        // The course's collect and praise rows are found by their type values, with the course as
        // their key.
        tap(v, R.id.tv_course_introduction_collection);
        waitFor(() -> "收藏成功".equals(toast()));
        assertEquals("1", rows("collects", "collectType", "2").get(0).get("keyID").getAsString());
        tap(v, R.id.tv_course_introduction_fabulous);
        waitFor(() -> "点赞成功".equals(toast()));
        assertEquals("1", rows("praises", "praiseType", "3").get(0).get("keyID").getAsString());

        // the chapter plays to its end: the first finish is recorded and earns points
        ((cn.jzvd.JZVideoPlayer) v.findViewById(R.id.jz_video_details)).onStateAutoComplete();
        waitFor(() -> "学习完成，积分+5".equals(toast()));
        assertEquals("1", rows("browseRecords", "keyID", "1").get(0).get("isFinish").getAsString());

        // share goes through the share stand-in, which answers cancelled
        tap(v, R.id.tv_course_introduction_forward);
        shareToWeChat(v);
    }

    /** Picks WeChat in the open share popup and waits for the stand-in's answer. */
    private static void shareToWeChat(Activity a) {
        // The popup is the latest one known to the application shadow and must be open before
        // WeChat is picked.
        PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(p.isShowing());
        withText(p.getContentView(), a.getString(R.string.share_wx)).performClick();
        waitFor(() -> a.getString(R.string.third_share_cancel).equals(toast()));
        // After the share answers, the popup must have closed.
        assertFalse(p.isShowing());
    }

    @Test
    public void chapterCommentsAddDeleteOwnAndReplyInAThread() {
        MainActivityTest.loginAs("1", "1");
        CourseVideoDetailsActivity v = openCourse(MainActivityTest.launch());
        // Selects the comment section, after which an existing comment must show.
        click(v, R.id.rb_video_details_num);
        waitFor(() -> shown(v).contains("讲得很实用"));
        tap(v, R.id.ll_news_comment_content);
        sendComment("学到了");
        waitFor(() -> !rows("chapterComments", "commentContent", "学到了").isEmpty());
        waitFor(() -> shown(v).contains("学到了"));
        // Your own comment takes its item click (cells false), which opens the delete confirm.
        tapRow(v, "学到了", false);
        confirm();
        waitFor(() -> "删除成功".equals(toast()));
        assertTrue(rows("chapterComments", "commentContent", "学到了").isEmpty());

        // replies to user 2's comment; with three replies the row offers the whole thread
        waitFor(() -> !shown(v).contains("学到了"));
        reply(v, "讲得很实用", "请问第二章在哪", "谢谢分享", "很有帮助");
        // The reply must carry the post, parent comment and chapter it was written under.
        JsonObject reply = rows("chapterComments", "commentContent", "请问第二章在哪").get(0);
        assertEquals("1", reply.get("postID").getAsString());
        assertEquals("1", reply.get("pCommentID").getAsString());
        assertEquals("1", reply.get("chapterID").getAsString());
        tapInRow(v, "讲得很实用", R.id.tv_news_details_comment_more);
        CourseCommentDetailsActivity t = follow(v, CourseCommentDetailsActivity.class);
        // The thread screen shows the head and both the first and the last reply.
        waitFor(() -> shown(t).contains("讲得很实用") && shown(t).contains("请问第二章在哪") && shown(t).contains("很有帮助"));
        // the thread's head is user 2's: user 1 can't delete it
        click(t, R.id.ll_new_comment_details);
        confirm();
        waitFor(() -> "只能删除自己的评论".equals(toast()));
        assertFalse(rows("chapterComments", "chapterCommentID", "1").isEmpty());
    }

    /**
     * Each call launches a new main activity, so calling it twice gives two independent sign-up
     * screens. isShown is true only when the button and all its ancestors are visible.
     */
    private static CourseSignUpActivity openSignUp() {
        MainActivity a = MainActivityTest.launch();
        a.findViewById(R.id.rb_main_3).performClick();
        waitFor(() -> shown(a).contains("产后护理基础"));
        click(a, R.id.iv_imch_sign_up);
        CourseSignUpActivity s = follow(a, CourseSignUpActivity.class);
        waitFor(() -> s.findViewById(R.id.sign_up_sure).isShown());
        return s;
    }

    /** Opens the sign-up popup, fills it and taps its button; answers the popup's view. */
    private static View signUp(CourseSignUpActivity s, String name, String phone) {
        // The first button opens a popup; its fields are filled by setText and its own button
        // submits, and the popup's root is returned for callers.
        click(s, R.id.sign_up_sure);
        View root = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((TextView) root.findViewById(R.id.et_sign_up_name)).setText(name);
        ((TextView) root.findViewById(R.id.et_sign_up_contact)).setText(phone);
        root.findViewById(R.id.tv_sign_up_sure).performClick();
        idle();
        return root;
    }

    @Test
    public void trainingSignUpShowsTheNoticeAndStoresTheSignUp() throws Exception {
        MainActivityTest.loginAs("1", "1");
        CourseSignUpActivity s = openSignUp();
        android.webkit.WebView web = s.findViewById(R.id.sign_web);
        // Polls until the web view has been asked to load a page, then checks both the address and
        // the page text.
        waitFor(() -> shadowOf(web).getLastLoadedUrl() != null);
        String url = shadowOf(web).getLastLoadedUrl();
        assertTrue(url, url.endsWith("explain/13"));
        assertTrue(page(url).contains("报名后工作人员将电话联系您确认培训时间。"));
        signUp(s, "张三", "13900000009");
        // A successful sign-up finishes the screen.
        waitFor(s::isFinishing);
        JsonObject row = rows("signUps", "signUpPhone", "13900000009").get(0);
        assertEquals("张三", row.get("signUpName").getAsString());
        assertEquals("1", row.get("userID").getAsString());
    }

    @Test
    public void signUpNeedsANameAndAMobileNumberOnce() {
        MainActivityTest.loginAs("1", "1");
        CourseSignUpActivity s = openSignUp();
        int before = server.table("signUps").size();
        // A name of only a space is refused like an empty one.
        signUp(s, " ", "13900000008");
        assertEquals(s.getString(R.string.sign_up_input_name), toast());
        signUp(s, "李四", "");
        assertEquals(s.getString(R.string.sign_up_input_contact), toast());
        // A five-digit number is refused with the contact-error message.
        signUp(s, "李四", "12345");
        assertEquals(s.getString(R.string.sign_up_contact_error), toast());
        // None of the refused tries adds a row.
        assertEquals(before, server.table("signUps").size());

        signUp(s, "李四", "13900000008");
        waitFor(s::isFinishing);
        // A second sign-up from a fresh screen with the same user and number is refused, the
        // screen stays open, and the table grows by exactly one row in all.
        CourseSignUpActivity again = openSignUp();
        signUp(again, "李四", "13900000008");
        waitFor(() -> "您已报名，请等待联系".equals(toast()));
        assertFalse(again.isFinishing());
        assertEquals(before + 1, server.table("signUps").size());
    }

    @Test
    public void searchCoursesByKeywordOpensTheFoundCourse() {
        MainActivity a = MainActivityTest.launch();
        a.findViewById(R.id.rb_main_3).performClick();
        waitFor(() -> shown(a).contains("产后护理基础"));
        click(a, R.id.tv_its_search);
        SearchActivity s = follow(a, SearchActivity.class);
        type(s, R.id.tv_search_key_word, "辅食");
        click(s, R.id.tv_search_search);
        StudyListSearchResultActivity res = follow(s, StudyListSearchResultActivity.class);
        waitFor(() -> shown(res).contains("婴儿辅食制作"));
        assertFalse(shown(res), shown(res).contains("产后护理基础"));
        tapRow(res, "婴儿辅食制作");
        // The found course is opened with its ID passed as the courseID extra.
        assertEquals("2", follow(res, CourseVideoDetailsActivity.class).getIntent().getStringExtra("courseID"));

        // from a class list the search offers the course hot words
        a.findViewById(R.id.rb_main_3).performClick();
        tapRow(a, "月嫂培训");
        StudyClassListActivity c = follow(a, StudyClassListActivity.class);
        click(c, R.id.tv_its_search);
        SearchActivity s4 = follow(c, SearchActivity.class);
        // Hot words show on the search screen; tapping one runs the search without the search
        // button.
        waitFor(() -> shown(s4).contains("护理"));
        withText(s4.getWindow().getDecorView(), "护理").performClick();
        StudyListSearchResultActivity res4 = follow(s4, StudyListSearchResultActivity.class);
        waitFor(() -> shown(res4).contains("产后护理基础"));
        assertFalse(shown(res4), shown(res4).contains("婴儿辅食制作"));
    }

    // ---- rules ----

    @Test
    public void loggedOutUsersAreSentToLoginAndEmptyCommentsAreRefused() {
        int praises = server.table("praises").size();
        int collects = server.table("collects").size();
        NewsDetailsActivity d = openFirstNews(MainActivityTest.launch());
        // While logged out, each of praise, collect and comment starts LoginActivity instead of
        // acting, and the praise and collect tables keep their size.
        for (int id : new int[] {R.id.iv_news_details_comment_fabulous, R.id.iv_news_details_comment_collection, R.id.tv_news_details_comment_content}) {
            tap(d, id);
            assertEquals(LoginActivity.class.getName(), nextStarted(d).getComponent().getClassName());
        }
        assertEquals(praises + collects, server.table("praises").size() + server.table("collects").size());

        MainActivity a = MainActivityTest.launch();
        a.findViewById(R.id.rb_main_3).performClick();
        waitFor(() -> shown(a).contains("产后护理基础"));
        // From the course tab, both opening a course and the sign-up icon go to login while logged
        // out.
        tapRow(a, "产后护理基础");
        assertEquals(LoginActivity.class.getName(), nextStarted(a).getComponent().getClassName());
        click(a, R.id.iv_imch_sign_up);
        assertEquals(LoginActivity.class.getName(), nextStarted(a).getComponent().getClassName());
        // a class list opens a course without a login; its collect, praise, share and comment are gated
        tapRow(a, "月嫂培训");
        StudyClassListActivity c = follow(a, StudyClassListActivity.class);
        waitFor(() -> shown(c).contains("产后护理基础"));
        tapRow(c, "产后护理基础");
        CourseVideoDetailsActivity v = follow(c, CourseVideoDetailsActivity.class);
        waitFor(() -> shown(v).contains("讲得很实用"));
        for (int id : new int[] {R.id.tv_course_introduction_collection, R.id.tv_course_introduction_fabulous, R.id.tv_course_introduction_forward, R.id.ll_news_comment_content}) {
            tap(v, id);
            assertEquals(LoginActivity.class.getName(), nextStarted(v).getComponent().getClassName());
        }

        MainActivityTest.loginAs("1", "1");
        NewsDetailsActivity e = openFirstNews(MainActivityTest.launch());
        int before = server.table("newsComments").size();
        // An empty comment is refused with a toast, and no row is added.
        tap(e, R.id.tv_news_details_comment_content);
        sendComment("");
        assertEquals("请输入评论内容", toast());
        assertEquals(before, server.table("newsComments").size());
    }
}
