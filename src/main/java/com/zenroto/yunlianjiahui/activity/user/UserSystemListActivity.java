/*
 * Shows the user's system messages as a paged list, fifteen per page, and opens the screen each
 * message points to when tapped. The list base class drives paging through getListData and builds
 * the adapter through instanceAdapter, which this class keeps so it can refresh rows. A tap on an
 * unread message first marks it read on the server. Only after that succeeds does it update the
 * row and open the target, while a read message opens straight away.
 */
package com.zenroto.yunlianjiahui.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.widget.BaseAdapter;

import com.zenvirix.hhsoftsdkkit.model.HHSoftBaseResponse;
import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.proxy.LoadDataCallback;
import com.zenvirix.hhsoftsdkkit.utils.TipUtils;
import com.zenroto.yunlianjiahui.R;
import com.zenroto.yunlianjiahui.activity.CompanyActivity;
import com.zenroto.yunlianjiahui.activity.course.CourseCommentDetailsActivity;
import com.zenroto.yunlianjiahui.activity.course.NewsCommentDetailsActivity;
import com.zenroto.yunlianjiahui.activity.order.OrderDetailsOfConsumersActivity;
import com.zenroto.yunlianjiahui.adapter.SystemNewsAdapter;
import com.zenroto.yunlianjiahui.base.WebViewHelperActivity;
import com.zenroto.yunlianjiahui.datamanager.HttpApi;
import com.zenroto.yunlianjiahui.util.UserSessionUtils;
import com.zenroto.yunlianjiahui.model.SystemInfo;

import framework.core.ui.activity.BaseListActivity;
import lib.base.utils.ResponseUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

/**
 * <p>Title:系统消息</p>
 */
public class UserSystemListActivity extends BaseListActivity<SystemInfo> {

    /**
     * Kept from instanceAdapter so markAsRead can refresh the list after it flips a row's read
     * flag.
     */
    private SystemNewsAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getTopViewManager().getTitleView().setText(R.string.user_system_title);
        // 进入页面对数据列表做初始化
        loadViewManager().showStatus(HHSoftLoadStatus.LOADING);
    }


    @Override
    protected void getListData(final LoadDataCallback callback) {
        // Page index and size are sent as strings. Code 100 passes the server's list to the
        // callback, code 101 passes an empty list, and any other code or a network failure passes
        // null.
        Call<String> listCall = HttpApi.getSystemList(UserSessionUtils.getUserId(getPageContext()), "" + getPageIndex(), "" + getPageSize(), (call, response) -> {
            int code = response.code;
            if (100 == code) {
                callback.onResult(response.object);
            } else if (code == 101) {
                callback.onResult(new ArrayList<SystemInfo>());
            } else {
                callback.onResult(null);
            }
        }, (call, error) -> callback.onResult(null));
        addRequestCallToMap("systemList", listCall);
    }

    @Override
    protected BaseAdapter instanceAdapter(List<SystemInfo> objectList) {
        adapter = new SystemNewsAdapter(getPageContext(), objectList);
        return adapter;
    }

    @Override
    protected int getPageSize() {
        // Each request asks the server for 15 items per page.
        return 15;
    }

    @Override
    protected void onListItemClick(int position) {
        //是否已读：1是
        if ("1".equals(getPageListData().get(position).getIsRead())) {
            openSystemTarget(position);
        } else {
            // An unread item goes through markAsRead, which opens the target only after the server
            // accepts the change.
            markAsRead(position);
        }
    }

    /**
     * 设置已读
     */
    private void markAsRead(final int position) {
        // The position is fixed when the request starts, so the callback updates and opens
        // whatever item sits at that index when the response arrives. If the response code is not
        // 100, nothing changes locally and nothing opens; network failures go to
        // ResponseUtils.handleFailure.
        Call<String> markCall = HttpApi.markSystemRead(UserSessionUtils
                .getUserId(getPageContext()), getPageListData().get(position).getInfoID(), (call, response) -> {
            TipUtils.getInstance().dismissProgressDialog();
            if (100 == response.code) {
                getPageListData().get(position).setIsRead("1");
                adapter.notifyDataSetChanged();
                openSystemTarget(position);
            }
        }, (call, error) -> ResponseUtils.handleFailure(getPageContext(), call));
        addRequestCallToMap("editSystemRead", markCall);
    }

    /**
     * 打开系统链接
     */
    private void openSystemTarget(int position) {
        // Routes on the message type string, so the type must not be null, since a switch on a
        // null String throws NullPointerException. Types 2 and 3 share the order-detail screen,
        // and several targets get the message's logo ID as their key. Any type not listed, such as
        // "5", falls to the default web view built from the message's info URL.
        switch (getPageListData().get(position).getType()) {
            case "1": //实名认证
                Intent mediaCertification = new Intent(getPageContext(), UserAuthActivity.class);
                // The auth screen gets a fixed mark of "3" plus the current user ID.
                mediaCertification.putExtra("mark", "3");
                mediaCertification.putExtra("userID", UserSessionUtils.getUserId(getPageContext()));
                startActivity(mediaCertification);
                break;
            case "2":
            case "3":
                Intent orderInt = new Intent(getPageContext(), OrderDetailsOfConsumersActivity.class);
                orderInt.putExtra("orderID", getPageListData().get(position).getLogoID());
                startActivity(orderInt);
                break;
            case "4": //评论反馈
                Intent intent = new Intent(getPageContext(), NewsCommentDetailsActivity.class);
                intent.putExtra("commentID", getPageListData().get(position).getLogoID());
                startActivity(intent);
                break;
            case "6": //账户
                startActivity(new Intent(getPageContext(), UserAccountActivity.class));
                break;
            case "9": //证书认证
                Intent intentCertificate = new Intent(getPageContext(), UserAddCertificatesActivity.class);
                intentCertificate.putExtra("certificateAuthID", getPageListData().get(position).getLogoID());
                startActivity(intentCertificate);
                break;
            case "10": //商户审核结果
                Intent intent3 = new Intent(getPageContext(), CompanyActivity.class);
                // The company screen gets a fixed markType of "2" plus the current user ID.
                intent3.putExtra("markType", "2");
                intent3.putExtra("userID", UserSessionUtils.getUserId(getPageContext()));
                startActivity(intent3);
                break;
            case "11":
                //课程评论
                Intent courseIntent = new Intent(getPageContext(), CourseCommentDetailsActivity.class);
                courseIntent.putExtra("commentID", getPageListData().get(position).getLogoID());
                startActivity(courseIntent);
                break;
            case "14"://佣金
                startActivity(new Intent(getPageContext(), UserIncomeActivity.class));
                break;
            default:
                // extras中包含了标题和Url，进入详情页显示
                Intent intentda = new Intent(getPageContext(), WebViewHelperActivity.class);
                // The page title is always the fixed system-message string; only the URL comes
                // from the message.
                intentda.putExtra("title", getString(R.string.system_message));
                intentda.putExtra("url", getPageListData().get(position).getInfoUrl());
                startActivity(intentda);
                break;
        }
    }
}
