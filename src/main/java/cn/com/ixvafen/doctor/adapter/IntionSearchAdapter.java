/*
 * Shows search result news beans in the same item_intion_child row layout, with the same title
 * taps that open IntionDetailsActivity with the item's id and the same row-tap forwarding to a
 * registered listener. Titles go straight into Html.fromHtml, the image is loaded without
 * placeholder options, and the badge depends only on storeid. addItemData replaces the list and
 * addMoreData appends to it, and each then redraws every row.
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
import cn.com.ixvafen.doctor.bean.CompSearchBean;
import cn.com.ixvafen.doctor.click.OnItemClickListener;
import cn.com.ixvafen.doctor.myview.FilletImageView;
import cn.com.ixvafen.doctor.utils.DoubleClickUtils;
import cn.com.ixvafen.doctor.view.activity.IntionDetailsActivity;

import com.bumptech.glide.Glide;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class IntionSearchAdapter extends RecyclerView.Adapter<IntionSearchAdapter.IntionChildViewHolder> {

    private Context context;
    /**
     * Backing list owned by the adapter, changed only through addItemData and addMoreData.
     */
    private ArrayList<CompSearchBean.DataBean.NewsBean> list;

    public IntionSearchAdapter(Context context) {
        this.context = context;
        list = new ArrayList<>();
    }

    @Override
    public IntionChildViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_intion_child, parent, false);
        return new IntionChildViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final IntionChildViewHolder holder, final int position) {
        CompSearchBean.DataBean.NewsBean dataBean = list.get(position);
        // Listeners are set again on every bind, so a recycled holder opens the item bound to it
        // now.
        holder.title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!DoubleClickUtils.isFastClick()) { //防止双击
                    Intent intent = new Intent(context, IntionDetailsActivity.class);
                    // The id is turned into text before being stored under the "id" extra key.
                    intent.putExtra("id", "" + getItem(position).getId());
                    context.startActivity(intent);
                }
            }
        });
        // The bean's title is rendered as HTML with no image getter or tag handler.
        holder.title.setText(Html.fromHtml(dataBean.getTitle(),null,null));
        holder.titleX.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!DoubleClickUtils.isFastClick()) { //防止双击
                    Intent intent = new Intent(context, IntionDetailsActivity.class);
                    intent.putExtra("id", "" + getItem(position).getId());
                    context.startActivity(intent);
                }
            }
        });
        holder.titleX.setText(Html.fromHtml(dataBean.getTitileX(),null,null));

        // The URL is the file endpoint with the item's pic value appended; no RequestOptions are
        // applied, so no placeholder or error picture is set.
        Glide.with(context).load("https://api.doctor.example/hadoop/file.shtml?file=" + dataBean.getPic()).into(holder.news_image);
        SimpleDateFormat fmat = new SimpleDateFormat("yyyy/MM/dd");
        // The creation time is read as epoch milliseconds and formatted in the device's default
        // time zone.
        String simpleDate = fmat.format(new Date(dataBean.getCreationTime()));
        holder.newDate.setText("来源"+dataBean.getCommCreator()+"  "+simpleDate);
        // Only storeid decides the badge: above 0 shows the label, otherwise it is hidden, so a
        // recycled row never keeps an old badge.
        if (dataBean.getStoreid() > 0) {
            holder.storeid.setVisibility(View.VISIBLE);
            holder.storeid.setText("置顶");
        } else {
            holder.storeid.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Throws IndexOutOfBoundsException for a position outside the list.
     */
    public CompSearchBean.DataBean.NewsBean getItem(int position) {
        return list.get(position);
    }

    private OnItemClickListener onItem;

    /**
     * The listener receives taps on the row outside the two title views.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItem = onItemClickListener;
    }

    class IntionChildViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView title, titleX, newDate,storeid;
        FilletImageView news_image;

        public IntionChildViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            title = itemView.findViewById(R.id.title);
            titleX = itemView.findViewById(R.id.titleX);
            newDate = itemView.findViewById(R.id.newDate);
            news_image = itemView.findViewById(R.id.news_image);
            storeid = itemView.findViewById(R.id.storeid);
        }

        @Override
        public void onClick(View view) {
            // The position is read from the holder at tap time.
            onItem.onItemClick(view, getPosition());
        }
    }

    /*
     * 加载第一页数据
     * */
    public void addItemData(List<CompSearchBean.DataBean.NewsBean> data) {
        // Clearing first makes this a replacement for the first page of results.
        list.clear();
        list.addAll(data);
        this.notifyDataSetChanged();
    }

    /*
     * 加载更多数据
     * */
    public void addMoreData(List<CompSearchBean.DataBean.NewsBean> data) {
        // Appends the next page after the existing items and refreshes all rows.
        list.addAll(data);
        this.notifyDataSetChanged();
    }

}
