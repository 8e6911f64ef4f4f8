package cn.com.ixvafen.doctor.utils;

import android.content.Context;

/**
 * dp 转 px
 */
public class DipToRx {

    public static int dip2px(Context context, int dpValue) {
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
