/*
 * Lists top-level category cards, each with a title, an icon, an optional background colour and an
 * inner grid of subcategory tiles. Each bind builds a new inner BaseQuickAdapter over that card's
 * clList and wires two click paths: a tile tap and a title tap. Both paths branch on a type
 * string. "1" opens DocScreenActivity; "2" picks one of five list screens by matching the card's
 * dictName against fixed names; any other value does nothing. The first card is styled apart from
 * the rest, and the grid's column count depends on the tile count.
 */
package cn.com.ixvafen.doctor.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.ixvafen.doctor.R;
import cn.com.ixvafen.doctor.bean.ScreenConditionBean;
import cn.com.ixvafen.doctor.myview.DividerGridItemDecoration;
import cn.com.ixvafen.doctor.utils.DoubleClickUtils;
import cn.com.ixvafen.doctor.utils.StringUtils;
import cn.com.ixvafen.doctor.utils.UIUtils;
import cn.com.ixvafen.doctor.view.activity.DisListActivity;
import cn.com.ixvafen.doctor.view.activity.DocListActivity;
import cn.com.ixvafen.doctor.view.activity.DocScreenActivity;
import cn.com.ixvafen.doctor.view.activity.HospListActivity;
import cn.com.ixvafen.doctor.view.activity.IntionListActivity;
import cn.com.ixvafen.doctor.view.activity.MediListActivity;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class ScreenConditionAdapter extends RecyclerView.Adapter<ScreenConditionAdapter.DocAllClassViewHolder> {
    /**
     * Top-level cards in display order, replaced as a whole by addItemData.
     */
    private List<ScreenConditionBean.DataBean> list;
    private Context context ;
    /**
     * Reassigned on every bind, so it only refers to the inner adapter of the card bound most
     * recently. Each grid keeps its own adapter through setAdapter.
     */
    private BaseQuickAdapter<ScreenConditionBean.DataBean.ClListBean, BaseViewHolder> docAllClassAdapter ;
    LayoutInflater inflater;

    public ScreenConditionAdapter(Context context) {
        this.context = context ;
        list = new ArrayList<>();
        inflater = LayoutInflater.from(this.context);
    }

    @NonNull
    @Override
    public DocAllClassViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = inflater.inflate(R.layout.item_all_class, viewGroup,false);
        return new DocAllClassViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull DocAllClassViewHolder docAllClassViewHolder, int i) {
        ScreenConditionBean.DataBean dataBean = list.get(i);
        List<ScreenConditionBean.DataBean.ClListBean> clList = dataBean.getClList();

        //处理布局类型
        if (i == 0) {
            // Position 0 gets a fixed 64dp card, the xian view hidden, doc_class_hot shown and a
            // vertically centred title. Both branches set the same properties because holders are
            // recycled. A holder first bound at position 0 must lose these settings when it is
            // later bound elsewhere, and the reverse.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT
                    , UIUtils.dip2px(64));
            layoutParams.leftMargin = UIUtils.dip2px(12);
            layoutParams.rightMargin = UIUtils.dip2px(12);
            layoutParams.topMargin = UIUtils.dip2px(4);
            docAllClassViewHolder.cardView.setLayoutParams(layoutParams);
            docAllClassViewHolder.xian.setVisibility(View.GONE);
            docAllClassViewHolder.doc_class_hot.setVisibility(View.VISIBLE);
            docAllClassViewHolder.title.setGravity(Gravity.CENTER_VERTICAL);
            docAllClassViewHolder.title.setPadding(UIUtils.dip2px(12) , 0 , 0 , 0);
        } else {
            // Other positions wrap their content height, show xian, hide doc_class_hot and place
            // the title at the top with 12dp left and top padding.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT
                    , RelativeLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.leftMargin = UIUtils.dip2px(12);
            layoutParams.rightMargin = UIUtils.dip2px(12);
            layoutParams.topMargin = UIUtils.dip2px(4);
            docAllClassViewHolder.cardView.setLayoutParams(layoutParams);
            docAllClassViewHolder.xian.setVisibility(View.VISIBLE);
            docAllClassViewHolder.doc_class_hot.setVisibility(View.GONE);
            docAllClassViewHolder.title.setGravity(Gravity.TOP);
            docAllClassViewHolder.title.setPadding(UIUtils.dip2px(12), UIUtils.dip2px(12) , 0 , 0);
        }

        //根据子项数量设置列数
        if (clList.size() > 0  && clList.size() <= 6) {
            // One to six tiles give 2 columns and seven or more give 4. For example, 7 tiles make
            // a 4-column grid with rows of 4 and 3. An empty clList sets no layout manager, so the
            // grid keeps whatever manager a recycled holder already had. A new holder has none and
            // lays out no tiles.
            docAllClassViewHolder.grideRecyclerView.setLayoutManager(new GridLayoutManager(context, 2));
        } else if (clList.size() > 6) {
            docAllClassViewHolder.grideRecyclerView.setLayoutManager(new GridLayoutManager(context, 4));
        }

        docAllClassViewHolder.title.setText(dataBean.getDictName());
        // With nested scrolling off, the inner grid does not dispatch nested scroll events to a
        // scrolling parent.
        docAllClassViewHolder.grideRecyclerView.setNestedScrollingEnabled(false);
        // A fresh inner adapter is made on every bind so the tiles follow this card's clList. The
        // anonymous classes below also capture dataBean and clList for their click handling.
        docAllClassAdapter = new BaseQuickAdapter<ScreenConditionBean.DataBean.ClListBean, BaseViewHolder>(R.layout.item_all_class_text, clList) {
            @Override
            protected void convert(BaseViewHolder helper, ScreenConditionBean.DataBean.ClListBean item) {
                RelativeLayout relativeLayout = helper.getView(R.id.relativeLayout);
                // Tiles whose name contains "中医" or "西医" are 64dp tall and all others are 43dp.
                // The params are set on every convert because tile views are recycled too.
                if (item.getDictName().contains("中医") || item.getDictName().contains("西医")) {
                    relativeLayout.setLayoutParams(new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.MATCH_PARENT , UIUtils.dip2px(64)));
                } else {
                    relativeLayout.setLayoutParams(new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.MATCH_PARENT , UIUtils.dip2px(43)));
                }
                TextView title_per = helper.getView(R.id.title_per);
                title_per.setText(item.getDictName());
                ImageView classImage = helper.getView(R.id.classImage);
                // Tile image keys are always appended to the file service URL and never checked
                // for a full URL.
                Glide.with(context).load("https://files.example/hadoop/file.shtml?file=" + item.getDictImg()).into(classImage);
            }
        };
        docAllClassViewHolder.grideRecyclerView.setAdapter(docAllClassAdapter);
        docAllClassAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (DoubleClickUtils.isFastClick()) {
                    return;
                }
                    // position indexes this card's clList, the same list the inner adapter was
                    // built on. A null tile or an empty type ends the click with no action.
                    ScreenConditionBean.DataBean.ClListBean item = clList.get(position);
                    if (item == null || StringUtils.isEmpty(item.getType())) {
                        return;
                    }
                // Type "1" opens DocScreenActivity with the card name as classTitle, the tile name
                // as title, type "2" and the tile's dictNo. Type "2" hands the tile to
                // setStartActivity, which picks the screen by the card's name rather than the
                // tile's.
                if (item.getType().equals("1")) {
                    Intent intent = new Intent(context, DocScreenActivity.class);
                    intent.putExtra("classTitle", dataBean.getDictName());
                    intent.putExtra("title", item.getDictName());
                    intent.putExtra("type", "2");
                    intent.putExtra("dictNo", item.getDictNo());
                    context.startActivity(intent);
                } else if (item.getType().equals("2")) {
                    setStartActivity(item, dataBean.getDictName());
                }
            }
        });
        docAllClassViewHolder.title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (DoubleClickUtils.isFastClick()) {
                    return;
                }
                // Mirrors the tile click at card level. Type "1" sends the card name as both
                // classTitle and title, with type "1" and the card's dictNo. Type "2" goes to
                // setStartActivityLeft.
                if (dataBean.getType().equals("1")) {
                    Intent intent = new Intent(context, DocScreenActivity.class);
                    intent.putExtra("classTitle", dataBean.getDictName());
                    intent.putExtra("title", dataBean.getDictName());
                    intent.putExtra("type", "1");
                    intent.putExtra("dictNo", dataBean.getDictNo());
                    context.startActivity(intent);
                } else if (dataBean.getType().equals("2")) {
                    setStartActivityLeft(dataBean , dataBean.getDictName());
                }
            }
        });
        if (!StringUtils.isEmpty(dataBean.getDictValue())) {
            // dictValue is parsed by Color.parseColor as a colour string such as "#RRGGBB". When
            // it is empty, the card keeps its current background, which on a recycled holder is
            // whatever an earlier card set.
            docAllClassViewHolder.cardView.setCardBackgroundColor(Color.parseColor(dataBean.getDictValue()));
        }
        Glide.with(context).load("https://files.example/hadoop/file.shtml?file=" +  dataBean.getDictImg()).into(docAllClassViewHolder.image);
    }

    /**
     * Matches dictName against five fixed names and opens the matching list screen, with dictNo
     * taken from the card. Every other extra is an empty string. A name outside the five opens
     * nothing.
     */
    private void setStartActivityLeft(ScreenConditionBean.DataBean dataBean, String dictName) {
        if (dictName.equals("医生")) {
            Intent intent = new Intent(context, DocListActivity.class);
            intent.putExtra("title", "");
            intent.putExtra("department", "");
            intent.putExtra("searchName", "");
            intent.putExtra("dictNo", dataBean.getDictNo());
            context.startActivity(intent);
        } else if (dictName.equals("疾病")) {
            Intent intent = new Intent(context, DisListActivity.class);
            intent.putExtra("searchName", "");
            intent.putExtra("dictNo", dataBean.getDictNo());
            context.startActivity(intent);
        } else if (dictName.equals("药品")) {
            Intent intent = new Intent(context, MediListActivity.class);
            intent.putExtra("productSort", "");
            intent.putExtra("insuranceSort", "");
            intent.putExtra("searchName", "");
            intent.putExtra("dictNo", dataBean.getDictNo());
            context.startActivity(intent);
        } else if (dictName.equals("医院")) {
            Intent intent = new Intent(context, HospListActivity.class);
            intent.putExtra("level", "");
            intent.putExtra("searchName", "");
            intent.putExtra("dictNo", dataBean.getDictNo());
            context.startActivity(intent);
        } else if (dictName.equals("资讯")) {
            Intent intent = new Intent(context, IntionListActivity.class);
            intent.putExtra("searchName", "");
            intent.putExtra("dictNo", dataBean.getDictNo());
            context.startActivity(intent);
        }
    }

    /**
     * Same five-way dispatch as setStartActivityLeft, still keyed on the card's name, but dictNo
     * comes from the tapped tile.
     */
    private void setStartActivity(ScreenConditionBean.DataBean.ClListBean sortBean, String dictName) {
        if (dictName.equals("医生")) {
            Intent intent = new Intent(context, DocListActivity.class);
            intent.putExtra("title", "");
            intent.putExtra("department", "");
            intent.putExtra("searchName", "");
            intent.putExtra("dictNo", sortBean.getDictNo());
            context.startActivity(intent);
        } else if (dictName.equals("疾病")) {
            Intent intent = new Intent(context, DisListActivity.class);
            intent.putExtra("searchName", "");
            intent.putExtra("dictNo", sortBean.getDictNo());
            context.startActivity(intent);
        } else if (dictName.equals("药品")) {
            Intent intent = new Intent(context, MediListActivity.class);
            intent.putExtra("productSort", "");
            intent.putExtra("insuranceSort", "");
            intent.putExtra("searchName", "");
            intent.putExtra("dictNo", sortBean.getDictNo());
            context.startActivity(intent);
        } else if (dictName.equals("医院")) {
            Intent intent = new Intent(context, HospListActivity.class);
            intent.putExtra("level", "");
            intent.putExtra("searchName", "");
            intent.putExtra("dictNo", sortBean.getDictNo());
             context.startActivity(intent);
        } else if (dictName.equals("资讯")) {
            Intent intent = new Intent(context, IntionListActivity.class);
            intent.putExtra("searchName", "");
            intent.putExtra("dictNo", sortBean.getDictNo());
            context.startActivity(intent);
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * The adapter's own list is cleared and refilled from the given one. Later changes to the
     * caller's list are therefore not seen until the next call.
     */
    public void addItemData(List<ScreenConditionBean.DataBean> list) {
        this.list.clear();
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    class DocAllClassViewHolder extends RecyclerView.ViewHolder {
        TextView title, xian;
        RecyclerView grideRecyclerView;
        CardView cardView;
        ImageView image, doc_class_hot;

        public DocAllClassViewHolder(@NonNull View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
            xian = itemView.findViewById(R.id.xian);
            grideRecyclerView = itemView.findViewById(R.id.grideRecyclerView);
            // The divider is added once, when the holder is created. Adding it in onBindViewHolder
            // would stack one more decoration on each rebind of a recycled holder.
            DividerGridItemDecoration decoration = new DividerGridItemDecoration(context);
            grideRecyclerView.addItemDecoration(decoration);
            cardView = itemView.findViewById(R.id.cardView);
            image = itemView.findViewById(R.id.image);
            doc_class_hot = itemView.findViewById(R.id.doc_class_hot);
        }
    }
}
