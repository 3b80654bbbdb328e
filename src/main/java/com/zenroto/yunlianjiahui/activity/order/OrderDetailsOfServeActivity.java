/*
 * Shows one service order's details and runs the actions its current state allows. onCreate reads
 * the order id from the intent, binds the views and shows the loading state. onResume then calls
 * onPageLoad, which fetches the order, stores it in orderInfo and renders it through
 * showOrderDetail. The order state string and the stored user role decide which time rows and
 * bottom buttons appear and what they say. onClick repeats the same state and role checks to pick
 * an action, and both server actions call onPageLoad again on code 100, so the screen is rebuilt
 * from fresh data after each change.
 */
package com.zenroto.yunlianjiahui.activity.order;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.utils.ImageUtils;
import com.zenvirix.hhsoftsdkkit.utils.TipUtils;
import com.zenroto.yunlianjiahui.R;
import com.zenroto.yunlianjiahui.activity.user.ServiceInfoActivity;
import com.zenroto.yunlianjiahui.constant.PreferenceKeys;
import com.zenroto.yunlianjiahui.datamanager.OrderRequests;
import com.zenroto.yunlianjiahui.model.OrderInfo;
import com.zenroto.yunlianjiahui.util.PhoneUtils;
import com.zenroto.yunlianjiahui.util.UserSessionUtils;

import frame.base.ui.activity.BaseActivity;
import lib.base.utils.ResponseUtils;

