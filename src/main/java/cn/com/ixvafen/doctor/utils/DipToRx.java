/*
 * Forwards an int dp value to DensityUtil.dp2px.
 */
package cn.com.ixvafen.doctor.utils;

import android.content.Context;

/**
 * dp 转 px
 */
public class DipToRx {

    public static int dip2px(Context context, int dpValue) {
        return DensityUtil.dp2px(context, dpValue);
    }
}
