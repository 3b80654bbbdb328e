/*
 * Drives a form screen where a worker enters, reviews, edits or deletes a service-auth profile:
 * name, phone, birth date, native place, service class, education, work years, expected salary,
 * employment cities, up to five skills and an ID photo. onCreate reads markType, userID and
 * companyAuthenID from the intent, builds the form and shows or hides parts of it by markType.
 * onPageLoad loads either only the skill list (markType "1") or the saved record and then the
 * skill list, which fills the form. Pickers fetch their options on tap, and cities and the photo
 * come back through onActivityResult. Submitting validates the fields in order, copies them into
 * the shared EmployeeParams, uploads a local photo first, then posts the params and routes by the
 * returned audit state.
 */
package com.zenroto.yunlianjiahui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zenvirix.customview.HHAtMostGridView;
import com.zenvirix.hhsoftsdkkit.picture.PictureResultUtils;
import com.zenvirix.hhsoftsdkkit.picture.config.MimeType;
import com.zenvirix.hhsoftsdkkit.picture.entity.MediaInfo;
import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.utils.DateUtils;
import com.zenvirix.hhsoftsdkkit.utils.ImageUtils;
import com.zenvirix.hhsoftsdkkit.utils.TipUtils;
import com.zenvirix.hhsoftsdkkit.utils.dialog.HHSoftDialogActionEnum;
import com.zenvirix.view.image.GalleryUploadImageInfo;
import com.zenroto.yunlianjiahui.MainActivity;
import com.zenroto.yunlianjiahui.R;
import com.zenroto.yunlianjiahui.activity.user.UserAuthActivity;
import com.zenroto.yunlianjiahui.activity.user.UserChooseLikeCityActivity;
import com.zenroto.yunlianjiahui.adapter.SkillAdapter;
import com.zenroto.yunlianjiahui.base.WebViewHelperActivity;
import com.zenroto.yunlianjiahui.datamanager.HttpApi;
import com.zenroto.yunlianjiahui.datamanager.ServiceAuthRequests;
import com.zenroto.yunlianjiahui.datamanager.UserRequests;
import com.zenroto.yunlianjiahui.model.EducationInfo;
import com.zenroto.yunlianjiahui.model.GalleryInfo;
import com.zenroto.yunlianjiahui.model.RegionInfo;
import com.zenroto.yunlianjiahui.model.ServiceAuthInfo;
import com.zenroto.yunlianjiahui.model.SkillInfo;
import com.zenroto.yunlianjiahui.model.UserInfo;
import com.zenroto.yunlianjiahui.params.EmployeeParams;
import com.zenroto.yunlianjiahui.popup.AuthTipDialog;
import com.zenroto.yunlianjiahui.util.PictureUtils;
import com.zenroto.yunlianjiahui.util.UserSessionUtils;

import frame.base.ui.activity.BaseActivity;
import lib.base.utils.DialogUtils;
import com.zenroto.yunlianjiahui.util.PhoneUtils;
import lib.base.utils.ResponseUtils;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.view.OptionsPickerView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * One onClick handles every tap, switching on the view ID; the skill grid is the only view with
 * its own listener.
 */
public class EmployeesActivity extends BaseActivity implements View.OnClickListener {
	private TextView stateText;
	private EditText nameEdit;
	private EditText phoneEdit;
	private TextView ageText;
	private EditText nativePlaceEdit;
	private LinearLayout nativePlaceLayout;
	private TextView serviceText;
	private TextView educationText;
	private EditText workYearsEdit;
	private EditText salaryEdit;
	private TextView likeCityText;
	private TextView skillCountText;
	private HHAtMostGridView skillGrid;
	private ImageView figureImage;
	private TextView agreementText;
	private TextView submitText;
	private LinearLayout editInfoLayout;
	private TextView deleteText;
	private TextView saveText;
	/** 身份证前面的照片 */
	private String figureImgUrl = "";
	/** 学历id */
	private String educationId = "";
	/** 城市id，用于提交 */
	private String cityIds = "";
	/** 服务分类ID */
	private String serviceClassId = "0";

	/** 常用技能id，用于提交 */
	private String skillIds = "";
	/** 技能列表 */
	private List<SkillInfo> skillList;
	/**
	 * Created in loadSkillList over the same list object as skillList, so toggling a SkillInfo's
	 * check flag and calling notifyDataSetChanged is enough to redraw the grid.
	 */
	private SkillAdapter skillAdapter;
	/** 用户id */
	private String userId;
	/**
	 * Read from the intent in onCreate and sent only when markType is "4"; other modes send "0"
	 * instead.
	 */
	private String companyAuthenId;
	/** 页面类型：1,填写籍贯；3,编辑；4,编辑信息（删除/保存） */
	private String markType;
	/**
	 * Set by loadEmployeeInfo and read by fillFormFromInfo and deleteServiceAuth, so both need the
	 * record to have loaded first; it stays null in markType "1".
	 */
	private ServiceAuthInfo serviceAuthInfo;
	/** 出生年月日 */
	private String birthDate;
	/** 籍贯 */
	private String nativePlace;
	/**
	 * One instance for the whole screen: pickers, the skill grid and onActivityResult write into
	 * it as the user goes, and validateAndSubmit overwrites all its fields again just before
	 * posting.
	 */
	private EmployeeParams employeeParams;

