/*
 * Feeds a RecyclerView of hot reviews. Each row shows the reviewer, the review text, a card for
 * the reviewed doctor, drug, hospital or drugstore (chosen by the type string given at
 * construction), up to two reply previews, a picture grid, and like and comment counters. Rows
 * come from addItemData, which replaces the list, or addMoreItemData, which appends; while the
 * list is empty a single placeholder row is shown instead. Tapping parts of a row opens profile,
 * detail or reply screens. Tapping the like area sends a like or unlike request whose result
 * updates the row's bean and, if the holder still shows that bean, its views.
 */
package cn.com.ixvafen.doctor.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.ixvafen.doctor.R;
import cn.com.ixvafen.doctor.bean.ClickLikeBean;
import cn.com.ixvafen.doctor.bean.HotReviewBean;
import cn.com.ixvafen.doctor.myview.FilletImageView;
import cn.com.ixvafen.doctor.rxjava.BaseSubscriber;
import cn.com.ixvafen.doctor.utils.DoubleClickUtils;
import cn.com.ixvafen.doctor.utils.RetrofitUtils;
import cn.com.ixvafen.doctor.utils.SharedPrefreUtils;
import cn.com.ixvafen.doctor.utils.StringUtils;
import cn.com.ixvafen.doctor.utils.ToastUtils;
import cn.com.ixvafen.doctor.utils.UIUtils;
import cn.com.ixvafen.doctor.view.activity.DoctorDetailsActivity;
import cn.com.ixvafen.doctor.view.activity.DrugStoreDetailsActivity;
import cn.com.ixvafen.doctor.view.activity.HospDetailsActivity;
import cn.com.ixvafen.doctor.view.activity.LoginHomeActivity;
import cn.com.ixvafen.doctor.view.activity.MediDetailsActivity;
import cn.com.ixvafen.doctor.view.activity.PrinSheetActivity;
import cn.com.ixvafen.doctor.view.activity.ReplyHeatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.d.lib.common.view.dialog.AlertDialogFactory;

import de.hdodenhof.circleimageview.CircleImageView;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Holds one list of review beans for the whole adapter, and adapter positions map directly to list
 * indices. The Activity passed in is used for inflating rows, loading images, starting screens and
 * showing toasts and dialogs.
 */
