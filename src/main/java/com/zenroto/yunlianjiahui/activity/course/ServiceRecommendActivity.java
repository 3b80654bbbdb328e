/*
 * Shows a paged list of service providers and lets the user sort and filter it. Before each page
 * request, getListData looks up a city id from the stored user city when one is stored, falling
 * back to "0" on an empty city, a non-100 reply or a failed call; loadRecommendList then sends the
 * page index, page size and every sort and filter field. The header's sort labels, the sort popup
 * and the filter screen's result only change these shared fields, reset the page index to 1 and
 * call onPageLoad, so the next request carries the new state. Reply code 100 passes the list on,
 * 101 passes an empty list, and anything else passes null.
 */
package com.zenroto.yunlianjiahui.activity.course;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.proxy.LoadDataCallback;
import com.zenroto.yunlianjiahui.R;
import com.zenroto.yunlianjiahui.activity.SearchActivity;
import com.zenroto.yunlianjiahui.activity.home.HomeScreenActivity;
import com.zenroto.yunlianjiahui.activity.user.ServiceInfoActivity;
import com.zenroto.yunlianjiahui.adapter.ServiceAuthAdapter;
import com.zenroto.yunlianjiahui.constant.PreferenceKeys;
import com.zenroto.yunlianjiahui.datamanager.HttpApi;
import com.zenroto.yunlianjiahui.datamanager.ServiceRequests;
import com.zenroto.yunlianjiahui.popup.SortPopupWindow;
import com.zenroto.yunlianjiahui.util.UserSessionUtils;
import com.zenroto.yunlianjiahui.model.RegionInfo;
import com.zenroto.yunlianjiahui.model.ServiceAuthInfo;

import common.base.utils.SharedPrefs;
import framework.core.ui.activity.BaseListActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>类描述：</p>金牌月嫂
 */
public class ServiceRecommendActivity extends BaseListActivity<ServiceAuthInfo> implements View.OnClickListener {
    /**
     * Header views, all found in createHeaderView; bindClickListeners dereferences them, so it
     * must run after the header is built.
     */
    private ImageView finishButton;
    private TextView titleText;
    private TextView searchButton;
    private LinearLayout classChoiceLayout;
    private LinearLayout screenLayout;
    private LinearLayout comprehensiveLayout;
    private TextView comprehensiveText;
    private LinearLayout educationLayout;
    private TextView educationText;
    private LinearLayout ageLayout;
    private TextView ageText;
    private LinearLayout workYearLayout;
    private TextView workYearText;

    /**
     * Rebuilt on each tap of the sort label; the field lets the selection callback dismiss the
     * instance it belongs to.
     */
    private SortPopupWindow sortPopup;
    /**
     * Taken from the launching intent. It chooses the title ("1" gives the plain title, any other
     * value including null gives the today title), is sent with every list request and is
     * forwarded to the search screen.
     */
    private String mark;
    /**
     * Sent as the city filter; it is "0" when no city is stored or the region lookup does not
     * return code 100.
     */
    private String cityId = "0";
    private String orderType = "0";//列表排序 0:综合 1:最新
    private String sortField = "0";//排序字段 0:默认 1：学历 2：年龄 3：工作年限
    private String sortOrder = "0";//order 排序 0:默认
    /**
     * Age and work-year bounds start at "-1" for the maximum and "0" for the minimum, and only the
     * filter screen's result replaces them.
     */
    private String maxAge = "-1";
    private String minAge = "0";
    private String maxWork = "-1";
    private String minWork = "0";
    /**
     * Filter values sent in each request and handed to the filter screen as its starting values;
     * skillGroup is never reassigned here and always goes out as "-1".
     */
    private String education = "";
    private String skillGroup = "-1";
    private String skills = "";
    private String serviceClass = "0";
    private String regionCode="";

    @Override
    protected int getPageSize() {
        // This value is passed together with getPageIndex() as the first two arguments of the list request.
        return 15;
    }

