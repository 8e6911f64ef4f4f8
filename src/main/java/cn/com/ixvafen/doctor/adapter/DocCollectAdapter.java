/*
 * A RecyclerView adapter that lists doctor entries, one row per DocSelectBean in dList. Each bind
 * fills the row with the doctor name and department, hospital and expertise, a photo loaded
 * through Glide, a star rating and a date. mEditMode decides whether a per-row check box is shown,
 * and it reflects each bean's selected flag. notifyAdapter, addItemData and setEditMode change the
 * shared list or mode and then redraw every row. Row clicks go to the registered
 * OnItemClickListener, so one must be set before any row is clicked.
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
import cn.com.ixvafen.doctor.myview.RatingBar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.List;

public class DocCollectAdapter extends RecyclerView.Adapter<DocCollectAdapter.DocCollectViewHolder> {

    private OnItemClickListener mOnItemClickListener;
    private Context context;
    private ArrayList<DocSelectBean> dList;
    /**
     * Mode 0 hides the check boxes; setEditMode with any other value shows them.
     */
    private static final int COLLECT_MODE_CHECK = 0;

    int mEditMode = COLLECT_MODE_CHECK;//编辑模式
    public DocCollectAdapter(Context context) {
        this.context= context;
        dList = new ArrayList<>();
    }

    @NonNull
    @Override
    public DocCollectViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new DocCollectViewHolder(LayoutInflater.from(context).inflate(R.layout.item_doc_collect,parent,false));
    }

    @Override
    public void onBindViewHolder(@NonNull final DocCollectViewHolder holder, int position) {
        final DocSelectBean bean = dList.get(position);
        // Rows are recycled, so each bind sets the visibility again. In mode 0 the box is hidden.
        // In mode 1 it shows the chosen or unchosen image according to bean.isSeclect().
        if (mEditMode == COLLECT_MODE_CHECK) {
            holder.check_box.setVisibility(View.GONE);
        }else{
            holder.check_box.setVisibility(View.VISIBLE);
            if (bean.isSeclect()) {
                holder.check_box.setImageResource(R.mipmap.publish_bychoose);
            }else {
                holder.check_box.setImageResource(R.mipmap.publish_choose);
            }
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                    // The position is read at click time, so it matches the row's current place
                    // even after the list changes. The listener gets the adapter's own list, not a
                    // copy.
                    mOnItemClickListener.onItemClickListener(holder.getAdapterPosition(),dList);
            }
        });
        // A null or empty department shows a fixed text in the parentheses instead.
        if(bean.getDeptName() !=null && bean.getDeptName().length()!=0){
            holder.doc_name.setText(bean.getDoctorName()+"("+bean.getDeptName()+")");
        }else{
            holder.doc_name.setText(bean.getDoctorName()+"(暂无职称)");
        }

        if(bean.getExpertIn() !=null && bean.getExpertIn().length()>0){
            holder.expertln.setText(bean.getHosplitalName()+"\n擅长："+bean.getExpertIn());
        }else{
            holder.expertln.setText(bean.getHosplitalName()+"\n"+"擅长："+"暂无相关资料");
        }

        RequestOptions options = new RequestOptions();
        options.placeholder(R.mipmap.doc_blank);// 占位图片
        // The bean's pic value is added to the query string. The placeholder image is shown until
        // loading finishes.
        Glide.with(context).load("https://files.example/hadoop/file.shtml?file="+bean.getPic()).apply(options).into(holder.doc_blank);

        holder.ratingbar.setStar(bean.getStar());
        // The rating is for display only and does not react to taps.
        holder.ratingbar.setClickable(false);
        holder.date.setText(bean.getCommCreateDatetime());

    }

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }


    public interface OnItemClickListener{
        void onItemClickListener(int position, ArrayList<DocSelectBean> DocList);
    }

    @Override
    public int getItemCount() {
        return dList.size();
    }

    /**
     * 刷新Adapter
     */
    public void notifyAdapter(ArrayList<DocSelectBean> myDocList, boolean isAddMore) {
        // With isAddMore false, the adapter keeps the caller's list object itself, so later
        // changes made through either side are shared. With isAddMore true, the new items are
        // added to the end.
        if (!isAddMore){
            dList = myDocList;
        }else{
            dList.addAll(myDocList);
        }
        notifyDataSetChanged();
    }
    public void addMoreData(List<DocSelectBean> s) {
        notifyDataSetChanged();
    }

    /**
     * The current contents are replaced in place: the list is cleared, then refilled in the given
     * order.
     */
    public void addItemData(List<DocSelectBean> orderModels) {
        dList.clear();
        dList.addAll(orderModels);
        notifyDataSetChanged();
    }

    public List<DocSelectBean> getMyLiveList(){
        // dList can be null if notifyAdapter stored a null list, so a fresh empty list is created
        // here before returning.
        if(dList==null){
            dList = new ArrayList<>();
        }
        return dList;
    }

    /**
     * Every row is rebound so the check boxes appear or disappear at once.
     */
    public void setEditMode(int mEditMode) {
        this.mEditMode = mEditMode;
        notifyDataSetChanged();
    }

    /**
     * The row's views are looked up once, when the holder is created, and reused on each bind.
     */
    class DocCollectViewHolder extends RecyclerView.ViewHolder {

        public DocCollectViewHolder(View itemView) {
            super(itemView);
            check_box = itemView.findViewById(R.id.check_box);
            doc_name = itemView.findViewById(R.id.doc_name);
            expertln = itemView.findViewById(R.id.expertln);
            date = itemView.findViewById(R.id.date);
            ratingbar = itemView.findViewById(R.id.ratingbar);
            doc_blank = itemView.findViewById(R.id.doc_blank);
        }
        ImageView check_box;
        TextView doc_name;
        TextView expertln;
        TextView date;
        RatingBar ratingbar;
        FilletImageView doc_blank;
    }
}
