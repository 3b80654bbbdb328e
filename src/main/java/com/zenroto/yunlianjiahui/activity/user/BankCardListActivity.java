/*
 * Shows the signed-in user's bank accounts in a paged list built on BaseListActivity. A user can
 * delete a card, set one as default, or, when the launch extra is 3, pick one and return it to the
 * caller. getListData asks for one page of 15 by page index. A successful delete or set-default,
 * or a successful add-card result, resets the page index to 1 and calls onPageLoad so the list is
 * fetched again from the start. withdrawMode is read once in onCreate and decides what a tap on a
 * card row does.
 */
package com.zenroto.yunlianjiahui.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;

import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.utils.dialog.HHSoftDialogActionEnum;
import com.zenvirix.hhsoftsdkkit.utils.TipUtils;
import com.zenroto.yunlianjiahui.R;
import com.zenroto.yunlianjiahui.adapter.UserBankCardAdapter;
import com.zenroto.yunlianjiahui.datamanager.HttpApi;
import com.zenroto.yunlianjiahui.util.UserSessionUtils;
import com.zenroto.yunlianjiahui.model.UserAccountInfo;

import framework.core.ui.activity.BaseListActivity;
import lib.base.utils.DialogUtils;
import lib.base.utils.ResponseUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 银行卡列表
 */
public class BankCardListActivity extends BaseListActivity<UserAccountInfo> implements View.OnClickListener {

    /**
     * Read from the "user_money_withdrawal_to_bank_card" intent extra in onCreate, and 0 when that
     * extra is absent. Only the value 3 changes behavior, in the row click handler.
     */
    private int withdrawMode = 0;

    private void setupHeader() {
    }

    private void setupEmptyView() {
    }

    private void readWithdrawMode() {
        withdrawMode = getIntent().getIntExtra("user_money_withdrawal_to_bank_card", 0);
    }

