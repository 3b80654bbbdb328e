/*
 * Collects a feedback report and posts it to the server. The report has a type from four radio
 * buttons, a required description, an optional contact phone and up to nine images. onCreate
 * builds the form, the radio listener keeps feedbackType in step with the checked button, and
 * picked images come back through onActivityResult into the upload view. Submitting runs in two
 * stages: submitFeedback checks the text and uploads any chosen images, then sendFeedback checks
 * the phone and sends the report with the returned image JSON, closing the page on success.
 */
package com.zenroto.yunlianjiahui.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.zenvirix.customview.NestRadioGroup;
import com.zenvirix.hhsoftsdkkit.model.HHSoftBaseResponse;
import com.zenvirix.hhsoftsdkkit.picture.PictureResultUtils;
import com.zenvirix.hhsoftsdkkit.picture.entity.MediaInfo;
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
import com.zenroto.yunlianjiahui.model.GalleryInfo;

import frame.base.ui.activity.BaseActivity;
import lib.base.utils.ResponseUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

/**
 * <p>Title:意见反馈</p>
 */
public class UserSettingFeedbackActivity extends BaseActivity {
    /**
     * 反馈类型控件
     */
    private NestRadioGroup feedbackTypeGroup;
    /**
     * The four buttons are used only to match the checked id in bindTypeListener.
     */
    private RadioButton typeOneButton, typeTwoButton, typeThreeButton, typeFourButton;
    private GalleryUploadImageView imageUploadView;
    private EditText phoneInput, contentInput;
    private TextView submitView;
    /**
     * 反馈类型：1-4
     */
    private String feedbackType = "1", contactPhone = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getTopViewManager().getTitleView().setText(R.string.user_center_feedback);
        getTopViewManager().setDividerVisibility(8);
        containerView().addView(createContentView());
        // Must run after createContentView, because the listener is set on feedbackTypeGroup,
        // which stays null until the layout is inflated.
        bindTypeListener();
    }

    /**
     * 绑定类型按钮的选中监听
     */
    public void bindTypeListener() {
        // An id that matches none of the four buttons leaves feedbackType unchanged, so it stays
        // "1" until another button is checked.
        feedbackTypeGroup.setOnCheckedChangeListener((group, checkedId) -> {
            if (typeOneButton.getId() == checkedId) {
                feedbackType = "1";
            } else if (typeTwoButton.getId() == checkedId) {
                feedbackType = "2";
            } else if (typeThreeButton.getId() == checkedId) {
                feedbackType = "3";
            } else if (typeFourButton.getId() == checkedId) {
                feedbackType = "4";
            }
        });
    }

    /**
     * 加载内容view
     */
    public View createContentView() {
        View contentView = View.inflate(getPageContext(), R.layout.activity_setting_feed_back, null);
        //第一步：初始化控件
        feedbackTypeGroup = getViewByID(contentView, R.id.rg_feed_back_type);
        typeOneButton = getViewByID(contentView, R.id.rb_feed_back_type_1);
        typeTwoButton = getViewByID(contentView, R.id.rb_feed_back_type_2);
        typeThreeButton = getViewByID(contentView, R.id.rb_feed_back_type_3);
        typeFourButton = getViewByID(contentView, R.id.rb_feed_back_type_4);
        imageUploadView = getViewByID(contentView, R.id.guiv_feed_back);
        phoneInput = getViewByID(contentView, R.id.et_feed_back_phone);
        contentInput = getViewByID(contentView, R.id.et_feed_back_content);
        submitView = getViewByID(contentView, R.id.tv_feed_back_submit);
        //第二步：设置按钮
        submitView.setOnClickListener(v -> submitFeedback());
        //第三步：设置图片上传
        GalleryUploadImageView.Builder galleryInfo = new GalleryUploadImageView.Builder(getPageContext());
        // This limit is computed once, from the images already chosen when the view is built; the
        // add-image handler works out its own limit on each click.
        galleryInfo.setMaxCount(9 - imageUploadView.getChooseImageSize());
        galleryInfo.setItemSpace(DensityUtils.dip2px(getPageContext(), 10.0F));
        galleryInfo.setColumnCount(4);
        // The gallery width is the screen width less 60dp, split into four columns with 10dp
        // between items; e.g. a 1080px screen at 3x density gives 1080 - 180 = 900px.
        galleryInfo.setTotalWidth(ResUtils.getScreenWidth(getPageContext()) - DensityUtils.dip2px(getPageContext(), 60.0F));
        galleryInfo.setImageListener(new GalleryUploadImageView.OnImageListener() {

            @Override
            public void onAddImageClick(int position) {
                // Opens the picker with only the remaining slots, so with 3 images chosen it
                // allows 6 more; the picks return through onActivityResult.
                PictureUtils.openPictureSelector(getPageContext(),
                        1,
                        9 - imageUploadView.getChooseImageSize(),
                        true);
            }

            @Override
            public void onImageClick(int position, List<GalleryUploadImageInfo> chooseImageList) {
                // Each image's big-image field is set to its thumbnail value before the browser
                // opens, so the browser shows the same source as the grid.
                for (int i = 0; i < chooseImageList.size(); i++) {
                    chooseImageList.get(i).setBigImage(chooseImageList.get(i).thumbImage());
                }
                PictureUtils.startPictureBrowser(getPageContext(), position,
                        (ArrayList) chooseImageList);
            }

            @Override
            public void onImageDelete(int type, String path) {

            }

            @Override
            public void loadImage(String path, ImageView imageView) {

            }
        });
        imageUploadView.init(galleryInfo);
        return contentView;
    }

    /**
     * 选图或者拍照后回调
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results with request code 188 are handled; other codes and cancelled
        // picks leave the gallery untouched.
        if (resultCode == RESULT_OK && requestCode == 188) {
            // 结果回调
            List<MediaInfo> resultList = PictureResultUtils.obtainResult(data);
            List<String> selectList = new ArrayList<>();
            for (int i = 0; i < resultList.size(); i++) {
                // A compressed pick contributes its compressed file path; otherwise the original
                // path is used.
                selectList.add(resultList.get(i).isCompressed() ? resultList.get(i).getCompressPath() :
                        resultList.get(i).getPath());
            }
            imageUploadView.addImages(selectList);
        }
    }

    /**
     * 提交意见反馈
     */
    private void submitFeedback() {
        final String content = contentInput.getText().toString().trim();
        // Whitespace-only text trims to empty and is rejected before any upload or request starts.
        if (TextUtils.isEmpty(content)) {
            TipUtils.getInstance().showToast(getPageContext(), R.string.detailed_description_question);
            return;
        }
        // With no images the report goes out directly with an empty image string; otherwise the
        // images are uploaded first and the report is sent from the upload callback.
        if (imageUploadView.getChooseImageList().size() == 0) {//没有图片
            sendFeedback(content, "");
        } else {
            TipUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting);
            Call<String> uploadImageCall = HttpApi.uploadImageSheets("1",
                    imageUploadView.getChooseImageList(), (call, response) -> {
                TipUtils.getInstance().dismissProgressDialog();
                if (response.code == 100) {
                    List<GalleryInfo> imageList = (List<GalleryInfo>) response.object;
                    // The uploaded image list is turned into JSON for the report; an empty list
                    // from the server sends an empty string instead.
                    sendFeedback(content,
                            imageList.size() > 0 ? GalleryInfo.toUploadJsonStr(imageList) : "");
                } else {
                    // A non-100 upload response shows the server message, and the report is not
                    // sent.
                    TipUtils.getInstance().showToast(getPageContext(), response.msg);
                }
            }, (call, error) -> ResponseUtils.handleFailure(getPageContext(), call));

            addRequestCallToMap("userUpLoadImgMulti", uploadImageCall);

        }
    }

    /**
     * 发布反馈
     */
    private void sendFeedback(String content, String imgPath) {
        // The phone is optional: an empty box skips the check and sends an empty contactPhone. A
        // non-empty value must pass PhoneUtils.isPhoneNumber and be at least 11 characters, so
        // "1380013" is rejected by length alone. This check runs after any image upload has
        // finished.
        contactPhone = phoneInput.getText().toString().trim();
        if (!TextUtils.isEmpty(phoneInput.getText().toString().trim())) {
            if (!PhoneUtils.isPhoneNumber(contactPhone) || phoneInput.getText().toString().trim().length() < 11) {
                TipUtils.getInstance().showToast(getPageContext(), R.string.login_please_input_phone_real);
                return;
            }
        }
        Call<String> sendFeedbackCall = HttpApi.addFeedback(UserSessionUtils
                        .getUserId(getPageContext()), content,
                feedbackType, contactPhone, imgPath, (call, response) -> {
            TipUtils.getInstance().dismissProgressDialog();
            // On code 100 the server message is shown and the page closes; any other code only
            // shows the message and leaves the form filled for another try.
            if (response.code == 100) {
                TipUtils.getInstance().showToast(getPageContext(), response.msg);
                finish();
            } else {
                TipUtils.getInstance().showToast(getPageContext(), response.msg);
            }
        }, (call, error) -> {
            ResponseUtils.handleFailure(getPageContext(), call);
        });
        addRequestCallToMap("feedbackInfo", sendFeedbackCall);
    }
}
