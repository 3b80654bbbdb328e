/*
 * Drives the launcher activity under Robolectric and checks its home, news, course and user tabs,
 * the update check and the back-key exit. launch grants both location permissions and enables the
 * GPS provider before building the activity from the package's launch intent. loginAs writes a
 * UserInfo through UserSessionUtils, so tests that need a logged-in screen must call it before
 * launch. The location property a test sets is cleared after each test.
 */
package com.zenroto.yunlianjiahui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.view.KeyEvent;
import android.view.View;

import com.zenroto.yunlianjiahui.model.UserInfo;
import com.zenroto.yunlianjiahui.util.UserSessionUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The start: the launcher screen and its four tabs on the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends AppTestSupport {

    /**
     * Shared with the other test classes; the returned activity has already been through
     * Robolectric's setup, so it is created, started, resumed and visible.
     */
    static MainActivity launch() {
        Application app = RuntimeEnvironment.getApplication();
        // Permissions and the GPS provider are put in place before the activity is built, so any
        // location work done on start finds them granted and enabled.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // The intent comes from the package manager, so the manifest's launcher entry decides
        // which activity and intent flags are used.
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
    }

    /**
     * Only the ID and role are set; every other UserInfo field keeps the value a new instance has.
     */
    static void loginAs(String userID, String role) {
        UserInfo user = new UserInfo();
        user.setUserID(userID);
        user.setUserRole(role);
        UserSessionUtils.saveUserInfo(RuntimeEnvironment.getApplication(), user);
    }

    @After
    public void clearLocation() {
        // System properties live for the whole JVM, so without this a location set by one test
        // would still be in place for the next.
        System.clearProperty("stub.location");
    }

    @Test
    public void homeTabLocatesThenListsTheStaffOfThatCity() {
        // Set before launch so it is in place when the home tab locates.
        System.setProperty("stub.location", "36.65,117.12,济南市");
        loginAs("1", "1");
        MainActivity a = launch();
        // The condition also requires one staff name to be absent, so it passes only once the list
        // is limited to the located city, not while an unfiltered list is on screen.
        waitFor(() -> shown(a).contains("济南市") && shown(a).contains("王阿姨") && !shown(a).contains("赵大姐"));
        String home = shown(a);
        assertTrue(home, home.contains("李阿姨") && home.contains("保姆") && home.contains("月嫂"));
        assertFalse(home, home.contains("赵大姐"));
        // user 1 has an unread system message: the red dot shows
        assertEquals(View.VISIBLE, a.findViewById(R.id.iv_main_sys).getVisibility());
    }

    @Test
    public void newsAndCourseTabsShowTheirClassesAndLists() {
        MainActivity a = launch();
        // Each tab loads its list in the background, so the test waits for a known title before
        // checking the class names.
        a.findViewById(R.id.rb_main_2).performClick();
        waitFor(() -> shown(a).contains("家政行业新规发布"));
        assertTrue(shown(a).contains("行业资讯") && shown(a).contains("育儿知识"));

        a.findViewById(R.id.rb_main_3).performClick();
        waitFor(() -> shown(a).contains("产后护理基础"));
        assertTrue(shown(a), shown(a).contains("月嫂培训"));
    }

    @Test
    public void userCentreShowsLoggedOutViewThenTheStoredUser() {
        MainActivity a = launch();
        a.findViewById(R.id.rb_main_4).performClick();
        idle();
        assertTrue(shown(a), shown(a).contains("登录/注册"));
        // With no stored user the nickname is the way in to login, so tapping it must start
        // LoginActivity.
        a.findViewById(R.id.tv_user_center_nickname).performClick();
        assertEquals("com.zenroto.yunlianjiahui.activity.LoginActivity", nextStarted(a).getComponent().getClassName());

        // A second activity is launched after loginAs so that the stored user is read on a fresh
        // start.
        loginAs("1", "1");
        MainActivity b = launch();
        b.findViewById(R.id.rb_main_4).performClick();
        waitFor(() -> shown(b).contains("张女士"));
    }

    @Test
    public void silentUpdateCheckShowsNothingWhenTheServerIsNotNewer() {
        MainActivity a = launch();
        // Waiting for the home list first gives the silent check time to run before the absence of
        // a dialog and a toast is asserted.
        waitFor(() -> shown(a).contains("保姆"));
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(ShadowToast.getTextOfLatestToast(), ShadowToast.getLatestToast());
    }

    @Test
    public void backTwiceWithinThreeSecondsExits() {
        MainActivity a = launch();
        // The first press only shows the hint and leaves the activity running; the second is sent
        // at once, well within three seconds, and must finish it.
        a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
        a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(a.isFinishing());
    }
}
