/*
 * Binds SystemInfo messages to rows showing the title, the content, the add time and an unread
 * marker. The views are found through getViewByID once per inflated row and kept in a holder in
 * the row's tag, so recycled rows reuse them.
 */
package com.zenroto.yunlianjiahui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenroto.yunlianjiahui.R;
import com.zenroto.yunlianjiahui.model.SystemInfo;

import java.util.List;

public class SystemNewsAdapter extends sdk.kit.base.adapter.BaseListAdapter<SystemInfo> {

	public SystemNewsAdapter(Context context, List<SystemInfo> list) {
		super(context, list);

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SystemNewsHolder holder = null;
		if (convertView == null) {
			holder = new SystemNewsHolder();
			convertView = View.inflate(getContext(), R.layout.item_system_news, null);
			holder.typeIcon = (ImageView) getViewByID(convertView, R.id.iv_system_type);
			holder.title = (TextView) getViewByID(convertView, R.id.tv_system_title);
			holder.readIcon = (ImageView) getViewByID(convertView, R.id.iv_system_is_read);
			holder.time = (TextView) getViewByID(convertView, R.id.tv_system_time);
			holder.content = (TextView) getViewByID(convertView, R.id.tv_system_content);
			convertView.setTag(holder);
		} else {
			holder = (SystemNewsHolder) convertView.getTag();
		}
		SystemInfo systemInfo = getList().get(position);
		// The marker shows only for "0". Any other read value, null included, hides it. Both
		// branches set the visibility, so a recycled row drops the previous message's state.
		if ("0".equals(systemInfo.getIsRead())) {
			holder.readIcon.setVisibility(View.VISIBLE);
		}else{
			holder.readIcon.setVisibility(View.GONE);
		}
		holder.title.setText(systemInfo.getTitle());
		holder.content.setText(systemInfo.getContent());
		holder.time.setText(systemInfo.getAddTime());

		return convertView;
	}

	private class SystemNewsHolder {
		ImageView typeIcon;
		TextView title;
		ImageView readIcon;
		TextView time;
		TextView content;
	}

}
