// Stand-in for NoHttp 1.0.x (com.yolanda.nohttp.rest.StringRequest): a request whose body is read
// as UTF-8 text.
package com.yolanda.nohttp.rest;

import com.yolanda.nohttp.RequestMethod;

import java.nio.charset.Charset;

public class StringRequest extends Request<String> {

    public StringRequest(String url, RequestMethod method) {
        super(url, method);
    }

    @Override
    String parse(byte[] body) {
        return new String(body, Charset.forName("UTF-8"));
    }
}
