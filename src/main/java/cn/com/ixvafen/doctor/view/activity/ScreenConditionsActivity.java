/*
 * Shows one level of a dictionary of screening conditions, fetched by the incoming dictNo, as a
 * tappable list with an optional image carousel header loaded from a separate banner request.
 * Tapping an item either opens another instance of this same activity one level deeper, or opens
 * the combined search screen with that item's dictNo placed in the extra matching the incoming
 * title. Carousel taps open a detail screen chosen by the banner item's linkedType. A dimming
 * overlay is shared through static fields by every instance and is re-attached to the current
 * window on each resume while the night preference is non-empty.
 */
package cn.com.ixvafen.doctor.view.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.ixvafen.doctor.R;
import cn.com.ixvafen.doctor.base.BaseActivity;
import cn.com.ixvafen.doctor.bean.BannerBean;
import cn.com.ixvafen.doctor.bean.ScreenConditionBean;
import cn.com.ixvafen.doctor.click.CheckDoubleClickListener;
import cn.com.ixvafen.doctor.rxjava.BaseSubscriber;
import cn.com.ixvafen.doctor.rxjava.ProgressSubscriber;
import cn.com.ixvafen.doctor.utils.DoubleClickUtils;
import cn.com.ixvafen.doctor.utils.RetrofitUtils;
import cn.com.ixvafen.doctor.utils.SharedPrefreUtils;
import cn.com.ixvafen.doctor.utils.StringUtils;
import cn.com.ixvafen.doctor.utils.UIUtils;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gyf.barlibrary.ImmersionBar;
import com.kennyc.view.MultiStateView;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Needs the extras "title", "type" and "dictNo"; title drives routing, sector and pagepos, type is
 * only shown in the toolbar, and dictNo is sent to the server.
 */
public class ScreenConditionsActivity extends BaseActivity {

    private SwipeMenuRecyclerView swipeMenuRecyclerView;
    /**
     * Backed directly by listData, so the list is refreshed by mutating listData and calling
     * notifyDataSetChanged rather than by replacing the adapter's data.
     */
    private BaseQuickAdapter<ScreenConditionBean.DataBean, BaseViewHolder> mAdapter;
    private BaseQuickAdapter<ScreenConditionBean.DataBean.ClListBean, BaseViewHolder> childAdapter;
    /**
     * Passed unchanged to the next level, so every screen in a drill-down chain keeps the category
     * of the first one.
     */
    private String title;
    private String type;
    private String dictNo;
    private MultiStateView multStateView;
    /**
     * Image URLs built from bannerData in the same order, so a carousel position indexes both
     * lists alike.
     */
    private List<String> mImages = new ArrayList<>();
    private Banner banner;
    private List<BannerBean.DataBean.ItemsBean> bannerData = new ArrayList<>();
    private List<ScreenConditionBean.DataBean> listData = new ArrayList<>();
    /**
     * Banner sector key derived from title; stays null when title contains none of the five
     * category words, and that null is sent with the banner request.
     */
    private String sector;
    private String pagepos;
    /**
     * Receives clicks on the back button and forwards them to onCheckDoubleClick.
     */
    private CheckDoubleClickListener checkDoubleClickListener;

