/*
 * Shows the order confirmation page for hiring one service provider and submits the order.
 * onCreate inflates the layout, reads the provider's userID and serviceAuthID from the launching
 * intent and shows a loading state. onPageLoad fetches the confirmation data with serviceAuthId,
 * and fillOrderInfo renders the address, provider card, salary and agency fee. The fields
 * addressId and timeId hold the user's choices: the address comes from the server or from
 * UserChooseAddressActivity through onActivityResult, and the time comes from the picker. The pay
 * button runs submitOrder, which validates these choices, creates the order and then opens either
 * PaySuccessActivity or OrderPayActivity depending on the fee.
 */
package com.zenroto.yunlianjiahui.activity.order;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.utils.DensityUtils;
import com.zenvirix.hhsoftsdkkit.utils.ImageUtils;
import com.zenvirix.hhsoftsdkkit.utils.TipUtils;
import com.zenroto.yunlianjiahui.R;
import com.zenroto.yunlianjiahui.activity.user.ServiceInfoActivity;
import com.zenroto.yunlianjiahui.activity.user.UserChooseAddressActivity;
import com.zenroto.yunlianjiahui.base.WebViewHelperActivity;
import com.zenroto.yunlianjiahui.datamanager.OrderRequests;
import com.zenroto.yunlianjiahui.util.MoneyFormat;
import com.zenroto.yunlianjiahui.util.PhoneUtils;
import com.zenroto.yunlianjiahui.util.UserSessionUtils;
import com.zenroto.yunlianjiahui.model.OrderInfo;
import com.zenroto.yunlianjiahui.model.UserAddressInfo;
import com.zenroto.yunlianjiahui.model.viewmodel.TimeInfo;

import frame.base.ui.activity.BaseActivity;
import frame.base.utils.NumberUtils;
import lib.base.utils.ResponseUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 下单-确认订单界面
 */

