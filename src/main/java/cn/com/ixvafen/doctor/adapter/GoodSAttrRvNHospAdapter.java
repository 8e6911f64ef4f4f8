/*
 * Presents attribute strings as selectable chips, tested against the selection list from the
 * DataHospPresenter singleton. mlist is set through the notify methods or addItem, and each then
 * rebinds the rows. On bind, a chip shows the selected or unselected look; on tap, it flips its
 * look from the current selection and sends its string to the presenter's saveSelect.
 */
package cn.com.ixvafen.doctor.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.com.ixvafen.doctor.R;
import cn.com.ixvafen.doctor.bean.DataHospPresenter;

import java.util.ArrayList;
import java.util.List;

public class GoodSAttrRvNHospAdapter extends RecyclerView.Adapter<GoodSAttrRvNHospAdapter.MyAdapter> {

    private List<String> mlist;

    private List<String> selectedlist;


    private Context context;

    private int mposition;


    public GoodSAttrRvNHospAdapter(Context context) {
        this.context = context;
        mlist = new ArrayList<>();

        // The adapter keeps this one reference for its lifetime, and every membership check reads
        // it.
        selectedlist = DataHospPresenter.getSingleTon().getSelectList();


    }

    @Override
    public MyAdapter onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_goods_attrs, parent, false);
        MyAdapter holder = new MyAdapter(view);

        return holder;
    }

    @Override
    public void onBindViewHolder(final MyAdapter holder, final int position) {
        holder.attr.setText(mlist.get(position));
        // Each bind sets both the background and the color, so a holder coming back from the
        // recycle pool always matches its new row.
        if (selectedlist.contains(mlist.get(position))) {
            holder.attr.setBackgroundResource(R.drawable.goods_attr_selected_shape);
            holder.attr.setTextColor(Color.WHITE);
        } else {
            holder.attr.setBackgroundResource(R.drawable.goods_attr_unselected_shape);
            holder.attr.setTextColor(Color.BLACK);
        }

        holder.attr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a string already in the selection is turned to the unselected look; an
                // empty selection or a missing string gets the selected look. saveSelect runs
                // after the look is set.
                if (selectedlist.size()<=0){
                    holder.attr.setBackgroundResource(R.drawable.goods_attr_selected_shape);
                    holder.attr.setTextColor(Color.WHITE);
                }else if(!selectedlist.contains(mlist.get(position))){
                    holder.attr.setBackgroundResource(R.drawable.goods_attr_selected_shape);
                    holder.attr.setTextColor(Color.WHITE);
                } else {
                    holder.attr.setBackgroundResource(R.drawable.goods_attr_unselected_shape);
                    holder.attr.setTextColor(Color.BLACK);
                }
                DataHospPresenter.getSingleTon().saveSelect(mlist.get(position));
            }
        });

    }

    @Override
    public int getItemCount() {
        return null == mlist ? 0 : mlist.size();
    }

    /**
     * Null or empty input returns early; any other input replaces all rows.
     */
    public void notifyDataSetChanged(boolean refresh, List<String> data, int dx) {
        if (data == null || data.size() == 0) {
            return;
        }
        mlist.clear();
        mlist.addAll(data);
        notifyDataSetChanged();
    }

    public void notifyDataSetChangeds(boolean refresh, List<String> data, int code) {
        if (data == null || data.size() == 0) {
            return;
        }
        if (refresh) {
            mlist.clear();
            mlist.addAll(data);
            notifyDataSetChanged();
        } else {
            // Strings are removed by value and reported at positions counted from mposition. With
            // mposition 0, a list of three strings reports 0, 1 and 2, and the final full refresh
            // rebinds every row.
            for (int i = 0; i < data.size(); i++) {
                int position = mposition + i;
                mlist.remove(data.get(i));
                notifyItemRemoved(position);
            }
            notifyDataSetChanged();
        }
    }

    public void addItem(List<String> recommendList) {
        // After these four steps, mlist matches recommendList element for element, and
        // recommendList itself comes out unchanged.
        mlist.clear();
        recommendList.addAll(mlist);
        mlist.removeAll(mlist);
        mlist.addAll(recommendList);
        notifyDataSetChanged();
    }

    public class MyAdapter extends RecyclerView.ViewHolder {

        public TextView attr;

        public MyAdapter(View itemView) {
            super(itemView);
            attr = (TextView) itemView.findViewById(R.id.attr_name);

        }
    }


}
