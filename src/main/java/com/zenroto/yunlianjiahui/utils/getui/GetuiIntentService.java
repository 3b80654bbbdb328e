/*
 * Receives callbacks from the Getui push SDK. When a client ID arrives, it is saved to shared
 * preferences and, if a user is logged in, sent to the server through HttpApi.updateDeviceState
 * with the stored user ID. Each pass-through message is first acknowledged to the SDK, then its
 * payload is parsed as JSON into a PushModel. Type "-1" opens a dialog activity at once. Any other
 * type posts a system notification whose tap opens a screen chosen by that type. The remaining
 * callbacks only log or do nothing.
 */
package com.zenroto.yunlianjiahui.utils.getui;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.google.gson.Gson;
import com.zenvirix.hhsoftsdkkit.utils.LogUtils;
import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.PushManager;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;
import com.zenroto.yunlianjiahui.R;
import com.zenroto.yunlianjiahui.activity.CompanyActivity;
import com.zenroto.yunlianjiahui.activity.course.CourseCommentDetailsActivity;
import com.zenroto.yunlianjiahui.activity.course.NewsCommentDetailsActivity;
import com.zenroto.yunlianjiahui.activity.order.OrderDetailsOfConsumersActivity;
import com.zenroto.yunlianjiahui.activity.user.UserAccountActivity;
import com.zenroto.yunlianjiahui.activity.user.UserAddCertificatesActivity;
import com.zenroto.yunlianjiahui.activity.user.UserAuthActivity;
import com.zenroto.yunlianjiahui.activity.user.UserIncomeActivity;
import com.zenroto.yunlianjiahui.activity.user.UserIncomeInfoActivity;
import com.zenroto.yunlianjiahui.base.DiaLogActivity;
import com.zenroto.yunlianjiahui.base.WebViewHelperActivity;
import com.zenroto.yunlianjiahui.constant.PreferenceKeys;
import com.zenroto.yunlianjiahui.datamanager.HttpApi;
import com.zenroto.yunlianjiahui.util.UserSessionUtils;
import com.zenroto.yunlianjiahui.model.viewmodel.PushModel;

import common.base.utils.SharedPrefs;
import frame.base.utils.NumberUtils;

public class GetuiIntentService extends GTIntentService {


