// Stand-in for SwipeRecyclerView (served 1.1.4 has another listener signature): the members this app calls.
package com.yanzhenjie.recyclerview.swipe;

public interface SwipeMenuItemClickListener {
    /**
     * @param adapterPosition the row's position in the app's adapter (headers not counted)
     */
    void onItemClick(SwipeMenuBridge menuBridge, int adapterPosition);
}
