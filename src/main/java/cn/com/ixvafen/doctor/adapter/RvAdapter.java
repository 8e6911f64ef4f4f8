/*
 * Generic RecyclerView adapter base. Subclasses supply a layout id and a RvHolder for each view
 * type; this class inflates the layout, builds the holder and hands it the list element at each
 * position. The list is kept by reference exactly as passed in. The same RvListener is available
 * to subclasses for every holder they create.
 */
package cn.com.ixvafen.doctor.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.com.ixvafen.doctor.click.RvListener;

import java.util.List;

public abstract class RvAdapter<T> extends RecyclerView.Adapter<RvHolder> {
    private RecyclerView mRecyclerView;
    protected Context mContext;
    protected LayoutInflater mInflater;
    protected List<T> list;
    protected RvListener listener;

    public RvAdapter(Context context, List<T> list, RvListener listener) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        this.list = list;
        this.listener = listener;
    }

    @Override
    public RvHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return getHolder(mInflater.inflate(getLayoutId(viewType), parent,
                false), viewType);
    }

    @Override
    public void onBindViewHolder(RvHolder holder, int position) {
        holder.bindHolder(list.get(position), position);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    protected abstract int getLayoutId(int viewType);

    /**
     * Every position reports view type 0 unless a subclass overrides this, so getLayoutId and
     * getHolder normally see only 0.
     */
    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    protected abstract RvHolder getHolder(View inflate, int viewType);


}
