/*
 * Supplies the thumbnail cells of a news item's image grid, each a rounded image of a fixed width
 * at a 3:2 aspect ratio.
 */
package com.zenroto.yunlianjiahui.news;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.zenvirix.hhsoftsdkkit.utils.ImageUtils;
import com.zenroto.yunlianjiahui.R;
import com.zenroto.yunlianjiahui.model.NewsInfo;

import java.util.List;

import sdk.kit.base.adapter.BaseListAdapter;

public class NewsGalleryAdapter extends BaseListAdapter<NewsInfo> {

    /**
     * Cell width in pixels, chosen by the caller to fit three cells across a row.
     */
    private int itemWidth;

    public NewsGalleryAdapter(Context context, List<NewsInfo> list, int itemWidth) {
        super(context, list);
        this.itemWidth = itemWidth;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh ImageView is built on every call and convertView is not reused, so every cell
        // loads its image again.
        ImageView imageView = new ImageView(getContext());
        // Height is two-thirds of the width with integer division: a width of 320 gives 213.
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(itemWidth, itemWidth * 2 / 3);
        imageView.setLayoutParams(params);
        ImageUtils.loadRoundImage(getContext(), R.drawable.default_img_round_3_2, getList().get(position).getThumbImg(), imageView);
        return imageView;
    }
}
