/*
 * Launches the system crop activity on a local image file. It turns the source path into a content
 * Uri through the app's FileProvider, creates the output folder if needed, and starts the crop for
 * a result with the requested aspect ratio and output size. If no Uri can be made on Android N or
 * later, or if no activity handles the crop action, it shows a toast and starts nothing.
 */
package com.zenroto.yunlianjiahui.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import com.zenroto.yunlianjiahui.R;
import com.zenvirix.hhsoftsdkkit.utils.TipUtils;

import java.io.File;

/**
 * Crops an image through the system crop activity; the result is written to the output path
 * (under scoped storage it also comes back as the result's data Uri).
 */
public class ImageCropUtils {

    public static void startCrop(Activity activity, String srcPath, String outPath, int aspectX, int aspectY,
                                 int size, int requestCode) {
        File src = new File(srcPath);
        Uri srcUri;
        try {
            // The authority is the package name plus ".fileprovider", and it has to match a
            // provider declared in the manifest that covers this path.
            srcUri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", src);
        } catch (RuntimeException e) {
            // no FileProvider declared for this path
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                TipUtils.getInstance().showToast(activity, R.string.huahan_crop_unavailable);
                return;
            }
            srcUri = Uri.fromFile(src);
        }
        File out = new File(outPath);
        File parent = out.getParentFile();
        if (parent != null && !parent.isDirectory()) {
            parent.mkdirs();
        }
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(srcUri, "image/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", aspectX);
        intent.putExtra("aspectY", aspectY);
        intent.putExtra("outputX", size);
        intent.putExtra("outputY", size);
        intent.putExtra("scale", true);
        // No bitmap comes back in the result extras; the cropped image goes to the file named by
        // EXTRA_OUTPUT.
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(out));
        intent.putExtra("outputFormat", "JPEG");
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            TipUtils.getInstance().showToast(activity, R.string.huahan_crop_unavailable);
        }
    }
}
