/*
 * Shows the details of one review, fetched by the id passed in the intent, and lets the user like
 * or unlike it. initView binds the views inside the review container and reads that id, and
 * initData then requests the details. initData fills the header, a card for the rated doctor,
 * drug, hospital or drug store, up to two reply previews, an image grid and the like and comment
 * counts. initView has to run first, because initData reads the id and every view field it sets.
 * Like taps go through setDocLike, which updates the same data object the listeners capture. A
 * static dim overlay is added in onResume when a night preference is stored, and onDestroy removes
 * it.
 */
package cn.com.ixvafen.doctor.view.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.ixvafen.doctor.R;
import cn.com.ixvafen.doctor.adapter.ImageAdapter;
import cn.com.ixvafen.doctor.base.BaseActivity;
import cn.com.ixvafen.doctor.bean.ClickLikeBean;
import cn.com.ixvafen.doctor.bean.NewsComResponDetailsBean;
import cn.com.ixvafen.doctor.click.CheckDoubleClickListener;
import cn.com.ixvafen.doctor.myview.FilletImageView;
import cn.com.ixvafen.doctor.rxjava.BaseSubscriber;
import cn.com.ixvafen.doctor.utils.DoubleClickUtils;
import cn.com.ixvafen.doctor.utils.RetrofitUtils;
import cn.com.ixvafen.doctor.utils.SharedPrefreUtils;
import cn.com.ixvafen.doctor.utils.StringUtils;
import cn.com.ixvafen.doctor.utils.ToastUtils;
import cn.com.ixvafen.doctor.utils.UIUtils;

import com.bumptech.glide.Glide;
import com.d.lib.common.view.dialog.AlertDialogFactory;
import com.gyf.barlibrary.ImmersionBar;

import de.hdodenhof.circleimageview.CircleImageView;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Overrides the initView, initData, getLayout and onCheckDoubleClick hooks of BaseActivity; clicks
 * on the back control reach onCheckDoubleClick through checkDoubleClickListener.
 */
public class NewsComDetailsActivity extends BaseActivity {
    /**
     * Static, so it is shared by every instance of this screen; it holds the window manager the
     * overlay was last added to, and onDestroy compares it with its own to decide whether it is
     * the one that removes the overlay.
     */
    private static WindowManager mWindowManager;

