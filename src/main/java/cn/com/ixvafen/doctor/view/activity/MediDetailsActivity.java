/*
 * Shows one drug's details and lets the user collect it, like it, comment on it and share it.
 * initView reads the item id from the launching intent and wires views, tabs and click handlers;
 * initData then fetches the details and fills the banner, texts, icons and rating. initData uses
 * fields that initView sets, so initView must run first. The collection and like handlers send a
 * toggle request, update the isCollec and isClick flags and the like count held in data, and then
 * post a RefreshEvent. A static translucent overlay supplies night mode: it is added in onResume
 * when the stored night value is non-empty and removed in onDestroy.
 */
package cn.com.ixvafen.doctor.view.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.ixvafen.doctor.MyApplication;
import cn.com.ixvafen.doctor.R;
import cn.com.ixvafen.doctor.base.BaseActivity;
import cn.com.ixvafen.doctor.bean.AddCollectionBean;
import cn.com.ixvafen.doctor.bean.ClickLikeBean;
import cn.com.ixvafen.doctor.bean.MediDetailsBean;
import cn.com.ixvafen.doctor.bean.RefreshEvent;
import cn.com.ixvafen.doctor.click.CheckDoubleClickListener;
import cn.com.ixvafen.doctor.click.OnShareListener;
import cn.com.ixvafen.doctor.rxjava.BaseSubscriber;
import cn.com.ixvafen.doctor.rxjava.ProgressSubscriber;
import cn.com.ixvafen.doctor.utils.DensityUtil;
import cn.com.ixvafen.doctor.utils.DipToRx;
import cn.com.ixvafen.doctor.utils.DoubleClickUtils;
import cn.com.ixvafen.doctor.utils.RetrofitUtils;
import cn.com.ixvafen.doctor.utils.ShareUtils;
import cn.com.ixvafen.doctor.utils.SharedPrefreUtils;
import cn.com.ixvafen.doctor.utils.StringUtils;
import cn.com.ixvafen.doctor.utils.ToastUtils;
import cn.com.ixvafen.doctor.view.fragment.MediDetailsFragment;
import cn.com.ixvafen.doctor.view.fragment.PaevtionFragment;

import com.bumptech.glide.Glide;
import com.d.lib.common.view.dialog.AlertDialogFactory;
import com.gyf.barlibrary.ImmersionBar;
import com.youth.banner.Banner;
import com.youth.banner.loader.ImageLoader;

import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Implements OnShareListener because this activity is passed to ShareUtils as the listener, and
 * ShareUtils reports the chosen menu entry back through shareListener.
 */
public class MediDetailsActivity extends BaseActivity implements OnShareListener {
    private Banner banner;
    private ImageView collectionImage,giveLikeImage;
    /**
     * Item id taken from the intent extra "id"; it is sent with every request and built into the
     * share link and the comment screen's extras.
     */
    private String id;
    /**
     * Stays null until the first detail response with code "0000"; the share and like handlers
     * check for null before reading it.
     */
    private MediDetailsBean.DataBean data;
    private TextView toolbar_title,drugName,price,com_name,giveLikeText,score;
    private CheckDoubleClickListener checkDoubleClickListener;
    /**
     * These flags mirror the server's collected and liked states and decide whether the next tap
     * sends state 1 (add) or 0 (remove).
     */
    private boolean isCollec,isClick;
    /**
     * The banner gets the full file URLs, while the photo viewer gets the raw image paths from
     * photoList; each response refills both lists.
     */
    private ArrayList<String>iList=new ArrayList<>();
    private ArrayList<String>photoList=new ArrayList<>();
    private EditText edit_search;
    private InputMethodManager mInputMethodManager;
    private TabLayout tablayout;
    private ViewPager viewPager;
    private String nullStr="暂无相关资料";
    /**
     * Gives both the tab texts and the adapter's page titles by index, so it must stay as long as
     * fList.
     */
    private String[]sTabLayout={"医药详情","评价"};
    private ArrayList<Fragment>fList=new ArrayList<>();
    private MediDetailsFragment deIntionFragment;
    /**
     * Rebuilt each time the share button is tapped, from the insurance class and the indication
     * text.
     */
    private String description="";
    private String imageUrl;
    private RatingBar star;
    private RelativeLayout commentLayout;
    @Override
    public int getLayout() {
        return R.layout.activity_medi_details;
    }

