package com.zenvirix.hhsoftsdkkit.picture.entity;

import java.io.Serializable;

/**
 * Stand-in for the maker's SDK selected-media entry: a local file path. The selector does not
 * compress, so the compress path is the file itself and isCompressed() is false.
 */
public class MediaInfo implements Serializable {

    /**
     * Serializable so it can be passed in an Intent or Bundle. All fields are Strings plus one
     * boolean.
     */
    private String path;
    private String compressPath;
    private boolean compressed;
    private String mimeType;

    /**
     * Leaves every field null and compressed false.
     */
    public MediaInfo() {
    }

    /**
     * compressPath starts out equal to path, and compressed stays false.
     */
    public MediaInfo(String path, String mimeType) {
        this.path = path;
        this.compressPath = path;
        this.mimeType = mimeType;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getCompressPath() {
        return compressPath;
    }

    public void setCompressPath(String compressPath) {
        this.compressPath = compressPath;
    }

    public boolean isCompressed() {
        return compressed;
    }

    public void setCompressed(boolean compressed) {
        this.compressed = compressed;
    }

    public String getMimeType() {
        return mimeType;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }
}
