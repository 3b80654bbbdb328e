/*
 * Shows the user's account balance above a paged list of withdrawal records. A header view, added
 * in onCreate, holds the balance, the withdrawal and bank-card buttons and the list title.
 * getListData requests one page of 15 records at a time. Each successful response refreshes the
 * header balance from the returned UserInfo and passes its list to the base class's page callback.
 * The withdrawal screen is started for a result, and a RESULT_OK from it reloads the page.
 */
package com.zenroto.yunlianjiahui.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.proxy.LoadDataCallback;
import com.zenvirix.hhsoftsdkkit.utils.DensityUtils;
import com.zenvirix.imp.AdapterViewClickListener;
import com.zenroto.yunlianjiahui.R;
import com.zenroto.yunlianjiahui.adapter.WithdrawalsAdapter;
import com.zenroto.yunlianjiahui.datamanager.HttpApi;
import com.zenroto.yunlianjiahui.util.UserSessionUtils;
import com.zenroto.yunlianjiahui.popup.DealStatusPopupWindow;
import com.zenroto.yunlianjiahui.model.UserInfo;
import com.zenroto.yunlianjiahui.model.WithdrawalsInfo;

import framework.core.ui.activity.BaseListActivity;

import java.util.List;

public class UserAccountActivity extends BaseListActivity<WithdrawalsInfo> implements
        View.OnClickListener {

    private TextView myAccountView, withdrawalView, moneyCardView, accountTitleView;
    /**
     * Replaced by each successful page response; refreshBalance always reads the latest one.
     */
    private UserInfo userInfo;

    //设置事件监听
    private void bindListeners() {
        withdrawalView.setOnClickListener(this);
        moneyCardView.setOnClickListener(this);
    }

    /**
     * The balance text is the money symbol plus userFees, with the first character and the part
     * from the first dot onward set to 18dp. For example, a one-character symbol with 120.50 gives
     * 7 characters; split[0] has length 4, so the span covers 4..7, which is ".50".
     */
    private void refreshBalance() {
        String strPrice = getString(R.string.money_symbol) + userInfo.getUserFees();
        SpannableString spanString = new SpannableString(strPrice);

        spanString.setSpan(new AbsoluteSizeSpan(DensityUtils.dip2px(getPageContext(), 18)), 0, 1,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        String[] split = strPrice.split("\\.");
        spanString.setSpan(new AbsoluteSizeSpan(DensityUtils.dip2px(getPageContext(), 18)), split[0].length(),
                strPrice.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        myAccountView.setText(spanString);

        // The record title becomes INVISIBLE rather than GONE when the list is null or empty, so
        // the header keeps its layout space.
        if (userInfo.getList() == null || userInfo.getList().size() == 0) {
            accountTitleView.setVisibility(View.INVISIBLE);
        } else {
            accountTitleView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Finds the header's views; it must run before bindListeners, which sets click listeners on
     * two of them.
     */
    private View createHeaderView() {
        View view = View.inflate(getPageContext(), R.layout.activity_user_account, null);
        //获取余额
        myAccountView = (TextView) getViewByID(view, R.id.tv_user_my_account);
        //提现
        withdrawalView = (TextView) getViewByID(view, R.id.tv_user_account_withdrawal);
        //银行卡
        moneyCardView = (TextView) getViewByID(view, R.id.tv_user_my_money_card);
        //提现记录标题
        accountTitleView = (TextView) getViewByID(view, R.id.tv_account_tittle);
        return view;
    }

    @Override
    protected int getPageSize() {
        // Sent as the page size with every withdrawals request.
        return 15;
    }

    @Override
    protected void onListItemClick(int currentPage) {
    }

    @Override
    protected void getListData(final LoadDataCallback pageCallback) {
        // Page index and page size are sent as strings, together with the current user ID.
        addRequestCallToMap("withdrawalsList", HttpApi.getWithdrawalsList(getPageIndex() + "",
                UserSessionUtils.getUserId(getPageContext()), getPageSize() + "", (call, response) -> {
                    if (100 == response.code) {
                        userInfo = (UserInfo) response.object;
                        refreshBalance();
                        pageCallback.onResult(userInfo.getList());
                        // On the first page, an empty non-null list gets an adapter over that
                        // empty list and the status is set to success. This keeps the header and
                        // balance on screen.
                        if (userInfo.getList() != null && userInfo.getList().size() == 0
                                && 1 == getPageIndex()) {
                            getPageListView().setAdapter(instanceAdapter(userInfo.getList()));
                            loadViewManager().showStatus(HHSoftLoadStatus.SUCCESS);
                        }
                    } else if (101 == response.code) {
                        loadViewManager().showStatus(HHSoftLoadStatus.SUCCESS);
                    } else {
                        loadViewManager().showStatus(HHSoftLoadStatus.FAILED);
                    }
                }, (call, error) -> loadViewManager().showStatus(HHSoftLoadStatus.FAILED)));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 matches the withdrawal screen started in onClick. A successful withdrawal
        // reloads the page, so the balance and the records update.
        if (RESULT_OK == resultCode && 1 == requestCode) {
            onPageLoad();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_user_account_withdrawal:
                Intent intent = new Intent(getPageContext(), UserWithdrawalActivity.class);
                startActivityForResult(intent, 1);
                break;
            case R.id.tv_user_my_money_card:
                startActivity(new Intent(getPageContext(), BankCardListActivity.class));
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getTopViewManager().getRootLayout().setBackgroundColor(ContextCompat.getColor(getPageContext(), R.color.main_base_color));
        getTopViewManager().getBackButton().setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.top_back_white, 0, 0, 0);
        getTopViewManager().getTitleView().setText(R.string.user_account_title);
        getTopViewManager().getTitleView().setTextColor(ContextCompat.getColor(getPageContext(), R.color.white));
        getTopViewManager().setDividerVisibility(View.GONE);
        //先添加头布局
        getPageListView().addHeaderView(createHeaderView());
        getPageListView().setBackgroundColor(ContextCompat.getColor(getPageContext(), R.color.background));
        // 监听事件
        bindListeners();
        // 设置重试事件
        loadViewManager().setStatusListener(HHSoftLoadStatus.NODATA, v -> loadViewManager().showStatus(HHSoftLoadStatus.LOADING));
        // The retry listener on the no-data view only shows LOADING again, the same status that
        // onCreate ends with.
        loadViewManager().showStatus(HHSoftLoadStatus.LOADING);
    }

    @Override
    protected BaseAdapter instanceAdapter(List<WithdrawalsInfo> dataList) {
        // A tap on a record's status view looks up that record by groupPosition in the base
        // class's page data and shows its deal text in a centered popup.
        return new WithdrawalsAdapter(getPageContext(), dataList, new AdapterViewClickListener() {
            @Override
            public void onAdapterViewClick(int groupPosition, View view) {
                switch (view.getId()) {
                    case R.id.tv_user_account_status:
                        PopupWindow popupWindow = new DealStatusPopupWindow(getPageContext(),
                                getPageListData().get(groupPosition).getDealStr());
                        if (!popupWindow.isShowing()) {
                            popupWindow.showAtLocation(containerView(), Gravity.CENTER, 0, 0);
                        }
                        break;
                }
            }

            @Override
            public void onAdapterChildViewClick(int groupPosition, int childPosition, View view) {
            }
        });
    }
}
