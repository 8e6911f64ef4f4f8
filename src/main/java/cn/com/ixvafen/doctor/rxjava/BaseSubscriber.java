/*
 * Gives RxJava subscribers an empty onNext and onCompleted, and an onError that logs every error
 * with its stack trace. Only an IOException or one of its subclasses also shows the network toast;
 * any other error is only logged.
 */
package cn.com.ixvafen.doctor.rxjava;

import android.content.Context;
import android.util.Log;

import cn.com.ixvafen.doctor.utils.ToastUtils;

import java.io.IOException;

import rx.Subscriber;

/**
 * 网络请求订阅者: 子类覆写 onNext 处理结果; 连不上服务器时提示
 */
public class BaseSubscriber<T> extends Subscriber<T> {

    private static final String TAG = "BaseSubscriber";
    protected Context context;

    public BaseSubscriber(Context context) {
        this.context = context;
    }

    @Override
    public void onNext(T t) {
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        Log.e(TAG, "onError: " + e, e);
        if (e instanceof IOException) {
            ToastUtils.setToast(context, "网络连接失败，请检查网络");
        }
    }
}
