/*
 * Shows the invite-a-friend page: a header with the user's avatar, nickname, invite count, QR code
 * and rule link, above a paged list of invited users. Each page request returns both the list and
 * the share details; only page 1 stores those details in shareAllInfo and fills the header.
 * share() and the rule link both read shareAllInfo, so sharing shows a toast until the first page
 * has arrived.
 */
package com.zenroto.yunlianjiahui.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.proxy.LoadDataCallback;
import com.zenvirix.hhsoftsdkkit.third.HHSoftShareInfo;
import com.zenvirix.hhsoftsdkkit.utils.ImageUtils;
import com.zenvirix.hhsoftsdkkit.utils.TipUtils;
import com.zenroto.yunlianjiahui.R;
import com.zenroto.yunlianjiahui.adapter.UserShareAdapter;
import com.zenroto.yunlianjiahui.base.WebViewHelperActivity;
import com.zenroto.yunlianjiahui.datamanager.HttpApi;
import com.zenroto.yunlianjiahui.model.UserShareAllInfo;
import com.zenroto.yunlianjiahui.model.UserShareUserInfo;
import com.zenroto.yunlianjiahui.util.PictureUtils;
import com.zenroto.yunlianjiahui.util.ShareUtils;
import com.zenroto.yunlianjiahui.util.UserSessionUtils;

import framework.core.ui.activity.BaseListActivity;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

/**
 * 我的———邀请好友：邀请二维码、邀请人数、分享，以及已邀请的用户列表
 */
public class InviteFriendActivity extends BaseListActivity<UserShareUserInfo> implements View.OnClickListener {
    private ImageView avatarImage;
    private TextView nicknameText;
    private TextView totalNumText;
    private ImageView qrCodeImage;
    private TextView ruleText;
    private TextView shareButton;
    /**
     * 分享信息，第一页数据返回后才有值
     */
    private UserShareAllInfo shareAllInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getTopViewManager().getTitleView().setText(R.string.invite_friend_title);
        getTopViewManager().getRightView().setText(R.string.invite_friend_share);
        getTopViewManager().getRightView().setOnClickListener(this);
        // 邀请信息放在标题栏和列表之间，列表无数据时仍然显示
        View headerView = View.inflate(getPageContext(), R.layout.activity_invite_friend_header, null);
        // Index 1 places the header after the bottom layout's first child, so that layout must
        // already hold at least one child or addView throws.
        getBottomLayout().addView(headerView, 1, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        avatarImage = getViewByID(headerView, R.id.iv_invite_friend_avatar);
        nicknameText = getViewByID(headerView, R.id.tv_invite_friend_nickname);
        totalNumText = getViewByID(headerView, R.id.tv_invite_friend_total_num);
        qrCodeImage = getViewByID(headerView, R.id.iv_invite_friend_qr_code);
        ruleText = getViewByID(headerView, R.id.tv_invite_friend_rule);
        shareButton = getViewByID(headerView, R.id.tv_invite_friend_share);
        ruleText.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        getPageListView().setBackgroundColor(getResources().getColor(R.color.background));
        // Tapping the no-data view switches the page back to the loading status, the same status
        // set on first open.
        loadViewManager().setStatusListener(HHSoftLoadStatus.NODATA, v -> loadViewManager().showStatus(HHSoftLoadStatus.LOADING));
        loadViewManager().showStatus(HHSoftLoadStatus.LOADING);
    }

    @Override
    protected int getPageSize() {
        // Each request asks the server for 15 invited users.
        return 15;
    }

    @Override
    protected void getListData(final LoadDataCallback callback) {
        Call<String> call = HttpApi.getUserShareList(UserSessionUtils.getUserId(getPageContext()), getPageIndex(), getPageSize(),
                (call1, response) -> {
                    // Code 100 carries data, 101 means an empty result and gives an empty list,
                    // and any other code or a network failure gives null.
                    if (100 == response.code) {
                        UserShareAllInfo allInfo = (UserShareAllInfo) response.object;
                        // Only page 1 refreshes the header, so a pull-to-refresh updates it while
                        // loading more pages leaves it alone.
                        if (1 == getPageIndex()) {
                            shareAllInfo = allInfo;
                            showShareInfo();
                        }
                        List<UserShareUserInfo> list = allInfo.getShareList();
                        // A missing list from the server is passed on as an empty page rather than
                        // null, which would mean failure.
                        callback.onResult(list == null ? new ArrayList<UserShareUserInfo>() : list);
                    } else if (101 == response.code) {
                        callback.onResult(new ArrayList<UserShareUserInfo>());
                    } else {
                        callback.onResult(null);
                    }
                }, (call1, t) -> callback.onResult(null));
        // The call is kept in the base activity's request map under this key.
        addRequestCallToMap("userShareList", call);
    }

    private void showShareInfo() {
        ImageUtils.loadCircleImage(getPageContext(), R.drawable.default_head_circle, shareAllInfo.getHeadImg(), avatarImage);
        nicknameText.setText(shareAllInfo.getNickName());
        // A missing total is shown as 0 instead of unboxing null.
        int totalNum = shareAllInfo.getTotalNum() == null ? 0 : shareAllInfo.getTotalNum();
        totalNumText.setText(getString(R.string.invite_friend_total_num, totalNum));
        ImageUtils.loadImage(getPageContext(), R.drawable.default_img_round_1_1, shareAllInfo.getQrCode(), qrCodeImage);
        // The rule entry is shown only when the server sends an explanation link.
        ruleText.setVisibility(TextUtils.isEmpty(shareAllInfo.getExplainUrl()) ? View.GONE : View.VISIBLE);
    }

    @Override
    protected BaseAdapter instanceAdapter(List<UserShareUserInfo> list) {
        return new UserShareAdapter(getPageContext(), list);
    }

    /**
     * Tapping an invited user does nothing.
     */
    @Override
    protected void onListItemClick(int position) {
    }

    private void share() {
        // Before the first page succeeds there is nothing to share, so the user gets a toast
        // instead of the dialog.
        if (null == shareAllInfo) {
            TipUtils.getInstance().showToast(getPageContext(), R.string.invite_friend_no_share_info);
            return;
        }
        HHSoftShareInfo info = new HHSoftShareInfo();
        info.setActivity(this);
        // The share info gets a fresh local image path from PictureUtils; the share dialog is
        // anchored to the bottom layout.
        info.setLocalImagePath(PictureUtils.newImagePath());
        info.setShareTitle(shareAllInfo.getShareTitle());
        info.setShareDesc(shareAllInfo.getShareContent());
        info.setLinkUrl(shareAllInfo.getShareUrl());
        ShareUtils.showShareDialog(getPageContext(), getBottomLayout(), info);
    }

    @Override
    public void onClick(View v) {
        // The title bar's right button and the header's share button both lead to the same share
        // flow.
        if (v == getTopViewManager().getRightView() || v.getId() == R.id.tv_invite_friend_share) {
            share();
        } else if (v.getId() == R.id.tv_invite_friend_rule) {
            // Only the url extra is passed, with no explainId, so the web page shows this link
            // directly.
            Intent intent = new Intent(getPageContext(), WebViewHelperActivity.class);
            intent.putExtra("title", getString(R.string.invite_friend_rule));
            intent.putExtra("url", shareAllInfo.getExplainUrl());
            startActivity(intent);
        }
    }
}
