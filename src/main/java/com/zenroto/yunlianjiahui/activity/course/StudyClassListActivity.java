/*
 * Shows course categories as tabs over a ViewPager, one CourseListFragment per category, and opens
 * on the category whose id arrives in the "classID" extra. onPageLoad fetches the category list,
 * and on code 100 setupTabs rebuilds the tabs and pages; code 101 shows the no-data state, and any
 * other code or an error shows the failed state. The top bar provides close and a search entry
 * that opens SearchActivity.
 */
package com.zenroto.yunlianjiahui.activity.course;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenroto.yunlianjiahui.R;
import com.zenroto.yunlianjiahui.activity.SearchActivity;
import com.zenroto.yunlianjiahui.datamanager.ServiceRequests;
import com.zenroto.yunlianjiahui.course.video.CourseListFragment;
import com.zenroto.yunlianjiahui.model.CourseClassInfo;

import common.base.adapter.ClassPagerAdapter;
import frame.base.ui.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class StudyClassListActivity extends BaseActivity implements View.OnClickListener {

	private TabLayout tabLayout;
	private ViewPager viewPager;
	private TextView searchView;
	private ImageView closeButton;
	private LinearLayout classChoiceLayout, homeScreenLayout;

	private List<CourseClassInfo> classList;

	/**
	 * Replaced in onCreate by the "classID" extra. If that extra is absent the value becomes null,
	 * no category matches, and the first tab is selected.
	 */
	private String classId = "1";
	/**
	 * Only written by the tab listener to record the current tab position.
	 */
	private int selectedTabIndex;
	@Override
	protected void onPageLoad() {
		Call<String> neswClassCall = ServiceRequests.getCourseClassList(
				(call, response) -> {
                    if (100 == response.code) {
                        // Unchecked cast: the response object is assumed to hold a list of
                        // CourseClassInfo.
                        classList = (List<CourseClassInfo>) response.object;
                        setupTabs();
                        loadViewManager().showStatus(HHSoftLoadStatus.SUCCESS);
                    } else if (101 == response.code) {
                        loadViewManager().showStatus(HHSoftLoadStatus.NODATA);
                    } else {
                        loadViewManager().showStatus(HHSoftLoadStatus.FAILED);
                    }
                },
				(call, error) -> loadViewManager().showStatus(HHSoftLoadStatus.FAILED));
		addRequestCallToMap("newsClassList", neswClassCall);
	}

	private void setupTabs() {
		// Clearing the tabs first keeps repeated loads from adding duplicate tabs.
		tabLayout.removeAllTabs();
		int newstabposition = 0;
		List<Fragment> fragments = new ArrayList<Fragment>();
		String[] titles = new String[classList.size()];
		for (int i = 0; i < classList.size(); i++) {
			TabLayout.Tab tab = tabLayout.newTab();
			tab.setText(classList.get(i).getImplClassName());
			tabLayout.addTab(tab, i);
			// Each page's fragment is built from the category id at the same index as its tab, so
			// tab i and page i refer to the same category.
			fragments.add(CourseListFragment.newInstance(classList.get(i).getImplClassID()));
			titles[i] = classList.get(i).getImplClassName();
		}
        ClassPagerAdapter adapter = new ClassPagerAdapter(getSupportFragmentManager(),
                getPageContext(), fragments, titles);

        viewPager.setAdapter(adapter);
        // The limit equals the page count, so the ViewPager keeps every category fragment alive
        // instead of recreating them on swipe.
        viewPager.setOffscreenPageLimit(fragments.size());

		// Finds the first category whose id matches classId. If there is no match, position 0 is
		// kept. For example, with ids "3", "1", "5" and classId "1", position 1 is chosen.
		for (int i = 0; i < classList.size(); i++) {
			String classID = classList.get(i).getImplClassID();
			if (classID.equals(classId)) {
				newstabposition = i;
				break;
			}
		}
		tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
			@Override
			public void onTabReselected(TabLayout.Tab tab) {

			}

			@Override
			public void onTabUnselected(TabLayout.Tab tab) {

			}

			@Override
			public void onTabSelected(TabLayout.Tab tab) {
				selectedTabIndex = tab.getPosition();
			}
		});
		// The pager is moved first because setupWithViewPager repopulates the tabs from the
		// adapter's titles and selects the pager's current item, which keeps the chosen category
		// selected.
		viewPager.setCurrentItem(newstabposition);
		tabLayout.getTabAt(newstabposition).select();
		tabLayout.setupWithViewPager(viewPager);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_class_finish:
			finish();
			break;
		case R.id.tv_its_search:
			Intent intent1 = new Intent(getPageContext(), SearchActivity.class);
			// The search screen receives its type as the string "4".
			intent1.putExtra("searchType", "4");
			startActivity(intent1);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getTopViewManager().getRootLayout().removeAllViews();
		Intent intent = getIntent();
		classId = intent.getStringExtra("classID");
		Log.i("qdz", "classID==" + classId);
		View view = View.inflate(getPageContext(), R.layout.include_top_search, null);
		getTopViewManager().getRootLayout().addView(view);
		// bindListeners depends on this, because the search and close views are only assigned
		// here.
		initTopBar(view);
		bindListeners();
		// The tab bar and pager layout go into the content container, under the top bar that
		// replaces the default one.
		View tabView = View.inflate(getPageContext(), R.layout.fragment_class_top, null);
		containerView().addView(tabView);
		initTabBar(tabView);
		loadViewManager().showStatus(HHSoftLoadStatus.LOADING);
	}

	private void bindListeners() {
		searchView.setOnClickListener(this);
		closeButton.setOnClickListener(this);
	}

	private void initTopBar(View topView) {
		searchView = (TextView) topView.findViewById(R.id.tv_its_search);
		closeButton = (ImageView) topView.findViewById(R.id.iv_class_finish);
		closeButton.setVisibility(View.VISIBLE);
	}

	private void initTabBar(View view) {
		tabLayout = (TabLayout) view.findViewById(R.id.tl_main_news_class);
		viewPager = (ViewPager) view.findViewById(R.id.vp_main_news);
		classChoiceLayout=(LinearLayout) view.findViewById(R.id.ll_class_choice);
		homeScreenLayout=(LinearLayout) view.findViewById(R.id.ll_home_screen);
		// The category chooser in the inflated layout is hidden on this screen.
		classChoiceLayout.setVisibility(View.GONE);
		homeScreenLayout.setOnClickListener(this);

	}

}
