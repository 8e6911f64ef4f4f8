/*
 * Shows a list of record strings, each with a removable marker whose visibility depends on the
 * initType given with the data. addItemData replaces the rows and sets initType, then rebinds.
 * Taps are routed by the view that was hit: the marker goes to the remove listener and the rest of
 * the row goes to the item listener, each with the row position.
 */
package cn.com.ixvafen.doctor.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.com.ixvafen.doctor.R;
import cn.com.ixvafen.doctor.click.OnItemClickListener;
import cn.com.ixvafen.doctor.click.OnRemoveItemListener;
import cn.com.ixvafen.doctor.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class HistRecordAdapter extends RecyclerView.Adapter<HistRecordAdapter.CustomerHolder> {
    private List<String> list;
    private Context mContext;
    private OnItemClickListener onItemClickListener;
    private OnRemoveItemListener onRemoveItemListener;

    private String initType;

    public HistRecordAdapter(Context mContext) {
        this.mContext = mContext;
        list = new ArrayList<>();
    }

    @NonNull
    @Override
    public CustomerHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new CustomerHolder(LayoutInflater.from(mContext).inflate(R.layout.item_hist_record, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull CustomerHolder holder, int position) {
        holder.tvName.setText(list.get(position));
        // A non-empty initType hides the marker on every row; an empty one shows it. The value
        // applies to the whole list, not per row.
        if (!StringUtils.isEmpty(initType)){
            holder.tv_status.setVisibility(View.GONE);
        }else {
            holder.tv_status.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public String getItem(int position) {
        return list.get(position);
    }

    class CustomerHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public TextView tvName;
        public FrameLayout tv_status;

        public CustomerHolder(View itemView) {
            super(itemView);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            tv_status = (FrameLayout) itemView.findViewById(R.id.tv_status);
            itemView.setOnClickListener(this);
            tv_status.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The marker has its own click listener, so a tap on it is reported only as a removal
            // and not also as an item click. Both listeners must be set before taps arrive.
            if (v.getId() == R.id.tv_status) {
                onRemoveItemListener.onRemoveItemListener(v, getPosition());
            } else {
                onItemClickListener.onItemClick(v, getPosition());
            }
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void removeItemListener(OnRemoveItemListener onRemoveItemListener){
        this.onRemoveItemListener=onRemoveItemListener;
    }

    public void addItemData(List<String> list,String initType){
        // The adapter copies the strings into its own list rather than keeping the caller's list,
        // so later changes to the caller's list are not shown until this is called again.
        this.list.clear();
        this.list.addAll(list);
        this.initType=initType;
        notifyDataSetChanged();
    }
}
