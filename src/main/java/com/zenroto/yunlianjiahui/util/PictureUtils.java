/*
 * Helpers for images and video. They build a timestamped path under the app's image directory,
 * configure and launch the SDK's gallery picker for a result, and grab a frame from a video. They
 * also open the picture browser screen with a list and a starting position. The image directory is
 * created before it is used as a save or camera output path.
 */
package com.zenroto.yunlianjiahui.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

import com.zenvirix.hhsoftsdkkit.picture.HPictureSelectionModel;
import com.zenvirix.hhsoftsdkkit.picture.HPictureSelector;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftFileUtils;
import com.zenvirix.imp.IImageBrower;
import com.zenroto.yunlianjiahui.R;
import com.zenroto.yunlianjiahui.base.PictureBrowserActivity;
import com.zenroto.yunlianjiahui.constant.FilePaths;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Function: 和图片的处理有关的工具类
 */

public class PictureUtils {

    public static String newImagePath() {
        HHSoftFileUtils.createDirectory(FilePaths.saveImagePath);
        // The name is the current time in milliseconds, so two calls in the same millisecond
        // return the same path.
        return FilePaths.saveImagePath + System.currentTimeMillis() + ".jpg";
    }

    public static void openPictureSelector(Context context, int currentSelected, int maxSelection, boolean selectPreviously) {
        // Uses 188 as the request code the calling Activity sees in its result.
        openPictureSelectorWithRequest(context, currentSelected, maxSelection, selectPreviously, 188);
    }


    public static void openPictureSelectorWithRequest(Context context, int currentSelected, int maxSelection, boolean selectPreviously, int userReqCode) {
        HHSoftFileUtils.createDirectory(FilePaths.saveImagePath);
        // context must be an Activity or this cast throws ClassCastException; the picker's result
        // goes back to that Activity under userReqCode.
        HPictureSelectionModel picSelector = HPictureSelector.create((Activity) context).openGallery(
                currentSelected);
        picSelector.theme(R.style.app_picture_style);
        picSelector.maxSelectNum(maxSelection);
        // At least one item and at most maxSelection items can be picked.
        picSelector.minSelectNum(1);
        picSelector.imageSpanCount(4);
        picSelector.selectionMode(2);
        picSelector.previewImage(false);
        picSelector.previewVideo(false);
        picSelector.enablePreviewAudio(true);
        picSelector.isCamera(true);
        picSelector.enableCrop(false);
        picSelector.setOutputCameraPath(FilePaths.saveImagePath);

        picSelector.isGif(false);
        picSelector.openClickSound(false);
        picSelector.hideBottomControls(false);
        picSelector.freeStyleCropEnabled(false);

        picSelector.minimumCompressSize(200);
        picSelector.glideOverride(160, 160);
        picSelector.withAspectRatio(1, 1);
        picSelector.showCropFrame(true);
        picSelector.showCropGrid(true);

        picSelector.isZoomAnim(true);
        picSelector.circleDimmedLayer(false);
        picSelector.compress(false);
        picSelector.recordVideoSecond(15);
        picSelector.videoQuality(1);

        // All settings above are applied before this call launches the picker.
        picSelector.forResult(userReqCode);
    }

    /**
     * Returns a frame at MediaMetadataRetriever's default time, or null when setDataSource or
     * getFrameAtTime throws IllegalArgumentException; other exceptions propagate.
     */
    public static Bitmap getVideoFrame(String uri) throws IOException {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(uri, new HashMap());
            return retriever.getFrameAtTime();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } finally {
            // Release runs on success and on failure, after the return value has been computed.
            retriever.release();
        }
        return null;
    }

    public static void startPictureBrowser(Context context, int position, ArrayList<? extends IImageBrower> imgList) {
        Intent intent = new Intent(context, PictureBrowserActivity.class);
        // The position indexes into imgList; both go to PictureBrowserActivity as extras under
        // these keys.
        intent.putExtra("flag_image_position", position);
        intent.putExtra("flag_image_list", imgList);
        context.startActivity(intent);
    }
}
