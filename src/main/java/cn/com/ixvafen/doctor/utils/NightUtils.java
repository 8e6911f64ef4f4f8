package cn.com.ixvafen.doctor.utils;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.WindowManager;
import android.widget.TextView;

/**
 * 夜间模式
 *
 */
public class NightUtils {

    private static WindowManager mWindowManager;
    private static TextView mNightView;


    public static void night(Context ctx) {
        // The overlay is created once and reused, keeping the context from the first call.
        if (mNightView == null) {
            mNightView = new TextView(ctx);
            mNightView.setBackgroundColor(0xAA000000);
        }

        mWindowManager = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
        // Not touchable and not focusable, so input reaches the app beneath the overlay.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.FILL_PARENT,
                WindowManager.LayoutParams.FILL_PARENT,
                WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                        | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);

        try {

            // A second add of the same view throws; the exception is dropped.
            mWindowManager.addView(mNightView, params);
        } catch (Exception e) {
        }
    }

}
