/*
 * Collects a company's qualification details (company name, contact, phone, province and city,
 * address, business license image) and submits them to the server. onCreate inflates and wires the
 * form, and shows the loading status unless markType is "1". onPageLoad fetches any existing
 * record, and fillForm copies it into the fields and locks or unlocks them by audit state. The
 * chosen city comes back through onActivityResult into provinceId and cityId, and the picked
 * license comes back into businessLicense; submitForm then validates everything. A local license
 * path is first uploaded by uploadLicense, whose returned URL replaces businessLicense before
 * submitAuthen sends the form, while a value already starting with http goes straight to
 * submitAuthen.
 */
package com.zenroto.yunlianjiahui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zenvirix.hhsoftsdkkit.picture.PictureResultUtils;
import com.zenvirix.hhsoftsdkkit.picture.config.MimeType;
import com.zenvirix.hhsoftsdkkit.picture.entity.MediaInfo;
import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.utils.ImageUtils;
import com.zenvirix.hhsoftsdkkit.utils.TipUtils;
import com.zenvirix.view.image.GalleryUploadImageInfo;
import com.zenroto.yunlianjiahui.MainActivity;
import com.zenroto.yunlianjiahui.R;
import com.zenroto.yunlianjiahui.activity.user.UserChooseCityActivity;
import com.zenroto.yunlianjiahui.datamanager.HttpApi;
import com.zenroto.yunlianjiahui.datamanager.UserRequests;
import com.zenroto.yunlianjiahui.base.WebViewHelperActivity;
import com.zenroto.yunlianjiahui.constant.PreferenceKeys;
import com.zenroto.yunlianjiahui.util.PictureUtils;
import com.zenroto.yunlianjiahui.model.CompanyAuthenInfo;
import com.zenroto.yunlianjiahui.model.GalleryInfo;
import com.zenroto.yunlianjiahui.model.UserInfo;
import com.zenroto.yunlianjiahui.view.EditTextTouchListener;

import frame.base.ui.activity.BaseActivity;
import lib.base.utils.ResponseUtils;
import common.base.utils.SharedPrefs;
import com.zenroto.yunlianjiahui.util.PhoneUtils;

import java.util.ArrayList;
import java.util.List;

public class CompanyActivity extends BaseActivity implements View.OnClickListener {
    private EditText companyNameInput;
    private TextView authStateText;
    private EditText contactNameInput;
    private EditText contactPhoneInput;
    private LinearLayout cityLayout;
    private TextView cityText;
    private EditText detailAddressInput;
    private ImageView licenseImage;
    private TextView agreementText;
    private TextView submitButton;
    /**
     * Empty until an image is picked or a record is loaded; afterwards it holds either a local
     * file path or a server URL, and submitForm tells the two apart by the http prefix.
     */
    private String businessLicense = "";

    /**
     * Read from the launching Intent and passed unchanged to the save request; the value "1" makes
     * onCreate skip the loading status.
     */
    private String markType;


