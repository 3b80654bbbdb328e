/*
 * Handles taps on banner pages. It looks up the advert at the tapped position in the list given at
 * construction and opens the web page screen with that advert's title and link.
 */
package com.zenroto.yunlianjiahui.util.banner;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.zenvirix.customview.banner.view.BannerView;
import com.zenroto.yunlianjiahui.base.WebViewHelperActivity;
import com.zenroto.yunlianjiahui.model.AdvertInfo;

import java.util.List;

/**
 * Opens the link of the tapped advert in the web page screen. The placeholder advert (id "-1")
 * and adverts without a link open nothing.
 */
public class AdvertClickListener implements BannerView.BannerPageClickListener {
    private Context context;
    private List<AdvertInfo> advertList;

    public AdvertClickListener(Context context, List<AdvertInfo> advertList) {
        this.context = context;
        this.advertList = advertList;
    }

    @Override
    public void onPageClick(View view, int position) {
        // The position must be a valid index into advertList, so this has to be the same list the
        // banner pages were built from.
        AdvertInfo info = advertList.get(position);
        // The placeholder id "-1" is checked first, so a placeholder advert opens nothing even
        // when it has a link.
        if ("-1".equals(info.getAdvertID()) || TextUtils.isEmpty(info.getLinkUrl())) {
            return;
        }
        Intent intent = new Intent(context, WebViewHelperActivity.class);
        intent.putExtra("title", info.getAdvertTitle());
        intent.putExtra("url", info.getLinkUrl());
        context.startActivity(intent);
    }
}
