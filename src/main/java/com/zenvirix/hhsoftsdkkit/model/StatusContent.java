/*
 * Pairs an image resource id with a message for a loading state; both are fixed at construction
 * because there are no setters.
 */
package com.zenvirix.hhsoftsdkkit.model;

/**
 * 加载状态下显示的图片和文字
 */
public class StatusContent {
    private int imageRes;
    private String message;

    public StatusContent(int imageRes, String message) {
        this.imageRes = imageRes;
        this.message = message;
    }

    public int getImageRes() {
        return imageRes;
    }

    public String getMessage() {
        return message;
    }
}
