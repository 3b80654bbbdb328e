/*
 * Lists news items a page at a time, filtered by class ID, a recommend flag and keywords, all
 * taken from the fragment arguments. initListPage copies those arguments into fields before
 * loading begins. getListData then sends them, with the page index and a page size of 15, to
 * NewsRequests.getNewsList. Tapping an item opens NewsDetailsActivity with its news ID and
 * isSource "0".
 */
package com.zenroto.yunlianjiahui.ui.news;

import android.content.Intent;
import android.os.Bundle;
import android.widget.BaseAdapter;

import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.proxy.LoadDataCallback;
import com.zenroto.yunlianjiahui.activity.NewsDetailsActivity;
import com.zenroto.yunlianjiahui.news.NewsListAdapter;
import com.zenroto.yunlianjiahui.datamanager.NewsRequests;
import com.zenroto.yunlianjiahui.model.NewsInfo;

import base.kit.ui.fragment.BaseListFragment;

import java.util.ArrayList;
import java.util.List;

public class NewsListFragment extends BaseListFragment<NewsInfo> {

    /**
     * These stay null until initListPage reads the arguments. getListData sends whatever they
     * hold.
     */
    private String newsClassID, isRecommend, keywords;

    public static NewsListFragment newInstance(String newsClassID, String isRecommend, String keywords) {
        NewsListFragment fragment = new NewsListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("newsClassID", newsClassID);
        bundle.putString("isRecommend", isRecommend);
        bundle.putString("keywords", keywords);

        fragment.setArguments(bundle);
        return fragment;
    }
    @Override
    protected BaseAdapter instanceAdapter(List<NewsInfo> data) {
        // The adapter gets the page's data and a third argument of "0".
        return new NewsListAdapter(getPageContext(), data, "0");
    }


    @Override
    protected void onListItemClick(int position) {
        Intent intent = new Intent(getPageContext(), NewsDetailsActivity.class);
        intent.putExtra("newsID", getPageListData().get(position).getNewsID());
        intent.putExtra("isSource", "0");
        startActivity(intent);
    }

    @Override
    protected void initListPage() {
        super.initListPage();
        getTopViewManager().getRootLayout().removeAllViews();
        newsClassID = getArguments().getString("newsClassID");
        isRecommend = getArguments().getString("isRecommend");
        keywords = getArguments().getString("keywords");
        // Tapping the no-data view switches the status back to LOADING.
        loadViewManager().setStatusListener(HHSoftLoadStatus.NODATA, view -> loadViewManager().showStatus(HHSoftLoadStatus.LOADING));
        loadViewManager().showStatus(HHSoftLoadStatus.LOADING);
    }

    @Override
    protected void getListData(final LoadDataCallback callback) {
        addRequestCallToMap("newsList", NewsRequests.getNewsList(newsClassID, isRecommend, keywords, getPageIndex(), getPageSize(), (call, response) -> {
            // Code 100 passes the list, and 101 passes an empty list. Other codes, and the error
            // callback, pass null.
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
