/*
 * Shows a paged, filterable list of doctors fetched from the server. At start, five requests load
 * the area, department, title and hospital-level options plus the first page of doctors. Each
 * filter choice rewrites one or more of the query fields city, dist, rank, department, title or
 * level, then calls getNearDocData again. Three dropdown panels share one content view driven by
 * show and hide, and a right-hand drawer holding FilterFrameComLayout sends its choices back as an
 * EventBus RefreshEvent. A static window overlay dims the screen when a night setting is stored.
 */
package cn.com.ixvafen.doctor.view.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.ixvafen.doctor.R;
import cn.com.ixvafen.doctor.adapter.DocChildAdapter;
import cn.com.ixvafen.doctor.adapter.FilterLeftAdapter;
import cn.com.ixvafen.doctor.adapter.FilterOneAdapter;
import cn.com.ixvafen.doctor.adapter.FilterRightAdapter;
import cn.com.ixvafen.doctor.base.BaseActivity;
import cn.com.ixvafen.doctor.bean.CityDateBean;
import cn.com.ixvafen.doctor.bean.DataComDocPresenter;
import cn.com.ixvafen.doctor.bean.DocBean;
import cn.com.ixvafen.doctor.bean.FilterData;
import cn.com.ixvafen.doctor.bean.FilterEntity;
import cn.com.ixvafen.doctor.bean.FilterTwoEntity;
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
import cn.com.ixvafen.doctor.view.fragment.DocChildFragment;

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

public class DocListActivity extends BaseActivity implements View.OnClickListener {

    private SmartRefreshLayout smartRefreshLayout;
    private RecyclerView mRecyclerView;
    private DocChildAdapter adapter;
    /**
     * Buffer of items from the latest reply(s). Every new first-page query clears it before
     * requesting, and it is handed whole to the adapter after each reply.
     */
    private ArrayList<DocBean.DataBean.ItemsBean> list = new ArrayList<>();
    /**
     * Last page requested. It is reset to 1 by getNearDocData and advanced by getMoreNearDocData,
     * which sends it as the page argument.
     */
    private int page = 1;
    private ImageView top_view;
    /**
     * Running sum of vertical scroll deltas in pixels. It decides whether the back-to-top button
     * shows, and it is zeroed whenever the list is jumped back to position 0.
     */
    private int totalDy = 0;
    private AppBarLayout appBarLayout;

    private Button bt_text_search_back;
    private EditText edit_search;
    private RelativeLayout textView;
    private CheckDoubleClickListener checkDoubleClickListener;
    private ArrayList<String> cityString = new ArrayList<>();
    private ArrayList<FilterEntity> cityFilter = new ArrayList<>();
    private String arreCity;
    private SharedPrefreUtils sharedPrefreUtils;
    private ArrayList<CityDateBean.DataBean.CityBean> cityList = new ArrayList<>();
    /**
     * Area code sent as the city query argument. It starts as searchCity, becomes an area code
     * when an area is picked, and is emptied when a distance option is chosen.
     */
    private String city = "";
    private String re = "";
    /**
     * Distance argument in kilometres as a string, such as "3". It is empty unless one of the
     * distance options is selected.
     */
    private String dist = "";
    private String timeVal = "";
    /**
     * Sort argument. It maps "全部" to "0", "评分优先" to "1" and "距离优先" to "2" in the sort panel
     * handler.
     */
    private String rank = "0";
    private String searchName = "";
    private String department = "";
    private MultiStateView multStateView;
    private MyDrawerLayout drawerLayout;
    private String level = "";
    private String title = "";
    private String searchCity;
    private String name;
    private int panelHeight;
    private List<FilterEntity> deptList = new ArrayList<>();
    private String dictNo = "";
    /**
     * Counter bumped by each getNearDocData call. A first-page reply is applied only if its
     * captured number still equals this value.
     */
    private int nearDocRequest;
    /**
     * Hospital-level and doctor-title names collected from the server and handed to the drawer's
     * filter frame.
     */
    List<String> docLevelList = new ArrayList<>();
    List<String> docJobList = new ArrayList<>();

