/*
 * Converts dp to px by the display density and rounds to the nearest pixel: 10 dp at density 2.75
 * gives 27.5 + 0.5 = 28. dip2px makes the same call.
 */
package cn.com.ixvafen.doctor.utils;

import android.content.Context;

/**
 * dp 与 px 换算
 */
public class DensityUtil {

    public static int dp2px(Context context, float dpValue) {
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dip2px(Context context, float dpValue) {
        return dp2px(context, dpValue);
    }
}
