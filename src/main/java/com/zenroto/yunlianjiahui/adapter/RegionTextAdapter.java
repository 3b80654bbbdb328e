/*
 * Lists RegionInfo entries as single text rows showing the region name. A row is inflated only
 * when no recycled view is passed, and its TextView is kept in a holder stored as the view's tag.
 * Reused rows just read the holder back and replace the text.
 */
package com.zenroto.yunlianjiahui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenroto.yunlianjiahui.R;
import com.zenroto.yunlianjiahui.model.RegionInfo;

import java.util.List;

import sdk.kit.base.adapter.BaseListAdapter;

public class RegionTextAdapter extends BaseListAdapter<RegionInfo> {
	public RegionTextAdapter(Context context, List<RegionInfo> list) {
		super(context, list);
	}

	private class RegionTextViewHolder {
		private TextView addressText;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RegionTextViewHolder holder = null;
		if (convertView == null) {
			holder = new RegionTextViewHolder();
			convertView = View.inflate(getContext(), R.layout.item_address_text, null);
			holder.addressText = convertView.findViewById(R.id.tv_address_text);
			convertView.setTag(holder);
		} else {
			holder = (RegionTextViewHolder) convertView.getTag();
		}
		RegionInfo info = getList().get(position);
		holder.addressText.setText(info.getRegionName());
		return convertView;
	}
}
