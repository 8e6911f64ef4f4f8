/*
 * Renders a list of hospitals, one row per item. Each row shows the name, level and type, an
 * image, the best departments, a rating, a like count, a distance, a phone number, a navigation
 * button and, for one list type, a rank badge. addItemData replaces the held items and addMoreData
 * appends to them. onBindViewHolder copies one item into a row and attaches click handlers for
 * details, like, collect, comment and navigation. Like and collect taps call the server through
 * RxJava on an io thread and handle the reply on the main thread. A successful reply changes the
 * item itself, and changes the row's icons only if the row still shows that item.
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
import cn.com.ixvafen.doctor.bean.HospBean;
import cn.com.ixvafen.doctor.click.OnItemClickListener;
import cn.com.ixvafen.doctor.myview.FilletImageView;
import cn.com.ixvafen.doctor.rxjava.BaseSubscriber;
import cn.com.ixvafen.doctor.utils.DoubleClickUtils;
import cn.com.ixvafen.doctor.utils.MapUtil;
import cn.com.ixvafen.doctor.utils.RetrofitUtils;
import cn.com.ixvafen.doctor.utils.SharedPrefreUtils;
import cn.com.ixvafen.doctor.utils.StringUtils;
import cn.com.ixvafen.doctor.utils.ToastUtils;
import cn.com.ixvafen.doctor.view.activity.HospDetailsActivity;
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
 * Each bind runs against the shared list, so every row reads and writes the same item objects that
 * later binds will show.
 */
public class HospChildAdapter extends RecyclerView.Adapter<HospChildAdapter.HospChildViewHolder> {
    /**
     * Only the value "0" turns on the rank badge in onBindViewHolder; any other value hides it.
     */
    private String type;
    private Context context;
    /**
     * Holds the like count computed in the last successful like reply. It is shared by all rows
     * and is overwritten on each reply.
     */
    private int likeNum = 0;
    /**
     * dLat and dLog are shared by all rows. Each navigation tap resets them, and the map-choice
     * callback reads them after the user picks an app.
     */
    private double dLat = 0;
    private double dLog = 0;
    /**
     * Starts empty and is filled only through addItemData or addMoreData.
     */
    private ArrayList<HospBean.DataBean.ItemsBean> list;
    /**
     * Receives whole-row taps from the view holder. It must be set before a row is tapped, because
     * the holder calls it without a null check.
     */
    private OnItemClickListener onItem;

    public HospChildAdapter(Context context, String type) {
        this.context = context;
        this.type = type;
        list = new ArrayList<>();
    }

