/*
 * Shows one service staff member's profile. onCreate builds the layout, wires the listeners and
 * shows the loading state; onPageLoad then fetches the staff record by the serviceAuthID extra. On
 * success it stores the record in serviceInfo, adds a share button to the top bar, binds the
 * header fields and builds a two-page pager. The click handlers, the follow toggle and the share
 * popup all read that stored record, and two listeners keep a radio group and the pager on the
 * same tab. Following goes through the server and then flips the local flag and redraws the follow
 * button.
 */
package com.zenroto.yunlianjiahui.activity.user;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.third.HHSoftShareInfo;
import com.zenvirix.hhsoftsdkkit.utils.DensityUtils;
import com.zenvirix.hhsoftsdkkit.utils.ImageUtils;
import com.zenvirix.hhsoftsdkkit.utils.TipUtils;
import com.zenvirix.view.image.GalleryUploadImageInfo;
import com.zenroto.yunlianjiahui.R;
import com.zenroto.yunlianjiahui.activity.LoginActivity;
import com.zenroto.yunlianjiahui.activity.order.ComplaintActivity;
import com.zenroto.yunlianjiahui.activity.order.OrderSureActivity;
import com.zenroto.yunlianjiahui.constant.PreferenceKeys;
import com.zenroto.yunlianjiahui.datamanager.HttpApi;
import com.zenroto.yunlianjiahui.fragment.profile.ServiceCommentListFragment;
import com.zenroto.yunlianjiahui.fragment.profile.ServiceInfoFragment;
import com.zenroto.yunlianjiahui.util.PictureUtils;
import com.zenroto.yunlianjiahui.util.ShareUtils;
import com.zenroto.yunlianjiahui.util.UserSessionUtils;
import com.zenroto.yunlianjiahui.popup.SharePopupWindow;
import com.zenroto.yunlianjiahui.model.ServiceAuthInfo;

import common.base.adapter.ClassPagerAdapter;
import common.base.utils.SharedPrefs;
import frame.base.ui.activity.BaseActivity;
import lib.base.utils.ResponseUtils;

import java.util.ArrayList;
import java.util.List;

public class ServiceInfoActivity extends BaseActivity implements View.OnClickListener {
    private ImageView ivHead, ivIsAuth, ivReport;
    private TextView tvAuthName, tvClassName, tvWorkingState, tvAge, tvEducation, tvWorkYear, tvSalary;
    private TextView tvCall, tvFollow;
    private View ViewEducationHead;
    private RadioGroup rgTab;
    private ViewPager viewPager;
    /**
     * Pager fragments in tab order: index 0 is the info page and index 1 is the comment list. The
     * radio group's children must be in the same order, because tabs and pages are matched by
     * index.
     */
    private List<Fragment> list;
    /**
     * Stays null until getServiceAuthInfo succeeds; followServiceStaff later changes its isFollow
     * flag in place.
     */
    private ServiceAuthInfo serviceInfo;
    private LinearLayout llHire;
    private TextView tvAgencyFee;

