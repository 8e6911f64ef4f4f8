// Stand-in for NoHttp 1.0.x (com.yolanda.nohttp.rest.Request): url, form parameters and a tag (the app
// only posts).
package com.yolanda.nohttp.rest;

import com.yolanda.nohttp.RequestMethod;

import java.util.LinkedHashMap;
import java.util.Map;

public abstract class Request<T> {

    private final String url;
    private final Map<String, String> params = new LinkedHashMap<>();
    private Object tag;

    protected Request(String url, RequestMethod method) {
        this.url = url;
    }

    /**
     * Form field of the POST.
     */
    public void add(String key, String value) {
        params.put(key, value);
    }

    /**
     * Handed back to OnResponseListener.onFailed.
     */
    public void setTag(Object tag) {
        this.tag = tag;
    }

    String url() {
        return url;
    }

    Map<String, String> params() {
        return params;
    }

    Object tag() {
        return tag;
    }

    abstract T parse(byte[] body);
}
