/*
 * Binds the user's bank accounts to rows showing the bank name, the account text, a default
 * marker, a status text and a delete icon. On each bind, the whole row and its delete icon share
 * one listener. It forwards the row position and the tapped view to the constructor's listener, so
 * callers tell a delete tap from a row tap by the view passed in.
 */
package com.zenroto.yunlianjiahui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenroto.yunlianjiahui.R;
import com.zenroto.yunlianjiahui.model.UserAccountInfo;

import java.util.List;

/**
 * 银行卡的适配器
 *
 */
public class UserBankCardAdapter extends sdk.kit.base.adapter.BaseListAdapter<UserAccountInfo> {
	// 监听事件
	com.zenvirix.imp.AdapterViewClickListener listener;

	public UserBankCardAdapter(Context context, List<UserAccountInfo> list, com.zenvirix.imp.AdapterViewClickListener listener) {
		super(context, list);
		this.listener = listener;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		UserBankCardHolder holder = null;
		if (convertView == null) {
			holder = new UserBankCardHolder();
			convertView = View.inflate(getContext(), R.layout.item_user_bank_card, null);

			holder.bankName = (TextView) convertView.findViewById(R.id.iv_user_bank_card_title);
			holder.cardNumber = (TextView) convertView.findViewById(R.id.iv_user_bank_card_title_card_num);
			holder.deleteIcon = (ImageView) convertView.findViewById(R.id.iv_user_bank_card_delete);
			holder.staticText = (TextView) convertView.findViewById(R.id.iv_user_bank_card_static);
			holder.defaultIcon = (ImageView) convertView.findViewById(R.id.iv_user_bank_card_default);
			holder.itemLayout = (RelativeLayout) convertView.findViewById(R.id.rl_user_money_bank_card_item);

			convertView.setTag(holder);
		} else {
			holder = (UserBankCardHolder) convertView.getTag();
		}
		UserAccountInfo accountInfo = getList().get(position);
		holder.bankName.setText(accountInfo.getBankName());
		holder.cardNumber.setText(accountInfo.getUserAccount());
		// Only "1" marks the default card, showing both the default icon and the status text. For
		// any other value the icon is GONE but the status text is INVISIBLE, so its space is kept.
		// The delete icon is visible in both cases.
		if ("1".equals(accountInfo.getIsDefault())) {
			holder.defaultIcon.setVisibility(View.VISIBLE);
			holder.deleteIcon.setVisibility(View.VISIBLE);
			holder.staticText.setVisibility(View.VISIBLE);
		} else {
			holder.defaultIcon.setVisibility(View.GONE);
			holder.deleteIcon.setVisibility(View.VISIBLE);
			holder.staticText.setVisibility(View.INVISIBLE);
		}

		// The listener is built on each bind so a recycled row reports its current position.
		// onClick ignores taps when the listener is null.
		UserBankCardClickListener addClickListener = new UserBankCardClickListener(position);
		holder.deleteIcon.setOnClickListener(addClickListener);
		holder.itemLayout.setOnClickListener(addClickListener);
		return convertView;
	}

	/**
	 * The views are looked up once per inflated row and kept in that row's tag for reuse.
	 */
	private static class UserBankCardHolder {
		TextView bankName;
		TextView cardNumber;
		ImageView deleteIcon;
		TextView staticText;
		ImageView defaultIcon;
		RelativeLayout itemLayout;
	}

	private class UserBankCardClickListener implements View.OnClickListener {

		private int position;

		public UserBankCardClickListener(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			if (listener != null) {
				listener.onAdapterViewClick(position, v);
			}
		}

	}
}
