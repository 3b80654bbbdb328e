/*
 * Describes one gallery image and turns a list of them into the JSON array string that submit
 * requests send. The class has two sets of three address fields: the *ImgUrl fields and the plain
 * thumbImg, sourceImg and bigImg fields. toUploadJsonStr is static and reads these fields
 * directly. For each of thumb, source and big it prefers the *ImgUrl value, falls back to the
 * plain field, and sends an empty string when both are null.
 */
package com.zenroto.yunlianjiahui.model;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.List;

/**
 * One gallery image. The upload reply (useruploadimgmultiplesheets) fills the *ImgUrl fields;
 * an image attached to a saved record (e.g. a certificate's imgList) comes with galleryID and the
 * thumbImg / sourceImg / bigImg fields.
 */
public class GalleryInfo implements Serializable {

    private String galleryID;
    private String thumbImg;
    private String sourceImg;
    private String bigImg;
    private String thumbImgUrl;
    private String sourceImgUrl;
    private String bigImgUrl;

    public String getGalleryID() {
        return galleryID;
    }

    public void setGalleryID(String galleryID) {
        this.galleryID = galleryID;
    }

    public String getThumbImg() {
        return thumbImg;
    }

    public void setThumbImg(String thumbImg) {
        this.thumbImg = thumbImg;
    }

    public String getSourceImg() {
        return sourceImg;
    }

    public void setSourceImg(String sourceImg) {
        this.sourceImg = sourceImg;
    }

    public String getBigImg() {
        return bigImg;
    }

    public void setBigImg(String bigImg) {
        this.bigImg = bigImg;
    }

    public String getThumbImgUrl() {
        return thumbImgUrl;
    }

    public void setThumbImgUrl(String thumbImgUrl) {
        this.thumbImgUrl = thumbImgUrl;
    }

    public String getSourceImgUrl() {
        return sourceImgUrl;
    }

    public void setSourceImgUrl(String sourceImgUrl) {
        this.sourceImgUrl = sourceImgUrl;
    }

    public String getBigImgUrl() {
        return bigImgUrl;
    }

    public void setBigImgUrl(String bigImgUrl) {
        this.bigImgUrl = bigImgUrl;
    }

    /**
     * Uploaded images as the JSON array the submit requests take, each item
     * {"galleryID","thumbImg","sourceImg","bigImg"} (new images have galleryID "0").
     */
    public static String toUploadJsonStr(List<GalleryInfo> list) {
        // Created before the null check, so a null list still returns the empty array "[]".
        JSONArray array = new JSONArray();
        if (list != null) {
            // The try wraps the whole loop, so a JSONException stops adding items and the array
            // built up to that point is still returned.
            try {
                for (GalleryInfo info : list) {
                    JSONObject object = new JSONObject();
                    // A null galleryID is sent as "0", while one set to "12" is sent unchanged.
                    object.put("galleryID", info.galleryID == null ? "0" : info.galleryID);
                    // Example: thumbImgUrl null and thumbImg "a.jpg" sends "a.jpg"; both null
                    // sends "".
                    object.put("thumbImg", info.thumbImgUrl != null ? info.thumbImgUrl : (info.thumbImg == null ? "" : info.thumbImg));
                    object.put("sourceImg", info.sourceImgUrl != null ? info.sourceImgUrl : (info.sourceImg == null ? "" : info.sourceImg));
                    object.put("bigImg", info.bigImgUrl != null ? info.bigImgUrl : (info.bigImg == null ? "" : info.bigImg));
                    array.put(object);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return array.toString();
    }
}
