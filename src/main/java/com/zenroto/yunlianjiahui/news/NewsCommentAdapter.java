/*
 * Lists the replies on a comment-detail screen, one row each with avatar, nickname, time and
 * content. When a reply answers someone other than the comment being viewed, its content is
 * prefixed with the reply string and that person's nickname in blue. Taps on the avatar or the row
 * body go to one shared listener with the row index, and the receiver tells them apart by the view
 * it is given. Rows reuse a holder kept in the view tag.
 */
package com.zenroto.yunlianjiahui.news;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zenvirix.hhsoftsdkkit.utils.ImageUtils;
import com.zenvirix.imp.AdapterViewClickListener;
import com.zenroto.yunlianjiahui.R;
import com.zenroto.yunlianjiahui.model.NewsInfo;

import java.util.List;

import sdk.kit.base.adapter.BaseListAdapter;

public class NewsCommentAdapter extends BaseListAdapter<NewsInfo> {
    private AdapterViewClickListener listener;
    /**
     * Id of the comment whose replies are listed; each item's parent id is compared with it to
     * choose between plain and prefixed content. It must be non-null because equals is called on
     * it.
     */
    private String parentCommentId;

    public NewsCommentAdapter(Context context, List<NewsInfo> list, String parentCommentId, AdapterViewClickListener listener) {
        super(context, list);
        this.listener = listener;
        this.parentCommentId = parentCommentId;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final NewsCommentViewHolder holder;
        if (convertView == null) {
            holder = new NewsCommentViewHolder();
            convertView = View.inflate(getContext(), R.layout.item_news_comment_details_comment_list, null);
            holder.commentLayout = getViewByID(convertView, R.id.ll_new_comment_details_click);
            holder.headImage = getViewByID(convertView, R.id.iv_news_details_comment_head_comment);
            holder.nameText = getViewByID(convertView, R.id.tv_news_details_comment_name_comment);
            holder.dateText = getViewByID(convertView, R.id.tv_news_details_comment_date_comment);
            holder.contentText = getViewByID(convertView, R.id.tv_news_details_comment_content_comment);
            convertView.setTag(holder);
        } else {
            holder = (NewsCommentViewHolder) convertView.getTag();
        }

        NewsInfo info = getList().get(position);
        ImageUtils.loadCircleImage(getContext(), R.drawable.default_head_circle, info.getHeadImg(), holder.headImage);
        holder.nameText.setText(info.getNickName());
        holder.dateText.setText(info.getAddTime());
        // A reply whose parent id equals parentCommentId answers the viewed comment directly and
        // shows bare content; any other reply answers another reply and gets the "reply to name:"
        // prefix.
        if (parentCommentId.equals(info.getpCommentID())) {
            holder.contentText.setText(info.getCommentContent());

        } else {
            SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
            stringBuilder.append(getContext().getString(R.string.comment_reply));
            // nameStart and nameEnd bracket only the parent nickname: if the reply string were 4
            // characters and the nickname 3, the blue range would be 4..7.
            int nameStart = stringBuilder.length();
            stringBuilder.append(info.getpNickName());
            int nameEnd = stringBuilder.length();
            stringBuilder.append(":");
            // The span ends at nameEnd, so the colon already appended and the content appended
            // next stay in the default color.
            stringBuilder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.text_blue)), nameStart, nameEnd, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            stringBuilder.append(info.getCommentContent());
            holder.contentText.setText(stringBuilder);
        }

        // One listener instance serves both the avatar and the row body, and it is rebuilt on
        // every bind so recycled rows report their current position.
        NewsCommentClickListener myClick = new NewsCommentClickListener(position);
        holder.headImage.setOnClickListener(myClick);
        holder.commentLayout.setOnClickListener(myClick);
        return convertView;
    }

    private static class NewsCommentViewHolder {

        ImageView headImage;
        TextView nameText, dateText, contentText;
        LinearLayout commentLayout;
    }

    private class NewsCommentClickListener implements View.OnClickListener {

        private int position;

        public NewsCommentClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.onAdapterViewClick(position, v);
            }
        }
    }
}
