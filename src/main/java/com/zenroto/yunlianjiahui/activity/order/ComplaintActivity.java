/*
 * Lets the user file a complaint against a service staff member. onCreate builds the form and
 * shows the loading state, onPageLoad fetches the complaint causes, and bindCauses turns them into
 * radio buttons. validateAndSubmit checks the form, uploads any chosen images, and then posts the
 * complaint through submitComplaint. The causeId field is the shared state: the first cause sets
 * it when the list is bound, and a click on any cause button replaces it. Images picked in the
 * picker come back through onActivityResult and are appended to the upload view.
 */
package com.zenroto.yunlianjiahui.activity.order;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zenvirix.customview.NestRadioGroup;
import com.zenvirix.hhsoftsdkkit.picture.PictureResultUtils;
import com.zenvirix.hhsoftsdkkit.picture.entity.MediaInfo;
import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.utils.DensityUtils;
import com.zenvirix.hhsoftsdkkit.utils.ResUtils;
import com.zenvirix.hhsoftsdkkit.utils.TipUtils;
import com.zenvirix.view.image.GalleryUploadImageInfo;
import com.zenvirix.view.image.GalleryUploadImageView;
import com.zenroto.yunlianjiahui.R;
import com.zenroto.yunlianjiahui.datamanager.HttpApi;
import com.zenroto.yunlianjiahui.util.PhoneUtils;
import com.zenroto.yunlianjiahui.util.PictureUtils;
import com.zenroto.yunlianjiahui.util.UserSessionUtils;
import com.zenroto.yunlianjiahui.model.ComplainCauseInfo;
import com.zenroto.yunlianjiahui.model.GalleryInfo;

import frame.base.ui.activity.BaseActivity;
import lib.base.utils.ResponseUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户投诉
 */

public class ComplaintActivity extends BaseActivity {
    private NestRadioGroup causeGroup;
    private EditText descriptionEdit;
    private GalleryUploadImageView imageUploadView;
    private EditText telEdit;
    private TextView submitButton;

    /**
     * ID of the selected cause. It stays null until bindCauses runs, and validateAndSubmit refuses
     * to submit while it is empty.
     */
    private String causeId;

