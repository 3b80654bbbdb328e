/*
 * Robolectric tests that drive the wallet and support screens of the app against the test server
 * whose tables each test seeds and then inspects. Each test logs in through userTab, which opens
 * the user-centre tab and waits for the user's data, then walks from screen to screen with open
 * and follow. A result is carried back by hand with returnResult, because Robolectric does not
 * deliver it by itself. Rows a screen must show are added to server.table before the screen is
 * opened, since screens read the server only when they load. assertLinks collects every tappable
 * span in view-tree order and checks which explain page each one opens.
 */
package com.zenroto.yunlianjiahui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zenroto.yunlianjiahui.activity.LoginActivity;
import com.zenroto.yunlianjiahui.activity.RegisterActivity;
import com.zenroto.yunlianjiahui.activity.CompanyActivity;
import com.zenroto.yunlianjiahui.activity.EmployeesActivity;
import com.zenroto.yunlianjiahui.activity.order.OrderSureActivity;
import com.zenroto.yunlianjiahui.activity.user.ApplyCancelAccountActivity;
import com.zenroto.yunlianjiahui.activity.user.BankCardListActivity;
import com.zenroto.yunlianjiahui.activity.user.InviteFriendActivity;
import com.zenroto.yunlianjiahui.activity.user.MySettingActivity;
import com.zenroto.yunlianjiahui.activity.user.ServiceInfoActivity;
import com.zenroto.yunlianjiahui.activity.user.UserPersonalActivity;
import com.zenroto.yunlianjiahui.activity.user.UserSystemListActivity;
import com.zenroto.yunlianjiahui.activity.user.BankNameListActivity;
import com.zenroto.yunlianjiahui.activity.user.UserAccountActivity;
import com.zenroto.yunlianjiahui.activity.user.UserContactActivity;
import com.zenroto.yunlianjiahui.activity.user.UserIncomeActivity;
import com.zenroto.yunlianjiahui.activity.user.UserIncomeInfoActivity;
import com.zenroto.yunlianjiahui.activity.user.UserMoneyAddBankCardActivity;
import com.zenroto.yunlianjiahui.activity.user.UserSettingFeedbackActivity;
import com.zenroto.yunlianjiahui.activity.user.UserWithdrawalActivity;
import com.zenroto.yunlianjiahui.base.WebViewHelperActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.stream.Collectors;

/** Wallet and support: points, income, balance, withdrawal, bank cards, feedback, contact, web pages. */
@RunWith(RobolectricTestRunner.class)
public class WalletTest extends AppTestSupport {

    /** The user-centre tab of a logged-in user, once the user's data has arrived. */
    private static MainActivity userTab(String userID, String role, String nickName) {
        // Logging in must come before launch so the main screen starts with the session already in
        // place.
        MainActivityTest.loginAs(userID, role);
        MainActivity a = MainActivityTest.launch();
        // This tab button shows the user-centre tab named in the method comment.
        a.findViewById(R.id.rb_main_4).performClick();
        // The nickname appears only after the user-data request has answered, so callers never
        // click fields that are still empty.
        waitFor(() -> shown(a).contains(nickName));
        return a;
    }

    /**
     * Joins a click on view id with follow, so each step reads as one screen leading to the next;
     * the returned activity is the one of type cls that the click started.
     */
    private static <T extends Activity> T open(Activity from, int id, Class<T> cls) {
        click(from, id);
        return follow(from, cls);
    }

    /** The list row (adapter view) that shows the given text. */
    private static View row(ListView list, String text) {
        // Only children that exist now are searched, so a row that was never laid out is not
        // found.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        // The message lists all the text of the list, so a failure shows what was on screen
        // instead.
        throw new AssertionError("no row " + text + " in " + texts(list));
    }

    private static ListView list(Activity a) {
        // The cast throws ClassCastException for any screen that is not a BaseListActivity, so
        // this is used only with list screens.
        return ((framework.core.ui.activity.BaseListActivity<?>) a).getPageListView();
    }

