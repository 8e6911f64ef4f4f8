/*
 * Measures with the same near-unbounded AT_MOST height as the list and grid variants, so the
 * layout manager sizes the view to all of its items. It also turns off nested scrolling, so drags
 * move the outer scroller instead.
 */
package cn.com.ixvafen.doctor.myview;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * 嵌在 NestedScrollView 或别的列表里的 RecyclerView：测量时展开全部条目，不做嵌套滚动，
 * 随外层一起滚动。
 */
public class NoScrollRecyclerView extends RecyclerView {

    public NoScrollRecyclerView(Context context) {
        this(context, null);
    }

    public NoScrollRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setNestedScrollingEnabled(false);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        super.onMeasure(widthSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
