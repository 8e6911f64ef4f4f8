// Stand-in for NoHttp 1.0.x (com.yolanda.nohttp.rest.RequestQueue): runs each request on OkHttp's
// threads and calls the listener on the main thread. cancelAll() drops the replies still due;
// after stop() the queue takes no more requests.
package com.yolanda.nohttp.rest;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;

public class RequestQueue {

    private static final OkHttpClient CLIENT = new OkHttpClient();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<Call> calls = new ArrayList<>();
    private boolean stopped;

    /**
     * Every added request is sent at once and runs alongside the others on OkHttp's threads,
     * whereas NoHttp's request queue runs them on a set number of worker threads.
     */
    public <T> void add(final int what, final Request<T> request, final OnResponseListener<T> listener) {
        if (stopped) {
            return;
        }
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> e : request.params().entrySet()) {
            form.add(e.getKey(), e.getValue() == null ? "" : e.getValue());
        }
        // Always sends the parameters as a form POST and ignores the method given to the request,
        // unlike NoHttp, which sends each request with its own method.
        okhttp3.Request.Builder builder = new okhttp3.Request.Builder().url(request.url()).post(form.build());
        final long start = SystemClock.elapsedRealtime();
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onStart(what);
            }
        });
        Call call = CLIENT.newCall(builder.build());
        calls.add(call);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(final Call call, final IOException e) {
                final long millis = SystemClock.elapsedRealtime() - start;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!calls.remove(call)) {
                            return;
                        }
                        listener.onFailed(what, request.url(), request.tag(), e, -1, millis);
                        listener.onFinish(what);
                    }
                });
            }

            @Override
            public void onResponse(final Call call, okhttp3.Response response) throws IOException {
                final Response<T> result;
                try {
                    result = new Response<>(request.url(), response.code(), request.parse(response.body().bytes()),
                            SystemClock.elapsedRealtime() - start);
                } catch (IOException e) {
                    onFailure(call, e);
                    return;
                } finally {
                    response.close();
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!calls.remove(call)) {
                            return;
                        }
                        listener.onSucceed(what, result);
                        listener.onFinish(what);
                    }
                });
            }
        });
    }

    public void cancelAll() {
        for (Call call : calls) {
            call.cancel();
        }
        calls.clear();
    }

    public void stop() {
        stopped = true;
        cancelAll();
    }
}
