/*
 * Shows a paged list, 15 per page, of the news items collected by the signed-in user, fetched with
 * NewsRequests.getNewsCollectList. Tapping a row opens the news details screen for a result,
 * sending the row's keyID as newsID and "isSource" as "1". A RESULT_OK return for request code 1
 * calls onPageLoad again to refresh the list. Response code 100 supplies the page, 101 an empty
 * list, and other codes or failures null.
 */
package com.zenroto.yunlianjiahui.fragment.profile;

import android.app.Activity;
import android.content.Intent;
import android.widget.BaseAdapter;

import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.proxy.LoadDataCallback;
import com.zenroto.yunlianjiahui.activity.NewsDetailsActivity;
import com.zenroto.yunlianjiahui.news.NewsListAdapter;
import com.zenroto.yunlianjiahui.datamanager.NewsRequests;
import com.zenroto.yunlianjiahui.model.NewsInfo;
import com.zenroto.yunlianjiahui.util.UserSessionUtils;

import base.kit.ui.fragment.BaseListFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 新闻收藏列表
 *
 */
public class NewsCollectFragment extends BaseListFragment<NewsInfo> {

    @Override
    protected BaseAdapter instanceAdapter(List<NewsInfo> list) {
        // Passes the literal "1" as the adapter's third argument.
        return new NewsListAdapter(getPageContext(), list, "1");
    }

    @Override
    protected int getPageSize() {
        return 15;
    }

    @Override
    protected void onListItemClick(int position) {
        Intent intent = new Intent(getPageContext(), NewsDetailsActivity.class);
        intent.putExtra("newsID", getPageListData().get(position).getKeyID());
        intent.putExtra("isSource", "1");
        // Request code 1 pairs with the check in onActivityResult.
        startActivityForResult(intent, 1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (Activity.RESULT_OK == resultCode && requestCode == 1) {
            // Reloads without resetting the page index, as CourseCollectFragment does.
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
        // The request is registered under the key "newsCollectList", sending the stored user id,
        // the page index and the page size.
        addRequestCallToMap("newsCollectList", NewsRequests.getNewsCollectList
                (UserSessionUtils.getUserId(getPageContext()), getPageIndex(), getPageSize(), (request, response) -> {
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
