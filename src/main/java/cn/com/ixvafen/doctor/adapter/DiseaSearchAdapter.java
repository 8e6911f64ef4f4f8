/*
 * Binds disease results from a composite search to the same row layout used by the disease list.
 * Each row shows the name, a picture, the alias, a remark as introduction and a collection icon.
 * Taps on the name, alias or introduction open DisDetailsActivity with only the item's id, and a
 * whole-row tap is forwarded to the listener given to setOnItemClickListener. addItemData replaces
 * the rows and addMoreData appends to them; each is followed by a full refresh.
 */
package cn.com.ixvafen.doctor.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.ixvafen.doctor.R;
import cn.com.ixvafen.doctor.bean.CompSearchBean;
import cn.com.ixvafen.doctor.click.OnItemClickListener;
import cn.com.ixvafen.doctor.myview.FilletImageView;
import cn.com.ixvafen.doctor.myview.RatingBar;
import cn.com.ixvafen.doctor.utils.DoubleClickUtils;
import cn.com.ixvafen.doctor.view.activity.DisDetailsActivity;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class DiseaSearchAdapter extends RecyclerView.Adapter<DiseaSearchAdapter.DiseaChildViewHolder> {
    private Context context;
    /**
     * Adapter-owned copy of the search results; callers' lists are copied in with addAll.
     */
    private ArrayList<CompSearchBean.DataBean.DiseBean> list;
    private OnItemClickListener onItem;
    public DiseaSearchAdapter(Context context) {
        this.context = context;
        list = new ArrayList<>();
    }

    @Override
    public DiseaChildViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflates the shared disease row layout without attaching it, leaving that to
        // RecyclerView.
        DiseaChildViewHolder holder = new DiseaChildViewHolder(LayoutInflater.from(context).inflate(R.layout.item_diseases_child, viewGroup, false));
        return holder;
    }

    @Override
    public void onBindViewHolder(final DiseaChildViewHolder holder, final int position) {
        CompSearchBean.DataBean.DiseBean dataBean = list.get(position);
        // Each text listener reads the item through getItem at the position captured during this
        // bind and sends only its id, as a string.
        holder.diseases_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps that DoubleClickUtils reports as too fast are ignored, so the details
                // screen is not started twice.
                if (DoubleClickUtils.isFastClick()) {
                    return;
                }
                Intent intent = new Intent(context, DisDetailsActivity.class);
                intent.putExtra("id", "" + getItem(position).getId());
                context.startActivity(intent);
            }
        });
        holder.diseases_name.setText(Html.fromHtml(dataBean.getDiseaseName(),null,null));
        // Loads the picture from the fixed file-service address with the picture key appended,
        // with no placeholder or error image.
        Glide.with(context).load("https://api.files.example/hadoop/file.shtml?file="+dataBean.getPic()).into(holder.doc_blank);
        holder.alias.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (DoubleClickUtils.isFastClick()) {
                    return;
                }
                Intent intent = new Intent(context, DisDetailsActivity.class);
                intent.putExtra("id", "" + getItem(position).getId());
                context.startActivity(intent);
            }
        });
        // The alias is checked for both null and zero length; in either case a fixed placeholder
        // follows the alias prefix.
        if(dataBean.getAlias()!=null && dataBean.getAlias().length()>0){
            holder.alias.setText(Html.fromHtml("别名："+dataBean.getAlias(),null,null));
        }else{
            holder.alias.setText("别名：暂无相关资料");
        }
        holder.introduction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (DoubleClickUtils.isFastClick()) {
                    return;
                }
                Intent intent = new Intent(context, DisDetailsActivity.class);
                intent.putExtra("id", "" + getItem(position).getId());
                context.startActivity(intent);
            }
        });
        // The remark is rendered as markup after a fixed introduction prefix.
        holder.introduction.setText(Html.fromHtml("简介："+dataBean.getRemark(),null,null));
        // The collection icon follows memcollNot and is reset on every bind, because recycled rows
        // keep the previous item's image.
        if(dataBean.isMemcollNot()){
            holder.collectionImage.setImageResource(R.mipmap.collection);
        }else{
            holder.collectionImage.setImageResource(R.mipmap.doc_nocollection);
        }
        holder.collectionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }
    @Override
    public int getItemCount() {
        return list.size();
    }
    /**
     * Replaces all rows with a new result set and rebinds them.
     */
    public void addItemData(List<CompSearchBean.DataBean.DiseBean>data){
        list.clear();
        list.addAll(data);
        notifyDataSetChanged();
    }
    /**
     * Appends more results after the current ones and then refreshes all rows.
     */
    public void addMoreData(List<CompSearchBean.DataBean.DiseBean> data) {
        list.addAll(data);
        notifyDataSetChanged();
    }
    /**
     * Plain list lookup; a position out of range throws IndexOutOfBoundsException.
     */
    public CompSearchBean.DataBean.DiseBean getItem(int position){
        return list.get(position);
    }
    public void setOnItemClickListener(OnItemClickListener onItem){
        this.onItem = onItem;
    }
    class DiseaChildViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        TextView medicalGuide;
        TextView therapeutic;
        TextView treatment;
        TextView diseases_name;
        TextView alias;
        TextView introduction;
        TextView department;
        FilletImageView doc_blank;
        RatingBar ratingbar;
        LinearLayout collectionLayout;
        ImageView collectionImage;
        TextView collectionText;
        public DiseaChildViewHolder(View itemView) {
            super(itemView);
            // Whole-row taps come to this holder's onClick, which forwards them to the adapter's
            // listener.
            itemView.setOnClickListener(this);
            diseases_name = (TextView) itemView.findViewById(R.id.diseases_name);
            alias = (TextView) itemView.findViewById(R.id.alias);
            introduction = (TextView) itemView.findViewById(R.id.introduction);
            department = (TextView) itemView.findViewById(R.id.department);
            collectionText = (TextView) itemView.findViewById(R.id.collectionText);
            doc_blank = (FilletImageView) itemView.findViewById(R.id.doc_blank);
            ratingbar = (RatingBar) itemView.findViewById(R.id.ratingbar);
            collectionImage = (ImageView) itemView.findViewById(R.id.collectionImage);
            collectionLayout = (LinearLayout) itemView.findViewById(R.id.collectionLayout);
        }
        @Override
        public void onClick(View v) {
            // Passes the tapped view and the holder's current position to the listener.
            onItem.onItemClick(v,getPosition());
        }
    }
}
