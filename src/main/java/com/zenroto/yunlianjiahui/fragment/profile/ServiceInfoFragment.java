/*
 * Shows one service record's details: skills, platform recommendation, company, certificates,
 * education, a description video and authentication flags. initListPage inflates the layout, looks
 * up the views and shows the loading status. onPageLoad then requests the record for the host
 * intent's "serviceAuthID" extra and the current user id, and on code 100 stores it in
 * serviceAuthInfo and binds it. Binding shows or hides each section based on its data. The video
 * thumbnail is taken on a separate thread and posted back to the image view. Tapping the video
 * frame opens a player with the record's video URL.
 */
package com.zenroto.yunlianjiahui.fragment.profile;

import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.flexbox.FlexboxLayout;
import com.zenvirix.customview.HHAtMostListView;
import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.utils.DensityUtils;
import com.zenvirix.hhsoftsdkkit.utils.ImageUtils;
import com.zenroto.yunlianjiahui.R;
import com.zenroto.yunlianjiahui.VideoPlayActivity;
import com.zenroto.yunlianjiahui.adapter.CertificateInfoAdapter;
import com.zenroto.yunlianjiahui.adapter.EduExperienceAdapter;
import com.zenroto.yunlianjiahui.datamanager.HttpApi;
import com.zenroto.yunlianjiahui.model.ServiceAuthInfo;
import com.zenroto.yunlianjiahui.util.PictureUtils;
import com.zenroto.yunlianjiahui.util.UserSessionUtils;

import kit.frame.ui.fragment.BaseFragment;

import java.io.IOException;

/**
 * 服务信息
 *
 */
public class ServiceInfoFragment extends BaseFragment implements View.OnClickListener {
    private LinearLayout identityLayout;
    private TextView identityText;
    private TextView dataText;
    private TextView platformText;
    private TextView certificateText;
    private LinearLayout recommendLayout;
    private LinearLayout videoLayout;
    private FrameLayout videoFrame;
    private ImageView videoImage;
    private LinearLayout companyLogoLayout;
    private ImageView companyLogoImage;
    private TextView companyNameText;
    private HHAtMostListView certificateListView;
    private LinearLayout certificateLayout;
    private HHAtMostListView educationListView;
    private LinearLayout educationLayout;
    private FlexboxLayout skillFlexLayout;
    private LinearLayout skillLayout;
    private TextView recommendMemoText;
    private View identityDivider;
    private View videoDivider;
    private View certificateDivider;
    private View companyLogoDivider;
    private View recommendDivider;
    private View recommendMemoDivider;

    /**
     * Both fields are written only after a load. The thumbnail task sets serviceDescBitmap on the
     * view's thread. serviceAuthInfo is set on code 100 and read by bindServiceInfo and onClick.
     */
    private Bitmap serviceDescBitmap;
    private ServiceAuthInfo serviceAuthInfo;

    /**
     * Must run before bindServiceInfo, because binding writes to every view it looks up here.
     * initListPage calls it right after inflating the layout.
     */
    private void initViews(View view) {
        //擅长的技能
        skillFlexLayout = view.findViewById(R.id.flex_fsiui_good_skill);
        skillLayout = view.findViewById(R.id.ll_fsiui_good_skill);
        recommendDivider = view.findViewById(R.id.view_recommend);
        //平台推荐简介
        recommendMemoText = view.findViewById(R.id.tv_fsiui_platform_recommend_memo);
        recommendMemoDivider = view.findViewById(R.id.view_fsiui_platform_recommend_memo);
        //服务机构
        companyLogoImage = view.findViewById(R.id.iv_fsiui_company_logo);
        companyNameText = view.findViewById(R.id.tv_fsiui_company_name);
        companyLogoLayout = view.findViewById(R.id.ll_fsiui_company_logo);
        companyLogoDivider = view.findViewById(R.id.view_fsiui_company_logo);
        //证书认证
        certificateListView = view.findViewById(R.id.lv_fsiui_certificate);
        certificateLayout = view.findViewById(R.id.ll_fsiui_certificate);
        certificateDivider = view.findViewById(R.id.view_fsiui_certificate);
        //教育经历
        educationListView = view.findViewById(R.id.lv_fsiui_education_experience);
        educationLayout = view.findViewById(R.id.ll_fsiui_education_experience);
        //服务视频
        videoFrame = view.findViewById(R.id.fl_video_details);
        videoLayout = view.findViewById(R.id.ll_video_details);
        videoDivider = view.findViewById(R.id.view_video_details);
        videoImage = view.findViewById(R.id.iv_video_details);
        // 其他认证信息
        identityText = view.findViewById(R.id.tv_identity);
        identityLayout = view.findViewById(R.id.ll_identity);
        identityDivider = view.findViewById(R.id.view_identity);
        dataText = view.findViewById(R.id.tv_data);
        platformText = view.findViewById(R.id.tv_platform);
        certificateText = view.findViewById(R.id.tv_certificate);
        recommendLayout = view.findViewById(R.id.ll_recommend);

        // Only the video frame gets this listener, which is why onClick checks for that one id.
        videoFrame.setOnClickListener(this);
    }

