/*
 * Drives the home marketplace screens end to end against the class's test server, which
 * AppTestSupport starts once per class and whose tables (adverts, follows, complaints, demands,
 * systemMessages, complainCauses) every test here shares. Most tests start from home(), which
 * fixes the device location before launching the main screen. Each test then opens child screens
 * with follow(), hands their results back with returnResult(), and checks both the visible texts
 * and the rows the server stored. Tests that change a shared table put it back in a finally block
 * so the next test sees the same data. clearLocation removes the location property after each
 * test.
 */
package com.zenroto.yunlianjiahui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.zenroto.yunlianjiahui.course.video.ServiceAuthListFragment;
import com.zenroto.yunlianjiahui.activity.LoginActivity;
import com.zenroto.yunlianjiahui.activity.SearchActivity;
import com.zenroto.yunlianjiahui.activity.course.MainSearchResultActivity;
import com.zenroto.yunlianjiahui.activity.course.ServiceClassListActivity;
import com.zenroto.yunlianjiahui.activity.course.ServiceRecommendActivity;
import com.zenroto.yunlianjiahui.activity.course.ServiceRecommendResultActivity;
import com.zenroto.yunlianjiahui.activity.home.CitySearchActivity;
import com.zenroto.yunlianjiahui.activity.home.HomeScreenActivity;
import com.zenroto.yunlianjiahui.activity.order.ComplaintActivity;
import com.zenroto.yunlianjiahui.activity.order.OrderDetailsOfConsumersActivity;
import com.zenroto.yunlianjiahui.activity.user.ServiceInfoActivity;
import com.zenroto.yunlianjiahui.activity.user.UserFollowPersonActivity;
import com.zenroto.yunlianjiahui.activity.user.UserPublicNeedActivity;
import com.zenroto.yunlianjiahui.activity.user.UserSystemListActivity;
import com.zenroto.yunlianjiahui.base.WebViewHelperActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

/** Home marketplace: city, filter, class tabs, recommendations, search, staff detail, follow, complaint, demand, messages. */
@RunWith(RobolectricTestRunner.class)
public class HomeMarketTest extends AppTestSupport {

    @After
    public void clearLocation() {
        // Runs after every test, so a test that never calls home() still starts without a location
        // left over from the previous one.
        System.clearProperty("stub.location");
    }

    /** The home tab located in Jinan, its staff list loaded. */
    private static MainActivity home() {
        // Must be set before launch, because the launch is what reports the location to the app.
        // The clearLocation method removes it again afterwards.
        System.setProperty("stub.location", "36.65,117.12,济南市");
        MainActivity a = MainActivityTest.launch();
        // Waiting for one row to appear and another to be absent means the list is the one
        // filtered for the located city, not an earlier unfiltered reply.
        waitFor(() -> shown(a).contains("王阿姨") && !shown(a).contains("赵大姐"));
        return a;
    }

    /** Hands the result the child set back to the screen that started it for a result. */
    private static void returnResult(Activity opener, Activity child) {
        // The child must have called finish; otherwise its result code and intent would not be
        // final.
        assertTrue(child.isFinishing());
        // Robolectric does not route results between activities by itself. The child's own start
        // intent is passed back together with its result code and result intent.
        shadowOf(opener).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        idle();
    }

