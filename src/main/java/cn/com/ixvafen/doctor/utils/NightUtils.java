/*
 * Dims the screen for night mode by laying a semi-transparent black view over the app window. The
 * overlay and window manager are kept in static fields between calls; a new overlay is made for a
 * different context. A detach listener clears both fields once the overlay leaves its window.
 */
package cn.com.ixvafen.doctor.utils;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.View;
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
        // The overlay is reused only for the same context; references are cleared once it leaves its window.
        if (mNightView == null || mNightView.getContext() != ctx) {
            mNightView = new TextView(ctx);
            // An alpha of 0xAA is 170/255, which is about 67% opaque black.
            mNightView.setBackgroundColor(0xAA000000);
            mNightView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    // The identity check stops an older overlay's detach from clearing a newer
                    // overlay's references.
                    if (mNightView == v) {
                        mNightView = null;
                        mWindowManager = null;
                    }
                }
            });
        }

        mWindowManager = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
        // The flags let touches and focus pass through to the app underneath.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.FILL_PARENT,
                WindowManager.LayoutParams.FILL_PARENT,
                WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                        | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);

        // Adding a view that is already attached throws. Because the exception is swallowed, a
        // repeat call with the same context does nothing.
        try {

            mWindowManager.addView(mNightView, params);
        } catch (Exception e) {
        }
    }

}
