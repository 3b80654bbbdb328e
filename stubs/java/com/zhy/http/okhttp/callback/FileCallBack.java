package com.zhy.http.okhttp.callback;

import com.zhy.http.okhttp.OkHttpUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Stand-in for okhttp-utils' FileCallBack (not served): saves the body as destFileDir/destFileName
 * and reports the progress.
 */
public abstract class FileCallBack extends Callback<File> {

    private final String destFileDir;
    private final String destFileName;

    public FileCallBack(String destFileDir, String destFileName) {
        this.destFileDir = destFileDir;
        this.destFileName = destFileName;
    }

    @Override
    public File parseNetworkResponse(Response response, final int id) throws Exception {
        return saveFile(response, id);
    }

    public File saveFile(Response response, final int id) throws IOException {
        ResponseBody body = response.body();
        if (body == null) {
            throw new IOException("empty body");
        }
        File dir = new File(destFileDir);
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        File file = new File(dir, destFileName);
        final long total = body.contentLength();
        byte[] buffer = new byte[8192];
        long sum = 0;
        int lastPercent = -1;
        try (InputStream in = body.byteStream(); FileOutputStream out = new FileOutputStream(file)) {
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
                sum += len;
                // With an unknown length (contentLength -1 or 0) this stub reports no progress;
                // okhttp-utils calls inProgress on every read, whatever the length.
                if (total > 0) {
                    final float progress = sum * 1.0f / total;
                    int percent = (int) (progress * 100);
                    // Reports once a percent, not once a buffer.
                    if (percent != lastPercent) {
                        lastPercent = percent;
                        OkHttpUtils.getInstance().runOnMain(() -> inProgress(progress, total, id));
                    }
                }
            }
            out.flush();
        }
        return file;
    }
}
