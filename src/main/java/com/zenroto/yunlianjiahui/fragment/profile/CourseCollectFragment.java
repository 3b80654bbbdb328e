/*
 * Shows a paged list, 15 per page, of the course chapters collected by the signed-in user, loaded
 * from ServiceRequests.getCollectChapterList. Tapping a row opens the chapter's video details
 * screen for a result. When that screen returns RESULT_OK, the fragment calls onPageLoad again to
 * refresh the list. Response code 100 supplies the page, 101 an empty list, and other codes or
 * request failures null.
 */
package com.zenroto.yunlianjiahui.fragment.profile;

import android.app.Activity;
import android.content.Intent;
import android.widget.BaseAdapter;

import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.proxy.LoadDataCallback;
import com.zenroto.yunlianjiahui.activity.course.CourseVideoDetailsActivity;
import com.zenroto.yunlianjiahui.adapter.CollectStudyAdapter;
import com.zenroto.yunlianjiahui.datamanager.ServiceRequests;
import com.zenroto.yunlianjiahui.model.CourseChapter;
import com.zenroto.yunlianjiahui.util.UserSessionUtils;

import base.kit.ui.fragment.BaseListFragment;

import java.util.ArrayList;
import java.util.List;

public class CourseCollectFragment extends BaseListFragment<CourseChapter> {

    @Override
    protected BaseAdapter instanceAdapter(List<CourseChapter> list) {
        // The adapter shows the same list object that getPageListData() returns, and
        // onListItemClick indexes into it.
        return new CollectStudyAdapter(getPageContext(), list);
    }

    @Override
    protected int getPageSize() {
        return 15;
    }

    @Override
    protected void onListItemClick(int position) {
        Intent intent = new Intent(getPageContext(), CourseVideoDetailsActivity.class);
        // Sends both the row's course id and its keyID, the latter as the chapter id, with
        // "isSource" set to "1".
        intent.putExtra("courseID", getPageListData().get(position).getCourseID());
        intent.putExtra("chapterID", getPageListData().get(position).getKeyID());
        intent.putExtra("isSource", "1");
        // Request code 1 is the only one onActivityResult acts on.
        startActivityForResult(intent, 1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads only when both the request code is 1 and the result is RESULT_OK. Unlike
        // OrderListFragment, it does not reset the page index first.
        if (Activity.RESULT_OK == resultCode && requestCode == 1) {
            onPageLoad();
        }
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
        // The request is registered under the key "collectList", sending the stored user id, the
        // page index and the page size.
        addRequestCallToMap("collectList", ServiceRequests.getCollectChapterList
                (UserSessionUtils.getUserId(getPageContext()), getPageIndex(), getPageSize(), (request, response) -> {
            int code = response.code;
            // Code 100 hands the list on, 101 hands an empty list, and any other code or a failure
            // hands null.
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
