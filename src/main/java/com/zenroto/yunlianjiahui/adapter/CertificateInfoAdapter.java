/*
 * Lists CertificateAuthInfo records as plain, read-only rows holding only the certificate name. A
 * row layout is inflated when no recycled view is given, and its TextView is cached in a holder
 * set as the view's tag. Recycled rows read the holder back and just get new text.
 */
package com.zenroto.yunlianjiahui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenroto.yunlianjiahui.R;
import com.zenroto.yunlianjiahui.model.CertificateAuthInfo;

import java.util.List;

import sdk.kit.base.adapter.BaseListAdapter;

public class CertificateInfoAdapter extends BaseListAdapter<CertificateAuthInfo> {
	public CertificateInfoAdapter(Context context, List<CertificateAuthInfo> infoList) {
		super(context, infoList);
	}

	private class CertificateInfoViewHolder {
		TextView certificateName;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CertificateInfoViewHolder holder = null;
		if (convertView == null) {
			convertView = View.inflate(getContext(), R.layout.item_service_info_certificate, null);
			holder = new CertificateInfoViewHolder();
			holder.certificateName = convertView.findViewById(R.id.tv_isic_certificate_name);
			convertView.setTag(holder);
		} else {
			holder = (CertificateInfoViewHolder) convertView.getTag();
		}
		CertificateAuthInfo info = getList().get(position);
		holder.certificateName.setText(info.getCertificateName());
		return convertView;
	}
}
