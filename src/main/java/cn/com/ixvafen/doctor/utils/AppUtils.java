/*
 * Reads the app's own version name through the PackageManager, using the application context.
 */
package cn.com.ixvafen.doctor.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import cn.com.ixvafen.doctor.MyApplication;

/**
 * 应用信息
 */
public class AppUtils {

    /**
     * 当前安装的版本名
     */
    public static String getVersionName() {
        Context context = MyApplication.getContext();
        try {
            // A NameNotFoundException is rethrown as an unchecked IllegalStateException, so
            // callers need no checked handling.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            //自身的包一定存在
            throw new IllegalStateException(e);
        }
    }
}
