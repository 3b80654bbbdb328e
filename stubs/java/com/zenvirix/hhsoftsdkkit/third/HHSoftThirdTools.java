package com.zenvirix.hhsoftsdkkit.third;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.zenroto.yunlianjiahui.R;
import com.zenvirix.hhsoftsdkkit.third.qq.HHSoftQQUserInfo;
import com.zenvirix.hhsoftsdkkit.third.wechat.HHSoftWeChatUserInfo;

import org.greenrobot.eventbus.EventBus;

/**
 * Stand-in for the maker's SDK front of WeChat/QQ sign-in and share. No sign-in or share service
 * is reached: a sign-in answers "cancelled" (a toast, no event) and a share answers "cancelled"
 * (a toast). Only a test's own {@link #setNextLoginInfo} makes the next sign-in answer a profile,
 * posted as an {@link Event.ThirdLoginEvent} on the default EventBus.
 */
public class HHSoftThirdTools {

    public enum ThirdLoginType {
        WECHAT, QQ
    }

    private static HHSoftThirdTools instance;
    private static Object nextLoginInfo;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private HHSoftThirdTools() {
    }

    public static synchronized HHSoftThirdTools getInstance() {
        if (instance == null) {
            instance = new HHSoftThirdTools();
        }
        return instance;
    }

    /**
     * For tests: the profile the next sign-in answers, a HHSoftWeChatUserInfo for WECHAT or a
     * HHSoftQQUserInfo for QQ (null: cancelled). It is used once.
     */
    public static synchronized void setNextLoginInfo(Object loginInfo) {
        nextLoginInfo = loginInfo;
    }

    private static synchronized Object takeNextLoginInfo() {
        Object info = nextLoginInfo;
        nextLoginInfo = null;
        return info;
    }

    /**
     * Starts a sign-in. Its answer comes later on the main thread: a ThirdLoginEvent with the
     * profile, or, when cancelled, a toast.
     */
    public void thirdLogin(Activity activity, ThirdLoginType loginType) {
        final Context context = activity.getApplicationContext();
        final Object info = takeNextLoginInfo();
        final boolean answered = (loginType == ThirdLoginType.WECHAT && info instanceof HHSoftWeChatUserInfo)
                || (loginType == ThirdLoginType.QQ && info instanceof HHSoftQQUserInfo);
        mainHandler.post(() -> {
            if (answered) {
                EventBus.getDefault().post(new Event.ThirdLoginEvent(loginType, info));
            } else {
                Toast.makeText(context, R.string.third_login_cancel, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Takes the result of a sign-in screen started for a result. The stand-in starts none, so
     * nothing here is its own.
     */
    public boolean handleThirdLoginResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    /**
     * Shares to a platform: 0 WeChat friend, 1 WeChat moments, 2 QQ, 3 QZone. It may run off the
     * main thread; the answer (cancelled) is shown on the main thread.
     */
    public void thirdShare(int index, HHSoftShareInfo shareInfo) {
        if (shareInfo == null || shareInfo.getActivity() == null) {
            return;
        }
        final Context context = shareInfo.getActivity().getApplicationContext();
        mainHandler.post(() -> Toast.makeText(context, R.string.third_share_cancel, Toast.LENGTH_SHORT).show());
    }
}
