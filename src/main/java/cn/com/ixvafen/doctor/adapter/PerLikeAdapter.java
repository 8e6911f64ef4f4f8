/*
 * Backs a RecyclerView list of entries of one category at a time: doctor, drug, hospital, pharmacy
 * or disease. The category comes from the type passed to addItemData or addMoreItemData, and every
 * row uses it. An empty list still yields one empty-view row. Otherwise onCreateViewHolder picks a
 * holder class from the shared type field, and onBindViewHolder fills that holder from the
 * ItemsBean at the row's position. Like and collect taps go through setDocLike and setCollection,
 * which post to the remote service and then update the bean, plus the row's icon when the row
 * still shows that bean. Row, comment and navigation taps start detail screens, the comment screen
 * or a map sheet, using the item id and text taken from the bean.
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
import android.widget.TextView;

import cn.com.ixvafen.doctor.R;
import cn.com.ixvafen.doctor.bean.AddCollectionBean;
import cn.com.ixvafen.doctor.bean.ClickLikeBean;
import cn.com.ixvafen.doctor.bean.PerLikeBean;
import cn.com.ixvafen.doctor.click.OnItemClickListener;
import cn.com.ixvafen.doctor.myview.FilletImageView;
import cn.com.ixvafen.doctor.rxjava.BaseSubscriber;
import cn.com.ixvafen.doctor.utils.DoubleClickUtils;
import cn.com.ixvafen.doctor.utils.MapUtil;
import cn.com.ixvafen.doctor.utils.RetrofitUtils;
import cn.com.ixvafen.doctor.utils.SharedPrefreUtils;
import cn.com.ixvafen.doctor.utils.StringUtils;
import cn.com.ixvafen.doctor.utils.ToastUtils;
import cn.com.ixvafen.doctor.view.activity.DisDetailsActivity;
import cn.com.ixvafen.doctor.view.activity.DoctorDetailsActivity;
import cn.com.ixvafen.doctor.view.activity.DrugStoreDetailsActivity;
import cn.com.ixvafen.doctor.view.activity.HospDetailsActivity;
import cn.com.ixvafen.doctor.view.activity.LoginHomeActivity;
import cn.com.ixvafen.doctor.view.activity.MediDetailsActivity;
import cn.com.ixvafen.doctor.view.activity.PubCommentActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.d.lib.common.view.dialog.AbsSheetDialog;
import com.d.lib.common.view.dialog.AlertDialogFactory;
import com.d.lib.common.view.dialog.BottomVerSheetDialog;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Holds one list of beans and one category code that applies to every row. The code sent with each
 * like or collect request does not come from the type field: it is a literal fixed in the click
 * handler of each holder branch (1 doctor, 2 drug, 3 hospital, 4 pharmacy, 5 disease).
 */
