/*
 * Shows the home page: a paged list of service staff under a header of advert banner,
 * service-category pager, recommendation entries and a sort/filter bar. initListPage builds the
 * top bar and header, starts the location check and, when a city is cached, resolves its id
 * through loadCityId, which resets to page 1 and calls onPageLoad so that the list class runs
 * getListData. A location fix in LocationReceiver stores the coordinates and city, then calls
 * loadCityId. Sort tabs, the sort popup and the filter screen change the shared string filter
 * fields and call loadServiceList, which replaces page 1 directly. The filter, GPS settings and
 * city screens return through onActivityResult with request codes 10, 11 and 12.
 */
package com.zenroto.yunlianjiahui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.zenvirix.customview.banner.view.BannerView;
import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.proxy.LoadDataCallback;
import com.zenvirix.hhsoftsdkkit.utils.dialog.HHSoftDialogActionEnum;
import com.zenvirix.hhsoftsdkkit.utils.DensityUtils;
import com.zenvirix.hhsoftsdkkit.utils.ResUtils;
import com.zenvirix.hhsoftsdkkit.utils.TipUtils;
import com.zenroto.yunlianjiahui.R;
import com.zenroto.yunlianjiahui.activity.LoginActivity;
import com.zenroto.yunlianjiahui.activity.SearchActivity;
import com.zenroto.yunlianjiahui.activity.course.ServiceRecommendActivity;
import com.zenroto.yunlianjiahui.activity.home.CitySearchActivity;
import com.zenroto.yunlianjiahui.activity.home.HomeScreenActivity;
import com.zenroto.yunlianjiahui.activity.user.ServiceInfoActivity;
import com.zenroto.yunlianjiahui.activity.user.UserPublicNeedActivity;
import com.zenroto.yunlianjiahui.activity.user.UserSystemListActivity;
import com.zenroto.yunlianjiahui.adapter.ServiceAuthAdapter;
import com.zenroto.yunlianjiahui.datamanager.HttpApi;
import com.zenroto.yunlianjiahui.course.video.ClassGridFragment;
import com.zenroto.yunlianjiahui.util.UserSessionUtils;
import com.zenroto.yunlianjiahui.popup.SortPopupWindow;
import com.zenroto.yunlianjiahui.constant.Permissions;
import com.zenroto.yunlianjiahui.constant.PreferenceKeys;
import com.zenroto.yunlianjiahui.datamanager.JsonUtils;
import com.zenroto.yunlianjiahui.view.OperDialog;
import com.zenroto.yunlianjiahui.util.banner.AdvertClickListener;
import com.zenroto.yunlianjiahui.util.banner.AdvertPageItem;
import com.zenroto.yunlianjiahui.model.AdvertInfo;
import com.zenroto.yunlianjiahui.model.RegionInfo;
import com.zenroto.yunlianjiahui.model.ServiceAuthInfo;
import com.zenroto.yunlianjiahui.model.ServiceClassInfo;
import com.zenroto.yunlianjiahui.model.viewmodel.MainPageAllInfo;

import base.kit.ui.fragment.BaseListFragment;
import common.base.adapter.ClassPagerAdapter;
import common.base.utils.SharedPrefs;
import frame.base.utils.NumberUtils;
import lib.base.utils.DialogUtils;
import lib.base.utils.ResponseUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页
 */
