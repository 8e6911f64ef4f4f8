/*
 * Binds pharmacy items into RecyclerView rows. Each row shows the name, phone, address, image,
 * rating, like count, distance, insurance status and an optional rank, and has buttons for
 * details, like, collect, comment and navigation. Items live in an internal list: addItemData
 * replaces it, addMoreData extends it, and onBindViewHolder reads it by position. Like and collect
 * taps call setDocLike or setCollection. These post to the server off the main thread, update the
 * item bean when the reply succeeds, and change the icon and count only if the row still shows
 * that bean.
 */
package cn.com.ixvafen.doctor.adapter;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.ixvafen.doctor.R;
import cn.com.ixvafen.doctor.bean.AddCollectionBean;
import cn.com.ixvafen.doctor.bean.ClickLikeBean;
import cn.com.ixvafen.doctor.bean.PharmacyBean;
import cn.com.ixvafen.doctor.click.OnItemClickListener;
import cn.com.ixvafen.doctor.myview.FilletImageView;
import cn.com.ixvafen.doctor.rxjava.BaseSubscriber;
import cn.com.ixvafen.doctor.utils.DoubleClickUtils;
import cn.com.ixvafen.doctor.utils.MapUtil;
import cn.com.ixvafen.doctor.utils.RetrofitUtils;
import cn.com.ixvafen.doctor.utils.SharedPrefreUtils;
import cn.com.ixvafen.doctor.utils.StringUtils;
import cn.com.ixvafen.doctor.utils.ToastUtils;
import cn.com.ixvafen.doctor.view.activity.DrugStoreDetailsActivity;
import cn.com.ixvafen.doctor.view.activity.LoginHomeActivity;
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

public class PharmacyChildAdapter extends RecyclerView.Adapter<PharmacyChildAdapter.PharmacyViewHolder>{

    private Context context;
    private ArrayList<PharmacyBean.DataBean.ItemsBean> list;
    /**
     * A scratch value shared by all rows; setDocLike puts the newly computed like count here
     * before storing it back into the bean.
     */
    private int likeNum = 0;
    /**
     * Destination latitude and longitude, parsed on each navigation tap and read later by the map
     * chooser callback; reset to 0 before each parse, so an item without a location sends 0,0.
     */
    private double dLat = 0;
    private double dLog = 0;
    /**
     * Row-tap listener set through setOnItemClickListener and called by the holder's own onClick.
     */
    private OnItemClickListener onItem;
    /**
     * Compared with "0" in onBindViewHolder; rank badges can appear only when it matches.
     */
    private String type;


