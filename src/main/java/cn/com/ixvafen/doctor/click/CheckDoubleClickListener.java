/*
 * Throttles clicks on a view: a click within 500 ms of the last accepted one is dropped, and the
 * rest are forwarded to the wrapped callback.
 */
package cn.com.ixvafen.doctor.click;

import android.os.SystemClock;
import android.view.View;

/**
 * 防双击点击事件: 距上次有效点击不足 MIN_CLICK_DELAY_TIME 的点击被丢弃,
 * 其余的交给 OnCheckDoubleClick.onCheckDoubleClick
 */
public class CheckDoubleClickListener implements View.OnClickListener {

    private static final int MIN_CLICK_DELAY_TIME = 500;
    private final OnCheckDoubleClick checkDoubleClick;
    /**
     * Starting at minus the delay lets the first click through even when elapsedRealtime is still
     * below 500.
     */
    private long lastClickTime = -MIN_CLICK_DELAY_TIME;

    public CheckDoubleClickListener(OnCheckDoubleClick checkDoubleClick) {
        this.checkDoubleClick = checkDoubleClick;
    }

    @Override
    public void onClick(View v) {
        long time = SystemClock.elapsedRealtime();
        // Dropped clicks leave lastClickTime alone, so clicks at 0, 300 and 600 ms fire at 0 and
        // 600.
        if (time - lastClickTime < MIN_CLICK_DELAY_TIME) {
            return;
        }
        lastClickTime = time;
        checkDoubleClick.onCheckDoubleClick(v);
    }
}