public class DocHotReviewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<HotReviewBean.DataBean> list;
    /**
     * Scratch value written by setDocLike on each successful like or unlike. It is shared by all
     * rows and is read only within the same callback that sets it.
     */
    private int likeNum=0;
    public static final int VIEW_TYPE_ITEM = 1;//列表项
    public static final int VIEW_TYPE_EMPTY = 0;//空视图
    private Activity context;
    /**
     * Stays fixed for the adapter's life: "1" doctor, "2" drug, "3" hospital, "4" drugstore, as
     * selected in onBindViewHolder. Any other value skips the reviewed-item card binding.
     */
    private String type;

    public DocHotReviewAdapter(Activity context, String type) {
        this.context = context;
        this.type=type;
        list = new ArrayList<>();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // The view type comes from getItemViewType, so the placeholder layout is created only
        // while the list is empty. RecyclerView.ViewHolder is abstract, hence the empty anonymous
        // subclass.
        if (i == VIEW_TYPE_EMPTY) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.empty_view, viewGroup, false);
            return new RecyclerView.ViewHolder(view) {
            };
        } else {
            return new DocHotReviewViewHolder(LayoutInflater.from(context).inflate(R.layout.doc_hot_review_item, viewGroup, false));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        // The placeholder holder has nothing to bind, so only real rows pass this check. Position
        // i indexes the list directly because there is no header row.
        if (viewHolder instanceof DocHotReviewViewHolder) {
            //初始化数据，绑定到布局
            DocHotReviewViewHolder docHotReviewViewHolder = (DocHotReviewViewHolder) viewHolder;
            HotReviewBean.DataBean dataBean=list.get(i);
            if (!StringUtils.isEmpty(dataBean.getFromUser())){
                docHotReviewViewHolder.userName.setText(dataBean.getFromUser());
            } else {
                docHotReviewViewHolder.userName.setText("");
            }
            if (!StringUtils.isEmpty(dataBean.getDisease())){
                docHotReviewViewHolder.disName.setText("疾病："+dataBean.getDisease());
            } else {
                docHotReviewViewHolder.disName.setText("");
            }
            // An avatar already given as an http or https address loads as-is. Anything else is
            // treated as a file key and appended to the same file-service query prefix used by
            // every other image in this row.
            if (dataBean.getUserPic().startsWith("http")){
                Glide.with(context)
                        .load(dataBean.getUserPic())
                        .into(docHotReviewViewHolder.circleImageView);
            } else {
                Glide.with(context)
                        .load("https://api.files.example/hadoop/file.shtml?file="+dataBean.getUserPic())
                        .into(docHotReviewViewHolder.circleImageView);
            }
            // Opens the reviewer's page in PrinSheetActivity, passing the user id as a string
            // extra. Every click handler in this adapter first returns without acting when
            // DoubleClickUtils.isFastClick() is true.
            docHotReviewViewHolder.circleImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (DoubleClickUtils.isFastClick()) {return;}
                    Intent intent=new Intent(context, PrinSheetActivity.class);
                    intent.putExtra("userId",""+dataBean.getUid());
                    context.startActivity(intent);
                }
            });
            String date="yyyy/MM/dd HH:mm";
            // A new formatter is built on each bind. The submit time is handed to Date as
            // milliseconds since the epoch and printed in the device's default time zone and
            // locale.
            SimpleDateFormat simpleDateFormat=new SimpleDateFormat(date);
            String upDate = simpleDateFormat.format(new Date(dataBean.getSubmitTime()));
            docHotReviewViewHolder.upDate.setText(upDate);
            if (!StringUtils.isEmpty(dataBean.getContent())){
                docHotReviewViewHolder.treatment.setText(dataBean.getContent());
            } else {
                docHotReviewViewHolder.treatment.setText("");
            }
            //设置加载失败图片
            RequestOptions options=new RequestOptions();
            // Only the reviewed-item image uses these options, so a missing or failed doctor,
            // drug, hospital or store picture shows the default drawable; the reviewer avatar load
            // has no placeholder or error image.
            options.error(R.mipmap.my_com_default);
            options.placeholder(R.mipmap.my_com_default);
            // 如果是1-医生
            if (type.equals("1")){
                // Unlike types 2 to 4, this branch leaves the image view's layout parameters as
                // the row layout defines them. Grade is shown through string concatenation, with
                // no formatting.
                HotReviewBean.DataBean.DoctorBean doctor=dataBean.getDoctor();
                Glide.with(context)
                        .load("https://api.files.example/hadoop/file.shtml?file="+doctor.getPic())
                        .apply(options)
                        .into(docHotReviewViewHolder.filletImageView);
                if (!StringUtils.isEmpty(doctor.getDoctorName())){
                    docHotReviewViewHolder.docName.setText(doctor.getDoctorName());
                } else {
                    docHotReviewViewHolder.docName.setText("");
                }
                docHotReviewViewHolder.score.setText(doctor.getGrade()+"");
                // Department and dept names are joined by two spaces only when both are present.
                // Either name alone is shown on its own.
                docHotReviewViewHolder.deptJob.setText("");
                if (!StringUtils.isEmpty(doctor.getDepartmentName())){
                    if (!StringUtils.isEmpty(doctor.getDeptName())) {
                        docHotReviewViewHolder.deptJob.setText(doctor.getDepartmentName() + "  " + doctor.getDeptName());
                    } else {
                        docHotReviewViewHolder.deptJob.setText(doctor.getDepartmentName());
                    }
                } else {
                    if (!StringUtils.isEmpty(doctor.getDeptName())) {
                        docHotReviewViewHolder.deptJob.setText(doctor.getDeptName());
                    }
                }
                if (!StringUtils.isEmpty(doctor.getHospitalName())){
                    docHotReviewViewHolder.hospName.setText(doctor.getHospitalName());
                } else {
                    docHotReviewViewHolder.hospName.setText("");
                }
                // 点击查看医生详情
                docHotReviewViewHolder.cardView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (DoubleClickUtils.isFastClick()) {return;}
                        Intent intent=new Intent(context, DoctorDetailsActivity.class);
                        // The doctor id goes to DoctorDetailsActivity as a string extra named id;
                        // the drug, hospital and drugstore screens use the same key.
                        intent.putExtra("id",""+doctor.getId());
                        context.startActivity(intent);
                    }
                });
            } else if (type.equals("2")){
                // 药品
                RelativeLayout.LayoutParams params=new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
                // Types 2 to 4 resize the image to 88 by 64 dp, with 12 dp left, top and bottom
                // margins, converted by UIUtils.dip2px. The fresh RelativeLayout params replace
                // the view's existing ones, including any alignment rules set in the layout file.
                params.height= UIUtils.dip2px(64);
                params.width= UIUtils.dip2px(88);
                params.setMargins(UIUtils.dip2px(12), UIUtils.dip2px(12), 0,UIUtils.dip2px(12));
                docHotReviewViewHolder.filletImageView.setLayoutParams(params);
                HotReviewBean.DataBean.DrugBean drug=dataBean.getDrug();
                Glide.with(context)
                        .load("https://api.files.example/hadoop/file.shtml?file="+drug.getImageUrl())
                        .apply(options)
                        .into(docHotReviewViewHolder.filletImageView);
                if (!StringUtils.isEmpty(drug.getDrugName())){
                    docHotReviewViewHolder.docName.setText(drug.getDrugName());
                } else {
                    docHotReviewViewHolder.docName.setText("");
                }
                docHotReviewViewHolder.score.setText(drug.getGrade()+"");
                // The price is concatenated as returned, after a fixed reference-price label and
                // the yuan sign, with no rounding or decimal formatting.
                docHotReviewViewHolder.deptJob.setText("参考价格：￥"+drug.getRetailPrice());
                if (!StringUtils.isEmpty(drug.getCompanyName())){
                    docHotReviewViewHolder.hospName.setText(drug.getCompanyName());
                } else {
                    docHotReviewViewHolder.hospName.setText("");
                }
                docHotReviewViewHolder.cardView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (DoubleClickUtils.isFastClick()) {return;}
                        Intent intent=new Intent(context, MediDetailsActivity.class);
                        intent.putExtra("id",""+drug.getId());
                        context.startActivity(intent);
                    }
                });
            } else if (type.equals("3")){
                //医院
                RelativeLayout.LayoutParams params=new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
                params.height= UIUtils.dip2px(64);
                params.width= UIUtils.dip2px(88);
                params.setMargins(UIUtils.dip2px(12), UIUtils.dip2px(12), 0,UIUtils.dip2px(12));
                docHotReviewViewHolder.filletImageView.setLayoutParams(params);
                HotReviewBean.DataBean.HospitalBean hospital=dataBean.getHospital();
                Glide.with(context)
                        .load("https://api.files.example/hadoop/file.shtml?file="+hospital.getHospImg())
                        .apply(options)
                        .into(docHotReviewViewHolder.filletImageView);
                if (!StringUtils.isEmpty(hospital.getHospitalName())){
                    docHotReviewViewHolder.docName.setText(hospital.getHospitalName());
                } else {
                    docHotReviewViewHolder.docName.setText("");
                }
                docHotReviewViewHolder.score.setText(hospital.getGrade()+"");
                if (!StringUtils.isEmpty(hospital.getHospitalLevel())){
                    docHotReviewViewHolder.deptJob.setText(hospital.getHospitalLevel());
                } else {
                    docHotReviewViewHolder.deptJob.setText("");
                }
                // Hospital and drugstore cards have no secondary line, so the hospital-name view
                // is hidden. Type never changes after construction, and no branch of this adapter
                // sets this view visible again.
                docHotReviewViewHolder.hospName.setVisibility(View.GONE);
                // 点击查看医院详情
                docHotReviewViewHolder.cardView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (DoubleClickUtils.isFastClick()) {return;}
                        Intent intent=new Intent(context, HospDetailsActivity.class);
                        intent.putExtra("id",""+hospital.getId());
                        context.startActivity(intent);
                    }
                });
            } else if (type.equals("4")){
                //药店
                RelativeLayout.LayoutParams params=new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
                params.height= UIUtils.dip2px(64);
                params.width= UIUtils.dip2px(88);
                params.setMargins(UIUtils.dip2px(12), UIUtils.dip2px(12), 0,UIUtils.dip2px(12));
                docHotReviewViewHolder.filletImageView.setLayoutParams(params);
                HotReviewBean.DataBean.DrugStoreBean drugStore=dataBean.getDrugStore();
                Glide.with(context)
                        .load("https://api.files.example/hadoop/file.shtml?file="+drugStore.getImage())
                        .apply(options)
                        .into(docHotReviewViewHolder.filletImageView);
                if (!StringUtils.isEmpty(drugStore.getStoreName())){
                    docHotReviewViewHolder.docName.setText(drugStore.getStoreName());
                } else {
                    docHotReviewViewHolder.docName.setText("");
                }
                docHotReviewViewHolder.score.setText(drugStore.getGrade()+"");
                // An empty phone falls back to a fixed not-available label rather than a blank
                // line.
                if (!StringUtils.isEmpty(drugStore.getPhone())){
                    docHotReviewViewHolder.deptJob.setText("联系电话："+drugStore.getPhone());
                }else {
                    docHotReviewViewHolder.deptJob.setText("联系电话：暂无");
                }
                docHotReviewViewHolder.hospName.setVisibility(View.GONE);
                // 点击查看详情
                docHotReviewViewHolder.cardView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (DoubleClickUtils.isFastClick()) {return;}
                        Intent intent=new Intent(context, DrugStoreDetailsActivity.class);
                        intent.putExtra("id",""+drugStore.getId());
                        context.startActivity(intent);
                    }
                });
            }
            //评论数据
            List<HotReviewBean.DataBean.CommReplyListBean> commReplyList=dataBean.getCommReplyList();
            // With one reply, only the first preview line shows. With two replies, both lines and
            // the more label show. With zero, or three or more, the whole reply card is hidden.
            // Each preview reads user name, a full-width colon, then the reply content.
            if (commReplyList.size()==1){
                //评论数据一条
                docHotReviewViewHolder.cardView1.setVisibility(View.VISIBLE);
                docHotReviewViewHolder.commentTextOne.setVisibility(View.VISIBLE);
                docHotReviewViewHolder.commentTextTwo.setVisibility(View.GONE);
                docHotReviewViewHolder.commentTextMore.setVisibility(View.GONE);
                // These margins are set only in the one-reply case; the two-reply case keeps
                // whatever params commentTextOne already has.
                LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
                params.bottomMargin= UIUtils.dip2px(8);
                params.leftMargin= UIUtils.dip2px(12);
                params.rightMargin= UIUtils.dip2px(12);
                params.topMargin= UIUtils.dip2px(8);
                docHotReviewViewHolder.commentTextOne.setLayoutParams(params);
                docHotReviewViewHolder.commentTextOne.setText(commReplyList.get(0).getFromUser()+"："+commReplyList.get(0).getContent());
            } else if (commReplyList.size()==2){
                //评论数据两条
                docHotReviewViewHolder.commentTextMore.setVisibility(View.VISIBLE);
                docHotReviewViewHolder.cardView1.setVisibility(View.VISIBLE);
                docHotReviewViewHolder.commentTextOne.setVisibility(View.VISIBLE);
                docHotReviewViewHolder.commentTextOne.setText(commReplyList.get(0).getFromUser()+"："+commReplyList.get(0).getContent());
                docHotReviewViewHolder.commentTextTwo.setVisibility(View.VISIBLE);
                docHotReviewViewHolder.commentTextTwo.setText(commReplyList.get(1).getFromUser()+"："+commReplyList.get(1).getContent());
            } else {
                docHotReviewViewHolder.cardView1.setVisibility(View.GONE);

            }
            // 热图添加的图
            GridLayoutManager manager = new GridLayoutManager(context, 5);
            docHotReviewViewHolder.recyclerView.setLayoutManager(manager);
            ImageAdapter adapter = new ImageAdapter(context, (ArrayList) dataBean.getPicList());
            docHotReviewViewHolder.recyclerView.setAdapter(adapter);
            // The reply card and the comment area both open ReplyHeatActivity with the review id,
            // the reviewer name and the raw avatar value, not the prefixed address.
            docHotReviewViewHolder.cardView1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (DoubleClickUtils.isFastClick()){return;}
                    Intent intent=new Intent(context, ReplyHeatActivity.class);
                    intent.putExtra("id",dataBean.getId()+"");
                    intent.putExtra("pic",dataBean.getUserPic());
                    intent.putExtra("userName",dataBean.getFromUser());
                    context.startActivity(intent);
                }
            });
            //判断有没有点过赞
            if (dataBean.isWhetherLike()){
                docHotReviewViewHolder.giveLikeImage.setImageResource(R.mipmap.doc_praise);
            } else {
                docHotReviewViewHolder.giveLikeImage.setImageResource(R.mipmap.doc_nopraise);
            }
            // The bean is stored on the like icon so that setDocLike can tell, when its response
            // arrives, whether this holder still displays the same review.
            docHotReviewViewHolder.giveLikeImage.setTag(dataBean);
            // The request direction follows the bean's current flag: a liked review sends state 0,
            // otherwise state 1; module 6 is passed through unchanged. The flag flips only after a
            // successful response, so a failed request leaves the row as it was.
            docHotReviewViewHolder.giveUpLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (DoubleClickUtils.isFastClick()) {return;}
                    if (dataBean.isWhetherLike()){
                        //取消点赞
                        setDocLike(dataBean.getId()+"",0,6,dataBean,docHotReviewViewHolder.giveLikeImage,docHotReviewViewHolder.giveLikeText);
                    } else {
                        //点赞
                        setDocLike(dataBean.getId()+"",1,6,dataBean,docHotReviewViewHolder.giveLikeImage,docHotReviewViewHolder.giveLikeText);
                    }
                }
            });
            // 点赞数量
            docHotReviewViewHolder.giveLikeText.setText(dataBean.getLikenum()+"");
            // Counts are bound as raw numbers here; the shortened w form appears only after a like
            // or unlike is handled in setDocLike.
            docHotReviewViewHolder.commentText.setText(dataBean.getCommentsNum()+"");
            docHotReviewViewHolder.commentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (DoubleClickUtils.isFastClick()) {return;}
                    Intent intent=new Intent(context, ReplyHeatActivity.class);
                    intent.putExtra("id",""+dataBean.getId());
                    intent.putExtra("pic",dataBean.getUserPic());
                    intent.putExtra("userName",dataBean.getFromUser());
                    context.startActivity(intent);
                }
            });
        }
    }

    // 点赞
    private void setDocLike(String id, final int state, int module, HotReviewBean.DataBean dataBean, ImageView giveUpImage, TextView textView) {
        // Posts the like change with the stored user id, running the request on the io scheduler
        // and delivering the result on the main thread. A retcode of 0000 counts as success and
        // toasts the server message. A message equal to 未登录 (not logged in) opens a dialog whose
        // confirm button starts LoginHomeActivity. Any other reply just toasts its message.
        RetrofitUtils.getInstance().getLoginfarmerService().postClickLike(id,state,module,new SharedPrefreUtils().getUserId(context))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<ClickLikeBean>(context) {
                    @Override
                    public void onNext(ClickLikeBean circleBean) {
                        super.onNext(circleBean);
                        if (circleBean.getRetcode().equals("0000")){
                            ToastUtils.setToast(context, circleBean.getRetmsg());
                            // Holders are recycled, so if the icon's tag is no longer this bean
                            // the row now shows another review. In that case only the bean is
                            // updated and the views are left alone.
                            boolean bound = giveUpImage.getTag() == dataBean;
                            if (state==1){
                                if (bound) giveUpImage.setImageResource(R.mipmap.doc_praise);
                                dataBean.setWhetherLike(true);
                                // Liking adds one and stores the result in the bean before
                                // display. Counts below 10000 show as digits. Otherwise
                                // count/10000 is rounded half-up to one decimal and suffixed w:
                                // 12345 gives 1.2345 and shows 1.2w, and 10000 shows 1.0w.
                                likeNum=dataBean.getLikenum()+1;
                                dataBean.setLikenum(likeNum);
                                if (bound && dataBean.getLikenum()<10000){
                                    textView.setText(likeNum+"");
                                } else if (bound) {
                                    // The BigDecimal is built from the double's string form, so
                                    // rounding works on the printed digits: 15550 gives "1.555",
                                    // which rounds to 1.6 rather than following its binary
                                    // approximation.
                                    BigDecimal bigDecimal = new BigDecimal(String.valueOf(likeNum / 10000.0));
                                    textView.setText(bigDecimal.setScale(1, BigDecimal.ROUND_HALF_UP) + "w");
                                }
                            } else {
                                if (bound) giveUpImage.setImageResource(R.mipmap.doc_nopraise);
                                dataBean.setWhetherLike(false);
                                // Unliking subtracts one. For example, 10000 becomes 9999 and
                                // shows as plain digits, while 10001 becomes 10000 and shows as
                                // 1.0w.
                                likeNum=dataBean.getLikenum()-1;
                                // In this branch the threshold is tested against the decremented
                                // count, and the bean is updated only after the
                                // text is set.
                                if (bound && likeNum<10000){
                                    textView.setText(likeNum+"");
                                } else if (bound) {
                                    BigDecimal bigDecimal = new BigDecimal(String.valueOf(likeNum / 10000.0));
                                    textView.setText(bigDecimal.setScale(1, BigDecimal.ROUND_HALF_UP) + "w");
                                }
                                dataBean.setLikenum(likeNum);
                            }
                        } else if(circleBean.getRetmsg().equals("未登录")){
                            // The dialog has no title and a single confirm button; its listener
                            // only starts the login screen.
                            AlertDialogFactory.createFactory(context).
                                    getAlertDialog(null,
                                            "未登录",
                                            "确定", null, new AlertDialogFactory.OnClickListener() {
                                        @Override
                                        public void onClick(AlertDialog AlertDialog, View view) {
                                            context.startActivity(new Intent(context, LoginHomeActivity.class));
                                        }
                                    }, null);
                        } else {
                            ToastUtils.setToast(context, circleBean.getRetmsg());
                        }
                    }
                });
    }

    @Override
    public int getItemCount() {
        // Reports one row while the list is empty, so the placeholder from onCreateViewHolder
        // appears; otherwise reports one row per bean.
        return list.size()==0?1:list.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Depends on list size alone, so every position is the empty type while the list is empty
        // and the item type otherwise.
        if (list.size() == 0) {
            return VIEW_TYPE_EMPTY;
        } else {
            return VIEW_TYPE_ITEM;
        }
    }

    /**
     * Replaces all rows, for a first page or a refresh. The beans are copied into the adapter's
     * own list, so later changes to the caller's list are not seen until the next call, and the
     * full notify rebinds every visible row.
     */
    public void addItemData(List<HotReviewBean.DataBean> list1) {
        list.clear();
        list.addAll(list1);
        notifyDataSetChanged();
    }

    /**
     * Appends a further page after the existing rows. Even an empty list still triggers a full
     * rebind.
     */
    public void addMoreItemData(List<HotReviewBean.DataBean> list1){
        list.addAll(list1);
        notifyDataSetChanged();
    }

    /**
     * Caches every view of a review row. Holders are reused across rows, which is why
     * onBindViewHolder sets or clears each text on both branches of its checks.
     */
    class DocHotReviewViewHolder extends RecyclerView.ViewHolder {
        CircleImageView circleImageView;//头像
        TextView userName,upDate;//用户名，日期
        TextView disName,treatment;//疾病，治疗过程
        FilletImageView filletImageView;//医生头像，药品头像，医院头像， 药店头像
        TextView docName,score,deptJob,hospName;// 医生名字，分数，科室职称（（药品：参考价格），（医院，医院等级），（药店：联系电话）），所在医院
        TextView commentTextOne,commentTextTwo,commentTextMore;// 回复内容
        CardView cardView1;// 回复的布局
        CardView cardView;// 医生，药品，药店，医院的item布局
        RecyclerView recyclerView;//图片
        RelativeLayout commentLayout, giveUpLayout;//评论区， 点赞区
        TextView commentText, giveLikeText;//评论数量，点赞数量
        ImageView giveLikeImage;
        /**
         * Each view is looked up once here, so binding does not search the view tree on every
         * call.
         */
        public DocHotReviewViewHolder(View itemView) {
            super(itemView);
            circleImageView = itemView.findViewById(R.id.circleImageView);
            userName = itemView.findViewById(R.id.userName);
            upDate = itemView.findViewById(R.id.upDate);
            disName = itemView.findViewById(R.id.disName);
            treatment=itemView.findViewById(R.id.treatment);
            docName=itemView.findViewById(R.id.docName);
            score=itemView.findViewById(R.id.score);
            deptJob=itemView.findViewById(R.id.deptJob);
            hospName=itemView.findViewById(R.id.hospName);
            recyclerView=itemView.findViewById(R.id.recyclerView);
            filletImageView=itemView.findViewById(R.id.filletImageView);
            commentLayout=itemView.findViewById(R.id.commentLayout);
            giveUpLayout=itemView.findViewById(R.id.giveUpLayout);
            commentText=itemView.findViewById(R.id.commentText);
            giveLikeText=itemView.findViewById(R.id.giveLikeText);
            giveLikeImage=itemView.findViewById(R.id.giveLikeImage);
            commentTextOne=itemView.findViewById(R.id.commentTextOne);
            commentTextTwo=itemView.findViewById(R.id.commentTextTwo);
            commentTextMore=itemView.findViewById(R.id.commentTextMore);
            cardView1 = itemView.findViewById(R.id.cardView1);
            cardView=itemView.findViewById(R.id.cardView);
        }
    }
}