    /**
     * The list starts empty, so getItemCount is 0 until addItemData or addMoreData is called.
     */
    public PharmacyChildAdapter(Context context,String type){
        this.context = context;
        list = new ArrayList<>();
        this.type = type;
    }
    @NonNull
    @Override
    public PharmacyChildAdapter.PharmacyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated against the parent but not attached, so the row gets layout params from the
        // RecyclerView without being added twice.
        View view = LayoutInflater.from(context).inflate(R.layout.item_hosp_child, parent, false);
        return new PharmacyChildAdapter.PharmacyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final PharmacyViewHolder holder, final int position) {
        // Captured as final so the like, collect and navigation handlers act on the bean bound
        // now; the name and comment handlers instead re-read getItem(position) when tapped.
        final PharmacyBean.DataBean.ItemsBean dataBean = list.get(position);
        holder.hosp_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap that DoubleClickUtils reports as too soon after the last is dropped, so
                // one quick double press opens a single details screen.
                if (DoubleClickUtils.isFastClick()) {
                    return;
                }
                Intent intent = new Intent(context, DrugStoreDetailsActivity.class);
                intent.putExtra("id", getItem(position).getId() + "");
                context.startActivity(intent);
            }
        });
        if (!StringUtils.isEmpty(dataBean.getStoreName())) {
            // The store name may carry HTML markup, which is rendered rather than shown raw; an
            // empty name clears the text so a recycled row doesn't keep an old name.
            holder.hosp_name.setText(Html.fromHtml(dataBean.getStoreName(), null, null));
        } else {
            holder.hosp_name.setText("");
        }

        if (!StringUtils.isEmpty(dataBean.getPhone())) {
            // The phone is shown after a fixed label, with a placeholder word when it is empty.
            holder.firstClass.setText("联系电话：" + dataBean.getPhone());
        } else {
            holder.firstClass.setText("联系电话：暂无");
        }
        holder.doc_blank.setCornerRadius(12);
        holder.doc_blank.setBorder(12, 2, Color.rgb(230, 230, 230));
        RequestOptions options = new RequestOptions();
        // The same default image is used while loading and on failure, so a row with no image name
        // still shows a picture.
        options.error(R.mipmap.hos_default);
        options.placeholder(R.mipmap.hos_default);
        // The image address is built by appending the item's image name to a fixed file endpoint.
        Glide.with(context).load("https://api.example/hadoop/file.shtml?file=" + dataBean.getImage()).apply(options).into(holder.doc_blank);

        String strAdd = dataBean.getAddress();
        if (!StringUtils.isEmpty(strAdd)) {
            holder.dept.setText("地址：" + strAdd);
        } else {
            holder.dept.setText("");
        }
        // 星级
        float rating = dataBean.getGrade() / 2.0F;
        // The grade is halved for the bar, e.g. grade 7 gives 3.5 stars, while the text shows the
        // raw grade 7.
        holder.ratingbar.setRating(rating);
        holder.rating_text.setText(dataBean.getGrade() + "");

        //点赞
        holder.giveUpImage.setTag(dataBean);
        // The bean is stored as the icon's tag so setDocLike can later tell whether this view
        // still shows it; the icon follows the current liked flag.
        if (dataBean.isLikeYes()) {
            holder.giveUpImage.setImageResource(R.mipmap.doc_praise);
        } else {
            holder.giveUpImage.setImageResource(R.mipmap.doc_nopraise);
        }
        holder.giveUpLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (DoubleClickUtils.isFastClick()) {
                    return;
                }
                // Sends state 0 to remove an existing like and 1 to add one; the flag and icon
                // change only when the server reply arrives, not on the tap itself.
                if (dataBean.isLikeYes()) {
                    setDocLike(dataBean.getId() + "", 0, 4, dataBean, holder.giveUpImage, holder.giveUpText);
                } else {
                    setDocLike(dataBean.getId() + "", 1, 4, dataBean, holder.giveUpImage, holder.giveUpText);
                }
            }
        });

        //收藏
        holder.collectionImage.setTag(dataBean);
        // The bean is tagged on the icon as for likes, and the icon follows the collected flag.
        if (dataBean.getMemcollNot()) {
            holder.collectionImage.setImageResource(R.mipmap.collection);
        } else {

            holder.collectionImage.setImageResource(R.mipmap.doc_nocollection);
        }
        holder.collectionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (DoubleClickUtils.isFastClick()) {
                    return;
                }
                // State 0 removes the collection and 1 adds it, again changing the flag only after
                // a successful reply.
                if (dataBean.getMemcollNot()) {
                    setCollection(dataBean.getId() + "", 0, 4, dataBean, holder.collectionImage);
                } else {
                    setCollection(dataBean.getId() + "", 1, 4, dataBean, holder.collectionImage);
                }
            }
        });
        //评论
        holder.commentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (DoubleClickUtils.isFastClick()) {
                    return;
                }
                // The comment screen gets this store's name in both name extras, its image, grade,
                // comment_type "4", a phone line in departmentName and an empty deptJob.
                Intent intent = new Intent(context, PubCommentActivity.class);
                intent.putExtra("doctorName", getItem(position).getStoreName());
                intent.putExtra("hosplitalName", getItem(position).getStoreName());
                intent.putExtra("pic", getItem(position).getImage());
                intent.putExtra("comment_type", "4");
                intent.putExtra("id", getItem(position).getId() + "");
                intent.putExtra("score", getItem(position).getGrade() + "");
                if (!StringUtils.isEmpty(getItem(position).getPhone())) {
                    intent.putExtra("departmentName", "联系电话：" + getItem(position).getPhone());
                } else {
                    intent.putExtra("departmentName", "联系电话：暂无");
                }
                intent.putExtra("deptJob", "");
                context.startActivity(intent);
            }
        });

        // Counts below 10000 show as plain digits; larger ones are shown in units of 10000 with
        // one decimal, rounded half up, plus "w", e.g. 12345 gives 1.2345 and shows 1.2w, while
        // 15500 shows 1.6w.
        if (dataBean.getLikenumInt() < 10000) {
            holder.giveUpText.setText(String.valueOf(dataBean.getLikenumInt()));
        } else {
            // Building the BigDecimal from String.valueOf of the double keeps binary fraction
            // digits out of the rounding.
            BigDecimal decimalS = new BigDecimal(String.valueOf((double) dataBean.getLikenumInt() / 10000)).setScale(1, BigDecimal.ROUND_HALF_UP);
            holder.giveUpText.setText(decimalS + "w");
        }

        // The distance text comes ready-made from the bean; an empty value clears it for recycled
        // rows.
        if(!StringUtils.isEmpty(dataBean.getDist())){
            //距离
            holder.dist.setText(dataBean.getDist());
        } else {
            holder.dist.setText("");
        }

        if(!StringUtils.isEmpty(dataBean.getInsuranceSort())){
            // Insurance sort "0" shows the usable-card text, any other value the not-usable text,
            // and an empty value shows unknown.
            if(dataBean.getInsuranceSort().equals("0")){
                holder.hosp_tel.setText("可用医保卡");
            }else{
                holder.hosp_tel.setText("不可用医保卡");
            }
        } else{
            holder.hosp_tel.setText("未知");
        }
        //导航
        holder.nav_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both coordinates are reset first so a previous tap's destination is never
                // reused.
                dLat = 0;
                dLog = 0;
                // The location is read as "lat,lng": text before the first comma is the latitude
                // and the rest the longitude, e.g. "30.5,120.1" gives dLat 30.5 and dLog 120.1.
                if (dataBean.getLocation() != null && dataBean.getLocation().length() > 0) {
                    String latitude_str = dataBean.getLocation().substring(0, dataBean.getLocation().indexOf(","));
                    if (latitude_str != null && latitude_str.length() > 0) {
                        dLat = Double.valueOf(latitude_str);
                    }
                    dLog = Double.valueOf(dataBean.getLocation().substring(dataBean.getLocation().indexOf(",") + 1));
                }
                // Three map-app choices; their order matches positions 0, 1 and 2 checked in the
                // callback below.
                List<BottomVerSheetDialog.Bean> list = Arrays.asList(new BottomVerSheetDialog.Bean("高德地图", R.color.lib_pub_color_text_main, false), new BottomVerSheetDialog.Bean("百度地图", R.color.lib_pub_color_text_main, false), new BottomVerSheetDialog.Bean("腾讯地图", R.color.lib_pub_color_text_main, false));
                AlertDialogFactory.createFactory(context).getBottomVerDialog(null, list, new AbsSheetDialog.OnItemClickListener<BottomVerSheetDialog.Bean>() {
                    @Override
                    public void onClick(Dialog dialog, int position, BottomVerSheetDialog.Bean bean) {
                        // Each choice first checks that its app is installed, or else shows a
                        // toast. The start point is parsed from the saved latitude and longitude
                        // preferences, and the destination is passed as dLog, dLat and the store
                        // name.
                        if (position == 0) {
                            if (MapUtil.isGdMapInstalled()) {
                                MapUtil.openGaoDeNavi(context, Double.valueOf(new SharedPrefreUtils().getSharedPreferenceData(context, "latitude")),
                                        Double.valueOf(new SharedPrefreUtils().getSharedPreferenceData(context, "longitude")), "我的位置", dLog, dLat, dataBean.getStoreName());
                            } else {
                                ToastUtils.setToast(context, "未安装高德地图");
                            }
                        } else if (position == 1) {
                            if (MapUtil.isBaiduMapInstalled()) {
                                MapUtil.openBaiDuNavi(context, Double.valueOf(new SharedPrefreUtils().getSharedPreferenceData(context, "latitude")),
                                        Double.valueOf(new SharedPrefreUtils().getSharedPreferenceData(context, "longitude")), "我的位置", dLog, dLat, dataBean.getStoreName());
                            } else {
                                ToastUtils.setToast(context, "未安装百度地图");
                            }
                        } else if (position == 2) {
                            if (MapUtil.isTencentMapInstalled()) {
                                MapUtil.openTencentMap(context, Double.valueOf(new SharedPrefreUtils().getSharedPreferenceData(context, "latitude")),
                                        Double.valueOf(new SharedPrefreUtils().getSharedPreferenceData(context, "longitude")), "我的位置", dLog, dLat, dataBean.getStoreName());
                            } else {
                                ToastUtils.setToast(context, "未安装腾讯地图");
                            }
                        }
                    }

                    // Cancelling the sheet does nothing.
                    @Override
                    public void onCancel(Dialog dialog) {
                    }
                });
            }

        });

        //排名
        if(type.equals("0")){
            // Rank needs both type "0" and a non-empty rank number; in every other case the block
            // is hidden so a recycled row doesn't show a stale badge.
            if (!StringUtils.isEmpty(dataBean.getRankNum())){
                holder.ranking_layout.setVisibility(View.VISIBLE);
                holder.ranking_text.setText(dataBean.getRankNum());
                // The rank text is parsed as an integer; ranks above 3 get one badge image and
                // ranks 1 to 3 the other.
                if(Integer.valueOf(dataBean.getRankNum()) > 3){
                    holder.ranking_img.setImageResource(R.mipmap.ran_y);
                }else{
                    holder.ranking_img.setImageResource(R.mipmap.ran_r);
                }
            }else{
                holder.ranking_layout.setVisibility(View.GONE);
            }
        }else{
            holder.ranking_layout.setVisibility(View.GONE);
        }

    }

    /**
     * 点赞
     */
    private void setDocLike(final String docId, final int state, int type, final PharmacyBean.DataBean.ItemsBean dataBean, final ImageView giveUpImage, final TextView giveUpText) {
        // Posts a like (state 1) or unlike (state 0) for docId with the given type and the saved
        // user id. The request runs on the io scheduler and the reply is handled on the main
        // thread, where views may be touched.
        RetrofitUtils.getInstance().getLoginfarmerService()
                .postClickLike(docId, state, type, new SharedPrefreUtils().getUserId(context))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<ClickLikeBean>(context) {
                    @Override
                    public void onNext(ClickLikeBean loginBean) {
                        super.onNext(loginBean);
                        // Only retcode "0000" counts as success; its message is toasted, and the
                        // bean changes only when the reply data's likeSign is true.
                        if (loginBean.getRetcode().equals("0000")) {
                            ToastUtils.setToast(context, loginBean.getRetmsg());
                            if (loginBean.getData().isLikeSign()) {
                                // While the request ran, the holder may have been rebound to
                                // another item. Comparing the tag with this bean by identity keeps
                                // a different row's views unchanged, while the bean is still
                                // updated so the next bind shows the new state.
                                boolean sameRow = giveUpImage.getTag() == dataBean;
                                if (state == 1) {
                                    if (sameRow) giveUpImage.setImageResource(R.mipmap.doc_praise);
                                    dataBean.setLikeYes(true);
                                    // Adds one and stores it in the bean before formatting, e.g.
                                    // 9999 becomes 10000 and shows 1.0w.
                                    likeNum = dataBean.getLikenumInt() + 1;
                                    dataBean.setLikenumInt(likeNum);
                                    if (sameRow && dataBean.getLikenumInt() < 10000) {
                                        giveUpText.setText(likeNum + "");
                                    } else if (sameRow) {
                                        BigDecimal decimalS = new BigDecimal(String.valueOf((double) likeNum / 10000)).setScale(1, BigDecimal.ROUND_HALF_UP);
                                        giveUpText.setText(decimalS + "w");
                                    }
                                } else {
                                    if (sameRow) giveUpImage.setImageResource(R.mipmap.doc_nopraise);
                                    dataBean.setLikeYes(false);
                                    // Unliking subtracts one and formats the text from likeNum,
                                    // storing the count in the bean afterwards.
                                    likeNum = dataBean.getLikenumInt() - 1;
                                    if (sameRow && likeNum < 10000) {
                                        giveUpText.setText(likeNum + "");
                                    } else if (sameRow) {
                                        BigDecimal decimalS = new BigDecimal(String.valueOf((double) likeNum / 10000)).setScale(1, BigDecimal.ROUND_HALF_UP);
                                        giveUpText.setText(decimalS + "w");
                                    }
                                    dataBean.setLikenumInt(likeNum);
                                }
                            }
                        } else if (loginBean.getRetmsg().equals("未登录")) {
                            // A reply whose message is the not-logged-in text opens a dialog whose
                            // confirm button starts the login screen; any other failure just
                            // toasts the server message.
                            AlertDialogFactory.createFactory(context).getAlertDialog(null, "未登录", "确定", null, new AlertDialogFactory.OnClickListener() {
                                @Override
                                public void onClick(AlertDialog alertDialog, View v) {
                                    context.startActivity(new Intent(context, LoginHomeActivity.class));
                                }
                            }, null);
                        } else {
                            ToastUtils.setToast(context, loginBean.getRetmsg());
                        }
                    }
                });
    }

    /**
     * 收藏
     */
    private void setCollection(final String docId, final int state, int type, final PharmacyBean.DataBean.ItemsBean dataBean, final ImageView collectionImage) {
        // Works like setDocLike but for collecting: same user id, threading and reply handling,
        // with collSign and the collected flag in place of likes.
        RetrofitUtils.getInstance().getLoginfarmerService()
                .postAddCollect(docId, state, type, new SharedPrefreUtils().getUserId(context))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<AddCollectionBean>(context) {
                    @Override
                    public void onNext(AddCollectionBean addCollectionBean) {
                        super.onNext(addCollectionBean);
                        if (addCollectionBean.getRetcode().equals("0000")) {
                            ToastUtils.setToast(context, addCollectionBean.getRetmsg());
                            // The collected flag changes only when collSign is true, and the icon
                            // only if its tag is still this bean.
                            if (addCollectionBean.getData().isCollSign()) {
                                boolean sameRow = collectionImage.getTag() == dataBean;
                                // 收藏
                                if (state == 1) {
                                    if (sameRow) collectionImage.setImageResource(R.mipmap.collection);
                                    dataBean.setMemcollNot(true);
                                } else {
                                    if (sameRow) collectionImage.setImageResource(R.mipmap.doc_nocollection);
                                    dataBean.setMemcollNot(false);
                                }
                            }

                        } else if (addCollectionBean.getRetmsg().equals("未登录")) {
                            AlertDialogFactory.createFactory(context).getAlertDialog(null, "未登录", "确定", null, new AlertDialogFactory.OnClickListener() {
                                @Override
                                public void onClick(AlertDialog alertDialog, View v) {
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

    public void addItemData(List<PharmacyBean.DataBean.ItemsBean> data) {
        // Replaces every item and redraws all rows, so an empty argument clears the list.
        list.clear();
        list.addAll(data);
        notifyDataSetChanged();
    }

    public void addMoreData(List<PharmacyBean.DataBean.ItemsBean> data) {
        // Appends a further page of items and also redraws every row.
        list.addAll(data);
        notifyDataSetChanged();
    }

    public PharmacyBean.DataBean.ItemsBean getItem(int position) {
        // Returns the bean held in the list, so the like and collect replies change the same
        // object later reads see.
        return list.get(position);
    }

    /**
     * Holds the row's views, looked up once in the constructor; the holder itself is the click
     * listener of the whole row.
     */
    class PharmacyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        TextView hosp_name;
        TextView dept;
        TextView firstClass;
        TextView giveUpText;
        TextView rating_text;
        TextView hosp_tel;
        FilletImageView doc_blank;
        RatingBar ratingbar;
        LinearLayout giveUpLayout;
        LinearLayout collectionLayout;
        LinearLayout commentLayout;
        ImageView giveUpImage ;
        ImageView collectionImage ;
        ImageView commentImage;
        TextView dist;
        LinearLayout nav_layout;
        //排名
        RelativeLayout ranking_layout;
        ImageView ranking_img;
        TextView ranking_text;

        public PharmacyViewHolder(View itemView) {
            super(itemView);
            // Taps on the row background go to onClick below; the name and button views have their
            // own listeners set at bind time.
            itemView.setOnClickListener(this);

            hosp_name = itemView.findViewById(R.id.hosp_name);
            dept = itemView.findViewById(R.id.dept);
            firstClass = itemView.findViewById(R.id.firstClass);
            giveUpText = itemView.findViewById(R.id.giveUpText);
            rating_text = itemView.findViewById(R.id.rating_text);
            hosp_tel = itemView.findViewById(R.id.hosp_tel);
            doc_blank = itemView.findViewById(R.id.doc_blank);
            ratingbar = itemView.findViewById(R.id.ratingbar);
            giveUpLayout = itemView.findViewById(R.id.giveUpLayout);
            collectionLayout = itemView.findViewById(R.id.collectionLayout);
            commentLayout = itemView.findViewById(R.id.commentLayout);
            giveUpImage = itemView.findViewById(R.id.giveUpImage);
            collectionImage = itemView.findViewById(R.id.collectionImage);
            commentImage = itemView.findViewById(R.id.commentImage);

            dist = itemView.findViewById(R.id.dist);
            nav_layout = itemView.findViewById(R.id.nav_layout);

            //排名
            ranking_layout = itemView.findViewById(R.id.ranking_layout);
            ranking_img = itemView.findViewById(R.id.ranking_img);
            ranking_text = itemView.findViewById(R.id.ranking_text);
        }

        @Override
        public void onClick(View v) {
            // Passes the tapped view and the holder's position to the listener set through
            // setOnItemClickListener.
            onItem.onItemClick(v,getPosition());
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItem){
        this.onItem=onItem;
    }
}
