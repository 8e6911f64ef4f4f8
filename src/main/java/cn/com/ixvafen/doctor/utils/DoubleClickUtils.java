/*
 * Debounces clicks across the whole app with one static timestamp.
 */
package cn.com.ixvafen.doctor.utils;

import android.os.SystemClock;

/**
 * 防止重复点击
 */
public class DoubleClickUtils {

    private static final int MIN_DELAY_TIME = 500;
    /**
     * Starting at -500 lets the first call pass. A rejected click leaves the time unchanged:
     * clicks at 1000, 1300 and 1500 ms are accepted, rejected and accepted.
     */
    private static long lastClickTime = -MIN_DELAY_TIME;

    /**
     * 距上次有效点击不足 MIN_DELAY_TIME 时返回 true, 这次点击应丢弃
     */
    public static boolean isFastClick() {
        long time = SystemClock.elapsedRealtime();
        if (time - lastClickTime < MIN_DELAY_TIME) {
            return true;
        }
        lastClickTime = time;
        return false;
    }
}
