/*
 * Shows RegionInfo entries as selectable rows: the region name, with a checked or unchecked mark
 * on its right taken from the item's isSelected flag. Rows reuse a tagged holder, and the mark is
 * redrawn from the data on every bind.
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

public class LikeCityAdapter extends BaseListAdapter<RegionInfo> {
	public LikeCityAdapter(Context context, List<RegionInfo> list) {
		super(context, list);
	}

	private class LikeCityViewHolder {
		private TextView addressText;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LikeCityViewHolder holder = null;
		if (convertView == null) {
			holder = new LikeCityViewHolder();
			convertView = View.inflate(getContext(), R.layout.item_like_address_text, null);
			holder.addressText = convertView.findViewById(R.id.tv_address_text_like_city);
			convertView.setTag(holder);
		} else {
			holder = (LikeCityViewHolder) convertView.getTag();
		}
		RegionInfo info = getList().get(position);
		holder.addressText.setText(info.getRegionName());
		// Both branches set the right-hand drawable, so a recycled row never keeps the mark of the
		// item it showed before.
		if (info.isSelected()) {
			holder.addressText.setCompoundDrawablesWithIntrinsicBounds(0, 0,
					R.drawable.choose_like_city_check, 0);
		} else {
			holder.addressText.setCompoundDrawablesWithIntrinsicBounds(0, 0,
					R.drawable.choose_like_city_un_check, 0);
		}
		return convertView;
	}
}
