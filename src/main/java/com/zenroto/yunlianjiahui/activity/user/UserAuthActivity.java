/*
 * Loads the given user's identity verification record, lets the user pick front and back ID card
 * photos, uploads each photo as soon as it is chosen, and submits the name, ID number and the two
 * uploaded image URLs. onCreate reads the "mark" and "userID" extras, builds the views and shows
 * the loading state. onPageLoad fetches the record and, when one exists, fillData copies it into
 * the form and into the frontIdCard and backIdCard fields. Those two fields are shared by the tap
 * handlers, the upload callbacks and submitAuth: an empty value means no photo yet, so a tap opens
 * the picker, while a set value opens the image browser. Leaving the screen either finishes it or
 * restarts MainActivity in a cleared task, depending on mark.
 */
package com.zenroto.yunlianjiahui.activity.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvirix.hhsoftsdkkit.picture.PictureResultUtils;
import com.zenvirix.hhsoftsdkkit.picture.config.MimeType;
import com.zenvirix.hhsoftsdkkit.picture.entity.MediaInfo;
import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.utils.ImageUtils;
import com.zenvirix.hhsoftsdkkit.utils.TipUtils;
import com.zenvirix.view.image.GalleryUploadImageInfo;
import com.zenroto.yunlianjiahui.MainActivity;
import com.zenroto.yunlianjiahui.R;
import com.zenroto.yunlianjiahui.datamanager.HttpApi;
import com.zenroto.yunlianjiahui.util.PictureUtils;
import com.zenroto.yunlianjiahui.model.GalleryInfo;
import com.zenroto.yunlianjiahui.model.UserAuthInfo;

import frame.base.ui.activity.BaseActivity;
import lib.base.utils.ResponseUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户身份认证界面
 */
