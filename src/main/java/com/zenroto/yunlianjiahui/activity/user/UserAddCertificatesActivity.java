/*
 * Shows a certificate form for adding a new certificate, or for viewing, resubmitting and deleting
 * an existing one, with a name, a description and up to three images. onCreate reads the
 * certificate id from the intent and uses "0" for a new entry; for an existing entry, onPageLoad
 * fetches it and fillCertificateInfo sets the fields and button visibility from its audit status.
 * Picked images arrive in onActivityResult and are added to the shared uploadImageView. Submitting
 * first uploads any newly picked local images, writes the returned addresses back into the
 * chosen-image list, then sends the whole list with the name and memo. A successful save or delete
 * returns RESULT_OK and closes the page.
 */
package com.zenroto.yunlianjiahui.activity.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvirix.hhsoftsdkkit.picture.PictureResultUtils;
import com.zenvirix.hhsoftsdkkit.picture.entity.MediaInfo;
import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.utils.DensityUtils;
import com.zenvirix.hhsoftsdkkit.utils.TipUtils;
import com.zenvirix.hhsoftsdkkit.utils.ResUtils;
import com.zenvirix.hhsoftsdkkit.utils.dialog.HHSoftDialogActionEnum;
import com.zenvirix.view.image.GalleryUploadImageInfo;
import com.zenvirix.view.image.GalleryUploadImageView;
import com.zenroto.yunlianjiahui.R;
import com.zenroto.yunlianjiahui.datamanager.HttpApi;
import com.zenroto.yunlianjiahui.util.PictureUtils;
import com.zenroto.yunlianjiahui.util.UserSessionUtils;
import com.zenroto.yunlianjiahui.model.CertificateAuthListInfo;
import com.zenroto.yunlianjiahui.model.GalleryInfo;

import frame.base.ui.activity.BaseActivity;
import lib.base.utils.DialogUtils;
import lib.base.utils.ResponseUtils;

import java.util.ArrayList;
import java.util.List;

public class UserAddCertificatesActivity extends BaseActivity implements View.OnClickListener {
	private TextView deleteButton, commitButton, passReason;
	private LinearLayout passLayout;
	private GalleryUploadImageView uploadImageView;
	private TextView imageCountText;
	private EditText descriptionEdit, nameEdit;
	private TextView descriptionFontNum;
	/**
	 * Server id of the certificate being shown. It is "0" when the intent carried no id, and both
	 * initUploadView and the add-or-edit request treat "0" as a new entry.
	 */
	private String certificateAuthId;
	/**
	 * Kept after initUploadView so fillCertificateInfo can switch the image grid to read-only once
	 * the audit status is known.
	 */
	private GalleryUploadImageView.Builder uploadConfig;
	private TextView authTipsText;

