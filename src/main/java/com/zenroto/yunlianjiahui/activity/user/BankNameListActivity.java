/*
 * Lets the user pick a bank name from a list fetched in a single request, then returns the choice
 * to the caller. getListData turns the server reply into a list callback, and BankNameAdapter
 * displays it. A row tap puts the chosen name under the "bank" extra, sets RESULT_OK and closes
 * the screen.
 */
package com.zenroto.yunlianjiahui.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.BaseAdapter;

import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenroto.yunlianjiahui.R;
import com.zenroto.yunlianjiahui.adapter.BankNameAdapter;
import com.zenroto.yunlianjiahui.datamanager.HttpApi;
import com.zenroto.yunlianjiahui.model.BankInfo;

import framework.core.ui.activity.BaseListActivity;

import java.util.ArrayList;
import java.util.List;

public class BankNameListActivity extends BaseListActivity<BankInfo> implements View.OnClickListener {

    private void setupHeader() {
    }

    private void setupFooter() {

    }

    @Override
    protected void getListData(final com.zenvirix.hhsoftsdkkit.proxy.LoadDataCallback loadCallback) {
        // Code 100 passes response.object to the callback, and code 101 passes an empty list. Any
        // other code, or a transport failure, passes null.
        addRequestCallToMap("bankList", HttpApi.bankList((call, response) -> {
            if (response.code == 100) {
                loadCallback.onResult(response.object);
            } else if (response.code == 101) {
                List<BankInfo> list = new ArrayList<>();
                loadCallback.onResult(list);
            } else {
                loadCallback.onResult(null);
            }
        }, (call, t) -> loadCallback.onResult(null)));
    }

    @Override
    protected BaseAdapter instanceAdapter(List<BankInfo> data) {
        return new BankNameAdapter(getPageContext(), data);
    }


    @Override
    protected void onListItemClick(int position) {
        // The position indexes getPageListData, so it must match the order the adapter shows.
        String bank = getPageListData().get(position).getBankName();
        Log.e("kkkkkkk:", bank);
        // The caller reads the chosen name from the "bank" extra of this result.
        Intent intent = new Intent();
        intent.putExtra("bank", bank);
        setResult(RESULT_OK, intent);
        this.finish();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getTopViewManager().getTitleView().setText(R.string.select_bank);
        setupHeader();
        setupFooter();
        // A tap on the no-data view switches the status back to LOADING.
        loadViewManager().setStatusListener(HHSoftLoadStatus.NODATA, view ->
                loadViewManager().showStatus(HHSoftLoadStatus.LOADING));
        loadViewManager().showStatus(HHSoftLoadStatus.LOADING);
    }

    @Override
    protected int getPageSize() {
        // The whole bank list arrives in one response, so a page never counts as full.
        return Integer.MAX_VALUE;
    }

    @Override
    public void onClick(View v) {

    }
}
