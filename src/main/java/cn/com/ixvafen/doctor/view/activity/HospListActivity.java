/*
 * Loads a paged list of hospitals from the server and shows it in a RecyclerView, narrowed by area
 * or distance, sort order, department, search name and level. initData builds the sort options and
 * starts four requests: the city, department and level option lists, and the first page of
 * hospitals. Every filter change, pull-to-refresh, search result and matching EventBus event
 * clears list and calls getNearHospData, while pull-up calls getMoreNearHospData. Both fetches
 * send the shared fields city, dist, rank, searchName, dept, level and dictNo, so a caller sets
 * these before calling. show and hide drive the drop-down panel through isShowing, filterPosition
 * and lastFilterPosition. A static dimming view is attached through WindowManager when a night
 * setting is stored.
 */
package cn.com.ixvafen.doctor.view.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.ixvafen.doctor.R;
import cn.com.ixvafen.doctor.adapter.DropMenuAdapter;
import cn.com.ixvafen.doctor.adapter.FilterLeftAdapter;
import cn.com.ixvafen.doctor.adapter.FilterOneAdapter;
import cn.com.ixvafen.doctor.adapter.FilterRightAdapter;
import cn.com.ixvafen.doctor.adapter.HospChildAdapter;
import cn.com.ixvafen.doctor.base.BaseActivity;
import cn.com.ixvafen.doctor.bean.CityDateBean;
import cn.com.ixvafen.doctor.bean.DataComHospPresenter;
import cn.com.ixvafen.doctor.bean.FilterData;
import cn.com.ixvafen.doctor.bean.FilterEntity;
import cn.com.ixvafen.doctor.bean.FilterTwoEntity;
import cn.com.ixvafen.doctor.bean.HospBean;
import cn.com.ixvafen.doctor.bean.IntionAllType;
import cn.com.ixvafen.doctor.bean.ModelUtil;
import cn.com.ixvafen.doctor.bean.RefreshEvent;
import cn.com.ixvafen.doctor.click.CheckDoubleClickListener;
import cn.com.ixvafen.doctor.click.OnItemClickListener;
import cn.com.ixvafen.doctor.myview.FilterFrameComLayout;
import cn.com.ixvafen.doctor.myview.MyDrawerLayout;
import cn.com.ixvafen.doctor.myview.RecyclerView66996774Workaround;
import cn.com.ixvafen.doctor.myview.SpaceItemDecoration;
import cn.com.ixvafen.doctor.rxjava.ProgressSubscriber;
import cn.com.ixvafen.doctor.utils.DoubleClickUtils;
import cn.com.ixvafen.doctor.utils.RetrofitUtils;
import cn.com.ixvafen.doctor.utils.SharedPrefreUtils;
import cn.com.ixvafen.doctor.utils.StringUtils;
import cn.com.ixvafen.doctor.utils.UIUtils;

import com.baiiu.filter.adapter.SimpleTextAdapter;
import com.baiiu.filter.typeview.SingleGridView;
import com.baiiu.filter.util.SimpleAnimationListener;
import com.gyf.barlibrary.ImmersionBar;
import com.kennyc.view.MultiStateView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * <p>
 * 医院列表
 * </p>
 */

public class HospListActivity extends BaseActivity implements View.OnClickListener {


    /**
     * Tapping this opens the right-hand drawer (the R.id.filter_layout case in onClick), not the
     * drop-down panel.
     */
    private LinearLayout filter_layout;
    /**
     * Switched by getNearHospData to the content state when a page has items, and to the empty
     * state otherwise.
     */
    private MultiStateView multStateView;
    LinearLayout llHeadLayout;
    /**
     * The drop-down panel. show makes it visible, and the end listener of dismissAnimation sets it
     * back to GONE.
     */
    LinearLayout llContentListView;
    /**
     * Dim mask behind the open panel; a tap on it closes the panel through hide.
     */
    View viewMaskBg;

    TextView tvCategoryTitle;
    ImageView ivCategoryArrow;
    LinearLayout llCategory;
    TextView tvSortTitle;
    ImageView ivSortArrow;
    LinearLayout llSort;
    TextView tvFilterTitle;
    ImageView ivFilterArrow;
    LinearLayout llFilter;
    /**
     * Values from postDocOrHospLevel, appended on each reply and handed to filterFrame.
     */
    List<String> docLevelList = new ArrayList<String>();

    private DropMenuAdapter dropMenuAdapter;
    private FilterLeftAdapter leftAdapter;
    private FilterRightAdapter rightAdapter;
    private FilterOneAdapter sortAdapter;
    private FilterOneAdapter filterAdapter;
    private FilterTwoEntity leftSelectedCategoryEntity;
    /**
     * Current area choice. It is kept across panel openings so setCategoryAdapter can highlight it
     * again.
     */
    private FilterEntity rightSelectedCategoryEntity;
    private FilterEntity selectedSortEntity;
    private FilterEntity selectedFilterEntity;
    /**
     * Holds the sort options from ModelUtil. The first option is the initial selection.
     */
    private FilterData filterData;
    private SimpleTextAdapter<FilterEntity> simpleTextAdapter;
    private RecyclerView mRecyclerView;

