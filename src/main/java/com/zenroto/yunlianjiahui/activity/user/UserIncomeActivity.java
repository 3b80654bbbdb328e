/*
 * Shows the user's point balance in a header above a paged list of point-change records, fifteen
 * per page. getListData requests the current page from HttpApi.getUserPointList. On code 100 the
 * same reply fills the header and supplies the list items through getPointList. The header is
 * inflated and added to the list only on the first successful reply, and it is rebound on each
 * later one.
 */
package com.zenroto.yunlianjiahui.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenroto.yunlianjiahui.R;
import com.zenroto.yunlianjiahui.adapter.UserIncomeAdapter;
import com.zenroto.yunlianjiahui.base.WebViewHelperActivity;
import com.zenroto.yunlianjiahui.datamanager.HttpApi;
import com.zenroto.yunlianjiahui.util.UserSessionUtils;
import com.zenroto.yunlianjiahui.model.PointChangeRecord;

import framework.core.ui.activity.BaseListActivity;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

/**
 * 我的收入
 */
public class UserIncomeActivity extends BaseListActivity<PointChangeRecord> {

    /**
     * Null until the first code-100 reply; its null check is what stops the header from being
     * added more than once.
     */
    private View headerView;
    /** 账户积分 */
    private TextView countText;
    /** 积分规则 */
    private TextView rulesText;

    /**
     * The latest code-100 reply, which carries both the balance for the header and the page's
     * records.
     */
    private PointChangeRecord incomeRecord;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getTopViewManager().getTitleView().setText(R.string.user_income_title);
        getPageListView().setBackgroundColor(getResources().getColor(R.color.background));
        loadViewManager().setStatusListener(HHSoftLoadStatus.NODATA, v -> loadViewManager().showStatus(HHSoftLoadStatus.LOADING));
        loadViewManager().showStatus(HHSoftLoadStatus.LOADING);
    }

    private void initHeader() {
        // Inflated with the application context rather than the page context.
        headerView = View.inflate(getApplicationContext(), R.layout.activity_user_income, null);
        getPageListView().addHeaderView(headerView);
        countText = headerView.findViewById(R.id.tv_user_income_count);
        rulesText = headerView.findViewById(R.id.tv_user_income_rules);
    }

    private void bindHeader() {

        // The balance text is shown exactly as getUserPoint returns it.
        countText.setText(incomeRecord.getUserPoint());

        // The click listener is replaced on each bind, so repeated loads still leave a single
        // listener.
        rulesText.setOnClickListener(v -> {
            Intent intent = new Intent(UserIncomeActivity.this.getPageContext(),
                    WebViewHelperActivity.class);
            intent.putExtra("title", getString(R.string.integral_rule));
            intent.putExtra("explainId", "12");

            startActivity(intent);
        });
    }

    @Override
    protected void getListData(final com.zenvirix.hhsoftsdkkit.proxy.LoadDataCallback pl) {

        Call<String> call = HttpApi.getUserPointList(String.valueOf(getPageIndex()),
                String.valueOf(getPageSize()), UserSessionUtils.getUserId(getPageContext()),
                (call1, response) -> {
                    if (response.code == 100) {

                        incomeRecord = (PointChangeRecord) response.object;
                        // initHeader must run before bindHeader, since bindHeader writes to the
                        // TextViews that initHeader assigns.
                        if (headerView == null) {
                            initHeader();
                        }
                        bindHeader();

                        pl.onResult(incomeRecord.getPointList());
                    } else if (response.code == 101) {
                        // Code 101 is passed on as an empty list, and other codes or failures as
                        // null; in both cases the header keeps its previous values.
                        pl.onResult(new ArrayList<>());
                    } else {
                        pl.onResult(null);
                    }
                }, (call12, t) -> pl.onResult(null));

        addRequestCallToMap("userPointList", call);
    }

    @Override
    protected BaseAdapter instanceAdapter(List<PointChangeRecord> datas) {
        return new UserIncomeAdapter(getPageContext(), datas);
    }

    @Override
    protected int getPageSize() {
        return 15;
    }

    @Override
    protected void onListItemClick(int position) {
    }

}
