/*
 * Shows filter groups from the DataComHospPresenter singleton, one row per group, and binds only
 * the row at position 0. That row's options appear in a three-column grid through one
 * GoodSAttrRvNComHospAdapter kept in a field. The constructor copies the singleton's groups,
 * resets their flags and empties the singleton's selection list. addItem replaces the groups
 * wholesale and redraws.
 */
package cn.com.ixvafen.doctor.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.ixvafen.doctor.R;
import cn.com.ixvafen.doctor.bean.DataComHospPresenter;
import cn.com.ixvafen.doctor.bean.FiltersBean;

import java.util.ArrayList;
import java.util.List;

public class GoodSAttrRvHospAdatper1 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<FiltersBean> data;
    /**
     * Created on the first bind of position 0 and then reused, so every later bind updates the
     * same instance.
     */
    private GoodSAttrRvNComHospAdapter serviceAdapter;

    public GoodSAttrRvHospAdatper1(Context context) {
        this.context = context;
        this.data = new ArrayList<FiltersBean>();
        // Groups are copied only when the singleton has some; otherwise the adapter starts with no
        // rows.
        if (DataComHospPresenter.getSingleTon().getData().size() >0){
            data.clear();
            DataComHospPresenter.getSingleTon().getData().addAll(data);
            data.removeAll(data);
            // The list shares FiltersBean objects with the singleton, so resetting flags here
            // resets them there as well.
            data.addAll(DataComHospPresenter.getSingleTon().getData());
            for (int i = 0; i <data.size() ; i++) {
                // The inner loop only decides whether setChick runs: a group with at least one
                // option ends with its flag false, and a group with no options keeps its flag.
                for (int j = 0; j < data.get(i).getFilterOption().size(); j++) {
                    data.get(i).setChick(false);
                }
            }
            // The singleton's selection list is emptied together with the flags, so no earlier
            // choice remains recorded there.
            DataComHospPresenter.getSingleTon().getSelectList().clear();
            notifyDataSetChanged();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_goods_attr_list, parent, false);
        return new NormalViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof NormalViewHolder) {
            // Rows past position 0 are not touched here; their title and grid keep whatever the
            // reused holder last had.
            if (position == 0) {//第一个是服务
                GridLayoutManager manager = new GridLayoutManager(holder.itemView.getContext(), 3, GridLayoutManager.VERTICAL, false);
                ((NormalViewHolder) holder).Rv.setLayoutManager(manager);
                ((NormalViewHolder) holder).name.setText(data.get(position).getFilterName());
                ((NormalViewHolder) holder).Rv.setNestedScrollingEnabled(false);
                ((NormalViewHolder) holder).Rv.setHasFixedSize(true);
                // Built once, on the first bind, and attached to whichever holder shows position 0.
                // Every later bind sends the group's flag, options and position to the same instance.
                if (serviceAdapter == null) {
                    serviceAdapter = new GoodSAttrRvNComHospAdapter(context);
                    ((NormalViewHolder) holder).Rv.setAdapter(serviceAdapter);
                    serviceAdapter.notifyDataSetChanged(data.get(position).isChick(),data.get(position).getFilterOption(),position);
                } else {
                    // setAdapter runs only when the holder carries a different adapter, so an
                    // already attached grid is not swapped again.
                    if (((NormalViewHolder) holder).Rv.getAdapter() != serviceAdapter) {
                        ((NormalViewHolder) holder).Rv.setAdapter(serviceAdapter);
                    }
                    serviceAdapter.notifyDataSetChanged(data.get(position).isChick(),data.get(position).getFilterOption(),position);
                }
            }
        }

    }

    @Override
    public int getItemCount() {
        // Both branches give data.size(), so an empty list shows no rows.
        return data.size() == 0 ? 0 : data.size();
    }

    public class NormalViewHolder extends RecyclerView.ViewHolder {
        public TextView name,select;
        public ImageView img;
        public RecyclerView Rv;

        public NormalViewHolder(View view) {
            super(view);
            name = (TextView) view.findViewById(R.id.attr_list_name);
            img =  (ImageView) view.findViewById(R.id.attr_list_img);
            Rv =   (RecyclerView)view.findViewById(R.id.attr_list_grid);
            select =   (TextView)view.findViewById(R.id.attr_list_select);
        }
    }
    /**
     * data ends up holding the elements of list in order; the addAll on list adds nothing because
     * data was just cleared.
     */
    public void addItem(List<FiltersBean> list) {
        data.clear();
        list.addAll(data);
        data.removeAll(data);
        data.addAll(list);
        notifyDataSetChanged();
    }
}