    private MyDrawerLayout drawerLayout;
    private FilterFrameComLayout filterFrame;
    private Button bt_text_search_back;
    private SingleGridView singleGridView;

    private EditText edit_search;
    ListView lvLeft;
    ListView lvRight;


    private CheckDoubleClickListener checkDoubleClickListener;
    private ImageView top_view;//回到顶部按钮


    /**
     * Tab indexes used by show, rotateArrowUp and rotateArrowDown. onClick also uses 3 for the
     * drawer, and -1 means no tab; both fall to the default branches.
     */
    public static final int POSITION_CATEGORY = 0;
    public static final int POSITION_SORT = 1;
    public static final int POSITION_FILTER = 2;
    private Animation occurAnimation;
    private Animation dismissAnimation;
    private SmartRefreshLayout smartRefreshLayout;
    private int panelHeight;

    private HospChildAdapter adapter;
    /**
     * Page number used by load-more. getNearHospData resets it to 1 and getMoreNearHospData
     * advances it.
     */
    private int page = 1;
    /**
     * Sequence number of the latest first-page request. Each getNearHospData call takes the next
     * value.
     */
    private int nearHospRequest;
    /**
     * Buffer for the newest reply. Callers clear it before fetching, so after a reply it holds
     * only that reply's items when they reach the adapter.
     */
    private ArrayList<HospBean.DataBean.ItemsBean> list = new ArrayList<>();// RecyclerView数据
    private Handler mHandler = new Handler();
    /**
     * Running sum of negated scroll deltas. Scrolling down makes it more negative, and jumping to
     * the top resets it to 0.
     */
    private int totalDy = 0;
    private SharedPrefreUtils sharedPrefreUtils;
    /**
     * Three views of the same city reply: names, panel entities, and the raw beans used to look up
     * an area code by name.
     */
    private ArrayList<String> cityString = new ArrayList();
    private ArrayList<FilterEntity> cityFilter = new ArrayList();
    private ArrayList<CityDateBean.DataBean.CityBean> cityList = new ArrayList();
    /**
     * city holds an area code from cityList, or searchCity, or "" for distance search. dist holds
     * a kilometre count as text, or "".
     */
    private String city = "", re = "", dist = "", timeVal = "";
    private String rank = "0";//排序方式(0:全部:默认,1:评分优先,2:距离优先)
    /**
     * Starts from the "searchName" intent extra and is replaced by the name returned from
     * SearchActivity.
     */
    private String searchName = "";
    /**
     * Read from the "screenSearchCity" preference. It is the starting city and the value restored
     * by the whole-city option.
     */
    private String searchCity;
    private String name;


    /**
     * Set from the "level" extra, then rebuilt by refreshHospDa as a comma-joined list with a
     * trailing comma.
     */
    private String level = "";//医院等级
    /**
     * Read from the "screenArreCity" preference, sent to postCityDate and compared with the stored
     * "cityName".
     */
    private String arreCity;
    /**
     * Tab that was just tapped. hide resets it to -1.
     */
    private int filterPosition = -1;
    /**
     * Tab whose panel content is currently shown, or -1 when closed. show compares it with the
     * tapped tab to toggle the panel.
     */
    private int lastFilterPosition = -1;
    private boolean isShowing = false;

    /**
     * Options for the area grid. It holds either five distance entries, then the whole-city entry,
     * then the cities, or only the whole-city entry and the cities.
     */
    List<FilterEntity> xianList = new ArrayList<>();
    private String dept="";//科室
    /**
     * Department options. The first entry is a "全部" entity, followed by one entity per server
     * value.
     */
    private List<FilterEntity> deptList =new ArrayList<>();
    /**
     * Taken from the "dictNo" intent extra and passed unchanged with every hospital request.
     */
    private String dictNo="";

    /**
     * Static, so the overlay outlives a single instance. night sets both fields, and onDestroy
     * removes the view and nulls them.
     */
    private static WindowManager mWindowManager;
    private static TextView mNightView;


    public HospListActivity() {
    }

    /**
     * The four requests run at once and their replies may land in any order. Each reply writes
     * only its own fields. Until the department and city replies arrive, deptList and xianList are
     * empty and their selections are null.
     */
    @Override
    protected void initData() {
        filterData = new FilterData();
        filterData.setSorts(ModelUtil.getSortData());
        // The first sort option is preselected; setSortAdapter highlights it when the sort panel
        // first opens.
        selectedSortEntity = filterData.getSorts().get(0);

        getCityDate();//获取城市列表
        getAllDocDept();//获取科室
        getNearHospData();
        getDocOrHospLevel();

    }