	/**
	 * Needs serviceAuthInfo to be loaded, since its ID is read here; the delete button lives in
	 * the edit layout, which is only shown outside markTypes "1" to "3". A response code of 100
	 * closes the screen; any other code just shows the server message.
	 */
	private void deleteServiceAuth() {
		TipUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting, false);
		addRequestCallToMap("serviceAuthDelete", ServiceAuthRequests.deleteServiceAuth(serviceAuthInfo.getServiceAuthID(), (call, response) -> {
			TipUtils.getInstance().dismissProgressDialog();
			TipUtils.getInstance().showToast(getPageContext(), response.msg);
			if (response.code == 100) {
				finish();
			}
		}, (call, throwable) -> ResponseUtils.handleFailure(getPageContext(), call)));
	}

	/**
	 * Besides locking the inputs, this shows or hides the submit button, so a read-only form also
	 * loses its submit action.
	 */
	private void setFormEnabled(boolean enable) {
		nameEdit.setEnabled(enable);
		phoneEdit.setEnabled(enable);
		ageText.setEnabled(enable);
		nativePlaceEdit.setEnabled(enable);
		serviceText.setEnabled(enable);
		educationText.setEnabled(enable);
		workYearsEdit.setEnabled(enable);
		salaryEdit.setEnabled(enable);
		likeCityText.setEnabled(enable);
		skillGrid.setEnabled(enable);
		submitText.setVisibility(enable ? View.VISIBLE : View.GONE);
	}
	/**
	 * Only asks the input method to hide when the isKeyboardShown height heuristic reports a
	 * keyboard and the decor view is attached to a window.
	 */
	private void hideKeyboard() {
		View view = getWindow().peekDecorView();
		if (isKeyboardShown() && view != null && view.getWindowToken() != null) {// 如果获取到当前界面的View对象，并且对象的WindowToken对象不为空
			((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}
	/**
	 * 出生年月日
	 */
	private void showBirthPicker() {
		// now seeds the picker's initial selection, and maxCal, left at the current time, caps the
		// range so no future birth date can be picked.
		Calendar now = Calendar.getInstance();
		Calendar minCal = Calendar.getInstance();
		Calendar maxCal = Calendar.getInstance();
		int year = now.get(Calendar.YEAR);
		// Lower bound is January 1 of the year 120 years before the current one, because months in
		// Calendar.set are zero-based.
		minCal.set(year - 120, 0, 1, 0, 0);
		TimePickerBuilder pvTime = new TimePickerBuilder(getPageContext(), (date, v) -> {
			// Stored as yyyy-MM-dd, which is the form validateAndSubmit checks with its
			// four-digits-then-dash pattern.
			birthDate = DateUtils.dateToString(date, "yyyy-MM-dd");
			int current_year = Integer.parseInt(DateUtils.getCurrentDate("yyyy"));
			int birth_year = Integer.parseInt(birthDate.substring(0, 4));
			// Age is a plain difference of years, so the day and month are ignored: a birth date
			// late in the year two years back shows 2 even before that birthday comes.
			int age = current_year - birth_year;// 年龄
			ageText.setText(String.valueOf(age));
		});
		pvTime.setDate(now);
		pvTime.setRangDate(minCal, maxCal);
		pvTime.setSubmitColor(ContextCompat.getColor(getPageContext(), R.color.main_base_color));
		pvTime.setCancelColor(ContextCompat.getColor(getPageContext(), R.color.text_gray));
		// Only year, month and day wheels are shown; the three time wheels stay hidden.
		pvTime.setType(new boolean[]{true, true, true, false, false, false});
		pvTime.build().show();
	}

	/**
	 * The progress dialog closed here is the one uploadFigureImage opened when the photo needed
	 * uploading first. Any audit state other than "0" counts as done. The sign-up modes restart
	 * MainActivity as a fresh task, while edit modes "3" and "4" just close.
	 */
	private void submitServeAuthInfo() {
		addRequestCallToMap("addOrEditServeAuthInfo", HttpApi.addOrEditServiceAuthInfo(employeeParams, (call, response) -> {
			TipUtils.getInstance().dismissProgressDialog();
			if (response.code == 100) {
				if (!"0".equals(((UserInfo) response.object).getUserAuthAuditState())) {
					if (!"3".equals(markType) && !"4".equals(markType)) {
						Intent intent = new Intent(getPageContext(), MainActivity.class);
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
						startActivity(intent);
					}
					finish();
				} else {
					AuthTipDialog authTipDialog = new AuthTipDialog(getPageContext(), "2");
					if (!authTipDialog.isShowing())
						authTipDialog.showAtLocation(containerView(), Gravity.CENTER, 0, 0);

					// The auth button opens UserAuthActivity with mark "2" and the same userId,
					// and leaves this screen and the dialog open behind it.
					authTipDialog.getAuthView().setOnClickListener(v -> {
						Intent intent = new Intent(getPageContext(), UserAuthActivity.class);
						intent.putExtra("mark", "2");
						intent.putExtra("userID", userId);
						startActivity(intent);
					});
					// Cancel follows the same exit route as the success branch above: it restarts
					// MainActivity, except in modes "3" and "4", and finishes.
					authTipDialog.getCancelView().setOnClickListener(v -> {
						if (!"3".equals(markType) && !"4".equals(markType)) {
							Intent intent = new Intent(getPageContext(), MainActivity.class);
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
							startActivity(intent);
						}
						finish();
					});
				}
			} else {
				TipUtils.getInstance().showToast(getPageContext(), response.msg);
			}
		}, (call, throwable) -> ResponseUtils.handleFailure(getPageContext(), call)));
	}
	/**
	 * 上传身份证图片
	 */
	private void uploadFigureImage() {
		// figureImgUrl holds a local file path here, and it is sent as a one-item gallery upload
		// with type "5".
		List<GalleryUploadImageInfo> imageList = new ArrayList<>();
		GalleryUploadImageInfo info = new GalleryUploadImageInfo();
		info.setThumbImage(figureImgUrl);
		imageList.add(info);
		TipUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting);
		addRequestCallToMap("userUploadImgMultipleSheets", UserRequests.uploadGalleryImages("5", imageList, (call, response) -> {
			if (100 == response.code) {
				TipUtils.getInstance().dismissProgressDialog();
				List<GalleryInfo> list = (List<GalleryInfo>) response.object;
				if (list != null && list.size() > 0) {
					// The server URL replaces the local path in both the field and the params, so
					// a later submit sees an "http" URL and skips the upload step. The post of the
					// profile is chained only from this success path, so an empty result list
					// stops the flow after the dialog closes.
					figureImgUrl = list.get(0).getThumbImgUrl();
					employeeParams.setFigureImg(figureImgUrl);
					submitServeAuthInfo();
				}
			} else {
				TipUtils.getInstance().dismissProgressDialog();
				TipUtils.getInstance().showToast(getPageContext(), response.msg);
			}
		}, (call, throwable) -> ResponseUtils.handleFailure(getPageContext(), call)));
	}
	/**
	 * 填充信息
	 */
	private void fillFormFromInfo() {
		// Status "3" shows the rejection reason and does not call setFormEnabled, so the inputs
		// keep their default enabled state. Status "2" enables editing, and any other status shows
		// the in-review text and locks the form.
		if ("3".equals(serviceAuthInfo.getAuditStatus())) {// 审核未通过
			stateText.setVisibility(View.VISIBLE);
			stateText.setText(serviceAuthInfo.getNoPassReason());
		} else if ("2".equals(serviceAuthInfo.getAuditStatus())) {
			setFormEnabled(true);
			// In mode "4" the edit layout's save button submits, so the submit button that
			// setFormEnabled just showed is hidden again.
			if ("4".equals(markType)) {
				submitText.setVisibility(View.GONE);
			}
		} else {
			stateText.setVisibility(View.VISIBLE);
			stateText.setText(R.string.auth_examining);
			setFormEnabled(false);
		}
		// Kept from the record because validateAndSubmit only re-reads native place from its text
		// box in markType "1".
		nativePlace = serviceAuthInfo.getNativePlace();
		// 姓名
		nameEdit.setText(serviceAuthInfo.getAuthName());
		// 手机号码
		phoneEdit.setText(serviceAuthInfo.getTelPhone());
		// 年龄
		int current_year = Calendar.getInstance().get(Calendar.YEAR);
		// Assumes birthDay starts with a four-digit year, the same yyyy-MM-dd form the birth
		// picker produces.
		int birth_year = Integer.parseInt(serviceAuthInfo.getBirthDay().substring(0, 4));
		int age = current_year - birth_year;// 年龄
		ageText.setText(String.valueOf(age));
		birthDate = serviceAuthInfo.getBirthDay();
		// 服务分类
		serviceClassId = serviceAuthInfo.getServiceClassID();
		serviceText.setText(serviceAuthInfo.getServiceClassName());
		// 学历信息
		educationId = serviceAuthInfo.getEducationID();
		educationText.setText(serviceAuthInfo.getEducationName());
		// 从业年限
		workYearsEdit.setText(serviceAuthInfo.getWorkYears());
		// 工资期望
		salaryEdit.setText(serviceAuthInfo.getRequirSalary());
		// 就业城市
		likeCityText.setText(serviceAuthInfo.getServiceCityIDNames());
		cityIds = serviceAuthInfo.getServiceCityIDs();
		// 常用技能
		String[] skillArry = serviceAuthInfo.getSkillIDs().split(",");
		skillIds = serviceAuthInfo.getSkillIDs();
		skillCountText.setText(skillArry.length + "/" + 5);
		// Marks every loaded skill whose ID appears in the saved list, so the grid opens with the
		// saved selection checked. This needs skillList, which is why loadSkillList calls this
		// method only after it has loaded.
		for (int i = 0; i < skillArry.length; i++) {
			for (int j = 0; j < skillList.size(); j++) {
				if (skillArry[i].equals(skillList.get(j).getSkillID())) {
					skillList.get(j).setCheck(true);
				}
			}
		}
		skillAdapter.notifyDataSetChanged();
		// 身份证正面照
		figureImgUrl = serviceAuthInfo.getFigureImg();
		ImageUtils.loadImage(getPageContext(), R.drawable.default_img_round_1_1, serviceAuthInfo.getFigureImg(), figureImage);
		
	}
	/**
	 * 检测用户输入的信息<br/>
	 * 		并提交
	 */
	private void validateAndSubmit() {
		String name = nameEdit.getText().toString().trim();
		if (TextUtils.isEmpty(name)) {
			TipUtils.getInstance().showToast(getPageContext(), R.string.please_employees_name);
			return;
		}
		String telPhoneStr = phoneEdit.getText().toString().trim();
		// Fewer than 11 characters gets the generic phone prompt; a value of 11 or more that fails
		// PhoneUtils gets the correctness message instead.
		if (TextUtils.isEmpty(telPhoneStr) || telPhoneStr.length() < 11) {
			TipUtils.getInstance().showToast(getPageContext(), R.string.please_employees_phone);
			return;
		}
		if (!PhoneUtils.isPhoneNumber(telPhoneStr)) {
			TipUtils.getInstance().showToast(getPageContext(), R.string.please_input_complete_contacts_phone_correct);
			return;
		}
		// birthDate starts as the month-day text set in onCreate, which never matches this
		// pattern. Validation therefore fails until the birth picker runs or a saved record fills
		// in a yyyy-MM-dd value.
		if (birthDate == null || !birthDate.matches("\\d{4}-.*")) {
			TipUtils.getInstance().showToast(getPageContext(), R.string.please_employees_birth);
			return;
		}
		// Native place is only typed in mode "1", where its row is visible; other modes send the
		// value loaded from the record.
		if ("1".equals(markType)) {
			nativePlace = nativePlaceEdit.getText().toString().trim();
			if (TextUtils.isEmpty(nativePlace)) {
				TipUtils.getInstance().showToast(getPageContext(), R.string.please_employees_location);
				return;
			}
		}
		// "0" is the initial class ID and means nothing was picked.
		if ("0".equals(serviceClassId)) {
			TipUtils.getInstance().showToast(getPageContext(), R.string.please_employees_server_class);
			return;
		}
		// Only an empty ID is rejected, so the "0" education option added by the picker is an
		// accepted choice.
		if (TextUtils.isEmpty(educationId)) {
			TipUtils.getInstance().showToast(getPageContext(), R.string.please_employees_max);
			return;
		}
		String workYears = workYearsEdit.getText().toString().trim();
		if (TextUtils.isEmpty(workYears)) {
			TipUtils.getInstance().showToast(getPageContext(), R.string.please_employees_work_time);
			return;
		}
		String money = salaryEdit.getText().toString().trim();
		if (TextUtils.isEmpty(money)) {
			TipUtils.getInstance().showToast(getPageContext(), R.string.please_employees_work_money);
			return;
		}
		if (TextUtils.isEmpty(cityIds)) {
			TipUtils.getInstance().showToast(getPageContext(), R.string.please_employees_like_city);
			return;
		}
		// skillIds starts empty, so at least one skill must be chosen or loaded.
		if (TextUtils.isEmpty(skillIds)) {
			TipUtils.getInstance().showToast(getPageContext(), R.string.please_employees_skill);
			return;
		}
		if (TextUtils.isEmpty(figureImgUrl)) {
			TipUtils.getInstance().showToast(getPageContext(), R.string.please_put_complete_up_indenty);
			return;
		}
		employeeParams.setMarkType(markType);
		// Modes without an intent userID fall back to the session user for the submit.
		if (TextUtils.isEmpty(userId)) {
			userId = UserSessionUtils.getUserId(getPageContext());
		}
		employeeParams.setUserID(userId);
		employeeParams.setAuthName(name);
		employeeParams.setTelPhone(telPhoneStr);
		employeeParams.setBirthDay(birthDate);
		employeeParams.setNativePlace(nativePlace);
		employeeParams.setServiceClassID(serviceClassId);
		employeeParams.setEducationID(educationId);
		employeeParams.setWorkYears(workYears);
		employeeParams.setRequirSalary(money);
		employeeParams.setServiceCityIDs(cityIds);
		employeeParams.setSkillIDs(skillIds);
		employeeParams.setFigureImg(figureImgUrl);
		if ("4".equals(markType)) {
			employeeParams.setCompanyAuthenID(companyAuthenId);
		} else {
			employeeParams.setCompanyAuthenID("0");
		}
		// 上传图片
		if (!TextUtils.isEmpty(figureImgUrl) && (!figureImgUrl.startsWith("http") && !figureImgUrl.startsWith("https"))) {
			uploadFigureImage();
		} else {
			submitServeAuthInfo();
		}
	}
	/**
	 * 获取可选城市列表
	 */
	private void loadCityList() {
		// The whole region list goes to the city chooser, which returns the user's choice under
		// request code 10; a 101 response shows the no-data status and opens nothing.
		addRequestCallToMap("regionList", HttpApi.getRegionList("1492", "2", (call, response) -> {
			if (100 == response.code) {
				List<RegionInfo> list = (List<RegionInfo>) response.object;
				Intent intent = new Intent(getPageContext(), UserChooseLikeCityActivity.class);
				intent.putExtra("regionList", (Serializable) list);
				startActivityForResult(intent, 10);
				loadViewManager().showStatus(HHSoftLoadStatus.SUCCESS);
			} else if (101 == response.code) {
				loadViewManager().showStatus(HHSoftLoadStatus.NODATA);
			}else {
				loadViewManager().showStatus(HHSoftLoadStatus.FAILED);
			}
		}, (call, throwable) -> loadViewManager().showStatus(HHSoftLoadStatus.FAILED)));
	}

	/**
	 * 获取服务大类信息 或其他学历信息<br/>
	 * type，1:服务的大分类；2:学历信息
	 */
	private void showServiceOrEducationPicker(final String type) {
		// Any type other than "1" loads the education list.
		if ("1".equals(type)) {
			TipUtils.getInstance().showProgressDialog(getPageContext(), getString(R.string.waiting), false);
			addRequestCallToMap("getServerCalss", HttpApi.getServiceClassList((call, response) -> {
				TipUtils.getInstance().dismissProgressDialog();
				if (100 == response.code) {
					List<ServiceAuthInfo> calssList = (List<ServiceAuthInfo>) response.object;
					if (calssList != null && calssList.size() > 0) {
						// options1 indexes calssList directly, because optionOnes below is built
						// from calssList in the same order.
						OptionsPickerBuilder pvOptions = new OptionsPickerBuilder(getPageContext(), (options1, option2, options3, v) -> {
							serviceClassId = calssList.get(options1).getServiceClassID();
							employeeParams.setServiceClassID(serviceClassId);
							String serviceClass = calssList.get(options1).getServiceClassName();
							serviceText.setText(serviceClass);
						});
						pvOptions.setLineSpacingMultiplier(2.5f);
						pvOptions.setCancelColor(ContextCompat.getColor(getPageContext(), R.color.text_gray));
						pvOptions.setSubmitColor(ContextCompat.getColor(getPageContext(), R.color.main_base_color));
						OptionsPickerView<String> pvOptionView = pvOptions.build();
						List<String> optionOnes = new ArrayList<>();
						for (int i = 0; i < calssList.size(); i++) {
							optionOnes.add(calssList.get(i).getServiceClassName());
						}
						pvOptionView.setPicker(optionOnes);
						pvOptionView.show();
					}
				} else {
					TipUtils.getInstance().showToast(getPageContext(), response.msg);
				}
			}, (call, throwable) -> ResponseUtils.handleFailure(getPageContext(), call)));
		} else {
			TipUtils.getInstance().showProgressDialog(getPageContext(), getString(R.string.waiting), false);
			addRequestCallToMap("getServerCalss", HttpApi.getEducationList((call, response) -> {
				TipUtils.getInstance().dismissProgressDialog();
				if (100 == response.code) {
					List<EducationInfo> educationList = (List<EducationInfo>) response.object;
					// A synthetic option with ID "0" is put at index 0 of a copy of the list.
					// Picker index i therefore maps to educations.get(i), with the server entries
					// shifted down by one.
					EducationInfo educationInfo = new EducationInfo();
					educationInfo.setEducationID("0");
					educationInfo.setEducationName(getString(R.string.employees_can_not_choose));
					List<EducationInfo> educations = new ArrayList<>();
					educations.addAll(educationList);
					educations.add(0, educationInfo);
					// After the insert the list always holds at least that one extra entry, so the
					// picker opens even when the server returns no education rows.
					if (educations.size() > 0) {
						OptionsPickerBuilder pvOptions = new OptionsPickerBuilder(getPageContext(), (options1, option2, options3, v) -> {
							educationId = educations.get(options1).getEducationID();
							employeeParams.setEducationID(educationId);
							String education = educations.get(options1).getEducationName();
							educationText.setText(education);
						});
						pvOptions.setLineSpacingMultiplier(2.5f);
						pvOptions.setCancelColor(ContextCompat.getColor(getPageContext(), R.color.text_gray));
						pvOptions.setSubmitColor(ContextCompat.getColor(getPageContext(), R.color.main_base_color));
						OptionsPickerView<String> pvOptionView = pvOptions.build();
						List<String> optionOnes = new ArrayList<String>();
						for (int i = 0; i < educations.size(); i++) {
							optionOnes.add(educations.get(i).getEducationName());
						}
						pvOptionView.setPicker(optionOnes);
						pvOptionView.show();
					}
				} else {
					TipUtils.getInstance().showToast(getPageContext(), response.msg);
				}
			}, (call, throwable) -> ResponseUtils.handleFailure(getPageContext(), call)));
		}
	}
	/**
	 * 获取员工信息
	 */
	private void loadEmployeeInfo() {
		// Loads the saved record first and then chains loadSkillList, so both serviceAuthInfo and
		// skillList exist before fillFormFromInfo runs. A failure here sets the page status
		// without loading skills.
		addRequestCallToMap("getEmpolyeesInfo", HttpApi.getServiceAuthInfo(userId, (call, response) -> {
			if (100 == response.code) {
				serviceAuthInfo = (ServiceAuthInfo) response.object;
				loadSkillList();
			} else if (101 == response.code) {
				loadViewManager().showStatus(HHSoftLoadStatus.NODATA);
			} else {
				loadViewManager().showStatus(HHSoftLoadStatus.FAILED);
			}
		}, (call, throwable) -> loadViewManager().showStatus(HHSoftLoadStatus.FAILED)));
	}
	/**
	 * 获取技能列表
	 */
	private void loadSkillList() {
		// The grid adapter is created only here, so the grid stays empty and skill taps have no
		// list until this succeeds. Outside mode "1" this is also where fillFormFromInfo runs.
		addRequestCallToMap("skillList", HttpApi.getSkillList((call, response) -> {
			if (100 == response.code) {
				skillList = (List<SkillInfo>) response.object;
				skillAdapter = new SkillAdapter(getPageContext(), skillList);
				skillGrid.setAdapter(skillAdapter);
				if (!"1".equals(markType)) {
					fillFormFromInfo();
				}
				loadViewManager().showStatus(HHSoftLoadStatus.SUCCESS);
			} else if (101 == response.code) {
				loadViewManager().showStatus(HHSoftLoadStatus.NODATA);
			} else {
				loadViewManager().showStatus(HHSoftLoadStatus.FAILED);
			}
		}, (call, throwable) -> loadViewManager().showStatus(HHSoftLoadStatus.FAILED)));
	}

	private void bindListeners() {
		saveText.setOnClickListener(this);
		deleteText.setOnClickListener(this);
		submitText.setOnClickListener(this);
		figureImage.setOnClickListener(this);
		serviceText.setOnClickListener(this);
		likeCityText.setOnClickListener(this);
		educationText.setOnClickListener(this);
		ageText.setOnClickListener(this);
		// Counts the checked skills before the toggle. When five are already checked, a tap on an
		// unchecked skill is ignored, but a tap on a checked one still unchecks it. For example,
		// five checked and tapping a checked one leaves four and shows "4/5".
		skillGrid.setOnItemClickListener((parent, view, position, id) -> {
			// 判断选择技能人数
			int count = 0;
			for (int i = 0; i < skillList.size(); i++) {
				if (skillList.get(i).isCheck()) {
					count++;
				}
			}
			if (count >= 5 && !skillList.get(position).isCheck()) {
				return;
			}
			skillList.get(position).setCheck(!skillList.get(position).isCheck());
			if (skillList.get(position).isCheck()) {
				count++;
			} else {
				count--;
			}
			skillCountText.setText(count + "/" + 5);
			// skillIds is rebuilt from all checked skills in list order each time, rather than
			// being patched, so it always matches the grid.
			List<SkillInfo> skills = new ArrayList<>();
			for (int i = 0; i < skillList.size(); i++) {
				if (skillList.get(i).isCheck()) {
					skills.add(skillList.get(i));
				}
			}
			skillIds = employeeParams.joinSkillIds(skills);
			skillAdapter.notifyDataSetChanged();
		});

	}
	private void addSalaryWatcher() {
		// Runs during onTextChanged and may call setText, which fires this watcher again; the
		// second pass sees the corrected text and makes no change.
		salaryEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (TextUtils.isEmpty(s.toString())) {
					return;
				}
				if (s.toString().contains(".")) {
					// Keeps at most two digits after the point: "12.345" becomes "12.34" with the
					// cursor moved to the end.
					if (s.length() - 1 - s.toString().indexOf(".") > 2) {
						s = s.toString().subSequence(0, s.toString().indexOf(".") + 3);
						salaryEdit.setText(s);
						salaryEdit.setSelection(s.length());
					}
				}

				// A leading zero followed by anything other than a point is cut back to "0", so
				// "05" becomes "0".
				if (s.toString().startsWith("0") && s.toString().trim().length() > 1) {
					if (!s.toString().substring(1, 2).equals(".")) {
						salaryEdit.setText(s.subSequence(0, 1));
						salaryEdit.setSelection(1);
						return;
					} else {
						// With a leading "0." and four characters, a value under 0.01 is raised to
						// the minimum: "0.00" becomes "0.01".
						if(s.toString().length() == 4) {
							if (Double.valueOf(s.toString()) < 0.01) {
								salaryEdit.setText("0.01");
								salaryEdit.setSelection(salaryEdit.getText().toString().trim().length());
								return;
							}
						}

					}
				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	private View createContentView() {
		View view = View.inflate(getPageContext(), R.layout.activity_info_employees, null);
		stateText = (TextView) getViewByID(view, R.id.tv_employees_state);
		nameEdit = (EditText) getViewByID(view, R.id.et_employees_name);
		phoneEdit = (EditText) getViewByID(view, R.id.et_employees_phone);
		ageText = (TextView) getViewByID(view, R.id.tv_employees_age);
		nativePlaceEdit = (EditText) getViewByID(view, R.id.et_employees_native_place);
		nativePlaceLayout = (LinearLayout) getViewByID(view, R.id.ll_employees_native_place);
		serviceText = (TextView) getViewByID(view, R.id.tv_employees_server);
		educationText = (TextView) getViewByID(view, R.id.tv_employees_education);
		workYearsEdit = (EditText) getViewByID(view, R.id.et_employees_year);
		salaryEdit = (EditText) getViewByID(view, R.id.et_employees_month);
		likeCityText = (TextView) getViewByID(view, R.id.tv_employees_like_city);
		skillCountText = (TextView) getViewByID(view, R.id.tv_employees_good_num);
		skillGrid = (HHAtMostGridView) getViewByID(view, R.id.gv_employees_choose_good);
		figureImage = (ImageView) getViewByID(view, R.id.iv_employees_img);
		agreementText = (TextView) getViewByID(view, R.id.tv_employees_agreement);
		submitText = (TextView) getViewByID(view, R.id.tv_employees_sure);//提交按钮
		editInfoLayout = (LinearLayout) getViewByID(view, R.id.ll_company_edit_info);
		deleteText = (TextView) getViewByID(view, R.id.tv_company_edit_info_del);
		saveText = (TextView) getViewByID(view, R.id.tv_company_edit_info_save);

		// Every optional part starts hidden, and the markType branches below then show the ones
		// that mode uses.
		nativePlaceLayout.setVisibility(View.GONE);
		stateText.setVisibility(View.GONE);
		agreementText.setVisibility(View.GONE);
		submitText.setVisibility(View.GONE);
		editInfoLayout.setVisibility(View.GONE);

		// Mode "1" shows native place, the agreement and submit; mode "2" shows the agreement and
		// submit; mode "3" retitles the screen and relabels submit as save. Any other value,
		// including "4" or a missing extra, shows the delete/save layout.
		if ("1".equals(markType)) {
			nativePlaceLayout.setVisibility(View.VISIBLE);
			agreementText.setVisibility(View.VISIBLE);
			submitText.setVisibility(View.VISIBLE);
		}else if("2".equals(markType)){
			agreementText.setVisibility(View.VISIBLE);
			submitText.setVisibility(View.VISIBLE);
		}else if ("3".equals(markType)) { // 3 编辑
			getTopViewManager().getTitleView().setText(R.string.user_of_emp_info_title);
			submitText.setVisibility(View.VISIBLE);
			submitText.setText(R.string.user_do_save);
		} else {
			editInfoLayout.setVisibility(View.VISIBLE);
		}
		SpannableStringBuilder builder = new SpannableStringBuilder();
		builder.append(getString(R.string.login_agreement_left));
		// 隐私协议
		int PrivacyStart = builder.length();
		builder.append(getString(R.string.login_agreement_apart_privacy));
		int PrivacyEnd = builder.length();
		builder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getPageContext(), R.color.main_base_color)), PrivacyStart,
				PrivacyEnd, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		builder.setSpan(new ClickableSpan() {
			@Override
			public void onClick(View widget) {
				Intent intent = new Intent(getPageContext(), WebViewHelperActivity.class);
				intent.putExtra("title", getString(R.string.login_agreement_apart_privacy2));
				// The web view helper gets the title and explain ID "3" as extras.
				intent.putExtra("explainId", "3");
				startActivity(intent);
			}

			@Override
			public void updateDrawState(TextPaint ds) {
				// 设置true,点击字体会有下划线
				ds.setUnderlineText(false);
			}
		}, PrivacyStart, PrivacyEnd, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		// Without LinkMovementMethod the TextView does not pass taps to the ClickableSpan.
		agreementText.setMovementMethod(LinkMovementMethod.getInstance());
		agreementText.setText(builder);
		return view;
	}
	/**
	 * 判断软键盘是否弹出
	 *
	 * @return 如果键盘显示，则返回true
	 */
	private boolean isKeyboardShown() {
		// 获取当前屏幕的大小
		int screenHeight = getWindow().getDecorView().getHeight();
		// 取得窗口可视区域
		Rect r = new Rect();
		// Fills r with the part of the window not covered by system UI such as the soft keyboard.
		getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
		// 根据屏幕高度及键盘高度的值(屏幕2/3),判断键盘是否弹出
		return screenHeight * 2 / 3 > r.bottom;// 有被键盘遮住
	}

	/**
	 * Mode "1" has no saved record to load, so only the skill list is fetched; every other mode
	 * loads the record first.
	 */
	@Override
	protected void onPageLoad() {
		if ("1".equals(markType)) {
			loadSkillList();
		} else {
			loadEmployeeInfo();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_employees_like_city:
			loadCityList();
			break;
		case R.id.tv_employees_server:
			showServiceOrEducationPicker("1");
			break;
		case R.id.tv_employees_education:
			showServiceOrEducationPicker("2");
			break;
		case R.id.iv_employees_img:
			String savePath = figureImgUrl;
			Log.i("yys", "savePath==" + savePath);
			// An empty path means no photo yet, which opens the selector for one image; otherwise
			// the current photo, local or remote, opens in the browser.
			if ("".equals(savePath)) {
				Log.i("yys", "2savePath==" + savePath);
				PictureUtils.openPictureSelector(getPageContext(), MimeType.ofImage(), 1, false);
			} else {
				Log.i("yys", "1savePath==" + savePath);
				ArrayList<GalleryUploadImageInfo> imagesList = new ArrayList<>();
				GalleryUploadImageInfo info = new GalleryUploadImageInfo();
				info.setBigImage(savePath);
				imagesList.add(info);
				// The list holds one image, so this loop starts the browser exactly once, at index
				// 0.
				for (int i = 0; i < imagesList.size(); i++) {
					PictureUtils.startPictureBrowser(getPageContext(), i, imagesList);
				}
			}
			break;
		case R.id.tv_employees_age:
			hideKeyboard();
			showBirthPicker();
			break;
		// Submit and save both go through the same validation and submit path; the save button
		// only appears in the edit layout.
		case R.id.tv_employees_sure:
			validateAndSubmit();
			break;
		case R.id.tv_company_edit_info_del:
			// Deletion runs only after a positive answer in the confirmation dialog; any other
			// action just closes it.
			DialogUtils.showOptionDialog(getPageContext(), getString(R.string.sure_delete_service_hint), (dialog, action) -> {
				dialog.dismiss();
				if (action == HHSoftDialogActionEnum.POSITIVE) {
					deleteServiceAuth();
				}
			});
			break;
		case R.id.tv_company_edit_info_save:
			validateAndSubmit();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Canceled results are ignored, which leaves the current cities and photo as they were.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case 10:// 修改就业城市
				if (data != null) {
					// Collects the regions the chooser marked as selected and rebuilds the city
					// IDs, params value and label text from them.
					List<RegionInfo> regionList = (List<RegionInfo>) data.getSerializableExtra("cityList");
					List<RegionInfo> regionList1 = new ArrayList<>();
					for (int i = 0; i < regionList.size(); i++) {
						if (regionList.get(i).isSelected()) {
							regionList1.add(regionList.get(i));
						}
						// These joins run on every loop pass, so the values left after the last
						// pass reflect all selected regions.
						cityIds = employeeParams.joinCityIds(regionList1);
						employeeParams.setServiceCityIDs(cityIds);
					likeCityText.setText(employeeParams.joinCityNames(regionList1));
					}

				}
				break;
			case 188:// 身份证照片
				if (data != null) {
					// Only the first selected media item is used, and its local path is uploaded
					// later, during validateAndSubmit.
					List<MediaInfo> selectList = PictureResultUtils.obtainResult(data);
					if (selectList != null && selectList.size() > 0) {
						figureImgUrl = selectList.get(0).getPath();
						employeeParams.setFigureImg(figureImgUrl);
						ImageUtils.loadImage(getPageContext(), R.drawable.default_upload_img, figureImgUrl, figureImage);
					}
				}
				break;
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// markType decides the layout, the data loaded in onPageLoad and the exit route after
		// submit.
		markType = getIntent().getStringExtra("markType");
		companyAuthenId = getIntent().getStringExtra("companyAuthenID");
		// Modes "1", "2" and "4" take the user ID from the intent; any other mode uses the
		// logged-in session user.
		if ("1".equals(markType)) {
			userId = getIntent().getStringExtra("userID");
		} else if ("2".equals(markType)) {
			userId = getIntent().getStringExtra("userID");
		} else if ("4".equals(markType)) {
			userId = getIntent().getStringExtra("userID");
		} else {
			userId = UserSessionUtils.getUserId(getPageContext());
		}
		UserInfo userInfo = (UserInfo) getIntent().getSerializableExtra("userInfo");
		// This month-day seed does not pass the yyyy-MM-dd check in validateAndSubmit, so a birth
		// date still has to be picked or loaded.
		birthDate = DateUtils.getCurrentDate("MM月dd日");
		employeeParams = new EmployeeParams();
		getTopViewManager().getTitleView().setText(R.string.emploees_title);
		// The content view must be inflated before bindListeners and addSalaryWatcher, because
		// they attach to the views it assigns.
		containerView().addView(createContentView());
		bindListeners();
		addSalaryWatcher();
		// Starts in the loading state; the load methods switch it to success, no-data or failed.
		loadViewManager().showStatus(HHSoftLoadStatus.LOADING);
	}
}
