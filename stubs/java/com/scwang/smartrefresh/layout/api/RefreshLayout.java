// Stand-in for SmartRefreshLayout 1.x (not served in this form): the members this app calls.
package com.scwang.smartrefresh.layout.api;

/**
 * What the refresh and load-more listeners get: they end the running refresh or load.
 */
public interface RefreshLayout {
    void finishRefresh();

    void finishLoadMore();
}
