// Stand-in for SwipeRecyclerView (served 1.1.4 has another listener signature): the members this app calls.
package com.yanzhenjie.recyclerview.swipe;

/**
 * Tells the click listener which menu and which of its items was tapped.
 */
public class SwipeMenuBridge {
    private final SwipeMenuLayout layout;
    private final int direction;
    private final int position;

    SwipeMenuBridge(SwipeMenuLayout layout, int direction, int position) {
        this.layout = layout;
        this.direction = direction;
        this.position = position;
    }

    public void closeMenu() {
        layout.close();
    }

    /** SwipeMenuRecyclerView.RIGHT_DIRECTION for the right menu. */
    public int getDirection() {
        return direction;
    }

    /** Index of the tapped item in its menu, in addMenuItem order. */
    public int getPosition() {
        return position;
    }
}
