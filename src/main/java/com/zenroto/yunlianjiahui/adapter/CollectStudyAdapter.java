/*
 * Binds each CourseChapter in the list to a collected-course row showing a round cover image, the
 * chapter name, a finished label and a play-count line. getView reuses a recycled row through the
 * holder kept in its tag. It then sets every view from the chapter at that position, so each
 * visible state is written again on every bind.
 */
package com.zenroto.yunlianjiahui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvirix.hhsoftsdkkit.utils.ImageUtils;
import com.zenroto.yunlianjiahui.R;
import com.zenroto.yunlianjiahui.model.CourseChapter;

import java.util.List;

import frame.base.utils.NumberUtils;

/**
 * 收藏的适配器
 *
 */
public class CollectStudyAdapter extends sdk.kit.base.adapter.BaseListAdapter<CourseChapter> {

	public CollectStudyAdapter(Context context, List<CourseChapter> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CollectStudyHolder holder = null;
		if (convertView == null) {
			holder = new CollectStudyHolder();
			convertView = View.inflate(getContext(), R.layout.item_user_collect_study, null);
			holder.times = (TextView) convertView.findViewById(R.id.tv_collect_times);
			holder.chapterTitle = (TextView) convertView.findViewById(R.id.tv_collect_title);
			holder.finishedText = (TextView) convertView.findViewById(R.id.tv_collect_have_finish);
			holder.coverImage = (ImageView) convertView.findViewById(R.id.iv_collect_bg);
			convertView.setTag(holder);
		} else {
			holder = (CollectStudyHolder) convertView.getTag();
		}
		CourseChapter chapter = getList().get(position);
		// Only the string "1" shows the finished label. Any other value sets it to GONE, so a
		// recycled row never keeps the label from an earlier chapter.
		if("1".equals(chapter.getIsStuduy())){
			holder.finishedText.setVisibility(View.VISIBLE);
		}else{
			holder.finishedText.setVisibility(View.GONE);
		}
		ImageUtils.loadRoundImage(getContext(), R.drawable.default_img_round_9_5, chapter.getVideoCover(), holder.coverImage);

		holder.chapterTitle.setText(chapter.getChapterName());
		String viewNum = "";
		// The view count must be a decimal integer string, and it is parsed up to three times
		// here. A count below 1000, for example "850", is shown as is. From 1000 to 9999, for
		// example "4200", it goes through NumberUtils.formatNumber with the thousand suffix. At
		// 10000 and above it takes the ten-thousand suffix.
		if(Integer.parseInt(chapter.getViewNum())<1000){
			viewNum = chapter.getViewNum();
		}else if(Integer.parseInt(chapter.getViewNum())>=1000&&Integer.parseInt(chapter.getViewNum())<10000){
			viewNum = NumberUtils.formatNumber(chapter.getViewNum(), 1.0f)+getContext().getString(R.string.thousand);
		}else{
			viewNum = NumberUtils.formatNumber(chapter.getViewNum(), 1.0f)+getContext().getString(R.string.ten_thousand);
		}
		String s = String.format(getContext().getString(R.string.details_play_volume), viewNum);
		holder.times.setText(s);
		return convertView;
	}

	private static class CollectStudyHolder {
		TextView times;
		TextView chapterTitle;
		TextView finishedText;
		ImageView coverImage;
	}

}
