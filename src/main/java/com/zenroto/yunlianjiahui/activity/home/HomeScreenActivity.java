/*
 * Runs a filter screen with three multi-select groups (education, service category, skills) and
 * two range seek bars, one for age and one for years of work. onCreate binds the views, restores
 * earlier choices from intent extras and then attaches listeners. onPageLoad fetches the filter
 * options, and fillFilterData builds the groups, preselecting the ids passed in as comma-separated
 * extras. Each bar works on tick positions 0 to 7: when a thumb is released, it snaps to the
 * nearest tick and the matching age or work value goes into the four int fields, and
 * restoreValuesFromIntent maps those values back to ticks. ok returns the checked ids and the four
 * ints as the activity result, and reset and onClick put the defaults back.
 */
package com.zenroto.yunlianjiahui.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.jaygoo.widget.OnRangeChangedListener;
import com.jaygoo.widget.RangeSeekBar;
import com.jaygoo.widget.SeekBarState;
import com.zenroto.yunlianjiahui.R;
import com.zenroto.yunlianjiahui.datamanager.HttpApi;
import com.zenroto.yunlianjiahui.filter.FilterBean;
import com.zenroto.yunlianjiahui.filter.FilterGroup;
import com.zenroto.yunlianjiahui.filter.FilterLayout;
import com.zenroto.yunlianjiahui.model.filter.FilterInfo;

import frame.base.ui.activity.BaseActivity;
import frame.base.utils.NumberUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页筛选
 */
