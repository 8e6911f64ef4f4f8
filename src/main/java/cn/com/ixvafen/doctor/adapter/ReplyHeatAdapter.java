/*
 * Shows reply entries in a RecyclerView, each with an avatar, sender name, submit time and text.
 * The adapter owns its list: addItemData replaces it, addMoreData appends to it, and each bind
 * reads one entry by position. Tapping the avatar opens PrinSheetActivity for that entry's uid. A
 * tap elsewhere on the row goes to the OnItemClickListener set by the caller.
 */
package cn.com.ixvafen.doctor.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.com.ixvafen.doctor.R;
import cn.com.ixvafen.doctor.bean.ReplyHeatBean;
import cn.com.ixvafen.doctor.click.OnItemClickListener;
import cn.com.ixvafen.doctor.utils.DoubleClickUtils;
import cn.com.ixvafen.doctor.utils.StringUtils;
import cn.com.ixvafen.doctor.utils.UIUtils;
import cn.com.ixvafen.doctor.view.activity.PrinSheetActivity;

import com.bumptech.glide.Glide;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ReplyHeatAdapter extends RecyclerView.Adapter<ReplyHeatAdapter.ReplyHeatViewHolder> {
    private Context context;
    private List<ReplyHeatBean.DataBean.ListBean> list;
    private OnItemClickListener onItem;

    public ReplyHeatAdapter(Context context) {
        this.context = context;
        list = new ArrayList<>();
    }

    @NonNull
    @Override
    public ReplyHeatViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Inflated against the parent without attaching, so layout_ attributes on the item's root
        // in item_reply_heat are applied.
        return new ReplyHeatViewHolder(LayoutInflater.from(context).inflate(R.layout.item_reply_heat,viewGroup,false));
    }

    @Override
    public void onBindViewHolder(@NonNull ReplyHeatViewHolder holder, int position) {
        ReplyHeatBean.DataBean.ListBean listBean = list.get(position);
        // Values that begin with "http" are loaded as complete URLs. Anything else is treated as a
        // file key and appended to the file service query string.
        if (listBean.getUserPic().startsWith("http")) {
            Glide.with(context).load(listBean.getUserPic()).into(holder.circleImageView);
        } else {
            Glide.with(context).load("https://files.example/hadoop/file.shtml?file=" + listBean.getUserPic()).into(holder.circleImageView);
        }
        holder.userName.setText(listBean.getFromUser());
        // submitTime is read as milliseconds since the epoch. It is printed in the device's
        // default time zone as year/month/day, then hour:minute on a 24-hour clock. A new
        // formatter is built on every bind.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm");
        String date = sdf.format(new Date(listBean.getSubmitTime()));
        holder.subTime.setText(date);
        // With a parent name, the text becomes "回复" + parent name + "：" + content, and that text
        // is passed to UIUtils.initHighLight with the "回复" word and a grey colour. Without a
        // parent name, only the content is set.
        if (!StringUtils.isEmpty(listBean.getParentName())) {
            UIUtils.initHighLight(holder.content, "回复",
                    "回复" + listBean.getParentName() + "：" + listBean.getContent(), "#666666");
        } else {
            holder.content.setText(listBean.getContent());
        }
        holder.circleImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When DoubleClickUtils.isFastClick returns true, this tap is dropped and no page
                // is started.
                if (DoubleClickUtils.isFastClick()) {
                    return;
                }
                Intent intent = new Intent(context, PrinSheetActivity.class);
                // Concatenating with "" turns the uid into a String extra, whatever type getUid
                // returns.
                intent.putExtra("userId", "" + listBean.getUid());
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public ReplyHeatBean.DataBean.ListBean getItem(int position) {
        return list.get(position);
    }

    public void setOnItemClickListener(OnItemClickListener onItem) {
        this.onItem = onItem;
    }

    /**
     * Clears every entry and adds the given ones. addMoreData below keeps the existing entries and
     * appends instead. Both redraw every row through notifyDataSetChanged.
     */
    public void addItemData(List<ReplyHeatBean.DataBean.ListBean> list) {
        this.list.clear();
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    public void addMoreData(List<ReplyHeatBean.DataBean.ListBean> list) {
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * The row's own click listener calls onItem directly, so setOnItemClickListener must be called
     * before any row is tapped.
     */
    class ReplyHeatViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        CircleImageView circleImageView ;
        TextView subTime ,userName ,content ;

        public ReplyHeatViewHolder(View view) {
            super(view);
            view.setOnClickListener(this);
            circleImageView = view.findViewById(R.id.circleImageView) ;
            subTime = view.findViewById(R.id.subTime) ;
            userName = view.findViewById(R.id.userName) ;
            content = view.findViewById(R.id.content) ;
        }

        @Override
        public void onClick(View v) {
            onItem.onItemClick(v,getPosition());
        }
    }
}
