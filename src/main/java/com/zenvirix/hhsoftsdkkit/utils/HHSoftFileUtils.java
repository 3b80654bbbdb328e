package com.zenvirix.hhsoftsdkkit.utils;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import com.zenvirix.hhsoftsdkkit.proxy.DownloadListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stand-in for the maker's SDK file utility: directories, copying a content Uri to a file and
 * writing a downloaded stream.
 */
public class HHSoftFileUtils {

    public static boolean isExternalStorageAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static boolean createDirectory(String path) {
        if (path == null) {
            return false;
        }
        File dir = new File(path);
        // True when the directory already exists or was made. A plain file at the path gives
        // false.
        return dir.isDirectory() || dir.mkdirs();
    }

    /**
     * Copies what the Uri points at into the file at path; false when nothing could be read.
     */
    public static boolean copyUriToFile(Context context, Uri uri, String path) {
        if (context == null || uri == null || path == null) {
            return false;
        }
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            // Some providers return null instead of throwing.
            if (in == null) {
                return false;
            }
            // Called with length -1 and no listener, so a copy reports no progress.
            return writeFile(in, path, -1, null);
        } catch (IOException | SecurityException e) {
            return false;
        }
    }

    /**
     * Writes the stream to the file at path, reporting the percentage when the length is known.
     */
    public static boolean writeFile(InputStream in, String path, long length, DownloadListener listener) {
        // Only onProgress is called here. onSuccess and onFailed are left to the caller.
        File file = new File(path);
        File parent = file.getParentFile();
        // A failed mkdirs is not checked. FileOutputStream then throws and false is returned.
        if (parent != null && !parent.isDirectory()) {
            parent.mkdirs();
        }
        // Overwrites any existing file at path.
        try (OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            long done = 0;
            int lastProgress = -1;
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
                done += read;
                if (listener != null && length > 0) {
                    // Computed in long so done * 100 cannot overflow. Example: 4096 of 10000 bytes
                    // gives 40.
                    int progress = (int) (done * 100 / length);
                    // Reported only when the value changes, so one call per percent, not one per
                    // buffer.
                    if (progress != lastProgress) {
                        lastProgress = progress;
                        listener.onProgress(progress);
                    }
                }
            }
            out.flush();
            return true;
        } catch (IOException e) {
            // Deletes the partial file so a failed write leaves no truncated copy.
            file.delete();
            return false;
        } finally {
            try {
                // The input is closed on every path, so callers must not reuse it.
                in.close();
            } catch (IOException ignored) {
            }
        }
    }
}
