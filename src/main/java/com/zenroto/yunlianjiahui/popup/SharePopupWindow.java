/*
 * Both constructors inflate their own layout and then share initWindow. initWindow makes the
 * window full-screen and focusable over a half-transparent backdrop, closed by outside taps and by
 * any tap the root view receives. The platform panel reports clicks through
 * shareItemClickListener, which is read at click time. It can therefore be set after construction,
 * and clicks before then are ignored. The card constructor instead takes its HHSoftCallBack up
 * front.
 */
package com.zenroto.yunlianjiahui.popup;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zenvirix.hhsoftsdkkit.proxy.HHSoftCallBack;
import com.zenvirix.hhsoftsdkkit.third.HHSoftShareItemInfo;
import com.zenvirix.hhsoftsdkkit.utils.DensityUtils;
import com.zenvirix.hhsoftsdkkit.utils.ImageUtils;
import com.zenroto.yunlianjiahui.R;
import com.zenroto.yunlianjiahui.model.ServiceAuthInfo;

import java.util.List;

/**
 * 分享弹窗，两种用法：
 * 分享平台面板：每个平台一项，点击回调该项的下标，由调用者关闭弹窗；
 * 服务人员名片：显示头像、姓名、服务类别和二维码，点击分享时关闭弹窗并回调 "share"。
 * 点击取消或空白处关闭。
 */
public class SharePopupWindow extends PopupWindow {
    private ShareItemClickListener shareItemClickListener;

    /**
     * 分享平台面板
     */
    public SharePopupWindow(Context context, List<HHSoftShareItemInfo> shareItemList) {
        super(context);
        View view = View.inflate(context, R.layout.popup_share, null);
        LinearLayout itemLayout = view.findViewById(R.id.ll_share_items);
        TextView cancelTextView = view.findViewById(R.id.tv_share_cancel);
        // 10dp is converted to pixels once and used as top and bottom padding, and half of it
        // separates the icon from the label.
        int padding = DensityUtils.dip2px(context, 10);
        for (int i = 0; i < shareItemList.size(); i++) {
            // Copied into a final local because the lambda can only capture effectively final
            // values, and i keeps changing.
            final int index = i;
            HHSoftShareItemInfo itemInfo = shareItemList.get(i);
            TextView itemTextView = new TextView(context);
            itemTextView.setGravity(Gravity.CENTER);
            itemTextView.setTextSize(12);
            itemTextView.setTextColor(ContextCompat.getColor(context, R.color.text_black));
            itemTextView.setPadding(0, padding, 0, padding);
            itemTextView.setCompoundDrawablePadding(padding / 2);
            // Draws the item's image resource above the label, at its own size.
            itemTextView.setCompoundDrawablesWithIntrinsicBounds(0, itemInfo.getImageId(), 0, 0);
            itemTextView.setText(itemInfo.getNameId());
            itemTextView.setOnClickListener(v -> {
                if (shareItemClickListener != null) {
                    shareItemClickListener.itemClick(index);
                }
            });
            // Width 0 with weight 1 gives every item an equal share of the row; for example, four
            // items each take a quarter.
            itemLayout.addView(itemTextView, new LinearLayout.LayoutParams(0,
                    ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        cancelTextView.setOnClickListener(v -> dismiss());
        initWindow(view);
    }

    /**
     * 服务人员名片
     */
    public SharePopupWindow(Context context, ServiceAuthInfo serviceInfo, HHSoftCallBack callBack) {
        super(context);
        View view = View.inflate(context, R.layout.popup_service_share, null);
        ImageView headImageView = view.findViewById(R.id.iv_share_head);
        TextView nameTextView = view.findViewById(R.id.tv_share_name);
        TextView classTextView = view.findViewById(R.id.tv_share_class);
        ImageView qrCodeImageView = view.findViewById(R.id.iv_share_qr_code);
        TextView shareTextView = view.findViewById(R.id.tv_share_share);
        TextView closeTextView = view.findViewById(R.id.tv_share_close);
        // The head image is loaded rounded and the QR code with a plain load, each with its own
        // default drawable passed in.
        ImageUtils.loadRoundImage(context, R.drawable.default_head_round, serviceInfo.getFigureImg(), headImageView);
        nameTextView.setText(serviceInfo.getAuthName());
        classTextView.setText(serviceInfo.getServiceClassName());
        ImageUtils.loadImage(context, R.drawable.default_img_round_1_1, serviceInfo.getQrCode(), qrCodeImageView);
        // dismiss runs before the callback, so the card is already closed when the caller acts;
        // "share" is the only value this constructor sends.
        shareTextView.setOnClickListener(v -> {
            dismiss();
            callBack.callBack("share");
        });
        closeTextView.setOnClickListener(v -> dismiss());
        initWindow(view);
    }

    /**
     * Called last in each constructor, after the views are wired. The root click listener set here
     * makes both layouts close on any tap that no clickable child takes.
     */
    private void initWindow(View view) {
        view.setOnClickListener(v -> dismiss());
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0x80000000));
    }

    public void setShareItemClickListener(ShareItemClickListener listener) {
        this.shareItemClickListener = listener;
    }

    public interface ShareItemClickListener {
        void itemClick(int index);
    }
}
