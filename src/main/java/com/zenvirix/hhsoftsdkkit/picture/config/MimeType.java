package com.zenvirix.hhsoftsdkkit.picture.config;

/**
 * Stand-in for the maker's SDK picture-selector media kinds.
 */
public final class MimeType {

    /**
     * Any other value makes the picker accept all types.
     */
    public static final int TYPE_IMAGE = 1;

    public static int ofImage() {
        return TYPE_IMAGE;
    }
}
