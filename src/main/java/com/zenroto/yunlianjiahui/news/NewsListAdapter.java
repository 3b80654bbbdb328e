/*
 * Binds a news feed row to one of three layouts inflated together in the same view. A non-empty
 * video URL selects the video card (third layout); otherwise an item with two or fewer gallery
 * images selects the single-image card (first) and one with three or more selects the three-image
 * grid (second). commentType decides which fields feed these layouts. "0" reads the news gallery
 * list and the comment number, and any other value reads the gallery list and the news comment
 * count. Every branch sets the visibility of all three layouts, so a recycled row never shows
 * parts of an earlier item's layout.
 */
package com.zenroto.yunlianjiahui.news;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvirix.hhsoftsdkkit.utils.DensityUtils;
import com.zenvirix.hhsoftsdkkit.utils.ImageUtils;
import com.zenvirix.hhsoftsdkkit.utils.ResUtils;
import com.zenroto.yunlianjiahui.R;
import com.zenroto.yunlianjiahui.model.NewsInfo;

import java.util.List;

import sdk.kit.base.adapter.BaseListAdapter;

public class NewsListAdapter extends BaseListAdapter<NewsInfo> {
    /**
     * Compared with "0" using equals on the literal, so a null commentType takes the non-"0"
     * paths.
     */
    private String commentType;

