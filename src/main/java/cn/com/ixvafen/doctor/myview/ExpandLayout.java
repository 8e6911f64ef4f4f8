/*
 * Animates the view's layout height between 0 and a stored full height. setHeight records the full
 * height and applies it at once, initExpand sets the starting state without animation, and
 * toggleExpand flips the state and animates from the current height.
 */
package cn.com.ixvafen.doctor.myview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 可展开/收起的布局：收起时高度为 0，展开时高度为 setHeight 给出的高度，切换时有高度动画。
 */
public class ExpandLayout extends FrameLayout {
    private static final long DURATION = 300;
    /**
     * Starts expanded; initExpand(true) changes no height.
     */
    private boolean isExpand = true;
    private int viewHeight;

    public ExpandLayout(Context context) {
        super(context);
    }

    public ExpandLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExpandLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 设置初始状态，不带动画。收起时高度立即为 0。
     */
    public void initExpand(boolean isExpand) {
        this.isExpand = isExpand;
        if (!isExpand) {
            applyHeight(0);
        }
    }

    public boolean isExpand() {
        return isExpand;
    }

    /**
     * 设置展开后的高度，并立即按这个高度显示。
     */
    public void setHeight(int height) {
        viewHeight = height;
        applyHeight(height);
    }

    public void toggleExpand() {
        isExpand = !isExpand;
        // Starts from the current height, so toggling mid-animation reverses smoothly; if
        // setHeight was never called, viewHeight is 0 and expanding stays at 0.
        ValueAnimator animator = ValueAnimator.ofInt(getHeight(), isExpand ? viewHeight : 0);
        animator.setDuration(DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                applyHeight((Integer) animation.getAnimatedValue());
            }
        });
        animator.start();
    }

    private void applyHeight(int height) {
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params == null) {
            // Before the view has layout params of its own, a new set is made with matching parent
            // width.
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        }
        params.height = height;
        setLayoutParams(params);
    }
}
