/*
 * Shows a paged list of orders for the signed-in user, filtered by the orderState string passed to
 * newInstance, and runs each row's order actions. getListData asks OrderRequests.getOrderList for
 * one page, sending the user id, the stored user role, that state, the page index and the page
 * size. Row taps open a details screen chosen by the stored role. The adapter sends taps on the
 * row's action views to onAdapterViewClick, which dispatches by the tapped view's visible text.
 * State changes and deletions go to the server, and on success the list goes back to page 1 and
 * reloads, as it also does on every onResume.
 */
package com.zenroto.yunlianjiahui.fragment.order;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.proxy.LoadDataCallback;
import com.zenvirix.hhsoftsdkkit.utils.TipUtils;
import com.zenvirix.hhsoftsdkkit.utils.dialog.HHSoftDialogActionEnum;
import com.zenroto.yunlianjiahui.R;
import com.zenroto.yunlianjiahui.activity.order.AbnormalDeclarationActivity;
import com.zenroto.yunlianjiahui.activity.order.OrderDetailsOfConsumersActivity;
import com.zenroto.yunlianjiahui.activity.order.OrderDetailsOfServeActivity;
import com.zenroto.yunlianjiahui.activity.order.OrderEvaluateActivity;
import com.zenroto.yunlianjiahui.order.adapter.OrderListAdapter;
import com.zenroto.yunlianjiahui.constant.PreferenceKeys;
import com.zenroto.yunlianjiahui.datamanager.OrderRequests;
import com.zenroto.yunlianjiahui.model.OrderInfo;
import com.zenroto.yunlianjiahui.util.UserSessionUtils;

import base.kit.ui.fragment.BaseListFragment;
import lib.base.utils.DialogUtils;
import lib.base.utils.ResponseUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单列表
 *
 */
public class OrderListFragment extends BaseListFragment<OrderInfo> implements com.zenvirix.imp.AdapterViewClickListener {
    /**
     * Filled only by a code-100 list response; holds the last page loaded.
     */
    private List<OrderInfo> orders;