    /**
     * Starts the banner request and the condition request together; the two answer independently,
     * so the header can be added before or after the list is filled.
     */
    @Override
    protected void initData() {
        getBannerData();
        RetrofitUtils.getInstance().getLoginfarmerService()
                .postScreen(dictNo)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProgressSubscriber<ScreenConditionBean>(this) {
                    @Override
                    public void onNext(ScreenConditionBean bean) {
                        super.onNext(bean);
                        // A response with any other retcode leaves the list and the view state as
                        // they were.
                        if (bean.getRetcode().equals("0000")){
                            List<ScreenConditionBean.DataBean> data = bean.getData();
                            // Null or empty data switches to the empty state; the old listData is
                            // then not cleared.
                            if (data!=null&&data.size()>0){
                                multStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
                                // Clear then refill in place, because the adapter holds this same
                                // list object.
                                listData.clear();
                                listData.addAll(data);
                                mAdapter.notifyDataSetChanged();
                            }else {
                                multStateView.setViewState(MultiStateView.VIEW_STATE_EMPTY);
                            }
                        }
                    }
                });
    }

    // 末级条目跳转到综合搜索页，否则进入下一级筛选
    private void setStartActivity(ScreenConditionBean.DataBean bean) {
        // dictImg is compared with equals, so a null dictImg here throws. Titles are matched
        // exactly here, while getSectorValue uses contains; a leaf under a title matching none of
        // the five branches starts nothing.
        if (bean.getDictImg().equals("0")) {
            if (title.equals("医生")) {
                Intent intent = new Intent(this, CompsiveActivity.class);
                // Each branch sends the same set of extras, empty except the pair for its own
                // category; for example a leaf under "药品" sends index 1, and its dictNo goes into
                // mediDictNo with every other DictNo extra empty.
                intent.putExtra("index", 0);
                intent.putExtra("searchName", "");
                intent.putExtra("docName", "");
                intent.putExtra("disName", "");
                intent.putExtra("mediName", "");
                intent.putExtra("hospName", "");
                intent.putExtra("intionName", "");
                // The doctor and disease branches differ: only the disease branch also passes the
                // item's name, and only the doctor branch sends mediPretion.
                intent.putExtra("docDictNo", bean.getDictNo());
                intent.putExtra("disDictNo", "");
                intent.putExtra("mediDictNo", "");
                intent.putExtra("hospDictNo", "");
                intent.putExtra("intionDictNo", "");
                intent.putExtra("mediPretion", "");
                startActivity(intent);
            } else if (title.equals("疾病")) {
                Intent intent = new Intent(this, CompsiveActivity.class);
                intent.putExtra("index", 3);
                intent.putExtra("searchName", "");
                intent.putExtra("disName", bean.getDictName());
                intent.putExtra("docName", "");
                intent.putExtra("mediName", "");
                intent.putExtra("hospName", "");
                intent.putExtra("intionName", "");
                intent.putExtra("docDictNo", "");
                intent.putExtra("disDictNo", bean.getDictNo());
                intent.putExtra("mediDictNo", "");
                intent.putExtra("hospDictNo", "");
                intent.putExtra("intionDictNo", "");
                startActivity(intent);
            } else if (title.equals("药品")) {
                Intent intent = new Intent(this, CompsiveActivity.class);
                intent.putExtra("index", 1);
                intent.putExtra("searchName", "");
                intent.putExtra("mediName", "");
                intent.putExtra("disName", "");
                intent.putExtra("docName", "");
                intent.putExtra("hospName", "");
                intent.putExtra("intionName", "");
                intent.putExtra("docDictNo", "");
                intent.putExtra("disDictNo", "");
                intent.putExtra("mediDictNo", bean.getDictNo());
                intent.putExtra("hospDictNo", "");
                intent.putExtra("intionDictNo", "");
                startActivity(intent);
            } else if (title.equals("医院")) {
                Intent intent = new Intent(this, CompsiveActivity.class);
                intent.putExtra("index", 2);
                intent.putExtra("searchName", "");
                intent.putExtra("hospName", "");
                intent.putExtra("mediName", "");
                intent.putExtra("disName", "");
                intent.putExtra("docName", "");
                intent.putExtra("intionName", "");
                intent.putExtra("docDictNo", "");
                intent.putExtra("disDictNo", "");
                intent.putExtra("mediDictNo", "");
                intent.putExtra("hospDictNo", bean.getDictNo());
                intent.putExtra("intionDictNo", "");
                startActivity(intent);
            } else if (title.equals("资讯")) {
                Intent intent = new Intent(this, CompsiveActivity.class);
                intent.putExtra("index", 5);
                intent.putExtra("searchName", "");
                intent.putExtra("intionName", "");
                intent.putExtra("hospName", "");
                intent.putExtra("mediName", "");
                intent.putExtra("disName", "");
                intent.putExtra("docName", "");
                intent.putExtra("docDictNo", "");
                intent.putExtra("disDictNo", "");
                intent.putExtra("mediDictNo", "");
                intent.putExtra("hospDictNo", "");
                intent.putExtra("intionDictNo", bean.getDictNo());
                startActivity(intent);
            }
        } else {
            // The deeper level keeps the original title, shows the chosen item's name and loads
            // its children by its dictNo.
            Intent intent = new Intent(this, ScreenConditionsActivity.class);
            intent.putExtra("title", title);
            intent.putExtra("type", bean.getDictName());
            intent.putExtra("dictNo", bean.getDictNo());
            startActivity(intent);
        }
    }

    /**
     * title is read before getSectorValue and getPageposValue, which call contains on it and so
     * need a non-null title extra.
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
        ImmersionBar.setTitleBar(this, (Toolbar) findViewById(R.id.toolbar));
        checkDoubleClickListener = new CheckDoubleClickListener(this);
        FrameLayout back = this.findViewById(R.id.back);
        back.setOnClickListener(checkDoubleClickListener);
        this.title =  this.getIntent().getStringExtra("title");
        this.type =  this.getIntent().getStringExtra("type");
        this.dictNo= this.getIntent().getStringExtra("dictNo");
        getSectorValue();
        getPageposValue();
        TextView titleView=this.findViewById(R.id.titleView);
        titleView.setText(type);
        swipeMenuRecyclerView = this.findViewById(R.id.swipMenuRecyclerView);
        multStateView = this.findViewById(R.id.multStateView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this,
                LinearLayoutManager.VERTICAL, false);
        swipeMenuRecyclerView.setLayoutManager(linearLayoutManager);
        // Each row shows the item's name; the arrow is hidden for items whose dictImg is "0", the
        // same test setStartActivity uses to choose a leaf.
        mAdapter=new BaseQuickAdapter<ScreenConditionBean.DataBean, BaseViewHolder>(R.layout.item_screen_condition,listData) {

            @Override
            protected void convert(BaseViewHolder helper, final ScreenConditionBean.DataBean item) {
                RelativeLayout relativeLayout = helper.getView(R.id.relative);
                TextView dictName = helper.getView(R.id.dictName);
                ImageView next = helper.getView(R.id.next);
                if (item.getDictImg().equals("0")){
                    next.setVisibility(View.GONE);
                }else {
                    next.setVisibility(View.VISIBLE);
                }
                dictName.setText(item.getDictName());
                relativeLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A click within the fast-click window is dropped, so a double tap opens
                        // only one screen.
                        if (DoubleClickUtils.isFastClick()) {
                            return;
                        }
                        setStartActivity(item);
                    }
                });
            }
        };

        swipeMenuRecyclerView.setAdapter(mAdapter);
    }

    //判断参数
    private void getSectorValue() {
        // The first matching word wins, so a title containing two category words gets the earlier
        // branch's key; with no match sector is left as before.
        if (title.contains("医生")){
            sector="doctorSort";
        }else if (title.contains("疾病")){
            sector="diseaseSort";
        }else if (title.contains("药品")){
            sector="drugSort";
        }else if (title.contains("医院")){
            sector="hospitalSort";
        }else if (title.contains("资讯")){
            sector="informSort";
        }
    }


    /**
     * Same word order as getSectorValue, but an unmatched title here yields an empty string
     * instead of leaving the field unset.
     */
    private void getPageposValue() {
        if (title.contains("医生")) {
            pagepos = "1";
        } else if (title.contains("疾病")) {
            pagepos = "4";
        } else if (title.contains("药品")) {
            pagepos = "3";
        } else if (title.contains("医院")) {
            pagepos = "2";
        }else if (title.contains("资讯")) {
            pagepos = "5";
        }else{
            pagepos="";
        }
    }

    /**
     * Sends the city stored under "searchCity" in shared preferences together with sector, so the
     * carousel content depends on both.
     */
    private void getBannerData() {
        RetrofitUtils.getInstance().getLoginfarmerService()
                .postHomeBanner("1","appTop",
                        new SharedPrefreUtils().getSharedPreferenceData(this, "searchCity"),sector,"img","banner")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<BannerBean>(this) {
                    @Override
                    public void onNext(BannerBean bean) {
                        super.onNext(bean);
                        // getData() is dereferenced without a check, so a success response must
                        // carry a data object; only a non-empty items list changes anything.
                        if (bean.getRetcode().equals("0000")) {
                            List<BannerBean.DataBean.ItemsBean> items = bean.getData().getItems();
                            if (items != null && items.size() > 0) {
                                bannerData.clear();
                                mImages.clear();
                                bannerData.addAll(items);
                                for (BannerBean.DataBean.ItemsBean data : items) {
                                    // The server's imgUrl is appended to a fixed file-service
                                    // prefix to form the full image address.
                                    mImages.add("https://files.example/hadoop/file.shtml?file="+data.getImgUrl());
                                }
                                // Runs once for every response with items, and each run inflates
                                // and adds a new header.
                                addHeaderView();
                            }
                        }
                    }
                });
    }

    private void addHeaderView() {
        if (mImages.size() > 0) {
            // Inflated against the recycler view's parent without attaching, so that layout's
            // params apply while the adapter does the adding.
            View topView = LayoutInflater.from(this).inflate(R.layout.item_banner, (ViewGroup) swipeMenuRecyclerView.getParent(), false);
            banner = (Banner) topView.findViewById(R.id.banner);
            banner.updateBannerStyle(0);
            // Added before the banner is sized and started, so the header slot is already in the
            // adapter when the carousel begins.
            mAdapter.addHeaderView(topView);
            TextView textView = topView.findViewById(R.id.itemDecoration);
            textView.setVisibility(View.GONE);
            // Fixed height of 100 dp, converted to pixels for the device density.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    UIUtils.dip2px(100)
            );
            banner.setLayoutParams(params);
            banner.setImages(mImages)
                    //设置图片加载器
                    .setImageLoader(new GlideImageLoader())
                    //设置轮播时间
                    .setDelayTime(5000)//轮播5s
                    .start();
            //设置点击事件监听
            banner.setOnBannerListener(new OnBannerListener() {
                @Override
                public void OnBannerClick(int position) {
                    if (DoubleClickUtils.isFastClick()) {
                        return;
                    }
                    // position comes from the carousel over mImages, which was filled from the
                    // same items in the same order as bannerData, so the index matches.
                    BannerBean.DataBean.ItemsBean itemsBean = bannerData.get(position);
                    String linkedType = itemsBean.getLinkedType();
                    String linkedId = itemsBean.getLinkedId();
                    String linkedTitle = itemsBean.getTitle();
                    setStartActivity(linkedType, linkedId, linkedTitle);
                }
            });
            // Brings the newly added header into view when the list was already scrolled.
            swipeMenuRecyclerView.scrollToPosition(0);
        }
    }

    /**
     * Loads each carousel path with Glide under the application context, so the request is not
     * bound to this activity's lifecycle.
     */
    class GlideImageLoader extends ImageLoader {

        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            Glide.with(context.getApplicationContext())
                    .load(path)
                    .into(imageView);
        }
    }

    /**
     * Routes a carousel tap by linkedType; an empty type returns early and a type with no case
     * starts nothing.
     */
    private void setStartActivity(String linkedType, String linkedId, String linkedTitle) {
        if (StringUtils.isEmpty(linkedType)) {
            return;
        }
        switch (linkedType) {
            case "other":
                Intent intent = new Intent(this, BannerDetailsActivity.class);
                intent.putExtra("title", linkedTitle);
                // For "other" the linkedId is used as the page address, not as a record id.
                intent.putExtra("url", linkedId);
                startActivity(intent);
                break;
            case "doctor":
                Intent intent2 = new Intent(this, DoctorDetailsActivity.class);
                intent2.putExtra("id", linkedId);
                startActivity(intent2);
                break;
            case "hospital":
                Intent intent3 = new Intent(this, HospDetailsActivity.class);
                intent3.putExtra("id", linkedId);
                startActivity(intent3);
                break;
            case "drug":
                Intent intent4 = new Intent(this, MediDetailsActivity.class);
                intent4.putExtra("id", linkedId);
                startActivity(intent4);
                break;
            case "drugstore":
                Intent intent5 = new Intent(this, DrugStoreDetailsActivity.class);
                intent5.putExtra("id", linkedId);
                startActivity(intent5);
                break;
            case "disease":
                Intent intent6 = new Intent(this, DisDetailsActivity.class);
                intent6.putExtra("id", linkedId);
                // The disease screen is the only target besides "other" that also gets the banner
                // title.
                intent6.putExtra("bodyName", linkedTitle);
                startActivity(intent6);
                break;
            case "inform":
                Intent intent7 = new Intent(this, IntionDetailsActivity.class);
                intent7.putExtra("id", linkedId);
                startActivity(intent7);
                break;
        }
    }

    /**
     * Called by CheckDoubleClickListener; only the back button is handled, and it closes this
     * level only.
     */
    @Override
    public void onCheckDoubleClick(View v) {
        if (v.getId() == R.id.back) {
            finish();
        }
    }

    /**
     * Static, so it holds the window manager of whichever activity last called night, shared
     * across all instances.
     */
    private static WindowManager mWindowManager;//窗口管理者

    /**
     * One overlay view shared by every instance; it can be attached to at most one window at a
     * time.
     */
    private static TextView mNightView;//遮罩

    @Override
    protected void onResume() {
        super.onResume();
        // Any non-empty night value turns the overlay on; the preference is read twice per resume.
        if (new SharedPrefreUtils().getNight(this)!= null
                && new SharedPrefreUtils().getNight(this).length() > 0){
            // Runs on every resume. An overlay that is still attached is removed first, then added
            // to this screen's window.
            night(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the overlay only if this activity's window attached it last, so a later screen
        // that took it over keeps it.
        if(mWindowManager != null && mWindowManager == getWindowManager()){
            try {
                mWindowManager.removeViewImmediate(mNightView);
            } catch (Exception e) {

            }
            // Cleared so the next night call does not try to remove the view through a window that
            // is gone.
            mWindowManager = null;
        }
    }
    /**
     * Detaches the shared overlay from its previous window, then attaches it full screen to the
     * window of the given context.
     */
    public static void night(Context context) {
        // Created once with the application context, then reused on later calls.
        if (mNightView == null) {
            mNightView = new TextView(context.getApplicationContext());
            // Translucent black fill that dims everything beneath it.
            mNightView.setBackgroundColor(0xaa000000);
        }
        // Removal errors are swallowed, which covers the view not being attached to that window.
        if (mWindowManager != null) {
            try {
                mWindowManager.removeViewImmediate(mNightView);
            } catch (Exception e) {

            }
        }
        // Taken from the passed context, so with an activity context the overlay lands on that
        // activity's window, which is what onDestroy compares against.
        mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int type = WindowManager.LayoutParams.TYPE_APPLICATION;
        // Not focusable and not touchable, so touches and key events pass through the overlay to
        // the screen below.
        int flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT,
                type,  //应用窗口类型
                flags, //不能获取焦点，不能被触摸
                PixelFormat.TRANSLUCENT); //半透明
        try {
            // A failed add is silently ignored and mWindowManager still points at the new window.
            mWindowManager.addView(mNightView, params);
        } catch (Exception e) {

        }
    }

    /**
     * Opens the doctor screening screen with no extras, whatever view was clicked.
     */
    public void click(View view){
        Intent intent=new Intent(this,DocScreenActivity.class);
        startActivity(intent);
    }

    /**
     * Layout inflated by BaseActivity; it must contain the toolbar, back, titleView,
     * swipMenuRecyclerView and multStateView ids looked up in initView.
     */
    @Override
    public int getLayout() {
        return R.layout.activity_screen_conditions;
    }
}
