/*
 * Gives every item the same insets: leftRight on both sides, bottom below and nothing on top. In a
 * grid, two neighbouring items each add leftRight, so columns end up 2 × leftRight apart.
 */
package cn.com.ixvafen.doctor.myview;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 列表条目间距：左右各留 leftRight，每个条目下方留 bottom（像素）。
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    private final int leftRight;
    private final int bottom;

    public SpaceItemDecoration(int leftRight, int bottom) {
        this.leftRight = leftRight;
        this.bottom = bottom;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(leftRight, 0, leftRight, bottom);
    }
}
