// Stand-in for NoHttp 1.0.x (com.yolanda.nohttp.download.DownloadRequest): what to fetch and where
// to write it.
package com.yolanda.nohttp.download;

import java.io.File;

public class DownloadRequest {

    final String url;
    final File file;

    public DownloadRequest(String url, String fileFolder, String fileName) {
        this.url = url;
        this.file = new File(fileFolder, fileName);
    }
}
