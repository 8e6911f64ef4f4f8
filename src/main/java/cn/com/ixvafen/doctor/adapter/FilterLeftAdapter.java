/*
 * Shows the left column of a two-level filter as plain TextViews built in code. setSelectedEntity
 * records one entity and refreshes, and getView compares each row's entity with it to pick the
 * colours. The selection lives in the adapter, not in the data.
 */
package cn.com.ixvafen.doctor.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.com.ixvafen.doctor.R;
import cn.com.ixvafen.doctor.bean.FilterTwoEntity;
import cn.com.ixvafen.doctor.utils.UIUtils;

import java.util.List;

/**
 * 二级筛选的左列（科室等分类），每行一个分类名；选中的一行白底、文字高亮，其余灰底。
 */
public class FilterLeftAdapter extends BaseListAdapter<FilterTwoEntity> {
    /**
     * Compared by identity, so the caller must pass the same instance that is in the list. An
     * equal but separate object highlights nothing, and null clears the highlight.
     */
    private FilterTwoEntity selectedEntity;

    public FilterLeftAdapter(Context context, List<FilterTwoEntity> list) {
        super(context, list);
    }

    public void setSelectedEntity(FilterTwoEntity selectedEntity) {
        this.selectedEntity = selectedEntity;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView textView = (TextView) convertView;
        if (textView == null) {
            textView = new TextView(mContext);
            textView.setPadding(UIUtils.dip2px(15), UIUtils.dip2px(14), UIUtils.dip2px(10), UIUtils.dip2px(14));
            textView.setTextSize(14);
        }
        FilterTwoEntity entity = getItem(position);
        boolean selected = entity == selectedEntity;
        textView.setText(entity.getType());
        // Both colours are set on every bind, so a recycled row never keeps the previous row's
        // highlight.
        textView.setTextColor(mContext.getResources().getColor(selected ? R.color.colorScrollBar : R.color.colorBlack));
        textView.setBackgroundColor(mContext.getResources().getColor(selected ? R.color.colorWhite : R.color.colorHomeBaground));
        return textView;
    }
}
