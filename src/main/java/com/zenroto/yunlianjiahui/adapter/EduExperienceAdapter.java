/*
 * Draws an education timeline where each row shows a point marker, a description and a start time,
 * with a connector line down to the next row. getView reuses rows through a tagged holder and
 * hides the connector on the last item. It switches to smaller text when the style given to the
 * constructor is "1".
 */
package com.zenroto.yunlianjiahui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenroto.yunlianjiahui.R;
import com.zenroto.yunlianjiahui.model.EduExperienceInfo;

import java.util.List;

import sdk.kit.base.adapter.BaseListAdapter;

public class EduExperienceAdapter extends BaseListAdapter<EduExperienceInfo> {

	private String layoutStyle; // "1" uses the smaller text sizes
	/**
	 * Same list that is given to the base adapter; its size decides which row is last.
	 */
	private List<EduExperienceInfo> items;
	public EduExperienceAdapter(Context context, List<EduExperienceInfo> infoList, String style) {
		super(context, infoList);
		this.layoutStyle = style;
		this.items = infoList;
	}

	private class EduExperienceViewHolder {
		ImageView pointImage;
		TextView pointLine;
		TextView contentText;
		TextView timeText;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		EduExperienceViewHolder holder = null;
		if (convertView == null) {
			convertView = View.inflate(getContext(), R.layout.item_service_info_education_experience, null);
			holder = new EduExperienceViewHolder();
			holder.pointImage = convertView.findViewById(R.id.img_lli_point);
			holder.pointLine = convertView.findViewById(R.id.img_lli_point_line);
			holder.contentText = convertView.findViewById(R.id.tv_lli_content);
			holder.timeText = convertView.findViewById(R.id.tv_lli_time);
			convertView.setTag(holder);
		} else {
			holder = (EduExperienceViewHolder) convertView.getTag();
		}
		EduExperienceInfo info = getList().get(position);
		if (position == items.size() - 1) {
			holder.pointLine.setVisibility(View.GONE);
		} else {
			holder.pointLine.setVisibility(View.VISIBLE);
		}
		// Sizes are set only for style "1", and other styles keep the layout's own sizes. Calling
		// equals on the literal also copes with a null style.
		if ("1".equals(layoutStyle)) {
			holder.contentText.setTextSize(11);
			holder.timeText.setTextSize(10);
		}
		holder.contentText.setText(info.getMemo());
		holder.timeText.setText(info.getStartTime());
		return convertView;
	}
}
