/*
 * Lets the user pick a city and hands it back to the caller as a result intent with "cityID" and
 * "cityName" extras before finishing. On creation it builds an index list whose header holds the
 * located-city label and a hot-city grid, checks location permission and shows the loading status;
 * onPageLoad then fetches the region data and setupCityLists fills both lists. The located city
 * comes from a single location fix whose listener stores coordinates and city name in fields and
 * preferences. Tapping that name asks the server for its region id first. The GPS settings screen
 * is opened with request code 11, and onActivityResult starts location if GPS is then enabled.
 */
package com.zenroto.yunlianjiahui.activity.home;

import android.content.Intent;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.zenvirix.customview.HHAtMostGridView;
import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.utils.dialog.HHSoftDialogActionEnum;
import com.zenvirix.view.indexlistview.HHIndexListView;
import com.zenvirix.view.indexlistview.IndexItem;
import com.zenroto.yunlianjiahui.R;
import com.zenroto.yunlianjiahui.adapter.CityIndexAdapter;
import com.zenroto.yunlianjiahui.adapter.RegionPlainAdapter;
import com.zenroto.yunlianjiahui.constant.Permissions;
import com.zenroto.yunlianjiahui.constant.PreferenceKeys;
import com.zenroto.yunlianjiahui.datamanager.HttpApi;
import com.zenroto.yunlianjiahui.model.RegionInfo;
import com.zenroto.yunlianjiahui.view.OperDialog;

import common.base.utils.SharedPrefs;
import frame.base.ui.activity.BaseActivity;
import lib.base.utils.DialogUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * (城市搜索页面)
 */
public class CitySearchActivity extends BaseActivity implements  View.OnClickListener {

	/** 索引列表 */
	private HHIndexListView indexListView;
	private ListView cityResultList;

	/** 热门城市 */
	private HHAtMostGridView hotCityGrid;
	private LinearLayout hotCityLayout;
	/** 当前位置的城市 */
	private TextView locationCityView;

	/** 定位权限 */
	private String[] locationPermissions = Permissions.locationPermissions;
	/**
	 * Permission prompt text, loaded in checkLocationPermission before the first permission
	 * request.
	 */
	private String locationTips;
	/**
	 * Replaced by a new client on every startLocation call.
	 */
	public LocationClient locationClient = null;
	/**
	 * One listener instance, registered on each client that startLocation creates.
	 */
	private CityLocationListener locationListener = new CityLocationListener();

	/** 数据对象 */
	private List<IndexItem> regionItems;
	/**
	 * Set by the onPageLoad success branch; setupCityLists reads both the hot list and the full
	 * list from it, so it must be assigned first.
	 */
	private RegionInfo regionData;

