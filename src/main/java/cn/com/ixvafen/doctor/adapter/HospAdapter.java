/*
 * Shows a paged list of hospitals, each row with a name, intro, address, image and a zero-padded
 * rank derived from its position. addItemData replaces the rows and addMoreData appends to them,
 * and both then call notifyDataSetChanged. Taps on the name, intro or address open
 * HospDetailsActivity directly with the row's id. A tap elsewhere on the row is forwarded, with
 * its position, to the listener set through setOnItemClickListener.
 */
package cn.com.ixvafen.doctor.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.com.ixvafen.doctor.R;
import cn.com.ixvafen.doctor.bean.HospBean;
import cn.com.ixvafen.doctor.click.OnItemClickListener;
import cn.com.ixvafen.doctor.myview.FilletImageView;
import cn.com.ixvafen.doctor.utils.DoubleClickUtils;
import cn.com.ixvafen.doctor.view.activity.HospDetailsActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.List;

public class HospAdapter extends RecyclerView.Adapter<HospAdapter.HospViewHolder> {

    private Context context;
    private ArrayList<HospBean.DataBean.ItemsBean> list;
    /**
     * Set by setOnItemClickListener and called from HospViewHolder.onClick when the row itself is
     * tapped.
     */
    private OnItemClickListener onItem;

    public HospAdapter(Context context) {
        this.context = context;
        list = new ArrayList<>();
    }

    @Override
    public HospViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.hosp_item_layout, parent, false);
        HospViewHolder holder = new HospViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(HospViewHolder holder, int position) {
        // Each of the three text views opens the hospital's details with its id as a string, so
        // taps on them bypass the row listener.
        holder.doc_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (DoubleClickUtils.isFastClick()) return;
                Intent intent = new Intent(context, HospDetailsActivity.class);
                intent.putExtra("id", "" + getItem(position).getId());
                context.startActivity(intent);
            }
        });
        // Html.fromHtml renders any markup in the hospital name as styled text.
        holder.doc_name.setText(Html.fromHtml(list.get(position).getHospitalName(), null, null));
        holder.expertln.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (DoubleClickUtils.isFastClick()) return;
                Intent intent = new Intent(context, HospDetailsActivity.class);
                intent.putExtra("id", "" + getItem(position).getId());
                context.startActivity(intent);
            }
        });
        // A null or empty goodDept shows the fixed placeholder intro text instead of passing the
        // value to fromHtml.
        if (list.get(position).getGoodDept() != null && list.get(position).getGoodDept().length() > 0) {
            holder.expertln.setText(Html.fromHtml("简介：" + list.get(position).getGoodDept(), null, null));
        } else {
            holder.expertln.setText("简介：暂无相关资料");
        }

        // 设置RequestOptions
        RequestOptions options = new RequestOptions();
        // 设置占位图
        options.placeholder(R.mipmap.doc_blank);
        // Glide shows doc_blank while loading; the image is requested from a remote file endpoint,
        // with getHospImg appended as the file parameter.
        Glide.with(context).load("https://api.hospital-files.example/hadoop/file.shtml?file="
                + list.get(position).getHospImg()).apply(options).into(holder.doc_blank);
        holder.address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (DoubleClickUtils.isFastClick()) return;
                Intent intent = new Intent(context, HospDetailsActivity.class);
                intent.putExtra("id", "" + getItem(position).getId());
                context.startActivity(intent);
            }
        });
        // Follows the same rule as the intro: a null or empty address shows the placeholder text.
        if (list.get(position).getAddress() != null && list.get(position).getAddress().length() > 0) {
            holder.address.setText(Html.fromHtml("地址：" + list.get(position).getAddress(), null, null));
        } else {
            holder.address.setText("地址：暂无相关资料");
        }
        // The rank is 1-based and zero-padded to five digits, so position 0 gives "00001" and
        // position 41 gives "00042". From 100000 on it becomes ten-thousands with a "w+" suffix:
        // 123456 gives "12.3456w+".
        int i = position + 1;
        String ranking;
        if (i < 10) {
            ranking = "0000" + i;
        } else if (i >= 10 && i < 100) {
            ranking = "000" + i;
        } else if (i >= 100 && i < 1000) {
            ranking = "00" + i;
        } else if (i >= 1000 && i < 10000) {
            ranking = "0" + i;
        } else if (i >= 10000 && i < 100000) {
            ranking = i + "";
        } else {
            double ranking1 = i / 10000.0;
            ranking = ranking1 + "w+";
        }

        holder.ranking_text.setText(ranking);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class HospViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        FilletImageView doc_blank;
        TextView doc_name;
        TextView expertln;
        TextView address;
        TextView ranking_text;

        public HospViewHolder(View itemView) {
            super(itemView);
            // Taps on the row itself reach onClick below, which passes getPosition() to the
            // listener.
            itemView.setOnClickListener(this);
            doc_blank = itemView.findViewById(R.id.doc_blank);
            doc_name = itemView.findViewById(R.id.doc_name);
            expertln = itemView.findViewById(R.id.expertln);
            address = itemView.findViewById(R.id.address);
            ranking_text = itemView.findViewById(R.id.ranking_text);
        }

        @Override
        public void onClick(View v) {
            onItem.onItemClick(v, getPosition());
        }
    }

    /**
     * Used by the click handlers in onBindViewHolder to read the id of the bound row.
     */
    public HospBean.DataBean.ItemsBean getItem(int position) {
        return list.get(position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItem = listener;
    }

    public void addItemData(List<HospBean.DataBean.ItemsBean> items) {
        // Replaces all rows, so ranks start again at "00001".
        list.clear();
        list.addAll(items);
        notifyDataSetChanged();
    }

    public void addMoreData(List<HospBean.DataBean.ItemsBean> items) {
        // Appends to the existing rows, so new rows are ranked after the current size.
        list.addAll(items);
        notifyDataSetChanged();
    }
}
