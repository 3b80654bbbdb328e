/*
 * Renders certificate records as rows showing the certificate name and an audit status, and
 * forwards row taps to a listener supplied by the caller. getView reuses rows through a tagged
 * holder, then styles the status text from the audit status code. It also attaches a fresh click
 * listener that remembers the row's position. That listener passes the position and the clicked
 * view to onAdapterViewClick, so the caller looks the record up in its own list.
 */
package com.zenroto.yunlianjiahui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenroto.yunlianjiahui.R;
import com.zenroto.yunlianjiahui.model.CertificateAuthInfo;

import java.util.List;

import sdk.kit.base.adapter.BaseListAdapter;

public class CertificateAuthAdapter extends BaseListAdapter<CertificateAuthInfo> {
	/**
	 * May be null; taps are then ignored by the click listener.
	 */
	com.zenvirix.imp.AdapterViewClickListener listener;

	public CertificateAuthAdapter(Context context, List<CertificateAuthInfo> list,
                                  com.zenvirix.imp.AdapterViewClickListener listener) {
		super(context, list);
		this.listener = listener;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CertificateAuthViewHolder holder = null;
		if (convertView == null) {
			holder = new CertificateAuthViewHolder();
			convertView = View.inflate(getContext(), R.layout.item_user_certificates, null);
			holder.nameText = convertView.findViewById(R.id.tv_user_certificates_name);
			holder.examineText = convertView.findViewById(R.id.tv_user_certificates_examine_verify);
			holder.itemLayout = convertView.findViewById(R.id.rl_user_certificates_list);
			convertView.setTag(holder);
		} else {
			holder = (CertificateAuthViewHolder) convertView.getTag();
		}
		CertificateAuthInfo info = getList().get(position);
		holder.nameText.setText(info.getCertificateName());
		// Status codes "1", "2" and "3" each set their own text, colour and side icons. Only code
		// "3" shows a left mark and a right arrow, with 5px of drawable padding.
		switch (info.getAuditStatus()) {
		case "1":
			holder.examineText.setText(getContext().getString(R.string.to_be_reviewed));
			holder.examineText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			holder.examineText.setTextColor(getContext().getResources().getColor(R.color.blue_639BF9));
			break;
		case "2":
			holder.examineText.setText(getContext().getString(R.string.passed));
			holder.examineText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			holder.examineText.setTextColor(getContext().getResources().getColor(R.color.bar_grey_BBB));
			break;
		case "3":
			holder.examineText.setText(getContext().getString(R.string.failed));
			holder.examineText.setCompoundDrawablePadding(5);
			holder.examineText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.not_pass, 0,
					R.drawable.ic_right_back, 0);
			holder.examineText.setTextColor(getContext().getResources().getColor(R.color.color_orange));
			break;
		}
		// A new listener is created on every bind and captures the current position. A recycled
		// row therefore reports the item it now shows, not the one it was built for.
		CertificateClickListener clickListener = new CertificateClickListener(position);
		holder.itemLayout.setOnClickListener(clickListener);
		return convertView;
	}

	private static class CertificateAuthViewHolder {
		TextView nameText;
		TextView examineText;
		RelativeLayout itemLayout;
	}

	private class CertificateClickListener implements View.OnClickListener {
		private int position;

		public CertificateClickListener(int position) {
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
