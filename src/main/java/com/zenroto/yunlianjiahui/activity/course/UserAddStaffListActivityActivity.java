/*
 * Lists service authorizations for adding as staff, fetched with "0" as the company argument and
 * filtered by a keyword entered through the keyboard's search action. Tapping a row opens
 * ServiceInfoActivity for that entry. The adapter's item button calls addStaff, which sends
 * editCompanyId with the selected authorization id and the current user id; on code 100 the page
 * returns RESULT_OK and closes, which tells StaffListActivityActivity to reload.
 */
package com.zenroto.yunlianjiahui.activity.course;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.proxy.LoadDataCallback;
import com.zenvirix.hhsoftsdkkit.utils.TipUtils;
import com.zenvirix.imp.AdapterViewClickListener;
import com.zenroto.yunlianjiahui.R;
import com.zenroto.yunlianjiahui.activity.user.ServiceInfoActivity;
import com.zenroto.yunlianjiahui.adapter.StaffAuthAdapter;
import com.zenroto.yunlianjiahui.datamanager.ServiceRequests;
import com.zenroto.yunlianjiahui.util.UserSessionUtils;
import com.zenroto.yunlianjiahui.model.ServiceAuthInfo;

import framework.core.ui.activity.BaseListActivity;
import lib.base.utils.ResponseUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class UserAddStaffListActivityActivity extends BaseListActivity<ServiceAuthInfo> implements View.OnClickListener{

	/**
	 * Empty at first, so the first load is not filtered by keyword; it only changes when a
	 * non-empty search is submitted.
	 */
	private String keyword = "";
	private EditText keywordEditText;
	private ImageView backButton;

	@Override
	protected int getPageSize() {
		return 15;
	}

	@Override
	protected void getListData(final LoadDataCallback b1) {
		// Responses map as on the staff list: 100 gives the data, 101 an empty list, and anything
		// else or an error gives null.
		Call<String> getAddList = ServiceRequests.getCompanyServiceAuthList("0", keyword, getPageIndex(), getPageSize(),
				(call, response) -> {
                    if (100 == response.code) {
                        b1.onResult(response.object);
                    } else if (101 == response.code) {
                        b1.onResult(new ArrayList<>());
                    } else {
                        b1.onResult(null);
                    }
                }, (call, error) -> b1.onResult(null));
		addRequestCallToMap("getStaffList", getAddList);
	}

	@Override
	protected BaseAdapter instanceAdapter(List<ServiceAuthInfo> list) {
		// The adapter's whole-item callback is the add action; its child-view callback is left
		// empty.
		return new StaffAuthAdapter(getPageContext(), list, new AdapterViewClickListener() {

			@Override
			public void onAdapterChildViewClick(int position, int type, View view) {}

			@Override
			public void onAdapterViewClick(int position, View view) {
                addStaff(position);
            }
		});
	}

	@Override
	protected void onListItemClick(int position) {
		ServiceAuthInfo serviceAuthInfo = getPageListData().get(position);
		String serviceAuthID = serviceAuthInfo.getServiceAuthID();
		String authName = serviceAuthInfo.getAuthName();
		String userID = serviceAuthInfo.getUserID();
		// The last argument is always passed as an empty string here.
		ServiceInfoActivity.start(getPageContext(), serviceAuthID, authName, userID, "");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_staff_finish_add:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getTopViewManager().getRootLayout().removeAllViews();
		getTopViewManager().setDividerVisibility(View.GONE);
		getIntent().getStringExtra("companyAuthenID");
		View topView = createTopView();
		getTopViewManager().getRootLayout().addView(topView);
		// Has to follow createTopView, which assigns backButton and keywordEditText.
		bindListeners();
		loadViewManager().showStatus(HHSoftLoadStatus.LOADING);
	}

	private void bindListeners() {
		backButton.setOnClickListener(this);
		keywordEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {
                // Only the IME search action is handled; other editor actions return false so the
                // default handling still runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    keyword = keywordEditText.getText().toString().trim();
                    if (!TextUtils.isEmpty(keyword)) {
                        setPageIndex(1);
                        onPageLoad();
                    } else {
                        TipUtils.getInstance().showToast(getPageContext(),
                                R.string.please_input_search_content);
                    }
                    return true;
                }
                return false;
            }
        });
	}

	private View createTopView(){
		View view = View.inflate(getPageContext(), R.layout.user_staff_add_top, null);
		keywordEditText = getViewByID(view, R.id.tv_staff_key_word_add);
		backButton = getViewByID(view,R.id.iv_staff_finish_add);
		return view;
	}

    private void addStaff(int position) {
        // The selected entry's authorization id is read from the current page data at the clicked
        // index.
        final String id = getPageListData().get(position).getServiceAuthID();
        TipUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting);
        // The current user's id and the flag "1" are sent with the authorization id.
        Call<String> serviceAuthAdd = ServiceRequests.editCompanyId(id, UserSessionUtils.getUserId(getPageContext()), "1",
                (call, response) -> {
                    TipUtils.getInstance().dismissProgressDialog();
                    if (100 == response.code) {
                        // The staff list checks RESULT_OK, together with request code 10, before
                        // reloading.
                        setResult(RESULT_OK);
                        finish();
                    }
                }, (call, error) -> ResponseUtils.handleFailure(getPageContext(), call));
        addRequestCallToMap("editcompanyID",serviceAuthAdd);

    }

}
