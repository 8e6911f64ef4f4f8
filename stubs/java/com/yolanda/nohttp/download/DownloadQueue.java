// Stand-in for NoHttp 1.0.x (com.yolanda.nohttp.download.DownloadQueue): fetches the file with
// OkHttp, writes it and reports progress and the end on the main thread.
package com.yolanda.nohttp.download;

import android.os.Handler;
import android.os.Looper;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class DownloadQueue {

    private static final OkHttpClient CLIENT = new OkHttpClient();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Each download starts at once on OkHttp's shared thread pool, whereas NoHttp's download queue
     * runs downloads on a set number of worker threads.
     */
    public void add(final int what, final DownloadRequest request, final DownloadListener listener) {
        CLIENT.newCall(new Request.Builder().url(request.url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onDownloadError(what, e);
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code() + " for " + request.url);
                    }
                    final long total = response.body().contentLength();
                    request.file.getParentFile().mkdirs();
                    InputStream in = response.body().byteStream();
                    // The file is always written from its first byte, replacing any earlier file,
                    // whereas NoHttp can resume a partly downloaded file with a range request.
                    OutputStream out = new FileOutputStream(request.file);
                    try {
                        byte[] buf = new byte[8192];
                        long done = 0;
                        int last = -1;
                        for (int n; (n = in.read(buf)) != -1; ) {
                            out.write(buf, 0, n);
                            done += n;
                            final int progress = total > 0 ? (int) (done * 100 / total) : 0;
                            if (progress != last) {
                                last = progress;
                                mainHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onProgress(what, progress, total > 0 ? total : 0);
                                    }
                                });
                            }
                        }
                    } finally {
                        out.close();
                    }
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onFinish(what, request.file.getAbsolutePath());
                        }
                    });
                } catch (IOException e) {
                    onFailure(call, e);
                } finally {
                    response.close();
                }
            }
        });
    }
}
