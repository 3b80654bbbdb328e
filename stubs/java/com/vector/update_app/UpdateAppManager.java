package com.vector.update_app;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.vector.update_app.listener.ErrorCallback;
import com.vector.update_app.listener.ErrorCallbackHolder;
import com.vector.update_app.utils.DrawableUtils;

import java.io.File;

/**
 * Stand-in for the update library's UpdateAppManager and its Builder (not served). It shows the
 * new version in a dialog; "升级" downloads the APK through the app's HttpManager, shows the
 * progress and then hands the file to the package installer through the app's FileProvider
 * (authority: package name + ".fileprovider").
 */
public class UpdateAppManager {

    private final Activity activity;
    private final HttpManager httpManager;
    /**
     * This stub stores updateUrl, post, ignoreDefParams and dismissNotificationProgress but never
     * reads them. The library uses the URL and request options to check for a new version itself.
     */
    private final String updateUrl;
    private final boolean post;
    private final boolean ignoreDefParams;
    private final boolean dismissNotificationProgress;
    private final int themeColor;
    private UpdateAppBean updateApp;
    private Dialog dialog;
    private TextView updateButton;
    private ProgressBar progressBar;
    private File downloadedFile;

    private UpdateAppManager(Builder builder) {
        this.activity = builder.activity;
        this.httpManager = builder.httpManager;
        this.updateUrl = builder.updateUrl;
        this.post = builder.post;
        this.ignoreDefParams = builder.ignoreDefParams;
        this.dismissNotificationProgress = builder.dismissNotificationProgress;
        this.themeColor = builder.themeColor;
    }

    /**
     * Takes a version already checked by the app: with a new one the callback's hasNewApp runs,
     * otherwise noNewApp gets the given result text.
     */
    public void processData(String result, UpdateCallback callback, UpdateAppBean updateAppBean) {
        this.updateApp = updateAppBean;
        if (updateAppBean != null && updateAppBean.isUpdate()) {
            callback.hasNewApp(updateAppBean, this);
        } else {
            callback.noNewApp(result);
        }
    }

    public UpdateAppBean getUpdateApp() {
        return updateApp;
    }

    /** The dialog, once shown. */
    public Dialog getDialog() {
        return dialog;
    }

    /**
     * This stub builds a plain Dialog in code on the first call and reuses it. The library shows
     * its update dialog as a DialogFragment.
     */
    public void showDialogFragment() {
        if (activity == null || activity.isFinishing() || updateApp == null) {
            return;
        }
        if (dialog == null) {
            dialog = createDialog();
        }
        dialog.show();
    }

    private Dialog createDialog() {
        int pad = dp(16);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);
        root.setBackgroundColor(Color.WHITE);

        TextView title = new TextView(activity);
        title.setText("是否升级到" + (updateApp.getNewVersion() == null ? "" : updateApp.getNewVersion()) + "版本？");
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        title.setTextColor(Color.BLACK);
        root.addView(title);

        TextView log = new TextView(activity);
        log.setText(updateApp.getUpdateLog());
        log.setPadding(0, pad / 2, 0, pad / 2);
        log.setVisibility(TextUtils.isEmpty(updateApp.getUpdateLog()) ? View.GONE : View.VISIBLE);
        root.addView(log);

        progressBar = new ProgressBar(activity, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(100);
        progressBar.setVisibility(View.GONE);
        root.addView(progressBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        updateButton = new TextView(activity);
        updateButton.setText("升级");
        updateButton.setGravity(Gravity.CENTER);
        updateButton.setTextColor(Color.WHITE);
        updateButton.setBackground(DrawableUtils.buildButtonDrawable(dp(4), themeColor));
        root.addView(updateButton, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(40)));

        final Dialog d = new Dialog(activity);
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        d.setContentView(root);
        // A mandatory update cannot be put aside.
        d.setCancelable(!updateApp.isConstraint());
        d.setCanceledOnTouchOutside(false);
        if (!updateApp.isConstraint()) {
            TextView ignore = new TextView(activity);
            ignore.setText("暂不升级");
            ignore.setGravity(Gravity.CENTER);
            ignore.setPadding(0, pad / 2, 0, 0);
            ignore.setOnClickListener(v -> d.dismiss());
            root.addView(ignore);
        }
        updateButton.setOnClickListener(v -> {
            if (downloadedFile != null && downloadedFile.exists()) {
                installApp(downloadedFile);
            } else {
                download();
            }
        });
        return d;
    }

