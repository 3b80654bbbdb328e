/*
 * Holds one image of the upload grid: its server id plus thumbnail, source and large addresses. An
 * image built from a local path uses that path for all three and keeps id "0". It satisfies
 * IImageBrower with no type, video or size. The static helper turns a list into the JSON array
 * string sent with a form.
 */
package com.zenvirix.view.image;

import com.zenvirix.imp.IImageBrower;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;
import java.util.Map;

/**
 * 上传控件中的一张图片：本地选择的图片 galleryId 为 "0"，已上传的带有服务器上的id和地址
 */
public class GalleryUploadImageInfo implements IImageBrower {
    /**
     * "0" marks an image not yet uploaded; isLocalImage also treats null and "" as local.
     */
    private String galleryId = "0";
    private String thumbImage;
    private String sourceImage;
    private String bigImage;

    public GalleryUploadImageInfo() {
    }

    /**
     * 本地图片
     *
     * @param path 图片路径，同时作为缩略图、原图和大图
     */
    public GalleryUploadImageInfo(String path) {
        this.thumbImage = path;
        this.sourceImage = path;
        this.bigImage = path;
    }

    public String getGalleryId() {
        return galleryId;
    }

    public void setGalleryId(String galleryId) {
        this.galleryId = galleryId;
    }

    public void setThumbImage(String thumbImage) {
        this.thumbImage = thumbImage;
    }

    public void setSourceImage(String sourceImage) {
        this.sourceImage = sourceImage;
    }

    public void setBigImage(String bigImage) {
        this.bigImage = bigImage;
    }

    @Override
    public String thumbImage() {
        return thumbImage;
    }

    @Override
    public String sourceImage() {
        return sourceImage;
    }

    @Override
    public String bigImage() {
        return bigImage;
    }

    @Override
    public String imageType() {
        return null;
    }

    @Override
    public boolean isGif() {
        // Judged by the source address suffix, case-insensitively: "a.GIF" is true; a null source
        // is false.
        return null != sourceImage && sourceImage.toLowerCase().endsWith(".gif");
    }

    @Override
    public String videoPath() {
        return null;
    }

    @Override
    public Map<String, Integer> widthAndHeight() {
        return null;
    }

    /**
     * 是否是还没有上传的本地图片
     */
    public boolean isLocalImage() {
        return null == galleryId || galleryId.length() == 0 || "0".equals(galleryId);
    }

    /**
     * 图片列表转成提交用的json数组字符串，每项为 {"galleryID","thumbImg","sourceImg","bigImg"}
     */
    public static String getGalleryUploadImageString(List<GalleryUploadImageInfo> list) {
        JSONArray array = new JSONArray();
        if (null != list) {
            try {
                for (GalleryUploadImageInfo info : list) {
                    JSONObject object = new JSONObject();
                    // Null fields are written as "0" for the id and "" for addresses, so every
                    // object always has all four keys.
                    object.put("galleryID", null == info.galleryId ? "0" : info.galleryId);
                    object.put("thumbImg", null == info.thumbImage ? "" : info.thumbImage);
                    object.put("sourceImg", null == info.sourceImage ? "" : info.sourceImage);
                    object.put("bigImg", null == info.bigImage ? "" : info.bigImage);
                    array.put(object);
                }
            } catch (JSONException e) {
                // On an exception the loop stops and the items added so far are still returned.
                e.printStackTrace();
            }
        }
        // A null or empty list gives "[]".
        return array.toString();
    }
}
