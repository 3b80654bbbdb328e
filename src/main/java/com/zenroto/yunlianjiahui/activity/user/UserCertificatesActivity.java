/*
 * Shows the current user's certificates as a paged list, 15 per request, and records in shared
 * preferences whether the loaded page is fully audited. The header's right button opens
 * UserAddCertificatesActivity with request code 1. Tapping a row opens it with that item's
 * certificateAuthID and request code 2. An OK result from either resets to page 1 and calls
 * onPageLoad.
 */
package com.zenroto.yunlianjiahui.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;

import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.proxy.LoadDataCallback;
import com.zenvirix.hhsoftsdkkit.utils.TipUtils;
import com.zenvirix.imp.AdapterViewClickListener;
import com.zenroto.yunlianjiahui.R;
import com.zenroto.yunlianjiahui.adapter.CertificateAuthAdapter;
import com.zenroto.yunlianjiahui.constant.PreferenceKeys;
import com.zenroto.yunlianjiahui.datamanager.HttpApi;
import com.zenroto.yunlianjiahui.util.UserSessionUtils;
import com.zenroto.yunlianjiahui.model.CertificateAuthInfo;

import common.base.utils.SharedPrefs;
import framework.core.ui.activity.BaseListActivity;

import java.util.ArrayList;
import java.util.List;

/***
 * 我的证书界面
 */
public class UserCertificatesActivity extends BaseListActivity<CertificateAuthInfo> {
	
	@Override
	protected int getPageSize() {
		// The same value is sent to the server as the page size string in getListData.
		return 15;
	}
	
	@Override
	protected void getListData(final LoadDataCallback loadCallback) {
		// The page index and page size go out as strings, together with the user ID read from the
		// session.
		String userId = UserSessionUtils.getUserId(getPageContext());
		addRequestCallToMap("certificateAurhList", HttpApi.getCertificateAuthList(String.valueOf(getPageIndex()), userId,
						String.valueOf(getPageSize()), (call, response) -> {
                            TipUtils.getInstance().dismissProgressDialog();
                            int code = response.code;
                            // Code 100 passes the page to the list and 101 passes an empty list.
                            // Any other code stores "0" and passes null. A network error only
                            // passes null, without writing the flag or setting a result.
                            if (code == 100) {
                                // With an empty list the loop below writes nothing, so the flag
                                // keeps the value from an earlier load.
                                List<CertificateAuthInfo> list = (List<CertificateAuthInfo>) response.object;
                                // The stored flag is "1" only when every item of this page has
                                // audit status "2"; the first other item stores "0" and ends the
                                // loop.
                                for(CertificateAuthInfo model:list){
                                    if ("2".equals(model.getAuditStatus())) {
                                        SharedPrefs.putString(getPageContext(), PreferenceKeys.isAllZsAuth, "1");
                                    }else{
                                        SharedPrefs.putString(getPageContext(), PreferenceKeys.isAllZsAuth, "0");
                                        break;
                                    }
                                }
                                // RESULT_OK is set on every server reply, so the caller sees OK
                                // even when the list failed.
                                setResult(RESULT_OK);
                                loadCallback.onResult(list);
                            } else if(101 == code) {
                                SharedPrefs.putString(getPageContext(), PreferenceKeys.isAllZsAuth, "0");
                                setResult(RESULT_OK);
                                loadCallback.onResult(new ArrayList<CertificateAuthInfo>());
                            } else {
                                SharedPrefs.putString(getPageContext(), PreferenceKeys.isAllZsAuth, "0");
                                setResult(RESULT_OK);
                                loadCallback.onResult(null);
                            }
                        }, (call, error) -> loadCallback.onResult(null)));
	}

	@Override
	protected void onListItemClick(int position) {
		
	}

	@Override
	protected BaseAdapter instanceAdapter(final List<CertificateAuthInfo> list) {
		
		// Only clicks on the rl_user_certificates_list view are handled. groupPosition indexes the
		// same list the adapter was built with.
		return new CertificateAuthAdapter(
				getPageContext(), list, new AdapterViewClickListener() {

					@Override
					public void onAdapterViewClick(int groupPosition, View v) {
						switch (v.getId()) {
							case R.id.rl_user_certificates_list:
								Intent intent = new Intent(getPageContext(), UserAddCertificatesActivity.class);
								intent.putExtra("certificateAuthID", list.get(groupPosition).getCertificateAuthID());
								startActivityForResult(intent, 2);
								
								break;
						}
					}

					@Override
					public void onAdapterChildViewClick(int groupPosition,
							int childPosition, View v) {
						
						
					}

				});
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 1 (added from the header) and 2 (opened from a row) both reset to the first
		// page before reloading.
		if(resultCode == RESULT_OK&&(requestCode == 1 || requestCode == 2) ){
			setPageIndex(1);
			onPageLoad();
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getTopViewManager().getTitleView().setText(R.string.my_certificates);
		// The right header view becomes an add button, with an icon drawn to the left of its text.
		getTopViewManager().getRightView().setCompoundDrawablesWithIntrinsicBounds(R.drawable.img_user_bank_card_more, 0, 0, 0);
		getTopViewManager().getRightView().setText(R.string.user_staff_add);
		getTopViewManager().getRightView().setCompoundDrawablePadding(10);
		getTopViewManager().getRightView().setTextColor(getResources().getColor(R.color.color_orange));
		getTopViewManager().getRightView().setOnClickListener(v -> {
		    Intent intent = new Intent(getPageContext(), UserAddCertificatesActivity.class);
		    startActivityForResult(intent, 1);
		});
		getPageListView().setBackgroundColor(getResources().getColor(R.color.background));
		// Tapping the no-data view switches the page back to the loading state.
		loadViewManager().setStatusListener(HHSoftLoadStatus.NODATA, v -> loadViewManager().showStatus(HHSoftLoadStatus.LOADING));
		loadViewManager().showStatus(HHSoftLoadStatus.LOADING);
	}
}
