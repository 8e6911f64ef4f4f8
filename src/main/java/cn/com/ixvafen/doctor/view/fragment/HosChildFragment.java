/*
 * Lists hospitals in a RecyclerView and fetches them again from the postNearHosp service whenever
 * the filter fields change; those fields include city, dist, rank, dept, level, searchName and
 * dictNo. A drop-down panel with area, sort and department tabs is filled from lists that
 * getCityDate and getAllDocDept load. Each pick in the panel writes one filter field and reloads
 * the first page. EventBus events, the host activity's side menu and setSearchName change the same
 * fields and also reload. The network callbacks use views and the adapter bound in initView, so
 * those bindings must exist before any request returns.
 */
package cn.com.ixvafen.doctor.view.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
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
import cn.com.ixvafen.doctor.base.BaseFragment;
import cn.com.ixvafen.doctor.bean.CityDateBean;
import cn.com.ixvafen.doctor.bean.FilterData;
import cn.com.ixvafen.doctor.bean.FilterEntity;
import cn.com.ixvafen.doctor.bean.FilterTwoEntity;
import cn.com.ixvafen.doctor.bean.HospBean;
import cn.com.ixvafen.doctor.bean.IntionAllType;
import cn.com.ixvafen.doctor.bean.ModelUtil;
import cn.com.ixvafen.doctor.bean.RefreshEvent;
import cn.com.ixvafen.doctor.click.CheckDoubleClickListener;
import cn.com.ixvafen.doctor.click.OnItemClickListener;
import cn.com.ixvafen.doctor.myview.RecyclerView66996774Workaround;
import cn.com.ixvafen.doctor.myview.SpaceItemDecoration;
import cn.com.ixvafen.doctor.rxjava.ProgressSubscriber;
import cn.com.ixvafen.doctor.utils.DoubleClickUtils;
import cn.com.ixvafen.doctor.utils.FilterUrl;
import cn.com.ixvafen.doctor.utils.RetrofitUtils;
import cn.com.ixvafen.doctor.utils.SharedPrefreUtils;
import cn.com.ixvafen.doctor.utils.UIUtils;
import cn.com.ixvafen.doctor.view.activity.CompsiveActivity;
import cn.com.ixvafen.doctor.view.activity.HospDetailsActivity;

import com.baiiu.filter.adapter.SimpleTextAdapter;
import com.baiiu.filter.interfaces.OnFilterDoneListener;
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
 * Serves as the click handler for the filter tabs, the mask and the side-menu button, and as the
 * OnFilterDoneListener callback. The back-to-top button is wired through CheckDoubleClickListener
 * and handled in onCheckDoubleClick, not in onClick.
 */