    /**
     * Builds the tap target from the message type and then posts the notification. For most types,
     * logoId is passed to the target screen as the record's ID extra.
     */
    private void showNotification(Context context, String type, String id, String logoId, String title, String desc, String
            url) {
        Intent intent = null;
        // Types 2 and 3 share the order-details screen, and 6 and 8 share the account screen. Any
        // type not listed, such as "7", falls to the web view with the payload URL. A null type
        // makes this String switch throw, and the caller's catch then drops the message.
        switch (type) {
            case "1":
                intent = new Intent(context, UserAuthActivity.class);
                intent.putExtra("mark", "3");
                intent.putExtra("userID", logoId);
                break;
            case "8":
            case "6":
                intent = new Intent(context, UserAccountActivity.class);
                break;
            case "2":
            case "3":
                intent = new Intent(context, OrderDetailsOfConsumersActivity.class);
                intent.putExtra("orderID", logoId);
                break;
            case "4":
                intent = new Intent(context, NewsCommentDetailsActivity.class);
                intent.putExtra("commentID", logoId);
                break;
            case "5":
                intent = new Intent(context, UserIncomeInfoActivity.class);
                intent.putExtra("markType", "1");
                break;
            case "14":
                intent = new Intent(context, UserIncomeActivity.class);
                break;
            case "9":
                intent = new Intent(context, UserAddCertificatesActivity.class);
                intent.putExtra("certificateAuthID", logoId);
                break;
            case "11":
                intent = new Intent(context, CourseCommentDetailsActivity.class);
                intent.putExtra("commentID", logoId);
                break;
            case "10":
                intent = new Intent(context, CompanyActivity.class);
                intent.putExtra("markType", "2");
                intent.putExtra("userID", logoId);
                break;
            default://webView
                intent = new Intent(context, WebViewHelperActivity.class);
                intent.putExtra("title", getString(R.string.system_message));
                intent.putExtra("url", url);
                break;
        }
        // The launch comes from a service context rather than an activity, so the intent needs a
        // new task to start.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // The ID comes from the type, so a new message of the same type replaces the shown
        // one. It is also the request code, so each shown notification keeps its own target.
        int notificationId = NumberUtils.parseInt(type, 0);
        // With the same request code, FLAG_UPDATE_CURRENT swaps in the new extras on an existing
        // pending intent, so a second type-11 message points the tap at the newer comment.
        // FLAG_IMMUTABLE stops the intent from being changed by whoever fires it.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // Android 8 and later need a notification channel. Here the title is the app name rather
        // than the payload title, and the notification ID is the type-based value.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "com.zenroto.yunlianjiahui");
            builder.setSmallIcon(R.mipmap.logo);
            builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.logo));
            builder.setContentTitle(getString(R.string.app_name));
            builder.setContentText(desc);
            builder.setAutoCancel(true);
            builder.setContentIntent(pendingIntent);
            builder.setPriority(NotificationCompat.PRIORITY_MAX);
            // Creating a channel whose ID already exists does not add a second one, so this can
            // run on every message. On these versions the channel's high importance, not the
            // builder priority, sets how prominent the notification is.
            NotificationChannel channel = new NotificationChannel("com.zenroto.yunlianjiahui", this.getString(R
                    .string.hint_notice), NotificationManager.IMPORTANCE_HIGH);
            manager.createNotificationChannel(channel);
            manager.notify(notificationId, builder.build());
        } else {
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "com.zenroto.yunlianjiahui");
            builder.setAutoCancel(true);
            builder.setContentTitle(title);
            builder.setContentText(desc);
            builder.setContentIntent(pendingIntent);
            builder.setTicker(getString(R.string.hint_new_msg));
            builder.setSmallIcon(R.mipmap.logo);
            builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.logo));
            builder.setWhen(System.currentTimeMillis());
            builder.setPriority(NotificationCompat.PRIORITY_LOW);
            // Below Android 8 every notification is posted under ID 1, so each new one replaces
            // the previous one whatever its type. Its pending intent still uses the type-based
            // request code.
            manager.notify(1, builder.build());
        }
    }


    /**
     * 将客户端id上传到服务器
     */
    private void uploadClientId(Context context, String clientId) {
        // When no user ID is stored, "0" is sent instead.
        String userID = SharedPrefs.getString(context, PreferenceKeys.userId, "0");
        // Both the success and failure callbacks are empty, so the outcome of the upload is
        // ignored here.
        HttpApi.updateDeviceState(userID, clientId, (call, response) -> {
        }, (call, e) -> {
        });
    }


    @Override
    public void onReceiveClientId(Context context, String clientid) {
        LogUtils.log(TAG, "onReceiveClientId==" + clientid);
        // A null or empty client ID is neither stored nor uploaded.
        if (TextUtils.isEmpty(clientid)) return;
        // The client ID is saved even when no one is logged in, so it is kept although it is not
        // uploaded now.
        SharedPrefs.putString(context, PreferenceKeys.clientId, clientid);
        if (UserSessionUtils.isLoggedIn(context)) {
            uploadClientId(context, clientid);
        }
    }

    private static final String TAG = "GetuiIntentService";

    /**
     * Android creates services through a public no-argument constructor.
     */
    public GetuiIntentService() {
    }

    @Override
    public void onReceiveServicePid(Context context, int pid) {
        LogUtils.log(TAG, "onReceiveServicePid==");
    }

    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage msg) {
        LogUtils.log(TAG, "onReceiveMessageData==");
        String appid = msg.getAppid();
        // The task and message IDs identify this delivery in the feedback call below.
        String taskid = msg.getTaskId();
        String messageid = msg.getMessageId();
        byte[] payload = msg.getPayload();
        String pkg = msg.getPkgName();
        String cid = msg.getClientId();
        // 透传消息的处理
        PushManager.getInstance().sendFeedbackMessage(context, taskid, messageid, 90001);

        // With no payload, only the feedback is sent and nothing is shown.
        if (payload != null) {
            String data = null;
            try {
                // Decodes with the platform default charset, which is UTF-8 on Android.
                data = new String(payload);
                Log.i(TAG, "data==" + data);
                // Malformed JSON throws inside this try. A payload of literal null gives a null
                // model, and the next line then throws, so both cases end in the catch.
                PushModel model = new Gson().fromJson(data, PushModel.class);
                String type = model.getType();
                // Type "-1" skips the notification and opens the dialog screen at once with the
                // title and content.
                if ("-1".equals(type)) {
                    Intent intent = new Intent(context, DiaLogActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("title", model.getTitle());
                    intent.putExtra("content", model.getContent());
                    startActivity(intent);
                } else {
                    showNotification(context, model.getType(), model.getId(), model.getLogoid(), model.getTitle(), model.getContent(), model.getInfo_url());
                }
            } catch (Exception e) {
                // Any failure is only printed, so that message is dropped and the service keeps
                // running.
                e.printStackTrace();
            }
        }
    }

    /**
     * Online state, command results and SDK notification arrival and click events are left empty,
     * so they have no effect here.
     */
    @Override
    public void onReceiveOnlineState(Context context, boolean online) {

    }

    @Override
    public void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage) {

    }

    @Override
    public void onNotificationMessageArrived(Context context, GTNotificationMessage msg) {

    }

    @Override
    public void onNotificationMessageClicked(Context context, GTNotificationMessage msg) {

    }

}
