/*
 * Binds CourseChapterCommentInfo comments to rows showing the avatar, name, date, like count and
 * like state, reply count, text and a nested list of at most three replies drawn by a
 * ReplyAdapter. Taps on the like area, the avatar, the "more" button and the reply area all go to
 * one AdapterViewClickListener with the comment's position. The nested ReplyAdapter gets the same
 * listener and that position, so a reply tap can report both the comment and the reply index.
 * Child views are cached in a holder stored as the row's tag.
 */
package com.zenroto.yunlianjiahui.course.adapter;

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
import com.zenroto.yunlianjiahui.R;
import com.zenroto.yunlianjiahui.model.CourseChapterCommentInfo;

import java.util.ArrayList;
import java.util.List;

import sdk.kit.base.adapter.BaseListAdapter;

public class CommentAdapter extends BaseListAdapter<CourseChapterCommentInfo> {

    /**
     * Shared with every nested ReplyAdapter created in getView, so one listener receives both
     * comment-level and reply-level clicks.
     */
    private com.zenvirix.imp.AdapterViewClickListener listener;

    public CommentAdapter(Context context, List<CourseChapterCommentInfo> list, com.zenvirix.imp.AdapterViewClickListener listener) {
        super(context, list);
        this.listener = listener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CommentViewHolder holder;
        if (convertView == null) {
            holder = new CommentViewHolder();
            convertView = View.inflate(getContext(), R.layout.item_news_details_comment_list, null);
            holder.head = getViewByID(convertView, R.id.iv_news_details_comment_head);
            holder.name = getViewByID(convertView, R.id.tv_news_details_comment_name);
            holder.date = getViewByID(convertView, R.id.tv_news_details_comment_date);
            holder.fabulousLayout = getViewByID(convertView, R.id.ll_news_details_comment_fabulous);
            holder.fabulousCount = (TextView) getViewByID(convertView, R.id.tv_news_details_comment_fabulous);
            holder.fabulousIcon = (ImageView) getViewByID(convertView, R.id.iv_news_details_comment_fabulous);
            holder.replyLayout = getViewByID(convertView, R.id.ll_news_details_comment);
            holder.replyCount = (TextView) getViewByID(convertView, R.id.tv_news_details_comment);
            holder.content = (TextView) getViewByID(convertView, R.id.tv_news_details_comment_content);
            holder.secondLayout = getViewByID(convertView, R.id.ll_news_details_comment_second);
            holder.secondList = getViewByID(convertView, R.id.lv_news_details_comment_second);
            holder.moreButton = getViewByID(convertView, R.id.tv_news_details_comment_more);
            convertView.setTag(holder);
        } else {
            holder = (CommentViewHolder) convertView.getTag();
        }

        CourseChapterCommentInfo info = getList().get(position);

        ImageUtils.loadCircleImage(getContext(), R.drawable.default_head_circle, info.getHeadImg(), holder.head);

        holder.name.setText(info.getNickName());

        holder.date.setText(info.getAddTime());

        // An empty or "0" like count shows blank text instead of a zero. The text is set in both
        // branches, so a recycled row never keeps another comment's count.
        if ("0".equals(info.getPraiseNum()) || TextUtils.isEmpty(info.getPraiseNum())) {
            holder.fabulousCount.setText("");
        } else {
            holder.fabulousCount.setText(info.getPraiseNum());
        }

        // An isPraise of "0" selects the not-liked icon. Any other value, null included, selects
        // the liked icon.
        if ("0".equals(info.getIsPraise())) {
            holder.fabulousIcon.setImageResource(R.drawable.news_details_comment_fabulous);
        } else {
            holder.fabulousIcon.setImageResource(R.drawable.news_details_comment_fabuloused);
        }

        // Same rule as the like count: only a non-empty value other than "0" is shown, and every
        // other value clears the text.
        if (!"0".equals(info.getReplyNum()) && !TextUtils.isEmpty(info.getReplyNum())) {
            holder.replyCount.setText(info.getReplyNum());
        } else {
            holder.replyCount.setText("");
        }
        holder.content.setText(info.getCommentContent());

        // The null test runs before the size call, so a null reply list is treated as empty.
        if (info.getReplyList() == null || info.getReplyList().size() == 0) {
            holder.secondLayout.setVisibility(View.GONE);
        } else {
            holder.secondLayout.setVisibility(View.VISIBLE);
        }

        // secondList holds at most three replies. With more than three, subList returns a view
        // backed by the comment's own reply list, not a copy. With three or fewer, the replies are
        // copied into the new ArrayList. For example, 5 replies show the first 3, and 2 replies
        // show both.
        List<CourseChapterCommentInfo> secondList = new ArrayList<>();
        if (info.getReplyList() != null && info.getReplyList().size() > 3) {
            secondList = info.getReplyList().subList(0, 3);
        } else if (info.getReplyList() != null) {
            secondList.addAll(info.getReplyList());
        }
        ReplyAdapter adapter;

        //当回复信息不为空的时候显示回复的信息列表，为空的时候隐藏
        if (info.getReplyList() == null || info.getReplyList().size() == 0) {
            holder.secondLayout.setVisibility(View.GONE);
        } else {
            //当回复的条目个数为3条及以上的时候显示更多按钮
            if (info.getReplyList().size() >= 3) {
                holder.secondLayout.setVisibility(View.VISIBLE);
                // A new ReplyAdapter is built on every bind and carries this comment's position,
                // so reply clicks identify their parent comment even in a recycled row.
                adapter = new ReplyAdapter(getContext(), secondList, position, listener);
                holder.secondList.setAdapter(adapter);
                holder.moreButton.setVisibility(View.VISIBLE);
                // The button text is formatted from replyNum, not from secondList's size. It can
                // therefore report more replies than the three rows actually shown.
                holder.moreButton.setText(String.format(getContext().getString(R.string.comment_second_num), info.getReplyNum()));
            } else {
                holder.secondLayout.setVisibility(View.VISIBLE);
                adapter = new ReplyAdapter(getContext(), secondList, position, listener);
                holder.secondList.setAdapter(adapter);
                // This branch is reached only for one or two replies. All of them fit in the
                // nested list, so the "more" button is hidden.
                holder.moreButton.setVisibility(View.GONE);
            }
        }

        //处理点击事件
        CommentClickListener clickListener = new CommentClickListener(position);
        // One listener instance serves four views. The receiver tells them apart only through the
        // View argument it gets with the position.
        holder.fabulousLayout.setOnClickListener(clickListener);
        holder.head.setOnClickListener(clickListener);
        holder.moreButton.setOnClickListener(clickListener);
        holder.replyLayout.setOnClickListener(clickListener);

        //回复的列表的条目点击事件

        holder.secondList.setOnItemClickListener(new ReplyListItemClickListener(position));

        return convertView;
    }

    private static class CommentViewHolder {
        //头像
        ImageView head;
        //名字
        TextView name;
        //日期
        TextView date;
        //点赞布局
        LinearLayout fabulousLayout;
        //点赞数
        TextView fabulousCount;
        //点赞图标
        ImageView fabulousIcon;
        //回复布局
        LinearLayout replyLayout;
        //回复数
        TextView replyCount;
        //评论内容
        TextView content;
        //回复的布局
        LinearLayout secondLayout;
        //回复的列表
        HHAtMostListView secondList;
        //更多按钮
        TextView moreButton;
    }


    private class ReplyListItemClickListener implements AdapterView.OnItemClickListener {
        public ReplyListItemClickListener(int position) {

        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        }
    }

    /**
     * Carries the row position captured at bind time, which is why getView installs a fresh
     * instance on each bind. Nothing happens when the adapter's listener is null.
     */
    private class CommentClickListener implements View.OnClickListener {

        private int position;

        public CommentClickListener(int position) {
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
