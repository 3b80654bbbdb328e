/*
 * Screen where the user picks an address near their location on a Baidu map and sends it back to
 * the caller. One location fix centers the map and starts a reverse geocode. Each geocode reply
 * fills, replaces or extends the list of nearby places, and pageNum decides which. Dragging the
 * map, tapping the center button, scrolling to the list end or returning from the keyword search
 * screen all lead to reverseGeocode. Tapping a row only moves the map, and searchOnMapChange skips
 * the search that this move would otherwise start. The send button returns the adapter's selected
 * PoiInfo under the "model" extra.
 */
package com.zenvirix.modules.baidumap.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.zenvirix.hhsoftsdkkit.utils.TipUtils;
import com.zenvirix.hhsoftsdkkit.utils.ResUtils;
import com.zenvirix.hhsoftsdkkit.view.pulltorefresh.HHSoftRefreshListView;
import com.zenroto.yunlianjiahui.R;
import com.zenroto.yunlianjiahui.constant.PreferenceKeys;

import common.base.utils.SharedPrefs;
import frame.base.ui.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：定位中的选择地址界面
 *
 */
public class BMapLocationActivity extends BaseActivity {
	private LocationClient locationClient; // 定位客户端
	private LocationReceiver locationReceiver = new LocationReceiver(); // 定位结果接收器
	private MapView mapView; // 底图
	private BaiduMap baiduMap; // 百度地图
	private TextView searchView; // 搜索按钮
	private TextView cityView; // 城市名

	private GeoCoder geoCoder;
	private ImageView centerButton; // 中心点按钮

	private List<PoiInfo> poiList = new ArrayList<>(); // 选择地址数据源
	private app.core.map.baidu.adapter.LocationPoiAdapter adapter; // 选择地址适配器
	private HHSoftRefreshListView listView; // 选择地址列表

	/**
	 * Center used for searches and passed to the search screen; it is set by a location fix, a map
	 * drag, a row tap, the center button or a search screen result.
	 */
	private LatLng selectedLocation; // 当前选定位置
	/**
	 * Target of the center button: the first accepted fix, or a place picked on the search screen.
	 */
	private LatLng initialLocation; // 初始地理位置
	/**
	 * True while a reverse geocode is pending; it stops scroll paging from sending another
	 * request.
	 */
	private boolean searching = false; // 正在搜索？
	/**
	 * Only the first accepted fix recenters the map and searches; later fixes, such as those after
	 * onStart, only update the location layer.
	 */
	private boolean firstLocate = true; // 首次定位
	/**
	 * Cleared by a row tap so that the resulting map move does not search again and reset the
	 * list; the next finished map change sets it back to true.
	 */
	private boolean searchOnMapChange = true; // 地图移动时搜索

	/**
	 * Counts from 1, while reverseGeocode sends pageNum - 1, so pageNum 1 asks for page 0.
	 */
	private int pageNum = 1; // 分页加载 第几页
	/**
	 * Number of places shown down to the bottom of the list, with headers and footer excluded; it
	 * equals adapter.getCount() when the last place is visible.
	 */
	private int lastVisibleIndex = 0; // 分页加载 最近一个显示的
	/**
	 * Size of the last reply page; compared with 15 to decide whether the loading footer stays.
	 */
	private int poiCount = 0; // 查询结果地址数

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The map SDK is initialized before initViews inflates the layout that holds the MapView.
		SDKInitializer.initialize(getPageContext().getApplicationContext());

