/*
 * Shows classification entries through RvAdapter. Each row has a title and an icon loaded from the
 * file service. The row at checkedPosition is painted light grey and every other row white.
 * setCheckedPosition moves the highlight and redraws all rows; taps reach the RvListener through
 * RvHolder.
 */
package cn.com.ixvafen.doctor.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.ixvafen.doctor.R;
import cn.com.ixvafen.doctor.bean.ClassFtionBean;
import cn.com.ixvafen.doctor.click.RvListener;

import com.bumptech.glide.Glide;

import java.util.List;

public class SortAdapter extends RvAdapter<ClassFtionBean.DataBean> {

    /**
     * Starts at 0, so the first row is highlighted until setCheckedPosition is called.
     */
    private int checkedPosition;
    private Context context ;
    public void setCheckedPosition(int position) {
        this.checkedPosition = position;
        notifyDataSetChanged();
    }

    public SortAdapter(Context context, List<ClassFtionBean.DataBean> list, RvListener listener) {
        super(context, list, listener);
        this.context = context ;
    }

    @Override
    protected RvHolder getHolder(View inflate, int viewType) {
        return new SortHolder(inflate, viewType, listener);
    }

    @Override
    protected int getLayoutId(int viewType) {
        return R.layout.item_sort_list;
    }

    private class SortHolder extends RvHolder<ClassFtionBean.DataBean> {
        private TextView tvName;
        private View mView;
        ImageView image_icon ;

        SortHolder(View mView, int viewType, RvListener listener) {
            super(mView, viewType, listener);
            this.mView = mView;
            tvName = (TextView) mView.findViewById(R.id.tv_sort);
            image_icon = mView.findViewById(R.id.image_icon) ;
        }

        @Override
        public void bindHolder(ClassFtionBean.DataBean bean, int pos) {
            tvName.setText(bean.getTitleName());
            Glide.with(context).load("https://files.example/hadoop/file.shtml?file=" + bean.getTitleImg()).into(image_icon);
            // Both colours are set on every bind because rows are recycled. Setting only the grey
            // one would leave earlier highlighted rows grey.
            if (pos == checkedPosition) {
                mView.setBackgroundColor(Color.parseColor("#f3f4f8"));
            } else {
                mView.setBackgroundColor(Color.parseColor("#FFFFFF"));
            }
        }
    }

}
