/*
 * Rewrites both measure specs to EXACTLY, keeping the sizes the parent offered, before
 * DrawerLayout measures. Under a wrap_content or scrolling parent the size used is whatever the
 * spec carries, which can be 0 for an unspecified spec.
 */
package cn.com.ixvafen.doctor.myview;

import android.content.Context;
import android.support.v4.widget.DrawerLayout;
import android.util.AttributeSet;

/**
 * 侧滑筛选用的 DrawerLayout。DrawerLayout 只接受 EXACTLY 的测量，这里把其他测量模式换成 EXACTLY，
 * 放进 wrap_content 或可滚动的父布局里也不会抛异常。
 */
public class MyDrawerLayout extends DrawerLayout {

    public MyDrawerLayout(Context context) {
        super(context);
    }

    public MyDrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyDrawerLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        widthMeasureSpec = MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.EXACTLY);
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec), MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
