/*
 * Mutable holder for one share request. It keeps the activity the share starts from, an optional
 * local image path, a title, a description, a link and a thumbnail bitmap. Every field is set
 * through a setter and read back through a getter. Nothing is validated here, and any field left
 * unset reads as null.
 */
package com.zenvirix.hhsoftsdkkit.third;

import android.app.Activity;
import android.graphics.Bitmap;

/**
 * Stand-in for the maker's SDK share content: what is shared (title, text, link, thumbnail) and
 * from which screen.
 */
public class HHSoftShareInfo {

    /**
     * Holds a strong reference to the screen the share starts from.
     */
    private Activity activity;
    private String localImagePath;
    private String shareTitle;
    private String shareDesc;
    private String linkUrl;
    private Bitmap thumpBitmap;

    public Activity getActivity() {
        return activity;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public String getLocalImagePath() {
        return localImagePath;
    }

    public void setLocalImagePath(String localImagePath) {
        this.localImagePath = localImagePath;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public String getShareDesc() {
        return shareDesc;
    }

    public void setShareDesc(String shareDesc) {
        this.shareDesc = shareDesc;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public Bitmap getThumpBitmap() {
        return thumpBitmap;
    }

    public void setThumpBitmap(Bitmap thumpBitmap) {
        this.thumpBitmap = thumpBitmap;
    }
}
