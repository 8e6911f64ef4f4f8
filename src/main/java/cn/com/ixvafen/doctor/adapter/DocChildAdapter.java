/*
 * Binds a list of doctor records to rows in a RecyclerView and handles what each row offers.
 * onBindViewHolder fills the row's views from one DocBean item and attaches click handlers that
 * open the detail or comment screens, send like and collect requests through Retrofit and RxJava,
 * or offer a bottom sheet of map apps for navigation. The network callbacks change the item's
 * flags and counts, and they update the row's views only while those views still show that item.
 * Callers fill the list with addItemData (replace) or addMoreData (append) and must call
 * setOnItemClickListener before any whole row can be tapped.
 */
package cn.com.ixvafen.doctor.adapter;

import android.app.AlertDialog;
import android.app.Dialog;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.ixvafen.doctor.R;
import cn.com.ixvafen.doctor.bean.AddCollectionBean;
import cn.com.ixvafen.doctor.bean.ClickLikeBean;
import cn.com.ixvafen.doctor.bean.DocBean;
import cn.com.ixvafen.doctor.click.OnItemClickListener;
import cn.com.ixvafen.doctor.myview.FilletImageView;
import cn.com.ixvafen.doctor.rxjava.BaseSubscriber;
import cn.com.ixvafen.doctor.utils.DoubleClickUtils;
import cn.com.ixvafen.doctor.utils.MapUtil;
import cn.com.ixvafen.doctor.utils.RetrofitUtils;
import cn.com.ixvafen.doctor.utils.SharedPrefreUtils;
import cn.com.ixvafen.doctor.utils.StringUtils;
import cn.com.ixvafen.doctor.utils.ToastUtils;
import cn.com.ixvafen.doctor.view.activity.DoctorDetailsActivity;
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

/**
 * Scratch fields shared by all rows: likeNum is rewritten on every bind and every successful like
 * change, and dLat and dLog are rewritten on each navigation tap and then read by the map sheet
 * opened by that same tap.
 */
public class DocChildAdapter extends RecyclerView.Adapter<DocChildAdapter.DocChildViewHolder> {
    private Context context;
    private ArrayList<DocBean.DataBean.ItemsBean> list;
    private OnItemClickListener onItem;
    /**
     * Set by the constructor; only the value "0" makes rows show their rank badge.
     */
    private String type;
    private int likeNum = 0;
    private double dLat = 0;
    private double dLog = 0;

    /**
     * The list starts empty, so the adapter reports zero rows until addItemData or addMoreData is
     * called.
     */
    public DocChildAdapter(Context context, String type) {
        this.context = context;
        this.type = type;
        list = new ArrayList<>();
    }

