/*
 * Builds two grids of selectable text cells and a confirm button in code. fill lays each list out
 * four per row and gives every cell a click handler that toggles single selection within its own
 * grid through topChecked or bottomChecked. The confirm button reads those two fields and reports
 * their texts to the listener.
 */
package cn.com.ixvafen.doctor.myview;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.ixvafen.doctor.R;
import cn.com.ixvafen.doctor.utils.UIUtils;

import com.baiiu.filter.interfaces.OnFilterDoneListener;

import java.util.List;

/**
 * 筛选菜单的双网格面板：上下两组选项各选一个（再点一次取消），点“确定”后把两组的选择交给
 * OnFilterDoneListener。它是菜单的第 4 个面板（DropMenuAdapter/MediMenuAdapter 的 position 3）。
 */
public class DoubleGridView extends LinearLayout {
    private static final int COLUMNS = 4;
    private final LinearLayout topGrid;
    private final LinearLayout bottomGrid;
    /**
     * Each grid keeps at most one checked cell; null means nothing is selected there.
     */
    private CheckedTextView topChecked;
    private CheckedTextView bottomChecked;
    private OnFilterDoneListener onFilterDoneListener;

    public DoubleGridView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setBackgroundColor(getResources().getColor(R.color.colorWhite));
        int pad = UIUtils.dip2px(12);
        setPadding(pad, pad, pad, pad);
        topGrid = new LinearLayout(context);
        topGrid.setOrientation(VERTICAL);
        addView(topGrid);
        bottomGrid = new LinearLayout(context);
        bottomGrid.setOrientation(VERTICAL);
        bottomGrid.setPadding(0, pad, 0, pad);
        addView(bottomGrid);
        TextView ok = new TextView(context);
        ok.setText("确定");
        ok.setGravity(Gravity.CENTER);
        ok.setTextColor(getResources().getColor(R.color.colorWhite));
        ok.setBackgroundColor(getResources().getColor(R.color.colorNav));
        ok.setPadding(0, pad, 0, pad);
        ok.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onFilterDoneListener != null) {
                    // Reports panel position 3, with an empty string for a grid that has no
                    // selection.
                    onFilterDoneListener.onFilterDone(3, textOf(topChecked), textOf(bottomChecked));
                }
            }
        });
        addView(ok);
    }

    public DoubleGridView setOnFilterDoneListener(OnFilterDoneListener onFilterDoneListener) {
        this.onFilterDoneListener = onFilterDoneListener;
        return this;
    }

    public void setTopGridData(List<String> topGridData) {
        // The old cells are removed by fill, so a selection left over would point at a view no
        // longer shown.
        topChecked = null;
        fill(topGrid, topGridData, true);
    }

    public void setBottomGridList(List<String> bottomGridList) {
        bottomChecked = null;
        fill(bottomGrid, bottomGridList, false);
    }

    private static String textOf(TextView view) {
        return view == null ? "" : view.getText().toString();
    }

    /**
     * Requires a non-null list; an empty list leaves the grid blank.
     */
    private void fill(LinearLayout grid, List<String> data, final boolean top) {
        grid.removeAllViews();
        LinearLayout row = null;
        for (int i = 0; i < data.size(); i++) {
            // A new row starts every fourth item: 10 items give rows of 4, 4 and 2.
            if (i % COLUMNS == 0) {
                row = new LinearLayout(getContext());
                grid.addView(row);
            }
            final CheckedTextView item = new CheckedTextView(getContext());
            item.setText(data.get(i));
            item.setGravity(Gravity.CENTER);
            item.setBackgroundResource(R.drawable.selector_filter_grid);
            // Zero width with weight 1 gives each cell in a row the same width.
            LayoutParams params = new LayoutParams(0, UIUtils.dip2px(28), 1);
            params.setMargins(UIUtils.dip2px(4), UIUtils.dip2px(4), UIUtils.dip2px(4), UIUtils.dip2px(4));
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the checked cell clears it, while tapping another cell moves the
                    // selection, so at most one cell per grid stays checked.
                    CheckedTextView old = top ? topChecked : bottomChecked;
                    if (old != null) {
                        old.setChecked(false);
                    }
                    CheckedTextView now = old == item ? null : item;
                    if (now != null) {
                        now.setChecked(true);
                    }
                    if (top) {
                        topChecked = now;
                    } else {
                        bottomChecked = now;
                    }
                }
            });
            row.addView(item, params);
        }
        // 最后一行补空位，使每行的格子一样宽
        for (int i = data.size(); row != null && i % COLUMNS != 0; i++) {
            row.addView(new View(getContext()), new LayoutParams(0, 0, 1));
        }
    }
}
