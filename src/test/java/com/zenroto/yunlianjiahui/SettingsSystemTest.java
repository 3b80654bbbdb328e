/*
 * Drives the settings, company-staff, invitation, update, push and token-refresh screens end to
 * end under Robolectric, checking both what the screens show and what the test server's tables and
 * the app's shared preferences hold afterwards. Most tests first store a session with session(),
 * then launch the main screen and open the user-centre tab, so the app loads that user before
 * anything is clicked. Each later screen is reached by clicking in the previous one and picking up
 * the started activity with follow(). The server's table rows, the stored session and the version
 * row are shared across steps, and restoreVersion resets the version after each test.
 */
package com.zenroto.yunlianjiahui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.igexin.sdk.PushManager;
import com.zenroto.yunlianjiahui.activity.EmployeesActivity;
import com.zenroto.yunlianjiahui.activity.LoginActivity;
import com.zenroto.yunlianjiahui.activity.course.StaffListActivityActivity;
import com.zenroto.yunlianjiahui.activity.course.UserAddStaffListActivityActivity;
import com.zenroto.yunlianjiahui.activity.order.OrderDetailsOfConsumersActivity;
import com.zenroto.yunlianjiahui.activity.user.ApplyCancelAccountActivity;
import com.zenroto.yunlianjiahui.activity.user.ChangeLoginPwdActivity;
import com.zenroto.yunlianjiahui.activity.user.ChangePhoneActivity;
import com.zenroto.yunlianjiahui.activity.user.InviteFriendActivity;
import com.zenroto.yunlianjiahui.activity.user.MySettingActivity;
import com.zenroto.yunlianjiahui.activity.user.UserAboutUsActivity;
import com.zenroto.yunlianjiahui.activity.user.UserChangePayPwdActivity;
import com.zenroto.yunlianjiahui.base.DiaLogActivity;
import com.zenroto.yunlianjiahui.constant.PreferenceKeys;
import com.zenroto.yunlianjiahui.model.UserInfo;
import com.zenroto.yunlianjiahui.util.UserSessionUtils;

import org.junit.After;
import androidx.core.content.FileProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Map;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;

import common.base.utils.SharedPrefs;

/** Settings, staff management, invitations, update, push and session refresh. */
@RunWith(RobolectricTestRunner.class)
public class SettingsSystemTest extends AppTestSupport {

    /**
     * Runs after every test: the update test raises the server's versionNum to 99, and putting "1"
     * back leaves the value the other tests rely on when they expect no newer version.
     */
    @After
    public void restoreVersion() {
        server.version().addProperty("versionNum", "1");
    }

    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Stores a session for a seed user (id, role and phone), as a login does. */
    private static void session(String userID, String role, String tel) {
        // Only id, role and login name are set, not the nickname; userCentre's wait for the
        // nickname therefore shows that the tab fetched the user rather than echoing this object.
        UserInfo user = new UserInfo();
        user.setUserID(userID);
        user.setUserRole(role);
        user.setLoginName(tel);
        UserSessionUtils.saveUserInfo(app(), user);
    }

    /** The user centre tab of a fresh start, once it has loaded the user. */
    private static MainActivity userCentre(String nick) {
        // rb_main_4 is the user-centre tab; waiting for the nickname keeps later clicks from
        // landing on a screen that has not loaded yet.
        MainActivity a = MainActivityTest.launch();
        a.findViewById(R.id.rb_main_4).performClick();
        waitFor(() -> shown(a).contains(nick));
        return a;
    }

    private static MySettingActivity settings(String userID, String role, String tel, String nick) {
        // The session has to be stored before userCentre launches the main screen, or the tab
        // would load without this user.
        session(userID, role, tel);
        MainActivity a = userCentre(nick);
        click(a, R.id.ll_user_center_settings);
        return follow(a, MySettingActivity.class);
    }

    private static JsonObject user(String id) {
        // Scans the whole users table for a matching userID and returns null when none matches,
        // which the cancel-account test uses to prove the row was deleted.
        return server.table("users").stream().filter(u -> id.equals(u.get("userID").getAsString())).findFirst().orElse(null);
    }

