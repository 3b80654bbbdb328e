/*
 * Robolectric tests that drive the account screens end to end: password and third-party log-in,
 * phone binding, registering, password reset, role choice, and company, staff and real-name
 * profiles. Each test taps and types through real activities and follows the intents they start.
 * It then checks toasts, dialogs, stored session values and the rows of a test server. Tests seed
 * that server by editing its JSON rows directly, and several read back the same row objects after
 * the app has changed them. Screens opened with next() record their request codes, so
 * returnResult() can hand a finished screen's result back to the screen that started it.
 */
package com.zenroto.yunlianjiahui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zenroto.yunlianjiahui.activity.ChooseRoleActivity;
import com.zenroto.yunlianjiahui.activity.CompanyActivity;
import com.zenroto.yunlianjiahui.activity.EmployeesActivity;
import com.zenroto.yunlianjiahui.activity.ForgetPwdActivity;
import com.zenroto.yunlianjiahui.activity.LoginActivity;
import com.zenroto.yunlianjiahui.activity.RegisterActivity;
import com.zenroto.yunlianjiahui.activity.SetLoginAccountActivity;
import com.zenroto.yunlianjiahui.activity.SetLoginPwdActivity;
import com.zenroto.yunlianjiahui.activity.user.UserAuthActivity;
import com.zenroto.yunlianjiahui.activity.user.UserChooseCityActivity;
import com.zenroto.yunlianjiahui.activity.user.UserChooseLikeCityActivity;
import com.zenroto.yunlianjiahui.activity.user.UserPersonalActivity;
import com.zenroto.yunlianjiahui.base.PictureBrowserActivity;
import com.zenroto.yunlianjiahui.base.WebViewHelperActivity;
import com.zenroto.yunlianjiahui.constant.PreferenceKeys;
import com.zenroto.yunlianjiahui.model.UserInfo;
import com.zenroto.yunlianjiahui.util.UserSessionUtils;
import com.zenvirix.hhsoftsdkkit.third.HHSoftThirdTools;
import com.zenvirix.hhsoftsdkkit.third.qq.HHSoftQQUserInfo;
import com.zenvirix.hhsoftsdkkit.third.wechat.HHSoftWeChatUserInfo;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import common.base.utils.SharedPrefs;

import java.io.File;
import java.nio.file.Files;

