/*
 * No-op adapter for NoHttp's OnResponseListener: all four callbacks do nothing, so a subclass
 * overrides only the ones it needs and the rest stay silent.
 */
package cn.com.ixvafen.doctor.click;

import com.yolanda.nohttp.rest.OnResponseListener;
import com.yolanda.nohttp.rest.Response;

/**
 * NoHttp 请求回调的空实现, 只需覆写用到的方法
 */
public class SimpleOnResponseListener<T> implements OnResponseListener<T> {

    @Override
    public void onStart(int what) {
    }

    @Override
    public void onSucceed(int what, Response<T> response) {
    }

    @Override
    public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
    }

    @Override
    public void onFinish(int what) {
    }
}