    private static String field(JsonObject row, String key) {
        // A missing key reads as an empty string rather than null, so an unset pay password
        // compares equal to "" and rows without a deviceToken pass the noneMatch checks.
        return row.has(key) ? row.get(key).getAsString() : "";
    }

    /** The password as the app sends it: MD5 hex (uppercase) applied twice. */
    private static String sent(String plain) throws Exception {
        // Each round hashes the UTF-8 bytes of the previous round's text. BigInteger(1, d) reads
        // the digest as positive, and %032X pads it to 32 uppercase hex digits so leading zero
        // bytes are kept. For "654321", round one gives a 32-character hex string, and round two
        // hashes those 32 characters, not the raw digest bytes.
        for (int i = 0; i < 2; i++) {
            byte[] d = MessageDigest.getInstance("MD5").digest(plain.getBytes(StandardCharsets.UTF_8));
            plain = String.format("%032X", new BigInteger(1, d));
        }
        return plain;
    }

    private static void sure(boolean positive) {
        // Acts on whichever dialog opened last, so it must follow directly after the click that
        // opens the confirm dialog; idle() then lets the work that the button starts run.
        Dialog d = ShadowDialog.getLatestDialog();
        d.findViewById(positive ? R.id.tv_oper_sure : R.id.tv_oper_cancel).performClick();
        idle();
    }

    private static void toastIs(String expected, Runnable action) {
        // The reset keeps a toast from an earlier step from ending the wait. The wait ends on the
        // first toast of any text, so an unexpected toast fails the comparison instead of waiting
        // for the expected one.
        ShadowToast.reset();
        action.run();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(expected, ShadowToast.getTextOfLatestToast());
    }

    private static String prefs(String key) {
        return SharedPrefs.getString(app(), key);
    }

    /** Logs in through the login screen, as the user centre's gate opens it. */
    private static LoginActivity login(String tel, String pwd) {
        // Builds the login screen on its own rather than through the user-centre gate, and returns
        // without waiting. Callers then wait either for it to finish or for the toast that the
        // reset makes detectable.
        LoginActivity l = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(l, R.id.et_login_phone, tel);
        type(l, R.id.et_login_pwd, pwd);
        ShadowToast.reset();
        click(l, R.id.tv_login_sure_login);
        return l;
    }

    // ---------------- settings ----------------

    @Test
    public void settingsOpensAboutChecksForUpdateAndLogsOut() {
        // A single flow: the about screen, then the update check, then logout cancelled once and
        // confirmed once.
        MySettingActivity s = settings("1", "1", "13800000001", "张女士");
        click(s, R.id.ll_my_setting_about);
        UserAboutUsActivity about = follow(s, UserAboutUsActivity.class);
        assertTrue(shown(about), shown(about).contains("关于我们"));
        // the server's version is not newer: a toast, no dialog
        toastIs("已是最新版本", () -> click(s, R.id.ll_my_setting_check_update));
        // Passes when no dialog exists, when it is not showing, or when the latest one is an
        // OperDialog. Only another kind of dialog left showing, such as an update prompt, makes it
        // fail.
        assertFalse(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && !(ShadowDialog.getLatestDialog() instanceof com.zenroto.yunlianjiahui.view.OperDialog));

        click(s, R.id.tv_my_setting_logout);
        // Cancelling the confirm dialog must leave the session in place; the logout is tried again
        // and confirmed below.
        sure(false);
        assertTrue(UserSessionUtils.isLoggedIn(app()));
        click(s, R.id.tv_my_setting_logout);
        sure(true);
        waitFor(s::isFinishing);
        assertFalse(UserSessionUtils.isLoggedIn(app()));
        // After logout the settings screen finishes and starts the main screen afresh.
        assertEquals(MainActivity.class.getName(), nextStarted(s).getComponent().getClassName());
        // logging out keeps the account
        assertNotNull(user("1"));
    }

    // ---------------- login password ----------------

