/*
 * Shows and edits a company account's profile: image, name, legal person, telephone, region and
 * detail address. onCreate draws cached values from SharedPrefs first, then onPageLoad fetches the
 * user detail and overwrites them through showUserInfo. Picking an image runs the picker (request
 * 1), the crop (1002), an upload and an immediate editUserDetail save. Region and address edits
 * only change the screen until the save button sends everything through addOrEditCompanyAuthen.
 * provinceId, cityId and businessLicense are shared between the result handlers and the submit
 * step.
 */
package com.zenroto.yunlianjiahui.activity.user;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvirix.hhsoftsdkkit.picture.PictureResultUtils;
import com.zenvirix.hhsoftsdkkit.picture.config.MimeType;
import com.zenvirix.hhsoftsdkkit.picture.entity.MediaInfo;
import com.zenvirix.hhsoftsdkkit.picture.tools.SdkVersionUtils;
import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftFileUtils;
import com.zenvirix.hhsoftsdkkit.utils.DensityUtils;
import com.zenvirix.hhsoftsdkkit.utils.ImageUtils;
import com.zenvirix.hhsoftsdkkit.utils.ResUtils;
import com.zenvirix.hhsoftsdkkit.utils.TipUtils;
import com.zenvirix.view.image.GalleryUploadImageInfo;
import com.zenroto.yunlianjiahui.R;
import com.zenroto.yunlianjiahui.constant.PreferenceKeys;
import com.zenroto.yunlianjiahui.datamanager.HttpApi;
import com.zenroto.yunlianjiahui.datamanager.UserRequests;
import com.zenroto.yunlianjiahui.util.ImageCropUtils;
import com.zenroto.yunlianjiahui.util.PictureUtils;
import com.zenroto.yunlianjiahui.util.UserSessionUtils;
import com.zenroto.yunlianjiahui.model.GalleryInfo;
import com.zenroto.yunlianjiahui.model.UserInfo;

import frame.base.ui.activity.BaseActivity;
import common.base.utils.SharedPrefs;
import lib.base.utils.ResponseUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：企业账号的设置----企业信息
 *
 */