    /**
     * Single overlay view shared by all instances, created lazily in night and then moved between
     * windows rather than rebuilt.
     */
    private static TextView mNightView;
    /**
     * Written only by setDocLike, which recomputes it from the data object's count on each
     * successful response, so it never accumulates on its own.
     */
    private int likeNum = 0;
    /**
     * Created in initView with this activity, attached to the back control, and routes its clicks
     * to onCheckDoubleClick.
     */
    private CheckDoubleClickListener checkDoubleClickListener;
    /**
     * Review id read from the "id" intent extra in initView; it is null if the extra is missing,
     * and it is sent with the stored user id in initData.
     */
    private String id;
    /**
     * These views are all looked up under the review container in initView and only filled or
     * given listeners once the details request succeeds.
     */
    CircleImageView circleImageView;
    TextView userName,upDate,disName,treatment;
    TextView docName,score,deptJob,hospName;
    RecyclerView recyclerView;
    FilletImageView filletImageView;
    RelativeLayout commentLayout,giveUpLayout;
    TextView commentText,giveLikeText,commentTextOne,commentTextTwo;
    TextView commentTextMore,xian;
    ImageView giveLikeImage;
    CardView cardView1,cardView;
    /**
     * Requests the review details on the io scheduler and observes them on the main thread, so
     * every view write in onNext runs on the UI thread. Nothing is filled unless the retcode is
     * "0000"; any other reply leaves the views as the layout defines them.
     */
    @Override
    protected void initData() {
        RetrofitUtils.getInstance().getLoginfarmerService().postNewsComDetails(new SharedPrefreUtils().getUserId(this), id).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<NewsComResponDetailsBean>(this) {
                    @Override
                    public void onNext(NewsComResponDetailsBean comResponDetailsBean) {
                        super.onNext(comResponDetailsBean);
                        // "0000" is the only retcode treated as success here; other replies are
                        // dropped without a message.
                        if (comResponDetailsBean.getRetcode().equals("0000")) {
                            // This one data object is captured by every click listener below, so
                            // later taps see its current state, including the like flag and count
                            // that setDocLike changes.
                            NewsComResponDetailsBean.DataBean data = comResponDetailsBean.getData();
                            // Each empty-string check leaves the layout's default text in place
                            // instead of writing an empty value.
                            if (!StringUtils.isEmpty(data.getFromUser())) {
                                userName.setText(data.getFromUser());
                            }
                            if (!StringUtils.isEmpty(data.getDisease())) {
                                disName.setText("疾病："+data.getDisease());
                            }
                            // A picture value that already starts with "http" is loaded as is; any
                            // other value is treated as a file key and appended to the fixed
                            // file-service prefix.
                            if (data.getUserPic().startsWith("http")) {
                                Glide.with(NewsComDetailsActivity.this).load(data.getUserPic()).into(circleImageView);
                            } else {
                                Glide.with(NewsComDetailsActivity.this).load("https://files.example/hadoop/file.shtml?file=" + data.getUserPic()).into(circleImageView);
                            }
                            circleImageView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Every listener on this screen checks
                                    // DoubleClickUtils.isFastClick first, so a quick second tap
                                    // returns without starting the target screen twice.
                                    if (DoubleClickUtils.isFastClick()) {
                                        return;
                                    } else {
                                        Intent intent=new Intent(NewsComDetailsActivity.this,PrinSheetActivity.class);
                                        // The numeric uid is concatenated with an empty string, so
                                        // the extra is stored as a String.
                                        intent.putExtra("userId",""+data.getUid());
                                        startActivity(intent);
                                    }
                                }
                            });
                            // submitTime is passed to Date(long), so it is read as epoch
                            // milliseconds and printed in the device time zone; for example 0
                            // gives "1970/01/01 08:00" on a device set to UTC+8.
                            SimpleDateFormat format=new SimpleDateFormat("yyyy/MM/dd HH:mm");
                            String time=format.format(new Date(data.getSubmitTime()));
                            upDate.setText(time);
                            if(!StringUtils.isEmpty(data.getContent())){
                                treatment.setText(data.getContent());
                            }
                            // classType picks which nested bean fills the shared card: "1" doctor,
                            // "2" drug, "3" hospital, "4" drug store. Any other value leaves the
                            // card unfilled and without a click listener.
                            if(data.getClassType().equals("1")){//医生
                                NewsComResponDetailsBean.DataBean.DoctorBean doctor=data.getDoctor();
                                // In the doctor branch the card picture is always prefixed as a
                                // file key, and the image keeps the size the layout gives it,
                                // unlike the other three branches.
                                Glide.with(NewsComDetailsActivity.this).load("https://files.example/hadoop/file.shtml?file=" +doctor.getPic()).into(filletImageView);
                                if(!StringUtils.isEmpty(doctor.getDoctorName())){
                                    docName.setText(doctor.getDoctorName());
                                }
                                // The grade is concatenated with an empty string so that the
                                // number is shown as text.
                                score.setText(""+doctor.getGrade());
                                // With both names present the label is "department  dept" with two
                                // spaces; with only deptName it is deptName alone; with only
                                // departmentName nothing is written.
                                if(!StringUtils.isEmpty(doctor.getDepartmentName())){
                                    if(!StringUtils.isEmpty(doctor.getDeptName())){
                                        deptJob.setText(doctor.getDepartmentName()+"  "+doctor.getDeptName());
                                    }
                                }else {
                                    if(!StringUtils.isEmpty(doctor.getDeptName())){
                                        deptJob.setText(doctor.getDeptName());
                                    }
                                }
                                if(!StringUtils.isEmpty(doctor.getHospitalName())){
                                    hospName.setText(doctor.getHospitalName());
                                }
                                cardView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (DoubleClickUtils.isFastClick()) {
                                            return;
                                        } else {
                                            Intent intent=new Intent(NewsComDetailsActivity.this,DoctorDetailsActivity.class);
                                        intent.putExtra("id",""+doctor.getId());
                                            startActivity(intent);
                                        }
                                    }
                                });
                            }else if(data.getClassType().equals("2")){//药
                                // The drug, hospital and drug store branches all replace the
                                // image's layout params with a fixed 88 by 64 dp box, 12 dp
                                // margins on the left, top and bottom, and no right margin.
                                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                                        ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
                                lp.height = UIUtils.dip2px(64);
                                lp.width = UIUtils.dip2px(88);
                                lp.setMargins(UIUtils.dip2px(12), UIUtils.dip2px(12), 0, UIUtils.dip2px(12));
                                filletImageView.setLayoutParams(lp);
                                NewsComResponDetailsBean.DataBean.DrugBean drugBean=data.getDrug();
                                Glide.with(NewsComDetailsActivity.this).load("https://files.example/hadoop/file.shtml?file=" +drugBean.getImageUrl()).into(filletImageView);
                                if(!StringUtils.isEmpty(drugBean.getDrugName())){
                                    docName.setText(drugBean.getDrugName());
                                }
                                // Each card shows the grade of its own bean in the same score
                                // view, so one layout serves all four kinds.
                                score.setText(""+drugBean.getGrade());
                                // The retail price is appended after the label exactly as the bean
                                // returns it, with no rounding or formatting.
                                deptJob.setText("参考价格：￥"+drugBean.getRetailPrice());
                                if(!StringUtils.isEmpty(drugBean.getCompanyName())){
                                    hospName.setText(drugBean.getCompanyName());
                                }
                                cardView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (DoubleClickUtils.isFastClick()) {
                                            return;
                                        } else {
                                            // Each card branch opens its own details screen and
                                            // passes the target's id as a String "id" extra.
                                            Intent intent=new Intent(NewsComDetailsActivity.this,MediDetailsActivity.class);
                                            intent.putExtra("id",""+drugBean.getId());
                                            startActivity(intent);
                                        }
                                    }
                                });
                            }else if(data.getClassType().equals("3")){//医院
                                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                                        ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
                                lp.height = UIUtils.dip2px(64);
                                lp.width = UIUtils.dip2px(88);
                                lp.setMargins(UIUtils.dip2px(12), UIUtils.dip2px(12), 0, UIUtils.dip2px(12));
                                filletImageView.setLayoutParams(lp);
                                NewsComResponDetailsBean.DataBean.HospitalBean hospitalBean=data.getHospital();
                                Glide.with(NewsComDetailsActivity.this).load("https://files.example/hadoop/file.shtml?file=" +hospitalBean.getHospImg()).into(filletImageView);
                                if(!StringUtils.isEmpty(hospitalBean.getHospitalName())){
                                    docName.setText(hospitalBean.getHospitalName());
                                }
                                score.setText(""+hospitalBean.getGrade());
                                if(!StringUtils.isEmpty(hospitalBean.getHospitalLevel())){
                                    deptJob.setText(hospitalBean.getHospitalLevel());
                                }
                                // Hospitals have no second line of detail, so the view that holds
                                // the hospital name for doctors and the company name for drugs is
                                // hidden.
                                hospName.setVisibility(View.GONE);
                                cardView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (DoubleClickUtils.isFastClick()) {
                                            return;
                                        } else {
                                            Intent intent=new Intent(NewsComDetailsActivity.this,HospDetailsActivity.class);
                                            intent.putExtra("id",""+hospitalBean.getId());
                                            startActivity(intent);
                                        }
                                    }
                                });
                            }else if(data.getClassType().equals("4")){//药店
                                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                                        ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
                                lp.height = UIUtils.dip2px(64);
                                lp.width = UIUtils.dip2px(88);
                                lp.setMargins(UIUtils.dip2px(12), UIUtils.dip2px(12), 0, UIUtils.dip2px(12));
                                filletImageView.setLayoutParams(lp);
                                NewsComResponDetailsBean.DataBean.DrugStoreBean drugStoreBean=data.getDrugStore();
                                Glide.with(NewsComDetailsActivity.this).load("https://files.example/hadoop/file.shtml?file=" +drugStoreBean.getImage()).into(filletImageView);
                                if(!StringUtils.isEmpty(drugStoreBean.getStoreName())){
                                    docName.setText(drugStoreBean.getStoreName());
                                }
                                score.setText(""+drugStoreBean.getGrade());
                                // An empty phone shows a fixed placeholder after the same label,
                                // so the line is never blank for a drug store.
                                if(!StringUtils.isEmpty(drugStoreBean.getPhone())){
                                    deptJob.setText("联系电话："+drugStoreBean.getPhone());
                                }else {
                                    deptJob.setText("联系电话：暂无");
                                }
                                hospName.setVisibility(View.GONE);
                                cardView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (DoubleClickUtils.isFastClick()) {
                                            return;
                                        } else {
                                            Intent intent=new Intent(NewsComDetailsActivity.this,DrugStoreDetailsActivity.class);
                                            intent.putExtra("id",""+drugStoreBean.getId());
                                            startActivity(intent);
                                        }
                                    }
                                });
                            }
                            //评论列表;
                            List<NewsComResponDetailsBean.DataBean.CommReplyListBean> commReplyListBeans=data.getCommReplyList();
                            // Only lists of size 1 or 2 are shown; an empty list or one with more
                            // than two entries leaves the reply card and both preview lines as the
                            // layout defines them.
                            if(commReplyListBeans.size()==1){
                                cardView1.setVisibility(View.VISIBLE);
                                commentTextOne.setVisibility(View.VISIBLE);
                                // With one reply the single line gets explicit margins of 8 dp top
                                // and bottom and 12 dp left and right; with two replies the
                                // layout's own params are kept and the "more" text is also shown.
                                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                                        //第一个参数width，第二个参数height
                                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                lp.bottomMargin=UIUtils.dip2px(8);
                                lp.leftMargin=UIUtils.dip2px(12);
                                lp.rightMargin=UIUtils.dip2px(12);
                                lp.topMargin=UIUtils.dip2px(8);
                                commentTextOne.setLayoutParams(lp);
                                // Each preview line is the reply's fromUser, a full-width colon,
                                // and its content.
                                commentTextOne.setText(commReplyListBeans.get(0).getFromUser()+"："+ commReplyListBeans.get(0).getContent());
                            }else if(commReplyListBeans.size()==2){
                                commentTextMore.setVisibility(View.VISIBLE);
                                cardView1.setVisibility(View.VISIBLE);
                                commentTextOne.setVisibility(View.VISIBLE);
                                commentTextOne.setText(commReplyListBeans.get(0).getFromUser()+"："+ commReplyListBeans.get(0).getContent());
                                commentTextTwo.setVisibility(View.VISIBLE);
                                commentTextTwo.setText(commReplyListBeans.get(1).getFromUser()+"："+ commReplyListBeans.get(1).getContent());

                            }
                            //图片
                            GridLayoutManager notBugGridLayoutManager = new GridLayoutManager(NewsComDetailsActivity.this, 5);
                            // The attached pictures are laid out in a grid of five columns.
                            recyclerView.setLayoutManager(notBugGridLayoutManager);
                            // The cast needs getPicList to return an ArrayList; any other List
                            // type makes it throw ClassCastException.
                            ImageAdapter imageAdapter = new ImageAdapter(NewsComDetailsActivity.this, (ArrayList<String>) data.getPicList());
                            recyclerView.setAdapter(imageAdapter);
                            //跳转评论列表
                            cardView1.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    if (DoubleClickUtils.isFastClick()) {
                                        return;
                                    } else {
                                            Intent intent = new Intent(NewsComDetailsActivity.this, ReplyHeatActivity.class);
                                            intent.putExtra("id", data.getId() + "");
                                            intent.putExtra("pic", data.getUserPic());
                                            intent.putExtra("userName", data.getFromUser());
                                            startActivity(intent);
                                    }
                                }
                            });
                            //是否点赞
                            if (data.isWhetherLike()) {
                                giveLikeImage.setImageResource(R.mipmap.doc_praise);
                            }else{
                                giveLikeImage.setImageResource(R.mipmap.doc_nopraise);
                            }
                            //点赞
                            giveUpLayout.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    if (DoubleClickUtils.isFastClick()) {
                                        return;
                                    }
                                    if (data.isWhetherLike()) {
                                        setDocLike(data.getId() + "", 0, 6,data,giveLikeImage,giveLikeText);
                                    } else {
                                        setDocLike(data.getId() + "", 1, 6,data,giveLikeImage,giveLikeText);
                                    }
                                }
                            });
                            // The count from the server is shown raw here, without the
                            // ten-thousands format that setDocLike applies after a toggle.
                            giveLikeText.setText(data.getLikenum()+"");
                            commentText.setText(data.getCommentsNum()+"");//评论
                            //评论详情
                            commentLayout.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    if (DoubleClickUtils.isFastClick()) {
                                        return;
                                    } else {
                                            Intent intent = new Intent(NewsComDetailsActivity.this, ReplyHeatActivity.class);
                                            intent.putExtra("id", data.getId() + "");
                                            intent.putExtra("pic", data.getUserPic());
                                            intent.putExtra("userName", data.getFromUser());
                                            startActivity(intent);
                                    }
                                }
                            });

                        }
                }
        });
     }
    /**点赞*/
    private void setDocLike(String id,final int state ,int classType,NewsComResponDetailsBean.DataBean dataBean , ImageView default_like2,TextView weShu) {
        // Posts the item id, the new state, the classType and the stored user id. The icon, the
        // flag and the count change only after a "0000" reply, so the screen follows the server's
        // answer rather than the tap.
        RetrofitUtils.getInstance().getLoginfarmerService().postClickLike(id,state,classType,new SharedPrefreUtils().getUserId(this)).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<ClickLikeBean>(this) {
                    @Override
                    public void onNext(ClickLikeBean clickLikeBean) {
                        super.onNext(clickLikeBean);
                        if(clickLikeBean.getRetcode().equals("0000")){
                            // The server's message is shown as a toast even on success.
                            ToastUtils.setToast(NewsComDetailsActivity.this,clickLikeBean.getRetmsg());
                            if (state == 1) {
                                default_like2.setImageResource(R.mipmap.doc_praise);
                                dataBean.setWhetherLike(true);
                                // The new count is the data object's count plus 1. Below 10000 it
                                // is shown plain; from 10000 up it is shown in ten-thousands,
                                // rounded half-up to one decimal, with "w". For example 12345
                                // gives 1.2345 and "1.2w", and 15550 gives 1.555 and "1.6w".
                                likeNum = dataBean.getLikenum() + 1;
                                dataBean.setLikenum(likeNum);
                                // The check reads the value just stored, so it tests the same
                                // number as likeNum.
                                if (dataBean.getLikenum() < 10000) {
                                    weShu.setText(likeNum + "");
                                } else {
                                    double tenThousands = (double) likeNum / 10000;
                                    // The double goes through String.valueOf before BigDecimal so
                                    // that rounding works on the short decimal text, 1.555, rather
                                    // than on the double's exact binary value, which could round
                                    // 1.555 down to 1.5.
                                    BigDecimal bigDecimal = new BigDecimal(String.valueOf(tenThousands));
                                    weShu.setText(bigDecimal.setScale(1, BigDecimal.ROUND_HALF_UP) + "w");
                                }
                            } else {
                                default_like2.setImageResource(R.mipmap.doc_nopraise);
                                dataBean.setWhetherLike(false);
                                // The unlike branch mirrors the like branch with minus 1; for
                                // example 10000 becomes 9999, which is then shown plain.
                                likeNum = dataBean.getLikenum() - 1;
                                // The threshold here is tested against the decremented count, and
                                // the decremented value is written back only after the label is
                                // set.
                                if (likeNum < 10000) {
                                    weShu.setText(likeNum + "");
                                } else {
                                    double tenThousands = (double) likeNum / 10000;
                                    BigDecimal bigDecimal = new BigDecimal(String.valueOf(tenThousands));
                                    weShu.setText(bigDecimal.setScale(1, BigDecimal.ROUND_HALF_UP) + "w");
                                }
                                dataBean.setLikenum(likeNum);
                            }
                        }else if(clickLikeBean.getRetmsg().equals("未登录")){
                            AlertDialogFactory factory=AlertDialogFactory.createFactory(NewsComDetailsActivity.this);
                            factory.getAlertDialog(null, "未登录", "确定", null, new AlertDialogFactory.OnClickListener() {
                                @Override
                                public void onClick(AlertDialog dialog, View view) {
                                    startActivity(new Intent(NewsComDetailsActivity.this, LoginHomeActivity.class));
                                }
                            }, null);
                        }else{
                            // Any other failure shows only the server's message; the icon, flag
                            // and count stay as they were.
                            ToastUtils.setToast(NewsComDetailsActivity.this,clickLikeBean.getRetmsg());
                        }

                    }
                });
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        ImmersionBar.setTitleBar(this, (Toolbar) findViewById(R.id.toolbar));
        // The status bar uses dark icons and text, which stay readable over a light toolbar.
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .init();
        id=getIntent().getStringExtra("id");
        checkDoubleClickListener = new CheckDoubleClickListener(this);
        // city_layout acts as the back control: its clicks reach onCheckDoubleClick, which
        // finishes the screen.
        LinearLayout cityLayout = (LinearLayout) findViewById(R.id.city_layout);
        cityLayout.setOnClickListener(checkDoubleClickListener);
        // The lookups are made inside the review container, so each id resolves within that part
        // of the layout.
        RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.review);
        circleImageView = (CircleImageView) relativeLayout.findViewById(R.id.circleImageView);
        userName = (TextView) relativeLayout.findViewById(R.id.userName);
        upDate = (TextView) relativeLayout.findViewById(R.id.upDate);
        disName = (TextView) relativeLayout.findViewById(R.id.disName);
        treatment = (TextView) relativeLayout.findViewById(R.id.treatment);
        docName = (TextView) relativeLayout.findViewById(R.id.docName);
        score = (TextView) relativeLayout.findViewById(R.id.score);
        deptJob = (TextView) relativeLayout.findViewById(R.id.deptJob);
        hospName = (TextView) relativeLayout.findViewById(R.id.hospName);
        recyclerView = (RecyclerView) relativeLayout.findViewById(R.id.recyclerView);
        filletImageView = (FilletImageView) relativeLayout.findViewById(R.id.filletImageView);
        commentLayout = (RelativeLayout) relativeLayout.findViewById(R.id.commentLayout);
        giveUpLayout = (RelativeLayout) relativeLayout.findViewById(R.id.giveUpLayout);
        commentText= (TextView) relativeLayout.findViewById(R.id.commentText);
        giveLikeText= (TextView) relativeLayout.findViewById(R.id.giveLikeText);
        giveLikeImage= (ImageView) relativeLayout.findViewById(R.id.giveLikeImage);
        commentTextOne=(TextView) relativeLayout.findViewById(R.id.commentTextOne);
        commentTextTwo=(TextView) relativeLayout.findViewById(R.id.commentTextTwo);
        commentTextMore=(TextView) relativeLayout.findViewById(R.id.commentTextMore);
        cardView1=(CardView) relativeLayout.findViewById(R.id.cardView1);
        cardView=(CardView) relativeLayout.findViewById(R.id.cardView);
        xian=(TextView) relativeLayout.findViewById(R.id.xian);
        // The xian view is hidden on this screen whatever the data contains.
        xian.setVisibility(View.GONE);


    }

    @Override
    public int getLayout() {
        // The content layout this screen is built from.
        return R.layout.activity_news_com_details;
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Any stored night value that is non-null and non-empty turns the overlay on; null or ""
        // leaves the window as it is.
        if (new SharedPrefreUtils().getNight(this) != null && new SharedPrefreUtils().getNight(this).length() > 0) {
            night(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only the screen the overlay was last added to removes it and lets go of the window
        // manager. Removal throws if the overlay is not attached to this window manager. The catch
        // lets onDestroy finish either way.
        if (mWindowManager != null && mWindowManager == getWindowManager()) {
            try {
                mWindowManager.removeViewImmediate(mNightView);
            } catch (Exception e) {

            }
            mWindowManager = null;
        }
    }
    /**
     * Static, so it works with any Context; it stores that context's window manager in
     * mWindowManager, which onDestroy later compares with its own.
     */
    public static void night(Context context) {
        // The overlay view is built once, with the application context, and reused on
        // every later call.
        if (mNightView == null) {
            mNightView = new TextView(context.getApplicationContext());
            // The color is black with alpha 0xaa, which is 170 out of 255 or about two-thirds
            // opaque, so the screen below shows through dimmed.
            mNightView.setBackgroundColor(0xaa000000);
        }
        mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // The overlay covers the whole window as an application window. The two flags keep it from
        // taking focus or touches, so taps pass through to the screen below. TRANSLUCENT lets the
        // alpha in its color show.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                PixelFormat.TRANSLUCENT);
        // onResume calls this on every resume, so an overlay still attached to any window is
        // detached first and then added to this one. The empty catch ignores a failed add.
        try {
            if (mNightView.getParent() != null) {
                mWindowManager.removeViewImmediate(mNightView);
            }
            mWindowManager.addView(mNightView, lp);
        } catch (Exception e) {
        }
    }

    /**
     * Handles clicks routed through checkDoubleClickListener. Only the back control is attached to
     * it here.
     */
    @Override
    public void onCheckDoubleClick(View v) {
        switch (v.getId()) {
            // The back control closes this screen; all other ids are ignored.
            case R.id.city_layout:
                finish();
                break;
            default:
                break;
        }
    }
}
