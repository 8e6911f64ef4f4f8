/*
 * Returning false from both touch hooks means the pager neither intercepts nor consumes swipes, so
 * the views on its pages still receive touches. Only the one-argument setCurrentItem is sent to
 * the unanimated form; setCurrentItem(item, true) still animates.
 */
package cn.com.ixvafen.doctor.myview;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 不能用手势左右滑动的 ViewPager，只能点标签切换页面，切换时不做滑动动画。
 */
public class NoSrcollViewPage extends ViewPager {

    public NoSrcollViewPage(Context context) {
        super(context);
    }

    public NoSrcollViewPage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return false;
    }

    @Override
    public void setCurrentItem(int item) {
        super.setCurrentItem(item, false);
    }
}