public class UserCompanyInfoActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout avatarLayout, nicknameLayout, legalNameLayout, telLayout, cityLayout, addressLayout;
    private ImageView avatarImage, licenseImage;//头像、营业执照
    private TextView nicknameText, legalNameText, telText, cityText, addressText;// 昵称、法人、电话、地址、详细地址
    private TextView saveButton;
    /**
     * Null until onPageLoad gets code 100; showUserInfo and submitCompanyInfo both dereference it.
     */
    private UserInfo userInfo;

    /**
     * provinceId and cityId come from the region picker result; businessLicense first holds the
     * local crop output path and then the uploaded image URL.
     */
    private String provinceId, cityId, provinceName, cityName, businessLicense;

    /**
     * 显示用户信息
     */
    private void showUserInfo() {
        // Runs only after a code-100 detail load, so userInfo is set here.
        String imgUrl = userInfo.getHeadImg();//头像
        //头像
        ImageUtils.loadImage(getPageContext(), R.drawable.defult_company_head, imgUrl, avatarImage);
        nicknameText.setText(userInfo.getCompanyName());//昵称
        legalNameText.setText(userInfo.getLegalPersonName());//法人
        telText.setText(userInfo.getTelPhone());//电话
        cityText.setText(userInfo.getCityName());//地址
        addressText.setText(userInfo.getAddressDetail());//详细地址
        //营业执照
        ImageUtils
                .loadRoundImage(getPageContext(), R.drawable.default_img_round_1_1, userInfo.getBusinessLicense(), licenseImage);
    }

    /**
     * 保存用户信息
     */
    private void saveUserDetail(String type, final String imagePath) {
        // An empty or null type or path is sent as "" rather than null.
        if (TextUtils.isEmpty(type)) {
            type = "";
        }
        String imgPath;
        if (TextUtils.isEmpty(imagePath)) {
            imgPath = "";
        } else {
            imgPath = imagePath;
        }
        TipUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting, false);
        // The server message is toasted for every response code. Only code 100 caches imgPath
        // under the headImg preference and reloads the detail via onPageLoad, so the screen shows
        // the saved data.
        addRequestCallToMap("editUserDetail", HttpApi.editUserDetail(UserSessionUtils.getUserId(getPageContext()), type, imgPath, (call, response) -> {
            TipUtils.getInstance().dismissProgressDialog();
            TipUtils.getInstance().showToast(getPageContext(), response.msg);
            if (100 == response.code) {
                SharedPrefs.putString(getPageContext(), PreferenceKeys.headImg, imgPath);
                onPageLoad();
            }
        }, (call, throwable) -> ResponseUtils.handleFailure(getPageContext(), call)));
    }

    /**
     * 设置点击事件
     */
    private void setClickListeners() {
        avatarLayout.setOnClickListener(this);
        nicknameLayout.setOnClickListener(this);
        legalNameLayout.setOnClickListener(this);
        telLayout.setOnClickListener(this);
        cityLayout.setOnClickListener(this);
        addressLayout.setOnClickListener(this);
        licenseImage.setOnClickListener(this);
        saveButton.setOnClickListener(this);
    }

    /**
     * 根据name从缓存中获取值
     */
    private void loadCachedInfo() {
        // These values are placeholders until the detail request succeeds; the legal-name line
        // shows the cached nickName and the telephone line the cached loginName.
        ImageUtils
                .loadImage(getPageContext(), R.drawable.default_head_circle, SharedPrefs.getString(getPageContext(), PreferenceKeys.headImg), avatarImage);
        legalNameText.setText(SharedPrefs.getString(getPageContext(), PreferenceKeys.nickName));
        telText.setText(SharedPrefs.getString(getPageContext(), PreferenceKeys.loginName));
    }

    /**
     * 获取inflate视图
     *
     */
    private void initViews() {
        View inflate = View.inflate(getPageContext(), R.layout.activity_user_of_company_info, null);
        containerView().addView(inflate);

        avatarLayout = (LinearLayout) inflate.findViewById(R.id.ll_user_of_company_info_avatar);//头像
        avatarImage = (ImageView) inflate.findViewById(R.id.iv_user_of_company_info_avatar);//头像
        nicknameLayout = (LinearLayout) inflate.findViewById(R.id.ll_user_of_company_info_nickname);//昵称所在的LinearLayout
        nicknameText = (TextView) inflate.findViewById(R.id.tv_user_of_company_info_nickname);//昵称
        legalNameLayout = (LinearLayout) inflate.findViewById(R.id.ll_user_of_company_info_legal_name);//法人所在的LinearLayout
        legalNameText = (TextView) inflate.findViewById(R.id.tv_user_of_company_legal_name);//法人
        telLayout = (LinearLayout) inflate.findViewById(R.id.ll_user_of_company_info_tel);//电话所在的LinearLayout
        telText = (TextView) inflate.findViewById(R.id.tv_user_of_company_tel);//电话
        cityLayout = (LinearLayout) inflate.findViewById(R.id.ll_user_of_company_info_city);//地址所在的LinearLayout
        cityText = (TextView) inflate.findViewById(R.id.tv_user_of_company_city);//地址
        addressLayout = (LinearLayout) inflate.findViewById(R.id.ll_user_of_company_info_des_address);//详细地址所在的LinearLayout
        addressText = (TextView) inflate.findViewById(R.id.tv_user_of_company_des_address);//详细地址
        licenseImage = (ImageView) inflate.findViewById(R.id.iv_user_of_company_info_up_papers);//营业执照
        saveButton = (TextView) inflate.findViewById(R.id.tv_to_save_bottom);//保存
    }

    /**
     * 提交企业资料
     */
    private void submitCompanyInfo() {
        // Values are read from the on-screen text, so dialog and picker edits are included even
        // though none has been sent yet.
        final String nickName = nicknameText.getText().toString().trim();
        final String legalName = legalNameText.getText().toString().trim();
        final String tel = telText.getText().toString().trim();
        final String detailAddress = addressText.getText().toString().trim();

        // A region or license not chosen on this screen falls back to the value cached in
        // SharedPrefs; with no region pick, for example, provinceId and cityId are both read from
        // preferences.
        if (TextUtils.isEmpty(provinceId))
            provinceId = SharedPrefs.getString(getPageContext(), PreferenceKeys.provinceId);
        if (TextUtils.isEmpty(cityId))
            cityId = SharedPrefs.getString(getPageContext(), PreferenceKeys.cityId);
        if (TextUtils.isEmpty(businessLicense))
            businessLicense = SharedPrefs.getString(getPageContext(), PreferenceKeys.businessLicense);

        TipUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting, false);
        // The license argument is userInfo.getBusinessLicense(), so this step needs userInfo from
        // a successful detail load.
        addRequestCallToMap("addorEditCompanyAutheninfo", HttpApi.addOrEditCompanyAuthen("2", nickName, UserSessionUtils.getUserId(getPageContext()), legalName, tel, provinceId, cityId, detailAddress, userInfo.getBusinessLicense(), (call, response) -> {
            TipUtils.getInstance().dismissProgressDialog();
            TipUtils.getInstance().showToast(getPageContext(), response.msg);
            // Only code 100 closes the screen; other codes leave the edits in place after the
            // toast.
            if (100 == response.code) {
                finish();
            }
        }, (call, throwable) -> ResponseUtils.handleFailure(getPageContext(), call)));
    }



    /**
     * 显示编辑的dialog
     */
    private void showEditDialog(String type, String sourceStr) {
        final Dialog dialog = new Dialog(getPageContext(), R.style.ZenviRix_Dialog_Base);
        View dialogView = View.inflate(getPageContext(), R.layout.activity_user_info_dialog, null);
        TextView titleText = (TextView) getViewByID(dialogView, R.id.tv_dialog_title);
        final EditText msgText = (EditText) getViewByID(dialogView, R.id.tv_dialog_msg);
        TextView cancelButton = (TextView) getViewByID(dialogView, R.id.tv_dialog_cancel);
        TextView sureButton = (TextView) getViewByID(dialogView, R.id.tv_dialog_sure);

        // Only type "8", the detail-address editor, builds and shows a dialog; any other type
        // returns with nothing shown. sourceStr must be non-null, since its length puts the cursor
        // at the end.
        if ("8".equals(type)) {
            titleText.setText(R.string.user_of_company_info_change_des_address);
            msgText.setText(sourceStr);
            msgText.setSelection(sourceStr.length());
            dialog.setContentView(dialogView);
            WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
            // Width is the screen width less 1dp converted to pixels.
            layoutParams.width = ResUtils.getScreenWidth(getPageContext()) - DensityUtils.dip2px(getPageContext(), 1);
            dialog.getWindow().setAttributes(layoutParams);

            cancelButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            sureButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    final String s = msgText.getText().toString().trim();
                    // An empty entry shows a prompt and keeps the dialog open.
                    if (TextUtils.isEmpty(s)) {
                        TipUtils.getInstance().showToast(getPageContext(), R.string.user_of_company_info_change_des_address_pls);
                        return;
                    }

                    // Only the on-screen text changes; the address is sent when the save button
                    // runs submitCompanyInfo.
                    addressText.setText(s);
                    dialog.dismiss();
                }
            });
            // After show, a 100 ms delayed post toggles the soft keyboard so it acts once the
            // dialog window is up.
            dialog.show();

            // 延时100毫秒弹出软键盘
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    showKeyboard();
                }
            }, 100);

        }


    }

    /**
     * 显示键盘
     */
    private void showKeyboard() {
        InputMethodManager imm = (InputMethodManager) getPageContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput flips the keyboard state rather than forcing it open, so it hides if it
        // was already showing.
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @Override
    protected void onPageLoad() {
        // Code 100 stores the detail and shows it, 101 shows the no-data status, and any other
        // code or a network failure shows the failed status.
        addRequestCallToMap("getUserDetail", HttpApi.getUserDetail(UserSessionUtils.getUserId(getApplicationContext()), (call, response) -> {
            int code = response.code;
            if (100 == code) {
                userInfo = (UserInfo) response.object;
                showUserInfo();
                loadViewManager().showStatus(HHSoftLoadStatus.SUCCESS);
            } else if (101 == code) {
                loadViewManager().showStatus(HHSoftLoadStatus.NODATA);
            } else {
                loadViewManager().showStatus(HHSoftLoadStatus.FAILED);
            }
        }, (call, throwable) -> loadViewManager().showStatus(HHSoftLoadStatus.FAILED)));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled picker, crop or region choice changes nothing.
        if (RESULT_OK == resultCode) {
            switch (requestCode) {
                case 1://头像    拍照或图库
                    if (data != null) {
                        // Only the first picked item is used; a fresh file path is made the crop
                        // target, and the crop result comes back with request code 1002.
                        List<MediaInfo> list = PictureResultUtils.obtainResult(data);
                        if (list != null && list.size() > 0) {
                            businessLicense = PictureUtils.newImagePath();
                            ImageCropUtils.startCrop(this, list.get(0).getPath(), businessLicense, 1, 1, 300, 1002);
                        }
                    }
                    break;
                case 1002://头像    系统裁剪后的
                    if (data != null) {
                        // Under scoped storage the cropped image is copied from the returned data
                        // Uri into the businessLicense file, so the upload below can read it from
                        // that path.
                        if (SdkVersionUtils.isScopedStorage()) {
                            HHSoftFileUtils.copyUriToFile(getPageContext(), data.getData(), businessLicense);
                        }

                        List<GalleryUploadImageInfo> imgList = new ArrayList<>();
                        imgList.add(new GalleryUploadImageInfo(businessLicense));
                        TipUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting);
                        // Uploads the local file. On code 100 the first returned entry's source
                        // URL replaces the local path and is saved at once through saveUserDetail
                        // with type "1"; an empty returned list saves nothing.
                        addRequestCallToMap("userUploadImgMultipleSheets", UserRequests.uploadGalleryImages("3", imgList, (call, response) -> {
                            TipUtils.getInstance().dismissProgressDialog();
                            if (100 == response.code) {
                                List<GalleryInfo> imgList1 = (List<GalleryInfo>) response.object;
                                if (imgList1 != null && imgList1.size() > 0) {

                                    businessLicense = imgList1.get(0).getSourceImgUrl();
                                    saveUserDetail("1", businessLicense);
                                }
                            } else {
                                TipUtils.getInstance().showToast(getPageContext(), response.msg);
                            }
                        }, (call, throwable) -> ResponseUtils.handleFailure(getPageContext(), call)));
                    }
                    break;
                case 3:
                    // Extras come from UserChooseCityActivity, and its district extras are
                    // ignored. The label joins the names with no separator: province "A" and city
                    // "B" show "AB", and a childless province returns an empty city name, so only
                    // "A" shows.
                    if (data != null) {
                        provinceId = data.getStringExtra("provinceID");
                        cityId = data.getStringExtra("cityID");
                        provinceName = data.getStringExtra("provinceName");
                        cityName = data.getStringExtra("cityName");
                        cityText.setText(provinceName + cityName);
                    }
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_user_of_company_info_avatar://头像 :  打开相册
                // Opens the image picker; its result comes back with request code 1.
                PictureUtils.openPictureSelectorWithRequest(getPageContext(), MimeType.ofImage(), 1, false, 1);
                break;
            case R.id.ll_user_of_company_info_city://城市 : 选择城市
                // Starts the region drill-down at the top, with parent "0" and layer "1"; the
                // result comes back on request code 3.
                Intent intent = new Intent(getPageContext(), UserChooseCityActivity.class);
                intent.putExtra("pid", "0");
                intent.putExtra("layerId", "1");
                startActivityForResult(intent, 3);
                break;
            case R.id.ll_user_of_company_info_des_address://详细地址 :  修改详细地址dialog
                showEditDialog("8", addressText.getText().toString().trim());
                break;
            case R.id.tv_to_save_bottom://保存
                submitCompanyInfo();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getTopViewManager().getTitleView().setText(R.string.user_of_company_info_title);
        // initViews must run before setClickListeners and loadCachedInfo, which use the view
        // fields it assigns.
        initViews();
        setClickListeners();
        loadCachedInfo();
        loadViewManager().showStatus(HHSoftLoadStatus.LOADING);
        // Tapping the no-data view returns to the loading status.
        loadViewManager().setStatusListener(HHSoftLoadStatus.NODATA, v -> loadViewManager().showStatus(HHSoftLoadStatus.LOADING));
    }
}
