/*
 * Fills a ListView with FilterEntity doctor entries, each row showing a photo, name, department,
 * job and score, using getData, getItem, mInflater and mContext inherited from BaseListAdapter.
 * setSelectedEntity marks which entries are selected by comparing doctor names and then redraws
 * the list.
 */
package cn.com.ixvafen.doctor.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.com.ixvafen.doctor.R;
import cn.com.ixvafen.doctor.bean.FilterEntity;
import cn.com.ixvafen.doctor.myview.FilletImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

public class ListRightAdapter extends BaseListAdapter<FilterEntity> {

    public ListRightAdapter(Context context, List<FilterEntity> list) {
        super(context, list);
    }

    /**
     * Every entity is rewritten: it is selected only when its docName equals the given entity's,
     * so null clears every selection and entries sharing a name are all selected.
     */
    public void setSelectedEntity(FilterEntity selectedEntity) {
        for (FilterEntity entity : getData()) {
            entity.setSelected(selectedEntity != null && entity.getDocName().equals(selectedEntity.getDocName()));
        }
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated only when no recycled view is offered; a recycled view brings its
        // holder back through its tag, which avoids repeated view lookups.
        ViewHolder holder = null;
        if (null == convertView) {
            convertView = mInflater.inflate(R.layout.item_list_right, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
         FilterEntity entity = getItem(position);
        // The default doctor picture shows while loading and when the load fails.
        RequestOptions options = new RequestOptions();
        options.error(R.mipmap.doc_default).placeholder(R.mipmap.doc_default);//加载成功之前占位图
        Glide.with(mContext)
                .load("https://api.doctor.example/hadoop/file.shtml?file=" + entity.getPic())
                .apply(options)
                .into(holder.filletImageView);
        // Each text view is set on every call, so a recycled row shows only the current entity's
        // values.
        holder.docName.setText(entity.getDocName());
        holder.deptName.setText(entity.getDocDept());
        holder.joc.setText(entity.getDocJob());
        holder.score.setText(entity.getScore());

        return convertView;
    }

    /**
     * Holds the row's child views, looked up once when the row is inflated.
     */
    static class ViewHolder {
        FilletImageView filletImageView;
        TextView docName,score,joc,deptName;

        ViewHolder(View view) {
            filletImageView = view.findViewById(R.id.filletImageView);
            docName = view.findViewById(R.id.docName);
            score = view.findViewById(R.id.score);
            joc = view.findViewById(R.id.joc);
            deptName = view.findViewById(R.id.deptName);
        }
    }
}