public class MainPageFragment extends BaseListFragment<ServiceAuthInfo>
        implements View.OnClickListener {
    /**
     * Top-bar views are found in bindTopViews from the inflated search layout and must be bound
     * before bindTopClickListeners or any response handler touches them.
     */
    private TextView searchView;// 搜索
    private TextView messageView;// 消息
    private ImageView systemMessageDot;// 消息红点
    private TextView addressView;// 地址

    private String orderType = "0";// 排序规则 0综合排序1 最新排序
    /**
     * sortField and sortOrder change together in the three sort-tab handlers: a tab moves from
     * ("0","0") to (its field,"1"), then to (its field,"2"), then back to ("0","0"), so at most
     * one field is active at a time.
     */
    private String sortField = "0";// 排序字段 0不排序 1学历 2年龄 3工作年限
    private String sortOrder = "0";// 排序方式 0不排序
    /**
     * Stays "0" until loadCityId or the city screen sets it; a failed region lookup puts it back
     * to "0".
     */
    private String cityId = "0";
    /**
     * The "-1" maximums and "0" minimums are sent until the filter screen returns; that result is
     * read with getIntExtra and a default of 0, so a missing extra becomes "0", not "-1".
     */
    private String maxAge = "-1";
    private String minAge = "0";
    private String maxWork = "-1";
    private String minWork = "0";
    /**
     * Sent to the filter screen and refilled from its result; getStringExtra gives null when the
     * result lacks the key, and that null is then sent with later list requests.
     */
    private String educationIds = "";
    /**
     * Sent unchanged with every list request from both getListData and loadServiceList.
     */
    private String sortMode = "-1";
    private String skillIds = "";
    private String serviceClassId = "";
    /**
     * Comes from the cached preference, from a location fix or from the city screen, and is what
     * loadCityId sends to the region lookup.
     */
    private String cityName;

    /**
     * Also serves as a guard: it is null only until the first successful page-1 response, so the
     * banner, category pager and indicator are built once per fragment instance.
     */
    private List<AdvertInfo> advertList;
    private List<ServiceClassInfo> serviceClassList;
    /**
     * Rebuilt from scratch each time setupServicePager runs.
     */
    private List<Fragment> classFragmentList;
    private BannerView bannerView;
    private ViewPager viewPager;
    private LinearLayout indicatorLayout;
    /**
     * Holds the last successful response from getListData; loadServiceList reads the response into
     * a local of the same name and leaves this field untouched.
     */
    private MainPageAllInfo mainPageInfo;
    private FrameLayout goldNannyLayout;// 金牌管家推荐
    private LinearLayout todayRecommendLayout;// 今日推荐
    private ImageView publishView;// 需求发布
    /**
     * 筛选条件布局
     */
    private LinearLayout screenLayout, comprehensiveLayout, educationLayout, ageLayout, workYearLayout,classChoiceLayout;
    private TextView comprehensiveText, educationText, ageText, workYearText;
    private SortPopupWindow sortPopup;
    /**
     * Passed to the permission request in checkLocationPermission and checked in
     * onPermissionGranted.
     */
    private String[] permissions = Permissions.locationPermissions;
    /**
     * longitude is restored from preferences in initListPage and overwritten by each location fix.
     */
    private double longitude, latitude;
    private String locationTip;
    /**
     * Reassigned on every instanceAdapter call; loadServiceList notifies whichever adapter this
     * field holds last.
     */
    private ServiceAuthAdapter serviceAuthAdapter;

    /**
     * 定位客户端
     */
    public LocationClient locationClient = null;
    /**
     * One receiver instance is shared by every client that startLocation creates.
     */
    private LocationReceiver locationReceiver = new LocationReceiver();

    /**
     * 获取城市id
     */
    private void loadCityId() {
        // The response code 100, any other code and a network error all end in a page-1 reload;
        // only code 100 changes cityId, any other code keeps the previous id, and an error resets
        // it to "0".
        addRequestCallToMap("getregionid", HttpApi.getRegionId(cityName, (tag, response) -> {
            if (100 == response.code) {
                RegionInfo info = (RegionInfo) response.object;
                cityId = info.getCityID();
                // The page index is reset before onPageLoad so the reload fetches page 1 instead
                // of the next page.
                setPageIndex(1);
                onPageLoad();
            } else {
                setPageIndex(1);
                onPageLoad();
            }
        }, (tag, error) -> {
            cityId = "0";
            setPageIndex(1);
            onPageLoad();
        }));
    }

    /**
     * 加载服务人员列表
     */
    private void loadServiceList() {
        // Refetches page 1 with the current filters, then replaces the whole list with the
        // returned page; it bypasses getListData, so the load state, header and red dot are not
        // touched, and an error response only shows the server message.
        setPageIndex(1);
        // The user id goes with the request alongside every filter and sort field.
        String userId = UserSessionUtils.getUserId(getPageContext());
        // The request is registered under the same key that getListData uses.
        addRequestCallToMap("serviceAuthClassList", HttpApi.getServiceAuthClassList(getPageIndex(), getPageSize(), cityId, userId, orderType,
                sortField, sortOrder, maxAge, minAge, maxWork, minWork, educationIds, sortMode, skillIds, serviceClassId, (tag, response) -> {
            if (100 == response.code) {
                MainPageAllInfo mainPageInfo = (MainPageAllInfo) response.object;
                // Clears and refills the list in place, so an adapter built over that same list
                // sees the new rows after notifyDataSetChanged.
                getPageListData().clear();
                getPageListData().addAll(mainPageInfo.getServiceAuthList());
                serviceAuthAdapter.notifyDataSetChanged();
            } else if (101 == response.code) {
                getPageListData().clear();
                serviceAuthAdapter.notifyDataSetChanged();
            } else {
                TipUtils.getInstance().showToast(getPageContext(), response.msg);
            }
        }, (tag, error) -> {
        }));
    }

    @Override
    protected BaseAdapter instanceAdapter(List<ServiceAuthInfo> serviceList) {
        serviceAuthAdapter=new ServiceAuthAdapter(getPageContext(), serviceList);
        return serviceAuthAdapter;
    }

    @Override
    protected void onListItemClick(int position) {
        // The position indexes getPageListData directly; the detail screen receives the service
        // id, name and user id, with an empty string as the last argument.
        ServiceAuthInfo info = getPageListData().get(position);
        ServiceInfoActivity.start(getPageContext(), info.getServiceAuthID(),
                info.getAuthName(), info.getUserID(), "");
    }

    @Override
    protected void onPermissionGranted() {
        // Repeats the check of checkLocationPermission: with all location permissions held, a
        // disabled GPS provider shows the settings dialog, otherwise location starts at once.
        if (hasPermissions(permissions)) {
            LocationManager locationManager = (LocationManager) getActivity()
                    .getSystemService(Context.LOCATION_SERVICE);
            if (!locationManager
                    .isProviderEnabled(LocationManager.GPS_PROVIDER)) {// gps未开启
                showGpsDialog();
            } else {// 已经开启，直接发起定位
                startLocation();
            }
        }
    }

    /**
     * 发起定位
     */
    private void startLocation() {
        // 声明LocationClient类
        locationClient = new LocationClient(getActivity().getApplicationContext());
        // 注册定位监听
        locationClient.registerLocationListener(locationReceiver);
        // Address lookup is switched on further down, which is what lets the receiver read a city
        // name from each fix.
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 设置定位模式为高精度
        option.setCoorType("bd09ll");// 设置返回的定位结果坐标系
        option.setScanSpan(0);// 设置发起定位请求的间隔
        option.setOpenGps(true);// 设置使用gps
        option.setLocationNotify(false);// 设置是否当GPS有效时按照1S/1次频率输出GPS结果
        option.setIgnoreKillProcess(false);// 设置是否在stop的时候杀死定位进程
        option.SetIgnoreCacheException(false);// 设置是否收集Crash信息
        // 5 * 60 * 1000 is five minutes in milliseconds.
        option.setWifiCacheTimeOut(5 * 60 * 1000);// 设置WiFi缓存的有效期
        option.setEnableSimulateGps(false);// 设置是否允许GPS仿真结果
        option.setNeedNewVersionRgc(true);
        option.setIsNeedAddress(true);
        option.setNeedNewVersionRgc(true);
        locationClient.setLocOption(option);
        // start returns at once; the fix arrives later in LocationReceiver.onReceiveLocation.
        locationClient.start();
    }

    /**
     * 定位监听
     */
    public class LocationReceiver extends BDAbstractLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            double mlongitude = longitude;
            longitude = location.getLongitude();
            // Coordinates are saved as strings by concatenation, for example 120.15 becomes
            // "120.15"; initListPage parses them back with a 0.0 default.
            SharedPrefs.putString(
                    getPageContext(), PreferenceKeys.userLng,
                    longitude + "");
            SharedPrefs.putString(getPageContext(), PreferenceKeys.userLat,
                    location.getLatitude() + "");
            latitude = location.getLatitude();

            // Receiving a location updates the label and preferences, then loadCityId reloads the
            // list for the located city.
            cityName = location.getCity();
            Log.i("loc", "city===" + cityName);
            // With no city in the fix the label shows the failure text and no reload runs; the
            // null city is still passed to the later preference write.
            if (cityName == null) {
                addressView
                        .setText(R.string.location_failed);
            } else {
                addressView.setText(cityName);
                // Only a fix with a city triggers the region lookup and list reload.
                loadCityId();
            }
            // This is the only write of the cached city in this class; a city chosen on the city
            // screen is not stored here.
            SharedPrefs.putString(getPageContext(), PreferenceKeys.userCity, cityName);
            // 获取定位精度
            float radius = location.getRadius();
            // 获取经纬度坐标类型，以LocationClientOption中设置过的坐标类型为准
            String coorType = location.getCoorType();
            // 获取定位类型、定位错误返回码
            int errorCode = location.getLocType();
        }
    }

    private void checkLocationPermission() {
        // The tip text is loaded before the branch so it is ready when the permission request
        // needs it.
        locationTip = getString(R.string.permissions_location_tips);
        if (hasPermissions(Permissions.locationPermissions)) {
            LocationManager locationManager = (LocationManager) getActivity()
                    .getSystemService(Context.LOCATION_SERVICE);
            if (!locationManager
                    .isProviderEnabled(LocationManager.GPS_PROVIDER)) {// gps未开启
                showGpsDialog();
            } else {// 已经开启，直接发起定位
                startLocation();
            }
        } else {
            // Only the permission request happens here; location itself is not started on this
            // branch.
            requestPermissions(locationTip, permissions);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are handled, so a cancelled filter or city screen leaves every
        // field as it was.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // Request 10 is the filter screen opened from the screen tab; for example, an
                // ageRight extra of 45 becomes maxAge "45".
                case 10:
                    if (data != null) {
                        maxAge = data.getIntExtra("ageRight", 0) + "";
                        minAge = data.getIntExtra("ageLeft", 0) + "";
                        maxWork = data.getIntExtra("workRight", 0) + "";
                        minWork = data.getIntExtra("workLeft", 0) + "";
                        educationIds = data.getStringExtra("resultEducation");
                        serviceClassId = data.getStringExtra("resultServer");
                        skillIds = data.getStringExtra("resultSkills");
                        // The filter result reloads page 1 through loadServiceList.
                        loadServiceList();
                    }
                    break;
                // Request 11 comes from the GPS settings screen; location starts only if GPS is
                // now enabled, otherwise nothing happens.
                case 11:
                    LocationManager locationManager = (LocationManager) getActivity()
                            .getSystemService(Context.LOCATION_SERVICE);
                    if (locationManager
                            .isProviderEnabled(LocationManager.GPS_PROVIDER)) {// gps已经开启
                        startLocation();
                    }
                    break;
                // Request 12 is the city screen; its id is used as is, so no region lookup runs,
                // and the reload goes through onPageLoad and getListData.
                case 12:
                    if (data != null) {
                        cityId = data.getStringExtra("cityID");
                        cityName = data.getStringExtra("cityName");
                        addressView.setText(cityName);
                        setPageIndex(1);
                        onPageLoad();
                    }
                    break;
            }
        }
    }

    /**
     * 加载系统消息红点
     */
    private void loadSystemMessageFlag() {
        // Refreshes only the red dot; any count other than the string "0", null or empty included,
        // shows it.
        HttpApi.getSystemCount(
                UserSessionUtils.getUserId(getPageContext()),
                (tag, response) -> {
                    if (100 == response.code) {
                        String number = JsonUtils.optJsonString(response.result,
                                "systemCount");
                        if (!"0".equals(number)) {
                            systemMessageDot.setVisibility(View.VISIBLE);
                        } else {
                            systemMessageDot.setVisibility(View.GONE);
                        }
                    } else {
                        TipUtils.getInstance().showToast(getPageContext(), response.msg);
                    }
                },
                (tag, error) -> ResponseUtils.handleFailure(getPageContext(), tag));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_itsmp_search:
                Intent intent = new Intent(getPageContext(), SearchActivity.class);
                // searchType "1" is passed to the search screen unchanged.
                intent.putExtra("searchType", "1");
                startActivity(intent);
                break;
            case R.id.tv_itsmp_message:
                // Messages and demand publishing need a session; without one the login screen
                // opens instead.
                if (UserSessionUtils.isLoggedIn(getPageContext())) {
                    startActivity(new Intent(getPageContext(), UserSystemListActivity.class));
                } else {
                    startActivity(new Intent(getPageContext(), LoginActivity.class));
                }

                break;
            case R.id.tv_home_top_address:
                // The request code 12 pairs with the city branch of onActivityResult.
                startActivityForResult(new Intent(getPageContext(),
                                CitySearchActivity.class),
                        12);
                break;
            case R.id.fl_imph_gold_nanny_recommend:// 金牌管家
                Intent intent1 = new Intent(getPageContext(), ServiceRecommendActivity.class);
                // Both recommendation entries open the same screen and differ only by the mark
                // extra, "1" or "2".
                intent1.putExtra("mark", "1");
                startActivity(intent1);
                break;
            case R.id.ll_imph_today_recommend:// 今日推荐
                Intent intent2 = new Intent(getPageContext(), ServiceRecommendActivity.class);
                intent2.putExtra("mark", "2");
                startActivity(intent2);
                break;
            case R.id.iv_imph_publish:// 需求发布
                if (UserSessionUtils.isLoggedIn(getPageContext())) {
                    startActivity(new Intent(getPageContext(),
                            UserPublicNeedActivity.class));
                } else {
                    startActivity(new Intent(getPageContext(),
                            LoginActivity.class));
                }
                break;
            case R.id.ll_home_screen:// 筛选
                Intent intent3 = new Intent(getPageContext(), HomeScreenActivity.class);
                // The current filter values are sent as strings so the filter screen can preset
                // them; the age and work values come back as int extras.
                intent3.putExtra("studeyIDs", educationIds);
                intent3.putExtra("skillIDs", skillIds);
                intent3.putExtra("serviceClassID", serviceClassId);
                intent3.putExtra("minAge", minAge);
                intent3.putExtra("maxAge", maxAge);
                intent3.putExtra("minWork", minWork);
                intent3.putExtra("maxWork", maxWork);
                // The request code 10 pairs with the filter branch of onActivityResult.
                startActivityForResult(intent3, 10);
                break;
            case R.id.ll_home_comprehensive:// 综合
                showSortMenu();
                break;
            case R.id.ll_home_education:// 学历
                // Education is sort field "1": a first tap sets order "1" and greys age and work
                // year, a second tap sets order "2", and a third resets both fields to "0" and
                // greys only this tab, since the others are already grey.
                if ("1".equals(sortField)) {
                    if ("1".equals(sortOrder)) {
                        sortOrder = "2";
                        educationText.setTextColor(ContextCompat.getColor(
                                getPageContext(), R.color.main_base_color));
                        educationText.setCompoundDrawablesWithIntrinsicBounds(0,
                                0, R.drawable.main_page_order_4, 0);
                    } else {
                        sortField = "0";
                        sortOrder = "0";
                        educationText.setTextColor(ContextCompat.getColor(
                                getPageContext(), R.color.text_gray));
                        educationText.setCompoundDrawablesWithIntrinsicBounds(0,
                                0, R.drawable.main_page_order_2, 0);
                    }
                } else {
                    sortField = "1";
                    sortOrder = "1";
                    educationText.setTextColor(ContextCompat.getColor(getPageContext(),
                            R.color.main_base_color));
                    educationText.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                            R.drawable.main_page_order_3, 0);
                    ageText.setTextColor(ContextCompat.getColor(getPageContext(),
                            R.color.text_gray));
                    ageText.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                            R.drawable.main_page_order_2, 0);
                    workYearText.setTextColor(ContextCompat.getColor(getPageContext(),
                            R.color.text_gray));
                    workYearText.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                            R.drawable.main_page_order_2, 0);
                }
                // Every tap reloads page 1 with the new sort, whichever branch ran.
                loadServiceList();
                break;
            case R.id.ll_home_age:// 年龄
                // Age is sort field "2" and follows the same three-step cycle as education.
                if ("2".equals(sortField)) {
                    if ("1".equals(sortOrder)) {
                        sortOrder = "2";
                        ageText.setTextColor(ContextCompat.getColor(getPageContext(),
                                R.color.main_base_color));
                        ageText.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                                R.drawable.main_page_order_4, 0);
                    } else {
                        sortOrder = "0";
                        sortField = "0";
                        ageText.setTextColor(ContextCompat.getColor(getPageContext(),
                                R.color.text_gray));
                        ageText.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                                R.drawable.main_page_order_2, 0);
                    }
                } else {
                    sortField = "2";
                    sortOrder = "1";
                    ageText.setTextColor(ContextCompat.getColor(getPageContext(),
                            R.color.main_base_color));
                    ageText.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                            R.drawable.main_page_order_3, 0);
                    educationText.setTextColor(ContextCompat.getColor(getPageContext(),
                            R.color.text_gray));
                    educationText.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                            R.drawable.main_page_order_2, 0);
                    workYearText.setTextColor(ContextCompat.getColor(getPageContext(),
                            R.color.text_gray));
                    workYearText.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                            R.drawable.main_page_order_2, 0);
                }
                loadServiceList();
                break;
            case R.id.ll_home_work_year:// 工作年限
                // Work year is sort field "3" and follows the same three-step cycle.
                if ("3".equals(sortField)) {
                    if ("1".equals(sortOrder)) {
                        sortOrder = "2";
                        workYearText.setTextColor(ContextCompat.getColor(
                                getPageContext(), R.color.main_base_color));
                        workYearText.setCompoundDrawablesWithIntrinsicBounds(0,
                                0, R.drawable.main_page_order_4, 0);
                    } else {
                        sortOrder = "0";
                        sortField = "0";
                        workYearText.setTextColor(ContextCompat.getColor(
                                getPageContext(), R.color.text_gray));
                        workYearText.setCompoundDrawablesWithIntrinsicBounds(0,
                                0, R.drawable.main_page_order_2, 0);
                    }
                } else {
                    sortField = "3";
                    sortOrder = "1";
                    workYearText.setTextColor(ContextCompat.getColor(getPageContext(),
                            R.color.main_base_color));
                    workYearText.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                            R.drawable.main_page_order_3, 0);
                    educationText.setTextColor(ContextCompat.getColor(getPageContext(),
                            R.color.text_gray));
                    educationText.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                            R.drawable.main_page_order_2, 0);
                    ageText.setTextColor(ContextCompat.getColor(getPageContext(),
                            R.color.text_gray));
                    ageText.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                            R.drawable.main_page_order_2, 0);
                }
                loadServiceList();
                break;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        setPageIndex(1);
        onPageLoad();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Logged-out users get no message-count request here; the dot then changes only when a
        // list response sets it.
        if (UserSessionUtils.isLoggedIn(getPageContext())) {
            loadSystemMessageFlag();
        }
    }

    @Override
    protected void initListPage() {
        // The base setup runs first; the top bar is then emptied and refilled with the search
        // layout before its views and listeners are bound.
        super.initListPage();
        getTopViewManager().getRootLayout().removeAllViews();
        View headView = View.inflate(getPageContext(), R.layout.include_top_search_main_page,
                null);
        getTopViewManager().getRootLayout().addView(headView);
        bindTopViews(headView);
        bindTopClickListeners();
        String lngValue = UserSessionUtils.getStoredValue(getPageContext(), PreferenceKeys.userLng);
        // A missing or unparsable stored value falls back to 0.0.
        longitude = NumberUtils.parseDouble(lngValue, 0.0);
        String latValue = UserSessionUtils.getStoredValue(getPageContext(), PreferenceKeys.userLat);
        NumberUtils.parseDouble(latValue, 0.0);
        cityName = UserSessionUtils.getStoredValue(getPageContext(), PreferenceKeys.userCity);

        View view = View.inflate(getPageContext(), R.layout.include_main_page_head, null);
        // The header is added to the list view, and its views are bound before bindClickListeners,
        // which dereferences them.
        getPageListView().addHeaderView(view);
        bindHeaderViews(view);
        bindClickListeners();
        // Location is checked here once, whether or not a city is cached.
        checkLocationPermission();
        // 显示加载中状态
        loadViewManager().showStatus(HHSoftLoadStatus.LOADING);
        // A tap on the no-data view only switches the display back to loading; no request is
        // started here.
        loadViewManager().setStatusListener(HHSoftLoadStatus.NODATA, view1 -> loadViewManager().showStatus(HHSoftLoadStatus.LOADING));
        // Without a cached city no list request starts here; the first page then waits for a
        // location fix, a city choice or a visibility change.
        if (!TextUtils.isEmpty(cityName)) {
            loadCityId();
        }

    }

    /**
     * 包含头部的绑定点击事件
     */
    private void bindClickListeners() {
        goldNannyLayout.setOnClickListener(this);// 金牌管家推荐
        todayRecommendLayout.setOnClickListener(this);// 今日推荐
        publishView.setOnClickListener(this);// 需求发布
        screenLayout.setOnClickListener(this);// 筛选
        comprehensiveLayout.setOnClickListener(this);// 综合
        educationLayout.setOnClickListener(this);// 学历
        ageLayout.setOnClickListener(this);// 年龄
        workYearLayout.setOnClickListener(this);// 工作年限
    }

    /**
     * 包含头部控件的绑定
     *
     * @param headView 头部view
     */
    private void bindHeaderViews(View headView) {
        bannerView = headView.findViewById(R.id.bv_imph_advert);// 广告
        viewPager = headView.findViewById(R.id.vp_imph_service_class);// 服务分类
        indicatorLayout = headView
                .findViewById(R.id.ll_imph_indicator);// 指示器布局
        goldNannyLayout = headView
                .findViewById(R.id.fl_imph_gold_nanny_recommend);// 金牌管家推荐
        todayRecommendLayout = headView
                .findViewById(R.id.ll_imph_today_recommend);// 今日推荐
        publishView = headView.findViewById(R.id.iv_imph_publish);// 需求发布

        // 筛选
        screenLayout = headView.findViewById(R.id.ll_home_screen);
        comprehensiveLayout = headView
                .findViewById(R.id.ll_home_comprehensive);
        comprehensiveText = headView
                .findViewById(R.id.tv_home_comprehensive);
        educationLayout = headView
                .findViewById(R.id.ll_home_education);
        educationText = headView.findViewById(R.id.tv_home_education);
        ageLayout = headView.findViewById(R.id.ll_home_age);
        ageText = headView.findViewById(R.id.tv_home_age);
        workYearLayout = headView
                .findViewById(R.id.ll_home_work_year);
        workYearText = headView.findViewById(R.id.tv_home_work_year);
        // 分类选择区域
        classChoiceLayout = headView.findViewById(R.id.ll_class_choice);
    }

    @Override
    protected int getPageSize() {
        // Each list request asks for 15 rows per page.
        return 15;
    }

    /**
     * 加载首页数据
     */
    @Override
    protected void getListData(LoadDataCallback loadHandler) {
        String userId = UserSessionUtils.getUserId(getPageContext());
        // Registered under one key, so a newer list request (e.g. after locating) cancels an older one.
        addRequestCallToMap("serviceAuthClassList", HttpApi.getServiceAuthClassList(getPageIndex(), getPageSize(), cityId,
                userId, orderType, sortField, sortOrder, maxAge, minAge, maxWork,
                minWork, educationIds, sortMode, skillIds, serviceClassId, (tag, response) -> {
                    if (100 == response.code) {
                        mainPageInfo = (MainPageAllInfo) response.object;
                        String number = mainPageInfo.getSystemCount();
                        // Any count other than the string "0", null included, shows the red dot.
                        if (!"0".equals(number)) {
                            systemMessageDot.setVisibility(View.VISIBLE);
                        } else {
                            systemMessageDot.setVisibility(View.GONE);

                        }
                        // The header is built only on page 1 and only while advertList is null;
                        // because setupBanner fills an empty list with a placeholder, later
                        // refreshes keep the first header.
                        if (getPageIndex() == 1 && advertList == null) {
                            advertList = mainPageInfo.getAdvertList();
                            serviceClassList = mainPageInfo.getServiceClass();
                            setupBanner();
                            setupServicePager();
                            buildIndicator();
                        }
                        // The rows are handed to the base class before the empty check below, so
                        // the check sees the list after this page is applied.
                        loadHandler.onResult(mainPageInfo.getServiceAuthList());
                        // When page 1 leaves the list empty, a fresh adapter is set over it and
                        // the status is forced to SUCCESS.
                        if (getPageListData() != null
                                && getPageListData().size() == 0
                                && 1 == getPageIndex()) {
                            BaseAdapter serviceAuthAdapter = instanceAdapter(getPageListData());
                            getPageListView()
                                    .setAdapter(serviceAuthAdapter);
                            loadViewManager()
                                    .showStatus(HHSoftLoadStatus.SUCCESS);
                        }
                    } else if (101 == response.code) {
                        // Code 101 is reported as an empty page instead of a failure.
                        loadHandler.onResult(new ArrayList<ServiceAuthInfo>());
                    } else {
                        loadHandler.onResult(null);
                    }
                }, (tag, error) -> loadHandler.onResult(null)));
    }

    @Override
    protected void onPermissionDenied(List<String> deniedPermissions) {
    }

    private void bindTopViews(View topView) {
        searchView = topView.findViewById(R.id.tv_itsmp_search);// 搜索
        messageView = topView.findViewById(R.id.tv_itsmp_message);// 消息
        addressView = topView.findViewById(R.id.tv_home_top_address);// 地址
        systemMessageDot = topView.findViewById(R.id.iv_main_sys);// 系统消息红点
    }

    /**
     * 顶部控件的点击事件
     */
    private void bindTopClickListeners() {
        searchView.setOnClickListener(this);
        messageView.setOnClickListener(this);
        addressView.setOnClickListener(this);
    }

    /**
     * gps未打开时提示用户开启
     */
    private void showGpsDialog() {
        // The cancel button only dismisses; the positive button opens the system location settings
        // with request code 11, handled in onActivityResult.
        DialogUtils.showOptionDialog(getPageContext(), getString(R.string.tip),
                getString(R.string.open_gps_link),
                getString(R.string.cancel),
                getString(R.string.user_set),
                new OperDialog.OperActionListener() {

                    @Override
                    public void onAction(OperDialog dialog,
                                         HHSoftDialogActionEnum action) {
                        dialog.dismiss();
                        if (action == HHSoftDialogActionEnum.POSITIVE) {
                            // 跳转到系统的定位界面
                            Intent intent = new Intent(
                                    Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                            startActivityForResult(intent, 11);
                        }
                    }
                });
    }

    /**
     * 设置首页轮播图
     */
    private void setupBanner() {
        if (advertList == null) {
            advertList = new ArrayList<AdvertInfo>();
        }
        // An empty advert list gets one placeholder with id "-1" and an empty image, so the banner
        // always has at least one page.
        if (advertList.size() == 0) {
            AdvertInfo info = new AdvertInfo();
            info.setBigImg("");
            info.setAdvertID("-1");
            advertList.add(info);
        }
        if (advertList != null && advertList.size() > 0) {
            // The banner is the screen width minus 30 dp wide and one third of that tall; for
            // example, 1080 px at density 3 gives 1080 − 90 = 990 px wide and 330 px tall.
            int wid = ResUtils.getScreenWidth(getPageContext())
                    - DensityUtils.dip2px(getPageContext(), 30.0F);
            FrameLayout.LayoutParams linearParams = new FrameLayout.LayoutParams(
                    wid, wid / 3);
            linearParams.gravity = Gravity.CENTER_HORIZONTAL;
            bannerView.setLayoutParams(linearParams); // 布局大小
            bannerView
                    .setIndicatorRes(R.drawable.shape_bg_white_tran_90,
                            R.drawable.shape_bg_white_90_3);
            // Page clicks go to AdvertClickListener, which receives the same list, placeholder
            // included.
            bannerView.setBannerPageClickListener(new AdvertClickListener(getPageContext(),
                    advertList));

            bannerView.setIndicatorVisible(true);
            bannerView.setIndicatorAlign(BannerView.IndicatorAlign.CENTER);

            // Each banner page is created by a factory that builds an AdvertPageItem with the
            // argument "1".
            bannerView.setPages(advertList, () -> new AdvertPageItem("1"));

            // Autoplay runs only with more than one page; a single advert or the placeholder stays
            // paused.
            if (advertList.size() > 1) {
                bannerView.start();
            } else {
                bannerView.pause();
            }
        }
    }

    /**
     * 设置服务分类翻页
     */
    private void setupServicePager() {
        // Splits the categories into pages of eight, rounding up: 19 categories give 19 / 8 + 1 =
        // 3 pages holding items 0–7, 8–15 and 16–18, 16 give exactly 2 pages, and 0 give an empty
        // pager.
        classFragmentList = new ArrayList<>();
        int fragmentCount;
        if (serviceClassList.size() % 8 > 0) {
            fragmentCount = serviceClassList.size() / 8 + 1;
        } else {
            fragmentCount = serviceClassList.size() / 8;
        }
        for (int i = 0; i < fragmentCount; i++) {// 循环创建Fragment
            // Each slice is copied into its own list, since subList is only a view of the full
            // list.
            List<ServiceClassInfo> subList = new ArrayList<>();
            if ((i + 1) * 8 > serviceClassList.size()) {
                subList.addAll(serviceClassList.subList(i * 8,
                        serviceClassList.size()));
            } else {
                subList.addAll(serviceClassList.subList(i * 8, (i + 1) * 8));
            }
            ClassGridFragment fragment = ClassGridFragment
                    .newInstance(subList);
            classFragmentList.add(fragment);
        }
        ClassPagerAdapter homeFragmentAdapter;
        homeFragmentAdapter = new ClassPagerAdapter(
                getChildFragmentManager(), classFragmentList);
        viewPager.setAdapter(homeFragmentAdapter);
    }

    /**
     * 创建指示器
     */
    private void buildIndicator() {
        int fragmentCount;
        // Old dots are removed first, so a rebuild never duplicates the indicator.
        indicatorLayout.removeAllViews();
        // The page count uses the same round-up-by-eight rule as setupServicePager, so there is
        // one dot per grid page.
        if (serviceClassList.size() % 8 > 0) {
            fragmentCount = serviceClassList.size() / 8 + 1;
        } else {
            fragmentCount = serviceClassList.size() / 8;
        }
        int padding = DensityUtils.dip2px(getPageContext(), 3.0F);
        for (int i = 0; i < fragmentCount; i++) {// 添加指示器
            ImageView imageView = new ImageView(getPageContext());
            // The bottom padding is three times the side padding, which leaves extra space under
            // each dot.
            imageView.setPadding(padding, padding, padding, padding * 3);
            // With a single page no dot is added at all; with several, the first dot starts
            // selected.
            if (fragmentCount > 1) {
                if (i == 0) {
                    imageView
                            .setImageResource(R.drawable.banner_indicator_selected);
                } else {
                    imageView.setImageResource(R.drawable.banner_indicator_normal);
                }
                indicatorLayout.addView(imageView);
            }
        }
    }

    /**
     * 显示排序菜单
     */
    private void showSortMenu() {
        // A new popup is created on each call and receives the current label, trimmed, as its
        // current choice.
        sortPopup = new SortPopupWindow(getPageContext(), comprehensiveText.getText()
                .toString().trim(), obj -> {
            sortPopup.dismiss();
            // The selection is cast to int: 0 sets comprehensive order "0" and 1 sets newest order
            // "1", each relabelling the tab and reloading page 1; any other value only dismisses.
            switch ((int) obj) {
                case 0:
                    comprehensiveText
                            .setText(R.string.main_page_order_comprehensive);
                    orderType = "0";
                    loadServiceList();
                    break;
                case 1:
                    comprehensiveText
                            .setText(R.string.main_page_order_new);
                    orderType = "1";
                    loadServiceList();
                    break;
            }
        });
        if (!sortPopup.isShowing()) {
            sortPopup.showAsDropDown(comprehensiveLayout);
        }
    }

}
