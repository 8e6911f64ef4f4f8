/*
 * Draws the same FilterEntity options as grid cells. Each cell is a 32dp, single-line, centred
 * TextView, and a selected cell swaps both its background drawable and its text colour. Selection
 * comes from the flags FilterOneAdapter sets, so setSelectedEntity works here unchanged.
 */
package cn.com.ixvafen.doctor.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import cn.com.ixvafen.doctor.R;
import cn.com.ixvafen.doctor.bean.FilterEntity;
import cn.com.ixvafen.doctor.utils.UIUtils;

import java.util.List;

/**
 * 筛选下拉的网格选项（区域、科室等）：选中规则同 FilterOneAdapter，每格一个选项名，选中的一格换成选中底色。
 */
public class FilterRightAdapter extends FilterOneAdapter {

    public FilterRightAdapter(Context context, List<FilterEntity> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView textView = (TextView) convertView;
        if (textView == null) {
            textView = new TextView(mContext);
            // Uses AbsListView.LayoutParams because the cell sits inside a list-type view. This
            // fixes each cell's height at 32dp while it fills its column's width.
            textView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UIUtils.dip2px(32)));
            textView.setGravity(Gravity.CENTER);
            textView.setTextSize(13);
            textView.setSingleLine(true);
        }
        FilterEntity entity = getItem(position);
        textView.setText(entity.getDocName());
        // Background and colour are both reset on each bind, so a recycled cell doesn't keep a
        // stale selection.
        textView.setBackgroundResource(entity.isSelected() ? R.drawable.goods_attr_selected_shape : R.drawable.goods_attr_unselected_shape);
        textView.setTextColor(mContext.getResources().getColor(entity.isSelected() ? R.color.colorNav : R.color.colorBlack));
        return textView;
    }
}
