// Stand-in for DropDownMenu (com.baiiu.filter, not served): the members this app calls.
package com.baiiu.filter.typeview;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.baiiu.filter.adapter.SimpleTextAdapter;

import java.util.List;

/**
 * Two single-choice lists side by side. A tap on the left asks the listener for the right list and
 * shows it; a tap on the right reports both chosen items.
 */
public class DoubleListView<L, R> extends LinearLayout {
    private final ListView mLeftList;
    private final ListView mRightList;
    private SimpleTextAdapter<L> mLeftAdapter;
    private SimpleTextAdapter<R> mRightAdapter;
    private OnLeftItemClickListener<L, R> mOnLeftItemClickListener;
    private OnRightItemClickListener<L, R> mOnRightItemClickListener;

    public DoubleListView(Context context) {
        super(context);
        mLeftList = new ListView(context);
        mRightList = new ListView(context);
        mLeftList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        mRightList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        addView(mLeftList, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        addView(mRightList, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        mLeftList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mOnLeftItemClickListener != null) {
                    setRightList(mOnLeftItemClickListener.provideRightList(mLeftAdapter.getItem(position), position), -1);
                }
            }
        });
        mRightList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                int left = mLeftList.getCheckedItemPosition();
                if (mOnRightItemClickListener != null && left != ListView.INVALID_POSITION) {
                    mOnRightItemClickListener.onRightItemClick(mLeftAdapter.getItem(left), mRightAdapter.getItem(position));
                }
            }
        });
    }

    public DoubleListView<L, R> leftAdapter(SimpleTextAdapter<L> adapter) {
        mLeftAdapter = adapter;
        mLeftList.setAdapter(adapter);
        return this;
    }

    public DoubleListView<L, R> rightAdapter(SimpleTextAdapter<R> adapter) {
        mRightAdapter = adapter;
        mRightList.setAdapter(adapter);
        return this;
    }

    public DoubleListView<L, R> onLeftItemClickListener(OnLeftItemClickListener<L, R> listener) {
        mOnLeftItemClickListener = listener;
        return this;
    }

    public DoubleListView<L, R> onRightItemClickListener(OnRightItemClickListener<L, R> listener) {
        mOnRightItemClickListener = listener;
        return this;
    }

    public void setLeftList(List<L> list, int checkedPosition) {
        show(mLeftList, mLeftAdapter, list, checkedPosition);
    }

    public void setRightList(List<R> list, int checkedPosition) {
        show(mRightList, mRightAdapter, list, checkedPosition);
    }

    private static <T> void show(ListView listView, SimpleTextAdapter<T> adapter, List<T> list, int checkedPosition) {
        adapter.setList(list);
        listView.clearChoices();
        if (checkedPosition != -1) {
            listView.setItemChecked(checkedPosition, true);
        }
    }

    public ListView getLeftListView() {
        return mLeftList;
    }

    public interface OnLeftItemClickListener<L, R> {
        /** The list to show on the right for the tapped left item. */
        List<R> provideRightList(L leftItem, int position);
    }

    public interface OnRightItemClickListener<L, R> {
        void onRightItemClick(L item, R rightItem);
    }
}
