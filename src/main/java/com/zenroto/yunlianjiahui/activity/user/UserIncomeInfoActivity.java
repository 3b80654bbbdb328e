/*
 * Shows an income summary header, with the order count and amount, above a paged list of income
 * records filtered by markType. getListData sends the page index, page size, user id and markType
 * to InteractionRequests.getUserIncomeList. A code-100 reply is kept in incomeRecord, drawn into
 * the header by bindSummary, and its getList items go to the base list. The header views are built
 * in onCreate, before any reply arrives, so bindSummary can write to them directly.
 */
package com.zenroto.yunlianjiahui.activity.user;

import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenroto.yunlianjiahui.R;
import com.zenroto.yunlianjiahui.adapter.UserIncomeListAdapter;
import com.zenroto.yunlianjiahui.datamanager.InteractionRequests;
import com.zenroto.yunlianjiahui.util.UserSessionUtils;
import com.zenroto.yunlianjiahui.model.PointChangeRecord;

import framework.core.ui.activity.BaseListActivity;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class UserIncomeInfoActivity extends BaseListActivity<PointChangeRecord> {

    /**
     * These header fields are assigned by createHeaderView during onCreate, and bindSummary relies
     * on them being set.
     */
    private TextView orderNumText;
    private TextView accountTitleText;
    private TextView moneyText;

    // 收入类型，由启动方通过 markType 传入
    private String markType;

    /**
     * The last code-100 reply; null until one arrives.
     */
    private PointChangeRecord incomeRecord;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getTopViewManager().getRootLayout().setBackgroundColor(
                ContextCompat.getColor(getPageContext(), R.color.main_base_color));
        // The back arrow and title are white on the main_base_color bar, and the divider below it
        // is hidden.
        getTopViewManager().getBackButton().setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.top_back_white, 0, 0, 0);
        getTopViewManager().getTitleView().setText(R.string.user_income);
        getTopViewManager().getTitleView().setTextColor(
                ContextCompat.getColor(getPageContext(), R.color.white));
        getTopViewManager().setDividerVisibility(View.GONE);
        // The header is added once, before any data, and stays above the list for the life of the
        // activity.
        getPageListView().addHeaderView(createHeaderView());
        getPageListView().setBackgroundColor(
                ContextCompat.getColor(getPageContext(),
                        R.color.background));

        // Read before LOADING is shown, so the first request already carries it; a missing extra
        // gives null.
        markType = getIntent().getStringExtra("markType");
        loadViewManager().setStatusListener(HHSoftLoadStatus.NODATA, v -> loadViewManager().showStatus(HHSoftLoadStatus.LOADING));
        loadViewManager().showStatus(HHSoftLoadStatus.LOADING);
    }

    private View createHeaderView() {
        View view = View.inflate(getPageContext(), R.layout.activity_user_income_info, null);
        orderNumText = view.findViewById(R.id.tv_user_my_income_num);
        moneyText = view.findViewById(R.id.tv_user_my_income_money);
        accountTitleText = view.findViewById(R.id.tv_account_tittle);
        return view;
    }

    private void bindSummary() {
        // 订单数
        orderNumText.setText(incomeRecord.getOrderNum());
        // 收入
        SpannableStringBuilder builder = new SpannableStringBuilder();
        // The unit text comes first, and the 16sp span covers only index 0 to 1, which is its
        // first character.
        builder.append(getString(R.string.rmb_unit));
        // 计算文本
        builder.setSpan(new AbsoluteSizeSpan(16, true), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The income must contain a dot: "128.50" splits into "128" at 33sp and ".50" at 15sp.
        // With no dot, only the whole part is shown.
        String[] split = incomeRecord.getUserInCome().split("\\.");
        // start marks where the whole part begins, so the 33sp span covers just that text.
        int start = builder.length();
        builder.append(split[0]);
        builder.setSpan(new AbsoluteSizeSpan(33, true), start, builder.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The dot is appended again and shares the 15sp span with the fraction digits.
        if (split.length > 1) {
            start = builder.length();
            builder.append(".");
            builder.append(split[1]);
            builder.setSpan(new AbsoluteSizeSpan(15, true), start, builder.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        moneyText.setText(builder);

        // The account title is shown only when the reply has at least one record; INVISIBLE keeps
        // its space in the layout.
        if (incomeRecord.getList() != null && incomeRecord.getList().size() != 0)
            accountTitleText.setVisibility(View.VISIBLE);
        else accountTitleText.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void getListData(final com.zenvirix.hhsoftsdkkit.proxy.LoadDataCallback pl) {

        Call<String> call = InteractionRequests.getUserIncomeList(getPageIndex() + "", getPageSize() + "",
                UserSessionUtils.getUserId(getPageContext()), markType, (call1, response) -> {
                    if (response.code == 100) {

                        incomeRecord = (PointChangeRecord) response.object;

                        // bindSummary runs on every code-100 page, so the header shows the totals
                        // from the latest reply.
                        bindSummary();

                        pl.onResult(incomeRecord.getList());

                        // An empty first page gets a fresh adapter over the empty list and is
                        // shown as SUCCESS, so the header is still displayed.
                        if (incomeRecord.getList() != null && incomeRecord.getList().size() == 0
                                && 1 == getPageIndex()) {
                            getPageListView().setAdapter(instanceAdapter(incomeRecord.getList()));
                            loadViewManager().showStatus(HHSoftLoadStatus.SUCCESS);
                        }

                    } else if (response.code == 101) {
                        // Code 101 is shown as SUCCESS rather than no data.
                        pl.onResult(new ArrayList<>());
                        loadViewManager().showStatus(HHSoftLoadStatus.SUCCESS);
                    } else {
                        // Other codes and transport failures pass null to the base list.
                        pl.onResult(null);
                    }
                }, (call12, t) -> pl.onResult(null));

        // Registered under the key "withdrawalsList" in the request map.
        addRequestCallToMap("withdrawalsList", call);
    }

    @Override
    protected BaseAdapter instanceAdapter(List<PointChangeRecord> datas) {
        return new UserIncomeListAdapter(getPageContext(), datas);
    }

    @Override
    protected int getPageSize() {
        // Fifteen records per request.
        return 15;
    }

    @Override
    protected void onListItemClick(int position) {
    }

}
