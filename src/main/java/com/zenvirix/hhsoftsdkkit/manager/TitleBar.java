/*
 * Builds a title bar entirely in code from the static DEFAULT_STYLE. The constructor builds a
 * vertical LinearLayout: an optional spacer as tall as the status bar, then a RelativeLayout
 * holding a back button on the left, a centered title, a right-aligned container and a bottom
 * divider. None of these views is attached to the activity here; getRootLayout returns the tree so
 * it can be placed, and the other getters let callers change text, icons and listeners.
 */
package com.zenvirix.hhsoftsdkkit.manager;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.zenroto.yunlianjiahui.R;

import com.zenvirix.hhsoftsdkkit.model.TitleBarStyle;
import com.zenvirix.hhsoftsdkkit.utils.DensityUtils;
import com.zenvirix.hhsoftsdkkit.utils.ResUtils;

/**
 * 标题栏管理类
 */
public final class TitleBar {
    /**
     * Shared static style read only in initViews, so changing its fields affects only title bars
     * built afterwards.
     */
    public static final TitleBarStyle DEFAULT_STYLE = new TitleBarStyle();

    private FragmentActivity activity;
    private LinearLayout rootLayout;
    private RelativeLayout contentLayout;
    private TextView statusBarSpace;//只占状态栏的空间，可以设置颜色
    private TextView backButton;
    private TextView titleView;
    private LinearLayout rightLayout;
    private TextView rightView;
    private TextView dividerView;

    /**
     * When false, the status-bar spacer is still added but set to GONE, so it takes no space.
     */
    private boolean showStatusBar;//是否要显示状态栏

    public TitleBar(FragmentActivity act, boolean isShow) {
        activity = act;
        showStatusBar = isShow;
        initViews();
    }

    private void initViews() {
        rootLayout = new LinearLayout(activity);

        rootLayout.setOrientation(LinearLayout.VERTICAL);
        // A nonzero background resource takes precedence over the color string.
        if (DEFAULT_STYLE.backgroundRes != 0) {
            rootLayout.setBackgroundResource(DEFAULT_STYLE.backgroundRes);//设置背景
        } else {
            rootLayout.setBackgroundColor(Color.parseColor(DEFAULT_STYLE.backgroundColor));
        }
        statusBarSpace = new TextView(activity);
        // With backgroundRes of 0, setBackgroundResource clears the spacer's background, so the
        // root's color shows through it.
        statusBarSpace.setBackgroundResource(DEFAULT_STYLE.backgroundRes);
        // The height comes from the system status bar, so the content row starts below it when the
        // spacer is visible.
        RelativeLayout.LayoutParams statusParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, ResUtils.getStatusBarHeight(activity));
        statusBarSpace.setLayoutParams(statusParams);
        rootLayout.addView(statusBarSpace);

        if (showStatusBar) {
            statusBarSpace.setVisibility(View.VISIBLE);
        } else {
            statusBarSpace.setVisibility(View.GONE);
        }

        contentLayout = new RelativeLayout(activity);
        //标题栏的真正内容的layout
        LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                DensityUtils.dip2px(activity, DEFAULT_STYLE.titleBarHeight));
        // The row height is titleBarHeight in dp, converted to pixels for this activity's density.
        rootLayout.addView(contentLayout, contentParams);

        backButton = new TextView(activity);
        // -2 and -1 are WRAP_CONTENT and MATCH_PARENT: the button is as wide as its text and icon
        // and as tall as the row.
        RelativeLayout.LayoutParams backParams = new RelativeLayout.LayoutParams(
                -2, -1);
        backButton.setLayoutParams(backParams);
        backButton.setCompoundDrawablesWithIntrinsicBounds(
                DEFAULT_STYLE.backDrawable, 0, 0, 0);
        backButton.setGravity(Gravity.CENTER_VERTICAL);
        backButton.setText(R.string.back);
        backButton.setTextColor(Color.parseColor(DEFAULT_STYLE.titleTextColor));
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping back finishes the activity that owns this title bar.
                activity.finish();
            }
        });
        contentLayout.addView(backButton);
        //标题栏的标题view
        titleView = new TextView(activity);
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(
                -2, -1);
        // Centering in the parent keeps the title in the middle whatever the widths of the back
        // button and the right side.
        titleParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        titleView.setLayoutParams(titleParams);
        titleView.setGravity(Gravity.CENTER);
        titleView.setLines(1);
        titleView.setTextSize(DEFAULT_STYLE.titleTextSize);
        titleView.setTextColor(Color.parseColor(DEFAULT_STYLE.titleTextColor));
        titleView.setCompoundDrawablesWithIntrinsicBounds(DEFAULT_STYLE.titleDrawable, 0, 0, 0);
        contentLayout.addView(titleView);
        //标题栏的右边布局
        rightLayout = new LinearLayout(activity);
        RelativeLayout.LayoutParams rightParams = new RelativeLayout.LayoutParams(
                -2, -1);
        // The right container is pinned to the right edge; callers can add views to it besides
        // rightView.
        rightParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        rightLayout.setLayoutParams(rightParams);
        //真正显示在标题栏上右边的内容
        rightView = new TextView(activity);
        LinearLayout.LayoutParams rightTextParams = new LinearLayout.LayoutParams(
                -2, -1);
        rightView.setLayoutParams(rightTextParams);
        rightView.setGravity(Gravity.CENTER);
        rightView.setTextSize(DEFAULT_STYLE.rightTextSize);
        rightView.setTextColor(Color.parseColor(DEFAULT_STYLE.rightTextColor));
        // 10 dp of horizontal padding on both sides of the right text widens its touch area
        // without changing its height.
        int padding = DensityUtils.dip2px(activity, 10);
        rightView.setPadding(padding, 0, padding, 0);
        rightLayout.addView(rightView);
        contentLayout.addView(rightLayout);
        //标题栏下面的分割线
        dividerView = new TextView(activity);
        RelativeLayout.LayoutParams dividerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                DensityUtils.dip2px(activity, DEFAULT_STYLE.dividerHeight));
        // The divider is placed at the bottom inside the content row, so it overlaps the row's
        // lower edge instead of adding height.
        dividerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        dividerView.setBackgroundColor(Color.parseColor(DEFAULT_STYLE.dividerColor));//设置分割线的颜色
        contentLayout.addView(dividerView, dividerParams);
    }

    public TextView getBackButton() {
        return backButton;
    }

    /**
     * Takes a View visibility constant such as View.GONE; the null check guards against a divider
     * that was never built.
     */
    public void setDividerVisibility(int visibility) {
        if (null != dividerView) {
            dividerView.setVisibility(visibility);
        }
    }

    public LinearLayout getRightLayout() {
        return rightLayout;
    }

    public TextView getRightView() {
        return rightView;
    }

    public TextView getTitleView() {
        return titleView;
    }

    public RelativeLayout getContentLayout() {
        return contentLayout;
    }

    public LinearLayout getRootLayout() {
        return rootLayout;
    }
}
