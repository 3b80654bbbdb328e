/*
 * Binds CourseInfo items to course cells showing a 16:9 cover, the course name, the total view
 * count and a formatted comment count. Each row is inflated once and its views are cached in a
 * holder stored as the tag. The cover size is recomputed from the screen width on every bind.
 */
package com.zenroto.yunlianjiahui.course.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvirix.hhsoftsdkkit.utils.DensityUtils;
import com.zenvirix.hhsoftsdkkit.utils.ImageUtils;
import com.zenvirix.hhsoftsdkkit.utils.ResUtils;
import com.zenroto.yunlianjiahui.R;
import com.zenroto.yunlianjiahui.model.CourseInfo;

import java.util.List;

/**
 * 课程列表的Adapter
 */
public class CourseAdapter extends sdk.kit.base.adapter.BaseListAdapter<CourseInfo> {

    public CourseAdapter(Context context, List<CourseInfo> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CourseViewHolder holder = null;
        if (convertView == null) {
            convertView = View.inflate(getContext(), R.layout.item_course, null);
            holder = new CourseViewHolder();
            holder.image = (ImageView) convertView.findViewById(R.id.iv_ic_img);
            holder.courseName = (TextView) convertView.findViewById(R.id.tv_ic_course_name);
            holder.viewNum = (TextView) convertView.findViewById(R.id.tv_ic_view_num);
            holder.commentNum = (TextView) convertView.findViewById(R.id.tv_ic_comment_num);
            convertView.setTag(holder);
        } else {
            holder = (CourseViewHolder) convertView.getTag();
        }
        CourseInfo info = getList().get(position);
        // The width is half of the screen width minus 30 dp, and the height keeps 16:9 using
        // integer division. Example: on a 1080 px screen where 30 dp comes to 90 px, width = (1080
        // − 90) / 2 = 495 and height = 495 × 9 / 16 = 278.
        int width = (ResUtils.getScreenWidth(getContext()) - DensityUtils.dip2px(getContext(), 30f)) / 2;
        int heigth = width * 9 / 16;
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, heigth);
        // New params are set on every bind, so a recycled cell picks up the size computed for the
        // current screen width.
        holder.image.setLayoutParams(params);
        ImageUtils.loadImage(getContext(), R.drawable.default_head_circle, info.getCourseImg(), holder.image);
        holder.courseName.setText(info.getCourseName());
        // The total view count is shown as the raw string, without the thousand or ten-thousand
        // scaling that the chapter and recommendation rows apply.
        holder.viewNum.setText(info.getTotalViewNum());
        // The comment count is inserted into the format_comment_num resource string.
        holder.commentNum.setText(String.format(getContext().getString(R.string.format_comment_num), info.getCommentNum()));
        return convertView;
    }

    private static class CourseViewHolder {
        ImageView image;
        TextView courseName;
        TextView viewNum;
        TextView commentNum;
    }
}
