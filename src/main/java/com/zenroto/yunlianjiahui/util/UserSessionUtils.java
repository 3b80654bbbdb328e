package com.zenroto.yunlianjiahui.util;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.zenvirix.hhsoftsdkkit.proxy.HHSoftCallBack;
import com.zenroto.yunlianjiahui.constant.PreferenceKeys;
import com.zenroto.yunlianjiahui.model.UserInfo;

import common.base.utils.NotificationIds;
import common.base.utils.SharedPrefs;

import java.util.HashMap;
import java.util.Map;

public class UserSessionUtils {

    public static String getUserIdKeyValue(Context context) {
        String s = SharedPrefs.getString(context, PreferenceKeys.USER_ID_KEY);
        if (TextUtils.isEmpty(s)) {
            return "";
        }
        return s;
    }

    public static String getTokenValue(Context context) {
        String s = SharedPrefs.getString(context, PreferenceKeys.TOKEN);
        if (TextUtils.isEmpty(s)) {
            return "";
        }
        return s;
    }

    public static String getCountValue(Context context) {
        String s = SharedPrefs.getString(context, PreferenceKeys.COUNT);
        if (TextUtils.isEmpty(s)) {
            return "0";
        }
        return s;
    }

    public static  String  getMessageCountValue(Context context){

        String s = SharedPrefs.getString(context, PreferenceKeys.MESSAGE_COUNT);
        if (TextUtils.isEmpty(s)) {
            return "0";
        }
        return s;
    }

    /**
     * Reads the USER_ID key, not USER_ROLE, and returns "0" when it is unset.
     */
    public static String getRoleValue(Context context) {
        String s = SharedPrefs.getString(context, PreferenceKeys.USER_ID);
        if (TextUtils.isEmpty(s)) {
            return "0";
        }
        return s;
    }

    public static String getEmptyValue(Context context) {

        return "";
    }

    /**
     * "0" is the default for every key missing from the stored preferences.
     */
    public static com.zenroto.yunlianjiahui.model.UserInfo getUserInfo(Context context) {
        Map<String, String> map = new HashMap<>();
        map.put(PreferenceKeys.USER_ID, "0");
        map.put(PreferenceKeys.LOGIN_NAME, "0");
        map.put(PreferenceKeys.NICK_NAME, "0");
        map.put(PreferenceKeys.HEAD_IMG, "0");

        map.put(PreferenceKeys.SEX, "0");
        map.put(PreferenceKeys.USER_ROLE, "0");
        map.put(PreferenceKeys.IS_AUTHEN, "0");
        map.put(PreferenceKeys.USER_EXTRA_FIRST, "0");
        map.put(PreferenceKeys.USER_EXTRA_SECOND, "0");
        SharedPrefs.getValues(context, map);
        com.zenroto.yunlianjiahui.model.UserInfo user = new com.zenroto.yunlianjiahui.model.UserInfo();
        user.setUserID(map.get(PreferenceKeys.USER_ID));
        user.setLoginName(map.get(PreferenceKeys.LOGIN_NAME));
        user.setNickName(map.get(PreferenceKeys.NICK_NAME));
        user.setHeadImg(map.get(PreferenceKeys.HEAD_IMG));

        // Each of these calls overwrites the head image, so after them headImg holds the
        // USER_EXTRA_SECOND value. Sex, role and the other fields are left unset on the returned
        // object.
        user.setHeadImg(map.get(PreferenceKeys.SEX));
        user.setHeadImg(map.get(PreferenceKeys.USER_ROLE));
        user.setHeadImg(map.get(PreferenceKeys.IS_AUTHEN));
        user.setHeadImg(map.get(PreferenceKeys.USER_EXTRA_FIRST));
        user.setHeadImg(map.get(PreferenceKeys.USER_EXTRA_SECOND));
        return user;
    }

    public static String getStoredValue(Context context, String key) {
        return SharedPrefs.getString(context, key);
    }

    /**
     * Logged in means USER_ID parses to a positive number. The "0" written by clearLoginInfo
     * therefore counts as logged out.
     */
    public static boolean isLoggedIn(Context context) {
        String userId = SharedPrefs.getString(context, PreferenceKeys.USER_ID);
        return NotificationIds.parseInt(userId, 0) > 0;
    }

    /**
     * Without a listener, all notifications are also cancelled. With a listener, the callback runs
     * only if a handler is given, and it is posted to that handler's thread.
     */
    public static void logout(Context context, HHSoftCallBack listener, Handler handler) {
        if (listener == null) {
            //手动关闭应用退出登录时的通知
            NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            nm.cancelAll();
            // 清空用户信息
            clearLoginInfo(context);
            checkToken(context, "0");
        } else {
            clearLoginInfo(context);
            checkToken(context, "0");
            if (handler != null) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.callBack(null);
                    }
                });
            }
        }
    }

    /**
     * Only reads the token; newToken is not stored.
     */
    public static void checkToken(Context context, String newToken) {
        SharedPrefs.getString(context, PreferenceKeys.TOKEN);
    }

    /**
     * 清空用户信息
     */
    public static void clearLoginInfo(Context context) {
        // Only these four keys are reset. The token, role, sex, authentication and audit keys keep
        // their stored values.
        Map<String, String> map = new HashMap<>();
        // 用户信息
        map.put(PreferenceKeys.USER_ID, "0");
        map.put(PreferenceKeys.NICK_NAME, "");
        map.put(PreferenceKeys.LOGIN_NAME, "");
        map.put(PreferenceKeys.HEAD_IMG, "");
        SharedPrefs.saveValues(context, map);
    }

    /**
     * Stores the audit state, which getUserInfo never reads back.
     */
    public static void saveUserInfo(Context context, com.zenroto.yunlianjiahui.model.UserInfo info) {
        Map<String, String> map = new HashMap<>();
        map.put(PreferenceKeys.USER_ID, info.getUserID());
        map.put(PreferenceKeys.NICK_NAME, info.getNickName());
        map.put(PreferenceKeys.LOGIN_NAME, info.getLoginName());
        map.put(PreferenceKeys.HEAD_IMG, info.getHeadImg());
        map.put(PreferenceKeys.SEX, info.getSex());
        map.put(PreferenceKeys.USER_ROLE, info.getUserRole());
        map.put(PreferenceKeys.IS_AUTHEN, info.getIsAuthen());
        map.put(PreferenceKeys.USER_AUTH_AUDIT_STATE,info.getUserAuthAuditState());
        SharedPrefs.saveValues(context, map);
    }

}
