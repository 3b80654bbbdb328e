/*
 * Retrofit endpoint that streams a file from any given URL as a raw response body.
 */
package network.rx;

import io.reactivex.Observable;

import okhttp3.ResponseBody;

import retrofit2.http.GET;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface DownloadApi {

    /**
     * 大文件需要加入这个判断，防止下载过程中写入到内存中
     */
    @GET
    @Streaming
    Observable<ResponseBody> download(@Url String fileUrl);
}
