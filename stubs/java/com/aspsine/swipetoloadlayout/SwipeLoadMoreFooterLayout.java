// Stand-in for SwipeToLoadLayout (not served): the members this app calls.
package com.aspsine.swipetoloadlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Footer that SwipeToLoadLayout shows under its content while a load is pulled and running; the
 * layout tells it each step through these calls.
 */
public class SwipeLoadMoreFooterLayout extends FrameLayout {

    public SwipeLoadMoreFooterLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** A pull up starts. */
    public void onPrepare() {
    }

    /** The pull moved; y is the (negative) distance pulled. */
    public void onMove(int y, boolean isComplete, boolean automatic) {
    }

    /** The load starts. */
    public void onLoadMore() {
    }

    /** The finger left the screen. */
    public void onRelease() {
    }

    /** The load finished. */
    public void onComplete() {
    }

    /** The footer is hidden again. */
    public void onReset() {
    }
}
