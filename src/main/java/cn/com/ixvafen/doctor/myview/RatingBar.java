/*
 * Builds a five-star platform rating bar in the small rating style with steps of 0.1. setStar only
 * forwards to setRating.
 */
package cn.com.ixvafen.doctor.myview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 五星评分条（只作显示）。setStar 设分数（0–5，可带小数）。平台 RatingBar 的子类，
 * 所以按平台类型取它的列表行也能用同一个布局。
 */
public class RatingBar extends android.widget.RatingBar {

    public RatingBar(Context context) {
        this(context, null);
    }

    public RatingBar(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.ratingBarStyleSmall);
        setNumStars(5);
        setStepSize(0.1f);
    }

    public void setStar(float star) {
        setRating(star);
    }
}
