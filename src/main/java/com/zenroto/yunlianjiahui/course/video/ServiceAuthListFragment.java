/*
 * Lists service-auth entries a page at a time, filtered by region, industry, status, order,
 * keyword, service class and service name, which are all kept as fields. refreshBySort changes
 * only the region, and loadByFilter changes the other filters; each resets to page 1 and calls
 * onPageLoad. The plain setters only store values, which apply to the next load. getListData sends
 * every current field value, the user ID and the paging values to HttpApi.getServiceAuthClassList.
 * Opening an entry requires a logged-in user.
 */
package com.zenroto.yunlianjiahui.course.video;

import android.content.Intent;
import android.os.Bundle;
import android.widget.BaseAdapter;

import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.proxy.LoadDataCallback;
import com.zenroto.yunlianjiahui.activity.LoginActivity;
import com.zenroto.yunlianjiahui.activity.user.ServiceInfoActivity;
import com.zenroto.yunlianjiahui.adapter.ServiceAuthAdapter;
import com.zenroto.yunlianjiahui.datamanager.HttpApi;
import com.zenroto.yunlianjiahui.util.UserSessionUtils;
import com.zenroto.yunlianjiahui.model.ServiceAuthInfo;
import com.zenroto.yunlianjiahui.model.viewmodel.MainPageAllInfo;

import base.kit.ui.fragment.BaseListFragment;

import java.util.ArrayList;
import java.util.List;

public class ServiceAuthListFragment extends BaseListFragment<ServiceAuthInfo> {
    /**
     * No method here assigns sortType, so every request sends "0". The same is true of
     * reviewStatus with "-1".
     */
    private String sortType = "0";

    private String districtID = "0";

    private String cityID = "0";

    private String provinceID = "0";

    private String authStatus = "-1";
    private String industryID = "0";
    private String checkStatus = "-1";

    private String orderType = "0";

    private String keyword = "";

    private String reviewStatus = "-1";
    private String serviceName = "";
    /**
     * This starts empty, takes the "serviceClassID" argument in initListPage, and can then be
     * replaced by loadByFilter or setServiceClassID.
     */
    private String serviceClassID = "";

    public static ServiceAuthListFragment newInstance(String serviceClassID) {
        ServiceAuthListFragment fragment = new ServiceAuthListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("serviceClassID", serviceClassID);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected BaseAdapter instanceAdapter(List<ServiceAuthInfo> data) {
        return new ServiceAuthAdapter(getPageContext(), data);
    }


    @Override
    protected void onListItemClick(int position) {
        // When the user is not logged in, the login screen opens and the tapped entry is not
        // opened. The user has to tap again afterwards.
        if (!UserSessionUtils.isLoggedIn(getPageContext())) {
            startActivity(new Intent(getPageContext(), LoginActivity.class));
            return;
        }
        ServiceAuthInfo serviceAuthInfo = getPageListData().get(position);

        // The entry's auth ID, name and user ID are passed, with an empty string as the last
        // argument.
        ServiceInfoActivity.start(getPageContext(), serviceAuthInfo.getServiceAuthID(), serviceAuthInfo.getAuthName(), serviceAuthInfo.getUserID(), "");
    }

    public String getAuthStatus() {
        return authStatus;
    }

    public String getCheckStatus() {
        return checkStatus;
    }

    public String getIndustryID() {
        return industryID;
    }

    public String getOrderType() {
        return orderType;
    }

    public String getServiceClassID() {
        return serviceClassID;
    }

    /**
     * Returns the serviceName field, which is also sent as the serviceName request parameter.
     */
    public String getSkillIDs() {
        return serviceName;
    }

    public String getKeyword() {
        return keyword;
    }

    /**
     * Region filters are replaced while all other filters are kept. Resetting to page 1 before
     * onPageLoad makes the new results start from the first page.
     */
    public void refreshBySort(String provinceID, String cityID, String districtID) {
        this.provinceID = provinceID;
        this.cityID = cityID;
        this.districtID = districtID;
        setPageIndex(1);
        onPageLoad();
    }

    /**
     * Parameters come in a different order from the field declarations. Callers must pass them in
     * this order: industry, auth status, order type, check status, keyword, service class, service
     * name.
     */
    public void loadByFilter(String industryID, String authStatus, String orderType, String checkStatus, String keyword, String serviceClassID, String serviceName) {
        this.industryID = industryID;
        this.authStatus = authStatus;
        this.orderType = orderType;
        this.checkStatus = checkStatus;
        this.serviceName = serviceName;
        this.keyword = keyword;
        this.serviceClassID = serviceClassID;
        setPageIndex(1);
        onPageLoad();
    }

    /**
     * The setters below do not reload. Call refreshBySort, loadByFilter or onPageLoad to apply
     * them.
     */
    public void setAuthStatus(String authStatus) {
        this.authStatus = authStatus;
    }

    public void setCheckStatus(String checkStatus) {
        this.checkStatus = checkStatus;
    }

    public void setIndustryID(String industryID) {
        this.industryID = industryID;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public void setServiceClassID(String serviceClassID) {
        this.serviceClassID = serviceClassID;
    }

    public void setSkillIDs(String serviceName) {
        this.serviceName = serviceName;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    @Override
    protected void initListPage() {
        super.initListPage();
        getTopViewManager().getRootLayout().removeAllViews();
        serviceClassID = getArguments().getString("serviceClassID");
        loadViewManager().showStatus(HHSoftLoadStatus.LOADING);
        loadViewManager().setStatusListener(HHSoftLoadStatus.NODATA, view -> loadViewManager().showStatus(HHSoftLoadStatus.LOADING));
    }

    @Override
    protected void getListData(final LoadDataCallback callback) {
        // The user ID is read for each request, so a login during the session affects the next
        // page load.
        String userId = UserSessionUtils.getUserId(getPageContext());
        addRequestCallToMap("serviceAuthClassList", HttpApi.getServiceAuthClassList(getPageIndex(), getPageSize(), sortType, userId, districtID, cityID, this.provinceID, authStatus, industryID, checkStatus, orderType, keyword, reviewStatus, serviceName, serviceClassID, (call, response) -> {
            switch (response.code) {
                case 100:
                    // For code 100, response.object is cast to MainPageAllInfo, and only its
                    // service-auth list reaches the callback.
                    callback.onResult(((MainPageAllInfo) response.object).getServiceAuthList());
                    break;
                case 101:
                    callback.onResult(new ArrayList<>());
                    break;
                default:
                    // Any other code, and the error callback, pass null. Code 101 passes an empty
                    // list instead.
                    callback.onResult(null);
            }
        }, (call, error) -> callback.onResult(null)));
    }

    @Override
    protected int getPageSize() {
        return 15;
    }
}