    @Test
    public void changeLoginPasswordThenLogInWithTheNewOne() throws Exception {
        // User 4's seed password is the "123456" typed as the old password. The stored value is
        // then compared with sent("654321"), the double-MD5 form.
        MySettingActivity s = settings("4", "2", "13800000004", "王阿姨");
        click(s, R.id.ll_my_setting_login_pwd);
        ChangeLoginPwdActivity c = follow(s, ChangeLoginPwdActivity.class);
        type(c, R.id.et_my_setting_input_old_pwd, "123456");
        type(c, R.id.et_my_setting_input_new_pwd, "654321");
        type(c, R.id.et_my_setting_sure_new_pwd, "654321");
        click(c, R.id.tv_my_setting_commit_pwd);
        waitFor(c::isFinishing);
        assertEquals(sent("654321"), field(user("4"), "loginPwd"));

        // The session is cleared so that the login below succeeds only if the server accepts the
        // new password.
        UserSessionUtils.clearLoginInfo(app());
        LoginActivity l = login("13800000004", "654321");
        waitFor(l::isFinishing);
        assertEquals("4", UserSessionUtils.getUserId(app()));
    }

    @Test
    public void loginPasswordRules() {
        // Each step fills only the field the previous toast asked for, so the toasts show the
        // order of the checks. Old-password length comes first, then new-password length, then
        // confirmation length, then mismatch. The last message only appears after every local
        // check passes, when the server refuses "000000" as the old password.
        MySettingActivity s = settings("1", "1", "13800000001", "张女士");
        click(s, R.id.ll_my_setting_login_pwd);
        ChangeLoginPwdActivity c = follow(s, ChangeLoginPwdActivity.class);
        toastIs("请输入不少于6位的原密码", () -> click(c, R.id.tv_my_setting_commit_pwd));
        type(c, R.id.et_my_setting_input_old_pwd, "12345");
        toastIs("请输入不少于6位的原密码", () -> click(c, R.id.tv_my_setting_commit_pwd));
        type(c, R.id.et_my_setting_input_old_pwd, "000000");
        type(c, R.id.et_my_setting_input_new_pwd, "65432");
        toastIs("请输入不少于6位的新密码", () -> click(c, R.id.tv_my_setting_commit_pwd));
        type(c, R.id.et_my_setting_input_new_pwd, "654321");
        toastIs("请再次输入不少于6位的新密码", () -> click(c, R.id.tv_my_setting_commit_pwd));
        type(c, R.id.et_my_setting_sure_new_pwd, "654320");
        toastIs("两次输入的密码不一致", () -> click(c, R.id.tv_my_setting_commit_pwd));
        type(c, R.id.et_my_setting_sure_new_pwd, "654321");
        toastIs("原密码错误", () -> click(c, R.id.tv_my_setting_commit_pwd));
        assertFalse(c.isFinishing());
    }

    // ---------------- phone ----------------

    @Test
    public void changePhoneWithTheCodeSentToTheNewNumber() {
        MySettingActivity s = settings("1", "1", "13800000001", "张女士");
        click(s, R.id.ll_my_setting_change_phone);
        ChangePhoneActivity c = follow(s, ChangePhoneActivity.class);
        type(c, R.id.et_mysetting_input_phone, "13900000001");
        click(c, R.id.tv_my_changephone_code);
        // lastCode is keyed by phone number and the code type "4". The code is requested for the
        // new number, not the current one.
        waitFor(() -> server.lastCode("13900000001", "4") != null);
        type(c, R.id.et_mysetting_input_code, server.lastCode("13900000001", "4"));
        click(c, R.id.tv_my_setting_change_phone_commit);
        waitFor(c::isFinishing);
        // Both the server row and the locally stored loginName must follow the change.
        assertEquals("13900000001", field(user("1"), "loginName"));
        assertEquals("13900000001", prefs(PreferenceKeys.loginName));
    }

