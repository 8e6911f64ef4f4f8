// Stand-in for DropDownMenu (com.baiiu.filter, not served): the members this app calls.
package com.baiiu.filter.adapter;

import android.view.View;
import android.widget.FrameLayout;

/**
 * Describes a filter menu: its tabs' titles and the panel shown under each tab.
 */
public interface MenuAdapter {
    int getMenuCount();

    String getMenuTitle(int position);

    /** Space in px left under the panel of this tab. */
    int getBottomMargin(int position);

    View getView(int position, FrameLayout parentContainer);
}
