/*
 * Adds or edits one learning-experience entry made of a date and a text. onCreate takes the entry
 * id from the intent: it uses "0" for a new entry, and otherwise prefills the date and text from
 * the extras. The date can only be set through the picker, which writes both the label and
 * selectedTime. submit checks both values and sends them with the user id, and closes the page
 * with RESULT_OK when the server answers code 100.
 */
package com.zenroto.yunlianjiahui.activity.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zenvirix.hhsoftsdkkit.utils.DateUtils;
import com.zenvirix.hhsoftsdkkit.utils.TipUtils;
import com.zenroto.yunlianjiahui.R;
import com.zenroto.yunlianjiahui.datamanager.HttpApi;
import com.zenroto.yunlianjiahui.util.UserSessionUtils;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import frame.base.ui.activity.BaseActivity;
import lib.base.utils.ResponseUtils;

import java.util.Calendar;

public class UserAddLearningExperienceActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * 保存
	 */
	private TextView saveButton;
	/**
	 * 学习时间
	 */
	private TextView timeSelectView;
	/**
	 * 学习内容
	 */
	private EditText contentEdit;
	/**
	 * Stays "0" for a new entry; any other value is sent so the server edits that entry.
	 */
	private String eduExperienceId;
	/**
	 * 选择的时间
	 */
	private String selectedTime;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_user_learning_experience_save:
			submit();
			break;
		case R.id.tv_user_learning_experience_select:
			showTimePicker();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getTopViewManager().getTitleView().setText(R.string.user_personal_learning_exp);
		View view = View.inflate(getPageContext(), R.layout.activity_learning_experience,
				null);
		containerView().addView(view);
		initViews();
		bindClickListeners();
		// The id is read after initViews because the edit branch writes into the views looked up
		// there.
		eduExperienceId = getIntent().getStringExtra("eduExperienceID");
		if (TextUtils.isEmpty(eduExperienceId)) {
			eduExperienceId = "0";
		} else {
			selectedTime = getIntent().getStringExtra("addTime");
			timeSelectView.setText(getIntent().getStringExtra("addTime"));
			contentEdit.setText(getIntent().getStringExtra("memo"));
			contentEdit.setSelection(contentEdit.getText().toString().length());
		}

	}

	/**
	 * The date comes from selectedTime, not from the label, so it must have been set by the picker
	 * or by the addTime extra. An empty date is checked before the text.
	 */
	private void submit() {
		String timeStr = selectedTime;
		String learnExp = contentEdit.getText().toString().trim();
		if (TextUtils.isEmpty(timeStr)) {
			TipUtils.getInstance().showToast(getPageContext(),
					R.string.please_input_time);
			return;
		} else if (TextUtils.isEmpty(learnExp)) {
			TipUtils.getInstance().showToast(getPageContext(),
					R.string.please_input_learning_exp);
			return;
		}
		// The progress dialog is closed and the server message toasted for every response code;
		// only code 100 sets RESULT_OK and finishes the page.
		TipUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting, false);
		addRequestCallToMap("addOrEditEduExperience", HttpApi.addOrEditEduExperience(eduExperienceId, UserSessionUtils.getUserId(getPageContext()), timeStr, learnExp, (call1, response1) -> {
			TipUtils.getInstance().dismissProgressDialog();
			TipUtils.getInstance().showToast(getPageContext(), response1.msg);
			if (response1.code == 100) {
				setResult(Activity.RESULT_OK, new Intent());
				finish();
			}
		}, (call12, error) -> ResponseUtils.handleFailure(getPageContext(), call12)));
	}

	private void bindClickListeners() {
		timeSelectView.setOnClickListener(this);
		saveButton.setOnClickListener(this);
	}

	private void initViews() {
		timeSelectView = (TextView) findViewById(R.id.tv_user_learning_experience_select);
		saveButton = (TextView) findViewById(R.id.tv_user_learning_experience_save);
		contentEdit = (EditText) findViewById(R.id.et_user_student_input);
	}

	private void showTimePicker() {
		// The picker opens on today's date and is limited to a range that starts 50 years before
		// the current year and ends now.
		Calendar selectedDate = Calendar.getInstance();//系统当前时间
		Calendar startDate = Calendar.getInstance();
		Calendar endDate = Calendar.getInstance();
		startDate.set(selectedDate.get(Calendar.YEAR) - 50, 1, 1, 0, 0);
		TimePickerBuilder pvTime = new TimePickerBuilder(getPageContext(), (date, v) -> {
			// The same yyyy-MM-dd string goes to the label and to selectedTime, so what is shown
			// is what submit sends.
			timeSelectView.setText(DateUtils.dateToString(date, "yyyy-MM-dd"));
			selectedTime = DateUtils.dateToString(date, "yyyy-MM-dd");
		});

		pvTime.setDate(selectedDate);
		pvTime.setRangDate(startDate, endDate);
		pvTime.setSubmitColor(ContextCompat.getColor(getPageContext(), R.color.main_base_color));
		pvTime.setCancelColor(ContextCompat.getColor(getPageContext(), R.color.text_gray));
		// Only year, month and day columns are shown, which matches the date-only format stored on
		// confirm.
		pvTime.setType(new boolean[]{true, true, true, false, false, false});


		pvTime.build().show();

	}

}
