/*
 * Lists the current user's saved addresses, 15 per page, and lets them be opened for editing or,
 * in select mode, returned to the caller. The isSelectAddress extra sets selectMode. In that mode
 * a row tap sends the chosen UserAddressInfo back as the "addressModel" extra with RESULT_OK. The
 * footer button opens UserAddressAddActivity with address ID "0", and the adapter's click opens it
 * with the row's ID, both with request code 2. An OK result from there reloads from page 1.
 */
package com.zenroto.yunlianjiahui.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.proxy.LoadDataCallback;
import com.zenvirix.imp.AdapterViewClickListener;
import com.zenroto.yunlianjiahui.R;
import com.zenroto.yunlianjiahui.adapter.UserAddressAdapter;
import com.zenroto.yunlianjiahui.datamanager.HttpApi;
import com.zenroto.yunlianjiahui.util.UserSessionUtils;
import com.zenroto.yunlianjiahui.model.UserAddressInfo;

import framework.core.ui.activity.BaseListActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 选择地址首页
 */
public class UserChooseAddressActivity extends BaseListActivity<UserAddressInfo> {

	/**
	 * Defaults to false when the extra is absent; a plain row tap then does nothing.
	 */
	private boolean selectMode = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getTopViewManager().getTitleView().setText(R.string.user_choose_address);
		selectMode = getIntent().getBooleanExtra("isSelectAddress", false);
		addFooterView();
		getPageListView().setBackgroundColor(ContextCompat.getColor(getPageContext(), R.color.background));
		loadViewManager().setStatusListener(HHSoftLoadStatus.NODATA,
				v -> loadViewManager().showStatus(HHSoftLoadStatus.LOADING));
		loadViewManager().showStatus(HHSoftLoadStatus.LOADING);
	}

	private void addFooterView() {
		// The footer is placed in the base bottom layout rather than inside the list.
		View view = View.inflate(getPageContext(), R.layout.add_address_bottom, null);
		TextView tv_address_more = (TextView) getViewByID(view,
				R.id.tv_address_more);
		tv_address_more.setOnClickListener(v -> {
            Intent intent = new Intent(getPageContext(), UserAddressAddActivity.class);
            intent.putExtra("addressID", "0");
            startActivityForResult(intent, 2);
        });
		getBottomLayout().addView(view);
	}

	@Override
	protected void getListData(final LoadDataCallback loadCallback) {
		final String userID = UserSessionUtils.getUserId(getPageContext());
		// Code 100 hands the page to the base list and 101 hands an empty list. Any other code, or
		// a network error, hands null.
		addRequestCallToMap("userAddressList", HttpApi.getUserAddressList(getPageIndex(), getPageSize(), userID, (call, response) -> {
                    int code = response.code;
                    if (code == 100) {
                        List<UserAddressInfo> listAddressInfo = (List<UserAddressInfo>) response.object;
                        loadCallback.onResult(listAddressInfo);
                    } else if (101 == code) {
                        loadCallback.onResult(new ArrayList<>());
					} else {
                        loadCallback.onResult(null);
					}
                }, (call, error) -> loadCallback.onResult(null)));
	}

	@Override
	protected int getPageSize() {
		return 15;
	}

	@Override
	protected void onListItemClick(int position) {
		if (selectMode) {// 选择模式
			Intent data = new Intent();
			// The item is taken from the base class's loaded data at the tapped position and cast
			// to Serializable for the extra.
			data.putExtra("addressModel", (Serializable) getPageListData().get(position));
			setResult(RESULT_OK, data);
			finish();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			// Both add (ID "0") and edit return with request code 2, so either one reloads from
			// page 1.
			if (requestCode == 2) {// 地址编辑返回
				setPageIndex(1);
				onPageLoad();
			}
		}
	}

	@Override
	protected UserAddressAdapter instanceAdapter(
			final List<UserAddressInfo> list) {
		return new UserAddressAdapter(getPageContext(), list, new AdapterViewClickListener() {

			@Override
			public void onAdapterViewClick(int groupPosition, View v) {

				// Any view the adapter reports opens the editor for that row's address ID;
				// groupPosition indexes getPageListData().
				Intent intent = new Intent(getPageContext(),
						UserAddressAddActivity.class);
				intent.putExtra("addressID", getPageListData().get(groupPosition)
						.getUserAddressID());
				startActivityForResult(intent, 2);

			}

			@Override
			public void onAdapterChildViewClick(int groupPosition,
					int childPosition, View v) {
			}

		});
	}
}
