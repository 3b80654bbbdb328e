/*
 * Turns a picker's result Intent into a list of MediaInfo entries, each holding a local file path
 * and a mime type. Uris are gathered from the ClipData items and from the single data Uri, with
 * duplicates dropped, and the list is capped at the maximum stored by setOptions. Each Uri is
 * resolved to a path in order of preference: a file Uri directly, then the media store data column
 * before scoped storage, otherwise a copy into the output folder. The state is static and shared:
 * init must run first (HPictureSelector.create does this) for content Uris to resolve, and the
 * latest setOptions applies to every later call.
 */
package com.zenvirix.hhsoftsdkkit.picture;

import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.zenvirix.hhsoftsdkkit.picture.entity.MediaInfo;
import com.zenvirix.hhsoftsdkkit.picture.tools.SdkVersionUtils;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftFileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the maker's SDK selector result reader: turns the system picker's reply into local
 * file paths. Content that has no readable file (scoped storage, cloud providers) is copied into
 * the selector's output folder first.
 */
public class PictureResultUtils {

    /**
     * Application context held statically; it is null until init runs, and in that case content
     * Uris yield no path.
     */
    private static Context appContext;
    private static String outputPath;
    /**
     * Integer.MAX_VALUE means there is no cap until setOptions runs.
     */
    private static int maxSelectNum = Integer.MAX_VALUE;

    static void init(Context context) {
        appContext = context;
    }

    static void setOptions(String outputCameraPath, int maxNum) {
        outputPath = outputCameraPath;
        // Example: maxNum 9 stays 9, while 0 or -1 becomes Integer.MAX_VALUE, which means no cap.
        maxSelectNum = maxNum > 0 ? maxNum : Integer.MAX_VALUE;
    }

    public static List<MediaInfo> obtainResult(Intent data) {
        List<MediaInfo> list = new ArrayList<>();
        // A null data Intent gives an empty list.
        if (data == null) {
            return list;
        }
        List<Uri> uris = new ArrayList<>();
        ClipData clipData = data.getClipData();
        if (clipData != null) {
            for (int i = 0; i < clipData.getItemCount(); i++) {
                Uri uri = clipData.getItemAt(i).getUri();
                if (uri != null && !uris.contains(uri)) {
                    uris.add(uri);
                }
            }
        }
        // The data Uri may repeat a ClipData item, and the contains check keeps the same Uri from
        // being listed twice.
        if (data.getData() != null && !uris.contains(data.getData())) {
            uris.add(data.getData());
        }
        for (Uri uri : uris) {
            // Only Uris that resolved to a path are counted, so unreadable ones do not use up the
            // cap.
            if (list.size() >= maxSelectNum) {
                break;
            }
            String path = toPath(uri);
            if (!TextUtils.isEmpty(path)) {
                list.add(new MediaInfo(path, mimeType(uri, path)));
            }
        }
        return list;
    }

    private static String toPath(Uri uri) {
        // A Uri with no scheme is treated as a bare file path.
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme()) || uri.getScheme() == null) {
            return uri.getPath();
        }
        if (appContext == null) {
            return null;
        }
        // Before Android 10 the DATA column can give a readable path, which avoids making a copy.
        if (!SdkVersionUtils.isScopedStorage()) {
            String path = queryDataColumn(uri);
            if (!TextUtils.isEmpty(path) && new File(path).canRead()) {
                return path;
            }
        }
        // The copy goes to the configured folder or, if none is set, to cache/picture/; a trailing
        // slash is added when missing.
        String dir = !TextUtils.isEmpty(outputPath) ? outputPath
                : appContext.getCacheDir().getAbsolutePath() + "/picture/";
        if (!dir.endsWith("/")) {
            dir = dir + "/";
        }
        HHSoftFileUtils.createDirectory(dir);
        String extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(appContext.getContentResolver().getType(uri));
        // The current time plus the Uri's hash make the file name. The extension comes from the
        // resolver's mime type and falls back to jpg when empty; for example, image/png gives
        // .png.
        String target = dir + System.currentTimeMillis() + "_" + Math.abs(uri.hashCode()) + "."
                + (TextUtils.isEmpty(extension) ? "jpg" : extension);
        // A failed copy returns null, so obtainResult skips this Uri.
        return HHSoftFileUtils.copyUriToFile(appContext, uri, target) ? target : null;
    }

    private static String queryDataColumn(Uri uri) {
        String[] projection = {MediaStore.MediaColumns.DATA};
        try (Cursor cursor = appContext.getContentResolver().query(uri, projection, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                return index >= 0 ? cursor.getString(index) : null;
            }
        } catch (RuntimeException e) {
            return null;
        }
        return null;
    }

    private static String mimeType(Uri uri, String path) {
        String type = appContext == null ? null : appContext.getContentResolver().getType(uri);
        if (TextUtils.isEmpty(type)) {
            String extension = MimeTypeMap.getFileExtensionFromUrl(path);
            type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        }
        // The type comes from the resolver first, then from the path's extension, and finally
        // defaults to image/jpeg.
        return type == null ? "image/jpeg" : type;
    }
}
