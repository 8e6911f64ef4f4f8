/*
 * Shows one category of saved items at a time in a RecyclerView: doctors, medicines, hospitals,
 * diseases, pharmacies or news entries, judged by the detail screen each row opens. The category
 * code stored by addItemData or addMoreItemData decides the view type, the layout and the holder
 * class, so every row shares one layout. onBindViewHolder fills a holder from its PerFootBean item
 * and wires its like, collection, comment and navigation controls. Like and collection taps go
 * through setDocLike and setCollection, which post to the server on an IO thread and then update
 * the bean and, if still bound to it, the row's icons on the main thread. An empty list still
 * reports one row, drawn with an empty layout.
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
import cn.com.ixvafen.doctor.bean.PerFootBean;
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
import cn.com.ixvafen.doctor.view.activity.IntionDetailsActivity;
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

public class PerFootAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Category code that selects the IntionViewHolder layout. Codes 1, 2, 3 and 5 are compared as
     * literal numbers in onCreateViewHolder, and any other code falls through to the pharmacy
     * holder.
     */
    private final int VIEW_TYPE = 6;
    /**
     * View type returned only while the list is empty. It stays distinct from every VIEW_TYPE_ITEM
     * + type value as long as type is 0 or above, so the empty holder is never rebound as a data
     * row.
     */
    public static final int VIEW_TYPE_EMPTY = 0;
    /**
     * Base added to type in getItemViewType, so category 1 yields view type 2 and category 6
     * yields 7, and neither collides with VIEW_TYPE_EMPTY.
     */
    public static final int VIEW_TYPE_ITEM = 1;
    private Context context;
    /**
     * Backing rows, created in the constructor and changed only through addItemData and
     * addMoreItemData. Outside callers reach single elements through getItem.
     */
    private List<PerFootBean.DataBean.ItemsBean> list;
    /**
     * Built once from the constructor's context and used for every category layout. The empty
     * layout is inflated from the parent's context instead.
     */
    LayoutInflater inflater;

    /**
     * Listener kept by setOnItemClickListener; row taps themselves are handled by each holder's
     * own onClick.
     */
    private OnItemClickListener onItem;
    /**
     * Current category code, starting at 1 (doctor rows). Both the view type and the holder class
     * built in onCreateViewHolder are read from this one field, so changing it switches the layout
     * for all rows at once.
     */
    private int type = 1;

    /**
     * The list starts empty, so until data arrives getItemCount reports one row and the
     * RecyclerView shows the empty layout.
     */
    public PerFootAdapter(final Context context) {
        this.context = context;
        list = new ArrayList<>();
        this.inflater = LayoutInflater.from(context);
    }
    @Override
    public int getItemViewType(int position) {
        // Matches getItemCount, which returns 1 for an empty list. Position is ignored, so every
        // row shares one view type derived from the current category whenever data exists.
        if (list.size() == 0) {
            // 没有数据的时候显示一个空布局
            return VIEW_TYPE_EMPTY;
        }
        // Offsetting by type makes a category switch change the view type. RecyclerView then won't
        // hand a holder built for the old layout to onBindViewHolder for the new one. Example:
        // type 3 gives view type 4.
        return VIEW_TYPE_ITEM + type;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // viewType is used only to detect the empty case. The category layout below is chosen from
        // the type field, which agrees with viewType because getItemViewType derives it from that
        // same field.
        if (viewType == VIEW_TYPE_EMPTY) {
            View view = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.empty_view, viewGroup, false);
            // Anonymous holder with nothing to bind. onBindViewHolder matches none of its
            // instanceof branches for it, so the placeholder row is never read from the list.
            return new RecyclerView.ViewHolder(view) {
            };
        }

        // Codes 1, 2, 3, 5 and 6 each get their own layout and holder. Code 4 and any other value
        // fall through to the last branch.
        if (type == 1){
            // Every layout is inflated against the parent, so its root keeps its layout_ attributes.
            View view = inflater.inflate(R.layout.item_doc_child, viewGroup, false);
            return new DocViewHolder(view);
        } else if (type == 2){
            View view = inflater.inflate(R.layout.item_medi_child, viewGroup, false);
            return new MediViewHolder(view);
        } else if (type == 3){
            View view = inflater.inflate(R.layout.item_hosp_child, viewGroup, false);
            return new HospViewHolder(view);
        }else if (type == 5){
            View view = inflater.inflate(R.layout.item_diseases_child, viewGroup, false);
            return new DisViewHolder(view);
        }else if (type == VIEW_TYPE){
            View view = inflater.inflate(R.layout.item_intion_child, viewGroup, false);
            return new IntionViewHolder(view);
        }else{
            // Pharmacy rows reuse the hospital layout, so PharmacyViewHolder looks up the same
            // view ids as HospViewHolder.
            View view = inflater.inflate(R.layout.item_hosp_child, viewGroup, false);
            return new PharmacyViewHolder(view);
        }

    }

    /**
     * Destination coordinates of the latest navigation tap, shared by all rows. Each nav click
     * overwrites them just before its map sheet opens, and that sheet's listener reads them when
     * an app is picked.
     */
    private double dLat=0,dLog=0;
    /**
     * Scratch value that setDocLike writes while adjusting a bean's like count. The bean itself
     * holds the lasting count.
     */
    private int likeNum = 0;
    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
        // Dispatches on the holder class rather than the view type. Each branch reads the bean at
        // position, fills texts and images, and installs click listeners that capture that bean,
        // so a later tap acts on the bean bound here.
        if (holder instanceof DocViewHolder){
            final PerFootBean.DataBean.ItemsBean itemsBean = list.get(position);
            DocViewHolder docViewHolder = (DocViewHolder) holder;
            // Missing names clear the label explicitly. Without this, a recycled holder would keep
            // the text of the row it showed before.
            if (!StringUtils.isEmpty(itemsBean.getDoctorName())){
                docViewHolder.doc_name.setText(itemsBean.getDoctorName());
            } else {
                docViewHolder.doc_name.setText("");
            }
            // The two department fields are joined with two spaces only when both exist. With only
            // one of them it is shown alone, and with neither the label is cleared.
            if (!StringUtils.isEmpty(itemsBean.getDepartmentName())){
                if (!StringUtils.isEmpty(itemsBean.getDeptName())){
                    docViewHolder.deptName.setText(itemsBean.getDepartmentName()+ "  "+itemsBean.getDeptName());
                } else {
                    docViewHolder.deptName.setText(itemsBean.getDepartmentName());
                }
            } else {
                if (!StringUtils.isEmpty(itemsBean.getDeptName())) {
                    docViewHolder.deptName.setText(itemsBean.getDeptName());
                } else {
                    docViewHolder.deptName.setText("");
                }
            }
            if (!StringUtils.isEmpty(itemsBean.getHospitalName())){
                // The hospital name is parsed as HTML, so any tags in it render as styling rather
                // than as literal text.
                docViewHolder.hospName.setText(Html.fromHtml(itemsBean.getHospitalName(), null, null));
            } else {
                docViewHolder.hospName.setText("");
            }
            if (!StringUtils.isEmpty(itemsBean.getExpertIn())){
                // The prefix is added before parsing, so the whole line goes through
                // Html.fromHtml. With no value, a fixed placeholder sentence is shown instead.
                docViewHolder.expertln2.setText(Html.fromHtml("擅长："+itemsBean.getExpertIn(), null, null));
            } else {
                docViewHolder.expertln2.setText("擅长：暂无相关资料");
            }
            // Radius 12 and a light gray rgb(230,230,230) border of width 2 are applied on each
            // bind, before Glide loads into the view.
            docViewHolder.doc_blank.setCornerRadius(12);
            docViewHolder.doc_blank.setBorder(12,2, Color.rgb(230,230,230));
            RequestOptions requestOptions = new RequestOptions();
            // The default doctor drawable shows while the image loads and whenever the request
            // fails.
            requestOptions.error(R.mipmap.doc_default);
            requestOptions.placeholder(R.mipmap.doc_default);

            // The image address is the fixed file endpoint with the bean's pic value appended
            // unchanged as the file query parameter.
            Glide.with(context).load("https://files.example/hadoop/file.shtml?file=" + itemsBean.getPic()).apply(requestOptions).into(docViewHolder.doc_blank);

            // Grade is a numeric string that is halved for the star bar and shown unchanged beside
            // it. Example: "9.0" gives 4.5 stars and the text 9.0. A grade parseFloat cannot read
            // throws during binding.
            docViewHolder.ratingbar.setRating(Float.parseFloat(itemsBean.getGrade())/2);
            docViewHolder.rating_text.setText(itemsBean.getGrade()+"");
            //是否点赞
            docViewHolder.giveUpImage.setTag(itemsBean);
            if (itemsBean.isIslike()){
                docViewHolder.giveUpImage.setImageResource(R.mipmap.doc_praise);
            }else {
                docViewHolder.giveUpImage.setImageResource(R.mipmap.doc_nopraise);
            }
                                                                             //是否收藏
            docViewHolder.collectionImage.setTag(itemsBean);
            // The tag set just above lets setCollection tell whether a late response still targets
            // this row's image.
            if (itemsBean.isIscoll()){
                docViewHolder.collectionImage.setImageResource(R.mipmap.collection);
            }else {
                docViewHolder.collectionImage.setImageResource(R.mipmap.doc_nocollection);
            }

            // Location is a distance in meters, divided by 1000 and formatted to one decimal with
            // DecimalFormat's default half-even rounding. Example: "1500" shows 1.5km and "800"
            // shows 0.8km.
            double i = Double.parseDouble(itemsBean.getLocation());
            DecimalFormat df = new DecimalFormat("0.0");
            String s = df.format(i/1000);
            docViewHolder.dist.setText(s+"km");

            // Counts below 10000 show as they are. Larger counts show in units of ten thousand
            // with a w suffix, rounded half-up to one decimal. Example: 15500 gives 1.6w and 12345
            // gives 1.2w.
            if (itemsBean.getLikeNum() < 10000){
                docViewHolder.giveUpText.setText(itemsBean.getLikeNum()+"");
            }else {
                // String.valueOf makes BigDecimal start from the double's decimal text, such as
                // "1.55", so HALF_UP rounds the value as written rather than its binary
                // approximation.
                BigDecimal decimal = new BigDecimal(String.valueOf(itemsBean.getLikeNum() / 10000.0));
                docViewHolder.giveUpText.setText( decimal.setScale(1, BigDecimal.ROUND_HALF_UP) +"w");
            }

            // Like toggle. An already liked bean sends sign 0 to remove the like, otherwise sign 1
            // adds it. The third argument, 1, is this row's category code, the same code that
            // picked its layout.
            docViewHolder.giveUpLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps that come closer together than DoubleClickUtils allows are dropped, so
                    // one burst cannot send several toggle requests.
                    if (DoubleClickUtils.isFastClick()){
                        return;
                    }
                    // The bean's flag, not the icon, decides the sign. setDocLike flips that flag
                    // only after a successful response, so a failed request leaves the next tap
                    // sending the same sign again.
                    if (itemsBean.isIslike()){
                        setDocLike(itemsBean.getUserId()+"",0,1,itemsBean,docViewHolder.giveUpImage,docViewHolder.giveUpText);
                    }else {
                        setDocLike(itemsBean.getUserId()+"",1,1,itemsBean,docViewHolder.giveUpImage,docViewHolder.giveUpText);
                    }
                }
            });

            // Collection toggle with the same sign rule as likes: an already collected bean sends
            // 0 and an uncollected bean sends 1, both with category code 1.
            docViewHolder.collectionLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (DoubleClickUtils.isFastClick()){
                        return;
                    }
                    if (itemsBean.isIscoll()){
                        setCollection(itemsBean.getUserId()+"",0,1,itemsBean,docViewHolder.collectionImage);
                    }else {
                        setCollection(itemsBean.getUserId()+"",1,1,itemsBean,docViewHolder.collectionImage);
                    }

                }
            });

            // Opens the comment screen for this doctor with comment_type 1. The other categories
            // fill these same extra keys with their own fields.
            docViewHolder.commentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (DoubleClickUtils.isFastClick()){
                        return;
                    }
                    //跳转评论
                    Intent intent = new Intent(context, PubCommentActivity.class);
                    // Extras are read through the position captured at bind time. The holder's
                    // onClick instead resolves the position when tapped.
                    intent.putExtra("doctorName",getItem(position).getDoctorName());
                    intent.putExtra("hosplitalName",getItem(position).getHospitalName());
                    intent.putExtra("pic",getItem(position).getPic());
                    intent.putExtra("comment_type","1");
                    intent.putExtra("id",getItem(position).getUserId()+"");
                    intent.putExtra("score",getItem(position).getGrade()+"");
                    intent.putExtra("departmentName",getItem(position).getDepartmentName());
                    intent.putExtra("deptJob",getItem(position).getDeptName());
                    context.startActivity(intent);
                }
            });

            // The app picker opens only when both coordinates are present. Otherwise the tap does
            // nothing.
            docViewHolder.nav_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!StringUtils.isEmpty(itemsBean.getLatitude()) && !StringUtils.isEmpty(itemsBean.getLongtiude())){
                        // The bean's latitude is stored in dLog and its longitude in dLat. MapUtil
                        // receives them in that order, after the user's own coordinates.
                        dLog = Double.parseDouble(itemsBean.getLatitude());
                        dLat = Double.parseDouble(itemsBean.getLongtiude());
                        // The bottom sheet lists three map apps. The tapped index picks which
                        // MapUtil call runs, so the order of this list must match the position
                        // checks in onClick.
                        AlertDialogFactory.createFactory(context).getBottomVerDialog(null, Arrays.asList(
                                new BottomVerSheetDialog.Bean("高德地图", R.color.lib_pub_color_text_main, false),
                                new BottomVerSheetDialog.Bean("百度地图", R.color.lib_pub_color_text_main, false),
                                new BottomVerSheetDialog.Bean("腾讯地图", R.color.lib_pub_color_text_main, false)), new AbsSheetDialog.OnItemClickListener<BottomVerSheetDialog.Bean>() {
                            @Override
                            public void onClick(Dialog dialog, int position, BottomVerSheetDialog.Bean item) {
                                // Each choice checks that its app is installed before launching,
                                // and otherwise shows a toast naming the app. The user's position
                                // comes from the latitude and longitude preferences, parsed with
                                // Double.valueOf on every pick.
                                if (position == 0){
                                    if (MapUtil.isGdMapInstalled()){
                                        MapUtil.openGaoDeNavi(context,Double.valueOf(new SharedPrefreUtils().getSharedPreferenceData(context,"latitude")),Double.valueOf(new SharedPrefreUtils().getSharedPreferenceData(context,"longitude")),"我的位置",dLog,dLat,itemsBean.getHospitalName());
                                    }else {
                                        ToastUtils.setToast(context,"未安装高德地图");
                                    }
                                }else if (position == 1){
                                    if (MapUtil.isBaiduMapInstalled()){
                                        MapUtil.openBaiDuNavi(context,Double.valueOf(new SharedPrefreUtils().getSharedPreferenceData(context,"latitude")),Double.valueOf(new SharedPrefreUtils().getSharedPreferenceData(context,"longitude")),"我的位置",dLog,dLat,itemsBean.getHospitalName());
                                    }else {
                                        ToastUtils.setToast(context,"未安装百度地图");
                                    }
                                }else if (position == 2){
                                    if (MapUtil.isTencentMapInstalled()){
                                        MapUtil.openTencentMap(context,Double.valueOf(new SharedPrefreUtils().getSharedPreferenceData(context,"latitude")),Double.valueOf(new SharedPrefreUtils().getSharedPreferenceData(context,"longitude")),"我的位置",dLog,dLat,itemsBean.getHospitalName());
                                    }else {
                                        ToastUtils.setToast(context,"未安装腾讯地图");
                                    }
                                }
                            }

                            // Dismissing the sheet needs no action, and the stored coordinates
                            // simply stay until the next nav tap.
                            @Override
                            public void onCancel(Dialog dialog) {

                            }
                        });
                    }
                }
            });

        } else if (holder instanceof MediViewHolder){
            // Medicine rows show drug name, indications, manufacturer, reference price, rating and
            // like count. They have no distance or navigation control.
            final PerFootBean.DataBean.ItemsBean itemsBean = list.get(position);
            MediViewHolder mediViewHolder = (MediViewHolder) holder;
            if (!StringUtils.isEmpty(itemsBean.getDrugName())){
                mediViewHolder.diseases_name.setText(Html.fromHtml(itemsBean.getDrugName(), null, null));
            } else {
                mediViewHolder.diseases_name.setText("暂无相关资料");
            }
            mediViewHolder.doc_blank.setCornerRadius(12);
            mediViewHolder.doc_blank.setBorder(12,2, Color.rgb(230,230,230));
            RequestOptions requestOptions = new RequestOptions();
            requestOptions.error(R.mipmap.hos_default);
            requestOptions.placeholder(R.mipmap.hos_default);

            Glide.with(context).load("https://files.example/hadoop/file.shtml?file=" + itemsBean.getPic()).apply(requestOptions).into(mediViewHolder.doc_blank);

            // The indications text is prefixed and parsed as HTML. With no value the field is
            // cleared so a recycled row shows nothing old.
            if (!StringUtils.isEmpty(itemsBean.getProdesc())){
                mediViewHolder.introduction.setText(Html.fromHtml("主治："+itemsBean.getProdesc(), null, null));
            } else {
                mediViewHolder.introduction.setText("");
            }

            mediViewHolder.collectionImage.setTag(itemsBean);
            if (itemsBean.isIscoll()){
                mediViewHolder.collectionImage.setImageResource(R.mipmap.collection);
            }else {
                mediViewHolder.collectionImage.setImageResource(R.mipmap.doc_nocollection);
            }

            mediViewHolder.ratingbar.setRating(Float.parseFloat(itemsBean.getGrade())/2);
            mediViewHolder.rating_text.setText(itemsBean.getGrade()+"");
            // The price is appended exactly as the bean returns it, after a fixed label and
            // currency sign, with no number formatting.
            mediViewHolder.price.setText("参考价格：￥"+itemsBean.getRetailPrice());
            if (!StringUtils.isEmpty(itemsBean.getCompanyName())){
                mediViewHolder.medi_user.setText("厂商："+itemsBean.getCompanyName());
            } else {
                mediViewHolder.medi_user.setText("厂商：暂无相关资料");
            }
            if (itemsBean.getLikeNum() < 10000){
                mediViewHolder.giveUpText.setText(itemsBean.getLikeNum()+"");
            }else {
                BigDecimal decimal = new BigDecimal(String.valueOf(itemsBean.getLikeNum() / 10000.0));
                mediViewHolder.giveUpText.setText( decimal.setScale(1, BigDecimal.ROUND_HALF_UP) +"w");
            }

            // A medicine comment reuses the doctor keys: the drug name goes in doctorName, the
            // manufacturer in hosplitalName and the price line in departmentName, with
            // comment_type 2 and an empty deptJob.
            mediViewHolder.commentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (DoubleClickUtils.isFastClick()){
                        return;
                    }
                    Intent intent = new Intent(context, PubCommentActivity.class);
                    intent.putExtra("doctorName",getItem(position).getDrugName());
                    intent.putExtra("hosplitalName",getItem(position).getCompanyName());
                    intent.putExtra("pic",getItem(position).getPic());
                    intent.putExtra("comment_type","2");
                    intent.putExtra("id",getItem(position).getUserId()+"");
                    intent.putExtra("score",getItem(position).getGrade()+"");
                    intent.putExtra("departmentName","参考价格：￥"+getItem(position).getRetailPrice());
                    intent.putExtra("deptJob","");
                    context.startActivity(intent);
                }
            });

            //是否点赞
            mediViewHolder.giveUpImage.setTag(itemsBean);
            if (itemsBean.isIslike()){
                mediViewHolder.giveUpImage.setImageResource(R.mipmap.doc_praise);
            }else {
                mediViewHolder.giveUpImage.setImageResource(R.mipmap.doc_nopraise);
            }

            // Same like toggle as for doctors, with category code 2 and this holder's own image
            // and count views.
            mediViewHolder.giveUpLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (DoubleClickUtils.isFastClick()){
                        return;
                    }
                    if (itemsBean.isIslike()){
                        setDocLike(itemsBean.getUserId()+"",0,2,itemsBean,mediViewHolder.giveUpImage,mediViewHolder.giveUpText);
                    }else {
                        setDocLike(itemsBean.getUserId()+"",1,2,itemsBean,mediViewHolder.giveUpImage,mediViewHolder.giveUpText);
                    }
                }
            });

            // Collection toggle for medicines, category code 2. Only the icon changes, because no
            // collection count is shown.
            mediViewHolder.collectionLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (DoubleClickUtils.isFastClick()){
                        return;
                    }
                    if (itemsBean.isIscoll()){
                        setCollection(itemsBean.getUserId()+"",0,2,itemsBean,mediViewHolder.collectionImage);
                    }else {
                        setCollection(itemsBean.getUserId()+"",1,2,itemsBean,mediViewHolder.collectionImage);
                    }

                }
            });

        } else if (holder instanceof HospViewHolder){
            // Hospital rows add a level and nature line, a preferred department, a phone line,
            // distance and navigation to the shared rating, like and collection controls.
            final PerFootBean.DataBean.ItemsBean itemsBean = list.get(position);
            HospViewHolder hospViewHolder = (HospViewHolder) holder;
            if (!StringUtils.isEmpty(itemsBean.getHospitalName())){
                hospViewHolder.hosp_name.setText(Html.fromHtml(itemsBean.getHospitalName(), null, null));
            } else {
                hospViewHolder.hosp_name.setText("");
            }
            // Level and nature are read once into finals because the comment click listener below
            // passes them on as extras.
            final String hospitalLevel = itemsBean.getHospitalLevel();
            final String hospiltalNature = itemsBean.getHispitalNature();
            // When both values exist they are joined with seven spaces; when only one exists it is
            // shown alone. When both are missing, this block sets nothing.
            if (!StringUtils.isEmpty(hospitalLevel) || !StringUtils.isEmpty(hospiltalNature)){
                if (!StringUtils.isEmpty(hospitalLevel)){
                    if (!StringUtils.isEmpty(hospiltalNature)){
                        hospViewHolder.firstClass.setText(hospitalLevel+"       "+hospiltalNature);
                    }else {
                        hospViewHolder.firstClass.setText(hospitalLevel);
                    }
                }else {
                    if (!StringUtils.isEmpty(hospiltalNature)){
                        hospViewHolder.firstClass.setText(hospiltalNature);
                    }
                }
            }
            hospViewHolder.doc_blank.setCornerRadius(12);
            hospViewHolder.doc_blank.setBorder(12,2, Color.rgb(230,230,230));
            RequestOptions requestOptions = new RequestOptions();
            requestOptions.error(R.mipmap.hos_default);
            requestOptions.placeholder(R.mipmap.hos_default);
            Glide.with(context).load("https://files.example/hadoop/file.shtml?file=" + itemsBean.getPic()).apply(requestOptions).into(hospViewHolder.doc_blank);

            final String departmentName = itemsBean.getDepartmentName();
            // The department line and the phone line further down are set only when a value
            // exists, each with a fixed label in front.
            if (!StringUtils.isEmpty(departmentName)){
                hospViewHolder.dept.setText("较好科室："+departmentName);
            }

            hospViewHolder.ratingbar.setRating(Float.parseFloat(itemsBean.getGrade())/2);
            hospViewHolder.rating_text.setText(itemsBean.getGrade()+"");

            //是否点赞
            hospViewHolder.giveUpImage.setTag(itemsBean);
            if (itemsBean.isIslike()){
                hospViewHolder.giveUpImage.setImageResource(R.mipmap.doc_praise);
            }else {
                hospViewHolder.giveUpImage.setImageResource(R.mipmap.doc_nopraise);
            }
            //是否收藏
                hospViewHolder.collectionImage.setTag(itemsBean);
                if (itemsBean.isIscoll()){
                    hospViewHolder.collectionImage.setImageResource(R.mipmap.collection);
                }else {
                    hospViewHolder.collectionImage.setImageResource(R.mipmap.doc_nocollection);
                }

            if (!StringUtils.isEmpty(itemsBean.getPhone())){
                hospViewHolder.hosp_tel.setText("医院电话："+itemsBean.getPhone());
            }

            // Same meters-to-kilometers conversion as doctor rows: "2500" shows 2.5km.
            double i = Double.parseDouble(itemsBean.getLocation());
            DecimalFormat df = new DecimalFormat("0.0");
            String s = df.format(i/1000);
            hospViewHolder.dist.setText(s+"km");

            if (itemsBean.getLikeNum() < 10000){
                hospViewHolder.giveUpText.setText(itemsBean.getLikeNum()+"");
            }else {
                BigDecimal decimal = new BigDecimal(String.valueOf(itemsBean.getLikeNum() / 10000.0));
                hospViewHolder.giveUpText.setText( decimal.setScale(1, BigDecimal.ROUND_HALF_UP) +"w");
            }

            // Like toggle with category code 3.
            hospViewHolder.giveUpLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (DoubleClickUtils.isFastClick()){
                        return;
                    }
                    if (itemsBean.isIslike()){
                        setDocLike(itemsBean.getUserId()+"",0,3,itemsBean,hospViewHolder.giveUpImage,hospViewHolder.giveUpText);
                    }else {
                        setDocLike(itemsBean.getUserId()+"",1,3,itemsBean,hospViewHolder.giveUpImage,hospViewHolder.giveUpText);
                    }
                }
            });

            // Collection toggle with category code 3.
            hospViewHolder.collectionLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (DoubleClickUtils.isFastClick()){
                        return;
                    }
                    if (itemsBean.isIscoll()){
                        setCollection(itemsBean.getUserId()+"",0,3,itemsBean,hospViewHolder.collectionImage);
                    }else {
                        setCollection(itemsBean.getUserId()+"",1,3,itemsBean,hospViewHolder.collectionImage);
                    }
                }
            });

            // A hospital comment sends the hospital name under both name keys, and the level and
            // nature captured above under departmentName and deptJob.
            hospViewHolder.commentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (DoubleClickUtils.isFastClick()){
                        return;
                    }
                    //跳转评论
                    Intent intent = new Intent(context, PubCommentActivity.class);
                    intent.putExtra("doctorName",getItem(position).getHospitalName());
                    intent.putExtra("hosplitalName",getItem(position).getHospitalName());
                    intent.putExtra("pic",getItem(position).getPic());
                    intent.putExtra("comment_type","3");
                    intent.putExtra("id",getItem(position).getUserId()+"");
                    intent.putExtra("score",getItem(position).getGrade()+"");
                    intent.putExtra("departmentName",hospitalLevel);
                    intent.putExtra("deptJob",hospiltalNature);
                    context.startActivity(intent);
                }
            });

            // Same navigation flow as doctor rows, with the hospital name passed as the
            // destination label to whichever map app is chosen.
            hospViewHolder.nav_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!StringUtils.isEmpty(itemsBean.getLatitude()) && !StringUtils.isEmpty(itemsBean.getLongtiude())){
                        dLog = Double.parseDouble(itemsBean.getLatitude());
                        dLat = Double.parseDouble(itemsBean.getLongtiude());
                        AlertDialogFactory.createFactory(context).getBottomVerDialog(null, Arrays.asList(
                                new BottomVerSheetDialog.Bean("高德地图", R.color.lib_pub_color_text_main, false),
                                new BottomVerSheetDialog.Bean("百度地图", R.color.lib_pub_color_text_main, false),
                                new BottomVerSheetDialog.Bean("腾讯地图", R.color.lib_pub_color_text_main, false)), new AbsSheetDialog.OnItemClickListener<BottomVerSheetDialog.Bean>() {
                            @Override
                            public void onClick(Dialog dialog, int position, BottomVerSheetDialog.Bean item) {
                                if (position == 0){
                                    if (MapUtil.isGdMapInstalled()){
                                        MapUtil.openGaoDeNavi(context,Double.valueOf(new SharedPrefreUtils().getSharedPreferenceData(context,"latitude")),Double.valueOf(new SharedPrefreUtils().getSharedPreferenceData(context,"longitude")),"我的位置",dLog,dLat,itemsBean.getHospitalName());
                                    }else {
                                        ToastUtils.setToast(context,"未安装高德地图");
                                    }
                                }else if (position == 1){
                                    if (MapUtil.isBaiduMapInstalled()){
                                        MapUtil.openBaiDuNavi(context,Double.valueOf(new SharedPrefreUtils().getSharedPreferenceData(context,"latitude")),Double.valueOf(new SharedPrefreUtils().getSharedPreferenceData(context,"longitude")),"我的位置",dLog,dLat,itemsBean.getHospitalName());
                                    }else {
                                        ToastUtils.setToast(context,"未安装百度地图");
                                    }
                                }else if (position == 2){
                                    if (MapUtil.isTencentMapInstalled()){
                                        MapUtil.openTencentMap(context,Double.valueOf(new SharedPrefreUtils().getSharedPreferenceData(context,"latitude")),Double.valueOf(new SharedPrefreUtils().getSharedPreferenceData(context,"longitude")),"我的位置",dLog,dLat,itemsBean.getHospitalName());
                                    }else {
                                        ToastUtils.setToast(context,"未安装腾讯地图");
                                    }
                                }
                            }

                            @Override
                            public void onCancel(Dialog dialog) {

                            }
                        });
                    }
                }
            });

        }else if (holder instanceof DisViewHolder){
            // Disease rows show name, alias, symptom line, like count and collection. Only the
            // like and collection controls get listeners here.
            final PerFootBean.DataBean.ItemsBean itemsBean = list.get(position);
            DisViewHolder disViewHolder = (DisViewHolder) holder;
            if (!StringUtils.isEmpty(itemsBean.getDiseaseName())){
                disViewHolder.diseases_name.setText(Html.fromHtml(itemsBean.getDiseaseName(), null, null));
            } else {
                disViewHolder.diseases_name.setText("暂无相关资料");
            }
            disViewHolder.doc_blank.setCornerRadius(12);
            disViewHolder.doc_blank.setBorder(12,2, Color.rgb(230,230,230));
            RequestOptions requestOptions = new RequestOptions();
            requestOptions.error(R.mipmap.hos_default);
            requestOptions.placeholder(R.mipmap.hos_default);

            Glide.with(context).load("https://files.example/hadoop/file.shtml?file=" + itemsBean.getPic()).apply(requestOptions).into(disViewHolder.doc_blank);

            // Alias and symptom lines always show their label, falling back to a fixed placeholder
            // text when the value is empty.
            if (!StringUtils.isEmpty(itemsBean.getAlias())){
                disViewHolder.alias.setText(Html.fromHtml("别名："+itemsBean.getAlias(), null, null));
            } else {
                disViewHolder.alias.setText("别名：暂无相关资料");
            }
            if (!StringUtils.isEmpty(itemsBean.getMultiplePeople())){
                // The symptom line is filled from getMultiplePeople.
                disViewHolder.introduction.setText(Html.fromHtml("症状："+itemsBean.getMultiplePeople(), null, null));
            } else {
                disViewHolder.introduction.setText("症状：暂无相关资料");
            }


            disViewHolder.collectionImage.setTag(itemsBean);
            if (itemsBean.isIscoll()){
                disViewHolder.collectionImage.setImageResource(R.mipmap.collection);
            }else {
                disViewHolder.collectionImage.setImageResource(R.mipmap.doc_nocollection);
            }



            if (itemsBean.getLikeNum() < 10000){
                disViewHolder.giveUpText.setText(itemsBean.getLikeNum()+"");
            }else {
                BigDecimal decimal = new BigDecimal(String.valueOf(itemsBean.getLikeNum() / 10000.0));
                disViewHolder.giveUpText.setText( decimal.setScale(1, BigDecimal.ROUND_HALF_UP) +"w");
            }

            //是否点赞
            disViewHolder.giveLikeImage.setTag(itemsBean);
            // The like icon for disease rows lives in giveLikeImage, which carries the bean as its
            // tag just like giveUpImage in the other layouts.
            if (itemsBean.isIslike()){
                disViewHolder.giveLikeImage.setImageResource(R.mipmap.doc_praise);
            }else {
                disViewHolder.giveLikeImage.setImageResource(R.mipmap.doc_nopraise);
            }

            // Disease toggles use category code 5 and the giveLieLayout and giveLikeImage views in
            // place of the giveUp ones.
            disViewHolder.giveLieLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (DoubleClickUtils.isFastClick()){
                        return;
                    }
                    if (itemsBean.isIslike()){
                        setDocLike(itemsBean.getUserId()+"",0,5,itemsBean,disViewHolder.giveLikeImage,disViewHolder.giveUpText);
                    }else {
                        setDocLike(itemsBean.getUserId()+"",1,5,itemsBean,disViewHolder.giveLikeImage,disViewHolder.giveUpText);
                    }
                }
            });

            // Collection toggle with category code 5.
            disViewHolder.collectionLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (DoubleClickUtils.isFastClick()){
                        return;
                    }
                    if (itemsBean.isIscoll()){
                        setCollection(itemsBean.getUserId()+"",0,5,itemsBean,disViewHolder.collectionImage);
                    }else {
                        setCollection(itemsBean.getUserId()+"",1,5,itemsBean,disViewHolder.collectionImage);
                    }

                }
            });
        }
        else if (holder instanceof PharmacyViewHolder){
            // Pharmacy rows are bound into the hospital layout: store name in hosp_name, phone in
            // firstClass, address in dept and insurance status in hosp_tel.
            final PerFootBean.DataBean.ItemsBean itemsBean = list.get(position);
            PharmacyViewHolder pharmacyViewHolder = (PharmacyViewHolder) holder;
            if (!StringUtils.isEmpty(itemsBean.getStoreName())){
                pharmacyViewHolder.hosp_name.setText(Html.fromHtml(itemsBean.getStoreName(), null, null));
            } else {
                pharmacyViewHolder.hosp_name.setText("");
            }
            // The phone line always appears, with a placeholder when the bean has no phone, so
            // recycled rows never keep another store's number.
            if (!StringUtils.isEmpty(itemsBean.getPhone())){
                pharmacyViewHolder.firstClass.setText("联系电话："+itemsBean.getPhone());
            }else {
                pharmacyViewHolder.firstClass.setText("联系电话：暂无");
            }
            pharmacyViewHolder.doc_blank.setCornerRadius(12);
            pharmacyViewHolder.doc_blank.setBorder(12,2, Color.rgb(230,230,230));
            RequestOptions requestOptions = new RequestOptions();
            requestOptions.error(R.mipmap.hos_default);
            requestOptions.placeholder(R.mipmap.hos_default);
            Glide.with(context).load("https://files.example/hadoop/file.shtml?file=" + itemsBean.getPic()).apply(requestOptions).into(pharmacyViewHolder.doc_blank);

            final String departmentName = itemsBean.getAddress();
            if (!StringUtils.isEmpty(departmentName)){
                pharmacyViewHolder.dept.setText("地址："+departmentName);
            } else {
                pharmacyViewHolder.dept.setText("");
            }

            pharmacyViewHolder.ratingbar.setRating(Float.parseFloat(itemsBean.getGrade())/2);
            pharmacyViewHolder.rating_text.setText(itemsBean.getGrade()+"");

            //是否点赞
            pharmacyViewHolder.giveUpImage.setTag(itemsBean);
            if (itemsBean.isIslike()){
                pharmacyViewHolder.giveUpImage.setImageResource(R.mipmap.doc_praise);
            }else {
                pharmacyViewHolder.giveUpImage.setImageResource(R.mipmap.doc_nopraise);
            }
                //是否收藏
                pharmacyViewHolder.collectionImage.setTag(itemsBean);
                if (itemsBean.isIscoll()){
                    pharmacyViewHolder.collectionImage.setImageResource(R.mipmap.collection);
                }else {
                    pharmacyViewHolder.collectionImage.setImageResource(R.mipmap.doc_nocollection);
                }
            // An insuranceSort of "0" marks the insurance card as accepted, any other non-empty
            // value as not accepted, and an empty value as unknown.
            if (!StringUtils.isEmpty(itemsBean.getInsuranceSort())){
                if (itemsBean.getInsuranceSort().equals("0")){
                    pharmacyViewHolder.hosp_tel.setText("可用医保卡");
                }else {
                    pharmacyViewHolder.hosp_tel.setText("不可用医保卡");
                }
            } else {
                pharmacyViewHolder.hosp_tel.setText("未知");
            }
            // Distance is converted the same way as for doctor and hospital rows.
            double i = Double.parseDouble(itemsBean.getLocation());
            DecimalFormat df = new DecimalFormat("0.0");
            String s = df.format(i/1000);
            pharmacyViewHolder.dist.setText(s+"km");

            if (itemsBean.getLikeNum() < 10000){
                pharmacyViewHolder.giveUpText.setText(itemsBean.getLikeNum()+"");
            }else {
                BigDecimal decimal = new BigDecimal(String.valueOf(itemsBean.getLikeNum() / 10000.0));
                pharmacyViewHolder.giveUpText.setText( decimal.setScale(1, BigDecimal.ROUND_HALF_UP) +"w");
            }

            // Pharmacy likes use category code 4, which is also the code that falls through to the
            // pharmacy holder in onCreateViewHolder.
            pharmacyViewHolder.giveUpLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (DoubleClickUtils.isFastClick()){
                        return;
                    }
                    if (itemsBean.isIslike()){
                        setDocLike(itemsBean.getUserId()+"",0,4,itemsBean,pharmacyViewHolder.giveUpImage,pharmacyViewHolder.giveUpText);
                    }else {
                        setDocLike(itemsBean.getUserId()+"",1,4,itemsBean,pharmacyViewHolder.giveUpImage,pharmacyViewHolder.giveUpText);
                    }
                }
            });

            // Collection toggle with category code 4.
            pharmacyViewHolder.collectionLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (DoubleClickUtils.isFastClick()){
                        return;
                    }
                    if (itemsBean.isIscoll()){
                        setCollection(itemsBean.getUserId()+"",0,4,itemsBean,pharmacyViewHolder.collectionImage);
                    }else {
                        setCollection(itemsBean.getUserId()+"",1,4,itemsBean,pharmacyViewHolder.collectionImage);
                    }
                }
            });

            // A pharmacy comment sends the store name under both name keys with comment_type 4 and
            // an empty deptJob.
            pharmacyViewHolder.commentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (DoubleClickUtils.isFastClick()){
                        return;
                    }
                    //跳转评论
                    Intent intent = new Intent(context, PubCommentActivity.class);
                    intent.putExtra("doctorName",getItem(position).getStoreName());
                    intent.putExtra("hosplitalName",getItem(position).getStoreName());
                    intent.putExtra("pic",getItem(position).getPic());
                    intent.putExtra("comment_type","4");
                    intent.putExtra("id",getItem(position).getUserId()+"");
                    intent.putExtra("score",getItem(position).getGrade()+"");
                    // The phone line passed as departmentName matches the text shown in the row,
                    // including the placeholder when no phone is set.
                    if (!StringUtils.isEmpty(getItem(position).getPhone())){
                        intent.putExtra("departmentName","联系电话："+getItem(position).getPhone());
                    } else {
                        intent.putExtra("departmentName","联系电话：暂无");
                    }
                    intent.putExtra("deptJob","");
                    context.startActivity(intent);
                }
            });

            // Same navigation flow again, with the store name as the destination label.
            pharmacyViewHolder.nav_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!StringUtils.isEmpty(itemsBean.getLatitude()) && !StringUtils.isEmpty(itemsBean.getLongtiude())){
                        dLog = Double.parseDouble(itemsBean.getLatitude());
                        dLat = Double.parseDouble(itemsBean.getLongtiude());
                        AlertDialogFactory.createFactory(context).getBottomVerDialog(null, Arrays.asList(
                                new BottomVerSheetDialog.Bean("高德地图", R.color.lib_pub_color_text_main, false),
                                new BottomVerSheetDialog.Bean("百度地图", R.color.lib_pub_color_text_main, false),
                                new BottomVerSheetDialog.Bean("腾讯地图", R.color.lib_pub_color_text_main, false)), new AbsSheetDialog.OnItemClickListener<BottomVerSheetDialog.Bean>() {
                            @Override
                            public void onClick(Dialog dialog, int position, BottomVerSheetDialog.Bean item) {
                                if (position == 0){
                                    if (MapUtil.isGdMapInstalled()){
                                        MapUtil.openGaoDeNavi(context,Double.valueOf(new SharedPrefreUtils().getSharedPreferenceData(context,"latitude")),Double.valueOf(new SharedPrefreUtils().getSharedPreferenceData(context,"longitude")),"我的位置",dLog,dLat,itemsBean.getStoreName());
                                    }else {
                                        ToastUtils.setToast(context,"未安装高德地图");
                                    }
                                }else if (position == 1){
                                    if (MapUtil.isBaiduMapInstalled()){
                                        MapUtil.openBaiDuNavi(context,Double.valueOf(new SharedPrefreUtils().getSharedPreferenceData(context,"latitude")),Double.valueOf(new SharedPrefreUtils().getSharedPreferenceData(context,"longitude")),"我的位置",dLog,dLat,itemsBean.getStoreName());
                                    }else {
                                        ToastUtils.setToast(context,"未安装百度地图");
                                    }
                                }else if (position == 2){
                                    if (MapUtil.isTencentMapInstalled()){
                                        MapUtil.openTencentMap(context,Double.valueOf(new SharedPrefreUtils().getSharedPreferenceData(context,"latitude")),Double.valueOf(new SharedPrefreUtils().getSharedPreferenceData(context,"longitude")),"我的位置",dLog,dLat,itemsBean.getStoreName());
                                    }else {
                                        ToastUtils.setToast(context,"未安装腾讯地图");
                                    }
                                }
                            }

                            @Override
                            public void onCancel(Dialog dialog) {

                            }
                        });
                    }
                }
            });

        }else if (holder instanceof IntionViewHolder){
            // News rows show a title, a subtitle, an image, a source and time line and an optional
            // badge. They have no like, collection or navigation controls.
            PerFootBean.DataBean.ItemsBean bean = list.get(position);
            IntionViewHolder holder1 = (IntionViewHolder) holder;
            if (!StringUtils.isEmpty(bean.getTitle()))
                holder1.title.setText(Html.fromHtml(bean.getTitle(), null, null));
            else
                holder1.title.setText("");
            if (!StringUtils.isEmpty(bean.getTitileX()))
                holder1.titleX.setText(Html.fromHtml(bean.getTitileX(), null, null));
            else
                holder1.titleX.setText("");
            holder1.news_image.setCornerRadius(12);
            holder1.news_image.setBorder(12, 2, Color.rgb(230, 230, 230));
            RequestOptions requestOptions = new RequestOptions();
            requestOptions.error(R.mipmap.hos_default);
            requestOptions.placeholder(R.mipmap.hos_default);
            Glide.with(context).load("https://files.example/hadoop/file.shtml?file=" + bean.getPic()).apply(requestOptions).into(holder1.news_image);
            // The source and creation time are concatenated exactly as returned, separated by two
            // spaces, after a fixed source prefix.
            holder1.newDate.setText("来源"+bean.getCommCreator()+"  "+ bean.getCommCreateDatetime());
            // A positive hotspot shows the hot badge whatever storeid is. A positive storeid
            // without a hotspot shows the pinned badge. With neither, the badge is hidden so a
            // recycled row does not keep an old one.
            if (bean.getStoreid() > 0){
                if (bean.getHotspot() > 0){
                    holder1.storeid.setText("热");
                    holder1.storeid.setVisibility(View.VISIBLE);
                } else {
                    holder1.storeid.setVisibility(View.VISIBLE);
                    holder1.storeid.setText("置顶");
                }
            } else {
                if (bean.getHotspot() > 0){
                    holder1.storeid.setText("热");
                    holder1.storeid.setVisibility(View.VISIBLE);
                } else {
                    holder1.storeid.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Sends a like (sign 1) or unlike (sign 0) for item id in category type, for the user id read
     * from shared preferences. The request runs on an IO thread and the response is handled on the
     * main thread, where views may be changed. State changes only on retcode 0000 with likeSign
     * true; then the bean is always updated, while the icon and count change only if the image
     * still carries this bean as its tag.
     */
    private void setDocLike(String id, final int sign, int type, final PerFootBean.DataBean.ItemsBean itemsBean, final ImageView giveUpImage, final TextView giveUpText) {
        RetrofitUtils.getInstance().getLoginfarmerService()
                .postClickLike(id,sign,type,new SharedPrefreUtils().getUserId(context))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<ClickLikeBean>(context) {
                    @Override
                    public void onNext(ClickLikeBean bean) {
                        // BaseSubscriber gets the response first, before this method inspects the
                        // retcode.
                        super.onNext(bean);
                        if (bean.getRetcode().equals("0000")){
                            ToastUtils.setToast(context,bean.getRetmsg());
                            if (bean.getData().isLikeSign()){
                                // Holders can be recycled while the request is in flight.
                                // Comparing the tag by identity keeps this bean's new state out of
                                // a row that now shows a different bean.
                                boolean sameRow = giveUpImage.getTag() == itemsBean;
                                if (sign == 1){
                                    if (sameRow) giveUpImage.setImageResource(R.mipmap.doc_praise);
                                    itemsBean.setIslike(true);
                                    // The bean is updated before display, so the threshold applies
                                    // to the new count. Example: 9999 becomes 10000 and shows as
                                    // 1.0w.
                                    likeNum = itemsBean.getLikeNum() + 1;
                                    itemsBean.setLikeNum(likeNum);
                                    if (sameRow && itemsBean.getLikeNum() < 10000){
                                        giveUpText.setText(likeNum+"");
                                    }else if (sameRow) {
                                        BigDecimal decimal = new BigDecimal(String.valueOf(likeNum / 10000.0));
                                        giveUpText.setText( decimal.setScale(1, BigDecimal.ROUND_HALF_UP) +"w");
                                    }
                                }else {
                                    if (sameRow) giveUpImage.setImageResource(R.mipmap.doc_nopraise);
                                    itemsBean.setIslike(false);
                                    // On unlike, the count is decremented and displayed first and
                                    // stored in the bean afterwards. Example: 10000 becomes 9999
                                    // and shows as plain 9999.
                                    likeNum = itemsBean.getLikeNum() -1;
                                    if (sameRow && likeNum < 10000){
                                        giveUpText.setText(likeNum+"");
                                    }else if (sameRow) {
                                        BigDecimal decimal = new BigDecimal(String.valueOf(likeNum / 10000.0));
                                        giveUpText.setText( decimal.setScale(1, BigDecimal.ROUND_HALF_UP) +"w");
                                    }
                                    itemsBean.setLikeNum(likeNum);
                                }
                            }
                        }else if (bean.getRetmsg().equals("未登录")){
                            // A not-logged-in message opens a dialog whose confirm button starts
                            // the login screen. Any other failure only shows the server message as
                            // a toast.
                            AlertDialogFactory.createFactory(context).getAlertDialog(null, "未登录", "确定", null, new AlertDialogFactory.OnClickListener() {
                                @Override
                                public void onClick(AlertDialog dialog, View v) {
                                    context.startActivity(new Intent(context, LoginHomeActivity.class));
                                }
                            }, null);
                        }else {
                            ToastUtils.setToast(context,bean.getRetmsg());
                        }
                    }
                });
    }

    /**
     * Same request and threading flow as setDocLike, but for collection status and with no
     * counter. On 0000 with collSign true, the bean's flag follows sign, and the icon is switched
     * only if the image still carries this bean as its tag.
     */
    private void setCollection(String id, final int sign, int type, final PerFootBean.DataBean.ItemsBean itemsBean, final ImageView giveUpImage) {
        RetrofitUtils.getInstance().getLoginfarmerService()
                .postAddCollect(id,sign,type,new SharedPrefreUtils().getUserId(context))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<AddCollectionBean>(context) {
                    @Override
                    public void onNext(AddCollectionBean bean) {
                        super.onNext(bean);
                        if (bean.getRetcode().equals("0000")){
                            ToastUtils.setToast(context,bean.getRetmsg());
                            // Success with collSign false shows the server message as a toast and
                            // leaves the bean and icon unchanged.
                            if (bean.getData().isCollSign()){
                                boolean sameRow = giveUpImage.getTag() == itemsBean;
                                if (sign == 1){
                                    if (sameRow) giveUpImage.setImageResource(R.mipmap.collection);
                                    itemsBean.setIscoll(true);
                                }else {
                                    if (sameRow) giveUpImage.setImageResource(R.mipmap.doc_nocollection);
                                    itemsBean.setIscoll(false);
                                }
                            }
                        }else if (bean.getRetmsg().equals("未登录")){
                            // Same not-logged-in handling as for likes: confirming the dialog
                            // opens the login screen.
                            AlertDialogFactory.createFactory(context).getAlertDialog(null, "未登录", "确定", null, new AlertDialogFactory.OnClickListener() {
                                @Override
                                public void onClick(AlertDialog dialog, View v) {
                                    context.startActivity(new Intent(context, LoginHomeActivity.class));
                                }
                            }, null);
                        }else {
                            ToastUtils.setToast(context,bean.getRetmsg());
                        }
                    }
                });
    }

    @Override
    public int getItemCount() {
        if (list.size() == 0) {
            // 当没有数据的时候,强制显示一条数据
            // getItemViewType根据这个判断显示的布局
            return 1;
        }else {
            // With data, the count equals the list size, so the placeholder row disappears as soon
            // as addItemData supplies any item.
            return list.size();
        }
    }

    public PerFootBean.DataBean.ItemsBean getItem(int position){
        // Direct index into the list. It throws for any position outside it, including the
        // placeholder row shown for an empty list.
        return list.get(position);
    }

    /**
     * 列表条目点击事件
     * @param onItem
     */
    public void setOnItemClickListener(OnItemClickListener onItem) {
        // Replaces any listener set before.
        this.onItem = onItem;
    }

    /**
     * Replaces all rows and switches the category. type is set before notifyDataSetChanged so that
     * rebinding and new holders already use the new layout.
     */
    public void addItemData(List<PerFootBean.DataBean.ItemsBean> list, int type) {
        this.list.clear();
        this.type = type;
        this.list.addAll(list);
        notifyDataSetChanged();
    }
    /**
     * Appends without clearing, then rebinds every row. Every row is drawn with the one layout
     * chosen by type, so appended items should be in the same category as those already held.
     */
    public void addMoreItemData(List<PerFootBean.DataBean.ItemsBean> list, int type) {
        this.type = type;
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Doctor row views, looked up once when the holder is built. The whole row is registered as
     * this holder's click target and opens the doctor details screen.
     */
    class DocViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        RatingBar ratingbar;
        TextView doc_name,hospName,giveUpText,collectionText,allCommentsText,commentText,rating_text;
        ImageView giveUpImage,collectionImage,allCommentsImage,commentImage;
        FilletImageView doc_blank;
        LinearLayout giveUpLayout,collectionLayout,allCommentsLayout,commentLayout,nav_layout;
        TextView deptName,expertln2,dist;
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
            deptName  = itemView.findViewById(R.id.deptName);
            commentLayout = itemView.findViewById(R.id.commentLayout);
            expertln2  = itemView.findViewById(R.id.expertln2);
            dist = itemView.findViewById(R.id.dist);
            nav_layout = itemView.findViewById(R.id.nav_layout);
            rating_text = itemView.findViewById(R.id.rating_text);
        }

        /**
         * Resolves the position when tapped, fetches that bean and passes its userId as the id
         * extra. Fast repeated taps are dropped.
         */
        @Override
        public void onClick(View view) {
            if (DoubleClickUtils.isFastClick()){
                return;
            }
            Intent intent = new Intent(context, DoctorDetailsActivity.class);
            intent.putExtra("id",getItem(getPosition()).getUserId() + "");
            context.startActivity(intent);
        }
    }

    /**
     * Medicine row views. A row tap opens the medicine details screen with the bean's userId.
     */
    class MediViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        TextView diseases_name,introduction,department,giveUpText,collectionText,rating_text;
        ImageView collectionImage,giveUpImage;
        FilletImageView doc_blank;
        RatingBar ratingbar;
        LinearLayout collectionLayout,commentLayout,giveUpLayout;
        TextView price,medi_user;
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
            giveUpImage = itemView.findViewById(R.id.giveUpImage);
            giveUpLayout = itemView.findViewById(R.id.giveUpLayout);

        }

        /**
         * Resolves the bean at tap time through getPosition and sends its userId as the id extra.
         */
        @Override
        public void onClick(View view) {
            if (DoubleClickUtils.isFastClick()){
                return;
            }
            Intent intent = new Intent(context, MediDetailsActivity.class);
            intent.putExtra("id",getItem(getPosition()).getUserId()+ "");
            context.startActivity(intent);
        }
    }

    /**
     * Hospital row views. The layout's ids are shared with PharmacyViewHolder, because both
     * inflate the same hospital layout.
     */
    class HospViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        RatingBar ratingbar;
        TextView hosp_name,firstClass,giveUpText,hosp_tel,dept,dist,rating_text;
        FilletImageView doc_blank;
        LinearLayout giveUpLayout,collectionLayout,commentLayout,nav_layout;
        ImageView giveUpImage,collectionImage,commentImage;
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

        /**
         * Opens the hospital details screen with the tapped bean's userId.
         */
        @Override
        public void onClick(View view) {
            if (DoubleClickUtils.isFastClick()){
                return;
            }
            Intent intent = new Intent(context, HospDetailsActivity.class);
            intent.putExtra("id",getItem(getPosition()).getUserId() + "");
            context.startActivity(intent);
        }
    }

    /**
     * Disease row views, including the giveLikeImage and giveLieLayout ids that the disease layout
     * uses for the like control.
     */
    class DisViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        TextView medicalGuide,treatment,diseases_name,alias,introduction,department,giveUpText,collectionText;
        ImageView giveLikeImage,collectionImage;
        LinearLayout giveLieLayout,collectionLayout;
        FilletImageView doc_blank;
        /**
         * This rating bar is the app's own RatingBar class, and onBindViewHolder sets no rating on
         * it.
         */
        cn.com.ixvafen.doctor.myview.RatingBar ratingbar;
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

        /**
         * Along with the id, this also sends the bean's disease body name as bodyName, which no
         * other detail screen receives.
         */
        @Override
        public void onClick(View view) {
            if (DoubleClickUtils.isFastClick()){
                return;
            }
            Intent intent = new Intent(context, DisDetailsActivity.class);
            intent.putExtra("id",getItem(getPosition()).getUserId()+ "");
            intent.putExtra("bodyName",getItem(getPosition()).getDiseaseBody());
            context.startActivity(intent);
        }
    }

    /**
     * Looks up the same ids as HospViewHolder because pharmacy rows inflate the hospital layout.
     */
    class PharmacyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        RatingBar ratingbar;
        TextView hosp_name,giveUpText,hosp_tel,dept,firstClass,dist,rating_text;
        FilletImageView doc_blank;
        LinearLayout giveUpLayout,collectionLayout,commentLayout,nav_layout;
        ImageView giveUpImage,collectionImage,commentImage;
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
        /**
         * Opens the drug store details screen with the tapped bean's userId.
         */
        @Override
        public void onClick(View view) {
            if (DoubleClickUtils.isFastClick()){
                return;
            }
            Intent intent = new Intent(context, DrugStoreDetailsActivity.class);
            intent.putExtra("id",getItem(getPosition()).getUserId()+ "");
            context.startActivity(intent);
        }
    }
    /**
     * News row views: title, subtitle, date line, image and the badge text that onBindViewHolder
     * shows or hides.
     */
    class IntionViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        TextView title;
        TextView newDate,titleX;
        FilletImageView news_image;
        TextView storeid;
        public IntionViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            title = itemView.findViewById(R.id.title);
            titleX = itemView.findViewById(R.id.titleX);
            newDate = itemView.findViewById(R.id.newDate);
            news_image = itemView.findViewById(R.id.news_image);
            storeid = itemView.findViewById(R.id.storeid);
        }
        /**
         * Opens the news details screen, passing the tapped bean's userId as the id extra like the
         * other holders.
         */
        @Override
        public void onClick(View view) {
            if (DoubleClickUtils.isFastClick()){
                return;
            }
            Intent intent = new Intent(context, IntionDetailsActivity.class);
            intent.putExtra("id",getItem(getPosition()).getUserId()+ "");
            context.startActivity(intent);
        }
    }
}
