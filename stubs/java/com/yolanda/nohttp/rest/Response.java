// Stand-in for NoHttp 1.0.x (com.yolanda.nohttp.rest.Response): the answer handed to onSucceed.
package com.yolanda.nohttp.rest;

/**
 * Only get() exposes a value; code, URL and timing appear only in toString.
 */
public class Response<T> {

    private final String url;
    private final int responseCode;
    private final T result;
    private final long networkMillis;

    Response(String url, int responseCode, T result, long networkMillis) {
        this.url = url;
        this.responseCode = responseCode;
        this.result = result;
        this.networkMillis = networkMillis;
    }

    public T get() {
        return result;
    }

    @Override
    public String toString() {
        return "Response{url=" + url + ", responseCode=" + responseCode + ", networkMillis=" + networkMillis
                + ", result=" + result + "}";
    }
}
