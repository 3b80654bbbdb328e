/*
 * Shows the user's orders in tabs, one list fragment per tab, with tab names and fragment types
 * chosen by the stored user role. onCreate inflates the layout, binds the views and builds the
 * tabs, then selects the tab given by the "position" extra. The static start method turns a push
 * type into that position, using the reverse of the type mapping in initTabs.
 */
package com.zenroto.yunlianjiahui.activity.order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.zenroto.yunlianjiahui.R;
import com.zenroto.yunlianjiahui.activity.SearchActivity;
import com.zenroto.yunlianjiahui.constant.PreferenceKeys;
import com.zenroto.yunlianjiahui.fragment.order.OrderListFragment;
import com.zenroto.yunlianjiahui.util.UserSessionUtils;

import common.base.adapter.ClassPagerAdapter;
import frame.base.ui.activity.BaseActivity;
import frame.base.utils.NumberUtils;

import java.util.ArrayList;
import java.util.List;

public class OrderListActivity extends BaseActivity {

	private TabLayout tabLayout;
	private ViewPager viewPager;
	private TextView searchTextView;

	/** 初始化虚拟选项卡及fragment */
	private void initTabs() {
		// Existing tabs are removed so that a rebuild does not add a second set.
		tabLayout.removeAllTabs();
		String[] tabs;
		List<Fragment> fragmentList = new ArrayList<>();
		ClassPagerAdapter adapter;
		// Role "1" passes each tab index as the fragment type. Other roles pass "0" for the first
		// tab and i+1 after it, so tabs 0, 1, 2 get types "0", "2", "3".
		if ("1".equals(UserSessionUtils.getStoredValue(getPageContext(),
				PreferenceKeys.userRole))) {
			tabs = getResources().getStringArray(R.array.order_list_type_1);
			for (int i = 0; i < tabs.length; i++) {
				TabLayout.Tab tab = tabLayout.newTab();
				tab.setText(tabs[i]);
				tabLayout.addTab(tab, i);
				Fragment f = OrderListFragment.newInstance("" + i);
				fragmentList.add(f);
			}
			adapter = new ClassPagerAdapter(getSupportFragmentManager(), getPageContext(),
					fragmentList, tabs);

		} else {
			tabs = getResources().getStringArray(R.array.order_list_type_2);
			for (int i = 0; i < tabs.length; i++) {
				TabLayout.Tab tab = tabLayout.newTab();
				tab.setText(tabs[i]);
				tabLayout.addTab(tab, i);
				Fragment f;
				if (i == 0) {
					f = OrderListFragment.newInstance("" + i);
				} else {
					f = OrderListFragment.newInstance("" + (i + 1));
				}
				fragmentList.add(f);
			}
			adapter = new ClassPagerAdapter(getSupportFragmentManager(), getPageContext(),
					fragmentList, tabs);
		}

		viewPager.setAdapter(adapter);
		// A limit equal to the page count keeps every fragment alive while the user switches tabs.
		viewPager.setOffscreenPageLimit(fragmentList.size());
		tabLayout.setupWithViewPager(viewPager);
		// Defaults to the first tab when the extra is missing.
		int position = getIntent().getIntExtra("position", 0);
		viewPager.setCurrentItem(position);
	}

	/** 初始化控件 */
	private void initViews() {
		searchTextView = (TextView) findViewById(R.id.et_search_key_word);
		tabLayout = (TabLayout) findViewById(R.id.tl_order_list);
		viewPager = (ViewPager) findViewById(R.id.vp_order_list);

		searchTextView.setOnClickListener(v -> {
			Intent intent = new Intent(getPageContext(), SearchActivity.class);
			// Opens the search page with the fixed search type "7".
			intent.putExtra("searchType", "7");
			startActivity(intent);
		});

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getTopViewManager().getTitleView().setText(R.string.user_center_order_manager);
		getTopViewManager().setDividerVisibility(View.GONE);
		View v = View.inflate(getPageContext(), R.layout.activity_order_list, null);
		containerView().addView(v);
		initViews();
		initTabs();
	}

    /**
     * 打开订单列表并定位到对应选项卡
     */
    public static void start(Context context, String pushType) {
        Intent intent = new Intent(context, OrderListActivity.class);

		// Reverses the tab mapping in initTabs: role "1" uses the push type as the position, while
		// other roles map "0" to 0 and any other type to type minus 1, e.g. "3" to 2, which is the
		// tab built with type "3".
		String role = UserSessionUtils.getStoredValue(context, PreferenceKeys.userRole);
		int position;
        if ("1".equals(role)) {
			position = NumberUtils.parseInt(pushType, 0);
		} else {
			if ("0".equals(pushType)) {
				position = 0;
			} else {
				position = NumberUtils.parseInt(pushType, 0) - 1;
			}
		}

        intent.putExtra("position", position);
        context.startActivity(intent);
	}
}
