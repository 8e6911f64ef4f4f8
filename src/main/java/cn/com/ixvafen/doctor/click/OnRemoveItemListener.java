/*
 * Callback for removing the row at position, giving the view that was tapped.
 */
package cn.com.ixvafen.doctor.click;

import android.view.View;

/**
 * 删除条目 (搜索历史)
 */
public interface OnRemoveItemListener {

    void onRemoveItemListener(View view, int position);
}
