/*
 * Draws a red badge at a button's top right after the normal button drawing. The setters store the
 * badge state and invalidate, and onDraw reads it: when visible, an empty text gives a small dot
 * and any other text gives a larger circle with the text centred in white.
 */
package cn.com.ixvafen.doctor.myview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatButton;
import android.text.TextUtils;
import android.util.AttributeSet;

import cn.com.ixvafen.doctor.utils.UIUtils;

/**
 * 带角标的按钮（消息页的标签）。角标画在右上角：无文字时是一个红点，有文字时是带数字的红圆。
 */
public class BadgeButton extends AppCompatButton {
    private String badgeText = "";
    private boolean badgeVisible;
    private final Paint badgePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BadgeButton(Context context) {
        this(context, null);
    }

    public BadgeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        badgePaint.setColor(Color.RED);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(UIUtils.dip2px(9));
    }

    public void setBadgeText(String text) {
        // Null becomes empty so onDraw picks the dot instead of failing on the text.
        badgeText = text == null ? "" : text;
        invalidate();
    }

    public void setBadgeVisible(boolean visible) {
        badgeVisible = visible;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!badgeVisible) {
            return;
        }
        // 角标放在文字右上方
        float textRight = (getWidth() + getPaint().measureText(getText().toString())) / 2;
        float radius = UIUtils.dip2px(TextUtils.isEmpty(badgeText) ? 3 : 7);
        // Keeps the circle inside the right edge when the text runs close to it.
        float cx = Math.min(textRight + radius, getWidth() - radius);
        float cy = getPaddingTop() + radius;
        canvas.drawCircle(cx, cy, radius, badgePaint);
        if (!TextUtils.isEmpty(badgeText)) {
            // ascent is negative and descent positive, so subtracting their mean moves the
            // baseline to centre the text vertically on cy.
            canvas.drawText(badgeText, cx, cy - (textPaint.ascent() + textPaint.descent()) / 2, textPaint);
        }
    }
}
