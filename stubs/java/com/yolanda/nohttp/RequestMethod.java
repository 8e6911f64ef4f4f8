// Stand-in for NoHttp 1.0.x (com.yolanda.nohttp.RequestMethod): the HTTP method the app's requests use.
package com.yolanda.nohttp;

public enum RequestMethod {
    POST
}
