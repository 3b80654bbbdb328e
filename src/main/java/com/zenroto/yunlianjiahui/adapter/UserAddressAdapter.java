/*
 * Binds the user's saved addresses to rows showing the consignee, the phone, a default tag and the
 * city name joined to the detail address. Each row's edit icon reports taps to the listener given
 * to the constructor, passing the row position and the tapped view. With a null listener, taps do
 * nothing.
 */
package com.zenroto.yunlianjiahui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenroto.yunlianjiahui.R;
import com.zenroto.yunlianjiahui.model.UserAddressInfo;

import java.util.List;

/**
 * 选择地址列表的适配器
 *
 */
public class UserAddressAdapter extends sdk.kit.base.adapter.BaseListAdapter<UserAddressInfo> {

	private com.zenvirix.imp.AdapterViewClickListener listener;

	public UserAddressAdapter(Context context, List<UserAddressInfo> list, com.zenvirix.imp.AdapterViewClickListener listener) {
		super(context, list);
		this.listener = listener;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		UserAddressHolder holder = null;
		if (convertView == null) {
			holder = new UserAddressHolder();
			convertView = View.inflate(getContext(), R.layout.item_user_choose_address, null);
			holder.consignee = (TextView) getViewByID(convertView, R.id.tv_choose_name);
			holder.phone = (TextView) getViewByID(convertView, R.id.tv_choose_phone);
			holder.defaultTag = (TextView) getViewByID(convertView, R.id.tv_choose_staic);
			holder.fullAddress = (TextView) getViewByID(convertView, R.id.tv_choose_address);
			holder.editIcon = (ImageView) getViewByID(convertView, R.id.iv_choose_edit);
			convertView.setTag(holder);
		} else {
			holder = (UserAddressHolder) convertView.getTag();
		}
		UserAddressInfo addressInfo = getList().get(position);
		holder.consignee.setText(addressInfo.getConsignee());
		holder.phone.setText(addressInfo.getTelphone());
		// Any value other than "0" shows the default tag. isDefault must be non-null, because
		// equals is called on it.
		if (addressInfo.getIsDefault().equals("0")) {
			holder.defaultTag.setVisibility(View.GONE);
		} else {
			holder.defaultTag.setVisibility(View.VISIBLE);
		}
		// 地址和详细地址拼接
		String address = addressInfo.getCityName() + addressInfo.getAddressDetail();
		holder.fullAddress.setText(address);
		// A new listener is created on each bind to capture this row's position, so an edit tap on
		// a recycled row reports the address it now shows.
		UserAddressClickListener clickListener = new UserAddressClickListener(position);
		holder.editIcon.setOnClickListener(clickListener);

		return convertView;
	}

	private class UserAddressClickListener implements View.OnClickListener {

		private int position;

		public UserAddressClickListener(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			if (listener != null) {
				listener.onAdapterViewClick(position, v);
			}
		}

	}

	private class UserAddressHolder {
		TextView consignee;
		TextView phone;
		TextView defaultTag;
		TextView fullAddress;
		ImageView editIcon;
	}
}