    /**
     * Each button spans the screen width and gets a null-bitmap drawable in place of the standard
     * radio circle. The selector drawable on the right side shows the checked state instead.
     * causeId is updated by each button's click listener, not by the group.
     */
    private void bindCauses(final List<ComplainCauseInfo> causeInfoList) {
        for (final ComplainCauseInfo info : causeInfoList) {
            RadioButton radioButton = new RadioButton(this);
            RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(
                    RadioGroup.LayoutParams.MATCH_PARENT,
                    RadioGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, 0, 0, 0);
            radioButton.setWidth(ResUtils.getScreenWidth(getPageContext()));

            radioButton.setBackground(null);
            radioButton.setPadding(0, 10, 0, 10);
            radioButton.setButtonDrawable(new BitmapDrawable((Bitmap) null));
            radioButton.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                    R.drawable.selector_choose_like_city, 0);
            radioButton.setText(info.getCauseContent());
            radioButton.setTextSize(14);
            radioButton.setOnClickListener(v -> {
                causeId = info.getComplainCauseID();
            });


            causeGroup.addView(radioButton);

            // indexOf returns the position of the first equal element, so this branch matches the
            // list's first cause. That cause is checked and its ID is stored at once, so the form
            // can be submitted without any cause being tapped.
            if (causeInfoList.indexOf(info) == 0) {
                causeGroup.check(radioButton.getId());
                causeId=info.getComplainCauseID();
                Log.e("lll", "bindValue: "+causeId );
            }
        }
    }

    /**
     * Inflates the complaint layout into the base container, looks up the views inside it, and
     * wires the submit view to validateAndSubmit.
     */
    private void initContent() {
        View parentView = View.inflate(getPageContext(), R.layout.activity_complaint, null);
        containerView().addView(parentView);

        causeGroup = (NestRadioGroup) parentView.findViewById(R.id.rg_complaint);
        descriptionEdit = (EditText) parentView.findViewById(R.id.et_complaint_des);
        imageUploadView = (GalleryUploadImageView) parentView.findViewById(R.id.iv_complaint);
        telEdit = (EditText) parentView.findViewById(R.id.et_complaint_tel);
        submitButton = (TextView) parentView.findViewById(R.id.tv_complaint_submit);

        submitButton.setOnClickListener((v) -> {
            validateAndSubmit();
        });

        GalleryUploadImageView.Builder mUploadAdapter = new GalleryUploadImageView.Builder(getPageContext());
        // The picker limit is 9 minus the images already chosen, and it is worked out again each
        // time the add tile is tapped, so the picker never offers more than the free slots. For
        // example, with 3 images chosen the picker allows 6. The grid uses 4 columns with 10dp
        // gaps inside the screen width minus 40dp. On a 1080px screen where 40dp is 120px, that
        // leaves 960px.
        mUploadAdapter.setMaxCount(9 - imageUploadView.getChooseImageSize());
        mUploadAdapter.setColumnCount(4);
        mUploadAdapter.setItemSpace(DensityUtils.dip2px(getPageContext(), 10));
        mUploadAdapter.setTotalWidth(ResUtils.getScreenWidth(getPageContext()) - DensityUtils.dip2px(getPageContext(), 40));
        mUploadAdapter.setImageListener(new GalleryUploadImageView.OnImageListener() {
            @Override
            public void onAddImageClick(int position) {
                PictureUtils.openPictureSelector(getPageContext(), 1, 9 - imageUploadView.getChooseImageSize(), true);
            }

            @Override
            public void onImageClick(int position, List<GalleryUploadImageInfo> dataList) {
                // Before the browser opens, each item's big image is set to its thumbnail, so the
                // browser shows the same path as the grid. The raw ArrayList cast requires the
                // list passed in to be an ArrayList.
                for (int i = 0; i < dataList.size(); i++) {
                    dataList.get(i).setBigImage(dataList.get(i).thumbImage());
                }
                PictureUtils.startPictureBrowser(getPageContext(), position, (ArrayList) dataList);
            }

            @Override
            public void onImageDelete(int position, String imageUrl) {

            }

            @Override
            public void loadImage(String remoteIcon, ImageView view) {

            }
        });
        imageUploadView.init(mUploadAdapter);
    }


    /**
     * Posts the complaint with the session user ID, the selected causeId, the value of the
     * "serverID" extra, the trimmed description, the phone number, and the images string, which is
     * empty when nothing was uploaded. Only code 100 sets RESULT_OK for the caller and closes the
     * page. Other codes just toast the server message.
     */
    private void submitComplaint(String images, String description, String mobile) {
        String serviceMobile = getIntent().getStringExtra("serverID");
        TipUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting, false);
        addRequestCallToMap("addServicesTaffcomplainInfo", HttpApi.addServiceStaffComplain(UserSessionUtils.getUserId(getPageContext()), causeId, serviceMobile,
                description, mobile, images, (call, response) -> {
                    TipUtils.getInstance().dismissProgressDialog();
                    TipUtils.getInstance().showToast(getPageContext(), response.msg);
                    if (response.code == 100) {
                        setResult(RESULT_OK);
                        finish();
                    }
                }, (call, t) -> ResponseUtils.handleFailure(getPageContext(), call)));
    }

    /**
     * Checks fields in this order: cause, trimmed description, then phone, which must be non-empty
     * and pass isPhoneNumber. Only the first failure is reported.
     */
    private void validateAndSubmit() {
        String description = descriptionEdit.getText().toString().trim();
        String tel = telEdit.getText().toString();

        if (TextUtils.isEmpty(causeId)) {
            TipUtils.getInstance().showToast(getPageContext(), R.string.user_complaint_tips_id);
            return;
        }

        if (TextUtils.isEmpty(description)) {
            TipUtils.getInstance().showToast(getPageContext(), R.string.user_complaint_tips_des);
            return;
        }

        if (TextUtils.isEmpty(tel) || !PhoneUtils.isPhoneNumber(tel)) {
            TipUtils.getInstance().showToast(getPageContext(), R.string.user_complaint_tips_tel);
            return;
        }

        // With no images the complaint is posted right away with an empty images string. Otherwise
        // the images are uploaded first with type "1", and the complaint is sent only after the
        // upload returns code 100. It then carries the JSON built from the returned gallery
        // entries, or an empty string if none came back. Any other upload code toasts the message
        // and sends no complaint.
        if (imageUploadView.getChooseImageList().size() == 0) {
            submitComplaint("", description, tel);
        } else {
            TipUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting);
            addRequestCallToMap("userUpLoadImgMulti", HttpApi.uploadImageSheets("1", imageUploadView.getChooseImageList(), (call, response) -> {
                TipUtils.getInstance().dismissProgressDialog();
                if (response.code == 100) {
                    List<GalleryInfo> infos = (List<GalleryInfo>) response.object;
                    String images = infos.size() > 0 ? GalleryInfo.toUploadJsonStr(infos) : "";
                    submitComplaint(images, description, tel);
                } else {
                    TipUtils.getInstance().showToast(getPageContext(), response.msg);
                }
            }, (call, t) -> ResponseUtils.handleFailure(getPageContext(), call)));
        }
    }

    @Override
    protected void onPageLoad() {
        // Code 100 binds the causes and shows the content, and 101 shows the no-data state. Any
        // other code, or a network failure, shows the failed state.
        addRequestCallToMap("complainCauseList", HttpApi.getComplainCauseList((call, response) -> {
            if (response.code == 100) {
                bindCauses((List<ComplainCauseInfo>) response.object);
                loadViewManager().showStatus(HHSoftLoadStatus.SUCCESS);
            } else if (response.code == 101) {
                loadViewManager().showStatus(HHSoftLoadStatus.NODATA);
            } else {
                loadViewManager().showStatus(HHSoftLoadStatus.FAILED);
            }
        }, (call, t) -> {
            loadViewManager().showStatus(HHSoftLoadStatus.FAILED);
        }));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only confirmed results for request code 188. For each picked item the compressed
        // path is used when the item was compressed, and the original path otherwise. All paths
        // are appended to the upload view in selection order.
        if (resultCode == RESULT_OK && requestCode == 188) {
            // 图片选择结果回调
            if (data != null) {
                List<MediaInfo> selectList = PictureResultUtils.obtainResult(data);
                List<String> pathList = new ArrayList<>();
                for (int i = 0; i < selectList.size(); i++) {
                    String newPath;
                    if (selectList.get(i).isCompressed()) {
                        newPath = selectList.get(i).getCompressPath();
                    } else {
                        newPath = selectList.get(i).getPath();
                    }
                    pathList.add(newPath);
                }

                imageUploadView.addImages(pathList);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getTopViewManager().getTitleView().setText("投诉");
        initContent();
        // The form is built before the loading state is shown. Tapping the no-data view puts the
        // page back into the loading state.
        loadViewManager().setStatusListener(HHSoftLoadStatus.NODATA, v -> {
            loadViewManager().showStatus(HHSoftLoadStatus.LOADING);
        });
        loadViewManager().showStatus(HHSoftLoadStatus.LOADING);
    }
}
