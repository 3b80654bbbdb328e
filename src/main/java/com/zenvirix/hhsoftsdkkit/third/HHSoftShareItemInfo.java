package com.zenvirix.hhsoftsdkkit.third;

/**
 * Stand-in for the maker's SDK share item: one platform entry of the share panel (its id, the
 * platform index handed to HHSoftThirdTools.thirdShare, its name and its icon).
 */
public class HHSoftShareItemInfo {

    private int id;
    private int shareType;
    private int nameId;
    private int imageId;

    /**
     * There are no setters, so all four values are fixed at construction.
     */
    public HHSoftShareItemInfo(int id, int shareType, int nameId, int imageId) {
        this.id = id;
        this.shareType = shareType;
        this.nameId = nameId;
        this.imageId = imageId;
    }

    public int getId() {
        return id;
    }

    public int getShareType() {
        return shareType;
    }

    public int getNameId() {
        return nameId;
    }

    public int getImageId() {
        return imageId;
    }
}