    @Test
    public void phoneRules() {
        MySettingActivity s = settings("3", "3", "13800000003", "安心家政");
        click(s, R.id.ll_my_setting_change_phone);
        ChangePhoneActivity c = follow(s, ChangePhoneActivity.class);
        String before = field(user("3"), "loginName");
        // As with the password rules, each toast names the next field to fill. A 7-digit number
        // fails the format check for both the code request and the submit.
        toastIs("请输入手机号", () -> click(c, R.id.tv_my_changephone_code));
        type(c, R.id.et_mysetting_input_phone, "1390000");
        toastIs("请输入正确的手机号", () -> click(c, R.id.tv_my_changephone_code));
        toastIs("请输入正确的手机号", () -> click(c, R.id.tv_my_setting_change_phone_commit));
        // a number already registered gets no code
        type(c, R.id.et_mysetting_input_phone, "13800000002");
        toastIs("该手机号已注册", () -> click(c, R.id.tv_my_changephone_code));
        type(c, R.id.et_mysetting_input_phone, "13900000003");
        toastIs("请输入验证码", () -> click(c, R.id.tv_my_setting_change_phone_commit));
        type(c, R.id.et_mysetting_input_code, "0000");
        toastIs("验证码错误", () -> click(c, R.id.tv_my_setting_change_phone_commit));
        // None of the refused attempts may change the stored login name.
        assertEquals(before, field(user("3"), "loginName"));
    }

    // ---------------- pay password ----------------

    @Test
    public void setPayPasswordWithTheCodeSentToTheOwnPhone() throws Exception {
        MySettingActivity s = settings("2", "2", "13800000002", "李阿姨");
        click(s, R.id.ll_my_setting_pay_pwd);
        // The started intent is read before follow(), so that the same intent can be handed back
        // to the settings screen through receiveResult at the end.
        Intent i = shadowOf(s).peekNextStartedActivityForResult().intent;
        UserChangePayPwdActivity p = follow(s, UserChangePayPwdActivity.class);
        click(p, R.id.tv_change_pay_pwd_get_verification);
        // This code is sent to the user's own number, with code type "7", and no phone field is
        // typed.
        waitFor(() -> server.lastCode("13800000002", "7") != null);
        type(p, R.id.et_change_pay_pwd_verification, server.lastCode("13800000002", "7"));
        type(p, R.id.et_change_pay_pwd_pwd, "246810");
        type(p, R.id.et_change_pay_pwd_again, "246810");
        click(p, R.id.tv_change_pay_pwd_sure);
        waitFor(p::isFinishing);
        assertEquals(sent("246810"), field(user("2"), "payPwd"));
        assertEquals(Activity.RESULT_OK, shadowOf(p).getResultCode());
        // The success toast comes from the settings screen when it receives RESULT_OK, not from
        // the pay-password screen.
        toastIs("支付密码设置成功", () -> shadowOf(s).receiveResult(i, Activity.RESULT_OK, null));
    }

    @Test
    public void payPasswordRules() {
        MySettingActivity s = settings("3", "3", "13800000003", "安心家政");
        click(s, R.id.ll_my_setting_pay_pwd);
        UserChangePayPwdActivity p = follow(s, UserChangePayPwdActivity.class);
        toastIs("请输入验证码", () -> click(p, R.id.tv_change_pay_pwd_sure));
        // "0000" satisfies the local check that a code is present; only the server rejects it,
        // after the length and match checks pass.
        type(p, R.id.et_change_pay_pwd_verification, "0000");
        type(p, R.id.et_change_pay_pwd_pwd, "12345");
        toastIs("请输入6位支付密码", () -> click(p, R.id.tv_change_pay_pwd_sure));
        type(p, R.id.et_change_pay_pwd_pwd, "123456");
        toastIs("请再次输入6位支付密码", () -> click(p, R.id.tv_change_pay_pwd_sure));
        type(p, R.id.et_change_pay_pwd_again, "123457");
        toastIs("两次输入的密码不一致", () -> click(p, R.id.tv_change_pay_pwd_sure));
        type(p, R.id.et_change_pay_pwd_again, "123456");
        toastIs("验证码错误", () -> click(p, R.id.tv_change_pay_pwd_sure));
        assertFalse(p.isFinishing());
        // User 3 starts with no pay password, so the refused attempts must leave the field empty.
        assertEquals("", field(user("3"), "payPwd"));
    }

    // ---------------- cancel account ----------------