public class HosChildFragment extends BaseFragment implements OnFilterDoneListener, View.OnClickListener {
    private RecyclerView mRecyclerView;
    private HospChildAdapter adapter;
    private SmartRefreshLayout smartRefreshLayout;
    /**
     * Page number of the last load-more request: getNearHospData puts it back to 1 and
     * getMoreNearHospData raises it by one before each request.
     */
    private int page = 1;
    /**
     * Buffer for the items of the latest response before they go to the adapter; filter changes
     * and refreshes clear it before reloading.
     */
    private ArrayList<HospBean.DataBean.ItemsBean> list = new ArrayList<>();
    private String[] titleList;
    private Handler mHandler = new Handler();
    /**
     * Running scroll offset that grows more negative as the list moves down; it is set back to 0
     * whenever the list jumps to the top.
     */
    private int totalDy = 0;
    private ImageView top_view;
    private CheckDoubleClickListener checkDoubleClickListener;
    /**
     * Area filter sent with each hospital request: an area code or the stored searchCity value,
     * and empty while a distance filter is active.
     */
    private String city = "";
    private SharedPrefreUtils sharedPrefreUtils;
    private MultiStateView multStateView;
    private FilterData filterData;
    private FilterOneAdapter filterAdapter;
    private SingleGridView singleGridView;
    private CompsiveActivity activity;
    /**
     * Department entry currently picked in the department tab; it becomes the leading 全部 entry
     * once getAllDocDept succeeds.
     */
    private FilterEntity selectedFilterEntity;
    /**
     * Sort entry currently picked; initData sets it to the first sort option.
     */
    private FilterEntity selectedSortEntity;
    private AppBarLayout appBarLayout;
    private FilterRightAdapter rightAdapter;
    private SimpleTextAdapter<FilterEntity> simpleTextAdapter;
    LinearLayout llCategory, llSort, llFilter;
    TextView tvCategoryTitle, tvSortTitle, tvFilterTitle;
    ImageView ivCategoryArrow, ivSortArrow, ivFilterArrow;
    ListView lvLeft, lvRight;
    LinearLayout llHeadLayout, llContentListView, filter_layout;
    View viewMaskBg;
    /**
     * Tab indices used by show, rotateArrowUp and rotateArrowDown; filterPosition also takes -1
     * for no tab and 3 for the side-menu button, which neither arrow method acts on.
     */
    public static final int POSITION_CATEGORY = 0;
    public static final int POSITION_SORT = 1;
    public static final int POSITION_FILTER = 2;
    private FilterLeftAdapter leftAdapter;
    private FilterOneAdapter sortAdapter;
    private DropMenuAdapter dropMenuAdapter;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Gives the status bar dark icons with a 0.2 alpha fallback so they stay readable over
        // this screen.
        ImmersionBar.with(this).statusBarDarkFont(true, 0.2f).init();
    }

    /**
     * Area names from the last successful getCityDate response.
     */
    private ArrayList<String> cityString=new ArrayList<>();
    /**
     * The same area names wrapped as FilterEntity so they can be appended to xianList.
     */
    private ArrayList<FilterEntity> cityFilter=new ArrayList<>();
    /**
     * Raw area records, kept so that a picked area name can be mapped back to its area code.
     */
    private ArrayList<CityDateBean.DataBean.CityBean>cityList=new ArrayList<>();
    @Override
    protected void initView(View view) {
             // Needs the fragment to have been created with an arguments Bundle, because
             // getArguments() is dereferenced here without a check.
             name=getArguments().getString("hospName");
            searchName= getArguments().getString("searchName");
            dictNo=getArguments().getString("dictNo");
            sharedPrefreUtils = new SharedPrefreUtils();
            checkDoubleClickListener = new CheckDoubleClickListener(this);
            titleList = new String[]{"全城", "智能排序","时间筛选"};
            smartRefreshLayout = view.findViewById(R.id.smartRefreshLayout);
            // Load-more then runs only on an explicit pull-up gesture, not automatically when the
            // list end is reached.
            smartRefreshLayout.setEnableAutoLoadMore(false);
            mRecyclerView = view.findViewById(R.id.swipe_target);
            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
            mRecyclerView.setLayoutManager(layoutManager);

            RecyclerView66996774Workaround.assistRcyclerView(mRecyclerView);
            // Adds the 12dp item spacing only when no adapter exists yet; both branches still
            // replace any earlier adapter with a new HospChildAdapter.
            if (adapter == null) {
                mRecyclerView.addItemDecoration(new SpaceItemDecoration(0, UIUtils.dip2px(12)));
                adapter = new HospChildAdapter(getActivity(), "1");
                mRecyclerView.setAdapter(adapter);
            } else {
                adapter = new HospChildAdapter(getActivity(), "1");
                mRecyclerView.setAdapter(adapter);
            }
            top_view = view.findViewById(R.id.top_view);
            top_view.setOnClickListener(new CheckDoubleClickListener(this));
            smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
                @Override
                public void onRefresh(RefreshLayout refreshlayout) {
                    // Clears the buffer and requests page 1 again; finishRefresh is called at once
                    // rather than when the response arrives.
                    list.clear();
                    getNearHospData();
                    refreshlayout.finishRefresh();
                }
            });
            smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
                @Override
                public void onLoadMore(RefreshLayout refreshlayout) {
                    // Clearing first means the load-more callback passes only the new page's items
                    // to addMoreData.
                    list.clear();
                    getMoreNearHospData();
                    refreshlayout.finishLoadMore();
                }
            });

            mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);

                    // dy is positive when scrolling down, so the offset goes negative. Example:
                    // after 3000 px of downward scrolling in total, totalDy is -3000, which is
                    // below -2700, so the back-to-top button shows; scrolling back up past that
                    // point hides it again.
                    totalDy = totalDy - dy;
                    if (totalDy < -2700) {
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

                    // Drops taps that come too soon after the previous one, so a double tap does
                    // not open the details screen twice.
                    if (DoubleClickUtils.isFastClick()) {
                        return;
                    }
                    Intent intent = new Intent(getContext(), HospDetailsActivity.class);
                    // HospDetailsActivity receives the hospital id as a string extra under the key
                    // id.
                    intent.putExtra("id", "" + adapter.getItem(position).getId());
                    startActivity(intent);
                }
            });
            // Default area filter for the first request, before any tab pick changes it.
            city = new SharedPrefreUtils().getSharedPreferenceData(getContext(), "searchCity");
            multStateView = view.findViewById(R.id.multStateView);

            // The cast ties this fragment to CompsiveActivity; any other host activity throws
            // ClassCastException here.
            activity = (CompsiveActivity) getActivity();
            // The app bar lives in the activity, not in this fragment's layout; onCheckDoubleClick
            // uses it to expand the header again.
            appBarLayout = activity.findViewById(R.id.appBarLayout);
            // 筛选栏相关
            tvCategoryTitle = view.findViewById(R.id.tv_category_title);
            ivCategoryArrow = view.findViewById(R.id.iv_category_arrow);
            tvSortTitle = view.findViewById(R.id.tv_sort_title);
            ivSortArrow = view.findViewById(R.id.iv_sort_arrow);
            tvFilterTitle = view.findViewById(R.id.tv_filter_title);
            ivFilterArrow = view.findViewById(R.id.iv_filter_arrow);
            llCategory = view.findViewById(R.id.ll_category);
            llSort = view.findViewById(R.id.ll_sort);
            llFilter = view.findViewById(R.id.ll_filter);
            // 筛选内容相关
            lvLeft = view.findViewById(R.id.lv_left);
            lvRight = view.findViewById(R.id.lv_right);
            llHeadLayout = view.findViewById(R.id.ll_head_layout);
            llContentListView = view.findViewById(R.id.ll_content_list_view);
            viewMaskBg = view.findViewById(R.id.view_mask_bg);
            filter_layout = view.findViewById(R.id.filter_layout);
            // init views
            viewMaskBg.setVisibility(View.GONE);
            llContentListView.setVisibility(View.GONE);

            // init listener
            llCategory.setOnClickListener(this);
            llSort.setOnClickListener(this);
            llFilter.setOnClickListener(this);
            viewMaskBg.setOnClickListener(this);
            filter_layout.setOnClickListener(this);
            llContentListView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return true;// 防止穿透,拦截点击
                }
            });
            singleGridView = view.findViewById(R.id.singleGridView);
            // Both animations must be loaded before the first show or hide, because those methods
            // start them without a null check.
            initAnimation();

    }

    @Override
    protected void initData() {
        // Sort options come from ModelUtil, and the first one is the default; the three requests
        // below are issued one after another without waiting for each other.
        filterData = new FilterData();
        filterData.setSorts(ModelUtil.getSortData());
        selectedSortEntity = filterData.getSorts().get(0);
        getCityDate();
        getAllDocDept();
        getNearHospData();
    }

    /**
     * 选择城市
     * */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDisData(RefreshEvent event) {
        // Only tag 3 with data 综合 acts: the area options are rebuilt and page 1 is fetched again.
        // EventBus hands every RefreshEvent to all four subscriber methods here, and each one
        // filters by tag and data.
        if (event.tag == 3 && event.data.equals("综合")) {

            list.clear();

            getCityDate();

            getNearHospData();

        }
    }

    /**
     * 点赞
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshData(RefreshEvent event) {
        // Tag 0 with data 点赞 reloads page 1 so that changed counts appear.
        if (event.tag == 0) {

            if (event.data.equals("点赞")) {

                list.clear();

                getNearHospData();
            }
        }
    }

    /**
     * 评论
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshCountNum(RefreshEvent event) {
        // Tag 0 with data 评论 reloads page 1 in the same way as the 点赞 event.
        if (event.tag == 0) {

            if (event.data.equals("评论")) {

                list.clear();

                getNearHospData();
            }
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshHospDa(RefreshEvent event) {
        // Tag 820 carries the side menu's selections as a List<String>. The menu is closed first,
        // then the entries are joined into level with a trailing comma (for example A and B give
        // "A,B,"), and page 1 is reloaded.
        if (event.tag == 820) {

                List<String> um = (List<String>) event.data;

                if ( activity!= null) activity.closeMenu();
                list.clear();
                level="";
                for (String s:um) {
                   level+=s+",";

                }
            getNearHospData();
        }
    }
    /**
     * Entry currently picked in the area tab; getCityDate presets it to 全城.
     */
    private FilterEntity rightSelectedCategoryEntity;
    private FilterTwoEntity leftSelectedCategoryEntity;
    /**
     * Options of the area tab: optional distance entries, then 全城, then every area.
     */
    List<FilterEntity>xianList=new ArrayList<>();
    /**
     * Department name sent as a filter; empty until the department tab is used.
     */
    private String dept="";
    /**
     * Options of the department tab, with a leading 全部 entry.
     */
    private List<FilterEntity>deptList=new ArrayList<>();

    private void getAllDocDept(){
        // Builds deptList from the department names and only acts on retcode 0000. Picking the
        // leading 全部 entry later sends that label itself as dept. The list is not cleared first,
        // so a second call appends another full set.
        RetrofitUtils.getInstance().getLoginfarmerService()
                .postDocAllDept()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProgressSubscriber<IntionAllType>(getActivity()) {
                    @Override
                    public void onNext(IntionAllType data) {
                        super.onNext(data);
                        if (data.getRetcode().equals("0000")){
                            List<IntionAllType.DataBean> data1 = data.getData();
                            deptList.add(new FilterEntity("全部","","","","",""));
                            for (IntionAllType.DataBean bean:
                                 data1) {
                                deptList.add(new FilterEntity(bean.getValue(),"","","","",""));
                            }
                            selectedFilterEntity=deptList.get(0);

                        }
                    }
                });
    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers for the fragment's whole lifetime; it is paired with the unregister in
        // onDestroy.
        EventBus.getDefault().register(this);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private String name;
    /**
     * Requests the areas of the city stored under arreCity and rebuilds cityString, cityFilter,
     * xianList and cityList from them. A null city list, or a retcode other than 0000, leaves the
     * previous options in place.
     */
    private void getCityDate() {
        RetrofitUtils.getInstance().getLoginfarmerService()
                .postCityDate(sharedPrefreUtils.getSharedPreferenceData(getContext(),"arreCity"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProgressSubscriber<CityDateBean>(getActivity()) {
                    @Override
                    public void onNext(CityDateBean cityDateBean) {
                        super.onNext(cityDateBean);
                        if (cityDateBean.getRetcode().equals("0000")) {
                            List<CityDateBean.DataBean.CityBean> city = cityDateBean.getData().getCity();
                            if (city!=null){
                                cityString.clear();
                                cityFilter.clear();
                                xianList.clear();
                                cityList.clear();
                                for (CityDateBean.DataBean.CityBean bean:
                                        city) {
                                    cityString.add(bean.getTbDoctorAreaName());
                                    cityFilter.add(new FilterEntity(bean.getTbDoctorAreaName(),"","","","",""));
                                }
                                // Distance entries are offered only when the stored cityName
                                // equals arreCity. In that case xianList is five distances, 全城,
                                // then the areas, and index 5 (全城) is preselected; otherwise 全城 is
                                // at index 0.
                                if (new SharedPrefreUtils().getSharedPreferenceData(getContext(), "cityName").equals( new SharedPrefreUtils().getSharedPreferenceData(getContext(), "arreCity"))){
                                    xianList.add(new FilterEntity("附近1km","","","","",""));
                                    xianList.add(new FilterEntity("附近3km","","","","",""));
                                    xianList.add(new FilterEntity("附近5km","","","","",""));
                                    xianList.add(new FilterEntity("附近10km","","","","",""));
                                    xianList.add(new FilterEntity("附近20km","","","","",""));
                                    xianList.add(new FilterEntity("全城","","","","",""));
                                    xianList.addAll(cityFilter);
                                    rightSelectedCategoryEntity= xianList.get(5);
                                }else {
                                    xianList.add(new FilterEntity("全城","","","","",""));
                                    xianList.addAll(cityFilter);
                                    rightSelectedCategoryEntity= xianList.get(0);
                                }
                                cityList.addAll(city);
                            }

                        }
                    }
                });
    }

    /**
     * Always requests page 1 with a page size of 10, using the current filter fields and the
     * stored latitude and longitude. A non-empty result goes to the adapter through addItemData
     * and shows the content state. A null data or an empty item list switches to the empty state.
     */
    private void getNearHospData() {
        RetrofitUtils.getInstance().getLoginfarmerService()
                .postNearHosp(1 + "", sharedPrefreUtils.getSharedPreferenceData(getContext(), "latitude"), sharedPrefreUtils.getSharedPreferenceData(getContext(), "longitude"), new SharedPrefreUtils().getUserId(getContext()), city, dist, rank, searchName, dept, "10", level,dictNo,"")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProgressSubscriber<HospBean>(getActivity()) {
                    @Override
                    public void onNext(HospBean data) {
                        super.onNext(data);
                        if (data.getData()!=null){
                            List<HospBean.DataBean.ItemsBean> items = data.getData().getItems();
                            if (items != null && items.size()>0) {
                                // Clearing again drops any stale items, so the adapter gets only
                                // this response.
                                list.clear();
                                list.addAll(items);
                                adapter.addItemData(list);
                                multStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
                            } else {
                                //空页面出现
                                multStateView.setViewState(MultiStateView.VIEW_STATE_EMPTY);
                            }
                        }else {
                            //空页面出现
                            multStateView.setViewState(MultiStateView.VIEW_STATE_EMPTY);
                        }

                    }
                });
        // Runs as soon as the request is issued, not in the callback, so the next load-more asks
        // for page 2.
        page = 1;
    }

    /**
     * Sends the same filters as getNearHospData, but with the next page number.
     */
    private void getMoreNearHospData() {
        page++;
        // Captured so that onError rolls back only if no newer request has moved page meanwhile.
        // Example: the page 3 request fails while page is still 3, so page returns to 2 and the
        // next pull retries page 3.
        final int requestedPage = page;
            RetrofitUtils.getInstance().getLoginfarmerService()
                    .postNearHosp("" + page, sharedPrefreUtils.getSharedPreferenceData(getContext(), "latitude"), sharedPrefreUtils.getSharedPreferenceData(getContext(), "longitude"), new SharedPrefreUtils().getUserId(getContext()), city, dist, rank, searchName, dept, "10", level,dictNo,"")
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ProgressSubscriber<HospBean>(getActivity()) {
                        @Override
                        public void onNext(HospBean data) {
                            super.onNext(data);
                            if (data.getData() == null) {
                                return;
                            }
                            List<HospBean.DataBean.ItemsBean> items = data.getData().getItems();
                            // A null item list leaves the adapter untouched; an empty one still
                            // calls addMoreData with the buffer.
                            if (items != null) {
                                list.addAll(items);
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
    protected int getFragmentLayout() {
        return R.layout.hos_child_fragment;
    }

    @Override
    public void onCheckDoubleClick(View v) {
        // Jumps to the first item and zeroes the AppBarLayout behavior's offset, which expands the
        // collapsed header again. totalDy restarts at 0 so the threshold is measured from the top.
        if (v.getId() == R.id.top_view) {
            mRecyclerView.scrollToPosition(0);
            totalDy = 0;
            CoordinatorLayout.LayoutParams layoutParams= (CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams();
            CoordinatorLayout.Behavior behavior= layoutParams.getBehavior();
            if (behavior instanceof AppBarLayout.Behavior) {
                AppBarLayout.Behavior appBarLayoutBehavior = (AppBarLayout.Behavior) behavior;
                if (appBarLayoutBehavior.getTopAndBottomOffset() != 0)
                {
                    appBarLayoutBehavior.setTopAndBottomOffset(0);
                }
            }
        }
    }


    /**
     * Tab of the last click, or -1 after hide; 3 marks the side-menu button.
     */
    private int filterPosition = -1;
    /**
     * Tab whose content is open now, or -1 when the panel is closed.
     */
    private int lastFilterPosition = -1;
    /**
     * Whether the drop-down panel is visible; show() uses it to decide between opening, switching
     * and closing.
     */
    private boolean isShowing = false;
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
                // 3 matches none of the tab constants, so the arrow methods ignore it. Any open
                // panel is hidden before the activity's menu opens.
                filterPosition=3;
                if (isShowing)hide();
                activity.openMenu();
                break;
        }
    }

    /**
     * 重置颜色&状态为默认
     */
    public void resetViewStatus() {
        // Returns all three tab titles to the normal colour and the down arrow; show() then
        // highlights only the active tab.
        tvCategoryTitle.setTextColor(getContext().getResources().getColor(R.color.colorNav));
        ivCategoryArrow.setImageResource(R.mipmap.doc_nosieve_more);
        tvSortTitle.setTextColor(getContext().getResources().getColor(R.color.colorNav));
        ivSortArrow.setImageResource(R.mipmap.doc_nosieve_more);
        tvFilterTitle.setTextColor(getContext().getResources().getColor(R.color.colorNav));
        ivFilterArrow.setImageResource(R.mipmap.doc_nosieve_more);
    }



    /**
     * Reuses singleGridView for the area tab and hides both list views. Each time the tab opens, a
     * new adapter and listener are built from xianList, with the previous pick marked.
     */
    private void setCategoryAdapter() {
        singleGridView.setVisibility(View.VISIBLE);
        lvLeft.setVisibility(View.GONE);
        lvRight.setVisibility(View.GONE);
        rightAdapter = new FilterRightAdapter(getContext(), xianList);
        singleGridView.setAdapter(rightAdapter);
        rightAdapter.setSelectedEntity(rightSelectedCategoryEntity);
        singleGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                rightSelectedCategoryEntity =  xianList.get(position);
                rightAdapter.setSelectedEntity(rightSelectedCategoryEntity);
                tvCategoryTitle.setText(rightSelectedCategoryEntity.getDocName());
                hide();
                list.clear();
                String docName = rightSelectedCategoryEntity.getDocName();
                // An area name sets city to that area's code and clears dist. The distance labels
                // below then override: for example, 附近5km gives an empty city and dist 5.
                for (CityDateBean.DataBean.CityBean bean : cityList) {
                    if (bean.getTbDoctorAreaName().equals(docName)) {
                        String tbDoctorAreaCode = bean.getTbDoctorAreaCode();
                        city = tbDoctorAreaCode;
                        dist="";
                    }
                }

                if (docName.equals("附近1km")) {
                    city="";
                    dist="1";
                }else if(docName.equals("附近3km")) {
                    city="";
                    dist="3";
                }else if(docName.equals("附近5km")){
                    city="";
                    dist="5";
                }else if(docName.equals("附近10km")){
                    city="";
                    dist="10";
                }else if(docName.equals("附近20km")){
                    city="";
                    dist="20";
                }else if(docName.equals("全城")){
                    dist="";
                    city = sharedPrefreUtils.getSharedPreferenceData(getContext(), "searchCity");
                }

                getNearHospData();



                // After a new filter, the list goes back to the top and the back-to-top button is
                // hidden with its counter reset.
                top_view.setVisibility(View.GONE);
                totalDy = 0;
                mRecyclerView.scrollToPosition(0);

            }
        });
    }
    /**
     * Shows the sort options in lvRight and maps the picked label to rank: 全部 gives 0, 评分优先 gives
     * 1 and 距离优先 gives 2. Any other label keeps the previous rank.
     */
    private void setSortAdapter() {
        singleGridView.setVisibility(View.GONE);
        lvLeft.setVisibility(View.GONE);
        lvRight.setVisibility(View.VISIBLE);
        // 排序
        sortAdapter = new FilterOneAdapter(getContext(), filterData.getSorts());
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
                String docName = selectedSortEntity.getDocName();
                if (docName.equals("全部")){
                    rank="0";
                } else if (docName.equals("评分优先")){
                    rank="1";
                }
                else if (docName.equals("距离优先")){
                    rank="2";
                }
                getNearHospData();


                top_view.setVisibility(View.GONE);
                totalDy = 0;
                mRecyclerView.scrollToPosition(0);
            }
        });
    }
    /**
     * Shares singleGridView with the area tab, so the adapter and click listener are replaced each
     * time this tab opens. The picked department name is stored directly as dept.
     */
    private void setFilterAdapter() {
        singleGridView.setVisibility(View.VISIBLE);
        lvLeft.setVisibility(View.GONE);
        lvRight.setVisibility(View.GONE);
        filterAdapter = new FilterOneAdapter(getContext(), deptList);
        singleGridView.setAdapter(filterAdapter);
        filterAdapter.setSelectedEntity(selectedFilterEntity);
        singleGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectedFilterEntity=deptList.get(position);
                filterAdapter.setSelectedEntity(selectedFilterEntity);
                tvFilterTitle.setText(selectedFilterEntity.getDocName());
                hide();
                list.clear();
                dept = selectedFilterEntity.getDocName();
                getNearHospData();     //筛选条件的专业科室
                top_view.setVisibility(View.GONE);
                totalDy = 0;
                mRecyclerView.scrollToPosition(0);
            }
        });
    }
    private Animation occurAnimation;
    private Animation dismissAnimation;
    private int panelHeight;
    /**
     * 点击出现的动画
     */
    private void initAnimation() {
        occurAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.top_in);
        SimpleAnimationListener dismissListener = new SimpleAnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                llContentListView.setVisibility(View.GONE);
            }
        };
        dismissAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.top_out);
        dismissAnimation.setAnimationListener(dismissListener);
    }

    private String re="";
    /**
     * Distance in km as text, sent with each request; empty when filtering by area.
     */
    private String dist="";
    /**
     * Sort code sent with each request; it starts at 0.
     */
    private String rank="0";
    private String searchName="";
    /**
     * Comma-joined selections from the tag-820 event; empty when there are none.
     */
    private String level="";
    /**
     * 显示popupMenu
     */
    public void show(int currentPosition) {
        // 再次点击当前已显示的项时收起
        if (isShowing && lastFilterPosition == currentPosition) {
            hide();
            return;
        }

        if (!isShowing) {
            viewMaskBg.setVisibility(View.VISIBLE);
            llContentListView.setVisibility(View.VISIBLE);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.bottomMargin = UIUtils.dip2px(120);
            llContentListView.setLayoutParams(layoutParams);
            llContentListView.startAnimation(occurAnimation);
        }
        isShowing = true;

        resetViewStatus();
        rotateArrowUp(currentPosition);
        // On the first open lastFilterPosition is -1, so no arrow is turned down.
        rotateArrowDown(lastFilterPosition);
        lastFilterPosition = currentPosition;

        switch (currentPosition) {
            case POSITION_CATEGORY:
                tvCategoryTitle.setTextColor(getContext().getResources().getColor(R.color.colorScrollBar));
                ivCategoryArrow.setImageResource(R.mipmap.doc_nosieve_more_up);
                setCategoryAdapter();
                break;
            case POSITION_SORT:
                tvSortTitle.setTextColor(getContext().getResources().getColor(R.color.colorScrollBar));
                ivSortArrow.setImageResource(R.mipmap.doc_nosieve_more_up);
                setSortAdapter();
                break;
            case POSITION_FILTER:
                tvFilterTitle.setTextColor(getContext().getResources().getColor(R.color.colorScrollBar));
                ivFilterArrow.setImageResource(R.mipmap.doc_nosieve_more_up);
                setFilterAdapter();
                break;
        }
    }


    /**
     * 隐藏
     */
    public void hide() {
        // Turns both tracked arrows down, sets both positions to -1, and hides the mask at once;
        // the panel itself disappears when the dismiss animation ends.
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
     * Positions outside 0 to 2, such as -1 or 3, animate nothing.
     */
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
     * Spins the arrow from 0 to 180 degrees around its centre over 200 ms; fillAfter keeps it
     * flipped after the animation ends.
     */
    public static void rotateArrowUpAnimation(ImageView mImageView) {
        if (mImageView == null) return;
        RotateAnimation mAnimation = new RotateAnimation(0f, 180f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        mAnimation.setDuration(200);
        mAnimation.setFillAfter(true);
        mImageView.startAnimation(mAnimation);
    }

    /**
     * Reverse of rotateArrowUpAnimation: it turns the arrow from 180 degrees back to 0 and keeps
     * that end state.
     */
    public static void rotateArrowDownAnimation(ImageView mImageView) {
        if (mImageView == null) return;
        RotateAnimation mAnimation = new RotateAnimation(180f, 0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        mAnimation.setDuration(200);
        mAnimation.setFillAfter(true);
        mImageView.startAnimation(mAnimation);
    }

    /**
     * callBack
     */
    @Override
    public void onFilterDone(int position, String positionTitle, String urlValue) {
        String gridPositionTitle = FilterUrl.instance().getSingleGridPositionTitle();
        String listPositionTitle = FilterUrl.instance().getSingleListPositionTitle();
        String bottomTitle = FilterUrl.instance().getDoubleGridBottomTitle();

        for (CityDateBean.DataBean.CityBean bean : cityList) {
            if (bean.getTbDoctorAreaName().equals(gridPositionTitle)) {
                String tbDoctorAreaCode = bean.getTbDoctorAreaCode();
                city = tbDoctorAreaCode;
                dist="";
            }
        }

        // Distance labels override any area code set by the loop above; for example, 附近10km gives
        // an empty city and dist 10.
        if (gridPositionTitle.equals("附近1km")) {
            city="";
            dist="1";
        }else if(gridPositionTitle.equals("附近3km")) {
            city="";
            dist="3";
        }else if(gridPositionTitle.equals("附近5km")){
            city="";
            dist="5";
        }else if(gridPositionTitle.equals("附近10km")){
            city="";
            dist="10";
        }else if(gridPositionTitle.equals("附近20km")){
            city="";
            dist="20";
        }else if(gridPositionTitle.equals("全城")){
            city = sharedPrefreUtils.getSharedPreferenceData(getContext(), "searchCity");
            dist="";
        }

        if (listPositionTitle.equals("智能排序")) {
            rank = "";
        } else if (listPositionTitle.equals("好评优先")) {
            rank = "1";
        } else if (listPositionTitle.equals("距离优先")) {
            rank = "2";
        }

        // The time titles map to timeVal 2 through 6; any other title, including an empty one,
        // clears timeVal.
        if(bottomTitle.equals("一天内")) {
            timeVal="2";
        } else if(bottomTitle.equals("一周内")){
            timeVal="3";
        } else if(bottomTitle.equals("一个月内")){
            timeVal="4";
        } else if(bottomTitle.equals("三个月内")){
            timeVal="5";
        } else if(bottomTitle.equals("一年内")){
            timeVal="6";
        } else{
            timeVal="";
        }

        list.clear();



        Log.i("tag","========city======"+city+"--dist--"+dist+"   "+searchName+ "   "+rank+"  "+timeVal);
        getNearHospData();



        top_view.setVisibility(View.GONE);
        totalDy = 0;
        // Returns the list to the top so the refiltered first page is seen from its start.
        mRecyclerView.scrollToPosition(0);

    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the shared FilterUrl selections when this view is destroyed, so the next view
        // starts without the old titles.
        FilterUrl.instance().clear();
    }

    /**
     * Lets the host apply a search keyword: the keyword is stored and page 1 is reloaded. If a
     * distance pick had emptied city, city is filled from searchCity while dist stays set, so both
     * are sent.
     */
    public void setSearchName(String searchName) {
        this.searchName=searchName;
        list.clear();
        if (city.equals("")){
            city =new SharedPrefreUtils().getSharedPreferenceData(getActivity(),"searchCity");
        }
        getNearHospData();
    }

    /**
     * Time-range code that onFilterDone sets from the time title.
     */
    private String timeVal="";
    /**
     * Replaced in initView by the dictNo argument and sent with every hospital request.
     */
    private String dictNo="";
}
