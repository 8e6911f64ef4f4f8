/*
 * Shows attribute strings as chips, marking those found in the DataComDocPresenter selection list.
 * Holders are made non-recyclable, so each bound row keeps the look set for it. A tap recolors the
 * chip from the selection state and passes the string to the presenter's saveSelect. mlist is
 * filled through the two notify methods or addItem, and each of these triggers a rebind.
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
import cn.com.ixvafen.doctor.bean.DataComDocPresenter;

import java.util.ArrayList;
import java.util.List;

public class GoodSAttrRvNComDocAdapter1 extends RecyclerView.Adapter<GoodSAttrRvNComDocAdapter1.MyAdapter> {

    private List<String> mlist;
    private List<String> selectedlist;

    private Context context;

    private int mposition;


    public GoodSAttrRvNComDocAdapter1(Context context) {
        this.context = context;
        mlist = new ArrayList<>();

        // This reference is taken once at construction, and the membership checks at bind and at
        // tap both use it.
        selectedlist = DataComDocPresenter.getSingleTon().getSelectList();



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


        // With recycling turned off, a holder is never reused for another row, so the bind step
        // below only needs to apply the selected look and can leave other rows as inflated.
        holder.setIsRecyclable(false);
        // The check inside does not depend on i, so the loop gives the same result as a single
        // check when the selection is non-empty, and applies nothing at all when the selection is
        // empty.
        for (int i = 0; i < selectedlist.size(); i++) {
            if (selectedlist.contains(mlist.get(position))) {
                holder.attr.setBackgroundResource(R.drawable.goods_attr_selected_shape);
                holder.attr.setTextColor(Color.WHITE);
            }
        }

        holder.attr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty selection or a string not in it turns the chip to the selected look,
                // and a string already selected turns it back. The decision is made before
                // saveSelect is called.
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
                DataComDocPresenter.getSingleTon().saveSelect(mlist.get(position));
            }
        });

    }

    @Override
    public int getItemCount() {
        return null == mlist ? 0 : mlist.size();
    }

    public void notifyDataSetChanged(boolean refresh, List<String> data, int dx) {
        // With refresh, non-empty data replaces the rows; without refresh, non-empty data empties
        // mlist completely. Null or empty data changes nothing and skips the refresh.
        if (data != null && data.size() != 0) {
            if (refresh) {

                mlist.clear();
                mlist.addAll(data);

            } else {

                mlist.clear();



            }
            notifyDataSetChanged();
        }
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
            // Removal goes by value and is reported at mposition + i; with mposition 0 and three
            // strings, positions 0, 1 and 2 are reported before the full refresh.
            for (int i = 0; i < data.size(); i++) {
                int position = mposition + i;
                mlist.remove(data.get(i));
                notifyItemRemoved(position);
            }
            notifyDataSetChanged();
        }
    }

    public void addItem(List<String> recommendList) {
        // The net result is that mlist ends up equal to recommendList in its order, while
        // recommendList gains nothing, since mlist is empty when it is appended.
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
