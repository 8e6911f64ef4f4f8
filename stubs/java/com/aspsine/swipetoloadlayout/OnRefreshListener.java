// Stand-in for SwipeToLoadLayout (not served): the members this app calls.
package com.aspsine.swipetoloadlayout;

public interface OnRefreshListener {
    void onRefresh();
}
