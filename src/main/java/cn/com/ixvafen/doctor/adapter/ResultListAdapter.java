/*
 * Feeds a BaseAdapter-backed list with city search results, one text row per CityResultBean.
 * changeData swaps the whole result list and redraws. getView reuses recycled rows and keeps each
 * row's TextView in a holder stored as the view's tag.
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

public class ResultListAdapter extends BaseAdapter {

    /**
     * Held weakly so the adapter does not keep the context reachable on its own. getView reads it
     * with get() each time it inflates a row.
     */
    private WeakReference<Context> mContext;
    private List<CityResultBean> mCities = new ArrayList<>();

    public ResultListAdapter(Context context) {
        mContext = new WeakReference<>(context);
    }

    public void changeData(List<CityResultBean> cities) {
        mCities.clear();
        mCities.addAll(cities);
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

    /**
     * Item ids are plain positions, so an id does not follow a city across changeData calls.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ResultViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext.get()).inflate(R.layout.cp_item_search_result_listview, parent, false);
            holder = new ResultViewHolder();
            holder.name = (TextView) convertView.findViewById(R.id.tv_item_result_listview_name);
            convertView.setTag(holder);
        } else {
            holder = (ResultViewHolder) convertView.getTag();
        }

        // The row shows the city name immediately followed by its parent city, with no separator
        // between them.
        holder.name.setText(mCities.get(position).getCityName()+mCities.get(position).getFatherCity());
        return convertView;
    }

    public static class ResultViewHolder {
        TextView name;
    }
}
