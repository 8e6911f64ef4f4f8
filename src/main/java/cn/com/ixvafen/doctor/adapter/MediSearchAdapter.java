/*
 * Shows drug search results in a RecyclerView. addItemData replaces the rows and addMoreData
 * appends to them, and both refresh the whole list. Binding renders the name and type as HTML,
 * loads the image with Glide from a fixed prefix plus the bean's image path, and picks the
 * collection icon. A tap on the name or the type opens MediDetailsActivity with the drug id as a
 * string extra. A tap elsewhere on the row goes to the OnItemClickListener, which must be set
 * before any row is tapped.
 */
package cn.com.ixvafen.doctor.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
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
import cn.com.ixvafen.doctor.view.activity.MediDetailsActivity;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索药品
 */
public class MediSearchAdapter extends RecyclerView.Adapter<MediSearchAdapter.MediChildViewHolder> {
    private Context context;
    /**
     * Owned by the adapter and created empty, so getItemCount returns 0 until data is added.
     */
    private ArrayList<CompSearchBean.DataBean.DrugBean> list;
    private OnItemClickListener onItem;

    public MediSearchAdapter(Context context) {
        this.context = context;
        list = new ArrayList<CompSearchBean.DataBean.DrugBean>();
    }

    @NonNull
    @Override
    public MediChildViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // The row is inflated against the parent without attaching, so layout params declared on
        // the root of the XML are applied.
        return new MediChildViewHolder(LayoutInflater.from(context).inflate(R.layout.item_medi_child, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MediChildViewHolder holder, int i) {
        final CompSearchBean.DataBean.DrugBean hotListBean = list.get(i);
        holder.diseases_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap that DoubleClickUtils.isFastClick flags is ignored, so a rapid repeat does
                // not open the detail screen a second time.
                if (DoubleClickUtils.isFastClick()) {
                    return;
                }
                Intent intent = new Intent(context, MediDetailsActivity.class);
                // The id is passed as text by string concatenation, for example an id of 42
                // becomes "42".
                intent.putExtra("id",""+getItem(i).getId());
                context.startActivity(intent);
            }
        });
        // Markup in the drug name is rendered as styled text, with no image getter and no tag
        // handler.
        holder.diseases_name.setText(Html.fromHtml(hotListBean.getDrugName(), null, null));
        Glide.with(context).load("https://media.example/hadoop/file.shtml?file=" + hotListBean.getImageUrl()).into(holder.doc_blank);
        holder.introduction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (DoubleClickUtils.isFastClick()) {
                    return;
                }
                Intent intent = new Intent(context, MediDetailsActivity.class);
                intent.putExtra("id",""+getItem(i).getId());
                context.startActivity(intent);
            }
        });
        holder.introduction.setText(Html.fromHtml(hotListBean.getReagentType(), null, null));

        // Both branches set the icon on every bind, so a recycled row never keeps the icon of the
        // drug it showed before.
        if (hotListBean.isMemcollNot()) {//已收藏
            holder.collectionImage.setImageResource(R.mipmap.collection);
        } else {//未收藏
            holder.collectionImage.setImageResource(R.mipmap.doc_nocollection);
        }
        holder.collectionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public CompSearchBean.DataBean.DrugBean getItem(int position) {
        return list.get(position);
    }

    public void setOnItemClickListener(OnItemClickListener onItem) {
        this.onItem = onItem;
    }


    /**
     * Holds the row's child views. A tap on the row itself forwards the view and the holder's
     * position to onItem.
     */
    class MediChildViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView diseases_name, introduction, department, collectionText;
        LinearLayout collectionLayout;
        ImageView collectionImage;
        FilletImageView doc_blank;
        RatingBar ratingbar;
        TextView medicalGuide, treatment, therapeutic;

        public MediChildViewHolder(@NonNull View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            diseases_name = itemView.findViewById(R.id.diseases_name);
            introduction = itemView.findViewById(R.id.introduction);
            department = itemView.findViewById(R.id.department);
            collectionText = itemView.findViewById(R.id.collectionText);
            doc_blank = itemView.findViewById(R.id.doc_blank);
            ratingbar = itemView.findViewById(R.id.ratingbar);
            collectionImage = itemView.findViewById(R.id.collectionImage);
            collectionLayout = itemView.findViewById(R.id.collectionLayout);
        }

        @Override
        public void onClick(View view) {
            onItem.onItemClick(view, getPosition());
        }
    }

    /**
     * Clears the list before copying, so an empty argument empties the list and a full refresh
     * follows.
     */
    public void addItemData(List<CompSearchBean.DataBean.DrugBean> datas){
        list.clear();
        list.addAll(datas);
        notifyDataSetChanged();
    }

    /**
     * Appends after the existing rows, for example 20 rows plus 10 more gives 30, and then redraws
     * all rows rather than only the new ones.
     */
    public void addMoreData(List<CompSearchBean.DataBean.DrugBean> datas){
        list.addAll(datas);
        notifyDataSetChanged();
    }
}
