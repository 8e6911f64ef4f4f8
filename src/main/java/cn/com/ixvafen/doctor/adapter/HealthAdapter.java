/*
 * Binds a caller-supplied list of news beans to rows showing an image, a title and a
 * source-and-date line, with a badge on the first two rows. The list object passed in is the one
 * that is displayed and counted, so changes to it need a notify call from the caller. Row taps are
 * forwarded with their position to the listener given to setOnItemClickListener, and getItem
 * returns the bean behind a position.
 */
package cn.com.ixvafen.doctor.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.ixvafen.doctor.R;
import cn.com.ixvafen.doctor.bean.HomeAllBean;
import cn.com.ixvafen.doctor.click.OnItemClickListener;
import cn.com.ixvafen.doctor.myview.FilletImageView;

import com.bumptech.glide.Glide;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class HealthAdapter extends RecyclerView.Adapter<HealthAdapter.HealthViewHolder>{

    private Context context;
    ArrayList<HomeAllBean.DataBean.NewsBean> news;
    private OnItemClickListener onItem;

    public HealthAdapter(Context context, ArrayList<HomeAllBean.DataBean.NewsBean> news) {
        this.context = context;
        this.news = news;

    }

    @Override
    public HealthViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null root means the layout's own root layout parameters are not applied
        // to the row.
        View view = LayoutInflater.from(context).inflate(R.layout.item_health_adapter, null);
        return new HealthViewHolder(view);
    }

    @Override
    public void onBindViewHolder(HealthViewHolder holder, int position) {

        // The image address is built by appending the bean's pic value to a fixed file-service
        // prefix, and Glide loads it into the rounded image view.
        Glide.with(context).load("https://api.newsfiles.example/hadoop/file.shtml?file="+news.get(position).getPic()).into(holder.newsImage);
        holder.newsTitle.setText(news.get(position).getTitle());
        // getCreationTime is treated as epoch milliseconds and shown as year/month/day; the line
        // combines a fixed source label, the creator and this date.
        SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd");
        Date date = new Date(news.get(position).getCreationTime());
        holder.newsDate.setText("来源" + news.get(position).getCommCreator() + "  " + format.format(date));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        if(position==0){
            holder.text_null.setText("置顶");
            holder.text_null.setVisibility(View.VISIBLE);
            params.setMargins(16,0,0,0);
        }else if(position==1){
            holder.text_null.setText("热");
            holder.text_null.setVisibility(View.VISIBLE);
            params.setMargins(16,0,0,0);
        }else{
            holder.text_null.setVisibility(View.GONE);
            params.setMargins(0,0,0,0);
        }

        holder.newsDate.setLayoutParams(params);

    }

    @Override
    public int getItemCount() {
        return news.size();
    }

    public HomeAllBean.DataBean.NewsBean getItem(int position) {
        return news.get(position);
    }

    class HealthViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        FilletImageView newsImage;
        TextView newsTitle;
        TextView newsDate,text_null;

        public HealthViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);

            newsImage = (FilletImageView) itemView.findViewById(R.id.newsImage);
            newsTitle = (TextView) itemView.findViewById(R.id.newsTitle);
            newsDate = (TextView) itemView.findViewById(R.id.newsDate);
            text_null = (TextView) itemView.findViewById(R.id.text_null);
        }

        @Override
        public void onClick(View v) {
            // The listener must be set before any row is tapped, because it is called here without
            // a check.
            onItem.onItemClick(v,getPosition());
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItem) {
        this.onItem = onItem;
    }
}
