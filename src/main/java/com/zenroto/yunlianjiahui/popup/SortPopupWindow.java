/*
 * Builds a full-screen popup over a dimmed backdrop that offers two sort choices. The constructor
 * highlights the choice that matches the current sort name and wires each choice to the shared
 * callback with index 0 or 1. The popup closes itself only when the backdrop is tapped, so the
 * caller dismisses it after handling the callback.
 */
package com.zenroto.yunlianjiahui.popup;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zenvirix.hhsoftsdkkit.proxy.HHSoftCallBack;
import com.zenroto.yunlianjiahui.R;

/**
 * 综合排序弹窗：点击综合排序回调 0，点击最新排序回调 1，由调用者关闭弹窗；点击空白处关闭
 */
public class SortPopupWindow extends PopupWindow {

    /**
     * @param currentSort 当前显示的排序名称，对应的选项显示为选中颜色
     */
    public SortPopupWindow(Context context, String currentSort, HHSoftCallBack callBack) {
        super(context);
        View view = View.inflate(context, R.layout.popup_sort, null);
        TextView comprehensiveTextView = view.findViewById(R.id.tv_sort_comprehensive);
        TextView newTextView = view.findViewById(R.id.tv_sort_new);
        // Only an exact match with the "newest" label highlights the second option; any other
        // value, including null, highlights the first.
        TextView currentTextView = context.getString(R.string.main_page_order_new).equals(currentSort)
                ? newTextView : comprehensiveTextView;
        currentTextView.setTextColor(ContextCompat.getColor(context, R.color.main_base_color));
        comprehensiveTextView.setOnClickListener(v -> callBack.callBack(0));
        newTextView.setOnClickListener(v -> callBack.callBack(1));
        // Taps on the root layout that miss both options close the popup; the option views handle
        // their own taps through their listeners.
        view.setOnClickListener(v -> dismiss());
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0x80000000));
    }
}
