/*
 * Wraps two ApiHttpClient calls. Each call is tagged with its own constant (134 or 135) and sends
 * its result to the listener the caller passes in. getVersionInfo posts the map to the version
 * path, and downLoadAPK queues a file download.
 */
package cn.com.ixvafen.doctor.utils;

import com.yolanda.nohttp.download.DownloadListener;
import com.yolanda.nohttp.download.DownloadQueue;
import com.yolanda.nohttp.rest.OnResponseListener;
import com.yolanda.nohttp.rest.RequestQueue;

import java.util.Map;

/**
 * 服务处
 */

public class NetWorkApi {
    /**
     * 获取版本信息
     */
    public static final int GET_VERSION_INFO = 134;
    //  检查版本更新
    public static void getVersionInfo(Map<String, String> map, RequestQueue requestQueue, OnResponseListener responseListener) {
        String url = "version/updateVersion.shtml";
        // The map's toString is appended to the URL, for example
        // "version/updateVersion.shtml{k=v}", and passed as the second argument.
        String path = url + map;
        ApiHttpClient.postString(url, path, requestQueue, GET_VERSION_INFO, responseListener, map);
    }
    /**
     * 下载APK
     */
    public static final int DOWN_LOAD_APK = 135;
    public static void downLoadAPK(String url, DownloadQueue requestQueue, DownloadListener downloadListener, String apk) {
        ApiHttpClient.downLoadFile(url, url, requestQueue, DOWN_LOAD_APK, downloadListener, apk);
    }
}