    @Test
    public void cancelAccountRemovesItSoItCannotLogIn() {
        MySettingActivity s = settings("5", "2", "13800000005", "赵大姐");
        click(s, R.id.ll_my_setting_cancel_account);
        ApplyCancelAccountActivity c = follow(s, ApplyCancelAccountActivity.class);
        // Waiting for the notice text shows the screen has loaded its content before the apply
        // button is pressed.
        waitFor(() -> shown(c).contains("注销前请提现全部余额"));
        assertTrue(shown(c), shown(c).contains("注销前请完成全部订单"));
        click(c, R.id.tv_aca_apply_cancel);
        sure(true);
        waitFor(c::isFinishing);
        assertNull(user("5"));
        // Cancelling removes the user row and also every staff row carrying that userID.
        assertTrue(server.table("staff").stream().noneMatch(st -> "5".equals(field(st, "userID"))));
        assertFalse(UserSessionUtils.isLoggedIn(app()));
        assertEquals(MainActivity.class.getName(), nextStarted(c).getComponent().getClassName());

        // The seed credentials must now be refused, and the login screen stays open.
        LoginActivity l = login("13800000005", "123456");
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(l.isFinishing());
    }

    // ---------------- company staff ----------------

    @Test
    public void companyAttachesListsOpensAndRemovesItsStaff() {
        session("3", "3", "13800000003");
        MainActivity a = userCentre("安心家政");
        click(a, R.id.ll_user_center_company_staff_manager);
        StaffListActivityActivity list = follow(a, StaffListActivityActivity.class);
        // The company's list shows two staff members and leaves out the third, who is not attached
        // yet.
        waitFor(() -> shown(list).contains("李阿姨") && shown(list).contains("王阿姨"));
        assertFalse(shown(list).contains("赵大姐"));

        // search filters on each edit
        type(list, R.id.et_staff_key_word, "王");
        waitFor(() -> !shown(list).contains("李阿姨"));
        assertTrue(shown(list).contains("王阿姨"));
        // Clearing the keyword restores the full list.
        type(list, R.id.et_staff_key_word, "");
        waitFor(() -> shown(list).contains("李阿姨"));

        click(list, R.id.tv_staff_add);
        // Peeked before follow() so the result can be delivered back to the list by hand below.
        Intent addIntent = shadowOf(list).peekNextStartedActivityForResult().intent;
        UserAddStaffListActivityActivity add = follow(list, UserAddStaffListActivityActivity.class);
        // The add screen offers only staff not yet attached.
        waitFor(() -> shown(add).contains("赵大姐"));
        assertFalse(shown(add).contains("李阿姨"));
        // the keyword is required to search
        EditText key = add.findViewById(R.id.tv_staff_key_word_add);
        // Firing the search action with an empty keyword must be refused with a toast.
        toastIs("请输入搜索内容", () -> key.onEditorAction(EditorInfo.IME_ACTION_SEARCH));
        // Tapping the state label on the row attaches that staff member and closes the add screen.
        rowView(add, "赵大姐").findViewById(R.id.tv_staff_working_state).performClick();
        waitFor(add::isFinishing);
        // The third staff row now carries companyID "1".
        assertEquals("1", field(server.table("staff").get(2), "companyID"));
        // The list is expected to show the new member once the add screen's result reaches it.
        shadowOf(list).receiveResult(addIntent, Activity.RESULT_OK, null);
        waitFor(() -> shown(list).contains("赵大姐"));

        // a row opens the staff member's details (markType 4)
        ListView lv = list.getPageListView();
        // row is used both as the child index and as the adapter position, and the two agree while
        // the list shows its first item at the top.
        int row = rowIndex(lv, "王阿姨");
        lv.performItemClick(lv.getChildAt(row), row, 0);
        Intent open = shadowOf(list).peekNextStartedActivity();
        assertEquals("4", open.getStringExtra("markType"));
        EmployeesActivity emp = follow(list, EmployeesActivity.class);
        waitFor(() -> shown(emp).contains("王阿姨"));
        // Deleting from the details screen, after confirming, sets the second staff row's
        // companyID to "0".
        click(emp, R.id.tv_company_edit_info_del);
        sure(true);
        waitFor(emp::isFinishing);
        assertEquals("0", field(server.table("staff").get(1), "companyID"));

        // long press removes one from the company
        row = rowIndex(lv, "李阿姨");
        // The long-click listener is invoked directly; idle() lets the confirm dialog appear
        // before sure() looks for it.
        lv.getOnItemLongClickListener().onItemLongClick(lv, lv.getChildAt(row), row, 0);
        idle();
        sure(true);
        waitFor(() -> !shown(list).contains("李阿姨"));
        assertEquals("0", field(server.table("staff").get(0), "companyID"));
    }