    @Override
    protected void initData() {
        // Requests the details for this id and the stored user id. Results are delivered on the
        // main thread so the handler can touch views directly.
        RetrofitUtils.getInstance()
                .getLoginfarmerService()
                .postMediDetails(id,new SharedPrefreUtils().getUserId(MediDetailsActivity.this))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProgressSubscriber<MediDetailsBean>(MediDetailsActivity.this){
                    @Override
                    public void onNext(MediDetailsBean bean) {
                        super.onNext(bean);
                        // Any other return code leaves every view and flag as it was.
                        if(bean.getRetcode().equals("0000")){
                            // The lists are cleared first, so a refresh from the share menu
                            // replaces the single banner image instead of adding a second one.
                            iList.clear();
                            photoList.clear();
                            data=bean.getData();
                            iList.add("https://api.medapp.example/hadoop/file.shtml?file="+bean.getData().getImageUrl());
                            photoList.add(bean.getData().getImageUrl());
                            imageUrl="https://api.medapp.example/hadoop/file.shtml?file="+bean.getData().getImageUrl();
                            // The detail tab gets the same data object that this activity later
                            // updates in place when the like count changes.
                            deIntionFragment.setData(data);
                            banner.setImages(iList)
                                    .setImageLoader(new GlideImageLoader())
                                    .start();
                            toolbar_title.setText(data.getDrugName());
                            drugName.setText(data.getDrugName());
                            if(!StringUtils.isEmpty(data.getCompanyName())) {
                                com_name.setText("厂商："+data.getCompanyName());
                            } else {
                                com_name.setText("厂商：暂无");
                            }
                            price.setText("参考价格：￥"+data.getRetailPrice());
                            if(data.isMemcollNot()){
                                collectionImage.setImageResource(R.mipmap.collection);
                            }else{
                                collectionImage.setImageResource(R.mipmap.doc_nocollection);

                            }
                            if(data.isLikeYes()){
                                giveLikeImage.setImageResource(R.mipmap.doc_praise);
                            }else{
                                giveLikeImage.setImageResource(R.mipmap.doc_nopraise);
                            }
                            // The toggle flags are reset from the server on each load, so after a
                            // refresh the next tap sends the opposite of the server's state.
                            isClick=data.isLikeYes();
                            isCollec=data.isMemcollNot();
                            // The listener is attached inside the response, so tapping before the
                            // details arrive does nothing, and the handler can read data without a
                            // null check.
                            commentLayout.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if(DoubleClickUtils.isFastClick()){
                                        return;
                                    }
                                    Intent intent=new Intent(MediDetailsActivity.this,PubCommentActivity.class);
                                    intent.putExtra("doctorName",data.getDrugName());
                                    intent.putExtra("hosplitalName",data.getCompanyName());
                                    intent.putExtra("pic",data.getImageUrl());
                                    // Type "2" matches kind 2 in the collect and like requests and
                                    // the "2" given to PaevtionFragment.
                                    intent.putExtra("comment_type","2");
                                    intent.putExtra("id",id);
                                    intent.putExtra("score",""+data.getGrade());
                                    intent.putExtra("departmentName","参考价格：￥"+data.getRetailPrice());
                                    intent.putExtra("deptJob","");
                                    startActivity(intent);
                                }
                            });
                            // Counts below 10000 are shown as they are. Larger ones are divided by
                            // 10000 and rounded half-up to one decimal with a "w" suffix, e.g.
                            // 15550 gives 1.555, which shows as "1.6w". BigDecimal is built from
                            // the double's string, so 1.555 rounds as written rather than as its
                            // binary value.
                            if(data.getLikenumInt()<10000){
                                giveLikeText.setText(String.valueOf(data.getLikenumInt()));

                            }else{
                                BigDecimal b1   =   new BigDecimal(String.valueOf(data.getLikenumInt()/10000.0));

                                //第一个参数表示小数的位数，后一个是具体的舍入方式：ROUND_HALF_UP：四舍五入
                                giveLikeText.setText(b1.setScale(1, BigDecimal.ROUND_HALF_UP)+"w");

                            }
                            // The rating bar gets half the grade, e.g. grade 8 fills 4.0 stars,
                            // while the text beside it shows the raw grade.
                            star.setRating(data.getGrade()/2.0f);
                            score.setText(""+data.getGrade());


                        }
                    }
                });
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The id is read before anything else because the share URL and the evaluation fragment
        // below capture it.
        id=getIntent().getStringExtra("id");
        ImmersionBar.setTitleBar(this, (Toolbar)findViewById(R.id.toolbar));
        checkDoubleClickListener=new CheckDoubleClickListener(this);
        banner=(Banner)findViewById(R.id.banner);
        banner.updateBannerStyle(2);
        drugName=(TextView)findViewById(R.id.drugName);
        price=(TextView)findViewById(R.id.price);
        LinearLayout city_layout=(LinearLayout)findViewById(R.id.city_layout);
        city_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Pan mode makes the window shift to keep the focused field visible when the keyboard
        // opens, instead of resizing the layout.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        RelativeLayout collectionLayout=(RelativeLayout)findViewById(R.id.collectionLayout);
        collectionImage=(ImageView)findViewById(R.id.collectionImage);
        // Collection taps, like the like taps set up further down, are handled in
        // onCheckDoubleClick by view id.
        collectionLayout.setOnClickListener(checkDoubleClickListener);
        toolbar_title=(TextView)findViewById(R.id.toolbar_title);
        FrameLayout home_more=(FrameLayout)findViewById(R.id.home_more);
        // Built once, so the share link keeps the id read above for the life of the activity.
        final ShareUtils shareUtils=new ShareUtils(this,this, "http://m.medapp.example/meddet?id="+id);
        home_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sharing does nothing until the details have loaded.
                if(data==null){
                    return;
                }
                StringBuffer sb=new StringBuffer();
                // Codes "0", "1" and "2" map to the three insurance labels; any other code adds no
                // text.
                if(!StringUtils.isEmpty(data.getInsuranceSort())) {
                    if (data.getInsuranceSort().equals("0")) {
                        sb.append("非医保");
                    } else if (data.getInsuranceSort().equals("1")) {
                        sb.append("医保甲类");
                    } else if (data.getInsuranceSort().equals("2")) {
                        sb.append("医保乙类");
                    }
                }
                if(!StringUtils.isEmpty(data.getProdesc())){
                    sb.append(" 主治："+data.getProdesc());
                }
                // Trimming drops the leading space when only the indication part is present, e.g.
                // an empty class and indication X become "主治：X". If both parts are empty, the
                // string resource is used instead.
                description=sb.toString().trim();
                if(StringUtils.isEmpty(description)){
                    description=getString(R.string.share_description);

                }
                // The soft keyboard is hidden first so it does not cover the share panel; nothing
                // is hidden when no view has focus.
                View view=getCurrentFocus();
                if(mInputMethodManager==null){
                    mInputMethodManager=(InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                }
                if(view!=null&&mInputMethodManager != null) {
                    mInputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
                shareUtils.getShareEvent(data.getDrugName(),description,imageUrl);

            }
        });

        tablayout=(TabLayout)findViewById(R.id.tablayout);
        viewPager = (ViewPager)findViewById(R.id.viewpager);
        deIntionFragment=new MediDetailsFragment();
        fList.add(deIntionFragment);
        // Page order here must match the titles in sTabLayout: details first, evaluations second.
        fList.add(new PaevtionFragment(id,"2"));
        // setupWithViewPager below refills the tabs from the adapter's page titles. reflex posts
        // its work, so it runs after that and styles the tabs that are finally shown.
        for (int i=0;i<sTabLayout.length;i++){
            tablayout.addTab(tablayout.newTab().setText(sTabLayout[i]));
        }
        //通过代码修改下划线的宽度
        reflex(tablayout);
        // The first child of the TabLayout is the strip that holds the tab views; dividers are
        // drawn only between tabs, inset 10dp at top and bottom.
        LinearLayout linearLayout = (LinearLayout) tablayout.getChildAt(0);
        linearLayout.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        linearLayout.setDividerDrawable(ContextCompat.getDrawable(this, R.drawable.layout_divider_vertical));
        linearLayout.setDividerPadding(DensityUtil.dp2px(this, 10));

        DocIntionViewPagerAdapter adapter=new DocIntionViewPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        tablayout.setupWithViewPager(viewPager);
        star=(RatingBar)findViewById(R.id.star);
        score=(TextView)findViewById(R.id.score);
        com_name=(TextView)findViewById(R.id.com_name);
        commentLayout=(RelativeLayout)findViewById(R.id.commentLayout);
        giveLikeText=(TextView)findViewById(R.id.giveLikeText);
        RelativeLayout giveLieLayout=(RelativeLayout)findViewById(R.id.giveLieLayout);
        giveLikeImage=(ImageView)findViewById(R.id.giveLikeImage);
        giveLieLayout.setOnClickListener(checkDoubleClickListener);
    }

    @Override
    public void onCheckDoubleClick(View v) {
        // Dispatches by view id; ids not listed here fall through with no effect.
        switch (v.getId()){
            case R.id.image_search:
                if (edit_search.getText().toString().equals("")) {
                    ToastUtils.setToast(this, "请输入搜索内容");
                } else {
                    Intent intent = new Intent(this, CompSearchActivity.class);
                    intent.putExtra("index", 0);
                    intent.putExtra("searchName", edit_search.getText().toString());
                    intent.putExtra("intionName", "home");
                    intent.putExtra("hospName", "home");
                    intent.putExtra("mediName", "home");
                    intent.putExtra("disName", "home");
                    intent.putExtra("docName", "home");
                    startActivity(intent);
                }
                break;
            case R.id.collectionLayout:
                // Kind 2 is the item type sent with every collect and like request from this
                // screen.
                if(!isCollec) {
                    setCollection(id,1,2,collectionImage);

                }else{
                    setCollection(id,0,2,collectionImage);
                }
                break;
            case R.id.giveLieLayout:
                // Liking needs data, because the success path reads and writes the count stored
                // there.
                if(data==null){
                    break;
                }
                if(!isClick) {
                    setDocLike(id,1,2,giveLikeImage);

                }else{
                    setDocLike(id,0,2,giveLikeImage);
                }
                break;
        }

    }

    /**
     *
     * @param itemId 药品id
     * @param giveUpImage 收藏的图标
     */
    private void setCollection(String itemId ,int state, int kind, ImageView giveUpImage){
        // The toggled state is sent to the server; the icon and flag change only after the server
        // confirms.
        RetrofitUtils.getInstance()
                .getLoginfarmerService()
                .postAddCollect(itemId,state,kind,new SharedPrefreUtils().getUserId(MediDetailsActivity.this))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<AddCollectionBean>(this){
                    @Override
                    public void onNext(AddCollectionBean bean) {
                        super.onNext(bean);
                        // Only when the server reports the collect sign are the icon and flag set,
                        // following the requested state. Other screens get a RefreshEvent of type
                        // 2 so they can reload their lists.
                        if(bean.getRetcode().equals("0000")){
                            ToastUtils.setToast(MediDetailsActivity.this,bean.getRetmsg());
                            if(bean.getData().isCollSign()){
                                if(state==1) {
                                    giveUpImage.setImageResource(R.mipmap.collection);
                                    isCollec=true;
                                }else{
                                    giveUpImage.setImageResource(R.mipmap.doc_nocollection);
                                    isCollec=false;
                                }
                                EventBus.getDefault().post(new RefreshEvent(2,"收藏"));
                            }
                        }else if(bean.getRetmsg().equals("未登录")){
                            AlertDialogFactory.createFactory(MediDetailsActivity.this).getAlertDialog(null, "未登录", "确定", null, new AlertDialogFactory.OnClickListener() {
                                @Override
                                public void onClick(AlertDialog dialog, View view) {
                                    startActivity(new Intent(MediDetailsActivity.this,LoginHomeActivity.class));
                                }
                            }, null);
                        }else{
                            ToastUtils.setToast(MediDetailsActivity.this,bean.getRetmsg());
                        }

                    }
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        AlertDialogFactory.createFactory(MediDetailsActivity.this).getAlertDialog(null, "未登录", "确定", null, new AlertDialogFactory.OnClickListener() {
                            @Override
                            public void onClick(AlertDialog dialog, View view) {
                                startActivity(new Intent(MediDetailsActivity.this,LoginHomeActivity.class));
                            }
                        }, null);
                    }
                });
    }
    /**
     * Holds the most recently computed like count; it is written back into data so the next toggle
     * starts from it.
     */
    private int likeNum=0;
    /**
     *
     * @param itemId 药品id
     * @param giveUpImage 点赞的图标
     */
    private void setDocLike(String itemId , int state,int kind, ImageView giveUpImage){
        // Same flow as setCollection, but the success path also moves the visible like count by
        // one.
        RetrofitUtils.getInstance()
                .getLoginfarmerService()
                .postClickLike(itemId,state,kind,new SharedPrefreUtils().getUserId(MediDetailsActivity.this))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<ClickLikeBean>(this){
                    @Override
                    public void onNext(ClickLikeBean bean) {
                        super.onNext(bean);
                        if(bean.getRetcode().equals("0000")){
                            ToastUtils.setToast(MediDetailsActivity.this,bean.getRetmsg());
                            if(bean.getData().isLikeSign()){
                                if(state==1){
                                    giveUpImage.setImageResource(R.mipmap.doc_praise);
                                    isClick=true;
                                    // The new count is stored in data before it is formatted, e.g.
                                    // 9999 becomes 10000 and shows as "1.0w".
                                    likeNum= data.getLikenumInt()+1;
                                    data.setLikenumInt(likeNum);
                                    if(data.getLikenumInt()<10000){
                                        giveLikeText.setText(likeNum+"");
                                    }else{
                                        BigDecimal b1   =   new BigDecimal(String.valueOf(likeNum/10000.0));
                                        giveLikeText.setText(b1.setScale(1, BigDecimal.ROUND_HALF_UP)+"w");
                                    }

                                }else{
                                    giveUpImage.setImageResource(R.mipmap.doc_nopraise);
                                    isClick=false;
                                    // The count is decremented and formatted the same way as the
                                    // increment, and stored in data afterwards.
                                    likeNum= data.getLikenumInt()-1;
                                    if(likeNum<10000){
                                        giveLikeText.setText(likeNum+"");
                                    }else{
                                        BigDecimal b1   =   new BigDecimal(String.valueOf(likeNum/10000.0));
                                        giveLikeText.setText(b1.setScale(1, BigDecimal.ROUND_HALF_UP)+"w");
                                    }
                                    data.setLikenumInt(likeNum);
                                }
                                EventBus.getDefault().post(new RefreshEvent(2,"收藏"));
                            }
                        }else if(bean.getRetmsg().equals("未登录")){
                            AlertDialogFactory.createFactory(MediDetailsActivity.this).getAlertDialog(null, "未登录", "确定", null, new AlertDialogFactory.OnClickListener() {
                                @Override
                                public void onClick(AlertDialog dialog, View view) {
                                    startActivity(new Intent(MediDetailsActivity.this,LoginHomeActivity.class));
                                }
                            }, null);
                        }else {
                            ToastUtils.setToast(MediDetailsActivity.this,bean.getRetmsg());
                        }

                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The overlay is added only when the stored night value is non-null and non-empty, and
        // this is checked again on every resume.
        if (new SharedPrefreUtils().getNight(this)!=null&&new SharedPrefreUtils().getNight(this).length()>0){
            night(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The overlay is removed only when it belongs to this activity, so destroying one screen
        // does not strip another screen's overlay. The static references are then cleared.
        if (mWindowManager != null && mNightView != null && mNightView.getContext() == this) {
            try {
                mWindowManager.removeViewImmediate(mNightView);
            } catch (Exception e) {
            }
            mNightView = null;
            mWindowManager = null;
        }
    }


    /**
     * Makes each tab exactly as wide as its 23sp text, with 15dp margins on both sides, so the
     * indicator matches the text width.
     */
    public void reflex(final TabLayout tabLayout){
        //了解源码得知 线的宽度是根据 tabView的宽度来设置的
        tabLayout.post(new Runnable() {
            // This runs posted, after layout, when the tab views exist.
            @Override
            public void run() {
                try {
                    //拿到tabLayout的mTabStrip属性
                    LinearLayout mTabStrip = (LinearLayout) tabLayout.getChildAt(0);

                    // 15dp converted to pixels, used as each tab's left and right margin.
                    int dp10 =DipToRx.dip2px(tabLayout.getContext(),15);

                    for (int i = 0; i <mTabStrip.getChildCount(); i++) {
                        View tabView = mTabStrip.getChildAt(i);

                        //拿到tabView的mTextView属性
                        Field mTextViewField = tabView.getClass().getDeclaredField("mTextView");
                        mTextViewField.setAccessible(true);

                        TextView mTextView = (TextView) mTextViewField.get(tabView);

                        mTextView.setTextSize(23);
                        // Padding is cleared so the tab's width equals the text width set below.
                        tabView.setPadding(0, 0, 0, 0);

                        //因为我想要的效果是   字多宽线就多宽，所以测量mTextView的宽度
                        // getWidth() still holds the old text size's width. measure(0, 0)
                        // passes UNSPECIFIED specs and yields the natural width at 23sp.
                        mTextView.measure(0, 0);
                        int width = mTextView.getMeasuredWidth();

                        //设置tab左右间距为15dp  注意这里不能使用Padding 因为源码中线的宽度是根据 tabView的宽度来设置的
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tabView.getLayoutParams();
                        // With a 100px text and 15dp at density 2 (30px), each tab takes 100px
                        // plus 30px on each side.
                        params.width = width;
                        params.leftMargin = dp10;
                        params.rightMargin = dp10;
                        tabView.setLayoutParams(params);

                        tabView.invalidate();
                    }

                } catch (NoSuchFieldException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        });

    }


    /**
     * Serves the fragments from fList and the titles from sTabLayout by the same index. Because
     * the fragments are created up front, getItem always returns these same instances.
     */
    class DocIntionViewPagerAdapter extends FragmentPagerAdapter {

        public DocIntionViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // 获取子item 显示的 视图布局
            return fList.get(position);
        }

        @Override
        public int getCount() {
            // 获取 item 个数:
            return fList.size();
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            return sTabLayout[position];
        }
    }

    /**
     * Static, so one overlay view is shared by every instance and is created again whenever a
     * different context calls night, after the old one is taken off its window.
     */
    private static WindowManager mWindowManager;
    private static TextView mNightView;
    /**
     * If the existing overlay was made with another context, it is detached from its window and
     * rebuilt with this context. A failed removal is ignored.
     */
    public static void night(Context context) {
        if (mNightView != null && mNightView.getContext() != context) {
            try {
                mWindowManager.removeViewImmediate(mNightView);
            } catch (Exception e) {
            }
            mNightView = null;
        }
        if (mNightView == null) {
            mNightView = new TextView(context);
            // 设置透明度，自行设置
            mNightView.setBackgroundColor(0xaa000000);
        }
        mWindowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        // The flags make the overlay take no focus and no touches, so all input reaches the
        // activity below it. It is added through the calling context's window manager.
        WindowManager.LayoutParams mNightParams = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                PixelFormat.TRANSLUCENT);
        // Adding a view that is already attached throws; the empty catch ignores that, so repeated
        // resumes on the same activity keep a single overlay.
        try {
            mWindowManager.addView(mNightView, mNightParams);
        } catch (Exception e) {
        }
    }

    /**
     * 自定义Glide加载器
     */
    public class GlideImageLoader extends ImageLoader {
        @Override
        public void displayImage(Context context, Object path, final ImageView imageView) {
            // Loads with the application context, so the request is not bound to this activity's
            // Glide lifecycle.
            Glide.with(context.getApplicationContext()).load(path).into(imageView);
            // Opens the full-screen viewer and passes the banner image's on-screen bounds.
            // Position is always 0 because photoList holds one path. The transition animation is
            // turned off so the viewer can animate from those bounds.
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(DoubleClickUtils.isFastClick()){
                        return;
                    }
                    Intent intent=new Intent(MediDetailsActivity.this,PhotoViewActivity.class);
                    int[] location = new int[2];
                    imageView.getLocationOnScreen(location);
                    intent.putExtra("left",location[0]);
                    intent.putExtra("top",location[1]);
                    intent.putExtra("height",imageView.getHeight());
                    intent.putExtra("width",imageView.getWidth());
                    intent.putStringArrayListExtra("list",photoList);
                    intent.putExtra("position",0);
                    startActivity(intent);
                    overridePendingTransition(0,0);
                }
            });
        }
    }

    @Override
    public void shareListener(String str) {
        if(str.equals("刷新")){
            // Re-running initData reloads the details; the lists are cleared inside it, so nothing
            // is duplicated.
            initData();
        }else if(str.equals("关于我们")){
            startActivity(new Intent(MediDetailsActivity.this,AboutOurActivity.class));
        }else if(str.equals("功能介绍")){
            startActivity(new Intent(MediDetailsActivity.this,IntroducedActivity.class));
        }else if(str.equals("首页")){
            // Returning home posts a type 0 event, closes the activity registered under that name
            // and then closes this one.
            EventBus.getDefault().post(new RefreshEvent(0,"首页"));
            MyApplication.destoryActivity("CompsiveActivity");
            finish();
        }
    }
}
