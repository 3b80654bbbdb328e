/*
 * Shows a bottom popup with four share targets. When one is tapped, it closes the popup and passes
 * the tapped index and the share info to the SDK's share call on a new thread. If the caller gave
 * no thumbnail, a default logo is set on the info first.
 */
package com.zenroto.yunlianjiahui.util;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.Gravity;
import android.view.View;

import com.zenvirix.hhsoftsdkkit.third.HHSoftShareInfo;
import com.zenvirix.hhsoftsdkkit.third.HHSoftShareItemInfo;
import com.zenvirix.hhsoftsdkkit.third.HHSoftThirdTools;
import com.zenroto.yunlianjiahui.R;

import com.zenroto.yunlianjiahui.popup.SharePopupWindow;

import java.util.ArrayList;
import java.util.List;

public class ShareUtils {
    public static void showShareDialog(Context ctx, View parentView, final HHSoftShareInfo info) {
        List<HHSoftShareItemInfo> shareInfoList = new ArrayList<>();
        // Order matters: itemClick passes the tapped index straight to thirdShare, so entries 0 to
        // 3 must stay in this order.
        shareInfoList.add(new HHSoftShareItemInfo(0, 0,
                R.string.share_wx, R.drawable.share_wx));
        shareInfoList.add(new HHSoftShareItemInfo(1, 1,
                R.string.share_wx_timeline, R.drawable.share_wx_timeline));
        shareInfoList.add(new HHSoftShareItemInfo(2, 2,
                R.string.share_qq, R.drawable.share_qq));
        shareInfoList.add(new HHSoftShareItemInfo(3, 3,
                R.string.share_qzone, R.drawable.share_qzone));
        // This changes the caller's info object, so the logo stays set on it after the call.
        if (null == info.getThumpBitmap()) {
            info.setThumpBitmap(BitmapFactory.decodeResource(ctx.getResources(), R.mipmap.share_logo));
        }
        final SharePopupWindow popwindow = new SharePopupWindow(ctx, shareInfoList);
        popwindow.setShareItemClickListener(new SharePopupWindow.ShareItemClickListener() {
            @Override
            public void itemClick(int index) {
                popwindow.dismiss();
                // The share runs off the UI thread, after the popup has been dismissed.
                new Thread(() -> HHSoftThirdTools.getInstance().thirdShare(index, info)).start();
            }
        });
        popwindow.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
    }
}
