/*
 * Fills one text view with the caller's dealStr and covers the whole screen. Because the window
 * spans the screen, the root view's click listener is what closes it on taps that no clickable
 * child takes.
 */
package com.zenroto.yunlianjiahui.popup;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zenroto.yunlianjiahui.R;

/**
 * 提现处理状态说明弹窗：居中显示处理说明，点击确定或空白处关闭
 */
public class DealStatusPopupWindow extends PopupWindow {

    public DealStatusPopupWindow(Context context, String dealStr) {
        super(context);
        View view = View.inflate(context, R.layout.popup_deal_status, null);
        TextView contentTextView = view.findViewById(R.id.tv_deal_status_content);
        TextView sureTextView = view.findViewById(R.id.tv_deal_status_sure);
        contentTextView.setText(dealStr);
        sureTextView.setOnClickListener(v -> dismiss());
        view.setOnClickListener(v -> dismiss());
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setOutsideTouchable(true);
        // 0x80000000 is ARGB black at alpha 0x80, roughly half opacity, drawn behind the content.
        setBackgroundDrawable(new ColorDrawable(0x80000000));
    }
}
