// Stand-in for NoHttp 1.0.x (com.yolanda.nohttp.rest.OnResponseListener): results of a queued
// request, called on the main thread.
package com.yolanda.nohttp.rest;

public interface OnResponseListener<T> {

    void onStart(int what);

    /**
     * The server answered (any HTTP status); response.get() holds the parsed body.
     */
    void onSucceed(int what, Response<T> response);

    /**
     * No answer: the connection failed or timed out. responseCode is -1 then.
     */
    void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis);

    void onFinish(int what);
}
