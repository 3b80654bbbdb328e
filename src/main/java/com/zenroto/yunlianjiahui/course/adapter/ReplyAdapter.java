/*
 * Renders each reply under a comment as one styled line: the author's nickname, optionally the
 * reply marker and the replied-to nickname, then a colon and the content, with the nicknames
 * colored. The adapter keeps the parent comment's position, so a tap on a reply reports that
 * position together with the reply's own index to the shared listener.
 */
package com.zenroto.yunlianjiahui.course.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenroto.yunlianjiahui.R;
import com.zenroto.yunlianjiahui.model.CourseChapterCommentInfo;

import java.util.List;

public class ReplyAdapter extends sdk.kit.base.adapter.BaseListAdapter<CourseChapterCommentInfo> {
    private com.zenvirix.imp.AdapterViewClickListener listener;
    /**
     * Index of the parent comment in CommentAdapter's list, fixed at construction. CommentAdapter
     * creates a new ReplyAdapter on every bind, so this index always matches the row it sits in.
     */
    private int commentPosition;

    public ReplyAdapter(Context context, List<CourseChapterCommentInfo> list, int commentPosition, com.zenvirix.imp.AdapterViewClickListener listener) {
        super(context, list);
        this.listener = listener;
        this.commentPosition = commentPosition;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ReplyAdapter.ReplyViewHolder holder = null;
        if (convertView == null) {
            holder = new ReplyAdapter.ReplyViewHolder();

            convertView = View.inflate(getContext(), R.layout.item_news_details_comment_second_list, null);

            holder.content = getViewByID(convertView, R.id.tv_comment_second_content);
            convertView.setTag(holder);
        } else {
            holder = (ReplyAdapter.ReplyViewHolder) convertView.getTag();
        }

        CourseChapterCommentInfo info = getList().get(position);
        //当回复的那个人的昵称为空的时候不做其他的样式，不为空的时候中间加“回复”样式
        if (TextUtils.isEmpty(info.getpNickName())) {
            // Without a replied-to nickname the text is "nick:  content", and only characters 0 to
            // middle (the author's nickname) are colored.
            SpannableStringBuilder spanned = new SpannableStringBuilder();
            spanned.append(info.getNickName());
            int middle = spanned.length();
            spanned.append(":  " + info.getCommentContent());
            ForegroundColorSpan mine = new ForegroundColorSpan(Color.parseColor("#659DF9"));
            spanned.setSpan(mine, 0, middle, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            holder.content.setText(spanned);
        } else {
            SpannableStringBuilder spanned = new SpannableStringBuilder();
            spanned.append(info.getNickName());
            int middle = spanned.length();
            spanned.append(getContext().getString(R.string.comment_reply));
            spanned.append(info.getpNickName());
            int middle1 = spanned.length();
            spanned.append(":  " + info.getCommentContent());
            //创建span改变两个昵称的颜色
            ForegroundColorSpan mine = new ForegroundColorSpan(Color.parseColor("#659DF9"));
            // Two span objects are needed because setting the same span object a second time on
            // one Spannable moves it instead of adding a second copy.
            ForegroundColorSpan replied = new ForegroundColorSpan(Color.parseColor("#659DF9"));
            spanned.setSpan(mine, 0, middle, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            // The second span starts two characters past the first nickname, so it lines up with
            // the replied-to nickname only when comment_reply is two characters long. Example:
            // author "Ann" gives middle 3, the marker fills indexes 3–4, and the replied-to name
            // starts at 5 = middle + 2 and ends at middle1.
            spanned.setSpan(replied, middle + 2, middle1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            holder.content.setText(spanned);
        }


        // A new listener is bound on every call, so a recycled reply view reports the index it
        // currently shows.
        ReplyClickListener clickListener = new ReplyClickListener(position);
        holder.content.setOnClickListener(clickListener);


        return convertView;
    }

    private static class ReplyViewHolder {
        //回复的列表的条目的内容
        TextView content;
    }

    private class ReplyClickListener implements View.OnClickListener {
        private int position;

        public ReplyClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                // Reply taps use onAdapterChildViewClick with the comment index and the reply
                // index, which sets them apart from the comment-level onAdapterViewClick. Nothing
                // happens when the listener is null.
                listener.onAdapterChildViewClick(commentPosition, position, v);
            }
        }
    }
}
