/*
 * Shows a customer-service contact page with the service image, phone number and tips. onCreate
 * inflates the layout, binds the click handlers and puts the load view into LOADING, and
 * onPageLoad fetches the contact record with HttpApi.getCustomerInfo. A code-100 reply is stored
 * in userInfo and copied into the views before SUCCESS is shown. Code 101 shows NODATA, and any
 * other code or a transport failure shows FAILED. Both click targets read userInfo, so dialling
 * and saving depend on a successful load having set it.
 */
package com.zenroto.yunlianjiahui.activity.user;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.proxy.DownloadListener;
import com.zenvirix.hhsoftsdkkit.utils.ImageUtils;
import com.zenvirix.hhsoftsdkkit.utils.TipUtils;
import com.zenroto.yunlianjiahui.R;
import com.zenroto.yunlianjiahui.datamanager.HttpApi;
import com.zenroto.yunlianjiahui.util.PictureUtils;
import com.zenroto.yunlianjiahui.model.UserInfo;

import frame.base.ui.activity.BaseActivity;

import network.DownloadHelper;

import retrofit2.Call;

public class UserContactActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout phoneLayout;
    private TextView phoneText;
    private LinearLayout qrLayout;
    private ImageView serverImage;
    private TextView saveText;
    private TextView tipsText;

    /**
     * Set only by a code-100 reply in onPageLoad; fillData and both branches of onClick read from
     * it.
     */
    private UserInfo userInfo;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getTopViewManager().getTitleView().setText(R.string.user_server_title);
        containerView().addView(createContentView());
        // Listeners must be bound after createContentView, because that call is what assigns
        // phoneLayout and saveText; swapping the two would dereference null fields.
        bindListeners();
        // The LOADING state is what triggers onPageLoad through the base class, so no request is
        // made directly here.
        loadViewManager().showStatus(HHSoftLoadStatus.LOADING);
    }

    /**
     * Copies the image URL, phone and description from userInfo into the views, with
     * default_img_round_1_1 as the image placeholder; it is called only right after userInfo is
     * assigned.
     */
    private void fillData() {
        ImageUtils.loadImage(getPageContext(), R.drawable.default_img_round_1_1, userInfo.getCustomerImg(), serverImage);
        phoneText.setText(userInfo.getCustomerTel());
        tipsText.setText(userInfo.getCustomerDesc());
    }

    @Override
    protected void onPageLoad() {
        Call<String> call = HttpApi.getCustomerInfo((call1, response) -> {
            if (response.code == 100) {
                userInfo = (UserInfo) response.object;
                fillData();
                loadViewManager().showStatus(HHSoftLoadStatus.SUCCESS);
            } else if (response.code == 101) {
                loadViewManager().showStatus(HHSoftLoadStatus.NODATA);
            } else {
                loadViewManager().showStatus(HHSoftLoadStatus.FAILED);
            }
        }, (call1, t) -> loadViewManager().showStatus(HHSoftLoadStatus.FAILED));
        // Registers the call in the base class's request map under the key "getCustomInfo".
        addRequestCallToMap("getCustomInfo", call);
    }


    private View createContentView() {
        View view = View.inflate(getPageContext(), R.layout.activity_user_contact_server, null);
        phoneLayout = (LinearLayout) getViewByID(view, R.id.ll_server_phone);
        phoneText = (TextView) getViewByID(view, R.id.tv_server_phone);
        qrLayout = (LinearLayout) getViewByID(view, R.id.ll_qr);
        serverImage = (ImageView) getViewByID(view, R.id.iv_server_img);
        saveText = (TextView) getViewByID(view, R.id.tv_server_save);
        tipsText = (TextView) getViewByID(view, R.id.tv_server_tips);
        return view;
    }

    private void bindListeners() {
        phoneLayout.setOnClickListener(this);
        saveText.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the phone row and the save text are given this listener, so these two ids are the
        // only cases handled.
        switch (v.getId()) {
            case R.id.ll_server_phone:
                // ACTION_DIAL opens the dialer with the number filled in but does not place the
                // call; a phone of 4001234 becomes the URI tel:4001234.
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:" + userInfo.getCustomerTel()));
                startActivity(intent);
                break;
            case R.id.tv_server_save:
                // A new local path is made on each tap and kept final so that the success toast
                // can show where the image was written.
                final String localPath = PictureUtils.newImagePath();
                DownloadHelper.download(userInfo.getCustomerImg(), localPath, new DownloadListener() {
                    @Override
                    public void onSuccess() {
                        TipUtils.getInstance().showToast(getPageContext(), getString(R.string.down_finish_save_to) + localPath);
                    }

                    @Override
                    public void onProgress(int msg) {

                    }

                    @Override
                    public void onFailed(String msg) {
                        TipUtils.getInstance().showToast(getPageContext(), getString(R.string.down_image_failed));
                    }
                });
                break;
            default:
                break;
        }
    }
}
