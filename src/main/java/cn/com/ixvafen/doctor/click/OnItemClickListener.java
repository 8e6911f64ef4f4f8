/*
 * Callback for a RecyclerView row click, giving the clicked view and its position.
 */
package cn.com.ixvafen.doctor.click;

import android.view.View;

/**
 * RecyclerView 条目点击
 */
public interface OnItemClickListener {

    void onItemClick(View view, int position);
}
