package com.zenvirix.hhsoftsdkkit.proxy;

/**
 * Stand-in for the maker's SDK download listener: progress in percent, then success or failure.
 */
public interface DownloadListener {
    void onSuccess();

    /**
     * writeFile calls this once for each change in whole percent, and only when the length is
     * known.
     */
    void onProgress(int progress);

    void onFailed(String msg);
}