    @Override
    protected void initData() {
        //模拟参数集合
        filterData = new FilterData();
        filterData.setCategory(ModelUtil.getCategoryData());
        filterData.setSorts(ModelUtil.getSortData());
        //设置一些初始值
        selectedSortEntity = filterData.getSorts().get(0);
        // These requests run asynchronously. filterFrame must already exist when the title and
        // level replies arrive, because their handlers call it directly.
        getCityDate();
        getAllDocDept();
        getNearDocData();
        getDocJob();
        getDocOrHospLevel();
    }

    private void getDocJob() {
        // Appends each returned value to docJobList, then pushes the whole list into the drawer
        // frame. An empty reply leaves the frame untouched.
        RetrofitUtils.getInstance().getLoginfarmerService().postDocTitle()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProgressSubscriber<IntionAllType>(this) {
                    @Override
                    public void onNext(IntionAllType data) {
                        super.onNext(data);
                        List<IntionAllType.DataBean> data1 = data.getData();
                        for (IntionAllType.DataBean dataBean : data1) {
                            docJobList.add(dataBean.getValue());
                        }
                        if (docJobList.size() > 0) {
                            filterFrame.addDocJob(docJobList, 0);
                        }
                    }
                });
    }

    private void getDocOrHospLevel() {
        // Works like getDocJob, but fills docLevelList and calls addDocOrHospLevel on the drawer
        // frame.
        RetrofitUtils.getInstance().getLoginfarmerService().postDocOrHospLevel()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProgressSubscriber<IntionAllType>(this) {
                    @Override
                    public void onNext(IntionAllType data) {
                        super.onNext(data);
                        List<IntionAllType.DataBean> data1 = data.getData();
                        for (IntionAllType.DataBean dataBean : data1) {
                            docLevelList.add(dataBean.getValue());
                        }
                        if (docLevelList.size() > 0) {
                            filterFrame.addDocOrHospLevel(docLevelList, 0);
                        }
                    }
                });
    }

    private void getCityDate() {
        // Builds the area panel's option list from the areas of arreCity. A reply is used only
        // when its retcode is "0000", and a null city list returns before xianList is filled.
        RetrofitUtils.getInstance().getLoginfarmerService().postCityDate(arreCity)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProgressSubscriber<CityDateBean>(this) {
                    @Override
                    public void onNext(CityDateBean data) {
                        super.onNext(data);
                        String retcode = data.getRetcode();
                        if (retcode.equals("0000")) {
                            List<CityDateBean.DataBean.CityBean> cityBeans = data.getData().getCity();
                            if (cityBeans != null) {
                                for (CityDateBean.DataBean.CityBean bean : cityBeans) {
                                    cityString.add(bean.getTbDoctorAreaName());
                                    cityFilter.add(new FilterEntity(bean.getTbDoctorAreaName(), "", "", "", "", ""));
                                }
                            } else {
                                return;
                            }
                            // Distance options make sense only when the browsed area matches the
                            // stored "cityName". In that case five distance entries come first,
                            // then "全城", then the areas, and "全城" at index 5 is preselected.
                            String cityName = new SharedPrefreUtils().getSharedPreferenceData(DocListActivity.this, "cityName");
                            if (cityName.equals(arreCity)) {
                                xianList.add(new FilterEntity("附近1km", "", "", "", "", ""));
                                xianList.add(new FilterEntity("附近3km", "", "", "", "", ""));
                                xianList.add(new FilterEntity("附近5km", "", "", "", "", ""));
                                xianList.add(new FilterEntity("附近10km", "", "", "", "", ""));
                                xianList.add(new FilterEntity("附近20km", "", "", "", "", ""));
                                xianList.add(new FilterEntity("全城", "", "", "", "", ""));
                                xianList.addAll(cityFilter);
                                rightSelectedCategoryEntity = xianList.get(5);
                            } else {
                                xianList.add(new FilterEntity("全城", "", "", "", "", ""));
                                xianList.addAll(cityFilter);
                                rightSelectedCategoryEntity = xianList.get(0);
                            }
                            // cityList keeps the raw beans so the category click handler can map a
                            // chosen area name back to its area code.
                            cityList.addAll(cityBeans);
                        }
                    }
                });
    }
    /**
     * Options shown in the area panel's grid. They are filled once by getCityDate and read by
     * setCategoryAdapter through their positions.
     */
    List<FilterEntity> xianList = new ArrayList<>();

    private void getAllDocDept() {
        // Fills deptList for the department panel. The list starts with a "全部" entry, which
        // becomes the default selection, followed by one entry per returned value. Only replies
        // with retcode "0000" are used.
        RetrofitUtils.getInstance().getLoginfarmerService().postDocAllDept()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProgressSubscriber<IntionAllType>(this) {
                    @Override
                    public void onNext(IntionAllType data) {
                        super.onNext(data);
                        if (data.getRetcode().equals("0000")) {
                            List<IntionAllType.DataBean> data1 = data.getData();
                            deptList.add(new FilterEntity("全部", "", "", "", "", ""));
                            for (IntionAllType.DataBean dataBean : data1) {
                                deptList.add(new FilterEntity(dataBean.getValue(), "", "", "", "", ""));
                            }
                            selectedFilterEntity = deptList.get(0);
                        }
                    }
                });
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Registration is paired with the unregister call in onDestroy. The three @Subscribe
        // methods below rely on it.
        EventBus.getDefault().register(this);
        ImmersionBar.setTitleBar(this, (Toolbar) findViewById(R.id.toolbar));
        // Both area values come from shared preferences. arreCity picks the area list to fetch,
        // and searchCity is the initial and "全城" value of city.
        arreCity = new SharedPrefreUtils().getSharedPreferenceData(this, "screenArreCity");
        searchCity = new SharedPrefreUtils().getSharedPreferenceData(this, "screenSearchCity");
        title = getIntent().getStringExtra("title");
        department = getIntent().getStringExtra("department");
        searchName = getIntent().getStringExtra("searchName");
        dictNo = getIntent().getStringExtra("dictNo");
        city = searchCity;
        checkDoubleClickListener = new CheckDoubleClickListener(this);
        edit_search = (EditText) findViewById(R.id.et_searchtext_search);
        // The search box is made non-editable and non-focusable, so a tap only fires the
        // double-click-guarded listener that opens SearchActivity.
        edit_search.setFocusableInTouchMode(false);
        edit_search.setKeyListener(null);
        edit_search.setFocusable(false);
        edit_search.setOnClickListener(checkDoubleClickListener);
        bt_text_search_back = (Button) findViewById(R.id.buttonback);

        bt_text_search_back.setVisibility(View.INVISIBLE);

        LinearLayout city_layout = (LinearLayout) findViewById(R.id.city_layout);
        city_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The hidden back button still reserves a fixed 20dp width in the row.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(UIUtils.dip2px(20), ViewGroup.LayoutParams.MATCH_PARENT);
        bt_text_search_back.setLayoutParams(layoutParams);
        if (StringUtils.isEmpty(searchName)) {
            edit_search.setHint("医生名");
        } else {
            edit_search.setHint(searchName);
        }
        sharedPrefreUtils = new SharedPrefreUtils();
        textView = (RelativeLayout) findViewById(R.id.mFilterContentView);
        textView.setOnClickListener(this);
        smartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.smartRefreshLayout);
        smartRefreshLayout.setEnableAutoLoadMore(false);
        mRecyclerView = (RecyclerView) findViewById(R.id.swipe_target);
        //创建一个LinearLayoutManager
        LinearLayoutManager layout = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        // The spacing decoration is added only when no adapter exists yet, so repeated passes do
        // not stack extra 12dp gaps.
        if (adapter == null) {
            mRecyclerView.addItemDecoration(new SpaceItemDecoration(0, UIUtils.dip2px(12)));
            adapter = new DocChildAdapter(this, "1");
            //设置适配器
            mRecyclerView.setAdapter(adapter);
        } else {
            adapter = new DocChildAdapter(this, "1");
            mRecyclerView.setAdapter(adapter);
        }
        //设置布局管理器
        mRecyclerView.setLayoutManager(layout);
        top_view = (ImageView) findViewById(R.id.top_view);
        top_view.setOnClickListener(new CheckDoubleClickListener(DocListActivity.this));
        RecyclerView66996774Workaround.assistRcyclerView(mRecyclerView);

        // Pull-to-refresh restarts from page 1. finishRefresh is called right away rather than
        // when the reply arrives.
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                list.clear();
                getNearDocData();
                refreshLayout.finishRefresh();
            }
        });
        // Load-more clears the buffer first, so list then holds only the next page's items when it
        // is passed to addMoreData.
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                list.clear();
                getMoreNearDocData();
                refreshLayout.finishLoadMore();
            }
        });

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Example: after three scrolls of 1000px, totalDy is 3000. That is past 2700, so
                // the back-to-top button appears, and it hides again once the sum drops to 2700 or
                // below.
                totalDy += dy;
                if (totalDy > 2700) {
                    top_view.setVisibility(View.VISIBLE);
                } else {
                    top_view.setVisibility(View.GONE);
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            }
        });

        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Taps arriving too quickly after a previous one are ignored, so the detail screen
                // opens once.
                if (DoubleClickUtils.isFastClick()) {
                    return;
                }
                //进行页面跳转
                Intent intent = new Intent(DocListActivity.this, DoctorDetailsActivity.class);
                // The doctor id is passed to DoctorDetailsActivity as a string extra.
                intent.putExtra("id", adapter.getItem(position).getId() + "");
                startActivity(intent);
            }
        });

        multStateView = (MultiStateView) findViewById(R.id.multStateView);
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

        // Both the dim mask and the panel start hidden. show makes them visible and hide reverses
        // it.
        viewMaskBg.setVisibility(View.GONE);
        llContentListView.setVisibility(View.GONE);

        llCategory.setOnClickListener(this);
        llSort.setOnClickListener(this);
        llFilter.setOnClickListener(this);
        viewMaskBg.setOnClickListener(this);
        filter_layout.setOnClickListener(this);

        // 吞掉下拉面板上的触摸事件
        llContentListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        singleGridView = (SingleGridView) findViewById(R.id.singleGridView);
        initAnimation();
        drawerLayout = (MyDrawerLayout) findViewById(R.id.drawerLayout);
        LinearLayout navView = (LinearLayout) findViewById(R.id.nav_view);
        // Locked closed, the right drawer ignores swipe gestures and opens only through the
        // openDrawer call in onClick.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, Gravity.RIGHT);

        // The filter frame lives in the drawer. It receives title and level options from getDocJob
        // and getDocOrHospLevel.
        filterFrame = new FilterFrameComLayout(this);
        navView.addView(filterFrame);
    }

    @Override
    public void onCheckDoubleClick(View v) {
        switch (v.getId()) {
            case R.id.et_searchtext_search:
                Intent intent = new Intent(this, SearchActivity.class);
                intent.putExtra("type", "0");
                // Request code 0 is matched in onActivityResult to pick up the chosen doctor name.
                startActivityForResult(intent, 0);
                break;
            case R.id.top_view:
                mRecyclerView.scrollToPosition(0);
                // Scroll tracking is reset along with the jump, so the button's visibility test
                // starts over.
                totalDy = 0;
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 0 for request 0 with a non-null Intent is handled. The returned "name"
        // becomes both the hint and the searchName query argument, and the first page is reloaded.
        if (resultCode == 0) {
            if (requestCode == 0) {
                if (data != null) {
                    String name = data.getStringExtra("name");
                    edit_search.setHint(name);
                    searchName = name;
                    list.clear();
                    getNearDocData();
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.filter_layout:
            // 3 matches none of the panel positions, so the later rotateArrowDown call in hide
            // does nothing for it. Any open panel is closed before the drawer opens.
            filterPosition = 3;
            if (isShowing) {
                hide();
            }
            drawerLayout.openDrawer(Gravity.END);
            break;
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
        }
    }

    /**
     * Returns all three header titles and arrow icons to the unselected look. show then highlights
     * only the active one.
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
     * 设置 分类-筛选的实体，自己定义
     */
    private void setCategoryAdapter() {
        // The area panel uses the grid and hides both list views.
        singleGridView.setVisibility(View.VISIBLE);
        lvLeft.setVisibility(View.GONE);
        lvRight.setVisibility(View.GONE);

        rightAdapter = new FilterRightAdapter(this, xianList);
        singleGridView.setAdapter(rightAdapter);

        // Restores the highlight for the entry chosen earlier, defaulting to the one set in
        // getCityDate.
        rightAdapter.setSelectedEntity(rightSelectedCategoryEntity);

        singleGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                rightSelectedCategoryEntity = xianList.get(position);
                rightAdapter.setSelectedEntity(rightSelectedCategoryEntity);
                if (onItemCategoryClickListener != null) {
                    // leftSelectedCategoryEntity is never assigned in the shown code, so the
                    // callback receives it as null.
                    onItemCategoryClickListener.onItemCategoryClick(leftSelectedCategoryEntity, rightSelectedCategoryEntity);
                }
                tvCategoryTitle.setText(rightSelectedCategoryEntity.getDocName());
                hide();
                list.clear();
                String name = rightSelectedCategoryEntity.getDocName();
                // A real area name sets city to that area's code and clears dist. Distance names
                // match no area, so they fall through to the chain below.
                for (CityDateBean.DataBean.CityBean city : cityList) {
                    if (city.getTbDoctorAreaName().equals(name)) {
                        String tbDoctorAreaCode = city.getTbDoctorAreaCode();
                        DocListActivity.this.city = tbDoctorAreaCode;
                        dist = "";
                    }
                }
                // Example: choosing "附近3km" sets city to "" and dist to "3", so the query is by
                // distance alone. "全城" clears dist and restores city to searchCity.
                if (name.equals("附近1km")) {
                    city = "";
                    dist = "1";
                } else if (name.equals("附近3km")) {
                    city = "";
                    dist = "3";
                } else if (name.equals("附近5km")) {
                    city = "";
                    dist = "5";
                } else if (name.equals("附近10km")) {
                    city = "";
                    dist = "10";
                } else if (name.equals("附近20km")) {
                    city = "";
                    dist = "20";
                } else if (name.equals("全城")) {
                    dist = "";
                    city = searchCity;
                }
                // After a choice, the first page is reloaded and the list and back-to-top state
                // are reset to the top.
                getNearDocData();
                top_view.setVisibility(View.GONE);
                totalDy = 0;
                mRecyclerView.scrollToPosition(0);
            }
        });
    }

    /**
     * The sort panel uses the right list view only. Its entries are the fixed sorts from
     * filterData.
     */
    private void setSortAdapter() {
        singleGridView.setVisibility(View.GONE);
        lvLeft.setVisibility(View.GONE);
        lvRight.setVisibility(View.VISIBLE);

        sortAdapter = new FilterOneAdapter(this, filterData.getSorts());
        lvRight.setAdapter(sortAdapter);
        sortAdapter.setSelectedEntity(selectedSortEntity);
        lvRight.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectedSortEntity = filterData.getSorts().get(position);
                sortAdapter.setSelectedEntity(selectedSortEntity);
                if (onItemSortClickListener != null) {
                    onItemSortClickListener.onItemSortClick(selectedSortEntity);
                }
                tvSortTitle.setText(selectedSortEntity.getDocName());
                hide();
                list.clear();
                String name = selectedSortEntity.getDocName();
                // A name outside these three strings leaves rank unchanged.
                if (name.equals("全部")) {
                    rank = "0";
                } else if (name.equals("评分优先")) {
                    rank = "1";
                } else if (name.equals("距离优先")) {
                    rank = "2";
                }
                getNearDocData();
                top_view.setVisibility(View.GONE);
                totalDy = 0;
                mRecyclerView.scrollToPosition(0);
            }
        });
    }

    /**
     * The department panel reuses the grid, with deptList as its data.
     */
    private void setFilterAdapter() {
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
                if (onItemFilterClickListener != null) {
                    onItemFilterClickListener.onItemFilterClick(selectedFilterEntity);
                }
                tvFilterTitle.setText(selectedFilterEntity.getDocName());
                hide();
                list.clear();

                // The chosen name, including the leading "全部" entry, is sent verbatim as the
                // department argument.
                department = selectedFilterEntity.getDocName();
                getNearDocData();
                top_view.setVisibility(View.GONE);
                totalDy = 0;
                mRecyclerView.scrollToPosition(0);
            }
        });

    }

    /**
     * Panel identifiers used by show, rotateArrowUp and rotateArrowDown. Any other value, such as
     * -1 or 3, matches no case.
     */
    public static final int POSITION_CATEGORY = 0;
    public static final int POSITION_SORT = 1;
    public static final int POSITION_FILTER = 2;

    /**
     * Selections kept across panel openings, so each panel can re-highlight its previous choice.
     */
    private FilterTwoEntity leftSelectedCategoryEntity;
    private FilterEntity rightSelectedCategoryEntity;

    private FilterEntity selectedSortEntity;
    private FilterEntity selectedFilterEntity;

    TextView tvCategoryTitle;
    ImageView ivCategoryArrow;
    TextView tvSortTitle;
    ImageView ivSortArrow;
    TextView tvFilterTitle;
    ImageView ivFilterArrow;
    LinearLayout llCategory;
    LinearLayout llSort;
    LinearLayout llFilter;
    LinearLayout llHeadLayout;
    LinearLayout llContentListView;

    ListView lvLeft;
    ListView lvRight;

    View viewMaskBg;

    private FilterLeftAdapter leftAdapter;
    private FilterRightAdapter rightAdapter;
    private FilterOneAdapter sortAdapter;

    private FilterOneAdapter filterAdapter;


    private FilterData filterData;
    private FilterFrameComLayout filterFrame;
    private LinearLayout filter_layout;

    /**
     * occurAnimation slides the panel in. dismissAnimation slides it out and, when it ends, sets
     * the panel GONE.
     */
    private Animation occurAnimation;
    private Animation dismissAnimation;
    private SingleGridView singleGridView;
    private SimpleTextAdapter<FilterEntity> simpleTextAdapter;

    private void initAnimation() {
        //顶部弹入动画
        occurAnimation = AnimationUtils.loadAnimation(this, R.anim.top_in);

        //顶部弹出动画
        SimpleAnimationListener listener = new SimpleAnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                // Visibility is changed only after the slide-out finishes, so the animation stays
                // visible while it plays.
                llContentListView.setVisibility(View.GONE);
            }
        };
        dismissAnimation = AnimationUtils.loadAnimation(this, R.anim.top_out);
        dismissAnimation.setAnimationListener(listener);
    }


    /**
     * lastFilterPosition is the open panel, or -1 when closed. filterPosition is the most recently
     * clicked header. isShowing is true while a panel is open.
     */
    private int lastFilterPosition = -1;
    private int filterPosition = -1;
    private boolean isShowing = false;

    /**
     * Tapping the header of the panel already open closes it. Switching to another panel keeps the
     * mask and content visible, turns the new arrow up and the old one down, and swaps the panel's
     * adapter.
     */
    public void show(int position) {
        if (isShowing && lastFilterPosition == position) {
            hide();
            return;
        }
        if (!isShowing) {
            viewMaskBg.setVisibility(View.VISIBLE);
            llContentListView.setVisibility(View.VISIBLE);
            // The panel is sized to its content with a 120dp bottom margin, so some mask area
            // stays below it to tap and close.
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.bottomMargin = UIUtils.dip2px(120);
            llContentListView.setLayoutParams(layoutParams);
            llContentListView.startAnimation(occurAnimation);
        }
        isShowing = true;
        resetViewStatus();
        // The first time a panel opens, lastFilterPosition is -1, so only the up rotation runs.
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
        }
    }

    /**
     * Turns both tracked arrows down, resets the two positions to -1, hides the mask and starts
     * the slide-out. The panel itself becomes GONE in the animation listener.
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

    private void rotateArrowUp(int position) {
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
        }
    }

    /**
     * A 200ms rotation from 0 to 180 degrees about the icon's centre. setFillAfter keeps the icon
     * at its end angle after the animation. A null view is ignored.
     */
    public static void rotateArrowUpAnimation(ImageView iv) {
        if (iv == null) {
            return;
        }
        final RotateAnimation rotate = new RotateAnimation(0, 180, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(200);
        rotate.setFillAfter(true);
        iv.startAnimation(rotate);
    }

    /**
     * The reverse of rotateArrowUpAnimation, turning the icon from 180 back to 0 degrees.
     */
    public static void rotateArrowDownAnimation(ImageView iv) {
        if (iv == null) {
            return;
        }
        final RotateAnimation rotate = new RotateAnimation(180, 0, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(200);
        rotate.setFillAfter(true);
        iv.startAnimation(rotate);
    }

    @Override
    public int getLayout() {
        return R.layout.activity_doc_list;
    }

    /**
     * Optional observers of panel choices. They stay null until a setter is called, and each click
     * handler checks for null before calling them. The setters take DocChildFragment's listener
     * types, not the interfaces declared below.
     */
    private DocChildFragment.OnItemCategoryClickListener onItemCategoryClickListener;
    private DocChildFragment.OnItemSortClickListener onItemSortClickListener;
    private DocChildFragment.OnItemFilterClickListener onItemFilterClickListener;

    /**
     * Callback shape for an area choice, carrying a left and a right entry.
     */
    public interface OnItemCategoryClickListener {
        void onItemCategoryClick(FilterTwoEntity leftCategory, FilterEntity rightCategory);
    }

    public interface OnItemSortClickListener {
        void onItemSortClick(FilterEntity sort);
    }

    public interface OnItemFilterClickListener {
        void onItemFilterClick(FilterEntity filterEntity);
    }

    public void setOnItemCategoryClickListener(DocChildFragment.OnItemCategoryClickListener onItemCategoryClickListener) {
        this.onItemCategoryClickListener = onItemCategoryClickListener;
    }

    public void setOnItemSortClickListener(DocChildFragment.OnItemSortClickListener onItemSortClickListener) {
        this.onItemSortClickListener = onItemSortClickListener;
    }

    public void setOnItemFilterClickListener(DocChildFragment.OnItemFilterClickListener onItemFilterClickListener) {
        this.onItemFilterClickListener = onItemFilterClickListener;
    }

    private void getNearDocData() {
        // Numbering each first-page request lets onNext tell a stale reply from the latest one.
        final int request = ++nearDocRequest;
        // Page "1" and page size "10" are fixed. Latitude, longitude and user id come from shared
        // preferences, and the remaining arguments are the current filter fields.
        RetrofitUtils.getInstance().getLoginfarmerService().postNearDoc("1", sharedPrefreUtils.getSharedPreferenceData(DocListActivity.this, "latitude"), sharedPrefreUtils.getSharedPreferenceData(DocListActivity.this, "longitude"), new SharedPrefreUtils().getUserId(DocListActivity.this), city, dist, rank, department, "10",title,"",level,"",searchName,dictNo,"")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProgressSubscriber<DocBean>(DocListActivity.this) {
                    @Override
                    public void onNext(DocBean data) {
                        super.onNext(data);
                        // A reply to an earlier first-page request, sent before the filters last
                        // changed, is dropped.
                        if (request != nearDocRequest) {
                            return;
                        }
                        List<DocBean.DataBean.ItemsBean> items = data.getData().getItems();
                        // Items are added to the buffer and the whole buffer is given to the
                        // adapter. An empty or null item list switches the state view to its empty
                        // layout.
                        if (items != null && items.size() > 0) {
                            list.addAll(items);
                            adapter.addItemData(list);
                            multStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
                        } else {
                            multStateView.setViewState(MultiStateView.VIEW_STATE_EMPTY);
                        }
                    }
                });
        // page is reset after the request is sent, so a following load-more asks for page 2.
        page = 1;
    }

    private void getMoreNearDocData() {
        // The page is advanced before sending. Example: after a first-page load, page becomes 2
        // and "2" is sent.
        page++;
        final int requestedPage = page;
        RetrofitUtils.getInstance().getLoginfarmerService().postNearDoc(page + "", sharedPrefreUtils.getSharedPreferenceData(DocListActivity.this, "latitude"), sharedPrefreUtils.getSharedPreferenceData(DocListActivity.this, "longitude"), new SharedPrefreUtils().getUserId(DocListActivity.this), city, dist, rank, department, "10",title,"",level,"",searchName,dictNo,"")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProgressSubscriber<DocBean>(DocListActivity.this) {
                    @Override
                    public void onNext(DocBean data) {
                        super.onNext(data);
                        List<DocBean.DataBean.ItemsBean> items = data.getData().getItems();
                        // A null item list leaves the adapter unchanged. Replies here are not
                        // checked against nearDocRequest.
                        if (items != null) {
                            list.addAll(items);
                            adapter.addMoreData(list);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // The page number is rolled back on failure only if nothing has changed
                        // page since this request, so a later reset or load is not undone.
                        if (page == requestedPage) {
                            page--;
                        }
                    }
                });
    }

    //筛选获取
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshDocDa(RefreshEvent event) {
        // Tag 822 carries the drawer's selected strings. The drawer is closed, title and level are
        // rebuilt from scratch, and the first page is reloaded.
        if (event.tag == 822) {
            List<String> data = (List<String>) event.data;
            drawerLayout.closeDrawer(Gravity.END);
            list.clear();
            title = "";
            level = "";
            for (String datum : data) {
                // Strings containing one of the four physician titles go to title, and all others
                // go to level, each followed by a comma. Example: ["主治医师", "X"] gives title
                // "主治医师," and level "X,".
                if (datum.contains("主任医师") || datum.contains("副主任医师") || datum.contains("主治医师") || datum.contains("住院医师")) {
                    title += datum + ",";
                } else {
                    level += datum + ",";
                }
            }

            getNearDocData();
        }
    }

    //点赞
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshData(RefreshEvent event) {
        // Tag 1 with data "点赞" triggers a first-page reload.
        if (event.tag == 1 && event.data.equals("点赞")) {
            list.clear();
            getNearDocData();
        }
    }

    //评论数增加
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshCountNum(RefreshEvent event) {
        // Tag 0 with data "评论" likewise reloads the first page.
        if (event.tag == 0 && event.data.equals("评论")) {
            list.clear();
            getNearDocData();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The dim overlay is added when the stored night value is non-null and non-empty.
        if (new SharedPrefreUtils().getNight(this) != null && new SharedPrefreUtils().getNight(this).length() > 0) {
            night(this);
        }
        // The shared presenter's selection list is emptied each time this screen resumes.
        DataComDocPresenter.getSingleTon().getSelectList().clear();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The overlay is removed and both static references are cleared. Any exception from
        // removal is ignored.
        if (mWindowManager != null) {
            try {
                mWindowManager.removeViewImmediate(mNightView);
            } catch (Exception e) {
            }
            mNightView = null;
            mWindowManager = null;
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * Static, so one overlay view and its window manager are shared across instances of this
     * activity.
     */
    private static TextView mNightView;
    private static WindowManager mWindowManager;

    public static void night(Context context) {
        // The overlay view is created once and reused. Its colour is translucent black with alpha
        // 0xAA.
        if (mNightView == null) {
            mNightView = new TextView(context);
            mNightView.setBackgroundColor(0xAA000000);
        }
        mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // 0xffffffff is -1 as an int, which equals MATCH_PARENT for both width and height. The
        // flags let touches and focus pass through to the app beneath.
        WindowManager.LayoutParams mLayoutParams =
                new WindowManager.LayoutParams(0xffffffff,0xffffffff,WindowManager.LayoutParams.TYPE_APPLICATION,
                        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,PixelFormat.TRANSLUCENT);
        // An exception from addView is swallowed, so the overlay is not shown if adding fails.
        try {
            mWindowManager.addView(mNightView, mLayoutParams);
        } catch (Exception e) {
        }
    }
}
