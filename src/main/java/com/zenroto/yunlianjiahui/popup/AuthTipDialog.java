/*
 * Builds a full-screen tip popup from one layout and picks its text and buttons by type. "2" keeps
 * the auth and cancel buttons and hides confirm. Any other value, null included, keeps only
 * confirm. The constructor attaches no click handlers and turns off outside touch, so the popup
 * closes only when a caller's handler calls dismiss.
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
 * 描述：提示弹窗
 * type：1，发布需求成功（只有“我知道了”按钮）；2，服务人员资料提交后提示去实名认证（“去认证”“以后再说”）
 * 按钮的点击事件由调用处设置
 */
public class AuthTipDialog extends PopupWindow {

    private TextView authView;
    private TextView cancelView;
    private TextView confirmView;

    public AuthTipDialog(Context context, String type) {
        super(context);
        View view = View.inflate(context, R.layout.popup_auth_tip, null);
        TextView contentView = view.findViewById(R.id.tv_auth_tip_content);
        authView = view.findViewById(R.id.tv_auth_tip_auth);
        cancelView = view.findViewById(R.id.tv_auth_tip_cancel);
        confirmView = view.findViewById(R.id.tv_auth_tip_confirm);
        // Comparing from the literal side means a null type falls into the else branch instead of
        // throwing.
        if ("2".equals(type)) {
            contentView.setText(R.string.auth_tip_service);
            confirmView.setVisibility(View.GONE);
        } else {
            contentView.setText(R.string.auth_tip_need);
            authView.setVisibility(View.GONE);
            cancelView.setVisibility(View.GONE);
        }
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // The background is fully transparent, and the window covers the screen with outside touch
        // off, so a tap on the backdrop does not close it.
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        setFocusable(true);
        setOutsideTouchable(false);
    }

    public TextView getAuthView() {
        return authView;
    }

    public TextView getCancelView() {
        return cancelView;
    }

    public TextView getConfirmView() {
        return confirmView;
    }
}
