// Stand-in for Android-PickerView 4.x's com.contrarywind.view.WheelView: one wheel that shows its
// items around the chosen one and moves the choice when dragged up or down.
package com.contrarywind.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.contrarywind.interfaces.IPickerViewData;

import java.util.Collections;
import java.util.List;

public class WheelView extends View {

    public enum DividerType {
        FILL, WRAP
    }

    public interface OnItemSelectedListener {
        void onItemSelected(int index);
    }

    private static final int VISIBLE_ITEMS = 5;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<?> items = Collections.emptyList();   // read live: items added later show up
    private int current;
    private String label = "";
    private int textColorCenter = 0xff2a2a2a, textColorOut = 0xffa8a8a8, dividerColor = 0xffd5d5d5;
    private DividerType dividerType = DividerType.FILL;
    private float lineSpacing = 1.6f;
    private float lastY;
    private OnItemSelectedListener listener;

    public WheelView(Context context) {
        super(context);
        paint.setTextAlign(Paint.Align.CENTER);
        setTextSize(18);
    }

    public void setItems(List<?> items) {
        this.items = items == null ? Collections.emptyList() : items;
        invalidate();
    }

    /** Chooses item index (kept inside the list); a change is reported to the listener. */
    public void setCurrentItem(int index) {
        int i = Math.max(0, Math.min(index, items.size() - 1));
        boolean changed = i != getCurrentItem();
        current = i;
        invalidate();
        // The library's setCurrentItem only moves the wheel and does not call the listener; it
        // reports a choice once scrolling settles. This stub also reports changes made in code.
        if (changed && listener != null) listener.onItemSelected(i);
    }

    public int getCurrentItem() {
        return Math.max(0, Math.min(current, items.size() - 1));
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    public void setLabel(String label) {
        this.label = label == null ? "" : label;
    }

    public void setTextSize(float sp) {
        // This stub scales the size as sp, so the system font size applies. The library scales by
        // screen density only and ignores sizes of zero or less.
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, getResources().getDisplayMetrics()));
        requestLayout();
    }

    public void setTextColorCenter(int color) {
        textColorCenter = color;
    }

    public void setTextColorOut(int color) {
        textColorOut = color;
    }

    public void setDividerColor(int color) {
        dividerColor = color;
    }

    public void setDividerType(DividerType type) {
        dividerType = type;
    }

    public void setLineSpacingMultiplier(float multiplier) {
        lineSpacing = multiplier;
        requestLayout();
    }

    private float itemHeight() {
        return paint.getTextSize() * lineSpacing;
    }

    private static String textOf(Object item) {
        return item instanceof IPickerViewData ? ((IPickerViewData) item).getPickerViewText() : String.valueOf(item);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize((int) (itemHeight() * VISIBLE_ITEMS), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float ih = itemHeight(), cx = getWidth() / 2f, cy = getHeight() / 2f;
        float baseline = -(paint.ascent() + paint.descent()) / 2;
        for (int k = -VISIBLE_ITEMS / 2; k <= VISIBLE_ITEMS / 2; k++) {
            int i = getCurrentItem() + k;
            if (i < 0 || i >= items.size()) continue;
            paint.setColor(k == 0 ? textColorCenter : textColorOut);
            canvas.drawText(textOf(items.get(i)) + (k == 0 ? label : ""), cx, cy + k * ih + baseline, paint);
        }
        float half = dividerType == DividerType.FILL || items.isEmpty() ? cx
                : paint.measureText(textOf(items.get(getCurrentItem()))) / 2 + ih / 4;
        paint.setColor(dividerColor);
        canvas.drawLine(cx - half, cy - ih / 2, cx + half, cy - ih / 2, paint);
        canvas.drawLine(cx - half, cy + ih / 2, cx + half, cy + ih / 2, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                // Each item height dragged upwards moves the choice one item down the list.
                int steps = (int) ((lastY - event.getY()) / itemHeight());
                // Unlike the library, there is no fling or settling animation here: the choice
                // jumps by whole items while dragging and stays put when the finger lifts.
                if (steps != 0) {
                    lastY -= steps * itemHeight();
                    setCurrentItem(getCurrentItem() + steps);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