    private static View withText(View v, String text) {
        // Depth-first search in child order that returns the first shown TextView whose whole text
        // equals the given one. Hidden views and partial matches are skipped.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString()) && v.isShown()) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = withText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Clicks the view showing the text, or the nearest clickable parent. */
    private static void tap(View root, String text) {
        View v = withText(root, text);
        assertNotNull("no view shows " + text, v);
        // The text is often on a label inside a clickable row. The walk climbs until it reaches a
        // clickable view or the root, and the root is clicked even if it is not clickable.
        while (!v.isClickable() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        v.performClick();
        idle();
    }

    private static View popup() {
        // Robolectric reports only the most recently shown popup, so a second call after opening a
        // nested popup returns the newer one.
        PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(p != null && p.isShowing());
        return p.getContentView();
    }

    /** Clicks the list row that shows the text, as a tap on the list would. */
    private static void tapRow(ListView list, String text) {
        // Only attached children are searched, so the row must be on screen. For example, with
        // first visible position 3 and child 2 matching, the click goes to adapter position 5.
        for (int i = 0; i < list.getChildCount(); i++) {
            int pos = list.getFirstVisiblePosition() + i;
            // Header rows are skipped even if their text matches, so the click reaches the list's
            // item listener with a real data position.
            if (pos >= list.getHeaderViewsCount() && withText(list.getChildAt(i), text) != null) {
                list.performItemClick(list.getChildAt(i), pos, list.getItemIdAtPosition(pos));
                idle();
                return;
            }
        }
        throw new AssertionError("no row shows " + text);
    }

    private static ListView listOf(Activity a, String rowText) {
        return listUnder(a.getWindow().getDecorView(), rowText);
    }

    private static ListView listUnder(View v, String rowText) {
        // Returns the first shown ListView that has a shown view with exactly this text, which
        // tells apart several lists on one screen.
        if (v instanceof ListView && v.isShown() && withText(v, rowText) != null) {
            return (ListView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                ListView found = listUnder(((ViewGroup) v).getChildAt(i), rowText);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static Intent waitStarted(Activity a) {
        // A one-slot array lets the lambda keep the intent it found. Calling nextStarted again
        // would fetch the next start, not this one.
        Intent[] got = new Intent[1];
        waitFor(() -> (got[0] = nextStarted(a)) != null);
        return got[0];
    }

    private static String toast() {
        // Reads the latest toast even if it has already closed. A stale toast from an earlier step
        // can therefore still match.
        return ShadowToast.getTextOfLatestToast();
    }

    /** Clicks a sort control and waits until the list holds the rows of a new reply. */
    private static void sortBy(MainActivity a, int id) {
        ListView list = listOf(a, "李阿姨");
        // The item at the first data position is compared by identity, so the wait ends only when
        // the adapter holds the objects of a new reply. The new reply may list the rows in the
        // same order.
        Object before = list.getItemAtPosition(list.getHeaderViewsCount());
        click(a, id);
        waitFor(() -> list.getItemAtPosition(list.getHeaderViewsCount()) != before);
    }

    private static boolean first(Activity a, String name, String other) {
        // Compares where each name first appears in the joined screen text. Both names should be
        // shown, because indexOf gives -1 for a missing one.
        return shown(a).indexOf(name) < shown(a).indexOf(other);
    }

    private static ServiceInfoActivity openStaff(MainActivity home, String name) {
        tapRow(listOf(home, name), name);
        ServiceInfoActivity d = follow(home, ServiceInfoActivity.class);
        // Either education label shows that the detail reply has been bound, whichever staff
        // member was opened.
        waitFor(() -> shown(d).contains("高中") || shown(d).contains("大专"));
        return d;
    }

    @Test
    public void cityPickerChoiceReloadsTheHomeList() {
        MainActivity a = home();
        assertFalse(shown(a).contains("赵大姐"));
        click(a, R.id.tv_home_top_address);
        CitySearchActivity c = follow(a, CitySearchActivity.class);
        waitFor(() -> shown(c).contains("青岛市") && shown(c).contains("全部城市"));
        assertEquals("济南市", ((TextView) c.findViewById(R.id.tv_location_city)).getText().toString());
        ListView index = c.findViewById(R.id.listview_index);
        // a tap on the header's empty area picks no city
        index.performItemClick(index.getChildAt(0), 0, 0);
        // A tap on the header must leave the picker open with no result set.
        assertFalse(c.isFinishing());
        tapRow(index, "青岛市");
        assertEquals("青岛市", shadowOf(c).getResultIntent().getStringExtra("cityName"));
        returnResult(a, c);
        waitFor(() -> shown(a).contains("赵大姐") && !shown(a).contains("王阿姨"));
        assertEquals("青岛市", ((TextView) a.findViewById(R.id.tv_home_top_address)).getText().toString());
    }

    @Test
    public void cityPickerLocatedAndAllCityChoices() {
        MainActivity a = home();
        click(a, R.id.tv_home_top_address);
        CitySearchActivity c = follow(a, CitySearchActivity.class);
        waitFor(() -> shown(c).contains("全部城市"));
        // the located city is looked up and returned
        click(c, R.id.tv_location_city);
        waitFor(c::isFinishing);
        // The located city's name is looked up on the server and returned as an id, and the picker
        // closes on its own.
        assertEquals("1493", shadowOf(c).getResultIntent().getStringExtra("cityID"));
        // "all cities" (id 0) lists every city's staff
        click(a, R.id.tv_home_top_address);
        CitySearchActivity c2 = follow(a, CitySearchActivity.class);
        waitFor(() -> shown(c2).contains("全部城市"));
        AdapterView<?> hot = c2.findViewById(R.id.gv_hot_city);
        // Position 0 of the hot city grid is the all-cities entry described above. It is clicked
        // by position because the header's empty area is a ListView row, not part of this grid.
        hot.performItemClick(hot.getChildAt(0), 0, 0);
        returnResult(a, c2);
        waitFor(() -> shown(a).contains("赵大姐") && shown(a).contains("王阿姨"));
    }

    /** Drags a thumb of a seven-step range bar from one step to another. */
    private static void drag(View bar, float from, float to) {
        // The thumb radius is taken as 10 dp, so the track starts r pixels in and is w pixels
        // wide. Step s lies at r + s/7*w; with density 1 and width 300, r is 10, w is 280 and step
        // 4 is at x 170.
        float r = 10 * bar.getResources().getDisplayMetrics().density;
        float w = bar.getWidth() - 2 * r;
        float y = bar.getHeight() / 2f;
        // Down, move and up arrive at times 0, 10 and 20 ms on one horizontal line through the
        // bar's middle, which is what a drag of the thumb sends.
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, r + from / 7 * w, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, r + to / 7 * w, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, r + to / 7 * w, y, 0));
    }

    @Test
    public void filterResultNarrowsTheHomeList() {
        MainActivity a = home();
        click(a, R.id.ll_home_screen);
        HomeScreenActivity f = follow(a, HomeScreenActivity.class);
        waitFor(() -> shown(f).contains("大专"));
        tap(f.findViewById(R.id.filter_list), "大专");
        click(f, R.id.tv_home_screen_ok);
        // The education chosen with the 大专 label comes back as id "3", and the home list reloads
        // with it.
        assertEquals("3", shadowOf(f).getResultIntent().getStringExtra("resultEducation"));
        returnResult(a, f);
        waitFor(() -> !shown(a).contains("李阿姨"));
        assertTrue(shown(a), shown(a).contains("王阿姨"));

        // the filter opens again with the chosen education; reset clears it
        click(a, R.id.ll_home_screen);
        HomeScreenActivity f2 = follow(a, HomeScreenActivity.class);
        // The chosen education is passed back into the filter under the extra name studeyIDs, so
        // the filter opens with it already selected.
        assertEquals("3", f2.getIntent().getStringExtra("studeyIDs"));
        waitFor(() -> shown(f2).contains("大专"));
        click(f2, R.id.tv_home_screen_reset_all);
        click(f2, R.id.tv_home_screen_ok);
        assertEquals("", shadowOf(f2).getResultIntent().getStringExtra("resultEducation"));
        // After reset the right age bound comes back as -1, not the default 0 passed to
        // getIntExtra, so an unset bound is told apart from a missing extra.
        assertEquals(-1, shadowOf(f2).getResultIntent().getIntExtra("ageRight", 0));
        returnResult(a, f2);
        waitFor(() -> shown(a).contains("李阿姨"));

        // the age bar: the right thumb dragged to 40 keeps the staff up to 40
        click(a, R.id.ll_home_screen);
        HomeScreenActivity f3 = follow(a, HomeScreenActivity.class);
        waitFor(() -> shown(f3).contains("大专"));
        // The right thumb starts at step 7, the end of the bar, and is dropped on step 4. The
        // result asserts that this gives an upper age of 40.
        drag(f3.findViewById(R.id.seekbar0), 7, 4);
        click(f3, R.id.tv_home_screen_ok);
        assertEquals(40, shadowOf(f3).getResultIntent().getIntExtra("ageRight", 0));
        returnResult(a, f3);
        waitFor(() -> !shown(a).contains("李阿姨"));
        assertTrue(shown(a), shown(a).contains("王阿姨"));
    }

    @Test
    public void sortBarAndSortPopupOrderTheHomeList() {
        MainActivity a = home();
        // default: the server's weight puts 李阿姨 (3) before 王阿姨 (2)
        assertTrue(first(a, "李阿姨", "王阿姨"));
        // education: first tap ascending (高中 before 大专), second descending, third unsorted
        sortBy(a, R.id.ll_home_education);
        assertTrue(first(a, "李阿姨", "王阿姨"));
        sortBy(a, R.id.ll_home_education);
        assertTrue(first(a, "王阿姨", "李阿姨"));
        sortBy(a, R.id.ll_home_education);
        assertTrue(first(a, "李阿姨", "王阿姨"));
        // age ascending: 王阿姨 (38) first, then descending
        sortBy(a, R.id.ll_home_age);
        assertTrue(first(a, "王阿姨", "李阿姨"));
        sortBy(a, R.id.ll_home_age);
        assertTrue(first(a, "李阿姨", "王阿姨"));
        // work years ascending: 王阿姨 (5) first, then descending: 李阿姨 (8)
        sortBy(a, R.id.ll_home_work_year);
        assertTrue(first(a, "王阿姨", "李阿姨"));
        sortBy(a, R.id.ll_home_work_year);
        assertTrue(first(a, "李阿姨", "王阿姨"));
        // A third tap, as with education, leaves the work-years sort off, so only the popup's
        // order applies in the steps below.
        sortBy(a, R.id.ll_home_work_year);

        // the popup: newest first puts the later staff (王阿姨) first
        click(a, R.id.ll_home_comprehensive);
        tap(popup(), a.getString(R.string.main_page_order_new));
        waitFor(() -> first(a, "王阿姨", "李阿姨"));
        assertEquals(a.getString(R.string.main_page_order_new), ((TextView) a.findViewById(R.id.tv_home_comprehensive)).getText().toString());
        click(a, R.id.ll_home_comprehensive);
        tap(popup(), a.getString(R.string.main_page_order_comprehensive));
        waitFor(() -> first(a, "李阿姨", "王阿姨"));
    }

    @Test
    public void bannerAdvertWithALinkOpensIt() {
        // The advert row is changed in place in the class's shared table. Only the first advert
        // gets a link, and the second keeps none.
        JsonObject advert = server.table("adverts").get(0);
        advert.addProperty("linkUrl", server.url() + "explain/5");
        try {
            MainActivity a = home();
            ViewGroup pager = (ViewGroup) ((ViewGroup) a.findViewById(R.id.bv_imph_advert)).getChildAt(0);
            // The banner's pager is its first child. Waiting for two children means both adverts
            // have been bound before any is clicked.
            waitFor(() -> pager.getChildCount() == 2);
            int opened = 0;
            for (int i = 0; i < pager.getChildCount(); i++) {
                pager.getChildAt(i).performClick();
                // Each click is followed by its own nextStarted, so an advert that opens nothing
                // leaves null and is not counted.
                Intent web = nextStarted(a);
                if (web != null) {
                    opened++;
                    assertEquals(WebViewHelperActivity.class.getName(), web.getComponent().getClassName());
                    assertEquals("家政服务节", web.getStringExtra("title"));
                    assertEquals(server.url() + "explain/5", web.getStringExtra("url"));
                }
            }
            // the advert without a link opens nothing
            assertEquals(1, opened);
        } finally {
            // The link is emptied again even if an assertion fails, so later tests see a first
            // advert with no link.
            advert.addProperty("linkUrl", "");
        }
    }

    @Test
    public void serviceClassTabsListTheirStaff() {
        MainActivity a = home();
        waitFor(() -> withText(a.findViewById(R.id.vp_imph_service_class), "月嫂") != null);
        tap(a.findViewById(R.id.vp_imph_service_class), "月嫂");
        ServiceClassListActivity s = follow(a, ServiceClassListActivity.class);
        // The 月嫂 tab passes class id "2". The class screen then opens on pager page 1, not the
        // first page.
        assertEquals("2", s.getIntent().getStringExtra("classID"));
        ViewPager pager = s.findViewById(R.id.vp_main_news);
        waitFor(() -> page(s, "2").contains("王阿姨"));
        assertEquals(1, pager.getCurrentItem());
        assertFalse(page(s, "2").contains("李阿姨"));
        tap(s.findViewById(R.id.tl_main_news_class), "保姆");
        assertEquals(0, pager.getCurrentItem());
        waitFor(() -> page(s, "1").contains("李阿姨") && !page(s, "1").contains("王阿姨"));

        // a logged-out tap on a row goes to login; logged in, to the detail
        tapRow(listOf(s, "李阿姨"), "李阿姨");
        // The first row tap, made while logged out, starts login instead of the detail screen. The
        // same row is tapped again after loginAs.
        assertEquals(LoginActivity.class.getName(), nextStarted(s).getComponent().getClassName());
        MainActivityTest.loginAs("1", "1");
        tapRow(listOf(s, "李阿姨"), "李阿姨");
        assertEquals("1", follow(s, ServiceInfoActivity.class).getIntent().getStringExtra("serviceAuthID"));
    }

    /** What the class tab's list shows. */
    private static String page(ServiceClassListActivity s, String classId) {
        // Each class tab has its own list fragment. The one whose service class id matches is
        // read, and "" is returned until it is attached, so waitFor keeps polling.
        for (Fragment f : s.getSupportFragmentManager().getFragments()) {
            if (f instanceof ServiceAuthListFragment && classId.equals(((ServiceAuthListFragment) f).getServiceClassID())) {
                return String.join(" | ", texts(f.getView()));
            }
        }
        return "";
    }

    @Test
    public void recommendedStaffGoldAndToday() {
        MainActivity a = home();
        click(a, R.id.fl_imph_gold_nanny_recommend);
        ServiceRecommendActivity gold = follow(a, ServiceRecommendActivity.class);
        waitFor(() -> shown(gold).contains("李阿姨"));
        assertTrue(shown(gold).contains(gold.getString(R.string.main_goods_search_title)));
        // 赵大姐 is recommended but serves another city
        assertFalse(shown(gold), shown(gold).contains("王阿姨") || shown(gold).contains("赵大姐"));

        click(a, R.id.ll_imph_today_recommend);
        ServiceRecommendActivity today = follow(a, ServiceRecommendActivity.class);
        waitFor(() -> shown(today).contains("王阿姨"));
        assertFalse(shown(today).contains("李阿姨"));
        // The recommended staff member's id travels to the detail screen as serviceAuthID, here
        // "2".
        tapRow(listOf(today, "王阿姨"), "王阿姨");
        assertEquals("2", follow(today, ServiceInfoActivity.class).getIntent().getStringExtra("serviceAuthID"));
    }

    @Test
    public void searchStaffByHotWordThenFromHistory() {
        MainActivity a = home();
        click(a, R.id.tv_itsmp_search);
        SearchActivity s = follow(a, SearchActivity.class);
        waitFor(() -> shown(s).contains("月嫂"));
        tap(s.findViewById(R.id.fl_search_hot), "月嫂");
        MainSearchResultActivity r = follow(s, MainSearchResultActivity.class);
        waitFor(() -> shown(r).contains("王阿姨"));
        assertFalse(shown(r).contains("李阿姨"));
        // typing a new keyword searches again
        type(r, R.id.tv_search__result_key_word, "做饭");
        waitFor(() -> shown(r).contains("李阿姨") && !shown(r).contains("王阿姨"));

        // the word is kept in the local history of this search type
        click(a, R.id.tv_itsmp_search);
        SearchActivity s2 = follow(a, SearchActivity.class);
        // Opening search again from home shows the history list holding the earlier hot word, so
        // the word was stored locally.
        waitFor(() -> withText(s2.findViewById(R.id.lv_search_history), "月嫂") != null);
        type(s2, R.id.tv_search_key_word, "李");
        click(s2, R.id.tv_search_search);
        assertEquals("李", follow(s2, MainSearchResultActivity.class).getIntent().getStringExtra("searchContent"));
        // clearing the history, once confirmed
        click(s2, R.id.tv_cancel_delete);
        // The clear-history button only asks first. The history block goes away only after the
        // dialog's confirm text is tapped.
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), s2.getString(R.string.sure));
        waitFor(() -> s2.findViewById(R.id.ll_search_history).getVisibility() == View.GONE);
        click(a, R.id.tv_itsmp_search);
        SearchActivity s3 = follow(a, SearchActivity.class);
        waitFor(() -> shown(s3).contains("保姆"));
        assertEquals(View.GONE, s3.findViewById(R.id.ll_search_history).getVisibility());
    }

    @Test
    public void searchRulesAndTheOtherSearchTypes() {
        MainActivity a = home();
        click(a, R.id.tv_itsmp_search);
        SearchActivity s = follow(a, SearchActivity.class);
        click(s, R.id.tv_search_search);
        // An empty keyword shows a toast and starts nothing.
        assertEquals(s.getString(R.string.input_search_content), toast());
        assertEquals(null, nextStarted(s));

        // type 5: from the recommendations, searching within them
        click(a, R.id.fl_imph_gold_nanny_recommend);
        ServiceRecommendActivity gold = follow(a, ServiceRecommendActivity.class);
        click(gold, R.id.tv_its_search);
        SearchActivity s5 = follow(gold, SearchActivity.class);
        // Searching from the recommendation screen passes searchType "5", and the results open in
        // the recommendation result screen, not the main search result screen.
        assertEquals("5", s5.getIntent().getStringExtra("searchType"));
        waitFor(() -> shown(s5).contains("保姆"));
        type(s5, R.id.tv_search_key_word, "赵");
        click(s5, R.id.tv_search_search);
        ServiceRecommendResultActivity r5 = follow(s5, ServiceRecommendResultActivity.class);
        waitFor(() -> shown(r5).contains("赵大姐"));
        assertFalse(shown(r5).contains("李阿姨"));

        // type 6: from a service class, the staff search
        tap(a.findViewById(R.id.vp_imph_service_class), "保姆");
        ServiceClassListActivity cls = follow(a, ServiceClassListActivity.class);
        click(cls, R.id.tv_its_search);
        SearchActivity s6 = follow(cls, SearchActivity.class);
        // Searching from a class screen passes searchType "6", and the results open in the main
        // search result screen.
        assertEquals("6", s6.getIntent().getStringExtra("searchType"));
        type(s6, R.id.tv_search_key_word, "王");
        click(s6, R.id.tv_search_search);
        MainSearchResultActivity r6 = follow(s6, MainSearchResultActivity.class);
        waitFor(() -> shown(r6).contains("王阿姨"));
    }

    @Test
    public void staffDetailShowsProfileCommentsCallShareAndVideo() {
        MainActivity a = home();
        ServiceInfoActivity d = openStaff(a, "李阿姨");
        waitFor(() -> shown(d).contains("高级家政服务员证") && shown(d).contains("李阿姨做饭好吃，干活利索"));
        assertTrue(shown(d), shown(d).contains("安心家政服务有限公司") && shown(d).contains("保姆"));

        click(d, R.id.tv_service_info_call);
        Intent dial = nextStarted(d);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // Dialing uses ACTION_DIAL with a tel: URI built from the staff member's phone number.
        assertEquals("tel:13800000003", dial.getDataString());

        // share: the card, then the platforms; the sign-in service answers cancelled
        d.getTopViewManager().getRightView().performClick();
        idle();
        tap(popup(), d.getString(R.string.share));
        tap(popup(), d.getString(R.string.share_wx));
        waitFor(() -> d.getString(R.string.third_share_cancel).equals(toast()));

        // the intro video plays in the player screen
        click(d, R.id.fl_video_details);
        VideoPlayActivity v = follow(d, VideoPlayActivity.class);
        cn.jzvd.JzvdStd player = v.findViewById(R.id.jzvd_video_play);
        // The player's source is the server's media path for this staff member's video.
        assertEquals(server.url() + "media/video.mp4", String.valueOf(player.jzDataSource.getCurrentUrl()));
        click(v, R.id.iv_back);
        assertTrue(v.isFinishing());
    }

    @Test
    public void staffWithoutACompanyDialsCustomerServiceAndShowsNoVideo() {
        // Built directly with serviceAuthID "3" rather than from the home list, since this staff
        // member is opened here only by id.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), ServiceInfoActivity.class).putExtra("serviceAuthID", "3");
        ServiceInfoActivity d = org.robolectric.Robolectric.buildActivity(ServiceInfoActivity.class, i).setup().get();
        // the fragment's own load hides the video section: this staff member has no video
        waitFor(() -> d.findViewById(R.id.ll_video_details).getVisibility() == View.GONE);
        click(d, R.id.tv_service_info_call);
        // With no company, the call button dials the number shown here, not a staff member's
        // phone.
        assertEquals("tel:4000000000", nextStarted(d).getDataString());
    }

    @Test
    public void followThenListAndUnfollowFromTheFollowedList() {
        MainActivityTest.loginAs("1", "1");
        MainActivity a = home();
        ServiceInfoActivity d = openStaff(a, "李阿姨");
        click(d, R.id.tv_service_info_follow);
        waitFor(() -> d.getString(R.string.attention_yet).equals(((TextView) d.findViewById(R.id.tv_service_info_follow)).getText().toString()));
        // Exactly one follows row links user 1 to the followed staff user 2, so a repeated or
        // doubled follow would fail this count.
        assertEquals(1, server.table("follows").stream().filter(f -> "1".equals(f.get("userID").getAsString()) && "2".equals(f.get("pUserID").getAsString())).count());

        // Tab rb_main_4 holds the user centre that the follow list is opened from.
        a.findViewById(R.id.rb_main_4).performClick();
        idle();
        click(a, R.id.ll_user_center_follow_consumers);
        UserFollowPersonActivity u = follow(a, UserFollowPersonActivity.class);
        waitFor(() -> shown(u).contains("李阿姨"));
        // this month's follows hold it too
        ((TextView) u.getTopViewManager().getRightView()).performClick();
        idle();
        tap(popup(), u.getString(R.string.user_follow_month));
        waitFor(() -> shown(u).contains(u.getString(R.string.user_follow_month)) && shown(u).contains("李阿姨"));

        ListView list = listOf(u, "李阿姨");
        int pos = list.getHeaderViewsCount();
        // The long click is sent straight to the listener. The header count serves as both the
        // child index and the adapter position, which match only while the list is scrolled to the
        // top.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(pos), pos, 0);
        Dialog confirm = ShadowDialog.getLatestDialog();
        tap(confirm.getWindow().getDecorView(), "确定");
        // Confirming the unfollow must both empty the server's follows table and remove the row
        // from the screen.
        waitFor(() -> server.table("follows").isEmpty() && !shown(u).contains("李阿姨"));
    }

    @Test
    public void followRulesSelfAndLoggedOut() {
        MainActivity a = home();
        ServiceInfoActivity d = openStaff(a, "李阿姨");
        click(d, R.id.tv_service_info_follow);
        assertEquals(LoginActivity.class.getName(), nextStarted(d).getComponent().getClassName());
        click(d, R.id.iv_service_info_report);
        // The report button, like follow, starts login when no user is logged in.
        assertEquals(LoginActivity.class.getName(), nextStarted(d).getComponent().getClassName());

        MainActivityTest.loginAs("2", "2");
        click(d, R.id.tv_service_info_follow);
        // Logged in as user 2, the same user as this staff member, following is refused with a
        // toast and no row is stored.
        assertEquals(d.getString(R.string.you_can_not_follow_yourself), toast());
        assertTrue(server.table("follows").isEmpty());
        // staff and companies cannot hire
        click(d, R.id.ll_service_info_hire);
        assertEquals(d.getString(R.string.role_not_support_place_order), toast());
    }

    @Test
    public void complaintIsStored() throws Exception {
        MainActivityTest.loginAs("1", "1");
        MainActivity a = home();
        ServiceInfoActivity d = openStaff(a, "李阿姨");
        click(d, R.id.iv_service_info_report);
        ComplaintActivity c = follow(d, ComplaintActivity.class);
        waitFor(() -> shown(c).contains("信息不实"));
        tap(c.findViewById(R.id.rg_complaint), "信息不实");
        type(c, R.id.et_complaint_des, "证书与本人不符");
        type(c, R.id.et_complaint_tel, "13800000001");
        // one picture from the picker is uploaded first
        File img = new File(c.getCacheDir(), "complaint.jpg");
        // The picture only needs to be a readable file in the activity's cache folder; its bytes
        // are never decoded here.
        Files.write(img.toPath(), new byte[]{1, 2, 3});
        View add = c.findViewById(R.id.iv_complaint);
        // The add control sits inside nested containers. The loop goes down through each last
        // child until it reaches a view with a click listener, and it expects each step above that
        // to be a ViewGroup.
        while (!add.hasOnClickListeners()) {
            add = ((ViewGroup) add).getChildAt(((ViewGroup) add).getChildCount() - 1);
        }
        add.performClick();
        // The picker's answer is delivered as the result for the intent the add click started,
        // with the file's URI as data.
        shadowOf(c).receiveResult(nextStarted(c), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(img)));
        click(c, R.id.tv_complaint_submit);
        waitFor(c::isFinishing);
        JsonObject row = server.table("complaints").get(0);
        assertEquals("2", row.get("causeID").getAsString());
        assertEquals("2", row.get("complainUserID").getAsString());
        assertEquals("证书与本人不符", row.get("complainDesc").getAsString());
        assertEquals("13800000001", row.get("telphone").getAsString());
        // The gallery field holds the uploaded picture's stored name, which ends in _img_0.jpg for
        // the first picture.
        assertTrue(row.toString(), row.get("complainGallery").getAsString().contains("_img_0.jpg"));
    }