    /**
     * Stores orderState under the "orderState" argument key, and getListData reads it back with
     * getArguments(). Create the fragment through this method so those arguments exist when the
     * first page is requested.
     */
    public static OrderListFragment newInstance(String orderState) {
        OrderListFragment fragment = new OrderListFragment();
        Bundle args = new Bundle();
        args.putString("orderState", orderState);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected BaseAdapter instanceAdapter(List<OrderInfo> list) {
        // Passes this fragment as the adapter's click listener, so taps on a row's action views
        // arrive in onAdapterViewClick with that row's position.
        return new OrderListAdapter(getPageContext(), list, this, "");
    }

    @Override
    protected void onListItemClick(int position) {
        Intent intent;
        // Reads the stored role. Only the exact value "1" opens the consumer details screen; any
        // other value opens the serve details screen, and so does null, because equals is called
        // on the literal.
        if ("1".equals(UserSessionUtils.getStoredValue(getContext(), PreferenceKeys.userRole))) {
            intent = new Intent(getPageContext(), OrderDetailsOfConsumersActivity.class);
        } else {
            intent = new Intent(getPageContext(), OrderDetailsOfServeActivity.class);
        }
        // The position indexes getPageListData(), the same list the adapter shows, so it picks the
        // order of the tapped row.
        intent.putExtra("orderID", getPageListData().get(position).getOrderID());
        startActivity(intent);
    }

    /**
     * Left empty, because only onAdapterViewClick acts on taps in this list.
     */
    @Override
    public void onAdapterChildViewClick(int groupPosition, int childPosition, View view) {

    }

    @Override
    public void onAdapterViewClick(int position, View view) {
        // Both action views share one handler, and the action comes from the view's trimmed label
        // rather than its id. Some labels are matched against string resources and others against
        // literal text, so a label the adapter sets must match one of these branches exactly, or
        // the tap does nothing.
        switch (view.getId()) {
            case R.id.tv_iol_order_do_1:
            case R.id.tv_iol_order_do_2:
                String text = ((TextView) view).getText().toString().trim();
                // This branch always opens the consumer details screen, whatever the stored role,
                // unlike onListItemClick.
                if (getString(R.string.order_do_1).equals(text)) {// 查看详情
                    Intent intent = new Intent(getPageContext(), OrderDetailsOfConsumersActivity.class);
                    intent.putExtra("orderID", getPageListData().get(position).getOrderID());
                    startActivity(intent);
                } else if (getString(R.string.order_do_2).equals(text)) {// 取消订单
                    // Cancelling sends state "3", and only after the dialog reports POSITIVE; any
                    // other action leaves the order unchanged.
                    DialogUtils.showOptionDialog(getPageContext(), getString(R.string.sure_cancel_order_hint),
                            (dialog, action) -> {
                                if (action == HHSoftDialogActionEnum.POSITIVE) {
                                    dialog.dismiss();
                                    changeOrderState(position, "3");
                                }
                    });
                } else if ("开始服务".equals(text)) {// 开始服务
                    // Starting service sends state "1" at once, with no confirmation dialog.
                    changeOrderState(position, "1");
                } else if ("确认服务".equals(text)) { //确认服务按钮
                    // Confirming is allowed only when the order's getUserIsConfirm() is exactly
                    // "1". In that case a dialog asks first and then sends state "4"; for any
                    // other value, null included, a toast is shown and no request is made.
                    if ("1".equals(getPageListData().get(position).getUserIsConfirm())) {
                        DialogUtils.showOptionDialog(getPageContext(), getString(R.string.sure_begin_order_hint),
                                (dialog, action) -> {
                                    if (action == HHSoftDialogActionEnum.POSITIVE) {
                                        dialog.dismiss();
                                        changeOrderState(position, "4");
                                    }
                                });
                    } else {
                        TipUtils.getInstance().showToast(getPageContext(), R.string.order_server_not_begin);
                    }
                } else if ("结束订单".equals(text)) { //结束订单按钮
                    // Ending the order sends state "2" after a POSITIVE dialog action.
                    DialogUtils.showOptionDialog(getPageContext(), getString(R.string.sure_end_order_hint),
                            (dialog, action) -> {
                                if (action == HHSoftDialogActionEnum.POSITIVE) {
                                    dialog.dismiss();
                                    changeOrderState(position, "2");
                                }
                            });
                } else if ("立即评价".equals(text)) {// 立即评价
                    // Opens the evaluation screen for this order. When it closes, onResume reloads
                    // the list from page 1.
                    Intent intent = new Intent(getPageContext(), OrderEvaluateActivity.class);
                    intent.putExtra("orderID", getPageListData().get(position).getOrderID());
                    startActivity(intent);
                } else if (getString(R.string.order_do_3).equals(text)) {// 删除订单
                    // Deletion waits for a POSITIVE dialog action, then calls deleteOrder with the
                    // same row position.
                    DialogUtils.showOptionDialog(getPageContext(), getString(R.string.sure_to_del_order_hint),
                            (dialog, action) -> {
                                if (action == HHSoftDialogActionEnum.POSITIVE) {
                                    dialog.dismiss();
                                    deleteOrder(position);
                                }
                            });
                } else if ("申报异常".equals(text)) {
                    // Opens the abnormal-declaration screen with the order id. A label that
                    // matches none of the branches falls through to the break and has no effect.
                    Intent intent = new Intent(getPageContext(), AbnormalDeclarationActivity.class);
                    intent.putExtra("orderID", getPageListData().get(position).getOrderID());
                    startActivity(intent);
                }
                break;
        }
    }

    /**
     * 删除订单
     *
     * @param position 订单位置
     */
    private void deleteOrder(int position) {
        // Sends the order id and the stored role to the delete request. Code 100 resets the list
        // to page 1 and reloads it, any other code shows the server's msg as a toast, and a
        // request failure goes to ResponseUtils.handleFailure.
        String orderID = getPageListData().get(position).getOrderID();
        String role = UserSessionUtils.getStoredValue(getPageContext(), PreferenceKeys.userRole);
        Log.e("lll", "orderID: " + orderID);
        Log.e("lll", "orderDelete: " + role);
        OrderRequests.deleteOrder(orderID, role, (request, response) -> {
            // The progress dialog is dismissed as soon as a response arrives, before the code is
            // checked.
            TipUtils.getInstance().dismissProgressDialog();
            if (response.code == 100) {
                setPageIndex(1);
                onPageLoad();
            } else {
                TipUtils.getInstance().showToast(getPageContext(), response.msg);
            }
        }, (request, error) -> ResponseUtils.handleFailure(getPageContext(), request));
    }

    /**
     * 改变订单状态
     *
     * @param position   订单位置
     * @param orderState 订单状态
     */
    private void changeOrderState(int position, String orderState) {
        String orderID = getPageListData().get(position).getOrderID();
        // The progress dialog is shown before the request and dismissed in the response callback.
        TipUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting, false);
        OrderRequests.editOrderInfo(orderID, orderState, (request, response) -> {
            TipUtils.getInstance().dismissProgressDialog();
            // On code 100 the list reloads from page 1, so it shows the order with the state the
            // server now holds.
            if (response.code == 100) {
                setPageIndex(1);
                onPageLoad();
            } else {
                TipUtils.getInstance().showToast(getPageContext(), response.msg);
            }
        }, (request, error) -> ResponseUtils.handleFailure(getPageContext(), request));
    }

    @Override
    protected int getPageSize() {
        // Fifteen items per page. getListData also sends this value to the server as the page
        // size.
        return 15;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resetting to page 1 on every resume makes the list refresh after any screen started from
        // here closes, and also on the first display.
        setPageIndex(1);
        onPageLoad();
    }

    @Override
    protected void initListPage() {
        super.initListPage();
        // Clears the top bar that the base list page provides.
        getTopViewManager().getRootLayout().removeAllViews();
        getPageListView().setBackgroundColor(androidx.core.content.ContextCompat.getColor(getPageContext(), R.color.background));
        // Tapping the no-data view only switches the display to the loading status; no request is
        // made here.
        loadViewManager().setStatusListener(HHSoftLoadStatus.NODATA, view -> loadViewManager().showStatus(HHSoftLoadStatus.LOADING));
        loadViewManager().showStatus(HHSoftLoadStatus.LOADING);
    }

    @Override
    protected void getListData(LoadDataCallback loader) {
        // The request is registered under the key "orderList" through addRequestCallToMap. The
        // page index and page size come from the base class's paging state.
        addRequestCallToMap("orderList", OrderRequests.getOrderList(UserSessionUtils.getUserId(getPageContext()),
                UserSessionUtils.getStoredValue(getPageContext(), PreferenceKeys.userRole),
                getArguments().getString("orderState"), getPageIndex(), getPageSize(), "", (request, response) -> {
                    int code = response.code;
                    // Code 100 hands the response list to the loader. Code 101 hands an empty
                    // list, so that page has no rows. Any other code, and a request failure, hand
                    // null.
                    if (code == 100) {
                        orders = (List<OrderInfo>) response.object;
                        loader.onResult(response.object);
                    } else if (code == 101) {
                        loader.onResult(new ArrayList<>());
                    } else {
                        loader.onResult(null);
                    }
                }, (request, error) -> loader.onResult(null)));
    }
}
