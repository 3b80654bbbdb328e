/*
 * Shows a paged list of news articles matching a keyword passed in the starting intent under
 * "searchContent", with the title bar replaced by a search field. onCreate stores the keyword
 * before building the field. Each edit trims the keyword, resets to page 1 and reloads.
 * getListData queries with a fixed class and sort of "0", the keyword, the page index and a page
 * size of 15. Tapping an article opens its details page; the back arrow and the search label both
 * just close the screen.
 */
package com.zenroto.yunlianjiahui.activity.course;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.proxy.LoadDataCallback;
import com.zenroto.yunlianjiahui.R;
import com.zenroto.yunlianjiahui.activity.NewsDetailsActivity;
import com.zenroto.yunlianjiahui.news.NewsListAdapter;
import com.zenroto.yunlianjiahui.datamanager.NewsRequests;
import com.zenroto.yunlianjiahui.model.NewsInfo;

import framework.core.ui.activity.BaseListActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * @description 搜索结果展示
 */
public class NewsListSearchResultActivity extends BaseListActivity<NewsInfo> {

    private EditText searchEdit;
    private ImageView backButton;
    private TextView searchButton;
    private String searchKey;


    /**
     * Both filters stay "0" for the life of the screen; nothing here changes them.
     */
    private String newsClassId="0";
    private String sortType="0";





    /**
     * @description 创建顶部布局
     */
    private View createTopView() {
        View inflate = View.inflate(getPageContext(), R.layout.search_gold_search_result_top, null);
        searchEdit = getViewByID(inflate, R.id.tv_search__result_key_word);
        // Set before the watcher is attached below, so the starting keyword does not trigger an
        // extra reload.
        searchEdit.setText(searchKey);
        searchButton = getViewByID(inflate, R.id.tv_search__result_search);
        backButton = getViewByID(inflate, R.id.iv_search_result_back);
        searchButton.setOnClickListener(v -> finish());
        backButton.setOnClickListener(v -> finish());
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Whitespace-only input becomes an empty keyword. Resetting to page 1 makes the
                // reload start the new results from the top.
                searchKey = s.toString().trim();
                if (TextUtils.isEmpty(s)) {
                    searchKey = "";
                }
                setPageIndex(1);
                onPageLoad();
            }
        });
        return inflate;
    }


    @Override
    protected void getListData(final LoadDataCallback loadProxy) {
        addRequestCallToMap("newsList",NewsRequests.getNewsList(newsClassId,sortType, searchKey, getPageIndex(),
                getPageSize(), (call, response) -> {
                    // Code 100 carries the page list directly and 101 is an empty page. Any other
                    // code, or a failure, passes null.
                    if (response.code == 100) {
                        List<NewsInfo> CourseTypeInfoList = (List<NewsInfo>) response.object;
                        loadProxy.onResult(CourseTypeInfoList);
                    } else if (response.code == 101) {
                        loadProxy.onResult(new ArrayList<>());
                    } else {
                        loadProxy.onResult(null);
                    }
                }, (call, throwable) -> loadProxy.onResult(null)));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // Must be read before createTopView, which copies it into the search field.
        searchKey = intent.getStringExtra("searchContent");
        getTopViewManager().getRootLayout().removeAllViews();
        getTopViewManager().getRootLayout().addView(createTopView());
        loadViewManager().showStatus(HHSoftLoadStatus.LOADING);
    }

    @Override
    protected BaseAdapter instanceAdapter(List<NewsInfo> list) {
        return new NewsListAdapter(getPageContext(),list,"0");
    }

    @Override
    protected int getPageSize() {
        return 15;
    }

    @Override
    protected void onListItemClick(int position) {
        Intent intent = new Intent(getPageContext(), NewsDetailsActivity.class);
        intent.putExtra("newsID",getPageListData().get(position).getNewsID());
        // The details page gets the article id and an "isSource" value of "0".
        intent.putExtra("isSource","0");
        startActivity(intent);
    }
}
