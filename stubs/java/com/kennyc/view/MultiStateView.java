// Stand-in for MultiStateView (com.kennyc, not served): the members this app calls.
package com.kennyc.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

/**
 * Shows one state at a time. Children tagged (android:tag) "empty" make the empty state, the other
 * children the content. With no "empty" child, a plain text is shown for the empty state.
 */
public class MultiStateView extends FrameLayout {
    public static final int VIEW_STATE_CONTENT = 0;
    public static final int VIEW_STATE_EMPTY = 2;
    private static final String EMPTY_TAG = "empty";

    private int mViewState = VIEW_STATE_CONTENT;
    private StateListener mListener;
    private final Map<View, Integer> mContentVisibility = new HashMap<>();

    public MultiStateView(Context context) {
        this(context, null);
    }

    public MultiStateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        showState();
    }

    private void showState() {
        boolean shown = false;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (EMPTY_TAG.equals(child.getTag())) {
                child.setVisibility(mViewState == VIEW_STATE_EMPTY ? VISIBLE : GONE);
                shown = true;
            } else if (mViewState == VIEW_STATE_EMPTY) {
                // The content's own visibility comes back with the content state.
                mContentVisibility.put(child, child.getVisibility());
                child.setVisibility(GONE);
            } else if (mContentVisibility.containsKey(child)) {
                child.setVisibility(mContentVisibility.remove(child));
            }
        }
        if (!shown && mViewState == VIEW_STATE_EMPTY) {
            TextView empty = new TextView(getContext());
            empty.setText("暂无数据");
            empty.setGravity(Gravity.CENTER);
            empty.setTag(EMPTY_TAG);
            addView(empty, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    /**
     * Shows the views of the given state; the listener hears only of real changes.
     */
    public void setViewState(int state) {
        if (state == mViewState) {
            return;
        }
        mViewState = state;
        showState();
        if (mListener != null) {
            mListener.onStateChanged(state);
        }
    }

    public void setStateListener(StateListener listener) {
        mListener = listener;
    }

    public interface StateListener {
        void onStateChanged(int viewState);
    }
}
