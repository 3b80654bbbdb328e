/*
 * Wires two option views to the caller's HHSoftCallBack and the root view to dismiss, over a
 * half-transparent full-screen backdrop. callBack is used inside the click lambdas without a null
 * check, so it must be non-null before either option is tapped.
 */
package com.zenroto.yunlianjiahui.popup;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zenvirix.hhsoftsdkkit.proxy.HHSoftCallBack;
import com.zenroto.yunlianjiahui.R;

/**
 * 关注筛选弹窗：点击全部回调 0，点击本月回调 1，由调用者关闭弹窗；点击空白处关闭
 */
public class FollowFilterPopup extends PopupWindow {

    public FollowFilterPopup(Context context, HHSoftCallBack callBack) {
        super(context);
        View view = View.inflate(context, R.layout.popup_follow_filter, null);
        TextView allTextView = view.findViewById(R.id.tv_follow_filter_all);
        TextView monthTextView = view.findViewById(R.id.tv_follow_filter_month);
        // The option handlers do not dismiss; the popup stays open until the caller's callback or
        // a root tap closes it.
        allTextView.setOnClickListener(v -> callBack.callBack(0));
        monthTextView.setOnClickListener(v -> callBack.callBack(1));
        view.setOnClickListener(v -> dismiss());
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0x80000000));
    }
}
