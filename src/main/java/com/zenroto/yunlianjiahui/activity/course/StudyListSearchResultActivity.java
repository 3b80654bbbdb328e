/*
 * Shows course search results in a two-column grid and reruns the search while the keyword is
 * edited. The starting keyword comes from the "searchContent" extra. It is placed in the edit
 * field before the text watcher is attached, so filling it in does not start an extra load. Each
 * page is fetched through ServiceRequests.getCourseList, and a tap on a grid cell opens the course
 * video details.
 */
package com.zenroto.yunlianjiahui.activity.course;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.proxy.LoadDataCallback;
import com.zenvirix.hhsoftsdkkit.utils.DensityUtils;
import com.zenroto.yunlianjiahui.R;
import com.zenroto.yunlianjiahui.datamanager.ServiceRequests;
import com.zenroto.yunlianjiahui.course.adapter.CourseAdapter;
import com.zenroto.yunlianjiahui.model.CourseInfo;

import common.library.adapter.GridListAdapter;
import framework.core.ui.activity.BaseListActivity;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class StudyListSearchResultActivity extends BaseListActivity<CourseInfo> {

	private TextView searchButton;
	private ImageView backButton;
	private EditText keywordEditText;
	/**
	 * Holds the current query. It starts from the intent extra and is then overwritten by each
	 * edit of the keyword field.
	 */
	private String searchContent;

	@Override
	protected int getPageSize() {
		return 15;
	}

	@Override
	protected void getListData(final LoadDataCallback b1) {
        // Same code mapping as the other list pages: 100 gives the page's data, 101 an empty list,
        // and anything else or an error gives null.
        Call<String> callSearchList = ServiceRequests.getCourseList("0", searchContent, getPageIndex(),
                getPageSize(), (call, response) -> {
                    if (100 == response.code) {
                        b1.onResult(response.object);
                    } else if (101 == response.code) {
                        b1.onResult(new ArrayList<>());
                    } else {
                        b1.onResult(null);
                    }
                }, (call, error) -> b1.onResult(null));
        addRequestCallToMap("courseList", callSearchList);
	}

	@Override
	protected BaseAdapter instanceAdapter(List<CourseInfo> list) {
		CourseAdapter adapter = new CourseAdapter(getPageContext(), list);
		// The grid adapter lays the course adapter out in two columns with 10dp converted to
		// pixels as spacing. Its click position indexes directly into the page data.
		return new GridListAdapter(getPageContext(), adapter,2, DensityUtils.dip2px(getPageContext(), 10.0F),
				(view, view1, position, id) -> {
                    Intent intent = new Intent(getPageContext(),
                            CourseVideoDetailsActivity.class);
                    intent.putExtra("courseID", getPageListData().get(position).getCourseID());
                    // Opening from search always starts the course at chapter "0" with source flag
                    // "0".
                    intent.putExtra("chapterID", "0");
                    intent.putExtra("isSource", "0");
                    startActivity(intent);
                });
	}

	@Override
	protected void onListItemClick(int position) {

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Intent intent = getIntent();
		searchContent = intent.getStringExtra("searchContent");

		getTopViewManager().getRootLayout().removeAllViews();
		View topView = createTopView();
		getTopViewManager().getRootLayout().addView(topView);

		loadViewManager().showStatus(HHSoftLoadStatus.LOADING);

	}

	private View createTopView() {
		View topView = View.inflate(getPageContext(), R.layout.search_gold_search_result_top,
				null);
		keywordEditText = getViewByID(topView, R.id.tv_search__result_key_word);
		// Set before the watcher is attached, so this initial text does not trigger
		// afterTextChanged.
		keywordEditText.setText(searchContent);
		searchButton = getViewByID(topView, R.id.tv_search__result_search);
		backButton = getViewByID(topView, R.id.iv_search_result_back);
        // The search button only closes the page, the same as the back button; searching happens
        // as the text changes.
        searchButton.setOnClickListener(v -> finish());
        backButton.setOnClickListener(v -> finish());
        keywordEditText.addTextChangedListener(new TextWatcher() {

				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {

				}

				@Override
				public void onTextChanged(CharSequence s, int start,
						int before, int count) {

				}

				@Override
				public void afterTextChanged(Editable s) {
					searchContent = s.toString().trim();
					// Checks the raw text. A whitespace-only entry such as "  " is not empty here,
					// but trim has already reduced it to "", so the result is the same.
					if (TextUtils.isEmpty(s)) {
						searchContent = "";
					}
					// Every keyword change restarts paging at page 1.
					setPageIndex(1);
					onPageLoad();
				}
			});
		return topView;
	}

}
