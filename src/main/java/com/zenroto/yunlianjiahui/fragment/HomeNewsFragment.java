/*
 * Builds the home news tab: a top search bar plus a TabLayout and ViewPager with one
 * NewsListFragment per news category. initListPage inflates the views and shows the loading state.
 * onPageLoad fetches the categories; code 100 builds the tabs and pages and switches to success,
 * 101 shows the no-data state, and any other code or an error shows failure. The request is
 * registered under the key newsClassList through addRequestCallToMap.
 */
package com.zenroto.yunlianjiahui.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenroto.yunlianjiahui.R;
import com.zenroto.yunlianjiahui.activity.SearchActivity;
import com.zenroto.yunlianjiahui.datamanager.NewsRequests;
import com.zenroto.yunlianjiahui.model.NewsClassInfo;
import com.zenroto.yunlianjiahui.ui.news.NewsListFragment;

import common.base.adapter.ClassPagerAdapter;
import kit.frame.ui.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页-头条新闻界面
 */
public class HomeNewsFragment extends BaseFragment implements View.OnClickListener {
    //头条新闻的分类视图
    private TabLayout tabLayout;
    //页面视图
    private ViewPager viewPager;

    private TextView searchView;

    //新闻分类数据
    private List<NewsClassInfo> newsClasses;

    /**
     * Needs newsClasses set and findViews already run. Each category index i gets a tab, a
     * fragment and a title at the same index, so tabs and pages stay aligned.
     */
    private void initTabs() {
        // Clearing first keeps a repeated load from adding duplicate tabs.
        tabLayout.removeAllTabs();
        List<Fragment> fragments = new ArrayList<>();
        String[] tabNames = new String[newsClasses.size()];
        for (int i = 0; i < newsClasses.size(); i++) {
            TabLayout.Tab tab = tabLayout.newTab();
            tab.setText(newsClasses.get(i).getClassName());
            tabLayout.addTab(tab, i);
            // Each list fragment receives its category ID plus the fixed arguments "0" and an
            // empty string.
            fragments.add(NewsListFragment.newInstance(newsClasses.get(i).getNewsClassID(), "0", ""));
            tabNames[i] = newsClasses.get(i).getClassName();
        }
        ClassPagerAdapter classPagerAdapter = new ClassPagerAdapter(getChildFragmentManager(), this.getPageContext(), fragments, tabNames);
        viewPager.setAdapter(classPagerAdapter);
        //缓存所有页面
        viewPager.setOffscreenPageLimit(fragments.size());
        viewPager.setCurrentItem(0);
        // Linking after the adapter is set lets the TabLayout follow this adapter's pages and
        // swipes.
        tabLayout.setupWithViewPager(viewPager);
    }

    private void setSearchListener() {
        searchView.setOnClickListener(this);
    }

    private void findSearchView(View v) {
        searchView = v.findViewById(R.id.tv_its_search);
    }

    private void findViews(View view) {
        tabLayout = view.findViewById(R.id.tl_main_news_class);
        viewPager = view.findViewById(R.id.vp_main_news);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_its_search) {
            Intent newsIntent = new Intent(getPageContext(), SearchActivity.class);
            //传入搜索类型
            newsIntent.putExtra("searchType", "2");
            startActivity(newsIntent);
        }
    }

    @Override
    protected void initListPage() {
        getTopViewManager().getRootLayout().removeAllViews();
        //顶部左侧搜索文本
        View view = View.inflate(getPageContext(), R.layout.include_top_search, null);
        getTopViewManager().getRootLayout().addView(view);
        //绑定视图
        findSearchView(view);
        //设置点击监听
        setSearchListener();

        View contentView = View.inflate(getPageContext(), R.layout.fragment_main_news, null);
        containerView().addView(contentView);
        // Views are found right after inflation, so tabLayout and viewPager exist before the
        // category response calls initTabs.
        findViews(contentView);
        //设置加载页面状态
        loadViewManager().showStatus(HHSoftLoadStatus.LOADING);
        //设置重试事件
        loadViewManager().setStatusListener(HHSoftLoadStatus.NODATA, v -> loadViewManager().showStatus(HHSoftLoadStatus.LOADING));
    }

    @Override
    protected void onPageLoad() {
        addRequestCallToMap("newsClassList", NewsRequests.getNewsClassList((call, response) -> {
            if (100 == response.code) {
                //绑定数据
                newsClasses = (List<NewsClassInfo>) response.object;
                //生成界面
                initTabs();
                //成功
                loadViewManager().showStatus(HHSoftLoadStatus.SUCCESS);
            } else if (101 == response.code) {
                loadViewManager().showStatus(HHSoftLoadStatus.NODATA);
            } else {
                loadViewManager().showStatus(HHSoftLoadStatus.FAILED);
            }

        }, (call, error) -> {
            //请求失败
            loadViewManager().showStatus(HHSoftLoadStatus.FAILED);
        }));

    }
}
