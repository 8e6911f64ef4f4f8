/*
 * Lists pharmacy stores from a list the caller owns, kept by reference. Binding loads the store
 * image with Glide from a fixed prefix plus the item's image path, using a default image, and
 * shows the store name. It also shows an insurance-card label, or hides that label when the value
 * is empty. Row taps are forwarded with their position to the listener from
 * setOnItemClickListener, which must be set first.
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
import cn.com.ixvafen.doctor.bean.PharmacyBean;
import cn.com.ixvafen.doctor.click.OnItemClickListener;
import cn.com.ixvafen.doctor.utils.StringUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;

public class MostDrugAdapter extends RecyclerView.Adapter<MostDrugAdapter.MostMediHolder>{
    private OnItemClickListener onItem;
    private Context context;
    ArrayList<PharmacyBean.DataBean.ItemsBean> itemsBeans;

    public MostDrugAdapter(Context context, ArrayList<PharmacyBean.DataBean.ItemsBean> itemsBeans) {
        this.context = context;
        this.itemsBeans = itemsBeans;
    }

    @NonNull
    @Override
    public MostMediHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new MostMediHolder(LayoutInflater.from(context).inflate(R.layout.item_most_drug_child, null));
    }

    @Override
    public void onBindViewHolder(@NonNull MostMediHolder holder, int i) {
        PharmacyBean.DataBean.ItemsBean drugBean = itemsBeans.get(i);
        RequestOptions options = new RequestOptions();
        options.error(R.mipmap.home_medi_default);
        options.placeholder(R.mipmap.home_medi_default);
        // The default image covers both the wait while loading and a failed load.
        Glide.with(context).load("https://media.example/hadoop/file.shtml?file="+drugBean.getImage()).apply(options).into(holder.image_one);
        // An empty store name clears the text, so a recycled row does not keep its previous
        // name.
        if (!StringUtils.isEmpty(drugBean.getStoreName())){
            holder.drugName_one.setText(drugBean.getStoreName());
        }else {
            holder.drugName_one.setText("");
        }
        // An empty insuranceSort hides the label, while "0" means the card is accepted and any
        // other value means it is not. The label is made visible again in the non-empty branch
        // because a recycled row may have been hidden.
        if (!StringUtils.isEmpty(drugBean.getInsuranceSort())){
            holder.price_one.setVisibility(View.VISIBLE);
            if (drugBean.getInsuranceSort().equals("0")){
                holder.price_one.setText("可用医保卡");
            }else {
                holder.price_one.setText("不可用医保卡");
            }
        }else {
            // This text is set but cannot be seen, since the label is hidden in the next step.
            holder.price_one.setText("未知");
            holder.price_one.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return itemsBeans.size();
    }

    public PharmacyBean.DataBean.ItemsBean getItem(int position) {
        return itemsBeans.get(position);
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
            // Throws if setOnItemClickListener was never called, because onItem is used without a
            // null check.
            onItem.onItemClick(view, getPosition());
        }
    }
}
