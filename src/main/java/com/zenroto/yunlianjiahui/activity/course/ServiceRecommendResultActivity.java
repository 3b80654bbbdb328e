/*
 * Shows search results for a keyword passed in by intent, as a paged list of service providers.
 * getListData sends one request per page with the keyword and mark from the intent plus fixed
 * default sort and filter values, which this screen never changes. Editing the keyword box updates
 * the keyword, resets the page index to 1 and reloads, so the results follow the text as it is
 * typed. Reply code 100 passes the list on, 101 passes an empty list, and other codes or failures
 * pass null.
 */
package com.zenroto.yunlianjiahui.activity.course;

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
import com.zenroto.yunlianjiahui.R;
import com.zenroto.yunlianjiahui.activity.user.ServiceInfoActivity;
import com.zenroto.yunlianjiahui.adapter.ServiceAuthAdapter;
import com.zenroto.yunlianjiahui.datamanager.ServiceRequests;
import com.zenroto.yunlianjiahui.util.UserSessionUtils;
import com.zenroto.yunlianjiahui.model.ServiceAuthInfo;

import framework.core.ui.activity.BaseListActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>类描述：</p>金牌月嫂搜索结果
 */

public class ServiceRecommendResultActivity extends BaseListActivity<ServiceAuthInfo> implements View.OnClickListener {
    private EditText keywordInput;
    private TextView searchButton;
    private ImageView backButton;
    /**
     * Sort, filter and city fields keep their initial values and are sent unchanged in every
     * request.
     */
    private String cityId = "0";
    private String orderType = "0";//列表排序 0:综合 1:最新
    private String sortField = "0";//排序字段 0:默认 1：学历 2：年龄 3：工作年限
    private String sortOrder = "0";//order 排序 0:默认
    private String maxAge = "-1";
    private String minAge = "0";
    private String maxWork = "-1";
    private String minWork = "0";
    private String education = "";
    private String skillGroup = "-1";
    private String skills = "";
    private String serviceClass = "0";
    /**
     * The initial "1" is overwritten in onCreate by the intent's "mark" extra.
     */
    private String mark = "1";
    /**
     * Starts as the "searchContent" extra and is rewritten on every edit of the keyword box.
     */
    private String keyword;

    @Override
    protected int getPageSize() {
        return 15;
    }

    @Override
    protected BaseAdapter instanceAdapter(List<ServiceAuthInfo> list) {
        return new ServiceAuthAdapter(getPageContext(), list);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getTopViewManager().getRootLayout().removeAllViews();
        mark = getIntent().getStringExtra("mark");
        keyword = getIntent().getStringExtra("searchContent");
        getTopViewManager().setDividerVisibility(8);
        getTopViewManager().getRootLayout().addView(createHeaderView());
        bindClickListeners();
        loadViewManager().showStatus(HHSoftLoadStatus.LOADING);
    }

    @Override
    protected void onListItemClick(int position) {
        // The position indexes the loaded page data directly; the chosen provider's ids and name
        // open its detail screen.
        ServiceAuthInfo info = getPageListData().get(position);
        ServiceInfoActivity.start(getPageContext(), info.getServiceAuthID(), info.getAuthName(), info.getUserID(), "");
    }

    private void bindClickListeners() {
        searchButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
    }
    private View createHeaderView() {
        View headerView = View.inflate(getPageContext(), R.layout.search_gold_search_result_top, null);
        keywordInput = getViewByID(headerView, R.id.tv_search__result_key_word);
        backButton = getViewByID(headerView, R.id.iv_search_result_back);
        // The text is set before the watcher is attached, so filling in the initial keyword does
        // not trigger a reload.
        keywordInput.setText(keyword);
        searchButton = getViewByID(headerView, R.id.tv_search__result_search);
        keywordInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit clears the keyword to "" when the box is empty, otherwise trims it,
                // then setPageIndex(1) and onPageLoad() run, so typing triggers a new query on every change.
                keyword = s.toString().trim();
                if (TextUtils.isEmpty(s)) {
                    keyword = "";
                }
                setPageIndex(1);
                onPageLoad();
            }
        });
        return headerView;
    }

    @Override
    protected void getListData(com.zenvirix.hhsoftsdkkit.proxy.LoadDataCallback callback) {
        String userId = UserSessionUtils.getUserId(getPageContext());
        // Uses the same argument order and reply mapping as the recommend screen's list request,
        // with the current keyword in the last text slot: code 100 gives the list, 101 an empty
        // list, and other codes or failures null.
        addRequestCallToMap("recommendList", ServiceRequests.getRecommendList(getPageIndex(), getPageSize(), cityId, userId, orderType, sortField, sortOrder, maxAge, minAge, maxWork, minWork, education, skillGroup, skills, serviceClass, mark, keyword, (call, responseInfo) -> {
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
        // A tap whose view id matches either case closes the screen; any other id falls through to
        // default and does nothing.
        switch (v.getId()) {
            case R.id.tv_its_search:
            case R.id.iv_search_result_back:
                finish();
                break;
            default:
                break;
        }
    }
}
