/*
 * Shows a paged, searchable list of the current user's orders and runs the per-order actions
 * offered by each row. The search header replaces the top bar, and every edit of its keyword
 * resets paging to page one and reloads. getListData sends the keyword, user id, stored role and
 * page position to the order-list request. Row buttons are dispatched by their displayed text to
 * detail, evaluation and abnormal-report screens, to confirmation dialogs, or straight to doOrder
 * and deleteOrder. After a successful change, both of these re-fetch the list from page one
 * instead of editing the loaded rows locally.
 */
package com.zenroto.yunlianjiahui.activity.order;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.proxy.LoadDataCallback;
import com.zenvirix.hhsoftsdkkit.utils.TipUtils;
import com.zenvirix.hhsoftsdkkit.utils.dialog.HHSoftDialogActionEnum;
import com.zenvirix.imp.AdapterViewClickListener;
import com.zenroto.yunlianjiahui.R;
import com.zenroto.yunlianjiahui.constant.PreferenceKeys;
import com.zenroto.yunlianjiahui.datamanager.OrderRequests;
import com.zenroto.yunlianjiahui.order.adapter.OrderListAdapter;
import com.zenroto.yunlianjiahui.util.UserSessionUtils;
import com.zenroto.yunlianjiahui.model.OrderInfo;

import framework.core.ui.activity.BaseListActivity;
import lib.base.utils.DialogUtils;
import lib.base.utils.ResponseUtils;

import java.util.ArrayList;
import java.util.List;

