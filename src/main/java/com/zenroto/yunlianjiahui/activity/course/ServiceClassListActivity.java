/*
 * Shows the service classes as tabs, each backed by a ServiceAuthListFragment in a ViewPager,
 * under a search bar that replaces the default top bar. The class list is fetched in onPageLoad,
 * and setupTabs builds the tabs, pages and initial selection from it. The sort bar, the
 * comprehensive-order popup and the filter screen all act on the fragment at currentIndex, which
 * the tab listener keeps current. The sort fields sortType, sortState and orderType belong to the
 * activity, not to a tab, so switching tabs carries the current sort choice to the next refresh.
 */
package com.zenroto.yunlianjiahui.activity.course;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenroto.yunlianjiahui.R;
import com.zenroto.yunlianjiahui.activity.SearchActivity;
import com.zenroto.yunlianjiahui.activity.home.HomeScreenActivity;
import com.zenroto.yunlianjiahui.datamanager.HttpApi;
import com.zenroto.yunlianjiahui.course.video.ServiceAuthListFragment;
import com.zenroto.yunlianjiahui.popup.SortPopupWindow;
import com.zenroto.yunlianjiahui.model.ServiceAuthInfo;

import common.base.adapter.ClassPagerAdapter;
import frame.base.ui.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 服务界面子界面二级页面
 *
 */