    private void download() {
        if (httpManager == null || TextUtils.isEmpty(updateApp.getApkFileUrl())) {
            handleError("no download address");
            return;
        }
        String url = updateApp.getApkFileUrl();
        String fileName = Uri.parse(url).getLastPathSegment();
        if (TextUtils.isEmpty(fileName) || !fileName.endsWith(".apk")) {
            fileName = activity.getPackageName() + "_" + updateApp.getNewVersion() + ".apk";
        }
        File dir = activity.getExternalCacheDir() != null ? activity.getExternalCacheDir() : activity.getCacheDir();
        updateButton.setEnabled(false);
        // This stub downloads straight from the dialog through the HttpManager, with no background
        // service and no notification. The library downloads in a service.
        httpManager.download(url, dir.getAbsolutePath(), fileName, new HttpManager.FileCallback() {
            @Override
            public void onBefore() {
                progressBar.setProgress(0);
                progressBar.setVisibility(View.VISIBLE);
                updateButton.setText("正在下载");
            }

            @Override
            public void onProgress(float progress, long total) {
                progressBar.setProgress(Math.round(progress * 100));
            }

            @Override
            public void onError(String error) {
                updateButton.setEnabled(true);
                updateButton.setText("升级");
                progressBar.setVisibility(View.GONE);
                handleError(error);
            }

            @Override
            public void onResponse(File file) {
                downloadedFile = file;
                progressBar.setProgress(100);
                updateButton.setEnabled(true);
                updateButton.setText("安装");
                installApp(file);
            }
        });
    }

    private void handleError(String error) {
        ErrorCallback callback = ErrorCallbackHolder.getErrorCallback();
        if (callback != null) {
            callback.onError(new Exception(error));
        }
    }

    private void installApp(File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            Uri uri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                uri = Uri.fromFile(file);
            }
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            activity.startActivity(intent);
        } catch (ActivityNotFoundException | IllegalArgumentException e) {
            // No installer, or no FileProvider declared for the download folder.
            handleError(e.getMessage());
        }
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                activity.getResources().getDisplayMetrics());
    }

    public static class Builder {
        private Activity activity;
        private HttpManager httpManager;
        private String updateUrl;
        private boolean post;
        private boolean ignoreDefParams;
        private boolean dismissNotificationProgress;
        private int themeColor = 0xFFE94339;

        public Builder setActivity(Activity activity) {
            this.activity = activity;
            return this;
        }

        public Builder setHttpManager(HttpManager httpManager) {
            this.httpManager = httpManager;
            return this;
        }

        public Builder setUpdateUrl(String updateUrl) {
            this.updateUrl = updateUrl;
            return this;
        }

        public Builder setPost(boolean post) {
            this.post = post;
            return this;
        }

        public Builder setIgnoreDefParams(boolean ignoreDefParams) {
            this.ignoreDefParams = ignoreDefParams;
            return this;
        }

        /** No progress notification while downloading (the dialog shows the progress). */
        public Builder dismissNotificationProgress() {
            this.dismissNotificationProgress = true;
            return this;
        }

        public Builder setThemeColor(int themeColor) {
            this.themeColor = themeColor;
            return this;
        }

        public Builder handleException(ErrorCallback errorCallback) {
            ErrorCallbackHolder.setErrorCallback(errorCallback);
            return this;
        }

        public UpdateAppManager build() {
            if (activity == null || httpManager == null) {
                throw new NullPointerException("activity and httpManager must be set");
            }
            return new UpdateAppManager(this);
        }
    }
}
