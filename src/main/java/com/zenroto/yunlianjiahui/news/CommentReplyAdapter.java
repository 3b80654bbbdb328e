/*
 * Renders the replies under one comment as single text lines with the nicknames colored, and sends
 * taps on a line to a shared click listener. Each tap carries both the owning comment's index and
 * the reply's index. Rows are recycled through a holder kept in the view tag, so getView rebinds
 * the text and the click handler on every call, including for reused views.
 */
package com.zenroto.yunlianjiahui.news;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvirix.imp.AdapterViewClickListener;
import com.zenroto.yunlianjiahui.R;
import com.zenroto.yunlianjiahui.model.NewsInfo;

import java.util.List;

import sdk.kit.base.adapter.BaseListAdapter;

public class CommentReplyAdapter extends BaseListAdapter<NewsInfo> {
    /**
     * Index of the comment row that owns this reply list; it is passed back as the first argument
     * of every reply click.
     */
    private int parentPosition;
    private AdapterViewClickListener listener;

    public CommentReplyAdapter(Context context, List<NewsInfo> list, int parentPosition, AdapterViewClickListener listener) {
        super(context, list);
        this.listener = listener;
        this.parentPosition = parentPosition;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final CommentReplyViewHolder holder;
        if (convertView == null) {
            holder = new CommentReplyViewHolder();
            convertView = View.inflate(getContext(), R.layout.item_news_details_comment_second_list, null);
            holder.contentText = getViewByID(convertView, R.id.tv_comment_second_content);
            convertView.setTag(holder);
        } else {
            holder = (CommentReplyViewHolder) convertView.getTag();
        }

        NewsInfo info = getList().get(position);
        // With no parent nickname the line reads "nickname:  content"; otherwise it reads
        // nickname, then the comment_reply string, then the parent nickname, then ":  content".
        if (TextUtils.isEmpty(info.getpNickName())) {
            SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
            stringBuilder.append(info.getNickName());
            //设置文字
            int start = stringBuilder.length();
            // start is taken before this append, so it marks the end of the commenter's nickname:
            // a 3-character name gives start = 3 and a colored range of 0..3.
            stringBuilder.append(":  " + info.getCommentContent());

            //设置颜色
            ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#659DF9"));
            stringBuilder.setSpan(span, 0, start, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            //将字符串赋值给控件
            holder.contentText.setText(stringBuilder);
        }else {


            SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
            stringBuilder.append(info.getNickName());
            //设置文字
            int start = stringBuilder.length();
            stringBuilder.append(getContext().getString(R.string.comment_reply));
            stringBuilder.append(info.getpNickName());
            int nameEnd = stringBuilder.length();
            stringBuilder.append(":  " + info.getCommentContent());

            //设置颜色
            ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#659DF9"));
            stringBuilder.setSpan(span, 0, start, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

            ForegroundColorSpan span1 = new ForegroundColorSpan(Color.parseColor("#659DF9"));
            // The second colored range begins two characters after the commenter's nickname,
            // inside the comment_reply text, and ends where the parent nickname ends, so the colon
            // and the content keep the default color.
            stringBuilder.setSpan(span1, start + 2, nameEnd, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

            //将字符串赋值给控件
            holder.contentText.setText(stringBuilder);

        }

        // A new listener is built on each bind so that a recycled row reports the position it now
        // shows, not the one it was inflated for.
        ReplyClickListener replyClick = new ReplyClickListener(position);
        holder.contentText.setOnClickListener(replyClick);
        return convertView;
    }

    private static class CommentReplyViewHolder {

        TextView contentText;
    }

    private class ReplyClickListener implements View.OnClickListener {
        private int position;

        public ReplyClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // With no listener set, taps are ignored.
            if (listener != null) {
                listener.onAdapterChildViewClick(parentPosition, position, v);
            }

        }
    }

}