public class ServiceClassListActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout screenLayout, allLayout;
    private ImageView ivFinish;
    private LinearLayout comprehensiveLayout, educationLayout, ageLayout, workYearLayout;
    private TextView comprehensiveText, educationText, ageText, workYearText;
    private TabLayout tabLayout;
    private TextView tvSearch;
    private ViewPager viewPager;
    /**
     * Built in setupTabs in the same order as serviceClasses, so a tab position is also an index
     * into this list; stays null until the class list has loaded.
     */
    private List<Fragment> fragments;
    private List<ServiceAuthInfo> serviceClasses;
    private LinearLayout choiceLayout;
    /**
     * Overwritten in onCreate by the "classID" extra, which is null when the caller omits it;
     * setupTabs then finds no match and opens the first tab.
     */
    private String selectedClassId = "1";
    /**
     * Set only by the tab listener; every sort, filter and result handler uses it to pick the
     * fragment to act on.
     */
    private int currentIndex = 0;
    /**
     * Cycles "1" then "2" then "0" on repeated presses of the same sort column; starts null, and
     * is reset to "0" whenever a column is switched off.
     */
    private String sortState;
    /**
     * "1" education, "2" age, "3" work years, "0" after a column is switched off; null until the
     * first column press.
     */
    private String sortType;
    /**
     * "0" for the comprehensive order and "1" for the newest order, set from the popup in
     * updateOrderRadio.
     */
    private String orderType = "0";
    private SortPopupWindow sortPopup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Clears the base class's default top bar so the inflated search bar is the only content
        // there.
        getTopViewManager().getRootLayout().removeAllViews();
        selectedClassId = getIntent().getStringExtra("classID");
        View viewSearch = View.inflate(getPageContext(), R.layout.include_top_search, null);
        getTopViewManager().getRootLayout().addView(viewSearch);
        // Must run before bindClickListeners, which uses the tvSearch and ivFinish fields set
        // here.
        initSearchBar(viewSearch);
        bindClickListeners();

        View viewTop = View.inflate(getPageContext(), R.layout.fragment_class_top, null);
        containerView().addView(viewTop);
        initViews(viewTop);

        // The tab list is not requested here. Setting the loading state is expected to make the
        // base class call onPageLoad.
        loadViewManager().showStatus(HHSoftLoadStatus.LOADING);
    }

    @Override
    protected void onPageLoad() {
        // Registered with the base class under the "newsClassList" key. Code 100 carries the class
        // list, 101 means no data, and any other code or a network failure shows the failed state.
        addRequestCallToMap("newsClassList", HttpApi.getServiceClassList((call, model) -> {
            if (100 == model.code) {
                serviceClasses = (List<ServiceAuthInfo>) model.object;
                // Tabs and pages are built before the success state is shown, so the content is
                // ready when it becomes visible.
                setupTabs();
                loadViewManager().showStatus(HHSoftLoadStatus.SUCCESS);
            } else if (101 == model.code) {
                loadViewManager().showStatus(HHSoftLoadStatus.NODATA);
            } else {
                loadViewManager().showStatus(HHSoftLoadStatus.FAILED);
            }
        }, (call, t) -> loadViewManager().showStatus(HHSoftLoadStatus.FAILED)));
    }

    /**
     * 设置tablayout和viewpager的显示
     */
    private void setupTabs() {
        // Clears tabs from an earlier load so that reloading does not append duplicates.
        tabLayout.removeAllTabs();
        fragments = new ArrayList<>();
        String[] types = new String[serviceClasses.size()];
        for (int i = 0; i < serviceClasses.size(); i++) {
            TabLayout.Tab tab = tabLayout.newTab();
            tab.setText(serviceClasses.get(i).getServiceClassName());
            tabLayout.addTab(tab, i);
            tabLayout.setTag(i);
            Fragment fragment = ServiceAuthListFragment.newInstance(serviceClasses.get(i).getServiceClassID());
            fragments.add(fragment);
            types[i] = serviceClasses.get(i).getServiceClassName();
        }
        // The types array supplies the page titles, one per class, in the same order as the
        // fragments.
        viewPager.setAdapter(new ClassPagerAdapter(getSupportFragmentManager(), getPageContext(), fragments, types));
        // A limit equal to the page count keeps every fragment alive, so each tab keeps its loaded
        // list and filter values while the user switches tabs.
        viewPager.setOffscreenPageLimit(fragments.size());
        // Example: classes with IDs "3", "5" and "7" and selectedClassId "5" give index 1; with no
        // match, index stays 0.
        int index = 0;
        for (int i = 0; i < serviceClasses.size(); i++) {
            if (serviceClasses.get(i).getServiceClassID().equals(selectedClassId)) {
                index = i;
                break;
            }
        }
        // Only selection matters here; it records the position that the click and result handlers
        // index fragments with.
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                currentIndex = tab.getPosition();
            }
        });
        // The pager and tab are moved to the chosen index before setupWithViewPager, which
        // repopulates the tabs from the adapter's titles and follows the pager's current item.
        viewPager.setCurrentItem(index);
        tabLayout.getTabAt(index).select();
        tabLayout.setupWithViewPager(viewPager);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Search type "6" tells SearchActivity which kind of search to open.
            case R.id.tv_its_search:
                Intent intentSearch = new Intent(getPageContext(), SearchActivity.class);
                intentSearch.putExtra("searchType", "6");
                startActivity(intentSearch);
                break;
            case R.id.iv_class_finish:
                finish();
                break;
            case R.id.ll_home_screen:
                Intent intent = new Intent(getPageContext(), HomeScreenActivity.class);
                // Sends the current fragment's stored filter values so the filter screen opens
                // with them. The extra names differ from the getters (industryID is sent as
                // minAge, authStatus as maxAge, orderType as minWork, checkStatus as maxWork);
                // onActivityResult maps them back the same way.
                ServiceAuthListFragment screenFrag = (ServiceAuthListFragment) fragments.get(currentIndex);
                intent.putExtra("studeyIDs", screenFrag.getKeyword());
                intent.putExtra("skillIDs", screenFrag.getSkillIDs());
                intent.putExtra("serviceClassID", screenFrag.getServiceClassID());
                intent.putExtra("minAge", screenFrag.getIndustryID());
                intent.putExtra("maxAge", screenFrag.getAuthStatus());
                intent.putExtra("minWork", screenFrag.getOrderType());
                intent.putExtra("maxWork", screenFrag.getCheckStatus());
                // Request code 10 is the only code that onActivityResult handles.
                startActivityForResult(intent, 10);
                break;
            case R.id.ll_home_comprehensive:
                updateOrderRadio();
                break;
            case R.id.ll_home_education:
                // Three-press cycle per column. From another column or none, the first press sets
                // type "1" and state "1" with icon order_3 and greys the other two columns. A
                // second press sets state "2" with icon order_4. A third press clears both fields
                // to "0" and greys this column.
                if ("1".equals(sortType)) {
                    if ("1".equals(sortState)) {
                        sortState = "2";
                        educationText.setTextColor(ContextCompat.getColor(getPageContext(), R.color.main_base_color));
                        educationText.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                                R.drawable.main_page_order_4, 0);
                    } else {
                        sortState = "0";
                        sortType = "0";
                        educationText.setTextColor(ContextCompat.getColor(getPageContext(), R.color.text_gray));
                        educationText.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                                R.drawable.main_page_order_2, 0);
                    }
                } else {
                    sortType = "1";
                    sortState = "1";
                    educationText.setTextColor(ContextCompat.getColor(getPageContext(), R.color.main_base_color));
                    educationText.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                            R.drawable.main_page_order_3, 0);
                    ageText.setTextColor(ContextCompat.getColor(getPageContext(), R.color.text_gray));
                    ageText.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                            R.drawable.main_page_order_2, 0);
                    workYearText.setTextColor(ContextCompat.getColor(getPageContext(), R.color.text_gray));
                    workYearText.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                            R.drawable.main_page_order_2, 0);
                }
                ((ServiceAuthListFragment) fragments.get(currentIndex)).refreshBySort(sortState, sortType, orderType);
                break;
            case R.id.ll_home_age:
                // Same three-press cycle as the education column, using sortType "2" and greying
                // education and work years.
                if ("2".equals(sortType)) {
                    if ("1".equals(sortState)) {
                        sortState = "2";
                        ageText.setTextColor(ContextCompat.getColor(getPageContext(), R.color.main_base_color));
                        ageText.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                                R.drawable.main_page_order_4, 0);
                    } else {
                        sortState = "0";
                        sortType = "0";
                        ageText.setTextColor(ContextCompat.getColor(getPageContext(), R.color.text_gray));
                        ageText.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                                R.drawable.main_page_order_2, 0);
                    }
                } else {
                    sortType = "2";
                    sortState = "1";
                    ageText.setTextColor(ContextCompat.getColor(getPageContext(), R.color.main_base_color));
                    ageText.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                            R.drawable.main_page_order_3, 0);
                    educationText.setTextColor(ContextCompat.getColor(getPageContext(), R.color.text_gray));
                    educationText.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                            R.drawable.main_page_order_2, 0);
                    workYearText.setTextColor(ContextCompat.getColor(getPageContext(), R.color.text_gray));
                    workYearText.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                            R.drawable.main_page_order_2, 0);
                }
                ((ServiceAuthListFragment) fragments.get(currentIndex)).refreshBySort(sortState, sortType, orderType);
                break;
            case R.id.ll_home_work_year:
                // Same three-press cycle as the education column, using sortType "3" and greying
                // education and age.
                if ("3".equals(sortType)) {
                    if ("1".equals(sortState)) {
                        sortState = "2";
                        workYearText.setTextColor(ContextCompat.getColor(getPageContext(), R.color.main_base_color));
                        workYearText.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                                R.drawable.main_page_order_4, 0);
                    } else {
                        sortState = "0";
                        sortType = "0";
                        workYearText.setTextColor(ContextCompat.getColor(getPageContext(), R.color.text_gray));
                        workYearText.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                                R.drawable.main_page_order_2, 0);
                    }
                } else {
                    sortType = "3";
                    sortState = "1";
                    workYearText.setTextColor(ContextCompat.getColor(getPageContext(), R.color.main_base_color));
                    workYearText.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                            R.drawable.main_page_order_3, 0);
                    educationText.setTextColor(ContextCompat.getColor(getPageContext(), R.color.text_gray));
                    educationText.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                            R.drawable.main_page_order_2, 0);
                    ageText.setTextColor(ContextCompat.getColor(getPageContext(), R.color.text_gray));
                    ageText.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                            R.drawable.main_page_order_2, 0);
                }
                ((ServiceAuthListFragment) fragments.get(currentIndex)).refreshBySort(sortState, sortType, orderType);
                break;
            default:
                break;
        }
    }

    /**
     * 设置标题栏
     */
    private void initSearchBar(View viewSearch) {
        tvSearch = viewSearch.findViewById(R.id.tv_its_search);
        ivFinish = viewSearch.findViewById(R.id.iv_class_finish);
        // The back icon is shown explicitly; clicking it finishes this activity through onClick.
        ivFinish.setVisibility(View.VISIBLE);
    }

    /**
     * 给标题栏控件添加点击监听
     */
    private void bindClickListeners() {
        tvSearch.setOnClickListener(this);
        ivFinish.setOnClickListener(this);
    }

    /**
     * Looks up the tab bar, pager and sort bar, and routes every sort and filter click to onClick.
     */
    private void initViews(View viewTop) {
        tabLayout = viewTop.findViewById(R.id.tl_main_news_class);
        allLayout = viewTop.findViewById(R.id.ll_service_all);
        viewPager = viewTop.findViewById(R.id.vp_main_news);
        choiceLayout = viewTop.findViewById(R.id.ll_class_choice);
        screenLayout = viewTop.findViewById(R.id.ll_home_screen);
        comprehensiveLayout = viewTop.findViewById(R.id.ll_home_comprehensive);
        comprehensiveText = viewTop.findViewById(R.id.tv_home_comprehensive);
        educationLayout = viewTop.findViewById(R.id.ll_home_education);
        educationText = viewTop.findViewById(R.id.tv_home_education);
        ageLayout = viewTop.findViewById(R.id.ll_home_age);
        ageText = viewTop.findViewById(R.id.tv_home_age);
        workYearLayout = viewTop.findViewById(R.id.ll_home_work_year);
        workYearText = viewTop.findViewById(R.id.tv_home_work_year);
        // The choice bar holds the sort and filter controls; it is made visible here.
        choiceLayout.setVisibility(View.VISIBLE);
        screenLayout.setOnClickListener(this);
        comprehensiveLayout.setOnClickListener(this);
        educationLayout.setOnClickListener(this);
        ageLayout.setOnClickListener(this);
        workYearLayout.setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results from other request codes, or a cancelled filter screen, are ignored.
        if (resultCode == Activity.RESULT_OK && requestCode == 10) {
            ServiceAuthListFragment screenFrag = (ServiceAuthListFragment) fragments.get(currentIndex);
            // The age and work bounds come back as ints and are turned into strings; a missing
            // extra becomes "0".
            String minKeyword = "" + data.getIntExtra("ageLeft", 0);
            String maxKeyword = "" + data.getIntExtra("ageRight", 0);
            String minWork = "" + data.getIntExtra("workLeft", 0);
            String maxWork = "" + data.getIntExtra("workRight", 0);
            String skillIDs = data.getStringExtra("resultSkills");
            String keyword = data.getStringExtra("resultEducation");
            String serviceClassID = data.getStringExtra("resultServer");
            // The values are stored on the fragment under the same mismatched names used when
            // launching, so the next filter launch sends them back unchanged.
            screenFrag.setAuthStatus(maxKeyword);
            screenFrag.setIndustryID(minKeyword);
            screenFrag.setCheckStatus(maxWork);
            screenFrag.setOrderType(minWork);
            screenFrag.setKeyword(keyword);
            screenFrag.setServiceClassID(serviceClassID);
            screenFrag.setSkillIDs(skillIDs);
            // Reloads the current fragment with the new filter; other tabs keep their previous
            // filters.
            screenFrag.loadByFilter(minKeyword, maxKeyword, minWork, maxWork, keyword, serviceClassID, skillIDs);
        }
    }

    /**
     * 更新综合排序的结果
     */
    private void updateOrderRadio() {
        // A new popup is built on each click and given the current label text. The chosen item is
        // cast to int: 0 selects the comprehensive order and 1 the newest. Each choice updates the
        // label and orderType and refreshes the current fragment with the existing column sort;
        // any other item only closes the popup.
        sortPopup = new SortPopupWindow(getPageContext(), comprehensiveText.getText().toString().trim(),
                item -> {
                    sortPopup.dismiss();
                    switch ((int) item) {
                        case 0: // 综合
                            orderType = "0";
                            comprehensiveText.setText(getString(R.string.main_page_order_comprehensive));
                            ((ServiceAuthListFragment) fragments.get(currentIndex)).refreshBySort(sortState, sortType, orderType);
                            break;
                        case 1: // 最新
                            comprehensiveText.setText(getString(R.string.main_page_order_new));
                            orderType = "1";
                            ((ServiceAuthListFragment) fragments.get(currentIndex)).refreshBySort(sortState, sortType, orderType);
                            break;
                        default:
                            break;
                    }
                });
        // Shows the popup as a drop-down anchored under the comprehensive sort button.
        if (!sortPopup.isShowing()) {
            sortPopup.showAsDropDown(comprehensiveLayout);
        }
    }

}
