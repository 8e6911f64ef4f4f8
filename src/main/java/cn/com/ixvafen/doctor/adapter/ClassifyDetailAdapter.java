/*
 * Variant of MediClassifyAdapter that takes each row's type from its own reference to the caller's
 * list. A title item gives type 0 and a content item gives type 1, following whatever the list
 * holds when the row is laid out.
 */
package cn.com.ixvafen.doctor.adapter;

import android.content.Context;

import cn.com.ixvafen.doctor.bean.RightBean;
import cn.com.ixvafen.doctor.click.RvListener;

import java.util.List;

/**
 * 分类页右侧的标题/内容列表。行的样式与 MediClassifyAdapter 相同，但它读调用方的列表本身：
 * SortDetailFragment 先传入空列表、收到数据后再填充并 notifyDataSetChanged。
 */
public class ClassifyDetailAdapter extends MediClassifyAdapter {
    private final List<RightBean> mDatas;

    public ClassifyDetailAdapter(Context context, List<RightBean> mDatas, RvListener listener) {
        super(context, mDatas, listener);
        this.mDatas = mDatas;
    }

    @Override
    public int getItemViewType(int position) {
        return mDatas.get(position).isTitle() ? 0 : 1;
    }
}
