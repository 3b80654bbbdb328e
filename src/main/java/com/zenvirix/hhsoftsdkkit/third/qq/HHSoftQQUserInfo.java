/*
 * Mutable QQ sign-in profile holding an open id, a nickname and an avatar address. It can be
 * filled all at once through the three-argument constructor or field by field through the setters;
 * the no-argument constructor leaves every field null.
 */
package com.zenvirix.hhsoftsdkkit.third.qq;

/**
 * Stand-in for the maker's SDK QQ profile: what a QQ sign-in answers.
 */
public class HHSoftQQUserInfo {

    private String openid;
    private String nickname;
    private String figureurl_qq_2;

    public HHSoftQQUserInfo() {
    }

    public HHSoftQQUserInfo(String openid, String nickname, String figureurl_qq_2) {
        this.openid = openid;
        this.nickname = nickname;
        this.figureurl_qq_2 = figureurl_qq_2;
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

    public String getFigureurl_qq_2() {
        return figureurl_qq_2;
    }

    public void setFigureurl_qq_2(String figureurl_qq_2) {
        this.figureurl_qq_2 = figureurl_qq_2;
    }
}
