/*
 * Carousel view: a ViewPager fills the frame and a row of indicator images sits at the bottom.
 * setPages builds an adapter that asks the creator for a new holder for each page, binds that
 * page's item, and forwards taps with the page position; it then rebuilds one indicator per page.
 * Page selection repaints the indicators. start and pause drive a main-thread Runnable that moves
 * forward one page every three seconds and wraps to the first page; the Runnable is removed while
 * the view is detached.
 */
package com.zenvirix.customview.banner.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 轮播图控件：ViewPager 显示页面，底部显示指示点，可自动轮播
 */
public class BannerView extends FrameLayout {
    //自动轮播的间隔，毫秒
    private static final int DELAYED_TIME = 3000;

    private ViewPager viewPager;
    private LinearLayout indicatorLayout;
    private List<ImageView> indicators = new ArrayList<>();
    private int indicatorUnselectedRes = 0;
    private int indicatorSelectedRes = 0;
    private BannerPageClickListener bannerPageClickListener;
    /**
     * A main-looper handler makes the auto-play Runnable always touch the pager on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Holds the intent to play. It stays set while the view is detached so onAttachedToWindow can
     * resume playback.
     */
    private boolean isPlaying = false;
    /**
     * Number of pages from the last setPages call; the adapter count, the indicator count and
     * auto-play all read it.
     */
    private int pageCount = 0;

    private final Runnable loopRunnable = new Runnable() {
        @Override
        public void run() {
            // Stops rescheduling once paused or when there is one page or none. Example: with 3
            // pages, from page 2 the next item is (2 + 1) % 3 = 0, so the carousel wraps to the
            // first page.
            if (isPlaying && pageCount > 1) {
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % pageCount, true);
                handler.postDelayed(this, DELAYED_TIME);
            }
        }
    };

    public BannerView(Context context) {
        super(context);
        init(context);
    }

    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicatorLayout = new LinearLayout(context);
        indicatorLayout.setOrientation(LinearLayout.HORIZONTAL);
        // 8 dp converted to pixels using the screen density, for example 24 px at density 3.
        int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
        indicatorLayout.setPadding(padding, padding, padding, padding);
        addView(indicatorLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateIndicators(position);
            }
        });
    }

    /**
     * 设置指示点的图片
     *
     * @param unSelectRes 未选中
     * @param selectRes   选中
     */
    public void setIndicatorRes(int unSelectRes, int selectRes) {
        indicatorUnselectedRes = unSelectRes;
        indicatorSelectedRes = selectRes;
        // Repaints right away so the current page shows the new images.
        updateIndicators(viewPager.getCurrentItem());
    }

    public void setIndicatorVisible(boolean visible) {
        indicatorLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setIndicatorAlign(IndicatorAlign align) {
        // Relies on the FrameLayout params set in init. A null align throws when the switch runs.
        LayoutParams params = (LayoutParams) indicatorLayout.getLayoutParams();
        switch (align) {
            case LEFT:
                params.gravity = Gravity.BOTTOM | Gravity.LEFT;
                break;
            case RIGHT:
                params.gravity = Gravity.BOTTOM | Gravity.RIGHT;
                break;
            default:
                params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                break;
        }
        indicatorLayout.setLayoutParams(params);
    }

    public void setBannerPageClickListener(BannerPageClickListener listener) {
        bannerPageClickListener = listener;
    }

    /**
     * 设置轮播的数据和每一页的视图
     *
     * @param pages   数据
     * @param creator 创建每一页的视图
     */
    public <T> void setPages(final List<T> pages, final BannerHolderCreator<T> creator) {
        // A null list is treated as empty, which gives no pages and no indicators.
        pageCount = null == pages ? 0 : pages.size();
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                // The count comes from the field, not the list, so edits to the list after
                // setPages are not reflected until setPages runs again.
                return pageCount;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, final int position) {
                // A new holder and view for each page, so the view a holder stores always belongs
                // to one page.
                BannerViewHolder<T> holder = creator.createViewHolder();
                View view = holder.createView(container.getContext());
                holder.onBind(container.getContext(), position, pages.get(position));
                view.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (null != bannerPageClickListener) {
                            bannerPageClickListener.onPageClick(v, position);
                        }
                    }
                });
                // The view itself is returned as the key object, which matches the identity check
                // in isViewFromObject.
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        initIndicators();
    }

    private void initIndicators() {
        // Old dots are cleared first so that calling setPages again does not stack up indicators.
        indicatorLayout.removeAllViews();
        indicators.clear();
        int margin = (int) (3 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < pageCount; i++) {
            ImageView indicator = new ImageView(getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.leftMargin = margin;
            params.rightMargin = margin;
            indicatorLayout.addView(indicator, params);
            indicators.add(indicator);
        }
        // Marks the dot for the pager's current item, because onPageSelected is not relied on to
        // fire for the initial page.
        updateIndicators(viewPager.getCurrentItem());
    }

    private void updateIndicators(int position) {
        for (int i = 0; i < indicators.size(); i++) {
            int res = i == position ? indicatorSelectedRes : indicatorUnselectedRes;
            // A resource of 0 means no image was set, so the dot keeps its current image, which is
            // none at first.
            if (res != 0) {
                indicators.get(i).setImageResource(res);
            }
        }
    }

    /**
     * 开始自动轮播
     */
    public void start() {
        // Pausing first removes any pending step, so repeated start calls leave only one step
        // scheduled.
        pause();
        isPlaying = true;
        handler.postDelayed(loopRunnable, DELAYED_TIME);
    }

    /**
     * 停止自动轮播
     */
    public void pause() {
        isPlaying = false;
        handler.removeCallbacks(loopRunnable);
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        //重新显示时继续轮播
        if (isPlaying) {
            handler.removeCallbacks(loopRunnable);
            handler.postDelayed(loopRunnable, DELAYED_TIME);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Drops the pending step while detached; isPlaying stays set so the carousel resumes when
        // reattached.
        handler.removeCallbacks(loopRunnable);
        super.onDetachedFromWindow();
    }

    public enum IndicatorAlign {
        LEFT, CENTER, RIGHT
    }

    /**
     * 轮播页的点击回调
     */
    public interface BannerPageClickListener {
        void onPageClick(View view, int position);
    }

    /**
     * 创建轮播页的视图
     */
    public interface BannerHolderCreator<T> {
        BannerViewHolder<T> createViewHolder();
    }

    /**
     * 轮播页的视图
     */
    public interface BannerViewHolder<T> {
        View createView(Context context);

        void onBind(Context context, int position, T data);
    }
}
