/*
 * Binds a list of doctor records into RecyclerView rows that show a photo, the name with
 * department, the hospital, the specialty and a padded rank. The adapter owns its list:
 * addItemData replaces the contents and addMoreData appends, and both then refresh every row. Taps
 * on the name (only when a department exists), the hospital or the specialty open
 * DoctorDetailsActivity with the record's id as a string extra, and DoubleClickUtils.isFastClick
 * drops rapid repeats. A tap elsewhere on the row goes to the listener given to
 * setOnItemClickListener, which must be set before any row is tapped.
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
import cn.com.ixvafen.doctor.bean.DocBean;
import cn.com.ixvafen.doctor.click.OnItemClickListener;
import cn.com.ixvafen.doctor.myview.FilletImageView;
import cn.com.ixvafen.doctor.utils.DoubleClickUtils;
import cn.com.ixvafen.doctor.view.activity.DoctorDetailsActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.List;

public class DocAdapter extends RecyclerView.Adapter<DocAdapter.DocViewHolder> {
    private Context context;
    private ArrayList<DocBean.DataBean.ItemsBean> list;
    private OnItemClickListener onItem;

    public DocAdapter(Context context) {
        this.context = context;
        list = new ArrayList<>();
    }

    @Override
    public DocAdapter.DocViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing false for attachToRoot lets RecyclerView attach the inflated row itself while
        // the parent still supplies its layout params.
        return new DocViewHolder(LayoutInflater.from(context).inflate(R.layout.doc_item_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(DocAdapter.DocViewHolder holder, final int position) {
        // A doctor without a department gets "(暂无职称)" after the name, and this branch clears
        // any click handler on the name, so a tap on it goes to the row.
        if (list.get(position).getDeptName()==null){
            holder.doc_name.setOnClickListener(null);
            holder.doc_name.setClickable(false);
            holder.doc_name.setText(list.get(position).getDoctorName()+"(暂无职称)");
        }else {
            // The handler fetches the record through getItem at the bound position and turns its
            // id into a string by appending an empty string.
            holder.doc_name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (DoubleClickUtils.isFastClick()) {
                        return;
                    }
                    Intent intent=new Intent(context,DoctorDetailsActivity.class);
                    intent.putExtra("id", getItem(position).getId()+"");
                    context.startActivity(intent);
                }
            });
            // Name and department go through Html.fromHtml, so any markup in them is rendered as
            // formatting, not shown as literal text.
            holder.doc_name.setText(Html.fromHtml(list.get(position).getDoctorName()+"("+ list.get(position).getDeptName()+")", null, null));

        }
        holder.expertln.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (DoubleClickUtils.isFastClick()) {
                    return;
                }
                Intent intent=new Intent(context,DoctorDetailsActivity.class);
                intent.putExtra("id", getItem(position).getId()+"");
                context.startActivity(intent);
            }
        });
        holder.expertln.setText(Html.fromHtml(list.get(position).getHospitalName(), null, null));
        holder.goodAt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (DoubleClickUtils.isFastClick()) {
                    return;
                }
                Intent intent=new Intent(context,DoctorDetailsActivity.class);
                intent.putExtra("id", getItem(position).getId()+"");
                context.startActivity(intent);
            }
        });
        // A null or zero-length specialty falls back to the fixed placeholder text instead of an
        // empty label.
        if (list.get(position).getExpertIn()!=null&&list.get(position).getExpertIn().length()>0){
            holder.goodAt.setText(Html.fromHtml("擅长：" + list.get(position).getExpertIn(), null, null));

        }else {
            holder.goodAt.setText("擅长：暂无相关资料");
        }
        // The placeholder image stays visible until Glide finishes loading the photo, whose URL
        // ends with the record's pic value as the file query parameter.
        RequestOptions options = new RequestOptions();
        options.placeholder(R.mipmap.doc_blank);

        Glide.with(context)
                .load("https://files.example/hadoop/file.shtml?file="+list.get(position).getPic())
                .apply(options)
                .into(holder.doc_blank);
        // Rank padded to five digits; from 100000 on it is shown in units of ten thousand
        int i = position + 1;
        String text;
        // Each branch adds enough zeros to reach five digits; for example position 41 gives i =
        // 42, which takes the second branch and shows "00042".
        if (i<10){
            text="0000"+i;
        }else if (i>=10&&i<100){
            text="000"+i;
        }else if (i>=100&&i<1000){
            text="00"+i;
        }else if (i>=1000&&i<10000){
            text="0"+i;
        }else if (i>=10000&&i<100000){
            text=""+i;
        }else {
            // Example: i = 123456 gives 12.3456, so the label reads "12.3456w+".
            double v = i / 10000.0;
            text=v+"w+";
        }
        holder.ranking_text.setText(text);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Reads straight from the backing list, so a position outside it throws
     * IndexOutOfBoundsException.
     */
    public DocBean.DataBean.ItemsBean getItem(int position) {
        return list.get(position);

    }

    public void setOnItemClickListener(OnItemClickListener onItem) {
        this.onItem = onItem;
    }

    public void addItemData(List<DocBean.DataBean.ItemsBean> data) {
        // Clearing first makes this a full replacement, so the rank restarts at 00001 for the new
        // data.
        this.list.clear();
        this.list.addAll(data);
        notifyDataSetChanged();
    }

    public void addMoreData(List<DocBean.DataBean.ItemsBean> data) {
        // Appended items keep counting from the current size, so their ranks follow on from the
        // existing rows.
        this.list.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * The holder registers itself as the click listener of the whole row view.
     */
    class DocViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView doc_name;
        TextView expertln;
        FilletImageView doc_blank;
        TextView goodAt;
        TextView ranking_text;
        public DocViewHolder(View view) {
            super(view);
            view.setOnClickListener(this);
            doc_blank = (FilletImageView) view.findViewById(R.id.doc_blank);
            doc_name = (TextView) view.findViewById(R.id.doc_name);
            expertln = (TextView) view.findViewById(R.id.expertln);
            ranking_text = (TextView) view.findViewById(R.id.ranking_text);
            goodAt = (TextView) view.findViewById(R.id.goodAt);

        }

        @Override
        public void onClick(View v) {
            // onItem is used without a null check, so a row tap before setOnItemClickListener
            // throws NullPointerException.
            onItem.onItemClick(v, getPosition());
        }
    }
}