    /**
     * A provinceId of "0" means no region has been set yet, which submitForm rejects; the two
     * names only feed the city label.
     */
    private String provinceId = "0", provinceName = "", cityId = "0", cityName = "";
    /**
     * Overwritten in onCreate by the "userID" extra, so this default is replaced even when the
     * extra is absent, because getStringExtra then returns null.
     */
    private String userId = "0";
    /**
     * Set only by a code-100 response in onPageLoad and read by fillForm straight after.
     */
    private CompanyAuthenInfo authenInfo;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        markType = getIntent().getStringExtra("markType");
        userId = getIntent().getStringExtra("userID");
        getTopViewManager().getTitleView().setText(R.string.house_keep_title);
        containerView().addView(createView());
        bindClickListeners();
        // The loading status is shown only when markType is not "1"; the callbacks in onPageLoad
        // later switch it to success, no-data or failed.
        if (!"1".equals(markType)) {
            loadViewManager().showStatus(HHSoftLoadStatus.LOADING);
        }
    }

    /**
     * Must run after createView, because the fields it uses are assigned there.
     */
    private void bindClickListeners() {
        cityLayout.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        licenseImage.setOnClickListener(this);
    }

    /**
     * Inflates the layout, caches its views into fields, and builds the agreement line with a
     * tappable privacy part.
     */
    private View createView() {
        View view = View.inflate(getPageContext(), R.layout.activity_info_company, null);
        companyNameInput = getViewByID(view, R.id.et_house_company_name);
        authStateText = getViewByID(view, R.id.tv_house_company_state);
        contactNameInput = getViewByID(view, R.id.et_house_contact_name);
        contactPhoneInput = getViewByID(view, R.id.et_house_contact_phone);
        cityLayout = getViewByID(view, R.id.ll_city_click);
        cityText = getViewByID(view, R.id.tv_house_choose_city);
        detailAddressInput = getViewByID(view, R.id.et_house_details_address);
        licenseImage = getViewByID(view, R.id.iv_put_house_img);
        agreementText = getViewByID(view, R.id.tv_house_agreement);
        submitButton = getViewByID(view, R.id.tv_house_sure);
        SpannableStringBuilder span = new SpannableStringBuilder();
        span.append(getString(R.string.login_agreement_left));
        int color = ContextCompat.getColor(getPageContext(), R.color.main_base_color);
        // spanStart and spanStop bracket only the privacy-agreement text, so the color and click
        // spans cover that part and not the leading sentence.
        int spanStart = span.length();
        span.append(getString(R.string.login_agreement_apart_privacy));
        int spanStop = span.length();
        span.setSpan(new ForegroundColorSpan(color), spanStart, spanStop
                , Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        // Tapping the span opens the web helper screen with a title and explainId "4";
        // updateDrawState removes the default link underline while the color span above still
        // applies.
        span.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getPageContext(), WebViewHelperActivity.class);
                intent.putExtra("title", getString(R.string.login_agreement_apart_privacy2));
                intent.putExtra("explainId", "4");
                startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }
        }, spanStart, spanStop, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        // Without LinkMovementMethod the TextView would not pass taps on to the ClickableSpan.
        agreementText.setMovementMethod(LinkMovementMethod.getInstance());
        agreementText.setText(span);

        // Each of these three text fields gets its own EditTextTouchListener bound to that same
        // field.
        companyNameInput.setOnTouchListener(new EditTextTouchListener(companyNameInput));
        contactNameInput.setOnTouchListener(new EditTextTouchListener(contactNameInput));
        detailAddressInput.setOnTouchListener(new EditTextTouchListener(detailAddressInput));
        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_put_house_img://营业执照
                // With no license yet, a tap opens the picker for a single image; once a path or
                // URL is held, the tap instead opens the picture browser on a one-item list
                // holding that value.
                if ("".equals(businessLicense)) {
                    Log.i("yys", "2savePath==" + businessLicense);
                    PictureUtils.openPictureSelector(getPageContext(), MimeType.ofImage(), 1, false);
                } else {
                    Log.i("yys", "1savePath==" + businessLicense);
                    ArrayList<GalleryUploadImageInfo> list = new ArrayList<>();
                    GalleryUploadImageInfo adInfo = new GalleryUploadImageInfo();
                    adInfo.setBigImage(businessLicense);
                    list.add(adInfo);
                    for (int i = 0; i < list.size(); i++) {
                        PictureUtils.startPictureBrowser(getPageContext(), i, list);
                    }

                }
                break;
            case R.id.ll_city_click://城市选择
                // 选择省时 上级传0 当前等级为1，
                Intent intentCity = new Intent(getPageContext(), UserChooseCityActivity.class);
                intentCity.putExtra("pid", "0");
                intentCity.putExtra("layerId", "1");
                // Request code 10 is matched in onActivityResult to read back the chosen province
                // and city.
                startActivityForResult(intentCity, 10);
                break;
            case R.id.tv_house_sure://提交资质信息
                submitForm();
                break;

        }

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are dropped here, so the previous city and license stay as they were.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {

            case 10:// 城市选择时间,返回选择
                if (null != data) {
                    // All four values come from the chooser's extras; the label joins the two
                    // names with one space, so province "A" and city "B" show as "A B".
                    provinceId = data.getStringExtra("provinceID");
                    cityId = data.getStringExtra("cityID");
                    provinceName = data.getStringExtra("provinceName");
                    cityName = data.getStringExtra("cityName");
                    cityText.setText(provinceName + " " + cityName);
                }
                break;
            case 188://营业执照
                if (null != data) {
                    // Only the first item's path is kept; it replaces businessLicense and is
                    // previewed in the license image view.
                    List<MediaInfo> localMedia = PictureResultUtils.obtainResult(data);
                    if (null != localMedia && localMedia.size() > 0) {
                        businessLicense = localMedia.get(0).getPath();
                        Log.i("yys", "save===" + businessLicense);
                        ImageUtils.loadImage(getPageContext(), R.drawable.default_img_round_1_1, businessLicense, licenseImage);
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onPageLoad() {
        // Fetches the existing record for userId: code 100 fills the form and shows the content,
        // code 101 shows the no-data state, and any other code or a request failure shows the
        // failed state.
        addRequestCallToMap("getCompanyInfo", HttpApi.getCompanyAuthen(userId, (call, response) -> {
            int code = response.code;
            if (code == 100) {
                authenInfo = (CompanyAuthenInfo) response.object;
                fillForm();
                loadViewManager().showStatus(HHSoftLoadStatus.SUCCESS);
            } else if (code == 101) {
                loadViewManager().showStatus(HHSoftLoadStatus.NODATA);
            } else {
                loadViewManager().showStatus(HHSoftLoadStatus.FAILED);
            }
        }, (call, throwable) -> loadViewManager().showStatus(HHSoftLoadStatus.FAILED)));
    }

    /**
     * Copies the loaded record into the fields; the label gets only the record's city name, while
     * provinceId and cityId are restored so a resubmission can pass the region check without
     * choosing again.
     */
    private void fillForm() {
        companyNameInput.setText(authenInfo.getCompanyName());
        contactNameInput.setText(authenInfo.getLegalPersonName());
        contactPhoneInput.setText(authenInfo.getTelPhone());
        cityText.setText(authenInfo.getCityName());
        detailAddressInput.setText(authenInfo.getAddressDetail());
        businessLicense = authenInfo.getBusinessLicense();
        provinceId = authenInfo.getProvinceID();
        cityId = authenInfo.getCityID();
        // Audit state "3" shows the rejection reason and unlocks the form for correction, "1"
        // shows the under-review text and locks it, and any other state hides the label and locks
        // the form.
        if ("3".equals(authenInfo.getAuditState())) {
            authStateText.setVisibility(View.VISIBLE);
            authStateText.setText(authenInfo.getNoPassReason());
            setFormEnabled(true);
        } else if ("1".equals(authenInfo.getAuditState())) {
            authStateText.setVisibility(View.VISIBLE);
            authStateText.setText(R.string.auth_examining);
            setFormEnabled(false);
        } else {
            authStateText.setVisibility(View.GONE);
            setFormEnabled(false);
        }
        // The preview loads the same value now held in businessLicense, so when it is non-empty a
        // later tap opens the browser rather than the picker.
        ImageUtils.loadImage(getPageContext(), R.drawable.default_img_round_1_1, authenInfo.getBusinessLicense(), licenseImage);
    }

    /**
     * Locking disables the text inputs and the city row but hides the submit button instead of
     * disabling it; the license image listener is left untouched in both states.
     */
    private void setFormEnabled(boolean enable) {
        companyNameInput.setEnabled(enable);
        contactNameInput.setEnabled(enable);
        contactPhoneInput.setEnabled(enable);
        cityLayout.setEnabled(enable);
        detailAddressInput.setEnabled(enable);
        submitButton.setVisibility(enable ? View.VISIBLE : View.GONE);
    }

    private void submitForm() {
        // Fields are checked in screen order and the method stops at the first failure with that
        // field's own toast, so only one message shows per tap.
        if (TextUtils.isEmpty(companyNameInput.getText().toString().trim())) {
            TipUtils.getInstance().showToast(getPageContext(), R.string.please_input_complete_company_name);
            return;
        }
        if (TextUtils.isEmpty(contactNameInput.getText().toString().trim())) {
            TipUtils.getInstance().showToast(getPageContext(), R.string.please_input_complete_contacts_name);
            return;
        }
        String phone = contactPhoneInput.getText().toString().trim();
        // Numbers shorter than 11 characters get the incomplete-phone message before the format
        // check runs; for example "1380013" stops here and never reaches PhoneUtils.
        if (TextUtils.isEmpty(phone) || phone.length() < 11) {
            TipUtils.getInstance().showToast(getPageContext(), R.string.please_input_complete_contacts_phone);
            return;
        }
        if (!PhoneUtils.isPhoneNumber(phone)) {
            TipUtils.getInstance().showToast(getPageContext(), R.string.please_input_complete_contacts_phone_correct);
            return;
        }
        // Still "0" when neither a city choice nor a loaded record has set the province.
        if ("0".equals(provinceId)) {
            TipUtils.getInstance().showToast(getPageContext(), R.string.please_input_complete_current_location);
            return;
        }
        if (TextUtils.isEmpty(detailAddressInput.getText().toString().trim())) {
            TipUtils.getInstance().showToast(getPageContext(), R.string.please_input_complete_details_location);
            return;
        }
        if (TextUtils.isEmpty(businessLicense)) {
            TipUtils.getInstance().showToast(getPageContext(), R.string.please_put_complete_up_indenty);
            return;
        }
        // A value starting with http is already on the server and is sent as it is; anything else
        // is treated as a local file and uploaded first.
        if (TextUtils.isEmpty(businessLicense) || businessLicense.startsWith("http") || businessLicense.startsWith("https")) {
            submitAuthen();
        } else {
            //里边关联提交商户资质
            uploadLicense();
        }

    }

    private void submitAuthen() {
        // Sends the trimmed field values together with markType, userId, the region ids and the
        // license URL; the server message is shown as a toast for every response, whatever its
        // code.
        addRequestCallToMap("addorEditCompanyAutheninfo", HttpApi.addOrEditCompanyAuthen(markType, companyNameInput.getText().toString().trim(), userId,
                contactNameInput.getText().toString().trim(), contactPhoneInput.getText().toString().trim(), provinceId, cityId, detailAddressInput.getText().toString().trim(),
                businessLicense, (call, response) -> {
                    TipUtils.getInstance().dismissProgressDialog();
                    TipUtils.getInstance().showToast(getPageContext(), response.msg);
                    if (response.code == 100) {
                        UserInfo usersInfo = (UserInfo) response.object;
                        // On success the license URL and region ids just sent are written to
                        // SharedPrefs before leaving the screen.
                        SharedPrefs.putString(getPageContext(), PreferenceKeys.businessLicense, businessLicense);
                        SharedPrefs.putString(getPageContext(), PreferenceKeys.provinceId, provinceId);
                        SharedPrefs.putString(getPageContext(), PreferenceKeys.cityId, cityId);
                        if ("0".equals(usersInfo.getUserAuthAuditState())) {//提交资质完成后0=无角色时 直接跳到首页
                            Intent intent = new Intent(getPageContext(), MainActivity.class);
                            // NEW_TASK together with CLEAR_TASK removes this screen and everything
                            // beneath it, so going back cannot return to the form.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                            finish();
                        } else {
                            Intent intent = new Intent(getPageContext(), MainActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                            finish();
                        }
                    }
                }, (call, throwable) -> ResponseUtils.handleFailure(getPageContext(), call)));
    }


    /**
     * 商户上传资质
     */
    private void uploadLicense() {
        // The local path goes in as the thumb image of a one-item list uploaded with type "3"; the
        // progress dialog opened here stays up until a response arrives.
        List<GalleryUploadImageInfo> imageInfoList = new ArrayList<>();
        GalleryUploadImageInfo imageInfo = new GalleryUploadImageInfo();
        imageInfo.setThumbImage(businessLicense);
        imageInfoList.add(imageInfo);
        TipUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting);
        addRequestCallToMap("userUploadImgMultipleSheets", UserRequests.uploadGalleryImages("3", imageInfoList, (call, response) -> {

            // On success the first returned item's thumb URL replaces the local path, so a later
            // resubmit skips the upload, and the form is then sent; an empty list closes the
            // dialog with no further action.
            if (100 == response.code) {
                TipUtils.getInstance().dismissProgressDialog();
                List<GalleryInfo> infoList = (List<GalleryInfo>) response.object;
                if (null != infoList && infoList.size() > 0) {
                    businessLicense = infoList.get(0).getThumbImgUrl();
                    submitAuthen();
                }
            } else {
                TipUtils.getInstance().dismissProgressDialog();
                TipUtils.getInstance().showToast(getPageContext(), response.msg);
            }
        }, (call, throwable) -> ResponseUtils.handleFailure(getPageContext(), call)));

    }


}