public class OrderListResultActivity
        extends BaseListActivity<OrderInfo> implements OnClickListener,
        AdapterViewClickListener {

    /**
     * Keyword sent with every list request. It is seeded from the launching intent, then kept in
     * step with the edit box with surrounding spaces trimmed.
     */
    private String searchContent;
    private TextView searchButton;
    private ImageView backButton;
    private EditText keywordEdit;
    /**
     * Holds only the last page that arrived with code 100. Click handlers resolve row indexes
     * through getPageListData instead of this field.
     */
    private List<OrderInfo> orderList;

    /**
     * Inflates the search header and stores its views in the fields. It must run before
     * bindClickListeners, which dereferences searchButton and backButton.
     */
    private View createHeaderView() {

        View headerView = View.inflate(getPageContext(), R.layout.activity_order_list_result, null);

        keywordEdit = getViewByID(headerView, R.id.tv_search__result_key_word);
        backButton = getViewByID(headerView, R.id.iv_search_result_back);

        // The keyword is set before the watcher is attached, so filling the box here does not
        // itself trigger a reload.
        keywordEdit.setText(searchContent);

        searchButton = getViewByID(headerView, R.id.tv_search__result_search);

        keywordEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Input such as "  ab " is searched as "ab", and a blank or whitespace-only box
                // becomes an empty keyword.
                searchContent = s.toString().trim();
                if (TextUtils.isEmpty(s)) {
                    searchContent = "";
                }
                // A new keyword makes any loaded pages stale, so paging restarts at page one
                // before the reload. Every keystroke issues a request.
                setPageIndex(1);
                onPageLoad();
            }
        });


        return headerView;
    }

    @Override
    protected void getListData(LoadDataCallback callback) {
        // Stored under the key orderList. The request gets the user id, the stored role, the fixed
        // "0" argument, the page index, the page size and the keyword.
        addRequestCallToMap("orderList",
                OrderRequests.getOrderList(UserSessionUtils.getUserId(getPageContext()),
                        UserSessionUtils.getStoredValue(getPageContext(), PreferenceKeys.userRole),
                        "0", getPageIndex(), getPageSize(), searchContent, (call, response) -> {
                            // Code 100 hands the page to the callback and 101 reports an empty
                            // list. Any other code, or a transport failure, passes null, so the
                            // base class can tell "no orders" apart from a failed load.
                            switch (response.code) {
                                case 100:
                                    orderList = (List<OrderInfo>) response.object;
                                    callback.onResult(orderList);
                                    break;
                                case 101:
                                    callback.onResult(new ArrayList<>());
                                    break;
                                default:
                                    callback.onResult(null);
                                    break;
                            }
                        }, (call, t) -> {
                            callback.onResult(null);
                        }));
    }

    @Override
    protected BaseAdapter instanceAdapter(List<OrderInfo> list) {
        // The adapter reports button taps back through this activity's onAdapterViewClick. The "1"
        // flag is passed as is.
        return new OrderListAdapter(getPageContext(), list, this, "1");
    }

    @Override
    protected int getPageSize() {
        // Fifteen orders per page. The value goes both into the request and to the base class's
        // paging.
        return 15;
    }

    @Override
    public void onClick(View v) {
        // The search button also just closes this screen. A new search happens by editing the box,
        // which reloads on its own.
        switch (v.getId()) {
            case R.id.iv_search_result_back:
                finish();
                break;
            case R.id.tv_search__result_search:
                finish();
                break;
        }
    }


    @Override
    public void onAdapterViewClick(final int index, View view) {
        switch (view.getId()) {
            case R.id.tv_iol_order_do_1:
            case R.id.tv_iol_order_do_2:
                // The action is chosen by the button's current label, so each label must exactly
                // match a string resource or a literal below. A label that matches none of them
                // does nothing.
                String doString = ((TextView) view).getText().toString().trim();
                if (getString(R.string.order_do_1).equals(doString)) {
                    Intent orderIntent = new Intent(getPageContext(),
                            OrderDetailsOfConsumersActivity.class);
                    orderIntent.putExtra("orderID", getPageListData().get(index)
                            .getOrderID());
                    startActivity(orderIntent);
                } else if (getString(R.string.order_do_2).equals(doString)) {
                    // 取消订单
                    DialogUtils.showOptionDialog(getPageContext(),
                            getString(R.string.sure_cancel_order_hint),
                            (dialog, which) -> {
                                // Only the positive button dismisses the dialog and acts. Status
                                // codes sent to doOrder by label are: cancel "3", start service
                                // "1" (sent without a dialog), confirm "4", end "2".
                                if (which == HHSoftDialogActionEnum.POSITIVE) {
                                    dialog.dismiss();
                                    doOrder(index, "3");
                                }
                            });
                } else if ("开始服务".equals(doString)) {
                    //开始服务
                    doOrder(index, "1");
                } else if ("确认服务".equals(doString)) {
                    //确认服务
                    if ("1".equals(getPageListData().get(index).getUserIsConfirm())) {
                        // The confirm dialog is offered only when the order's user-confirm flag is
                        // "1". Otherwise the order_server_not_begin toast is shown and no request
                        // is made.
                        DialogUtils.showOptionDialog(getPageContext(),
                                getString(R.string.sure_begin_order_hint),
                                (dialog, which) -> {
                                    if (which == HHSoftDialogActionEnum.POSITIVE) {
                                        dialog.dismiss();
                                        doOrder(index, "4");
                                    }
                                });
                    } else {
                        TipUtils.getInstance().showToast(getPageContext(), R.string.order_server_not_begin);
                    }
                } else if ("结束订单".equals(doString)) {
                    //结束订单
                    DialogUtils.showOptionDialog(getPageContext(),
                            getString(R.string.sure_end_order_hint),
                            (dialog, which) -> {
                                if (which == HHSoftDialogActionEnum.POSITIVE) {
                                    dialog.dismiss();
                                    doOrder(index, "2");
                                }
                            });
                } else if ("立即评价".equals(doString)) {
                    Intent orderDoIntent = new Intent(getPageContext(), OrderEvaluateActivity.class);
                    orderDoIntent.putExtra("orderID", getPageListData().get(index)
                            .getOrderID());
                    startActivity(orderDoIntent);
                } else if (getString(R.string.order_do_3).equals(doString)) {
                    // 删除订单
                    DialogUtils.showOptionDialog(getPageContext(),
                            getString(R.string.sure_to_del_order_hint),
                            (dialog, which) -> {
                                // Deletion uses deleteOrder, a separate request stored under its
                                // own map key, rather than a status change through doOrder.
                                if (which == HHSoftDialogActionEnum.POSITIVE) {
                                    dialog.dismiss();
                                    // 执行删除订单的操作
                                    deleteOrder(index);
                                }
                            });
                } else if ("申报异常".equals(doString)) {
                    //申报异常
                    Intent orderDoIntent = new Intent(getPageContext(), AbnormalDeclarationActivity.class);
                    orderDoIntent.putExtra("orderID", getPageListData().get(index)
                            .getOrderID());
                    startActivity(orderDoIntent);
                }
                break;
        }
    }

    @Override
    public void onAdapterChildViewClick(int groupPosition, int childCount, View view) {

    }

    @Override
    protected void onListItemClick(int index) {
        Intent intent;
        // Role "1" opens the consumer detail screen. Any other value, including a missing one,
        // opens the service-side screen.
        if ("1".equals(UserSessionUtils.getStoredValue(getPageContext(), PreferenceKeys.userRole))) {
            intent = new Intent(getPageContext(), OrderDetailsOfConsumersActivity.class);
        } else {
            intent = new Intent(getPageContext(), OrderDetailsOfServeActivity.class);
        }
        intent.putExtra("orderID", getPageListData().get(index)
                .getOrderID());
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Null when the extra is absent. It is then sent as null until the first edit replaces it.
        searchContent = getIntent().getStringExtra("searchContent");

        // The base top bar is emptied and its divider hidden, so the search header takes its
        // place.
        getTopViewManager().getRootLayout().removeAllViews();
        getTopViewManager().setDividerVisibility(View.GONE);
        getTopViewManager().getRootLayout().addView(createHeaderView());

        bindClickListeners();
        getPageListView().setBackgroundColor(ContextCompat.getColor(getPageContext(), R.color.background));

        // setLeftTopRightBottom exists only from API 29, so older devices skip the call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
        ) {
            getPageListView().setLeftTopRightBottom(
                    0,
                    20,
                    0,
                    0
            );
        }

        // Puts the page into its loading state once the header and list view are set up.
        loadViewManager().showStatus(HHSoftLoadStatus.LOADING);
    }

    private void bindClickListeners() {
        searchButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
    }

    /**
     * 执行订单操作
     */
    private void doOrder(final int index, String status) {
        // The id is read before the request, so the callback does not depend on the row position,
        // which the reload will change.
        String orderID = getPageListData().get(index)
                .getOrderID();
        TipUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting, false);
        // Stored under orderDo. On success, paging restarts at page one and the list reloads. Any
        // other code shows the server's message, and a transport failure goes to
        // ResponseUtils.handleFailure.
        addRequestCallToMap("orderDo", OrderRequests.editOrderInfo(orderID, status, (call, response) -> {
            TipUtils.getInstance().dismissProgressDialog();
            if (response.code == 100) {
                // 刷新列表
                setPageIndex(1);
                onPageLoad();
            } else {
                TipUtils.getInstance().showToast(getPageContext(), response.msg);
            }
        }, (call, t) -> {
            ResponseUtils.handleFailure(getPageContext(), call);
        }));
    }

    /**
     * 删除订单
     */
    private void deleteOrder(final int index) {
        String orderID = getPageListData().get(index).getOrderID();
        // The value stored under the userRole key is sent with the order id.
        String userId = UserSessionUtils.getStoredValue(getPageContext(), PreferenceKeys.userRole);
        Log.e("lll", "orderID: " + orderID);
        Log.e("lll", "orderDelete: " + userId);
        // Handled like doOrder's response: success reloads from page one, other codes show the
        // server message, and failures go to handleFailure.
        addRequestCallToMap("orderDelete", OrderRequests.deleteOrder(orderID, userId, (call, response) -> {
            TipUtils.getInstance().dismissProgressDialog();
            if (response.code == 100) {
                // 刷新列表
                setPageIndex(1);
                onPageLoad();
            } else {
                TipUtils.getInstance().showToast(getPageContext(), response.msg);
            }
        }, (call, t) -> {
            ResponseUtils.handleFailure(getPageContext(), call);
        }));
    }
}
