/*
 * Lists disease items from a list the caller owns. The list is kept by reference, so the caller's
 * later changes appear after a notify. Each row shows the disease name and a health-insurance
 * label, and loads a picture with Glide from a fixed prefix plus the item's pic path, using a
 * default image. A tap on the row passes the view and position to the listener from
 * setOnItemClickListener, which must be set before the first tap.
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
import cn.com.ixvafen.doctor.bean.DisChildBean;
import cn.com.ixvafen.doctor.click.OnItemClickListener;
import cn.com.ixvafen.doctor.utils.StringUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;

public class MostDiseaAdapter extends RecyclerView.Adapter<MostDiseaAdapter.MostMediHolder>{
    private OnItemClickListener onItem;
    private Context context;
    private ArrayList<DisChildBean.DataBean.ItemsBean> dise;
    public MostDiseaAdapter(Context context, ArrayList<DisChildBean.DataBean.ItemsBean> dise) {
        this.context = context;
        this.dise = dise;
    }

    @NonNull
    @Override
    public MostMediHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflated without a parent view, so the root's layout parameters come from the
        // RecyclerView rather than from the XML.
        return new MostMediHolder(LayoutInflater.from(context).inflate(R.layout.item_most_disea_child, null));
    }

    @Override
    public void onBindViewHolder(@NonNull MostMediHolder holder, int i) {
        DisChildBean.DataBean.ItemsBean drugBean = dise.get(i);
        // An empty name clears the text, so a recycled row does not keep whatever text it showed
        // before.
        if (!StringUtils.isEmpty(drugBean.getDiseaseName())){
            holder.drugName_one.setText(drugBean.getDiseaseName());
        }else {
            holder.drugName_one.setText("");
        }
        // Only the exact string "0" selects the insured label. Null or any other value, such as
        // "1", shows the non-insured label.
        if (drugBean.getMedicare()!=null&&drugBean.getMedicare().equals("0")){
            holder.price_one.setText("医保疾病");
        }else {
            holder.price_one.setText("非医保疾病");
        }
        // The same default image shows while loading and replaces a picture that fails to load.
        RequestOptions options = new RequestOptions();
        options.error(R.mipmap.home_medi_default);
        options.placeholder(R.mipmap.home_medi_default);
        Glide.with(context).load("https://media.example/hadoop/file.shtml?file="+drugBean.getPic()).apply(options).into(holder.image_one);
    }

    @Override
    public int getItemCount() {
        return dise.size();
    }

    public DisChildBean.DataBean.ItemsBean getItem(int position) {
        return dise.get(position);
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
            // Throws if no listener was set before the tap, because onItem is not checked for
            // null.
            onItem.onItemClick(view, getPosition());
        }
    }
}