    @Test
    public void complaintRules() {
        MainActivityTest.loginAs("1", "1");
        Intent i = new Intent(RuntimeEnvironment.getApplication(), ComplaintActivity.class).putExtra("serverID", "2");
        // The causes are copied before the shared table is cleared, so the finally block can
        // restore them even if the assertion fails.
        List<JsonObject> causes = new java.util.ArrayList<>(server.table("complainCauses"));
        server.table("complainCauses").clear();
        try {
            ComplaintActivity none = org.robolectric.Robolectric.buildActivity(ComplaintActivity.class, i).setup().get();
            click(none, R.id.tv_complaint_submit);
            // With no causes loaded, nothing can be selected, so submitting asks for a cause
            // first.
            assertEquals(none.getString(R.string.user_complaint_tips_id), toast());
        } finally {
            server.table("complainCauses").addAll(causes);
        }
        ComplaintActivity c = org.robolectric.Robolectric.buildActivity(ComplaintActivity.class, i).setup().get();
        waitFor(() -> shown(c).contains("服务态度差"));
        click(c, R.id.tv_complaint_submit);
        assertEquals(c.getString(R.string.user_complaint_tips_des), toast());
        type(c, R.id.et_complaint_des, "迟到");
        click(c, R.id.tv_complaint_submit);
        assertEquals(c.getString(R.string.user_complaint_tips_tel), toast());
        // A number with eleven digits that starts with 2 is still refused with the same phone tip
        // as an empty one.
        type(c, R.id.et_complaint_tel, "23800000001");
        click(c, R.id.tv_complaint_submit);
        assertEquals(c.getString(R.string.user_complaint_tips_tel), toast());
        assertTrue(server.table("complaints").isEmpty());
    }

