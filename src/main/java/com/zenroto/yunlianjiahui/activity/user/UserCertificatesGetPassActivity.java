/*
 * Displays an approval screen. onCreate sets the title, adds the inflated
 * activity_certificate_authentication_pass layout to the base container, and then runs the view,
 * listener and data setup steps in that order.
 */
package com.zenroto.yunlianjiahui.activity.user;

import android.os.Bundle;
import android.view.View;

import com.zenroto.yunlianjiahui.R;

import frame.base.ui.activity.BaseActivity;

/**
 * 证书批复界面
 */
public class UserCertificatesGetPassActivity extends BaseActivity implements
		View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getTopViewManager().getTitleView().setText(R.string.certificate_authentication);
		View view = View.inflate(getPageContext(),
				R.layout.activity_certificate_authentication_pass, null);
		containerView().addView(view);
		initViews();
		setListeners();
		initData();
	}


	/**
	 * 初始化数据
	 */
	private void initData() {

	}

	/**
	 * 设置监听器
	 */
	private void setListeners() {
		
	}

	/**
	 * 初始化控件
	 */
	private void initViews() {}
	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		default:
			break;
		}
	}
}
