/*
 * Binds CourseChapter items to the rows of a chapter list. A new row view is inflated once, its
 * child views are cached in a ChapterViewHolder stored as the view's tag, and recycled views reuse
 * that holder, so only the data binding repeats on each call. Binding fills the title,
 * description, completion badge, cover image and a play-count line, and the first row is marked as
 * the one now playing.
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

public class ChapterAdapter extends sdk.kit.base.adapter.BaseListAdapter<CourseChapter> {
    public ChapterAdapter(Context context, List<CourseChapter> list) {
        super(context, list);
    }

    /**
     * Recycled rows skip the view lookups: the holder is read back from the tag set when the row
     * was first inflated. Every convertView passed in must therefore have been built by this
     * method, or the cast fails.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        com.zenroto.yunlianjiahui.course.adapter.ChapterAdapter.ChapterViewHolder holder = null;
        if (convertView == null) {
            holder = new com.zenroto.yunlianjiahui.course.adapter.ChapterAdapter.ChapterViewHolder();
            convertView = View.inflate(getContext(), R.layout.item_course_video_details_chapter_list, null);
            holder.title = getViewByID(convertView, R.id.tv_course_chapter_tittle);
            holder.content = getViewByID(convertView, R.id.tv_course_chapter_content);
            holder.play = getViewByID(convertView, R.id.tv_course_chapter_play);
            holder.date = getViewByID(convertView, R.id.tv_course_chapter_date);
            holder.cover = getViewByID(convertView, R.id.iv_course_chapter_img);
            holder.finished = getViewByID(convertView, R.id.tv_course_chapter_finish);

            convertView.setTag(holder);
        } else {
            holder = (com.zenroto.yunlianjiahui.course.adapter.ChapterAdapter.ChapterViewHolder) convertView.getTag();
        }
        // An entry whose chapter ID is "-1" fails the check below. None of its views are written,
        // so the row shows whatever the inflated or recycled view already held.
        CourseChapter chapterInfo = getList().get(position);
        //出现当章节信息为空的时候，设置一个ID为-1的假数据来处理显示
        if (!"-1".equals(chapterInfo.getChapterID())) {
            holder.title.setText(chapterInfo.getChapterName());
            holder.content.setText(chapterInfo.getChapterDesc());
            //设置是否完成（“1”已完成）
            if ("0".equals(chapterInfo.getIsFinish())) {
                // Only the exact string "0" hides the badge. Null, "1" or any other value shows
                // it.
                holder.finished.setVisibility(View.GONE);
            } else {
                holder.finished.setVisibility(View.VISIBLE);
            }
            ImageUtils.loadImage(getContext(), R.drawable.default_img_round_16_9, chapterInfo.getVideoCover(), holder.cover);
            //当播放人数不足1000时，显示为xxx播放
            //当播放人数超过1000不足10000时，显示为x.xx千播放
            //其余情况显示为x.xx万播放
            String volumes;
            //当播放人数不足1000时，显示为xxx播放
            if (Integer.parseInt(chapterInfo.getViewNum()) < 1000) {
                // viewNum must parse as an int, because parseInt throws NumberFormatException on
                // null or non-numeric text. "850" is shown unchanged. "2500" goes through
                // NumberUtils.formatNumber with 1.0F and gets the thousand suffix. "25000" gets
                // the ten-thousand suffix instead.
                volumes = chapterInfo.getViewNum();
            } else if (Integer.parseInt(chapterInfo.getViewNum()) >= 1000 && Integer.parseInt(chapterInfo.getViewNum()) < 10000) {
                //当播放人数超过1000不足10000时，显示为x.xx千播放
                volumes = frame.base.utils.NumberUtils.formatNumber(chapterInfo.getViewNum(), 1.0F) + getContext().getString(R.string.thousand);
            } else {// 其余情况显示为x.xx万播放
                volumes = frame.base.utils.NumberUtils.formatNumber(chapterInfo.getViewNum(), 1.0F) + getContext().getString(R.string.ten_thousand);
            }

            //第一条章节显示正在播放
            if (position == 0) {
                // Row 0 shows the play marker and only the volume text. Other rows hide the marker
                // and append two spaces and the add time. Both branches set both views, so a
                // recycled row never keeps another row's state.
                holder.play.setVisibility(View.VISIBLE);
                holder.date.setText(String.format(getContext().getString(R.string.details_play_volume), volumes));
            } else {
                holder.play.setVisibility(View.GONE);
                holder.date.setText(String.format(getContext().getString(R.string.details_play_volume), volumes) + "  " + chapterInfo.getAddTime());
            }

        }
        return convertView;
    }

    /**
     * Cached child views of one chapter row, so each inflated row is looked up only once.
     */
    private static class ChapterViewHolder {
        //章节名称
        TextView title;
        //章节描述
        TextView content;
        //正在播放
        TextView play;
        //播放人数＋时间
        TextView date;
        //图片
        ImageView cover;
        //标识是否完成
        TextView finished;
    }
}