    @Override
    protected BaseAdapter instanceAdapter(List<ServiceAuthInfo> list) {
        return new ServiceAuthAdapter(getPageContext(), list);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Clears the base class's top bar so the custom header added below is its only content.
        getTopViewManager().getRootLayout().removeAllViews();
        mark = getIntent().getStringExtra("mark");
        // The stored user city decides in getListData whether a region-id lookup happens before the list
        // request.
        regionCode = SharedPrefs.getString(getPageContext(), PreferenceKeys.userCity);
        // 8 is the value of View.GONE, so the top divider is hidden.
        getTopViewManager().setDividerVisibility(8);
        getTopViewManager().getRootLayout().addView(createHeaderView());
        bindClickListeners();
        loadViewManager().showStatus(HHSoftLoadStatus.LOADING);
    }

    @Override
    protected void onListItemClick(int position) {
        // The position indexes getPageListData() directly, so it must be a valid data index.
        ServiceAuthInfo info = getPageListData().get(position);
        ServiceInfoActivity.start(getPageContext(), info.getServiceAuthID(), info.getAuthName(), info.getUserID(), "");
    }

    private void bindClickListeners() {
        finishButton.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        screenLayout.setOnClickListener(this);
        comprehensiveLayout.setOnClickListener(this);
        educationLayout.setOnClickListener(this);
        ageLayout.setOnClickListener(this);
        workYearLayout.setOnClickListener(this);
    }


    private View createHeaderView() {
        // Inflated without a parent; onCreate adds it to the top bar's root layout.
        View headerView = View.inflate(getPageContext(), R.layout.search_gold_search_top, null);
        finishButton = getViewByID(headerView, R.id.iv_goods_finish);
        searchButton = getViewByID(headerView, R.id.tv_its_search);
        classChoiceLayout = getViewByID(headerView, R.id.ll_class_choice);
        titleText = getViewByID(headerView, R.id.tv_gold_recommend_title);
        screenLayout = getViewByID(headerView, R.id.ll_home_screen);
        comprehensiveLayout = headerView.findViewById(R.id.ll_home_comprehensive);
        comprehensiveText = headerView.findViewById(R.id.tv_home_comprehensive);
        educationLayout = headerView.findViewById(R.id.ll_home_education);
        educationText = headerView.findViewById(R.id.tv_home_education);
        ageLayout = headerView.findViewById(R.id.ll_home_age);
        ageText = headerView.findViewById(R.id.tv_home_age);
        workYearLayout = headerView.findViewById(R.id.ll_home_work_year);
        workYearText = headerView.findViewById(R.id.tv_home_work_year);
        // The class choice row is set visible on this screen whatever the layout's default is.
        classChoiceLayout.setVisibility(View.VISIBLE);
        if ("1".equals(mark)) {
            titleText.setText(R.string.main_goods_search_title);
        } else {
            titleText.setText(R.string.main_goods_search_title_today);
        }
        return headerView;
    }

    @Override
    protected void getListData(LoadDataCallback callback) {
        // An empty stored city skips the network lookup and requests the list directly with city
        // "0".
        if (TextUtils.isEmpty(regionCode)) {
            cityId = "0";
            loadRecommendList(callback);
        } else {
            loadCityId(callback);
        }
    }
    private void loadCityId(LoadDataCallback callback) {
        // Each of the three outcomes (code 100, another code, a failed call) ends in
        // loadRecommendList, so the list is requested even when the lookup gives no city.
        addRequestCallToMap("getregionid", HttpApi.getRegionId(regionCode, (call, responseInfo) -> {
            if (responseInfo.code == 100) {
                // On code 100 the reply object is cast to RegionInfo and its city id becomes the
                // filter; for example, a reply carrying city id "12" makes the following list
                // request filter by "12".
                cityId = ((RegionInfo) responseInfo.object).getCityID();
                loadRecommendList(callback);
            } else {
                cityId = "0";
                loadRecommendList(callback);
            }
        }, (call, t) -> {
            cityId = "0";
            loadRecommendList(callback);
        }));
    }

