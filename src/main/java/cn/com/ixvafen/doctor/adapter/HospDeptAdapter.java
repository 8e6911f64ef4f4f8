/*
 * Feeds a ListView with city search results, one text row per CityResultBean built from the city
 * name and its parent city. The adapter owns its list and refills it through changeData. The
 * context is held through a WeakReference and used only when inflating a new row.
 */
package cn.com.ixvafen.doctor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.ixvafen.doctor.R;
import cn.com.ixvafen.doctor.bean.CityResultBean;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 医院_更多城市 ListView适配器
 */
public class HospDeptAdapter extends BaseAdapter {
    private WeakReference<Context> mContext;
    private List<CityResultBean> mCities = new ArrayList<>();

    public HospDeptAdapter(Context context) {
        mContext = new WeakReference<>(context);
    }

    /**
     * 更新数据
     * @param list
     */
    public void changeData(List<CityResultBean> list){
        // Copies into the adapter's own list, so later changes to the caller's list are not seen
        // until changeData is called again.
        mCities.clear();
        mCities.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mCities == null ? 0 : mCities.size();
    }

    @Override
    public CityResultBean getItem(int position) {
        return mCities == null ? null : mCities.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ResultViewHolder holder;
        // Recycled rows reuse the holder stored in the view's tag; only new rows are inflated and
        // searched.
        if (convertView == null){
            convertView = LayoutInflater.from(mContext.get()).inflate(R.layout.cp_item_search_result_listview, parent, false);
            holder = new ResultViewHolder();
            holder.name = (TextView) convertView.findViewById(R.id.tv_item_result_listview_name);
            convertView.setTag(holder);
        }else {
            holder = (ResultViewHolder) convertView.getTag();
        }

        // City name and parent city are joined with no separator between them.
        holder.name.setText(mCities.get(position).getCityName()+mCities.get(position).getFatherCity());
        return convertView;
    }

    public static class ResultViewHolder{
        TextView name;
    }
}
