/*
 * Shows and edits the logged-in user's profile: avatar, nickname, masked phone and authentication
 * state, plus certificate and education counts for role "2". onCreate first fills the views from
 * values cached in SharedPrefs and shows the loading state. onResume then calls onPageLoad, which
 * fetches the user detail into userInfo and calls refreshUserInfoViews. Edits go through
 * updateUserDetail, which writes the new value to the cache and reloads. An avatar change is a
 * chain of results: picker (request 1), crop into avatarPath (1002), upload, then updateUserDetail
 * with the uploaded URL.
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

import androidx.core.content.ContextCompat;

import com.zenvirix.hhsoftsdkkit.picture.tools.SdkVersionUtils;
import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.utils.DensityUtils;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftFileUtils;
import com.zenvirix.hhsoftsdkkit.utils.ImageUtils;
import com.zenvirix.hhsoftsdkkit.utils.ResUtils;
import com.zenvirix.hhsoftsdkkit.utils.TipUtils;
import com.zenvirix.view.image.GalleryUploadImageInfo;
import com.zenroto.yunlianjiahui.R;
import com.zenroto.yunlianjiahui.activity.EmployeesActivity;
import com.zenroto.yunlianjiahui.constant.PreferenceKeys;
import com.zenroto.yunlianjiahui.datamanager.HttpApi;
import com.zenroto.yunlianjiahui.datamanager.UserRequests;
import com.zenroto.yunlianjiahui.util.ImageCropUtils;
import com.zenroto.yunlianjiahui.util.PictureUtils;
import com.zenroto.yunlianjiahui.util.PhoneUtils;
import com.zenroto.yunlianjiahui.util.UserSessionUtils;
import com.zenroto.yunlianjiahui.model.GalleryInfo;
import com.zenroto.yunlianjiahui.model.UserInfo;

import common.base.utils.SharedPrefs;
import frame.base.ui.activity.BaseActivity;
import lib.base.utils.ResponseUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的———个人信息-–—个人信息页
 */
