/*
 * Lists strings, binding each entry into a row's ask and ans text views. addItemData replaces the
 * list and addMoreData appends to it, and both refresh every row.
 */
package cn.com.ixvafen.doctor.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.com.ixvafen.doctor.R;

import java.util.ArrayList;
import java.util.List;

public class PameAdapter extends RecyclerView.Adapter<PameAdapter.PameViewHolder> {

    private Context context;
    private ArrayList<String> list;

    public PameAdapter(Context context) {
        this.context=context;
        list = new ArrayList<>();
    }

    @Override
    public PameViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PameViewHolder(LayoutInflater.from(context).inflate(R.layout.item_pameage,parent,false));
    }

    @Override
    public void onBindViewHolder(PameViewHolder holder, int position) {
        // Both text views get the same entry, e.g. an entry "x" appears as both ans and ask.
        holder.ans.setText(list.get(position));
        holder.ask.setText(list.get(position));
    }
    @Override
    public int getItemCount() {
        return list.size();
    }
    /**
     * Copies the given entries in place of the old ones; an empty argument leaves no rows.
     */
    public void addItemData(List<String> datas){
        list.clear();
        list.addAll(datas);
        notifyDataSetChanged();
    }
    /**
     * Appends after the existing entries and rebinds every row.
     */
    public void addMoreData(List<String> morDatas){
        list.addAll(morDatas);
        notifyDataSetChanged();
    }
    public class PameViewHolder extends RecyclerView.ViewHolder {
        TextView ans,ask;
        public PameViewHolder(View view) {
            super(view);
            ask=view.findViewById(R.id.ask);
            ans=view.findViewById(R.id.ans);
        }
    }
}
