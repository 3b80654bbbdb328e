/*
 * Loads courses for one class ID, a page at a time, and shows them as a two-column grid.
 * BaseListFragment drives the paging: it calls getListData, which sends getPageIndex() and
 * getPageSize() (15) to ServiceRequests.getCourseList and hands the result back through the
 * callback. Taps are handled by the listener given to GridListAdapter, so onListItemClick is
 * empty. A tap opens CourseVideoDetailsActivity with chapterID "0".
 */
package com.zenroto.yunlianjiahui.course.video;

import android.content.Intent;
import android.os.Bundle;
import android.widget.BaseAdapter;

import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.proxy.LoadDataCallback;
import com.zenvirix.hhsoftsdkkit.utils.DensityUtils;
import com.zenroto.yunlianjiahui.activity.course.CourseVideoDetailsActivity;
import com.zenroto.yunlianjiahui.course.adapter.CourseAdapter;
import com.zenroto.yunlianjiahui.datamanager.ServiceRequests;
import com.zenroto.yunlianjiahui.model.CourseInfo;

import base.kit.ui.fragment.BaseListFragment;
import common.library.adapter.GridListAdapter;

import java.util.ArrayList;
import java.util.List;

public class CourseListFragment extends BaseListFragment<CourseInfo> {
    /**
     * Replaced in initListPage by the "newsClassID" argument. If that argument is absent,
     * getString returns null.
     */
    private String courseClassID = "0";

    public static CourseListFragment newInstance(String newsClassID) {
        CourseListFragment fragment = new CourseListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("newsClassID", newsClassID);
        fragment.setArguments(bundle);
        return fragment;

    }

    @Override
    protected BaseAdapter instanceAdapter(List<CourseInfo> data) {
        CourseAdapter adapter = new CourseAdapter(getPageContext(), data);
        // CourseAdapter is wrapped in a GridListAdapter with 2 and a 10 dp value converted to
        // pixels for the screen density.
        return new GridListAdapter(getPageContext(), adapter, 2, DensityUtils.dip2px(getPageContext(), 10.0F), (parent, view, position, id) -> {
            Intent intent = new Intent(getPageContext(), CourseVideoDetailsActivity.class);
            // position indexes the fragment's page list, which holds the data the adapter was
            // built from.
            intent.putExtra("courseID", getPageListData().get(position).getCourseID());
            intent.putExtra("chapterID", "0");
            intent.putExtra("isSource", "0");
            startActivity(intent);
        });
    }

    @Override
    protected void onListItemClick(int position) {

    }

    @Override
    protected void initListPage() {
        super.initListPage();
        getTopViewManager().getRootLayout().removeAllViews();
        courseClassID = getArguments().getString("newsClassID");
        loadViewManager().showStatus(HHSoftLoadStatus.LOADING);
        // Tapping the no-data view switches the status back to LOADING.
        loadViewManager().setStatusListener(HHSoftLoadStatus.NODATA, view -> loadViewManager().showStatus(HHSoftLoadStatus.LOADING));
    }

    @Override
    protected void getListData(final LoadDataCallback callback) {
        // The request is registered under the key "courseList".
        addRequestCallToMap("courseList", ServiceRequests.getCourseList(courseClassID, "", getPageIndex(), getPageSize(), (call, response) -> {
            // Code 100 passes the loaded list, and 101 passes an empty list. Any other code, and
            // the error callback, pass null, so the callback receives an empty result and a
            // failure as different values.
            switch (response.code) {
                case 100:
                    callback.onResult(response.object);
                    break;
                case 101:
                    callback.onResult(new ArrayList<>());
                    break;
                default:
                    callback.onResult(null);
            }
        }, (call, error) -> callback.onResult(null)));
    }

    @Override
    protected int getPageSize() {
        return 15;
    }
}
