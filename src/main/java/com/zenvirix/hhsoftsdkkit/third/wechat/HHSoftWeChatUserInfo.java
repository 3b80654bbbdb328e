/*
 * Mutable WeChat sign-in profile holding an open id, a nickname and an avatar image address. It is
 * filled through the three-argument constructor or the setters; the empty constructor leaves every
 * field null.
 */
package com.zenvirix.hhsoftsdkkit.third.wechat;

/**
 * Stand-in for the maker's SDK WeChat profile: what a WeChat sign-in answers.
 */
public class HHSoftWeChatUserInfo {

    private String openid;
    private String nickname;
    private String headimgurl;

    public HHSoftWeChatUserInfo() {
    }

    public HHSoftWeChatUserInfo(String openid, String nickname, String headimgurl) {
        this.openid = openid;
        this.nickname = nickname;
        this.headimgurl = headimgurl;
    }

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }

    public void setHeadimgurl(String headimgurl) {
        this.headimgurl = headimgurl;
    }
}