    public NewsListAdapter(Context context, List<NewsInfo> list, String commentType) {
        super(context, list);
        this.commentType = commentType;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        NewsListViewHolder holder;
        if (convertView == null) {
            holder = new NewsListViewHolder();
            convertView = View.inflate(getContext(), R.layout.item_news_list, null);
            holder.firstLayout = convertView.findViewById(R.id.ll_inl_first_layout);
            holder.firstTitle = convertView.findViewById(R.id.tv_inl_first_title);
            holder.firstPraiseNum = convertView.findViewById(R.id.tv_inl_first_praise_num);
            holder.firstCommentNum = convertView.findViewById(R.id.tv_inl_first_comment_num);
            holder.firstAddTime = convertView.findViewById(R.id.tv_inl_first_add_time);
            holder.firstImage = convertView.findViewById(R.id.iv_inl_first_img);

            holder.secondLayout = convertView.findViewById(R.id.ll_inl_second_layout);
            holder.secondTitle = convertView.findViewById(R.id.tv_inl_second_title);
            holder.secondPraiseNum = convertView.findViewById(R.id.tv_inl_second_praise_num);
            holder.secondCommentNum = convertView.findViewById(R.id.tv_inl_second_comment_num);
            holder.secondAddTime = convertView.findViewById(R.id.tv_inl_second_add_time);
            holder.secondGallery = convertView.findViewById(R.id.gv_inl_second_gallery);

            holder.thirdLayout = convertView.findViewById(R.id.ll_inl_third_layout);
            holder.thirdTitle = convertView.findViewById(R.id.tv_inl_third_title);
            holder.thirdPraiseNum = convertView.findViewById(R.id.tv_inl_third_praise_num);
            holder.thirdCommentNum = convertView.findViewById(R.id.tv_inl_third_comment_num);
            holder.thirdAddTime = convertView.findViewById(R.id.tv_inl_third_add_time);
            holder.thirdImage = convertView.findViewById(R.id.iv_inl_third_img);
            convertView.setTag(holder);
        } else {
            holder = (NewsListViewHolder) convertView.getTag();
        }
        NewsInfo newsInfo = (NewsInfo) getList().get(position);

        // A video URL takes priority, and the item's images are then ignored.
        if (!TextUtils.isEmpty(newsInfo.getVideoUrl())) {
            holder.firstLayout.setVisibility(View.GONE);
            holder.secondLayout.setVisibility(View.GONE);
            holder.thirdLayout.setVisibility(View.VISIBLE);

            holder.thirdTitle.setText(newsInfo.getNewsTitle());
            // 16:9 cover across the screen width
            int imageWidth = ResUtils.getScreenWidth(getContext()) - DensityUtils.dip2px(getContext(), 30);
            // Worked example: a 1080 px screen at density 3 loses 90 px to the 30 dp, giving a
            // width of 990 and a height of 990 * 9 / 16 = 556.
            FrameLayout.LayoutParams imageView = new FrameLayout.LayoutParams(imageWidth,
                    imageWidth * 9 / 16);
            holder.thirdImage.setLayoutParams(imageView);
            ImageUtils.loadRoundImage(getContext(), R.drawable.default_img_round_16_9, newsInfo.getVideoImg(),
                    holder.thirdImage);

            holder.thirdPraiseNum.setText(String.format(getContext().getString(R.string.format_priase_num),
                    newsInfo.getPraiseNum()));
            // Only the comment count depends on commentType here; the praise count always comes
            // from getPraiseNum.
            if ("0".equals(commentType)) {
                holder.thirdCommentNum.setText(String.format(getContext().getString(R.string.format_comment_num),
                        newsInfo.getCommentNum()));
            } else {
                holder.thirdCommentNum.setText(String.format(getContext().getString(R.string.format_comment_num),
                        newsInfo.getNewsCommentCount()));
            }

            // Only the first ten characters of the add time are shown, so a value shorter than ten
            // throws StringIndexOutOfBoundsException.
            holder.thirdAddTime.setText(newsInfo.getAddTime().substring(0, 10));
        } else {
            if ("0".equals(commentType)) {
                // A null list or one holding 0 to 2 images uses the single-image card; 3 or more
                // use the grid.
                if (newsInfo.getNewsGalleryList() == null || newsInfo.getNewsGalleryList().size() <= 2) {
                    holder.firstLayout.setVisibility(View.VISIBLE);
                    holder.secondLayout.setVisibility(View.GONE);
                    holder.thirdLayout.setVisibility(View.GONE);

                    holder.firstTitle.setText(newsInfo.getNewsTitle());
                    // With no images the thumbnail is hidden; otherwise the first image's
                    // thumbnail is loaded into it.
                    if (newsInfo.getNewsGalleryList() == null || newsInfo.getNewsGalleryList().size() == 0) {
                        holder.firstImage.setVisibility(View.GONE);
                    } else {
                        holder.firstImage.setVisibility(View.VISIBLE);
                        ImageUtils.loadRoundImage(getContext(), R.drawable.default_img_round_3_2,
                                newsInfo.getNewsGalleryList().get(0).getThumbImg(),
                                holder.firstImage);
                    }

                    holder.firstPraiseNum.setText(String.format(getContext().getString(R.string.format_priase_num),
                            newsInfo.getPraiseNum()));
                    if (newsInfo.getNewsGalleryList() == null || newsInfo.getNewsGalleryList().size() == 0) {
                        holder.firstImage.setVisibility(View.GONE);
                    } else {
                        holder.firstImage.setVisibility(View.VISIBLE);
                        ImageUtils.loadRoundImage(getContext(), R.drawable.default_img_round_3_2,
                                newsInfo.getNewsGalleryList().get(0).getThumbImg(),
                                holder.firstImage);
                    }

                    holder.firstCommentNum.setText(String.format(getContext().getString(R.string.format_comment_num),
                            newsInfo.getCommentNum()));

                    holder.firstAddTime.setText(newsInfo.getAddTime().substring(0, 10));

                } else {
                    holder.firstLayout.setVisibility(View.GONE);
                    holder.secondLayout.setVisibility(View.VISIBLE);
                    holder.thirdLayout.setVisibility(View.GONE);

                    holder.secondTitle.setText(newsInfo.getNewsTitle());
                    holder.secondPraiseNum.setText(String.format(getContext().getString(R.string.format_priase_num)
                            , newsInfo.getPraiseNum()));

                    if (newsInfo.getNewsGalleryList() == null || newsInfo.getNewsGalleryList().size() == 0) {
                        holder.secondGallery.setVisibility(View.GONE);
                    } else {
                        holder.secondGallery.setVisibility(View.VISIBLE);
                        int gvPicW;
                        // Three cells share the screen width minus 40 dp. On a 1080 px screen at
                        // density 3 this gives (1080 - 120) / 3 = 320 px per cell and, through
                        // NewsGalleryAdapter, 213 px height.
                        gvPicW = (ResUtils.getScreenWidth(getContext()) - DensityUtils.dip2px(getContext(), 40)) / 3;
                        // This branch is reached only with at least three images, so subList(0, 3)
                        // is in range, and any images past the third are not shown.
                        NewsGalleryAdapter galleryAdapter = new NewsGalleryAdapter(getContext(),
                                newsInfo.getNewsGalleryList().subList(0, 3), gvPicW);
                        holder.secondGallery.setAdapter(galleryAdapter);
                    }
                    holder.secondCommentNum.setText(String.format(getContext().getString(R.string.format_comment_num),
                            newsInfo.getCommentNum()));
                    holder.secondAddTime.setText(newsInfo.getAddTime().substring(0, 10));
                }
            } else {
                // In this path the layout is chosen by the size of getGalleryList, not
                // getNewsGalleryList.
                if (newsInfo.getGalleryList() == null || newsInfo.getGalleryList().size() <= 2) {
                    holder.firstLayout.setVisibility(View.VISIBLE);
                    holder.secondLayout.setVisibility(View.GONE);
                    holder.thirdLayout.setVisibility(View.GONE);

                    holder.firstTitle.setText(newsInfo.getNewsTitle());
                    if (newsInfo.getNewsGalleryList() == null || newsInfo.getNewsGalleryList().size() == 0) {
                        holder.firstImage.setVisibility(View.GONE);
                    } else {
                        holder.firstImage.setVisibility(View.VISIBLE);
                        ImageUtils.loadRoundImage(getContext(), R.drawable.default_img_round_3_2,
                                newsInfo.getNewsGalleryList().get(0).getThumbImg(),
                                holder.firstImage);
                    }

                    holder.firstPraiseNum.setText(String.format(getContext().getString(R.string.format_priase_num),
                            newsInfo.getPraiseNum()));
                    // This check on getGalleryList runs last, so it decides the thumbnail's final
                    // visibility and image source in this branch.
                    if (newsInfo.getGalleryList() == null || newsInfo.getGalleryList().size() == 0) {
                        holder.firstImage.setVisibility(View.GONE);
                    } else {
                        holder.firstImage.setVisibility(View.VISIBLE);
                        ImageUtils.loadRoundImage(getContext(), R.drawable.default_img_round_3_2,
                                newsInfo.getGalleryList().get(0).getThumbImg(),
                                holder.firstImage);
                    }

                    // Outside commentType "0", comment counts come from getNewsCommentCount
                    // instead of getCommentNum.
                    holder.firstCommentNum.setText(String.format(getContext().getString(R.string.format_comment_num),
                            newsInfo.getNewsCommentCount()));

                    holder.firstAddTime.setText(newsInfo.getAddTime().substring(0, 10));
                } else {
                    holder.firstLayout.setVisibility(View.GONE);
                    holder.secondLayout.setVisibility(View.VISIBLE);
                    holder.thirdLayout.setVisibility(View.GONE);

                    holder.secondTitle.setText(newsInfo.getNewsTitle());
                    holder.secondPraiseNum.setText(String.format(getContext().getString(R.string.format_priase_num)
                            , newsInfo.getPraiseNum()));
                    if (newsInfo.getGalleryList() == null || newsInfo.getGalleryList().size() == 0) {
                        holder.secondGallery.setVisibility(View.GONE);
                    } else {
                        holder.secondGallery.setVisibility(View.VISIBLE);
                        int gvPicW;
                        gvPicW = (ResUtils.getScreenWidth(getContext()) - DensityUtils.dip2px(getContext(), 40)) / 3;
                        NewsGalleryAdapter galleryAdapter = new NewsGalleryAdapter(getContext(),
                                newsInfo.getGalleryList().subList(0, 3), gvPicW);
                        holder.secondGallery.setAdapter(galleryAdapter);

                    }
                    holder.secondCommentNum.setText(String.format(getContext().getString(R.string.format_comment_num),
                            newsInfo.getNewsCommentCount()));
                    holder.secondAddTime.setText(newsInfo.getAddTime().substring(0, 10));
                }
            }
        }
        return convertView;
    }

    /**
     * Holds the views of all three layouts so one recycled row can switch between them without new
     * lookups.
     */
    private class NewsListViewHolder {

        LinearLayout firstLayout;//第一种样式
        TextView firstTitle, firstPraiseNum, firstCommentNum, firstAddTime;
        ImageView firstImage;

        LinearLayout secondLayout;//第二种
        TextView secondTitle, secondPraiseNum, secondCommentNum, secondAddTime;
        GridView secondGallery;

        LinearLayout thirdLayout;//第三种
        TextView thirdTitle, thirdPraiseNum, thirdCommentNum, thirdAddTime;
        ImageView thirdImage;

    }
}
