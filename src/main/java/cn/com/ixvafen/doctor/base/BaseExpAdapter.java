/*
 * An adapter that shows at most limitCount rows until it is expanded. toggleExpand flips the mode
 * and refreshes the list. convert is empty, so subclasses do the row binding.
 */
package cn.com.ixvafen.doctor.base;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;

public class BaseExpAdapter<T> extends BaseQuickAdapter<T, BaseViewHolder> {
    private ArrayList<T> mList = new ArrayList<>();
    private boolean bToggle = false;
    private int limitCount  = 8;

    public BaseExpAdapter(int layoutResId, @Nullable ArrayList<T> data,int limitCount) {
        super(layoutResId, data);
        this.limitCount = limitCount;
        // mList is the list passed in, not a copy, or stays empty when none is given.
        if (data != null)
            this.mList = data;
    }

    @Override
    public int getItemCount() {
        super.getItemCount();
        // With limitCount 8 and 12 items, the adapter returns 8 while collapsed and the full count
        // once expanded; with 5 items it always returns the full count. If the constructor was
        // given null, mList stays empty and the adapter always returns the full count.
        if (mList.size() <= limitCount)
            return super.getItemCount();
        if (bToggle)
            return super.getItemCount();
        return limitCount;

    }

    @Override
    protected void convert(BaseViewHolder helper, T item) {
    }

    public void toggleExpand(boolean bToggle) {
        this.bToggle = bToggle;
        notifyDataSetChanged();
    }

    public boolean getToggleExpand() {
        return bToggle;
    }
}
