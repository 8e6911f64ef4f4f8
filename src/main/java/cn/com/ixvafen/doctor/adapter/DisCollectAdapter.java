/*
 * Shows a list of collected items, each with a name, image, alias, introduction and timestamp, and
 * switches between a plain view and an edit view with checkboxes. Data arrives through
 * notifyAdapter or addItemData and edit mode through setEditMode, and each of these redraws every
 * row. Row taps hand the adapter position and the whole backing list to an outside listener.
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

public class DisCollectAdapter extends RecyclerView.Adapter<DisCollectAdapter.DocCollectViewHolder> {
    private ArrayList<DocSelectBean> dList;

    private Context context;

    private OnItemClickListener mOnItemClickListener;
    /**
     * Mode 0 hides the checkbox, and any other value passed to setEditMode shows it.
     */
    private static final int COLLECT_MODE_CHECK = 0;
    int mEditMode = COLLECT_MODE_CHECK;
    public DisCollectAdapter(Context context) {
        this.context =context ;
        dList = new ArrayList<>();
    }

    @android.support.annotation.NonNull
    @Override
    public DocCollectViewHolder onCreateViewHolder(@android.support.annotation.NonNull ViewGroup parent, int viewType) {
        return new DocCollectViewHolder(LayoutInflater.from(context).inflate(R.layout.item_dis_collect,parent,false));
    }

    @Override
    public void onBindViewHolder(@android.support.annotation.NonNull DocCollectViewHolder holder, int position) {
        DocSelectBean bean=dList.get(position);

        if (mEditMode == COLLECT_MODE_CHECK) {
            holder.check_box.setVisibility(View.GONE);
        } else {
            holder.check_box.setVisibility(View.VISIBLE);
            // The checkbox image follows isSeclect on the bean, so a changed selection shows only
            // after the adapter is refreshed.
            if (bean.isSeclect()) {
                holder.check_box.setImageResource(R.mipmap.publish_bychoose);
            }else{
                holder.check_box.setImageResource(R.mipmap.publish_choose);
            }
        }
        // getAdapterPosition is read at tap time, so it reflects any shift in items. The listener
        // must already be set, because it is called without a null check.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnItemClickListener.onItemClickListener(holder.getAdapterPosition(), dList);
            }
        });



        holder.diseases_name.setText(bean.getDoctorName());

        // The image is loaded by appending getPic to a fixed remote file address.
        Glide.with(context).load("https://api.example/hadoop/file.shtml?file=" + bean.getPic()).into(holder.doc_blank);

        // When the value is null or empty, a fixed placeholder follows the label instead, so no
        // row shows a bare label.
        if (bean.getHosplitalName()!=null && bean.getHosplitalName().length()>0){
            holder.alias.setText("别名："+ bean.getHosplitalName());
        }else {
            holder.alias.setText("别名：暂无相关资料");
        }

        if (bean.getExpertIn()!=null && bean.getExpertIn().length()>0){
            holder.introduction.setText("简介："+ bean.getExpertIn());
        }else {
            holder.introduction.setText("简介：暂无相关资料");
        }
        holder.commCreateDatetime.setText(bean.getCommCreateDatetime());
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    @Override
    public int getItemCount() {
        return dList.size();
    }

    class DocCollectViewHolder extends RecyclerView.ViewHolder{
        ImageView check_box;
        TextView diseases_name,alias,introduction,commCreateDatetime;
        FilletImageView doc_blank;


        public DocCollectViewHolder(@android.support.annotation.NonNull View itemView) {
            super(itemView);

            check_box = itemView.findViewById(R.id.check_box);
            diseases_name=itemView.findViewById(R.id.diseases_name);
            alias=itemView.findViewById(R.id.alias);
            introduction=itemView.findViewById(R.id.introduction);
            commCreateDatetime=itemView.findViewById(R.id.commCreateDatetime);
            doc_blank=itemView.findViewById(R.id.doc_blank);

        }
    }
    /**
     * With isAdd false, the given list becomes the backing list by reference, so a later
     * addItemData clears the caller's list too. With isAdd true, its items are appended instead.
     */
    public void notifyAdapter(ArrayList<DocSelectBean> list, boolean isAdd) {
        if (!isAdd) {
            this.dList = list;
        } else {
            this.dList .addAll(list);
        }
        notifyDataSetChanged();
    }


    public interface OnItemClickListener {
        void onItemClickListener(int postion, ArrayList<DocSelectBean> list);
    }



    public void addMoreData(List<DocSelectBean> list) {
        notifyDataSetChanged();

    }

    /**
     * Clears the current list and copies in the given items, keeping the same list object.
     */
    public void addItemData(List<DocSelectBean> list) {
        this.dList.clear();
        this.dList.addAll(list);
        notifyDataSetChanged();
    }
    /**
     * Creates an empty list only when dList is null. The live list is returned, so callers edit
     * the adapter's data directly and must notify afterwards.
     */
    public List<DocSelectBean> getMyLiveList() {
        if (dList == null)
            dList = new ArrayList<>();
        return dList;
    }
    /**
     * Redraws all rows so that checkbox visibility follows the new mode.
     */
    public void setEditMode(int editMode) {
        mEditMode = editMode;
        notifyDataSetChanged();
    }


}
