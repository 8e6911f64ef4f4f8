/*
 * Base holder that binds one element of type T. It reports taps on its row to a RvListener with
 * the tapped view's id and the holder's current adapter position.
 */
package cn.com.ixvafen.doctor.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.com.ixvafen.doctor.click.RvListener;

public abstract class RvHolder<T> extends RecyclerView.ViewHolder {
    protected RvListener mListener;

    public RvHolder(View view, int viewType, final RvListener listener) {
        super(view);
        mListener = listener;
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The id passed is that of the clicked itemView, not of any child inside it.
                mListener.onItemClick(view.getId(), getAdapterPosition());
            }
        });
    }

    public abstract void bindHolder(T bean, int pos);

}
