/*
 * Shows a paged list, 15 per page, of comments for the service user whose id the host activity
 * received as the "serviceUserID" intent extra. Each page comes from
 * HttpApi.getServiceUserCommentList. Rows do nothing when tapped. Response code 100 supplies the
 * page, 101 an empty list, and other codes or failures null.
 */
package com.zenroto.yunlianjiahui.fragment.profile;

import android.widget.BaseAdapter;

import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.proxy.LoadDataCallback;
import com.zenroto.yunlianjiahui.adapter.OrderCommentAdapter;
import com.zenroto.yunlianjiahui.datamanager.HttpApi;
import com.zenroto.yunlianjiahui.model.OrderCommentInfo;

import base.kit.ui.fragment.BaseListFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 对用户评价列表
 *
 */
public class ServiceCommentListFragment extends BaseListFragment<OrderCommentInfo> {

    @Override
    protected BaseAdapter instanceAdapter(List<OrderCommentInfo> list) {
        return new OrderCommentAdapter(getPageContext(), list);
    }

    @Override
    protected int getPageSize() {
        return 15;
    }

    /**
     * Left empty, so tapping a row has no effect.
     */
    @Override
    protected void onListItemClick(int position) {
    }

    @Override
    protected void initListPage() {
        super.initListPage();
        getTopViewManager().getRootLayout().removeAllViews();
        // Tapping the no-data view only switches the display to the loading status.
        loadViewManager().setStatusListener(HHSoftLoadStatus.NODATA, view -> loadViewManager().showStatus(HHSoftLoadStatus.LOADING));
        loadViewManager().showStatus(HHSoftLoadStatus.LOADING);
    }

    @Override
    protected void getListData(LoadDataCallback loader) {
        // Reads the id from the host activity's intent on every page request, so each request uses
        // that activity's current intent.
        addRequestCallToMap("serviceUserCommentList", HttpApi.getServiceUserCommentList
                (getActivity().getIntent().getStringExtra("serviceUserID"), getPageIndex(), getPageSize(),
                (request, response) -> {
                    int code = response.code;
                    // Code 100 hands the list on, 101 hands an empty list, and any other code or a
                    // failure hands null.
                    if (code == 100) {
                        loader.onResult(response.object);
                    } else if (code == 101) {
                        loader.onResult(new ArrayList<>());
                    } else {
                        loader.onResult(null);
                    }
                }, (request, error) -> loader.onResult(null)));
    }
}
