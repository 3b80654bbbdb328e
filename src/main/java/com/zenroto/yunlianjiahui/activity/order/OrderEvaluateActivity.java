/*
 * Collects two star ratings and a required text comment for one order and submits them. onCreate
 * inflates the layout, reads the order id, binds the views and attaches the commit listener.
 * Tapping commit runs submitEvaluate, which posts the comment with the user id and both ratings as
 * strings, and closes the screen when the server answers with code 100.
 */
package com.zenroto.yunlianjiahui.activity.order;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zenvirix.customview.ratingbar.BaseRatingBar;
import com.zenvirix.hhsoftsdkkit.utils.TipUtils;
import com.zenroto.yunlianjiahui.R;
import com.zenroto.yunlianjiahui.datamanager.HttpApi;
import com.zenroto.yunlianjiahui.util.UserSessionUtils;

import frame.base.ui.activity.BaseActivity;
import lib.base.utils.ResponseUtils;

public class OrderEvaluateActivity extends BaseActivity implements
		View.OnClickListener {

	private BaseRatingBar killRatingBar, attitudeRatingBar;
	private EditText praiseEditText;
	private TextView commitButton;

	/**
	 * Starts as "0" and is replaced in onCreate by the "orderID" extra.
	 */
	String orderId = "0";

	/** 设置点击监听 */
	private void setClickListeners() {
		commitButton.setOnClickListener(this);
	}

	/** 初始化控件 */
	private void initViews() {
		killRatingBar = (BaseRatingBar) findViewById(R.id.rat_order_service_kill);
		attitudeRatingBar = (BaseRatingBar) findViewById(R.id.rat_order_service_attitude);
		praiseEditText = (EditText) findViewById(R.id.et_order_evaluate_praise);
		commitButton = (TextView) findViewById(R.id.tv_order_evaluate_commit);
	}

	/** 提交评论 */
	private void submitEvaluate() {
		// Both ratings are turned into strings by concatenation before they are sent.
		String serviceLevel = killRatingBar.getRating() + "";
		String serviceAttitude = attitudeRatingBar.getRating() + "";
		String comment = praiseEditText.getText().toString();
		// An empty comment stops here with a toast, before the progress dialog or any request; the
		// ratings are not checked.
		if (TextUtils.isEmpty(comment)) {
			TipUtils.getInstance().showToast(getPageContext(),
					R.string.please_comment_on_us);
			return;
		}
		TipUtils.getInstance().showProgressDialog(getPageContext(),
				R.string.waiting);
		String userId = UserSessionUtils.getUserId(getPageContext());
		addRequestCallToMap("orderCommentAdd", HttpApi.addOrderComment(userId, orderId, comment, serviceLevel,
				serviceAttitude, (call, response) -> {
					TipUtils.getInstance().dismissProgressDialog();
					TipUtils.getInstance().showToast(getPageContext(),
							response.msg);
					// The toast is shown for every code, but only code 100 closes the page;
					// otherwise the user stays and can submit again.
					if (response.code == 100) {
						finish();
					}
				}, (call, throwable) -> ResponseUtils.handleFailure(getPageContext(), call)));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_order_evaluate_commit:
			submitEvaluate();
			break;

		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getTopViewManager().getTitleView().setText(
				R.string.evaluate);
		View v = View.inflate(getPageContext(), R.layout.activity_order_evaluate, null);
		containerView().addView(v);
		orderId = getIntent().getStringExtra("orderID");
		initViews();
		setClickListeners();
	}

}