		initViews();
	}

	private void initViews() {
		getTopViewManager().getTitleView().setText(R.string.bmap_location_select);
		getTopViewManager().getRightView().setText(R.string.bmap_send);
		getTopViewManager().getRightView().setTextSize(16f);
		getTopViewManager().getRightView().setTextColor(androidx.core.content.ContextCompat.getColor(getPageContext(), R.color.text_black));
		getTopViewManager().getRightView().setOnClickListener(v -> {
			// The adapter exists only after the first non-empty reply, so a tap before that only
			// shows a prompt.
			PoiInfo result = adapter == null ? null : adapter.getSelectedItem();
			if (result == null) {// 没选定过位置
				TipUtils.getInstance().showToast(getPageContext(),
						R.string.bmap_location_select_please);
				return;
			}
			Intent intent = new Intent();
			intent.putExtra("model", result);
			setResult(RESULT_OK, intent);
			finish();
		});
		View mapView = View.inflate(getPageContext(),
				R.layout.bmap_include_location_map, null);
		int screenHeight= ResUtils.getScreenHeight(getPageContext());
		// 底图
		this.mapView = (MapView) getViewByID(mapView,
				R.id.mv_chat_location);
		// 搜索
		searchView = (TextView) getViewByID(mapView, R.id.tv_map_search);
		cityView = (TextView) getViewByID(mapView, R.id.tv_map_city);
		String city = SharedPrefs.getString(getPageContext(),
				PreferenceKeys.userCity);
		cityView.setText(city);
		// The map strip is a third of the screen height; for example, a 1920 px screen gives 640
		// px.
		this.mapView.getLayoutParams().height = screenHeight / 3;// 放大后不一样高
		centerButton = (ImageView) getViewByID(mapView,
				R.id.iv_chat_location);
		getTopViewManager().getRootLayout().addView(mapView);
		View listView = View.inflate(getPageContext(),
				R.layout.bmap_activity_refresh_listview, null);
		this.listView = (HHSoftRefreshListView) getViewByID(listView, R.id.lv_list);
		containerView().addView(listView);

		// 搜索跳转事件
		searchView.setOnClickListener(v -> {
			// Opens only once places were found, by which point selectedLocation holds a center;
			// the pick comes back in onActivityResult under request code 0.
			if (poiList.size() > 0) {
				Intent intent = new Intent(getPageContext(),
						BMapLocationSearchActivity.class);
				intent.putExtra("latLng", selectedLocation);
				startActivityForResult(intent, 0);
			}
		});
		// 分割线
		this.listView.setDivider(new ColorDrawable(androidx.core.content.ContextCompat.getColor(getPageContext(), R.color.line_color)));
		this.listView.setDividerHeight(com.zenvirix.hhsoftsdkkit.utils.DensityUtils.dip2px(getPageContext(), 1.0f));
		// 居中按钮事件
		centerButton.setOnClickListener(view -> {
			// Relies on initialLocation having been set by the first fix or by a search screen
			// result.
			selectedLocation = initialLocation;
			LatLng cenpt = new LatLng(selectedLocation.latitude,
					selectedLocation.longitude);

			MapStatus.Builder builder = new MapStatus.Builder();
			builder.target(cenpt).zoom(18f);
			baiduMap.animateMapStatus(MapStatusUpdateFactory
					.newMapStatus(builder.build()));

			reverseGeocode(new LatLng(selectedLocation.latitude,
					selectedLocation.longitude));// 立即搜索
		});

		this.listView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (!searching) {
					// scrollState 0 is SCROLL_STATE_IDLE, so the next page is requested only when
					// the list stops with its last place on screen and no request is pending.
					if (scrollState == 0 && lastVisibleIndex == adapter.getCount()) {
						pageNum++;
						reverseGeocode(new LatLng(selectedLocation.latitude,
								selectedLocation.longitude));
					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				BMapLocationActivity.this.listView
						.setFirstVisibleItem(firstVisibleItem);
				// Example: first visible 10, 8 visible rows, 1 footer and 0 headers give 17, which
				// equals adapter.getCount() when 17 places are loaded, so paging triggers.
				lastVisibleIndex = firstVisibleItem + visibleItemCount
						- BMapLocationActivity.this.listView
								.getFooterViewsCount()
						- BMapLocationActivity.this.listView
								.getHeaderViewsCount();
			}
		});

		// 列表项点击事件
		this.listView.setOnItemClickListener((parent, view, position, id) -> {
			// Set before the map moves so onMapStatusChangeFinish skips its search, leaving the
			// list and the selection as they are.
			searchOnMapChange = false;

			// The click position includes header rows; subtracting them gives the index into
			// poiList.
			this.adapter.setSelectedPosition(position
					- this.listView.getHeaderViewsCount());
			selectedLocation = adapter.getSelectedItem().location;
			com.baidu.mapapi.model.LatLng cenpt = new com.baidu.mapapi.model.LatLng(
					selectedLocation.latitude, selectedLocation.longitude);

			MapStatus.Builder builder = new MapStatus.Builder();
			builder.target(cenpt).zoom(18f);
			baiduMap.animateMapStatus(MapStatusUpdateFactory
					.newMapStatus(builder.build()));
		});

		baiduMap = this.mapView.getMap(); // 初始化地图对象
		baiduMap.getUiSettings().setRotateGesturesEnabled(false); // 禁止地图旋转
		baiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
			@Override
			public void onMapStatusChangeFinish(MapStatus status) {
				// A drag searches afresh from page one at the new center; after a row tap the flag
				// is false once, and this branch restores it.
				if (searchOnMapChange) {
					selectedLocation = status.target;
					pageNum = 1;
					reverseGeocode(new LatLng(selectedLocation.latitude,
							selectedLocation.longitude));// 立即搜索
				} else {
					searchOnMapChange = true;
				}
			}

			@Override
			public void onMapStatusChangeStart(MapStatus arg0) {

			}

			@Override
			public void onMapStatusChangeStart(MapStatus arg0, int arg1) {

			}

			@Override
			public void onMapStatusChange(MapStatus arg0) {

			}
		});

		//// 定位初始化
		locationClient = new LocationClient(getApplicationContext()); // 声明LocationClient类
		locationClient.registerLocationListener(locationReceiver); // 注册监听函数

		LocationClientOption option = new LocationClientOption();
		option.setCoorType("bd09ll"); // 百度经纬度坐标
		option.setScanSpan(0); // 不是持续定位
		option.setOpenGps(true); // 打开GPS

		locationClient.setLocOption(option);
		locationClient.start(); // 开始定位

		// initGeoCoder sets searching to true, so scroll paging stays blocked until the first
		// reverse geocode reply arrives.
		initGeoCoder();
	}

	/**
	 * 判断position 是否有效坐标
	 *
	 * @param bdLocation
	 * @return
	 */
	public static boolean isValidLocation(BDLocation bdLocation) {
		// Only these four location types count as a usable fix; LocationReceiver drops every other
		// type.
		int error = bdLocation.getLocType();
		// ERROR_CODE 61 GPS定位结果
		// ERROR_CODE 161 网络定位结果
		// ERROR_CODE 65 缓存定位结果
		// ERROR_CODE 66 离线定位结果
		if (error == 61 || error == 161 || error == 65
				|| error == 66) {
			return true;
		} else {
			return false;
		}
	}

	// 初始化搜索实例
	private void initGeoCoder() {
		searching = true;
		geoCoder = GeoCoder.newInstance();
		geoCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
			@Override
			public void onGetGeoCodeResult(GeoCodeResult result) {

			}

			@Override
			public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
				// The reply closes the progress dialog that reverseGeocode opened and re-enables
				// paging.
				TipUtils.getInstance().dismissProgressDialog();
				searching = false;
				// A null result counts as zero places and then takes the error branch below.
				List<PoiInfo> list = result == null ? null : result.getPoiList();
				poiCount = list == null ? 0 : list.size();
				// The loading footer stays only when this page held exactly 15 places; any other
				// count removes it.
				if (listView != null && listView.getFooterViewsCount() > 0
						&& 15 != poiCount) {
					listView.removeFooter();
				}
				if (result != null
						&& result.error == SearchResult.ERRORNO.NO_ERROR) {
					if (list != null && list.size() > 0) {
						// Page one replaces the list and resets the selection to its first row;
						// later pages append.
						if (1 == pageNum) {
							poiList.clear();
							// The adapter is built on the first non-empty reply, and this is the
							// only place a footer is added, so a removed footer never comes back.
							if (adapter == null) {
								if (poiCount == 15
										&& listView.getFooterViewsCount() == 0) {
									listView.addFooter();
								}
								poiList.addAll(list);
								adapter = new app.core.map.baidu.adapter.LocationPoiAdapter(getPageContext(),
										poiList);
								adapter.setSelectedPosition(0); // 初次默认第一选中
								listView.setAdapter(adapter);
							} else {
								poiList.addAll(list);
								adapter.setSelectedPosition(0); // 初次默认第一选中
								adapter.notifyDataSetChanged(); // 刷新数据内容
								// A new center scrolls the list back to the top.
								listView.smoothScrollToPosition(0);
							}
						} else {
							poiList.addAll(list);
							adapter.notifyDataSetChanged(); // 刷新数据内容
						}
					} else {
						// An empty later page ends paging with a toast; an empty first page leaves
						// the old list in place.
						if (1 != pageNum) {
							listView.removeFooter();
							TipUtils.getInstance().showToast(getPageContext(),
									R.string.zenvirix_load_state_no_more_data);
						}
					}
				} else {
					TipUtils.getInstance().dismissProgressDialog();
					searching = false;
					TipUtils.getInstance().showToast(getPageContext(), R.string.zenvirix_net_error);
				}
			}
		});
	}

	// 定位监听
	private class LocationReceiver extends BDAbstractLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			// With scanSpan 0 a single fix is requested, and the client is stopped on every reply;
			// onStart starts it again.
			locationClient.stop(); // 关闭定位

			// 屏幕旋转或离开等引起activity销毁时，不再处理新接收到的位置
			if (location == null || mapView == null
					|| !BMapLocationActivity.isValidLocation(location)) {
				return;
			}

			// Every accepted fix sets zoom 18 and moves the location marker; only the first one
			// also recenters the map and searches.
			MapStatus.Builder builder = new MapStatus.Builder();
			builder.zoom(18f);
			baiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(builder
					.build()));
			// 构造定位数据
			MyLocationData locData = new MyLocationData.Builder()
					.accuracy(location.getRadius())
					// 此处设置开发者获取到的方向信息，顺时针0-360
					.direction(location.getDirection())
					.latitude(location.getLatitude())
					.longitude(location.getLongitude()).build();
			// 设置定位数据
			baiduMap.setMyLocationData(locData);

			if (firstLocate) {
				LatLng position = new LatLng(location.getLatitude(),
						location.getLongitude());
				MapStatusUpdate status = MapStatusUpdateFactory
						.newLatLng(position);
				baiduMap.animateMapStatus(status);

				// 首次定位完成
				firstLocate = false;
				// selectedLocation and initialLocation get separate LatLng objects built from the
				// same fix.
				selectedLocation = new LatLng(location.getLatitude(),
						location.getLongitude());
				initialLocation = new LatLng(location.getLatitude(),
						location.getLongitude());
				reverseGeocode(new LatLng(location.getLatitude(),
						location.getLongitude()));// 立即搜索
			}
		}
	}

	/**
	 * Each search shows a blocking progress dialog and marks searching; the geocoder listener
	 * clears both. The request asks for page pageNum - 1 within radius 1000, so pageNum 2 asks for
	 * page 1.
	 */
	private void reverseGeocode(LatLng ptCenter) {
		TipUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting, false);
		searching = true;
		geoCoder.reverseGeoCode(new ReverseGeoCodeOption()
				.location(ptCenter)
				.radius(1000)
				.pageNum(pageNum - 1)
				.pageSize(16).newVersion(1));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a RESULT_OK reply to request 0, from the search screen, is handled.
		switch (resultCode) {
		case RESULT_OK:
			switch (requestCode) {
			case 0:
				if (data == null) {
					return;
				}
				// The picked place becomes both the search center and the center button's target.
				LatLng location = data.getParcelableExtra("location");
				selectedLocation = location;
				initialLocation = location;
				LatLng cenpt = new LatLng(selectedLocation.latitude,
						selectedLocation.longitude);

				MapStatus.Builder builder = new MapStatus.Builder();
				builder.target(cenpt).zoom(18f);
				baiduMap.animateMapStatus(MapStatusUpdateFactory
						.newMapStatus(builder.build()));

				reverseGeocode(new LatLng(selectedLocation.latitude,
						selectedLocation.longitude));// 立即搜索
				break;
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		locationClient.stop(); // 关闭定位
		baiduMap.setMyLocationEnabled(false); // 关闭定位图层
		// 在activity执行onDestroy时执行mMapView.onDestroy()，实现地图生命周期管理
		mapView.onDestroy();
		// With mapView null, LocationReceiver drops any fix that arrives after destruction.
		mapView = null;
		if (geoCoder != null) {
			geoCoder.destroy();
		}
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		// 当前activity执行onPause时必须执行mMapView. onPause ()实现地图生命周期管理
		super.onPause();
		mapView.onPause();
	}

	@Override
	protected void onResume() {
		// 当前activity执行onResume时必须执行mMapView. onResume ()实现地图生命周期管理
		super.onResume();
		mapView.onResume();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// The location layer and client start in each onStart and stop in onStop, so returning to
		// the screen asks for a new fix, and firstLocate keeps that fix from recentering the map.
		baiduMap.setMyLocationEnabled(true); // 开启定位图层
		locationClient.start(); // 开始定位
	}

	@Override
	protected void onStop() {
		super.onStop();
		baiduMap.setMyLocationEnabled(false); // 关闭定位图层
		locationClient.stop(); // 关闭定位
	}
}
