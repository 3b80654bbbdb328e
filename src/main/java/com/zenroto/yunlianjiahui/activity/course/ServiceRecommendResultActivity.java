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

import e.d.d.n.n;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>类描述：</p>金牌月嫂搜索结果
 */

public class ServiceRecommendResultActivity extends n<ServiceAuthInfo> implements View.OnClickListener {
    private EditText keywordInput;
    private TextView searchButton;
    private ImageView backButton;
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
    private String mark = "1";
    private String keyword;

    @Override
    protected int j0() {
        return 15;
    }

    @Override
    protected BaseAdapter k0(List<ServiceAuthInfo> list) {
        return new ServiceAuthAdapter(Q(), list);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        d0().i().removeAllViews();
        // Overwrites the default "1"; if the extra is absent mark becomes null and is sent that
        // way.
        mark = getIntent().getStringExtra("mark");
        // The incoming search text fills the input below and is sent as the keyword filter.
        keyword = getIntent().getStringExtra("searchContent");
        d0().d(8);
        d0().i().addView(createHeaderView());
        bindClickListeners();
        b0().a(HHSoftLoadStatus.LOADING);
    }

    @Override
    protected void n0(int position) {
        ServiceAuthInfo info = h0().get(position);
        ServiceInfoActivity.start(Q(), info.getServiceAuthID(), info.getAuthName(), info.getUserID(), "");
    }

    private void bindClickListeners() {
        searchButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
    }
    private View createHeaderView() {
        View headerView = View.inflate(Q(), R.layout.search_gold_search_result_top, null);
        keywordInput = R(headerView, R.id.tv_search__result_key_word);
        backButton = R(headerView, R.id.iv_search_result_back);
        // setText runs before the watcher is added, so the initial keyword does not trigger the
        // listener.
        keywordInput.setText(keyword);
        searchButton = R(headerView, R.id.tv_search__result_search);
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
                // then t0(1) and c0() run, so typing triggers a new query on every change.
                keyword = s.toString().trim();
                if (TextUtils.isEmpty(s)) {
                    keyword = "";
                }
                t0(1);
                c0();
            }
        });
        return headerView;
    }

    @Override
    protected void f0(com.zenvirix.hhsoftsdkkit.proxy.b callback) {
        String userRole = UserSessionUtils.getRoleValue(Q());
        // cityId and the sort and filter fields never change on this screen, so only the keyword
        // differs from the defaults.
        O("recommendList", ServiceRequests.getRecommendList(g0(), j0(), cityId, userRole, orderType, sortField, sortOrder, maxAge, minAge, maxWork, minWork, education, skillGroup, skills, serviceClass, mark, keyword, (call, responseInfo) -> {
            // As on the recommend list, code 101 is passed on as an empty list and other codes or
            // failures pass null.
            switch (responseInfo.code) {
                case 100:
                    callback.a(responseInfo.object);
                    break;
                case 101:
                    callback.a(new ArrayList<>());
                    break;
                default:
                    callback.a(null);
                    break;
            }
        }, (call, t) -> callback.a(null)));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_its_search:
            // Pressing back finishes the screen.
            case R.id.iv_search_result_back:
                finish();
                break;
            default:
                break;
        }
    }
}