    /**
     * 关注员工
     */
    private void followServiceStaff() {
        // Sends "2" when the member is already followed ("1") and "1" otherwise. For example,
        // isFollow "1" sends "2", while "0" or null sends "1".
        String isFollow = "1".equals(serviceInfo.getIsFollow()) ? "2" : "1";
        // Blocks the screen with a non-cancelable progress dialog while the request runs.
        TipUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting, false);
        // Registered under the addServiceStaffFollow key through the base activity's
        // addRequestCallToMap; network failures go to ResponseUtils.handleFailure.
        addRequestCallToMap("addServiceStaffFollow", HttpApi.addServiceStaffFollow(UserSessionUtils.getUserId(getPageContext()),
                serviceInfo.getUserID(), isFollow, (call, response) -> {
                    TipUtils.getInstance().dismissProgressDialog();
                    if (100 == response.code) {
                        // Only after a code-100 response does the local flag flip: "1" becomes "0"
                        // and anything else becomes "1". The button is then redrawn from the new
                        // value.
                        serviceInfo.setIsFollow("1".equals(serviceInfo.getIsFollow()) ? "0" : "1");
                        updateFollowState();
                        // The extra is read from the launching intent, not from the current state.
                        // So RESULT_OK is set on every successful toggle of a profile that was
                        // opened with isFollow "0".
                        if ("0".equals(getIntent().getStringExtra("isFollow"))) {
                            setResult(RESULT_OK);
                        }
                    }
                }, (call, error) -> ResponseUtils.handleFailure(getPageContext(), call)));
    }

    private void setListeners() {
        ivReport.setOnClickListener(this);
        ivHead.setOnClickListener(this);

        // Uses the checked button's child index as the page index. This only lines up while the
        // group holds just the tab buttons, in the same order as list.
        rgTab.setOnCheckedChangeListener((group, checkedId) ->
                viewPager.setCurrentItem(rgTab.indexOfChild(rgTab.findViewById(checkedId))));
        // Swiping checks the radio child at the same position, which fires the checked-change
        // listener above for the page that is already current. Together the two listeners keep tab
        // and page in step in both directions.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                //指定选中按钮
                rgTab.check(rgTab.getChildAt(position).getId());
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });

        tvFollow.setOnClickListener(this);
        tvCall.setOnClickListener(this);
        llHire.setOnClickListener(this);
    }

    /**
     * 显示信息
     */
    private void bindServiceInfo() {
        // Called only after onPageLoad has stored serviceInfo, since every field read below
        // dereferences it.
        ImageUtils.loadImage(getPageContext(), R.drawable.default_head_round, serviceInfo.getFigureImg(), ivHead);
        // The verified badge shows only when isPlatFormAuth is exactly "1"; null or any other
        // value hides it.
        if ("1".equals(serviceInfo.getIsPlatFormAuth())) {
            ivIsAuth.setVisibility(View.VISIBLE);
        } else {
            ivIsAuth.setVisibility(View.GONE);
        }
        tvAuthName.setText(serviceInfo.getAuthName());
        tvClassName.setText(serviceInfo.getServiceClassName());
        // isWorking "1" shows the working label in gray with its icon on the right. Any other
        // value, including null, shows the free label in the main color.
        if ("1".equals(serviceInfo.getIsWorking())) {
            tvWorkingState.setText(R.string.working);
            tvWorkingState.setTextColor(ContextCompat.getColor(getPageContext(), R.color.text_gray));
            tvWorkingState.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.main_page_working, 0);
        } else {
            tvWorkingState.setText(R.string.freeing);
            tvWorkingState.setTextColor(ContextCompat.getColor(getPageContext(), R.color.main_base_color));
            tvWorkingState.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.main_page_freeing, 0);
        }
        tvAge.setText(String.format(getPageContext().getString(R.string.format_age), serviceInfo.getAge()));
        // The education text and its separate header view are hidden together when the name is
        // null or empty.
        if (!TextUtils.isEmpty(serviceInfo.getEducationName())) {
            tvEducation.setVisibility(View.VISIBLE);
            ViewEducationHead.setVisibility(View.VISIBLE);
            tvEducation.setText(serviceInfo.getEducationName());
        } else {
            tvEducation.setVisibility(View.GONE);
            ViewEducationHead.setVisibility(View.GONE);
        }
        tvWorkYear.setText(String.format(getPageContext().getString(R.string.format_work_years), serviceInfo.getWorkYears()));

        // The salary text is the money symbol followed by the salary value. Its first character
        // and everything from the first dot onward are drawn at 11dp.
        String strPrice = getString(R.string.money_symbol) + serviceInfo.getRequirSalary();
        SpannableString spanString = new SpannableString(strPrice);
        spanString.setSpan(new AbsoluteSizeSpan(DensityUtils.dip2px(getPageContext(), 11)), 0, 1,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // split[0] ends at the first dot, so its length is where the decimals start. For a
        // one-character symbol plus 3500.00, the string has 8 characters and split[0] has 5, so
        // the span 5..8 shrinks ".00". With no dot, split[0] is the whole string and the second
        // span is empty.
        String[] split = strPrice.split("\\.");
        spanString.setSpan(new AbsoluteSizeSpan(DensityUtils.dip2px(getPageContext(), 11)), split[0].length(),
                strPrice.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvSalary.setText(spanString);

        updateFollowState();

        tvAgencyFee.setText(String.format(getString(R.string.format_plam_agency_fee), serviceInfo.getPlamAgencyFee()));
    }

    /**
     * Built from the serviceAuthName extra rather than the loaded record, so the title shows
     * before the detail request returns.
     */
    private void showTitle() {
        getTopViewManager().getTitleView().setText(String.format(getString(R.string.format_user_profile),
                getIntent().getStringExtra("serviceAuthName")));
    }

    /**
     * Looks up views in the inflated activity_service_info layout. It must run after that layout
     * is added to containerView and before setListeners, which uses these fields.
     */
    private void initViews() {
        ivHead = (ImageView) findViewById(R.id.iv_sure_head);
        tvAuthName = (TextView) findViewById(R.id.tv_sure_auth_name);
        tvClassName = (TextView) findViewById(R.id.tv_service_info_service_class_name);
        tvWorkingState = (TextView) findViewById(R.id.tv_service_info_working_state);
        ivIsAuth = (ImageView) findViewById(R.id.iv_sure_is_auth);
        tvAge = (TextView) findViewById(R.id.tv_service_info_age);
        tvEducation = (TextView) findViewById(R.id.tv_service_info_education);
        ViewEducationHead = findViewById(R.id.view_service_info_education);
        tvWorkYear = (TextView) findViewById(R.id.tv_service_info_work_year);
        tvSalary = (TextView) findViewById(R.id.tv_service_info_salary);
        ivReport = (ImageView) findViewById(R.id.iv_service_info_report);
        rgTab = (RadioGroup) findViewById(R.id.rg_service_info);
        viewPager = (ViewPager) findViewById(R.id.vp_service_info);
        tvFollow = (TextView) findViewById(R.id.tv_service_info_follow);
        tvCall = (TextView) findViewById(R.id.tv_service_info_call);
        llHire = (LinearLayout) findViewById(R.id.ll_service_info_hire);
        tvAgencyFee = (TextView) findViewById(R.id.tv_service_plam_agency_fee);
    }

    /**
     * Runs after the detail has loaded. The offscreen limit equals the page count (2), so both
     * fragments stay alive while switching tabs.
     */
    private void initViewPager() {
        list = new ArrayList<>();
        list.add(new ServiceInfoFragment());
        list.add(new ServiceCommentListFragment());
        viewPager.setAdapter(new ClassPagerAdapter(getSupportFragmentManager(), getPageContext(), list));
        viewPager.setOffscreenPageLimit(list.size());
        // An isFromOrderList extra of "1" opens on the second page, the comment list; any other
        // value stays on the first.
        if ("1".equals(getIntent().getStringExtra("isFromOrderList"))) {
            viewPager.setCurrentItem(1);
        }
    }

    /**
     * @param context         上下文
     * @param serviceAuthId   服务员工认证ID
     * @param serviceAuthName 服务员工认证名称
     * @param serviceUserId   服务员工用户ID
     * @param isFollow        是否已关注（0、未关注 1、已关注）
     */
    public static void start(Context context, String serviceAuthId, String serviceAuthName, String serviceUserId,
                             String isFollow) {
        // The extras keys here must match those read in onPageLoad, showTitle and
        // followServiceStaff; "isFollow" uses 0 for not followed and 1 for followed.
        Intent intent = new Intent(context, ServiceInfoActivity.class);
        intent.putExtra("serviceAuthID", serviceAuthId);
        intent.putExtra("serviceUserID", serviceUserId);
        intent.putExtra("serviceAuthName", serviceAuthName);
        intent.putExtra("isFollow", isFollow);
        // Started for a result, so a caller that is an activity hears of a follow change.
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, 0);
        } else {
            context.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The status layout is set to LOADING last, after the views and listeners exist, because
        // onPageLoad fills those views once it returns.
        View view = View.inflate(getPageContext(), R.layout.activity_service_info, null);
        containerView().addView(view);
        initViews();
        showTitle();
        setListeners();
        loadViewManager().showStatus(HHSoftLoadStatus.LOADING);
    }

    /**
     * 更新关注状态
     */
    private void updateFollowState() {
        // Only "1" counts as followed. "0", null or any other value shows the follow prompt, with
        // its icon above the text.
        if ("1".equals(serviceInfo.getIsFollow())) {
            tvFollow.setText(R.string.attention_yet);
            tvFollow.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.service_info_attention_yet, 0, 0);
        } else {
            tvFollow.setText(R.string.attention);
            tvFollow.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.service_info_attention, 0, 0);
        }
    }

    /**
     * The popup callback reacts only to the "share" action. It copies the record's share title,
     * content and URL into an HHSoftShareInfo for the share dialog, with a fresh local image path
     * for each share.
     */
    private void showSharePopup(ServiceAuthInfo shareInfo) {
        PopupWindow popupWindow = new SharePopupWindow(getPageContext(), shareInfo, data -> {
            if ("share".equals(data)) {
                //点击分享
                HHSoftShareInfo shareInfo1 = new HHSoftShareInfo();
                shareInfo1.setActivity(this);
                shareInfo1.setLocalImagePath(PictureUtils.newImagePath());
                shareInfo1.setShareTitle(shareInfo.getShareTitle());
                shareInfo1.setShareDesc(shareInfo.getShareContent());
                shareInfo1.setLinkUrl(shareInfo.getShareUrl());
                ShareUtils.showShareDialog(getPageContext(), containerView(), shareInfo1);
            }
        });
        if (!popupWindow.isShowing()) {
            popupWindow.showAtLocation(containerView(), Gravity.CENTER, 0, 0);
        }
    }

    @Override
    protected void onPageLoad() {
        // Requests the detail for the serviceAuthID extra together with the current user ID,
        // registered under the getServiceAuthInfo key.
        addRequestCallToMap("getServiceAuthInfo", HttpApi.getServiceAuthDetail(getIntent().getStringExtra("serviceAuthID"),
                UserSessionUtils.getUserId(getPageContext()), (call, response) -> {
                    // Code 100 means success. Code 100001 shows the failed state, any other code
                    // shows the no-data state, and a network error also shows failed.
                    if (100 == response.code) {
                        serviceInfo = (ServiceAuthInfo) response.object;
                        // The share button is set up only after a successful load, so its click
                        // always has a record to pass to showSharePopup.
                        getTopViewManager().getRightView().setCompoundDrawablesWithIntrinsicBounds(R.drawable.main_share, 0, 0, 0);
                        getTopViewManager().getRightView().setText(R.string.share);
                        getTopViewManager().getRightView().setCompoundDrawablePadding(10);
                        getTopViewManager().getRightView().setOnClickListener(v -> {
                            //分享
                            showSharePopup(serviceInfo);
                        });
                        // Order matters: serviceInfo is stored before binding, and the success
                        // status comes last, after the header and the pager are filled.
                        bindServiceInfo();
                        initViewPager();
                        loadViewManager().showStatus(HHSoftLoadStatus.SUCCESS);
                    } else if (100001 == response.code) {
                        loadViewManager().showStatus(HHSoftLoadStatus.FAILED);
                    } else {
                        loadViewManager().showStatus(HHSoftLoadStatus.NODATA);
                    }
                }, (call, error) -> loadViewManager().showStatus(HHSoftLoadStatus.FAILED)));
    }

    @Override
    public void onClick(View view) {
        // Every branch reads serviceInfo, which only a successful onPageLoad fills.
        switch (view.getId()) {
            case R.id.iv_service_info_report:
                // Reporting needs a logged-in user, otherwise the login screen opens. The staff
                // member's user ID is passed to the complaint screen as serverID.
                if (UserSessionUtils.isLoggedIn(getPageContext())) {
                    Intent intent = new Intent(getPageContext(), ComplaintActivity.class);
                    intent.putExtra("serverID", serviceInfo.getUserID());
                    Log.e("lll", "onClick: " + serviceInfo.getUserID());
                    startActivity(intent);
                } else {
                    startActivity(new Intent(getPageContext(), LoginActivity.class));
                }
                break;
            case R.id.iv_sure_head:
                // Builds a one-image gallery whose big, thumb and source images all point to the
                // avatar URL, then opens the browser at index 0.
                ArrayList<GalleryUploadImageInfo> images = new ArrayList<>();
                GalleryUploadImageInfo info = new GalleryUploadImageInfo();
                info.setBigImage(serviceInfo.getFigureImg());
                info.setThumbImage(serviceInfo.getFigureImg());
                info.setSourceImage(serviceInfo.getFigureImg());
                images.add(info);
                PictureUtils.startPictureBrowser(getPageContext(), 0, images);
                break;
            case R.id.ll_service_info_hire:
                if (UserSessionUtils.isLoggedIn(getPageContext())) {
                    // Stored user roles "2" and "3" may not place orders: they get a toast and the
                    // handler returns.
                    if ("2".equals(SharedPrefs.getString(getPageContext(), PreferenceKeys.userRole))
                            || "3".equals(SharedPrefs.getString(getPageContext(), PreferenceKeys.userRole))) {
                        TipUtils.getInstance().showToast(getPageContext(), R.string.role_not_support_place_order);
                        return;
                    }
                    // Opens order confirmation with the staff member's user ID and auth ID, then
                    // closes this profile.
                    Intent intent1 = new Intent(getPageContext(), OrderSureActivity.class);
                    intent1.putExtra("userID", serviceInfo.getUserID());
                    intent1.putExtra("serviceAuthID", serviceInfo.getServiceAuthID());
                    startActivity(intent1);
                    finish();
                } else {
                    startActivity(new Intent(getPageContext(), LoginActivity.class));
                }
                break;
            case R.id.tv_service_info_call:
                // ACTION_DIAL only fills the dialer with the company phone number; the user still
                // has to place the call.
                Intent mIntent = new Intent(Intent.ACTION_DIAL);
                mIntent.setData(Uri.parse("tel:" + serviceInfo.getCompanyTelPhone()));
                startActivity(mIntent);
                break;
            case R.id.tv_service_info_follow:
                if (UserSessionUtils.isLoggedIn(getPageContext())) {
                    // Compares the user ID with the staff user ID to stop users from following
                    // themselves.
                    if (UserSessionUtils.getUserId(getPageContext()).equals(serviceInfo.getUserID())) {
                        TipUtils.getInstance().showToast(getPageContext(), R.string.you_can_not_follow_yourself);
                        return;
                    }
                    followServiceStaff();
                } else {
                    startActivity(new Intent(getPageContext(), LoginActivity.class));
                }
                break;
        }
    }
}