    /**
     * The account id is read from data at the position when the request is built, after the delete
     * dialog is confirmed. The position must still be valid in data at that moment. The server
     * message is toasted for every reply, and only code 100 reloads.
     */
    private void deleteAccount(final List<UserAccountInfo> data, final int position) {
        String userId = UserSessionUtils.getUserId(getPageContext());
        TipUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting);
        addRequestCallToMap("delUserAccount", HttpApi.delUserAccount(data.get(position).getUserAccountID(), userId, (call, response) -> {
            TipUtils.getInstance().dismissProgressDialog();
            TipUtils.getInstance().showToast(getPageContext(), response.msg);
            if (response.code == 100) {
                // Setting the index back to 1 makes the reload ask for the first page instead of
                // continuing from the current one.
                setPageIndex(1);
                onPageLoad();
            }
        }, (call, t) -> ResponseUtils.handleFailure(getPageContext(), call)));
    }

    /**
     * Called from a row tap whenever withdrawMode is not 3. Only code 100 reloads from page 1. Any
     * other code just closes the progress dialog.
     */
    private void setDefaultAccount(String accountId) {
        String userId = UserSessionUtils.getUserId(getPageContext());
        // Unlike the delete call, this loading dialog is shown with a false cancelable flag, and
        // the success message is not shown.
        TipUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting, false);
        addRequestCallToMap("editIsDefault", HttpApi.editIsDefault(accountId, userId, (call, response) -> {
            TipUtils.getInstance().dismissProgressDialog();
            if (response.code == 100) {
                setPageIndex(1);
                onPageLoad();
            }
        }, (call, t) -> ResponseUtils.handleFailure(getPageContext(), call)));
    }

    @Override
    protected void getListData(final com.zenvirix.hhsoftsdkkit.proxy.LoadDataCallback loadCallback) {
        // Page index and page size are sent as strings. Code 100 passes response.object to the
        // callback, and code 101 passes an empty list. Any other code, or a transport failure,
        // passes null.
        addRequestCallToMap("userAccountList", HttpApi.userAccountList(String.valueOf(getPageIndex()), String.valueOf(getPageSize()),
                UserSessionUtils.getUserId(getPageContext()),
                (call, response) -> {
                    if (response.code == 100) {
                        loadCallback.onResult(response.object);
                    } else if (response.code == 101) {
                        loadCallback.onResult(new ArrayList<>());
                    } else {
                        loadCallback.onResult(null);
                    }
                }, (call, t) -> loadCallback.onResult(null)));
    }

    @Override
    protected BaseAdapter instanceAdapter(final List<UserAccountInfo> data) {
        // The adapter reports clicks with the row position and the clicked view, and the handler
        // branches on the view's id. A tap on the row body and a tap on the delete icon are
        // handled, and other ids do nothing.
        UserBankCardAdapter cardAdapter = new UserBankCardAdapter(getPageContext(), data, new com.zenvirix.imp.AdapterViewClickListener() {
            @Override
            public void onAdapterViewClick(int position, View view) {
                switch (view.getId()) {
                    case R.id.rl_user_money_bank_card_item:
                        // In mode 3 the row's account id, bank name and user account go back to
                        // the caller as result extras under these keys, and the screen closes.
                        if (withdrawMode == 3) {
                            //提现模式:点击银行卡以后返回结果
                            Intent intent = new Intent();
                            intent.putExtra("withdrawalsAccountID", data.get(position).getUserAccountID());
                            intent.putExtra("bankName", data.get(position).getBankName());
                            intent.putExtra("userAccount", data.get(position).getUserAccount());
                            setResult(RESULT_OK, intent);
                            finish();
                        } else {
                            //非提现模式:设置默认银行卡
                            setDefaultAccount(data.get(position).getUserAccountID());
                        }
                        break;
                    case R.id.iv_user_bank_card_delete:
                        // Deletion waits for the POSITIVE dialog action. The position captured at
                        // the tap is used when the dialog is confirmed.
                        DialogUtils.showOptionDialog(getPageContext(), getResources().getString(R.string.quit_delete), (dialog, which) -> {
                            dialog.dismiss();
                            if (HHSoftDialogActionEnum.POSITIVE == which) {
                                deleteAccount(data, position);
                            }
                        });
                        break;
                }
            }

            @Override
            public void onAdapterChildViewClick(int position, int id, View view) {
            }
        });
        return cardAdapter;
    }

    @Override
    protected void onListItemClick(int position) {
    }

    /**
     * Reloads only when the add-card screen, started with request code 0, comes back with
     * RESULT_OK. Cancelled or other results leave the list unchanged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (RESULT_OK != resultCode || requestCode != 0) {
            return;
        }
        setPageIndex(1);
        onPageLoad();
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getTopViewManager().getTitleView().setText(R.string.bank_card);
        getTopViewManager().getRightView().setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.img_user_bank_card_more, 0);
        getTopViewManager().getRightView().setText(R.string.user_staff_add);
        getTopViewManager().getRightView().setCompoundDrawablePadding(10);
        getTopViewManager().getRightView().setTextColor(getResources().getColor(R.color.color_orange));
        // Request code 0 here must match the value onActivityResult checks before reloading.
        getTopViewManager().getRightView().setOnClickListener(view -> {
            Intent toAddACardIntent = new Intent(getPageContext(), UserMoneyAddBankCardActivity.class);
            startActivityForResult(toAddACardIntent, 0);
        });
        setupHeader();
        // withdrawMode is read before the loading status is shown, so it is set before any row can
        // be tapped.
        readWithdrawMode();
        setupEmptyView();
        getPageListView().setBackgroundColor(getResources().getColor(R.color.background));
        // A tap on the no-data view switches the status back to LOADING.
        loadViewManager().setStatusListener(HHSoftLoadStatus.NODATA, view ->
                loadViewManager().showStatus(HHSoftLoadStatus.LOADING));
        loadViewManager().showStatus(HHSoftLoadStatus.LOADING);
    }

    @Override
    protected int getPageSize() {
        // Each request asks the server for 15 accounts per page.
        return 15;
    }
}
