/*
 * Shows a list of drug entries in a RecyclerView, each row with name, image, indications,
 * manufacturer, price, rating and like count, and taps leading to detail, comment or login
 * screens. onBindViewHolder fills a row from its bean and wires that row's listeners. The collect
 * and like taps call setCollection and setDocLike, which post to the service on an IO thread and
 * then, on the main thread, update the bean and, only if the row still shows that bean, its icon
 * and count. The tags set on the image views tie a recycled holder to the bean it currently shows.
 * addItemData replaces the data and addMoreData appends to it, and both rebind every row.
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
import android.widget.RatingBar;
import android.widget.TextView;

import cn.com.ixvafen.doctor.R;
import cn.com.ixvafen.doctor.bean.AddCollectionBean;
import cn.com.ixvafen.doctor.bean.ClickLikeBean;
import cn.com.ixvafen.doctor.bean.MediChildBean;
import cn.com.ixvafen.doctor.click.OnItemClickListener;
import cn.com.ixvafen.doctor.myview.FilletImageView;
import cn.com.ixvafen.doctor.rxjava.BaseSubscriber;
import cn.com.ixvafen.doctor.utils.DoubleClickUtils;
import cn.com.ixvafen.doctor.utils.RetrofitUtils;
import cn.com.ixvafen.doctor.utils.SharedPrefreUtils;
import cn.com.ixvafen.doctor.utils.StringUtils;
import cn.com.ixvafen.doctor.utils.ToastUtils;
import cn.com.ixvafen.doctor.view.activity.LoginHomeActivity;
import cn.com.ixvafen.doctor.view.activity.MediDetailsActivity;
import cn.com.ixvafen.doctor.view.activity.PubCommentActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.d.lib.common.view.dialog.AlertDialogFactory;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MediChildAdapter extends RecyclerView.Adapter<MediChildAdapter.MediChildViewHolder> {
    /**
     * Read only by the holder's row-level click, so it must be set before any row is tapped.
     */
    private OnItemClickListener onItem;
    private Context context;
    /**
     * The adapter's own backing list: it is never reassigned, and its contents change only through
     * addItemData and addMoreData.
     */
    private ArrayList<MediChildBean.DataBean.ItemsBean> list;
    /**
     * One count shared by all rows, overwritten by each bind and by each like reply, so it holds
     * whichever value was written last.
     */
    private int likeNum = 0;

    public MediChildAdapter(Context context) {
        this.context = context;
        list = new ArrayList<>();
    }

    @Override
    public MediChildViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent without attaching, so the item root's layout_ attributes
        // are resolved against the RecyclerView.
        return new MediChildViewHolder(LayoutInflater.from(context).inflate(R.layout.item_medi_child, parent, false));
    }

    @Override
    public void onBindViewHolder( MediChildViewHolder holder, final int position) {
        // The bean is read once per bind and captured by the listeners below, so the like and
        // collect taps act on the bean bound at that moment.
        final MediChildBean.DataBean.ItemsBean dataBean = list.get(position);
        holder.diseases_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps that the fast-click check reports are dropped, so a quick double tap opens
                // one detail screen instead of two.
                if (DoubleClickUtils.isFastClick()) {
                    return;
                }
                Intent intent = new Intent(context, MediDetailsActivity.class);
                // The detail screen receives the id as a String extra under "id"; concatenating
                // with "" converts whatever type getId returns.
                intent.putExtra("id", getItem(position).getId() + "");
                context.startActivity(intent);


            }
        });
        // A null or empty name shows the "no related information" text; otherwise the name is
        // parsed as HTML, so any tags in it appear as formatting rather than as literal text.
        if (dataBean.getDrugName() == null || dataBean.getDrugName().length() <= 0) {
            holder.diseases_name.setText("暂无相关资料");
        } else {
            holder.diseases_name.setText(Html.fromHtml(dataBean.getDrugName(), null, null));
        }

        holder.doc_blank.setCornerRadius(12);
        holder.doc_blank.setBorder(12, 2, Color.rgb(230, 230, 230));
        RequestOptions options = new RequestOptions();
        options.error(R.mipmap.hos_default);
        options.placeholder(R.mipmap.hos_default);
        // The stored image path is appended to the file-service address; Glide shows hos_default
        // while loading and keeps it if the load fails.
        Glide.with(context).load("https://api.medifiles.example/hadoop/file.shtml?file=" + dataBean.getImageUrl()).apply(options).into(holder.doc_blank);
        holder.introduction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The introduction text opens the same detail screen as the name, with the same
                // fast-click guard.
                if (DoubleClickUtils.isFastClick()) return;
                Intent intent = new Intent(context, MediDetailsActivity.class);
                intent.putExtra("id", getItem(position).getId() + "");
                context.startActivity(intent);
            }
        });
        // The "indications:" prefix is added only when there is a description; an empty one clears
        // the view, because a recycled holder may still show the previous row's text.
        if (!StringUtils.isEmpty(dataBean.getProdesc())) {
            holder.introduction.setText(Html.fromHtml("主治：" + dataBean.getProdesc(), null, null));
        } else {
            holder.introduction.setText("");
        }
        // The tag records which bean this holder now shows, so the collect reply can compare it
        // with the bean it started from after the holder has been recycled.
        holder.collectionImage.setTag(dataBean);
        if (dataBean.isMemcollNot()) {
            holder.collectionImage.setImageResource(R.mipmap.collection);
        } else {
            holder.collectionImage.setImageResource(R.mipmap.doc_nocollection);
        }
        holder.collectionLayout.setOnClickListener(new View.OnClickListener() {
            // toggles the collection: state 0 removes it, 1 adds it
            @Override
            public void onClick(View view) {
                if (DoubleClickUtils.isFastClick()) {
                    return;
                }
                // The current flag picks the request: collected sends state 0 and not collected
                // sends 1, with resource type 2 in both cases. The icon is changed only by the
                // reply.
                if (dataBean.isMemcollNot()) {
                    setCollection(dataBean.getId() + "", 0, 2, dataBean, holder.collectionImage);
                } else {
                    setCollection(dataBean.getId() + "", 1, 2, dataBean, holder.collectionImage);
                }
            }
        });
        // The grade is halved for the stars, so a grade of 7 fills 3.5 stars, while rating_text
        // shows the raw 7.
        holder.ratingbar.setRating(dataBean.getGrade() / 2.0F);
        holder.rating_text.setText(dataBean.getGrade()+"");
        holder.price.setText("参考价格：￥" + dataBean.getRetailPrice());
        if(!StringUtils.isEmpty(dataBean.getCompanyName())){
            holder.medi_user.setText("厂商："+dataBean.getCompanyName());
        }else{
            holder.medi_user.setText("厂商：暂无相关资料");
        }
    
        // Counts under 10000 are shown as they are. Larger ones are divided by 10000 and rounded
        // half-up to one decimal with a "w" suffix: 12345 gives 1.2345 and shows "1.2w"; 15500
        // gives "1.6w". Building the BigDecimal from String.valueOf rounds the short decimal form
        // rather than the double's exact binary value.
        if(dataBean.getLikenumInt() < 10000){
            holder.giveUpText.setText(String.valueOf(dataBean.getLikenumInt()));
        }else{
            BigDecimal bigDecimal = new BigDecimal(String.valueOf(dataBean.getLikenumInt()/10000.0));
            holder.giveUpText.setText(bigDecimal.setScale(1,BigDecimal.ROUND_HALF_UP)+"w");
        }
        likeNum = dataBean.getLikenumInt();
        holder.commentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (DoubleClickUtils.isFastClick()) {
                    return;
                }
                // The comment screen's extra keys are reused for a drug: its name goes under
                // "doctorName", its company under "hosplitalName", the price text under
                // "departmentName", and "deptJob" is empty; comment_type "2" and the score go
                // along with the id.
                Intent intent = new Intent(context, PubCommentActivity.class);
                
                intent.putExtra("doctorName", getItem(position).getDrugName());
                intent.putExtra("hosplitalName", getItem(position).getCompanyName());
                intent.putExtra("pic", getItem(position).getImageUrl());
                intent.putExtra("comment_type", "2");
                intent.putExtra("id", getItem(position).getId() + "");
                intent.putExtra("score", getItem(position).getGrade() + "");
                intent.putExtra("departmentName", "参考价格：￥" + getItem(position).getRetailPrice());
                intent.putExtra("deptJob", "");
                context.startActivity(intent);
            }
        });
        // As with collectionImage, the tag lets the like reply check that this holder still shows
        // the same bean.
        holder.giveUpImage.setTag(dataBean);
        if (dataBean.isLikeYes()) {
            holder.giveUpImage.setImageResource(R.mipmap.doc_praise);
        } else {
            holder.giveUpImage.setImageResource(R.mipmap.doc_nopraise);
        }
        holder.giveUpLayout.setOnClickListener(new View.OnClickListener() {
            // toggles the like: state 0 removes it, 1 adds it
            @Override
            public void onClick(View view) {
                if (DoubleClickUtils.isFastClick()) {
                    return;
                }
                // Already liked sends state 0 and not liked sends 1; the count and icon change
                // only when the reply confirms.
                if (dataBean.isLikeYes()) {
                    setDocLike(dataBean.getId() + "", 0, 2, dataBean, holder.giveUpImage,holder.giveUpText);
                } else {
                    setDocLike(dataBean.getId() + "", 1, 2, dataBean, holder.giveUpImage,holder.giveUpText);
                }
            }
        });

    }

    /**
     * Posts the like or unlike for the given id with the user id from SharedPrefreUtils. The
     * request runs on an IO thread and the reply is handled on the main thread, so views can be
     * touched directly. The bean is always updated on a confirmed reply; the icon and count text
     * only when the views still belong to that bean.
     */
    private void setDocLike(String id, int state, int resourceType, final MediChildBean.DataBean.ItemsBean data, final ImageView imageView,final TextView textView) {
        RetrofitUtils.getInstance().getLoginfarmerService()
                .postClickLike(id, state, resourceType, new SharedPrefreUtils().getUserId(context))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<ClickLikeBean>(context) {
                    @Override
                    public void onNext(ClickLikeBean clickLikeBean) {
                        super.onNext(clickLikeBean);
                        // Only the reply code "0000" counts as success; its message is shown as a
                        // toast even when likeSign is false, and in that case nothing else
                        // changes.
                        if (clickLikeBean.getRetcode().equals("0000")) {
                            ToastUtils.setToast(context, clickLikeBean.getRetmsg());
                            if (clickLikeBean.getData().isLikeSign()) {
                                // Identity comparison against the tag set at bind time: if the
                                // holder has since been rebound to another bean, only the bean is
                                // updated, and the next bind of that bean shows the new state.
                                boolean sameRow = imageView.getTag() == data;
                                if (state == 1) {
                                    if (sameRow) imageView.setImageResource(R.mipmap.doc_praise);
                                    data.setLikeYes(true);
                                    // Here the bean is written first and the threshold test reads
                                    // the bean, so 9999 becomes 10000 and shows "1.0w".
                                    likeNum = data.getLikenumInt() + 1;
                                    data.setLikenumInt(likeNum);
                                    if(sameRow && data.getLikenumInt() < 10000){
                                        textView.setText(likeNum+"");
                                    }else if(sameRow){
                                        BigDecimal bigDecimal = new BigDecimal(String.valueOf(likeNum/10000.0));
                                        textView.setText(bigDecimal.setScale(1,BigDecimal.ROUND_HALF_UP)+"w");
                                    }
                                } else {
                                    if (sameRow) imageView.setImageResource(R.mipmap.doc_nopraise);
                                    data.setLikeYes(false);
                                    // In this branch the text and the threshold test both use the
                                    // decremented value. The
                                    // bean is written only afterwards.
                                    likeNum = data.getLikenumInt() - 1;
                                    if(sameRow && likeNum < 10000){
                                        textView.setText(likeNum+"");
                                    }else if(sameRow){
                                        BigDecimal bigDecimal = new BigDecimal(String.valueOf(likeNum/10000.0));
                                        textView.setText(bigDecimal.setScale(1,BigDecimal.ROUND_HALF_UP)+"w");
                                    }
                                   data.setLikenumInt(likeNum);
                                }
                            }
                        } else if (clickLikeBean.getRetmsg().equals("未登录")) {
                            AlertDialogFactory.createFactory(context).getAlertDialog(null, "未登录", "确定", null, new AlertDialogFactory.OnClickListener() {
                                @Override
                                public void onClick(AlertDialog alertDialog, View view) {
                                    Intent intent = new Intent(context, LoginHomeActivity.class);
                                    context.startActivity(intent);
                                }
                            },null);
                        }else{
                            ToastUtils.setToast(context,clickLikeBean.getRetmsg());
                        }
                    }
                });
    }

    /**
     * Adds or removes the collection in the same way setDocLike changes a like: an IO-thread
     * request with the stored user id, a main-thread reply, and a bean update with the icon
     * changed only for the same row. Unlike setDocLike it has no count to adjust, and it also
     * handles request errors.
     */
    private void setCollection(String id, int state, int resourceType, final MediChildBean.DataBean.ItemsBean data, final ImageView imageView) {
        RetrofitUtils.getInstance().getLoginfarmerService()
                .postAddCollect(id, state, resourceType, new SharedPrefreUtils().getUserId(context))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<AddCollectionBean>(context) {
                    @Override
                    public void onNext(AddCollectionBean addCollectionBean) {
                        super.onNext(addCollectionBean);
                        if (addCollectionBean.getRetcode().equals("0000")) {
                            ToastUtils.setToast(context, addCollectionBean.getRetmsg());
                            // Nothing changes unless the reply's collSign is true; the toast is
                            // shown either way.
                            if (addCollectionBean.getData().isCollSign()) {
                                // Same identity check as in setDocLike, comparing against the tag
                                // that onBindViewHolder sets on collectionImage.
                                boolean sameRow = imageView.getTag() == data;
                                if (state == 1) {
                                    if (sameRow) imageView.setImageResource(R.mipmap.collection);
                                    data.setMemcollNot(true);
                                } else {
                                    if (sameRow) imageView.setImageResource(R.mipmap.doc_nocollection);
                                    data.setMemcollNot(false);
                                }
                            }
                        } else if (addCollectionBean.getRetmsg().equals("未登录")) {
                            AlertDialogFactory.createFactory(context).getAlertDialog(null, "未登录", "确定", null, new AlertDialogFactory.OnClickListener() {
                                @Override
                                public void onClick(AlertDialog alertDialog, View view) {
                                    Intent intent = new Intent(context, LoginHomeActivity.class);
                                    context.startActivity(intent);
                                }
                            },null);
                        }else {
                            ToastUtils.setToast(context,addCollectionBean.getRetmsg());
                        }
                    }

                    // Every request error shows the same "not logged in" dialog leading to the
                    // login screen, whatever the error was.
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        AlertDialogFactory.createFactory(context).getAlertDialog(null, "未登录", "确定", null, new AlertDialogFactory.OnClickListener() {
                            @Override
                            public void onClick(AlertDialog alertDialog, View view) {
                                Intent intent = new Intent(context, LoginHomeActivity.class);
                                context.startActivity(intent);
                            }
                        },null);
                    }
                });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Reads straight from the backing list, so a position outside 0..size-1 throws
     * IndexOutOfBoundsException.
     */
    public MediChildBean.DataBean.ItemsBean getItem(int position) {
        return list.get(position);
    }

    public void setOnItemClickListener(OnItemClickListener onItem) {
        this.onItem = onItem;
    }

    /**
     * Clears and refills the same list instance instead of replacing it, so the caller's list is
     * copied and later changes to it do not reach the adapter.
     */
    public void addItemData(List<MediChildBean.DataBean.ItemsBean> dfFuList) {
        list.clear();
        list.addAll(dfFuList);
        notifyDataSetChanged();
    }

    /**
     * Appends to the current rows and rebinds all of them, not only the new ones.
     */
    public void addMoreData(List<MediChildBean.DataBean.ItemsBean> dfFuList) {
        list.addAll(dfFuList);
        notifyDataSetChanged();
    }

    /**
     * Looks up every child view once per holder. department and collectionText are looked up but
     * not set in onBindViewHolder.
     */
    class MediChildViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView diseases_name, medi_user, introduction, department, rating_text, price, collectionText;
        FilletImageView doc_blank;
        RatingBar ratingbar;
        ImageView collectionImage,giveUpImage;
        TextView giveUpText;
        LinearLayout collectionLayout, commentLayout, giveUpLayout;

        public MediChildViewHolder(View itemView) {
            super(itemView);
            // Only taps outside the name, introduction, collect, comment and like views reach this
            // listener, because those views consume their own taps through the listeners set in
            // onBindViewHolder.
            itemView.setOnClickListener(this);
            diseases_name = itemView.findViewById(R.id.diseases_name);
            introduction = itemView.findViewById(R.id.introduction);
            department = itemView.findViewById(R.id.department);
            rating_text = itemView.findViewById(R.id.rating_text);
            price = itemView.findViewById(R.id.price);
            medi_user = itemView.findViewById(R.id.medi_user);
            collectionText = itemView.findViewById(R.id.collectionText);
            doc_blank = itemView.findViewById(R.id.doc_blank);
            ratingbar = itemView.findViewById(R.id.ratingbar);
            collectionImage = itemView.findViewById(R.id.collectionImage);
            collectionLayout = itemView.findViewById(R.id.collectionLayout);
            giveUpText = itemView.findViewById(R.id.giveUpText);
            commentLayout = itemView.findViewById(R.id.commentLayout);
            giveUpImage = itemView.findViewById(R.id.giveUpImage);
            giveUpLayout = itemView.findViewById(R.id.giveUpLayout);
        }

        @Override
        public void onClick(View v) {
            // getPosition gives the holder's position when tapped, not a value stored at bind
            // time.
            onItem.onItemClick(v, getPosition());
        }
    }

}
