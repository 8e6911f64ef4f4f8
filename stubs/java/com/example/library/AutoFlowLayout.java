// Stand-in for AutoFlowLayout (com.example.library.AutoFlowLayout): lays its children out in rows
// that wrap (each row centred if setLineCenter(true)). A tap on a child selects it, in single
// choice clearing the child tapped before it (multi choice toggles instead), then calls the
// OnItemClickListener with the child's position.
package com.example.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class AutoFlowLayout extends ViewGroup {

    public interface OnItemClickListener {
        void onItemClick(int position, View view);
    }

    private boolean multiChecked;
    private boolean lineCenter;
    private View lastTapped;
    private OnItemClickListener listener;

    private final OnClickListener tap = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (multiChecked) {
                v.setSelected(!v.isSelected());
            } else {
                if (lastTapped != null && lastTapped != v && lastTapped.getParent() == AutoFlowLayout.this) {
                    lastTapped.setSelected(false);
                }
                v.setSelected(true);
                lastTapped = v;
            }
            if (listener != null) listener.onItemClick(indexOfChild(v), v);
        }
    };

    public AutoFlowLayout(Context context) {
        this(context, null);
    }

    public AutoFlowLayout(Context context, AttributeSet attrs) {
        // The attributes go to the ViewGroup only. The library reads its own XML settings, such as
        // spacing, multi choice and line centring, whereas here only the setters apply and
        // children sit edge to edge.
        super(context, attrs);
    }

    public void setMultiChecked(boolean multiChecked) {
        this.multiChecked = multiChecked;
    }

    public void setLineCenter(boolean lineCenter) {
        this.lineCenter = lineCenter;
        requestLayout();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void addView(View child, int index, LayoutParams params) {
        super.addView(child, index, params);
        child.setOnClickListener(tap);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int max = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        boolean wraps = MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED;
        int x = 0, y = 0, rowHeight = 0, widest = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            if (wraps && x > 0 && x + child.getMeasuredWidth() > max) {
                y += rowHeight;
                x = 0;
                rowHeight = 0;
            }
            x += child.getMeasuredWidth();
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
            widest = Math.max(widest, x);
        }
        setMeasuredDimension(resolveSize(widest + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(y + rowHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int max = r - l - getPaddingLeft() - getPaddingRight();
        int y = getPaddingTop(), start = 0;
        while (start < getChildCount()) {
            // Gathers one row, then places it.
            int end = start, rowWidth = 0, rowHeight = 0;
            for (; end < getChildCount(); end++) {
                View child = getChildAt(end);
                if (child.getVisibility() == GONE) continue;
                if (rowWidth > 0 && rowWidth + child.getMeasuredWidth() > max) break;
                rowWidth += child.getMeasuredWidth();
                rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
            }
            int x = getPaddingLeft() + (lineCenter ? Math.max(0, max - rowWidth) / 2 : 0);
            for (int i = start; i < end; i++) {
                View child = getChildAt(i);
                if (child.getVisibility() == GONE) continue;
                child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
                x += child.getMeasuredWidth();
            }
            y += rowHeight;
            start = end;
        }
    }
}
