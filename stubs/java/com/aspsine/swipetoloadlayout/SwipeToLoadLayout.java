// Stand-in for SwipeToLoadLayout (not served): the members this app calls.
package com.aspsine.swipetoloadlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Holds a content child. Pulling down when the content is at its top starts a refresh; pulling up
 * at its end starts a load. setRefreshing(false) / setLoadingMore(false) end them.
 */
public class SwipeToLoadLayout extends FrameLayout {
    private final int mTouchSlop;
    private boolean mRefreshEnabled = true;
    private boolean mLoadMoreEnabled = true;
    private boolean mRefreshing;
    private boolean mLoadingMore;
    private OnRefreshListener mRefreshListener;
    private OnLoadMoreListener mLoadMoreListener;
    private View mTarget;
    private float mDownY;
    /** 1 while pulling down, -1 while pulling up, 0 otherwise. */
    private int mPull;

    public SwipeToLoadLayout(Context context) {
        this(context, null);
    }

    public SwipeToLoadLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The content is just the first child, whereas the SwipeToLoadLayout library looks up its
        // target, header and footer by their ids.
        mTarget = getChildCount() > 0 ? getChildAt(0) : null;
    }

    public void setRefreshEnabled(boolean enabled) {
        mRefreshEnabled = enabled;
    }

    public void setLoadMoreEnabled(boolean enabled) {
        mLoadMoreEnabled = enabled;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
    }

    /**
     * Only stores the flag: setRefreshing(true) neither scrolls nor calls onRefresh in this stub,
     * unlike the library, where it starts an automatic refresh that ends by calling the listener.
     */
    public void setRefreshing(boolean refreshing) {
        mRefreshing = refreshing;
    }

    public void setLoadingMore(boolean loadingMore) {
        mLoadingMore = loadingMore;
    }

    private int pullFor(float dy) {
        if (dy > mTouchSlop && mRefreshEnabled && !mRefreshing && mRefreshListener != null
                && (mTarget == null || !mTarget.canScrollVertically(-1))) {
            return 1;
        }
        if (dy < -mTouchSlop && mLoadMoreEnabled && !mLoadingMore && mLoadMoreListener != null
                && (mTarget == null || !mTarget.canScrollVertically(1))) {
            return -1;
        }
        return 0;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownY = ev.getY();
            mPull = 0;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && mPull == 0) {
            mPull = pullFor(ev.getY() - mDownY);
        }
        return mPull != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float dy = ev.getY() - mDownY;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (mPull == 0) {
                    mPull = pullFor(dy);
                }
                if (mTarget != null && mPull != 0) {
                    mTarget.setTranslationY(dy / 2);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mTarget != null) {
                    mTarget.setTranslationY(0);
                }
                boolean released = ev.getActionMasked() == MotionEvent.ACTION_UP;
                if (released && mPull == 1 && dy > mTouchSlop) {
                    mRefreshing = true;
                    mRefreshListener.onRefresh();
                } else if (released && mPull == -1 && dy < -mTouchSlop) {
                    mLoadingMore = true;
                    mLoadMoreListener.onLoadMore();
                }
                mPull = 0;
                break;
        }
        return true;
    }
}
