// Stand-in for DropDownMenu (com.baiiu.filter, not served): the members this app calls.
package com.baiiu.filter.interfaces;

public interface OnFilterItemClickListener<T> {
    void onItemClick(T item);
}