    private void showSortPopup() {
        // A new popup is built on every tap, seeded with the current label text; picking an option
        // sets orderType ("0" comprehensive, "1" newest), then setPageIndex(1) and onPageLoad() run.
        sortPopup = new SortPopupWindow(getPageContext(), comprehensiveText.getText().toString().trim(), obj -> {
            // The popup closes before the choice is applied; the callback value is cast to int,
            // and any value other than 0 or 1 changes nothing.
            sortPopup.dismiss();
            switch ((int) obj) {
                case 0:
                    comprehensiveText.setText(getString(R.string.main_page_order_comprehensive));
                    orderType = "0";
                    setPageIndex(1);
                    onPageLoad();
                    break;
                case 1:
                    comprehensiveText.setText(getString(R.string.main_page_order_new));
                    orderType = "1";
                    setPageIndex(1);
                    onPageLoad();
                    break;
            }
        });
        if (!sortPopup.isShowing()) {
            sortPopup.showAsDropDown(comprehensiveLayout);
        }
    }

    private void loadRecommendList(LoadDataCallback callback) {
        // The user id is read again on each request, so a change of session shows up on the next
        // page load.
        String userId = UserSessionUtils.getUserId(getPageContext());
        // Arguments go in a fixed order: page index and size, city, user, list order, sort field
        // and direction, age and work bounds, education, skill group, skills, service class, mark,
        // and an empty keyword, since this screen has no search text.
        addRequestCallToMap("recommendList", ServiceRequests.getRecommendList(getPageIndex(), getPageSize(), cityId, userId, orderType, sortField, sortOrder, maxAge, minAge, maxWork, minWork, education, skillGroup, skills, serviceClass, mark, "", (call, responseInfo) -> {
            // Code 100 passes the reply object as the page data, 101 passes an empty list so the
            // page shows no rows, and any other code or a failed call passes null.
            switch (responseInfo.code) {
                case 100:
                    callback.onResult(responseInfo.object);
                    break;
                case 101:
                    callback.onResult(new ArrayList<>());
                    break;
                default:
                    callback.onResult(null);
                    break;
            }
        }, (call, t) -> callback.onResult(null)));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_goods_finish:
                finish();
                break;
            case R.id.tv_its_search:
                Intent searchIntent = new Intent(getPageContext(), SearchActivity.class);
                // The search screen is opened with type "5" and receives this screen's mark.
                searchIntent.putExtra("searchType", "5");
                searchIntent.putExtra("mark", mark);
                startActivity(searchIntent);
                break;
            case R.id.ll_home_comprehensive:
                showSortPopup();
                break;
            case R.id.ll_home_screen:
                // The filter screen is seeded with the current filter values; its result comes
                // back under request code 10, which onActivityResult matches.
                Intent intent = new Intent(getPageContext(), HomeScreenActivity.class);
                intent.putExtra("studeyIDs", education);
                intent.putExtra("skillIDs", skills);
                intent.putExtra("serviceClassID", serviceClass);
                intent.putExtra("minAge", minAge);
                intent.putExtra("maxAge", maxAge);
                intent.putExtra("minWork", minWork);
                intent.putExtra("maxWork", maxWork);
                startActivityForResult(intent, 10);
                break;
            case R.id.ll_home_education:
                // Each sort label cycles through three states. The first tap sets its field with
                // order "1" (drawable 3), the second switches to order "2" (drawable 4), and the
                // third resets field and order to "0" (gray, drawable 2). For example, education
                // from the default goes ("0","0") -> ("1","1") -> ("1","2") -> ("0","0").
                if ("1".equals(sortField)) {
                    if ("1".equals(sortOrder)) {
                        sortOrder = "2";
                        educationText.setTextColor(ContextCompat.getColor(getPageContext(), R.color.main_base_color));
                        educationText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.main_page_order_4, 0);
                    } else {
                        sortField = "0";
                        sortOrder = "0";
                        educationText.setTextColor(ContextCompat.getColor(getPageContext(), R.color.text_gray));
                        educationText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.main_page_order_2, 0);
                    }
                } else {
                    // Choosing a new field grays the other two labels, because only one sort field
                    // is active at a time.
                    sortField = "1";
                    sortOrder = "1";
                    educationText.setTextColor(ContextCompat.getColor(getPageContext(), R.color.main_base_color));
                    educationText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.main_page_order_3, 0);
                    ageText.setTextColor(ContextCompat.getColor(getPageContext(), R.color.text_gray));
                    ageText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.main_page_order_2, 0);
                    workYearText.setTextColor(ContextCompat.getColor(getPageContext(), R.color.text_gray));
                    workYearText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.main_page_order_2, 0);
                }
                // setPageIndex(1) and onPageLoad() run after every state change in this branch, including the reset
                // to "0".
                setPageIndex(1);
                onPageLoad();
                break;
            case R.id.ll_home_age:
                // Same three-state cycle as education, using field "2" and graying education and
                // work years when first chosen.
                if ("2".equals(sortField)) {
                    if ("1".equals(sortOrder)) {
                        sortOrder = "2";
                        ageText.setTextColor(ContextCompat.getColor(getPageContext(), R.color.main_base_color));
                        ageText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.main_page_order_4, 0);
                    } else {
                        sortOrder = "0";
                        sortField = "0";
                        ageText.setTextColor(ContextCompat.getColor(getPageContext(), R.color.text_gray));
                        ageText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.main_page_order_2, 0);
                    }
                } else {
                    sortField = "2";
                    sortOrder = "1";
                    ageText.setTextColor(ContextCompat.getColor(getPageContext(), R.color.main_base_color));
                    ageText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.main_page_order_3, 0);
                    educationText.setTextColor(ContextCompat.getColor(getPageContext(), R.color.text_gray));
                    educationText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.main_page_order_2, 0);
                    workYearText.setTextColor(ContextCompat.getColor(getPageContext(), R.color.text_gray));
                    workYearText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.main_page_order_2, 0);
                }
                setPageIndex(1);
                onPageLoad();
                break;
            case R.id.ll_home_work_year:
                // Same three-state cycle, using field "3" and graying education and age when first
                // chosen.
                if ("3".equals(sortField)) {
                    if ("1".equals(sortOrder)) {
                        sortOrder = "2";
                        workYearText.setTextColor(ContextCompat.getColor(getPageContext(), R.color.main_base_color));
                        workYearText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.main_page_order_4, 0);
                    } else {
                        sortOrder = "0";
                        sortField = "0";
                        workYearText.setTextColor(ContextCompat.getColor(getPageContext(), R.color.text_gray));
                        workYearText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.main_page_order_2, 0);
                    }
                } else {
                    sortField = "3";
                    sortOrder = "1";
                    workYearText.setTextColor(ContextCompat.getColor(getPageContext(), R.color.main_base_color));
                    workYearText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.main_page_order_3, 0);
                    educationText.setTextColor(ContextCompat.getColor(getPageContext(), R.color.text_gray));
                    educationText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.main_page_order_2, 0);
                    ageText.setTextColor(ContextCompat.getColor(getPageContext(), R.color.text_gray));
                    ageText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.main_page_order_2, 0);
                }
                setPageIndex(1);
                onPageLoad();
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result is read, so a cancelled filter screen leaves every filter unchanged.
        if (Activity.RESULT_OK == resultCode) {
            switch (requestCode) {
                case 10:
                    if (data != null) {
                        // Integer extras default to 0 when missing, so an absent bound arrives as
                        // "0" rather than the initial "-1"; for example, ageRight 45 gives maxAge
                        // "45".
                        maxAge = data.getIntExtra("ageRight", 0) + "";
                        minAge = data.getIntExtra("ageLeft", 0) + "";
                        maxWork = data.getIntExtra("workRight", 0) + "";
                        minWork = data.getIntExtra("workLeft", 0) + "";
                        // The string extras replace education, service class and skills as
                        // returned, then the list restarts from page 1.
                        education = data.getStringExtra("resultEducation");
                        serviceClass = data.getStringExtra("resultServer");
                        skills = data.getStringExtra("resultSkills");
                        setPageIndex(1);
                        onPageLoad();
                    }
                    break;
            }
        }
    }
}
