/*
 * Builds the home screen: a header with a banner carousel, a news ticker, a horizontal shortcut
 * row with a sliding indicator and a filter list, placed above a vertical list whose sections
 * HomeRecyclerAdapter fills. initView wires the views and starts an AMap location request. Each
 * non-null location callback stores the city and coordinates in SharedPreferences and in static
 * fields, then starts ten independent Retrofit/RxJava loads whose results are delivered on the
 * main thread and handed to the adapters. Picking a city in CityActivity and pull-to-refresh rerun
 * the same loads; the share menu's refresh choice sends one combined request. Several loads read
 * the stored "searchCity" value and the static coordinates when they are called, so those values
 * must be written before the loads start.
 */
package cn.com.ixvafen.doctor.view.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.animation.AlphaAnimation;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import cn.com.ixvafen.doctor.R;
import cn.com.ixvafen.doctor.adapter.AllViewHolderAdapter;
import cn.com.ixvafen.doctor.adapter.HomeRecyclerAdapter;
import cn.com.ixvafen.doctor.adapter.ScreenConditionAdapter;
import cn.com.ixvafen.doctor.base.BaseFragment;
import cn.com.ixvafen.doctor.bean.BannerBean;
import cn.com.ixvafen.doctor.bean.DisChildBean;
import cn.com.ixvafen.doctor.bean.DocBean;
import cn.com.ixvafen.doctor.bean.HomeAllBean;
import cn.com.ixvafen.doctor.bean.HospBean;
import cn.com.ixvafen.doctor.bean.InforChildBean;
import cn.com.ixvafen.doctor.bean.MediChildBean;
import cn.com.ixvafen.doctor.bean.Model01;
import cn.com.ixvafen.doctor.bean.PerCenterBean;
import cn.com.ixvafen.doctor.bean.PharmacyBean;
import cn.com.ixvafen.doctor.bean.RefreshEvent;
import cn.com.ixvafen.doctor.bean.ScreenConditionBean;
import cn.com.ixvafen.doctor.click.CheckDoubleClickListener;
import cn.com.ixvafen.doctor.click.OnItemClickListener;
import cn.com.ixvafen.doctor.click.OnShareListener;
import cn.com.ixvafen.doctor.rxjava.BaseSubscriber;
import cn.com.ixvafen.doctor.rxjava.ProgressSubscriber;
import cn.com.ixvafen.doctor.utils.DoubleClickUtils;
import cn.com.ixvafen.doctor.utils.RetrofitUtils;
import cn.com.ixvafen.doctor.utils.ShareUtils;
import cn.com.ixvafen.doctor.utils.SharedPrefreUtils;
import cn.com.ixvafen.doctor.utils.StringUtils;
import cn.com.ixvafen.doctor.view.activity.AboutOurActivity;
import cn.com.ixvafen.doctor.view.activity.BannerDetailsActivity;
import cn.com.ixvafen.doctor.view.activity.CityActivity;
import cn.com.ixvafen.doctor.view.activity.DisDetailsActivity;
import cn.com.ixvafen.doctor.view.activity.DoctorDetailsActivity;
import cn.com.ixvafen.doctor.view.activity.DrugStoreDetailsActivity;
import cn.com.ixvafen.doctor.view.activity.HospDetailsActivity;
import cn.com.ixvafen.doctor.view.activity.IntionDetailsActivity;
import cn.com.ixvafen.doctor.view.activity.IntroducedActivity;
import cn.com.ixvafen.doctor.view.activity.MediDetailsActivity;
import cn.com.ixvafen.doctor.view.activity.SearchActivity;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.gyf.barlibrary.ImmersionBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.stx.xhb.xbanner.XBanner;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Implements AMapLocationListener so the location client delivers fixes to onLocationChanged, and
 * OnShareListener so the ShareUtils built in initView reports the chosen share-menu label through
 * shareListener.
 */
public class HomeFragment extends BaseFragment implements AMapLocationListener, OnShareListener {

    private XBanner xBanner;
    private TextView city_name;
    private ImageView home_city_more, home_ser, home_more;
    private RecyclerView recyclerViewScreen;
    private ScreenConditionAdapter screenConditionAdapter;
    /**
     * Built with this fragment; the search and city rows share it, and onCheckDoubleClick tells
     * them apart by view id.
     */
    private CheckDoubleClickListener checkDoubleClickListener;
    /**
     * Filled only by the share-menu refresh in shareListener, which clears it first and then adds
     * six entries in a fixed order.
     */
    private ArrayList<Object> allList = new ArrayList<>();
    /**
     * Running sum of the main list's vertical scroll deltas; it is only ever added to and is never
     * reset here.
     */
    private float mDistanceY = 0;
    private SwipeMenuRecyclerView recyclerView;

