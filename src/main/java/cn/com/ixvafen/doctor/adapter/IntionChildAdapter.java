/*
 * Binds info item beans into RecyclerView rows built from item_intion_child, each showing two
 * HTML-rendered titles, a remote image, a line with the source and date, and an optional badge.
 * Items arrive through addItemData, which replaces the list, or addMoreData, which appends to it,
 * and both redraw the whole list. Tapping either title opens IntionDetailsActivity with the item's
 * id as an extra, unless DoubleClickUtils reports a fast repeat click. Taps elsewhere on the row
 * go to the listener given to setOnItemClickListener.
 */
package cn.com.ixvafen.doctor.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.com.ixvafen.doctor.R;
import cn.com.ixvafen.doctor.bean.InforChildBean;
import cn.com.ixvafen.doctor.click.OnItemClickListener;
import cn.com.ixvafen.doctor.myview.FilletImageView;
import cn.com.ixvafen.doctor.utils.DoubleClickUtils;
import cn.com.ixvafen.doctor.utils.StringUtils;
import cn.com.ixvafen.doctor.view.activity.IntionDetailsActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class IntionChildAdapter extends RecyclerView.Adapter<IntionChildAdapter.IntionChildViewHolder> {

    private Context context;
    /**
     * Backing list owned by the adapter; only addItemData and addMoreData change it, and only
     * single elements are handed out, through getItem.
     */
    private ArrayList<InforChildBean.DataBean.ItemsBean> list;

    public IntionChildAdapter(Context context) {
        this.context = context;
        list = new ArrayList<>();
    }

    @Override
    public IntionChildViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with false gives the row the RecyclerView's layout params without
        // attaching it; the RecyclerView attaches it itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_intion_child, parent, false);
        return new IntionChildViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final IntionChildViewHolder holder, final int position) {
        InforChildBean.DataBean.ItemsBean dataBean = list.get(position);
        // Listeners are set again on every bind, so a recycled holder opens the item it is bound
        // to now rather than an earlier one.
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
        // An empty title clears whatever text the reused view already holds.
        if (!StringUtils.isEmpty(dataBean.getTitle())) {
            // No image getter or tag handler is supplied, so markup in the title is rendered as
            // styled text only.
            holder.title.setText(Html.fromHtml(dataBean.getTitle(), null, null));
        } else {
            holder.title.setText("");
        }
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
        // Same rule for the second title line: empty text clears the recycled view.
        if (!StringUtils.isEmpty(dataBean.getTitileX())) {
            holder.titleX.setText(Html.fromHtml(dataBean.getTitileX(), null, null));
        } else {
            holder.titleX.setText("");
        }
        // Corner radius and border are applied on every bind, so every row looks the same however
        // its view was recycled.
        holder.news_image.setCornerRadius(12);
        holder.news_image.setBorder(12, 2, Color.rgb(230, 230, 230));
        RequestOptions options = new RequestOptions();
        // One default picture serves both while loading and when the load fails.
        options.error(R.mipmap.hos_default).placeholder(R.mipmap.hos_default);//加载成功之前占位图
        // The URL is built by appending the item's pic value to the file endpoint; loading into a
        // recycled view replaces the earlier request for that view.
        Glide.with(context).load("https://api.doctor.example/hadoop/file.shtml?file=" + dataBean.getPic()).apply(options).into(holder.news_image);
        SimpleDateFormat fmat = new SimpleDateFormat("yyyy/MM/dd");
        // The creation time is read as milliseconds since the epoch and formatted in the device's
        // default time zone as year/month/day.
        String simpleDate = fmat.format(new Date(dataBean.getCreationTime()));
        // Text is the source label and the creator, then two spaces, then the formatted date.
        holder.newDate.setText("来源" + dataBean.getCommCreator() + "  " + simpleDate);
        // A hotspot above 0 shows the hot label whatever storeid is; storeid above 0 with hotspot
        // 0 shows the other label; only when both are 0 or less is the badge hidden. Each branch
        // sets visibility, so a recycled row never keeps an old badge.
        if (dataBean.getStoreid() > 0) {
            if (dataBean.getHotspot() > 0) {
                holder.storeid.setText("热");
                holder.storeid.setVisibility(View.VISIBLE);
            } else {
                holder.storeid.setVisibility(View.VISIBLE);
                holder.storeid.setText("置顶");
            }
        } else {
            if (dataBean.getHotspot() > 0) {
                holder.storeid.setText("热");
                holder.storeid.setVisibility(View.VISIBLE);
            } else {
                holder.storeid.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Throws IndexOutOfBoundsException for a position outside the list, as ArrayList does.
     */
    public InforChildBean.DataBean.ItemsBean getItem(int position) {
        return list.get(position);
    }

    /**
     * Receives taps on the row outside the two title views, which handle their own clicks.
     */
    private OnItemClickListener onItem;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItem = onItemClickListener;
    }

    /**
     * The holder registers itself as the row's click listener once, when it is created, and looks
     * up each child view a single time.
     */
    class IntionChildViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView title, titleX, newDate, storeid;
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
            // The position is read from the holder when the tap happens.
            onItem.onItemClick(view, getPosition());
        }
    }

    /*
     * 加载第一页数据
     * */
    public void addItemData(List<InforChildBean.DataBean.ItemsBean> data) {
        // Clearing first makes this a replacement; an empty list leaves the adapter empty.
        list.clear();
        list.addAll(data);
        this.notifyDataSetChanged();
    }

    /*
     * 加载更多数据
     * */
    public void addMoreData(List<InforChildBean.DataBean.ItemsBean> data) {
        // Appends after the existing items, then refreshes everything, so all visible rows are
        // bound again.
        list.addAll(data);
        this.notifyDataSetChanged();
    }

}
