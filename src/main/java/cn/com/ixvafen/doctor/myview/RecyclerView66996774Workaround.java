/*
 * Attaches a scroll listener to a RecyclerView that expands the nearest AppBarLayout, with
 * animation, once the list comes to rest at its top after moving upward. onScrolled records the
 * direction of the latest non-zero move, and onScrollStateChanged checks it when the state reaches
 * IDLE.
 */
package cn.com.ixvafen.doctor.myview;

import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

/**
 * Android issue 66996774：在 CoordinatorLayout 里把列表快速甩回顶部时，AppBarLayout 停在收起状态。
 * 这里在列表向上滚到顶并停下时，把外层 CoordinatorLayout 里的 AppBarLayout 展开。
 */
public class RecyclerView66996774Workaround {

    public static void assistRcyclerView(RecyclerView recyclerView) {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            private boolean scrollingUp;

            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                if (dy != 0) {
                    // A zero delta keeps the previous direction, so a final zero-length callback
                    // doesn't lose it.
                    scrollingUp = dy < 0;
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView rv, int newState) {
                // canScrollVertically(-1) is false only when the list cannot move further up, that
                // is, when it is at the top.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && scrollingUp && !rv.canScrollVertically(-1)) {
                    AppBarLayout appBarLayout = findAppBar(rv);
                    if (appBarLayout != null) {
                        appBarLayout.setExpanded(true, true);
                    }
                }
            }
        });
    }

    private static AppBarLayout findAppBar(View view) {
        // Walks up the ancestors. A CoordinatorLayout with no AppBarLayout child is skipped and
        // the search goes on to outer ones. It stops at the first parent that isn't a ViewGroup.
        for (ViewParent p = view.getParent(); p instanceof ViewGroup; p = p.getParent()) {
            if (p instanceof CoordinatorLayout) {
                CoordinatorLayout layout = (CoordinatorLayout) p;
                for (int i = 0; i < layout.getChildCount(); i++) {
                    if (layout.getChildAt(i) instanceof AppBarLayout) {
                        return (AppBarLayout) layout.getChildAt(i);
                    }
                }
            }
        }
        return null;
    }
}
