/*
 * Lists drugs from a list the caller owns, kept by reference. Each row shows the drug name, an
 * image loaded with Glide from a fixed prefix plus the image path with a default picture, and a
 * reference price. A tap on the row passes the view and the holder's position to the listener,
 * which must be set through setOnItemClickListener before any tap.
 */
package cn.com.ixvafen.doctor.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.ixvafen.doctor.R;
import cn.com.ixvafen.doctor.bean.MediChildBean;
import cn.com.ixvafen.doctor.click.OnItemClickListener;
import cn.com.ixvafen.doctor.utils.StringUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;

public class MostMediAdapter extends RecyclerView.Adapter<MostMediAdapter.MostMediHolder>{
    private OnItemClickListener onItem;
    private Context context;
    private ArrayList<MediChildBean.DataBean.ItemsBean> drug;
    public MostMediAdapter(Context context, ArrayList<MediChildBean.DataBean.ItemsBean> drug) {
        this.context = context;
        this.drug = drug;
    }

    @NonNull
    @Override
    public MostMediHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new MostMediHolder(LayoutInflater.from(context).inflate(R.layout.item_most_medi_child, null));
    }

    @Override
    public void onBindViewHolder(@NonNull MostMediHolder holder, int i) {
        MediChildBean.DataBean.ItemsBean drugBean = drug.get(i);
        // An empty drug name clears the text, so a recycled row does not keep its previous name.
        if (!StringUtils.isEmpty(drugBean.getDrugName())){
            holder.drugName_one.setText(drugBean.getDrugName());
        }else {
            holder.drugName_one.setText("");
        }
        RequestOptions options = new RequestOptions();
        options.error(R.mipmap.home_medi_default);
        options.placeholder(R.mipmap.home_medi_default);
        // The default image is shown while loading and also if the load fails.
        Glide.with(context).load("https://media.example/hadoop/file.shtml?file="+drugBean.getImageUrl()).apply(options).into(holder.image_one);
        // Whatever getRetailPrice returns is appended as text, for example 12.5 shows as
        // "参考价:￥12.5", and no number formatting is applied.
        holder.price_one.setText("参考价:￥"+drugBean.getRetailPrice());
    }

    @Override
    public int getItemCount() {
        return drug.size();
    }

    public MediChildBean.DataBean.ItemsBean getItem(int position) {
        return drug.get(position);
    }

    public void setOnItemClickListener(OnItemClickListener onItem) {
        this.onItem = onItem;
    }

    class MostMediHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        LinearLayout medi_one;
        ImageView image_one;
        TextView drugName_one, price_one;
        public MostMediHolder(@NonNull View itemView) {
            super(itemView);
            medi_one = itemView.findViewById(R.id.medi_one);
            image_one = itemView.findViewById(R.id.image_one);
            drugName_one = itemView.findViewById(R.id.drugName_one);
            price_one = itemView.findViewById(R.id.price_one);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Throws if a row is tapped before setOnItemClickListener has been called.
            onItem.onItemClick(view, getPosition());
        }
    }
}
