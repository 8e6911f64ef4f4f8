/*
 * Shows notice rows with a title, content and time, and a single empty-view row while the list is
 * empty. The shared emptiness test in getItemCount and getItemViewType gives one VIEW_TYPE_EMPTY
 * row for an empty list, and onBindViewHolder binds only item holders. The list changes only
 * through addItemData, which replaces it, and addMoreData, which appends to it; each refreshes
 * every row. Rows have no click handling.
 */
package cn.com.ixvafen.doctor.adapter;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.com.ixvafen.doctor.R;
import cn.com.ixvafen.doctor.bean.NoticeBean;
import cn.com.ixvafen.doctor.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息-通知适配器
 */
public class NewsNoticeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final int VIEW_TYPE_EMPTY = 0;
    public static final int VIEW_TYPE_ITEM = 1;
    private Activity context;
    private List<NoticeBean.DataBean.ListBean> list;

    public NewsNoticeAdapter(Activity context) {
        this.context=context;
        list = new ArrayList<>();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_EMPTY) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.empty_view, parent, false);
            // Uses an anonymous subclass because RecyclerView.ViewHolder is abstract. Binding
            // skips it since it is not a NewsNoticeViewHolder.
            return new RecyclerView.ViewHolder(view) {
            };
        }
        return new NewsNoticeViewHolder(LayoutInflater.from(context).inflate(R.layout.item_news_notice, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if(holder instanceof NewsNoticeViewHolder){
            NewsNoticeViewHolder itemHolder = (NewsNoticeViewHolder) holder;
            NoticeBean.DataBean.ListBean bean=list.get(position);
            // When both are present, the sender name and the title are joined with no separator,
            // e.g. "A" and "B" give "AB". With only one of them, that one shows, and with neither
            // the placeholder "暂无" is shown.
            if(!StringUtils.isEmpty(bean.getFromUserName())){
                if(!StringUtils.isEmpty(bean.getTitle())){
                    itemHolder.title.setText(bean.getFromUserName()+bean.getTitle());
                }else{
                    itemHolder.title.setText(bean.getFromUserName());
                }
            }else{
                if(!StringUtils.isEmpty(bean.getTitle())){
                    itemHolder.title.setText(bean.getTitle());
                }else {
                    itemHolder.title.setText("暂无");
                }
            }
            // Empty content also falls back to "暂无", so a recycled row never keeps its earlier
            // content.
            if(!StringUtils.isEmpty(bean.getContent())){
            itemHolder.content.setText(bean.getContent());
            }else{
            itemHolder.content.setText("暂无");
            }
            // The time is set as stored, with no empty check.
            itemHolder.subTime.setText(bean.getCommCreateDatetime());
        }
    }

    @Override
    public int getItemCount() {
        // An empty list still reports one row, which holds the empty view.
        if (list.size() == 0){
            return 1;
        } else {
            return list.size();
        }
    }
    public int getItemViewType(int position) {
        if (list.size() == 0) {
            return VIEW_TYPE_EMPTY;
        }
        return VIEW_TYPE_ITEM;
    }
    /**
     * Replaces all entries and refreshes; an empty argument returns the adapter to the empty-view
     * state.
     */
    public void addItemData(List<NoticeBean.DataBean.ListBean> datas){
        list.clear();
        list.addAll(datas);
        notifyDataSetChanged();
    }
    /**
     * Appends entries after the current ones and refreshes every row.
     */
    public void addMoreData(List<NoticeBean.DataBean.ListBean> morDatas){
        list.addAll(morDatas);
        notifyDataSetChanged();
    }
    class NewsNoticeViewHolder extends RecyclerView.ViewHolder{
        TextView title, subTime, content;
        public NewsNoticeViewHolder(View view){
            super(view);
            title=view.findViewById(R.id.title);
            subTime=view.findViewById(R.id.subTime);
            content=view.findViewById(R.id.content);
        }
    }
}
