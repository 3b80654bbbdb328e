/*
 * Shows a paged list of service results for a keyword passed in the starting intent under
 * "searchContent", with the normal title bar replaced by a search bar. onCreate reads the keyword
 * before building the bar, because createTopView copies it into the edit field. After that, each
 * edit to the field trims the text into keyword, resets to page 1 and reloads. getListData sends
 * the current keyword with the page index and a page size of 15. Tapping a row opens the service
 * details page, and both the back arrow and the search label close this screen.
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
import com.zenroto.yunlianjiahui.activity.user.ServiceInfoActivity;
import com.zenroto.yunlianjiahui.adapter.ServiceAuthAdapter;
import com.zenroto.yunlianjiahui.datamanager.HttpApi;
import com.zenroto.yunlianjiahui.model.ServiceAuthInfo;
import com.zenroto.yunlianjiahui.model.viewmodel.MainPageAllInfo;

import framework.core.ui.activity.BaseListActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * @description 搜索结果展示
 */
public class MainSearchResultActivity extends BaseListActivity<ServiceAuthInfo> implements View.OnClickListener {

    /**
     * Search bar views are assigned only in createTopView, so anything that touches them must run
     * after it.
     */
    private EditText searchEdit;
    private ImageView backButton;
    private TextView searchButton;
    /**
     * Current search text; it starts as the intent extra, which is null if absent, and is replaced
     * by the trimmed field text on every edit.
     */
    private String keyword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The default title content is cleared and the search bar added below takes its place.
        getTopViewManager().getRootLayout().removeAllViews();
        Intent intent = getIntent();
        keyword = intent.getStringExtra("searchContent");
        getTopViewManager().setDividerVisibility(View.GONE);
        getTopViewManager().getRootLayout().addView(createTopView());
        // Must follow createTopView, which assigns the two buttons that receive listeners here.
        setListeners();
        loadViewManager().showStatus(HHSoftLoadStatus.LOADING);
    }


    private void setListeners() {
        searchButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
    }

    /**
     * @description 创建顶部布局
     */
    private View createTopView() {
        View view = View.inflate(getPageContext(), R.layout.search_gold_search_result_top, null);
        searchEdit = getViewByID(view, R.id.tv_search__result_key_word);
        backButton = getViewByID(view, R.id.iv_search_result_back);
        // The text is set before the watcher is attached below, so filling in the starting keyword
        // does not start a reload of its own.
        searchEdit.setText(keyword);
        searchButton = getViewByID(view, R.id.tv_search__result_search);
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Whitespace-only input trims to an empty string, so a field of spaces searches
                // with an empty keyword.
                keyword = s.toString().trim();
                if (TextUtils.isEmpty(s)) {
                    keyword = "";
                }
                // A new keyword restarts paging; without the reset the next request would ask for
                // a later page of the new results.
                setPageIndex(1);
                onPageLoad();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
        });
        return view;
    }


    @Override
    protected void getListData(final LoadDataCallback loadProxy) {
        addRequestCallToMap("homePageSearchResult",HttpApi.searchResultList(getPageIndex(), getPageSize(), keyword,
                (call, response) -> {
                    // Code 100 carries a MainPageAllInfo whose service list becomes the page, and
                    // 101 is treated as an empty page. Any other code, or a network failure,
                    // passes null to the callback.
                    if (response.code == 100) {
                        MainPageAllInfo info = (MainPageAllInfo) response.object;
                        loadProxy.onResult(info.getServiceAuthList());
                    }
                    else if(response.code == 101){
                        loadProxy.onResult(new ArrayList<>());
                    }
                    else {
                        loadProxy.onResult(null);
                    }
                }, (call, throwable) -> loadProxy.onResult(null)));
    }

    @Override
    protected BaseAdapter instanceAdapter(List<ServiceAuthInfo> list) {
        return new ServiceAuthAdapter(getPageContext(),list);
    }

    @Override
    protected int getPageSize() {
        return 15;
    }

    @Override
    protected void onListItemClick(int position) {
        ServiceAuthInfo info=getPageListData().get(position);
        // Opens the details page for the tapped row, using its auth id, name and user id.
        ServiceInfoActivity.start(getPageContext(),info.getServiceAuthID(),info.getAuthName(),info.getUserID(),"");
    }

    @Override
    public void onClick(View v) {
        // Both the back arrow and the search label just close the screen; clicks from other ids do
        // nothing.
        switch (v.getId()) {
            case R.id.iv_search_result_back:
            case R.id.tv_search__result_search:
                finish();
                break;
        }
    }
}
