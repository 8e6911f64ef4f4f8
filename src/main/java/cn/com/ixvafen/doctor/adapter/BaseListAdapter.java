/*
 * Base for the filter list adapters. It holds the Context, a LayoutInflater and the data list, and
 * answers count, item and id from that list, so subclasses only build rows in getView.
 */
package cn.com.ixvafen.doctor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * ListView/GridView 适配器基类：持有数据列表（按引用），子类只写 getView。
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {
    protected Context mContext;
    protected LayoutInflater mInflater;
    private List<T> mList;

    public BaseListAdapter(Context context, List<T> list) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        // Kept by reference, and getData hands back the same list, so changes to its items show on
        // the next refresh.
        mList = list;
    }

    public List<T> getData() {
        return mList;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, but getItem still needs a non-null list.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public T getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they don't stay with an item when the data changes.
        return position;
    }
}