public class UserPersonalActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout phoneLayout, authLayout, certificateLayout, avatarLayout, nicknameLayout, learningExpLayout, personalLayout;
    private TextView saveView, phoneView, authView, certificateView, learningExpView, addressOrEmploymentView;
    private ImageView avatarView;
    private TextView nicknameView;
    /**
     * Set only when onPageLoad gets code 100, so it stays null until the first successful load.
     * The nickname and address click handlers read it.
     */
    private UserInfo userInfo;
    /**
     * Holds first the local file path the cropper writes to, then, after the upload, the server
     * URL of that image.
     */
    private String avatarPath;

    /**
     * 刷新UI视图
     */
    private void refreshUserInfoViews() {
        // Role "2" shows each count only when it is present and not "0", and labels the last row
        // as employment info. Every other role labels that row as the address.
        if ("2".equals(userInfo.getUserRole())) {
            if ("0".equals(userInfo.getCertificateAuthCount()) || userInfo.getCertificateAuthCount() == null) {
            } else {
                certificateView.setText(userInfo.getCertificateAuthCount());
                certificateView.setTextColor(ContextCompat.getColor(getPageContext(), R.color.text_gray));
            }
            if ("0".equals(userInfo.getEduExperienceCount()) || userInfo.getEduExperienceCount() == null) {
            } else {
                learningExpView.setText(userInfo.getEduExperienceCount());
                learningExpView.setTextColor(ContextCompat.getColor(getPageContext(), R.color.text_gray));
            }
            addressOrEmploymentView.setText(R.string.user_personal_employment_info);
        } else {
            addressOrEmploymentView.setText(R.string.user_personal_address);
        }
        ImageUtils.loadImage(getPageContext(), R.drawable.default_head_circle, userInfo.getHeadImg(), avatarView);
        if (!TextUtils.isEmpty(userInfo.getHeadImg())) {
            ImageUtils.loadImage(getPageContext(), R.drawable.default_head_circle, userInfo.getHeadImg(), avatarView);
        }
        if (!TextUtils.isEmpty(userInfo.getNickName())) {
            nicknameView.setText(userInfo.getNickName());
        }
        // The login name is masked through PhoneUtils.maskPhone only for roles "1" and "2". For
        // other roles the unmasked value from fillCachedUserInfo stays on screen.
        if (!TextUtils.isEmpty(userInfo.getLoginName())) {
            if ("1".equals(userInfo.getUserRole())) {
                phoneView.setText(PhoneUtils.maskPhone(userInfo.getLoginName()));
            } else if ("2".equals(userInfo.getUserRole())) {
                phoneView.setText(PhoneUtils.maskPhone(userInfo.getLoginName()));
            }
        }
        // isAuthen "2" shows the authed text in gray. Any other non-empty value enables the row
        // and shows the waiting text in the main color. An empty value leaves the row unchanged.
        if (!TextUtils.isEmpty(userInfo.getIsAuthen())) {
            if ("2".equals(userInfo.getIsAuthen())) {// 认证成功
                authView.setText(R.string.user_personal_wait_authed);
                authView.setTextColor(ContextCompat.getColor(getPageContext(), R.color.text_gray));
            } else {// 待认证或认证失败
                authLayout.setEnabled(true);
                authView.setText(R.string.user_personal_wait_auth);
                authView.setTextColor(ContextCompat.getColor(getPageContext(), R.color.main_base_color));
            }
        }
    }

    /**
     * 修改用户信息（dataType：1头像，2昵称）
     */
    private void updateUserDetail(String dataType, String nickName) {
        // Null or empty arguments become empty strings, so both the request and the cache always
        // get a string. Copies go into final locals because the response lambda can only capture
        // effectively final variables.
        dataType = TextUtils.isEmpty(dataType) ? "" : dataType;
        nickName = TextUtils.isEmpty(nickName) ? "" : nickName;
        TipUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting, false);
        final String finalNickName = nickName;
        // dataType "1" selects the headImg cache key; any other value, including "2", selects
        // nickName.
        final String cacheKey = "1".equals(dataType) ? PreferenceKeys.headImg : PreferenceKeys.nickName;
        addRequestCallToMap("editUserDetail", HttpApi.editUserDetail(UserSessionUtils.getUserId(getPageContext()), dataType, nickName,
                (call1, response) -> {
                    TipUtils.getInstance().dismissProgressDialog();
                    // The server message is toasted on every response, success or not.
                    TipUtils.getInstance().showToast(getPageContext(), response.msg);
                    if (response.code == 100) {
                        // The result is stored under the headImg key for the avatar and under
                        // nickName for the nickname. onPageLoad then reloads the page from the server.
                        SharedPrefs.putString(getPageContext(), cacheKey, finalNickName);
                        onPageLoad();
                    }
                }, (call12, t) -> ResponseUtils.handleFailure(getPageContext(), call12)));
    }

    /**
     * 绑定listener
     */
    private void bindClickListeners() {
        avatarLayout.setOnClickListener(this);
        nicknameLayout.setOnClickListener(this);
        phoneLayout.setOnClickListener(this);
        authLayout.setOnClickListener(this);
        certificateLayout.setOnClickListener(this);
        learningExpLayout.setOnClickListener(this);
        addressOrEmploymentView.setOnClickListener(this);
        saveView.setOnClickListener(this);
    }

    /**
     * 显示本地保存的用户信息
     */
    private void fillCachedUserInfo() {
        // personalLayout is visible only for a cached role of "2". These cached values fill the
        // page before the server replies. The phone here is the raw login name until
        // refreshUserInfoViews replaces it.
        String userRole = UserSessionUtils.getStoredValue(getPageContext(), PreferenceKeys.userRole);
        if ("2".equals(userRole)) {
            personalLayout.setVisibility(View.VISIBLE);
        } else {
            personalLayout.setVisibility(View.GONE);
        }
        String headImgURL = SharedPrefs.getString(getPageContext(), PreferenceKeys.headImg);
        ImageUtils.loadImage(getPageContext(), R.drawable.default_head_circle, headImgURL, avatarView);
        String nickName = SharedPrefs.getString(getPageContext(), PreferenceKeys.nickName);
        String phoneNumber = SharedPrefs.getString(getPageContext(), PreferenceKeys.loginName);
        nicknameView.setText(nickName);
        phoneView.setText(phoneNumber);
    }

    /**
     * 初始化视图
     */
    private void initViews() {
        View view = View.inflate(getPageContext(), R.layout.activity_user_personal, null);
        containerView().addView(view);
        avatarLayout = (LinearLayout) view.findViewById(R.id.ll_user_personal_avatar);
        nicknameLayout = (LinearLayout) view.findViewById(R.id.ll_user_personal_nickname);
        phoneLayout = (LinearLayout) view.findViewById(R.id.ll_user_personal_phone);
        authLayout = (LinearLayout) view.findViewById(R.id.ll_user_personal_auth);
        certificateLayout = (LinearLayout) view.findViewById(R.id.ll_user_personal_certificate);
        learningExpLayout = (LinearLayout) view.findViewById(R.id.ll_user_personal_learning_exp);
        avatarView = (ImageView) view.findViewById(R.id.iv_user_personal_avatar);
        nicknameView = (TextView) view.findViewById(R.id.tv_user_personal_nickname);
        phoneView = (TextView) view.findViewById(R.id.tv_user_personal_phone);
        authView = (TextView) view.findViewById(R.id.tv_user_personal_auth);
        certificateView = (TextView) view.findViewById(R.id.tv_user_personal_certificate);
        learningExpView = (TextView) view.findViewById(R.id.tv_user_personal_learning_exp);
        personalLayout = (LinearLayout) view.findViewById(R.id.ll_personal);
        addressOrEmploymentView = (TextView) view.findViewById(R.id.tv_user_personal_address_or_employmentinfo);
        saveView = (TextView) view.findViewById(R.id.tv_to_save);
    }

    /**
     * 弹出修改昵称对话框
     */
    private void showNicknameDialog(String nickName) {
        // Opens a dialog prefilled with the current nickname, with the cursor at its end. Its
        // width is the screen width minus 1 dp in pixels; for example, a 1080 px screen with 3 px
        // per dp gives 1077 px.
        final Dialog dialog = new Dialog(getPageContext(), R.style.ZenviRix_Dialog_Base);
        View view = View.inflate(getPageContext(), R.layout.activity_user_info_dialog, null);
        final EditText inputEdit = (EditText) getViewByID(view, R.id.tv_dialog_msg);
        TextView cancelView = (TextView) getViewByID(view, R.id.tv_dialog_cancel);
        TextView sureView = (TextView) getViewByID(view, R.id.tv_dialog_sure);
        inputEdit.setText(nickName);
        inputEdit.setSelection(nickName.length());
        inputEdit.requestFocus();
        dialog.setContentView(view);
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        layoutParams.width = ResUtils.getScreenWidth(getPageContext()) - DensityUtils.dip2px(getPageContext(), 1.0F);
        dialog.getWindow().setAttributes(layoutParams);
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        sureView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String inputNickName = inputEdit.getText().toString().trim();
                // Empty input keeps the dialog open and shows a prompt. Otherwise the name is sent
                // as dataType "2", and the dialog closes without waiting for the reply.
                if (TextUtils.isEmpty(inputNickName)) {
                    TipUtils.getInstance().showToast(getPageContext(), R.string.user_personal_input_nickname);
                    return;
                }
                updateUserDetail("2", inputNickName);
                dialog.dismiss();
            }
        });
        dialog.show();
        // The keyboard request is posted 100 ms after show(), so it runs after the dialog is
        // displayed and the EditText has focus.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                // 显示软键盘
                showSoftInput();
            }
        }, 100);
    }

    /**
     * 显示软键盘
     */
    private void showSoftInput() {
        // 显示软键盘
        InputMethodManager imm = (InputMethodManager) getPageContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput flips the keyboard's current state rather than forcing it on.
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * 当前页面主动加载用户信息
     */
    @Override
    protected void onPageLoad() {
        // Code 100 stores the result, refreshes the views and shows success. Code 101 shows the
        // no-data state, and any other code or a network failure shows the failed state. This runs
        // on every onResume and after each successful edit.
        addRequestCallToMap("getUserDetail", HttpApi.getUserDetail(UserSessionUtils.getUserId(getPageContext()),
                (call1, response) -> {
                    if (100 == response.code) {
                        userInfo = (UserInfo) response.object;
                        refreshUserInfoViews();
                        loadViewManager().showStatus(HHSoftLoadStatus.SUCCESS);
                    } else if (101 == response.code) {
                        loadViewManager().showStatus(HHSoftLoadStatus.NODATA);
                    } else {
                        loadViewManager().showStatus(HHSoftLoadStatus.FAILED);
                    }
                }, (call12, t) -> loadViewManager().showStatus(HHSoftLoadStatus.FAILED)));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // 1002 comes from the ImageCropUtils.startCrop call in case 1. When
                // SdkVersionUtils.isScopedStorage() is true, the crop result URI is first copied
                // to avatarPath, so the upload always reads from that path.
                case 1002:// 裁剪
                    if (data != null) {
                        if (SdkVersionUtils.isScopedStorage()) {
                            HHSoftFileUtils.copyUriToFile(getPageContext(), data.getData(), avatarPath);
                        }
                        List<GalleryUploadImageInfo> uploadImageInfoList = new ArrayList<>();
                        uploadImageInfoList.add(new GalleryUploadImageInfo(avatarPath));
                        TipUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting);
                        // Uploads the one image with "3" as given. On code 100, the first returned
                        // item's source URL replaces avatarPath and is sent as dataType "1". An
                        // empty or null list does nothing, and other codes toast the server
                        // message.
                        addRequestCallToMap("userUploadImgMultipleSheets", UserRequests.uploadGalleryImages("3", uploadImageInfoList, (call1, response) -> {
                            TipUtils.getInstance().dismissProgressDialog();
                            if (100 == response.code) {
                                List<GalleryInfo> galleryInfoList = (List<GalleryInfo>) response.object;
                                if (galleryInfoList != null && galleryInfoList.size() > 0) {
                                    String avatarURL = galleryInfoList.get(0).getSourceImgUrl();
                                    avatarPath = avatarURL;
                                    updateUserDetail("1", avatarURL);
                                }
                            } else {
                                TipUtils.getInstance().showToast(getPageContext(), response.msg);
                            }
                        }, (call12, t) -> ResponseUtils.handleFailure(getPageContext(), call12)));
                    }
                    break;
                case 1:// 头像
                    if (data != null) {
                        // Only the first selected item is used. A fresh path from
                        // PictureUtils.newImagePath becomes both avatarPath and the crop target,
                        // and startCrop gets 1, 1, 300 and request code 1002.
                        List<com.zenvirix.hhsoftsdkkit.picture.entity.MediaInfo> imageInfoList = com.zenvirix.hhsoftsdkkit.picture.PictureResultUtils.obtainResult(data);
                        if (imageInfoList != null && imageInfoList.size() > 0) {
                            avatarPath = PictureUtils.newImagePath();
                            ImageCropUtils.startCrop(this, imageInfoList.get(0).getPath(), avatarPath, 1, 1, 300, 1002);
                        }
                    }
                    break;
                case 2:// 学历经历
                case 3:// 证书
                    // The child pages can change the counts shown here, so the detail is fetched
                    // again.
                    onPageLoad();
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_to_save:
                finish();
                break;
            case R.id.ll_user_personal_avatar:// 头像
                // Opens the image picker with 1 and true as given and request code 1, which
                // onActivityResult handles.
                PictureUtils.openPictureSelectorWithRequest(getPageContext(), com.zenvirix.hhsoftsdkkit.picture.config.MimeType.ofImage(),1,true,1);
                break;
            case R.id.ll_user_personal_nickname:// 昵称
                // 点击弹出对话框，修改昵称
                if ("1".equals(userInfo.getUserRole())) {
                    showNicknameDialog(nicknameView.getText().toString().trim());
                }
                break;
            case R.id.ll_user_personal_certificate:// 常用证书
                startActivityForResult(new Intent(getPageContext(), UserCertificatesActivity.class), 3);
                break;
            case R.id.ll_user_personal_auth:// 认证
                // The auth page gets mark "3" and the user ID. It is not started for a result, so
                // any change shows only when onResume reloads.
                Intent intent = new Intent(getPageContext(), UserAuthActivity.class);
                intent.putExtra("mark", "3");
                intent.putExtra("userID", UserSessionUtils.getUserId(getPageContext()));
                startActivity(intent);
                break;
            case R.id.ll_user_personal_learning_exp:// 学习经历
                startActivityForResult(new Intent(getPageContext(), UserLearningExperienceActivity.class), 2);
                break;
            case R.id.tv_user_personal_address_or_employmentinfo:
                // Role "2" opens EmployeesActivity with markType "3", role "3" opens the company
                // info page, and every other role opens the address chooser.
                if ("2".equals(userInfo.getUserRole())) {
                    Intent intent1 = new Intent(getPageContext(), EmployeesActivity.class);
                    intent1.putExtra("markType", "3");
                    intent1.putExtra("userID", UserSessionUtils.getUserId(getPageContext()));
                    startActivity(intent1);
                } else if ("3".equals(userInfo.getUserRole())) {
                    startActivity(new Intent(getPageContext(), UserCompanyInfoActivity.class));
                } else {
                    startActivity(new Intent(getPageContext(), UserChooseAddressActivity.class));
                }
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getTopViewManager().getTitleView().setText(R.string.user_personal_title);
        initViews();
        bindClickListeners();
        fillCachedUserInfo();
        // The loading state stays until onPageLoad's reply sets another. The no-data view's
        // listener only switches the state back to loading.
        loadViewManager().showStatus(HHSoftLoadStatus.LOADING);
        loadViewManager().setStatusListener(HHSoftLoadStatus.NODATA, v -> loadViewManager().showStatus(HHSoftLoadStatus.LOADING));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume keeps the page current after any child page, including those
        // not started for a result.
        onPageLoad();
    }

}
