/*
 * Shows msg as a short toast; Toast needs a thread with a Looper, normally the main thread.
 */
package cn.com.ixvafen.doctor.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * 提示
 */
public class ToastUtils {

    public static void setToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
