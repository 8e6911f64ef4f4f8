// Stand-in for PhotoView's com.bm.library.Info: where an image view sits on the screen.
package com.bm.library;

import android.graphics.RectF;

public class Info {
    final RectF rect;

    Info(RectF rect) {
        this.rect = rect;
    }
}