    @Override
    public DocChildViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent without attaching keeps the layout_* attributes on the root
        // of item_doc_child.
        return new DocChildViewHolder(LayoutInflater.from(context).inflate(R.layout.item_doc_child, parent, false));
    }

    @Override
    public void onBindViewHolder(final DocChildViewHolder holder, final int position) {
        // Handlers created below capture dataBean, holder and position from this bind, so they act
        // on this item until the holder is bound again.
        final DocBean.DataBean.ItemsBean dataBean = list.get(position);
        // The name, the hospital and the expertise text all open the same detail screen and pass
        // the item's id as a string; the fast-click check drops repeated taps.
        holder.doc_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (DoubleClickUtils.isFastClick()) {
                    return;
                }
                Intent intent = new Intent(context, DoctorDetailsActivity.class);
                intent.putExtra("id", "" + getItem(position).getId());
                context.startActivity(intent);
            }
        });
        // When the name is empty the text is not set, so a recycled holder keeps the name from its
        // previous row; the same holds for the hospital name.
        if (!StringUtils.isEmpty(dataBean.getDoctorName())) { //医生名称
            holder.doc_name.setText(Html.fromHtml(dataBean.getDoctorName(), null, null));
        }
        // Four cases: both present gives "department  title" with two spaces, only one gives that
        // one alone, neither gives a placeholder text.
        if (!StringUtils.isEmpty(dataBean.getDepartmentName())) { //科室名称
            if (!StringUtils.isEmpty(dataBean.getDeptName())) { //科室职务
                holder.deptName.setText(("" + dataBean.getDepartmentName() + "  " + dataBean.getDeptName()));
            } else {
                holder.deptName.setText(("" + dataBean.getDepartmentName()));
            }
        } else {
            if (!StringUtils.isEmpty(dataBean.getDeptName())) { //科室职务
                holder.deptName.setText(("" + dataBean.getDeptName()));
            } else {
                holder.deptName.setText("暂无");
            }
        }
        holder.hospName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (DoubleClickUtils.isFastClick()) {
                    return;
                }
                Intent intent = new Intent(context, DoctorDetailsActivity.class);
                intent.putExtra("id", "" + getItem(position).getId());
                context.startActivity(intent);
            }
        });
        if (!StringUtils.isEmpty(dataBean.getHospitalName())) { //医院名称
            holder.hospName.setText(Html.fromHtml(dataBean.getHospitalName(), null, null));
        }
        holder.expertln2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (DoubleClickUtils.isFastClick()) {
                    return;
                }
                Intent intent = new Intent(context, DoctorDetailsActivity.class);
                intent.putExtra("id", "" + getItem(position).getId());
                context.startActivity(intent);
            }
        });
        // Null or empty expertise falls back to the fixed placeholder, so this view never keeps
        // text from a recycled row.
        if (dataBean.getExpertIn()!=null&&dataBean.getExpertIn().length()>0) { //擅长
            holder.expertln2.setText(Html.fromHtml("擅长："+dataBean.getExpertIn(), null, null));
        }else {
            holder.expertln2.setText("擅长：暂无相关资料");
        }
        //头像
        RequestOptions options = new RequestOptions();
        options.error(R.mipmap.doc_default);//加载失败默认图片
        options.placeholder(R.mipmap.doc_default);//加载占位图片
        // The pic value is appended as the query parameter of a fixed file endpoint; doc_default
        // shows while loading and when loading fails.
        Glide.with(context).load("https://api.doctor-app.example/hadoop/file.shtml?file="+dataBean.getPic()).apply(options).into(holder.doc_blank);
        holder.doc_blank.setCornerRadius(12);
        holder.doc_blank.setBorder(12, 2, Color.rgb(230, 230, 230));
        // The grade is halved for the bar and shown unhalved as text, so a grade of 7 draws 3.5
        // stars next to "7".
        holder.ratingbar.setRating((float) dataBean.getGrade() / 2);
        holder.rating_text.setText("" + dataBean.getGrade()); //评分

        // The tag set below records which item this image currently shows; setDocLike compares it
        // by reference before changing the view.
        if (dataBean.isLikeYes()) {
            holder.giveUpImage.setImageResource(R.mipmap.doc_praise);
        } else {
            holder.giveUpImage.setImageResource(R.mipmap.doc_nopraise);
        }
        holder.giveUpImage.setTag(dataBean);
        // The like flag chooses the request: a liked item sends type 0 to remove the like, an
        // unliked one sends type 1 to add it.
        holder.giveUpLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (DoubleClickUtils.isFastClick()) {
                    return;
                }
                if (dataBean.isLikeYes()) {
                    setDocLike("" + dataBean.getId(), 0, 1, dataBean, holder.giveUpImage, holder.giveUpText);
                } else {
                    setDocLike("" + dataBean.getId(), 1, 1, dataBean, holder.giveUpImage, holder.giveUpText);
                }


            }
        });
        // Collection works like the like button: the flag picks the icon here, and the click sends
        // type 0 to remove or type 1 to add.
        if (dataBean.isMemcollNot()) {
            holder.collectionImage.setImageResource(R.mipmap.collection);
        } else {
            holder.collectionImage.setImageResource(R.mipmap.doc_nocollection);
        }
        holder.collectionImage.setTag(dataBean);
        holder.collectionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (DoubleClickUtils.isFastClick()) {
                    return;
                }
                if (dataBean.isMemcollNot()) {
                    setCollection("" + dataBean.getId(), 0, 1, dataBean, holder.collectionImage);
                } else {
                    setCollection("" + dataBean.getId(), 1, 1, dataBean, holder.collectionImage);
                }

            }
        });
        // Opens the comment screen with the item's display fields; "score" carries getStar rather
        // than the grade shown in the row, and comment_type is always "1".
        holder.commentLayout.setOnClickListener(new View.OnClickListener() {//点评
            @Override
            public void onClick(View v) {
                if (DoubleClickUtils.isFastClick()) {
                    return;
                }
                Intent intent = new Intent(context, PubCommentActivity.class);
                intent.putExtra("doctorName", getItem(position).getDoctorName());
                intent.putExtra("hosplitalName", getItem(position).getHospitalName());
                intent.putExtra("pic", getItem(position).getPic());
                intent.putExtra("comment_type", "1");
                intent.putExtra("id", "" + getItem(position).getId());
                intent.putExtra("score", "" + getItem(position).getStar());
                intent.putExtra("departmentName", getItem(position).getDepartmentName());
                intent.putExtra("deptJob", getItem(position).getDeptName());
                context.startActivity(intent);
            }
        });
        // At 10000 or more the count is shown in units of ten thousand with one decimal and a "w"
        // suffix, rounded half up: 12500 gives 1.25 and shows "1.3w", while 9999 shows "9999".
        if (dataBean.getLikenum() < 10000) {
            holder.giveUpText.setText(String.valueOf(dataBean.getLikenum()));
        } else {
            // Building the BigDecimal from the double's string form keeps the digits that
            // Double.toString prints, so setScale rounds the value that is displayed.
            BigDecimal bd = new BigDecimal(String.valueOf((double) dataBean.getLikenum() / 10000));
            holder.giveUpText.setText(bd.setScale(1, BigDecimal.ROUND_HALF_UP) + "w");
        }
        likeNum = dataBean.getLikenum();
        holder.dist.setText(dataBean.getDist()); //距离
        holder.nav_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If the text before the comma is empty, dLat keeps the value from an earlier tap
                // and only dLog changes.
                if (dataBean.getLocation() != null && dataBean.getLocation().length() > 0) {
                    // Location is read as "latitude,longitude": the part before the first comma
                    // goes to dLat and the rest to dLog. A non-empty value with no comma makes
                    // indexOf return -1, and substring throws. An empty location navigates to
                    // 0,0.
                    String str = dataBean.getLocation().substring(0, dataBean.getLocation().indexOf(","));
                    if (str != null && str.length() > 0) {
                        dLat = Double.valueOf(str);
                    }
                    dLog = Double.valueOf(dataBean.getLocation().substring(dataBean.getLocation().indexOf(",") + 1));
                } else {
                    dLat = 0;
                    dLog = 0;
                }
                //地图
                AlertDialogFactory.createFactory(context)
                        .getBottomVerDialog(null, Arrays.asList(
                                new BottomVerSheetDialog.Bean("高德地图", R.color.lib_pub_color_text_main, false),
                                new BottomVerSheetDialog.Bean("百度地图", R.color.lib_pub_color_text_main, false),
                                new BottomVerSheetDialog.Bean("腾讯地图", R.color.lib_pub_color_text_main, false)), new AbsSheetDialog.OnItemClickListener<BottomVerSheetDialog.Bean>() {
                            @Override
                            public void onClick(Dialog dialog, int pos, BottomVerSheetDialog.Bean bean) {
                                // pos is the index of the chosen sheet entry, 0 to 2 in list
                                // order; each branch checks that its map app is installed and
                                // otherwise shows a toast.
                                if (pos == 0) {
                                    if (MapUtil.isGdMapInstalled()) {
                                        SharedPrefreUtils sharedPrefreUtils = new SharedPrefreUtils();
                                        // The start point is the user's position, read from the
                                        // "latitude" and "longitude" preferences and parsed with
                                        // Double.valueOf, which throws if a value is missing or
                                        // not numeric; the destination is passed as dLog then
                                        // dLat, labelled with the hospital name.
                                        MapUtil.openGaoDeNavi(context, Double.valueOf(sharedPrefreUtils.getSharedPreferenceData(context, "latitude")), Double.valueOf(sharedPrefreUtils.getSharedPreferenceData(context, "longitude")), "我的位置", dLog, dLat, dataBean.getHospitalName());
                                    } else {
                                        ToastUtils.setToast(context, "未安装高德地图");
                                    }

                                } else if (pos == 1) {
                                    if (MapUtil.isBaiduMapInstalled()) {
                                        SharedPrefreUtils sharedPrefreUtils = new SharedPrefreUtils();
                                        MapUtil.openBaiDuNavi(context, Double.valueOf(sharedPrefreUtils.getSharedPreferenceData(context, "latitude")), Double.valueOf(sharedPrefreUtils.getSharedPreferenceData(context, "longitude")), "我的位置", dLog, dLat, dataBean.getHospitalName());
                                    } else {
                                        ToastUtils.setToast(context, "未安装百度地图");
                                    }

                                } else if (pos == 2) {
                                    if (MapUtil.isTencentMapInstalled()) {
                                        SharedPrefreUtils sharedPrefreUtils = new SharedPrefreUtils();
                                        MapUtil.openTencentMap(context, Double.valueOf(sharedPrefreUtils.getSharedPreferenceData(context, "latitude")), Double.valueOf(sharedPrefreUtils.getSharedPreferenceData(context, "longitude")), "我的位置", dLog, dLat, dataBean.getHospitalName());
                                    } else {
                                        ToastUtils.setToast(context, "未安装腾讯地图");
                                    }
                                }
                            }

                            @Override
                            public void onCancel(Dialog dialog) {

                            }
                        });
            }
        });
        // Only type "0" shows the badge: rank 1 to 3 gets ran_r and anything above gets ran_y, so
        // "4" gives ran_y; Integer.valueOf throws if the rank text is not an integer.
        if (type.equals("0")) {
            if (!StringUtils.isEmpty(dataBean.getRankNum())) {
                holder.ranking_layout.setVisibility(View.VISIBLE);
                holder.ranking_text.setText(dataBean.getRankNum());
                if (Integer.valueOf(dataBean.getRankNum()) > 3) {
                    holder.ranking_img.setImageResource(R.mipmap.ran_y);
                } else {
                    holder.ranking_img.setImageResource(R.mipmap.ran_r);
                }
            } else {
                holder.ranking_layout.setVisibility(View.GONE);
            }
        } else {
            holder.ranking_layout.setVisibility(View.GONE);
        }

    }

    /**
     * image and text are the views of the row that was tapped, captured when the row was bound.
     * They are changed only while they still show dataBean.
     */
    private void setDocLike(String Id, final int type, int sort, final DocBean.DataBean.ItemsBean dataBean, final ImageView image, final TextView text) {
        // Sends the like change for this user id from shared preferences on an IO thread and
        // handles the reply on the main thread.
        RetrofitUtils.getInstance()
                .getLoginfarmerService()
                .postClickLike(Id, type, sort, new SharedPrefreUtils().getUserId(context))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<ClickLikeBean>(context) {
                    @Override
                    public void onNext(ClickLikeBean clickLikeBean) {
                        super.onNext(clickLikeBean);
                        // On retcode "0000" the server message is always toasted, but the item and
                        // the view change only if the reply's likeSign is true.
                        if (clickLikeBean.getRetcode().equals("0000")) {
                            ToastUtils.setToast(context, clickLikeBean.getRetmsg());
                            if (clickLikeBean.getData().isLikeSign()) {//点赞状态
                                // The tag is compared by reference: if the holder has since been
                                // bound to another item, only dataBean is updated and the views
                                // are left alone.
                                boolean bound = image.getTag() == dataBean;
                                if (type == 1) {
                                    if (bound) image.setImageResource(R.mipmap.doc_praise);
                                    dataBean.setLikeYes(true);
                                    // The new count is stored before the threshold check, so 9999
                                    // becomes 10000 and shows "1.0w".
                                    likeNum = dataBean.getLikenum() + 1;
                                    dataBean.setLikenum(likeNum);
                                    if (bound && dataBean.getLikenum() < 10000) {
                                        text.setText("" + likeNum);
                                    } else if (bound) {
                                        BigDecimal bd = new BigDecimal(String.valueOf((double) likeNum / 10000));
                                        text.setText(bd.setScale(1, BigDecimal.ROUND_HALF_UP) + "w");
                                    }

                                } else {
                                    if (bound) image.setImageResource(R.mipmap.doc_nopraise);
                                    dataBean.setLikeYes(false);
                                    // Here the threshold check reads the lowered count, and the
                                    // lowered count is stored only after the text
                                    // is set.
                                    likeNum = dataBean.getLikenum() - 1;
                                    if (bound && likeNum < 10000) {
                                        text.setText("" + likeNum);
                                    } else if (bound) {
                                        BigDecimal bd = new BigDecimal(String.valueOf((double) likeNum / 10000));
                                        text.setText(bd.setScale(1, BigDecimal.ROUND_HALF_UP) + "w");
                                    }
                                    dataBean.setLikenum(likeNum);
                                }
                            }
                        } else if (clickLikeBean.getRetmsg().equals("未登录")) {
                            AlertDialogFactory.createFactory(context).getAlertDialog(null, "未登录", "确定", null, new AlertDialogFactory.OnClickListener() {
                                @Override
                                public void onClick(AlertDialog alertDialog, View view) {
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
     * Mirrors setDocLike for collecting, but changes only the icon and the memcollNot flag, since
     * no count is shown for it.
     */
    private void setCollection(String Id, final int type, int sort, final DocBean.DataBean.ItemsBean dataBean, final ImageView image) {
        RetrofitUtils.getInstance()
                .getLoginfarmerService()
                .postAddCollect(Id, type, sort, new SharedPrefreUtils().getUserId(context))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<AddCollectionBean>(context) {
                    @Override
                    public void onNext(AddCollectionBean addCollectionBean) {
                        super.onNext(addCollectionBean);
                        if (addCollectionBean.getRetcode().equals("0000")) {
                            ToastUtils.setToast(context, addCollectionBean.getRetmsg());
                            // As with likes, state changes only when collSign is true, and the
                            // icon changes only while its tag is still this item.
                            if (addCollectionBean.getData().isCollSign()) {//收藏状态
                                boolean bound = image.getTag() == dataBean;
                                if (type == 1) {
                                    if (bound) image.setImageResource(R.mipmap.collection);
                                    dataBean.setMemcollNot(true);
                                } else {
                                    if (bound) image.setImageResource(R.mipmap.doc_nocollection);
                                    dataBean.setMemcollNot(false);
                                }
                            }
                        } else if (addCollectionBean.getRetmsg().equals("未登录")) {
                            AlertDialogFactory.createFactory(context).getAlertDialog(null, "未登录", "确定", null, new AlertDialogFactory.OnClickListener() {
                                @Override
                                public void onClick(AlertDialog alertDialog, View view) {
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
        // Counts the backing list, which replace and append both change before calling
        // notifyDataSetChanged.
        return list.size();
    }

    /**
     * Looks up every child view once per inflated row; the fields hold the views for whichever
     * item the holder is currently bound to.
     */
    class DocChildViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView doc_name, hospName;//医生名称  医院名称
        TextView deptName;//科室
        TextView expertln2;//擅长
        TextView giveUpText;//点赞
        TextView collectionText;//收藏
        TextView allCommentsText;//关注
        TextView commentText;//我要点评
        TextView dist;//导航
        TextView rating_text;//评分
        ImageView giveUpImage;//点赞
        ImageView collectionImage;//收藏
        ImageView allCommentsImage;//关注
        ImageView commentImage;//我要点评
        FilletImageView doc_blank;//头像
        LinearLayout giveUpLayout;//点赞layout
        LinearLayout collectionLayout;//收藏
        LinearLayout commentLayout;//点评
        LinearLayout allCommentsLayout;//关注
        RatingBar ratingbar;//打分
        LinearLayout nav_layout;//导航
        RelativeLayout ranking_layout;
        ImageView ranking_img;
        TextView ranking_text;

        public DocChildViewHolder(View itemView) {
            super(itemView);
            // A tap on the row outside the child views that have their own listeners reaches
            // onClick below.
            itemView.setOnClickListener(this);
            ratingbar = (RatingBar) itemView.findViewById(R.id.ratingbar);
            doc_name = (TextView) itemView.findViewById(R.id.doc_name);
            hospName = (TextView) itemView.findViewById(R.id.hospName);
            giveUpText = (TextView) itemView.findViewById(R.id.giveUpText);
            collectionText = (TextView) itemView.findViewById(R.id.collectionText);
            allCommentsText = (TextView) itemView.findViewById(R.id.allCommentsText);
            commentText = (TextView) itemView.findViewById(R.id.commentText);
            giveUpImage = (ImageView) itemView.findViewById(R.id.giveUpImage);
            collectionImage = (ImageView) itemView.findViewById(R.id.collectionImage);
            allCommentsImage = (ImageView) itemView.findViewById(R.id.allCommentsImage);
            commentImage = (ImageView) itemView.findViewById(R.id.commentImage);
            doc_blank = (FilletImageView) itemView.findViewById(R.id.doc_blank);
            giveUpLayout = (LinearLayout) itemView.findViewById(R.id.giveUpLayout);
            collectionLayout = (LinearLayout) itemView.findViewById(R.id.collectionLayout);
            deptName = (TextView) itemView.findViewById(R.id.deptName);
            commentLayout = (LinearLayout) itemView.findViewById(R.id.commentLayout);
            expertln2 = (TextView) itemView.findViewById(R.id.expertln2);
            dist = (TextView) itemView.findViewById(R.id.dist);
            nav_layout = (LinearLayout) itemView.findViewById(R.id.nav_layout);
            rating_text = (TextView) itemView.findViewById(R.id.rating_text);
            ranking_layout = (RelativeLayout) itemView.findViewById(R.id.ranking_layout);
            ranking_img = (ImageView) itemView.findViewById(R.id.ranking_img);
            ranking_text = (TextView) itemView.findViewById(R.id.ranking_text);
        }

        @Override
        public void onClick(View v) {
            // Passes the holder's current adapter position to the listener; onItem is null until
            // setOnItemClickListener is called, so it must be set first.
            onItem.onItemClick(v, getPosition());
        }
    }

    /**
     * Reads the item at pos straight from the list; an index outside the list throws.
     */
    public DocBean.DataBean.ItemsBean getItem(int pos) {
        return list.get(pos);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItem = onItemClickListener;
    }

    /**
     * Replaces every item, so a new search or first page resets the list; an empty backList leaves
     * zero rows.
     */
    public void addItemData(List<DocBean.DataBean.ItemsBean> backList) {
        list.clear();
        list.addAll(backList);
        DocChildAdapter.this.notifyDataSetChanged();
    }

    /**
     * Appends the next page after the existing items and rebinds every row, not only the new ones.
     */
    public void addMoreData(List<DocBean.DataBean.ItemsBean> backList) {
        list.addAll(backList);
        DocChildAdapter.this.notifyDataSetChanged();
    }
}
