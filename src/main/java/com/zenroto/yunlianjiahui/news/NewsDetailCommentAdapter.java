/*
 * Binds the top-level comment rows of a news detail page: avatar, name, time, like count and
 * state, reply count, content, and a nested list previewing up to three replies. Each nested list
 * gets a CommentReplyAdapter that shares this adapter's listener, so row clicks arrive as
 * (position, view) and reply clicks as (comment position, reply position, view). An item whose
 * comment id is "-1" is shown without the avatar, like control and comment control; every other
 * item is fully bound. Rows reuse a holder kept in the view tag.
 */
package com.zenroto.yunlianjiahui.news;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvirix.customview.HHAtMostListView;
import com.zenvirix.hhsoftsdkkit.utils.ImageUtils;
import com.zenvirix.imp.AdapterViewClickListener;
import com.zenroto.yunlianjiahui.R;
import com.zenroto.yunlianjiahui.model.NewsInfo;

import java.util.ArrayList;
import java.util.List;

import sdk.kit.base.adapter.BaseListAdapter;

public class NewsDetailCommentAdapter extends BaseListAdapter<NewsInfo> {
    private AdapterViewClickListener listener;

    public NewsDetailCommentAdapter(Context context, List<NewsInfo> list, AdapterViewClickListener listener) {
        super(context, list);
        this.listener = listener;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final DetailCommentViewHolder holder;
        if (convertView == null) {
            holder = new DetailCommentViewHolder();
            convertView = View.inflate(getContext(), R.layout.item_news_details_comment_list, null);
            holder.headImage = getViewByID(convertView, R.id.iv_news_details_comment_head);
            holder.nameText = getViewByID(convertView, R.id.tv_news_details_comment_name);
            holder.dateText = getViewByID(convertView, R.id.tv_news_details_comment_date);
            holder.fabulousLayout = getViewByID(convertView, R.id.ll_news_details_comment_fabulous);
            holder.fabulousNumText = getViewByID(convertView, R.id.tv_news_details_comment_fabulous);
            holder.fabulousIcon = getViewByID(convertView, R.id.iv_news_details_comment_fabulous);
            holder.commentLayout = getViewByID(convertView, R.id.ll_news_details_comment);
            holder.commentNumText = getViewByID(convertView, R.id.tv_news_details_comment);
            holder.contentText = getViewByID(convertView, R.id.tv_news_details_comment_content);
            holder.secondLayout = getViewByID(convertView, R.id.ll_news_details_comment_second);
            holder.secondList = getViewByID(convertView, R.id.lv_news_details_comment_second);
            holder.moreText = getViewByID(convertView, R.id.tv_news_details_comment_more);
            convertView.setTag(holder);
        } else {
            holder = (DetailCommentViewHolder) convertView.getTag();
        }

        // Each branch sets visibility explicitly because a recycled row may last have shown the
        // other kind of item.
        final NewsInfo info = getList().get(position);
        if (!"-1".equals(info.getNewsCommentID())) {
            holder.headImage.setVisibility(View.VISIBLE);
            holder.fabulousLayout.setVisibility(View.VISIBLE);
            holder.commentLayout.setVisibility(View.VISIBLE);
            ImageUtils.loadCircleImage(getContext(), R.drawable.default_head_circle, info.getHeadImg(), holder.headImage);
            holder.nameText.setText(info.getNickName());
            holder.dateText.setText(info.getAddTime());
            // A count of "0", null or empty shows blank text, so only non-zero counts appear
            // beside the icons.
            if ("0".equals(info.getPraiseNum()) || TextUtils.isEmpty(info.getPraiseNum())) {
                holder.fabulousNumText.setText("");
            } else {
                holder.fabulousNumText.setText(info.getPraiseNum());
            }

            // isPraise "0" selects the not-liked icon; any other value, including null, selects
            // the liked icon.
            if ("0".equals(info.getIsPraise())) {
                holder.fabulousIcon.setImageResource(R.drawable.news_details_comment_fabulous);
            } else {
                holder.fabulousIcon.setImageResource(R.drawable.news_details_comment_fabuloused);
            }

            if ("0".equals(info.getReplyNum()) || TextUtils.isEmpty(info.getReplyNum())) {
                holder.commentNumText.setText("");
            } else {
                holder.commentNumText.setText(info.getReplyNum());
            }

            holder.contentText.setText(info.getCommentContent());

            if (info.getReplyList() == null || info.getReplyList().size() == 0) {
                holder.secondLayout.setVisibility(View.GONE);
            } else {
                holder.secondLayout.setVisibility(View.VISIBLE);
            }

            // at most the first three replies are shown
            List<NewsInfo> newsInfoList = new ArrayList<>();
            // subList returns a view backed by the item's own reply list rather than a copy. For
            // example, 5 replies give a list of the first 3, while exactly 3 fall through to
            // addAll.
            if (info.getReplyList() != null && info.getReplyList().size() > 3) {
                newsInfoList = info.getReplyList().subList(0, 3);
            } else if (info.getReplyList() != null) {
                newsInfoList.addAll(info.getReplyList());
            }
            if (info.getReplyList() == null || info.getReplyList().size() == 0) {
                holder.secondLayout.setVisibility(View.GONE);
            } else if (info.getReplyList().size() >= 3) {
                // Three or more replies also show the "more" text filled from ReplyNum. Exactly 3
                // replies still show it, while 1 or 2 hide it.
                holder.secondLayout.setVisibility(View.VISIBLE);
                // position becomes the reply adapter's parent index, which is how reply taps
                // identify their comment row.
                CommentReplyAdapter replyAdapter = new CommentReplyAdapter(getContext(), newsInfoList,
                        position, listener);
                holder.secondList.setAdapter(replyAdapter);
                holder.moreText.setVisibility(View.VISIBLE);
                holder.moreText.setText(String.format(getContext().getString(R.string.comment_second_num), info
                        .getReplyNum()));
            } else {
                holder.secondLayout.setVisibility(View.VISIBLE);
                CommentReplyAdapter replyAdapter = new CommentReplyAdapter(getContext(), newsInfoList,
                        position, listener);
                holder.secondList.setAdapter(replyAdapter);
                holder.moreText.setVisibility(View.GONE);
            }
        } else {
            // Views hidden here are made visible again by the bind above when a recycled row
            // shows a real comment.
            holder.headImage.setVisibility(View.GONE);
            holder.fabulousLayout.setVisibility(View.GONE);
            holder.commentLayout.setVisibility(View.GONE);
        }
        // All four controls share one listener, and the receiver distinguishes them by the clicked
        // view. Controls hidden with GONE on "-1" rows cannot receive taps.
        DetailCommentClickListener myClick = new DetailCommentClickListener(position);
        holder.fabulousLayout.setOnClickListener(myClick);
        holder.headImage.setOnClickListener(myClick);
        holder.moreText.setOnClickListener(myClick);
        holder.commentLayout.setOnClickListener(myClick);
        holder.secondList.setOnItemClickListener(new ReplyItemClickListener(position));
        return convertView;
    }


    /**
     * Holds the views of one row so recycled rows skip the findViewById lookups.
     */
    private static class DetailCommentViewHolder {

        ImageView headImage, fabulousIcon;
        TextView nameText, dateText, fabulousNumText, commentNumText, contentText, moreText;
        HHAtMostListView secondList;
        LinearLayout fabulousLayout, commentLayout, secondLayout;
    }

    /**
     * Reports the row position and the tapped view to the adapter's listener, if one is set.
     */
    private class DetailCommentClickListener implements View.OnClickListener {

        private int position;

        public DetailCommentClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.onAdapterViewClick(position, v);
            }
        }
    }

    private class ReplyItemClickListener implements AdapterView.OnItemClickListener {

        public ReplyItemClickListener(int position) {

        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        }
    }
}
