/*
 * Drives an image-picking grid in a RecyclerView. The picked LocalMedia list supplies the picture
 * cells, and one extra add cell follows them while fewer than selectMax pictures are held.
 * getItemCount and getItemViewType both compare positions with the list size, so the add cell,
 * when present, is the last position. Cells are square FrameLayouts built in code, pictures load
 * through Glide by path, and the two listeners report taps on the add cell and on pictures.
 * setList only swaps the list; the caller must notify the adapter itself.
 */
package cn.com.ixvafen.doctor.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.ixvafen.doctor.R;
import cn.com.ixvafen.doctor.utils.UIUtils;

import com.bumptech.glide.Glide;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

/**
 * 选图网格：先显示已选的图片，未到 selectMax 张时最后一格是“+”，点它回调 onAddPicClick，
 * 点图片回调 OnItemClickListener（位置即图片在列表中的下标）。格子是正方形，边长等于格宽。
 */
public class GridImageAdapter extends RecyclerView.Adapter<GridImageAdapter.ViewHolder> {
    private static final int TYPE_PICTURE = 0;
    private static final int TYPE_ADD = 1;
    protected Context mContext;
    /**
     * Never null: it starts empty and setList turns null into an empty list.
     */
    private List<LocalMedia> list = new ArrayList<>();
    /**
     * The default limit is 9. A value of 0 or below hides the add cell, since the size check in
     * getItemCount then always fails.
     */
    private int selectMax = 9;
    private onAddPicClickListener mOnAddPicClickListener;
    private OnItemClickListener mItemClickListener;

    public interface onAddPicClickListener {
        void onAddPicClick();
    }

    public interface OnItemClickListener {
        void onItemClick(int position, View v);
    }

    public GridImageAdapter(Context context, onAddPicClickListener mOnAddPicClickListener) {
        mContext = context;
        this.mOnAddPicClickListener = mOnAddPicClickListener;
    }

    public void setSelectMax(int selectMax) {
        this.selectMax = selectMax;
    }

    public void setList(List<LocalMedia> list) {
        // Keeps the caller's list itself and does not refresh the view.
        this.list = list == null ? new ArrayList<LocalMedia>() : list;
    }

    public ArrayList<LocalMedia> getList() {
        // Returns a copy, so changing the result doesn't change the grid.
        return new ArrayList<>(list);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mItemClickListener = listener;
    }

    @Override
    public int getItemCount() {
        // With 3 pictures and selectMax 9 this gives 4 cells, the last being the add cell; with 9
        // pictures it gives 9 cells and no add cell.
        return list.size() < selectMax ? list.size() + 1 : list.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Only the position just past the pictures is the add cell. When the list is full no
        // position reaches list.size(), so every cell is a picture.
        return position == list.size() ? TYPE_ADD : TYPE_PICTURE;
    }

    /**
     * 格子的宽度：网格里占满一格。
     */
    protected int cellWidth() {
        // MATCH_PARENT fills whatever width the layout manager gives the cell; a subclass can
        // return a fixed size instead.
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        FrameLayout cell = new FrameLayout(mContext) {
            @Override
            protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                // Passing the width spec as the height spec makes every cell square, its height
                // equal to its width.
                super.onMeasure(widthMeasureSpec, widthMeasureSpec);
            }
        };
        cell.setLayoutParams(new RecyclerView.LayoutParams(cellWidth(), ViewGroup.LayoutParams.WRAP_CONTENT));
        int pad = UIUtils.dip2px(4);
        cell.setPadding(pad, pad, pad, pad);
        View content;
        if (viewType == TYPE_ADD) {
            TextView add = new TextView(mContext);
            add.setText("+");
            add.setTextSize(32);
            add.setGravity(Gravity.CENTER);
            add.setTextColor(mContext.getResources().getColor(R.color.colorHint));
            add.setBackgroundColor(mContext.getResources().getColor(R.color.colorHomeBaground));
            content = add;
        } else {
            ImageView image = new ImageView(mContext);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            content = image;
        }
        // The content fills the padded cell, so each picture or plus sign sits 4dp inside its
        // square.
        cell.addView(content, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return new ViewHolder(cell, content);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_ADD) {
            // Listeners are set again on each bind because holders are reused for different
            // positions.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnAddPicClickListener != null) {
                        mOnAddPicClickListener.onAddPicClick();
                    }
                }
            });
            return;
        }
        // Loads the file path through Glide into the ImageView kept in the holder. Only picture
        // holders reach this line, so the cast holds.
        Glide.with(mContext).load(list.get(position).getPath()).into((ImageView) holder.content);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mItemClickListener != null) {
                    // Reads the position at tap time instead of using the bound position, so it
                    // stays right after items move.
                    mItemClickListener.onItemClick(holder.getAdapterPosition(), v);
                }
            }
        });
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * The ImageView of a picture cell, or the plus TextView of the add cell.
         */
        View content;

        ViewHolder(View itemView, View content) {
            super(itemView);
            this.content = content;
        }
    }
}
