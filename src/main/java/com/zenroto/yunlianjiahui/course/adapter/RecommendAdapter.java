/*
 * Binds course entries, held as CourseChapter objects, to recommendation rows with a title, a
 * play-count line and a cover image. Row views are inflated once and cached in a holder kept as
 * the view's tag. Binding reads the course fields (ID, name, total views, image) instead of the
 * chapter fields.
 */
package com.zenroto.yunlianjiahui.course.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvirix.hhsoftsdkkit.utils.ImageUtils;
import com.zenroto.yunlianjiahui.R;
import com.zenroto.yunlianjiahui.model.CourseChapter;

import java.util.List;

import sdk.kit.base.adapter.BaseListAdapter;

public class RecommendAdapter extends BaseListAdapter<CourseChapter> {
    public RecommendAdapter(Context context, List<CourseChapter> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RecommendViewHolder holder = null;
        if (convertView == null) {
            holder = new RecommendViewHolder();
            convertView = View.inflate(getContext(), R.layout.item_news_details_related_recommendations, null);
            holder.title = getViewByID(convertView, R.id.tv_news_details_recommend_tittle);
            holder.num = getViewByID(convertView, R.id.tv_news_details_recommend_num);
            holder.image = getViewByID(convertView, R.id.iv_news_details_recommend_img);
            convertView.setTag(holder);
        } else {
            holder = (RecommendViewHolder) convertView.getTag();
        }
        // An entry whose course ID is "-1" fails the check below. None of its views are written,
        // so the row shows the inflated or recycled content.
        CourseChapter info = getList().get(position);

        //出现当章节信息为空的时候，设置一个ID为-1的假数据来处理显示
        if (!"-1".equals(info.getCourseID())) {
            holder.title.setText(info.getCourseName());
            String view;
            // Uses the same scaling as the chapter rows. Below 1000 the raw string is used. From
            // 1000 to 9999 the value goes through NumberUtils.formatNumber with 1.0F and gets the
            // thousand suffix, and 10000 and above gets the ten-thousand suffix. Example: "999" is
            // shown as is, while "1000" takes the thousand branch. parseInt throws
            // NumberFormatException on null or non-numeric totals.
            if (Integer.parseInt(info.getTotalViewNum()) < 1000) {
                view = info.getTotalViewNum();
            } else if (Integer.parseInt(info.getTotalViewNum()) >= 1000 && Integer.parseInt(info.getTotalViewNum()) < 10000) {
                view = frame.base.utils.NumberUtils.formatNumber(info.getTotalViewNum(), 1.0F) + getContext().getString(R.string.thousand);
            } else {
                view = frame.base.utils.NumberUtils.formatNumber(info.getTotalViewNum(), 1.0F) + getContext().getString(R.string.ten_thousand);
            }
            // The scaled count is inserted into the details_play_volume resource string.
            holder.num.setText(String.format(getContext().getString(R.string.details_play_volume), view));
            ImageUtils.loadImage(getContext(), R.drawable.default_img_round_16_9, info.getCourseImg(), holder.image);
        }

        return convertView;
    }

    private static class RecommendViewHolder {
        TextView title;
        TextView num;
        ImageView image;
    }
}
