/*
 * Measures and deletes a directory tree on disk and shows the result in a TextView. showCacheSize
 * adds up file sizes on an AsyncTask and writes a KB or MB label, keeping the figure in cacheSize.
 * clearCache reads that figure to decide whether there is anything to clear, deletes the tree on a
 * plain thread, then posts a message to handler. The handler resets the label or shows a toast on
 * its own thread. The shared instance comes from getInstance.
 */
package com.zenroto.yunlianjiahui.util;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.TextView;

import com.zenvirix.hhsoftsdkkit.utils.TipUtils;
import com.zenroto.yunlianjiahui.R;

import java.io.File;

public class CacheManager {

    private static CacheManager instance;
    /**
     * Last measured size, in KB or MB to match the label shown; zero before any measurement and
     * after a clear through a label.
     */
    private float cacheSize = 0;
    private Dialog dialog;

    /**
     * Children are removed before their directory because File.delete only removes empty
     * directories; when listFiles returns null the directory delete is still tried and its result
     * ignored.
     */
    private void deleteRecursively(String dirPath) {
        File file = new File(dirPath);
        if (file.exists()) {
            if (file.isFile()) {
                file.delete();
            } else if (file.isDirectory()) {
                File childFiles[] = file.listFiles();
                if (childFiles != null) {
                    for (File childFile : childFiles) {
                        deleteRecursively(childFile.getAbsolutePath());
                    }
                }
                file.delete();
            }
        }
    }

    /**
     * Created on the first call and reused afterwards, so cacheSize carries over between calls.
     */
    public static CacheManager getInstance() {
        if (instance == null) {
            instance = new CacheManager();
        }
        return instance;
    }

    /**
     * Adds up file lengths by recursing into directories; a missing path or a directory whose
     * listFiles returns null adds 0.
     */
    private long calculateSize(String dirPath) {
        long totalSize = 0;
        File file = new File(dirPath);
        if (file.exists()) {
            if (file.isDirectory()) {
                File childFiles[] = file.listFiles();

                if (childFiles != null && childFiles.length > 0) {

                    for (int i = 0; i < childFiles.length; i++) {
                        totalSize = totalSize + calculateSize(childFiles[i].getAbsolutePath());
                    }
                }

            } else {
                totalSize = totalSize + file.length();
            }
        }
        return totalSize;
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that creates this object, so
     * getInstance must first run on a thread with a Looper, and messages are handled there.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            TipUtils.getInstance().dismissProgressDialog();
            super.handleMessage(msg);
            if (dialog != null) {
                dialog.dismiss();
            }
            if (msg.what == 0) {
                try {
                    // When hasText is false, obj holds a Context, this cast throws
                    // ClassCastException, and the catch branch shows a success toast instead of
                    // resetting the label.
                    TextView tv = (TextView) msg.obj;
                    tv.setText(R.string.size_zero);
                    cacheSize = 0;
                } catch (Exception e) {
                    // 无 TextView 时 obj 为 Context
                    Context ctx = (Context) msg.obj;
                    TipUtils.getInstance().showToast(ctx,R.string.clear_success);
                }
            }
        }
    };

    public void clearCache(final String path, final TextView tv, final Context ctx, final boolean hasText) {
        // With a label on screen and a measured size of zero, only a toast is shown and nothing is
        // deleted.
        if (cacheSize == 0 && hasText) {
            TipUtils.getInstance().showToast(ctx, R.string.no_clear);
        } else {
            TipUtils.getInstance().showProgressDialog(ctx, R.string.clearing);
            new Thread(new Runnable() {
                public void run() {
					deleteRecursively(path);
					// tv must be non-null even when hasText is false, since setTag is called on it
					// here.
					tv.setTag(ctx);
					Message msg = handler.obtainMessage();
					msg.what = 0;
					if(hasText){
						msg.obj = tv;
					} else {
						msg.obj = ctx;
					}
					handler.sendMessage(msg);
				}
            }).start();
        }
    }
    private AsyncTask<Void, Void, Long> sizeTask;

    @SuppressLint("StaticFieldLeak")
    public void showCacheSize(final String path, final TextView tv, final Context ctx) {
        Log.i("cyb", "缓存getCacheSize==");
        // Each call starts a new task and overwrites sizeTask.
        sizeTask = new AsyncTask<Void, Void, Long>() {

            @Override
            protected Long doInBackground(Void... params) {
                long cacheSize = calculateSize(path);
                // Integer division drops the remainder, e.g. 1,500 bytes becomes 1 KB.
                return cacheSize / 1024;
            }

            @Override
            protected void onPostExecute(Long aLong) {
                super.onPostExecute(aLong);
                if (isCancelled()) {
                    return;
                }
                cacheSize = aLong;
                String showSize = "";
                // Example: 3,145,728 bytes gives 3072 KB, which is at least 1024, so cacheSize
                // becomes 3.0 and the label reads "3.00" followed by the Mb string; 512 KB stays
                // as "512.00" with the kb string.
                if (cacheSize >= 1024) {
                    cacheSize = cacheSize / 1024;
                    showSize = String.format("%.2f", cacheSize) + ctx.getString(R.string.Mb);
                } else {
                    showSize = String.format("%.2f", cacheSize) + ctx.getString(R.string.kb);
                }
                Log.i("cyb", "缓存大小 showSize==" + showSize);
                tv.setText(showSize);
            }
        };
        sizeTask.execute();
    }
}