public class OrderSureActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout addressLayout, timeLayout;
    private TextView addressText, agreementText, timeText, ageText, educationText;
    private TextView authNameText, serviceClassNameText, workingStateText, workYearsText, salaryText;
    private ImageView headImage, authImage;
    private EditText contentEdit;
    private TextView sureMoneyText;
    private RelativeLayout toDetailLayout;
    /**
     * Hidden and shown together with educationText, so no stray divider remains when there is no
     * education value.
     */
    private View educationDivider;

    /**
     * Confirmation data from onPageLoad; it stays null until a code 100 reply arrives, yet onClick
     * and submitOrder read it.
     */
    private OrderInfo orderInfo;

    /**
     * addressId "0" means no address chosen and makes submitOrder stop. timeId starts at "1", but
     * submitOrder also requires timeText to be non-empty, so the picker must be used once. userId
     * comes from the "userID" extra and serviceAuthId from "serviceAuthID".
     */
    private String userId, addressId = "0", serviceAuthId, timeId = "1";

    /**
     * Time of the last accepted pay tap in milliseconds; taps within 5000 ms of it are ignored.
     */
    private long lastClickTime;

    @Override
    protected void onPageLoad() {
        // 订单确认接口
        String loginUserId = UserSessionUtils.getUserId(getPageContext());
        // Registers the call under "orderConfirm". Code 100 fills the page and shows the content,
        // 101 shows the empty state, and any other code or a transport error shows the failed
        // state.
        addRequestCallToMap("orderConfirm", OrderRequests.orderConfirm(loginUserId, serviceAuthId, (call, response) -> {
            switch (response.code) {
                case 100:
                    // orderInfo is assigned before fillOrderInfo runs, because that method reads
                    // every field from it.
                    orderInfo = (OrderInfo) response.object;
                    fillOrderInfo();
                    loadViewManager().showStatus(HHSoftLoadStatus.SUCCESS);
                    break;
                case 101:
                    loadViewManager().showStatus(HHSoftLoadStatus.NODATA);
                    break;
                default:
                    loadViewManager().showStatus(HHSoftLoadStatus.FAILED);
                    break;
            }
        }, (call, error) -> loadViewManager().showStatus(HHSoftLoadStatus.FAILED)));
    }

    /**
     * 填充订单信息
     */
    private void fillOrderInfo() {
        // The server uses "0" for no saved address. The add-address prompt is shown and addressId
        // keeps its "0", which submitOrder rejects.
        if ("0".equals(orderInfo.getUserAddressID())) {// 未设置地址
            addressText.setVisibility(View.GONE);
            addressLayout.setVisibility(View.VISIBLE);
        } else {
            addressId = orderInfo.getUserAddressID();
            addressText.setVisibility(View.VISIBLE);
            addressLayout.setVisibility(View.GONE);
            // Builds the name, the masked phone and the city plus detail as one string. phoneStart
            // and phoneEnd bracket the phone and its two newlines, so only that part turns gray.
            SpannableStringBuilder builder = new SpannableStringBuilder();
            builder.append(orderInfo.getConsignee() + "  ");
            int phoneStart = builder.length();
            builder.append(PhoneUtils.maskPhone(orderInfo.getTelphone())).append("\n").append("\n");
            int phoneEnd = builder.length();
            builder.append(orderInfo.getCityName() + orderInfo.getAddressDetail());
            int addressEnd = builder.length();
            builder.setSpan(new ForegroundColorSpan(
                    ContextCompat.getColor(getPageContext(), R.color.text_gray)), phoneStart, phoneEnd, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            addressText.setText(builder);
        }
        ImageUtils.loadImage(getPageContext(), R.drawable.default_head_round, orderInfo.getFigureImg(), headImage);
        // Only the value "1" shows the platform badge; any other value, null included, hides it.
        if ("1".equals(orderInfo.getIsPlatFormAuth())) {
            authImage.setVisibility(View.VISIBLE);
        } else {
            authImage.setVisibility(View.GONE);
        }
        authNameText.setText(orderInfo.getAuthName());
        serviceClassNameText.setText(orderInfo.getServiceClassName());
        ageText.setText(String.format(getPageContext().getString(R.string.format_age), orderInfo.getAge()));
        // An empty or null education name hides both the label and its divider.
        if (!TextUtils.isEmpty(orderInfo.getEducationName())) {
            educationText.setVisibility(View.VISIBLE);
            educationDivider.setVisibility(View.VISIBLE);
            educationText.setText(orderInfo.getEducationName());
        } else {
            educationText.setVisibility(View.GONE);
            educationDivider.setVisibility(View.GONE);
        }
        workYearsText.setText(String.format(getPageContext().getString(R.string.format_work_years), orderInfo
                .getWorkYears()));
        // The currency symbol is prepended to the salary, and two size spans follow. The first
        // character, and everything from the first decimal point on, are drawn at 11dp, while the
        // integer part keeps the view's size. For example, with a one-character symbol and salary
        // "3000.50" the string has 8 characters and fen[0] has 5, so the second span covers
        // indexes 5 to 8, ".50".
        String money = getString(R.string.money_symbol) + orderInfo.getRequirSalary();
        SpannableString spannableString = new SpannableString(money);
        spannableString.setSpan(new AbsoluteSizeSpan(DensityUtils.dip2px(getPageContext(), 11.0F)), 0, 1, Spanned
                .SPAN_EXCLUSIVE_EXCLUSIVE);
        // With no decimal point in the string, fen[0] is the whole string and the second span
        // covers nothing.
        String[] fen = money.split("\\.");
        spannableString.setSpan(new AbsoluteSizeSpan(DensityUtils.dip2px(getPageContext(), 11.0F)), fen[0]
                .length(), money.length(), Spanned
                .SPAN_EXCLUSIVE_EXCLUSIVE);
        salaryText.setText(spannableString);
        // The footer shows the agency fee formatted by MoneyFormat; submitOrder later checks this
        // same fee to decide whether payment is needed.
        sureMoneyText.setText(String.format(getString(R.string.format_pay_sure_money),
                MoneyFormat.formatAmount(orderInfo.getPlamAgencyFee())));
    }

    /**
     * Offers three fixed durations. The picker's first-column index selects both the display text
     * written to timeText and the id kept in timeId.
     */
    private void showTimePicker() {
        final List<TimeInfo> timeList = new ArrayList<>();
        timeList.add(new TimeInfo(getString(R.string.one_month), "1"));
        timeList.add(new TimeInfo(getString(R.string.two_month), "2"));
        timeList.add(new TimeInfo(getString(R.string.three_month), "3"));
        if (timeList.size() > 0) {
            OptionsPickerBuilder builder = new OptionsPickerBuilder(getPageContext(), (options1, option2, options3, v) -> {
                timeId = timeList.get(options1).getTimeID();
                String time = timeList.get(options1).getTime();
                timeText.setText(time);
            });
            // Builds the picker with spaced rows and themed cancel and submit colors. It is then
            // filled with the display strings in the same order as timeList, so the returned index
            // matches the list.
            builder.setLineSpacingMultiplier(2.5f);
            builder.setCancelColor(ContextCompat.getColor(getPageContext(), R.color.text_gray));
            builder.setSubmitColor(ContextCompat.getColor(getPageContext(), R.color.main_base_color));
            OptionsPickerView pickerView = builder.build();
            List<String> timers = new ArrayList<>();
            for (int i = 0; i < timeList.size(); i++) {
                timers.add(timeList.get(i).getTime());
            }
            pickerView.setPicker(timers);
            pickerView.show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 10 is the address picker started from onClick. Only RESULT_OK with data
        // replaces the address, so backing out leaves the previous addressId.
        if (resultCode == RESULT_OK && requestCode == 10) {
            if (data != null) {
                // The picked address arrives as a serialized UserAddressInfo under "addressModel".
                // It is rendered with the same layout and gray phone span as fillOrderInfo.
                UserAddressInfo addressInfo = (UserAddressInfo) data.getSerializableExtra
                        ("addressModel");
                addressId = addressInfo.getUserAddressID();
                addressText.setVisibility(View.VISIBLE);
                addressLayout.setVisibility(View.GONE);
                SpannableStringBuilder builder = new SpannableStringBuilder();
                builder.append(addressInfo.getConsignee() + "  ");
                int phoneStart = builder.length();
                builder.append(addressInfo.getTelphone()).append("\n").append("\n");
                int phoneEnd = builder.length();
                builder.append(addressInfo.getCityName() + addressInfo.getAddressDetail());
                int addressEnd = builder.length();
                builder.setSpan(new ForegroundColorSpan(
                        ContextCompat.getColor(getPageContext(), R.color.text_gray)), phoneStart, phoneEnd, Spannable
                        .SPAN_INCLUSIVE_EXCLUSIVE);
                addressText.setText(builder);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getTopViewManager().getTitleView().setText(R.string.order_sure_title);
        // Views must exist before setClickListeners runs, since that method attaches listeners to
        // the fields createViews assigns.
        containerView().addView(createViews());
        // Both ids come from the launching intent. serviceAuthId goes with the confirm request and
        // userId with the order submission.
        userId = getIntent().getStringExtra("userID");
        serviceAuthId = getIntent().getStringExtra("serviceAuthID");
        setClickListeners();
        // The page stays in the loading state until the onPageLoad callback sets success, no-data
        // or failed.
        loadViewManager().showStatus(HHSoftLoadStatus.LOADING);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_sure_add_address:
            case R.id.tv_order_sure_choose_address:
                // Disabling the detail row stops a quick second tap from also opening the provider
                // page while the address picker starts; onResume turns it back on.
                toDetailLayout.setClickable(false);
                Intent intent = new Intent(getPageContext(), UserChooseAddressActivity.class);
                intent.putExtra("isSelectAddress", true);
                startActivityForResult(intent, 10);
                break;
            case R.id.ll_sure_time_click:
                // The soft keyboard from the content field is dismissed first so it does not cover
                // the picker.
                hideKeyboard();
                showTimePicker();
                break;
            case R.id.sure_money_sure://确定支付按钮
                // A tap counts only if more than 5000 ms have passed since the last accepted one.
                // lastClickTime is updated before submitOrder runs, so a tap that fails validation
                // also starts the 5-second window.
                long time = System.currentTimeMillis();
                if (time - lastClickTime > 5000) {
                    lastClickTime = time;
                    submitOrder();
                }
                break;
            case R.id.rl_order_sure_to_detail:
                // This mirrors the address case: both address views stop taking clicks until
                // onResume. orderInfo must already be loaded, since its service and user ids are
                // passed on.
                addressLayout.setClickable(false);
                addressText.setClickable(false);
                ServiceInfoActivity.start(getPageContext(), orderInfo.getServiceAuthID(),
                        orderInfo.getAuthName(), orderInfo.getUserID(), "");
                break;
            default:
                break;
        }
    }

    private void setClickListeners() {
        // The address prompt and the filled address text share one case in onClick, as both lead
        // to address selection.
        addressText.setOnClickListener(this);
        addressLayout.setOnClickListener(this);
        timeLayout.setOnClickListener(this);
        sureMoneyText.setOnClickListener(this);
        toDetailLayout.setOnClickListener(this);
    }

    private View createViews() {
        View view = View.inflate(getPageContext(), R.layout.activity_order_sure, null);
        addressLayout = (LinearLayout) getViewByID(view, R.id.ll_sure_add_address);
        addressText = (TextView) getViewByID(view, R.id.tv_order_sure_choose_address);
        headImage = (ImageView) getViewByID(view, R.id.iv_sure_head);
        authImage = (ImageView) getViewByID(view, R.id.iv_sure_is_auth);
        authNameText = (TextView) getViewByID(view, R.id.tv_sure_auth_name);
        ageText = (TextView) getViewByID(view, R.id.tv_sure_age);
        serviceClassNameText = (TextView) getViewByID(view, R.id.tv_sure_service_class_name);
        workingStateText = (TextView) getViewByID(view, R.id.tv_sure_working_state);
        // The working-state label is always hidden on this page.
        workingStateText.setVisibility(View.GONE);
        educationText = (TextView) getViewByID(view, R.id.tv_sure_education);
        educationDivider = getViewByID(view, R.id.view_sure_education);
        workYearsText = (TextView) getViewByID(view, R.id.tv_sure_work_year);
        salaryText = (TextView) getViewByID(view, R.id.tv_sure_salary);
        timeLayout = (LinearLayout) getViewByID(view, R.id.ll_sure_time_click);
        timeText = (TextView) getViewByID(view, R.id.tv_sure_time);
        contentEdit = (EditText) getViewByID(view, R.id.et_sure_content);
        agreementText = (TextView) getViewByID(view, R.id.tv_sure_agrement);
        sureMoneyText = (TextView) getViewByID(view, R.id.sure_money_sure);
        toDetailLayout = (RelativeLayout) getViewByID(view, R.id.rl_order_sure_to_detail);

        // The agreement sentence is the left text plus a link part. colorStart and colorEnd mark
        // the link, which gets both the theme color and a click span.
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(getString(R.string.login_agreement_left_pay));
        int colorStart = builder.length();
        builder.append(getString(R.string.login_agreement_user_agreement_pay));
        int colorEnd = builder.length();
        builder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getPageContext(),
                R.color.main_base_color)), colorStart, colorEnd, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        builder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // Opens the agreement in WebViewHelperActivity with explainId "20" and its own
                // title string.
                Intent intent = new Intent(getPageContext(), WebViewHelperActivity.class);
                intent.putExtra("title", getString(R.string.login_agreement_user_agreement_pay2));
                intent.putExtra("explainId", "20");
                startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Removes the default link underline, so the link is marked by color only.
                ds.setUnderlineText(false);
            }
        }, colorStart, colorEnd, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        // LinkMovementMethod is what lets the ClickableSpan receive taps; without it the link text
        // does nothing when touched.
        agreementText.setMovementMethod(LinkMovementMethod.getInstance());
        agreementText.setText(builder);
        return view;
    }

    private boolean isKeyboardShown() {
        int screenHeight = getWindow().getDecorView().getHeight();
        Rect visibleBounds = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(visibleBounds);
        // Treats the keyboard as open when the visible frame ends above two thirds of the decor
        // height. For example, with a 1920 px decor the threshold is 1280: a visible bottom of
        // 1100 gives 180 and counts as shown, while a full-height bottom of 1920 gives -640 and
        // does not.
        int heightDiff = screenHeight * 2 / 3 - visibleBounds.bottom;
        return heightDiff > 0;
    }

    private void hideKeyboard() {
        // peekDecorView returns null if the decor view has not been created yet. Its window token
        // is what InputMethodManager needs to close the keyboard.
        View currentFocus = getWindow().peekDecorView();
        if (isKeyboardShown() && currentFocus != null && currentFocus.getWindowToken() != null) {
            InputMethodManager manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            manager.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-enables the views that onClick disabled before leaving for another page.
        addressLayout.setClickable(true);
        addressText.setClickable(true);
        toDetailLayout.setClickable(true);
    }

    /**
     * 提交订单
     */
    private void submitOrder() {
        // The checks run in order: address, then time, then content. The first one that fails
        // shows its toast and stops before any dialog or request.
        if ("0".equals(addressId)) {
            TipUtils.getInstance().showToast(getPageContext(), R.string.user_sure_choose_address);
            return;
        }
        if (TextUtils.isEmpty(timeText.getText().toString().trim())) {
            TipUtils.getInstance().showToast(getPageContext(), R.string.user_sure_choose_time);
            return;
        }
        String content = contentEdit.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            TipUtils.getInstance().showToast(getPageContext(), R.string.please_public_server_content);
            return;
        }
        // The progress dialog cannot be cancelled, which keeps the user on this page until the
        // response callback dismisses it.
        TipUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting, false);
        String loginUserId = UserSessionUtils.getUserId(getPageContext());
        // Non-100 codes show the server's message; a failure closes the dialog through ResponseUtils.
        addRequestCallToMap("orderConfirmSure", OrderRequests.orderConfirmSure(loginUserId, userId, addressId, timeId, content,
                (call, response) -> {
                    // The dialog is closed before any branch, so every server reply removes it.
                    TipUtils.getInstance().dismissProgressDialog();
                    if (response.code == 100) {
                        OrderInfo info = (OrderInfo) response.object;
                        Log.e("lll", "getUserID: " + info.getUserID());
                        Log.e("lll", "getOrderID: " + info.getOrderID());
                        Log.e("lll", "getOrderSN: " + info.getOrderSN());
                        Log.e("lll", "getOrderState: " + info.getOrderState());
                        Log.e("lll", "getNeedPayAmount: " + info.getNeedPayAmount());
                        Log.e("lll", "getPlamAgencyFee: " + info.getPlamAgencyFee());
                        // The agency fee read from orderInfo, loaded by onPageLoad, decides the
                        // next page. BigDecimal.compareTo ignores scale, so a zero written with
                        // any number of decimal places means no payment.
                        BigDecimal money = BigDecimal.valueOf(NumberUtils.parseDouble(orderInfo.getPlamAgencyFee(), 0d));
                        if (BigDecimal.ZERO.compareTo(money) == 0) {
                            Intent intent = new Intent(getPageContext(), PaySuccessActivity.class);
                            intent.putExtra("orderID", info.getOrderID());
                            Log.e("lll", "sureToConfirm: " + info.getOrderID());
                            // With no fee, the success page opens with CLEAR_TOP and NEW_TASK, and
                            // this page finishes.
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent
                                    .FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                            finish();
                        } else {
                            // Otherwise the new order's SN and id go to the payment page, and this
                            // page stays open beneath it.
                            gotoPay(info.getOrderSN(), info.getOrderID());
                        }
                    } else {
                        TipUtils.getInstance().showToast(getPageContext(), response.msg);
                    }
                }, (call, error) -> ResponseUtils.handleFailure(getPageContext(), call)));
    }

    /**
     * 跳转到支付页面
     */
    private void gotoPay(String orderSN, String orderID) {
        Intent intent = new Intent(getPageContext(), OrderPayActivity.class);
        intent.putExtra("orderID", orderID);
        intent.putExtra("orderSN", orderSN);
        // isFromContinue is passed as the string "0" together with both order identifiers.
        intent.putExtra("isFromContinue", "0");
        startActivity(intent);
    }
}
