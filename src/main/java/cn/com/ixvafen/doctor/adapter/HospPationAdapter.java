/*
 * Lists evaluation entries for a hospital in a RecyclerView, falling back to a single empty-state
 * row when there are none. getItemCount and getItemViewType look only at whether list is empty. So
 * there is either one row per entry or exactly one placeholder row, and onCreateViewHolder
 * inflates the matching layout. addItemData replaces the entries and addMoreData appends to them,
 * each rebinding the list. Header data in sList is kept separately through addHeadData.
 */
package cn.com.ixvafen.doctor.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import cn.com.ixvafen.doctor.R;
import cn.com.ixvafen.doctor.bean.EvtionBean;
import cn.com.ixvafen.doctor.bean.FlowBean;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class HospPationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private ArrayList<EvtionBean.DataBean> list;
    private Context context;
    public static final int VIEW_TYPE_ITEM = 1;
    public static final int VIEW_TYPE_EMPTY = 0;
    private int likeNum = 0;
    private ArrayList<FlowBean> sList;

    private String hospitalName;

    /**
     * Both lists start empty, so a new adapter shows the placeholder row until data arrives.
     */
    public HospPationAdapter(Context context, String hospitalName) {
        this.context = context;
        list = new ArrayList<>();
        this.hospitalName = hospitalName;
        sList = new ArrayList<>();
    }

    /**
     * 设置头部数据
     *
     * @param datas
     */
    public void addHeadData(ArrayList<FlowBean> datas) {
        // Replaces the header list contents without notifying, so the change appears only at the
        // next rebind.
        sList.clear();
        sList.addAll(datas);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_EMPTY) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.empty_view, parent, false);
            // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass wraps the
            // placeholder view.
            return new RecyclerView.ViewHolder(view) {
            };
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.item_evtion, parent, false);
            EvtionViewHolder evtionViewHolder = new EvtionViewHolder(view);
            return evtionViewHolder;
        }

    }

    @Override
    public int getItemCount() {
        // An empty list still reports one row, the placeholder: 0 entries give 1 row and 3 entries
        // give 3.
        if (list.size() == 0) {
            return 1;
        }
        return list.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The type depends on the list as a whole, not on position, so all rows share one type at
        // any moment.
        if (list.size() == 0) {
            return VIEW_TYPE_EMPTY;
        } else {
            return VIEW_TYPE_ITEM;
        }
    }

    /**
     * Going from empty to filled changes the view type of row 0, and notifyDataSetChanged lets the
     * placeholder be swapped for an item row.
     */
    public void addItemData(List<EvtionBean.DataBean> datas) {
        list.clear();
        list.addAll(datas);
        notifyDataSetChanged();
    }

    public void addMoreData(List<EvtionBean.DataBean> datas) {
        list.addAll(datas);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    }

    /**
     * Caches the views of an item_evtion row, looked up once when the row is created.
     */
    class EvtionViewHolder extends RecyclerView.ViewHolder {
        CircleImageView circleImageView;
        TextView score;
        TextView user_name;
        RatingBar rabar;
        TextView dies;
        TextView evDate;
        TextView seeType;

        public EvtionViewHolder(View itemView) {
            super(itemView);
            circleImageView = itemView.findViewById(R.id.circleImageView);
            score = itemView.findViewById(R.id.score);
            user_name = itemView.findViewById(R.id.user_name);
            rabar = itemView.findViewById(R.id.rabar);
            dies = itemView.findViewById(R.id.dies);
            evDate = itemView.findViewById(R.id.evDate);
            seeType = itemView.findViewById(R.id.seeType);
        }
    }

}