public class OrderDetailsOfServeActivity extends BaseActivity implements
		View.OnClickListener {

	private ImageView consumerHeadImage, consumerTelButton;
	private TextView consumerName, addressText, workTimeText,
			serviceContentText, orderSnText, addTimeText, serveTimeText,
			endTimeText, statusText, bottomButton1, bottomButton2;

	/**
	 * Filled only by onPageLoad on code 100 and then read by showOrderDetail and onClick; it stays
	 * null until the first successful load.
	 */
	private OrderInfo orderInfo;
	/**
	 * Taken from the "orderID" intent extra; sent with the load and state-change requests and
	 * passed on to AbnormalDeclarationActivity.
	 */
	private String orderId;

	/** 提交订单操作，成功后刷新详情 */
	private void deleteOrder() {
		TipUtils.getInstance().showProgressDialog(getPageContext(),
				R.string.waiting, false);
		// Sends the order id with the value "1" through editOrderInfo, and stores the call under
		// the key "orderDo" with addRequestCallToMap.
		addRequestCallToMap("orderDo", OrderRequests.editOrderInfo(orderId,
				"1", (call, response) -> {
					// The dialog is closed and the server message shown for every code, but only
					// code 100 reloads the page to show the new state.
					TipUtils.getInstance().dismissProgressDialog();
					TipUtils.getInstance().showToast(getPageContext(),
							response.msg);
					switch (response.code) {
					case 100:
						onPageLoad();
						break;

					default:
						break;
					}
				}, (call, throwable) -> ResponseUtils.handleFailure(getPageContext(), call)));
	}

	/** 展示订单详情 */
	private void showOrderDetail() {
		// The role is read once here and used after the state branches, where it overrides the
		// button setup.
		String role = UserSessionUtils.getStoredValue(getPageContext(), PreferenceKeys.userRole);

		// 展示上面信息
		ImageUtils.loadImage(getPageContext(), R.drawable.default_head_circle,
				orderInfo.getHeadImg(), consumerHeadImage);
		SpannableStringBuilder consumerNameSSB = new SpannableStringBuilder();
		consumerNameSSB.append(getString(R.string.order_detail_of_consumer));
		consumerNameSSB.append(orderInfo.getNickName());
		consumerName.setText(consumerNameSSB);
		SpannableStringBuilder addressTextSSB = new SpannableStringBuilder();
		addressTextSSB.append(orderInfo.getConsignee() + "  ");
		// start and end enclose the masked phone and the two newlines, so only that part is gray;
		// e.g. consignee "Li" gives "Li  " and start 4, and an 11-character masked phone makes end
		// 4+11+2=17, leaving the address from 17 in the default color.
		int start = addressTextSSB.length();
		addressTextSSB.append(PhoneUtils.maskPhone(orderInfo
				.getConsigneeTel())).append("\n")
				.append("\n");
		int end = addressTextSSB.length();
		addressTextSSB.append(orderInfo.getAddressdetail());
		int addressLength = addressTextSSB.length();
		// With SPAN_INCLUSIVE_EXCLUSIVE, text inserted at start takes the gray color and text
		// inserted at end does not.
		addressTextSSB.setSpan(new ForegroundColorSpan(androidx.core.content.ContextCompat.getColor(getPageContext(),
				R.color.text_gray)), start, end,
				Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		addressText.setText(addressTextSSB);

		// 工作年限
		SpannableStringBuilder workTimeSSB = new SpannableStringBuilder();
		// The builder is empty, so start is 0 and the span covers the whole text; e.g. working
		// life "12" gives "12个月" and a span of 0 to 4.
		int workTimeStart = workTimeSSB.length();
		workTimeSSB.append(orderInfo.getWorkingLife());
		workTimeSSB.append("个月");
		int workTimeEnd = workTimeSSB.length();
		workTimeSSB.setSpan(new ForegroundColorSpan(androidx.core.content.ContextCompat.getColor(getPageContext(),
				R.color.text_black)), workTimeStart, workTimeEnd,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		workTimeText.setText(workTimeSSB);

		// 服务内容
		SpannableStringBuilder serviceContentSSB = new SpannableStringBuilder();
		// As with the working life, the black span runs over the whole content, from 0 to its
		// length.
		int serviceStart = serviceContentSSB.length();
		serviceContentSSB.append(orderInfo.getWorkingContent());
		int serviceEnd = serviceContentSSB.length();
		serviceContentSSB.setSpan(new ForegroundColorSpan(androidx.core.content.ContextCompat.getColor(getPageContext(),
				R.color.text_black)), serviceStart, serviceEnd,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		serviceContentText.setText(serviceContentSSB);

		// 下面信息
		SpannableStringBuilder orderSnTextSSB = new SpannableStringBuilder();
		orderSnTextSSB.append(getString(R.string.order_detail_order_sn));
		orderSnTextSSB.append(orderInfo.getOrderSN());
		orderSnText.setText(orderSnTextSSB);

		SpannableStringBuilder addTimeTextSSB = new SpannableStringBuilder();
		addTimeTextSSB
				.append(getString(R.string.order_detail_order_add_time));
		addTimeTextSSB.append(orderInfo.getAddTime());
		addTimeText.setText(addTimeTextSSB);
		// The server's state name is the default; states 2, 4 and 5 replace it below with
		// server-side texts.
		statusText.setText(orderInfo.getOrderStateName());

		// State 1: no time rows, and only bottom button 2, styled gray, with the delete text.
		if ("1".equals(orderInfo.getOrderState())) {
			serveTimeText.setVisibility(View.GONE);
			endTimeText.setVisibility(View.GONE);
			bottomButton1.setVisibility(View.GONE);
			bottomButton2.setVisibility(View.VISIBLE);
			bottomButton2.setBackground(getResources().getDrawable(
					R.drawable.shape_bg_gray_13_order_detail));
			bottomButton2.setTextColor(getResources().getColor(
					R.color.text_black_hint));
			bottomButton2.setText(R.string.order_detail_to_del);
		} else if ("2".equals(orderInfo.getOrderState())) {
			// State 2: the serve-time row shows the waiting text instead of a time, and both
			// buttons appear; bottom button 2's background and text color are not set in this
			// branch.
			serveTimeText.setVisibility(View.VISIBLE);
			endTimeText.setVisibility(View.GONE);
			SpannableStringBuilder serveTimeTextSSB = new SpannableStringBuilder();
			serveTimeTextSSB
					.append(getString(R.string.order_detail_order_serve_time));
			serveTimeTextSSB.append(getString(R.string.wait_to_serve));
			serveTimeText.setText(serveTimeTextSSB);
			bottomButton1.setVisibility(View.VISIBLE);
			bottomButton1.setText(R.string.order_detail_report_abnormal);
			bottomButton2.setText(R.string.order_detail_begin_serve);
			statusText.setText(getString(R.string.order_status_2_of_server));
		} else if ("3".equals(orderInfo.getOrderState())) {
			// State 3: only the begin time is shown; INVISIBLE keeps bottom button 1's space in
			// the layout, unlike GONE.
			serveTimeText.setVisibility(View.VISIBLE);
			endTimeText.setVisibility(View.GONE);
			SpannableStringBuilder serveTimeTextSSB = new SpannableStringBuilder();
			serveTimeTextSSB
					.append(getString(R.string.order_detail_order_serve_time));
			serveTimeTextSSB.append(orderInfo.getBeginServiceTime());
			serveTimeText.setText(serveTimeTextSSB);
			bottomButton1.setVisibility(View.INVISIBLE);
			bottomButton2.setText(R.string.order_detail_report_abnormal);
			bottomButton2.setBackground(getResources().getDrawable(
					R.drawable.shape_bg_gray_13_order_detail));
			bottomButton2.setTextColor(getResources().getColor(
					R.color.text_black_hint));
		} else if ("4".equals(orderInfo.getOrderState())) {

			// State 4: both begin and finish times are shown, and bottom button 2 carries the
			// abnormal-report text.
			serveTimeText.setVisibility(View.VISIBLE);
			endTimeText.setVisibility(View.VISIBLE);
			SpannableStringBuilder serveTimeTextSSB = new SpannableStringBuilder();
			serveTimeTextSSB
					.append(getString(R.string.order_detail_order_serve_time));
			serveTimeTextSSB.append(orderInfo.getBeginServiceTime());
			serveTimeText.setText(serveTimeTextSSB);
			SpannableStringBuilder endTimeTextSSB = new SpannableStringBuilder();
			endTimeTextSSB
					.append(getString(R.string.order_detail_order_end_time_s));
			endTimeTextSSB.append(orderInfo.getServiceFinishTime());
			endTimeText.setText(endTimeTextSSB);
			bottomButton1.setVisibility(View.INVISIBLE);
			bottomButton2.setText(R.string.order_detail_report_abnormal);
			bottomButton2.setBackground(getResources().getDrawable(
					R.drawable.shape_bg_gray_13_order_detail));
			bottomButton2.setTextColor(getResources().getColor(
					R.color.text_black_hint));
			statusText.setText(getString(R.string.order_status_4_of_server));
		} else if ("5".equals(orderInfo.getOrderState())) {
			// State 5: both times are shown, both buttons are gray, with abnormal report on button
			// 1 and the view-comment text on button 2.
			serveTimeText.setVisibility(View.VISIBLE);
			endTimeText.setVisibility(View.VISIBLE);
			SpannableStringBuilder serveTimeTextSSB = new SpannableStringBuilder();
			serveTimeTextSSB
					.append(getString(R.string.order_detail_order_serve_time));
			serveTimeTextSSB.append(orderInfo.getBeginServiceTime());
			serveTimeText.setText(serveTimeTextSSB);
			SpannableStringBuilder endTimeTextSSB = new SpannableStringBuilder();
			endTimeTextSSB
					.append(getString(R.string.order_detail_order_end_time_s));
			endTimeTextSSB.append(orderInfo.getServiceFinishTime());
			endTimeText.setText(endTimeTextSSB);
			bottomButton1.setVisibility(View.VISIBLE);
			bottomButton1.setBackground(getResources().getDrawable(
					R.drawable.shape_bg_gray_13_order_detail));
			bottomButton1.setTextColor(getResources().getColor(
					R.color.text_black_hint));
			bottomButton1.setText(R.string.order_detail_report_abnormal);
			bottomButton2.setBackground(getResources().getDrawable(
					R.drawable.shape_bg_gray_13_order_detail));
			bottomButton2.setTextColor(getResources().getColor(
					R.color.text_black_hint));
			bottomButton2.setText(R.string.order_detail_watch_commit);
			statusText.setText(getString(R.string.order_status_5_of_server));
		} else {
			// Every other state, including "6" and a null state, gets the same layout as state 1.
			serveTimeText.setVisibility(View.GONE);
			endTimeText.setVisibility(View.GONE);
			bottomButton1.setVisibility(View.GONE);
			bottomButton2.setVisibility(View.VISIBLE);
			bottomButton2.setBackground(getResources().getDrawable(
					R.drawable.shape_bg_gray_13_order_detail));
			bottomButton2.setTextColor(getResources().getColor(
					R.color.text_black_hint));
			bottomButton2.setText(R.string.order_detail_to_del);
		}

		// Runs after the state branches, so for role "3" these settings win; e.g. in state "5"
		// button 1 keeps its abnormal-report text while button 2 is relabelled to delete, and in
		// states "3" and "4" both buttons end up hidden.
		if ("3".equals(role)) {
			if ("2".equals(orderInfo.getOrderState())) {
				// 开始服务
				bottomButton1.setVisibility(View.GONE);
				bottomButton2.setVisibility(View.VISIBLE);
				bottomButton2.setText(R.string.order_detail_begin_serve);
			} else if ("5".equals(orderInfo.getOrderState())
					|| "6".equals(orderInfo.getOrderState())) {
				// 服务完成
				bottomButton2.setVisibility(View.VISIBLE);
				bottomButton2.setBackground(getResources().getDrawable(
						R.drawable.shape_bg_gray_13_order_detail));
				bottomButton2.setTextColor(getResources().getColor(
						R.color.text_black_hint));
				bottomButton2.setText(R.string.order_detail_to_del);
			} else {
				bottomButton1.setVisibility(View.GONE);
				bottomButton2.setVisibility(View.GONE);
			}
		}
	}

	/** 按当前角色提交订单请求，成功后刷新详情 */
	private void confirmService() {
		// Sends the order id and stored role through OrderRequests.deleteOrder; the returned call
		// is not put into the request map.
		String role = UserSessionUtils.getStoredValue(getPageContext(), PreferenceKeys.userRole);
		OrderRequests.deleteOrder(orderInfo.getOrderID(), role,
				(call, response) -> {
					TipUtils.getInstance().dismissProgressDialog();
					// On code 100 the page reloads without a toast; any other code only shows the
					// server message.
					if (response.code == 100) {
						onPageLoad();
					} else {
						TipUtils.getInstance().showToast(getPageContext(),
								response.msg);
					}
				}, (call, throwable) -> ResponseUtils.handleFailure(getPageContext(), call));
	}

	/** 设置点击事件 */
	private void setClickListeners() {
		consumerTelButton.setOnClickListener(this);
		bottomButton1.setOnClickListener(this);
		bottomButton2.setOnClickListener(this);
	}

	/** 初始化控件 */
	private void initViews() {
		// The layout is inflated by hand and added into the base container, so every view is
		// looked up through v.
		View v = View.inflate(getPageContext(), R.layout.activity_order_details_of_server,
				null);
		containerView().addView(v);
		consumerHeadImage = (ImageView) v.findViewById(R.id.order_detail_consumer_head);
		consumerName = (TextView) v.findViewById(R.id.order_detail_consumer_name);
		consumerTelButton = (ImageView) v.findViewById(R.id.order_detail_consumer_tel);
		addressText = (TextView) v.findViewById(R.id.tv_order_sure_choose_address);
		workTimeText = (TextView) v.findViewById(R.id.tv_order_detail_work_time);
		serviceContentText = (TextView) v.findViewById(R.id.tv_service_info_content);
		orderSnText = (TextView) v.findViewById(R.id.tv_service_info_order_sn);
		addTimeText = (TextView) v.findViewById(R.id.tv_service_info_order_add_time);
		serveTimeText = (TextView) v.findViewById(R.id.tv_service_info_order_serve_time);
		endTimeText = (TextView) v.findViewById(R.id.tv_service_info_order_end_time);
		statusText = (TextView) v.findViewById(R.id.tv_order_detail_status);
		bottomButton1 = (TextView) v.findViewById(R.id.tv_order_detail_bottom_1);
		bottomButton2 = (TextView) v.findViewById(R.id.tv_order_detail_bottom_2);
	}

	/** 加载订单信息信息 */
	@Override
	protected void onPageLoad() {
		// Called on every resume: code 100 stores and renders the order before showing SUCCESS,
		// 101 shows NODATA, and any other code or a request failure shows FAILED.
		addRequestCallToMap("orderModel", OrderRequests.getOrderModel(orderId,
				(call, response) -> {
					switch (response.code) {
					case 100:
						orderInfo = (OrderInfo) response.object;
						showOrderDetail();
						loadViewManager().showStatus(HHSoftLoadStatus.SUCCESS);
						break;
					case 101:
						loadViewManager().showStatus(HHSoftLoadStatus.NODATA);
						break;

					default:
						loadViewManager().showStatus(HHSoftLoadStatus.FAILED);
						break;
					}
				}, (call, throwable) -> loadViewManager().showStatus(HHSoftLoadStatus.FAILED)));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// ACTION_DIAL opens the dialer with the order's login name as the number, without placing
		// the call.
		case R.id.order_detail_consumer_tel:
			Intent intent = new Intent(Intent.ACTION_DIAL);
			intent.setData(Uri.parse("tel:" + orderInfo.getLoginName()));
			startActivity(intent);
			break;
		// Button 1 acts only in states 2 and 5; both open the abnormal declaration page for this
		// order id.
		case R.id.tv_order_detail_bottom_1:
			if ("2".equals(orderInfo.getOrderState())) {
				// 等待开始服务---投诉
				Intent ds = new Intent(getPageContext(),
						AbnormalDeclarationActivity.class);
				ds.putExtra("orderID", orderId);
				startActivity(ds);
			} else if ("5".equals(orderInfo.getOrderState())) {
				// 服务完成---投诉
				Intent ds = new Intent(getPageContext(),
						AbnormalDeclarationActivity.class);
				ds.putExtra("orderID", orderId);
				startActivity(ds);
			}
			break;
		case R.id.tv_order_detail_bottom_2:
			// For role "3" the actions match the labels set in showOrderDetail: state 2 runs
			// deleteOrder, states 5 and 6 run confirmService, and any other state does nothing.
			if ("3".equals(UserSessionUtils.getStoredValue(getPageContext(), PreferenceKeys.userRole))) {
				if ("2".equals(orderInfo.getOrderState())) {
					// 服务者开始服务
					deleteOrder();
				} else if ("5".equals(orderInfo.getOrderState())
						|| "6".equals(orderInfo.getOrderState())) {
					confirmService();
				}
			} else {
				// For other roles, state 2 runs deleteOrder, states 3 and 4 open the abnormal
				// declaration page, state 5 opens ServiceInfoActivity, and every remaining state
				// runs confirmService, matching the delete label.
				if ("2".equals(orderInfo.getOrderState())) {
					deleteOrder();
				} else if ("3".equals(orderInfo.getOrderState()) || "4".equals(orderInfo.getOrderState())) {
					// 异常申报
					Intent dss = new Intent(getPageContext(),
							AbnormalDeclarationActivity.class);
					dss.putExtra("orderID", orderId);
					startActivity(dss);
				} else if ("5".equals(orderInfo.getOrderState())) {
					// 查看订单评论
					Intent intent2 = new Intent(getPageContext(),
							ServiceInfoActivity.class);
					// Passes the service's auth id and name and the hire user id, plus the fixed
					// flags isFollow "0" and isFromOrderList "1".
					intent2.putExtra("serviceAuthID",
							orderInfo.getServiceAuthID());
					intent2.putExtra("serviceAuthName",
							orderInfo.getAuthName());
					intent2.putExtra("serviceUserID", orderInfo.getHireUserID());
					intent2.putExtra("isFollow", "0");
					intent2.putExtra("isFromOrderList", "1");
					startActivity(intent2);
				} else {
					// 删除订单
					confirmService();
				}
			}
			break;

		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getTopViewManager().getTitleView().setText(R.string.details);
		// Read before the views are set up; every request and the declaration page use this id.
		orderId = getIntent().getStringExtra("orderID");
		initViews();
		setClickListeners();
		// Only the loading state is shown here; the first fetch comes from onResume, which follows
		// onCreate.
		loadViewManager().showStatus(HHSoftLoadStatus.LOADING);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloading on each resume means returning from the declaration or comment pages shows the
		// order's current state.
		onPageLoad();
	}

}