    @Override
    public HospChildViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent without attaching, so the item root's layout_* attributes
        // are resolved against the RecyclerView.
        return new HospChildViewHolder(LayoutInflater.from(context).inflate(R.layout.item_hosp_child, parent, false));
    }

    @Override
    public void onBindViewHolder(HospChildViewHolder holder, final int position) {
        // The item is read once here, and the like, collect and navigation handlers close over
        // this same object, so their changes stay on the item.
        final HospBean.DataBean.ItemsBean dataBean = list.get(position);
        // Tapping the name opens the detail screen and passes the item id as a string extra. The
        // click guard drops the tap when isFastClick reports a repeat.
        holder.hosp_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (DoubleClickUtils.isFastClick()) {
                    return;
                }
                Intent intent = new Intent(context, HospDetailsActivity.class);
                intent.putExtra("id", getItem(position).getId() + "");
                context.startActivity(intent);
            }
        });
        // The name goes through Html.fromHtml, so any markup in it is interpreted, not shown as
        // text. An empty name clears the text so a recycled row keeps no old name.
        if (!StringUtils.isEmpty(dataBean.getHospitalName())) {
            holder.hosp_name.setText(Html.fromHtml(dataBean.getHospitalName()));
        } else {
            holder.hosp_name.setText("");
        }
        //处理科室、等级的判空问题
        final String hospitalLevel = dataBean.getHospitalLevel();
        final String hospitalType = dataBean.getHospitalType();
        String cityMerger = "";
        // Result by example: level "A" with type "B" shows "A   B" (three spaces), level only
        // shows "A", type only shows "B", and both empty shows the placeholder text.
        if (StringUtils.isEmpty(hospitalLevel) && StringUtils.isEmpty(hospitalType) && StringUtils.isEmpty(cityMerger)) {
            holder.firstClass.setText("暂无");
        } else if (!StringUtils.isEmpty(hospitalLevel)) {
            if (!StringUtils.isEmpty(hospitalType)) {
                if (!StringUtils.isEmpty(cityMerger)) {
                    holder.firstClass.setText(hospitalLevel + "   " + hospitalType + "    ");
                } else {
                    holder.firstClass.setText(hospitalLevel + "   " + hospitalType);
                }
            } else {
                if (!StringUtils.isEmpty(cityMerger)) {
                    holder.firstClass.setText(hospitalLevel + "    ");
                } else {
                    holder.firstClass.setText(hospitalLevel);
                }
            }
        } else if (!StringUtils.isEmpty(hospitalType)) {
            if (!StringUtils.isEmpty(cityMerger)) {
                holder.firstClass.setText(hospitalType + "    ");
            } else {
                holder.firstClass.setText(hospitalType);
            }
        } else if (!StringUtils.isEmpty(cityMerger)) {
            holder.firstClass.setText("");
        }
        //实现图片的圆角和边框设置
        holder.doc_blank.setCornerRadius(12);
        // The corner radius and border are set again on every bind, so a recycled row always gets
        // the same frame.
        holder.doc_blank.setBorder(12, 2, Color.rgb(230, 230, 230));
        // The same default image serves as placeholder while loading and as fallback when the load
        // fails, for example when the image name is empty.
        RequestOptions options = new RequestOptions();
        options.error(R.mipmap.hos_default).placeholder(R.mipmap.hos_default);
        Glide.with(context).load("https://files.example/hadoop/file.shtml?file=" + dataBean.getHospImg()).apply(options).into(holder.doc_blank);
        //处理擅长的判空问题
        final String goodDept = dataBean.getGoodDept();
        // The "best departments" label stays, and only the value falls back to placeholder text
        // when the field is empty.
        if (!StringUtils.isEmpty(goodDept)) {
            holder.dept.setText("较好科室：" + goodDept);
        } else {
            holder.dept.setText("较好科室：暂无较好科室");
        }

        // The grade is halved for the stars, so a grade of 7 fills 3.5 stars, while the text
        // beside it still shows the raw 7.
        holder.ratingbar.setRating((float) dataBean.getGrade() / 2);
        holder.rating_text.setText(dataBean.getGrade()+"");

        //点赞处理
        holder.giveUpImage.setTag(dataBean);
        // The tag set just above ties the icon to this item. The async like reply compares it with
        // its item so it never repaints a row that was recycled for another hospital meanwhile.
        if (dataBean.getLikeNum() == 1) {
            holder.giveUpImage.setImageResource(R.mipmap.doc_praise);
        } else {
            holder.giveUpImage.setImageResource(R.mipmap.doc_nopraise);
        }
        // Toggles the like: if the item is liked now (1), it sends 0 to remove it, otherwise it
        // sends 1. The icon and count change only after the server confirms, inside setDocLike.
        holder.giveUpLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (DoubleClickUtils.isFastClick()) {
                    return;
                }
                if (dataBean.getLikeNum() == 1) {
                    setDocLike(dataBean.getId() + "", 0, 3, dataBean, holder.giveUpImage, holder.giveUpText);
                } else {
                    setDocLike(dataBean.getId() + "", 1, 3, dataBean, holder.giveUpImage, holder.giveUpText);
                }
            }
        });
        // The same tag check as for likes guards the collect icon against recycled rows.
        holder.collectionImage.setTag(dataBean);
        if (dataBean.getCollect() == 1) {
            holder.collectionImage.setImageResource(R.mipmap.collection);
        } else {
            holder.collectionImage.setImageResource(R.mipmap.doc_nocollection);
        }
        // Toggles the collection the same way: a collected item (1) sends 0, any other value sends
        // 1.
        holder.collectionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (DoubleClickUtils.isFastClick()) {
                    return;
                }
                if (dataBean.getCollect() == 1) {
                    setCollection(dataBean.getId() + "", 0, 3, dataBean, holder.collectionImage);
                } else {
                    setCollection(dataBean.getId() + "", 1, 3, dataBean, holder.collectionImage);
                }
            }
        });
        // Opens the comment screen. The hospital name goes under both name keys, the level and
        // type under the department keys, and the comment type is fixed to "3".
        holder.commentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (DoubleClickUtils.isFastClick()) {
                    return;
                }
                Intent intent = new Intent(context, PubCommentActivity.class);
                intent.putExtra("doctorName", getItem(position).getHospitalName());
                intent.putExtra("hosplitalName", getItem(position).getHospitalName());
                intent.putExtra("pic", getItem(position).getHospImg());
                intent.putExtra("comment_type", "3");
                intent.putExtra("id", getItem(position).getId() + "");
                intent.putExtra("score", getItem(position).getGrade() + "");
                intent.putExtra("departmentName", hospitalLevel);
                intent.putExtra("deptJob", hospitalType);
                context.startActivity(intent);
            }
        });

        // Counts below 10000 show as plain numbers. Larger ones are divided by 10000 and rounded
        // half up to one decimal with a "w" suffix, so 12345 shows "1.2w" and 15500 shows "1.6w".
        if (dataBean.getLikenumInt() < 10000) {
            holder.giveUpText.setText(String.valueOf(dataBean.getLikenumInt()));
        } else {
            BigDecimal bd = new BigDecimal(String.valueOf(((double) dataBean.getLikenumInt() / 10000)));
            holder.giveUpText.setText(bd.setScale(1, BigDecimal.ROUND_HALF_UP) + "w");
        }
        // The distance string is shown as the server sends it. Empty or null clears the text so a
        // recycled row keeps no old value.
        if (!StringUtils.isEmpty(dataBean.getDist())) {
            holder.dist.setText(dataBean.getDist());
        } else {
            holder.dist.setText("");
        }
        // The label stays and only the number falls back to placeholder text when it is empty.
        if (!StringUtils.isEmpty(dataBean.getPhone())) {
            holder.hosp_tel.setText("医院电话：" + dataBean.getPhone());
        } else {
            holder.hosp_tel.setText("医院电话：暂无");
        }
        //导航点击事件
        holder.nav_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // location is "latitude,longitude". The text before the first comma becomes dLat
                // and the text after it becomes dLog. When location is empty, both are 0.
                dLat = 0;
                dLog = 0;
                if (dataBean.getLocation() != null && dataBean.getLocation().length() > 0) {
                    // Example: "30.5,120.2" gives dLat 30.5 and dLog 120.2. The parse happens on
                    // each tap, so dLat and dLog always hold the last tapped row's location.
                    String latStr = dataBean.getLocation().substring(0, dataBean.getLocation().indexOf(","));
                    if (latStr != null && latStr.length() > 0)
                        dLat = Double.valueOf(latStr);
                    String logStr = dataBean.getLocation().substring(dataBean.getLocation().indexOf(",") + 1);
                    dLog = Double.valueOf(logStr);
                }
                // Shows a bottom sheet with three map apps. The tapped index picks which MapUtil
                // launcher is tried, and a toast reports when that app is not installed.
                AlertDialogFactory.createFactory(context).
                        getBottomVerDialog(null, Arrays.asList(new BottomVerSheetDialog.Bean("高德地图", R.color.lib_pub_color_text_main, false),
                                new BottomVerSheetDialog.Bean("百度地图", R.color.lib_pub_color_text_main, false),
                                new BottomVerSheetDialog.Bean("腾讯地图", R.color.lib_pub_color_text_main, false)),
                                new AbsSheetDialog.OnItemClickListener<BottomVerSheetDialog.Bean>() {
                                    @Override
                                    public void onClick(Dialog dialog, int position, BottomVerSheetDialog.Bean bean) {
                                        // The index follows the order of the beans in the list
                                        // above, so reordering them changes which app each choice
                                        // opens.
                                        if (0 == position) {
                                            if (MapUtil.isGdMapInstalled()) {
                                                // The start point comes from the "latitude" and
                                                // "longitude" shared-preference strings, parsed as
                                                // doubles. The destination is passed as dLog then
                                                // dLat, with the hospital name as its label.
                                                MapUtil.openGaoDeNavi(context, Double.valueOf(new SharedPrefreUtils().
                                                        getSharedPreferenceData(context, "latitude")),
                                                        Double.valueOf(new SharedPrefreUtils().
                                                                getSharedPreferenceData(context, "longitude")),
                                                        "我的位置", dLog, dLat, dataBean.getHospitalName());
                                            } else {
                                                ToastUtils.setToast(context, "未安装高德地图");
                                            }
                                        } else if (1 == position) {
                                            if (MapUtil.isBaiduMapInstalled()) {
                                                MapUtil.openBaiDuNavi(context, Double.valueOf(new SharedPrefreUtils().
                                                        getSharedPreferenceData(context, "latitude")),
                                                        Double.valueOf(new SharedPrefreUtils().
                                                                getSharedPreferenceData(context, "longitude")),
                                                        "我的位置", dLog, dLat, dataBean.getHospitalName());
                                            } else {
                                                ToastUtils.setToast(context, "未安装百度地图");
                                            }
                                        } else if (2 == position) {
                                            if (MapUtil.isTencentMapInstalled()) {
                                                MapUtil.openTencentMap(context, Double.valueOf(new SharedPrefreUtils().
                                                        getSharedPreferenceData(context, "latitude")),
                                                        Double.valueOf(new SharedPrefreUtils().
                                                                getSharedPreferenceData(context, "longitude")),
                                                        "我的位置", dLog, dLat, dataBean.getHospitalName());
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
        // The badge is set to visible or gone in every branch, so a recycled row never keeps a
        // badge from another list type or item.
        if (type.equals("0")) {
            if (!StringUtils.isEmpty(dataBean.getRankNum())) {
                holder.ranking_layout.setVisibility(View.VISIBLE);
                holder.ranking_text.setText(dataBean.getRankNum());
                // The rank string is parsed as an integer. Ranks 1 to 3 get one badge image and
                // higher ranks get the other.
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
     * Looks up every row view once at creation, so binds only set values. It also forwards taps on
     * the whole row to the adapter's listener.
     */
    class HospChildViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView hosp_name, dept, firstClass, giveUpText, rating_text,hosp_tel;
        FilletImageView doc_blank;
        LinearLayout giveUpLayout, collectionLayout, commentLayout, nav_layout;
        ImageView giveUpImage, collectionImage, commentImage;
        RatingBar ratingbar;
        TextView dist;
        RelativeLayout ranking_layout;
        ImageView ranking_img;
        TextView ranking_text;

        /**
         * The whole-row click is registered here, once per holder, not on each bind. Inner views
         * with their own listeners take their taps first.
         */
        public HospChildViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            hosp_name = (TextView) itemView.findViewById(R.id.hosp_name);
            dept = (TextView) itemView.findViewById(R.id.dept);
            firstClass = (TextView) itemView.findViewById(R.id.firstClass);
            giveUpText = (TextView) itemView.findViewById(R.id.giveUpText);
            rating_text = (TextView) itemView.findViewById(R.id.rating_text);
            hosp_tel = (TextView) itemView.findViewById(R.id.hosp_tel);
            doc_blank = (FilletImageView) itemView.findViewById(R.id.doc_blank);
            ratingbar = (RatingBar) itemView.findViewById(R.id.ratingbar);
            giveUpLayout = (LinearLayout) itemView.findViewById(R.id.giveUpLayout);
            collectionLayout = (LinearLayout) itemView.findViewById(R.id.collectionLayout);
            commentLayout = (LinearLayout) itemView.findViewById(R.id.commentLayout);
            giveUpImage = (ImageView) itemView.findViewById(R.id.giveUpImage);
            collectionImage = (ImageView) itemView.findViewById(R.id.collectionImage);
            commentImage = (ImageView) itemView.findViewById(R.id.commentImage);
            dist = (TextView) itemView.findViewById(R.id.dist);
            nav_layout = (LinearLayout) itemView.findViewById(R.id.nav_layout);
            ranking_layout = (RelativeLayout) itemView.findViewById(R.id.ranking_layout);
            ranking_img = (ImageView) itemView.findViewById(R.id.ranking_img);
            ranking_text = (TextView) itemView.findViewById(R.id.ranking_text);
        }

        /**
         * Reports the holder's current adapter position, so after inserts or removals the listener
         * gets the row's present index.
         */
        @Override
        public void onClick(View v) {
            onItem.onItemClick(v, getPosition());
        }
    }

    /**
     * Sends a like (likeSign 1) or unlike (likeSign 0) for the item id, with the stored user id.
     * On a successful reply it updates the item's flag and count, and repaints the passed views
     * only when they still belong to this item.
     */
    private void setDocLike(String id, final int likeSign, int i, final HospBean.DataBean.ItemsBean dataBean, final ImageView giveUpImage, final TextView giveUpText) {
        RetrofitUtils.getInstance().getLoginfarmerService().postClickLike(id, likeSign, i, new SharedPrefreUtils().getUserId(context))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<ClickLikeBean>(context) {
                    @Override
                    public void onNext(ClickLikeBean clickLikeBean) {
                        super.onNext(clickLikeBean);
                        // Only the "0000" code counts as success. Any other code goes to the login
                        // prompt or to a plain toast of the server message.
                        if (clickLikeBean.getRetcode().equals("0000")) {
                            ToastUtils.setToast(context, clickLikeBean.getRetmsg());
                            // Even with a success code, nothing changes unless the reply's flag
                            // confirms the action. The toast above is still shown.
                            if (clickLikeBean.getData().isLikeSign()) {
                                // The check compares by reference: the icon's tag was set to this
                                // exact item object when the row was bound.
                                boolean sameRow = giveUpImage.getTag() == dataBean;
                                if (likeSign == 1) {
                                    if (sameRow) giveUpImage.setImageResource(R.mipmap.doc_praise);
                                    dataBean.setLikeNum(1);
                                    // The count is stored on the item before the display check, so
                                    // a later rebind shows the new number even when this row was
                                    // recycled.
                                    likeNum = dataBean.getLikenumInt() + 1;
                                    dataBean.setLikenumInt(likeNum);
                                    if (sameRow && dataBean.getLikenumInt() < 10000) {
                                        giveUpText.setText(likeNum + "");
                                    } else if (sameRow) {
                                        BigDecimal bd = new BigDecimal(String.valueOf(((double) likeNum / 10000)));
                                        giveUpText.setText(bd.setScale(1, BigDecimal.ROUND_HALF_UP) + "w");
                                    }
                                } else {
                                    if (sameRow) giveUpImage.setImageResource(R.mipmap.doc_nopraise);
                                    dataBean.setLikeNum(0);
                                    // The decremented count is shown first and stored into the
                                    // bean afterwards. The under-10000 check here reads the
                                    // decremented count.
                                    likeNum = dataBean.getLikenumInt() - 1;
                                    // Example: 10000 likes minus one gives 9999, shown as "9999",
                                    // not as "1.0w".
                                    if (sameRow && likeNum < 10000) {
                                        giveUpText.setText(likeNum + "");
                                    } else if (sameRow) {
                                        BigDecimal bd = new BigDecimal(String.valueOf(((double) likeNum / 10000)));
                                        giveUpText.setText(bd.setScale(1, BigDecimal.ROUND_HALF_UP) + "w");
                                    }
                                    dataBean.setLikenumInt(likeNum);
                                }
                            }
                        } else if (clickLikeBean.getRetmsg().equals("未登录")) {
                            // A failed reply whose message is the "not logged in" text opens a
                            // dialog whose confirm button goes to the login screen. Nothing on the
                            // item changes.
                            AlertDialogFactory.createFactory(context).getAlertDialog(null, "未登录", "确定", null, new AlertDialogFactory.OnClickListener() {
                                @Override
                                public void onClick(AlertDialog dialog, View v) {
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
     * Works like setDocLike for the collected flag: it sends 1 to collect or 0 to remove, and
     * changes only the icon and the item's collect value.
     */
    private void setCollection(String id, final int likeSign, int i, final HospBean.DataBean.ItemsBean dataBean, final ImageView collectionImage) {
        RetrofitUtils.getInstance().getLoginfarmerService().postAddCollect(id, likeSign, i, new SharedPrefreUtils().getUserId(context))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<AddCollectionBean>(context) {
                    @Override
                    public void onNext(AddCollectionBean clickLikeBean) {
                        super.onNext(clickLikeBean);
                        if (clickLikeBean.getRetcode().equals("0000")) {
                            ToastUtils.setToast(context, clickLikeBean.getRetmsg());
                            if (clickLikeBean.getData().isCollSign()) {
                                // When the row now shows another item, only the item's flag is
                                // updated. The next bind of that item then draws the right icon.
                                boolean sameRow = collectionImage.getTag() == dataBean;
                                if (likeSign == 1) {
                                    if (sameRow) collectionImage.setImageResource(R.mipmap.collection);
                                    dataBean.setCollect(1);
                                } else {
                                    if (sameRow) collectionImage.setImageResource(R.mipmap.doc_nocollection);
                                    dataBean.setCollect(0);
                                }
                            }
                        } else if (clickLikeBean.getRetmsg().equals("未登录")) {
                            AlertDialogFactory.createFactory(context).getAlertDialog(null, "未登录", "确定", null, new AlertDialogFactory.OnClickListener() {
                                @Override
                                public void onClick(AlertDialog dialog, View v) {
                                    context.startActivity(new Intent(context, LoginHomeActivity.class));
                                }
                            }, null);
                        } else {
                            ToastUtils.setToast(context, clickLikeBean.getRetmsg());
                        }
                    }
                });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Replaces all items with the given ones and redraws every row, as for a first load or a
     * refresh.
     */
    public void addItemData(List<HospBean.DataBean.ItemsBean> hotlist) {
        list.clear();
        list.addAll(hotlist);
        notifyDataSetChanged();
    }

    /**
     * Appends to the current items. It still refreshes the whole list, not just the added range.
     */
    public void addMoreData(List<HospBean.DataBean.ItemsBean> hotlist) {
        list.addAll(hotlist);
        notifyDataSetChanged();
    }

    /**
     * Indexes the held list directly, so a position outside 0 to getItemCount()-1 throws.
     */
    public HospBean.DataBean.ItemsBean getItem(int position) {
        return list.get(position);
    }

    /**
     * Replaces any earlier listener. All holders read this one field when a row is tapped.
     */
    public void setOnItemClickListener(OnItemClickListener onItem) {
        this.onItem = onItem;
    }

}