public class UserAuthActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * The plain views display the card images. The ...ImgView views are hidden as soon as a photo
	 * is uploaded or loaded from the server.
	 */
	private ImageView frontIdCardView, backIdCardView, frontIdCardImgView, backIdCardImgView;
	private EditText nameEdit, idCardEdit;
	private LinearLayout frontIdCardLayout, backIdCardLayout;
	// 身份认证的相关数据
	private String frontIdCard = "", backIdCard = "", userId, mark;
	private TextView submitView, stateView;
	/**
	 * Stays null when the server reports no record (code 101). The submit tap checks it to send
	 * "1" for a first submission or "2" for an edit.
	 */
	private UserAuthInfo userAuthInfo;

	@Override
	protected void onPageLoad() {
		// Code 100 means a record exists, so it is shown in the form. Code 101 shows the empty
		// form and leaves userAuthInfo null. Any other code, or a network error, shows the failure
		// state.
		addRequestCallToMap("userAuthInfo", HttpApi.getUserAuthInfo(userId, (call, response) -> {
            int code = response.code;
            if (code == 100) {
                userAuthInfo = (UserAuthInfo) response.object;
                fillData();
                loadViewManager().showStatus(HHSoftLoadStatus.SUCCESS);
            } else if (code == 101) {
                loadViewManager().showStatus(HHSoftLoadStatus.SUCCESS);
            } else {
                loadViewManager().showStatus(HHSoftLoadStatus.FAILED);
            }
        }, (call, error) -> loadViewManager().showStatus(HHSoftLoadStatus.FAILED)));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled picks and null data are ignored. Request code 1 comes from the front-side tap
		// and 2 from the back-side tap in onClick, so the code decides which field and view the
		// upload fills.
		if (Activity.RESULT_OK == resultCode) {
			if (data == null) {
				return;
			}
			switch (requestCode) {
			case 1:
				// Only the first returned item is taken; if none came back, tempList stays empty.
				List<MediaInfo> resultList = PictureResultUtils.obtainResult(data);
				List<GalleryUploadImageInfo> tempList = new ArrayList<>();
				if (resultList != null && resultList.size() > 0) {
					String imgPath = resultList.get(0).getPath();
					tempList.add(new GalleryUploadImageInfo(imgPath));
				}
				// The dialog is not cancelable; the success callback dismisses it before checking
				// the response code.
				TipUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting, false);
				// Upload type "7" is used for the front side and "8" for the back. On code 100 the
				// first returned image's source URL becomes frontIdCard, which switches later taps
				// to preview mode and satisfies the front-photo check in submitAuth.
				addRequestCallToMap("uploadFile", HttpApi.uploadImageSheets("7", tempList, (call, response) -> {
                    TipUtils.getInstance().dismissProgressDialog();
                    if (response.code == 100) {
                        frontIdCard = ((List<GalleryInfo>) response.object).get(0).getSourceImgUrl();
                        ImageUtils.loadImage(getPageContext(), R.drawable.user_idcard_front, frontIdCard,
                                frontIdCardView);
                        frontIdCardImgView.setVisibility(View.GONE);
                    }
                }, (call, error) -> ResponseUtils.handleFailure(getPageContext(), call)));
				break;
			case 2:
				List<MediaInfo> resultList2 = PictureResultUtils.obtainResult(data);
				List<GalleryUploadImageInfo> tempList2 = new ArrayList<>();
				if (resultList2 != null && resultList2.size() > 0) {
					String imgPath = resultList2.get(0).getPath();
					tempList2.add(new GalleryUploadImageInfo(imgPath));
				}
				TipUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting, false);
				// Same flow as the front side, but with upload type "8"; the result fills
				// backIdCard and the back image view.
				addRequestCallToMap("uploadFile", HttpApi.uploadImageSheets("8", tempList2, (call, response) -> {
                    TipUtils.getInstance().dismissProgressDialog();
                    if (response.code == 100) {
                        backIdCard = ((List<GalleryInfo>) response.object).get(0).getSourceImgUrl();
                        ImageUtils.loadImage(getPageContext(), R.drawable.user_idcard_back, backIdCard, backIdCardView);
                        backIdCardImgView.setVisibility(View.GONE);
                    }
                }, (call, error) -> ResponseUtils.handleFailure(getPageContext(), call)));
				break;

			}
		}
	}

		@Override
	public void onBackPressed() {
		// Mark "3" only closes this screen. Any other value, including a missing extra (null),
		// starts MainActivity with NEW_TASK and CLEAR_TASK so the existing task's activities are
		// removed.
		if (!"3".equals(mark)) {
			Intent intent = new Intent(getPageContext(), MainActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(intent);
			finish();
		} else {
			finish();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_user_auth_idcard_front:
			// 点击身份证正面
			if ("".equals(frontIdCard)) {
				// Request code 1 routes the picked image to the front-side branch of
				// onActivityResult.
				PictureUtils.openPictureSelectorWithRequest(getPageContext(), MimeType.ofImage(),
						1, false, 1);
			} else {
				// With a photo already set, the same URL fills the big, thumb and source images,
				// so the browser shows that single image at index 0.
				ArrayList<GalleryUploadImageInfo> imageList = new ArrayList<>();
				GalleryUploadImageInfo picInfo = new GalleryUploadImageInfo();
				picInfo.setBigImage(frontIdCard);
				picInfo.setThumbImage(frontIdCard);
				picInfo.setSourceImage(frontIdCard);
				imageList.add(picInfo);
				PictureUtils.startPictureBrowser(getPageContext(), 0, imageList);
			}
			break;
		case R.id.ll_user_auth_idcard_back:
			// 点击身份证反面
			if ("".equals(backIdCard)) {
				// Request code 2 routes the picked image to the back-side upload.
				PictureUtils.openPictureSelectorWithRequest(getPageContext(), MimeType.ofImage(),
						1, false, 2);
			} else {
				ArrayList<GalleryUploadImageInfo> imageList = new ArrayList<>();
				GalleryUploadImageInfo picInfo = new GalleryUploadImageInfo();
				picInfo.setBigImage(backIdCard);
				picInfo.setThumbImage(backIdCard);
				picInfo.setSourceImage(backIdCard);
				imageList.add(picInfo);
				PictureUtils.startPictureBrowser(getPageContext(), 0, imageList);
			}
			break;
		case R.id.tv_user_auth_submit:
			// 点击提交认证
			if (userAuthInfo == null) {
				submitAuth("1");
			} else {
				submitAuth("2");
			}
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Both extras are read before anything else is set up, because the back handlers and the
		// load request use them.
		mark = getIntent().getStringExtra("mark");
		userId = getIntent().getStringExtra("userID");
		// The title bar back button applies the same mark rule as onBackPressed, so both exits
		// behave alike.
		getTopViewManager().getBackButton().setOnClickListener(v -> {
            if (!"3".equals(mark)) {
                Intent intent = new Intent(getPageContext(), MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
            } else {
                finish();
            }
        });
		getTopViewManager().getTitleView().setText(R.string.user_auth_title);
		initViews();
		bindClickListeners();
		loadViewManager().showStatus(HHSoftLoadStatus.LOADING);
	}

	/**
	 * 初始化控件
	 */
	private void initViews() {
		// The layout is added to the base container and its views are then looked up. The state
		// label starts hidden and only fillData shows it.
		View view = View.inflate(getPageContext(), R.layout.activity_user_auth, null);
		containerView().addView(view);
		nameEdit = (EditText) view.findViewById(R.id.et_user_auth_name);
		idCardEdit = (EditText) view.findViewById(R.id.et_user_auth_idcard);
		frontIdCardLayout = (LinearLayout) view.findViewById(R.id.ll_user_auth_idcard_front);
		backIdCardLayout = (LinearLayout) view.findViewById(R.id.ll_user_auth_idcard_back);
		frontIdCardView = (ImageView) view.findViewById(R.id.iv_user_auth_idcard_front);
		frontIdCardImgView = (ImageView) view.findViewById(R.id.iv_user_auth_idcard_front_img);
		backIdCardView = (ImageView) view.findViewById(R.id.iv_user_auth_idcard_back);
		backIdCardImgView = (ImageView) view.findViewById(R.id.iv_user_auth_idcard_back_img);
		submitView = (TextView) view.findViewById(R.id.tv_user_auth_submit);
		stateView = (TextView) view.findViewById(R.id.tv_user_auth_state);
		stateView.setVisibility(View.GONE);
	}

	/**
	 * 初始化控件监听器
	 */
	private void bindClickListeners() {
		frontIdCardLayout.setOnClickListener(this);
		backIdCardLayout.setOnClickListener(this);
		submitView.setOnClickListener(this);
	}

	/**
	 * 填充数据
	 */
	private void fillData() {
		nameEdit.setText(userAuthInfo.getUserName());
		idCardEdit.setText(userAuthInfo.getIdCard());
		ImageUtils.loadImage(getPageContext(), R.drawable.user_idcard_front,
				userAuthInfo.getFrontIDCard(), frontIdCardView);
		ImageUtils.loadImage(getPageContext(), R.drawable.user_idcard_back, userAuthInfo.getBackIDCard(), backIdCardView);
		// Audit state "1" shows the examining label and "2" hides it; both lock the text fields
		// and hide the submit button while keeping its space (INVISIBLE). State "3" shows the
		// failure label with the server's reason appended and leaves the form editable for
		// resubmission. Any other value changes none of these views.
		if ("1".equals(userAuthInfo.getAuditState())) {
			stateView.setVisibility(View.VISIBLE);
			stateView.setText(R.string.auth_examining);
			nameEdit.setEnabled(false);
			idCardEdit.setEnabled(false);
			submitView.setVisibility(View.INVISIBLE);
		} else if ("2".equals(userAuthInfo.getAuditState())) {
			stateView.setVisibility(View.GONE);
			nameEdit.setEnabled(false);
			idCardEdit.setEnabled(false);
			submitView.setVisibility(View.INVISIBLE);
		} else if ("3".equals(userAuthInfo.getAuditState())) {
			stateView.setVisibility(View.VISIBLE);
			stateView.setText(getPageContext().getString(R.string.auth_fail) + " "
					+ userAuthInfo.getNoPassReason());
		}
		// The placeholder icons are hidden and the server URLs are copied into the shared fields.
		// Photo taps then open the browser, and submitAuth can resend the existing images without
		// new uploads.
		frontIdCardImgView.setVisibility(View.GONE);
		backIdCardImgView.setVisibility(View.GONE);
		frontIdCard = userAuthInfo.getFrontIDCard();
		backIdCard = userAuthInfo.getBackIDCard();
	}

	/**
	 * 提交身份认证
	 * 
	 * @param state
	 *            状态为1是首次认证，状态为2则编辑
	 */
	private void submitAuth(final String state) {
		// Checks run in order: name, ID number, front photo, back photo. The first empty one shows
		// its toast and stops the submit. TextUtils.isEmpty also treats a null photo URL as
		// missing.
		String name = nameEdit.getText().toString().trim();
		if (TextUtils.isEmpty(name)) {
			TipUtils.getInstance().showToast(getPageContext(), R.string.personal_info_please_name);
			return;
		}
		String idCard = idCardEdit.getText().toString().trim();
		if (TextUtils.isEmpty(idCard)) {
			TipUtils.getInstance().showToast(getPageContext(), R.string.please_user_person_input_identity);
			return;
		}
		if (TextUtils.isEmpty(frontIdCard)) {
			TipUtils.getInstance().showToast(getPageContext(), R.string.personal_info_please_face);
			return;
		}
		if (TextUtils.isEmpty(backIdCard)) {
			TipUtils.getInstance().showToast(getPageContext(), R.string.personal_info_please_back);
			return;
		}
		// The server's message is toasted whatever the code. On success, an edit (state "2")
		// restarts MainActivity in a cleared task before finishing, while a first submission just
		// finishes.
		TipUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting, false);
		addRequestCallToMap("addOrEditUserAuthInfo", HttpApi.addOrEditUserAuthInfo(userId, state, name, idCard,
				frontIdCard, backIdCard, (call, response) -> {
                    TipUtils.getInstance().dismissProgressDialog();
                    TipUtils.getInstance().showToast(getPageContext(), response.msg);
                    if (response.code == 100) {
                        if ("2".equals(state)) {
                            Intent intent = new Intent(getPageContext(), MainActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                        }
                        finish();
                    }
                }, (call, error) -> ResponseUtils
				.handleFailure(getPageContext(), call)));
	}
}
