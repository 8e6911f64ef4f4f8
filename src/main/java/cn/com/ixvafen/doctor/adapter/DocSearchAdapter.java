/*
 * Binds doctor search results, held in an in-memory list, to the rows of a RecyclerView.
 * onBindViewHolder fills each row from one DoctBean and wires its taps: opening the detail or
 * comment screen, toggling a like, and showing a bottom sheet that hands coordinates to one of
 * three navigation apps. A like tap runs setDocLike, which posts on an IO thread. On the main
 * thread it then updates the bean, and it updates the row's icon and count only while that row
 * still shows the same bean. Callers replace or extend the data through addItemData and
 * addMoreData, and each is followed by a full refresh.
 */
package cn.com.ixvafen.doctor.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.ixvafen.doctor.R;
import cn.com.ixvafen.doctor.bean.ClickLikeBean;
import cn.com.ixvafen.doctor.bean.CompSearchBean;
import cn.com.ixvafen.doctor.click.OnItemClickListener;
import cn.com.ixvafen.doctor.myview.FilletImageView;
import cn.com.ixvafen.doctor.myview.RatingBar;
import cn.com.ixvafen.doctor.rxjava.BaseSubscriber;
import cn.com.ixvafen.doctor.utils.DoubleClickUtils;
import cn.com.ixvafen.doctor.utils.MapUtil;
import cn.com.ixvafen.doctor.utils.RetrofitUtils;
import cn.com.ixvafen.doctor.utils.SharedPrefreUtils;
import cn.com.ixvafen.doctor.utils.ToastUtils;
import cn.com.ixvafen.doctor.view.activity.DoctorDetailsActivity;
import cn.com.ixvafen.doctor.view.activity.PubCommentActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.d.lib.common.view.dialog.AbsSheetDialog;
import com.d.lib.common.view.dialog.AlertDialogFactory;
import com.d.lib.common.view.dialog.BottomVerSheetDialog;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Each row is a DocChildViewHolder. Items change only through addItemData and addMoreData, and
 * getItem hands out single beans, not the list.
 */
public class DocSearchAdapter  extends RecyclerView.Adapter<DocSearchAdapter.DocChildViewHolder> {
    private Context context;
    private OnItemClickListener onItem;
    /**
     * Backing data in display order: position n in the RecyclerView is list.get(n), so
     * getItemCount and getItem read it directly.
     */
    private ArrayList<CompSearchBean.DataBean.DoctBean> list;
    /**
     * Last like count seen, shared by all rows: each bind overwrites it with that row's count, and
     * each successful like reply overwrites it with the new count.
     */
    private int likeNum = 0;
    /**
     * Scratch destination coordinates parsed during binding. They hold only the most recently
     * bound row, so the bind copies them into finals before the navigation listener captures them.
     */
    private double dLat = 0.0;
    private double dLog = 0.0;

    public DocSearchAdapter(Context context) {
        this.context = context;
        list = new ArrayList<>();
    }

