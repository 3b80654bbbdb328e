/*
 * Lists the staff the current user follows, fifteen per page, with a two-way filter chosen from a
 * drop-down popup. getListData sends the page index, page size, user id and followType to
 * HttpApi.getFollowList, and marks each returned item before handing it to the base list. The
 * filter popup, a confirmed unfollow and a RESULT_OK return from another screen each reset the
 * page index to 1 and call onPageLoad, so the list is rebuilt from its first page after a change.
 * A long press converts the list position past the header rows into a data index before asking to
 * unfollow.
 */
package com.zenroto.yunlianjiahui.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.utils.DensityUtils;
import com.zenvirix.hhsoftsdkkit.utils.dialog.HHSoftDialogActionEnum;
import com.zenvirix.hhsoftsdkkit.utils.TipUtils;
import com.zenroto.yunlianjiahui.R;
import com.zenroto.yunlianjiahui.adapter.ServiceAuthAdapter2;
import com.zenroto.yunlianjiahui.datamanager.HttpApi;
import com.zenroto.yunlianjiahui.util.UserSessionUtils;
import com.zenroto.yunlianjiahui.popup.FollowFilterPopup;
import com.zenroto.yunlianjiahui.model.ServiceAuthInfo;

import framework.core.ui.activity.BaseListActivity;
import lib.base.utils.DialogUtils;
import lib.base.utils.ResponseUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class UserFollowPersonActivity extends BaseListActivity<ServiceAuthInfo>
        implements AdapterView.OnItemLongClickListener {
    /**
     * Either "0" or "1", set from popup choice 0 or 1; it starts at "0" to match the
     * user_follow_all label set in onCreate.
     */
    private String followType = "0";

    /**
     * Created on first use and then reused, so its selection callback is built only once.
     */
    private FollowFilterPopup filterPopup;

    private void showFilterPopup() {
        // A popup that is already showing is dismissed here and then shown again below, rather
        // than being shown twice.
        if (filterPopup != null && filterPopup.isShowing()) {
            filterPopup.dismiss();
        }
        if (filterPopup == null) {
            filterPopup = new FollowFilterPopup(getPageContext(), object -> {
                // The popup closes on any choice, but only types 0 and 1 change followType and
                // reload; other values leave the list as it is.
                filterPopup.dismiss();
                int type = (Integer) object;
                switch (type) {
                    case 1:
                        followType = "1";
                        getTopViewManager().getRightView().setText(R.string.user_follow_month);
                        // Resetting to page 1 before onPageLoad makes the new filter apply from
                        // the first page instead of continuing the old paging.
                        setPageIndex(1);
                        onPageLoad();
                        break;
                    case 0:
                        followType = "0";
                        getTopViewManager().getRightView().setText(R.string.user_follow_all);
                        setPageIndex(1);
                        onPageLoad();
                        break;
                    default:
                        break;
                }
            });
        }
        // The popup is not shown once the activity is destroyed; otherwise it is anchored below
        // the top bar's root layout.
        if (!isDestroyed()) {
            filterPopup.showAsDropDown(getTopViewManager().getRootLayout());
        }
    }

    /**
     * 确认取消关注
     *
     * @param position 位置
     */
    private void confirmCancelFollow(final int position) {
        // position is already a data index, adjusted for header rows by onItemLongClick, and the
        // item's user id is read only when the dialog is confirmed.
        DialogUtils.showOptionDialog(getPageContext(), getResources().getString(R.string.user_follow_cancel_follow), (dialog, which) -> {
            dialog.dismiss();
            if (HHSoftDialogActionEnum.POSITIVE == which) {
                TipUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting);
                // 取消关注
                Call<String> delOneMsg = HttpApi.addServiceStaffFollow(
                        UserSessionUtils.getUserId(getPageContext()), getPageListData().get(position).getUserID(), "2",
                        (call1, response) -> {
                            TipUtils.getInstance().dismissProgressDialog();
                            // Only code 100 reloads from page 1; any other code just closes the
                            // progress dialog and leaves the list unchanged.
                            if (100 == response.code) {
                                setPageIndex(1);
                                onPageLoad();
                            }
                        }, (call, t) -> ResponseUtils.handleFailure(getPageContext(), call));

                // Registered under the key "delOneMsg" in the base class's request map.
                addRequestCallToMap("delOneMsg", delOneMsg);
            }
        });
    }

    @Override
    protected void getListData(final com.zenvirix.hhsoftsdkkit.proxy.LoadDataCallback pl) {
        Call<String> call = HttpApi.getFollowList(getPageIndex(), getPageSize(),
                UserSessionUtils.getUserId(getPageContext()), followType, (call1, response) -> {
                    // Code 100 yields the page's items, 101 an empty list, and any other code or a
                    // transport failure null; each goes to the base list through pl.onResult.
                    if (response.code == 100) {
                        List<ServiceAuthInfo> list = (List<ServiceAuthInfo>) response.object;
                        for (ServiceAuthInfo serviceAuthInfo : list) {
                            // Each item is flagged with "1" through setIsFormFollowServerList
                            // before the list reaches the adapter.
                            serviceAuthInfo.setIsFormFollowServerList("1");
                        }
                        pl.onResult(list);
                    } else if (response.code == 101) {
                        pl.onResult(new ArrayList<>());
                    } else {
                        pl.onResult(null);
                    }
                }, (call12, t) -> pl.onResult(null));
        addRequestCallToMap("getUserFollowList", call);
    }

    @Override
    protected BaseAdapter instanceAdapter(List<ServiceAuthInfo> datas) {
        return new ServiceAuthAdapter2(getPageContext(), datas);
    }

    @Override
    protected int getPageSize() {
        // Fifteen items per request; this value is sent as the page size to getFollowList.
        return 15;
    }

    @Override
    protected void onListItemClick(int position) {
        // position is used directly as a data index, and ServiceInfoActivity.start receives the
        // item's auth id, auth name, user id and "0".
        ServiceAuthInfo info = getPageListData().get(position);

        ServiceInfoActivity.start(getPageContext(), info.getServiceAuthID(), info.getAuthName(),
                info.getUserID(), "0");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any RESULT_OK return reloads from page 1, whatever the requestCode.
        if (RESULT_OK == resultCode) {
            setPageIndex(1);
            onPageLoad();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getTopViewManager().getTitleView().setText(R.string.user_follow_title);
        getTopViewManager().getRightView().setText(R.string.user_follow_all);
        getTopViewManager().getRightView().setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.user_follow_down, 0);
        getTopViewManager().getRightView()
                .setCompoundDrawablePadding(DensityUtils.dip2px(getPageContext(), 5.0F));

        getPageListView().setBackgroundColor(getResources().getColor(R.color.background));
        getTopViewManager().getRightView().setOnClickListener(v -> showFilterPopup());
        registerLongClick();
        // Tapping the NODATA view switches the load view back to LOADING, which gives the user a
        // retry.
        loadViewManager().setStatusListener(HHSoftLoadStatus.NODATA, v -> loadViewManager().showStatus(HHSoftLoadStatus.LOADING));
        loadViewManager().showStatus(HHSoftLoadStatus.LOADING);
    }

    private void registerLongClick() {
        getPageListView().setOnItemLongClickListener(this);
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Long presses on header rows reset the header state and are not consumed.
        if (position < getPageListView().getHeaderViewsCount()) {
            getPageListView().resetHeaderState();
            return false;
        }
        // Positions past the last data row are ignored: with 1 header and 15 items, positions 1 to
        // 15 are data rows and 16 or more return false.
        if (position > getPageListView().getHeaderViewsCount() + getPageListData().size() - 1) {
            return false;
        }
        // Subtracting the header count maps list position 3 with 1 header to data index 2, and
        // returning true consumes the press.
        confirmCancelFollow(position - getPageListView().getHeaderViewsCount());
        return true;
    }
}
