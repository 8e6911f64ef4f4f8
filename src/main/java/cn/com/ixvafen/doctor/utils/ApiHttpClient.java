/*
 * Builds NoHttp requests against one base address and adds them to queues owned by the caller;
 * results reach the caller's listener with the given what code. getBaseUrl reads the system
 * property on every call, so setting the property changes every later request.
 */
package cn.com.ixvafen.doctor.utils;

import android.os.Environment;

import cn.com.ixvafen.doctor.api.Constant;

import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.download.DownloadListener;
import com.yolanda.nohttp.download.DownloadQueue;
import com.yolanda.nohttp.rest.OnResponseListener;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.RequestQueue;

import java.util.Map;

/**
 * NoHttp 请求: 接口地址相对于服务地址 (系统属性 doctor.baseUrl, 否则 Constant.BASE_URL)
 */
public class ApiHttpClient {

    public static String getBaseUrl() {
        // The base is joined to url without a separator, so one of the two must supply the slash.
        return System.getProperty("doctor.baseUrl", Constant.BASE_URL);
    }

    /**
     * POST 表单请求, 返回字符串
     *
     * @param url  接口路径
     * @param path 请求标识 (路径加参数), 失败时作为 tag 交回 onFailed
     */
    public static void postString(String url, String path, RequestQueue requestQueue, int what,
                                  OnResponseListener responseListener, Map<String, String> params) {
        Request<String> request = NoHttp.createStringRequest(getBaseUrl() + url, RequestMethod.POST);
        // Each entry becomes a form field. A null params map throws here, before anything is
        // queued.
        for (Map.Entry<String, String> entry : params.entrySet()) {
            request.add(entry.getKey(), entry.getValue());
        }
        request.setTag(path);
        requestQueue.add(what, request, responseListener);
    }

    /**
     * 下载文件到公共下载目录
     *
     * @param url      完整地址, 或相对于服务地址的路径
     * @param path     请求标识; 下载只用 url
     * @param fileName 保存的文件名
     */
    public static void downLoadFile(String url, String path, DownloadQueue downloadQueue, int what,
                                    DownloadListener downloadListener, String fileName) {
        // The "http" prefix test also matches "https". Any other value is treated as a path on the
        // service.
        String fullUrl = url.startsWith("http") ? url : getBaseUrl() + url;
        String folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
        downloadQueue.add(what, NoHttp.createDownloadRequest(fullUrl, folder, fileName), downloadListener);
    }
}