    private static void clickRow(Activity a, String text) {
        ListView l = list(a);
        View r = row(l, text);
        // getPositionForView turns the child view into its adapter position, which the item
        // listener receives; idle then runs the posted work so the click's effects land before the
        // next assertion.
        l.performItemClick(r, l.getPositionForView(r), 0);
        idle();
    }

    /** Hands the result a finished screen set back to the screen that started it. */
    private static void returnResult(Activity from, Activity to) {
        // Requiring the child to be finishing catches a screen that sets a result but never calls
        // finish.
        assertTrue(to.isFinishing());
        // Feeds the child's request intent, result code and result data into the parent's
        // onActivityResult, as the framework would on a real device.
        shadowOf(from).receiveResult(to.getIntent(), shadowOf(to).getResultCode(), shadowOf(to).getResultIntent());
        idle();
    }

    private static String toast() {
        // Only the latest toast is kept, so each test reads it right after the click that should
        // raise it.
        return ShadowToast.getTextOfLatestToast();
    }

    private static String loadedUrl(WebViewHelperActivity w) {
        WebView v = w.findViewById(R.id.wv_web_view_helper);
        // The page load may be posted rather than run at once, so this polls until the WebView has
        // recorded a URL.
        waitFor(() -> shadowOf(v).getLastLoadedUrl() != null);
        return shadowOf(v).getLastLoadedUrl();
    }

    /** Taps every link of the screen's texts in order; each opens the explain page of the next id. */
    private static void assertLinks(Activity a, String... explainIds) {
        // Each entry pairs the TextView with its span, because ClickableSpan.onClick needs the
        // view it sits in.
        List<Object[]> links = new java.util.ArrayList<>();
        collectLinks(a.getWindow().getDecorView(), links);
        // An exact count, so a link added to or dropped from the screen fails the test.
        assertEquals(explainIds.length, links.size());
        for (int i = 0; i < links.size(); i++) {
            ((ClickableSpan) links.get(i)[1]).onClick((View) links.get(i)[0]);
            WebViewHelperActivity w = follow(a, WebViewHelperActivity.class);
            // The URL is the failure message; explainIds[i] must match the i-th link in
            // depth-first view order.
            assertTrue(loadedUrl(w), loadedUrl(w).endsWith("explain/" + explainIds[i]));
        }
    }

