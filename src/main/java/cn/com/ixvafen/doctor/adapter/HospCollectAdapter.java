/*
 * Shows hospital entries in a RecyclerView by binding each DocSelectBean into an item_hosp_collect
 * row. Each row has a name, shortened department, type and title tags, a remote picture, a
 * description and a star rating. All rows read one backing list, dList, which callers fill through
 * notifyAdapter or addItemData and can read directly through getMyLiveList. mEditMode decides
 * whether each row shows a selection box. A whole-row click goes to the registered
 * OnItemClickListener, which is called unconditionally and so must be set before the first click.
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

import java.util.ArrayList;
import java.util.List;

public class HospCollectAdapter extends RecyclerView.Adapter<HospCollectAdapter.DocCollectViewHolder> {
    /**
     * Backing list for every row. notifyAdapter may swap it for the caller's own list object, so
     * the adapter does not always hold it alone.
     */
    private ArrayList<DocSelectBean> dList;
    private Context context;
    private OnItemClickListener mOnItemClickListener;

    //查看模式，不显示选择框
    private static final int COLLECT_MODE_CHECK = 0;
    /**
     * 0 (COLLECT_MODE_CHECK) hides the selection box and any other value shows it. Change it
     * through setEditMode so the rows are rebound.
     */
    int mEditMode = 0;

    public HospCollectAdapter(Context context) {
        this.context = context;
        dList = new ArrayList<>();
    }

    @NonNull
    @Override
    public DocCollectViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        DocCollectViewHolder docCollectViewHolder = new DocCollectViewHolder(LayoutInflater.from(context).inflate(R.layout.item_hosp_collect, parent, false));
        return docCollectViewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull DocCollectViewHolder holder, int position) {
        final DocSelectBean bean = dList.get(position);

        if (mEditMode == COLLECT_MODE_CHECK) {
            holder.check_box.setVisibility(View.GONE);
        } else {
            holder.check_box.setVisibility(View.VISIBLE);
            //如果是选中的条目
            if (bean.isSeclect()) {
                holder.check_box.setImageResource(R.mipmap.publish_bychoose);
            } else {
                holder.check_box.setImageResource(R.mipmap.publish_choose);
            }
        }
        //设置整个条目的点击事件
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the position at click time rather than the bound position, so the index
                // matches dList even if rows moved after binding. The listener receives the whole
                // list, not just the clicked bean.
                mOnItemClickListener.onItemClickListener(holder.getAdapterPosition(), dList);
            }
        });
        //医院名称
        holder.hosp_name.setText(bean.getHosplitalName());
        String deptName = bean.getDeptName();
        String hospitalType = bean.getHospitalType();
        String doctorName = bean.getDoctorName();
        // The department tag is hidden when null or empty. Longer than two characters, it keeps
        // only the first and third characters, e.g. "ABCD" gives "AC". One or two characters are
        // shown unchanged.
        if (deptName == null || deptName.length() == 0) {
            holder.pubc.setVisibility(View.GONE);
        } else {
            if (deptName.length() > 2) {
                holder.pubc.setVisibility(View.VISIBLE);
                holder.pubc.setText(deptName.substring(0, 1) + deptName.substring(2, 3));
            } else {
                holder.pubc.setVisibility(View.VISIBLE);
                //科室
                holder.pubc.setText(deptName);
            }
        }
        //等级
        if (hospitalType == null || hospitalType.length() == 0) {
            holder.level.setVisibility(View.GONE);
        } else {
            holder.level.setVisibility(View.VISIBLE);
            // Keeps at most the first two characters; Math.min lets a one-character value through
            // whole instead of throwing.
            holder.level.setText(hospitalType.substring(0, Math.min(2, hospitalType.length())));
        }
        //职称
        if (doctorName == null || doctorName.length() == 0) {
            holder.firstClass.setVisibility(View.GONE);
        } else {
            holder.firstClass.setVisibility(View.VISIBLE);
            holder.firstClass.setText(doctorName.substring(0, Math.min(2, doctorName.length())));
        }
        //图片
        Glide.with(context).load("https://files.example/hadoop/file.shtml?file=" + bean.getPic()).into(holder.doc_blank);
        //如果简介为null
        String expertIn = bean.getExpertIn();
        // Only null falls back to the placeholder text; an empty string shows the prefix with
        // nothing after it.
        if (expertIn == null) {
            holder.beGood.setText("简介：" + "暂无简介");
        } else {
            holder.beGood.setText("简介：" + expertIn);
        }
        //等级
        holder.ratingbar.setStar(bean.getStar());
        holder.ratingbar.setClickable(false);
    }

    //接口回调（Adapter中的点击事件通过接口回调到Activity或fragment中）
    public interface OnItemClickListener {
        public void onItemClickListener(int posion, ArrayList<DocSelectBean> list);
    }

    /**
     * 接口被调用的方法(此方法类似于创建一个点击事件的监听器）
     *
     * @param listener
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    @Override
    public int getItemCount() {
        return dList.size();
    }

    /**
     * 更新数据
     *
     * @param result
     * @param isLoadMore
     */
    public void notifyAdapter(ArrayList<DocSelectBean> result, boolean isLoadMore) {
        // Without load-more the adapter adopts the caller's list object itself, so later changes
        // by the caller, or by addItemData, affect both sides. With load-more the new items are
        // appended to the current list.
        if (!isLoadMore) {           //不是上拉加载更多
            dList = result;
        } else {
            dList.addAll(result);
        }
        notifyDataSetChanged();
    }

    /**
     * 刷新列表
     *
     * @param list
     */
    public void addMoreData(List<DocSelectBean> list) {
        notifyDataSetChanged();
    }

    public void addItemData(List<DocSelectBean> list) {
        // Replaces the contents in place, keeping the same list object that getMyLiveList may
        // already have handed out.
        dList.clear();
        dList.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Returns the live backing list, not a copy, so a caller that edits it must notify the adapter
     * itself. A null list is first replaced with an empty one.
     */
    public List<DocSelectBean> getMyLiveList() {
        if (dList == null) dList = new ArrayList<>();
        return dList;
    }

    /**
     * 设置编辑模式
     *
     * @param code
     */
    public void setEditMode(int code) {
        // Rebinds every row so the selection boxes appear or disappear together.
        mEditMode = code;
        notifyDataSetChanged();
    }

    /**
     * Looks up each child view once when the row is created, so binding does not search the layout
     * again.
     */
    class DocCollectViewHolder extends RecyclerView.ViewHolder {
        ImageView check_box;
        TextView hosp_name;
        TextView pubc;
        TextView level;
        TextView firstClass;
        TextView beGood;
        TextView date;
        FilletImageView doc_blank;
        RatingBar ratingbar;

        public DocCollectViewHolder(View itemView) {
            super(itemView);
            check_box = (ImageView) itemView.findViewById(R.id.check_box);
            hosp_name = (TextView) itemView.findViewById(R.id.hosp_name);
            pubc = (TextView) itemView.findViewById(R.id.pubc);
            level = (TextView) itemView.findViewById(R.id.level);
            firstClass = (TextView) itemView.findViewById(R.id.firstClass);
            beGood = (TextView) itemView.findViewById(R.id.beGood);
            date = (TextView) itemView.findViewById(R.id.date);
            doc_blank = (FilletImageView) itemView.findViewById(R.id.doc_blank);
            ratingbar = (RatingBar) itemView.findViewById(R.id.ratingbar);
        }
    }
}
