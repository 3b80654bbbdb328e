/*
 * Builder that collects picker options through chained calls, then launches the system content
 * picker in forResult with the given request code. The mime kind, selection mode, maximum count
 * and output folder shape the launch. forResult also hands the folder and the maximum to
 * PictureResultUtils, whose static state obtainResult reads later, when the activity receives the
 * picker's result. If no app handles ACTION_GET_CONTENT, it tries ACTION_PICK, and it shows a
 * toast if that also finds no handler.
 */
package com.zenvirix.hhsoftsdkkit.picture;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.provider.MediaStore;

import com.zenroto.yunlianjiahui.R;
import com.zenvirix.hhsoftsdkkit.picture.config.MimeType;
import com.zenvirix.hhsoftsdkkit.utils.TipUtils;

/**
 * Stand-in for the maker's SDK selection options. The system picker (ACTION_GET_CONTENT, or
 * ACTION_PICK when no app answers it) does the choosing; options the system picker has no
 * counterpart for (theme, span count, crop, compress, preview, sound, video) are kept but not used.
 */
public class HPictureSelectionModel {

    /**
     * The launching screen; startActivityForResult on it means the picked items arrive in that
     * activity's onActivityResult.
     */
    private final Activity activity;
    /**
     * Compared against MimeType.TYPE_IMAGE; any other value opens the picker for all content
     * types.
     */
    private final int mimeType;
    /**
     * Defaults to 9. A value of 1 or less turns off multiple selection, and PictureResultUtils
     * treats 0 or a negative value as no limit.
     */
    private int maxSelectNum = 9;
    private int minSelectNum = 0;
    /**
     * Defaults to 2, which means multiple; only the value 1 forces single selection in forResult.
     */
    private int selectionMode = 2;
    /**
     * Null by default, in which case PictureResultUtils copies unreadable content into the picture
     * folder under the app cache.
     */
    private String outputCameraPath;

    /**
     * Package-private, so instances come from HPictureSelector.openGallery.
     */
    HPictureSelectionModel(Activity activity, int mimeType) {
        this.activity = activity;
        this.mimeType = mimeType;
    }

    public HPictureSelectionModel theme(int themeStyleId) {
        return this;
    }

    public HPictureSelectionModel maxSelectNum(int maxSelectNum) {
        this.maxSelectNum = maxSelectNum;
        return this;
    }

    public HPictureSelectionModel minSelectNum(int minSelectNum) {
        this.minSelectNum = minSelectNum;
        return this;
    }

    public HPictureSelectionModel imageSpanCount(int imageSpanCount) {
        return this;
    }

    /**
     * 1 single, 2 multiple
     */
    public HPictureSelectionModel selectionMode(int selectionMode) {
        this.selectionMode = selectionMode;
        return this;
    }

    public HPictureSelectionModel previewImage(boolean enable) {
        return this;
    }

    public HPictureSelectionModel previewVideo(boolean enable) {
        return this;
    }

    public HPictureSelectionModel enablePreviewAudio(boolean enable) {
        return this;
    }

    public HPictureSelectionModel isCamera(boolean isCamera) {
        return this;
    }

    public HPictureSelectionModel enableCrop(boolean enable) {
        return this;
    }

    /**
     * Folder where picked content that has no readable file path is copied to.
     */
    public HPictureSelectionModel setOutputCameraPath(String outputCameraPath) {
        this.outputCameraPath = outputCameraPath;
        return this;
    }

    public HPictureSelectionModel isGif(boolean isGif) {
        return this;
    }

    public HPictureSelectionModel openClickSound(boolean openClickSound) {
        return this;
    }

    public HPictureSelectionModel hideBottomControls(boolean hide) {
        return this;
    }

    public HPictureSelectionModel freeStyleCropEnabled(boolean enable) {
        return this;
    }

    public HPictureSelectionModel minimumCompressSize(int size) {
        return this;
    }

    public HPictureSelectionModel glideOverride(int width, int height) {
        return this;
    }

    public HPictureSelectionModel withAspectRatio(int x, int y) {
        return this;
    }

    public HPictureSelectionModel showCropFrame(boolean show) {
        return this;
    }

    public HPictureSelectionModel showCropGrid(boolean show) {
        return this;
    }

    public HPictureSelectionModel isZoomAnim(boolean zoomAnim) {
        return this;
    }

    public HPictureSelectionModel circleDimmedLayer(boolean circle) {
        return this;
    }

    public HPictureSelectionModel compress(boolean compress) {
        return this;
    }

    public HPictureSelectionModel recordVideoSecond(int seconds) {
        return this;
    }

    public HPictureSelectionModel videoQuality(int quality) {
        return this;
    }

    /**
     * Stores the output folder and the maximum in PictureResultUtils before launching, because
     * obtainResult has no other way to learn them. Those stored values stay in effect for every
     * later read until the next forResult.
     */
    public void forResult(int requestCode) {
        String type = mimeType == MimeType.TYPE_IMAGE ? "image/*" : "*/*";
        // Example: selectionMode 2 with maxSelectNum 9 allows multiple; selectionMode 1, or
        // maxSelectNum 1, sends false. The chosen picker may ignore this hint, so obtainResult
        // also caps the count.
        boolean multiple = selectionMode != 1 && maxSelectNum > 1;
        PictureResultUtils.setOptions(outputCameraPath, maxSelectNum);
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType(type);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, multiple);
        // Asks the picker to return only content stored on the device.
        intent.putExtra(Intent.EXTRA_LOCAL_ONLY, true);
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            // Fallback used when no activity answers ACTION_GET_CONTENT.
            Intent pick = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            pick.setType(type);
            pick.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, multiple);
            try {
                activity.startActivityForResult(pick, requestCode);
            } catch (ActivityNotFoundException e2) {
                // Neither intent found a handler, so the user sees a toast and no result is
                // delivered.
                TipUtils.getInstance().showToast(activity, R.string.huahan_picture_unavailable);
            }
        }
    }
}