    /**
     * 绑定服务信息
     */
    private void bindServiceInfo() throws IOException {
        // Each skill becomes its own tag TextView added to the flex layout, and all of them share
        // one LayoutParams. An empty or null skill list hides the skill section and its divider.
        if (serviceAuthInfo.getSkillList() != null && serviceAuthInfo.getSkillList().size() > 0) {
            skillLayout.setVisibility(View.VISIBLE);
            recommendDivider.setVisibility(View.VISIBLE);
            // space_5 is 5dp in pixels; at density 2 that is 10px. Tags are then 20dp tall, with
            // 20px top and right margins and 20px side padding.
            int space_5 = DensityUtils.dip2px(getPageContext(), 5F);
            FlexboxLayout.LayoutParams params = new FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    DensityUtils.dip2px(getPageContext(), 20F));
            params.setMargins(0, space_5 * 2, space_5 * 2, 0);
            for (int i = 0; i < serviceAuthInfo.getSkillList().size(); i++) {
                TextView skillText = new TextView(getContext());
                skillText.setTextSize(12F);
                skillText.setPadding(space_5 * 2, 0, space_5 * 2, 0);
                skillText.setGravity(Gravity.CENTER);
                skillText.setTextColor(androidx.core.content.ContextCompat.getColor(getPageContext(), R.color.text_blue));
                skillText.setBackgroundResource(R.drawable.shape_bg_flex_blue_10);
                skillText.setText(serviceAuthInfo.getSkillList().get(i).getSkillName());
                skillFlexLayout.addView(skillText, params);
            }
        } else {
            skillLayout.setVisibility(View.GONE);
            recommendDivider.setVisibility(View.GONE);
        }

        // Hidden only when the flag is exactly "0". Any other value, null included, shows the
        // section and sets the memo text.
        if ("0".equals(serviceAuthInfo.getIsPlatFormRecommend())) {
            recommendLayout.setVisibility(View.GONE);
            recommendMemoDivider.setVisibility(View.GONE);
        } else {
            recommendLayout.setVisibility(View.VISIBLE);
            recommendMemoDivider.setVisibility(View.VISIBLE);
            recommendMemoText.setText(serviceAuthInfo.getRecommendMemo());
        }

        // The company section is shown unless companyID is exactly "0", so a null id also shows
        // it. The logo loads with a default company image.
        if (!"0".equals(serviceAuthInfo.getCompanyID())) {
            companyLogoLayout.setVisibility(View.VISIBLE);
            companyLogoDivider.setVisibility(View.VISIBLE);
            ImageUtils.loadImage(getPageContext(), R.drawable.defult_company_head,
                    serviceAuthInfo.getCompanyLogo(), companyLogoImage);
            companyNameText.setText(serviceAuthInfo.getCompanyName());
        } else {
            companyLogoLayout.setVisibility(View.GONE);
            companyLogoDivider.setVisibility(View.GONE);
        }

        // Certificates are shown through an adapter only when the list is non-null and non-empty;
        // otherwise the section and its divider are hidden.
        if (serviceAuthInfo.getCertificateAuthList() != null && serviceAuthInfo.getCertificateAuthList().size() > 0) {
            certificateLayout.setVisibility(View.VISIBLE);
            certificateDivider.setVisibility(View.VISIBLE);
            if (serviceAuthInfo.getCertificateAuthList() != null
                    && serviceAuthInfo.getCertificateAuthList().size() > 0) {
                CertificateInfoAdapter adapter = new CertificateInfoAdapter(getPageContext(),
                        serviceAuthInfo.getCertificateAuthList());
                certificateListView.setAdapter(adapter);
            }
        } else {
            certificateLayout.setVisibility(View.GONE);
            certificateDivider.setVisibility(View.GONE);
        }

        // Education is handled like certificates, but this branch toggles only the layout and no
        // divider.
        if (serviceAuthInfo.getEduExperienceList() != null && serviceAuthInfo.getEduExperienceList().size() > 0) {
            educationLayout.setVisibility(View.VISIBLE);
            if (serviceAuthInfo.getEduExperienceList() != null
                    && serviceAuthInfo.getEduExperienceList().size() > 0) {
                EduExperienceAdapter eduExperienceAdapter = new EduExperienceAdapter(getPageContext(), serviceAuthInfo.getEduExperienceList(), "0");
                educationListView.setAdapter(eduExperienceAdapter);
            }
        } else {
            educationLayout.setVisibility(View.GONE);
        }

