/*
 * Shows the user's collected items in two swipeable pages, courses then news, with a radio-button
 * tab strip kept in step with the pager. Tab index equals page index. A swipe runs onPageSelected,
 * which checks the matching tab and restyles all tabs, and a tab tap moves the pager. onCreate
 * must inflate the views before initListeners and initPages, which both use the fields set there.
 */
package com.zenroto.yunlianjiahui.activity.user;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.zenroto.yunlianjiahui.R;
import com.zenroto.yunlianjiahui.fragment.profile.CourseCollectFragment;
import com.zenroto.yunlianjiahui.fragment.profile.NewsCollectFragment;

import common.base.adapter.ClassPagerAdapter;
import frame.base.ui.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：我的收藏
 */
public class UserCollectActivity extends BaseActivity implements ViewPager.OnPageChangeListener, RadioGroup.OnCheckedChangeListener {

    private RadioGroup tabGroup;
    private ViewPager viewPager;

    /**
     * 设置点击事件
     */
    private void initListeners() {
        viewPager.addOnPageChangeListener(this);
        tabGroup.setOnCheckedChangeListener(this);
    }

    /**
     * 创建fragment集合
     */
    private void initPages() {
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(new CourseCollectFragment());
        fragments.add(new NewsCollectFragment());
        viewPager.setAdapter(new ClassPagerAdapter(getSupportFragmentManager(), fragments));
        viewPager.setCurrentItem(0);
        // Tab 0 starts checked, bold and at 15sp to match page 0.
        tabGroup.check(tabGroup.getChildAt(0).getId());
        ((RadioButton) tabGroup.getChildAt(0)).setTypeface(Typeface.DEFAULT_BOLD);
        ((RadioButton) tabGroup.getChildAt(0)).setTextSize(15);
        // Replaces the listener set in initListeners, so tab taps run this lambda instead of
        // onCheckedChanged. Page listeners stay attached, so setCurrentItem also reaches
        // onPageSelected, which returns the other tabs to normal style.
        tabGroup.setOnCheckedChangeListener((group, checkedId) -> {

            int currentId = tabGroup.indexOfChild(tabGroup.findViewById(checkedId));
            viewPager.setCurrentItem(currentId);
            ((RadioButton) tabGroup.getChildAt(currentId)).setTypeface(Typeface.DEFAULT_BOLD);
            ((RadioButton) tabGroup.getChildAt(currentId)).setTextSize(15F);

        });
        // With a limit equal to the page count (2), both fragments stay alive while the user
        // switches tabs.
        viewPager.setOffscreenPageLimit(fragments.size());
    }

    /**
     * 获取inflate视图
     */
    private View inflateContentView() {
        View inflate = View.inflate(getPageContext(), R.layout.activity_user_collect, null);
        tabGroup = (RadioGroup) getViewByID(inflate, R.id.rg_user_order);
        viewPager = (ViewPager) getViewByID(inflate, R.id.vp_user_order);
        return inflate;
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onPageSelected(int arg0) {

        // Every RadioGroup child must be a RadioButton in page order, or the casts below throw
        // ClassCastException.
        tabGroup.check(tabGroup.getChildAt(arg0).getId());

        // The selected tab gets a bold face at 15sp; every other tab gets the default typeface at
        // 14sp.
        for (int i = 0; i < tabGroup.getChildCount(); i++) {
            if (i == arg0) {
                ((RadioButton) tabGroup.getChildAt(i)).setTypeface(Typeface.DEFAULT_BOLD);
                ((RadioButton) tabGroup.getChildAt(i)).setTextSize(15F);
            } else {
                ((RadioButton) tabGroup.getChildAt(i)).setTypeface(Typeface.DEFAULT);
                ((RadioButton) tabGroup.getChildAt(i)).setTextSize(14);
            }
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        //先去除监听
        viewPager.clearOnPageChangeListeners();
        //获取被点击按钮的位置
        int currentId = tabGroup.indexOfChild(tabGroup.findViewById(checkedId));
        // Page listeners are removed while the pager moves, so onPageSelected does not fire and
        // re-check the group from inside this callback. clearOnPageChangeListeners drops every
        // page listener, and only this activity is added back.
        viewPager.setCurrentItem(currentId);
        //恢复监听
        viewPager.addOnPageChangeListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //设置标题
        getTopViewManager().getTitleView().setText(R.string.user_center_my_collect);
        containerView().addView(inflateContentView());
        initListeners();
        initPages();
    }
}
