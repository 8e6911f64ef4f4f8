// Stand-in for SwipeRecyclerView (served 1.1.4 has another listener signature): the members this app calls.
package com.yanzhenjie.recyclerview.swipe;

/**
 * Fills the menus of a row of the given view type when the row is made.
 */
public interface SwipeMenuCreator {
    void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int viewType);
}
