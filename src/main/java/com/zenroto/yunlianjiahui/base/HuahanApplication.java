package com.zenroto.yunlianjiahui.base;

import android.app.Application;
import android.content.Context;

import com.igexin.sdk.PushManager;
import com.zenroto.yunlianjiahui.utils.getui.GetuiIntentService;
import com.zenroto.yunlianjiahui.utils.getui.GetuiPushService;

/**
 * The app's Application: keeps the instance that the network and session code reach through
 * getInstance().
 */
public class HuahanApplication extends Application {

    private static HuahanApplication instance;

    public static HuahanApplication getInstance() {
        // Null until the application has been attached.
        return instance;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Set here, before onCreate, so code that runs early in startup, such as content
        // providers, can already use the instance.
        instance = this;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // 个推: start the push service and name the service that receives its events.
        PushManager.getInstance().initialize(this, GetuiPushService.class);
        PushManager.getInstance().registerPushIntentService(this, GetuiIntentService.class);
    }
}
