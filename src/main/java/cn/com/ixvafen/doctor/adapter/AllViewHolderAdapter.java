/*
 * Builds the home-screen entry tiles in code. Each tile is a vertical LinearLayout holding a 40dp
 * icon over a title, filled from a PerCenterBean's image resource and title. A tile's width is
 * fixed when its holder is created, and taps go through the holder to the listener set with
 * setOnItemClickListener.
 */
package cn.com.ixvafen.doctor.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.ixvafen.doctor.R;
import cn.com.ixvafen.doctor.bean.PerCenterBean;
import cn.com.ixvafen.doctor.click.OnItemClickListener;
import cn.com.ixvafen.doctor.utils.UIUtils;

import java.util.ArrayList;

/**
 * 首页横向滑动的入口：每格上图下字，一屏显示 VISIBLE_COUNT 格，点击回调格子的位置。
 */
public class AllViewHolderAdapter extends RecyclerView.Adapter<AllViewHolderAdapter.TileHolder> {
    private static final int VISIBLE_COUNT = 5;
    private Context mContext;
    /**
     * Held by reference, so changes to the caller's list show after a notify call.
     */
    private ArrayList<PerCenterBean> list;
    private OnItemClickListener onItemClickListener;

    public AllViewHolderAdapter(Context context, ArrayList<PerCenterBean> list) {
        mContext = context;
        this.list = list;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public TileHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LinearLayout tile = new LinearLayout(mContext);
        tile.setOrientation(LinearLayout.VERTICAL);
        tile.setGravity(Gravity.CENTER);
        // Before the parent is laid out its width is 0, so 72dp is used; after layout each tile is
        // a fifth of the width, e.g. 1080 px gives 216 px. Holders keep the width they were
        // created with.
        int width = parent.getWidth() > 0 ? parent.getWidth() / VISIBLE_COUNT : UIUtils.dip2px(72);
        tile.setLayoutParams(new RecyclerView.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
        tile.setPadding(0, UIUtils.dip2px(10), 0, UIUtils.dip2px(10));
        return new TileHolder(tile);
    }

    @Override
    public void onBindViewHolder(TileHolder holder, int position) {
        // getImage must be a drawable resource id, since it goes to setImageResource.
        holder.image.setImageResource(list.get(position).getImage());
        holder.title.setText(list.get(position).getTitle());
    }

    @Override
    public int getItemCount() {
        // A null list shows nothing instead of throwing.
        return list == null ? 0 : list.size();
    }

    class TileHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView image;
        TextView title;

        TileHolder(LinearLayout tile) {
            super(tile);
            image = new ImageView(mContext);
            tile.addView(image, new LinearLayout.LayoutParams(UIUtils.dip2px(40), UIUtils.dip2px(40)));
            title = new TextView(mContext);
            title.setTextColor(mContext.getResources().getColor(R.color.colorBlack));
            title.setPadding(0, UIUtils.dip2px(6), 0, 0);
            tile.addView(title);
            tile.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (onItemClickListener != null) {
                // getAdapterPosition is read at tap time, so the reported position stays right
                // after items move; during a pending update it can be RecyclerView.NO_POSITION.
                onItemClickListener.onItemClick(v, getAdapterPosition());
            }
        }
    }
}
