// Stand-in for SwipeRecyclerView (served 1.1.4 has another listener signature): the members this app calls.
package com.yanzhenjie.recyclerview.swipe;

import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row with a swipe menu: the item's own view, and the right menu's buttons beyond its right edge.
 * Dragging the row to the left reveals them; a tap on a button reports it to the list.
 */
class SwipeMenuLayout extends ViewGroup {
    private final View mContent;
    private final SwipeMenuRecyclerView mList;
    private final LinearLayout mMenu;
    private final int mTouchSlop;
    private float mDownX;
    private float mDownY;
    private int mDownScroll;
    private boolean mDragging;

    SwipeMenuLayout(Context context, View content, SwipeMenu rightMenu, SwipeMenuRecyclerView list) {
        super(context);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mContent = content;
        mList = list;
        LayoutParams contentParams = content.getLayoutParams();
        if (contentParams != null) {
            setLayoutParams(contentParams);
        }
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT,
                contentParams == null ? LayoutParams.WRAP_CONTENT : contentParams.height));
        mMenu = new LinearLayout(context);
        for (int i = 0; i < rightMenu.items.size(); i++) {
            SwipeMenuItem item = rightMenu.items.get(i);
            TextView button = new TextView(context);
            button.setGravity(Gravity.CENTER);
            if (item.background != 0) {
                button.setBackgroundResource(item.background);
            }
            button.setText(item.text);
            button.setTextColor(item.textColor);
            final SwipeMenuBridge bridge = new SwipeMenuBridge(this, SwipeMenuRecyclerView.RIGHT_DIRECTION, i);
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mList.onMenuItemClick(bridge, SwipeMenuLayout.this);
                }
            });
            mMenu.addView(button, new LinearLayout.LayoutParams(item.width, item.height));
        }
        addView(mMenu);
    }

    /**
     * Snaps the row shut in one step with scrollTo, while the library's SwipeMenuLayout scrolls
     * the menu closed with a short animation.
     */
    void close() {
        scrollTo(0, 0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureChild(mContent, widthMeasureSpec, heightMeasureSpec);
        int height = mContent.getMeasuredHeight();
        mMenu.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        setMeasuredDimension(mContent.getMeasuredWidth(), height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        mContent.layout(0, 0, width, mContent.getMeasuredHeight());
        mMenu.layout(width, 0, width + mMenu.getMeasuredWidth(), mMenu.getMeasuredHeight());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mDownScroll = getScrollX();
                mDragging = false;
                // While open, a touch on the item itself only closes the menu.
                return mDownScroll > 0 && mDownX < getWidth() - mDownScroll;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - mDownX;
                if (Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(ev.getY() - mDownY)) {
                    mDragging = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return mDragging;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (!mDragging && Math.abs(ev.getX() - mDownX) > mTouchSlop) {
                    mDragging = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (mDragging) {
                    int x = (int) (mDownScroll + mDownX - ev.getX());
                    scrollTo(Math.max(0, Math.min(x, mMenu.getMeasuredWidth())), 0);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Whether the menu opens depends only on how far the row was dragged (more than
                // half the menu width), with no fling speed taken into account as the library's
                // layout does.
                if (mDragging && getScrollX() > mMenu.getMeasuredWidth() / 2) {
                    scrollTo(mMenu.getMeasuredWidth(), 0);
                    mList.onMenuOpened(this);
                } else {
                    close();
                }
                mDragging = false;
                return true;
        }
        return true;
    }
}
