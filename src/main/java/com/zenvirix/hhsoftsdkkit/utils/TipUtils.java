/*
 * Keeps one shared instance that owns the current toast and the current progress dialog. Showing a
 * toast cancels the previous one, and showing a progress dialog first dismisses the previous one,
 * so each is shown at most once at a time. The dialog is built in code as a rounded white card
 * with a spinner and a message, and dismissProgressDialog clears the held reference even when the
 * page's window is gone.
 */
package com.zenvirix.hhsoftsdkkit.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Stand-in for the maker's SDK tip utility: toasts and one progress dialog at a time.
 */
public class TipUtils {

    /**
     * Created lazily in the synchronized getInstance and then shared by all callers.
     */
    private static TipUtils instance;

    private Toast toast;
    private Dialog progressDialog;

    private TipUtils() {
    }

    public static synchronized TipUtils getInstance() {
        if (instance == null) {
            instance = new TipUtils();
        }
        return instance;
    }

    public void showToast(Context context, String msg) {
        if (context == null) {
            return;
        }
        if (toast != null) {
            toast.cancel();
        }
        // The application context is used so the toast holds no reference to the page.
        toast = Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT);
        toast.show();
    }

    public void showToast(Context context, int msgId) {
        if (context == null) {
            return;
        }
        showToast(context, context.getString(msgId));
    }

    public void showProgressDialog(Context context, int msgId) {
        // Back key may close the dialog by default.
        showProgressDialog(context, msgId, true);
    }

    public void showProgressDialog(Context context, int msgId, boolean cancelable) {
        if (context == null) {
            return;
        }
        showProgressDialog(context, context.getString(msgId), cancelable);
    }

    public void showProgressDialog(Context context, String msg, boolean cancelable) {
        if (context == null) {
            return;
        }
        // Closing any earlier dialog first keeps at most one on screen.
        dismissProgressDialog();
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        int pad = DensityUtils.dip2px(context, 16);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        layout.setPadding(pad, pad, pad, pad);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(DensityUtils.dip2px(context, 6));
        layout.setBackground(bg);
        ProgressBar bar = new ProgressBar(context);
        // Spinner 36dp square, text padded 16dp from it.
        layout.addView(bar, new LinearLayout.LayoutParams(DensityUtils.dip2px(context, 36), DensityUtils.dip2px(context, 36)));
        TextView textView = new TextView(context);
        textView.setText(msg);
        textView.setTextColor(Color.DKGRAY);
        textView.setPadding(pad, 0, 0, 0);
        layout.addView(textView);
        dialog.setContentView(layout);
        if (dialog.getWindow() != null) {
            // A transparent window background leaves only the rounded white card visible.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        dialog.setCancelable(cancelable);
        // Touches outside never close it, even when cancelable is true.
        dialog.setCanceledOnTouchOutside(false);
        // The reference is stored before show() so the catch below can clear it if show throws.
        progressDialog = dialog;
        try {
            dialog.show();
        } catch (RuntimeException e) {
            // the page is already gone
            progressDialog = null;
        }
    }

    public void dismissProgressDialog() {
        if (progressDialog != null) {
            try {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            } catch (RuntimeException e) {
                // the window of the page is already gone
            }
            // Cleared even if dismiss threw, so the next call starts fresh.
            progressDialog = null;
        }
    }
}
