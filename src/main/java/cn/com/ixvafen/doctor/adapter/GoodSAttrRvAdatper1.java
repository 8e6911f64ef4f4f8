/*
 * Shows filter groups taken from the DataComDocPresenter singleton, one row per group, with each
 * group's options in a three-column grid driven by a child adapter. The constructor copies the
 * singleton's groups, resets their flags and empties the singleton's selection list. Only the
 * first two rows are filled: position 0 uses a GoodSAttrRvNComDocAdapter and position 1 a
 * GoodSAttrRvNComDocAdapter1. Each child adapter is built on first bind and kept in a field.
 * addItem replaces the groups wholesale.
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
import cn.com.ixvafen.doctor.bean.DataComDocPresenter;
import cn.com.ixvafen.doctor.bean.FiltersBean;

import java.util.ArrayList;
import java.util.List;

public class GoodSAttrRvAdatper1 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<FiltersBean> data;
    /**
     * Built on the first bind of position 1 and reused afterwards, so one instance serves
     * whichever holder shows that row.
     */
    private GoodSAttrRvNComDocAdapter1 normalAdapter1;
    /**
     * Built on the first bind of position 0 and reused afterwards, so one instance serves
     * whichever holder shows that row.
     */
    private GoodSAttrRvNComDocAdapter serviceAdapter;

    public GoodSAttrRvAdatper1(Context context) {
        this.context = context;
        this.data = new ArrayList<FiltersBean>();
        // Groups are copied only when the singleton has some; otherwise the adapter starts with no
        // rows.
        if (DataComDocPresenter.getSingleTon().getData().size() >0){
            data.clear();
            DataComDocPresenter.getSingleTon().getData().addAll(data);
            data.removeAll(data);
            // The list holds the same FiltersBean objects as the singleton, so the flag resets
            // below change the singleton's groups too.
            data.addAll(DataComDocPresenter.getSingleTon().getData());
            for (int i = 0; i <data.size() ; i++) {
                // The inner loop only decides whether setChick runs. A group with at least one
                // option ends with its flag false, and a group with no options keeps its flag.
                for (int j = 0; j < data.get(i).getFilterOption().size(); j++) {
                    data.get(i).setChick(false);
                }
            }
            // The shared selection list is emptied together with the flags, so no earlier
            // selection stays in the singleton.
            DataComDocPresenter.getSingleTon().getSelectList().clear();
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
            // Positions are fixed: 0 and 1 each get their own child adapter. Rows at position 2 or
            // later get no name, layout manager or adapter set here.
            if (position == 0) {
                // A fresh three-column vertical grid manager is set on each bind for the group's
                // options.
                GridLayoutManager manager = new GridLayoutManager(holder.itemView.getContext(), 3, GridLayoutManager.VERTICAL, false);
                ((NormalViewHolder) holder).Rv.setLayoutManager(manager);
                ((NormalViewHolder) holder).name.setText(data.get(position).getFilterName());
                ((NormalViewHolder) holder).Rv.setNestedScrollingEnabled(false);
                ((NormalViewHolder) holder).Rv.setHasFixedSize(true);
                // The child adapter is built on first bind only and attached on every bind. Later
                // binds also push the group's flag, options and position into it.
                if (serviceAdapter == null) {
                    serviceAdapter = new GoodSAttrRvNComDocAdapter(context);
                    ((NormalViewHolder) holder).Rv.setAdapter(serviceAdapter);
                    serviceAdapter.notifyDataSetChanged(data.get(position).isChick(),data.get(position).getFilterOption(),position);
                } else {
                    ((NormalViewHolder) holder).Rv.setAdapter(serviceAdapter);
                    serviceAdapter.notifyDataSetChanged(data.get(position).isChick(),data.get(position).getFilterOption(),position);
                }
            } else if (position == 1) {
                // Position 1 sets the grid and title like position 0, but it leaves nested
                // scrolling and fixed size at the RecyclerView's current settings.
                GridLayoutManager manager = new GridLayoutManager(holder.itemView.getContext(), 3, GridLayoutManager.VERTICAL, false);
                ((NormalViewHolder) holder).Rv.setLayoutManager(manager);
                ((NormalViewHolder) holder).name.setText(data.get(position).getFilterName());
                if (normalAdapter1 == null) {
                    normalAdapter1 = new GoodSAttrRvNComDocAdapter1(context);
                    ((NormalViewHolder) holder).Rv.setAdapter(normalAdapter1);
                    normalAdapter1.notifyDataSetChanged(data.get(position).isChick(),data.get(position).getFilterOption(),position);
                } else {
                    ((NormalViewHolder) holder).Rv.setAdapter(normalAdapter1);
                    // The flag, option list and index 1 are pushed on every bind, so the child
                    // grid reflects the group's current state.
                    normalAdapter1.notifyDataSetChanged(data.get(position).isChick(),data.get(position).getFilterOption(),position);
                }
            }
        }

    }

    @Override
    public int getItemCount() {
        // Both branches yield data.size(), so an empty list shows no rows.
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
     * The result is that data holds the elements of list in order. The addAll on list adds nothing
     * because data was just cleared.
     */
    public void addItem(List<FiltersBean> list) {
        data.clear();
        list.addAll(data);
        data.removeAll(data);
        data.addAll(list);
        notifyDataSetChanged();
    }
}