	@Override
	protected void onPageLoad() {
		// Response code 100 fills the form from the returned CertificateAuthListInfo, 101 shows
		// the no-data state, and any other code or a network error shows the failed state.
		addRequestCallToMap("certificateAuthInfo", HttpApi.getCertificateAuthInfo(certificateAuthId, (call, response) -> {
			int code = response.code;
			if (100 == code) {
				fillCertificateInfo((CertificateAuthListInfo) response.object);
				loadViewManager().showStatus(HHSoftLoadStatus.SUCCESS);
			} else if (code == 101) {
				loadViewManager().showStatus(HHSoftLoadStatus.NODATA);
			} else {
				loadViewManager().showStatus(HHSoftLoadStatus.FAILED);
			}
		}, (call, error) -> loadViewManager().showStatus(HHSoftLoadStatus.FAILED)));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_user_certificate_commit:
			submitCertificate();
			break;
		case R.id.tv_user_certificate_delete:
			// Deletion only runs when the confirm dialog reports the positive action; the dialog
			// is dismissed whichever choice is made.
			DialogUtils.showOptionDialog(getPageContext(),
					getString(R.string.sure_delete_service), (dialog1, which) -> {
						dialog1.dismiss();
						if (which == HHSoftDialogActionEnum.POSITIVE) {
							deleteCertificate();
						}
					});
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only successful results that carry data are handled. Request code 188 delivers the
		// picked media, and each item becomes a GalleryUploadImageInfo.
		if (Activity.RESULT_OK == resultCode) {
			if (null == data) {
				return;
			}
			switch (requestCode) {
			case 188:
				List<MediaInfo> cameraresult = PictureResultUtils.obtainResult(data);
				List<GalleryUploadImageInfo> camerausegallery = new ArrayList<>();
				for (int i = 0; i < cameraresult.size(); i++) {
					GalleryUploadImageInfo model = new GalleryUploadImageInfo();
					// Uses the compressed file when the picker produced one, otherwise the
					// original path.
					if (cameraresult.get(i).isCompressed()) {
						model.setThumbImage(cameraresult.get(i).getCompressPath());
					} else {
						model.setThumbImage(cameraresult.get(i).getPath());
					}
					// Newly picked images get gallery id "0", while images loaded from the server
					// keep their own gallery id from fillCertificateInfo.
					model.setGalleryId("0");
					camerausegallery.add(model);
				}
				uploadImageView.addImages(camerausegallery);
				break;
			default:
				break;
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getTopViewManager().getTitleView().setText(R.string.certificate_authentication);
		View view = View.inflate(getPageContext(), R.layout.activity_certificate_authentication,
				null);
		containerView().addView(view);
		certificateAuthId = getIntent().getStringExtra("certificateAuthID");
		// Without an id the form starts empty in the success state; with an id, the LOADING state
		// stays until onPageLoad's response replaces it.
		if (TextUtils.isEmpty(certificateAuthId)) {
			certificateAuthId = "0";
			loadViewManager().showStatus(HHSoftLoadStatus.SUCCESS);

		} else {
			loadViewManager().showStatus(HHSoftLoadStatus.LOADING);
		}
		// initViews must run before initUploadView and bindClickListeners, because both use the
		// views it looks up.
		initViews();
		initUploadView();
		bindClickListeners();
	}

	/**
	 * Checks run in this order: name, then description, then at least one image. Each failing
	 * check shows its own toast and sends no request.
	 */
	private void submitCertificate() {
		String certificateName = nameEdit.getText().toString().trim();
		String certificateMemo = descriptionEdit.getText().toString().trim();
		if (TextUtils.isEmpty(certificateName)) {
			TipUtils.getInstance().showToast(getPageContext(), R.string.please_edit_certificates_name);
			return;
		}
		if (TextUtils.isEmpty(certificateMemo)) {
			TipUtils.getInstance().showToast(getPageContext(), R.string.please_edit_certificates_add);
			return;
		}
		List<GalleryUploadImageInfo> allImageList = uploadImageView.getChooseImageList();
		List localImageList = uploadImageView.getLocalChooseImageList();
		if (allImageList.size() == 0) {
			TipUtils.getInstance().showToast(getPageContext(), R.string.please_edit_certificates_img);
		} else {
			// Only when some chosen images are still local are they uploaded first, with type "6".
			// Otherwise every image already holds a server address and the list is sent directly.
			if (localImageList != null && localImageList.size() != 0) {
				addRequestCallToMap("userUpLoadImgMulti", HttpApi.uploadImageSheets("6", localImageList, (call1, response) -> {
					if (response.code == 100) {
						List<GalleryInfo> galleryList = (List<GalleryInfo>) response.object;
						// 本地新选的图片在列表末尾，依次填入上传后的地址
						for (int i = allImageList.size() - galleryList.size(); i < allImageList.size(); i++) {
							// The offset allImageList.size() - galleryList.size() maps list
							// positions to upload results. For example, with 3 chosen images and 2
							// uploaded, the offset is 1, so positions 1 and 2 take results 0 and
							// 1.
							allImageList.get(i).setThumbImage(galleryList.get(i - (allImageList.size() - galleryList.size())).getThumbImgUrl());
							allImageList.get(i).setSourceImage(galleryList.get(i - (allImageList.size() - galleryList.size())).getSourceImgUrl());
							allImageList.get(i).setBigImage(galleryList.get(i - (allImageList.size() - galleryList.size())).getBigImgUrl());
						}
						// The list, now holding only server addresses, is turned into a string by
						// GalleryUploadImageInfo.getGalleryUploadImageString for the add-or-edit
						// request.
						addOrEditCertificate(certificateName, GalleryUploadImageInfo.getGalleryUploadImageString(allImageList), certificateMemo);
					} else {
						TipUtils.getInstance().showToast(getPageContext(), response.msg);
					}
				}, (call12, error) -> ResponseUtils.handleFailure(getPageContext(), call12)));

			} else {
				addOrEditCertificate(certificateName, GalleryUploadImageInfo.getGalleryUploadImageString(allImageList), certificateMemo);
			}
		}
	}

	/**
	 * Sends certificateAuthId, so "0" creates a certificate and any other id updates that one. The
	 * progress dialog is dismissed and the server message is toasted for every response code, but
	 * only code 100 sets RESULT_OK and closes the page.
	 */
	private void addOrEditCertificate(String certificateName, String imgGalleryStr, String certificateMemo) {
		String uid = UserSessionUtils.getUserId(getPageContext());
		TipUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting, false);
		addRequestCallToMap("addOrEditCertificateAuth", HttpApi.addOrEditCertificateAuth(certificateAuthId, uid, certificateName,
				certificateMemo, imgGalleryStr, (call1, response) -> {
					TipUtils.getInstance().dismissProgressDialog();
					TipUtils.getInstance().showToast(getPageContext(), response.msg);
					if (response.code == 100) {
						setResult(Activity.RESULT_OK, new Intent());
						finish();
					}
				}, (call12, error) -> ResponseUtils.handleFailure(getPageContext(), call12)));
	}

	/**
	 * Handles the delete request on the current id the same way as addOrEditCertificate: the
	 * message is always toasted, and the page closes with RESULT_OK only on code 100.
	 */
	private void deleteCertificate() {
		TipUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting, false);
		addRequestCallToMap("certificateAuthDel", HttpApi.deleteCertificateAuth(certificateAuthId, (call, response) -> {
			TipUtils.getInstance().dismissProgressDialog();
			TipUtils.getInstance().showToast(getPageContext(), response.msg);
			if (response.code == 100) {
				setResult(Activity.RESULT_OK, new Intent());
				finish();
			}
		}, (call, error) -> ResponseUtils.handleFailure(getPageContext(), call)));
	}

