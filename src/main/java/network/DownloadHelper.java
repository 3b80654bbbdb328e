/*
 * Downloads a URL to a local file with RxJava and reports the outcome to a DownloadListener. The
 * streamed body is written to filePath inside map on an IO thread. That step emits the path on
 * success or an empty string when the write fails. The observer then runs on the main thread,
 * turns the empty string into onFailed and otherwise reports onSuccess.
 */
package network;

import android.text.TextUtils;
import android.util.Log;

import com.zenvirix.hhsoftsdkkit.proxy.DownloadListener;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftFileUtils;
import com.zenroto.yunlianjiahui.base.HuahanApplication;
import com.zenvirix.hhsoftsdkkit.utils.ImageUtils;

import network.rx.DownloadApi;
import network.rx.SchedulerTransformer;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import resources.retrofit.RetrofitManager;

public class DownloadHelper {

    public static void download(String url, String filePath, final DownloadListener callback) {
        // download takes its address through @Url, so an absolute url replaces this base URL and a
        // relative one is resolved against it.
        RetrofitManager.getInstance().create(System.getProperty("app.server.url", "http://203.0.113.10:8001/"), DownloadApi.class)
                .download(url)
                .map(responseBody -> {
                    // The listener is also handed to the writer together with the content length,
                    // which is -1 when the server does not send one.
                    if (HHSoftFileUtils.writeFile(responseBody.byteStream(), filePath, responseBody.contentLength(), callback)) {
                        return filePath;
                    } else {
                        return "";
                    }
                })
                .compose(SchedulerTransformer.applySchedulers())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        Log.i("BaseDataManager", "onSubscribe==");
                    }

                    @Override
                    public void onNext(String s) {
                        Log.i("BaseDataManager", "onNext==" + s);
                        if (callback != null) {
                            if (TextUtils.isEmpty(s)) {
                                callback.onFailed("");
                            } else {
                                // Only paths ending in .jpg are also added to the gallery, and
                                // this happens before onSuccess fires.
                                if (filePath.endsWith(".jpg")) {
                                    ImageUtils.saveToGallery(HuahanApplication.getInstance(), filePath);
                                }
                                callback.onSuccess();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.i("BaseDataManager", "onError==" + Log.getStackTraceString(e));
                        if (callback != null) {
                            callback.onFailed(e.getMessage());
                        }
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }
}
