/*
 * Shows hospital filter groups from the DataHospPresenter singleton, one row per group, and fills
 * only the first row. That row's options appear in a three-column grid through a single
 * GoodSAttrRvNHospAdapter. The constructor copies the singleton's groups, resets their flags and
 * empties the singleton's selection list. The child adapter lives in a field and moves between
 * recycled holders: the row at position 0 gets it, and any other row still holding it has it
 * removed.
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
import cn.com.ixvafen.doctor.bean.DataHospPresenter;
import cn.com.ixvafen.doctor.bean.FiltersBean;

import java.util.ArrayList;
import java.util.List;

public class GoodSAttrRvHospAdatper extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<FiltersBean> data;
    /**
     * Created on the first bind of position 0 and kept, so the same instance is handed to
     * whichever holder shows that row.
     */
    private GoodSAttrRvNHospAdapter serviceAdapter;

    public GoodSAttrRvHospAdatper(Context context) {
        this.context = context;
        this.data = new ArrayList<FiltersBean>();
        // Groups are copied only when the singleton has some; otherwise the adapter starts with no
        // rows.
        if (DataHospPresenter.getSingleTon().getData().size() >0){
            data.clear();
            DataHospPresenter.getSingleTon().getData().addAll(data);
            data.removeAll(data);
            // The copied entries are the singleton's own FiltersBean objects, so the flag resets
            // below also apply to the singleton's groups.
            data.addAll(DataHospPresenter.getSingleTon().getData());
            for (int i = 0; i <data.size() ; i++) {
               // A group with at least one option ends with its flag false, and a group with no
               // options keeps its flag.
               for (int j = 0; j < data.get(i).getFilterOption().size(); j++) {
                   data.get(i).setChick(false);
                }
            }
            // The singleton's selection list is emptied alongside the flags, so no earlier choice
            // remains recorded there.
            DataHospPresenter.getSingleTon().getSelectList().clear();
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
            // For any other position, the else branch below detaches the shared adapter if this
            // recycled holder last showed position 0, so the same adapter isn't left on a second
            // grid.
            if (position == 0) {//第一个是服务
                GridLayoutManager manager = new GridLayoutManager(holder.itemView.getContext(), 3, GridLayoutManager.VERTICAL, false);
                ((NormalViewHolder) holder).Rv.setLayoutManager(manager);
                ((NormalViewHolder) holder).name.setText(data.get(position).getFilterName());
                ((NormalViewHolder) holder).Rv.setNestedScrollingEnabled(false);
                ((NormalViewHolder) holder).Rv.setHasFixedSize(true);
                // The child adapter is created and attached on first bind and kept in the field.
                // Later binds attach it to the bound row if needed and push new data to it.
                if (serviceAdapter == null) {
                    serviceAdapter = new GoodSAttrRvNHospAdapter(context);
                    ((NormalViewHolder) holder).Rv.setAdapter(serviceAdapter);
                    serviceAdapter.notifyDataSetChanged(data.get(position).isChick(),data.get(position).getFilterOption(),position);
                } else {
                    // setAdapter is skipped when the holder already carries this adapter, avoiding
                    // a needless swap of the grid's views.
                    if (((NormalViewHolder) holder).Rv.getAdapter() != serviceAdapter) {
                        ((NormalViewHolder) holder).Rv.setAdapter(serviceAdapter);
                    }
                    // The flag, option list and index 0 are sent on every bind, so the grid tracks
                    // the group's current state.
                    serviceAdapter.notifyDataSetChanged(data.get(position).isChick(),data.get(position).getFilterOption(),position);
                }
            } else if (((NormalViewHolder) holder).Rv.getAdapter() == serviceAdapter) {
                ((NormalViewHolder) holder).Rv.setAdapter(null);
            }
        }

    }

    @Override
    public int getItemCount() {
        // Both branches give data.size(), so an empty list yields no rows.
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
     * data ends up holding the elements of list in order; list.addAll(data) adds nothing because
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
