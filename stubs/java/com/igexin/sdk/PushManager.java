package com.igexin.sdk;

import android.app.Service;
import android.content.Context;
import android.content.Intent;

import com.igexin.sdk.message.GTTransmitMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Getui push SDK's PushManager (not served). There is no push server: the client
 * id and the messages come from the static {@link #receiveClientId} and {@link #receiveMessage},
 * which hand them to the GTIntentService registered with {@link #registerPushIntentService}.
 * PushManager keeps the client id and the feedback reported for each message.
 */
public class PushManager {

    private static final PushManager INSTANCE = new PushManager();

    private Context context;
    private Class<? extends GTIntentService> intentServiceClass;
    private GTIntentService intentService;
    private String clientId;
    private final List<String> feedback = new ArrayList<>();

    private PushManager() {
    }

    public static PushManager getInstance() {
        return INSTANCE;
    }

    /**
     * Starts the push service (the app's own subclass of PushService).
     */
    public synchronized void initialize(Context context, Class<? extends Service> userServiceClass) {
        this.context = context.getApplicationContext();
        if (userServiceClass != null) {
            try {
                this.context.startService(new Intent(this.context, userServiceClass));
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
        GTIntentService service = intentService();
        if (service != null) {
            service.onReceiveServicePid(this.context, android.os.Process.myPid());
            if (clientId != null) {
                service.onReceiveClientId(this.context, clientId);
            }
        }
    }

    public synchronized void registerPushIntentService(Context context,
                                                       Class<? extends GTIntentService> serviceClass) {
        this.context = context.getApplicationContext();
        intentServiceClass = serviceClass;
        // A new instance is made for the (possibly new) application context on next use.
        intentService = null;
    }

    public synchronized String getClientid(Context context) {
        return clientId;
    }

    /**
     * Reports what became of a pass-through message (e.g. action 90001: received).
     */
    public synchronized boolean sendFeedbackMessage(Context context, String taskId, String messageId, int actionId) {
        feedback.add(taskId + "," + messageId + "," + actionId);
        return true;
    }

    /** The feedback reported so far, one "taskId,messageId,actionId" each. */
    public static synchronized List<String> getFeedbackMessages() {
        return new ArrayList<>(INSTANCE.feedback);
    }

    /**
     * Gives the app a client id, as the push server does after registration: it is kept and handed
     * to the registered GTIntentService.
     */
    public static void receiveClientId(String clientId) {
        GTIntentService service;
        Context ctx;
        synchronized (INSTANCE) {
            INSTANCE.clientId = clientId;
            service = INSTANCE.intentService();
            ctx = INSTANCE.context;
        }
        if (service != null) {
            service.onReceiveClientId(ctx, clientId);
        }
    }

    /**
     * Hands a pass-through message to the registered GTIntentService.
     *
     * @return false when no GTIntentService is registered
     */
    public static boolean receiveMessage(String taskId, String messageId, byte[] payload) {
        GTIntentService service;
        Context ctx;
        GTTransmitMessage message;
        synchronized (INSTANCE) {
            service = INSTANCE.intentService();
            ctx = INSTANCE.context;
            message = new GTTransmitMessage(null, taskId, messageId,
                    ctx == null ? null : ctx.getPackageName(), INSTANCE.clientId, payload);
        }
        if (service == null) {
            return false;
        }
        service.onReceiveMessageData(ctx, message);
        return true;
    }

    private GTIntentService intentService() {
        if (intentService == null && intentServiceClass != null && context != null) {
            try {
                GTIntentService service = intentServiceClass.getDeclaredConstructor().newInstance();
                service.attachTo(context);
                intentService = service;
            } catch (ReflectiveOperationException e) {
                e.printStackTrace();
            }
        }
        return intentService;
    }
}
