/*
 * Collapses long text to a fixed number of lines and toggles on tap by changing maxLines; END
 * ellipsizing marks the cut only while the text is truncated.
 */
package cn.com.ixvafen.doctor.myview;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

/**
 * 可折叠的长文本：收起时最多显示 COLLAPSED_LINES 行（末尾省略号），点一下展开全文，再点收起。
 */
public class ExpandableTextView extends AppCompatTextView implements View.OnClickListener {
    private static final int COLLAPSED_LINES = 4;
    private boolean collapsed = true;

    public ExpandableTextView(Context context) {
        this(context, null);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setEllipsize(TextUtils.TruncateAt.END);
        setMaxLines(COLLAPSED_LINES);
        setOnClickListener(this);
    }

    /**
     * @param collapsed true 时新文本以收起状态显示
     */
    public void setText(String text, boolean collapsed) {
        this.collapsed = collapsed;
        // Integer.MAX_VALUE lifts the line limit, showing the whole text.
        setMaxLines(collapsed ? COLLAPSED_LINES : Integer.MAX_VALUE);
        // Resolves to TextView's setText(CharSequence), not this overload.
        setText(text);
    }

    @Override
    public void onClick(View v) {
        // Flips the same flag setText sets, so the two stay in step.
        collapsed = !collapsed;
        setMaxLines(collapsed ? COLLAPSED_LINES : Integer.MAX_VALUE);
    }
}
