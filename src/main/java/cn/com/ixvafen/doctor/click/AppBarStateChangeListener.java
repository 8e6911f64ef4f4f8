/*
 * Turns the app bar's continuous offset callbacks into three states and reports only transitions,
 * so subclasses handle state changes instead of every scrolled pixel.
 */
package cn.com.ixvafen.doctor.click;

import android.support.design.widget.AppBarLayout;

/**
 * AppBarLayout 展开/折叠状态监听, 状态改变时才回调 onStateChanged
 */
public abstract class AppBarStateChangeListener implements AppBarLayout.OnOffsetChangedListener {

    public enum State {
        //展开
        EXPANDED,
        //折叠
        COLLAPSED,
        //中间状态
        IDLE
    }

    /**
     * Starting at IDLE means a first offset of 0 reports EXPANDED, while a first offset in between
     * reports nothing.
     */
    private State mCurrentState = State.IDLE;

    @Override
    public final void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        State state;
        if (verticalOffset == 0) {
            state = State.EXPANDED;
        } else if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()) {
            state = State.COLLAPSED;
        } else {
            state = State.IDLE;
        }
        if (state != mCurrentState) {
            mCurrentState = state;
            onStateChanged(appBarLayout, state);
        }
    }

    public abstract void onStateChanged(AppBarLayout appBarLayout, State state);
}
