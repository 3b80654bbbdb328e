/*
 * Reads and writes the signed-in user's session through SharedPrefs. On sign-in, saveUserInfo
 * stores the profile and saveTokens stores the tokens. The getters read single keys back, each
 * with its own fallback for an empty value, and getUserInfo rebuilds a UserInfo from several keys.
 * clearLoginInfo and logout reset the profile and tokens, after which isLoggedIn sees the id "0"
 * and returns false.
 */
package com.zenroto.yunlianjiahui.util;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.zenvirix.hhsoftsdkkit.proxy.HHSoftCallBack;
import com.zenroto.yunlianjiahui.constant.PreferenceKeys;
import com.zenroto.yunlianjiahui.datamanager.JsonUtils;
import com.zenroto.yunlianjiahui.model.UserInfo;

import common.base.utils.SharedPrefs;
import frame.base.utils.NumberUtils;

import java.util.HashMap;
import java.util.Map;

public class UserSessionUtils {

    /**
     * Same key as getUserId, but an empty value gives "" rather than "0"; callers must compare
     * against the matching fallback.
     */
    public static String getUserIdKeyValue(Context context) {
        String s = SharedPrefs.getString(context, PreferenceKeys.userId);
        if (TextUtils.isEmpty(s)) {
            return "";
        }
        return s;
    }

    public static String getTokenValue(Context context) {
        // Reads the clientId key, not ACCESS_TOKEN; getAccessToken reads that one.
        String s = SharedPrefs.getString(context, PreferenceKeys.clientId);
        if (TextUtils.isEmpty(s)) {
            return "";
        }
        return s;
    }

    /**
     * An empty value gives "0" rather than "".
     */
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
     * Reads the USER_ID key and returns "0" when it is unset.
     */
    public static String getUserId(Context context) {
        String s = SharedPrefs.getString(context, PreferenceKeys.userId);
        if (TextUtils.isEmpty(s)) {
            return "0";
        }
        return s;
    }

    /**
     * No fallback: whatever SharedPrefs.getString returns for an unset key is passed straight
     * through, unlike the getters above.
     */
    public static String getAccessToken(Context context) {

        return SharedPrefs.getString(context, PreferenceKeys.ACCESS_TOKEN);
    }

    public static com.zenroto.yunlianjiahui.model.UserInfo getUserInfo(Context context) {
        // Each key starts at "0"; the map is read back after getValues, so values placed in it
        // there reach the UserInfo and the rest stay "0".
        Map<String, String> map = new HashMap<>();
        map.put(PreferenceKeys.userId, "0");
        map.put(PreferenceKeys.loginName, "0");
        map.put(PreferenceKeys.nickName, "0");
        map.put(PreferenceKeys.headImg, "0");

        map.put(PreferenceKeys.sex, "0");
        map.put(PreferenceKeys.userRole, "0");
        map.put(PreferenceKeys.isAuth, "0");
        // These two keys are read into the map but are not copied onto the returned UserInfo.
        map.put(PreferenceKeys.USER_EXTRA_FIRST, "0");
        map.put(PreferenceKeys.USER_EXTRA_SECOND, "0");
        SharedPrefs.getValues(context, map);
        com.zenroto.yunlianjiahui.model.UserInfo user = new com.zenroto.yunlianjiahui.model.UserInfo();
        user.setUserID(map.get(PreferenceKeys.userId));
        user.setLoginName(map.get(PreferenceKeys.loginName));
        user.setNickName(map.get(PreferenceKeys.nickName));
        user.setHeadImg(map.get(PreferenceKeys.headImg));

        user.setSex(map.get(PreferenceKeys.sex));
        user.setUserRole(map.get(PreferenceKeys.userRole));
        user.setIsAuthen(map.get(PreferenceKeys.isAuth));
        return user;
    }

    public static String getStoredValue(Context context, String key) {
        return SharedPrefs.getString(context, key);
    }

    /**
     * Signed in only when the stored id, parsed with a fallback of 0, is above zero; after
     * clearLoginInfo stores "0" this returns false.
     */
    public static boolean isLoggedIn(Context context) {
        String userId = SharedPrefs.getString(context, PreferenceKeys.userId);
        return NumberUtils.parseInt(userId, 0) > 0;
    }

    /**
     * Both branches clear the stored profile and tokens. Only the branch without a listener also
     * cancels the app's posted notifications. The listener is called with null on the handler's
     * thread, and only when a handler is given.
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

    public static void checkToken(Context context, String newToken) {
        SharedPrefs.getString(context, PreferenceKeys.clientId);
    }

    /**
     * 清空用户信息
     */
    public static void clearLoginInfo(Context context) {
        // These four keys and both session tokens are reset. The role, sex, authentication and audit
        // keys keep their stored values.
        Map<String, String> map = new HashMap<>();
        // 用户信息
        map.put(PreferenceKeys.userId, "0");
        map.put(PreferenceKeys.nickName, "");
        map.put(PreferenceKeys.loginName, "");
        map.put(PreferenceKeys.headImg, "");
        map.put(PreferenceKeys.ACCESS_TOKEN, "");
        map.put(PreferenceKeys.REFRESH_TOKEN, "");
        // The id is written as "0" rather than empty, so getUserId and getUserIdKeyValue both
        // return "0" and isLoggedIn returns false.
        SharedPrefs.saveValues(context, map);
    }

    /**
     * Stores the session tokens that a sign-in reply carries; clearLoginInfo clears them.
     */
    public static void saveTokens(Context context, String result) {
        // Both tokens come from the reply's "access_token" and "refresh_token" JSON fields.
        SharedPrefs.putString(context, PreferenceKeys.ACCESS_TOKEN, JsonUtils.optJsonString(result, "access_token"));
        SharedPrefs.putString(context, PreferenceKeys.REFRESH_TOKEN, JsonUtils.optJsonString(result, "refresh_token"));
    }

    /**
     * Also writes the auth audit state, which getUserInfo does not read back; tokens are stored
     * separately by saveTokens.
     */
    public static void saveUserInfo(Context context, com.zenroto.yunlianjiahui.model.UserInfo info) {
        Map<String, String> map = new HashMap<>();
        map.put(PreferenceKeys.userId, info.getUserID());
        map.put(PreferenceKeys.nickName, info.getNickName());
        map.put(PreferenceKeys.loginName, info.getLoginName());
        map.put(PreferenceKeys.headImg, info.getHeadImg());
        map.put(PreferenceKeys.sex, info.getSex());
        map.put(PreferenceKeys.userRole, info.getUserRole());
        map.put(PreferenceKeys.isAuth, info.getIsAuthen());
        map.put(PreferenceKeys.authState,info.getUserAuthAuditState());
        SharedPrefs.saveValues(context, map);
    }

}
