// Stand-in for PhotoView (com.bm.library.PhotoView): an ImageView that, once enable()d, zooms in
// or out on a double tap (a single tap is a click), and animates from or to the place of another
// image view on the screen (Info).
package com.bm.library;

import android.content.Context;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ImageView;

public class PhotoView extends ImageView {
    private static final int ANIM_MS = 300;
    private boolean zoomEnabled;
    private final GestureDetector detector;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PhotoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return performClick();
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                float scale = getScaleX() > 1 ? 1 : 2;
                animate().scaleX(scale).scaleY(scale).setDuration(ANIM_MS);
                return true;
            }
        });
    }

    /** Turns zooming on. */
    public void enable() {
        zoomEnabled = true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return zoomEnabled ? detector.onTouchEvent(event) : super.onTouchEvent(event);
    }

    public static Info getImageViewInfo(ImageView view) {
        int[] loc = new int[2];
        view.getLocationOnScreen(loc);
        return new Info(new RectF(loc[0], loc[1], loc[0] + view.getWidth(), loc[1] + view.getHeight()));
    }

    /** Grows from info's place to this view's own, once this view is laid out. */
    public void animaFrom(final Info info) {
        post(new Runnable() {
            @Override
            public void run() {
                float[] p = placeOf(info);
                if (p == null) return;
                setTranslationX(p[0]);
                setTranslationY(p[1]);
                setScaleX(p[2]);
                setScaleY(p[3]);
                animate().translationX(0).translationY(0).scaleX(1).scaleY(1).setDuration(ANIM_MS);
            }
        });
    }

    /** Shrinks to info's place, then runs completion (at once when there is nothing to animate). */
    public void animaTo(Info info, final Runnable completion) {
        float[] p = placeOf(info);
        if (p == null) {
            completion.run();
            return;
        }
        animate().translationX(p[0]).translationY(p[1]).scaleX(p[2]).scaleY(p[3]).setDuration(ANIM_MS)
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        setTranslationX(0);
                        setTranslationY(0);
                        setScaleX(1);
                        setScaleY(1);
                        completion.run();
                    }
                });
    }

    /** Translation and scale that lay this view (untransformed) over info's rectangle. */
    private float[] placeOf(Info info) {
        animate().cancel();
        setTranslationX(0);
        setTranslationY(0);
        setScaleX(1);
        setScaleY(1);
        if (info == null || getWidth() == 0 || getHeight() == 0) return null;
        int[] loc = new int[2];
        getLocationOnScreen(loc);
        RectF r = info.rect;
        return new float[]{r.centerX() - loc[0] - getWidth() / 2f, r.centerY() - loc[1] - getHeight() / 2f,
                r.width() / getWidth(), r.height() / getHeight()};
    }
}