	/** 当前经纬度 */
	private double longitude;
	private double latitude;
	/**
	 * Null until a fix arrives; requestRegionId sends whatever value it holds.
	 */
	private String cityName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getTopViewManager().getTitleView().setText(R.string.select_city);
		initViews();
		checkLocationPermission();
		bindClickListeners();
		// Tapping the no-data view switches the page back to the loading status.
		loadViewManager().setStatusListener(HHSoftLoadStatus.NODATA, view -> loadViewManager().showStatus(HHSoftLoadStatus.LOADING));
		loadViewManager().showStatus(HHSoftLoadStatus.LOADING);
	}


	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 11 is the request code used by showOpenGpsDialog; if GPS is still off on return, nothing
		// happens.
		if (requestCode == 11) {
			LocationManager manager = (LocationManager) getSystemService(LOCATION_SERVICE);
			if (manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
				startLocation();
			}
		}
	}

	@Override
	protected void onPermissionDenied(List<String> deniedPermissions) {

	}

	@Override
	protected void onPermissionGranted() {
		// Repeats the GPS check from checkLocationPermission once every location permission is
		// held.
		if (hasPermissions(locationPermissions)) {
			LocationManager manager = (LocationManager) getSystemService(LOCATION_SERVICE);
			if (!manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
				showOpenGpsDialog();
			} else {
				startLocation();
			}
		}
	}


	/**
	 * 绑定定位城市的点击事件
	 */
	private void bindClickListeners() {

		locationCityView.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.tv_location_city:
				requestRegionId();
				break;
		}

	}
	private void requestRegionId() {
		// On code 100 the result carries the server's city id with the locally located name; any
		// other code leaves the page open, and a request error shows the failed status.
		addRequestCallToMap("getregionid", HttpApi.getRegionId(cityName, (model, object) -> {
			if (object.code == 100) {
				RegionInfo ri = (RegionInfo)object.object;
				Intent intent = new Intent();
				intent.putExtra("cityID", ri.getCityID());
				intent.putExtra("cityName", cityName);
				setResult(RESULT_OK, intent);
				finish();
			}
		}, (model, error) -> loadViewManager().showStatus(HHSoftLoadStatus.FAILED)));
	}
	@Override
	protected void onPageLoad() {
		// Code 100 fills the lists, 101 shows no data, and any other code or a request error shows
		// the failed status.
		addRequestCallToMap("hotregionlist", HttpApi.getRegionSelectList((model, object) -> {
			switch (object.code) {
				case 100:
					regionData = (RegionInfo)object.object;
					setupCityLists();
					loadViewManager().showStatus(HHSoftLoadStatus.SUCCESS);
					break;
				case 101:
					loadViewManager().showStatus(HHSoftLoadStatus.NODATA);
					break;
				default:
					loadViewManager().showStatus(HHSoftLoadStatus.FAILED);
					break;
			}
		}, (model, error) -> loadViewManager().showStatus(HHSoftLoadStatus.FAILED)));
	}

	private void setupCityLists() {
		List<RegionInfo> hotCitys = new ArrayList<>();
		// Builds an extra entry with region id "0" that is inserted at index 0, ahead of the
		// server's hot regions. For a hot list [A, B] the grid shows [all, A, B], and tapping
		// position 2 returns B.
		RegionInfo ri = new RegionInfo();
		ri.setRegionID("0");
		ri.setRegionName(getString(R.string.all_search_city));
		hotCitys.addAll(regionData.getHotRegionList());
		hotCitys.add(0, ri);

		if (hotCitys.size() == 0) {
			hotCityLayout.setVisibility(View.GONE);
		} else {
			hotCityGrid.setAdapter(new RegionPlainAdapter(getPageContext(), hotCitys));
			hotCityGrid.setOnItemClickListener((parent, view, position, id) -> {
				Intent intent = new Intent();
				intent.putExtra("cityID", hotCitys.get(position).getRegionID());
				intent.putExtra("cityName", hotCitys.get(position).getRegionName());
				setResult(RESULT_OK, intent);
				finish();
			});
		}

		regionItems = new ArrayList<>();
		regionItems.addAll(regionData.getRegionList());
		// 排序(实现了comparable接口的排序)
		Collections.sort(regionItems);
		indexListView.setAdapter(new CityIndexAdapter(getPageContext(), regionItems));
		indexListView.setOnItemClickListener((parent, view, position, id) -> {
			Intent intent = new Intent();
			// The header with the located city and hot grid fills the first positions; taps on it
			// are ignored, and other positions are shifted down, so with one header position 3
			// maps to regionItems index 2.
			if (position < indexListView.getHeaderViewsCount())
				return;
			if (indexListView.getHeaderViewsCount() > 0)
				position = position - indexListView.getHeaderViewsCount();
			intent.putExtra("cityID", regionItems.get(position).getID());
			intent.putExtra("cityName", regionItems.get(position).getIndexName());
			setResult(RESULT_OK, intent);
			finish();
		});
	}

	/**
	 * 检查定位权限
	 */
	private void checkLocationPermission() {
		locationTips = getString(R.string.permissions_location_tips);
		if (hasPermissions(Permissions.locationPermissions)) {
			LocationManager manager = (LocationManager) getSystemService(LOCATION_SERVICE);
			if (!manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
				showOpenGpsDialog();
			} else {
				startLocation();
			}
		} else {
			// Shows the failure text until a fix arrives after the permission is granted.
			locationCityView.setText(getString(R.string.location_failed));
			requestPermissions(locationTips, locationPermissions);
		}
	}

	/**
	 * 初始化控件
	 */
	private void initViews() {

		// The index list and the result list are inflated from one layout and added to the page
		// container.
		View indexView = View.inflate(getPageContext(), R.layout.activity_city_research, null);
		indexListView = getViewByID(indexView, R.id.listview_index);
		cityResultList = getViewByID(indexView, R.id.list_city_result);
		containerView().addView(indexView);

		View headerView = View.inflate(getPageContext(), R.layout.include_city_research_hot_city,
				null);
		locationCityView = getViewByID(headerView, R.id.tv_location_city);
		hotCityLayout = getViewByID(headerView, R.id.ll_hot_city);
		hotCityGrid = getViewByID(headerView, R.id.gv_hot_city);
		// Added before setupCityLists sets the adapter, so the header takes the leading positions
		// that the item click handler skips.
		indexListView.addHeaderView(headerView);
	}

	/**
	 * 开启定位
	 */
	private void startLocation() {
		// A new client is created and the listener is registered on each call.
		locationClient = new LocationClient(getApplicationContext());
		locationClient.registerLocationListener(locationListener);
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 高精度定位模式
		option.setCoorType("bd09ll");// 返回百度经纬度坐标
		// A scan span of 0 asks for a single fix instead of periodic updates.
		option.setScanSpan(0);      // 0 表示单次定位
		option.setOpenGps(true);  // 使用gps
		option.setLocationNotify(false); // 不按gps频率输出结果
		option.setIgnoreKillProcess(false);
		option.SetIgnoreCacheException(false);
		// 5*60*1000 = 300000 ms, that is five minutes.
		option.setWifiCacheTimeOut(5*60*1000);   // WiFi缓存有效期，单位ms
		option.setEnableSimulateGps(false);
		option.setNeedNewVersionRgc(true);  //获取地址信息，获取城市信息
		option.setIsNeedAddress(true); // 获取地址信息，获取城市信息
		option.setNeedNewVersionRgc(true);      //获取地址信息，获取城市信息
		locationClient.setLocOption(option);
		locationClient.start();// 开始定位

	}

	/**
	 * 显示开启GPS的提示
	 */
	private void showOpenGpsDialog() {
		DialogUtils.showOptionDialog(getPageContext(), getString(R.string.tip), getString(R.string.open_gps_link), getString(R.string.cancel), getString(R.string.user_set), new OperDialog.OperActionListener() {
					@Override
					public void onAction(OperDialog dialog, HHSoftDialogActionEnum action) {
						dialog.dismiss();
						// 如果是确定按钮，进行相应操作
						if (action == HHSoftDialogActionEnum.POSITIVE) {
							Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
							// The result comes back to onActivityResult under request code 11.
							startActivityForResult(intent, 11);// 此为设置完成后返回到获取界面
						}
					}
				});
	}
	/**
	 * 实现定位回调
	 */
	public class CityLocationListener extends BDAbstractLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			// Updates only when longitude differs from the stored value by more than 0.01 degrees;
			// a change in latitude alone is ignored. For example, stored 120.000 and received
			// 120.005 leave everything unchanged.
			if (Math.abs(longitude - location.getLongitude()) > 0.01) {
				SharedPrefs.putString(getPageContext(), PreferenceKeys.userLng, location.getLongitude()+"");
				SharedPrefs.putString(getPageContext(), PreferenceKeys.userLat, location.getLatitude()+"");
				longitude = location.getLongitude();
				latitude = location.getLatitude();
				cityName = location.getCity();
				if (TextUtils.isEmpty(cityName)) {
					locationCityView.setText(R.string.location_failed);
				} else {
					locationCityView.setText(cityName);
				}
				// The city name is saved even when empty or null, while the label shows the
				// failure text.
				SharedPrefs.putString(getPageContext(), PreferenceKeys.userCity, cityName);
				Log.i("yys", "city-====" + cityName);
				float radius = location.getRadius();    //获取定位精度
				String coorType = location.getCoorType();
				int errorCode = location.getLocType();
			}
		}
	}
}
