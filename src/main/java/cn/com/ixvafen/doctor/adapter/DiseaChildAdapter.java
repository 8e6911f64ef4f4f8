/*
 * Binds a list of disease items to rows of a RecyclerView. Each row shows a name, alias, symptoms,
 * a picture, a collection toggle and a like count. Taps on the three text views open
 * DisDetailsActivity for the row's item. Taps on the collection and like areas post a request
 * through RetrofitUtils; on a success reply they flip the flag on the item bean and refresh the
 * row's icon and, for likes, the count. The bean is stored as each icon's tag at bind time, so the
 * asynchronous reply can tell whether the row still shows that same bean.
 */
package cn.com.ixvafen.doctor.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.ixvafen.doctor.R;
import cn.com.ixvafen.doctor.bean.AddCollectionBean;
import cn.com.ixvafen.doctor.bean.ClickLikeBean;
import cn.com.ixvafen.doctor.bean.DisChildBean;
import cn.com.ixvafen.doctor.click.OnItemClickListener;
import cn.com.ixvafen.doctor.myview.FilletImageView;
import cn.com.ixvafen.doctor.myview.RatingBar;
import cn.com.ixvafen.doctor.rxjava.BaseSubscriber;
import cn.com.ixvafen.doctor.utils.DoubleClickUtils;
import cn.com.ixvafen.doctor.utils.RetrofitUtils;
import cn.com.ixvafen.doctor.utils.SharedPrefreUtils;
import cn.com.ixvafen.doctor.utils.StringUtils;
import cn.com.ixvafen.doctor.utils.ToastUtils;
import cn.com.ixvafen.doctor.view.activity.DisDetailsActivity;
import cn.com.ixvafen.doctor.view.activity.LoginHomeActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.d.lib.common.view.dialog.AlertDialogFactory;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Rows are filled from the adapter's own list, which addItemData replaces and addMoreData extends.
 */
public class DiseaChildAdapter extends RecyclerView.Adapter<DiseaChildAdapter.DiseaChildViewHolder> {
    private Context context;
    /**
     * Backing list owned by the adapter; incoming lists are copied into it with addAll rather than
     * kept.
     */
    private ArrayList<DisChildBean.DataBean.ItemsBean> list;
    /**
     * Receives whole-row taps forwarded by DiseaChildViewHolder.onClick, together with the row's
     * position.
     */
    private OnItemClickListener onItem;
    /**
     * Holds the last like count written, either by a bind or by a like reply; one value is shared
     * by all rows.
     */
    private int likeNum = 0;
    public DiseaChildAdapter(Context context) {
        this.context = context;
        list = new ArrayList<>();
    }

