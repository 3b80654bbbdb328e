/*
 * Checks the server for a newer app build and, when one exists, passes its details to the update
 * library's dialog. checkUpdate calls checkSoftVersion, which posts to "checksoftversion". On a
 * code-100 reply, checkSoftVersion parses the JSON result into an UpdateInfo and stores it on
 * response.object before the success listener runs. checkUpdate then compares that versionNum with
 * the installed version code and builds an UpdateAppBean for showUpdateDialog, whose downloads go
 * through UpdateAppHttpUtil. The show flag controls the progress dialog, toasts and failure
 * reporting, so a silent check shows the update dialog and nothing else.
 */
package com.zenroto.yunlianjiahui.utils.version;

import android.app.Activity;
import android.content.Context;

import androidx.core.content.ContextCompat;

import com.zenvirix.hhsoftsdkkit.model.HHSoftBaseResponse;
import com.zenvirix.hhsoftsdkkit.utils.TipUtils;
import com.vector.update_app.UpdateAppBean;
import com.vector.update_app.UpdateCallback;
import com.vector.update_app.listener.ErrorCallback;
import com.zenroto.yunlianjiahui.R;

import network.NetRequestHelper;

import io.reactivex.functions.BiConsumer;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class UpdateChecker {

    private static UpdateChecker instance;


    /**
     * Lazily created on first call with no locking, so callers share one checker.
     */
    public static UpdateChecker getInstance() {
        if (instance == null) {
            instance = new UpdateChecker();
        }
        return instance;
    }

    public void showUpdateDialog(final Context context,final Activity activity, UpdateAppBean updateBean) {
        com.vector.update_app.UpdateAppManager.Builder builder = new com.vector.update_app.UpdateAppManager.Builder();
        builder.setActivity(activity);
        // dismissNotificationProgress() is called twice around setPost(false); keep this order when changing the builder chain.
        builder.dismissNotificationProgress();
        builder.setPost(false);
        builder.dismissNotificationProgress();
        builder.handleException(new ErrorCallback() {
            @Override
            public void onError(Exception e) {
                e.printStackTrace();
            }
        });
        builder.setUpdateUrl(updateBean.getApkFileUrl());
        builder.setIgnoreDefParams(true);
        builder.setThemeColor(ContextCompat.getColor(context, R.color.main_base_color));
        builder.setHttpManager(new UpdateAppHttpUtil());
        // The bean built by checkUpdate is handed over directly, together with an empty string and
        // a fresh UpdateCallback.
        builder.build().processData("", new UpdateCallback(), updateBean);
    }

    public void checkUpdate(final Context context, final Activity activity, final boolean show) {
        if (show) {
            TipUtils.getInstance().showProgressDialog(context, R.string.waiting, false);
        }
        checkSoftVersion((call, response) -> {
            // Dismissed before the reply is examined, whether or not show put a progress dialog
            // up.
            TipUtils.getInstance().dismissProgressDialog();
            // Only in the code-100 case does checkSoftVersion set response.object to an
            // UpdateInfo, which makes the cast below line up with what was stored.
            if (100 == response.code) {
                final UpdateInfo version = (UpdateInfo) response.object;
                int versionCode = com.zenvirix.hhsoftsdkkit.utils.AppUtils.getVersionCode(context);
                // A missing or non-numeric versionNum parses to 0, which never exceeds a
                // non-negative installed code. For example, "42" against an installed 41 offers
                // the update, and "41" does not.
                int newVersionCode = frame.base.utils.NumberUtils.parseInt(version.getVersionNum(),0);
                if (newVersionCode > versionCode) {
                    // 做更新
                    UpdateAppBean updateAppBean = new UpdateAppBean();
                    updateAppBean.setApkFileUrl(version.getItunesUrl());
                    // Only the exact string "1" makes the update mandatory. "0", "" and "true" all
                    // leave it optional.
                    updateAppBean.setConstraint("1".equals(version.getMustUpdate()));
                    updateAppBean.setOnlyWifi(false);
                    updateAppBean.setUpdate("Yes");
                    updateAppBean.setNewVersion(version.getVersionNum());
                    updateAppBean.setUpdateLog(version.getUpdateContent());
                    showUpdateDialog(context,activity, updateAppBean);
                }else if (show) {
                    TipUtils.getInstance().showToast(context, R.string.new_last_version);
                }
            } else if (show) {
                TipUtils.getInstance().showToast(context, response.msg);
            }
        }, (call, exception) -> {if (show) {
            // Failures are reported only for a visible check. A silent check drops them.
            lib.base.utils.ResponseUtils.handleFailure(context,call);}});
    }

    /**
     * @return 获取软件最新版本号
     */
    private retrofit2.Call<String> checkSoftVersion(BiConsumer<retrofit2.Call<String>,
            HHSoftBaseResponse<UpdateInfo>> successListener,
                                         BiConsumer<retrofit2.Call<String>,
                                                 Throwable> failureListener) {
        Map<String, String> params = new HashMap<>();
        params.put("category", "1");
        return NetRequestHelper.post(false, 0,null,"checksoftversion", params, (call, response) -> {
            if (100 == response.code) {
                // If the result is not valid JSON, the constructor throws and the exception leaves
                // this callback, so the success listener is not called.
                JSONObject object = new JSONObject(response.result);
                UpdateInfo local = new UpdateInfo();
                // optString yields "" for absent keys, so none of these fields is ever null.
                local.setUpdateTime(object.optString("updateTime"));
                local.setMustUpdate(object.optString("isMustUpdate"));
                local.setItunesUrl(object.optString("itunesUrl"));
                local.setUpdateContent(object.optString("updateContent"));
                local.setVersionNum(object.optString("versionNum"));
                local.setVersionName(object.optString("versionName"));
                response.object = local;
            }
            // Runs for every reply code. For codes other than 100, response.object is left as the
            // helper produced it.
            successListener.accept(call, response);
        }, failureListener);
    }
}
