/*
 * Shows rows for likes received: the liker's avatar, a highlighted "赞了你的评论" line, a time and, when
 * present, the comment picture. Unlike the other notice adapters, it has no empty row.
 * getItemCount is the list size, and getItemViewType always returns VIEW_TYPE_ITEM, so
 * onCreateViewHolder builds a GetLikeViewHolder whatever type it receives. addItemData replaces
 * and addMoreData appends, and each refreshes all rows. Tapping an avatar opens the liker's page
 * with their user id.
 */
package cn.com.ixvafen.doctor.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.ixvafen.doctor.R;
import cn.com.ixvafen.doctor.bean.NoticeBean;
import cn.com.ixvafen.doctor.utils.DoubleClickUtils;
import cn.com.ixvafen.doctor.utils.StringUtils;
import cn.com.ixvafen.doctor.utils.UIUtils;
import cn.com.ixvafen.doctor.view.activity.PrinSheetActivity;

import com.bumptech.glide.Glide;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息-收到的赞和评论
 */
public class NoticeGetLikeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final int VIEW_TYPE_EMPTY = 0;
    public static final int VIEW_TYPE_ITEM = 1;
    private Context context;
    private ArrayList<NoticeBean.DataBean.ListBean> list;

    public NoticeGetLikeAdapter(Context context) {
        this.context=context;
        list = new ArrayList<>();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType is not checked because getItemViewType only ever returns VIEW_TYPE_ITEM.
        return new GetLikeViewHolder(LayoutInflater.from(context).inflate(R.layout.item_get_like, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if(holder instanceof GetLikeViewHolder){
            GetLikeViewHolder itemHolder = (GetLikeViewHolder) holder;
                NoticeBean.DataBean.ListBean dataBean=list.get(position);
                // A value starting with "http" is a full URL; any other value is appended to the
                // file-service prefix. A null value throws NullPointerException here.
                if(dataBean.getUserPic().startsWith("http")){
                    Glide.with(context).load(dataBean.getUserPic()).into(itemHolder.circleImageView);
                }else{
                    Glide.with(context).load("https://files.example/hadoop/file.shtml?file=" + dataBean.getUserPic()).into(itemHolder.circleImageView);
                }
                // Set again on each bind, so a recycled avatar opens the page for the entry bound
                // last.
                itemHolder.circleImageView.setOnClickListener(new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(android.view.View v) {
                        // 防止快速点击
                        if (DoubleClickUtils.isFastClick()) {
                            return;
                        }
                        Intent intent=new Intent(context,PrinSheetActivity.class);
                        // Concatenation makes the "userId" extra a String whatever type the id
                        // has.
                        intent.putExtra("userId",""+dataBean.getFromUserId());
                        context.startActivity(intent);
                    }
                });
                // Unlike the reply adapter, there is no empty-name check. The name is passed as
                // given, and a null name makes the sentence "null赞了你的评论".
                UIUtils.initHighLight(itemHolder.name, dataBean.getFromUserName(),
                        dataBean.getFromUserName() + "赞了你的评论", "#333333");
                itemHolder.time.setText(dataBean.getCommCreateDatetime());
                // The picture is hidden when there is no comment picture. The else branch must set
                // VISIBLE again because a recycled row may have been hidden for an earlier entry.
                if(StringUtils.isEmpty(dataBean.getCommPic())){
                    itemHolder.image.setVisibility(View.GONE);
                }else{
                    itemHolder.image.setVisibility(View.VISIBLE);
                    Glide.with(context).load("https://files.example/hadoop/file.shtml?file="+dataBean.getCommPic()).into(itemHolder.image);
                }
            }
    }
    public void addItemData(List<NoticeBean.DataBean.ListBean> datas){
        list.clear();
        list.addAll(datas);
        notifyDataSetChanged();
    }
    public void addMoreData(List<NoticeBean.DataBean.ListBean> morDatas){
        list.addAll(morDatas);
        notifyDataSetChanged();
    }
    @Override
    public int getItemCount() {
        // An empty list gives zero rows, so nothing is shown rather than an empty view.
        return list.size();

    }
    public int getItemViewType(int position) {
        return VIEW_TYPE_ITEM;
    }
    class GetLikeViewHolder extends RecyclerView.ViewHolder{
        TextView name, time;
        CircleImageView circleImageView;
        ImageView image;
        public GetLikeViewHolder(View view){
            super(view);
            circleImageView=view.findViewById(R.id.circleImageView);
            image=view.findViewById(R.id.image);
            name=view.findViewById(R.id.name);
            time=view.findViewById(R.id.time);
        }
    }
}
