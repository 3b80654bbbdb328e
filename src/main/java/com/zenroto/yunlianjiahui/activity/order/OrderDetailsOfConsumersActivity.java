/*
 * Shows one consumer order, fetched by the id passed in the "orderID" extra, and routes its
 * buttons to the next step for the order's state. onCreate builds the layout and shows a loading
 * status. Every onResume calls onPageLoad, which requests the order, stores it in orderInfo and
 * orderSn, and calls showOrderInfo to fill the views. showOrderInfo and onClick both branch on the
 * same state strings "1" to "5", so a bottom button's label and the action its click takes must be
 * changed together. A successful delete closes the screen, and a successful order action reloads
 * the order.
 */
package com.zenroto.yunlianjiahui.activity.order;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.utils.DensityUtils;
import com.zenvirix.hhsoftsdkkit.utils.ImageUtils;
import com.zenvirix.hhsoftsdkkit.utils.TipUtils;
import com.zenvirix.hhsoftsdkkit.utils.dialog.HHSoftDialogActionEnum;
import com.zenroto.yunlianjiahui.R;
import com.zenroto.yunlianjiahui.activity.user.ServiceInfoActivity;
import com.zenroto.yunlianjiahui.constant.PreferenceKeys;
import com.zenroto.yunlianjiahui.util.PhoneUtils;
import com.zenroto.yunlianjiahui.util.UserSessionUtils;
import com.zenroto.yunlianjiahui.model.OrderInfo;
import com.zenroto.yunlianjiahui.datamanager.OrderRequests;

import frame.base.ui.activity.BaseActivity;
import lib.base.utils.DialogUtils;
import lib.base.utils.ResponseUtils;

/**
 * Views are looked up once in createContentView and refilled on each load. The three bottom
 * buttons change meaning with the order state, so onClick resolves them against the current
 * orderInfo.
 */
