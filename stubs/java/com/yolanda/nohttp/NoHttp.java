// Stand-in for NoHttp 1.0.x (com.yolanda.nohttp.NoHttp, not served by Maven Central): the queue and
// request factories the app calls; the HTTP work is done by OkHttp 3.
package com.yolanda.nohttp;

import com.yolanda.nohttp.download.DownloadQueue;
import com.yolanda.nohttp.download.DownloadRequest;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.RequestQueue;
import com.yolanda.nohttp.rest.StringRequest;

public class NoHttp {

    public static RequestQueue newRequestQueue() {
        return new RequestQueue();
    }

    public static DownloadQueue newDownloadQueue() {
        return new DownloadQueue();
    }

    public static Request<String> createStringRequest(String url, RequestMethod method) {
        return new StringRequest(url, method);
    }

    /**
     * The file is written as fileFolder/fileName; an old file of that name is replaced.
     */
    public static DownloadRequest createDownloadRequest(String url, String fileFolder, String fileName) {
        return new DownloadRequest(url, fileFolder, fileName);
    }
}