    /**
     * Fetches the level options. Each value is appended to docLevelList, and the list goes to
     * filterFrame with the second argument 1 only when it is non-empty. This reply has no retcode
     * check.
     */
    private void getDocOrHospLevel() {
        RetrofitUtils.getInstance().getLoginfarmerService().postDocOrHospLevel()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProgressSubscriber<IntionAllType>(this) {
                    @Override
                    public void onNext(IntionAllType s) {
                        super.onNext(s);
                        for (IntionAllType.DataBean bean:s.getData()){
                            docLevelList.add(bean.getValue());
                        }

                        if (docLevelList.size()>0){
                            filterFrame.addDocOrHospLevel(docLevelList,1);
                        }
                    }
                });
    }

    /**
     * 获取科室
     */
    private void getAllDocDept() {
        RetrofitUtils.getInstance().getLoginfarmerService().postDocAllDept()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProgressSubscriber<IntionAllType>(this) {
                    @Override
                    public void onNext(IntionAllType s) {
                        super.onNext(s);
                        // Only a reply whose retcode is "0000" fills deptList. The leading "全部"
                        // entry becomes selectedFilterEntity, so the department grid opens with it
                        // highlighted.
                        if (s.getRetcode().equals("0000")){
                            List<IntionAllType.DataBean> data = s.getData();
                            deptList.add(new FilterEntity("全部", "", "", "", "", ""));
                            for (IntionAllType.DataBean bean:data){
                                deptList.add(new FilterEntity(bean.getValue(), "", "", "", "", ""));
                            }
                            selectedFilterEntity = deptList.get(0);
                        }
                    }
                });
    }


    /**
     * 获取城市列表
     */
    private void getCityDate() {
        // Sends arreCity, so initView must already have read it from preferences. The reply fills
        // cityString, cityFilter, cityList and xianList, and sets the default area selection.
        RetrofitUtils.getInstance().getLoginfarmerService().postCityDate(arreCity)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProgressSubscriber<CityDateBean>(this) {
                    @Override
                    public void onNext(CityDateBean s) {
                        super.onNext(s);
                        if (s.getRetcode().equals("0000")) {
                            List<CityDateBean.DataBean.CityBean> cityData = s.getData().getCity();
                            if (cityData != null) {
                                for (CityDateBean.DataBean.CityBean bean : cityData) {
                                    cityString.add(bean.getTbDoctorAreaName());
                                    cityFilter.add(new FilterEntity(bean.getTbDoctorAreaName(), "", "", "", "", ""));
                                }

                                // Distance options are offered only when the stored "cityName"
                                // equals arreCity. If it does not match, the list starts at the
                                // whole-city entry.
                                if (new SharedPrefreUtils().getSharedPreferenceData(HospListActivity.this, "cityName").equals(arreCity)) {
                                    xianList.add(new FilterEntity("附近1km", "", "", "", "", ""));
                                    xianList.add(new FilterEntity("附近3km", "", "", "", "", ""));
                                    xianList.add(new FilterEntity("附近5km", "", "", "", "", ""));
                                    xianList.add(new FilterEntity("附近10km", "", "", "", "", ""));
                                    xianList.add(new FilterEntity("附近20km", "", "", "", "", ""));
                                    xianList.add(new FilterEntity("全城", "", "", "", "", ""));
                                    xianList.addAll(cityFilter);

                                    // Index 5 is the whole-city entry that follows the five
                                    // distance entries. For cities [A, B] the list is 1km, 3km,
                                    // 5km, 10km, 20km, 全城, A, B, and index 5 is 全城.
                                    rightSelectedCategoryEntity = xianList.get(5);
                                } else {
                                    xianList.add(new FilterEntity("全城", "", "", "", "", ""));
                                    xianList.addAll(cityFilter);
                                    rightSelectedCategoryEntity = xianList.get(0);
                                }


                                // Kept so that setCategoryAdapter can turn a picked area name back
                                // into its area code.
                                cityList.addAll(cityData);
                            }
                        }
                    }
                });

    }


    /**
     * 获取附近医院数据
     */
    private void getNearHospData() {
        // Example: two filter taps in a row send requests 1 and 2. If reply 1 comes back after
        // request 2 was sent, nearHospRequest is 2 and reply 1 is ignored.
        final int request = ++nearHospRequest;
        // Always asks for page "1". Latitude and longitude come from preferences, and the user id
        // and all shared filter fields are read at call time.
        RetrofitUtils.getInstance().getLoginfarmerService().postNearHosp("1", sharedPrefreUtils.getSharedPreferenceData(this, "latitude"),
                sharedPrefreUtils.getSharedPreferenceData(this, "longitude"), new SharedPrefreUtils().getUserId(this),
                city, dist, rank, searchName, dept, "10",level,dictNo,"")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProgressSubscriber<HospBean>(this) {
                    @Override
                    public void onNext(HospBean s) {
                        super.onNext(s);
                        // A reply to an earlier first-page request, sent before the filters last
                        // changed, is dropped.
                        if (request != nearHospRequest) {
                            return;
                        }
                        if (s.getData() != null) {
                            List<HospBean.DataBean.ItemsBean> cityData = s.getData().getItems();
                            // A non-empty item list is appended to list and passed to
                            // adapter.addItemData. A null or empty list, or null data, shows the
                            // empty state.
                            if (cityData != null && cityData.size() > 0) {
                                list.addAll(cityData);
                                adapter.addItemData(list);

                                multStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
                            } else {
                                multStateView.setViewState(MultiStateView.VIEW_STATE_EMPTY);
                            }
                        } else {
                            multStateView.setViewState(MultiStateView.VIEW_STATE_EMPTY);
                        }
                    }
                });

        // The reset happens when the request is sent, not when it returns. A pull-up right after a
        // filter change therefore asks for page 2 of the new filters.
        page = 1;
    }


    /**
     * 上拉加载更多
     */
    private void getMoreNearHospData() {
        // The page number is incremented before the request. It is rolled back if the request
        // fails, but not if it comes back empty.
        page++;
        // Captured so the rollback below undoes only this request's increment. Example: page goes
        // from 2 to 3 and the request is sent; a refresh sets page to 1; when the request fails,
        // page is 1, not 3, so it is left alone.
        final int requestedPage = page;

        // Sends the same filter fields as getNearHospData, with the advanced page number.
        RetrofitUtils.getInstance().getLoginfarmerService().postNearHosp(page+"", sharedPrefreUtils.getSharedPreferenceData(this, "latitude"),
                sharedPrefreUtils.getSharedPreferenceData(this, "longitude"), new SharedPrefreUtils().getUserId(this),
                city, dist, rank, searchName, dept, "10",level,dictNo,"")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProgressSubscriber<HospBean>(this) {
                    @Override
                    public void onNext(HospBean s) {
                        super.onNext(s);
                        if (s.getData() == null) {
                            return;
                        }
                        List<HospBean.DataBean.ItemsBean> cityData = s.getData().getItems();
                        if (cityData != null) {
                            // onLoadMore cleared list before this request, so addMoreData receives
                            // only this page's items. This reply is not checked against
                            // nearHospRequest.
                            list.addAll(cityData);
                            adapter.addMoreData(list);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (page == requestedPage) {
                            page--;
                        }
                    }
                });

    }


    @Override
    public int getLayout() {
        return R.layout.activity_hosp_list;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Needed for the three @Subscribe methods below. onDestroy unregisters it.
        EventBus.getDefault().register(this);


        ImmersionBar.setTitleBar(this, (Toolbar) findViewById(R.id.toolbar));
        arreCity = new SharedPrefreUtils().getSharedPreferenceData(this, "screenArreCity");
        searchCity = new SharedPrefreUtils().getSharedPreferenceData(this, "screenSearchCity");

        // getStringExtra returns null for any of these extras that the launching intent lacks.
        level = getIntent().getStringExtra("level");
        searchName = getIntent().getStringExtra("searchName");
        dictNo = getIntent().getStringExtra("dictNo");


        // The list starts at the same city that the whole-city option restores.
        city = searchCity;
        checkDoubleClickListener = new CheckDoubleClickListener(this);
        edit_search = (EditText) findViewById(R.id.et_searchtext_search);
        // The box cannot take focus or typing. A tap goes through checkDoubleClickListener to
        // onCheckDoubleClick, which opens SearchActivity.
        edit_search.setFocusableInTouchMode(false);//始终无法获取焦点
        edit_search.setKeyListener(null);//不可输入
        edit_search.setFocusable(false);
        edit_search.setOnClickListener(checkDoubleClickListener);

        bt_text_search_back = (Button) findViewById(R.id.buttonback);
        // INVISIBLE keeps the button's space. Its width is then fixed at 20dp so the search row
        // keeps its layout.
        bt_text_search_back.setVisibility(View.INVISIBLE);
        LinearLayout citylayout= (LinearLayout) findViewById(R.id.city_layout);
        // Tapping the city area closes this screen.
        citylayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        LinearLayout.LayoutParams linearary = new LinearLayout.LayoutParams(UIUtils.dip2px(20), ViewGroup.LayoutParams.MATCH_PARENT);
        bt_text_search_back.setLayoutParams(linearary);


        if (StringUtils.isEmpty(searchName)) {
            edit_search.setHint("医院名");
        } else {
            edit_search.setHint(searchName);
        }


        // Must be set before getNearHospData or getMoreNearHospData run, because both read
        // location preferences through it.
        sharedPrefreUtils = new SharedPrefreUtils();
        checkDoubleClickListener = new CheckDoubleClickListener(this);

        smartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.smartRefreshLayout);
        // With auto load-more off, the next page loads only when the user pulls up.
        smartRefreshLayout.setEnableAutoLoadMore(false);
        //获取控件
        mRecyclerView = (RecyclerView) findViewById(R.id.swipe_target);


        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        RecyclerView66996774Workaround.assistRcyclerView(mRecyclerView);
        // The spacing decoration is added only when no adapter existed yet, so repeated setup does
        // not stack extra 12dp gaps.
        if (adapter == null) {
            mRecyclerView.addItemDecoration(new SpaceItemDecoration(0, UIUtils.dip2px(12)));
            adapter = new HospChildAdapter(this, "1");
            mRecyclerView.setAdapter(adapter);
        } else {
            adapter = new HospChildAdapter(this, "1");
            mRecyclerView.setAdapter(adapter);
        }


        top_view = (ImageView) findViewById(R.id.top_view);
        top_view.setOnClickListener(new CheckDoubleClickListener(this));


        // The list is refetched from page 1. finishRefresh is called at once, so the spinner stops
        // before the reply arrives.
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                list.clear();
                getNearHospData();
                refreshlayout.finishRefresh();
            }
        });
        // The buffer is cleared so it holds only the next page when that reply comes back.
        // finishLoadMore is also called without waiting for the reply.
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                list.clear();
                getMoreNearHospData();
                refreshlayout.finishLoadMore();
            }
        });


        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Example: scrolling down 3000px in total makes totalDy -3000, which is below
                // -2700, so the button shows. Scrolling back up 400px makes it -2600 and hides the
                // button again.
                totalDy = totalDy - dy;
                if (totalDy < -2700) //滚动超过一定距离才显示回到顶部按钮
                {
                    top_view.setVisibility(View.VISIBLE);
                } else {
                    top_view.setVisibility(View.GONE);
                }


            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            }

        });


        // Fast repeat taps are ignored. The tapped hospital's id goes to HospDetailsActivity as
        // the string extra "id".
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                if (DoubleClickUtils.isFastClick()) {
                    return;
                }
                Intent intent = new Intent(HospListActivity.this, HospDetailsActivity.class);
                intent.putExtra("id", adapter.getItem(position).getId() + "");
                startActivity(intent);
            }
        });

        multStateView = (MultiStateView)findViewById(R.id.multStateView);

        tvCategoryTitle = (TextView) findViewById(R.id.tv_category_title);
        ivCategoryArrow = (ImageView) findViewById(R.id.iv_category_arrow);
        tvSortTitle = (TextView) findViewById(R.id.tv_sort_title);
        ivSortArrow = (ImageView) findViewById(R.id.iv_sort_arrow);
        tvFilterTitle = (TextView) findViewById(R.id.tv_filter_title);
        ivFilterArrow = (ImageView) findViewById(R.id.iv_filter_arrow);

        llCategory = (LinearLayout) findViewById(R.id.ll_category);
        llSort = (LinearLayout) findViewById(R.id.ll_sort);
        llFilter = (LinearLayout) findViewById(R.id.ll_filter);

        lvLeft = (ListView) findViewById(R.id.lv_left);
        lvRight = (ListView) findViewById(R.id.lv_right);
        llHeadLayout = (LinearLayout) findViewById(R.id.ll_head_layout);
        llContentListView = (LinearLayout) findViewById(R.id.ll_content_list_view);
        viewMaskBg = findViewById(R.id.view_mask_bg);
        filter_layout = (LinearLayout) findViewById(R.id.filter_layout);
        // The mask and the panel start hidden until a tab is tapped.
        viewMaskBg.setVisibility(View.GONE);

        llContentListView.setVisibility(View.GONE);

        llCategory.setOnClickListener(this);
        llSort.setOnClickListener(this);
        llFilter.setOnClickListener(this);
        viewMaskBg.setOnClickListener(this);
        filter_layout.setOnClickListener(this);
        // Returning true consumes every touch on the panel, so taps do not reach the list behind
        // it.
        llContentListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        singleGridView = (SingleGridView) findViewById(R.id.singleGridView);

        initAnimation();

        drawerLayout = (MyDrawerLayout) findViewById(R.id.drawerLayout);
        LinearLayout navigationView = (LinearLayout) findViewById(R.id.nav_view);
        // Swiping cannot open the drawer on the right; it opens only through openDrawer in
        // onClick.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, Gravity.RIGHT);//禁止滑动打开
        // Added into the drawer now; getDocOrHospLevel fills its level options when the reply
        // arrives.
        filterFrame = new FilterFrameComLayout(this);
        navigationView.addView(filterFrame);

    }


    /**
     * Each tab tap records its index and lets show toggle or switch the panel. The drawer tap
     * stores 3, which no arrow switch matches, closes an open panel, then opens the drawer.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_category:
                filterPosition = POSITION_CATEGORY;
                show(filterPosition);
                break;
            case R.id.ll_sort:
                filterPosition = POSITION_SORT;
                show(filterPosition);
                break;
            case R.id.ll_filter:
                filterPosition = POSITION_FILTER;
                show(filterPosition);
                break;
            case R.id.view_mask_bg:
                hide();
                break;
            case R.id.filter_layout:
                filterPosition = 3;
                if (isShowing) {
                    hide();
                }
                drawerLayout.openDrawer(Gravity.END);
                break;
            default:
                break;
        }
    }


    /**
     * Puts all three tab titles and arrows back to their plain look, so show can highlight only
     * the tab just picked.
     */
    public void resetViewStatus() {
        tvCategoryTitle.setTextColor(getResources().getColor(R.color.colorNav));
        ivCategoryArrow.setImageResource(R.mipmap.doc_nosieve_more);
        tvSortTitle.setTextColor(getResources().getColor(R.color.colorNav));
        ivSortArrow.setImageResource(R.mipmap.doc_nosieve_more);
        tvFilterTitle.setTextColor(getResources().getColor(R.color.colorNav));
        ivFilterArrow.setImageResource(R.mipmap.doc_nosieve_more);
    }


    /**
     * 城市
     */
    private void setCategoryAdapter() {
        // Area options use the grid; the two list views are hidden.
        singleGridView.setVisibility(View.VISIBLE);
        lvLeft.setVisibility(View.GONE);
        lvRight.setVisibility(View.GONE);

        rightAdapter = new FilterRightAdapter(this, xianList);
        singleGridView.setAdapter(rightAdapter);

        rightAdapter.setSelectedEntity(rightSelectedCategoryEntity);
        singleGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes xianList, the same list the adapter was built from.
                rightSelectedCategoryEntity = xianList.get(position);
                rightAdapter.setSelectedEntity(rightSelectedCategoryEntity);
                tvCategoryTitle.setText(rightSelectedCategoryEntity.getDocName());
                hide();

                list.clear();
                String tbDoctorAreaName = rightSelectedCategoryEntity.getDocName();
                // A name that matches a city bean sets city to that bean's code and clears dist.
                for (CityDateBean.DataBean.CityBean bean : cityList) {
                    if (bean.getTbDoctorAreaName().equals(tbDoctorAreaName)) {
                        String cityCode = bean.getTbDoctorAreaCode();
                        city = cityCode;
                        dist = "";
                    }

                }

                // Distance entries clear city and set dist, for example "附近3km" gives city "" and
                // dist "3". The whole-city entry restores searchCity. A name that matches neither
                // a city nor a case keeps the previous city and dist.
                switch (tbDoctorAreaName) {
                    case "附近1km":
                        city = "";
                        dist = "1";
                        break;
                    case "附近3km":
                        city = "";
                        dist = "3";
                        break;
                    case "附近5km":
                        city = "";
                        dist = "5";
                        break;
                    case "附近10km":
                        city = "";
                        dist = "10";
                        break;
                    case "附近20km":
                        city = "";
                        dist = "20";
                        break;
                    case "全城":
                        dist = "";
                        city = searchCity;
                        break;
                    default:
                        break;
                }

                // The list is reloaded from page 1 and the scroll tracking is reset, so the
                // back-to-top button does not stay visible.
                getNearHospData();
                top_view.setVisibility(View.GONE);
                totalDy = 0;
                mRecyclerView.scrollToPosition(0);
            }
        });
    }

    /**
     * 排序
     */
    private void setSortAdapter() {
        singleGridView.setVisibility(View.GONE);
        lvLeft.setVisibility(View.GONE);
        // Sort options use the right-hand list view, not the grid.
        lvRight.setVisibility(View.VISIBLE);

        sortAdapter = new FilterOneAdapter(this, filterData.getSorts());
        lvRight.setAdapter(sortAdapter);
        sortAdapter.setSelectedEntity(selectedSortEntity);
        lvRight.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectedSortEntity = filterData.getSorts().get(position);
                sortAdapter.setSelectedEntity(selectedSortEntity);
                tvSortTitle.setText(selectedSortEntity.getDocName());
                hide();
                list.clear();

                String sortName = selectedSortEntity.getDocName();
                // rank follows the label: "全部" gives "0", "评分优先" gives "1", "距离优先" gives "2". Any
                // other label keeps the previous rank.
                if (sortName.equals("全部")) {
                    rank = "0";
                } else if (sortName.equals("评分优先")) {
                    rank = "1";
                } else if (sortName.equals("距离优先")) {
                    rank = "2";
                }
                getNearHospData();
                top_view.setVisibility(View.GONE);
                totalDy = 0;
                mRecyclerView.scrollToPosition(0);
            }
        });
    }

    /**
     * 科室
     */
    private void setFilterAdapter() {
        // Department options use the grid; the two list views are hidden.
        singleGridView.setVisibility(View.VISIBLE);
        lvLeft.setVisibility(View.GONE);
        lvRight.setVisibility(View.GONE);

        filterAdapter = new FilterOneAdapter(this, deptList);
        singleGridView.setAdapter(filterAdapter);

        filterAdapter.setSelectedEntity(selectedFilterEntity);
        singleGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectedFilterEntity = deptList.get(position);
                filterAdapter.setSelectedEntity(selectedFilterEntity);
                tvFilterTitle.setText(selectedFilterEntity.getDocName());
                hide();
                list.clear();
                // The entity's label is sent as the department, so choosing the first entry sends
                // its "全部" text.
                dept = selectedFilterEntity.getDocName();
                getNearHospData();
                top_view.setVisibility(View.GONE);
                totalDy = 0;
                mRecyclerView.scrollToPosition(0);
            }
        });
    }

    /**
     * Only dismissAnimation has an end listener. The panel stays visible while it slides out and
     * is set to GONE when the animation ends.
     */
    private void initAnimation() {
        occurAnimation = AnimationUtils.loadAnimation(this, R.anim.top_in);
        SimpleAnimationListener animationListener = new SimpleAnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                llContentListView.setVisibility(View.GONE);
            }
        };
        dismissAnimation = AnimationUtils.loadAnimation(this, R.anim.top_out);
        dismissAnimation.setAnimationListener(animationListener);
    }

    /**
     * Tapping the open tab again closes the panel. Opening from closed shows the mask and panel
     * and slides the panel in. Switching tabs while open keeps the panel and only swaps its
     * content. Example: tap category from closed: its arrow turns up, and rotateArrowDown(-1) does
     * nothing. Then tap sort: the sort arrow turns up, the category arrow turns down, and
     * lastFilterPosition becomes 1.
     */
    public void show(int position) {
        if (isShowing && lastFilterPosition == position) {
            hide();
            return;
        }
        if (!isShowing) {
            viewMaskBg.setVisibility(View.VISIBLE);
            llContentListView.setVisibility(View.VISIBLE);
            // Full width and content height, with a 120dp bottom margin so the panel does not
            // reach the bottom of the screen.
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.bottomMargin = UIUtils.dip2px(120);
            llContentListView.setLayoutParams(layoutParams);
            llContentListView.startAnimation(occurAnimation);
        }
        isShowing = true;
        resetViewStatus();
        rotateArrowUp(position);
        rotateArrowDown(lastFilterPosition);
        lastFilterPosition = position;
        switch (position) {
            case POSITION_CATEGORY:
                tvCategoryTitle.setTextColor(getResources().getColor(R.color.colorScrollBar));
                ivCategoryArrow.setImageResource(R.mipmap.doc_nosieve_more_up);
                setCategoryAdapter();
                break;
            case POSITION_SORT:
                tvSortTitle.setTextColor(getResources().getColor(R.color.colorScrollBar));
                ivSortArrow.setImageResource(R.mipmap.doc_nosieve_more_up);
                setSortAdapter();
                break;
            case POSITION_FILTER:
                tvFilterTitle.setTextColor(getResources().getColor(R.color.colorScrollBar));
                ivFilterArrow.setImageResource(R.mipmap.doc_nosieve_more_up);
                setFilterAdapter();
                break;
            default:
                break;
        }
    }

    /**
     * Turns down the arrows of both the tapped tab and the shown tab, then clears both indexes.
     * The mask disappears at once, while the panel waits for the end of dismissAnimation.
     */
    public void hide() {
        isShowing = false;
        resetViewStatus();
        rotateArrowDown(filterPosition);
        rotateArrowDown(lastFilterPosition);
        filterPosition = -1;
        lastFilterPosition = -1;
        viewMaskBg.setVisibility(View.GONE);
        llContentListView.startAnimation(dismissAnimation);
    }

    /**
     * 让箭头向上/下
     */
    private void rotateArrowUp(int position) {
        // Maps a tab index to its arrow. Any other value, such as -1 or 3, does nothing.
        switch (position) {
            case POSITION_CATEGORY:
                rotateArrowUpAnimation(ivCategoryArrow);
                break;
            case POSITION_SORT:
                rotateArrowUpAnimation(ivSortArrow);
                break;
            case POSITION_FILTER:
                rotateArrowUpAnimation(ivFilterArrow);
                break;
            default:
                break;
        }
    }

    private void rotateArrowDown(int position) {
        switch (position) {
            case POSITION_CATEGORY:
                rotateArrowDownAnimation(ivCategoryArrow);
                break;
            case POSITION_SORT:
                rotateArrowDownAnimation(ivSortArrow);
                break;
            case POSITION_FILTER:
                rotateArrowDownAnimation(ivFilterArrow);
                break;
            default:
                break;
        }
    }

    /**
     * 箭头向上
     *
     * @param arrowImg
     */
    public static void rotateArrowUpAnimation(ImageView arrowImg) {
        if (arrowImg == null) {
            return;
        }
        // Turns from 0 to 180 degrees about the image centre over 200 ms. setFillAfter keeps the
        // arrow at its final angle after the animation ends.
        RotateAnimation animation = new RotateAnimation(0, 180f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(200);
        animation.setFillAfter(true);
        arrowImg.startAnimation(animation);
    }

    /**
     * 箭头向下
     *
     * @param arrowImg
     */
    public static void rotateArrowDownAnimation(ImageView arrowImg) {
        if (arrowImg == null)
            return;
        // The reverse of rotateArrowUpAnimation, from 180 back to 0 degrees, with the same centre
        // and duration.
        RotateAnimation animation = new RotateAnimation(180f, 0, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(200);
        animation.setFillAfter(true);
        arrowImg.startAnimation(animation);
    }


    /**
     * Reached through CheckDoubleClickListener. The search box opens SearchActivity with type "1"
     * and request code 1. The top button scrolls to the first item and clears totalDy.
     */
    @Override
    public void onCheckDoubleClick(View v) {
        switch (v.getId()) {

            case R.id.et_searchtext_search://点击搜索

                Intent intent = new Intent(HospListActivity.this, SearchActivity.class);
                intent.putExtra("type","1");
                startActivityForResult(intent, 1);
                break;

            case R.id.top_view://回到顶部
                mRecyclerView.scrollToPosition(0);
                totalDy = 0;
                break;

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 with result code 1 and non-null data is handled. The returned name
        // becomes both the hint and searchName, and the list is reloaded.
        if (resultCode == 1 && requestCode == 1) {
            if (data != null) {
                String name = data.getStringExtra("name");
                edit_search.setHint(name);
                searchName = name;
                list.clear();
                getNearHospData();
            }
        }
    }

    /**
     * 点赞刷新
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshData(RefreshEvent event) {
        // EventBus delivers every RefreshEvent to all three @Subscribe methods. Each one filters
        // by tag and, for tag 0, by the text it carries.
        if (event.tag == 0) {
            Object s = event.data;
            if (s.equals("点赞")) {
                list.clear();
                getNearHospData();
            }

        }

    }

    /**
     * 评论刷新
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshCountNum(RefreshEvent event) {
        if (event.tag == 0) {
            Object s = event.data;
            if (s.equals("评论")) {
                list.clear();
                getNearHospData();
            }

        }


    }


    /**
     * 筛选传入数据刷新
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshHospDa(RefreshEvent event) {
        // Events with tag 820 carry a List<String> from the drawer. For example, ["A", "B"] gives
        // level "A,B,", and an empty list gives "".
        if (event.tag == 820) {
            List<String> carSlt = (List<String>) event.data;
            drawerLayout.closeDrawer(Gravity.END);
            list.clear();
            level ="";
            for (String s : carSlt) {
                level += s + ",";
            }

            getNearHospData();
        }

    }
    @Override
    protected void onResume() {
        super.onResume();
        // The overlay is attached only when getNight returns a non-empty value. Once it is
        // attached, the next resume's addView fails and night catches it.
        if ((new SharedPrefreUtils().getNight(this))!=null&&(new SharedPrefreUtils().getNight(this)).length()>0){
            night(this);
        }

        DataComHospPresenter.getSingleTon().getSelectList().clear();
    }
    /**
     * 注销事件
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Removes the static overlay at once, then nulls both statics so the next night call
        // builds a new view and window manager from its own context.
        if (mWindowManager != null) {
            try {
                mWindowManager.removeViewImmediate(mNightView);
            } catch (Exception e) {
                // ignored: the night view may not be attached
            }
            mNightView = null;
            mWindowManager = null;

        }

    }
    public static void night(Context mContext) {
        if (mNightView == null) {
            mNightView = new TextView(mContext);
            // ARGB colour with alpha 0xaa (170 of 255), so the black layer is about two-thirds
            // opaque.
            mNightView.setBackgroundColor(0xaa000000);
        }
        mWindowManager = (WindowManager) mContext.getSystemService(android.content.Context.WINDOW_SERVICE);
        // Full-screen application window. FLAG_NOT_FOCUSABLE and FLAG_NOT_TOUCHABLE let focus and
        // touches pass through to the activity below.
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.TYPE_APPLICATION,

                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                PixelFormat.TRANSLUCENT
        );
        try {
            mWindowManager.addView(mNightView, layoutParams);
        } catch (Exception e) {
            // ignored: the night view is already attached
        }
    }



}