    @Override
    public DiseaChildViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // The parent is passed so the layout params resolve, but attachToRoot is false because
        // RecyclerView attaches the row itself.
        DiseaChildViewHolder holder = new DiseaChildViewHolder(LayoutInflater.from(context).inflate(R.layout.item_diseases_child, viewGroup, false));
        return holder;
    }

    @Override
    public void onBindViewHolder(final DiseaChildViewHolder holder, final int position) {
        // Kept final so the click listeners and the network callbacks below act on this exact
        // bean, even after the row is rebound.
        final DisChildBean.DataBean.ItemsBean dataBean = list.get(position);
        // The name, alias and introduction listeners all do the same thing: they read the item
        // again through getItem with the position captured at this bind, then pass its id as a
        // string and its bodyName to the details screen.
        holder.diseases_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps that DoubleClickUtils reports as too fast are dropped, so one double tap
                // does not start the screen twice.
                if (DoubleClickUtils.isFastClick()) {
                    return;
                }
                Intent intent = new Intent(context, DisDetailsActivity.class);
                intent.putExtra("id", "" + getItem(position).getId());
                intent.putExtra("bodyName", getItem(position).getBodyName());
                context.startActivity(intent);
            }
        });
        // The name may contain markup, so it is rendered with Html.fromHtml; an empty name shows a
        // fixed placeholder text instead.
        if (!StringUtils.isEmpty(dataBean.getDiseaseName())) {
            holder.diseases_name.setText(Html.fromHtml(dataBean.getDiseaseName(), null, null));
        } else {
            holder.diseases_name.setText("暂无相关资料");
        }
        holder.doc_blank.setCornerRadius(12);
        holder.doc_blank.setBorder(12, 2, Color.rgb(230, 230, 230));
        // The same default mipmap is used while the picture loads and when loading fails.
        RequestOptions options = new RequestOptions();
        options.error(R.mipmap.hos_default);
        options.placeholder(R.mipmap.hos_default);
        // The item's picture key is appended as the file query value of a fixed file-service
        // address.
        Glide.with(context).load("https://api.files.example/hadoop/file.shtml?file=" + dataBean.getPic()).apply(options).into(holder.doc_blank);
        holder.alias.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (DoubleClickUtils.isFastClick()) {
                    return;
                }
                Intent intent = new Intent(context, DisDetailsActivity.class);
                intent.putExtra("id", "" + getItem(position).getId());
                intent.putExtra("bodyName", getItem(position).getBodyName());
                context.startActivity(intent);
            }
        });
        if (!StringUtils.isEmpty(dataBean.getAlias())) {
            holder.alias.setText(Html.fromHtml("别名：" + dataBean.getAlias(), null, null));
        } else {
            holder.alias.setText("别名：暂无相关资料");
        }
        holder.introduction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (DoubleClickUtils.isFastClick()) {
                    return;
                }
                Intent intent = new Intent(context, DisDetailsActivity.class);
                intent.putExtra("id", "" + getItem(position).getId());
                intent.putExtra("bodyName", getItem(position).getBodyName());
                context.startActivity(intent);
            }
        });

        if (!StringUtils.isEmpty(dataBean.getDiseaseSymptom())) {
            holder.introduction.setText(Html.fromHtml("症状：" + dataBean.getDiseaseSymptom(), null, null));
        } else {
            holder.introduction.setText("症状：暂无相关资料");
        }
        // The icon follows the bean's iscoll flag; it is set on every bind because recycled rows
        // keep the previous item's icon.
        if (dataBean.isIscoll()) {
            holder.collectionImage.setImageResource(R.mipmap.collection);
        } else {
            holder.collectionImage.setImageResource(R.mipmap.doc_nocollection);
        }
        // This tag is what setCollection compares against when its reply arrives, to detect that
        // the row now shows another item.
        holder.collectionImage.setTag(dataBean);
        holder.collectionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (DoubleClickUtils.isFastClick()) {
                    return;
                }
                // The current flag selects the request: IsHit 0 removes the collection and 1 adds
                // it. Both calls pass the same type value.
                if (dataBean.isIscoll()) {
                    setCollection("" + dataBean.getId(), 0, 5, dataBean, holder.collectionImage);
                } else {
                    setCollection("" + dataBean.getId(), 1, 5, dataBean, holder.collectionImage);
                }
            }
        });
        // Counts below 10000 are shown as plain digits. Larger counts are shown in units of 10000
        // with one decimal, rounded half up (BigDecimal rounding mode 4). For example, 12345
        // becomes 1.2345 and is shown as "1.2w", while 15500 is shown as "1.6w".
        if (dataBean.getLikenumInt() < 10000) {
            holder.giveUpText.setText(String.valueOf(dataBean.getLikenumInt()));
        } else {
            BigDecimal b = new BigDecimal(String.valueOf(dataBean.getLikenumInt() / 10000.0));
            holder.giveUpText.setText(b.setScale(1, 4) + "w");
        }
        likeNum = dataBean.getLikenumInt();
        if (dataBean.isIslike()) {
            holder.giveLikeImage.setImageResource(R.mipmap.doc_praise);
        } else {
            holder.giveLikeImage.setImageResource(R.mipmap.doc_nopraise);
        }
        // Tagged with the bean so that setDocLike's reply can tell whether this row is still bound
        // to it.
        holder.giveLikeImage.setTag(dataBean);
        holder.giveLieLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (DoubleClickUtils.isFastClick()) {
                    return;
                }
                // A liked item sends IsHit 0 to unlike it; an unliked item sends IsHit 1 to like
                // it.
                if (dataBean.isIslike()) {
                    setDocLike("" + dataBean.getId(), 0, 5, dataBean, holder.giveLikeImage, holder.giveUpText);
                } else {
                    setDocLike("" + dataBean.getId(), 1, 5, dataBean, holder.giveLikeImage, holder.giveUpText);
                }
            }
        });
    }

    /**
     * 喜欢
     */
    private void setDocLike(String id, final int IsHit, final int type, final DisChildBean.DataBean.ItemsBean collectBean, final ImageView giveUpImage, final TextView textView) {
        // Posts the like or unlike with the user id read from SharedPrefreUtils. The request runs
        // on the io scheduler and onNext is observed on the main thread, which lets the callback
        // change views directly.
        RetrofitUtils.getInstance().getLoginfarmerService().postClickLike(
                id,
                IsHit,
                type,
                new SharedPrefreUtils().getUserId(context))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<ClickLikeBean>(context) {
                    @Override
                    public void onNext(ClickLikeBean clickLikeBean) {
                        super.onNext(clickLikeBean);
                        // Only retcode "0000" counts as success. Its message is toasted, and local
                        // state changes only if the reply's data also carries a true likeSign.
                        if (clickLikeBean.getRetcode().equals("0000")) {
                            ToastUtils.setToast(context, clickLikeBean.getRetmsg());
                            if (clickLikeBean.getData().isLikeSign()) {
                                // The bean is updated whether or not the row is still bound, so a
                                // later bind shows the new state. The icon and text are touched
                                // only while the row still shows this bean.
                                boolean bound = giveUpImage.getTag() == collectBean;
                                if (IsHit == 1) {
                                    if (bound) giveUpImage.setImageResource(R.mipmap.doc_praise);
                                    collectBean.setIslike(true);
                                    // The count is raised by one and the same formatting as the
                                    // bind applies. For example, 9999 becomes 10000 and is shown
                                    // as "1.0w".
                                    likeNum = collectBean.getLikenumInt() + 1;
                                    collectBean.setLikenumInt(likeNum);
                                    if (bound && likeNum < 10000) {
                                        textView.setText(likeNum + "");
                                    } else if (bound) {
                                        BigDecimal b = new BigDecimal(String.valueOf(likeNum / 10000.0));
                                        textView.setText(b.setScale(1, 4) + "w");
                                    }
                                } else {
                                    if (bound) giveUpImage.setImageResource(R.mipmap.doc_nopraise);
                                    collectBean.setIslike(false);
                                    // The count is lowered by one. It is written back to the bean
                                    // after the text, which leaves the result the same.
                                    likeNum = collectBean.getLikenumInt() - 1;
                                    if (bound && likeNum < 10000) {
                                        textView.setText(likeNum + "");
                                    } else if (bound) {
                                        BigDecimal b = new BigDecimal(String.valueOf(likeNum / 10000.0));
                                        textView.setText(b.setScale(1, 4) + "w");
                                    }
                                    collectBean.setLikenumInt(likeNum);
                                }
                            }
                        } else if (clickLikeBean.getRetmsg().equals("未登录")) {
                            AlertDialogFactory
                                    .createFactory(context)
                                    .getAlertDialog(null, "未登录", "确定", null, new AlertDialogFactory.OnClickListener() {
                                        @Override
                                        public void onClick(AlertDialog dialog, View view) {
                                            context.startActivity(new Intent(context, LoginHomeActivity.class));
                                        }
                                    }, null);
                        } else {
                            ToastUtils.setToast(context, clickLikeBean.getRetmsg());
                        }
                    }
                });
    }

    /**
     * 收藏
     */
    private void setCollection(String id, final int IsHit, final int type, final DisChildBean.DataBean.ItemsBean collectBean, final ImageView giveUpImage) {
        // Follows the same request and reply flow as setDocLike, but it toggles only iscoll and
        // the collection icon, and there is no count.
        RetrofitUtils.getInstance().getLoginfarmerService().postAddCollect(
                id,
                IsHit,
                type,
                new SharedPrefreUtils().getUserId(context))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<AddCollectionBean>(context) {
                    @Override
                    public void onNext(AddCollectionBean addCollectionBean) {
                        super.onNext(addCollectionBean);
                        if (addCollectionBean.getRetcode().equals("0000")) {
                            ToastUtils.setToast(context, addCollectionBean.getRetmsg());
                            // Even on retcode "0000", nothing changes locally unless collSign is
                            // true.
                            if (addCollectionBean.getData().isCollSign()) {
                                // The bean always takes the new flag, but the icon changes only if
                                // the row is still tagged with this bean.
                                boolean bound = giveUpImage.getTag() == collectBean;
                                if (IsHit == 1) {
                                    if (bound) giveUpImage.setImageResource(R.mipmap.collection);
                                    collectBean.setIscoll(true);
                                } else {
                                    if (bound) giveUpImage.setImageResource(R.mipmap.doc_nocollection);
                                    collectBean.setIscoll(false);
                                }
                            }
                        } else if (addCollectionBean.getRetmsg().equals("未登录")) {
                            AlertDialogFactory
                                    .createFactory(context)
                                    .getAlertDialog(null, "未登录", "确定", null, new AlertDialogFactory.OnClickListener() {
                                        @Override
                                        public void onClick(AlertDialog dialog, View view) {
                                            context.startActivity(new Intent(context, LoginHomeActivity.class));
                                        }
                                    }, null);
                        } else {
                            ToastUtils.setToast(context, addCollectionBean.getRetmsg());
                        }
                    }
                });

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Replaces all rows with the given list; notifyDataSetChanged rebinds every visible row.
     */
    public void addItemData(List<DisChildBean.DataBean.ItemsBean> data) {
        list.clear();
        list.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * Appends a further page to the current rows and then refreshes them all.
     */
    public void addMoreData(List<DisChildBean.DataBean.ItemsBean> data) {
        list.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * Uses ArrayList.get, so a position outside the list throws IndexOutOfBoundsException.
     */
    public DisChildBean.DataBean.ItemsBean getItem(int position) {
        return list.get(position);
    }

    public void setOnItemClickListener(OnItemClickListener onItem) {
        this.onItem = onItem;
    }

    /**
     * Caches the row's child views once per inflated layout, so binds do not search the view tree
     * again.
     */
    class DiseaChildViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView medicalGuide;
        TextView treatment;
        TextView diseases_name;
        TextView alias;
        TextView introduction;
        TextView department;
        FilletImageView doc_blank;
        RatingBar ratingbar;
        LinearLayout collectionLayout;
        LinearLayout giveLieLayout;
        ImageView collectionImage;
        ImageView giveLikeImage;
        TextView collectionText;
        TextView giveUpText;

        public DiseaChildViewHolder(View itemView) {
            super(itemView);
            // A tap on the row outside the text views that have their own listeners reaches
            // onClick below.
            itemView.setOnClickListener(this);
            diseases_name = (TextView) itemView.findViewById(R.id.diseases_name);
            alias = (TextView) itemView.findViewById(R.id.alias);
            introduction = (TextView) itemView.findViewById(R.id.introduction);
            department = (TextView) itemView.findViewById(R.id.department);
            giveUpText = (TextView) itemView.findViewById(R.id.giveUpText);
            giveLikeImage = (ImageView) itemView.findViewById(R.id.giveLikeImage);
            giveLieLayout = (LinearLayout) itemView.findViewById(R.id.giveLieLayout);
            collectionText = (TextView) itemView.findViewById(R.id.collectionText);
            doc_blank = (FilletImageView) itemView.findViewById(R.id.doc_blank);
            ratingbar = (RatingBar) itemView.findViewById(R.id.ratingbar);
            collectionImage = (ImageView) itemView.findViewById(R.id.collectionImage);
            collectionLayout = (LinearLayout) itemView.findViewById(R.id.collectionLayout);
        }

        @Override
        public void onClick(View v) {
            // Reports the tapped view and the holder's current position to the listener set
            // through setOnItemClickListener.
            onItem.onItemClick(v, getPosition());
        }
    }
}
