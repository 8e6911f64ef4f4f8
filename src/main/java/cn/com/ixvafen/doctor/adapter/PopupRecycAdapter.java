/*
 * Lists plain strings in a RecyclerView and reports which row was tapped. The adapter is the click
 * listener of every row it creates. Binding stores the row position in the view's tag, and onClick
 * reads it back and passes it to the listener set through setItemClickListener.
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

public class PopupRecycAdapter extends RecyclerView.Adapter<PopupRecycAdapter.PopupViewHolder> implements View.OnClickListener {

    private OnItemClickListener mItemClickListener;
    private Context context;
    private ArrayList<String> list;

    public PopupRecycAdapter(Context context, ArrayList<String> list) {
        this.context = context;
        // The caller's list object is kept as is, so changes the caller makes show after a notify
        // call.
        this.list = list;
    }

    @Override
    public PopupViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_popup, null);
        view.setOnClickListener(this);
        return new PopupViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final PopupViewHolder holder, final int position) {
        // The position tag is written on every bind because recycled views move to new positions.
        holder.textView.setText(list.get(position));
        //将position保存在itemView的Tag中，以便点击时进行获取
        holder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public void onClick(View v) {
        // Taps made before a listener is set are ignored.
        if (mItemClickListener != null) {
            mItemClickListener.onItemClick((Integer) v.getTag());
        }
    }

    class PopupViewHolder extends RecyclerView.ViewHolder {
        TextView textView;

        public PopupViewHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.sort);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position); //将点击事件暴露给外部
    }

    public void setItemClickListener(OnItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

}
