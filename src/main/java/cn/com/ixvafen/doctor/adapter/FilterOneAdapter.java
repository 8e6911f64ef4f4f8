/*
 * Shows single-column filter options and keeps the selection as a flag on each FilterEntity in the
 * shared list. setSelectedEntity rewrites the flag on every item and refreshes, and getView reads
 * the flag to choose the text colour. FilterRightAdapter inherits the same selection logic.
 */
package cn.com.ixvafen.doctor.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.com.ixvafen.doctor.R;
import cn.com.ixvafen.doctor.bean.FilterEntity;
import cn.com.ixvafen.doctor.utils.UIUtils;

import java.util.List;

/**
 * 筛选下拉的单列选项（排序、筛选），每行一个选项名；选中的一项文字高亮。
 */
public class FilterOneAdapter extends BaseListAdapter<FilterEntity> {

    public FilterOneAdapter(Context context, List<FilterEntity> list) {
        super(context, list);
    }

    /**
     * 与 docName 相同的选项为选中，null 清除选中。
     */
    public void setSelectedEntity(FilterEntity selectedEntity) {
        for (FilterEntity entity : getData()) {
            // Matches by docName, not by instance, so a new object with the same name selects the
            // list item, and items with duplicate names are all selected. The flags stay on the
            // caller's entities after this adapter is gone.
            entity.setSelected(selectedEntity != null && entity.getDocName().equals(selectedEntity.getDocName()));
        }
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView textView = (TextView) convertView;
        if (textView == null) {
            textView = new TextView(mContext);
            textView.setPadding(UIUtils.dip2px(15), UIUtils.dip2px(12), UIUtils.dip2px(15), UIUtils.dip2px(12));
            textView.setTextSize(14);
        }
        FilterEntity entity = getItem(position);
        textView.setText(entity.getDocName());
        // The colour is set on each bind, so recycled rows drop an old highlight.
        textView.setTextColor(mContext.getResources().getColor(entity.isSelected() ? R.color.colorScrollBar : R.color.colorBlack));
        return textView;
    }
}
