/*
 * Supplies the view for one banner page. createView makes a centre-cropped ImageView and keeps it
 * in a field; onBind then loads the advert's big image into it, with round corners or plain, each
 * with its matching 16:9 placeholder.
 */
package com.zenroto.yunlianjiahui.util.banner;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.zenvirix.customview.banner.view.BannerView;
import com.zenvirix.hhsoftsdkkit.utils.ImageUtils;
import com.zenroto.yunlianjiahui.R;
import com.zenroto.yunlianjiahui.model.AdvertInfo;

/**
 * One banner page: the big image of an advert. imageMode "1" draws the image with round corners,
 * any other value draws it plain.
 */
public class AdvertPageItem implements BannerView.BannerViewHolder<AdvertInfo> {
    private String imageMode;
    private ImageView imageView;

    public AdvertPageItem(String imageMode) {
        this.imageMode = imageMode;
    }

    @Override
    public View createView(Context context) {
        // The view is kept so onBind can reach it, so each holder serves exactly one page.
        // BannerView ensures this by creating a new holder for every page.
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return imageView;
    }

    @Override
    public void onBind(Context context, int position, AdvertInfo data) {
        if ("1".equals(imageMode)) {
            ImageUtils.loadRoundImage(context, R.drawable.default_img_round_16_9, data.getBigImg(), imageView);
        } else {
            ImageUtils.loadImage(context, R.drawable.default_img_16_9, data.getBigImg(), imageView);
        }
    }
}