	private void fillCertificateInfo(CertificateAuthListInfo certificateAuthListInfo) {
		// Audit statuses "1" and "2" make the image grid read-only; "3" and any other status leave
		// it editable.
		uploadConfig.setReadOnly("1".equals(certificateAuthListInfo.getAuditStatus()) || "2".equals(certificateAuthListInfo.getAuditStatus()));
		nameEdit.setText(certificateAuthListInfo.getCertificateName());
		// Moves the cursor to the end of the loaded name.
		nameEdit.setSelection(nameEdit.getText().toString().length());
		descriptionEdit.setText(certificateAuthListInfo.getCertificateMemo());
		List<GalleryUploadImageInfo> datalist = new ArrayList<>();
		// A null or empty image list leaves datalist empty, so addImages receives an empty list.
		if (certificateAuthListInfo.getImgList() == null || certificateAuthListInfo.getImgList().size() == 0) {
		} else {
			for (int i = 0; i < certificateAuthListInfo.getImgList().size(); i++) {
				GalleryUploadImageInfo model = new GalleryUploadImageInfo();
				model.setGalleryId(certificateAuthListInfo.getImgList().get(i).getGalleryID());
				model.setThumbImage(certificateAuthListInfo.getImgList().get(i).getThumbImg());
				model.setSourceImage(certificateAuthListInfo.getImgList().get(i).getSourceImg());
				model.setBigImage(certificateAuthListInfo.getImgList().get(i).getBigImg());
				datalist.add(model);
			}
		}
		uploadImageView.addImages(datalist);
		// The counter shows the chosen images out of the limit of three set in initUploadView, for
		// example "2/3" after two images load.
		imageCountText.setText(uploadImageView.getChooseImageList().size() + "/3");
		// Status "1" shows the tips text, hides the reason layout and the submit button, shows
		// delete, and locks both text fields.
		if ("1".equals(certificateAuthListInfo.getAuditStatus())) {
			authTipsText.setVisibility(View.VISIBLE);
			passLayout.setVisibility(View.GONE);
			commitButton.setVisibility(View.GONE);
			deleteButton.setVisibility(View.VISIBLE);
			nameEdit.setEnabled(false);
			descriptionEdit.setEnabled(false);
		}
		// Status "2" shows the reason layout with the no-pass reason in place of the tips, hides
		// submit, shows delete and locks the fields.
		if ("2".equals(certificateAuthListInfo.getAuditStatus())) {
			passLayout.setVisibility(View.VISIBLE);
			commitButton.setVisibility(View.GONE);
			authTipsText.setVisibility(View.GONE);
			deleteButton.setVisibility(View.VISIBLE);
			nameEdit.setEnabled(false);
			descriptionEdit.setEnabled(false);
			passReason.setText(certificateAuthListInfo.getNoPassReason());
		}
		// Status "3" puts the formatted no-pass reason into the tips text and shows both submit
		// and delete. The fields stay editable, so the entry can be changed and resubmitted.
		if ("3".equals(certificateAuthListInfo.getAuditStatus())) {
			passLayout.setVisibility(View.GONE);
			authTipsText.setVisibility(View.VISIBLE);
			authTipsText.setText(String.format(getPageContext().getString(R.string.fail_reason), certificateAuthListInfo.getNoPassReason()));
			deleteButton.setVisibility(View.VISIBLE);
			commitButton.setVisibility(View.VISIBLE);
		}
	}

