/*
 * Drives the app's order and payment screens under Robolectric and checks both what they show and
 * what lands in the tables of the shared `server`. Each test logs in as a role and walks the
 * screens by taking the intent an activity started and building the next activity from it. It then
 * asserts on toasts, visible texts and rows read back through order() and state(). The recursive
 * searches findText, row and findPicker find controls by the text they show rather than by id, so
 * a test can aim at one list row or one dialog button. seedOrder appends fresh copies of order 2,
 * so a test can push its own order through the states while the seeded row stays as it was.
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
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.zenroto.yunlianjiahui.activity.SearchActivity;
import com.zenroto.yunlianjiahui.activity.order.AbnormalDeclarationActivity;
import com.zenroto.yunlianjiahui.activity.order.ContinuePayActivity;
import com.zenroto.yunlianjiahui.activity.order.OrderDetailsOfConsumersActivity;
import com.zenroto.yunlianjiahui.activity.order.OrderDetailsOfServeActivity;
import com.zenroto.yunlianjiahui.activity.order.OrderEvaluateActivity;
import com.zenroto.yunlianjiahui.activity.order.OrderListActivity;
import com.zenroto.yunlianjiahui.activity.order.OrderListResultActivity;
import com.zenroto.yunlianjiahui.activity.order.OrderPayActivity;
import com.zenroto.yunlianjiahui.activity.order.OrderSureActivity;
import com.zenroto.yunlianjiahui.activity.order.PaySuccessActivity;
import com.zenroto.yunlianjiahui.activity.user.ServiceInfoActivity;
import com.zenroto.yunlianjiahui.activity.user.UserChooseAddressActivity;
import com.zenvirix.hhsoftsdkkit.third.Event;
import com.zenvirix.hhsoftsdkkit.third.alipay.HHSoftAlipayTools;
import com.zenvirix.hhsoftsdkkit.third.wechat.HHSoftWeChatTools;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Orders and payment on the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class OrderTest extends AppTestSupport {

    // ---------------- helpers ----------------

    /** The first visible view under root that shows exactly this text, or null. */
    private static TextView findText(View root, String text) {
        // A hidden view and everything under it is skipped, so a text that sits only in a GONE or
        // INVISIBLE branch gives null even though it exists in the tree.
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        // The match is exact after trimming the shown text: a label "确定 " matches "确定", but "确定吗"
        // does not. The first hit in depth-first child order wins.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString().trim())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView t = findText(((ViewGroup) root).getChildAt(i), text);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    /** The row of a list under root that shows the text, scrolled into view; null if none. */
    private static View row(View root, String text) {
        // Searches a visible list in two passes. Pass 0 checks the rows that are laid out, then
        // asks the adapter for a fresh view of each position; on the first match it scrolls there
        // with setSelection and idles so layout runs. Pass 1 checks the laid-out rows again.
        // Example: the text is at position 30 and rows 0 to 8 are on screen. Pass 0 finds no
        // child, matches getView(30) and selects 30, and pass 1 returns the child that now shows
        // it.
        if (root instanceof AdapterView && root.getVisibility() == View.VISIBLE) {
            AdapterView<?> list = (AdapterView<?>) root;
            for (int pass = 0; pass < 2; pass++) {
                for (int i = 0; i < list.getChildCount(); i++) {
                    // Joining the row's texts with "|" lets the search text match inside any one
                    // label, while the separator stops it from matching across two neighbouring
                    // labels.
                    if (String.join("|", texts(list.getChildAt(i))).contains(text)) {
                        return list.getChildAt(i);
                    }
                }
                // The pass == 0 term in the loop condition limits the adapter scan to the first
                // pass, so at most one scroll happens; on pass 1 this loop body never runs.
                for (int pos = 0; pass == 0 && list.getAdapter() != null && pos < list.getAdapter().getCount(); pos++) {
                    if (String.join("|", texts(list.getAdapter().getView(pos, null, list))).contains(text)) {
                        list.setSelection(pos);
                        idle();
                        break;
                    }
                }
            }
        }
        // An AdapterView is also a ViewGroup, so when its own rows fail the search still descends
        // into its children, which finds lists nested inside rows or deeper in the tree.
        if (root instanceof ViewGroup && root.getVisibility() == View.VISIBLE) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View r = row(((ViewGroup) root).getChildAt(i), text);
                if (r != null) {
                    return r;
                }
            }
        }
        return null;
    }

    /**
     * Clicks the list row that shows the text, failing with the text as the message when no such
     * row exists even after row() has scrolled.
     */
    private static void clickRow(View root, String text) {
        View r = row(root, text);
        assertNotNull(text, r);
        // row() returns only direct children of an AdapterView, so the parent cast holds for any
        // row it finds.
        AdapterView<?> list = (AdapterView<?>) r.getParent();
        // Child indexes count from the first visible row, so the adapter position adds
        // getFirstVisiblePosition. With position 12 at the top and the row at child index 3, the
        // click goes to position 15.
        int pos = list.getFirstVisiblePosition() + list.indexOfChild(r);
        // performItemClick reaches the list's item click listener with the row's position and item
        // id, the same listener a tap on the row reaches.
        list.performItemClick(r, pos, list.getItemIdAtPosition(pos));
        idle();
    }

    /** Clicks the button showing the text in the list row that shows the key. */
    private static void clickInRow(View root, String key, String button) {
        // The button is searched only inside the matched row, so buttons with the same text in
        // other orders' rows are never pressed. The failure message lists the row's texts when the
        // button is missing.
        View r = row(root, key);
        assertNotNull(key, r);
        TextView b = findText(r, button);
        assertNotNull(button + " in " + texts(r), b);
        b.performClick();
        idle();
    }

    /** The page the order list shows now. */
    private static View page(OrderListActivity a) {
        // The fragment is found under the tag FragmentPagerAdapter gives its pages,
        // "android:switcher:" plus the pager id and page index, so the view is that of the page
        // selected now. If that page's fragment has not been added yet, the lookup is null and the
        // call fails.
        ViewPager vp = a.findViewById(R.id.vp_order_list);
        return ((FragmentActivity) a).getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.vp_order_list + ":" + vp.getCurrentItem()).getView();
    }

    private static void pressSure() {
        // Presses the confirm button of whichever dialog was shown last; callers use it right
        // after the tap that opens a confirmation dialog.
        Dialog d = ShadowDialog.getLatestDialog();
        d.findViewById(R.id.tv_oper_sure).performClick();
        idle();
    }

    private static JsonObject order(String id) {
        // Scans the orders table by orderID. Optional.get throws NoSuchElementException when no
        // row has that id, which fails the calling test.
        return server.table("orders").stream().filter(o -> id.equals(o.get("orderID").getAsString())).findFirst().get();
    }

    private static String state(String id) {
        // The table is scanned again on each call, so polling state() inside waitFor sees the new
        // state once the app's request has changed it.
        return order(id).get("orderState").getAsString();
    }

    private static String toast() {
        // Text of the most recent toast, or null when none has been shown since the last
        // ShadowToast.reset.
        return ShadowToast.getTextOfLatestToast();
    }

    /** A new order of consumer 1 for staff 2 (李阿姨) in the given state. */
    private static String seedOrder(String state, String confirm) {
        // A deep copy, so setting the id, serial, state, confirm flag and content on it leaves
        // order 2 untouched; all other fields are taken from order 2.
        JsonObject o = order("2").deepCopy();
        // The id is 9000 plus the current row count: with 5 rows the new order is "9005" with
        // serial "SN9005". Each add grows the count, so several seeded orders in one test get
        // different ids.
        String id = String.valueOf(9000 + server.table("orders").size());
        o.addProperty("orderID", id);
        o.addProperty("orderSN", "SN" + id);
        o.addProperty("orderState", state);
        o.addProperty("userIsConfirm", confirm);
        // The content "内容" plus the id is unique to this order, and tests use it as the key to
        // find its row in lists.
        o.addProperty("workingContent", "内容" + id);
        server.table("orders").add(o);
        return id;
    }

    /** The order list of the user centre's shortcut with the given id. */
    private static OrderListActivity ordersFromUserCentre(int shortcut) {
        // Launches the main screen, switches to the fourth tab and taps the given shortcut, then
        // follows to the order list it starts. Which page the list opens on depends on the
        // shortcut, as the unpaid-order test checks with the pager index.
        MainActivity m = MainActivityTest.launch();
        m.findViewById(R.id.rb_main_4).performClick();
        idle();
        click(m, shortcut);
        return follow(m, OrderListActivity.class);
    }

    /** The staff detail of 李阿姨 (or the given name), opened from the home list. */
    private static ServiceInfoActivity staffDetail(String name) {
        MainActivity m = MainActivityTest.launch();
        // The name's row may not be on the home list right after launch, so it is awaited before
        // it is clicked.
        waitFor(() -> row(m.getWindow().getDecorView(), name) != null);
        clickRow(m.getWindow().getDecorView(), name);
        ServiceInfoActivity s = follow(m, ServiceInfoActivity.class);
        // The detail counts as loaded once the text "岁" shows up.
        waitFor(() -> shown(s).contains("岁"));
        return s;
    }

    private static OrderSureActivity orderForm(String name) {
        ServiceInfoActivity s = staffDetail(name);
        // The hire button leads to the order form, which is awaited until it shows the staff name
        // it was opened for.
        click(s, R.id.ll_service_info_hire);
        OrderSureActivity o = follow(s, OrderSureActivity.class);
        waitFor(() -> shown(o).contains(name));
        return o;
    }

    private static void pickTime(OrderSureActivity o, int index) {
        // Opens the time dialog, sets the first NumberPicker found in it to index and confirms
        // with "确定". The hire test shows index 1 ending as workingLife "2" and a two-month text.
        click(o, R.id.ll_sure_time_click);
        Dialog d = ShadowDialog.getLatestDialog();
        NumberPicker wheel = findPicker(d.getWindow().getDecorView());
        wheel.setValue(index);
        findText(d.getWindow().getDecorView(), "确定").performClick();
        idle();
    }

    private static NumberPicker findPicker(View v) {
        // Depth-first search for the first NumberPicker under v; null when there is none.
        if (v instanceof NumberPicker) {
            return (NumberPicker) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                NumberPicker p = findPicker(((ViewGroup) v).getChildAt(i));
                if (p != null) {
                    return p;
                }
            }
        }
        return null;
    }

    /**
     * A consumer hires from the staff detail: address through the address list in select mode,
     * then time and content, then a WeChat payment, and finally the order opened from the success
     * screen. setNextPayResult comes before the pay tap so that the payment this tap starts gets
     * the success answer.
     */
    @Test
    public void hireFromStaffDetailChooseAddressAndTimeThenPayByWeChat() {
        MainActivityTest.loginAs("1", "1");
        OrderSureActivity o = orderForm("李阿姨");
        // address through the address list in select mode
        click(o, R.id.tv_order_sure_choose_address);
        // The address list is built from the exact intent the form started, so it gets
        // isSelectAddress and acts as a picker.
        Intent pick = nextStarted(o);
        assertTrue(pick.getBooleanExtra("isSelectAddress", false));
        UserChooseAddressActivity c = Robolectric.buildActivity(UserChooseAddressActivity.class, pick).setup().get();
        waitFor(() -> row(c.getWindow().getDecorView(), "经十路") != null);
        clickRow(c.getWindow().getDecorView(), "经十路");
        // Choosing a row in select mode must finish the list before its result intent is read.
        assertTrue(c.isFinishing());
        // Robolectric does not pass results between activities built on their own, so the list's
        // result is handed to the form with receiveResult under the same intent.
        shadowOf(o).receiveResult(pick, Activity.RESULT_OK, shadowOf(c).getResultIntent());
        idle();
        assertTrue(shown(o), shown(o).contains("经十路"));
        pickTime(o, 1);
        assertTrue(shown(o), shown(o).contains("两个月") || shown(o).contains("2个月"));
        type(o, R.id.et_sure_content, "做饭和打扫");
        click(o, R.id.sure_money_sure);
        // The pay screen may start only after the order request is answered, so the test waits for
        // a started activity before following it.
        waitFor(() -> shadowOf(o).peekNextStartedActivity() != null);
        OrderPayActivity pay = follow(o, OrderPayActivity.class);
        // The placed order is taken as the last row of the orders table, the one the form's
        // submission appended.
        JsonObject placed = server.table("orders").get(server.table("orders").size() - 1);
        assertEquals("做饭和打扫", placed.get("workingContent").getAsString());
        assertEquals("2", placed.get("workingLife").getAsString());
        assertEquals("1", placed.get("orderState").getAsString());
        // The pay screen must carry the new order's serial in its intent, which ties the payment
        // to this order.
        assertEquals(placed.get("orderSN").getAsString(), pay.getIntent().getStringExtra("orderSN"));

        HHSoftWeChatTools.setNextPayResult(Event.ThirdPayEvent.PAY_SUCCESS);
        click(pay, R.id.tv_order_pay_submit);
        waitFor(() -> shadowOf(pay).peekNextStartedActivity() != null);
        PaySuccessActivity ok = follow(pay, PaySuccessActivity.class);
        String sn = placed.get("orderSN").getAsString();
        // A payments row with this serial and channel "wechat" shows that the pay request reached
        // the server.
        assertTrue(server.table("payments").stream().anyMatch(p -> sn.equals(p.get("orderSN").getAsString())
                && "wechat".equals(p.get("channel").getAsString())));
        // the provider's notice reaches the server; the success screen leads to the order
        assertTrue(server.markPaid(sn, "2"));
        click(ok, R.id.tv_user_pay_success_look);
        OrderDetailsOfConsumersActivity d = follow(ok, OrderDetailsOfConsumersActivity.class);
        // The detail is awaited until it shows the serial before the state label is checked.
        waitFor(() -> shown(d).contains(sn));
        assertTrue(shown(d), shown(d).contains("待服务"));
    }

    /**
     * Checks the order form's guards in the order the app applies them: role, login, address,
     * time, a repeated tap, then content. Each toast check follows a reset or a fresh screen, so
     * it cannot pass on a toast left from an earlier step.
     */
    @Test
    public void orderFormRulesRolesAddressTimeContentAndDoubleTap() {
        // staff and companies may not hire
        MainActivityTest.loginAs("2", "2");
        ServiceInfoActivity s = staffDetail("赵大姐");
        click(s, R.id.ll_service_info_hire);
        assertEquals(s.getString(R.string.role_not_support_place_order), toast());
        // The same detail screen is reused after the login changes to role 3, so the refusal
        // follows the role at the moment of the tap.
        MainActivityTest.loginAs("3", "3");
        ShadowToast.reset();
        click(s, R.id.ll_service_info_hire);
        assertEquals(s.getString(R.string.role_not_support_place_order), toast());
        assertNull(nextStarted(s));

        // a guest is sent to log in
        MainActivityTest.loginAs("0", "");
        ServiceInfoActivity g = staffDetail("赵大姐");
        click(g, R.id.ll_service_info_hire);
        // A guest's hire tap starts the login screen, checked by its class name.
        assertEquals("com.zenroto.yunlianjiahui.activity.LoginActivity", nextStarted(g).getComponent().getClassName());

        // a consumer with no address on file
        MainActivityTest.loginAs("9", "1");
        OrderSureActivity o = orderForm("赵大姐");
        click(o, R.id.sure_money_sure);
        // For a consumer with no address on file, the address is checked first, before time or
        // content.
        assertEquals(o.getString(R.string.user_sure_choose_address), toast());

        MainActivityTest.loginAs("1", "1");
        OrderSureActivity t = orderForm("赵大姐");
        click(t, R.id.sure_money_sure);
        // Consumer 1 has an address, so the next missing field reported is the time.
        assertEquals(t.getString(R.string.user_sure_choose_time), toast());
        ShadowToast.reset();
        pickTime(t, 0);
        click(t, R.id.sure_money_sure);
        // within 5 s of the last tap nothing happens
        assertNull(toast());

        // A fresh form starts without a recent tap. With a time but no content, the content toast
        // shows and the orders count stays the same, so nothing was sent.
        int before = server.table("orders").size();
        OrderSureActivity e = orderForm("赵大姐");
        pickTime(e, 0);
        click(e, R.id.sure_money_sure);
        assertEquals(e.getString(R.string.please_public_server_content), toast());
        assertEquals(before, server.table("orders").size());
    }

    /**
     * Pay-screen rules on a seeded unpaid order: a cancelled WeChat answer, a repeated tap, a
     * failed Alipay answer, and an order form whose platform fee is zero.
     */
    @Test
    public void payRulesUnpaidAnswersDoubleTapAndZeroFee() {
        MainActivityTest.loginAs("1", "1");
        String id = seedOrder("1", "0");
        // The pay screen is built straight from an intent carrying the seeded order's id and
        // serial, with isFromContinue "0".
        Intent i = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), OrderPayActivity.class)
                .putExtra("orderID", id).putExtra("orderSN", "SN" + id).putExtra("isFromContinue", "0");
        // WeChat answers cancelled on its own: the screen stays and says so
        OrderPayActivity pay = Robolectric.buildActivity(OrderPayActivity.class, i).setup().get();
        click(pay, R.id.tv_order_pay_submit);
        // The answer comes after the click returns, so the cancel toast is awaited rather than
        // checked at once.
        waitFor(() -> pay.getString(R.string.pay_cancel_tip).equals(toast()));
        assertNull(nextStarted(pay));
        // After a cancel the screen stays open and starts nothing.
        assertFalse(pay.isFinishing());
        // a second tap within 5 s sends nothing
        int payments = server.table("payments").size();
        click(pay, R.id.tv_order_pay_submit);
        idle();
        // The payments row count proves that the second tap sent no request.
        assertEquals(payments, server.table("payments").size());
        // Alipay failing
        OrderPayActivity ali = Robolectric.buildActivity(OrderPayActivity.class, i).setup().get();
        // Alipay is chosen before the failing answer is preset and the pay button is tapped.
        click(ali, R.id.ll_order_pay_type_zhifubao);
        HHSoftAlipayTools.setNextPayResult(Event.ThirdPayEvent.PAY_FAILED);
        click(ali, R.id.tv_order_pay_submit);
        waitFor(() -> ali.getString(R.string.pay_failed_tip).equals(toast()));
        // A failed payment leaves the order in state "1".
        assertEquals("1", state(id));
        // Index `payments` is the first row added after the count was taken. With 3 rows then,
        // index 3 is this Alipay attempt, since the repeated WeChat tap added none.
        assertEquals("alipay", server.table("payments").get(payments).get("channel").getAsString());

        // a zero platform fee skips payment (赵大姐 asks none)
        OrderSureActivity o = orderForm("赵大姐");
        pickTime(o, 0);
        type(o, R.id.et_sure_content, "照顾老人");
        click(o, R.id.sure_money_sure);
        waitFor(() -> shadowOf(o).peekNextStartedActivity() != null);
        // follow() expects the success screen to come straight from the form, with no pay screen
        // in between.
        follow(o, PaySuccessActivity.class);
        JsonObject placed = server.table("orders").get(server.table("orders").size() - 1);
        // The zero-fee order is stored in state "2" at once, and the form finishes.
        assertEquals("2", placed.get("orderState").getAsString());
        assertTrue(o.isFinishing());
    }

    /**
     * Extra payment on finished order 1: an empty amount, then an amount of "0" without a memo,
     * then a zero-amount payment that needs no pay screen, and finally 50 paid by Alipay.
     */
    @Test
    public void continuePayFromFinishedOrderZeroAmountAndAlipay() {
        MainActivityTest.loginAs("1", "1");
        Intent di = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), OrderDetailsOfConsumersActivity.class)
                .putExtra("orderID", "1");
        OrderDetailsOfConsumersActivity d = Robolectric.buildActivity(OrderDetailsOfConsumersActivity.class, di).setup().get();
        // "已完成" shows that the order loaded as finished, so bottom button 3 opens the continue-pay
        // screen.
        waitFor(() -> shown(d).contains("已完成"));
        click(d, R.id.tv_order_detail_bottom_3);
        ContinuePayActivity c = follow(d, ContinuePayActivity.class);
        click(c, R.id.tv_continue_pay_submit);
        assertEquals(c.getString(R.string.continue_pay_tips_money), toast());
        type(c, R.id.et_continue_pay_money, "0");
        click(c, R.id.tv_continue_pay_submit);
        // An amount of "0" passes the amount check, but the memo is still required.
        assertEquals(c.getString(R.string.continue_pay_tips_memo), toast());
        type(c, R.id.et_continue_pay_memo, "小费");
        click(c, R.id.tv_continue_pay_submit);
        waitFor(() -> shadowOf(c).peekNextStartedActivity() != null);
        follow(c, PaySuccessActivity.class);
        // The zero-amount row is the last of conOrders: payType "0" and payState "1" without any
        // pay screen.
        JsonObject con = server.table("conOrders").get(server.table("conOrders").size() - 1);
        assertEquals("0", con.get("payType").getAsString());
        assertEquals("1", con.get("payState").getAsString());

        // A second continue-pay screen is built from the first one's intent, because the first has
        // already moved on to the success screen.
        ContinuePayActivity c2 = Robolectric.buildActivity(ContinuePayActivity.class, c.getIntent()).setup().get();
        type(c2, R.id.et_continue_pay_money, "50");
        type(c2, R.id.et_continue_pay_memo, "加班费");
        click(c2, R.id.tv_continue_pay_submit);
        OrderPayActivity pay = follow(c2, OrderPayActivity.class);
        click(pay, R.id.ll_order_pay_type_zhifubao);
        HHSoftAlipayTools.setNextPayResult(Event.ThirdPayEvent.PAY_SUCCESS);
        click(pay, R.id.tv_order_pay_submit);
        waitFor(() -> shadowOf(pay).peekNextStartedActivity() != null);
        follow(pay, PaySuccessActivity.class);
        JsonObject paid = server.table("conOrders").get(server.table("conOrders").size() - 1);
        // The typed "50" is stored as "50.00", with two decimals.
        assertEquals("50.00", paid.get("orderAmout").getAsString());
        assertEquals("加班费", paid.get("remark").getAsString());
        // Paying by Alipay stores payType "2", where the zero-amount row had "0".
        assertEquals("2", paid.get("payType").getAsString());
    }

    /**
     * Pushes one seeded order through the states from the lists: the consumer's confirm is
     * refused, the staff starts, then the consumer confirms (3), ends (4), comments (5) and
     * deletes. Each role change is followed by a freshly opened list.
     */
    @Test
    public void orderGoesThroughStartConfirmEndEvaluateAndDeleteFromTheLists() {
        String id = seedOrder("2", "0");
        String key = "内容" + id;
        // consumer: confirming before the staff has started is refused
        MainActivityTest.loginAs("1", "1");
        OrderListActivity c = ordersFromUserCentre(R.id.ll_user_center_order_consumers);
        waitFor(() -> row(page(c), key) != null);
        clickInRow(page(c), key, "确认服务");
        // With userIsConfirm "0" on the seed, the consumer's confirm is refused because the staff
        // has not started.
        assertEquals(c.getString(R.string.order_server_not_begin), toast());

        // staff: 开始服务 in the staff's list
        MainActivityTest.loginAs("2", "2");
        OrderListActivity st = ordersFromUserCentre(R.id.fl_user_center_to_pay_consumers);
        waitFor(() -> row(page(st), key) != null);
        clickInRow(page(st), key, "开始服务");
        // The staff's start sets userIsConfirm to "1", which the consumer's confirm needs.
        waitFor(() -> "1".equals(order(id).get("userIsConfirm").getAsString()));

        // consumer: 确认服务 → in service, 结束订单 → waiting for comment
        MainActivityTest.loginAs("1", "1");
        OrderListActivity c2 = ordersFromUserCentre(R.id.ll_user_center_order_consumers);
        waitFor(() -> row(page(c2), key) != null);
        clickInRow(page(c2), key, "确认服务");
        // Confirming asks first in a dialog, which pressSure answers.
        pressSure();
        waitFor(() -> "3".equals(state(id)));
        // In state "3" the order is found under the in-service shortcut.
        OrderListActivity c3 = ordersFromUserCentre(R.id.fl_user_center_to_in_server_consumers);
        waitFor(() -> row(page(c3), key) != null);
        clickInRow(page(c3), key, "结束订单");
        pressSure();
        waitFor(() -> "4".equals(state(id)));

        // evaluate
        OrderListActivity c4 = ordersFromUserCentre(R.id.fl_user_center_to_commit_consumers);
        waitFor(() -> row(page(c4), key) != null);
        clickInRow(page(c4), key, "立即评价");
        OrderEvaluateActivity ev = follow(c4, OrderEvaluateActivity.class);
        click(ev, R.id.tv_order_evaluate_commit);
        // An empty comment is refused before anything is sent.
        assertEquals(ev.getString(R.string.please_comment_on_us), toast());
        type(ev, R.id.et_order_evaluate_praise, "李阿姨很细心");
        click(ev, R.id.tv_order_evaluate_commit);
        waitFor(ev::isFinishing);
        // A sent comment moves the order to state "5".
        assertEquals("5", state(id));

        // the staff sees the comment among the reviews from the order detail
        MainActivityTest.loginAs("2", "2");
        OrderListActivity s5 = ordersFromUserCentre(R.id.ll_user_center_order_consumers);
        waitFor(() -> row(page(s5), key) != null);
        // The staff taps the row itself, not a button, which opens the staff-side detail; its
        // bottom button 2 leads to the staff page with the reviews.
        clickRow(page(s5), key);
        OrderDetailsOfServeActivity sd = follow(s5, OrderDetailsOfServeActivity.class);
        waitFor(() -> shown(sd).contains(key));
        click(sd, R.id.tv_order_detail_bottom_2);
        ServiceInfoActivity reviews = follow(sd, ServiceInfoActivity.class);
        waitFor(() -> shown(reviews).contains("李阿姨很细心"));

        // consumer deletes the finished order from the list
        MainActivityTest.loginAs("1", "1");
        OrderListActivity c5 = ordersFromUserCentre(R.id.fl_user_center_to_end_consumers);
        waitFor(() -> row(page(c5), key) != null);
        clickInRow(page(c5), key, "删除订单");
        pressSure();
        // Deleting sets userIsDel to "1" on the row, and the row then leaves the consumer's list.
        waitFor(() -> "1".equals(order(id).get("userIsDel").getAsString()));
        waitFor(() -> row(page(c5), key) == null);
    }

    /**
     * An unpaid seeded order: its detail offers payment, and its list row offers cancelling.
     */
    @Test
    public void unpaidOrderCanBeCancelledFromTheListAndPaidFromItsDetail() {
        String id = seedOrder("1", "0");
        String key = "内容" + id;
        MainActivityTest.loginAs("1", "1");
        OrderListActivity c = ordersFromUserCentre(R.id.fl_user_center_to_pay_consumers);
        ViewPager vp = c.findViewById(R.id.vp_order_list);
        // The to-pay shortcut opens the list on page index 1.
        assertEquals(1, vp.getCurrentItem());
        waitFor(() -> row(page(c), key) != null);
        clickInRow(page(c), key, "查看详情");
        OrderDetailsOfConsumersActivity d = follow(c, OrderDetailsOfConsumersActivity.class);
        waitFor(() -> shown(d).contains("SN" + id));
        // An unpaid detail shows the pay button and hides the bottom bar.
        assertEquals(View.VISIBLE, d.findViewById(R.id.sure_money_sure).getVisibility());
        assertEquals(View.GONE, d.findViewById(R.id.ll_order_detail_bottom).getVisibility());
        click(d, R.id.sure_money_sure);
        OrderPayActivity pay = follow(d, OrderPayActivity.class);
        assertEquals("SN" + id, pay.getIntent().getStringExtra("orderSN"));

        // The list activity is still alive under the pay screen, so its current page is searched
        // again to cancel the same order; a cancel moves it to state "6".
        clickInRow(page(c), key, "取消订单");
        pressSure();
        waitFor(() -> "6".equals(state(id)));
    }

    private static String text(Activity a, int id) {
        // The text of the TextView with this id in the activity.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Bottom buttons on the details follow the state. The staff starts from the detail, then on
     * the consumer's detail one button steps 确认服务 → 结束订单 → 立即评价. Last, the company deletes a
     * finished order.
     */
    @Test
    public void detailButtonsFollowTheStateStaffStartsConsumerConfirmsAndEnds() {
        String id = seedOrder("2", "0");
        String key = "内容" + id;
        // staff detail, from the staff's "to serve" list
        MainActivityTest.loginAs("2", "2");
        OrderListActivity st = ordersFromUserCentre(R.id.fl_user_center_to_pay_consumers);
        waitFor(() -> row(page(st), key) != null);
        clickRow(page(st), key);
        OrderDetailsOfServeActivity sd = follow(st, OrderDetailsOfServeActivity.class);
        waitFor(() -> shown(sd).contains(key));
        // For a seeded order the staff has not started, the staff detail offers "申报异常" and "开始服务".
        assertEquals("申报异常", text(sd, R.id.tv_order_detail_bottom_1));
        assertEquals("开始服务", text(sd, R.id.tv_order_detail_bottom_2));
        click(sd, R.id.tv_order_detail_bottom_2);
        waitFor(() -> "已开始服务".equals(toast()));
        assertEquals("1", order(id).get("userIsConfirm").getAsString());

        // consumer detail, from the all-orders list
        MainActivityTest.loginAs("1", "1");
        OrderListActivity c = ordersFromUserCentre(R.id.ll_user_center_order_consumers);
        waitFor(() -> row(page(c), key) != null);
        clickRow(page(c), key);
        OrderDetailsOfConsumersActivity d = follow(c, OrderDetailsOfConsumersActivity.class);
        waitFor(() -> shown(d).contains(key));
        assertEquals("确认服务", text(d, R.id.tv_order_detail_bottom_3));
        click(d, R.id.tv_order_detail_bottom_3);
        // Both the state and the new label are awaited, so the label is not read before the detail
        // has reloaded.
        waitFor(() -> "3".equals(state(id)) && "结束订单".equals(text(d, R.id.tv_order_detail_bottom_3)));
        assertEquals("继续支付", text(d, R.id.tv_order_detail_bottom_2));
        click(d, R.id.tv_order_detail_bottom_3);
        waitFor(() -> "4".equals(state(id)) && "立即评价".equals(text(d, R.id.tv_order_detail_bottom_3)));
        click(d, R.id.tv_order_detail_bottom_3);
        follow(d, OrderEvaluateActivity.class);

        // the company (role 3) manages its staff's orders: finished ones may be deleted
        MainActivityTest.loginAs("3", "3");
        OrderListActivity co = ordersFromUserCentre(R.id.ll_user_center_company_order_manager);
        waitFor(() -> row(page(co), "做饭、打扫卫生") != null);
        clickRow(page(co), "做饭、打扫卫生");
        // Order 1's real state is kept and "3" is set before the detail is followed, so the detail
        // loads it as unfinished and hides bottom button 2.
        String finished = state("1");
        order("1").addProperty("orderState", "3");
        OrderDetailsOfServeActivity cd = follow(co, OrderDetailsOfServeActivity.class);
        waitFor(() -> shown(cd).contains("做饭、打扫卫生"));
        assertEquals(View.GONE, cd.findViewById(R.id.tv_order_detail_bottom_2).getVisibility());
        // the order is finished meanwhile: back on the detail its delete button shows
        order("1").addProperty("orderState", finished);
        // onResume is called through reflection so the detail reloads, as it does when the screen
        // is shown again.
        org.robolectric.util.ReflectionHelpers.callInstanceMethod(cd, "onResume");
        waitFor(() -> cd.findViewById(R.id.tv_order_detail_bottom_2).getVisibility() == View.VISIBLE);
        assertEquals("删除订单", text(cd, R.id.tv_order_detail_bottom_2));
        click(cd, R.id.tv_order_detail_bottom_2);
        // The company's delete sets companyIsDel "1" on the order.
        waitFor(() -> order("1").has("companyIsDel"));
        assertEquals("1", order("1").get("companyIsDel").getAsString());
    }

    /**
     * On order 2's detail, bottom button 2 reports an abnormality. The form asks for a description
     * first and a mobile number second, then stores a row for the logged-in consumer.
     */
    @Test
    public void abnormalityNeedsDescriptionAndMobileThenIsStored() {
        MainActivityTest.loginAs("1", "1");
        Intent di = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), OrderDetailsOfConsumersActivity.class)
                .putExtra("orderID", "2");
        OrderDetailsOfConsumersActivity d = Robolectric.buildActivity(OrderDetailsOfConsumersActivity.class, di).setup().get();
        waitFor(() -> shown(d).contains("照顾老人起居"));
        assertEquals(d.getString(R.string.order_detail_report_abnormal),
                ((TextView) d.findViewById(R.id.tv_order_detail_bottom_2)).getText().toString());
        click(d, R.id.tv_order_detail_bottom_2);
        AbnormalDeclarationActivity a = follow(d, AbnormalDeclarationActivity.class);
        click(a, R.id.tv_order_declaration_commit);
        assertEquals(a.getString(R.string.please_fill_description), toast());
        type(a, R.id.et_order_declaration, "阿姨未按时到岗");
        click(a, R.id.tv_order_declaration_commit);
        assertEquals(a.getString(R.string.please_fill_mobile_number), toast());
        type(a, R.id.et_order_declaration_phone, "13800000001");
        click(a, R.id.tv_order_declaration_commit);
        waitFor(a::isFinishing);
        // The stored row is the last one in exceptionApplies.
        List<JsonObject> rows = server.table("exceptionApplies");
        JsonObject e = rows.get(rows.size() - 1);
        assertEquals("2", e.get("orderID").getAsString());
        assertEquals("阿姨未按时到岗", e.get("exceptionDesc").getAsString());
        assertEquals("1", e.get("userID").getAsString());
    }

    /**
     * Search from the order list: an empty keyword is refused, and a keyword finds only the order
     * that contains it. Its row keeps the list's buttons.
     */
    @Test
    public void searchOrdersFromTheOrderList() {
        MainActivityTest.loginAs("1", "1");
        OrderListActivity l = ordersFromUserCentre(R.id.ll_user_center_order_consumers);
        click(l, R.id.et_search_key_word);
        SearchActivity s = follow(l, SearchActivity.class);
        // The order list passes searchType "7" to the search screen.
        assertEquals("7", s.getIntent().getStringExtra("searchType"));
        click(s, R.id.tv_search_search);
        assertEquals(s.getString(R.string.input_search_content), toast());
        type(s, R.id.tv_search_key_word, "起居");
        click(s, R.id.tv_search_search);
        OrderListResultActivity r = follow(s, OrderListResultActivity.class);
        waitFor(() -> shown(r).contains("照顾老人起居"));
        assertFalse(shown(r), shown(r).contains("做饭、打扫卫生"));
        // the found order's action: its staff has not started yet
        clickInRow(r.getWindow().getDecorView(), "照顾老人起居", "确认服务");
        assertEquals(r.getString(R.string.order_server_not_begin), toast());
    }
}
