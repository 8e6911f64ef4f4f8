/*
 * Shows a list of entries of one kind in a RecyclerView: doctors, medicines, hospitals, diseases
 * or pharmacies, chosen by a single adapter-wide type code. When the list is empty it shows one
 * placeholder row instead. Callers fill the list through addItemData or addMoreItemData, which
 * also set that type code; getItemViewType and onCreateViewHolder use it to pick a holder class,
 * and onBindViewHolder fills the holder from its ItemsBean and wires its buttons. The like and
 * collect buttons go through setDocLike and setCollection, which post to the server on an IO
 * thread and handle the reply on the main thread. The reply updates the bean, and updates the icon
 * and count only while the holder still shows that bean. Other buttons open a comment screen, a
 * detail screen, or a bottom sheet of three map apps that navigates from the location stored in
 * shared preferences.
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
import cn.com.ixvafen.doctor.bean.PerCollectionBean;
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
 * Every row in the adapter uses the same kind of holder, because the kind comes from the one
 * `type` field and not from each item. The beans in `list` are changed in place by the like and
 * collect replies, so the adapter's copy of a bean stays in step with what its row shows.
 */
public class PerCollectionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * VIEW_TYPE_EMPTY marks the placeholder row. Item rows report VIEW_TYPE_ITEM plus the type
     * code, so type 3 gives 1 + 3 = 4, and that value is always different from the empty type for
     * the codes 1 to 5 used here.
     */
    public static final int VIEW_TYPE_EMPTY = 0;
    public static final int VIEW_TYPE_ITEM = 1;
    /**
     * Type code for rows drawn with DisViewHolder and item_diseases_child; the like and collect
     * requests for those rows also send 5 as the item type.
     */
    private final int VIEW_TYPE = 5;
    /**
     * Owned by the adapter: callers' lists are copied in with addAll, so changing a caller's list
     * later does not change the rows, but the beans themselves are shared objects.
     */
    private List<PerCollectionBean.DataBean.ItemsBean> list;
    private OnItemClickListener onItem;
    private Context context;
    /**
     * Built from the constructor's context and used for item rows; the empty row instead inflates
     * from the parent's context.
     */
    LayoutInflater inflater;
    /**
     * Defaults to 1, so DocViewHolder is used until a caller passes another code. Changing it
     * changes the holder kind for every row at once.
     */
    private int type=1;
    /**
     * Written by a row's navigation click just before its sheet opens, and read when a sheet entry
     * is picked. Because the field is shared by all rows, it holds the coordinates of the last row
     * whose navigation button was pressed. dLog receives the item's latitude.
     */
    private double dLat=0;
    /**
     * Receives the item's longitude; it is passed right after dLog to the map helpers.
     */
    private double dLog=0;
    /**
     * Scratch value that setDocLike writes to the count it has just computed; it is shared across
     * all rows and replies.
     */
    private int likeNum = 0;

    /**
     * The list starts empty, so getItemCount reports 1 and the placeholder row shows until data is
     * added.
     */
    public PerCollectionAdapter(Context context) {
        this.context = context;
        list = new ArrayList<>();
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemViewType(int position) {
        // The empty row has its own type. Item rows get a type that differs per kind, so holders
        // of one kind are never reused for another; the holder class is still decided by `type`
        // in onCreateViewHolder.
        if (list.size() == 0) {
            return  VIEW_TYPE_EMPTY;
        } else {
            return  VIEW_TYPE_ITEM + type;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The placeholder holder is an anonymous ViewHolder with no fields. None of the instanceof
        // branches in onBindViewHolder match it, so it is never bound.
        if (viewType == VIEW_TYPE_EMPTY) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.empty_view, parent, false);
            return new RecyclerView.ViewHolder(view) {};
        } else {
            View view;
            // Mapping from type code to holder: 1 gives DocViewHolder, 2 gives MediViewHolder, 3
            // gives HospViewHolder, 5 (VIEW_TYPE) gives DisViewHolder, and any other code, 4
            // included, falls to PharmacyViewHolder.
            if (type == 1) {
                view = inflater.inflate(R.layout.item_doc_child, parent,false);
                DocViewHolder viewHolder = new DocViewHolder(view);
                return viewHolder;
            } else if (type == 2) {
                view = inflater.inflate(R.layout.item_medi_child, parent,false);
                MediViewHolder viewHolder = new MediViewHolder(view);
                return viewHolder;
            } else if (type == 3) {
                view = inflater.inflate(R.layout.item_hosp_child, parent,false);
                HospViewHolder viewHolder = new HospViewHolder(view);
                return viewHolder;
            } else if (type == VIEW_TYPE) {
                view = inflater.inflate(R.layout.item_diseases_child, parent,false);
                DisViewHolder viewHolder = new DisViewHolder(view);
                return viewHolder;
            } else {
                // Pharmacy rows reuse the hospital row layout, which is why PharmacyViewHolder
                // looks up the same view ids as HospViewHolder.
                view = inflater.inflate(R.layout.item_hosp_child, parent,false);
                PharmacyViewHolder viewHolder = new PharmacyViewHolder(view);
                return viewHolder;
            }
        }
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Dispatch is by holder class rather than by `type`, so each row is bound the way its
        // holder was created. Every branch sets its click listeners again on each bind, so the
        // closures capture the bean and position being shown now and not those of an earlier row
        // that used the same holder.
        if (holder instanceof DocViewHolder) {
            final PerCollectionBean.DataBean.ItemsBean itemsBean = list.get(position);
            // 给viewHolder设置具体内容
            DocViewHolder viewHolder = (DocViewHolder) holder;
            // Empty names clear the text rather than skipping the call, so a reused holder does
            // not keep showing the previous row's name.
            if (!StringUtils.isEmpty(itemsBean.getName())) {
                viewHolder.doc_name.setText(itemsBean.getName());
            } else {
                viewHolder.doc_name.setText("");
            }
            // Both department names are joined with two spaces. Either one alone is shown by
            // itself, and with neither the text is cleared.
            if (!StringUtils.isEmpty(itemsBean.getDepartment_name())) {
                if (!StringUtils.isEmpty(itemsBean.getDept_name())) {
                    viewHolder.deptName.setText(itemsBean.getDepartment_name() + "  " + itemsBean.getDept_name());
                } else {
                    viewHolder.deptName.setText(itemsBean.getDepartment_name());
                }
            } else {
                if (!StringUtils.isEmpty(itemsBean.getDept_name())) {
                    viewHolder.deptName.setText(itemsBean.getDept_name());
                } else {
                    viewHolder.deptName.setText("");
                }
            }
            // Html.fromHtml, with no image getter and no tag handler, turns markup in the value
            // into styled text instead of showing raw tags.
            if (!StringUtils.isEmpty(itemsBean.getHospital_name())) {
                viewHolder.hospName.setText(Html.fromHtml(itemsBean.getHospital_name(),null,null));
            } else {
                viewHolder.hospName.setText("");
            }
            // The expertise line always carries its label prefix; an empty value shows the label
            // with a fixed no-data text.
            if (!StringUtils.isEmpty(itemsBean.getExpert_in())) {
                viewHolder.expertln2.setText(Html.fromHtml("擅长：" + itemsBean.getExpert_in(),null,null));

            } else {
                viewHolder.expertln2.setText("擅长：暂无相关资料");
            }
            // Rounds the image corners with radius 12 and draws a 2-wide light grey border, RGB
            // (230, 230, 230). Every holder kind sets the same values.
            viewHolder.doc_blank.setCornerRadius(12);
            viewHolder.doc_blank.setBorder(12, 2, Color.rgb(230, 230, 230));
            // Doctor rows use doc_default both while the image loads and when loading fails; all
            // other row kinds use hos_default.
            RequestOptions options = new RequestOptions();
            options.error(R.mipmap.doc_default);
            options.placeholder(R.mipmap.doc_default);
            // The image address is a fixed file-server prefix followed by getPic() as it is, with
            // no encoding.
            Glide	.with(context).load("https://files.example/hadoop/file.shtml?file="+itemsBean.getPic()).apply(options)
                    .into(viewHolder.doc_blank);
            // The stars show half the grade while rating_text shows the raw value: a grade of 7
            // gives 3.5 stars and the text "7".
            viewHolder.ratingbar.setRating(itemsBean.getGrade()/2.0F);
            viewHolder.rating_text.setText(itemsBean.getGrade() + "");
            // The bean is stored as the view's tag so that setDocLike can check, when its reply
            // arrives, whether this holder still shows this bean.
            viewHolder.giveUpImage.setTag(itemsBean);
            if (itemsBean.isIslike()) {
                viewHolder.giveUpImage.setImageResource(R.mipmap.doc_praise);
            } else {
                viewHolder.giveUpImage.setImageResource(R.mipmap.doc_nopraise);
            }
            viewHolder.collectionImage.setTag(itemsBean);
            if (itemsBean.isIscoll()) {
                viewHolder.collectionImage.setImageResource(R.mipmap.collection);
            } else {
                viewHolder.collectionImage.setImageResource(R.mipmap.doc_nocollection);
            }
            // getLocation must hold a numeric string, or parseDouble throws while binding. The
            // value is divided by 1000 and formatted to one decimal: "1234" becomes 1.234, which
            // is shown as "1.2km".
            double distance = Double.parseDouble(itemsBean.getLocation());
            DecimalFormat df = new DecimalFormat("0.0");
            String ystemp = df.format(distance/1000) ;
            viewHolder.dist.setText( ystemp + "km");

            // Counts below 10000 are shown as they are. Larger counts are divided by 10000 and
            // rounded half-up to one decimal with the "w" suffix: 12500 gives 1.25 and then
            // "1.3w", and 10000 gives "1.0w". Going through String.valueOf keeps the BigDecimal at
            // the decimal digits shown, not the double's binary expansion.
            if (itemsBean.getLikeNum() < 10000) {
                viewHolder.giveUpText.setText(String.valueOf(itemsBean.getLikeNum()));
            } else {
                BigDecimal bigDecimal = new BigDecimal( String.valueOf(itemsBean.getLikeNum()/10000.0));
                BigDecimal newValue = bigDecimal.setScale(1, BigDecimal.ROUND_HALF_UP);
                viewHolder.giveUpText.setText(newValue + "w");
            }
            // Sends state 0 when the bean is already liked and 1 when it is not, with item type 1.
            // The bean's islike flag only changes once the server agrees, so a second tap before
            // the reply sends the same state again.
            viewHolder.giveUpLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (DoubleClickUtils.isFastClick()) {
                        return;
                    }
                    // 点赞
                    if (itemsBean.isIslike()) {
                        setDocLike(itemsBean.getId()+"",0,1,itemsBean,
                                viewHolder.giveUpImage,viewHolder.giveUpText);
                    } else {
                        setDocLike(itemsBean.getId()+"",1,1,itemsBean,
                                viewHolder.giveUpImage,viewHolder.giveUpText);
                    }
                }
            });
            // Collection works the same way as liking: state 0 removes, state 1 adds, and item
            // type 1 marks a doctor row. The icon and the bean's iscoll flag change only in the
            // reply handler.
            viewHolder.collectionLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (DoubleClickUtils.isFastClick()) {
                        return;
                    }
                    // 收藏
                    if (itemsBean.isIscoll()) {
                        setCollection(itemsBean.getId()+"",0,1,itemsBean,
                                viewHolder.collectionImage);
                    } else {
                        setCollection(itemsBean.getId()+"",1,1,itemsBean,
                                viewHolder.collectionImage);
                    }
                }
            });
            // Reads the row through getItem(position), with the position captured when the row was
            // bound, and fills the fixed extra keys that PubCommentActivity receives.
            viewHolder.commentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (DoubleClickUtils.isFastClick()) {
                        return;
                    }
                    // comment_type "1" matches the item type 1 used for doctor likes and collects.
                    // For doctors, departmentName and deptJob carry the two department fields, and
                    // hosplitalName (key spelled as is) carries the hospital name.
                    Intent intent = new Intent(context, PubCommentActivity.class);
                    intent.putExtra("doctorName",getItem(position).getName());
                    intent.putExtra("hosplitalName",getItem(position).getHospital_name());
                    intent.putExtra("pic",getItem(position).getPic());
                    intent.putExtra("comment_type","1");
                    intent.putExtra("id",getItem(position).getId()+"");
                    intent.putExtra("score",getItem(position).getGrade()+"");
                    intent.putExtra("departmentName",getItem(position).getDepartment_name());
                    intent.putExtra("deptJob",getItem(position).getDept_name());
                    context.startActivity(intent);
                }
            });
            // The navigation buttons of doctor, hospital and pharmacy rows all store the row's
            // coordinates in the shared fields and then open the same three-entry bottom sheet.
            viewHolder.nav_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // getLatitude and getLongitude must be numeric strings, or parseDouble throws
                    // before the sheet opens.
                    dLog = Double.parseDouble(itemsBean.getLatitude());
                    dLat = Double.parseDouble(itemsBean.getLongitude());
                    // The sheet has no title and three entries in a fixed order; the index i that
                    // onClick receives follows that order: 0, 1, 2.
                    AlertDialogFactory.createFactory(context)
                            .getBottomVerDialog(null, Arrays.asList(new BottomVerSheetDialog.Bean("高德地图", R.color.lib_pub_color_text_main, false),
                                    new BottomVerSheetDialog.Bean("百度地图", R.color.lib_pub_color_text_main, false), new BottomVerSheetDialog.Bean("腾讯地图", R.color.lib_pub_color_text_main, false)),
                                    new AbsSheetDialog.OnItemClickListener<BottomVerSheetDialog.Bean>() {
                                        // Dismissing the sheet without a choice does nothing, and
                                        // dLog and dLat keep the values just written.
                                        @Override
                                        public void onCancel(Dialog dialog) {

                                        }

                                        @Override
                                        public void onClick(Dialog dialog, int i, BottomVerSheetDialog.Bean bean) {
                                            // For each entry the matching app must be installed,
                                            // otherwise a toast says it is missing. The start
                                            // point is the "latitude" and "longitude" preference
                                            // values parsed with Double.valueOf, so both must hold
                                            // numbers. The destination is dLog, dLat with the
                                            // hospital name as its label.
                                            if (i == 0) {
                                                if (MapUtil.isGdMapInstalled()) {
                                                    MapUtil.openGaoDeNavi(context, Double.valueOf(new SharedPrefreUtils().getSharedPreferenceData(context, "latitude")), Double.valueOf(new SharedPrefreUtils().getSharedPreferenceData(context, "longitude")), "我的位置",
                                                            dLog, dLat, itemsBean.getHospital_name());
                                                } else {
                                                    ToastUtils.setToast(context,"未安装高德地图");
                                                }
                                            } else if (i == 1) {
                                                // Second entry: same inputs as the first, passed to
                                                // the second map helper and guarded by its own
                                                // install check.
                                                if (MapUtil.isBaiduMapInstalled()) {
                                                    MapUtil.openBaiDuNavi(context, Double.valueOf(new SharedPrefreUtils().getSharedPreferenceData(context, "latitude")), Double.valueOf(new SharedPrefreUtils().getSharedPreferenceData(context, "longitude")), "我的位置",
                                                            dLog, dLat, itemsBean.getHospital_name());
                                                } else {
                                                    ToastUtils.setToast(context,"未安装百度地图");
                                                }

                                            } else if (i == 2) {
                                                // Third entry: same inputs again, passed to the
                                                // third helper, with its own install check and
                                                // toast.
                                                if (MapUtil.isTencentMapInstalled()) {
                                                    MapUtil.openTencentMap(context, Double.valueOf(new SharedPrefreUtils().getSharedPreferenceData(context, "latitude")), Double.valueOf(new SharedPrefreUtils().getSharedPreferenceData(context, "longitude")), "我的位置",
                                                            dLog, dLat, itemsBean.getHospital_name());
                                                } else {
                                                    ToastUtils.setToast(context,"未安装腾讯地图");
                                                }
                                            }
                                        }
                                    });
                }
            });
        } else if (holder instanceof MediViewHolder) {
            // Medicine rows have no distance and no navigation. An empty name shows a fixed
            // no-data text instead of being cleared.
            final PerCollectionBean.DataBean.ItemsBean itemsBean = list.get(position);
            // 给viewHolder设置具体内容
            MediViewHolder viewHolder = (MediViewHolder) holder;
            if (!StringUtils.isEmpty(itemsBean.getName())) {
                viewHolder.diseases_name.setText(Html.fromHtml(itemsBean.getName(),null,null));
            } else {
                viewHolder.diseases_name.setText("暂无相关资料");
            }
            viewHolder.doc_blank.setCornerRadius(12);
            viewHolder.doc_blank.setBorder(12, 2, Color.rgb(230, 230, 230));
            // Medicine images fall back to hos_default, not the doctor default.
            RequestOptions options = new RequestOptions();
            options.error(R.mipmap.hos_default);
            options.placeholder(R.mipmap.hos_default);
            Glide	.with(context).load("https://files.example/hadoop/file.shtml?file="+itemsBean.getPic()).apply(options)
                    .into(viewHolder.doc_blank);

            // The indication text carries a label prefix and is rendered as HTML; an empty value
            // clears the view.
            if (!StringUtils.isEmpty(itemsBean.getDrug_prodesc())) {
                viewHolder.introduction.setText(Html.fromHtml("主治：" + itemsBean.getDrug_prodesc(),null,null));
            } else {
                viewHolder.introduction.setText("");
            }
            viewHolder.collectionImage.setTag(itemsBean);
            if (itemsBean.isIscoll()) {
                viewHolder.collectionImage.setImageResource(R.mipmap.collection);
            } else {
                viewHolder.collectionImage.setImageResource(R.mipmap.doc_nocollection);
            }
            viewHolder.ratingbar.setRating(itemsBean.getGrade()/2.0F);
            viewHolder.rating_text.setText(itemsBean.getGrade() + "");
            // The price is appended after the currency label exactly as getRetailPrice returns it,
            // with no rounding or formatting.
            viewHolder.price.setText("参考价格：￥" + itemsBean.getRetailPrice());
            // The maker line always keeps its label; an empty company name shows the fixed no-data
            // text.
            if (!StringUtils.isEmpty(itemsBean.getCompanyName())) {
                viewHolder.medi_user.setText("厂商：" + itemsBean.getCompanyName());
            } else {
                viewHolder.medi_user.setText("厂商：暂无相关资料");
            }
            if (itemsBean.getLikeNum() < 10000) {
                viewHolder.giveUpText.setText(String.valueOf(itemsBean.getLikeNum()));
            } else {
                BigDecimal bigDecimal = new BigDecimal( String.valueOf(itemsBean.getLikeNum()/10000.0));
                BigDecimal newValue = bigDecimal.setScale(1, BigDecimal.ROUND_HALF_UP);
                viewHolder.giveUpText.setText(newValue + "w");
            }
            // Medicines reuse the comment screen's extra keys with other meanings: hosplitalName
            // carries the company name, departmentName the price label, and deptJob is empty, with
            // comment_type "2".
            viewHolder.commentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (DoubleClickUtils.isFastClick()) {
                        return;
                    }
                    Intent intent = new Intent(context, PubCommentActivity.class);
                    intent.putExtra("doctorName",getItem(position).getName());
                    intent.putExtra("hosplitalName",getItem(position).getCompanyName());
                    intent.putExtra("pic",getItem(position).getPic());
                    intent.putExtra("comment_type","2");
                    intent.putExtra("id",getItem(position).getId()+"");
                    intent.putExtra("score",getItem(position).getGrade()+"");
                    intent.putExtra("departmentName","参考价格：￥"+getItem(position).getRetailPrice());
                    intent.putExtra("deptJob","");
                    context.startActivity(intent);
                }
            });
            // Tagged for the same holder-still-shows-this-bean check in setDocLike as the doctor
            // row.
            viewHolder.giveUpImage.setTag(itemsBean);
            if (itemsBean.isIslike()) {
                viewHolder.giveUpImage.setImageResource(R.mipmap.doc_praise);
            } else {
                viewHolder.giveUpImage.setImageResource(R.mipmap.doc_nopraise);
            }
            // Same toggle rule as the doctor row, with item type 2 for medicine likes.
            viewHolder.giveUpLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (DoubleClickUtils.isFastClick()) {
                        return;
                    }
                    // 点赞
                    if (itemsBean.isIslike()) {
                        setDocLike(itemsBean.getId()+"",0,2,itemsBean,viewHolder.giveUpImage,
                                viewHolder.giveUpText);
                    } else {
                        setDocLike(itemsBean.getId()+"",1,2,itemsBean,viewHolder.giveUpImage,
                                viewHolder.giveUpText);
                    }
                }
            });
            // Collection toggle for medicine rows, sent with item type 2.
            viewHolder.collectionLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (DoubleClickUtils.isFastClick()) {
                        return;
                    }
                    // 收藏
                    if (itemsBean.isIscoll()) {
                        setCollection(itemsBean.getId()+"",0,2,itemsBean,
                                viewHolder.collectionImage);
                    } else {
                        setCollection(itemsBean.getId()+"",1,2,itemsBean,
                                viewHolder.collectionImage);
                    }
                }
            });
        } else if (holder instanceof HospViewHolder) {
            // Hospital rows show the bean's name, but their comment and navigation handlers use
            // getHospital_name for the place name.
            final PerCollectionBean.DataBean.ItemsBean itemsBean = list.get(position);
            // 给viewHolder设置具体内容
            HospViewHolder viewHolder = (HospViewHolder) holder;
            if (!StringUtils.isEmpty(itemsBean.getName())) {
                viewHolder.hosp_name.setText(Html.fromHtml(itemsBean.getName(),null,null));
            } else {
                viewHolder.hosp_name.setText("");
            }
            String hospitalLevel = itemsBean.getHospital_hospitalLevel();
            String hospiltalNature = itemsBean.getHospital_hospitalNature();
            // Level and nature are joined with seven spaces, and either one alone is shown by
            // itself. With both empty the view is not touched, so it keeps whatever text it
            // already had.
            if (!StringUtils.isEmpty(hospitalLevel) || !StringUtils.isEmpty(hospiltalNature)) {
                if (!StringUtils.isEmpty(hospitalLevel)) {
                    if (!StringUtils.isEmpty(hospiltalNature)) {
                        viewHolder.firstClass.setText(hospitalLevel+"       "+hospiltalNature);
                    } else {
                        viewHolder.firstClass.setText(hospitalLevel);
                    }
                } else {
                    if (!StringUtils.isEmpty(hospiltalNature)) {
                        viewHolder.firstClass.setText(hospiltalNature);
                    }
                }
            }
            viewHolder.doc_blank.setCornerRadius(12);
            viewHolder.doc_blank.setBorder(12, 2, Color.rgb(230, 230, 230));
            RequestOptions options = new RequestOptions();
            options.error(R.mipmap.hos_default);
            options.placeholder(R.mipmap.hos_default);
            Glide	.with(context).load("https://files.example/hadoop/file.shtml?file="+itemsBean.getPic()).apply(options)
                    .into(viewHolder.doc_blank);
            // The department line is set only when a name exists; otherwise the view is left
            // unchanged.
            String department_name = itemsBean.getDepartment_name();
            if (!StringUtils.isEmpty(department_name)) {
                viewHolder.dept.setText("较好科室：" + department_name);
            }

            // As with doctors, the stars show half the grade and the text shows the grade itself.
            viewHolder.ratingbar.setRating(itemsBean.getGrade()/2.0F);
            viewHolder.rating_text.setText(itemsBean.getGrade()+"");
            viewHolder.giveUpImage.setTag(itemsBean);
            if (itemsBean.isIslike()) {
                viewHolder.giveUpImage.setImageResource(R.mipmap.doc_praise);
            } else {
                viewHolder.giveUpImage.setImageResource(R.mipmap.doc_nopraise);
            }
            viewHolder.collectionImage.setTag(itemsBean);
            if (itemsBean.isIscoll()) {
                viewHolder.collectionImage.setImageResource(R.mipmap.collection);
            } else {
                viewHolder.collectionImage.setImageResource(R.mipmap.doc_nocollection);
            }
            // The phone line is set only when a phone number exists.
            if (!StringUtils.isEmpty(itemsBean.getPhone())) {
                viewHolder.hosp_tel.setText("医院电话：" + itemsBean.getPhone());
            }
            // Same distance formatting as doctor rows: metres as a numeric string, shown in km
            // with one decimal.
            double distance = Double.parseDouble(itemsBean.getLocation());
            DecimalFormat df = new DecimalFormat("0.0");
            String ystemp = df.format(distance/1000) ;
            viewHolder.dist.setText( ystemp + "km");
            if (itemsBean.getLikeNum() < 10000) {
                viewHolder.giveUpText.setText(String.valueOf(itemsBean.getLikeNum()));
            } else {
                BigDecimal bigDecimal = new BigDecimal( String.valueOf(itemsBean.getLikeNum()/10000.0));
                BigDecimal newValue = bigDecimal.setScale(1, BigDecimal.ROUND_HALF_UP);
                viewHolder.giveUpText.setText(newValue + "w");
            }
            // Like toggle for hospital rows, sent with item type 3.
            viewHolder.giveUpLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (DoubleClickUtils.isFastClick()) {
                        return;
                    }
                    // 点赞
                    if (itemsBean.isIslike()) {
                        setDocLike(itemsBean.getId()+"",0,3,itemsBean,viewHolder.giveUpImage,
                                viewHolder.giveUpText);
                    } else {
                        setDocLike(itemsBean.getId()+"",1,3,itemsBean,viewHolder.giveUpImage,
                                viewHolder.giveUpText);
                    }
                }
            });
            // Collection toggle for hospital rows, sent with item type 3.
            viewHolder.collectionLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (DoubleClickUtils.isFastClick()) {
                        return;
                    }
                    // 收藏
                    if (itemsBean.isIscoll()) {
                        setCollection(itemsBean.getId()+"",0,3,itemsBean,
                                viewHolder.collectionImage);
                    } else {
                        setCollection(itemsBean.getId()+"",1,3,itemsBean,
                                viewHolder.collectionImage);
                    }
                }
            });
            // comment_type "3": the hospital name fills both name keys. Level and nature come from
            // the locals read during bind, so the comment screen gets what the row showed, which
            // may be null.
            viewHolder.commentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (DoubleClickUtils.isFastClick()) {
                        return;
                    }
                    Intent intent = new Intent(context, PubCommentActivity.class);
                    intent.putExtra("doctorName",getItem(position).getHospital_name());
                    intent.putExtra("hosplitalName",getItem(position).getHospital_name());
                    intent.putExtra("pic",getItem(position).getPic());
                    intent.putExtra("comment_type","3");
                    intent.putExtra("id",getItem(position).getId()+"");
                    intent.putExtra("score",getItem(position).getGrade()+"");
                    intent.putExtra("departmentName",hospitalLevel);
                    intent.putExtra("deptJob",hospiltalNature);
                    context.startActivity(intent);
                }
            });
            // Same navigation flow as doctor rows; the destination label is the hospital name.
            viewHolder.nav_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    dLog = Double.parseDouble(itemsBean.getLatitude());
                    dLat = Double.parseDouble(itemsBean.getLongitude());
                    AlertDialogFactory.createFactory(context)
                            .getBottomVerDialog(null, Arrays.asList(new BottomVerSheetDialog.Bean("高德地图", R.color.lib_pub_color_text_main, false),
                                    new BottomVerSheetDialog.Bean("百度地图", R.color.lib_pub_color_text_main, false), new BottomVerSheetDialog.Bean("腾讯地图", R.color.lib_pub_color_text_main, false)),
                                    new AbsSheetDialog.OnItemClickListener<BottomVerSheetDialog.Bean>() {
                                        @Override
                                        public void onCancel(Dialog dialog) {
                                        }

                                        @Override
                                        public void onClick(Dialog dialog, int i, BottomVerSheetDialog.Bean bean) {
                                            if (i == 0) {
                                                if (MapUtil.isGdMapInstalled()) {
                                                    MapUtil.openGaoDeNavi(context, Double.valueOf(new SharedPrefreUtils().getSharedPreferenceData(context, "latitude")), Double.valueOf(new SharedPrefreUtils().getSharedPreferenceData(context, "longitude")), "我的位置",
                                                            dLog, dLat, itemsBean.getHospital_name());
                                                } else {
                                                    ToastUtils.setToast(context,"未安装高德地图");
                                                }
                                            } else if (i == 1) {
                                                if (MapUtil.isBaiduMapInstalled()) {
                                                    MapUtil.openBaiDuNavi(context, Double.valueOf(new SharedPrefreUtils().getSharedPreferenceData(context, "latitude")), Double.valueOf(new SharedPrefreUtils().getSharedPreferenceData(context, "longitude")), "我的位置",
                                                            dLog, dLat, itemsBean.getHospital_name());
                                                } else {
                                                    ToastUtils.setToast(context,"未安装百度地图");
                                                }

                                            } else if (i == 2) {
                                                if (MapUtil.isTencentMapInstalled()) {
                                                    MapUtil.openTencentMap(context, Double.valueOf(new SharedPrefreUtils().getSharedPreferenceData(context, "latitude")), Double.valueOf(new SharedPrefreUtils().getSharedPreferenceData(context, "longitude")), "我的位置",
                                                            dLog, dLat, itemsBean.getHospital_name());
                                                } else {
                                                    ToastUtils.setToast(context,"未安装腾讯地图");
                                                }
                                            }
                                        }
                                    });
                }
            });
        } else if (holder instanceof DisViewHolder) {
            // Disease rows have no rating, distance, comment or navigation handlers. Liking uses
            // giveLikeImage inside giveLieLayout (names as in the layout) instead of the giveUp
            // views.
            final PerCollectionBean.DataBean.ItemsBean itemsBean = list.get(position);
            // 给viewHolder设置具体内容
            DisViewHolder viewHolder = (DisViewHolder) holder;
            if (!StringUtils.isEmpty(itemsBean.getName())) {
                viewHolder.diseases_name.setText(Html.fromHtml(itemsBean.getName(),null,null));
            } else {
                viewHolder.diseases_name.setText("暂无相关资料");
            }
            viewHolder.doc_blank.setCornerRadius(12);
            viewHolder.doc_blank.setBorder(12, 2, Color.rgb(230, 230, 230));
            RequestOptions options = new RequestOptions();
            options.error(R.mipmap.hos_default);
            options.placeholder(R.mipmap.hos_default);
            Glide	.with(context).load("https://files.example/hadoop/file.shtml?file="+itemsBean.getPic()).apply(options)
                    .into(viewHolder.doc_blank);
            // The alias and symptom lines keep their label prefixes and fall back to a fixed
            // no-data text when the field is empty.
            if (!StringUtils.isEmpty(itemsBean.getDisease_alias())) {
                viewHolder.alias.setText(Html.fromHtml("别名：" + itemsBean.getDisease_alias(),null,null));
            } else {
                viewHolder.alias.setText("别名：暂无相关资料");
            }
            if (!StringUtils.isEmpty(itemsBean.getDisease_multiplePeople())) {
                viewHolder.introduction.setText(Html.fromHtml("症状："+itemsBean.getDisease_multiplePeople(),null,null));
            } else {
                viewHolder.introduction.setText("症状：暂无相关资料");
            }
            viewHolder.collectionImage.setTag(itemsBean);
            if (itemsBean.isIscoll()) {
                viewHolder.collectionImage.setImageResource(R.mipmap.collection);
            } else {
                viewHolder.collectionImage.setImageResource(R.mipmap.doc_nocollection);
            }
            // Same like-count formatting as the other kinds; for example 9999 shows as "9999" and
            // 23456 shows as "2.3w".
            if (itemsBean.getLikeNum() < 10000) {
                viewHolder.giveUpText.setText(String.valueOf(itemsBean.getLikeNum()));
            } else {
                BigDecimal bigDecimal = new BigDecimal( String.valueOf(itemsBean.getLikeNum()/10000.0));
                BigDecimal newValue = bigDecimal.setScale(1, BigDecimal.ROUND_HALF_UP);
                viewHolder.giveUpText.setText(newValue + "w");
            }
            viewHolder.giveLikeImage.setTag(itemsBean);
            if (itemsBean.isIslike()) {
                viewHolder.giveLikeImage.setImageResource(R.mipmap.doc_praise);
            } else {
                viewHolder.giveLikeImage.setImageResource(R.mipmap.doc_nopraise);
            }
            // Like toggle for disease rows, sent with item type 5, which is the VIEW_TYPE code.
            viewHolder.giveLieLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (DoubleClickUtils.isFastClick()) {
                        return;
                    }
                    // 点赞
                    if (itemsBean.isIslike()) {
                        setDocLike(itemsBean.getId()+"",0,5,itemsBean,viewHolder.giveLikeImage,
                                viewHolder.giveUpText);
                    } else {
                        setDocLike(itemsBean.getId()+"",1,5,itemsBean,viewHolder.giveLikeImage,
                                viewHolder.giveUpText);
                    }
                }
            });
            // Collection toggle for disease rows, also sent with item type 5.
            viewHolder.collectionLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (DoubleClickUtils.isFastClick()) {
                        return;
                    }
                    // 收藏
                    if (itemsBean.isIscoll()) {
                        setCollection(itemsBean.getId()+"",0,5,itemsBean,
                                viewHolder.collectionImage);
                    } else {
                        setCollection(itemsBean.getId()+"",1,5,itemsBean,
                                viewHolder.collectionImage);
                    }
                }
            });
        } else if (holder instanceof PharmacyViewHolder) {
            // 药店
            final PerCollectionBean.DataBean.ItemsBean itemsBean = list.get(position);
            // 给viewHolder设置具体内容
            PharmacyViewHolder viewHolder = (PharmacyViewHolder) holder;
            // Pharmacy rows use the hospital layout fields with their own meanings: firstClass
            // shows the phone, dept shows the address, and hosp_tel shows the insurance line.
            if (!StringUtils.isEmpty(itemsBean.getName())) {
                viewHolder.hosp_name.setText(Html.fromHtml(itemsBean.getName(),null,null));
            } else {
                viewHolder.hosp_name.setText("");
            }
            // The phone line always keeps its label; with no phone number it shows a fixed
            // placeholder.
            if (!StringUtils.isEmpty(itemsBean.getPhone())) {
                viewHolder.firstClass.setText("联系电话："+itemsBean.getPhone());
            } else {
                viewHolder.firstClass.setText("联系电话："+"暂无");
            }
            viewHolder.doc_blank.setCornerRadius(12);
            viewHolder.doc_blank.setBorder(12, 2, Color.rgb(230, 230, 230));
            RequestOptions options = new RequestOptions();
            options.error(R.mipmap.hos_default);
            options.placeholder(R.mipmap.hos_default);
            Glide	.with(context).load("https://files.example/hadoop/file.shtml?file="+itemsBean.getPic()).apply(options)
                    .into(viewHolder.doc_blank);
            // The address gets its label only when one exists; otherwise the view is cleared.
            String address = itemsBean.getAddress();
            if (!StringUtils.isEmpty(address)) {
                viewHolder.dept.setText("地址：" + address);
            } else {
                viewHolder.dept.setText("");
            }

            viewHolder.ratingbar.setRating(itemsBean.getGrade()/2.0F);
            viewHolder.rating_text.setText(itemsBean.getGrade()+"");
            viewHolder.giveUpImage.setTag(itemsBean);
            if (itemsBean.isIslike()) {
                viewHolder.giveUpImage.setImageResource(R.mipmap.doc_praise);
            } else {
                viewHolder.giveUpImage.setImageResource(R.mipmap.doc_nopraise);
            }
            viewHolder.collectionImage.setTag(itemsBean);
            if (itemsBean.isIscoll()) {
                viewHolder.collectionImage.setImageResource(R.mipmap.collection);
            } else {
                viewHolder.collectionImage.setImageResource(R.mipmap.doc_nocollection);
            }
            // Only the exact string "0" selects the card-accepted text. Any other non-empty value
            // selects the not-accepted text, and an empty or absent value shows the unknown text.
            if (!StringUtils.isEmpty(itemsBean.getDrug_insuranceSort())) {
               if (itemsBean.getDrug_insuranceSort().equals("0")) {
                   viewHolder.hosp_tel.setText("可用医保卡");
               } else {
                   viewHolder.hosp_tel.setText("不可用医保卡");
               }
            } else {
                viewHolder.hosp_tel.setText("未知");
            }
            // Same metres-to-km formatting as the doctor and hospital rows, and the same need for
            // a numeric location string.
            double distance = Double.parseDouble(itemsBean.getLocation());
            DecimalFormat df = new DecimalFormat("0.0");
            String ystemp = df.format(distance/1000) ;
            viewHolder.dist.setText( ystemp + "km");

            if (itemsBean.getLikeNum() < 10000) {
                viewHolder.giveUpText.setText(String.valueOf(itemsBean.getLikeNum()));
            } else {
                BigDecimal bigDecimal = new BigDecimal( String.valueOf(itemsBean.getLikeNum()/10000.0));
                BigDecimal newValue = bigDecimal.setScale(1, BigDecimal.ROUND_HALF_UP);
                viewHolder.giveUpText.setText(newValue + "w");
            }
            // Like toggle for pharmacy rows, sent with item type 4.
            viewHolder.giveUpLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (DoubleClickUtils.isFastClick()) {
                        return;
                    }
                    // 点赞
                    if (itemsBean.isIslike()) {
                        setDocLike(itemsBean.getId()+"",0,4,itemsBean,viewHolder.giveUpImage,
                                viewHolder.giveUpText);
                    } else {
                        setDocLike(itemsBean.getId()+"",1,4,itemsBean,viewHolder.giveUpImage,
                                viewHolder.giveUpText);
                    }
                }
            });
            // Collection toggle for pharmacy rows, sent with item type 4.
            viewHolder.collectionLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (DoubleClickUtils.isFastClick()) {
                        return;
                    }
                    // 收藏
                    if (itemsBean.isIscoll()) {
                        setCollection(itemsBean.getId()+"",0,4,itemsBean,
                                viewHolder.collectionImage);
                    } else {
                        setCollection(itemsBean.getId()+"",1,4,itemsBean,
                                viewHolder.collectionImage);
                    }
                }
            });
            // comment_type "4": the row name fills both name keys. departmentName gets the phone
            // label, or the placeholder when there is no phone, and deptJob is empty.
            viewHolder.commentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (DoubleClickUtils.isFastClick()) {
                        return;
                    }
                    Intent intent = new Intent(context, PubCommentActivity.class);
                    intent.putExtra("doctorName",getItem(position).getName());
                    intent.putExtra("hosplitalName",getItem(position).getName());
                    intent.putExtra("pic",getItem(position).getPic());
                    intent.putExtra("comment_type","4");
                    intent.putExtra("id",getItem(position).getId()+"");
                    intent.putExtra("score",getItem(position).getGrade()+"");
                    if (!StringUtils.isEmpty(getItem(position).getPhone())) {
                        intent.putExtra("departmentName","联系电话："+getItem(position).getPhone());
                    }  else {
                        intent.putExtra("departmentName","联系电话："+"暂无");
                    }
                    intent.putExtra("deptJob","");
                    context.startActivity(intent);
                }
            });
            // Same navigation flow as the other rows, but the destination label is getName,
            // because pharmacy rows have no hospital name.
            viewHolder.nav_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    dLog = Double.parseDouble(itemsBean.getLatitude());
                    dLat = Double.parseDouble(itemsBean.getLongitude());
                    AlertDialogFactory.createFactory(context)
                            .getBottomVerDialog(null, Arrays.asList(new BottomVerSheetDialog.Bean("高德地图", R.color.lib_pub_color_text_main, false),
                                    new BottomVerSheetDialog.Bean("百度地图", R.color.lib_pub_color_text_main, false), new BottomVerSheetDialog.Bean("腾讯地图", R.color.lib_pub_color_text_main, false)),
                                    new AbsSheetDialog.OnItemClickListener<BottomVerSheetDialog.Bean>() {
                                        @Override
                                        public void onCancel(Dialog dialog) {

                                        }

                                        @Override
                                        public void onClick(Dialog dialog, int i, BottomVerSheetDialog.Bean bean) {
                                            if (i == 0) {
                                                if (MapUtil.isGdMapInstalled()) {
                                                    MapUtil.openGaoDeNavi(context, Double.valueOf(new SharedPrefreUtils().getSharedPreferenceData(context, "latitude")), Double.valueOf(new SharedPrefreUtils().getSharedPreferenceData(context, "longitude")), "我的位置",
                                                            dLog, dLat, itemsBean.getName());
                                                } else {
                                                    ToastUtils.setToast(context,"未安装高德地图");
                                                }
                                            } else if (i == 1) {
                                                if (MapUtil.isBaiduMapInstalled()) {
                                                    MapUtil.openBaiDuNavi(context, Double.valueOf(new SharedPrefreUtils().getSharedPreferenceData(context, "latitude")), Double.valueOf(new SharedPrefreUtils().getSharedPreferenceData(context, "longitude")), "我的位置",
                                                            dLog, dLat, itemsBean.getName());
                                                } else {
                                                    ToastUtils.setToast(context,"未安装百度地图");
                                                }

                                            } else if (i == 2) {
                                                if (MapUtil.isTencentMapInstalled()) {
                                                    MapUtil.openTencentMap(context, Double.valueOf(new SharedPrefreUtils().getSharedPreferenceData(context, "latitude")), Double.valueOf(new SharedPrefreUtils().getSharedPreferenceData(context, "longitude")), "我的位置",
                                                            dLog, dLat, itemsBean.getName());
                                                } else {
                                                    ToastUtils.setToast(context,"未安装腾讯地图");
                                                }
                                            }
                                        }
                                    });
                }
            });
        }
    }

    // 点赞
    private void setDocLike(String id, final int state,final int itemType,
                            final PerCollectionBean.DataBean.ItemsBean dataBean
    ,final ImageView giveUpImage, final TextView textView) {
        // Posts the like or unlike with the item id, state, item type and the stored user id. The
        // request runs on the IO scheduler and the reply is handled on the Android main thread,
        // which is required because the handler changes views.
        RetrofitUtils.getInstance().getLoginfarmerService().postClickLike(id,
                state,itemType,new SharedPrefreUtils().getUserId(context))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<ClickLikeBean>(context){
                    @Override
                    public void onNext(ClickLikeBean clickLikeBean) {
                        super.onNext(clickLikeBean);
                        // Only a "0000" return code can change local state. The server message is
                        // shown as a toast either way.
                        if (clickLikeBean.getRetcode().equals("0000")) {
                            ToastUtils.setToast(context,clickLikeBean.getRetmsg());
                            // If likeSign is false, nothing local changes, even with a "0000"
                            // code.
                            if (clickLikeBean.getData().isLikeSign()) {
                                // The holder may have been reused for another bean while the
                                // request was running. Comparing the tag set during bind with this
                                // bean limits the icon and text changes to a holder that still
                                // shows it, while the bean itself is always updated.
                                boolean sameRow = giveUpImage.getTag() == dataBean;
                                // state 1 means a like was requested, so the count goes up by one.
                                // For example 9999 becomes 10000, which then shows as "1.0w".
                                if (state == 1) {
                                    if (sameRow) giveUpImage.setImageResource(R.mipmap.doc_praise);
                                    dataBean.setIslike(true);
                                    likeNum = dataBean.getLikeNum() + 1;
                                    dataBean.setLikeNum(likeNum);
                                   if (sameRow && dataBean.getLikeNum() < 10000) {
                                       textView.setText(likeNum+"");
                                   } else if (sameRow) {
                                       BigDecimal bigDecimal = new BigDecimal( String.valueOf((likeNum)/10000.0));
                                       BigDecimal newValue = bigDecimal.setScale(1, BigDecimal.ROUND_HALF_UP);
                                       textView.setText(newValue+ "w");
                                   }
                                } else {
                                    if (sameRow) giveUpImage.setImageResource(R.mipmap.doc_nopraise);
                                    dataBean.setIslike(false);
                                    // The unlike path goes down by one. For example 10000 becomes
                                    // 9999 and shows as "9999", and 15001 becomes 15000 and shows
                                    // as "1.5w".
                                    likeNum = dataBean.getLikeNum() - 1;
                                   if (sameRow && likeNum < 10000) {
                                       textView.setText(likeNum+"");
                                   } else if (sameRow) {
                                       BigDecimal bigDecimal = new BigDecimal( String.valueOf((likeNum)/10000.0));
                                       BigDecimal newValue = bigDecimal.setScale(1, BigDecimal.ROUND_HALF_UP);
                                       textView.setText(newValue+ "w");
                                   }
                                    // The bean gets the new count after the text is written; the
                                    // order does not matter, because the text uses likeNum
                                    // directly.
                                    dataBean.setLikeNum(likeNum);
                                }
                            }
                        } else if (clickLikeBean.getRetmsg().equals("未登录")) {
                            AlertDialogFactory.createFactory(context).getAlertDialog(null, "未登录", "确定", null, new AlertDialogFactory.OnClickListener() {
                                @Override
                                public void onClick(AlertDialog dialog, View button) {
                                    context.startActivity(new Intent(context, LoginHomeActivity.class));
                                }
                            }, null);
                        } else {
                            // Any other failure only shows the server's message.
                            ToastUtils.setToast(context,clickLikeBean.getRetmsg());
                        }
                    }
                });
    }

    private void setCollection(String id, final int state, final int itemType,
                               final PerCollectionBean.DataBean.ItemsBean dataBean, final ImageView giveUpImage) {
        // Adds or removes the collection through the same request path as setDocLike: IO thread
        // for the call, main thread for the reply.
        RetrofitUtils.getInstance().getLoginfarmerService().postAddCollect(id,
                state,itemType,new SharedPrefreUtils().getUserId(context))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<AddCollectionBean>(context){
                    @Override
                    public void onNext(AddCollectionBean  addCollectionBean) {
                        super.onNext(addCollectionBean);
                        if (addCollectionBean.getRetcode().equals("0000")) {
                            ToastUtils.setToast(context,addCollectionBean.getRetmsg());
                            // The collected flag changes only when both the "0000" code and
                            // collSign agree.
                            if (addCollectionBean.getData().isCollSign()) {
                                // Same holder-still-shows-this-bean check as for likes. The
                                // parameter is named giveUpImage, but callers pass the collection
                                // icon.
                                boolean sameRow = giveUpImage.getTag() == dataBean;
                                if (state == 1) {
                                    if (sameRow) giveUpImage.setImageResource(R.mipmap.collection);
                                    dataBean.setIscoll(true);
                                } else {
                                    if (sameRow) giveUpImage.setImageResource(R.mipmap.doc_nocollection);
                                    dataBean.setIscoll(false);
                                }
                            }
                        } else if (addCollectionBean.getRetmsg().equals("未登录")) {
                            AlertDialogFactory.createFactory(context).getAlertDialog(null, "未登录", "确定", null, new AlertDialogFactory.OnClickListener() {
                                @Override
                                public void onClick(AlertDialog dialog, View button) {
                                    context.startActivity(new Intent(context, LoginHomeActivity.class));
                                }
                            }, null);
                        } else {
                            ToastUtils.setToast(context,addCollectionBean.getRetmsg());
                        }
                    }
                });
    }

    /**
     * Holder for doctor rows. The root view's click opens the doctor detail screen, while the
     * like, collect, comment and navigation layouts get their own listeners in onBindViewHolder.
     */
    class DocViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        LinearLayout allCommentsLayout;
        RatingBar ratingbar;
        TextView doc_name;
        TextView hospName;
        TextView giveUpText;
        TextView collectionText;
        TextView allCommentsText;
        TextView commentText;
        ImageView giveUpImage;
        ImageView collectionImage;
        ImageView allCommentsImage;
        ImageView commentImage;
        FilletImageView doc_blank; //圆角矩形头像
        LinearLayout giveUpLayout;
        LinearLayout collectionLayout;
        TextView deptName;
        LinearLayout commentLayout;
        TextView expertln2;
        TextView dist;
        LinearLayout nav_layout;
        TextView rating_text;
        RelativeLayout ranking_layout;


        public DocViewHolder(View view) {
            super(view);
            // The holder listens on its whole item view; taps on inner layouts that have their own
            // listeners go to those listeners instead.
            view.setOnClickListener(this);
            ratingbar = (RatingBar) view.findViewById(R.id.ratingbar);
            doc_name = (TextView) view.findViewById(R.id.doc_name);
            hospName = (TextView) view.findViewById(R.id.hospName);
            giveUpText = (TextView) view.findViewById(R.id.giveUpText);
            collectionText = (TextView) view.findViewById(R.id.collectionText);
            allCommentsText = (TextView) view.findViewById(R.id.allCommentsText);
            commentText = (TextView) view.findViewById(R.id.commentText);
            giveUpImage = (ImageView) view.findViewById(R.id.giveUpImage);
            collectionImage = (ImageView) view.findViewById(R.id.collectionImage);
            allCommentsImage = (ImageView) view.findViewById(R.id.allCommentsImage);
            commentImage = (ImageView) view.findViewById(R.id.commentImage);
            doc_blank = (FilletImageView) view.findViewById(R.id.doc_blank);
            giveUpLayout = (LinearLayout) view.findViewById(R.id.giveUpLayout);
            collectionLayout = (LinearLayout) view.findViewById(R.id.collectionLayout);
            deptName = (TextView) view.findViewById(R.id.deptName);
            commentLayout = (LinearLayout) view.findViewById(R.id.commentLayout);
            expertln2 = (TextView) view.findViewById(R.id.expertln2);
            dist = (TextView) view.findViewById(R.id.dist);
            nav_layout = (LinearLayout) view.findViewById(R.id.nav_layout);
            rating_text = (TextView) view.findViewById(R.id.rating_text);
            ranking_layout = (RelativeLayout) view.findViewById(R.id.ranking_layout);
        }

        /**
         * Uses the holder's current position at tap time, so it reads the bean that this row shows
         * now. The id is passed as a string.
         */
        @Override
        public void onClick(View v) {
            if (DoubleClickUtils.isFastClick()) {
                return;
            }
            Intent intent = new Intent(context,DoctorDetailsActivity.class);
            intent.putExtra("id",getItem(getPosition()).getId()+"");
            context.startActivity(intent);
        }
    }

    @Override
    public int getItemCount() {
        // Returns 1 when there is no data so that the placeholder row is created. getItemViewType
        // and onCreateViewHolder turn that single position into the empty view.
        if (list.size() == 0) {
            return 1;
        } else {
            return list.size();
        }
    }

    /**
     * No bounds check. The placeholder row never calls it, because no bind branch matches its
     * holder.
     */
    public PerCollectionBean.DataBean.ItemsBean getItem(int position) {
        return list.get(position);
    }

    public void setOnItemClickListener(OnItemClickListener onItem) {
        this.onItem = onItem;
    }

    /**
     * Replaces every row: the old list is cleared before the new type and items are set.
     * notifyDataSetChanged rebinds everything, because the view type of every row may have
     * changed.
     */
    public void addItemData(List<PerCollectionBean.DataBean.ItemsBean> list, int type) {
        this.list.clear();
        this.type = type;
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Appends a page, but the new type applies to the old rows as well. The full
     * notifyDataSetChanged lets rows be recreated if the type changed.
     */
    public void addMoreItemData(List<PerCollectionBean.DataBean.ItemsBean> list, int type) {
        this.type = type;
        this.list.addAll(list);
        notifyDataSetChanged();
    }


    /**
     * Holder for medicine rows. A tap on the root opens the medicine detail screen with the row's
     * id.
     */
    class MediViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView diseases_name;
        TextView introduction;
        TextView department;
        TextView rating_text;
        TextView price;
        TextView medi_user;
        TextView collectionText;
        FilletImageView doc_blank; //圆角矩形头像
        RatingBar ratingbar;
        ImageView collectionImage;
        LinearLayout collectionLayout;
        TextView giveUpText;
        LinearLayout commentLayout;
        ImageView giveUpImage;
        LinearLayout giveUpLayout;
        public MediViewHolder(View view) {
            super(view);
            view.setOnClickListener(this);
            diseases_name = (TextView) view.findViewById(R.id.diseases_name);
            introduction = (TextView) view.findViewById(R.id.introduction);
            department = (TextView) view.findViewById(R.id.department);
            rating_text = (TextView) view.findViewById(R.id.rating_text);
            price = (TextView) view.findViewById(R.id.price);
            medi_user = (TextView) view.findViewById(R.id.medi_user);
            collectionText = (TextView) view.findViewById(R.id.collectionText);
            doc_blank = (FilletImageView) view.findViewById(R.id.doc_blank);
            ratingbar = (RatingBar) view.findViewById(R.id.ratingbar);
            collectionImage = (ImageView) view.findViewById(R.id.collectionImage);
            collectionLayout = (LinearLayout) view.findViewById(R.id.collectionLayout);
            giveUpText = (TextView) view.findViewById(R.id.giveUpText);
            commentLayout = (LinearLayout) view.findViewById(R.id.commentLayout);
            giveUpImage = (ImageView) view.findViewById(R.id.giveUpImage);
            giveUpLayout = (LinearLayout) view.findViewById(R.id.giveUpLayout);
        }

        /**
         * Skips fast repeat taps, then opens the medicine detail screen for the bean at the
         * holder's current position.
         */
        @Override
        public void onClick(View v) {
            if (DoubleClickUtils.isFastClick()) {
                return;
            }
            Intent intent = new Intent(context,MediDetailsActivity.class);
            intent.putExtra("id",getItem(getPosition()).getId()+"");
            context.startActivity(intent);
        }
    }

    /**
     * Holder for hospital rows. A tap on the root opens the hospital detail screen.
     */
    class HospViewHolder extends  RecyclerView.ViewHolder implements View.OnClickListener {
        TextView hosp_name;
        TextView dept;
        TextView firstClass;
        TextView giveUpText;
        TextView rating_text;
        TextView hosp_tel;
        FilletImageView doc_blank; //圆角矩形头像
        RatingBar ratingbar;
        LinearLayout giveUpLayout;
        LinearLayout collectionLayout;
        LinearLayout commentLayout;
        ImageView giveUpImage;
        ImageView collectionImage;
        ImageView commentImage;
        TextView dist;
        LinearLayout nav_layout;
        public HospViewHolder(View view) {
            super(view);
            view.setOnClickListener(this);
            hosp_name = (TextView) view.findViewById(R.id.hosp_name);
            dept = (TextView) view.findViewById(R.id.dept);
            firstClass = (TextView) view.findViewById(R.id.firstClass);
            giveUpText = (TextView) view.findViewById(R.id.giveUpText);
            rating_text = (TextView) view.findViewById(R.id.rating_text);
            hosp_tel = (TextView) view.findViewById(R.id.hosp_tel);
            doc_blank = (FilletImageView) view.findViewById(R.id.doc_blank);
            ratingbar = (RatingBar) view.findViewById(R.id.ratingbar);
            giveUpLayout = (LinearLayout) view.findViewById(R.id.giveUpLayout);
            collectionLayout = (LinearLayout) view.findViewById(R.id.collectionLayout);
            commentLayout = (LinearLayout) view.findViewById(R.id.commentLayout);
            giveUpImage = (ImageView) view.findViewById(R.id.giveUpImage);
            collectionImage = (ImageView) view.findViewById(R.id.collectionImage);
            commentImage = (ImageView) view.findViewById(R.id.commentImage);
            dist = (TextView) view.findViewById(R.id.dist);
            nav_layout = (LinearLayout) view.findViewById(R.id.nav_layout);
        }

        /**
         * Opens the hospital detail screen with the id of the bean at the holder's current
         * position.
         */
        @Override
        public void onClick(View v) {
            if (DoubleClickUtils.isFastClick()) {
                return;
            }
            Intent intent = new Intent(context,HospDetailsActivity.class);
            intent.putExtra("id",getItem(getPosition()).getId()+"");
            context.startActivity(intent);
        }
    }

    /**
     * Holder for disease rows. Its rating bar uses the app's own RatingBar class, and
     * onBindViewHolder never sets it.
     */
    class DisViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView medicalGuide;
        TextView treatment;
        TextView diseases_name;
        TextView alias;
        TextView introduction;
        TextView department;
        TextView giveUpText;
        ImageView giveLikeImage;
        LinearLayout giveLieLayout;
        TextView collectionText;
        FilletImageView doc_blank; //圆角矩形头像
        cn.com.ixvafen.doctor.myview.RatingBar ratingbar;
        ImageView collectionImage;
        LinearLayout collectionLayout;

        public DisViewHolder(View view) {
            super(view);
            view.setOnClickListener(this);
            diseases_name = (TextView) view.findViewById(R.id.diseases_name);
            alias = (TextView) view.findViewById(R.id.alias);
            introduction = (TextView) view.findViewById(R.id.introduction);
            department = (TextView) view.findViewById(R.id.department);
            giveUpText = (TextView) view.findViewById(R.id.giveUpText);
            giveLikeImage = (ImageView) view.findViewById(R.id.giveLikeImage);
            giveLieLayout = (LinearLayout) view.findViewById(R.id.giveLieLayout);
            collectionText = (TextView) view.findViewById(R.id.collectionText);
            doc_blank = (FilletImageView) view.findViewById(R.id.doc_blank);
            ratingbar = (cn.com.ixvafen.doctor.myview.RatingBar) view.findViewById(R.id.ratingbar);
            collectionImage = (ImageView) view.findViewById(R.id.collectionImage);
            collectionLayout = (LinearLayout) view.findViewById(R.id.collectionLayout);
        }

        /**
         * Passes the disease body field along with the id, so the detail screen gets both values.
         */
        @Override
        public void onClick(View v) {
            // 疾病详情
            if (DoubleClickUtils.isFastClick()) {
                return;
            }
            Intent intent = new Intent(context, DisDetailsActivity.class);
            intent.putExtra("id",getItem(getPosition()).getId()+"");
            intent.putExtra("bodyName",getItem(getPosition()).getDiseaseBody());
            context.startActivity(intent);
        }
    }

    /**
     * Holder for pharmacy rows, built on item_hosp_child, so its fields match HospViewHolder even
     * though onBindViewHolder fills them with pharmacy data.
     */
    class PharmacyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView hosp_name;
        TextView dept;
        TextView firstClass;
        TextView giveUpText;
        TextView rating_text;
        TextView hosp_tel;
        FilletImageView doc_blank; //圆角矩形头像
        RatingBar ratingbar;
        LinearLayout giveUpLayout;
        LinearLayout collectionLayout;
        LinearLayout commentLayout;
        ImageView giveUpImage;
        ImageView collectionImage;
        ImageView commentImage;
        TextView dist;
        LinearLayout nav_layout;
        public PharmacyViewHolder(View view) {
            super(view);
            view.setOnClickListener(this);
            hosp_name = (TextView) view.findViewById(R.id.hosp_name);
            dept = (TextView) view.findViewById(R.id.dept);
            firstClass = (TextView) view.findViewById(R.id.firstClass);
            giveUpText = (TextView) view.findViewById(R.id.giveUpText);
            rating_text = (TextView) view.findViewById(R.id.rating_text);
            hosp_tel = (TextView) view.findViewById(R.id.hosp_tel);
            doc_blank = (FilletImageView) view.findViewById(R.id.doc_blank);
            ratingbar = (RatingBar) view.findViewById(R.id.ratingbar);
            giveUpLayout = (LinearLayout) view.findViewById(R.id.giveUpLayout);
            collectionLayout = (LinearLayout) view.findViewById(R.id.collectionLayout);
            commentLayout = (LinearLayout) view.findViewById(R.id.commentLayout);
            giveUpImage = (ImageView) view.findViewById(R.id.giveUpImage);
            collectionImage = (ImageView) view.findViewById(R.id.collectionImage);
            commentImage = (ImageView) view.findViewById(R.id.commentImage);
            dist = (TextView) view.findViewById(R.id.dist);
            nav_layout = (LinearLayout) view.findViewById(R.id.nav_layout);
        }

        /**
         * Opens the pharmacy detail screen with the id of the bean at the holder's current
         * position.
         */
        @Override
        public void onClick(View v) {
            if (DoubleClickUtils.isFastClick()) {
                return;
            }
            Intent intent = new Intent(context,DrugStoreDetailsActivity.class);
            intent.putExtra("id",getItem(getPosition()).getId()+"");
            context.startActivity(intent);
        }
    }
}
