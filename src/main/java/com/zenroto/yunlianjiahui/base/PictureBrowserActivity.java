/*
 * Full-screen image viewer that pages through a list of IImageBrower items passed in the intent.
 * The images come from "flag_image_list" and the start index from "flag_image_position". A
 * ViewPager shows one ImageView per item, and a label shows the current position as "n/total".
 * Tapping any image closes the viewer.
 */
package com.zenroto.yunlianjiahui.base;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.zenvirix.hhsoftsdkkit.utils.ImageUtils;
import com.zenvirix.imp.IImageBrower;
import com.zenroto.yunlianjiahui.R;

import frame.base.ui.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：图片浏览页面
 * extras：flag_image_list 图片集合（IImageBrower），flag_image_position 开始显示的位置
 */
public class PictureBrowserActivity extends BaseActivity {

    private ViewPager imageViewPager;
    private TextView positionText;
    private List<IImageBrower> imageList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Clearing the top bar's root layout removes the title bar content so the images use the
        // whole page.
        getTopViewManager().getRootLayout().removeAllViews();
        // A missing extra becomes an empty list so the adapter reports 0 pages instead of failing.
        imageList = (List<IImageBrower>) getIntent().getSerializableExtra("flag_image_list");
        if (imageList == null) {
            imageList = new ArrayList<>();
        }
        int position = getIntent().getIntExtra("flag_image_position", 0);
        View view = View.inflate(getPageContext(), R.layout.activity_picture_browser, null);
        imageViewPager = getViewByID(view, R.id.vp_picture_browser);
        positionText = getViewByID(view, R.id.tv_picture_browser_position);
        imageViewPager.setAdapter(new ImagePagerAdapter());
        imageViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showPosition(position);
            }
        });
        // The start index is applied only when it is in range; 0 is already the default, and for
        // example 5 with 3 images stays on the first image.
        if (position > 0 && position < imageList.size()) {
            imageViewPager.setCurrentItem(position);
        }
        // The page-change listener does not fire for the first page shown, so the label is set
        // here once.
        showPosition(imageViewPager.getCurrentItem());
        containerView().addView(view);
    }

    private void showPosition(int position) {
        // Index 2 of 5 images shows "3/5"; with no images the label is blank instead of "1/0".
        positionText.setText(imageList.isEmpty() ? "" : (position + 1) + "/" + imageList.size());
    }

    /**
     * 优先显示大图，没有时依次用原图、缩略图
     */
    private String imageUrl(IImageBrower info) {
        if (!TextUtils.isEmpty(info.bigImage())) {
            return info.bigImage();
        }
        if (!TextUtils.isEmpty(info.sourceImage())) {
            return info.sourceImage();
        }
        // The thumbnail is the last fallback and is passed on even if it is empty too.
        return info.thumbImage();
    }

    private class ImagePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return imageList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page's key object is its ImageView, so a view matches only the object it was
            // returned as.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = new ImageView(getPageContext());
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            ImageUtils.loadImage(getPageContext(), R.drawable.default_img_round_1_1, imageUrl(imageList.get(position)), imageView);
            // 点击图片关闭浏览
            imageView.setOnClickListener(v -> finish());
            container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Pages that leave the pager's offscreen range are removed here and rebuilt in
            // instantiateItem when they come back.
            container.removeView((View) object);
        }
    }
}
