/*
 * Holder for one title row inflated from holder_title, whose root view is cast to TextView on each
 * bind.
 */
package cn.com.ixvafen.doctor.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.com.ixvafen.doctor.R;

import com.baiiu.filter.util.UIUtil;

public class TitleViewHolder extends RecyclerView.ViewHolder {
    private View.OnClickListener mListener;

    public TitleViewHolder(Context context, ViewGroup parent, View.OnClickListener listener) {
        super(UIUtil.infalte(context, R.layout.holder_title, parent));

        mListener = listener;
    }

    /**
     * The same listener is attached to every row. The text is also stored as the view's tag, so
     * the listener can read it from the view it receives.
     */
    public void bind(String string) {
        ((TextView) itemView).setText(string);
        ((TextView) itemView).setTag(string);
        ((TextView) itemView).setOnClickListener(mListener);
    }
}
