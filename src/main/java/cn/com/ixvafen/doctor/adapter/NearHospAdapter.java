/*
 * Binds each hospital entry to a row with its name, a level label and a picture. Glide loads the
 * picture from a file-service URL built from the entry's image value. The level label is shown
 * only when the entry has one. Row clicks go, with their position, to the listener set through
 * setOnItemClickListener, and getItem maps a position back to its entry.
 */
package cn.com.ixvafen.doctor.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.ixvafen.doctor.R;
import cn.com.ixvafen.doctor.bean.HospBean;
import cn.com.ixvafen.doctor.click.OnItemClickListener;
import cn.com.ixvafen.doctor.utils.StringUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;

/**
 * 医院页面
 */
public class NearHospAdapter extends RecyclerView.Adapter<NearHospAdapter.NearHospHolder>{

    private OnItemClickListener onItem;
    private Context context;
    private ArrayList<HospBean.DataBean.ItemsBean> hosp;


    public NearHospAdapter(Context context,ArrayList<HospBean.DataBean.ItemsBean> hosp) {
        this.context=context;
        this.hosp=hosp;
    }

    @Override
    public NearHospHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with a null parent, as in the doctor list, so the item root's layout_
        // attributes are not applied.
        return new NearHospHolder(LayoutInflater.from(context).inflate(R.layout.item_near_hosp_child, null));
    }

    @Override
    public void onBindViewHolder(NearHospHolder holder, int position) {
        HospBean.DataBean.ItemsBean item=hosp.get(position);
        if(!StringUtils.isEmpty(item.getHospitalName())){
            holder.drugName_one.setText(item.getHospitalName());
        }else{
            holder.drugName_one.setText("");
        }
        // The default image shows while Glide loads and replaces the picture if the load fails. A
        // recycled row therefore shows it instead of the previous hospital's picture during
        // loading.
        RequestOptions options = new RequestOptions()
                .error(R.mipmap.home_medi_default)
                .placeholder(R.mipmap.home_medi_default);
        // The image value is appended to a fixed prefix without a check. Java concatenation turns
        // a null value into the text "null" in the URL, and the error image appears if that
        // request fails.
        Glide.with(context)
                .load("https://files.example/hadoop/file.shtml?file=" + item.getHospImg())
                .apply(options)
                .into(holder.image_one);
        // When there is no level, the fallback text is set but the view is made GONE, which hides
        // it and removes its space from the row. The non-empty branch must set VISIBLE again
        // because a recycled row may still be GONE.
        if(!StringUtils.isEmpty(item.getHospitalLevel())){
            holder.price_one.setText(item.getHospitalLevel());
            holder.price_one.setVisibility(View.VISIBLE);
        }else{
            holder.price_one.setText("暂无相关资料");
            holder.price_one.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return hosp.size();
    }
    public HospBean.DataBean.ItemsBean getItem(int position){
        return hosp.get(position);
    }
    /**
     * Must be set before any row is clicked, since onClick calls it without a null check.
     */
    public void setOnItemClickListener(OnItemClickListener listener){
        this.onItem = listener;
    }
    class NearHospHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        LinearLayout medi_one;
        ImageView image_one;
        TextView drugName_one;
        TextView price_one;

        public NearHospHolder(View view){
            super(view);
            medi_one = view.findViewById(R.id.medi_one);
            image_one = view.findViewById(R.id.image_one);
            drugName_one = view.findViewById(R.id.drugName_one);
            price_one = view.findViewById(R.id.price_one);
            // Registers this holder as the click handler for the whole row.
            view.setOnClickListener(NearHospHolder.this);
        }

        @Override
        public void onClick(View v) {
            onItem.onItemClick(v,getPosition());
        }

    }
}