    private Toolbar toolbar;
    private TextView home_background;
    /**
     * One fade-in animation shared by both styling methods; each call attaches it to
     * home_background again and restarts it.
     */
    private AlphaAnimation alphaAnimation;
    /**
     * The six shortcut entries for the horizontal header row, appended by initImgTitleData before
     * the adapter that receives this list is created.
     */
    private ArrayList<PerCenterBean> imgTitleList = new ArrayList<>();
    /**
     * Five background colour strings passed to HomeRecyclerAdapter's constructor;
     * initDocBackGround appends them before the adapter is built.
     */
    private ArrayList<String> colorString = new ArrayList<>();
    /**
     * Backing list for the top carousel. initView seeds it with one empty ImgBean so the banner
     * has a page before any response arrives, and getTopBannerData replaces its contents.
     */
    private ArrayList<BannerBean.DataBean.ImgBean> imgList = new ArrayList<>();
    /**
     * Receives each section's data through its add methods as responses arrive, so sections fill
     * in whatever order the requests finish.
     */
    private HomeRecyclerAdapter homeRecyclerAdapter;
    /**
     * News ticker inside the header; getNewsData rebuilds its child views on every load.
     */
    private ViewFlipper mViewFlipper;
    /**
     * Fixed sample entries built by initViewFlipperData; the ticker's views come from getNewsData
     * instead.
     */
    private List<Model01> datas03;

    /**
     * Track and thumb of the indicator under the shortcut row; the header row's scroll listener
     * sets the thumb's translationX from the row's scroll offset.
     */
    private RelativeLayout mBgIndicate;
    private View mIndicate;