/** Account jobs: log in, third-party login and binding, register, reset, role, company, staff, real name. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest extends AppTestSupport {

    /**
     * Holds the picked image files, and JUnit deletes the folder after each test.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    // ---- helpers ----

    private static String toast() {
        // Text of the most recent toast since the last ShadowToast.reset(), or null if there has
        // been none.
        return ShadowToast.getTextOfLatestToast();
    }

    /** Each step types its value into the named field (none for a two-item step), taps sure and expects the toast last named. */
    private static void refusesInTurn(Activity a, int sure, String[][] steps) {
        for (String[] step : steps) {
            // A three-item step is field id name, value and expected toast; a two-item step
            // ignores its first item and only taps. For example, {"et_employees_name", value,
            // message} types and then taps.
            if (step.length == 3) {
                // The field is looked up by its id name at run time, so a renamed id resolves to 0
                // here.
                type(a, a.getResources().getIdentifier(step[0], "id", a.getPackageName()), step[1]);
            }
            click(a, sure);
            assertEquals(step[step.length - 1], toast());
        }
    }

    /** Waits for the screen to start the given class and opens it. */
    private static <T extends Activity> T next(Activity a, Class<T> cls) {
        // Keeps waiting while the next started intent is for some other class.
        waitFor(() -> {
            Intent i = shadowOf(a).peekNextStartedActivity();
            return i != null && i.getComponent() != null && cls.getName().equals(i.getComponent().getClassName());
        });
        // Peeked before follow opens the child, so that the child's request code can be stored.
        ShadowActivity.IntentForResult started = shadowOf(a).peekNextStartedActivityForResult();
        T child = follow(a, cls);
        requestCodes.put(child, started.requestCode);
        return child;
    }

    /**
     * Request code of each screen opened by next(), read back by returnResult(); the map is static
     * and is not cleared between tests.
     */
    private static final java.util.Map<Activity, Integer> requestCodes = new java.util.HashMap<>();

    private static void waitToast(String text) {
        // Compares against the latest toast only; login() resets toasts first, so its message is
        // always a new one.
        waitFor(() -> text.equals(toast()));
    }

    private static final java.util.List<LoginActivity> logins = new java.util.ArrayList<>();

    private static LoginActivity loginScreen() {
        // Reaches the login screen the way a user does, from the user-centre tab of a freshly
        // launched main screen.
        MainActivity main = MainActivityTest.launch();
        click(main, R.id.rb_main_4);
        click(main, R.id.tv_user_center_nickname);
        LoginActivity login = follow(main, LoginActivity.class);
        // Remembered so the @After hook can take it off EventBus.
        logins.add(login);
        return login;
    }

    /** The login screens stay registered on the app-wide EventBus: let no later test's sign-in reach them. */
    @After
    public void unregisterLoginScreens() {
        for (LoginActivity login : logins) {
            // Some tests unregister a screen themselves, so only screens still registered are
            // removed.
            if (EventBus.getDefault().isRegistered(login)) {
                EventBus.getDefault().unregister(login);
            }
        }
        logins.clear();
    }

    private static JsonObject user(String phone) {
        // Null when no row has that login name, which lets a test assert that a refused
        // registration created nothing.
        return server.table("users").stream().filter(u -> phone.equals(u.get("loginName").getAsString())).findFirst().orElse(null);
    }

    private static void login(LoginActivity login, String phone, String pwd) {
        type(login, R.id.et_login_phone, phone);
        type(login, R.id.et_login_pwd, pwd);
        // Reset right before the tap, so toast() and waitToast see only this attempt's message.
        ShadowToast.reset();
        click(login, R.id.tv_login_sure_login);
    }

    /** Presses the sure button of the latest option dialog. */
    private static void sure() {
        // Assumes the latest dialog is an option dialog with a sure button; idle() then runs
        // whatever the tap posted.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_oper_sure).performClick();
        idle();
    }

    /** Chooses an option in the latest picker dialog and confirms it. */
    private static void pick(int index) {
        // Waits for a showing dialog that holds a NumberPicker before touching it.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && all(ShadowDialog.getLatestDialog().getWindow().getDecorView()).stream().anyMatch(v -> v instanceof NumberPicker));
        Dialog d = ShadowDialog.getLatestDialog();
        View root = d.getWindow().getDecorView();
        // Sets the first picker found in tree order.
        find(root, NumberPicker.class).setValue(index);
        // Taps every TextView whose text is the confirm label, not just the first one.
        for (View v : all(root)) {
            if (v instanceof TextView && "确定".contentEquals(((TextView) v).getText())) {
                v.performClick();
            }
        }
        idle();
    }

    private static <V> V find(View root, Class<V> cls) {
        for (View v : all(root)) {
            if (cls.isInstance(v)) {
                return cls.cast(v);
            }
        }
        // Fails the test when the tree holds no view of that class.
        throw new AssertionError("no " + cls.getSimpleName());
    }

    /**
     * Depth-first, with each parent before its children, and the root included.
     */
    private static java.util.List<View> all(View v) {
        java.util.List<View> out = new java.util.ArrayList<>();
        out.add(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                out.addAll(all(((ViewGroup) v).getChildAt(i)));
            }
        }
        return out;
    }

    /** Answers the picture selector the screen started with a picked image file, as the system picker does. */
    private void pickImage(Activity a) throws Exception {
        // Consumes the recorded start and checks that it asked for content, the way an image
        // picker is launched.
        ShadowActivity.IntentForResult started = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, started.intent.getAction());
        // nanoTime keeps file names distinct when one test picks several images.
        File f = tmp.newFile("img" + System.nanoTime() + ".jpg");
        // A few fixed bytes, so the file is not empty.
        Files.write(f.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, 3, (byte) 0xFF, (byte) 0xD9});
        // Delivers RESULT_OK with the file's Uri as the data, as a picker's reply would.
        shadowOf(a).receiveResult(started.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
        idle();
    }

    /** Clicks the n-th link of a text with clickable spans. */
    private static void clickLink(TextView t, int n) {
        // Throws when the text holds fewer than n+1 clickable spans.
        ClickableSpan[] spans = ((Spanned) t.getText()).getSpans(0, t.getText().length(), ClickableSpan.class);
        spans[n].onClick(t);
        idle();
    }

    private static void itemClick(AdapterView<?> list, int dataPosition) {
        // Adds the header views to the data position; with one header, data item 1 is list
        // position 2.
        int position = dataPosition + (list instanceof android.widget.ListView ? ((android.widget.ListView) list).getHeaderViewsCount() : 0);
        // Waits until the adapter actually holds that position.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > position);
        // Builds a fresh item view for the click and passes the position as the id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        idle();
    }

    /** Hands the result a finished screen set back to the screen that started it for a result. */
    private static void returnResult(Activity from, Activity child) {
        // The child must have finished, and it must have been opened by next(), which stored its
        // request code.
        assertTrue(child.isFinishing());
        // Passes on the result code and intent that the child set before finishing.
        shadowOf(from).callOnActivityResult(requestCodes.get(child), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        idle();
    }

    /** Registers a new account through the register screen and returns the login screen it went back to. */
    private static LoginActivity register(String phone, String pwd) {
        LoginActivity login = loginScreen();
        click(login, R.id.tv_login_register);
        RegisterActivity reg = follow(login, RegisterActivity.class);
        type(reg, R.id.et_register_phone, phone);
        click(reg, R.id.tv_register_get_verification);
        waitToast("成功");
        // Reads back the code the test server recorded for this phone and type, with no SMS
        // involved.
        type(reg, R.id.et_register_verification, server.lastCode(phone, "1"));
        type(reg, R.id.et_register_pwd, pwd);
        type(reg, R.id.et_register_pwd_sure, pwd);
        click(reg, R.id.tv_register_sure);
        // The register screen finishes on success, leaving the login screen it came from.
        waitFor(reg::isFinishing);
        return login;
    }

    /** A new account (role "0") logged in: the choose-role screen the login opens. */
    private static ChooseRoleActivity newUserChoosingRole(String phone) {
        // Every account made here has the password abc123, which later logins reuse.
        LoginActivity login = register(phone, "abc123");
        login(login, phone, "abc123");
        // A new account has no role yet, so its login opens the choose-role screen.
        return next(login, ChooseRoleActivity.class);
    }

    @Test
    public void loginFromUserCentreStoresSessionAndShowsTheUser() {
        // Stored before login so the login request carries it; the server row's deviceToken
        // confirms that it arrived.
        common.base.utils.SharedPrefs.putString(RuntimeEnvironment.getApplication(), com.zenroto.yunlianjiahui.constant.PreferenceKeys.clientId, "cid-j01");
        LoginActivity login = loginScreen();
        login(login, "13800000001", "123456");
        // A successful login starts the main screen and finishes the login screen.
        next(login, MainActivity.class);
        assertTrue(login.isFinishing());
        assertEquals("cid-j01", user("13800000001").get("deviceToken").getAsString());
        assertTrue(UserSessionUtils.isLoggedIn(login));
        assertEquals("1", UserSessionUtils.getUserIdKeyValue(login));
        // A fresh main screen's user-centre tab must then show the logged-in user's nickname.
        MainActivity main = MainActivityTest.launch();
        click(main, R.id.rb_main_4);
        waitFor(() -> shown(main).contains("张女士"));
    }

    @Test
    public void loginRefusesBadInputAndWrongPassword() {
        LoginActivity login = loginScreen();
        // These checks are read synchronously, so each one is refused before any reply arrives:
        // empty phone, 10 digits, then a 5-character password.
        login(login, "", "123456");
        assertEquals("请输入手机号", toast());
        login(login, "1380000000", "123456");
        assertEquals("请输入正确的手机号", toast());
        login(login, "13800000001", "12345");
        assertEquals("请输入6-16位密码", toast());
        login(login, "13800000001", "654321");
        // A wrong password is refused by the server, so its toast arrives later and is waited for.
        waitToast("账号或密码错误");
        assertFalse(UserSessionUtils.isLoggedIn(login));
        // None of the attempts started a screen.
        assertNull(shadowOf(login).peekNextStartedActivity());
    }

    @Test
    public void weChatLoginCancelledThenABoundOpenIdLogsIn() {
        // Gives user 2's row the openid that the prepared login will carry.
        user("13800000002").addProperty("wXOpenID", "wx-li");
        LoginActivity login = loginScreen();
        // No login info is prepared yet, so this attempt ends as cancelled.
        click(login, R.id.iv_login_wechat);
        waitToast("登录已取消");
        assertNull(shadowOf(login).peekNextStartedActivity());

        HHSoftWeChatUserInfo info = new HHSoftWeChatUserInfo();
        info.setOpenid("wx-li");
        // The next third-party login returns this openid, which now matches a bound account.
        HHSoftThirdTools.setNextLoginInfo(info);
        click(login, R.id.iv_login_wechat);
        next(login, MainActivity.class);
        assertEquals("2", UserSessionUtils.getUserIdKeyValue(login));
    }

    /** After a log-out, a reset sends no stale token, and a WeChat sign-in stores its own tokens. */
    @Test
    public void weChatSignInAfterALogOutUsesItsOwnTokens() {
        LoginActivity a = loginScreen();
        login(a, "13800000001", "123456");
        next(a, MainActivity.class);
        // Unregistered at once, so later sign-in events do not reach this finished screen.
        EventBus.getDefault().unregister(a);
        String old = token(PreferenceKeys.ACCESS_TOKEN);
        // Logging out must empty both stored tokens.
        UserSessionUtils.logout(a, null, null);
        assertEquals("", token(PreferenceKeys.ACCESS_TOKEN) + token(PreferenceKeys.REFRESH_TOKEN));
        // With every server token expired, any leftover token would be refused later on.
        server.expireAccessTokens();
        server.expireRefreshTokens();

        LoginActivity b = loginScreen();
        click(b, R.id.tv_login_forget_pwd);
        ForgetPwdActivity forget = follow(b, ForgetPwdActivity.class);
        type(forget, R.id.et_forget_phone, "13800000001");
        click(forget, R.id.tv_forget_get_verification);
        waitToast("成功");
        // The reset runs with no stored tokens and must still succeed and finish its screen.
        type(forget, R.id.et_forget_verification, server.lastCode("13800000001", "3"));
        type(forget, R.id.et_forget_pwd, "123456");
        type(forget, R.id.et_forget_pwd_again, "123456");
        click(forget, R.id.tv_forget_sure);
        waitFor(forget::isFinishing);

        user("13800000002").addProperty("wXOpenID", "wx-li");
        HHSoftWeChatUserInfo info = new HHSoftWeChatUserInfo();
        info.setOpenid("wx-li");
        HHSoftThirdTools.setNextLoginInfo(info);
        click(b, R.id.iv_login_wechat);
        next(b, MainActivity.class);
        String access = token(PreferenceKeys.ACCESS_TOKEN);
        // The third-party sign-in must store a fresh access token that is neither empty nor the
        // one from before the logout.
        assertFalse(access.isEmpty() || access.equals(old));
    }

    private static String token(String key) {
        // Read straight from the preferences file where the app keeps its tokens.
        return SharedPrefs.getString(RuntimeEnvironment.getApplication(), key);
    }

    @Test
    public void qqLoginOfANewAccountBindsAPhoneAndPasswordThatThenLogIn() {
        LoginActivity login = loginScreen();
        HHSoftQQUserInfo info = new HHSoftQQUserInfo();
        info.setOpenid("qq-new");
        info.setNickname("小青");
        HHSoftThirdTools.setNextLoginInfo(info);
        click(login, R.id.iv_login_qq);
        // An openid with no bound account leads to the phone-binding screen.
        SetLoginAccountActivity account = next(login, SetLoginAccountActivity.class);

        // Checked in order on this screen: empty phone, a number not starting with 1 (caught on
        // the code button), and a missing code.
        click(account, R.id.tv_set_login_account_sure);
        assertEquals("请输入手机号", toast());
        type(account, R.id.et_set_login_account_phone, "23900000031");
        click(account, R.id.tv_set_login_account_verify);
        assertEquals("请输入正确的手机号", toast());
        type(account, R.id.et_set_login_account_phone, "13900000031");
        click(account, R.id.tv_set_login_account_sure);
        assertEquals("请输入验证码", toast());
        click(account, R.id.tv_set_login_account_verify);
        waitToast("成功");
        // Types a code that is certain to differ from the one the server sent.
        type(account, R.id.et_set_login_account_verify, "0000".equals(server.lastCode("13900000031", "1")) ? "1111" : "0000");
        click(account, R.id.tv_set_login_account_sure);
        // The binding screen moves on without checking the code; the server refuses it once the
        // password is submitted.
        SetLoginPwdActivity wrong = follow(account, SetLoginPwdActivity.class);
        type(wrong, R.id.et_set_pwd_pwd, "qq1234");
        type(wrong, R.id.et_set_pwd_pwd_sure, "qq1234");
        click(wrong, R.id.tv_set_pwd_sure);
        waitToast("验证码错误");

        // Back on the binding screen, this time with the right code.
        type(account, R.id.et_set_login_account_verify, server.lastCode("13900000031", "1"));
        click(account, R.id.tv_set_login_account_sure);
        SetLoginPwdActivity pwd = next(account, SetLoginPwdActivity.class);
        // Password checks in order: too short, confirmation missing, confirmation different.
        click(pwd, R.id.tv_set_pwd_sure);
        assertEquals("请输入6-16位密码", toast());
        type(pwd, R.id.et_set_pwd_pwd, "qq1234");
        click(pwd, R.id.tv_set_pwd_sure);
        assertEquals("请再次输入密码", toast());
        type(pwd, R.id.et_set_pwd_pwd_sure, "qq4321");
        click(pwd, R.id.tv_set_pwd_sure);
        assertEquals("两次输入的密码不一致", toast());
        type(pwd, R.id.et_set_pwd_pwd_sure, "qq1234");
        click(pwd, R.id.tv_set_pwd_sure);
        ChooseRoleActivity role = next(pwd, ChooseRoleActivity.class);
        // The password screen finished with a result, and handing it back makes the binding screen
        // finish too.
        returnResult(account, pwd);
        assertTrue(account.isFinishing());
        // The choose-role screen gets the bound user, the server row records the openid, and a
        // token is stored.
        assertEquals("13900000031", ((UserInfo) role.getIntent().getSerializableExtra("userInfo")).getLoginName());
        assertEquals("qq-new", user("13900000031").get("qQOpenID").getAsString());
        assertFalse(token(PreferenceKeys.ACCESS_TOKEN).isEmpty());

        // the bound account logs in with the password it set, and with the QQ account
        LoginActivity again = loginScreen();
        login(again, "13900000031", "qq1234");
        next(again, ChooseRoleActivity.class);
        // The same info is prepared again for the second third-party login.
        HHSoftThirdTools.setNextLoginInfo(info);
        click(again, R.id.iv_login_qq);
        next(again, ChooseRoleActivity.class);
    }

    @Test
    public void registerWithAnSmsCodeThenLogInToChooseARole() {
        String phone = "13900000041";
        newUserChoosingRole(phone);
        JsonObject u = user(phone);
        // A freshly registered account has role "0".
        assertEquals("0", u.get("userRole").getAsString());
    }

    @Test
    public void registerRulesAndAgreementLinks() {
        LoginActivity login = loginScreen();
        click(login, R.id.tv_login_register);
        RegisterActivity reg = follow(login, RegisterActivity.class);
        // Checked in order on this screen: empty phone, 9 digits, missing code.
        click(reg, R.id.tv_register_sure);
        assertEquals("请输入手机号", toast());
        type(reg, R.id.et_register_phone, "139000000");
        click(reg, R.id.tv_register_sure);
        assertEquals("请输入正确的手机号", toast());
        type(reg, R.id.et_register_phone, "13800000001");
        click(reg, R.id.tv_register_sure);
        assertEquals("请输入验证码", toast());
        // A registered phone gets no code, because the server refuses to send one.
        click(reg, R.id.tv_register_get_verification);
        waitToast("该手机号已注册");
        type(reg, R.id.et_register_verification, "1234");
        type(reg, R.id.et_register_pwd, "12345");
        click(reg, R.id.tv_register_sure);
        assertEquals("请输入6-16位密码", toast());
        type(reg, R.id.et_register_pwd, "123456");
        // A 5-character confirmation produces the re-enter message rather than the mismatch
        // message.
        type(reg, R.id.et_register_pwd_sure, "12345");
        click(reg, R.id.tv_register_sure);
        assertEquals("请再次输入密码", toast());
        type(reg, R.id.et_register_pwd_sure, "123457");
        click(reg, R.id.tv_register_sure);
        assertEquals("两次输入的密码不一致", toast());
        // A fresh phone with a made-up code: the server refuses it, creates no account, and the
        // screen stays open.
        type(reg, R.id.et_register_phone, "13900000042");
        type(reg, R.id.et_register_pwd_sure, "123456");
        click(reg, R.id.tv_register_sure);
        waitToast("验证码错误");
        assertNull(user("13900000042"));
        assertFalse(reg.isFinishing());

        TextView agreement = reg.findViewById(R.id.tv_register_agreement);
        // The first link opens help text with explainId 24, and its WebView loads the server's
        // explain/24 page.
        clickLink(agreement, 0);
        WebViewHelperActivity web = follow(reg, WebViewHelperActivity.class);
        assertEquals("24", web.getIntent().getStringExtra("explainId"));
        waitFor(() -> shadowOf((android.webkit.WebView) web.findViewById(R.id.wv_web_view_helper)).getLastLoadedUrl() != null);
        assertEquals(server.url() + "explain/24", shadowOf((android.webkit.WebView) web.findViewById(R.id.wv_web_view_helper)).getLastLoadedUrl());
        // The second link opens help text with explainId 2.
        clickLink(agreement, 1);
        assertEquals("2", follow(reg, WebViewHelperActivity.class).getIntent().getStringExtra("explainId"));
    }

    @Test
    public void resetPasswordThenOnlyTheNewOneLogsIn() {
        LoginActivity login = loginScreen();
        click(login, R.id.tv_login_forget_pwd);
        ForgetPwdActivity forget = follow(login, ForgetPwdActivity.class);
        click(forget, R.id.tv_forget_sure);
        assertEquals("请输入手机号", toast());
        type(forget, R.id.et_forget_phone, "13900000099");
        // An unregistered phone is refused when it asks for a code.
        click(forget, R.id.tv_forget_get_verification);
        waitToast("该手机号未注册");
        type(forget, R.id.et_forget_phone, "13800000005");
        click(forget, R.id.tv_forget_sure);
        assertEquals("请输入验证码", toast());
        click(forget, R.id.tv_forget_get_verification);
        waitToast("成功");
        type(forget, R.id.et_forget_verification, server.lastCode("13800000005", "3"));
        click(forget, R.id.tv_forget_sure);
        assertEquals("请输入6-16位密码", toast());
        type(forget, R.id.et_forget_pwd, "new888");
        click(forget, R.id.tv_forget_sure);
        assertEquals("请再次输入密码", toast());
        type(forget, R.id.et_forget_pwd_again, "new889");
        click(forget, R.id.tv_forget_sure);
        assertEquals("两次输入的密码不一致", toast());
        type(forget, R.id.et_forget_pwd_again, "new888");
        click(forget, R.id.tv_forget_sure);
        waitFor(forget::isFinishing);

        // After the reset the old password fails, and only the new one logs in, as user 5.
        login(login, "13800000005", "123456");
        waitToast("账号或密码错误");
        login(login, "13800000005", "new888");
        next(login, MainActivity.class);
        assertEquals("5", UserSessionUtils.getUserIdKeyValue(login));
    }

    @Test
    public void firstRoleIsConfirmedStoredAndOpensMain() {
        ChooseRoleActivity role = newUserChoosingRole("13900000061");
        click(role, R.id.tv_choose_role_first);
        // Choosing a role first asks for confirmation, warning that the choice cannot be changed
        // afterwards.
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("角色选定后不可更改，确定选择该角色吗？"));
        sure();
        next(role, MainActivity.class);
        assertEquals("1", user("13900000061").get("userRole").getAsString());
        // The stored session id is the new account's id.
        assertEquals(user("13900000061").get("userID").getAsString(), UserSessionUtils.getUserIdKeyValue(role));
    }

    @Test
    public void roleChoiceFollowsTheAuditStates() {
        ChooseRoleActivity role = newUserChoosingRole("13900000062");
        click(role, R.id.tv_choose_role_second);
        sure();
        // Each confirmed role opens its own profile screen with markType 1.
        assertEquals("1", follow(role, CompanyActivity.class).getIntent().getStringExtra("markType"));
        click(role, R.id.tv_choose_role_third);
        sure();
        assertEquals("1", follow(role, EmployeesActivity.class).getIntent().getStringExtra("markType"));

        // a staff profile under review: every role only hints; refused: the third role edits it again
        String id = user("13900000062").get("userID").getAsString();
        // Seeded staff row with auditStatus 1, the under-review state named in the comment above.
        JsonObject staff = com.google.gson.JsonParser.parseString("{serviceAuthID:'9062',authName:'吴阿姨',telPhone:'13900000062',"
                + "birthDay:'1985-02-03',nativePlace:'河北',serviceClassID:'3',serviceClassName:'育儿嫂',educationID:'1',educationName:'初中',"
                + "workYears:'4',requirSalary:'5000',serviceCityIDs:'101',serviceCityIDNames:'北京市',skillIDs:'4',figureImg:'" + server.url()
                + "uploads/x.jpg',auditStatus:'1'}").getAsJsonObject();
        // Linked to the new account so the app finds it as that user's profile.
        staff.addProperty("userID", id);
        server.table("staff").add(staff);
        LoginActivity login = loginScreen();
        login(login, "13900000062", "abc123");
        ChooseRoleActivity again = next(login, ChooseRoleActivity.class);
        click(again, R.id.tv_choose_role_first);
        // The first role only shows the waiting notice and starts no screen.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("资料已提交，请耐心等待审核"));
        assertNull(shadowOf(again).peekNextStartedActivity());
        // The server refuses the profile and gives a reason.
        server.audit("service", id, false, "照片不清晰");
        click(again, R.id.tv_choose_role_third);
        EmployeesActivity e = next(again, EmployeesActivity.class);
        // A refused profile opens the staff screen with markType 2, while the account still has
        // role 0.
        assertEquals("2", e.getIntent().getStringExtra("markType"));
        assertEquals("0", user("13900000062").get("userRole").getAsString());

        // the refused profile shows its reason, filled in, and goes back to the audit when sent again
        waitFor(() -> shown(e).contains("照片不清晰"));
        // The message argument prints the whole screen text if the check fails.
        assertTrue(shown(e), shown(e).contains("吴阿姨") && shown(e).contains("育儿嫂") && shown(e).contains("北京市") && shown(e).contains("1/5"));
        type(e, R.id.et_employees_year, "5");
        click(e, R.id.tv_employees_sure);
        // The test holds the seeded row object, and the server updates that same object when the
        // profile is sent again.
        waitFor(() -> "1".equals(staff.get("auditStatus").getAsString()));
        assertEquals("5", staff.get("workYears").getAsString());
    }

    @Test
    public void companyQualificationUploadsTheLicenceAndIsSubmitted() throws Exception {
        ChooseRoleActivity role = newUserChoosingRole("13900000071");
        click(role, R.id.tv_choose_role_second);
        sure();
        CompanyActivity c = follow(role, CompanyActivity.class);
        // The agreement link opens help text with explainId 4.
        clickLink(c.findViewById(R.id.tv_house_agreement), 0);
        assertEquals("4", follow(c, WebViewHelperActivity.class).getIntent().getStringExtra("explainId"));
        // Each step fills one more field: a 10-digit phone gets the same message as an empty one,
        // while an 11-digit number not starting with 1 gets a different one.
        String[][] steps = {
                {"", "请输入公司名称"},
                {"et_house_company_name", "好帮手家政", "请输入联系人姓名"},
                {"et_house_contact_name", "周经理", "请输入联系电话"},
                {"et_house_contact_phone", "1390000007", "请输入联系电话"},
                {"et_house_contact_phone", "23900000071", "请输入正确的联系电话"},
                {"et_house_contact_phone", "13900000071", "请选择所在地区"},
        };
        refusesInTurn(c, R.id.tv_house_sure, steps);
        click(c, R.id.ll_city_click);
        UserChooseCityActivity provinces = next(c, UserChooseCityActivity.class);
        // Data position 1 on the province list opens the city list, and data position 0 is picked
        // there.
        itemClick(provinces.getPageListView(), 1);
        UserChooseCityActivity cities = next(provinces, UserChooseCityActivity.class);
        itemClick(cities.getPageListView(), 0);
        // Results come back innermost first: the city screen to the province screen, then the
        // province screen to the company screen.
        returnResult(provinces, cities);
        returnResult(c, provinces);
        assertEquals("山东省 济南市", ((TextView) c.findViewById(R.id.tv_house_choose_city)).getText().toString());
        click(c, R.id.tv_house_sure);
        assertEquals("请输入详细地址", toast());
        type(c, R.id.et_house_details_address, "历城区工业南路8号");
        click(c, R.id.tv_house_sure);
        assertEquals("请上传图片", toast());

        // The first tap on the empty image slot opens the picker; once the slot is filled, a tap
        // opens the picture browser on picture 1 of 1.
        click(c, R.id.iv_put_house_img);
        pickImage(c);
        click(c, R.id.iv_put_house_img);
        assertTrue(shown(follow(c, PictureBrowserActivity.class)).contains("1/1"));
        click(c, R.id.tv_house_sure);
        next(c, MainActivity.class);
        // The submitted row holds the typed name, the chosen province and city ids, state 1 and an
        // uploaded licence URL.
        JsonObject row = server.table("companyAuthens").stream()
                .filter(r -> user("13900000071").get("userID").getAsString().equals(r.get("userID").getAsString())).findFirst().get();
        assertEquals("好帮手家政", row.get("companyName").getAsString());
        assertEquals("1492", row.get("provinceID").getAsString());
        assertEquals("1493", row.get("cityID").getAsString());
        assertEquals("1", row.get("auditState").getAsString());
        assertTrue(row.get("businessLicense").getAsString().startsWith(server.url() + "uploads/"));
    }

    @Test
    public void refusedCompanyQualificationShowsTheReasonAndIsSentAgain() {
        newUserChoosingRole("13900000072");
        // Seeded refused row: auditState 3, with a reason and an old licence.
        JsonObject row = com.google.gson.JsonParser.parseString("{companyAuthenID:'9072',companyName:'旧名家政',legalPersonName:'钱经理',"
                + "telPhone:'13900000072',provinceID:'1492',cityID:'1494',cityName:'山东省青岛市',addressDetail:'市南区1号',businessLicense:'"
                + server.url() + "uploads/l.jpg',auditState:'3',noPassReason:'执照模糊'}").getAsJsonObject();
        row.addProperty("userID", user("13900000072").get("userID").getAsString());
        server.table("companyAuthens").add(row);
        LoginActivity login = loginScreen();
        login(login, "13900000072", "abc123");
        ChooseRoleActivity role = next(login, ChooseRoleActivity.class);
        click(role, R.id.tv_choose_role_second);
        // No confirmation dialog this time; the role tap opens the company screen directly, with
        // markType 2.
        CompanyActivity c = next(role, CompanyActivity.class);
        assertEquals("2", c.getIntent().getStringExtra("markType"));
        waitFor(() -> shown(c).contains("执照模糊"));
        assertTrue(shown(c), shown(c).contains("旧名家政") && shown(c).contains("山东省青岛市"));
        type(c, R.id.et_house_company_name, "新名家政");
        click(c, R.id.tv_house_sure);
        next(c, MainActivity.class);
        // Only the name changed; the old licence URL is kept and the state goes back to 1.
        assertEquals("新名家政|1|" + server.url() + "uploads/l.jpg", row.get("companyName").getAsString() + "|"
                + row.get("auditState").getAsString() + "|" + row.get("businessLicense").getAsString());
    }

    @Test
    public void staffProfileWithPickersIsSubmittedThenOffersTheRealNameCheck() throws Exception {
        ChooseRoleActivity role = newUserChoosingRole("13900000081");
        click(role, R.id.tv_choose_role_third);
        sure();
        EmployeesActivity e = follow(role, EmployeesActivity.class);
        clickLink(e.findViewById(R.id.tv_employees_agreement), 0);
        assertEquals("3", follow(e, WebViewHelperActivity.class).getIntent().getStringExtra("explainId"));
        AdapterView<?> skills = e.findViewById(R.id.gv_employees_choose_good);
        // Later item clicks need this grid's adapter, so the test waits until the grid has one.
        waitFor(() -> skills.getAdapter() != null);
        String[][] steps = {
                {"", "请输入姓名"},
                {"et_employees_name", "陈阿姨", "请输入手机号码"},
                {"et_employees_phone", "1390000008", "请输入手机号码"},
                {"et_employees_phone", "23900000081", "请输入正确的联系电话"},
                {"et_employees_phone", "13900000081", "请选择出生年月日"},
        };
        refusesInTurn(e, R.id.tv_employees_sure, steps);
        click(e, R.id.tv_employees_age);
        NumberPicker year = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), NumberPicker.class);
        // Feeds 1990 to the year picker's change listener, then confirms the picker without moving
        // it.
        shadowOf(year).getOnValueChangeListener().onValueChange(year, year.getValue(), 1990);
        pick(year.getValue());
        // The shown age is the current year minus 1990.
        assertEquals(String.valueOf(java.util.Calendar.getInstance().get(java.util.Calendar.YEAR) - 1990),
                ((TextView) e.findViewById(R.id.tv_employees_age)).getText().toString());
        refusesInTurn(e, R.id.tv_employees_sure, new String[][]{{"", "请输入籍贯"}, {"et_employees_native_place", "山东临沂", "请选择服务分类"}});
        click(e, R.id.tv_employees_server);
        // Option 1 of the service picker here, and option 2 of the education picker below.
        pick(1);
        assertEquals("月嫂", ((TextView) e.findViewById(R.id.tv_employees_server)).getText().toString());
        click(e, R.id.tv_employees_sure);
        assertEquals("请选择最高学历", toast());
        click(e, R.id.tv_employees_education);
        pick(2);
        assertEquals("高中", ((TextView) e.findViewById(R.id.tv_employees_education)).getText().toString());
        click(e, R.id.tv_employees_sure);
        assertEquals("请输入从业年限", toast());
        type(e, R.id.et_employees_year, "6");
        click(e, R.id.tv_employees_sure);
        assertEquals("请输入期望工资", toast());
        // The field keeps at most two decimals, so the third decimal digit is refused.
        type(e, R.id.et_employees_month, "7000.456");
        assertEquals("7000.45", ((TextView) e.findViewById(R.id.et_employees_month)).getText().toString());
        click(e, R.id.tv_employees_sure);
        assertEquals("请选择就业城市", toast());
        click(e, R.id.tv_employees_like_city);
        UserChooseLikeCityActivity like = next(e, UserChooseLikeCityActivity.class);
        AdapterView<?> cityList = like.findViewById(R.id.hl_like_city);
        // Two cities are chosen by data position, then confirmed and handed back.
        itemClick(cityList, 0);
        itemClick(cityList, 1);
        click(like, R.id.tv_like_city_sure);
        returnResult(e, like);
        click(e, R.id.tv_employees_sure);
        assertEquals("请选择常用技能", toast());
        // Skills at data positions 0 and 2.
        itemClick(skills, 0);
        itemClick(skills, 2);
        click(e, R.id.tv_employees_sure);
        assertEquals("请上传图片", toast());
        click(e, R.id.iv_employees_img);
        pickImage(e);
        click(e, R.id.tv_employees_sure);

        String id = user("13900000081").get("userID").getAsString();
        waitFor(() -> server.table("staff").stream().anyMatch(r -> id.equals(r.get("userID").getAsString())));
        JsonObject st = server.table("staff").stream().filter(r -> id.equals(r.get("userID").getAsString())).findFirst().get();
        // Every checked field of the stored staff row is joined with "|", so a single failure
        // shows all of them.
        assertEquals("陈阿姨|13900000081|山东临沂|2|2|6|7000.45|1493,1494|1,3|1|1990",
                String.join("|", st.get("authName").getAsString(), st.get("telPhone").getAsString(), st.get("nativePlace").getAsString(),
                        st.get("serviceClassID").getAsString(), st.get("educationID").getAsString(), st.get("workYears").getAsString(),
                        st.get("requirSalary").getAsString(), st.get("serviceCityIDs").getAsString(), st.get("skillIDs").getAsString(),
                        st.get("auditStatus").getAsString(), st.get("birthDay").getAsString().substring(0, 4)));
        assertTrue(st.get("figureImg").getAsString().startsWith(server.url() + "uploads/"));

        // After submission a popup offers the real-name check, and its button opens the auth
        // screen with mark 2 and the user's id.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        View tip = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertTrue(texts(tip).contains("资料已提交，完成实名认证后才能接单"));
        tip.findViewById(R.id.tv_auth_tip_auth).performClick();
        UserAuthActivity auth = follow(e, UserAuthActivity.class);
        assertEquals("2", auth.getIntent().getStringExtra("mark"));
        assertEquals(id, auth.getIntent().getStringExtra("userID"));
    }

    @Test
    public void realNameVerificationUploadsBothSidesAndIsSubmitted() throws Exception {
        MainActivityTest.loginAs("1", "1");
        MainActivity main = MainActivityTest.launch();
        click(main, R.id.rb_main_4);
        click(main, R.id.tv_user_center_nickname);
        UserPersonalActivity personal = follow(main, UserPersonalActivity.class);
        click(personal, R.id.ll_user_personal_auth);
        UserAuthActivity auth = follow(personal, UserAuthActivity.class);
        View submit = auth.findViewById(R.id.tv_user_auth_submit);
        // The submit button appears only once the screen has loaded, so the test waits for it.
        waitFor(submit::isShown);
        click(auth, R.id.tv_user_auth_submit);
        assertEquals("请输入真实姓名", toast());
        type(auth, R.id.et_user_auth_name, "张丽");
        click(auth, R.id.tv_user_auth_submit);
        assertEquals("请输入身份证号", toast());
        // A 17-digit number passes this step but is refused later, after both images are in.
        type(auth, R.id.et_user_auth_idcard, "37010219900501002");
        click(auth, R.id.tv_user_auth_submit);
        assertEquals("请上传身份证正面照", toast());
        click(auth, R.id.ll_user_auth_idcard_front);
        pickImage(auth);
        // Once a side is uploaded, its placeholder icon is hidden.
        waitFor(() -> auth.findViewById(R.id.iv_user_auth_idcard_front_img).getVisibility() == View.GONE);
        click(auth, R.id.tv_user_auth_submit);
        assertEquals("请上传身份证反面照", toast());
        click(auth, R.id.ll_user_auth_idcard_back);
        pickImage(auth);
        waitFor(() -> auth.findViewById(R.id.iv_user_auth_idcard_back_img).getVisibility() == View.GONE);
        // Tapping a side that is already filled opens the picture browser.
        click(auth, R.id.ll_user_auth_idcard_front);
        assertNotNull(follow(auth, PictureBrowserActivity.class));
        click(auth, R.id.tv_user_auth_submit);
        waitToast("请填写正确的姓名和身份证号");
        type(auth, R.id.et_user_auth_idcard, "370102199005010026");
        click(auth, R.id.tv_user_auth_submit);
        waitFor(auth::isFinishing);
        // The stored row holds the name, the 18-digit number, state 1 and both uploaded image
        // URLs.
        JsonObject row = server.table("userAuths").stream().filter(r -> "1".equals(r.get("userID").getAsString())).findFirst().get();
        assertEquals("张丽|370102199005010026|1", row.get("userName").getAsString() + "|" + row.get("idCard").getAsString() + "|" + row.get("auditState").getAsString());
        assertTrue(row.get("frontIDCard").getAsString().startsWith(server.url() + "uploads/"));
        assertTrue(row.get("backIDCard").getAsString().startsWith(server.url() + "uploads/"));

        // opened again: under review, locked
        UserAuthActivity again = Robolectric.buildActivity(UserAuthActivity.class, auth.getIntent()).setup().get();
        waitFor(() -> shown(again).contains("张丽"));
        assertFalse(again.findViewById(R.id.et_user_auth_name).isEnabled());
        assertFalse(again.findViewById(R.id.tv_user_auth_submit).isShown());
    }
}