public class PerLikeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Returned by getItemViewType only when the list is empty, so it must stay distinct from the
     * category codes 1 to 5 that item rows report.
     */
    public static final int VIEW_TYPE_EMPTY = 0;
    public static final int VIEW_TYPE_ITEM = 1;
    /**
     * Category code of the disease layout. getItemViewType and onCreateViewHolder compare type
     * against it, and the disease like and collect handlers send the same number 5.
     */
    private final int VIEW_TYPE = 5;
    /**
     * Built from the constructor context and used for all item layouts. The empty view is inflated
     * from the parent's context instead.
     */
    LayoutInflater inflater;
    private Context context;
    /**
     * Backing rows, created once in the constructor and then only cleared or appended to. Because
     * it is never null, getItemCount and getItemViewType can read its size directly.
     */
    private List<PerLikeBean.DataBean.ItemsBean> list;

    private OnItemClickListener onItem;
    /**
     * Starts at 1, so rows that arrive without a type get doctor holders. Codes other than 1, 2, 3
     * and 5 fall through to pharmacy holders and are reported as view type 4.
     */
    private int type = 1;                           //用于区分我赞过的:医生，医院，药品
    /**
     * Destination coordinates shared by all rows. A navigation tap overwrites them just before its
     * sheet opens: dLog receives the bean's latitude string parsed and dLat its longitude string
     * parsed. The sheet callback then passes them in that order, so the most recent tap wins.
     */
    private double dLat = 0;
    private double dLog = 0;
    /**
     * Scratch value for the count computed in setDocLike's reply handler. It is written back into
     * the bean and shown in the count text.
     */
    private int likeNum = 0;

    /**
     * Keeps the context for Glide, toasts, dialogs and startActivity. The list starts empty, so
     * the adapter shows the single empty row until data is added.
     */
    public PerLikeAdapter(Context context) {
        this.context = context;
        list = new ArrayList<>();
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemViewType(int position) {
        // With no data a single empty-view row is reported, matching getItemCount, which returns 1
        // for an empty list. Item rows report the category code (pharmacy as 4) as view type.
        return list.size() == 0 ? PerLikeAdapter.VIEW_TYPE_EMPTY
                : (type == 1 || type == 2 || type == 3 || type == VIEW_TYPE) ? type : 4;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        // The empty holder is an anonymous ViewHolder with no cached views. None of the instanceof
        // checks in onBindViewHolder match it, so it is shown exactly as inflated and never calls
        // getItem.
        if (viewType == PerLikeAdapter.VIEW_TYPE_EMPTY) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.empty_view,
                    parent, false);
            return new RecyclerView.ViewHolder(view) {
            };
        }
        // Each category has its own view type, so holders are not reused across categories. The
        // holder class comes from the type field at the moment a holder is created: 1 doctor, 2
        // drug, 3 hospital, 5 disease, anything else pharmacy.
        if (type == 1) {
            view = inflater.inflate(R.layout.item_doc_child, parent, false);
            return new DocViewHolder(view);
        } else if (type == 2) {
            view = inflater.inflate(R.layout.item_medi_child, parent, false);
            return new MediViewHolder(view);
        } else if (type == 3) {
            view = inflater.inflate(R.layout.item_hosp_child, parent, false);
            return new HospViewHolder(view);
        } else if (type == VIEW_TYPE) {
            view = inflater.inflate(R.layout.item_diseases_child, parent, false);
            return new DisViewHolder(view);
        } else {
            // Pharmacy rows reuse the hospital layout. PharmacyViewHolder looks up the same
            // sixteen view ids as HospViewHolder, so the two layouts must keep matching ids.
            view = inflater.inflate(R.layout.item_hosp_child, parent, false);
            return new PharmacyViewHolder(view);
        }
    }

    /**
     * Dispatches on the holder's class rather than on the type field. Each branch reads the bean
     * at position and sets texts, images, tags and click listeners on the views it uses. Listeners
     * are replaced on every bind, so a tap always acts on the bean of the most recent bind of that
     * holder.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof DocViewHolder) {
            // Final so the anonymous listeners below can capture it. The like, collect and
            // navigation handlers read and update this exact object.
            final PerLikeBean.DataBean.ItemsBean bean = list.get(position);
            final DocViewHolder docViewHolder = (DocViewHolder) holder;

            //姓名
            if (!StringUtils.isEmpty(bean.getDoctorName())) {
                docViewHolder.doc_name.setText(bean.getDoctorName());
            } else {
                docViewHolder.doc_name.setText("");
            }

            //科室
            if (!StringUtils.isEmpty(bean.getDepartmentName())) {
                // departmentName and deptName are joined when both are present. Either one alone
                // is shown by itself, and with neither the text is cleared.
                if (!StringUtils.isEmpty(bean.getDeptName())) {
                    // Both department strings are joined with two spaces. For example,
                    // departmentName "Internal" and deptName "Chief" show as "Internal  Chief".
                    docViewHolder.deptName.setText(bean.getDepartmentName() + "  " + bean.getDeptName());
                } else {
                    docViewHolder.deptName.setText(bean.getDepartmentName());
                }
            } else {
                if (!StringUtils.isEmpty(bean.getDeptName())) {
                    docViewHolder.deptName.setText(bean.getDeptName());
                } else {
                    docViewHolder.deptName.setText("");
                }
            }

            //医院
            if (!StringUtils.isEmpty(bean.getHospitalName())) {
                // Parsed with Html.fromHtml, which has no image getter and no tag handler here, so
                // tags in the server string are rendered as styling instead of shown as text.
                docViewHolder.hospName.setText(Html.fromHtml(bean.getHospitalName(), null, null));
            } else {
                docViewHolder.hospName.setText("");
            }

            //擅长
            if (!StringUtils.isEmpty(bean.getExpertIn())) {
                // The "good at" label is concatenated before parsing, so it also passes through
                // fromHtml. With no expertIn value, a fixed "good at: no related data" text is set
                // so a recycled row never keeps an old value.
                docViewHolder.expertln2.setText(Html.fromHtml("擅长：" + bean.getExpertIn(), null, null));
            }else{
                docViewHolder.expertln2.setText("擅长：暂无相关资料");
            }

            //Title图片
            docViewHolder.doc_blank.setCornerRadius(12);
            docViewHolder.doc_blank.setBorder(12, 2, Color.rgb(230, 230, 230));

            // The error and placeholder images are both the doctor default, so a missing or
            // failing picture looks the same as one still loading.
            RequestOptions options = new RequestOptions();
            options.error(R.mipmap.doc_default);
            options.placeholder(R.mipmap.doc_default);
            // The bean's pic is appended to a fixed server address as the file query value. Glide
            // loads the result into the rounded doc_blank view using the options above.
            Glide.with(context).load("https://api.app-server.example/hadoop/file.shtml?file="+bean.getPic()).apply(options).into(docViewHolder.doc_blank);
            //星星
            docViewHolder.ratingbar.setRating(Float.parseFloat(bean.getGrade()) / 2);
            docViewHolder.rating_text.setText(bean.getGrade() + "");

            // The bean is stored as the icon's tag so that setDocLike can later check, by
            // identity, whether this recycled view still shows the same bean before redrawing it.
            docViewHolder.giveUpImage.setTag(bean);
            if (bean.isIslike()) {
                docViewHolder.giveUpImage.setImageResource(R.mipmap.doc_praise);
            } else {
                docViewHolder.giveUpImage.setImageResource(R.mipmap.doc_nopraise);
            }

            // Same tag scheme for the collect icon, which setCollection compares against when its
            // reply arrives.
            docViewHolder.collectionImage.setTag(bean);
            if (bean.isIscoll()) {
                docViewHolder.collectionImage.setImageResource(R.mipmap.collection);
            } else {
                docViewHolder.collectionImage.setImageResource(R.mipmap.doc_nocollection);
            }

            //距离
            double dist = Double.parseDouble(bean.getLocation());
            dist = dist / 1000;
            DecimalFormat df = new DecimalFormat("0.0");
            String dis = df.format(dist);
            docViewHolder.dist.setText(dis + "km");

            // Counts below 10000 print as they are. Larger counts are divided by 10000 and shown
            // with one decimal and a w suffix. Building the BigDecimal from String.valueOf keeps
            // the double's decimal form, so 12500 gives 1.25, which rounds half up to "1.3w", and
            // 12345 shows "1.2w".
            if (bean.getLikeNum() < 10000) {
                docViewHolder.giveUpText.setText(bean.getLikeNum() + "");
            } else {
                BigDecimal bd = new BigDecimal(String.valueOf((double) bean.getLikeNum() / 10000));
                docViewHolder.giveUpText.setText(bd.setScale(1, BigDecimal.ROUND_HALF_UP) + "w");
            }

            //点赞
            docViewHolder.giveUpLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Taps that DoubleClickUtils reports as fast are dropped before any request or
                    // navigation starts. The same guard opens every click handler in this adapter
                    // except navigation.
                    if (DoubleClickUtils.isFastClick()){
                        return;
                    }
                    // The bean's current islike flag selects the request state: 0 asks to remove
                    // the like and 1 to add it. The bean's userId is the item id, and 1 is the
                    // doctor category code.
                    if (bean.isIslike()) {
                        setDocLike(bean.getUserId() + "", 0, 1, bean, docViewHolder.giveUpImage, docViewHolder.giveUpText);
                    } else {
                        setDocLike(bean.getUserId() + "", 1, 1, bean, docViewHolder.giveUpImage, docViewHolder.giveUpText);
                    }
                }
            });

            //收藏
            docViewHolder.collectionLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (DoubleClickUtils.isFastClick()){
                        return;
                    }
                    // The collect toggle mirrors the like toggle. The state is 0 when the bean is
                    // already collected and 1 otherwise, and the doctor category code is 1.
                    if (bean.isIscoll()) {
                        setCollection(bean.getUserId() + "", 0, 1, bean, docViewHolder.collectionImage);
                    } else {
                        setCollection(bean.getUserId() + "", 1, 1, bean, docViewHolder.collectionImage);
                    }
                }
            });

            //评论跳转
            docViewHolder.commentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (DoubleClickUtils.isFastClick()){
                        return;
                    }
                    // Builds the comment screen header from getItem at this row's bind position,
                    // with comment_type "1" for doctors. The key strings are used exactly as
                    // spelled here, and each other branch reuses them for its own fields.
                    Intent intent = new Intent(context, PubCommentActivity.class);
                    intent.putExtra("doctorName", getItem(position).getDoctorName());
                    intent.putExtra("hosplitalName", getItem(position).getHospitalName());
                    intent.putExtra("pic",getItem(position).getPic());
                    intent.putExtra("comment_type", "1");
                    intent.putExtra("id", getItem(position).getUserId()+"");
                    intent.putExtra("score",getItem(position).getGrade()+"");
                    intent.putExtra("departmentName",getItem(position).getDepartmentName());
                    intent.putExtra("deptJob",getItem(position).getDeptName());
                    context.startActivity(intent);
                }
            });

            //导航
            docViewHolder.nav_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Coordinates are parsed when the navigation row is tapped, before the sheet
                    // opens, and kept in the adapter fields so the sheet callback can read them. A
                    // null or non-numeric value throws here.
                    dLog = Double.parseDouble(bean.getLatitude());
                    dLat = Double.parseDouble(bean.getLongtiude());
                    // Opens a bottom sheet with three entries. The callback's position parameter
                    // is the chosen entry's index (0, 1 or 2) and shadows the row's bind position
                    // inside the callback.
                    AlertDialogFactory.createFactory(context).getBottomVerDialog(null, Arrays.asList(new BottomVerSheetDialog.Bean("高德地图", R.color.lib_pub_color_text_main, false), new BottomVerSheetDialog.Bean("百度地图", R.color.lib_pub_color_text_main, false), new BottomVerSheetDialog.Bean("腾讯地图", R.color.lib_pub_color_text_main, false)), new AbsSheetDialog.OnItemClickListener<BottomVerSheetDialog.Bean>() {
                                @Override
                                public void onClick(Dialog dialog, int position, BottomVerSheetDialog.Bean data) {
                                    // For each index, an install check in MapUtil decides between
                                    // launching and a toast saying the app is not installed. On
                                    // launch, the start coordinates are the stored latitude and
                                    // longitude preferences parsed with Double.valueOf, labelled
                                    // "my location", followed by dLog, dLat and the hospital name
                                    // as the target.
                                    if (position == 0) {
                                        if (MapUtil.isGdMapInstalled()) {
                                            MapUtil.openGaoDeNavi(context, Double.valueOf(new SharedPrefreUtils().getSharedPreferenceData(context, "latitude")), Double.valueOf(new SharedPrefreUtils().getSharedPreferenceData(context, "longitude")), "我的位置", dLog, dLat, bean.getHospitalName());
                                        } else {
                                            ToastUtils.setToast(context, "未安装高德地图");
                                        }
                                    } else if (position == 1) {
                                        if (MapUtil.isBaiduMapInstalled()) {
                                            MapUtil.openBaiDuNavi(context, Double.valueOf(new SharedPrefreUtils().getSharedPreferenceData(context, "latitude")), Double.valueOf(new SharedPrefreUtils().getSharedPreferenceData(context, "longitude")), "我的位置", dLog, dLat, bean.getHospitalName());
                                        } else {
                                            ToastUtils.setToast(context, "未安装百度地图");
                                        }
                                    } else if (position == 2) {
                                        if (MapUtil.isTencentMapInstalled()) {
                                            MapUtil.openTencentMap(context, Double.valueOf(new SharedPrefreUtils().getSharedPreferenceData(context, "latitude")), Double.valueOf(new SharedPrefreUtils().getSharedPreferenceData(context, "longitude")), "我的位置", dLog, dLat, bean.getHospitalName());
                                        } else {
                                            ToastUtils.setToast(context, "未安装腾讯地图");
                                        }
                                    }
                                }

                                // Cancelling the sheet does nothing, and dLog and dLat keep the
                                // values from this tap.
                                @Override
                                public void onCancel(Dialog dialog) {

                                }
                            }
                    );


                }
            });

        } else if (holder instanceof MediViewHolder) {
            // The drug branch binds no distance or navigation. Its like, collect and comment
            // handlers use category code 2.
            final PerLikeBean.DataBean.ItemsBean bean = list.get(position);
            final MediViewHolder mediViewHolder = (MediViewHolder) holder;

            //名字
            if (!StringUtils.isEmpty(bean.getDrugName())) {
                mediViewHolder.diseases_name.setText(Html.fromHtml(bean.getDrugName(), null, null));
            }else{
                mediViewHolder.diseases_name.setText("暂无相关资料");
            }

            //图片
            mediViewHolder.doc_blank.setCornerRadius(12);
            mediViewHolder.doc_blank.setBorder(12, 2, Color.rgb(230, 230, 230));

            // Drug rows fall back to the hospital default image for both error and placeholder,
            // unlike doctor rows.
            RequestOptions options = new RequestOptions();
            options.error(R.mipmap.hos_default);
            options.placeholder(R.mipmap.hos_default);
            Glide.with(context).load("https://api.app-server.example/hadoop/file.shtml?file="+bean.getPic()).apply(options).into(mediViewHolder.doc_blank);

            //介绍
            if (!StringUtils.isEmpty(bean.getProdesc())) {
                // Without a description the introduction line is cleared.
                mediViewHolder.introduction.setText(Html.fromHtml("主治：" + bean.getProdesc(), null, null));
            } else {
                // Cleared so a recycled row does not keep another drug's description.
                mediViewHolder.introduction.setText("");
            }

            //收藏
            mediViewHolder.collectionImage.setTag(bean);
            if (bean.isIscoll()) {
                mediViewHolder.collectionImage.setImageResource(R.mipmap.collection);
            } else {
                mediViewHolder.collectionImage.setImageResource(R.mipmap.doc_nocollection);
            }

            //评分
            mediViewHolder.ratingbar.setRating(Float.parseFloat(bean.getGrade()) / 2);
            mediViewHolder.rating_text.setText(bean.getGrade() + "");

            //价格
            mediViewHolder.price.setText("参考价格：￥"+bean.getRetailPrice());

            //厂商
            if (!StringUtils.isEmpty(bean.getCompanyName())) {
                mediViewHolder.medi_user.setText("厂商：" + bean.getCompanyName());
            }else{
                mediViewHolder.medi_user.setText("厂商：暂无相关资料");
            }

            // Same ten-thousand threshold as the doctor rows: 9999 shows "9999" and 20000 shows
            // "2.0w".
            if (bean.getLikeNum() < 10000) {
                mediViewHolder.giveUpText.setText(bean.getLikeNum() + "");
            } else {
                BigDecimal bd = new BigDecimal(String.valueOf((double) bean.getLikeNum() / 10000));
                mediViewHolder.giveUpText.setText(bd.setScale(1, BigDecimal.ROUND_HALF_UP) + "w");
            }

            //评论跳转
            mediViewHolder.commentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (DoubleClickUtils.isFastClick()){
                        return;
                    }
                    Intent intent = new Intent(context, PubCommentActivity.class);
                    // Drug rows fill the doctor-oriented extras with drug values: the drug name
                    // goes under doctorName, the company under hosplitalName, the price label
                    // under departmentName, and deptJob is empty. comment_type is "2".
                    intent.putExtra("doctorName", getItem(position).getDrugName());
                    intent.putExtra("hosplitalName", getItem(position).getCompanyName());
                    intent.putExtra("pic",getItem(position).getPic());
                    intent.putExtra("comment_type", "2");
                    intent.putExtra("id", getItem(position).getUserId()+"");
                    intent.putExtra("score",getItem(position).getGrade()+"");
                    intent.putExtra("departmentName","参考价格：￥"+getItem(position).getRetailPrice());
                    intent.putExtra("deptJob","");
                    context.startActivity(intent);
                }
            });

            //点赞
            mediViewHolder.giveUpImage.setTag(bean);
            if (bean.isIslike()) {
                mediViewHolder.giveUpImage.setImageResource(R.mipmap.doc_praise);
            } else {
                mediViewHolder.giveUpImage.setImageResource(R.mipmap.doc_nopraise);
            }

            mediViewHolder.giveUpLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (DoubleClickUtils.isFastClick()){
                        return;
                    }

                    // Sends state 0 or 1 from the current islike flag, with drug category code 2
                    // and the bean's userId as the item id.
                    if (bean.isIslike()) {
                        setDocLike(bean.getUserId() + "", 0, 2, bean, mediViewHolder.giveUpImage, mediViewHolder.giveUpText);
                    } else {
                        setDocLike(bean.getUserId() + "", 1, 2, bean, mediViewHolder.giveUpImage, mediViewHolder.giveUpText);
                    }
                }
            });

            //收藏
            mediViewHolder.collectionLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (DoubleClickUtils.isFastClick()){
                        return;
                    }
                    // The drug collect toggle sends category code 2 and flips the bean's iscoll
                    // through setCollection.
                    if (bean.isIscoll()) {
                        setCollection(bean.getUserId() + "", 0, 2, bean, mediViewHolder.collectionImage);
                    } else {
                        setCollection(bean.getUserId() + "", 1, 2, bean, mediViewHolder.collectionImage);
                    }
                }
            });

        } else if (holder instanceof HospViewHolder) {
            // The hospital branch shows level, nature, department, phone and distance, and
            // provides a navigation sheet targeting the hospital name. Its requests use category
            // code 3.
            final PerLikeBean.DataBean.ItemsBean bean = list.get(position);
            final HospViewHolder hospViewHolder = (HospViewHolder) holder;

            //医院名称
            if (!StringUtils.isEmpty(bean.getHospitalName())) {
                hospViewHolder.hosp_name.setText(Html.fromHtml(bean.getHospitalName(), null, null));
            } else {
                hospViewHolder.hosp_name.setText("");
            }

            //医院等级 & 医院性质
            String hospitalLevel = bean.getHospitalLevel();
            String hospiltalNature = bean.getHospitalNatrue();

            // Level and nature are joined with seven spaces when both exist, and otherwise
            // whichever one exists is shown. When neither exists, firstClass is not set on this
            // bind.
            if (!StringUtils.isEmpty(hospitalLevel) || !StringUtils.isEmpty(hospiltalNature)) {
                if (!StringUtils.isEmpty(hospitalLevel)) {
                    if (!StringUtils.isEmpty(hospiltalNature)) {
                        hospViewHolder.firstClass.setText(hospitalLevel + "       " + hospiltalNature);
                    } else {
                        hospViewHolder.firstClass.setText(hospitalLevel);
                    }
                } else {
                    if (!StringUtils.isEmpty(hospiltalNature)) {
                        hospViewHolder.firstClass.setText(hospiltalNature);
                    }
                }
            }

            hospViewHolder.doc_blank.setCornerRadius(12);
            hospViewHolder.doc_blank.setBorder(12, 2, Color.rgb(230, 230, 230));
            RequestOptions options = new RequestOptions();
            options.error(R.mipmap.hos_default);
            options.placeholder(R.mipmap.hos_default);
            Glide.with(context).load("https://api.app-server.example/hadoop/file.shtml?file="+bean.getPic()).apply(options).into(hospViewHolder.doc_blank);

            //科室
            String dep = bean.getDepartmentName();
            // The "better departments" label is set only when a department name exists, and
            // otherwise the view is left as it was.
            if (!StringUtils.isEmpty(dep)) {
                hospViewHolder.dept.setText("较好科室：" + dep);
            }

            hospViewHolder.ratingbar.setRating(Float.parseFloat(bean.getGrade()) / 2);
            hospViewHolder.rating_text.setText(bean.getGrade() + "");

            //点赞
            hospViewHolder.giveUpImage.setTag(bean);
            if (bean.isIslike()) {
                hospViewHolder.giveUpImage.setImageResource(R.mipmap.doc_praise);
            } else {
                hospViewHolder.giveUpImage.setImageResource(R.mipmap.doc_nopraise);
            }

            hospViewHolder.collectionImage.setTag(bean);
            if (bean.isIscoll()) {
                hospViewHolder.collectionImage.setImageResource(R.mipmap.collection);
            } else {
                hospViewHolder.collectionImage.setImageResource(R.mipmap.doc_nocollection);
            }

            // The "hospital phone" label is written only when a phone exists, and otherwise
            // hosp_tel is not set on this bind.
            if (!StringUtils.isEmpty(bean.getPhone())) {
                hospViewHolder.hosp_tel.setText("医院电话：" + bean.getPhone());
            }

            // Same metre-to-km formatting as the doctor rows: "980" shows "1.0km" and "15000"
            // shows "15.0km".
            double dist = Double.parseDouble(bean.getLocation());
            dist = dist / 1000;
            DecimalFormat df = new DecimalFormat("0.0");
            String dis = df.format(dist);
            hospViewHolder.dist.setText(dis + "km");

            if (bean.getLikeNum() < 10000) {
                hospViewHolder.giveUpText.setText(bean.getLikeNum() + "");
            } else {
                BigDecimal bd = new BigDecimal(String.valueOf((double) bean.getLikeNum() / 10000));
                hospViewHolder.giveUpText.setText(bd.setScale(1, BigDecimal.ROUND_HALF_UP) + "w");
            }

            //点赞
            hospViewHolder.giveUpLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (DoubleClickUtils.isFastClick()){
                        return;
                    }
                    // The like request sends hospital category code 3, and the state comes from
                    // islike exactly as in the other branches.
                    if (bean.isIslike()) {
                        setDocLike(bean.getUserId() + "", 0, 3, bean, hospViewHolder.giveUpImage, hospViewHolder.giveUpText);
                    } else {
                        setDocLike(bean.getUserId() + "", 1, 3, bean, hospViewHolder.giveUpImage, hospViewHolder.giveUpText);
                    }
                }
            });

            //收藏
            hospViewHolder.collectionLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (DoubleClickUtils.isFastClick()){
                        return;
                    }
                    // The hospital collect toggle sends category code 3.
                    if (bean.isIscoll()) {
                        setCollection(bean.getUserId() + "", 0, 3, bean, hospViewHolder.collectionImage);
                    } else {
                        setCollection(bean.getUserId() + "", 1, 3, bean, hospViewHolder.collectionImage);
                    }
                }
            });

            //评论跳转
            hospViewHolder.commentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (DoubleClickUtils.isFastClick()){
                        return;
                    }
                    // The hospital name fills both doctorName and hosplitalName. The level and
                    // nature strings read at this bind go under departmentName and deptJob, even
                    // when they are empty. comment_type is "3".
                    Intent intent = new Intent(context, PubCommentActivity.class);
                    intent.putExtra("doctorName", getItem(position).getHospitalName());
                    intent.putExtra("hosplitalName", getItem(position).getHospitalName());
                    intent.putExtra("pic",getItem(position).getPic());
                    intent.putExtra("comment_type", "3");
                    intent.putExtra("score",getItem(position).getGrade()+"");
                    intent.putExtra("id", getItem(position).getUserId()+"");
                    intent.putExtra("departmentName",hospitalLevel);
                    intent.putExtra("deptJob",hospiltalNature);
                    context.startActivity(intent);
                }
            });

            //导航
            hospViewHolder.nav_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Same coordinate parsing as the doctor row. The values replace whatever an
                    // earlier navigation tap on any row stored in dLog and dLat.
                    dLog = Double.parseDouble(bean.getLatitude());
                    dLat = Double.parseDouble(bean.getLongtiude());
                    AlertDialogFactory.createFactory(context).getBottomVerDialog(null, Arrays.asList(new BottomVerSheetDialog.Bean("高德地图", R.color.lib_pub_color_text_main, false), new BottomVerSheetDialog.Bean("百度地图", R.color.lib_pub_color_text_main, false), new BottomVerSheetDialog.Bean("腾讯地图", R.color.lib_pub_color_text_main, false)), new AbsSheetDialog.OnItemClickListener<BottomVerSheetDialog.Bean>() {
                                @Override
                                public void onClick(Dialog dialog, int position, BottomVerSheetDialog.Bean data) {
                                    // The entry indexes map to the same three install checks and
                                    // launches as the doctor sheet, with the hospital name as the
                                    // target label.
                                    if (position == 0) {
                                        if (MapUtil.isGdMapInstalled()) {
                                            MapUtil.openGaoDeNavi(context, Double.valueOf(new SharedPrefreUtils().getSharedPreferenceData(context, "latitude")), Double.valueOf(new SharedPrefreUtils().getSharedPreferenceData(context, "longitude")), "我的位置", dLog, dLat, bean.getHospitalName());
                                        } else {
                                            ToastUtils.setToast(context, "未安装高德地图");
                                        }
                                    } else if (position == 1) {
                                        if (MapUtil.isBaiduMapInstalled()) {
                                            MapUtil.openBaiDuNavi(context, Double.valueOf(new SharedPrefreUtils().getSharedPreferenceData(context, "latitude")), Double.valueOf(new SharedPrefreUtils().getSharedPreferenceData(context, "longitude")), "我的位置", dLog, dLat, bean.getHospitalName());
                                        } else {
                                            ToastUtils.setToast(context, "未安装百度地图");
                                        }
                                    } else if (position == 2) {
                                        if (MapUtil.isTencentMapInstalled()) {
                                            MapUtil.openTencentMap(context, Double.valueOf(new SharedPrefreUtils().getSharedPreferenceData(context, "latitude")), Double.valueOf(new SharedPrefreUtils().getSharedPreferenceData(context, "longitude")), "我的位置", dLog, dLat, bean.getHospitalName());
                                        } else {
                                            ToastUtils.setToast(context, "未安装腾讯地图");
                                        }
                                    }
                                }

                                @Override
                                public void onCancel(Dialog dialog) {

                                }
                            }
                    );


                }
            });

        } else if (holder instanceof DisViewHolder) {
            // The disease branch sets no rating, comment or navigation views. Its like and collect
            // handlers use category code 5 and the disease layout's own view ids.
            final PerLikeBean.DataBean.ItemsBean bean = list.get(position);
            final DisViewHolder disViewHolder = (DisViewHolder) holder;

            //疾病名称
            if (!StringUtils.isEmpty(bean.getDiseaseName())) {
                // If there is no disease name, a fixed "no related data" text replaces it.
                disViewHolder.diseases_name.setText(Html.fromHtml(bean.getDiseaseName(), null, null));
            }else{
                disViewHolder.diseases_name.setText("暂无相关资料");
            }

            //图片
            disViewHolder.doc_blank.setCornerRadius(12);
            disViewHolder.doc_blank.setBorder(12, 2, Color.rgb(230, 230, 230));
            RequestOptions options = new RequestOptions();
            options.error(R.mipmap.hos_default);
            options.placeholder(R.mipmap.hos_default);
            Glide.with(context).load("https://api.app-server.example/hadoop/file.shtml?file="+bean.getPic()).apply(options).into(disViewHolder.doc_blank);

            //别名
            if (!StringUtils.isEmpty(bean.getDiseaseAlias())) {
                // The alias label is concatenated before HTML parsing, and a fixed "no related
                // data" text is shown when the alias is empty.
                disViewHolder.alias.setText(Html.fromHtml("别名：" + bean.getDiseaseAlias(), null, null));
            }else{
                disViewHolder.alias.setText("别名：暂无相关资料");
            }

            //症状
            if (!StringUtils.isEmpty(bean.getMultiplePeople())) {
                // The getMultiplePeople value is shown after the symptoms label, with a fixed
                // fallback text when it is empty.
                disViewHolder.introduction.setText(Html.fromHtml("症状：" + bean.getMultiplePeople(), null, null));
            }else{
                disViewHolder.introduction.setText("症状：暂无相关资料");
            }

            //收藏
            disViewHolder.collectionImage.setTag(bean);
            if (bean.isIscoll()) {
                disViewHolder.collectionImage.setImageResource(R.mipmap.collection);
            } else {
                disViewHolder.collectionImage.setImageResource(R.mipmap.doc_nocollection);
            }

            //赞数
            if (bean.getLikeNum() < 10000) {
                disViewHolder.giveUpText.setText(bean.getLikeNum() + "");
            } else {
                BigDecimal bd = new BigDecimal(String.valueOf((double) bean.getLikeNum() / 10000));
                disViewHolder.giveUpText.setText(bd.setScale(1, BigDecimal.ROUND_HALF_UP) + "w");
            }

            //点赞
            disViewHolder.giveLikeImage.setTag(bean);
            if(bean.isIslike()){
                disViewHolder.giveLikeImage.setImageResource(R.mipmap.doc_praise);
            }else{
                disViewHolder.giveLikeImage.setImageResource(R.mipmap.doc_nopraise);
            }

            disViewHolder.giveLieLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (DoubleClickUtils.isFastClick()){
                        return;
                    }
                    if (bean.isIslike()) {
                        // Passes giveLikeImage as the icon to redraw and giveUpText for the count,
                        // with disease category code 5.
                        setDocLike(bean.getUserId() + "", 0, 5, bean, disViewHolder.giveLikeImage, disViewHolder.giveUpText);
                    } else {
                        setDocLike(bean.getUserId() + "", 1, 5, bean, disViewHolder.giveLikeImage, disViewHolder.giveUpText);
                    }
                }
            });

            //收藏
            disViewHolder.collectionLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (DoubleClickUtils.isFastClick()){
                        return;
                    }
                    if (bean.isIscoll()) {
                        setCollection(bean.getUserId() + "", 0, 5, bean, disViewHolder.collectionImage);
                    } else {
                        setCollection(bean.getUserId() + "", 1, 5, bean, disViewHolder.collectionImage);
                    }
                }
            });

        } else if (holder instanceof PharmacyViewHolder) {
            // The pharmacy branch uses the hospital layout's views with pharmacy fields: store
            // name, phone, address and an insurance flag. Its requests use category code 4, which
            // matches the view type reported for pharmacy rows.
            final PerLikeBean.DataBean.ItemsBean bean = list.get(position);
            final PharmacyViewHolder pharmacyViewHolder = (PharmacyViewHolder) holder;

            //名字
            if (!StringUtils.isEmpty(bean.getStoreName())) {
                pharmacyViewHolder.hosp_name.setText(Html.fromHtml(bean.getStoreName(), null, null));
            } else {
                pharmacyViewHolder.hosp_name.setText("");
            }

            //电话
            if (!StringUtils.isEmpty(bean.getPhone())) {
                // The phone goes into firstClass with a contact-phone label, and "none" is shown
                // when the phone is empty.
                pharmacyViewHolder.firstClass.setText("联系电话："+bean.getPhone());
            }else{
                pharmacyViewHolder.firstClass.setText("联系电话：暂无");
            }

            //图片
            pharmacyViewHolder.doc_blank.setCornerRadius(12);
            pharmacyViewHolder.doc_blank.setBorder(12, 2, Color.rgb(230, 230, 230));
            RequestOptions options = new RequestOptions();
            options.error(R.mipmap.hos_default);
            options.placeholder(R.mipmap.hos_default);
            Glide.with(context).load("https://api.app-server.example/hadoop/file.shtml?file="+bean.getPic()).apply(options).into(pharmacyViewHolder.doc_blank);

            //地址
            String addr = bean.getAddress();
            // The address fills the dept view, which hospital rows use for departments. It is
            // cleared when the address is empty.
            if (!StringUtils.isEmpty(addr)) {
                pharmacyViewHolder.dept.setText("地址：" + addr);
            } else {
                pharmacyViewHolder.dept.setText("");
            }

            //评分
            pharmacyViewHolder.ratingbar.setRating(Float.parseFloat(bean.getGrade()) / 2);
            pharmacyViewHolder.rating_text.setText(bean.getGrade() + "");

            //点赞
            pharmacyViewHolder.giveUpImage.setTag(bean);
            if (bean.isIslike()) {
                pharmacyViewHolder.giveUpImage.setImageResource(R.mipmap.doc_praise);
            } else {
                pharmacyViewHolder.giveUpImage.setImageResource(R.mipmap.doc_nopraise);
            }
            //收藏
            pharmacyViewHolder.collectionImage.setTag(bean);
            if (bean.isIscoll()) {
                pharmacyViewHolder.collectionImage.setImageResource(R.mipmap.collection);
            } else {
                pharmacyViewHolder.collectionImage.setImageResource(R.mipmap.doc_nocollection);
            }

            //医保卡逻辑
            if (!StringUtils.isEmpty(bean.getInsuranceSort())) {
                if (bean.getInsuranceSort().equals("0")) {
                    pharmacyViewHolder.hosp_tel.setText("可用医保卡");
                } else {
                    pharmacyViewHolder.hosp_tel.setText("不可用医保卡");
                }
            } else {
                pharmacyViewHolder.hosp_tel.setText("未知");
            }
            //距离
            double dist = Double.parseDouble(bean.getLocation());
            dist = dist / 1000;
            DecimalFormat df = new DecimalFormat("0.0");
            String dis = df.format(dist);
            pharmacyViewHolder.dist.setText(dis + "km");

            //赞
            if (bean.getLikeNum() < 10000) {
                pharmacyViewHolder.giveUpText.setText(bean.getLikeNum() + "");
            } else {
                BigDecimal bd = new BigDecimal(String.valueOf((double) bean.getLikeNum() / 10000));
                pharmacyViewHolder.giveUpText.setText(bd.setScale(1, BigDecimal.ROUND_HALF_UP) + "w");
            }

            //点赞
            pharmacyViewHolder.giveUpLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (DoubleClickUtils.isFastClick()){
                        return;
                    }
                    if (bean.isIslike()) {
                        // The like request for pharmacies sends category code 4.
                        setDocLike(bean.getUserId() + "", 0, 4, bean, pharmacyViewHolder.giveUpImage, pharmacyViewHolder.giveUpText);
                    } else {
                        setDocLike(bean.getUserId() + "", 1, 4, bean, pharmacyViewHolder.giveUpImage, pharmacyViewHolder.giveUpText);
                    }
                }
            });

            //收藏按钮
            pharmacyViewHolder.collectionLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (DoubleClickUtils.isFastClick()){
                        return;
                    }
                    if (bean.isIscoll()) {
                        // The collect request for pharmacies sends category code 4.
                        setCollection(bean.getUserId() + "", 0, 4, bean, pharmacyViewHolder.collectionImage);
                    } else {
                        setCollection(bean.getUserId() + "", 1, 4, bean, pharmacyViewHolder.collectionImage);
                    }
                }
            });

            //评论跳转
            pharmacyViewHolder.commentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (DoubleClickUtils.isFastClick()){
                        return;
                    }
                    // The store name fills both name extras. The phone label goes under
                    // departmentName, with "none" as a fallback that mirrors the row text, and
                    // comment_type is "4".
                    Intent intent = new Intent(context, PubCommentActivity.class);
                    intent.putExtra("doctorName", getItem(position).getStoreName());
                    intent.putExtra("hosplitalName", getItem(position).getStoreName());
                    intent.putExtra("pic",getItem(position).getPic());
                    intent.putExtra("comment_type", "4");
                    intent.putExtra("id", getItem(position).getUserId()+"");
                    intent.putExtra("score",getItem(position).getGrade()+"");
                    if(!StringUtils.isEmpty(getItem(position).getPhone())){
                        intent.putExtra("departmentName","联系电话："+getItem(position).getPhone());
                    }else{
                        intent.putExtra("departmentName","联系电话：暂无");
                    }
                    intent.putExtra("deptJob","");
                    context.startActivity(intent);
                }
            });

            //导航
            pharmacyViewHolder.nav_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Navigation for pharmacies works as for hospitals, but the target label
                    // passed to each map launch is the store name.
                    dLog = Double.parseDouble(bean.getLatitude());
                    dLat = Double.parseDouble(bean.getLongtiude());
                    AlertDialogFactory.createFactory(context).getBottomVerDialog(null, Arrays.asList(new BottomVerSheetDialog.Bean("高德地图", R.color.lib_pub_color_text_main, false), new BottomVerSheetDialog.Bean("百度地图", R.color.lib_pub_color_text_main, false), new BottomVerSheetDialog.Bean("腾讯地图", R.color.lib_pub_color_text_main, false)), new AbsSheetDialog.OnItemClickListener<BottomVerSheetDialog.Bean>() {
                                @Override
                                public void onClick(Dialog dialog, int position, BottomVerSheetDialog.Bean data) {
                                    if (position == 0) {
                                        if (MapUtil.isGdMapInstalled()) {
                                            MapUtil.openGaoDeNavi(context, Double.valueOf(new SharedPrefreUtils().getSharedPreferenceData(context, "latitude")), Double.valueOf(new SharedPrefreUtils().getSharedPreferenceData(context, "longitude")), "我的位置", dLog, dLat, bean.getStoreName());
                                        } else {
                                            ToastUtils.setToast(context, "未安装高德地图");
                                        }
                                    } else if (position == 1) {
                                        if (MapUtil.isBaiduMapInstalled()) {
                                            MapUtil.openBaiDuNavi(context, Double.valueOf(new SharedPrefreUtils().getSharedPreferenceData(context, "latitude")), Double.valueOf(new SharedPrefreUtils().getSharedPreferenceData(context, "longitude")), "我的位置", dLog, dLat, bean.getStoreName());
                                        } else {
                                            ToastUtils.setToast(context, "未安装百度地图");
                                        }
                                    } else if (position == 2) {
                                        if (MapUtil.isTencentMapInstalled()) {
                                            MapUtil.openTencentMap(context, Double.valueOf(new SharedPrefreUtils().getSharedPreferenceData(context, "latitude")), Double.valueOf(new SharedPrefreUtils().getSharedPreferenceData(context, "longitude")), "我的位置", dLog, dLat, bean.getStoreName());
                                        } else {
                                            ToastUtils.setToast(context, "未安装腾讯地图");
                                        }
                                    }
                                }

                                @Override
                                public void onCancel(Dialog dialog) {

                                }
                            }
                    );


                }
            });
        }

    }


    /**
     * 点赞
     */
    private void setDocLike(String userId, final int state, int type, final PerLikeBean.DataBean.ItemsBean bean,
                            final ImageView iv, final TextView tv) {
        // Posts the like toggle on an IO thread and handles the reply on the main thread. The
        // first argument is the item id from the bean, the second is the requested state, the
        // third is the category code, and the fourth is the logged-in user's id read through
        // SharedPrefreUtils. BaseSubscriber's onNext runs before the checks below.
        RetrofitUtils.getInstance().getLoginfarmerService()
                .postClickLike(userId, state, type, new SharedPrefreUtils().getUserId(context))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<ClickLikeBean>(context) {
                    @Override
                    public void onNext(ClickLikeBean clickLikeBean) {
                        super.onNext(clickLikeBean);
                        // Only retcode "0000" with likeSign true changes local state. The server
                        // message is toasted on any "0000" reply, even when likeSign is false and
                        // nothing changes.
                        if (clickLikeBean.getRetcode().equals("0000")) {
                            ToastUtils.setToast(context, clickLikeBean.getRetmsg());
                            if (clickLikeBean.getData().isLikeSign()) {
                                // Holders are recycled, so when the reply arrives iv may already
                                // show another bean. The tag from bind is compared by reference.
                                // The icon and count are redrawn only when it still holds this
                                // bean, while the bean is updated either way, so a later bind
                                // shows the new state.
                                boolean sameRow = iv.getTag() == bean;
                                if (state == 1) {
                                    if (sameRow) iv.setImageResource(R.mipmap.doc_praise);
                                    bean.setIslike(true);
                                    // The count goes up by one. For example, 9999 becomes 10000,
                                    // which fails the under-10000 check and shows "1.0w".
                                    likeNum = bean.getLikeNum() + 1;
                                    bean.setLikeNum(likeNum);
                                    if(sameRow && bean.getLikeNum()<10000){
                                        tv.setText(likeNum+"");
                                    }else if(sameRow){
                                        BigDecimal bd = new BigDecimal(String.valueOf((double) likeNum / 10000));
                                        tv.setText(bd.setScale(1, BigDecimal.ROUND_HALF_UP) + "w");
                                    }
                                } else {
                                    if (sameRow) iv.setImageResource(R.mipmap.doc_nopraise);
                                    bean.setIslike(false);
                                    // On unlike, the new count is computed first, formatted with
                                    // the same rule, then stored. For example, 10000 becomes 9999
                                    // and shows "9999", and 12500 becomes 12499 and shows "1.2w".
                                    likeNum = bean.getLikeNum() -1;
                                    if(sameRow && likeNum<10000){
                                        tv.setText(likeNum+"");
                                    }else if(sameRow){
                                        BigDecimal bd = new BigDecimal(String.valueOf((double) likeNum / 10000));
                                        tv.setText(bd.setScale(1, BigDecimal.ROUND_HALF_UP) + "w");
                                    }
                                    bean.setLikeNum(likeNum);
                                }
                            }

                        } else if (clickLikeBean.getRetmsg().equals("未登录")) {
                            AlertDialogFactory.createFactory(context).getAlertDialog(null, "未登录", "确定", null, new AlertDialogFactory.OnClickListener() {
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
    private void setCollection(String userId, final int state, int type, final PerLikeBean.DataBean.ItemsBean bean, final ImageView iv) {
        // Same request pattern as setDocLike, but for collecting: the item id, state 0 or 1, the
        // category code and the logged-in user's id are posted, and the reply is handled on the
        // main thread.
        RetrofitUtils.getInstance().getLoginfarmerService()
                .postAddCollect(userId, state, type, new SharedPrefreUtils().getUserId(context))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<AddCollectionBean>(context) {
                    @Override
                    public void onNext(AddCollectionBean addCollectionBean) {
                        super.onNext(addCollectionBean);
                        // Local state changes only on retcode "0000" with collSign true, and the
                        // message is toasted on every "0000" reply.
                        if (addCollectionBean.getRetcode().equals("0000")) {
                            ToastUtils.setToast(context, addCollectionBean.getRetmsg());
                            if (addCollectionBean.getData().isCollSign()) {
                                // The identity check on the tag stops a recycled row from getting
                                // another bean's collect icon. The bean's iscoll is updated
                                // regardless, so the next bind draws it correctly.
                                boolean sameRow = iv.getTag() == bean;
                                if (state == 1) {
                                    if (sameRow) iv.setImageResource(R.mipmap.collection);
                                    bean.setIscoll(true);
                                } else {
                                    if (sameRow) iv.setImageResource(R.mipmap.doc_nocollection);
                                    bean.setIscoll(false);
                                }
                            }
                        } else if (addCollectionBean.getRetmsg().equals("未登录")) {
                            // The not-logged-in reply leads to the same login dialog as a like
                            // request. Confirming starts LoginHomeActivity.
                            AlertDialogFactory.createFactory(context).getAlertDialog(null, "未登录", "确定", null, new AlertDialogFactory.OnClickListener() {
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
        // Reports 1 for an empty list so the empty-view row exists. With data the count equals the
        // list size, so three beans give three rows and no empty row.
        int count = list.size() == 0 ? 1 : list.size();
        return count;
    }

    /**
     * Reads straight from the list, so any index outside it throws. It is only reached from bound
     * item rows, never from the empty row.
     */
    public PerLikeBean.DataBean.ItemsBean getItem(int position) {
        return list.get(position);
    }

    public void setOnItemClickListener(OnItemClickListener onItem) {
        this.onItem = onItem;
    }

    // 刷新
    public void addItemData(List<PerLikeBean.DataBean.ItemsBean> list, int type) {
        // Replaces the rows. Setting type before notifyDataSetChanged ensures the full refresh
        // creates holders of the new category. The caller's elements are added to the adapter's
        // own list, so later changes to the caller's list object do not change the rows.
        this.list.clear();
        this.type = type;
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    // 加载更多
    public void addMoreItemData(List<PerLikeBean.DataBean.ItemsBean> list, int type) {
        // Appends and overwrites type. Passing a code different from the existing rows makes every
        // row, old and new, report the new view type after the full refresh.
        this.type = type;
        this.list.addAll(list);
        notifyDataSetChanged();
    }


    //***************************点赞医生类****************************
    class DocViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView doc_name, hospName, giveUpText, collectionText, allCommentsText, commentText, deptName;
        ImageView giveUpImage, collectionImage, allCommentsImage, commentImage;
        FilletImageView doc_blank;
        RatingBar ratingbar;
        LinearLayout giveUpLayout, collectionLayout, commentLayout,nav_layout;
        LinearLayout allCommentsLayout;
        TextView expertln2, dist,rating_text;

        /**
         * Registers the holder itself as the row click listener and caches the views by id once,
         * so binds only set values and listeners.
         */
        public DocViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);

            ratingbar = itemView.findViewById(R.id.ratingbar);
            doc_name = itemView.findViewById(R.id.doc_name);
            hospName = itemView.findViewById(R.id.hospName);
            giveUpText = itemView.findViewById(R.id.giveUpText);
            collectionText = itemView.findViewById(R.id.collectionText);
            allCommentsText = itemView.findViewById(R.id.allCommentsText);
            commentText = itemView.findViewById(R.id.commentText);
            giveUpImage = itemView.findViewById(R.id.giveUpImage);
            collectionImage = itemView.findViewById(R.id.collectionImage);
            allCommentsImage = itemView.findViewById(R.id.allCommentsImage);
            commentImage = itemView.findViewById(R.id.commentImage);
            doc_blank = itemView.findViewById(R.id.doc_blank);
            giveUpLayout = itemView.findViewById(R.id.giveUpLayout);
            collectionLayout = itemView.findViewById(R.id.collectionLayout);
            deptName = itemView.findViewById(R.id.deptName);
            commentLayout = itemView.findViewById(R.id.commentLayout);
            expertln2 = itemView.findViewById(R.id.expertln2);
            dist = itemView.findViewById(R.id.dist);
            nav_layout = itemView.findViewById(R.id.nav_layout);
            rating_text = itemView.findViewById(R.id.rating_text);
        }

        @Override
        public void onClick(View view) {
            if (DoubleClickUtils.isFastClick()){
                return;
            }
            Intent intent = new Intent(context, DoctorDetailsActivity.class);
            // The bean's userId serves as the item id for every category's details screen, just as
            // it does for like and collect requests.
            intent.putExtra("id", getItem(getPosition()).getUserId() + "");
            context.startActivity(intent);
        }
    }

    //***************************点赞药品类****************************
    class MediViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView diseases_name, introduction, department, collectionText,rating_text,
                medi_user, price, giveUpText;
        ImageView collectionImage, giveUpImage;

        FilletImageView doc_blank;
        RatingBar ratingbar;
        LinearLayout collectionLayout,commentLayout,giveUpLayout;

        /**
         * Caches the drug layout's views. The row tap opens the drug details screen with the
         * bean's userId.
         */
        public MediViewHolder(View itemView) {
            super(itemView);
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
            giveUpImage =  itemView.findViewById(R.id.giveUpImage);
            giveUpLayout =  itemView.findViewById(R.id.giveUpLayout);
        }

        @Override
        public void onClick(View view) {
            if (DoubleClickUtils.isFastClick()){
                return;
            }
            Intent intent = new Intent(context, MediDetailsActivity.class);
            // Sends only the id extra. The drug details screen gets nothing else from this
            // adapter.
            intent.putExtra("id", getItem(getPosition()).getUserId() + "");
            context.startActivity(intent);
        }
    }

    //***************************点赞医院******************************
    class HospViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView hosp_name, dept, firstClass, giveUpText,rating_text, hosp_tel;
        FilletImageView doc_blank;
        RatingBar ratingbar;
        LinearLayout giveUpLayout, collectionLayout, commentLayout,nav_layout;
        ImageView giveUpImage, collectionImage, commentImage;
        TextView dist;


        /**
         * Caches the hospital layout's views, including nav_layout and dist, which the hospital
         * branch binds.
         */
        public HospViewHolder(View itemView) {
            super(itemView);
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
        }

        @Override
        public void onClick(View view) {
            if (DoubleClickUtils.isFastClick()){
                return;
            }
            Intent intent = new Intent(context, HospDetailsActivity.class);
            // Opens the hospital details screen with the bean's userId as the id extra.
            intent.putExtra("id", getItem(getPosition()).getUserId() + "");
            context.startActivity(intent);
        }
    }

    //***************************点赞疾病百科*******************************
    class DisViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView medicalGuide, treatment, diseases_name, alias, introduction,
                department, giveUpText, collectionText;
        FilletImageView doc_blank;
        /**
         * Uses the app's own RatingBar class rather than the platform one, because that is the
         * type in the disease layout. The bind sets no rating on it.
         */
        cn.com.ixvafen.doctor.myview.RatingBar ratingbar;
        LinearLayout giveLieLayout, collectionLayout;
        ImageView giveLikeImage, collectionImage;

        /**
         * Caches the disease layout's views, including the giveLikeImage and giveLieLayout ids
         * that only this layout uses.
         */
        public DisViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            diseases_name = itemView.findViewById(R.id.diseases_name);
            alias = itemView.findViewById(R.id.alias);
            introduction = itemView.findViewById(R.id.introduction);
            department = itemView.findViewById(R.id.department);
            giveUpText = itemView.findViewById(R.id.giveUpText);
            giveLikeImage = itemView.findViewById(R.id.giveLikeImage);
            giveLieLayout = itemView.findViewById(R.id.giveLieLayout);
            collectionText = itemView.findViewById(R.id.collectionText);
            doc_blank = itemView.findViewById(R.id.doc_blank);
            ratingbar = itemView.findViewById(R.id.ratingbar);
            collectionImage = itemView.findViewById(R.id.collectionImage);
            collectionLayout = itemView.findViewById(R.id.collectionLayout);
        }

        @Override
        public void onClick(View view) {
            if (DoubleClickUtils.isFastClick()){
                return;
            }
            Intent intent = new Intent(context, DisDetailsActivity.class);
            intent.putExtra("id", getItem(getPosition()).getUserId() + "");
            // Disease details also receive the bean's diseaseBody as bodyName, alongside the id.
            intent.putExtra("bodyName", getItem(getPosition()).getDiseaseBody());
            context.startActivity(intent);
        }
    }


    //***************************点赞药房******************************
    class PharmacyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView hosp_name, dept, firstClass, giveUpText,rating_text,hosp_tel;
        FilletImageView doc_blank;
        RatingBar ratingbar;
        LinearLayout giveUpLayout,collectionLayout,commentLayout,nav_layout;
        ImageView giveUpImage,collectionImage,commentImage;
        TextView  dist;


        /**
         * Looks up the same ids as HospViewHolder, because pharmacy rows are inflated from the
         * hospital layout.
         */
        public PharmacyViewHolder(View itemView) {
            super(itemView);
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
        }

        @Override
        public void onClick(View view) {
            if (DoubleClickUtils.isFastClick()){
                return;
            }
            Intent intent = new Intent(context, DrugStoreDetailsActivity.class);
            // Opens the pharmacy details screen with the bean's userId as the only extra.
            intent.putExtra("id", getItem(getPosition()).getUserId() + "");

            context.startActivity(intent);
        }
    }
}
