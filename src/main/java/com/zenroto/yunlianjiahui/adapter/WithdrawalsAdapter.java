/*
 * Binds withdrawal records to account rows showing the time, the amount, the last four characters
 * of the target account and a status chosen by the deal-state string. Each bind first reapplies
 * the row container's side margins and, for the last row, its rounded-bottom background. It then
 * takes one branch per state, which decides the time field, the amount sign and the status text.
 * Status taps in some states are forwarded, with the row position, to the listener from the
 * constructor.
 */
package com.zenroto.yunlianjiahui.adapter;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvirix.hhsoftsdkkit.utils.DensityUtils;
import com.zenroto.yunlianjiahui.R;
import com.zenroto.yunlianjiahui.model.WithdrawalsInfo;

import java.util.List;

/**
 * 账户提现列表的适配器
 *
 */
public class WithdrawalsAdapter extends sdk.kit.base.adapter.BaseListAdapter<WithdrawalsInfo> {
	private com.zenvirix.imp.AdapterViewClickListener listener;

	public WithdrawalsAdapter(Context context, List<WithdrawalsInfo> list, com.zenvirix.imp.AdapterViewClickListener listener) {
		super(context, list);
		this.listener = listener;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		WithdrawalsHolder holder = null;
		if (convertView == null) {
			holder = new WithdrawalsHolder();
			convertView = View.inflate(getContext(), R.layout.item_user_account, null);
			holder.addressLayout = (LinearLayout) convertView.findViewById(R.id.ll_address);
			holder.time = (TextView) convertView.findViewById(R.id.tv_user_account_time);
			holder.amount = (TextView) convertView.findViewById(R.id.tv_user_account_count);
			holder.card = (TextView) convertView.findViewById(R.id.tv_user_account_card);
			holder.status = (TextView) convertView.findViewById(R.id.tv_user_account_status);
			convertView.setTag(holder);
		} else {
			holder = (WithdrawalsHolder) convertView.getTag();
		}

		WithdrawalsInfo info = getList().get(position);
		// Side margins of 15dp are reapplied on every bind through a fresh LayoutParams.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		params.setMargins(DensityUtils.dip2px(getContext(), 15), 0, DensityUtils.dip2px(getContext(), 15), 0);
		holder.addressLayout.setLayoutParams(params);
		// The rounded-bottom background goes on the only row of a one-item list or on the last
		// row. For a single item, position 0 is also the last one, so both tests pick the same
		// row.
		if (getList().size() == 1) {
			holder.addressLayout.setBackgroundResource(R.drawable.shape_bg_white_0_0_10_10);
		} else if (getList().size() - 1 == position) {
			holder.addressLayout.setBackgroundResource(R.drawable.shape_bg_white_0_0_10_10);
		}
		String str0 = getContext().getString(R.string.user_account_withdrawal_status_0);
		String str1 = getContext().getString(R.string.user_account_withdrawal_status_1);
		getContext().getString(R.string.user_account_withdrawal_status_2);
		String str3 = getContext().getString(R.string.user_account_withdrawal_status_3);
		String str4 = getContext().getString(R.string.user_account_withdrawal_status_4);
		String str5 = getContext().getString(R.string.user_account_withdrawal_status_4_des);
		String card = getContext().getString(R.string.user_account_withdrawal_card);
		SpannableStringBuilder statusBuilder = null;
		// States "0" and "1" show the add time, a minus-prefixed amount and a status in the main
		// color. The card line keeps the account's last four characters, so "1234567890" gives
		// "7890". The account therefore needs at least four characters, or substring throws.
		if ("0".equals(info.getDealState())) {
			holder.time.setText(info.getAddTime());
			holder.amount.setText("-" + info.getWithdrawalsAmount());
			holder.card.setText(card + info.getWithdrawalsAccount().substring(info.getWithdrawalsAccount().length() - 4));
			holder.status.setText(str0);
			holder.status.setTextColor(getContext().getResources().getColor(R.color.main_base_color));
		} else if ("1".equals(info.getDealState())) {
			holder.time.setText(info.getAddTime());
			holder.amount.setText("-" + info.getWithdrawalsAmount());
			holder.card.setText(card + info.getWithdrawalsAccount().substring(info.getWithdrawalsAccount().length() - 4));
			holder.status.setText(str1);
			holder.status.setTextColor(getContext().getResources().getColor(R.color.main_base_color));
		} else if ("2".equals(info.getDealState())) {
			holder.time.setText(info.getDealTime());
			holder.amount.setText("-" + info.getWithdrawalsAmount());
			holder.card.setText(card + info.getWithdrawalsAccount().substring(info.getWithdrawalsAccount().length() - 4));
			statusBuilder = new SpannableStringBuilder();
			statusBuilder.append(str4);
			int length = statusBuilder.length();
			// Flag 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE. The span therefore ends where str4
			// ends, and str5, appended next, keeps the default text color.
			statusBuilder.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.main_base_color)), 0,
					length, 33);

			statusBuilder.append(str5);
			holder.status.setText(statusBuilder);
		} else if ("3".equals(info.getDealState())) {
			holder.time.setText(info.getPaymentTime());
			holder.amount.setText("-" + info.getWithdrawalsAmount());
			holder.card.setText(card + info.getWithdrawalsAccount().substring(info.getWithdrawalsAccount().length() - 4));
			holder.status.setText(str3);
		} else {
			holder.time.setText(info.getDealTime());
			holder.amount.setText(info.getWithdrawalsAmount());
			holder.card.setText(card + info.getWithdrawalsAccount().substring(info.getWithdrawalsAccount().length() - 4));
			statusBuilder = new SpannableStringBuilder();
			statusBuilder.append(str4);
			int length = statusBuilder.length();
			statusBuilder.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.main_base_color)), 0,
					length, 33);

			statusBuilder.append(str5);
			holder.status.setText(statusBuilder);
		}
		// Only rows in state "2" or "4" react; other rows drop a listener left by a recycled row.
		if ("4".equals(info.getDealState())||"2".equals(info.getDealState())) {
			WithdrawalsClickListener clickListener = new WithdrawalsClickListener(position);
			holder.status.setOnClickListener(clickListener);
		} else {
			holder.status.setOnClickListener(null);
		}

		return convertView;
	}

	private static class WithdrawalsHolder {
		TextView time;
		TextView amount;
		TextView card;
		TextView status;
		LinearLayout addressLayout;
	}

	private class WithdrawalsClickListener implements View.OnClickListener {

		private int position;

		public WithdrawalsClickListener(int position) {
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