@SuppressWarnings({"CanBeFinal", "SpellCheckingInspection", "ConstantConditions"})
public class OrderDetailsOfConsumersActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * 收货人地址
	 */
	private TextView addressText;
	/**
	 * 前往商户详情
	 */
	private RelativeLayout detailLayout;
	/**
	 * 技师资料头像
	 */
	private ImageView headImage;
	/**
	 * 技师资料认证名字
	 */
	private TextView authNameText;
	// Shows the worker's service class name, filled from orderInfo on each load.
	private TextView serviceClassText;
	/**
	 * tel
	 */
	private ImageView telImage;
	/**
	 * 技师资料-是已认证
	 */
	private ImageView authImage;
	/**
	 * 技师资料-年龄
	 */
	private TextView ageText;
	/**
	 * 技师资料-学历
	 */
	private TextView educationText;
	/**
	 * 分割线
	 */
	private View educationDivider;
	/**
	 * 技师资料-年
	 */
	private TextView workYearsText;
	/**
	 * 技师资料-薪资待遇
	 */
	private TextView salaryText;
	/**
	 * 技师资料- 服务时效
	 */
	private TextView serviceTimeText;
	/**
	 * 技师资料-心得介绍
	 */
	private TextView contentText;
	/**
	 * 支付状态
	 */
	private TextView payStateText;
	/**
	 * 预付款
	 */
	private TextView moneyText;
	/**
	 * 订单号
	 */
	private TextView orderSnText;
	/**
	 * 下单时间
	 */
	private TextView addTimeText;
	/**
	 * 付款方式
	 */
	private TextView payTypeText;
	/**
	 * 预计服务时间
	 */
	private TextView serveTimeText;
	/**
	 * 预计结束时间
	 */
	private TextView endTimeText;
	/**
	 * 完成时间
	 */
	private TextView finishTimeText;
	/**
	 * 确定支付预付款
	 */
	private TextView payButton;
	/**
	 * 操作布局
	 */
	private LinearLayout bottomLayout;
	/**
	 * 订单状态显示文本
	 */
	private TextView statusText;
	/**
	 * 订单状态 左侧第一个按钮
	 */
	private TextView bottomButton1;
	/**
	 * 订单状态 左侧第二个按钮
	 */
	private TextView bottomButton2;
	/**
	 * 订单状态 左侧第三个按钮
	 */
	private TextView bottomButton3;

	/**
	 * 订单id
	 */
	private String orderId;

	/**
	 * 请求回来的订单信息
	 */
	private OrderInfo orderInfo;
	/**
	 * 订单编号
	 */
	private String orderSn;

	// Order matters here: createContentView assigns every view field, so it must run before
	// bindClickListeners. The request is not sent here; onResume calls onPageLoad right after, so
	// the loading status set last stays up until the response arrives.
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getTopViewManager().getTitleView().setText(R.string.details);
		// Stays null if the extra is missing. The id is passed unchanged to every request and to
		// each screen opened from here.
		orderId = getIntent().getStringExtra("orderID");
		containerView().addView(createContentView());

		bindClickListeners();
		loadViewManager().showStatus(HHSoftLoadStatus.LOADING);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloading on every resume lets the page pick up changes made in the pay, continue-pay,
		// evaluate or abnormal-declaration screens opened from it.
		onPageLoad();
	}


	// One listener serves all six clickable views; onClick tells them apart by view id.
	private void bindClickListeners() {
		detailLayout.setOnClickListener(this);
		telImage.setOnClickListener(this);
		payButton.setOnClickListener(this);
		bottomButton1.setOnClickListener(this);
		bottomButton2.setOnClickListener(this);
		bottomButton3.setOnClickListener(this);
	}

	// Inflates the layout without a parent, because containerView adds it afterwards. Keeps a
	// reference to each view that showOrderInfo fills or onClick listens to.
	private View createContentView() {
		View view = View.inflate(getPageContext(), R.layout.activity_order_details_of_consumer, null);
		addressText = getViewByID(view, R.id.tv_order_sure_choose_address);
		detailLayout = getViewByID(view, R.id.rl_order_detail_ay_detail);
		headImage = getViewByID(view, R.id.iv_sure_head);
		authNameText = getViewByID(view, R.id.tv_sure_auth_name);
		serviceClassText = getViewByID(view, R.id.tv_service_info_service_class_name);
		telImage = getViewByID(view, R.id.iv_server_tel);
		authImage = getViewByID(view, R.id.iv_sure_is_auth);
		ageText = getViewByID(view, R.id.tv_service_info_age);
		educationText = getViewByID(view, R.id.tv_service_info_education);
		educationDivider = getViewByID(view, R.id.view_service_info_education);
		workYearsText = getViewByID(view, R.id.tv_service_info_work_year);
		salaryText = getViewByID(view, R.id.tv_service_info_salary);
		serviceTimeText = getViewByID(view, R.id.tv_sure_time);
		contentText = getViewByID(view, R.id.tv_service_info_content);
		payStateText = getViewByID(view, R.id.tv_service_info_pay_state);
		moneyText = getViewByID(view, R.id.tv_service_info_money);
		orderSnText = getViewByID(view, R.id.tv_service_info_order_sn);
		addTimeText = getViewByID(view, R.id.tv_service_info_order_add_time);
		payTypeText = getViewByID(view, R.id.tv_service_info_order_pay_type);
		serveTimeText = getViewByID(view, R.id.tv_service_info_order_serve_time);
		endTimeText = getViewByID(view, R.id.tv_service_info_order_end_time);
		finishTimeText = getViewByID(view, R.id.tv_service_info_order_finish_time);
		payButton = getViewByID(view, R.id.sure_money_sure);
		bottomLayout = getViewByID(view, R.id.ll_order_detail_bottom);
		statusText = getViewByID(view, R.id.tv_order_detail_status);
		bottomButton1 = getViewByID(view, R.id.tv_order_detail_bottom_1);
		bottomButton2 = getViewByID(view, R.id.tv_order_detail_bottom_2);
		bottomButton3 = getViewByID(view, R.id.tv_order_detail_bottom_3);
		return view;
	}

	@SuppressWarnings("ConstantConditions")
	@Override
	protected void onPageLoad() {
		// Code 100 carries the OrderInfo in response.object. Code 101 means the server has no such
		// order. Every other code, and any transport error, shows the failed status. The call is
		// handed to the base class under the key "orderModel"; doOrderAction reuses this method to
		// refresh after an action.
		addRequestCallToMap("orderModel", OrderRequests.getOrderModel(orderId, (call, response) -> {
			switch (response.code) {
				case 100:
					//成功
					orderInfo = (OrderInfo) response.object;
					// The order number is kept in its own field because the pay button passes it
					// on to OrderPayActivity.
					orderSn = orderInfo.getOrderSN();
					// The views are filled before the status switches to success, so the content
					// is already in place when it appears.
					showOrderInfo();
					loadViewManager().showStatus(HHSoftLoadStatus.SUCCESS);
					break;
				case 101:
					//无数据
					loadViewManager().showStatus(HHSoftLoadStatus.NODATA);
					break;
				default:
					loadViewManager().showStatus(HHSoftLoadStatus.FAILED);
					break;
			}
		}, (call, error) -> loadViewManager().showStatus(HHSoftLoadStatus.FAILED)));
	}

	// Renders the whole order and then lets the state switch override visibility and button texts.
	// These defaults are written first so that a reload never keeps the layout of a
	// previously shown state.
	@SuppressLint("SetTextI18n")
	private void showOrderInfo() {
		telImage.setVisibility(View.VISIBLE);
		payButton.setVisibility(View.GONE);
		bottomLayout.setVisibility(View.VISIBLE);
		// Only the first two bottom buttons are reset here. State "2" and the default case make
		// them invisible, so a later state relies on this reset to show them again.
		bottomButton1.setVisibility(View.VISIBLE);
		bottomButton2.setVisibility(View.VISIBLE);

		//地址
		SpannableStringBuilder address = new SpannableStringBuilder();
		// Worked example: a consignee of "AB" gives "AB   ", so start = 5. The masked phone and
		// two line breaks follow, and end marks the position just after them. Only that range is
		// coloured gray; the name and the street address keep the default colour.
		address.append(orderInfo.getConsignee()).append("   ");
		int start = address.length();
		address.append(PhoneUtils.maskPhone(orderInfo.getConsigneeTel())).append("\n").append("\n");
		int end = address.length();
		address.append(orderInfo.getAddressdetail());
		int end2 = address.length();
		address.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getPageContext(), R.color.text_gray)), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		addressText.setText(address);
		//服务人员信息
		ImageUtils.loadImage(getPageContext(), R.drawable.default_head_round, orderInfo.getFigureImg(), headImage);
		// Only the exact string "1" shows the platform-auth badge; null or any other value hides
		// it.
		if ("1".equals(orderInfo.getIsPlatFormAuth())) {
			authImage.setVisibility(View.VISIBLE);
		} else {
			authImage.setVisibility(View.GONE);
		}
		authNameText.setText(orderInfo.getAuthRealName());
		serviceClassText.setText(orderInfo.getServiceClassName());
		ageText.setText(String.format(getPageContext().getString(R.string.format_age), orderInfo.getAge()));
		// An empty or null education hides both the text and its divider, so no stray separator is
		// left in the row.
		if (!TextUtils.isEmpty(orderInfo.getEducationName())) {
			educationText.setVisibility(View.VISIBLE);
			educationDivider.setVisibility(View.VISIBLE);
			educationText.setText(orderInfo.getEducationName());
		} else {
			educationText.setVisibility(View.GONE);
			educationDivider.setVisibility(View.GONE);
		}
		workYearsText.setText(String.format(getPageContext().getString(R.string.format_work_years), orderInfo.getWorkYears()));
		// The first character and everything from the first dot onward are set to 11dp, leaving
		// the integer part at the layout size. Example: with a one-character symbol and a salary
		// of "3500.00", s5 has length 8. The first span covers 0..1; split5[0] is the symbol plus
		// "3500" (length 5), so the second span covers 5..8, the ".00".
		String s5 = getString(R.string.money_symbol) + orderInfo.getRequirSalary();
		SpannableString spannableString5 = new SpannableString(s5);
		spannableString5.setSpan(new AbsoluteSizeSpan(DensityUtils.dip2px(getPageContext(), 11.0F)), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		String[] split5 = s5.split("\\.");
		spannableString5.setSpan(new AbsoluteSizeSpan(DensityUtils.dip2px(getPageContext(), 11.0F)), split5[0].length(), s5.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		salaryText.setText(spannableString5);
		// The working-life value is shown as a count of months, with the suffix appended directly.
		serviceTimeText.setText(orderInfo.getWorkingLife() + "个月");
		contentText.setText(orderInfo.getWorkingContent());
		//订单信息
		String s6 = getString(R.string.money_symbol) + orderInfo.getOrderAmout();
		SpannableString spannableString6 = new SpannableString(s6);
		spannableString6.setSpan(new AbsoluteSizeSpan(DensityUtils.dip2px(getPageContext(), 11.0F)), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		String[] split6 = s6.split("\\.");
		spannableString6.setSpan(new AbsoluteSizeSpan(DensityUtils.dip2px(getPageContext(), 11.0F)), split6[0].length(), s6.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		moneyText.setText(spannableString6);
		orderSnText.setText(String.format(getPageContext().getString(R.string.order_num), orderInfo.getOrderSN()));
		// The pay button text is filled for every state but made visible only in state "1".
		payButton.setText(String.format(getString(R.string.format_pay_sure_money), orderInfo.getOrderAmout()));

		// a missing state is treated like any unknown state
		switch (String.valueOf(orderInfo.getOrderState())){
			//待付.预付款 (待确认)
			case "1":
				// State "1": only the prepayment is due. The tel icon and all time rows are
				// hidden, and the pay button replaces the bottom bar, so no bottom button can be
				// clicked.
				telImage.setVisibility(View.GONE);
				addTimeText.setVisibility(View.GONE);
				payTypeText.setVisibility(View.GONE);
				serveTimeText.setVisibility(View.GONE);
				endTimeText.setVisibility(View.GONE);
				finishTimeText.setVisibility(View.GONE);
				payStateText.setText(R.string.go_play);
				payButton.setVisibility(View.VISIBLE);
				bottomLayout.setVisibility(View.GONE);
				break;
			// 已付.预付款 (待服务)
			case "2":
				// State "2": the order-time and service-time rows appear. The service-time row
				// shows one of two waiting texts instead of a time, chosen by getUserIsConfirm
				// below.
				payStateText.setText(R.string.real_play);
				payButton.setVisibility(View.GONE);
				bottomLayout.setVisibility(View.VISIBLE);
				addTimeText.setVisibility(View.VISIBLE);
				payTypeText.setVisibility(View.VISIBLE);
				serveTimeText.setVisibility(View.VISIBLE);
				endTimeText.setVisibility(View.GONE);
				finishTimeText.setVisibility(View.GONE);
				SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
				stringBuilder.append(getString(R.string.order_detail_order_add_time));
				stringBuilder.append(orderInfo.getAddTime());
				addTimeText.setText(stringBuilder);
				SpannableStringBuilder stringBuilder1 = new SpannableStringBuilder();
				stringBuilder1.append(getString(R.string.order_detail_order_pay_type));
				// Pay type "2" or "3" shows its icon to the right of the label. Any other value
				// hides the row, overriding the VISIBLE set just above. The same three-way choice
				// repeats in states "3", "4" and "5".
				if("2".equals(orderInfo.getPayType())){
					payTypeText.setVisibility(View.VISIBLE);
					payTypeText.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.wechat_img, 0);
				}else if("3".equals(orderInfo.getPayType())){
					payTypeText.setVisibility(View.VISIBLE);
					payTypeText.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.zhifubao_img, 0);
				}else{
					payTypeText.setVisibility(View.GONE);
				}

				// The same "1" check decides what the third button does in onClick: with "1" it
				// sends action "4", otherwise it only shows a toast.
				if("1".equals(orderInfo.getUserIsConfirm())){
					SpannableStringBuilder stringBuilder2 = new SpannableStringBuilder();
					stringBuilder2.append(getString(R.string.order_detail_order_serve_time));
					stringBuilder2.append(getString(R.string.wait_to_confirm));
					serveTimeText.setText(stringBuilder2);
				}else{
					SpannableStringBuilder stringBuilder2 = new SpannableStringBuilder();
					stringBuilder2.append(getString(R.string.order_detail_order_serve_time));
					stringBuilder2.append(getString(R.string.wait_to_serve));
					serveTimeText.setText(stringBuilder2);
				}
				statusText.setText(orderInfo.getOrderStateName());
				// INVISIBLE rather than GONE keeps the button's space in the row.
				bottomButton1.setVisibility(View.INVISIBLE);//隐藏b1
				bottomButton2.setText(R.string.order_detail_report_abnormal);
				bottomButton2.setBackgroundResource(R.drawable.shape_bg_gray_13_order_detail);
				bottomButton2.setTextColor(ContextCompat.getColor(getPageContext(), R.color.text_black));
				bottomButton3.setText(R.string.order_detail_confirm);
				break;
			//待付.末款(待完成)
			case "3":
				// State "3": the service has begun, so the service-time row shows
				// getBeginServiceTime instead of a waiting text. The first button reports an
				// abnormality, the second opens ContinuePayActivity and the third sends action
				// "2".
				payStateText.setText(R.string.real_play);
				payButton.setVisibility(View.GONE);
				bottomLayout.setVisibility(View.VISIBLE);
				addTimeText.setVisibility(View.VISIBLE);
				payTypeText.setVisibility(View.VISIBLE);
				serveTimeText.setVisibility(View.VISIBLE);
				endTimeText.setVisibility(View.GONE);
				finishTimeText.setVisibility(View.GONE);
				SpannableStringBuilder stringBuilder3 = new SpannableStringBuilder();
				stringBuilder3.append(getString(R.string.order_detail_order_add_time));
				stringBuilder3.append(orderInfo.getAddTime());
				addTimeText.setText(stringBuilder3);
				if("2".equals(orderInfo.getPayType())){
					payTypeText.setVisibility(View.VISIBLE);
					payTypeText.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.wechat_img, 0);
				}else if("3".equals(orderInfo.getPayType())){
					payTypeText.setVisibility(View.VISIBLE);
					payTypeText.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.zhifubao_img, 0);
				}else{
					payTypeText.setVisibility(View.GONE);
				}
				SpannableStringBuilder stringBuilder4 = new SpannableStringBuilder();
				stringBuilder4.append(getString(R.string.order_detail_order_serve_time));
				stringBuilder4.append(orderInfo.getBeginServiceTime());
				serveTimeText.setText(stringBuilder4);

				statusText.setText(orderInfo.getOrderStateName());
				bottomButton1.setText(R.string.order_detail_report_abnormal);
				bottomButton1.setTextColor(ContextCompat.getColor(getPageContext(), R.color.text_black_hint));
				bottomButton2.setText(R.string.order_detail_continue_pay);
				bottomButton3.setText(R.string.order_detail_end_order);
				break;
			// State "4": like state "3", plus the end-time row from getServiceFinishTime. The
			// third button now opens OrderEvaluateActivity.
			case "4":
				payStateText.setText(R.string.real_play);
				payButton.setVisibility(View.GONE);
				bottomLayout.setVisibility(View.VISIBLE);
				addTimeText.setVisibility(View.VISIBLE);
				payTypeText.setVisibility(View.VISIBLE);
				serveTimeText.setVisibility(View.VISIBLE);
				endTimeText.setVisibility(View.VISIBLE);
				finishTimeText.setVisibility(View.GONE);
				SpannableStringBuilder stringBuilde = new SpannableStringBuilder();
				stringBuilde.append(getString(R.string.order_detail_order_add_time));
				stringBuilde.append(orderInfo.getAddTime());
				addTimeText.setText(stringBuilde);
				if("2".equals(orderInfo.getPayType())){
					payTypeText.setVisibility(View.VISIBLE);
					payTypeText.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.wechat_img, 0);
				}else if("3".equals(orderInfo.getPayType())){
					payTypeText.setVisibility(View.VISIBLE);
					payTypeText.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.zhifubao_img, 0);
				}else{
					payTypeText.setVisibility(View.GONE);
				}
				SpannableStringBuilder stringBuilder5 = new SpannableStringBuilder();
				stringBuilder5.append(getString(R.string.order_detail_order_serve_time));
				stringBuilder5.append(orderInfo.getBeginServiceTime());
				serveTimeText.setText(stringBuilder5);

				SpannableStringBuilder stringBuilder6 = new SpannableStringBuilder();
				stringBuilder6.append(getString(R.string.order_detail_order_end_time));
				stringBuilder6.append(orderInfo.getServiceFinishTime());
				endTimeText.setText(stringBuilder6);

				statusText.setText(orderInfo.getOrderStateName());
				bottomButton1.setText(R.string.order_detail_report_abnormal);
				bottomButton1.setTextColor(ContextCompat.getColor(getPageContext(), R.color.text_black_hint));
				bottomButton2.setText(R.string.order_detail_continue_pay);
				bottomButton3.setText(R.string.order_detail_to_commit);
				break;
			// State "5": every time row is shown, including getOrderFinishTime. The first button
			// asks before deleting, the second reports an abnormality and the third opens
			// ContinuePayActivity.
			case "5":
				payStateText.setText(R.string.real_play);
				payButton.setVisibility(View.GONE);
				bottomLayout.setVisibility(View.VISIBLE);
				addTimeText.setVisibility(View.VISIBLE);
				payTypeText.setVisibility(View.VISIBLE);
				serveTimeText.setVisibility(View.VISIBLE);
				endTimeText.setVisibility(View.VISIBLE);
				finishTimeText.setVisibility(View.VISIBLE);
				SpannableStringBuilder stringBuilder7 = new SpannableStringBuilder();
				stringBuilder7.append(getString(R.string.order_detail_order_add_time));
				stringBuilder7.append(orderInfo.getAddTime());
				addTimeText.setText(stringBuilder7);
				if("2".equals(orderInfo.getPayType())){
					payTypeText.setVisibility(View.VISIBLE);
					payTypeText.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.wechat_img, 0);
				}else if("3".equals(orderInfo.getPayType())){
					payTypeText.setVisibility(View.VISIBLE);
					payTypeText.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.zhifubao_img, 0);
				}else{
					payTypeText.setVisibility(View.GONE);
				}
				SpannableStringBuilder stringBuilder8 = new SpannableStringBuilder();
				stringBuilder8.append(getString(R.string.order_detail_order_serve_time));
				stringBuilder8.append(orderInfo.getBeginServiceTime());
				serveTimeText.setText(stringBuilder8);

				SpannableStringBuilder stringBuilder9 = new SpannableStringBuilder();
				stringBuilder9.append(getString(R.string.order_detail_order_end_time));
				stringBuilder9.append(orderInfo.getServiceFinishTime());
				endTimeText.setText(stringBuilder9);
				finishTimeText.setVisibility(View.VISIBLE);

				SpannableStringBuilder stringBuilder10 = new SpannableStringBuilder();
				stringBuilder10.append(getString(R.string.order_detail_order_finish_time));
				stringBuilder10.append(orderInfo.getOrderFinishTime());
				finishTimeText.setText(stringBuilder10);

				statusText.setText(orderInfo.getOrderStateName());
				bottomButton1.setVisibility(View.VISIBLE);
				bottomButton1.setText(R.string.order_detail_to_del);
				bottomButton1.setBackgroundResource(R.drawable.shape_bg_gray_13_order_detail);
				bottomButton1.setTextColor(ContextCompat.getColor(getPageContext(), R.color.text_black));
				bottomButton2.setText(R.string.order_detail_report_abnormal);
				bottomButton2.setBackgroundResource(R.drawable.shape_bg_gray_13_order_detail);
				bottomButton2.setTextColor(ContextCompat.getColor(getPageContext(), R.color.text_black));
				bottomButton3.setText(R.string.order_detail_continue_pay);
				break;
			default:
				// Any other state hides the tel icon and all time rows and leaves only the third
				// button, labelled delete. onClick deletes directly in this case, with no
				// confirmation dialog.
				telImage.setVisibility(View.GONE);
				payStateText.setText(R.string.real_play);
				addTimeText.setVisibility(View.GONE);
				payTypeText.setVisibility(View.GONE);
				serveTimeText.setVisibility(View.GONE);
				endTimeText.setVisibility(View.GONE);
				finishTimeText.setVisibility(View.GONE);

				statusText.setVisibility(View.VISIBLE);
				statusText.setText(orderInfo.getOrderStateName());
				bottomButton1.setVisibility(View.INVISIBLE);
				bottomButton2.setVisibility(View.INVISIBLE);
				bottomButton3.setText(R.string.order_detail_to_del);
				bottomButton3.setBackground(ContextCompat.getDrawable(getPageContext(), R.drawable.shape_bg_gray_13_order_detail));
				bottomButton3.setTextColor(getResources().getColor(R.color.text_black));
		}
	}

	@Override
	public void onClick(View v) {
		// Each click reads the orderInfo from the last successful load, so the action matches the
		// labels showOrderInfo set for that same state.
		switch (v.getId()) {
			//查看商家详情
			case R.id.rl_order_detail_ay_detail:
				// The last argument is passed as an empty string.
				ServiceInfoActivity
						.start(getPageContext(), orderInfo.getServiceAuthID(), orderInfo.getAuthName(), orderInfo.getHireUserID(),
								"");
				break;
			//电话联系商家
			case R.id.iv_server_tel:
				// 跳转到拨号界面，同时传递电话号码
				Intent dialIntent = new Intent(Intent.ACTION_DIAL);
				// ACTION_DIAL only opens the dialer with the number filled in. The user still
				// places the call, so no call permission is needed.
				dialIntent.setData(Uri.parse("tel:" + orderInfo.getTelphone()));
				startActivity(dialIntent);
				break;
			// 确认支付
			case R.id.sure_money_sure:
				// Passes the id and the order number captured in onPageLoad. Payment happens in
				// OrderPayActivity, and onResume reloads this page on return.
				Intent orderPayIntent = new Intent(getPageContext(), OrderPayActivity.class);
				orderPayIntent.putExtra("orderID", orderId);
				orderPayIntent.putExtra("orderSN", orderSn);
				startActivity(orderPayIntent);
				break;
			//删除订单 或者 异常申报
			case R.id.tv_order_detail_bottom_1:
				//删除订单
				if ("5".equals(orderInfo.getOrderState())) {
					// Only state "5" labels this button as delete, so only then is a confirmation
					// shown. deleteOrder runs only on the positive action, after the dialog is
					// dismissed.
					DialogUtils.showOptionDialog(getPageContext(), getString(R.string.sure_to_del_order_hint),
							(dialog, which) -> {
								if (which == HHSoftDialogActionEnum.POSITIVE) {//确定
									dialog.dismiss();
									deleteOrder();
								}
							});
				} else {
					// In states "3" and "4" this button is labelled report-abnormal, so it opens
					// AbnormalDeclarationActivity with the order id.
					Intent intent1 = new Intent(getBaseContext(), AbnormalDeclarationActivity.class);
					intent1.putExtra("orderID", orderId);
					startActivity(intent1);
				}
				break;
			//异常申报 或者 继续支付
			case R.id.tv_order_detail_bottom_2:
				// 异常申报
				if ("2".equals(orderInfo.getOrderState()) || "5".equals(orderInfo.getOrderState())) {
					Intent intent1 = new Intent(getBaseContext(), AbnormalDeclarationActivity.class);
					intent1.putExtra("orderID", orderId);
					startActivity(intent1);
					//继续支付
				} else if("3".equals(orderInfo.getOrderState())){
					Intent intent = new Intent(getPageContext(), ContinuePayActivity.class);
					intent.putExtra("orderID", orderId);
					startActivity(intent);
				}else if("4".equals(orderInfo.getOrderState())){
					Intent intent = new Intent(getPageContext(), ContinuePayActivity.class);
					intent.putExtra("orderID", orderId);
					startActivity(intent);
				}
				break;
			//按订单状态处理第三个按钮
			case R.id.tv_order_detail_bottom_3:
				// Mirrors the third-button labels set in showOrderInfo. State "1" does nothing,
				// because that state hides the bottom bar.
				switch (String.valueOf(orderInfo.getOrderState())){
					case "2":
						if("1".equals(orderInfo.getUserIsConfirm())){
							// Sends operation "4" through doOrderAction; the page reloads when the
							// server answers with code 100.
							doOrderAction("4");
						}else{
							TipUtils.getInstance().showToast(getPageContext(), R.string.order_server_not_begin);
						}
						break;
					case "3":
						// Operation "2" is sent for this state and takes the same reload path.
						doOrderAction("2");
						break;
					case "4":
						// State "4" labels this button for evaluation, so it opens
						// OrderEvaluateActivity with the order id.
						Intent intent1 = new Intent(getBaseContext(), OrderEvaluateActivity.class);
						intent1.putExtra("orderID", orderId);
						startActivity(intent1);
						break;
					case "5":
						Intent intent = new Intent(getPageContext(), ContinuePayActivity.class);
						intent.putExtra("orderID", orderId);
						startActivity(intent);
						break;
					case "1":
						break;
					default:
						// The default state's label is delete, and here it deletes straight away,
						// unlike the confirmed delete behind the first button in state "5".
						deleteOrder();
						break;
				}
				break;
			default:
				break;
		}
	}

	/**
	 * 订单删除
	 */
	private void deleteOrder() {
		// The stored user role is sent with the delete request alongside the order id, and is also
		// written to the error log.
		String userRole = UserSessionUtils.getStoredValue(getPageContext(), PreferenceKeys.userRole);
		Log.e("lll", "orderDelete: " + userRole);
		TipUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting, false);
		// For any response code, the progress dialog is closed and the server message is shown;
		// only code 100 closes this screen. Transport errors go to ResponseUtils.handleFailure
		// with the call.
		addRequestCallToMap("orderDelete", OrderRequests.deleteOrder(orderId, userRole, (call, response) -> {
			TipUtils.getInstance().dismissProgressDialog();
			TipUtils.getInstance().showToast(getPageContext(), response.msg);
			if (response.code == 100) {
				finish();
			}
		}, (call, error) -> ResponseUtils.handleFailure(getPageContext(), call)));
	}

	/**
	 * 订单操作接口
	 */
	private void doOrderAction(String opType) {
		// opType is passed as given: onClick uses "4" in state "2" and "2" in state "3".
		TipUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting, false);
		addRequestCallToMap("orderDo", OrderRequests.editOrderInfo(orderId, opType, (call, response) -> {
			TipUtils.getInstance().dismissProgressDialog();
			TipUtils.getInstance().showToast(getPageContext(), response.msg);
			// On code 100 the order is fetched again, so showOrderInfo redraws the page for the
			// new state. Other codes only show the server message.
			if (response.code == 100) {
				onPageLoad();
			}
		}, (call, error) -> ResponseUtils.handleFailure(getPageContext(), call)));
	}
}
