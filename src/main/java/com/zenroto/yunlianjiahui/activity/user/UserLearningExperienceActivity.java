/*
 * Lists the user's education-experience entries fifteen per page, with add, edit and delete. Each
 * list reply also writes the isEduAuth preference, "1" for code 100 and "0" for code 101 or any
 * other code, and sets RESULT_OK for the caller; a transport failure does neither. Add and edit
 * open UserAddLearningExperienceActivity with request code 1, and a RESULT_OK return for that code
 * reloads from page 1. A successful delete reloads the same way.
 */
package com.zenroto.yunlianjiahui.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;

import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.utils.dialog.HHSoftDialogActionEnum;
import com.zenvirix.hhsoftsdkkit.utils.TipUtils;
import com.zenvirix.imp.AdapterViewClickListener;
import com.zenroto.yunlianjiahui.R;
import com.zenroto.yunlianjiahui.adapter.EduExperienceAdapter2;
import com.zenroto.yunlianjiahui.constant.PreferenceKeys;
import com.zenroto.yunlianjiahui.datamanager.HttpApi;
import com.zenroto.yunlianjiahui.util.UserSessionUtils;
import com.zenroto.yunlianjiahui.model.EduExperienceInfo;

import common.base.utils.SharedPrefs;
import framework.core.ui.activity.BaseListActivity;
import lib.base.utils.DialogUtils;
import lib.base.utils.ResponseUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

/**
 * 学习经历
 */
public class UserLearningExperienceActivity extends BaseListActivity<EduExperienceInfo> {

	@Override
	protected void getListData(final com.zenvirix.hhsoftsdkkit.proxy.LoadDataCallback pl) {
		String userId = UserSessionUtils.getUserId(getPageContext());
		// Arguments are passed in the order page index, user id, page size.
		Call<String> call = HttpApi.getEduExperienceList(String.valueOf(getPageIndex()), userId,
				String.valueOf(getPageSize()), (call1, response) -> {
					if (response.code == 100) {
						SharedPrefs.putString(getPageContext(), PreferenceKeys.isEduAuth, "1");
						setResult(RESULT_OK);
						// response.object is handed to the base list as it is.
						pl.onResult(response.object);
					} else if (response.code == 101) {
						SharedPrefs.putString(getPageContext(), PreferenceKeys.isEduAuth, "0");
						setResult(RESULT_OK);
						pl.onResult(new ArrayList<EduExperienceInfo>());
					} else {
						SharedPrefs.putString(getPageContext(), PreferenceKeys.isEduAuth, "0");
						setResult(RESULT_OK);
						pl.onResult(null);
					}
				}, (call12, t) -> pl.onResult(null));
		addRequestCallToMap("eduExperienceList", call);
	}

	@Override
	protected BaseAdapter instanceAdapter(final List<EduExperienceInfo> datas) {
		// The adapter reports clicks by position and view id; positions index into datas, the same
		// list the adapter was built with.
		return new EduExperienceAdapter2(getPageContext(), datas, new AdapterViewClickListener() {
			@Override public void onAdapterViewClick(final int position, View view) {
				switch (view.getId()) {
					case R.id.tv_user_learning_experience_edit:
						Intent intent = new Intent(getPageContext(), UserAddLearningExperienceActivity.class);
						intent.putExtra("eduExperienceID", datas.get(position).getEduExperienceID());
						// substring(0, 10) keeps the first ten characters of getStartTime, and a
						// shorter string would throw.
						intent.putExtra("addTime", datas.get(position).getStartTime().substring(0, 10));
						intent.putExtra("memo", datas.get(position).getMemo());
						// Request code 1 is the code that onActivityResult checks before
						// reloading.
						startActivityForResult(intent, 1);
						break;
					case R.id.tv_user_learning_experience_delete:
						DialogUtils.showOptionDialog(getPageContext(), getResources().getString(R.string.quit_delete), (dialog, which) -> {
							dialog.dismiss();
							if (HHSoftDialogActionEnum.POSITIVE == which) {
								TipUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting, false);
								Call<String> call = HttpApi.deleteEduExperience(
										datas.get(position).getEduExperienceID(), (call1, response) -> {
									TipUtils.getInstance().dismissProgressDialog();
									// The server message is shown whatever the code, but only code
									// 100 reloads from page 1.
									TipUtils.getInstance().showToast(getPageContext(), response.msg);
									if (response.code == 100) {
										setPageIndex(1);
										onPageLoad();
									}
								}, (call12, t) -> ResponseUtils.handleFailure(getPageContext(), call12));
								// Registered under the key "eduExperienceDel" in the request map.
								addRequestCallToMap("eduExperienceDel", call);
							}
						});
				}
			}

			// Clicks on child views are ignored.
			@Override public void onAdapterChildViewClick(final int position, int second, View v) {
			}

		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A saved add or edit reloads from page 1.
		if (resultCode == RESULT_OK && requestCode == 1) {
			setPageIndex(1);
			onPageLoad();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getTopViewManager().getTitleView().setText(R.string.learning_experience);
		// The right view becomes an add button, with the icon on its left and 10 px of padding.
		getTopViewManager().getRightView().setCompoundDrawablesWithIntrinsicBounds(R.drawable.img_user_bank_card_more, 0, 0, 0);
		getTopViewManager().getRightView().setText(R.string.user_staff_add);
		getTopViewManager().getRightView().setCompoundDrawablePadding(10);
		getTopViewManager().getRightView().setTextColor(getResources().getColor(R.color.color_orange));
		getPageListView().setBackgroundColor(getResources().getColor(R.color.background));
		getTopViewManager().getRightView().setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				// Add uses the same request code 1 as edit, so a RESULT_OK return from either one
				// reloads the list.
				startActivityForResult(new Intent(getPageContext(), UserAddLearningExperienceActivity.class), 1);
			}
		});
		// Tapping the NODATA view switches back to LOADING, which gives the user a retry.
		loadViewManager().setStatusListener(HHSoftLoadStatus.NODATA, v -> loadViewManager().showStatus(HHSoftLoadStatus.LOADING));
		loadViewManager().showStatus(HHSoftLoadStatus.LOADING);
	}

	@Override
	protected int getPageSize() {
		return 15;
	}

	@Override
	protected void onListItemClick(int position) {
	}
}
