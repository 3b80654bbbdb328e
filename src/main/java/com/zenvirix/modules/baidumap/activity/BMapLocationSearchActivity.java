/*
 * Keyword search screen for places near a center passed in as the "latLng" extra. Each text change
 * resets to page one and runs a nearby POI search. The result listener replaces or extends
 * poiList, and scrolling to the end of a full page fetches the next page. Tapping a row returns
 * that place's location under the "location" extra with RESULT_OK and closes the screen. Emptying
 * the text clears the list without searching.
 */
package com.zenvirix.modules.baidumap.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiDetailSearchResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.zenvirix.hhsoftsdkkit.utils.DensityUtils;
import com.zenvirix.hhsoftsdkkit.utils.TipUtils;
import com.zenvirix.hhsoftsdkkit.view.pulltorefresh.HHSoftRefreshListView;
import com.zenroto.yunlianjiahui.R;

import frame.base.ui.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class BMapLocationSearchActivity extends BaseActivity {

	private TextView backButton;
	private EditText keywordInput;
	private ImageView clearButton;

	private PoiSearch poiSearch;
	private HHSoftRefreshListView listView;
	private List<PoiInfo> poiList = new ArrayList<>();
	private app.core.map.baidu.adapter.SearchPoiAdapter adapter;

	/**
	 * Read once in onCreate; every search is centered here.
	 */
	private LatLng searchCenter;
	private int pageNum = 1; // 分页加载 第几页
	private int lastVisibleIndex = 0; // 分页加载 最近一个显示的
	private int poiCount = 0; // 查询结果地址数
	private boolean searching = false; // 是否正在搜索

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		this.searchCenter = intent.getParcelableExtra("latLng");
		initViews();
	}

	private void initViews() {
		// The standard content area is taken out of the root, and this 48 dp search bar is added
		// to the root instead.
		getTopViewManager().getRootLayout().removeView(getTopViewManager().getContentLayout());
		View view = View.inflate(getPageContext(),
				R.layout.bmap_location_search_header_view, null);
		backButton = (TextView) view.findViewById(R.id.tv_top_back);
		keywordInput = (EditText) view.findViewById(R.id.et_top_content);
		keywordInput.setText("");

		clearButton = (ImageView) view.findViewById(R.id.iv_top_delete);
		getTopViewManager().getRootLayout().addView(view,
				new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtils.dip2px(getPageContext(), 48.0f)));

		View listView = View.inflate(getPageContext(),
				R.layout.bmap_activity_refresh_listview, null);
		this.listView = (HHSoftRefreshListView) listView.findViewById(R.id.lv_list);
		containerView().addView(listView);

		// 分割线
		this.listView.setDivider(new ColorDrawable(androidx.core.content.ContextCompat.getColor(getPageContext(), R.color.line_color)));
		this.listView.setDividerHeight(DensityUtils.dip2px(getPageContext(), 1.0f));

		backButton.setOnClickListener(v -> finish());
		clearButton.setOnClickListener(v -> keywordInput.setText(""));
		keywordInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Empty text clears the list and removes its footer without sending a search.
				if (TextUtils.isEmpty(s)) {
					poiList.clear();
					if (adapter != null) {
						adapter.notifyDataSetChanged(); // 刷新数据内容
					}
					if (BMapLocationSearchActivity.this.listView != null
							&& BMapLocationSearchActivity.this.listView
									.getFooterViewsCount() > 0) {
						BMapLocationSearchActivity.this.listView.removeFooter();
					}
				} else {
					// Each edit starts over at page one; the reply replaces the list when it
					// arrives.
					pageNum = 1;
					if (adapter != null) {
						adapter.notifyDataSetChanged();
					}
					searchNearby();
				}
			}
		});

		this.listView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (!searching) {
					// More is requested only when the last page was full, that is 15 places to
					// match pageCapacity, the list is idle and the last place is on screen.
					if (scrollState == 0
							&& 15 == poiCount
							&& lastVisibleIndex == adapter.getCount()) {
						pageNum++;
						searchNearby();
					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				BMapLocationSearchActivity.this.listView
						.setFirstVisibleItem(firstVisibleItem);
				// Example: 5 + 10 - 1 footer - 0 headers = 14, so the 14th place is the last one
				// on screen.
				lastVisibleIndex = firstVisibleItem + visibleItemCount
						- BMapLocationSearchActivity.this.listView
								.getFooterViewsCount()
						- BMapLocationSearchActivity.this.listView
								.getHeaderViewsCount();
			}
		});

		// 列表项点击事件
		this.listView.setOnItemClickListener((parent, view1, position, id) -> {
			Intent intent = new Intent();
			// The click position includes header rows, so they are subtracted to index poiList.
			intent.putExtra("location",
					poiList.get(position
							- BMapLocationSearchActivity.this.listView
							.getHeaderViewsCount()).location);
			setResult(RESULT_OK, intent);
			finish();
		});

		// The listener is attached here, before any search is sent, because searches start only
		// from text edits.
		poiSearch = PoiSearch.newInstance();
		poiSearch.setOnGetPoiSearchResultListener(poiResultListener);
	}

	private void searchNearby() {
		// 发起检索请求
		// pageNum counts from 1 here and the request counts from 0: pageNum 1 asks for page 0.
		poiSearch.searchNearby(new PoiNearbySearchOption()
				.location(new LatLng(searchCenter.latitude,
						searchCenter.longitude))
				.keyword(this.keywordInput.getText().toString())
				.radius(1000).pageNum(pageNum - 1)
				.pageCapacity(15));
	}

	// 搜索结果处理
	private OnGetPoiSearchResultListener poiResultListener = new OnGetPoiSearchResultListener() {

		@Override
		public void onGetPoiResult(PoiResult result) {
			searching = false;
			List<PoiInfo> list = result.getAllPoi();
			poiCount = list == null ? 0 : list.size();
			// The footer stays only after a page of exactly 15 places; any other count removes it.
			if (listView != null && listView.getFooterViewsCount() > 0
					&& 15 != poiCount) {
				listView.removeFooter();
			}
			if (result != null
					&& result.error == SearchResult.ERRORNO.NO_ERROR) {
				if (list != null && list.size() > 0) {
					// Page one replaces the list and scrolls back to the top; later pages append.
					if (1 == pageNum) {
						poiList.clear();
						if (adapter == null) {
							// This is the only place a footer is added, and it runs only when the
							// adapter is first built, so a removed footer does not return.
							if (poiCount == 15
									&& listView.getFooterViewsCount() == 0) {
								listView.addFooter();
							}
							poiList.addAll(list);
							adapter = new app.core.map.baidu.adapter.SearchPoiAdapter(getPageContext(),
									poiList);
							listView.setAdapter(adapter);
						} else {
							poiList.addAll(list);
							adapter.notifyDataSetChanged(); // 刷新数据内容
							listView.smoothScrollToPosition(0);
						}
					} else {
						poiList.addAll(list);
						adapter.notifyDataSetChanged(); // 刷新数据内容
					}
				} else {
					// An empty later page ends paging; an empty first page clears the list.
					if (1 != pageNum) {
						listView.removeFooter();
						TipUtils.getInstance().showToast(getPageContext(),
								R.string.zenvirix_load_state_no_more_data);
					} else {
						poiList.clear();
						if (adapter != null) {
							adapter.notifyDataSetChanged(); // 刷新数据内容
						}
					}
				}
			} else {
				TipUtils.getInstance().dismissProgressDialog();
				searching = false;
				TipUtils.getInstance().showToast(getPageContext(), R.string.zenvirix_net_error);
			}
		}

		@Override
		public void onGetPoiDetailResult(PoiDetailResult result) {
		}

		@Override
		public void onGetPoiDetailResult(PoiDetailSearchResult result) {
		}

		@Override
		public void onGetPoiIndoorResult(PoiIndoorResult result) {
		}
	};
}
