/*
 * Shows collected entries in a RecyclerView with an edit mode that reveals a check box on each
 * row. setEditMode switches mode and rebinds. Row taps pass the adapter position and the whole
 * list to the caller's listener, which can flip the isSeclect flags that onBindViewHolder reads
 * for the check box image. Data comes in through notifyAdapter, which either replaces the list
 * reference or appends to it, or through addItemData, which refills the list.
 */
package cn.com.ixvafen.doctor.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.ixvafen.doctor.R;
import cn.com.ixvafen.doctor.bean.DocSelectBean;
import cn.com.ixvafen.doctor.myview.FilletImageView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class MediCollectAdapter extends RecyclerView.Adapter<MediCollectAdapter.DocCollectViewHolder> {
    private OnItemClickListener mOnItemClickListener;
    private ArrayList<DocSelectBean> dList;
    private Context context;
    /**
     * Mode 0 hides the check boxes; setEditMode treats every other value as edit mode.
     */
    private static final int COLLECT_MODE_CHECK = 0;

    int mEditMode = COLLECT_MODE_CHECK;

    public MediCollectAdapter(Context context) {
        this.context = context;
        dList = new ArrayList<>();
    }

    @NonNull
    @Override
    public DocCollectViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new DocCollectViewHolder(LayoutInflater.from(context).inflate(R.layout.item_medi_collect, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull DocCollectViewHolder holder, int position) {
        final DocSelectBean collectModel = dList.get(position);
        if (mEditMode == COLLECT_MODE_CHECK) {//非编辑状态
            holder.check_box.setVisibility(View.GONE);
        } else {//编辑状态
            holder.check_box.setVisibility(View.VISIBLE);

            // The check box image follows the bean's isSeclect flag, so a changed selection shows
            // only after a rebind.
            if (collectModel.isSeclect()) {
                holder.check_box.setImageResource(R.mipmap.publish_bychoose);
            } else {
                holder.check_box.setImageResource(R.mipmap.publish_choose);
            }

        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getAdapterPosition is read when tapped, not when bound, so the caller gets the
                // row's current position; the listener must be set first.
                mOnItemClickListener.onItemClickListener(holder.getAdapterPosition(), dList);
            }
        });
        holder.diseases_name.setText(collectModel.getDoctorName());
        Glide.with(context).load("https://api.medifiles.example/hadoop/file.shtml?file=" + collectModel.getPic()).into(holder.doc_blank);
        // A null or empty expertIn shows "no related information".
        if (collectModel.getExpertIn() != null && collectModel.getExpertIn().length() > 0) {
            holder.introduction.setText(collectModel.getExpertIn());
        } else {
            holder.introduction.setText("暂无相关资料");
        }
        holder.commCreateDatetime.setText(collectModel.getCommCreateDatetime());
    }

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    @Override
    public int getItemCount() {
        return dList.size();
    }

    /**
     * With isLoadData false the caller's list itself becomes the adapter's list, so later changes
     * to it change the rows; with true the items are appended.
     */
    public void notifyAdapter(ArrayList<DocSelectBean> get, boolean isLoadData) {
        if (!isLoadData) {
            dList = get;
        } else {
            dList.addAll(get);
        }
        notifyDataSetChanged();
    }

    public void addMoreData(List<DocSelectBean> commentListCFG) {
        notifyDataSetChanged();
    }


    public void addItemData(List<DocSelectBean> commentListCFG) {
        dList.clear();
        dList.addAll(commentListCFG);
        notifyDataSetChanged();
    }

    /**
     * Returns the live list, not a copy, so the caller's edits change what the adapter shows; a
     * null left by notifyAdapter is replaced with an empty list.
     */
    public ArrayList<DocSelectBean> getMyLiveList() {
        if (dList == null) {
            dList = new ArrayList<>();
        }
        return dList;
    }

    /**
     * Any mode change rebinds every row, so each check box is shown or hidden again.
     */
    public void setEditMode(int mode) {
        mEditMode = mode;
        notifyDataSetChanged();
    }

    class DocCollectViewHolder extends RecyclerView.ViewHolder {
        TextView diseases_name, introduction, commCreateDatetime;
        FilletImageView doc_blank;
        ImageView check_box;

        public DocCollectViewHolder(View itemView) {
            super(itemView);
            check_box = itemView.findViewById(R.id.check_box);
            diseases_name = itemView.findViewById(R.id.diseases_name);
            introduction = itemView.findViewById(R.id.introduction);
            commCreateDatetime = itemView.findViewById(R.id.commCreateDatetime);
            doc_blank = itemView.findViewById(R.id.doc_blank);
        }
    }

    public interface OnItemClickListener {
        void onItemClickListener(int adapterPosition, ArrayList<DocSelectBean> dList);
    }
}