    /**
     * Walks the view tree depth-first, adding a TextView's spans before visiting any later
     * sibling.
     */
    private static void collectLinks(View v, List<Object[]> out) {
        // Texts held as plain strings carry no spans and are skipped.
        if (v instanceof TextView && ((TextView) v).getText() instanceof Spanned) {
            Spanned t = (Spanned) ((TextView) v).getText();
            for (ClickableSpan c : t.getSpans(0, t.length(), ClickableSpan.class)) {
                out.add(new Object[]{v, c});
            }
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collectLinks(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    /**
     * Returns the first ListView in pre-order whose text includes the given text, or null; it
     * finds lists that sit on a tab of the main screen rather than in a BaseListActivity.
     */
    private static ListView listShowing(View v, String text) {
        if (v instanceof ListView && texts(v).contains(text)) {
            return (ListView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                ListView l = listShowing(((ViewGroup) v).getChildAt(i), text);
                if (l != null) {
                    return l;
                }
            }
        }
        // Null lets a waitFor condition keep polling until the list has loaded.
        return null;
    }

    /**
     * Same as the activity overload, for a ListView found by listShowing.
     */
    private static void clickRow(ListView l, String text) {
        View r = row(l, text);
        l.performItemClick(r, l.getPositionForView(r), 0);
        idle();
    }

    /**
     * kv holds key, value pairs, so its length must be even; an odd count ends in
     * ArrayIndexOutOfBoundsException. Every value is stored as a JSON string, numbers included.
     */
    private static JsonObject record(String... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            o.addProperty(kv[i], kv[i + 1]);
        }
        return o;
    }

    /**
     * Rows lacking the key are skipped, and the value is compared as a string, so "1" matches a
     * stored "1" only.
     */
    private static List<JsonObject> rows(String table, String key, String value) {
        return server.table(table).stream().filter(r -> r.has(key) && value.equals(r.get(key).getAsString())).collect(Collectors.toList());
    }

    @Test
    public void pointsHistoryShowsTheTotalAndRecordsAndOpensTheRules() {
        // User 1 with role 1 is the consumer account used throughout these tests.
        MainActivity a = userTab("1", "1", "张女士");
        UserIncomeActivity p = open(a, R.id.ll_user_center_point_consumers, UserIncomeActivity.class);
        waitFor(() -> shown(p).contains("注册赠送"));
        // The total is the sum of the two records checked below: 20 + 10 = 30.
        assertEquals("30", ((TextView) p.findViewById(R.id.tv_user_income_count)).getText().toString());
        assertTrue(shown(p), shown(p).contains("完成订单") && shown(p).contains("+20") && shown(p).contains("+10"));

        WebViewHelperActivity w = open(p, R.id.tv_user_income_rules, WebViewHelperActivity.class);
        // Explain page 12 is the points rules page; the invite screen opens the same page.
        assertTrue(loadedUrl(w).endsWith("explain/12"));
        assertTrue(shown(w), shown(w).contains("积分规则"));
    }

    @Test
    public void incomeDetailsForStaffAndCompany() {
        MainActivity a = userTab("2", "2", "李阿姨");
        UserIncomeInfoActivity s = open(a, R.id.ll_user_center_income_scp, UserIncomeInfoActivity.class);
        // A staff user (role 2) opens the detail with markType "1"; the company user further down
        // gets "2".
        assertEquals("1", s.getIntent().getStringExtra("markType"));
        waitFor(() -> shown(s).contains("订单收入"));
        // The amount is shown with a currency sign and two decimals, and the count field shows the
        // number of income records.
        assertEquals("¥860.00", ((TextView) s.findViewById(R.id.tv_user_my_income_money)).getText().toString());
        assertEquals("1", ((TextView) s.findViewById(R.id.tv_user_my_income_num)).getText().toString());
        assertTrue(shown(s), shown(s).contains("邀请奖励") && shown(s).contains("邀请好友注册") && shown(s).contains("2026-11-25"));

        // a company's income: a whole amount comes as "500.00", the summary splits it at the dot
        JsonObject in = record("logID", "90", "userID", "3", "orderID", "2", "logTitle", "企业分成", "accountChangeFees", "500",
                "changeType", "1", "accountBalance", "500", "memo", "订单2分成", "addTime", "2026-12-02 10:00:00");
        // Seeded before the company user logs in, so the first load of the detail already includes
        // it.
        server.table("incomes").add(in);
        MainActivity b = userTab("3", "3", "安心家政");
        UserIncomeInfoActivity c = open(b, R.id.ll_user_center_income_scp, UserIncomeInfoActivity.class);
        assertEquals("2", c.getIntent().getStringExtra("markType"));
        waitFor(() -> shown(c).contains("企业分成"));
        assertEquals("¥500.00", ((TextView) c.findViewById(R.id.tv_user_my_income_money)).getText().toString());
        // The company sees only its own records, not the staff user's order income.
        assertFalse(shown(c), shown(c).contains("订单收入"));
    }

    @Test
    public void accountShowsBalanceAndWithdrawalsAndTheReasonOfARejectedOne() {
        // A rejected withdrawal: dealState "2" with its reason in dealStr, which the popup must
        // show.
        JsonObject w = record("withdrawalsID", "91", "userID", "2", "userAccountID", "1", "withdrawalsAccount", "6222020200001234567", "bankName", "中国工商银行",
                "withdrawalsAmount", "50.00", "dealState", "2", "dealStr", "户名与卡号不符", "dealTime", "2026-12-05 10:00:00", "addTime", "2026-12-04 10:00:00");
        server.table("withdrawals").add(w);
        MainActivity a = userTab("2", "2", "李阿姨");
        UserAccountActivity acc = open(a, R.id.ll_user_center_account_scp, UserAccountActivity.class);
        // The "-100.00" withdrawal is already on the server before this test runs; the existing
        // comment below marks it as still being processed.
        waitFor(() -> shown(acc).contains("-100.00"));
        assertEquals("¥860.00", ((TextView) acc.findViewById(R.id.tv_user_my_account)).getText().toString());
        assertTrue(shown(acc), shown(acc).contains("-50.00") && shown(acc).contains("2026-12-05 10:00:00"));
        // With records present, the heading above the list is expected to be visible.
        assertEquals(View.VISIBLE, acc.findViewById(R.id.tv_account_tittle).getVisibility());

        // Only the status view of the rejected row is tapped; tapping elsewhere on the row is not
        // the popup trigger.
        row(list(acc), "-50.00").findViewById(R.id.tv_user_account_status).performClick();
        idle();
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(pop.isShowing());
        assertTrue(texts(pop.getContentView()).contains("户名与卡号不符"));
        // The confirm button inside the popup must dismiss it.
        pop.getContentView().findViewById(R.id.tv_deal_status_sure).performClick();
        assertFalse(pop.isShowing());
        // a row being processed does not open the popup
        row(list(acc), "-100.00").findViewById(R.id.tv_user_account_status).performClick();
        // The latest popup is still the one dismissed above, so finding it not showing proves that
        // no new popup opened.
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
    }

    @Test
    public void withdrawalShowsBalanceAndCardPicksAnotherCardAndIsNotYetOpen() {
        // A second, non-default card for the staff user (isDefault "0"), so the picker has another
        // card to choose.
        JsonObject card = record("userAccountID", "92", "userID", "2", "accountType", "3", "userAccount", "6217000010009876", "cardMaster", "李秀英",
                "bankName", "中国建设银行", "openBank", "历下支行", "isDefault", "0");
        server.table("accounts").add(card);
        // Counted first so the test can prove that the submit below adds no withdrawal row.
        int withdrawals = server.table("withdrawals").size();
        MainActivity a = userTab("2", "2", "李阿姨");
        UserAccountActivity acc = open(a, R.id.ll_user_center_account_scp, UserAccountActivity.class);
        UserWithdrawalActivity w = open(acc, R.id.tv_user_account_withdrawal, UserWithdrawalActivity.class);
        waitFor(() -> shown(w).contains("860.00"));
        // The default card is shown by its bank and the last four digits of its number.
        assertTrue(shown(w), shown(w).contains("中国工商银行") && shown(w).contains("4567"));
        // This button fills the amount field with the whole balance, in the same two-decimal form.
        click(w, R.id.tv_user_money_bank_remainder_set_money);
        assertEquals("860.00", ((TextView) w.findViewById(R.id.et_withdrawal)).getText().toString());

        BankCardListActivity pick = open(w, R.id.ll_user_withdraw_bank_card, BankCardListActivity.class);
        waitFor(() -> shown(pick).contains("6217000010009876"));
        // Tapping the card row picks it; the list screen finishes with the chosen card as its
        // result.
        row(list(pick), "6217000010009876").findViewById(R.id.rl_user_money_bank_card_item).performClick();
        returnResult(w, pick);
        assertTrue(shown(w), shown(w).contains("中国建设银行") && shown(w).contains("9876"));

        click(w, R.id.tv_user_bank_withdraw_sure);
        // Withdrawal is refused with the not-yet-open message; no row is written and the screen
        // stays open.
        assertEquals(w.getString(R.string.not_yet_open), toast());
        assertEquals(withdrawals, server.table("withdrawals").size());
        assertFalse(w.isFinishing());
    }

    /** Fills the add-card form with a fresh code and the bank picked from the bank list. */
    private static UserMoneyAddBankCardActivity addCardForm(BankCardListActivity cards) {
        // The right button of the title bar opens the add-card form.
        cards.getTopViewManager().getRightView().performClick();
        UserMoneyAddBankCardActivity add = follow(cards, UserMoneyAddBankCardActivity.class);
        // The bank name is chosen from the bank list rather than typed, as the form does in normal
        // use.
        BankNameListActivity banks = open(add, R.id.rl_user_money_bank_add_card_open_bank_name, BankNameListActivity.class);
        waitFor(() -> shown(banks).contains("中国建设银行"));
        clickRow(banks, "中国建设银行");
        returnResult(add, banks);
        // The picked bank's name is written into the form once the result comes back.
        assertEquals("中国建设银行", ((TextView) add.findViewById(R.id.tv_user_money_bank_add_card_open_bank_name)).getText().toString());
        type(add, R.id.et_user_money_bank_add_card_master, "孙经理");
        type(add, R.id.et_user_money_bank_add_card_open_bank, "泉城路支行");
        return add;
    }

    /** Asks for an SMS code (type 21) and types the one the server sent, once the countdown shows it went out. */
    private static void typeSentCode(UserMoneyAddBankCardActivity add) {
        // The label is captured before the click; the countdown replacing it shows the code
        // request went through.
        TextView get = add.findViewById(R.id.tv_user_bank_card_get_verification_code);
        String label = get.getText().toString();
        click(add, R.id.tv_user_bank_card_get_verification_code);
        waitFor(() -> !label.equals(get.getText().toString()));
        // The server keeps sent codes by phone and type; "21" is the type requested by the
        // add-card form.
        type(add, R.id.et_user_money_bank_add_card_get_code, server.lastCode("13800000003", "21"));
    }

    @Test
    public void bankCardsAddSetDefaultAndDelete() {
        MainActivity a = userTab("3", "3", "安心家政");
        UserAccountActivity acc = open(a, R.id.ll_user_center_account_scp, UserAccountActivity.class);
        BankCardListActivity cards = open(acc, R.id.tv_user_my_money_card, BankCardListActivity.class);

        UserMoneyAddBankCardActivity add = addCardForm(cards);
        typeSentCode(add);
        type(add, R.id.et_user_money_bank_add_card_user_account, "6217000010001111");
        click(add, R.id.tv_user_my_money_add_bank_card_commit);
        // The form finishes only after the server accepts the card, so the stored row can be read
        // next.
        waitFor(add::isFinishing);
        // The company user has no cards before this, so the first row of its accounts is the new
        // one.
        JsonObject stored = rows("accounts", "userID", "3").get(0);
        // accountType "3" is the value this bank-card form stores; isDefault is "1" even though
        // the box was left unchecked.
        assertEquals("孙经理|中国建设银行|泉城路支行|6217000010001111|3|1", String.join("|", stored.get("cardMaster").getAsString(),
                stored.get("bankName").getAsString(), stored.get("openBank").getAsString(), stored.get("userAccount").getAsString(),
                stored.get("accountType").getAsString(), stored.get("isDefault").getAsString()));
        // the only card is the default even when the box was left unchecked
        returnResult(cards, add);
        waitFor(() -> shown(cards).contains("6217000010001111"));

        // a second card, marked default on the form
        UserMoneyAddBankCardActivity add2 = addCardForm(cards);
        typeSentCode(add2);
        type(add2, R.id.et_user_money_bank_add_card_user_account, "6217000010002222");
        // Checking the box asks for the new card to become the default.
        click(add2, R.id.cb_user_bank_card_select);
        click(add2, R.id.tv_user_my_money_add_bank_card_commit);
        waitFor(add2::isFinishing);
        returnResult(cards, add2);
        waitFor(() -> shown(cards).contains("6217000010002222"));
        // Only one card carries the default mark; the new default clears it on the first card.
        assertEquals(View.VISIBLE, row(list(cards), "6217000010002222").findViewById(R.id.iv_user_bank_card_default).getVisibility());
        assertEquals(View.GONE, row(list(cards), "6217000010001111").findViewById(R.id.iv_user_bank_card_default).getVisibility());

        // tapping the first card makes it the default
        row(list(cards), "6217000010001111").findViewById(R.id.rl_user_money_bank_card_item).performClick();
        // Setting the default is a server round trip, so the test polls until the list reloads.
        waitFor(() -> row(list(cards), "6217000010001111").findViewById(R.id.iv_user_bank_card_default).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, row(list(cards), "6217000010002222").findViewById(R.id.iv_user_bank_card_default).getVisibility());
        // The server row changes as well, not just the icon.
        assertEquals("1", rows("accounts", "userAccount", "6217000010001111").get(0).get("isDefault").getAsString());

        // deleting the second card, after the confirm dialog
        row(list(cards), "6217000010002222").findViewById(R.id.iv_user_bank_card_delete).performClick();
        // Delete asks for confirmation first; the card is removed only after the dialog's confirm
        // button is tapped.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_oper_sure).performClick();
        waitFor(() -> !shown(cards).contains("6217000010002222"));
        assertTrue(shown(cards).contains("6217000010001111"));
        // The row is gone from the server, not just hidden from the list.
        assertTrue(rows("accounts", "userAccount", "6217000010002222").isEmpty());
    }

    @Test
    public void addCardRulesCodeAndAccountLength() {
        MainActivity a = userTab("3", "3", "安心家政");
        UserAccountActivity acc = open(a, R.id.ll_user_center_account_scp, UserAccountActivity.class);
        BankCardListActivity cards = open(acc, R.id.tv_user_my_money_card, BankCardListActivity.class);
        cards.getTopViewManager().getRightView().performClick();
        UserMoneyAddBankCardActivity add = follow(cards, UserMoneyAddBankCardActivity.class);
        // Counted so the test can show that no failed attempt stores a card.
        int before = server.table("accounts").size();

        type(add, R.id.et_user_money_bank_add_card_user_account, "6217000010003333");
        click(add, R.id.tv_user_my_money_add_bank_card_commit);
        // The form checks in a fixed order (code, holder, bank name, branch, account length, then
        // the code on the server), and each submit stops at the first failing rule.
        assertEquals("请输入验证码", toast());
        type(add, R.id.et_user_money_bank_add_card_get_code, "0000");
        click(add, R.id.tv_user_my_money_add_bank_card_commit);
        assertEquals(add.getString(R.string.please_input_card_master), toast());
        type(add, R.id.et_user_money_bank_add_card_master, "孙经理");
        click(add, R.id.tv_user_my_money_add_bank_card_commit);
        assertEquals(add.getString(R.string.please_input_bank_name), toast());
        // Typing straight into the bank-name field also meets the rule, since only its text is
        // checked.
        type(add, R.id.tv_user_money_bank_add_card_open_bank_name, "中国农业银行");
        click(add, R.id.tv_user_my_money_add_bank_card_commit);
        assertEquals(add.getString(R.string.please_open_bank), toast());
        type(add, R.id.et_user_money_bank_add_card_open_bank, "泉城路支行");
        // too short (the field holds at most 19 digits, so a longer number cannot be typed)
        type(add, R.id.et_user_money_bank_add_card_user_account, "62170000100033");
        click(add, R.id.tv_user_my_money_add_bank_card_commit);
        assertEquals(add.getString(R.string.please_bank_account_correct_pls), toast());
        // a code the server did not send
        type(add, R.id.et_user_money_bank_add_card_user_account, "6217000010003333");
        click(add, R.id.tv_user_my_money_add_bank_card_commit);
        // The server's reply comes back asynchronously, hence the polling.
        waitFor(() -> "验证码错误".equals(toast()));
        assertFalse(add.isFinishing());
        assertEquals(before, server.table("accounts").size());
    }

    @Test
    public void feedbackWithAnImageIsStored() throws Exception {
        MainActivity a = userTab("1", "1", "张女士");
        UserSettingFeedbackActivity f = open(a, R.id.ll_user_center_feedback, UserSettingFeedbackActivity.class);
        // The third type button; it is stored as feedBackType "3".
        click(f, R.id.rb_feed_back_type_3);
        type(f, R.id.et_feed_back_content, "希望增加夜间服务");
        // A temporary file with fixed image bytes stands in for a picked photo, so its content can
        // be compared after upload.
        File img = File.createTempFile("feedback", ".jpg");
        Files.write(img.toPath(), java.util.Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg=="));
        ViewGroup grid = f.findViewById(R.id.guiv_feed_back);
        // The image grid fills after layout; the first child of its first cell is the add-image
        // button.
        waitFor(() -> grid.getChildCount() > 0);
        ((ViewGroup) grid.getChildAt(0)).getChildAt(0).performClick();
        // The add button starts a content picker for a result instead of opening a screen
        // directly.
        Intent picker = shadowOf(f).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        // Answers the picker with the temp file's URI, as a gallery app would.
        shadowOf(f).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(img)));
        idle();

        click(f, R.id.tv_feed_back_submit);
        waitFor(f::isFinishing);
        JsonObject stored = rows("feedbacks", "feedBackContent", "希望增加夜间服务").get(0);
        assertEquals("1", stored.get("userID").getAsString());
        assertEquals("3", stored.get("feedBackType").getAsString());
        // The phone is optional; left empty, it is stored as an empty string.
        assertEquals("", stored.get("telPhone").getAsString());
        // feedBackImgStr is itself a JSON array in a string; each entry has a sourceImg URL on the
        // server.
        String url = com.google.gson.JsonParser.parseString(stored.get("feedBackImgStr").getAsString()).getAsJsonArray()
                .get(0).getAsJsonObject().get("sourceImg").getAsString();
        // Downloading the stored image and comparing its bytes proves that the upload reached the
        // server intact.
        try (java.io.InputStream in = new java.net.URL(url).openStream()) {
            assertTrue(java.util.Arrays.equals(Files.readAllBytes(img.toPath()), in.readAllBytes()));
        }
        // The thanks toast is raised when the screen closes after a successful submit.
        assertEquals("感谢您的反馈", toast());
    }

    @Test
    public void feedbackRulesContentAndOptionalPhone() {
        MainActivity a = userTab("1", "1", "张女士");
        UserSettingFeedbackActivity f = open(a, R.id.ll_user_center_feedback, UserSettingFeedbackActivity.class);
        int before = server.table("feedbacks").size();
        // Empty content is rejected first, before any phone check.
        click(f, R.id.tv_feed_back_submit);
        assertEquals("请详细描述您的问题", toast());
        type(f, R.id.et_feed_back_content, "客服电话打不通");
        // Two bad numbers: ten digits, and eleven digits starting with 2; both must be rejected.
        for (String phone : new String[]{"1380000000", "23800000000"}) {
            type(f, R.id.et_feed_back_phone, phone);
            click(f, R.id.tv_feed_back_submit);
            // The phone is the failure message, so a failure shows which case broke.
            assertEquals(phone, "请输入正确的手机号", toast());
        }
        // Neither rejected submit stored a row.
        assertEquals(before, server.table("feedbacks").size());
        type(f, R.id.et_feed_back_phone, "13900000009");
        click(f, R.id.tv_feed_back_submit);
        waitFor(f::isFinishing);
        assertEquals("13900000009", rows("feedbacks", "feedBackContent", "客服电话打不通").get(0).get("telPhone").getAsString());
    }

    @Test
    public void contactShowsServicePhoneDialsAndSavesTheQrImage() {
        // No login here: the contact page must work for a guest.
        MainActivity a = MainActivityTest.launch();
        a.findViewById(R.id.rb_main_4).performClick();
        idle();
        UserContactActivity c = open(a, R.id.ll_user_center_call_server, UserContactActivity.class);
        waitFor(() -> shown(c).contains("4000000000"));
        assertTrue(shown(c).contains("工作日08:30-17:30"));
        click(c, R.id.ll_server_phone);
        // Tapping the phone row starts a dial intent for the service number, not a direct call.
        Intent dial = nextStarted(c);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4000000000", dial.getDataString());

        click(c, R.id.tv_server_save);
        String prefix = c.getString(R.string.down_finish_save_to);
        // The save toast is the fixed prefix followed by the saved file's path.
        waitFor(() -> toast() != null && toast().startsWith(prefix));
        // The saved path is read from the toast text after the prefix.
        File saved = new File(toast().substring(prefix.length()));
        // The saved file must exist and hold data.
        assertTrue(saved.getPath(), saved.length() > 0);
    }

    @Test
    public void explainPagesOpenFromEachPlace() {
        MainActivity a = MainActivityTest.launch();
        a.findViewById(R.id.rb_main_4).performClick();
        idle();
        WebViewHelperActivity about = open(a, R.id.ll_user_center_about, WebViewHelperActivity.class);
        // As a guest, "about us" loads explain page 5.
        assertTrue(loadedUrl(about).endsWith("explain/5"));
        assertTrue(shown(about).contains("关于我们"));

        // register: the user agreement and the privacy policy
        a.findViewById(R.id.tv_user_center_nickname).performClick();
        // Tapping the nickname while logged out leads to the login screen.
        LoginActivity login = follow(a, LoginActivity.class);
        // The register screen has two links, in this order: the user agreement (24) and the
        // privacy policy (2).
        assertLinks(open(login, R.id.tv_login_register, RegisterActivity.class), "24", "2");

        // staff: personal page, employee info, staff privacy agreement
        MainActivity s = userTab("2", "2", "李阿姨");
        UserPersonalActivity p = open(s, R.id.iv_user_center_avatar, UserPersonalActivity.class);
        // Waits for the staff user's name and for the loading placeholder to disappear, so the
        // employment-info field is ready.
        waitFor(() -> shown(p).contains("李阿姨") && !shown(p).contains("加载中…"));
        assertLinks(open(p, R.id.tv_user_personal_address_or_employmentinfo, EmployeesActivity.class), "3");

        // company: the audit message opens the company form with its privacy agreement; other messages open their link
        server.table("systemMessages").add(record("infoID", "93", "userID", "3", "type", "10", "title", "商户审核通过", "isRead", "1",
                "infoUrl", "", "logoID", "1", "addTime", "2026-12-06 08:00:00"));
        // The audit message has type 10 and an empty infoUrl, while the notice has type 99 and a
        // server link; both are added before the company user logs in so the message list loads
        // them.
        server.table("systemMessages").add(record("infoID", "94", "userID", "3", "type", "99", "title", "平台公告", "isRead", "1",
                "infoUrl", server.url() + "notice/1", "logoID", "0", "addTime", "2026-12-07 08:00:00"));
        MainActivity c = userTab("3", "3", "安心家政");
        // The message entry is on the first tab, not the user-centre tab.
        c.findViewById(R.id.rb_main_1).performClick();
        idle();
        UserSystemListActivity msgs = open(c, R.id.tv_itsmp_message, UserSystemListActivity.class);
        waitFor(() -> shown(msgs).contains("平台公告"));
        clickRow(list(msgs), "平台公告");
        // A message with an infoUrl opens that exact URL in the web page screen.
        assertEquals(server.url() + "notice/1", loadedUrl(follow(msgs, WebViewHelperActivity.class)));
        clickRow(list(msgs), "商户审核通过");
        // The audit message opens the company form instead, with its single privacy-agreement link
        // (4).
        assertLinks(follow(msgs, CompanyActivity.class), "4");

        // consumer: settings, cancel account notice; gift, invite rules; hiring staff, pay agreement
        MainActivity u = userTab("1", "1", "张女士");
        MySettingActivity set = open(u, R.id.ll_user_center_settings, MySettingActivity.class);
        // The cancel-account screen has one link, the notice page 25.
        assertLinks(open(set, R.id.ll_my_setting_cancel_account, ApplyCancelAccountActivity.class), "25");
        InviteFriendActivity inv = open(u, R.id.iv_user_center_gift, InviteFriendActivity.class);
        // The rule view is looked up by id and the user's name is awaited, so the page is checked
        // only once its data has arrived.
        waitFor(() -> inv.findViewById(R.id.tv_invite_friend_rule) != null && shown(inv).contains("张女士"));
        WebViewHelperActivity rule = open(inv, R.id.tv_invite_friend_rule, WebViewHelperActivity.class);
        assertTrue(loadedUrl(rule).endsWith("explain/12"));
        u.findViewById(R.id.rb_main_1).performClick();
        // The staff list on the first tab loads asynchronously, so the test polls until the staff
        // user's row appears.
        waitFor(() -> listShowing(u.getWindow().getDecorView(), "李阿姨") != null);
        clickRow(listShowing(u.getWindow().getDecorView(), "李阿姨"), "李阿姨");
        ServiceInfoActivity info = follow(u, ServiceInfoActivity.class);
        waitFor(() -> shown(info).contains("做饭"));
        OrderSureActivity sure = open(info, R.id.ll_service_info_hire, OrderSureActivity.class);
        // The order confirmation screen carries exactly one link, the pay agreement (20).
        assertLinks(sure, "20");
    }
}