    @Override
    public DocSearchAdapter.DocChildViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false so the RecyclerView attaches the view itself while the
        // parent's layout params still apply.
        DocSearchAdapter.DocChildViewHolder holder = new DocSearchAdapter.
                DocChildViewHolder(LayoutInflater.from(context)
                .inflate(R.layout.item_doc_child, parent, false));
        return holder;

    }

    @Override
    public void onBindViewHolder(final DocSearchAdapter.DocChildViewHolder holder, final int position) {
        // Captured final so the like, comments and navigation listeners act on this row's bean.
        // The name, hospital and expertise listeners instead look the item up again through
        // getItem(position).
        final CompSearchBean.DataBean.DoctBean dataBean = list.get(position);
        // A missing or empty department shows a fixed placeholder inside the parentheses, so the
        // text reads Name(Dept) or Name(placeholder). Html.fromHtml renders any markup in the
        // fields.
        if (dataBean.getDeptName() == null || dataBean.getDeptName().length() == 0){
            holder.doc_name.setText(Html.fromHtml(dataBean.getDoctorName()+"("+"暂无职称"+")", null, null));
        }else {
            holder.doc_name.setText(Html.fromHtml(dataBean.getDoctorName()+"("+dataBean.getDeptName()+")", null, null));
        }
        holder.doc_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps that DoubleClickUtils.isFastClick reports as too close together are
                // dropped, so a double tap opens the detail screen once. The id is sent as a
                // String extra.
                if (DoubleClickUtils.isFastClick()){
                    return;
                }
                Intent intent=new Intent(context,DoctorDetailsActivity.class);
                intent.putExtra("id",""+getItem(position).getId());
                context.startActivity(intent);
            }
        });
        // The hospital line, and the expertise line below it, open the same detail screen as the
        // name, with the same fast-click filter.
        holder.expertln.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (DoubleClickUtils.isFastClick()){
                    return;
                }
                Intent intent=new Intent(context,DoctorDetailsActivity.class);
                intent.putExtra("id",""+getItem(position).getId());
                context.startActivity(intent);
            }
        });
        holder.expertln.setText(Html.fromHtml(dataBean.getHosplitalName(), null, null));
        holder.expertln2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (DoubleClickUtils.isFastClick()){
                    return;
                }
                Intent intent=new Intent(context,DoctorDetailsActivity.class);
                intent.putExtra("id",""+getItem(position).getId());
                context.startActivity(intent);
            }
        });
        // Null or empty expertise shows a fixed placeholder. Otherwise the prefix is joined to the
        // text before Html.fromHtml.
        if (dataBean.getExpertIn() == null || dataBean.getExpertIn().length() <= 0){
            holder.expertln2.setText("擅长：暂无相关资料");
        }else {
            holder.expertln2.setText(Html.fromHtml("擅长："+dataBean.getExpertIn(), null, null));
        }
        RequestOptions options = new RequestOptions();
        options.placeholder(R.mipmap.doc_blank);
        // The image URL is the fixed endpoint with the bean's pic appended, and the placeholder
        // shows until Glide delivers the image.
        Glide.with(context).load("https://api.host.example/hadoop/file.shtml?file=" + dataBean.getPic())
                .apply(options).into(holder.doc_blank);
        // The star value comes straight from the bean, and the bar is made unclickable so taps on
        // it do nothing here.
        holder.ratingbar.setStar(dataBean.getStar());
        holder.ratingbar.setClickable(false);
        // The icon follows the bean's liked flag, which setDocLike flips after a successful reply,
        // so a rebind after scrolling shows the updated state.
        if (dataBean.isLikeYes()){
            holder.giveUpImage.setImageResource(R.mipmap.doc_praise);
        }else {
            holder.giveUpImage.setImageResource(R.mipmap.doc_nopraise);
        }
        // Tagging the icon with this bean lets setDocLike tell, when its reply arrives, whether
        // this recycled holder still shows the same doctor.
        holder.giveUpImage.setTag(dataBean);
        holder.giveUpLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Type 1 asks the server to like and 0 to unlike, chosen from the bean's flag at
                // tap time. dataType is 1 on both paths.
                if (dataBean.isLikeYes()) {
                    setDocLike("" + dataBean.getId(), 0, 1, dataBean, holder.giveUpImage, holder.giveUpText);
                } else {
                    setDocLike("" + dataBean.getId(), 1, 1, dataBean, holder.giveUpImage, holder.giveUpText);
                }
            }
        });
        if (dataBean.isMemcollNot()){
            holder.collectionImage.setImageResource(R.mipmap.collection);
        }else {
            holder.collectionImage.setImageResource(R.mipmap.doc_nocollection);
        }
        holder.collectionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        // Opens the detail screen with an extra index of 1, unlike the name taps, and without the
        // fast-click filter. The id comes from the captured bean.
        holder.allCommentsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(context,DoctorDetailsActivity.class);
                intent.putExtra("index",1);
                intent.putExtra("id",""+dataBean.getId());
                context.startActivity(intent);
            }
        });
        // Starts PubCommentActivity with no extras, so nothing about this doctor is passed.
        holder.commentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(context,PubCommentActivity.class));
            }
        });
        // Counts of 10000 and above are shown in units of ten thousand with one decimal, rounded
        // half-up. For example, 12345 gives 1.2345 and then 1.2w, and 10000 gives 1.0w. Building
        // the BigDecimal from String.valueOf keeps the double's binary expansion out of the
        // rounding.
        if (dataBean.getLikenum() < 10000) {
            holder.giveUpText.setText(String.valueOf(dataBean.getLikenum()));
        } else {
            BigDecimal bigDecimal = new BigDecimal(String.valueOf(dataBean.getLikenum() / 10000.0));
            holder.giveUpText.setText(bigDecimal.setScale(1, BigDecimal.ROUND_HALF_UP) + "w");
        }
        // The shared field now holds this row's count until the next bind or like reply.
        likeNum = dataBean.getLikenum();
        holder.dist.setText(dataBean.getDist());
        if (dataBean.getLocation() != null && dataBean.getLocation().length() > 0){
            // The location is read as latitude before the first comma and longitude after it, so
            // 30.5,120.1 gives dLat 30.5 and dLog 120.1. An absent or empty location resets both
            // to 0.0 in the else branch.
            String sLati = dataBean.getLocation().substring(0,dataBean.getLocation().indexOf(","));
            if (sLati != null && sLati.length() > 0){
                dLat = Double.valueOf(sLati);
            }
            dLog = Double.valueOf(dataBean.getLocation().substring(dataBean.getLocation().indexOf(",") + 1));
        } else {
            dLat = 0.0;
            dLog = 0.0;
        }
        // Keep this row's coordinates for its navigation dialog
        final double itemLat = dLat;
        final double itemLog = dLog;
        holder.nav_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bottom sheet lists three map apps in a fixed order, and the click callback
                // branches on that index, so reordering the beans means reordering the branches
                // too.
                AlertDialogFactory.createFactory(context)
                        .getBottomVerDialog(null, Arrays.asList(
                                new BottomVerSheetDialog.Bean("高德地图", R.color.lib_pub_color_text_main, false)
                                , new BottomVerSheetDialog.Bean("百度地图", R.color.lib_pub_color_text_main, false)
                                , new BottomVerSheetDialog.Bean("腾讯地图", R.color.lib_pub_color_text_main, false))
                        ,new AbsSheetDialog.OnItemClickListener<BottomVerSheetDialog.Bean>(){
                            @Override
                            public void onClick(Dialog dialog, int position, BottomVerSheetDialog.Bean data) {
                                // Each branch first checks that the app is installed and otherwise
                                // only shows a toast. The origin is parsed with Double.valueOf
                                // from the latitude and longitude strings saved in shared
                                // preferences. The destination is this row's captured coordinates
                                // plus the hospital name.
                                if (position == 0) {// 高德地图
                                    if (MapUtil.isGdMapInstalled()) {
                                        MapUtil.openGaoDeNavi(context, Double.valueOf(new SharedPrefreUtils().getSharedPreferenceData(context,"latitude")), Double.valueOf(new SharedPrefreUtils().getSharedPreferenceData(context,"longitude")), "我的位置", itemLog,itemLat, dataBean.getHosplitalName());
                                    } else {
                                        ToastUtils.setToast(context, "未安装高德地图");
                                    }
                                } else if (position == 1) {// 百度地图
                                    if (MapUtil.isBaiduMapInstalled()) {
                                        MapUtil.openBaiDuNavi(context, Double.valueOf(new SharedPrefreUtils().getSharedPreferenceData(context,"latitude")), Double.valueOf(new SharedPrefreUtils().getSharedPreferenceData(context,"longitude")), "我的位置", itemLog,itemLat, dataBean.getHosplitalName());
                                    } else {
                                        ToastUtils.setToast(context, "未安装百度地图");
                                    }
                                } else if (position == 2) {// 腾讯地图
                                    if (MapUtil.isTencentMapInstalled()) {
                                        MapUtil.openTencentMap(context, Double.valueOf(new SharedPrefreUtils().getSharedPreferenceData(context,"latitude")), Double.valueOf(new SharedPrefreUtils().getSharedPreferenceData(context,"longitude")), "我的位置", itemLog,itemLat, dataBean.getHosplitalName());
                                    } else {
                                        ToastUtils.setToast(context, "未安装腾讯地图");
                                    }
                                }
                            }

                            // Cancelling the sheet needs no action.
                            @Override
                            public void onCancel(Dialog dialog) {

                            }
                        });
            }
        });
    }

    /**
     * Posts a like or unlike for toId together with the stored user id. The request runs on the IO
     * scheduler and is observed on the main thread, so onNext may touch views. Only retcode 0000
     * changes anything; other replies leave the bean and the views as they were.
     */
    private void setDocLike(String toId,int type,int dataType, final CompSearchBean.DataBean.DoctBean dataBean, final ImageView giveUpImage, final TextView giveUpText){
        RetrofitUtils
                .getInstance()
                .getLoginfarmerService()
                .postClickLike(toId,type,dataType,new SharedPrefreUtils().getUserId(context))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<ClickLikeBean>(context) {
                    @Override
                    public void onNext(ClickLikeBean clickLikeBean) {
                        super.onNext(clickLikeBean);
                        if (clickLikeBean.getRetcode().equals("0000")) {
                            // bound is false when the holder was rebound to another doctor while
                            // the request was pending. The bean is still updated so the right
                            // state shows when it is bound again, but the views then belong to
                            // another row and are left alone.
                            boolean bound = giveUpImage.getTag() == dataBean;
                            if (type == 1){
                                if (bound) giveUpImage.setImageResource(R.mipmap.doc_praise);
                                dataBean.setLikeYes(true);
                                // Like adds one to the bean's count. For example, 9999 becomes
                                // 10000, which is then displayed as 1.0w.
                                likeNum = dataBean.getLikenum() + 1;
                                dataBean.setLikenum(likeNum);
                                if (bound && dataBean.getLikenum() < 10000) {
                                    giveUpText.setText("" + likeNum);
                                } else if (bound) {
                                    BigDecimal bigDecimal = new BigDecimal(String.valueOf(likeNum / 10000.0));
                                    giveUpText.setText(bigDecimal.setScale(1, BigDecimal.ROUND_HALF_UP) + "w");
                                }
                            }else {
                                if (bound) giveUpImage.setImageResource(R.mipmap.doc_nopraise);
                                dataBean.setLikeYes(false);
                                // Unlike computes the new count from the bean and writes the text
                                // before storing the count, the reverse of the like branch. Both
                                // branches end with the bean holding the new count.
                                likeNum = dataBean.getLikenum() - 1;
                                if (bound && likeNum < 10000) {
                                    giveUpText.setText("" + likeNum);
                                } else if (bound) {
                                    BigDecimal bigDecimal = new BigDecimal(String.valueOf(likeNum / 10000.0));
                                    giveUpText.setText(bigDecimal.setScale(1, BigDecimal.ROUND_HALF_UP) + "w");
                                }
                                dataBean.setLikenum(likeNum);
                            }
                        }
                    }
                });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * A position outside the list throws IndexOutOfBoundsException, as ArrayList.get does.
     */
    public CompSearchBean.DataBean.DoctBean getItem(int i) {
        return list.get(i);
    }

    public void setOnItemClickListener(OnItemClickListener onItem) {
        this.onItem = onItem;
    }

    /**
     * Replaces the contents, for example for a new search. The caller's elements are added into
     * this adapter's own list, so later changes to the caller's list object do not reach it.
     */
    public void addItemData(List<CompSearchBean.DataBean.DoctBean> list) {
        this.list.clear();
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Appends a further page after the existing rows. notifyDataSetChanged rebinds every row, not
     * only the new range.
     */
    public void addMoreData(List<CompSearchBean.DataBean.DoctBean> list) {
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Looks up the child views once at creation so each bind only sets values and listeners, and
     * registers itself as the listener for the whole row.
     */
    class DocChildViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        RatingBar ratingbar;
        TextView doc_name;
        TextView expertln;
        TextView beGoodAt;
        TextView department;
        TextView briIntion;
        TextView ranking;
        TextView giveUpText;
        TextView collectionText;
        TextView allCommentsText;
        TextView commentText;
        ImageView giveUpImage;
        ImageView collectionImage;
        ImageView allCommentsImage;
        ImageView commentImage;
        FilletImageView doc_blank;
        LinearLayout giveUpLayout;
        LinearLayout collectionLayout;
        LinearLayout allCommentsLayout;
        LinearLayout commentLayout;
        TextView expertln2;
        LinearLayout nav_layout;
        TextView dist;

        public DocChildViewHolder(View itemView) {
            super(itemView);
            // The whole row is clickable, but child views with their own listeners, such as the
            // name and the action layouts, handle their own taps.
            itemView.setOnClickListener(this);
            ratingbar = (RatingBar) itemView.findViewById(R.id.ratingbar);
            doc_name = (TextView) itemView.findViewById(R.id.doc_name);
            expertln = (TextView) itemView.findViewById(R.id.expertln);
            beGoodAt = (TextView) itemView.findViewById(R.id.beGoodAt);
            department = (TextView) itemView.findViewById(R.id.department);
            briIntion = (TextView) itemView.findViewById(R.id.briIntion);
            ranking = (TextView) itemView.findViewById(R.id.ranking);
            giveUpText = itemView.findViewById(R.id.giveUpText);
            collectionText = itemView.findViewById(R.id.collectionText);
            allCommentsText = itemView.findViewById(R.id.allCommentsText);
            commentText = itemView.findViewById(R.id.commentText);
            giveUpImage = itemView.findViewById(R.id.giveUpImage);
            collectionImage = itemView.findViewById(R.id.collectionImage);
            allCommentsImage = itemView.findViewById(R.id.allCommentsImage);
            commentImage = itemView.findViewById(R.id.commentImage);
            doc_blank = (FilletImageView) itemView.findViewById(R.id.doc_blank);
            giveUpLayout = itemView.findViewById(R.id.giveUpLayout);
            collectionLayout = itemView.findViewById(R.id.collectionLayout);
            allCommentsLayout = itemView.findViewById(R.id.allCommentsLayout);
            commentLayout = itemView.findViewById(R.id.commentLayout);
            expertln2 = (TextView) itemView.findViewById(R.id.expertln2);
            nav_layout = (LinearLayout) itemView.findViewById(R.id.nav_layout);
            dist = (TextView) itemView.findViewById(R.id.dist);
        }

        @Override
        public void onClick(View v) {
            // Forwards the tap, with the holder's current position from getPosition(), to the
            // listener set through setOnItemClickListener, which has to be set before a row is
            // tapped.
            onItem.onItemClick(v, getPosition());
        }
    }
}
