/*
 * Shows a paged, searchable list of staff service authorizations for the company whose id arrives
 * in the "companyAuthenID" extra. The base list activity asks getListData for each page, and
 * typing in the search box, returning to the screen, coming back from the add-staff screen or
 * deleting an entry all reset to page 1 and reload. Tapping a row opens that staff member's
 * details, the add button opens UserAddStaffListActivityActivity for a result, and a long press on
 * a data row asks for confirmation before deleting that authorization.
 */
package com.zenroto.yunlianjiahui.activity.course;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.proxy.LoadDataCallback;
import com.zenvirix.hhsoftsdkkit.utils.dialog.HHSoftDialogActionEnum;
import com.zenvirix.hhsoftsdkkit.utils.TipUtils;
import com.zenroto.yunlianjiahui.R;
import com.zenroto.yunlianjiahui.activity.EmployeesActivity;
import com.zenroto.yunlianjiahui.adapter.ServiceAuthAdapter;
import com.zenroto.yunlianjiahui.datamanager.ServiceRequests;
import com.zenroto.yunlianjiahui.datamanager.ServiceAuthRequests;
import com.zenroto.yunlianjiahui.model.ServiceAuthInfo;

import framework.core.ui.activity.BaseListActivity;
import lib.base.utils.DialogUtils;
import lib.base.utils.ResponseUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class StaffListActivityActivity extends BaseListActivity<ServiceAuthInfo> implements View.OnClickListener, AdapterView.OnItemLongClickListener {

	private TextView addStaffButton;
	private ImageView backButton;
	private EditText searchEditText;
	/**
	 * Read once in onCreate and sent with every list request, so the list only covers this
	 * company.
	 */
	private String companyAuthenId;
	/**
	 * Starts empty so that the first load is not filtered; afterTextChanged replaces it with the
	 * trimmed search text.
	 */
	private String keyword = "";

	@Override
	protected int getPageSize() {
		// Fifteen items per request; the base class pairs this with getPageIndex for paging.
		return 15;
	}

	@Override
	protected void getListData(final LoadDataCallback b1) {
		// Response codes map onto the base callback this way: 100 passes the page's objects, 101
		// passes an empty list as the no-data case, and any other code or a network error passes
		// null as a failure.
		Call<String> staffList = ServiceRequests.getCompanyServiceAuthList(companyAuthenId, keyword, getPageIndex(), getPageSize(),
				(call, response) -> {
                    if (100 == response.code) {
                        b1.onResult(response.object);
                    } else if (101 == response.code) {
                        b1.onResult(new ArrayList<>());
                    } else {
                        b1.onResult(null);
                    }
                }, (call, error) -> b1.onResult(null));
		// Each load reuses the "getStaffList" key, so every page request is tracked under one
		// entry.
		addRequestCallToMap("getStaffList", staffList);
	}

	@Override
	protected BaseAdapter instanceAdapter(List<ServiceAuthInfo> list) {
		return new ServiceAuthAdapter(getPageContext(), list);
	}

	@Override
	protected void onListItemClick(int position) {
		ServiceAuthInfo serviceAuthInfo = getPageListData().get(position);
		Intent intent = new Intent(getPageContext(), EmployeesActivity.class);
		// The details screen receives the staff user's id and this company's id, so it can show
		// the staff member in the context of the company.
		intent.putExtra("userID", serviceAuthInfo.getUserID());
		intent.putExtra("companyAuthenID", companyAuthenId);
		intent.putExtra("markType", "4");
        intent.putExtra("isStaffInfo",true);
		startActivity(intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK for request 10 reloads, and request 10 is the add-staff
		// screen opened from onClick, so cancelling that screen leaves the list as it is.
		if (resultCode == RESULT_OK) {
			if (requestCode == 10) {
				setPageIndex(1);
				onPageLoad();
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_staff_finish:
			finish();
			break;
		case R.id.tv_staff_add:
			Intent intent = new Intent(getPageContext(), UserAddStaffListActivityActivity.class);
			intent.putExtra("companyAuthenID", companyAuthenId);
			// Request code 10 is the value onActivityResult checks before it reloads the list.
			startActivityForResult(intent,10);
			break;
		default:
			break;
		}
	}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Clears the default top bar so that only the inflated staff header is shown.
        getTopViewManager().getRootLayout().removeAllViews();
        companyAuthenId = getIntent().getStringExtra("companyAuthenID");
        initTopView();
        // Must run after initTopView, because the back button, add button and search field are
        // only assigned there.
        bindListeners();
        getPageListView().setBackgroundColor(getResources().getColor(R.color.background));
        loadViewManager().showStatus(HHSoftLoadStatus.LOADING);
        // Tapping the no-data view only switches the display back to the loading state; it does
        // not start a request itself.
        loadViewManager().setStatusListener(HHSoftLoadStatus.NODATA, view -> loadViewManager().showStatus(HHSoftLoadStatus.LOADING));
    }

    private void bindListeners() {
        backButton.setOnClickListener(this);
        addStaffButton.setOnClickListener(this);
        searchEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit, including clearing the field, restarts the search from page 1 with
                // the trimmed text.
                keyword = s.toString().trim();
                setPageIndex(1);
                onPageLoad();
            }
        });

        getPageListView().setOnItemLongClickListener(this);

    }

    private void initTopView() {
        View topView = View.inflate(getPageContext(), R.layout.user_staff_top, null);
        getTopViewManager().getRootLayout().addView(topView);
        searchEditText = getViewByID(topView, R.id.et_staff_key_word);
        backButton = getViewByID(topView, R.id.iv_staff_finish);
        addStaffButton = getViewByID(topView,R.id.tv_staff_add);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen as well as on first display, reloading whatever page
        // index is current.
        onPageLoad();
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // ListView positions count header rows. With one header and three items, positions 1 to 3
        // are data rows, position 0 is the header and position 4 is past the data.
        if (position < getPageListView().getHeaderViewsCount()) {
            // Header rows cannot be deleted
            getPageListView().onRefreshComplete();
            return false;
        }
        if (position > getPageListView().getHeaderViewsCount() + getPageListData().size() - 1) {
            return false;
        }
        // Turns the ListView position into an index in the page data. In the example above,
        // position 2 becomes index 1.
        final int p = position - getPageListView().getHeaderViewsCount();
        DialogUtils.showOptionDialog(getPageContext(), getString(R.string.sure_delete_service_hint), (dialog, action) -> {
            dialog.dismiss();
            if (HHSoftDialogActionEnum.POSITIVE == action) {
                deleteStaff(p);
            }
        });
        return true;
    }

    private void deleteStaff(int position){
        // The id is read before the request is sent, so a reload that happens meanwhile cannot
        // change which entry gets deleted.
        final String id = getPageListData().get(position).getServiceAuthID();
        TipUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting, false);
        Call<String> deleteService = ServiceAuthRequests.deleteServiceAuth(id,
                (call, response) -> {
                    TipUtils.getInstance().dismissProgressDialog();
                    // The server's message is shown whatever the response code; only code 100 also
                    // reloads the list from page 1.
                    TipUtils.getInstance().showToast(getPageContext(), response.msg);
                    if (100 == response.code) {
                        setPageIndex(1);
                        onPageLoad();
                    }
                },
                (call, error) -> ResponseUtils.handleFailure(getPageContext(), call));
        addRequestCallToMap("serviceAuthDelete",deleteService);
    }
}
