/*
 * Shows the user's comments in a RecyclerView. Each row is built in code as a white vertical block
 * with black content text over grey submit time. addItemData replaces the rows for a first or
 * refreshed page, and addMoreData appends the next page. Both copy the given beans into the
 * adapter's own list and refresh the whole view.
 */
package cn.com.ixvafen.doctor.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.ixvafen.doctor.R;
import cn.com.ixvafen.doctor.bean.CommentsBean;
import cn.com.ixvafen.doctor.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的留言列表：每行是留言内容和提交时间。
 */
public class CommentsAdapter extends RecyclerView.Adapter<CommentsAdapter.CommentHolder> {
    private Context mContext;
    private List<CommentsBean.DataBean.CommMapBean> list = new ArrayList<>();

    public CommentsAdapter(Context context) {
        mContext = context;
    }

    public void addItemData(ArrayList<CommentsBean.DataBean.CommMapBean> list) {
        this.list.clear();
        // Copies the items, so the caller may reuse its list afterwards.
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    public void addMoreData(ArrayList<CommentsBean.DataBean.CommMapBean> list) {
        // Appends without clearing, so loading the same page twice shows its comments twice.
        this.list.addAll(list);
        // Refreshes everything rather than notifying an inserted range, so existing rows are bound
        // again too.
        notifyDataSetChanged();
    }

    @Override
    public CommentHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LinearLayout row = new LinearLayout(mContext);
        row.setOrientation(LinearLayout.VERTICAL);
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        row.setBackgroundColor(mContext.getResources().getColor(R.color.colorWhite));
        row.setPadding(UIUtils.dip2px(12), UIUtils.dip2px(12), UIUtils.dip2px(12), UIUtils.dip2px(12));
        return new CommentHolder(row);
    }

    @Override
    public void onBindViewHolder(CommentHolder holder, int position) {
        // getContent and getSubmitTime go straight into setText, so each row shows exactly the
        // text the bean carries.
        CommentsBean.DataBean.CommMapBean bean = list.get(position);
        holder.content.setText(bean.getContent());
        holder.time.setText(bean.getSubmitTime());
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class CommentHolder extends RecyclerView.ViewHolder {
        TextView content, time;

        /**
         * Both children are added once, when the holder is made, so binding only updates their
         * text.
         */
        CommentHolder(LinearLayout row) {
            super(row);
            content = new TextView(mContext);
            content.setTextColor(mContext.getResources().getColor(R.color.colorBlack));
            row.addView(content);
            time = new TextView(mContext);
            time.setTextColor(mContext.getResources().getColor(R.color.colorHint));
            time.setPadding(0, UIUtils.dip2px(6), 0, 0);
            row.addView(time);
        }
    }
}