public class HomeScreenActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * 筛选列表
	 */
	private FilterLayout filterLayout;
	/**
	 * 年龄进度条
	 */
	private RangeSeekBar ageSeekBar;
	/**
	 * 工作年限进度条
	 */
	private RangeSeekBar workSeekBar;
	/**
	 * 重置
	 */
	private TextView ageResetView,workResetView;

	/**
	 * The current range values sent back by ok. Left values default to 0 and right values to -1,
	 * and tick 7 pairs with these defaults: the listeners store 0 or -1 there, and
	 * restoreValuesFromIntent sends -1, like any value it does not recognise, to tick 7.
	 */
	private int ageLeft=0;
	private int ageRight=-1;
	private int workLeft=0;
	private int workRight=-1;


	/**
	 * 填充筛选数据
	 *
	 * @param result
	 *            数据源
	 */
	private void fillFilterData(FilterInfo result) {
		// Builds the groups in a fixed order (education, service category, skills) and replaces
		// the layout's data with them in one call.
		List<FilterGroup> list = new ArrayList<FilterGroup>();
		FilterGroup group1 = new FilterGroup();
		group1.groupName = getString(R.string.education);
		group1.isMultiSelect = 2;
		group1.data = new ArrayList<FilterBean>();
		//学历
		String studey_value = getIntent().getStringExtra("studeyIDs");
		// When the extra is missing or empty, selectedValues is left unset. Otherwise "3,7" splits
		// into ["3","7"], the same comma form that ok writes back.
		if (!TextUtils.isEmpty(studey_value)) {
			String[] studey_split = studey_value.split(",");
			group1.selectedValues = studey_split;
		}
		for (int j = 0; j < result.getEducationList().size(); j++) {
			// Ids become strings through +"" so that they are held in the same text form as the
			// split tokens from the extras.
			group1.data.add(new FilterBean(result.getEducationList().get(j).getEducationID()+"",
					result.getEducationList().get(j).getEducationName()));
		}
		list.add(group1);
		FilterGroup group2 = new FilterGroup();
		group2.groupName = getString(R.string.service_category);
		group2.isMultiSelect = 2;
		group2.data = new ArrayList<FilterBean>();
		//服务种类
		String serviceClassID = getIntent().getStringExtra("serviceClassID");
		if (!TextUtils.isEmpty(serviceClassID)) {
			String[] serviceClassID_split = serviceClassID.split(",");
			group2.selectedValues = serviceClassID_split;
		}
		for (int q = 0; q < result.getaServiceClassList().size(); q++) {
			group2.data.add(new FilterBean(result.getaServiceClassList().get(q).getServiceClassID()+"",
					result.getaServiceClassList().get(q).getServiceClassName()));
		}
		list.add(group2);
		FilterGroup group3 = new FilterGroup();
		group3.groupName = getString(R.string.good_skills);
		group3.isMultiSelect = 2;
		group3.data = new ArrayList<FilterBean>();
		//擅长技能
		String skill_value = getIntent().getStringExtra("skillIDs");
		if (!TextUtils.isEmpty(skill_value)) {
			String[] skill_split = skill_value.split(",");
			group3.selectedValues = skill_split;
		}
		for (int e = 0; e < result.getSkillList().size(); e++) {
			group3.data.add(new FilterBean(result.getSkillList().get(e).getSkillID()+"",
					result.getSkillList().get(e).getSkillName()));
		}
		list.add(group3);
		filterLayout.setFilterData(list);
	}

	/**
	 * 设置监听器
	 */
	private void setupListeners() {

		ageResetView.setOnClickListener(this);
		workResetView.setOnClickListener(this);

		ageSeekBar.setTickMarkMode(2);
		ageSeekBar.setOnRangeChangedListener(new OnRangeChangedListener() {
					@Override
					public void onRangeChanged(RangeSeekBar view, float leftValue, float rightValue, boolean isFromUser) {
					}

					@Override
					public void onStartTrackingTouch(RangeSeekBar view, boolean isLeft) {

					}

					// Both thumbs are read and snapped whatever thumb moved, so the stored pair
					// always matches what is drawn. Ticks map to ages 0→18, 1→25, 2→30, 3→36,
					// 4→40, 5→50, 6→60.
					@Override
					public void onStopTrackingTouch(RangeSeekBar view, boolean isLeft) {
						float left;
						float right;

						SeekBarState []rangeSeekBarState = view.getRangeSeekBarState();
						// Logs the raw positions at error level on every release.
						Log.e("seekbar", "onStopTrackingTouch==left=="+rangeSeekBarState[0].value+"" );
						Log.e("seekbar", "onStopTrackingTouch==right=="+rangeSeekBarState[1].value+"" );

						float seek_a=rangeSeekBarState[0].value;
						float seek_b=rangeSeekBarState[1].value;

						// 吸附到最近的刻度并换算成年龄
						if(seek_a>=0&&seek_a<1){
							if(seek_a<0.5){
								left=0f;
								ageLeft=18;
							}else {
								left=1f;
								ageLeft=25;
							}
						}else if(seek_a>=1&&seek_a<2){
							if(seek_a<1.5f){
								left=1f;
								ageLeft=25;
							}else {
								left=2f;
								ageLeft=30;
							}
						}else if(seek_a>=2&&seek_a<3){
							if(seek_a<2.5f){
								left=2f;
								ageLeft=30;
							}else {
								left=3f;
								ageLeft=36;
							}
						}else if(seek_a>=3&&seek_a<4){
							if(seek_a<3.5f){
								left=3f;
								ageLeft=36;
							}else {
								left=4f;
								ageLeft=40;
							}
						}else if(seek_a>=4&&seek_a<5){
							if(seek_a<4.5f){
								left=4f;
								ageLeft=40;
							}else {
								left=5f;
								ageLeft=50;
							}
						}else if(seek_a>=5&&seek_a<6){
							if(seek_a<5.5f){
								left=5f;
								ageLeft=50;
							}else {
								left=6f;
								ageLeft=60;
							}
						}else {
							left=7f;
							ageLeft=0;
						}

						if(seek_b>=0&&seek_b<1){
							if(seek_b<0.5){
								right=0f;
								ageRight=18;
							}else {
								right=1f;
								ageRight=25;
							}
						}else if(seek_b>=1&&seek_b<2){
							if(seek_b<1.5f){
								right=1f;
								ageRight=25;
							}else {
								right=2f;
								ageRight=30;
							}
						}else if(seek_b>=2&&seek_b<3){
							if(seek_b<2.5f){
								right=2f;
								ageRight=30;
							}else {
								right=3f;
								ageRight=36;
							}
						}else if(seek_b>=3&&seek_b<4){
							if(seek_b<3.5f){
								right=3f;
								ageRight=36;
							}else {
								right=4f;
								ageRight=40;
							}
						}else if(seek_b>=4&&seek_b<5){
							if(seek_b<4.5f){
								right=4f;
								ageRight=40;
							}else {
								right=5f;
								ageRight=50;
							}
						}else if(seek_b>=5&&seek_b<6){
							if(seek_b<5.5f){
								right=5f;
								ageRight=50;
							}else {
								right=6f;
								ageRight=60;
							}
						}else {
							// A right thumb at or past 6 goes to tick 7 and stores -1, the same
							// value that reset and the field defaults use.
							ageRight=-1;
							right=7f;
						}

						// Moves both thumbs onto the snapped ticks, so the bar only ever rests on
						// whole positions.
						ageSeekBar.setValue(left, right);
					}
				}
		);

		workSeekBar.setTickMarkMode(2);
		workSeekBar.setOnRangeChangedListener(new OnRangeChangedListener() {
					@Override
					public void onRangeChanged(RangeSeekBar view, float leftValue, float rightValue, boolean isFromUser) {

					}

					@Override
					public void onStartTrackingTouch(RangeSeekBar view, boolean isLeft) {

					}

					// Same snapping as the age bar, but ticks map to years 0→0, 1→1, 2→5, 3→8,
					// 4→10, 5→20, 6→30. For example, 1.7 snaps to tick 2, so workLeft becomes 5.
					@Override
					public void onStopTrackingTouch(RangeSeekBar view, boolean isLeft) {
						float left;
						float right;

						SeekBarState []rangeSeekBarState = view.getRangeSeekBarState();
						Log.e("seekbar", "onStopTrackingTouch==left=="+rangeSeekBarState[0].value+"" );
						Log.e("seekbar", "onStopTrackingTouch==right=="+rangeSeekBarState[1].value+"" );

						float seek_a=rangeSeekBarState[0].value;
						float seek_b=rangeSeekBarState[1].value;

						// 吸附到最近的刻度并换算成工作年限
						if(seek_a>=0&&seek_a<1){
							if(seek_a<0.5){
								left=0f;
                                workLeft=0;
							}else {
								left=1f;
                                workLeft=1;
							}
						}else if(seek_a>=1&&seek_a<2){
							if(seek_a<1.5f){
								left=1f;
                                workLeft=1;
							}else {
								left=2f;
                                workLeft=5;
							}
						}else if(seek_a>=2&&seek_a<3){
							if(seek_a<2.5f){
								left=2f;
                                workLeft=5;
							}else {
								left=3f;
                                workLeft=8;
							}
						}else if(seek_a>=3&&seek_a<4){
							if(seek_a<3.5f){
								left=3f;
                                workLeft=8;
							}else {
								left=4f;
                                workLeft=10;
							}
						}else if(seek_a>=4&&seek_a<5){
							if(seek_a<4.5f){
								left=4f;
                                workLeft=10;
							}else {
								left=5f;
                                workLeft=20;
							}
						}else if(seek_a>=5&&seek_a<6){
							if(seek_a<5.5f){
								left=5f;
                                workLeft=20;
							}else {
								left=6f;
                                workLeft=30;
							}
						}else {
							// As with age, 6 and above and negative values land on tick 7, with
							// workLeft 0.
							left=7f;
                            workLeft=0;
						}

						if(seek_b>=0&&seek_b<1){
							if(seek_b<0.5){
								right=0f;
                                workRight=0;
							}else {
								right=1f;
                                workRight=1;
							}
						}else if(seek_b>=1&&seek_b<2){
							if(seek_b<1.5f){
								right=1f;
                                workRight=1;
							}else {
								right=2f;
                                workRight=5;
							}
						}else if(seek_b>=2&&seek_b<3){
							if(seek_b<2.5f){
								right=2f;
                                workRight=5;
							}else {
								right=3f;
                                workRight=8;
							}
						}else if(seek_b>=3&&seek_b<4){
							if(seek_b<3.5f){
								right=3f;
                                workRight=8;
							}else {
								right=4f;
                                workRight=10;
							}
						}else if(seek_b>=4&&seek_b<5){
							if(seek_b<4.5f){
								right=4f;
                                workRight=10;
							}else {
								right=5f;
                                workRight=20;
							}
						}else if(seek_b>=5&&seek_b<6){
							if(seek_b<5.5f){
								right=5f;
                                workRight=20;
							}else {
								right=6f;
                                workRight=30;
							}
						}else {
                            workRight=-1;
							right=7f;
						}

						workSeekBar.setValue(left, right);
					}
				}
		);

	}

	/**
	 * 绑定控件
	 */
	private void bindViews() {
		// These lookups need the inflated content to be in the container already, and
		// restoreValuesFromIntent and setupListeners both use these fields, so onCreate calls this
		// first.
		filterLayout = (FilterLayout) findViewById(R.id.filter_list);
		ageSeekBar = (RangeSeekBar) findViewById(R.id.seekbar0);
		workSeekBar = (RangeSeekBar) findViewById(R.id.seekbar1);
		ageResetView = (TextView) findViewById(R.id.tv_home_screen_reset);
		workResetView = (TextView) findViewById(R.id.tv_home_screen_reset2);
	}

	/**
	 * 根据已经选中的内容恢复数据
	 */
	private void restoreValuesFromIntent() {
		// Maps stored values back to ticks, the inverse of the listener tables.
		float value_seek_age_a,value_seek_work_a,value_seek_age_b,value_seek_work_b;


		// Missing extras are read with 0 passed as the second argument for the left bounds and -1
		// for the right bounds. These fields then hold
		// whatever the caller sent, until a thumb is moved or reset.
		ageLeft=NumberUtils.parseInt(getIntent().getStringExtra("minAge"), 0);
		ageRight=NumberUtils.parseInt(getIntent().getStringExtra("maxAge"), -1);
		workLeft=NumberUtils.parseInt(getIntent().getStringExtra("minWork"), 0);
		workRight=NumberUtils.parseInt(getIntent().getStringExtra("maxWork"), -1);
		// Both 0 and 18 give tick 0. Any value that is not in the table, including -1, gives tick
		// 7. For example, maxAge "40" gives tick 4, and minAge "33" gives tick 7 while ageLeft
		// stays 33 until a thumb is released or reset.
		if(0==ageLeft||18==ageLeft){
			value_seek_age_a=0;
		}else if(25==ageLeft){
			value_seek_age_a=1;
		}else if(30==ageLeft){
			value_seek_age_a=2;
		}else if(36==ageLeft){
			value_seek_age_a=3;
		}else if(40==ageLeft){
			value_seek_age_a=4;
		}else if(50==ageLeft){
			value_seek_age_a=5;
		}else if(60==ageLeft){
			value_seek_age_a=6;
		}else {
			value_seek_age_a=7;
		}

		if(0==ageRight||18==ageRight){
			value_seek_age_b=0;
		}else if(25==ageRight){
			value_seek_age_b=1;
		}else if(30==ageRight){
			value_seek_age_b=2;
		}else if(36==ageRight){
			value_seek_age_b=3;
		}else if(40==ageRight){
			value_seek_age_b=4;
		}else if(50==ageRight){
			value_seek_age_b=5;
		}else if(60==ageRight){
			value_seek_age_b=6;
		}else {
			value_seek_age_b=7;
		}

		// A workLeft that is not in the table, such as 7, is placed on tick 7 but kept as 7 in the
		// field, and ok returns that value unchanged.
		if(workLeft==0){
			value_seek_work_a=0;
		}else if(1==workLeft){
			value_seek_work_a=1;
		}else if(5==workLeft){
			value_seek_work_a=2;
		}else if(8==workLeft){
			value_seek_work_a=3;
		}else if(10==workLeft){
			value_seek_work_a=4;
		}else if(20==workLeft){
			value_seek_work_a=5;
		}else if(30==workLeft){
			value_seek_work_a=6;
		}else {
			value_seek_work_a=7;
		}

		if(workRight==0){
			value_seek_work_b=0;
		}else if(1==workRight){
			value_seek_work_b=1;
		}else if(5==workRight){
			value_seek_work_b=2;
		}else if(8==workRight){
			value_seek_work_b=3;
		}else if(10==workRight){
			value_seek_work_b=4;
		}else if(20==workRight){
			value_seek_work_b=5;
		}else if(30==workRight){
			value_seek_work_b=6;
		}else {
			value_seek_work_b=7;
		}

		Log.i("restore","ageLeftValue=="+value_seek_age_a+"==="+value_seek_age_b);
		Log.i("restore","workLeftValue=="+value_seek_work_a+"==="+value_seek_work_b);

		// Sets the restored ticks before setupListeners runs in onCreate.
		ageSeekBar.setValue(value_seek_age_a,value_seek_age_b);
		workSeekBar.setValue(value_seek_work_a,value_seek_work_b);

	}

	@Override
	protected void onPageLoad() {
		// Registers the request under the key "screenList". Code 100 fills the groups and shows
		// success, code 101 shows no data, and any other code or a failed call shows failure. The
		// groups are filled only on 100.
		addRequestCallToMap("screenList",
				HttpApi.getScreenList((call, response) -> {
					int code = response.code;
					if (100 == code) {
						fillFilterData((FilterInfo) response.object);
						loadViewManager().showStatus(HHSoftLoadStatus.SUCCESS);
					} else if (101 == code) {
						loadViewManager().showStatus(HHSoftLoadStatus.NODATA);
					} else {
						loadViewManager().showStatus(HHSoftLoadStatus.FAILED);
					}
				}, (call, arg1) -> loadViewManager().showStatus(HHSoftLoadStatus.FAILED)));
	}

	/**
	 * 确认
	 *
	 * @param view
	 *            View
	 */
	public void ok(View view) {
		// The result carries three comma-joined id strings and four ints. The ints are put as int
		// extras, while restoreValuesFromIntent reads its range inputs with getStringExtra under
		// different keys.
		Intent intent = new Intent();
		// 获取筛选后的结果
		List<String> xueL = filterLayout.getFirstCheckedItems();
		List<String> serve = filterLayout.getSecondCheckedItems();
		List<String> skille = filterLayout.getThirdCheckedItems();
		//学历
		StringBuilder sb_xueli = new StringBuilder();
		// Empty ids are skipped. The comma goes in only after something has been
		// written, so the result never starts with a comma. If nothing is selected, the extra is
		// an empty string.
		for (int i = 0; i < xueL.size(); i++) {
			if (!TextUtils.isEmpty(xueL.get(i))) {
				if (sb_xueli.length() > 0) {
					sb_xueli.append(",");
				}
				sb_xueli.append(xueL.get(i));
			}
		}
		//服务类型
		StringBuilder sb_serve = new StringBuilder();
		for (int i = 0; i < serve.size(); i++) {
			if (!TextUtils.isEmpty(serve.get(i))) {
				if (sb_serve.length() > 0) {
					sb_serve.append(",");
				}
				sb_serve.append(serve.get(i));
			}
		}
		//擅长技能
		StringBuilder sb_skill = new StringBuilder();
		for (int i = 0; i < skille.size(); i++) {
			if (!TextUtils.isEmpty(skille.get(i))) {
				if (sb_skill.length() > 0) {
					sb_skill.append(",");
				}
				sb_skill.append(skille.get(i));
			}
		}
		//学历id
		intent.putExtra("resultEducation", sb_xueli.toString());
		//服务类型id
		intent.putExtra("resultServer", sb_serve.toString());
		//擅长技能id
		intent.putExtra("resultSkills", sb_skill.toString());

		// These are the last snapped values, or the restored or reset values if no thumb was
		// released.
		intent.putExtra("ageLeft",ageLeft);
		intent.putExtra("ageRight",ageRight);
		intent.putExtra("workLeft",workLeft);
		intent.putExtra("workRight",workRight);

		// Hands the result to the starting activity and closes this screen.
		setResult(RESULT_OK,intent);
		finish();
	}

	/**
	 * 重置
	 *
	 * @param view
	 *            View
	 */
	public void reset(View view) {
		// Clears the group selections and sets both bars and all four fields to the same defaults
		// that restoreValuesFromIntent uses when extras are missing.
		filterLayout.resetFilters();
		ageSeekBar.setValue(0, 7);
		ageLeft=0;
		ageRight=-1;
		workSeekBar.setValue(0, 7);
		workLeft=0;
		workRight=-1;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Inflates the screen layout into the base container before bindViews, because the lookups
		// there need these views. The loading status stays until the request callback in
		// onPageLoad replaces it.
		getTopViewManager().getTitleView().setText(R.string.screen);
		View contentView = View.inflate(getPageContext(),
				R.layout.activity_home_screen, null);
        containerView().addView(contentView);
		bindViews();
		restoreValuesFromIntent();
		setupListeners();
		loadViewManager().showStatus(HHSoftLoadStatus.LOADING);
	}

	@Override
	public void onClick(View v) {
		// Each reset label clears only its own bar and its two fields. The group selections are
		// left as they are, unlike reset.
		switch (v.getId()){
			case R.id.tv_home_screen_reset:
				ageSeekBar.setValue(0, 7);
				ageLeft=0;
				ageRight=-1;
				break;
			case R.id.tv_home_screen_reset2:
				workSeekBar.setValue(0, 7);
				workLeft=0;
				workRight=-1;
				break;
			default:
				break;
		}
	}
}
