/*
 * Shows a list of plain strings in a RecyclerView, one padded black TextView per row, built in
 * code with no layout file. addItemData swaps in a new batch and refreshes, and onBindViewHolder
 * only sets the text of the row at that position.
 */
package cn.com.ixvafen.doctor.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.com.ixvafen.doctor.R;
import cn.com.ixvafen.doctor.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 文字列表，每行一条。
 */
public class AcaresAdapter extends RecyclerView.Adapter<AcaresAdapter.TextHolder> {
    private Context mContext;
    private List<String> list = new ArrayList<>();

    public AcaresAdapter(Context context) {
        mContext = context;
    }

    public void addItemData(ArrayList<String> list) {
        // Copies the items into its own list rather than keeping the caller's list, so later edits
        // to the argument don't reach the view until addItemData is called again.
        this.list.clear();
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public TextHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The whole row is this TextView, which is why onBindViewHolder can cast itemView straight
        // back to it.
        TextView textView = new TextView(mContext);
        textView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        textView.setPadding(UIUtils.dip2px(12), UIUtils.dip2px(12), UIUtils.dip2px(12), UIUtils.dip2px(12));
        textView.setTextColor(mContext.getResources().getColor(R.color.colorBlack));
        return new TextHolder(textView);
    }

    @Override
    public void onBindViewHolder(TextHolder holder, int position) {
        ((TextView) holder.itemView).setText(list.get(position));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class TextHolder extends RecyclerView.ViewHolder {
        TextHolder(TextView view) {
            super(view);
        }
    }
}