    private static int rowIndex(ListView lv, String text) {
        // Only the row views currently attached to the ListView are searched. When none matches,
        // an AssertionError naming the text fails the test.
        for (int i = 0; i < lv.getChildCount(); i++) {
            if (texts(lv.getChildAt(i)).contains(text)) {
                return i;
            }
        }
        throw new AssertionError("no row " + text);
    }

    private static View rowView(Activity a, String text) {
        // The cast limits this helper to activities built on BaseListActivity.
        ListView lv = ((framework.core.ui.activity.BaseListActivity<?>) a).getPageListView();
        return lv.getChildAt(rowIndex(lv, text));
    }

    // ---------------- invitations ----------------

    @Test
    public void inviteFriendsShowsTheInvitedUsers() {
        session("1", "1", "13800000001");
        MainActivity a = userCentre("张女士");
        click(a, R.id.iv_user_center_gift);
        InviteFriendActivity inv = follow(a, InviteFriendActivity.class);
        waitFor(() -> shown(inv).contains("李阿姨"));
        String s = shown(inv);
        // Two invited users are listed and counted, and the third seed user is not.
        assertTrue(s, s.contains("王阿姨") && s.contains("已邀请2人") && !s.contains("赵大姐"));
    }

    // ---------------- update ----------------

    @Test
    public void newerVersionShowsTheUpdateDialogAndDownloadsTheApk() throws Exception {
        // A version above the app's own makes launch show the update dialog.
        server.version().addProperty("versionNum", "99");
        // FileProvider caches its roots per process; each Robolectric test has other folders
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        MainActivity a = MainActivityTest.launch();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(texts(d.getWindow().getDecorView()).toString(), texts(d.getWindow().getDecorView()).contains("是否升级到99版本？"));
        // find matches the whole label exactly, so this is the upgrade button and not the question
        // text above it.
        View upgrade = find(d.getWindow().getDecorView(), "升级");
        upgrade.performClick();
        // Uses the external cache folder when there is one and otherwise the internal cache.
        File apk = new File(a.getExternalCacheDir() != null ? a.getExternalCacheDir() : a.getCacheDir(), "app-release.apk");
        // The download is complete when the file has content and the dialog has switched to
        // showing an install button.
        waitFor(() -> apk.exists() && apk.length() > 0 && find(d.getWindow().getDecorView(), "安装") != null);
        // The server serves "APK 99" as the body for version 99, and it is saved unchanged.
        assertEquals("APK 99", new String(Files.readAllBytes(apk.toPath()), StandardCharsets.UTF_8));
        // then the package installer is asked to open it
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent install = nextStarted(a);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        // The install intent must be a view action carrying the APK MIME type.
        assertEquals("application/vnd.android.package-archive", install.getType());
    }

