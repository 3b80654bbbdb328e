/*
 * Shows related news items in a RecyclerView as cards with a title, a cover image and a formatted
 * view count. Item taps are passed to an optional OnRelatedClickListener with the bound position.
 * The listener is attached only while binding, so it must be registered before items bind for
 * their taps to be reported. The clicked view also carries its NewsInfo as a tag.
 */
package com.zenroto.yunlianjiahui.news;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenvirix.hhsoftsdkkit.utils.ImageUtils;
import com.zenroto.yunlianjiahui.R;
import com.zenroto.yunlianjiahui.model.NewsInfo;

import java.util.List;

import frame.base.utils.NumberUtils;

public class RelatedNewsAdapter extends RecyclerView.Adapter<RelatedNewsAdapter.RelatedNewsViewHolder> {

    private Context context;
    private List<NewsInfo> newsList;

    /**
     * Stays null until setOnRelatedClickListener is called; while null, bound items get no click
     * handler.
     */
    private OnRelatedClickListener relatedClickListener = null;

    public RelatedNewsAdapter(Context context, List<NewsInfo> newsList) {
        this.newsList = newsList;
        this.context = context;
    }

    /**
     * 创建View

     * @return view
     */
    @Override
    public RelatedNewsViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        // All items share one layout, so the view type is ignored. Inflating with the parent and
        // false gives the view RecyclerView layout params without attaching it.
        View view;
        RelatedNewsViewHolder holder = null;

        view = LayoutInflater.from(context)
                .inflate(R.layout.item_news_details_related_recommendations, parent, false);
        holder = new RelatedNewsViewHolder(view);
        return holder;
    }

    /**
     * 绑定数据
     * @param holder 当前的ViewHolder
     * @param position item索引
     */
    @Override
    public void onBindViewHolder(RelatedNewsViewHolder holder, final int position) {
        // Positions past the end of the list leave the holder unchanged.
        if (position < newsList.size()) {
            holder.titleText.setText(newsList.get(position).getNewsTitle());
            // Counts below 1000 are shown as-is, 1000 to 9999 go through NumberUtils.formatNumber
            // with 1.0F and get the thousand suffix, and 10000 or more get the ten_thousand
            // suffix. For example, "850" shows as 850 and "4200" falls in the middle band.
            String playNum;
            // ViewNum must parse as an int, or parseInt throws.
            if (Integer.parseInt(newsList.get(position).getViewNum()) < 1000) {
                playNum = newsList.get(position).getViewNum();
            } else if (Integer.parseInt(newsList.get(position).getViewNum()) >= 1000 && Integer.parseInt(newsList.get(position).getViewNum()) < 10000) {
                playNum = NumberUtils.formatNumber(newsList.get(position).getViewNum(), 1.0F) + context.getString(R.string.thousand);
            } else {
                playNum = NumberUtils.formatNumber(newsList.get(position).getViewNum(), 1.0F) + context.getString(R.string.ten_thousand);
            }
            holder.playNumText.setText(String.format(context.getString(R.string.details_play_volume), playNum));
            ImageUtils.loadRoundImage(context, R.drawable.default_img_round_16_9,
                    newsList.get(position).getVideoImg(), holder.coverImage);
            // The item is stored on its view so a click receiver can read the NewsInfo back from
            // the view it is given.
            holder.itemView.setTag(newsList.get(position));
            if (relatedClickListener != null) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Every visible item is rebound before the callback runs.
                        notifyDataSetChanged();
                        relatedClickListener.onRelatedClick(v, position);
                    }
                });
            }
        }

    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no items are bound for it.
        return newsList == null ? 0 : newsList.size();
    }

    /**
     * RecyclerView的ViewHolder
     */
    public class RelatedNewsViewHolder extends RecyclerView.ViewHolder {
        private TextView titleText, playNumText;
        private ImageView coverImage;


        public RelatedNewsViewHolder(View itemView) {
            super(itemView);
            titleText = (TextView) itemView.findViewById(R.id.tv_news_details_recommend_tittle);
            playNumText = (TextView) itemView.findViewById(R.id.tv_news_details_recommend_num);
            coverImage = (ImageView) itemView.findViewById(R.id.iv_news_details_recommend_img);
        }
    }

    /**
     * 条目点击回调接口
     */
    public interface OnRelatedClickListener {
        void onRelatedClick(View view, int position);
    }

    /**
     * 设置条目点击回调接口
     */
    public void setOnRelatedClickListener(OnRelatedClickListener relatedClickListener) {
        // Affects only items bound after this call; items already on screen keep whatever handler
        // they were given.
        this.relatedClickListener = relatedClickListener;
    }

}
