// Stand-in for NoHttp 1.0.x (com.yolanda.nohttp.download.DownloadListener): progress and result of
// a queued download, called on the main thread.
package com.yolanda.nohttp.download;

public interface DownloadListener {

    void onDownloadError(int what, Exception exception);

    /**
     * progress is 0..100 of fileCount bytes (fileCount 0 when the server gives no length).
     */
    void onProgress(int what, int progress, long fileCount);

    void onFinish(int what, String filePath);
}
