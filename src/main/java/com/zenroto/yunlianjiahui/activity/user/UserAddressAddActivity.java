/*
 * Adds a new address, or edits or deletes an existing one, depending on whether the intent's
 * addressID is "0". In edit mode the page shows LOADING, and onPageLoad fetches the address;
 * fillAddressInfo then copies its fields, including coordinates and city, into the form. Otherwise
 * the city and coordinates come back from the map location picker through onActivityResult. The
 * confirm button runs validateInput and then addAddress or editAddress. Every request toasts the
 * server message and closes the page with RESULT_OK on code 100.
 */
package com.zenroto.yunlianjiahui.activity.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.mapapi.search.core.PoiInfo;
import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.utils.TipUtils;
import com.zenvirix.modules.baidumap.activity.BMapLocationActivity;
import com.zenroto.yunlianjiahui.R;
import com.zenroto.yunlianjiahui.datamanager.HttpApi;
import com.zenroto.yunlianjiahui.util.PhoneUtils;
import com.zenroto.yunlianjiahui.util.UserSessionUtils;
import com.zenroto.yunlianjiahui.model.UserAddressInfo;

import frame.base.ui.activity.BaseActivity;
import lib.base.utils.ResponseUtils;

public class UserAddressAddActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Set once in onCreate from addressId, before the content view is built, because
	 * createContentView uses it to show or hide the delete button.
	 */
	private boolean isEdit;
	private TextView deleteButton, chooseAddressView;
	private EditText nameEdit, phoneEdit, detailsEdit;
	private CheckBox defaultCheck;
	private String addressId;
	private UserAddressInfo addressInfo;
	/**
	 * Coordinates and city start empty and are filled from the map picker or from the loaded
	 * address. validateInput requires them to be set.
	 */
	private String longitude = "", latitude = "", cityName = "";

	@Override
	protected void onPageLoad() {
		// Code 100 stores the returned UserAddressInfo and fills the form, 101 shows the no-data
		// state, and any other code or a network error shows the failed state.
		addRequestCallToMap("userAddressInfo", HttpApi.getUserAddressInfo(addressId, (call, response) -> {
			int code = response.code;
			if (100 == code) {
				addressInfo = (UserAddressInfo) response.object;
				fillAddressInfo();
				loadViewManager().showStatus(HHSoftLoadStatus.SUCCESS);
			} else if (code == 101) {
				loadViewManager().showStatus(HHSoftLoadStatus.NODATA);
			} else {
				loadViewManager().showStatus(HHSoftLoadStatus.FAILED);
			}
		}, (call, error) -> loadViewManager().showStatus(HHSoftLoadStatus.FAILED)));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_address_choose_address:
			// Opens the map picker with request code 1, which onActivityResult checks for.
			startActivityForResult(
					new Intent(getPageContext(), BMapLocationActivity.class), 1);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addressId = getIntent().getStringExtra("addressID");
		if (addressId.equals("0")) {
			isEdit = false;
			getTopViewManager().getTitleView().setText(
					R.string.user_address_title);
		} else {
			isEdit = true;
			getTopViewManager().getTitleView().setText(
					R.string.user_edit_address_title);
		}
		containerView().addView(createContentView());
		// For "0" nothing is loaded and the empty form is shown; any other id shows LOADING.
		if ("0".equals(addressId)) {

		} else {
			loadViewManager().showStatus(HHSoftLoadStatus.LOADING);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The picked PoiInfo arrives under the "model" extra. Its coordinates are stored as
		// strings, and its address becomes both the shown text and cityName.
		if (Activity.RESULT_OK == resultCode && requestCode == 1) {
			PoiInfo poiInfo = data.getParcelableExtra("model");
			longitude = poiInfo.getLocation().longitude + "";
			latitude = poiInfo.getLocation().latitude + "";
			chooseAddressView.setText(cityName = poiInfo.getAddress());
		}
	}

	private View createContentView() {
		View contentView = View.inflate(getPageContext(), R.layout.activity_address_add, null);
		chooseAddressView = (TextView) getViewByID(contentView, R.id.tv_address_choose_address);
		detailsEdit = (EditText) getViewByID(contentView, R.id.et_user_address_details);
		nameEdit = (EditText) getViewByID(contentView, R.id.et_user_address_name);
		phoneEdit = (EditText) getViewByID(contentView, R.id.et_user_address_phone);
		defaultCheck = (CheckBox) getViewByID(contentView, R.id.cb_user_address_default_set);
		TextView sureTextView = (TextView) getViewByID(contentView, R.id.tv_add_address_sure);
		deleteButton = (TextView) getViewByID(contentView, R.id.tv_add_address_delete);
		if (isEdit)
			deleteButton.setVisibility(View.VISIBLE);
		else deleteButton.setVisibility(View.GONE);

		chooseAddressView.setOnClickListener(this);
		// Saving only goes ahead when validateInput passes. Delete sends its request straight
		// away, with no confirm dialog.
		sureTextView.setOnClickListener(v -> {
			if (validateInput()) {
				saveAddress();
			}
		});
		deleteButton.setOnClickListener(view -> deleteAddress());
		return contentView;
	}

	private void saveAddress() {
		// isEdit chooses between the add request, which sends the user id, and the edit request,
		// which sends the address id.
		if (!isEdit) {
			addAddress();
		} else {
			editAddress();
		}
	}

	private void deleteAddress() {
		TipUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting, false);
		addRequestCallToMap("userAddressInfoDelete", HttpApi.deleteUserAddress(addressId, (call, response) -> {
			TipUtils.getInstance().dismissProgressDialog();
			TipUtils.getInstance().showToast(getPageContext(), response.msg);
			if (response.code == 100) {
				setResult(Activity.RESULT_OK);
				finish();
			}
		}, (call, error) -> ResponseUtils.handleFailure(getPageContext(), call)));
	}

	private void addAddress() {
		TipUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting, false);
		String isDefault;
		// The checkbox maps to "1" when checked and "0" otherwise; editAddress uses the same
		// mapping.
		if (defaultCheck.isChecked()) {
			isDefault = "1";
		} else {
			isDefault = "0";
		}
		addRequestCallToMap("userAddressInfoAdd", HttpApi.addUserAddress(UserSessionUtils.getUserId(getPageContext()), nameEdit.getText().toString().trim(),
				phoneEdit.getText().toString().trim(), detailsEdit.getText().toString().trim(), isDefault, cityName, latitude, longitude,
				(call, response) -> {
					TipUtils.getInstance().dismissProgressDialog();
					TipUtils.getInstance().showToast(getPageContext(), response.msg);
					if (response.code == 100) {
						setResult(Activity.RESULT_OK);
						finish();
					}
				}, (call, error) -> ResponseUtils.handleFailure(getPageContext(), call)));
	}

	private void fillAddressInfo() {
		// Only "1" checks the default box.
		defaultCheck.setChecked("1".equals(addressInfo.getIsDefault()));
		chooseAddressView.setText(addressInfo.getCityName());
		cityName = addressInfo.getCityName();
		// Loading the coordinates and city here lets an unchanged address pass validateInput
		// without reopening the map picker.
		latitude = addressInfo.getLatitude();
		longitude = addressInfo.getLongitude();
		detailsEdit.setText(addressInfo.getAddressDetail());
		nameEdit.setText(addressInfo.getConsignee());
		phoneEdit.setText(addressInfo.getTelphone());
	}

	/**
	 * Checks run in this order: name, phone present, phone format and length, picked location,
	 * then details. The first failure shows its toast and returns false.
	 */
	private boolean validateInput() {
		String consignee = nameEdit.getText().toString().trim();
		if (TextUtils.isEmpty(consignee)) {
			TipUtils.getInstance().showToast(
					getPageContext(), R.string.please_employees_name);
			return false;
		}
		String phone = phoneEdit.getText().toString().trim();
		if (TextUtils.isEmpty(phone)) {
			TipUtils.getInstance().showToast(getPageContext(), R.string.login_please_input_phone);
			return false;
		}
		// The phone must pass PhoneUtils.isPhoneNumber and also be at least 11 characters long.
		if (PhoneUtils.isPhoneNumber(phone) && phoneEdit.getText().toString().trim().length() >= 11) {
		} else {
			TipUtils.getInstance().showToast(getPageContext(),
					R.string.login_please_input_phone_real);
			return false;
		}
		// If any of the three location values is still empty, no location was picked or loaded.
		if (TextUtils.isEmpty(cityName) || TextUtils.isEmpty(latitude) || TextUtils.isEmpty(longitude)) {
			TipUtils.getInstance().showToast(
					getPageContext(), R.string.user_address_choose);
			return false;
		}
		if (TextUtils.isEmpty(detailsEdit.getText().toString().trim())) {
			TipUtils.getInstance().showToast(
					getPageContext(), R.string.please_user_choose_address_details);
			return false;
		}
		return true;
	}

	private void editAddress() {
		TipUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting, false);
		// Reads the id again from the intent extra, which is the same value held in addressId.
		addRequestCallToMap("userAddressInfoEdit", HttpApi.editUserAddress(getIntent().getStringExtra("addressID"), nameEdit.getText().toString().trim(),
				phoneEdit.getText().toString().trim(), detailsEdit.getText().toString().trim(), defaultCheck.isChecked() == true ? "1" : "0",
				cityName, latitude, longitude, (call1, response1) -> {
					TipUtils.getInstance().dismissProgressDialog();
					TipUtils.getInstance().showToast(getPageContext(), response1.msg);
					if (response1.code == 100) {
						setResult(Activity.RESULT_OK);
						finish();
					}
				}, (call12, error) -> ResponseUtils.handleFailure(getPageContext(), call12)));
	}

}