	private void initViews() {
		descriptionEdit = (EditText) findViewById(R.id.et_user_certificate_description_edit);
		descriptionFontNum = (TextView) findViewById(R.id.tv_user_certificate_description_font_num);
		commitButton = (TextView) findViewById(R.id.tv_user_certificate_commit);
		nameEdit = (EditText) findViewById(R.id.et_user_certificate_authentication_name);
		uploadImageView = (GalleryUploadImageView) findViewById(R.id.guiv_feed_back);
		imageCountText = (TextView) findViewById(R.id.tv_guiv_feed_back_num);
		passLayout = (LinearLayout) findViewById(R.id.ll_user_personal_certificate_pass);
		authTipsText = (TextView) findViewById(R.id.tv_user_certificates_authentication_tips);
		passReason = (TextView) findViewById(R.id.tv_user_personal_certificate_pass_reason);
		deleteButton = (TextView) findViewById(R.id.tv_user_certificate_delete);
	}

	private void bindClickListeners() {
		commitButton.setOnClickListener(this);
		deleteButton.setOnClickListener(this);
	}

	/**
	 * Both "0" checks show the submit button for a new certificate. The second check also makes
	 * delete INVISIBLE, so it keeps its space in the layout.
	 */
	private void initUploadView() {
		if ("0".equals(certificateAuthId)) {
			commitButton.setVisibility(View.VISIBLE);
		}
		descriptionEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

				// Up to 300 characters the counter shows the length, for example "120/300"; past
				// 300 the counter text is no longer updated.
				if (s.length() <= 300) {
					descriptionFontNum.setText(s.length() + "/300");
				} else {
					descriptionFontNum.setFocusable(false);
					descriptionFontNum.setFocusableInTouchMode(false);
				}
			}
		});
		GalleryUploadImageView.Builder config = new GalleryUploadImageView.Builder(getPageContext());
		config.setMaxCount(3);//设置所有最大显示图片数量
		config.setItemSpace(DensityUtils.dip2px(getPageContext(), 10.0F));//设置网格间距
		config.setColumnCount(4);//设置一排显示显示个数
		config.setTotalWidth(ResUtils.getScreenWidth(getPageContext())
				- DensityUtils.dip2px(getPageContext(), 60.0F));//设置网格总宽度
		// UploadItemTitleFunction receives the grid's add, click, delete and image-load events.
		config.setImageListener(new UploadItemTitleFunction());
		uploadConfig = config;
		uploadImageView.init(config);
		if ("0".equals(certificateAuthId)) {
			deleteButton.setVisibility(View.INVISIBLE);
			commitButton.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Grid callbacks: keep the count text in step with the chosen images, open the picture
	 * selector for new images, and open the browser on a copy of the list.
	 */
	private class UploadItemTitleFunction implements GalleryUploadImageView.OnImageListener {
		@Override
		public void onImageDelete(int index, String imagePath) {
		}

		@Override
		public void loadImage(String fileName, ImageView imageView) {
			// Refreshes the counter from the chosen-image list each time the grid loads an image,
			// so added images update the "n/3" text.
			imageCountText.setText((uploadImageView.getChooseImageList().size()) + "/3");
		}

		@Override
		public void onAddImageClick(int remainNum) {
			// Passes the grid's remainNum on to the picture selector.
			PictureUtils.openPictureSelector(getPageContext(), 1, remainNum, true);
		}

		@Override
		public void onImageClick(int index, List<GalleryUploadImageInfo> allImageList) {
			ArrayList<GalleryUploadImageInfo> browseList = new ArrayList<>();
			for (int i = 0; i < allImageList.size(); i++) {
				// Before browsing, each big image is set to its thumbnail on a separate copy, so
				// the shared list sent on submit keeps its own addresses.
				GalleryUploadImageInfo browseInfo = new GalleryUploadImageInfo();
				browseInfo.setThumbImage(allImageList.get(i).thumbImage());
				browseInfo.setBigImage(allImageList.get(i).thumbImage());
				browseList.add(browseInfo);
			}
			PictureUtils.startPictureBrowser(getPageContext(), index, browseList);
		}
	}
}
