/*
 * Lists search suggestions, each row showing a bean's keyword with the search key highlighted and
 * the key itself as a status label. Row taps are reported to a listener set from outside.
 */
package cn.com.ixvafen.doctor.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.com.ixvafen.doctor.R;
import cn.com.ixvafen.doctor.bean.HomeAsstion;
import cn.com.ixvafen.doctor.click.OnItemClickListener;
import cn.com.ixvafen.doctor.utils.UIUtils;

import java.util.List;

public class CustomerCampanySearchAdapter extends RecyclerView.Adapter<CustomerCampanySearchAdapter.CustomerHolder> {

    private Context mContext;
    private OnItemClickListener onItemClickListener;
    private String mkey;

    /**
     * The list is kept by reference, not copied, so caller changes appear after the next notify.
     */
    private List<HomeAsstion.DataBean> list;

    public CustomerCampanySearchAdapter(List<HomeAsstion.DataBean> list, Context context, String key) {
        mContext = context;
        mkey = key;
        this.list = list;
    }

    @NonNull
    @Override
    public CustomerHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new CustomerHolder(LayoutInflater.from(mContext).inflate(R.layout.item_campany_customer, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull CustomerHolder holder, int position) {
        // Highlighting is delegated to UIUtils.initHighLight with the row's text view, the key,
        // the row keyword and a grey colour string.
        UIUtils.initHighLight(holder.tvName, mkey, list.get(position).getKeyword(), "#999999");
        // Every row shows the same status text, the search key.
        holder.tv_status.setText(mkey);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public HomeAsstion.DataBean getItem(int position) {
        return list.get(position);
    }

    class CustomerHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView tvName, tv_status;

        public CustomerHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_name);
            tv_status = itemView.findViewById(R.id.tv_status);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // setOnItemClickListener must be called before any row is tapped, because the listener
            // is used here without a null check.
            onItemClickListener.onItemClick(v, getPosition());
        }
    }

    /**
     * A later call replaces the earlier listener for all rows, including ones already on screen.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
