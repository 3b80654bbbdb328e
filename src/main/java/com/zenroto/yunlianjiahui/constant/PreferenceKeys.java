/*
 * Holds the string keys under which user session, profile, location, unread counts and token data
 * are stored and looked up. A value written under one key can only be read back with that same
 * string, so changing a value here leaves data saved under the old string unread.
 */
package com.zenroto.yunlianjiahui.constant;

public class PreferenceKeys {
    /**
     * 是否同意隐私保护
     */

    public static String isAgreePrivacyProtect = "is_agree_privacy_protect";
    /**
     * 用户id
     */
    public static String userId = "user_id";
    /**
     * 客户端id
     */
    public static String clientId = "client_id";
    /**
     * 头像
     */
    public static String headImg = "head_img";
    /**
     * 登录账号
     */
    public static String loginName = "login_name";
    /**
     * 昵称
     */
    public static String nickName = "nick_name";

    /**
     * 性别
     */
    public static String sex = "sex";
    /**
     * 用户角色
     */
    public static String userRole = "user_role";

    /**
     * 角色认证状态
     */
    public static String authState = "auth_stata";
    /**
     * 是否认证
     */
    public static String isAuth = "is_auth";

    public static String isAllZsAuth = "is_all_zs_auth";

    /**
     * 是否完善教育信息
     */
    public static String isEduAuth = "is_edu_auth";
    /**
     * 用户当前经度
     */
    public static String userLng = "user_lng";
    /**
     * 用户当前纬度
     */
    public static String userLat = "user_lat";

    /**
     * 用户所在城市
     */
    public static String userCity = "user_city";
    /**
     * 所在省份id
     */
    public static String provinceId = "province_id";
    /**
     * 所在城市id
     */
    public static String cityId = "city_id";
    /**
     * 营业执照
     */
    public static String businessLicense = "business_license";
    /**
     * 未读数量
     */
    public static String COUNT = "count";
    /**
     * 未读消息数量
     */
    public static String MESSAGE_COUNT = "message_count";
    /**
     * 用户扩展信息
     */
    public static String USER_EXTRA_FIRST = "user_extra_first";
    /**
     * Second half of the user extension data; it shares the doc comment above with
     * USER_EXTRA_FIRST.
     */
    public static String USER_EXTRA_SECOND = "user_extra_second";
    /**
     * 接口访问令牌 / 过期时长 / 刷新令牌 / 保存时间
     */
    public static String ACCESS_TOKEN = "access_token";
    /**
     * The doc comment above also covers this key and the next two: in order they hold the expiry
     * length, the refresh token and the save time.
     */
    public static String EXPIRE_IN = "expire_in";
    public static String REFRESH_TOKEN = "refresh_token";
    public static String TOKEN_TIME = "token_time";


}
