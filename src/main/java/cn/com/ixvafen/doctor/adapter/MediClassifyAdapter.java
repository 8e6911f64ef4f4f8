/*
 * Shows a classification list that mixes title rows and detail rows, where each RightBean's
 * isTitle flag picks the row type, layout and holder. The adapter keeps its own list of the same
 * beans for choosing view types and for marking selection. The setSelected methods set the beans'
 * selected flags and rebind all rows, and bindHolder colours each row's text by that flag.
 */
package cn.com.ixvafen.doctor.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.ixvafen.doctor.R;
import cn.com.ixvafen.doctor.bean.RightBean;
import cn.com.ixvafen.doctor.click.RvListener;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class MediClassifyAdapter extends RvAdapter<RightBean> {

    /**
     * Holds the same bean references as the list passed to the constructor, so selection flags set
     * here are on those same objects.
     */
    private ArrayList<RightBean> list = new ArrayList<>();

    public MediClassifyAdapter(Context context, List<RightBean> mDatas, RvListener listener) {
        super(context, mDatas, listener);
        list.addAll(mDatas);
    }

    @Override
    public int getItemViewType(int position) {
        // The view type decides both the layout in getLayoutId and which views ClassifyHolder
        // looks up.
        return !list.get(position).isTitle() ? 1 : 0; // 0 for title rows, 1 for detail rows
    }

    @Override
    protected RvHolder getHolder(View view, int viewType) {
        return new ClassifyHolder(view, viewType, listener);
    }

    @Override
    protected int getLayoutId(int viewType) {
        return viewType == 0 ? R.layout.item_mediclass_title : R.layout.item_mediclass_detail;
    }

    /**
     * Marks only rows whose name equals the argument and clears all the others; null clears every
     * row.
     */
    public void setSelectedBean(String string) {
        for (RightBean r : list) {
            r.setSelected(string != null && r.getName().equals(string));
        }
        notifyDataSetChanged();
    }

    /**
     * Works like setSelectedBean but also marks the row named content, so string "A" with content
     * "B" leaves both rows selected. content must not be null, since equals is called on it.
     */
    public void setSelectedBeanContent(String string, String content) {

        for (RightBean r : list) {
            r.setSelected(string != null && r.getName().equals(string));
            if (content.equals(r.getName())) {
                r.setSelected(true);
            }
        }
        notifyDataSetChanged();
    }

    public class ClassifyHolder extends RvHolder<RightBean> {

        TextView tvTitle;
        ImageView avatar;
        TextView tvCity;

        /**
         * Only the views of its own row type are looked up; the others stay null, so a holder must
         * be bound only to rows of the type it was created for.
         */
        public ClassifyHolder(View itemView, int viewType, RvListener listener) {
            super(itemView, viewType, listener);
            switch (viewType) {
                case 0:
                    tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
                    break;
                case 1:
                    tvCity = (TextView) itemView.findViewById(R.id.tvCity);
                    avatar = (ImageView) itemView.findViewById(R.id.ivAvatar);

                    break;
            }
        }

        @Override
        public void bindHolder(RightBean m, final int position) {
            // The type is taken again from the position, so it matches the holder only while the
            // adapter's list still agrees with the rows on screen.
            switch (MediClassifyAdapter.this.getItemViewType(position)) {
                case 0:
                    tvTitle.setText(m.getName());
                    if (m.isSelected()) {
                        tvTitle.setTextColor(mContext.getResources().getColor(R.color.colorScrollBar));
                    } else {
                        tvTitle.setTextColor(mContext.getResources().getColor(R.color.colorBlack));
                    }

                    break;
                case 1:
                    tvCity.setText(m.getName());

                    // Unlike the drug list, no placeholder or error image is set, so a failed load
                    // leaves the avatar as Glide leaves it.
                    Glide.with(mContext).load("https://api.medifiles.example/hadoop/file.shtml?file="+m.getImgsrc()).into(avatar);
                    if (m.isSelected()) {
                        tvCity.setTextColor(mContext.getResources().getColor(R.color.colorScrollBar));
                    } else {
                        tvCity.setTextColor(mContext.getResources().getColor(R.color.colorNav));
                    }
                    break;
            }
        }
    }

}
