/*
 * Lets callers configure the double grid in one chained expression: the setters only store the two
 * lists and return this, and build pushes them into the parent grid and returns the view itself.
 */
package cn.com.ixvafen.doctor.myview;

import android.content.Context;
import android.view.View;

import com.baiiu.filter.interfaces.OnFilterDoneListener;

import java.util.List;

/**
 * 链式写法的双网格面板：先设两组数据和监听，build() 时才铺开网格。
 */
public class BetterDoubleGridView extends DoubleGridView {
    private List<String> mTopGridData;
    private List<String> mBottomGridList;

    public BetterDoubleGridView(Context context) {
        super(context);
    }

    public BetterDoubleGridView setmTopGridData(List<String> mTopGridData) {
        this.mTopGridData = mTopGridData;
        return this;
    }

    public BetterDoubleGridView setmBottomGridList(List<String> mBottomGridList) {
        this.mBottomGridList = mBottomGridList;
        return this;
    }

    /**
     * Overridden only to narrow the return type so the chain keeps BetterDoubleGridView.
     */
    @Override
    public BetterDoubleGridView setOnFilterDoneListener(OnFilterDoneListener onFilterDoneListener) {
        super.setOnFilterDoneListener(onFilterDoneListener);
        return this;
    }

    /**
     * Both lists must be set first; the parent walks each list, so a null one throws here.
     */
    public View build() {
        setTopGridData(mTopGridData);
        setBottomGridList(mBottomGridList);
        return this;
    }
}
