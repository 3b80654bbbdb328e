/*
 * Shows RegionInfo names as centred 15sp text rows built entirely in code. getView ignores
 * convertView and creates a new TextView on every call. Each view gets the text_black and white
 * colour resources and 10dp of vertical padding, converted to pixels through DensityUtils, before
 * the region name is set.
 */
package com.zenroto.yunlianjiahui.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zenvirix.hhsoftsdkkit.utils.DensityUtils;
import com.zenroto.yunlianjiahui.R;
import com.zenroto.yunlianjiahui.model.RegionInfo;

import java.util.List;

import sdk.kit.base.adapter.BaseListAdapter;

public class RegionPlainAdapter extends BaseListAdapter<RegionInfo> {
	public RegionPlainAdapter(Context context, List<RegionInfo> baseList) {
		super(context, baseList);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView tv = new TextView(getContext());
		tv.setTextSize(15);
		tv.setTextColor(ContextCompat.getColor(getContext(), R.color.text_black));
		tv.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.white));
		tv.setPadding(0, DensityUtils.dip2px(getContext(), 10), 0, DensityUtils.dip2px(getContext(), 10));
		tv.setGravity(Gravity.CENTER);
		RegionInfo info = getList().get(position);
		tv.setText(info.getRegionName());
		return tv;
	}
}