    /**
     * Builds the screen in a fixed order: seed lists first, because the adapters are constructed
     * with them, then the main list and its header, the location client, and the click and refresh
     * listeners. No data is requested here; loading starts from the location callback, a city pick
     * or a refresh.
     */
    @Override
    protected void initView(View view) {
        checkDoubleClickListener = new CheckDoubleClickListener(this);
        // The placeholder means setBannerData below never receives an empty list; with this single
        // page, the size check hides the dots.
        imgList.add(new BannerBean.DataBean.ImgBean());
        // Must run before the adapters below are constructed, since both adapters are given these
        // lists.
        initImgTitleData();
        initDocBackGround();

        home_background = view.findViewById(R.id.home_background);
        toolbar = view.findViewById(R.id.toolbar);
        recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        homeRecyclerAdapter = new HomeRecyclerAdapter(getContext(), colorString);
        recyclerView.setAdapter(homeRecyclerAdapter);

        // Adds each vertical delta to mDistanceY and calls beginAnimation1 from both branches of
        // the 28-pixel check, so every scroll event applies the dark-font, white-background
        // toolbar styling.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                mDistanceY += dy;
                if (mDistanceY <= 28) {
                    beginAnimation1();
                } else {
                    beginAnimation1();
                }
            }
        });
        // The overlay starts fully transparent. The animation built next fades from 0 to 1 over
        // 1000 ms, and setFillAfter keeps its end state once it finishes.
        home_background.setAlpha(0);
        alphaAnimation = new AlphaAnimation(0f, 1f);
        alphaAnimation.setDuration(1000);
        alphaAnimation.setFillAfter(true);

        city_name = view.findViewById(R.id.city_name);
        home_city_more = view.findViewById(R.id.home_city_more);
        home_ser = view.findViewById(R.id.home_ser);
        home_more = view.findViewById(R.id.home_more);

        // The header is inflated without a parent and added as a header view of the swipe list, so
        // the banner, ticker, shortcut row and filter list scroll together with the sections
        // below.
        View layout = LayoutInflater.from(getContext()).inflate(R.layout.xbanner_layout, null);
        recyclerView.addHeaderView(layout);

        // Filter list inside the header; it gets an adapter only when getScreenConditionData
        // receives a non-empty answer.
        recyclerViewScreen = layout.findViewById(R.id.recyclerViewScreen);
        recyclerViewScreen.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));

        // initBanner must run before setBannerData so the click handler and the image loader are
        // registered before any page is shown.
        xBanner = layout.findViewById(R.id.banner);
        initBanner(xBanner);
        xBanner.setIsClipChildrenMode(true);
        xBanner.setBannerData(R.layout.layout_fresco_imageview, imgList);
        if (imgList.size() <= 1) {
            xBanner.setPointsIsVisible(false);
        }

        mViewFlipper = layout.findViewById(R.id.viewFlipper);

        // This horizontal row is the one whose scrolling drives the indicator; its id is looked up
        // in the header layout, not in the fragment view.
        RecyclerView recyclerViewHead = layout.findViewById(R.id.recyclerView);
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        recyclerViewHead.setLayoutManager(linearLayoutManager);
        final AllViewHolderAdapter adapter = new AllViewHolderAdapter(getContext(), imgTitleList);
        recyclerViewHead.setAdapter(adapter);

        mIndicate = layout.findViewById(R.id.mIndicate);
        mBgIndicate = layout.findViewById(R.id.mBgIndicate);

        recyclerViewHead.addOnScrollListener(new RecyclerView.OnScrollListener() {
            private int roateDx = 0;//定义的距离
            private int allWidth = 0;//所有子控件的宽度
            private int mRecyWidth = 0;//当前recyclerView的宽度

            // Moves the thumb in proportion to the scroll. For example, six items 200 px wide give
            // allWidth 1200; with a 1000 px row, scrollRange is 200. With a 300 px track and a 100
            // px thumb, a total dx of 100 gives translationX (300 - 100) * (100 / 200) = 100.
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // roateDx is the cumulative horizontal offset since the listener was added;
                // negative dx when scrolling back reduces it.
                roateDx += dx;

                // Reset so the loop below sums only this event's widths instead of adding to the
                // previous total.
                allWidth = 0;

                //拿到当前recyclerView的宽度
                mRecyWidth = recyclerViewHead.getWidth();

                //得到子控件的数量
                int count = linearLayoutManager.getItemCount();
                //拿到第一个子控件的宽度
                int childWidth = linearLayoutManager.getChildAt(0).getWidth();

                // Total content width is estimated as item count times the first visible child's
                // width, so it matches the real width only when every item is equally wide.
                for (int i = 0; i < count; i++) {
                    allWidth += childWidth;
                }

                //通过滑动距离来确定滑块的移动距离
                //mBgIndicate为背景控件，里面的mIndicate才是滑块
                int mMaxRecyWidth = mBgIndicate.getWidth();
                ViewPropertyAnimator animator = mIndicate.animate();
                // Positive only when the content is wider than the row; the ternary then pins the
                // thumb at 0 for content that fits, which also avoids dividing by zero.
                int scrollRange = allWidth - mRecyWidth;
                animator.translationX(scrollRange > 0 ? (mMaxRecyWidth - mIndicate.getWidth()) * (roateDx * 1f / scrollRange) : 0);
                //匀速插值器，使用匀速插值器是为了使view可以均匀的移动
                animator.setInterpolator(new LinearInterpolator());
                animator.start();
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });

        // A tap does not navigate here; it posts the tapped position with the tag "热评" on the
        // default EventBus.
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int i) {
                EventBus.getDefault().post(new RefreshEvent(i, "热评"));
            }
        });
        //搜索
        RelativeLayout search_layout = view.findViewById(R.id.search_layout);
        search_layout.setOnClickListener(checkDoubleClickListener);

        // The client reports to onLocationChanged. The option applied below is the local one, with
        // the SignIn purpose and a 1000 ms interval.
        mLocationClient = new AMapLocationClient(getActivity());
        mLocationClient.setLocationListener(this);
        mLocationOption = new AMapLocationClientOption();
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setLocationPurpose(AMapLocationClientOption.AMapLocationPurpose.SignIn);
        option.setInterval(1000);
        //启动定位
        if (mLocationClient != null) {
            //给定位客户端对象设置定位参数
            mLocationClient.setLocationOption(option);
            // Stopping before starting means a request that is already running is restarted with
            // the options just set.
            mLocationClient.stopLocation();
            mLocationClient.startLocation();
        }

        LinearLayout city_layout = view.findViewById(R.id.city_layout);
        city_layout.setOnClickListener(checkDoubleClickListener);

        // Given this fragment as its listener, so share-menu choices come back through
        // shareListener.
        final ShareUtils shareUtils = new ShareUtils(getActivity(), HomeFragment.this, "http://m.doctor-app.example/index");
        FrameLayout home_more_layout = view.findViewById(R.id.home_more_layout);
        // Each tap opens the share action with the title and description strings and a fixed logo
        // image address.
        home_more_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareUtils.getShareEvent(getString(R.string.share_title), getString(R.string.share_description),
                        "https://api.doctor-app.example/hadoop/file.shtml?file=/doctor/uploadfile/pic/share_logo.png");
            }
        });

        SmartRefreshLayout refreshLayout = view.findViewById(R.id.smartRefreshLayout);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {

                // Fires the same ten loads as a new city. Each load runs asynchronously.
                setSearchCity();

                // Called as soon as the loads have been started, not when they complete, so the
                // refresh indicator closes before new data arrives.
                refreshLayout.finishRefresh();
            }
        });
    }

    /**
     * Builds four fixed entries in a new list each call, replacing any earlier datas03.
     */
    private void initViewFlipperData() {
        datas03 = new ArrayList();
        datas03.add(new Model01("Life is so insecure", "最新"));
        datas03.add(new Model01("From afternoon to night", "最火爆"));
        datas03.add(new Model01("We fear the road to school", "hot"));
        datas03.add(new Model01("There may be destructive bombs,Peace has demolished", "new"));
    }

    /**
     * Only appends, so each call adds five more entries to colorString.
     */
    private void initDocBackGround() {
        colorString.add("#FFF5F4");
        colorString.add("#FFF9F4");
        colorString.add("#E9F0FD");
        colorString.add("#FFEFEF");
        colorString.add("#FFFDF4");
    }

    /**
     * Only appends; each call adds six entries, in this order, to the list shown in the shortcut
     * row.
     */
    private void initImgTitleData() {
        imgTitleList.add(new PerCenterBean(R.mipmap.home_qui_doc, "医生"));
        imgTitleList.add(new PerCenterBean(R.mipmap.home_qui_ill, "疾病"));
        imgTitleList.add(new PerCenterBean(R.mipmap.home_qui_dru, "医药"));
        imgTitleList.add(new PerCenterBean(R.mipmap.home_qui_hos, "医院"));
        imgTitleList.add(new PerCenterBean(R.mipmap.home_qui_pha, "药店"));
        imgTitleList.add(new PerCenterBean(R.mipmap.home_qui_inf, "资讯"));

    }

    /**
     * Registers the tap handler and the image loader on the carousel. Both cast the model to
     * BannerBean.DataBean.ImgBean, so every list passed to setBannerData must hold that type.
     */
    private void initBanner(XBanner banner) {
        banner.setOnItemClickListener(new XBanner.OnItemClickListener() {
            @Override
            public void onItemClick(XBanner banner, Object model, View view, int position) {
                // Fast repeat taps are dropped before any navigation starts.
                if (DoubleClickUtils.isFastClick()) {
                    return;
                }
                BannerBean.DataBean.ImgBean img = (BannerBean.DataBean.ImgBean) model;
                String linkType = img.getLinkedType();
                String linkId = img.getLinkedId();
                String title = img.getTitle();

                // The link type selects the target screen, and the link id and title become intent
                // extras.
                setStartActivity(linkType, linkId, title);
            }
        });
        banner.loadImage(new XBanner.XBannerAdapter() {
            @Override
            public void loadBanner(XBanner banner, Object model, View view, int position) {
                // The page view is cast to SimpleDraweeView, so the page layout passed to
                // setBannerData must inflate to one.
                SimpleDraweeView simpleDraweeView = (SimpleDraweeView) view;
                BannerBean.DataBean.ImgBean dataBean = (BannerBean.DataBean.ImgBean) model;
                simpleDraweeView.setImageURI(Uri.parse(dataBean.getXBannerUrl()));
            }
        });
    }

    /**
     * Maps a link type to a details screen. A null or empty type, or a type not listed, opens
     * nothing. Example: ("drug", "42", t) opens MediDetailsActivity with extra id "42"; the title
     * is sent only for "other" and "disease".
     */
    private void setStartActivity(String linkedObject, String id, String title) {
        // The empty check also keeps a null type out of the switch, where switching on a null
        // String throws NullPointerException.
        if (!StringUtils.isEmpty(linkedObject)) {
            switch (linkedObject) {
                // For "other" the id is sent as the "url" extra, so for this type the link id
                // carries a web address rather than a record id.
                case "other":
                    Intent intent = new Intent(getContext(), BannerDetailsActivity.class);
                    intent.putExtra("title", title);
                    intent.putExtra("url", id);
                    startActivity(intent);
                    break;
                case "inform":
                    Intent intent1 = new Intent(getContext(), IntionDetailsActivity.class);
                    intent1.putExtra("id", id);
                    startActivity(intent1);
                    break;
                case "disease":
                    Intent intent2 = new Intent(getContext(), DisDetailsActivity.class);
                    intent2.putExtra("id", id);
                    intent2.putExtra("bodyName", title);
                    startActivity(intent2);
                    break;
                case "hospital":
                    Intent intent3 = new Intent(getContext(), HospDetailsActivity.class);
                    intent3.putExtra("id", id);
                    startActivity(intent3);
                    break;
                case "drug":
                    Intent intent4 = new Intent(getContext(), MediDetailsActivity.class);
                    intent4.putExtra("id", id);
                    startActivity(intent4);
                    break;
                case "drugstore":
                    Intent intent5 = new Intent(getContext(), DrugStoreDetailsActivity.class);
                    intent5.putExtra("id", id);
                    startActivity(intent5);
                    break;
                case "doctor":
                    Intent intent6 = new Intent(getContext(), DoctorDetailsActivity.class);
                    intent6.putExtra("id", id);
                    startActivity(intent6);
                    break;
            }
        }
    }

    @Override
    protected void initData() {
    }

    /**
     * Light-on-dark styling: light status-bar font, white city text, light icon variants and the
     * drawable background at full opacity, then the shared fade is started.
     */
    private void beginAnimation() {
        ImmersionBar.with(this).statusBarDarkFont(false).init();
        city_name.setTextColor(getResources().getColor(R.color.colorWhite));
        home_city_more.setImageResource(R.mipmap.home_city_more);
        home_ser.setImageResource(R.mipmap.home_ser);
        home_more.setImageResource(R.mipmap.home_more);
        home_background.setBackground(getActivity().getResources().getDrawable(R.drawable.home_background));
        home_background.setAlpha(1);
        home_background.setAnimation(alphaAnimation);
        alphaAnimation.start();
    }

    /**
     * Dark-on-light styling: dark status-bar font at 0.2 alpha, nav-coloured city text, dark icon
     * variants and a white background with view alpha 0, then the shared fade is started.
     */
    private void beginAnimation1() {
        ImmersionBar.with(this).statusBarDarkFont(true, 0.2f).init();
        city_name.setTextColor(getResources().getColor(R.color.colorNav));
        home_city_more.setImageResource(R.mipmap.home_cit_moreb);
        home_ser.setImageResource(R.mipmap.home_serslip);
        home_more.setImageResource(R.mipmap.home_moreb);
        home_background.setBackgroundColor(getResources().getColor(R.color.colorWhite));
        home_background.setAlpha(0);
        home_background.setAnimation(alphaAnimation);
        alphaAnimation.start();
    }

    @Override
    protected int getFragmentLayout() {
        return R.layout.shouye_fragment;
    }

    /**
     * Applies the same dark status-bar font as beginAnimation1, so the first frame already matches
     * the scrolled styling.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ImmersionBar.with(this).statusBarDarkFont(true, 0.2f).init();
    }

    /**
     * Stops updates and releases the AMap client before the fragment's own teardown; the client is
     * not restarted anywhere in this class.
     */
    @Override
    public void onDestroy() {
        if (mLocationClient != null) {
            mLocationClient.stopLocation();
            mLocationClient.onDestroy();
        }
        super.onDestroy();
    }

    /**
     * Requests filter conditions with two empty arguments. On retcode "0000" with a non-empty
     * list, a new ScreenConditionAdapter is created and set each time, so a reload replaces the
     * previous entries instead of appending to them.
     */
    private void getScreenConditionData() {
        RetrofitUtils.getInstance()
                .getLoginfarmerService()
                .postScreenCondition("", "")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProgressSubscriber<ScreenConditionBean>(getContext()) {
                    @Override
                    public void onNext(ScreenConditionBean screenConditionBean) {
                        super.onNext(screenConditionBean);
                        if (screenConditionBean.getRetcode().equals("0000")) {
                            List<ScreenConditionBean.DataBean> dataBeans = screenConditionBean.getData();
                            if (dataBeans != null && dataBeans.size() > 0) {
                                screenConditionAdapter = new ScreenConditionAdapter(getContext());
                                recyclerViewScreen.setAdapter(screenConditionAdapter);
                                screenConditionAdapter.addItemData(dataBeans);
                            }
                        }
                    }
                });
    }

    /**
     * Requests news with the fixed arguments "1" and "3" plus the stored user id, then rebuilds
     * the ticker: one item_03 view per entry, flipping every 2000 ms with the roll_in and roll_out
     * animations. An empty or null item list leaves the current ticker untouched.
     */
    private void getNewsData() {
        RetrofitUtils.getInstance().getLoginfarmerService()
                .postInforChild("1", "3", "", "", "",
                        new SharedPrefreUtils().getUserId(getContext()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<InforChildBean>(getActivity()) {
                    @Override
                    public void onNext(InforChildBean infor) {
                        super.onNext(infor);
                        List<InforChildBean.DataBean.ItemsBean> itemsBeans = infor.getData().getItems();
                        if (itemsBeans != null && itemsBeans.size() > 0) {
                            // Clearing first keeps repeated loads, which happen on every location
                            // fix and refresh, from stacking duplicate entries in the ticker.
                            mViewFlipper.removeAllViews();
                            for (int i = 0; i < itemsBeans.size(); i++) {
                                View view = LayoutInflater.from(getContext()).inflate(R.layout.item_03, null);
                                TextView tag = view.findViewById(R.id.tag);
                                TextView title = view.findViewById(R.id.title);
                                // Tag rule: hotspot > 0 always shows "热"; otherwise storeid > 0
                                // shows "置顶" and anything else hides the tag. Example: storeid 5
                                // with hotspot 0 gives "置顶"; storeid 0 with hotspot 2 gives "热";
                                // both 0 hides it.
                                if (itemsBeans.get(i).getStoreid() > 0) {
                                    if (itemsBeans.get(i).getHotspot() > 0) {
                                        tag.setText("热");
                                        tag.setVisibility(View.VISIBLE);
                                    } else {
                                        tag.setVisibility(View.VISIBLE);
                                        tag.setText("置顶");
                                    }
                                } else {
                                    if (itemsBeans.get(i).getHotspot() > 0) {
                                        tag.setText("热");
                                        tag.setVisibility(View.VISIBLE);
                                    } else {
                                        tag.setVisibility(View.GONE);
                                    }
                                }
                                title.setText(itemsBeans.get(i).getTitle());

                                mViewFlipper.addView(view);
                            }
                            mViewFlipper.setFlipInterval(2000);
                            mViewFlipper.setInAnimation(getContext(), R.anim.roll_in);
                            mViewFlipper.setOutAnimation(getContext(), R.anim.roll_out);
                            mViewFlipper.startFlipping();
                            mViewFlipper.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    int currentId = mViewFlipper.getCurrentView().getId();
                                }
                            });
                            //获取ViewFlipper是否在轮播
                            mViewFlipper.isFlipping();
                        }
                    }
                });
    }

    /**
     * Loads the "appTop" banners for the stored searchCity. On "0000" with a non-null list,
     * imgList gets the new images and the carousel is reset. With 3 images, autoplay and dots are
     * on; with 0 or 1 image, both are off.
     */
    private void getTopBannerData() {
        RetrofitUtils.getInstance()
                .getLoginfarmerService()
                .postHomeBanner("1", "appTop",
                        new SharedPrefreUtils().getSharedPreferenceData(getContext(), "searchCity"), "index", "img", "banner")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<BannerBean>(getActivity()) {
                    @Override
                    public void onNext(BannerBean bannerBean) {
                        super.onNext(bannerBean);
                        if (bannerBean.getRetcode().equals("0000")) {
                            List<BannerBean.DataBean.ImgBean> imgBeans = bannerBean.getData().getImg();
                            if (imgBeans != null) {
                                imgList.clear();
                                imgList.addAll(imgBeans);

                                xBanner.setAutoPlayAble(imgBeans.size() > 1);
                                xBanner.setIsClipChildrenMode(true);
                                xBanner.setBannerData(R.layout.layout_fresco_imageview, imgBeans);
                                if (imgBeans.size() > 1) {
                                    xBanner.setPointsIsVisible(true);
                                } else {
                                    xBanner.setPointsIsVisible(false);
                                }
                            }
                        }
                    }
                });
    }

    /**
     * Same request with position "appCenter"; the images go to HomeRecyclerAdapter.addCenterBanner
     * instead of the header carousel.
     */
    private void getCenterBannerData() {
        RetrofitUtils.getInstance()
                .getLoginfarmerService()
                .postHomeBanner("1", "appCenter",
                        new SharedPrefreUtils().getSharedPreferenceData(getContext(), "searchCity"), "index", "img", "banner")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<BannerBean>(getActivity()) {
                    @Override
                    public void onNext(BannerBean bannerBean) {
                        super.onNext(bannerBean);
                        if (bannerBean.getRetcode().equals("0000")) {
                            List<BannerBean.DataBean.ImgBean> imgBeans = bannerBean.getData().getImg();
                            if (imgBeans != null) {
                                homeRecyclerAdapter.addCenterBanner(imgBeans);
                            }
                        }
                    }
                });
    }

    /**
     * Same request with position "appBottom"; the images go to
     * HomeRecyclerAdapter.addBottomBanner.
     */
    private void getBottomBannerData() {
        RetrofitUtils.getInstance()
                .getLoginfarmerService()
                .postHomeBanner("1", "appBottom",
                        new SharedPrefreUtils().getSharedPreferenceData(getContext(), "searchCity"), "index", "img", "banner")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<BannerBean>(getActivity()) {
                    @Override
                    public void onNext(BannerBean bannerBean) {
                        super.onNext(bannerBean);
                        if (bannerBean.getRetcode().equals("0000")) {
                            List<BannerBean.DataBean.ImgBean> imgBeans = bannerBean.getData().getImg();
                            if (imgBeans != null) {
                                homeRecyclerAdapter.addBottomBanner(imgBeans);
                            }
                        }
                    }
                });
    }

    /**
     * Search opens SearchActivity with an empty type. The city row opens CityActivity with type
     * "home" and request code 123, which onActivityResult checks.
     */
    @Override
    public void onCheckDoubleClick(View v) {
        switch (v.getId()) {
            case R.id.search_layout:
                Intent intent = new Intent(getContext(), SearchActivity.class);
                intent.putExtra("type", "");
                startActivity(intent);
                break;
            case R.id.city_layout:
                Intent city_intent = new Intent(getActivity(), CityActivity.class);
                city_intent.putExtra("type", "home");
                startActivityForResult(city_intent, 123);
                break;
        }
    }

    /**
     * After the base setup, ties the status-bar spacing to the top_view view.
     */
    @Override
    public void initImmersionBar() {
        super.initImmersionBar();
        ImmersionBar.with(this).statusBarView(R.id.top_view).init();
    }

    //声明AMapLocationClient类对象
    public AMapLocationClient mLocationClient = null;
    //定位参数
    public AMapLocationClientOption mLocationOption = null;
    //定位地址信息
    public static String sLatitude = "39.920717";
    /**
     * Static, so the last known coordinates are shared across instances and read by the doctor,
     * hospital and pharmacy loads and the share refresh. They hold fixed defaults until the first
     * successful fix overwrites them.
     */
    public static String sLongitude = "116.460535";
    /**
     * Last city chosen: the located city, or the full string returned by CityActivity, including
     * any part after a comma.
     */
    private String lastCity = "";

    /**
     * A null result only shows the locating text and loads nothing. A fix with error code 0 stores
     * the city under three preference keys and updates the static coordinates. Any other error
     * code shows the fallback city name but keeps the earlier coordinates and stored cities.
     */
    @Override
    public void onLocationChanged(AMapLocation mapLocation) {
        if (mapLocation == null) {
            city_name.setText("定位中...");
        } else {
            if (mapLocation.getErrorCode() == 0) {//可在其中解析amapLocation获取相应内容。
                new SharedPrefreUtils().setSharedPreferenceData(getActivity(), "cityName", mapLocation.getCity());
                // Writing searchCity here means each successful fix overwrites a city chosen
                // earlier in CityActivity.
                new SharedPrefreUtils().setSharedPreferenceData(getActivity(), "searchCity", mapLocation.getCity());
                new SharedPrefreUtils().setSharedPreferenceData(getActivity(), "arreCity", mapLocation.getCity());
                city_name.setText(mapLocation.getCity());
                lastCity = mapLocation.getCity();

                double latitude = mapLocation.getLatitude(); //获取纬度
                double longitude = mapLocation.getLongitude();//获取经度
                String cityCode = mapLocation.getCityCode();//城市编码

                //保存经纬度
                sLatitude = String.valueOf(latitude);
                sLongitude = String.valueOf(longitude);

            } else {
                // Only the label changes here; searchCity keeps its stored value, so the loads
                // below use the last saved city.
                city_name.setText("北京市");
            }
            //缓存经纬度
            SharedPrefreUtils sharedPrefreUtils = new SharedPrefreUtils();
            // The coordinates are written to preferences before the loads start, on both the
            // success and the error path.
            sharedPrefreUtils.setSharedPreferenceData(getContext(), "latitude", sLatitude);
            sharedPrefreUtils.setSharedPreferenceData(getContext(), "longitude", sLongitude);
            // Every non-null callback reloads all ten sections. This also happens on repeated
            // fixes.
            getNewsData();
            getNearDocData();
            getNearMediData();
            getNearDisData();
            getNearPharmacyData();
            getNearHospData();
            getTopBannerData();
            getCenterBannerData();
            getBottomBannerData();
            getScreenConditionData();
        }
    }

    /**
     * Handles a result only when both the request code and the result code are 123. Example: "A,B"
     * sets the label and arreCity to "A", while searchCity and lastCity keep "A,B". A value
     * without a comma is used for all of them.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 123 && resultCode == 123) {
            if (data != null) {
                String city = data.getStringExtra("city");
                if (city != null) {
                    if (city.contains(",")) {
                        city_name.setText(city.substring(0, city.indexOf(",")));

                        lastCity = city;
                        new SharedPrefreUtils().setSharedPreferenceData(getActivity(), "searchCity", city);
                        new SharedPrefreUtils().setSharedPreferenceData(getActivity(), "arreCity",
                                city.substring(0, city.indexOf(",")));
                        // Preferences are written before setSearchCity, so the loads that read
                        // searchCity pick up the new choice.
                        setSearchCity();
                    } else {
                        city_name.setText(city);

                        lastCity = city;
                        new SharedPrefreUtils().setSharedPreferenceData(getActivity(), "searchCity", city);
                        new SharedPrefreUtils().setSharedPreferenceData(getActivity(), "arreCity", city);

                        setSearchCity();
                    }
                    // Posted once per accepted city, after the loads have been started, not after
                    // they complete.
                    EventBus.getDefault().post(new RefreshEvent(0, "城市"));
                }
            }
        }
    }

    /**
     * The same ten loads as in onLocationChanged. Each one reads searchCity and the coordinates
     * at call time.
     */
    private void setSearchCity() {
        getNewsData();
        getNearDocData();
        getNearMediData();
        getNearDisData();
        getNearPharmacyData();
        getNearHospData();
        getTopBannerData();
        getCenterBannerData();
        getBottomBannerData();
        getScreenConditionData();
    }

    /**
     * Dispatches on the menu label. "刷新" posts the city RefreshEvent and requests the combined
     * nearby data with the current static coordinates. "关于我们" and "功能介绍" open their activities.
     * "首页" and any other label do nothing.
     */
    @Override
    public void shareListener(String type) {
        if (type.equals("刷新")) {
            EventBus.getDefault().post(new RefreshEvent(0, "城市"));
            RetrofitUtils.getInstance()
                    .getLoginfarmerService()
                    .postNearHos(sLatitude, sLongitude, "1"
                            , new SharedPrefreUtils().getSharedPreferenceData(getContext(), "searchCity"))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ProgressSubscriber<HomeAllBean>(getActivity()) {
                        @Override
                        public void onNext(HomeAllBean allBean) {
                            super.onNext(allBean);
                            // Each of the five lists is added as one element, not flattened,
                            // followed by one String, so allList always ends with six entries
                            // after a response.
                            allList.clear();
                            List<HomeAllBean.DataBean.DoctBean> docList = allBean.getData().getDoct();
                            List<HomeAllBean.DataBean.HospBean> hospList = allBean.getData().getHosp();
                            List<HomeAllBean.DataBean.DiseBean> diseList = allBean.getData().getDise();
                            List<HomeAllBean.DataBean.DrugBean> drugList = allBean.getData().getDrug();
                            List<HomeAllBean.DataBean.NewsBean> newList = allBean.getData().getNews();
                            allList.add(docList);
                            allList.add(hospList);
                            allList.add(diseList);
                            allList.add(drugList);
                            allList.add(newList);
                            allList.add("lalaal");
                            homeRecyclerAdapter.notifyDataSetChanged();
                        }
                    });
        } else if (type.equals("关于我们")) {
            startActivity(new Intent(getContext(), AboutOurActivity.class));
        } else if (type.equals("功能介绍")) {
            startActivity(new Intent(getContext(), IntroducedActivity.class));
        } else if (type.equals("首页")) {

        }
    }

    /**
     * Sends the static coordinates, user id and searchCity with fixed arguments. A non-empty item
     * list goes to addItemDoc; an empty or null list leaves that section as it was.
     */
    private void getNearDocData() {
        RetrofitUtils.getInstance()
                .getLoginfarmerService()
                .postNearDoc("1", sLatitude, sLongitude,new SharedPrefreUtils().getUserId(getContext()),
                        new SharedPrefreUtils().getSharedPreferenceData(getContext(), "searchCity"),
                        "", "2", "", "5", "", "", "", "",
                        "", "", "1")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<DocBean>(getActivity()) {
                    @Override
                    public void onNext(DocBean docBean) {
                        super.onNext(docBean);
                        List<DocBean.DataBean.ItemsBean> docList = docBean.getData().getItems();
                        if (docList != null && docList.size() > 0) {
                            homeRecyclerAdapter.addItemDoc((ArrayList) docList);
                        }
                    }
                });
    }

    /**
     * Sends only the user id and fixed arguments, with no coordinates or city, so a new location
     * or city changes when this load runs but not what it asks for.
     */
    private void getNearMediData() {
        RetrofitUtils.getInstance()
                .getLoginfarmerService()
                .postNearMedi("1", new SharedPrefreUtils().getUserId(getContext()),
                        "2", "", "",
                        "", "5", "", "")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<MediChildBean>(getActivity()) {
                    @Override
                    public void onNext(MediChildBean mediChildBean) {
                        super.onNext(mediChildBean);
                        List<MediChildBean.DataBean.ItemsBean> itemsBeans = mediChildBean.getData().getItems();
                        if (itemsBeans != null && itemsBeans.size() > 0) {
                            homeRecyclerAdapter.addItemMedi((ArrayList) itemsBeans);
                        }
                    }
                });
    }

    /**
     * Also independent of location and city: only the user id and fixed arguments are sent, and a
     * non-empty list goes to addItemDis.
     */
    private void getNearDisData() {
        RetrofitUtils.getInstance()
                .getLoginfarmerService()
                .postNearDis("1", "5", new SharedPrefreUtils().getUserId(getContext()),
                        "", "", "")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<DisChildBean>(getActivity()) {
                    @Override
                    public void onNext(DisChildBean disChildBean) {
                        super.onNext(disChildBean);
                        List<DisChildBean.DataBean.ItemsBean> dataBeans = disChildBean.getData().getItems();
                        if (dataBeans != null && dataBeans.size() > 0) {
                            homeRecyclerAdapter.addItemDis((ArrayList<DisChildBean.DataBean.ItemsBean>) dataBeans);
                        }
                    }
                });
    }

    /**
     * Uses both searchCity and the static coordinates, so its result follows the latest fix or
     * city pick stored before the call.
     */
    private void getNearPharmacyData() {
        RetrofitUtils.getInstance()
                .getLoginfarmerService()
                .postPharmacyData("1", "5", "",
                        new SharedPrefreUtils().getSharedPreferenceData(getContext(), "searchCity"),
                        "", "", sLatitude, sLongitude, "2",
                        new SharedPrefreUtils().getUserId(getContext()), "1")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<PharmacyBean>(getActivity()) {
                    @Override
                    public void onNext(PharmacyBean pharmacyBean) {
                        super.onNext(pharmacyBean);
                        List<PharmacyBean.DataBean.ItemsBean> itemsBeans = pharmacyBean.getData().getItems();
                        if (itemsBeans != null && itemsBeans.size() > 0) {
                            homeRecyclerAdapter.addItemPharmacy((ArrayList) itemsBeans);
                        }
                    }
                });
    }

    /**
     * Uses the static coordinates, user id and searchCity. A non-empty list goes to addItemHosp;
     * an empty or null list leaves that section as it was.
     */
    private void getNearHospData() {
        RetrofitUtils.getInstance()
                .getLoginfarmerService()
                .postNearHosp("1", sLatitude, sLongitude
                        , new SharedPrefreUtils().getUserId(getContext())
                        , new SharedPrefreUtils().getSharedPreferenceData(getContext(), "searchCity"),
                        "", "2", "", "","5"
                        , "", "", "1")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<HospBean>(getActivity()) {
                    @Override
                    public void onNext(HospBean hospBean) {
                        super.onNext(hospBean);
                        List<HospBean.DataBean.ItemsBean> itemsBeans = hospBean.getData().getItems();
                        if (itemsBeans != null && itemsBeans.size() > 0) {
                            homeRecyclerAdapter.addItemHosp((ArrayList) itemsBeans);
                        }
                    }
                });
    }

}