    private static View find(View v, String text) {
        // contentEquals compares the text as a CharSequence, so styled text still matches when its
        // characters are equal.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            // Depth-first search in child order; the first match wins, and null means nothing in
            // the tree matched.
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    // ---------------- push ----------------

    @Test
    public void pushClientIdIsSentWhenLoggedInAndMessagesOpenTheirScreens() {
        MainActivityTest.launch();
        // A client id that arrives while logged out is only stored locally.
        PushManager.receiveClientId("cid-out");
        assertEquals("cid-out", prefs(PreferenceKeys.clientId));
        session("1", "1", "13800000001");
        PushManager.receiveClientId("cid-in");
        // Once a session exists, the new client id is uploaded as user 1's deviceToken.
        waitFor(() -> "cid-in".equals(field(user("1"), "deviceToken")));
        // The id received while logged out must never reach any user row.
        assertTrue(server.table("users").stream().noneMatch(u -> "cid-out".equals(field(u, "deviceToken"))));

        NotificationManager nm = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        PushManager.receiveMessage("t1", "m1", "{\"type\":\"2\",\"logoid\":\"7\",\"title\":\"订单\",\"content\":\"订单已支付\"}"
                .getBytes(StandardCharsets.UTF_8));
        // The notification is looked up by id 2, the same number as the message's type field.
        Notification n = shadowOf(nm).getNotification(2);
        assertNotNull(n);
        assertEquals("订单已支付", shadowOf(n).getContentText().toString());
        Intent open = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(OrderDetailsOfConsumersActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("7", open.getStringExtra("orderID"));
        // a second order's notice keeps its own target, and the first keeps its own
        PushManager.receiveMessage("t3", "m3", "{\"type\":\"3\",\"logoid\":\"8\",\"title\":\"订单\",\"content\":\"订单已完成\"}"
                .getBytes(StandardCharsets.UTF_8));
        // Both notices keep their own orderID extra, so the second pending intent does not
        // overwrite the first.
        assertEquals("8", shadowOf(shadowOf(nm).getNotification(3).contentIntent).getSavedIntent().getStringExtra("orderID"));
        assertEquals("7", shadowOf(shadowOf(nm).getNotification(2).contentIntent).getSavedIntent().getStringExtra("orderID"));

        PushManager.receiveMessage("t2", "m2", "{\"type\":\"-1\",\"title\":\"公告\",\"content\":\"系统维护\"}"
                .getBytes(StandardCharsets.UTF_8));
        // A type "-1" message starts DiaLogActivity instead of posting a notification. It is read
        // from the application's started activities because no activity launched it.
        Intent dialog = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(DiaLogActivity.class.getName(), dialog.getComponent().getClassName());
        // Building the activity from that intent shows the message content reaches the dialog.
        DiaLogActivity d = Robolectric.buildActivity(DiaLogActivity.class, dialog).setup().get();
        assertTrue(shown(d), shown(d).contains("系统维护"));
    }

    // ---------------- session refresh ----------------

    @Test
    public void loginStoresTokensAndA401RefreshesThemOrEndsTheSession() {
        LoginActivity l = login("13800000003", "123456");
        waitFor(l::isFinishing);
        String access = prefs(PreferenceKeys.ACCESS_TOKEN);
        String refresh = prefs(PreferenceKeys.REFRESH_TOKEN);
        // A login must store both tokens, non-empty.
        assertFalse(access.isEmpty() || refresh.isEmpty());

        // an expired access token: the change-phone request (it carries the token) is refreshed and retried
        server.expireAccessTokens();
        // settings() saves the session again through saveUserInfo before the expired token is
        // used.
        MySettingActivity s = settings("3", "3", "13800000003", "安心家政");
        click(s, R.id.ll_my_setting_change_phone);
        ChangePhoneActivity c = follow(s, ChangePhoneActivity.class);
        type(c, R.id.et_mysetting_input_phone, "13900000033");
        click(c, R.id.tv_my_changephone_code);
        // Requesting the code does not need an access token, but the commit below does.
        waitFor(() -> server.lastCode("13900000033", "4") != null);
        type(c, R.id.et_mysetting_input_code, server.lastCode("13900000033", "4"));
        click(c, R.id.tv_my_setting_change_phone_commit);
        waitFor(c::isFinishing);
        assertEquals("13900000033", field(user("3"), "loginName"));
        // The successful retry must leave both tokens replaced.
        assertNotEquals(access, prefs(PreferenceKeys.ACCESS_TOKEN));
        assertNotEquals(refresh, prefs(PreferenceKeys.REFRESH_TOKEN));

        // a refused refresh ends the session
        server.expireAccessTokens();
        server.expireRefreshTokens();
        click(s, R.id.ll_my_setting_change_phone);
        ChangePhoneActivity c2 = follow(s, ChangePhoneActivity.class);
        type(c2, R.id.et_mysetting_input_phone, "13900000034");
        // No code is requested here; the commit is expected to fail at the token stage, before any
        // code check.
        type(c2, R.id.et_mysetting_input_code, "1234");
        click(c2, R.id.tv_my_setting_change_phone_commit);
        // When the refresh is refused the session ends, and the phone number stays as the earlier
        // change left it.
        waitFor(() -> !UserSessionUtils.isLoggedIn(app()));
        assertEquals("13900000033", field(user("3"), "loginName"));
    }
}