        // An empty or null video URL hides the video section and divider, and no thumbnail thread
        // starts.
        if (!TextUtils.isEmpty(serviceAuthInfo.getServiceDescUrl())) {
            videoLayout.setVisibility(View.VISIBLE);
            videoDivider.setVisibility(View.VISIBLE);
            // The thumbnail is fetched on a background thread; if it returns null,
            // a default image is shown.
            final String serviceDescUrl = serviceAuthInfo.getServiceDescUrl();
            // The frame grab runs off the main thread. An IOException is printed and leaves the
            // bitmap null.
            new Thread(() -> {
                Bitmap bitmap = null;
                try {
                    bitmap = PictureUtils.getVideoFrame(serviceDescUrl);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                final Bitmap frame = bitmap;
                // Posting to the image view applies the result on that view's thread. A null frame
                // shows the default rounded image.
                videoImage.post(() -> {
                    serviceDescBitmap = frame;
                    if (frame != null) {
                        videoImage.setImageBitmap(frame);
                    } else {
                        videoImage.setImageDrawable(videoImage.getContext().getDrawable(R.drawable.default_img_round_1_1));
                    }
                });
            }).start();
        } else {
            videoLayout.setVisibility(View.GONE);
            videoDivider.setVisibility(View.GONE);
        }

        // The whole identity block is hidden only when all four flags are "0"; otherwise each
        // label is shown unless its own flag is "0". For example, with isAuthen "1" and the other
        // three "0", the block shows and only identityText is visible.
        if ("0".equals(serviceAuthInfo.getIsAuthen()) && "0".equals(serviceAuthInfo.getIsCertAuth())
                && "0".equals(serviceAuthInfo.getIsData()) && "0".equals((serviceAuthInfo.getIsPlatFormAuth()))) {
            identityLayout.setVisibility(View.GONE);
            identityDivider.setVisibility(View.GONE);
        } else {
            if ("0".equals(serviceAuthInfo.getIsAuthen())) {
                identityText.setVisibility(View.GONE);
            } else {
                identityText.setVisibility(View.VISIBLE);
            }
            if ("0".equals(serviceAuthInfo.getIsData())) {
                dataText.setVisibility(View.GONE);
            } else {
                dataText.setVisibility(View.VISIBLE);
            }
            if ("0".equals(serviceAuthInfo.getIsPlatFormAuth())) {
                platformText.setVisibility(View.GONE);
            } else {
                platformText.setVisibility(View.VISIBLE);
            }
            if ("0".equals(serviceAuthInfo.getIsCertAuth())) {
                certificateText.setVisibility(View.GONE);
            } else {
                certificateText.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Sends the current record's video URL as the "videoUrl" extra.
        if (view.getId() == R.id.fl_video_details) {
            Intent intent = new Intent(getPageContext(), VideoPlayActivity.class);
            intent.putExtra("videoUrl", serviceAuthInfo.getServiceDescUrl());
            startActivity(intent);
        }
    }

    @Override
    protected void initListPage() {
        // Clears the top bar, adds the inflated layout to the container and looks up its views
        // before showing the loading status. onPageLoad relies on these views being ready.
        getTopViewManager().getRootLayout().removeAllViews();
        View view = View.inflate(getPageContext(), R.layout.fragment_service_info_user_info, null);
        containerView().addView(view);
        initViews(view);
        loadViewManager().showStatus(HHSoftLoadStatus.LOADING);
    }

    @Override
    protected void onPageLoad() {
        // Code 100 stores the record, binds it and then shows SUCCESS. Code 100001 shows FAILED,
        // any other code shows NODATA, and a request failure shows FAILED.
        String userId = UserSessionUtils.getUserId(getPageContext());
        HttpApi.getServiceAuthDetail(getActivity().getIntent().getStringExtra("serviceAuthID"),
                userId, (request, response) -> {
                    int code = response.code;
                    if (code == 100) {
                        serviceAuthInfo = (ServiceAuthInfo) response.object;
                        bindServiceInfo();
                        loadViewManager().showStatus(HHSoftLoadStatus.SUCCESS);
                    } else if (code == 100001) {
                        loadViewManager().showStatus(HHSoftLoadStatus.FAILED);
                    } else {
                        loadViewManager().showStatus(HHSoftLoadStatus.NODATA);
                    }
                }, (request, error) -> loadViewManager().showStatus(HHSoftLoadStatus.FAILED));
    }
}