    private static void pickClass(UserPublicNeedActivity p, String name) {
        click(p, R.id.ll_need_class);
        // The dialog and its NumberPicker may appear only after the class list reply arrives, so
        // the wait checks for both.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && findWheel(ShadowDialog.getLatestDialog().getWindow().getDecorView()) != null);
        View root = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        NumberPicker wheel = (NumberPicker) findWheel(root);
        String[] names = wheel.getDisplayedValues();
        // Moves the wheel to the index whose shown name matches. If no name matches, the wheel
        // keeps its current value and that class is confirmed.
        for (int k = 0; k < names.length; k++) {
            if (name.equals(names[k])) {
                wheel.setValue(k);
            }
        }
        tap(root, "确定");
    }

    private static View findWheel(View v) {
        if (v instanceof NumberPicker) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = findWheel(((ViewGroup) v).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void publishDemandIsStored() {
        MainActivityTest.loginAs("1", "1");
        MainActivity a = home();
        click(a, R.id.iv_imph_publish);
        UserPublicNeedActivity p = follow(a, UserPublicNeedActivity.class);
        pickClass(p, "月嫂");
        assertEquals("月嫂", ((TextView) p.findViewById(R.id.tv_need_class)).getText().toString());
        type(p, R.id.et_need_content, "找一位月嫂，三月开始");
        type(p, R.id.et_need_phone, "13800000001");
        click(p, R.id.tv_need_submit);
        // The demand row is stored before the tip popup appears, so the row is checked first and
        // the popup is waited for separately.
        waitFor(() -> !server.table("demands").isEmpty());
        JsonObject d = server.table("demands").get(0);
        assertEquals("2", d.get("serviceClassID").getAsString());
        assertEquals("1", d.get("userID").getAsString());
        waitFor(() -> {
            PopupWindow tip = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            return tip != null && tip.isShowing();
        });
        // Only the tip popup's confirm button closes the publish screen.
        popup().findViewById(R.id.tv_auth_tip_confirm).performClick();
        assertTrue(p.isFinishing());
    }

    @Test
    public void publishDemandRulesAndLoginGate() {
        MainActivity a = home();
        click(a, R.id.iv_imph_publish);
        assertEquals(LoginActivity.class.getName(), nextStarted(a).getComponent().getClassName());
        click(a, R.id.tv_itsmp_message);
        assertEquals(LoginActivity.class.getName(), nextStarted(a).getComponent().getClassName());

        MainActivityTest.loginAs("1", "1");
        // The count taken before the failed submits must still hold at the end, so none of the
        // refused submits stored a row.
        int stored = server.table("demands").size();
        click(a, R.id.iv_imph_publish);
        UserPublicNeedActivity p = follow(a, UserPublicNeedActivity.class);
        click(p, R.id.tv_need_submit);
        assertEquals(p.getString(R.string.please_input_need_class), toast());
        pickClass(p, "保姆");
        click(p, R.id.tv_need_submit);
        assertEquals(p.getString(R.string.please_input_need_content), toast());
        type(p, R.id.et_need_content, "做饭");
        // A seven-digit number gets the plain phone prompt. An eleven-digit one starting with 2
        // gets the correct-number prompt shown below.
        type(p, R.id.et_need_phone, "1380000");
        click(p, R.id.tv_need_submit);
        assertEquals(p.getString(R.string.login_please_input_phone), toast());
        type(p, R.id.et_need_phone, "23800000001");
        click(p, R.id.tv_need_submit);
        assertEquals(p.getString(R.string.please_input_complete_contacts_phone_correct), toast());
        assertEquals(stored, server.table("demands").size());
    }

    @Test
    public void systemMessageIsMarkedReadAndOpensItsTarget() {
        MainActivityTest.loginAs("1", "1");
        JsonObject m = new JsonObject();
        for (String[] kv : new String[][]{{"infoID", "9"}, {"userID", "1"}, {"type", "2"}, {"title", "订单已支付"},
                {"content", "您的订单已支付"}, {"logoID", "1"}, {"infoUrl", ""}, {"isRead", "0"}, {"addTime", "2026-12-02 08:00:00"}}) {
            m.addProperty(kv[0], kv[1]);
        }
        // The same JsonObject is added to the server's table, so the server's change to its isRead
        // can be watched through m directly.
        server.table("systemMessages").add(m);
        MainActivity a = home();
        // With an unread message in the table, the home screen shows the unread dot.
        assertEquals(View.VISIBLE, a.findViewById(R.id.iv_main_sys).getVisibility());
        click(a, R.id.tv_itsmp_message);
        UserSystemListActivity s = follow(a, UserSystemListActivity.class);
        waitFor(() -> shown(s).contains("欢迎使用") && shown(s).contains("订单已支付"));

        tapRow(listOf(s, "订单已支付"), "订单已支付");
        waitFor(() -> "1".equals(m.get("isRead").getAsString()));
        Intent order = waitStarted(s);
        assertEquals(OrderDetailsOfConsumersActivity.class.getName(), order.getComponent().getClassName());
        // A message of type 2 opens the order detail for orderID "1", reached only after the
        // message is marked read.
        assertEquals("1", order.getStringExtra("orderID"));

        tapRow(listOf(s, "欢迎使用"), "欢迎使用");
        // The message already in the table, which shows 欢迎使用, is row 0, since m was appended after
        // it. It is marked read and then opens the web page screen.
        waitFor(() -> "1".equals(server.table("systemMessages").get(0).get("isRead").getAsString()));
        Intent web = waitStarted(s);
        assertEquals(WebViewHelperActivity.class.getName(), web.getComponent().getClassName());

        // back on the home tab, nothing is unread: the dot goes
        MainActivity b = home();
        waitFor(() -> b.findViewById(R.id.iv_main_sys).getVisibility() == View.GONE);
    }
}
