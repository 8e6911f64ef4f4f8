/*
 * Shows a paged list of doctors and reloads it whenever the user changes a filter: area or
 * distance, sort order, department, or title and level. Choices can come from the in-page
 * drop-down panel (show/hide with the three set…Adapter methods), from the filter library callback
 * onFilterDone, from EventBus events, or from setSearchName. Each of these writes shared query
 * fields such as city, dist, rank, department, title and level, then calls getNearDocData, which
 * sends all of them with page 1. Pull-to-refresh reloads the first page, and load-more asks for
 * the next page through getMoreNearDocData, with page tracking the last page requested. The
 * response handlers use the adapter and state view created in initView, so initView has to have
 * run before the requests started in initData answer.
 */
package cn.com.ixvafen.doctor.view.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.ixvafen.doctor.R;
import cn.com.ixvafen.doctor.adapter.DocChildAdapter;
import cn.com.ixvafen.doctor.adapter.DropMenuAdapter;
import cn.com.ixvafen.doctor.adapter.FilterLeftAdapter;
import cn.com.ixvafen.doctor.adapter.FilterOneAdapter;
import cn.com.ixvafen.doctor.adapter.FilterRightAdapter;
import cn.com.ixvafen.doctor.base.BaseFragment;
import cn.com.ixvafen.doctor.bean.CityDateBean;
import cn.com.ixvafen.doctor.bean.DocBean;
import cn.com.ixvafen.doctor.bean.FilterData;
import cn.com.ixvafen.doctor.bean.FilterEntity;
import cn.com.ixvafen.doctor.bean.FilterTwoEntity;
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
import cn.com.ixvafen.doctor.view.activity.DoctorDetailsActivity;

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
 * Serves as the filter library's OnFilterDoneListener and as the click handler for the tab
 * headers, mask and drawer button; both paths end by rewriting the query fields and reloading page
 * 1.
 */
public class DocChildFragment extends BaseFragment implements OnFilterDoneListener, View.OnClickListener {
    /**
     * 分类
     */
    public static final int POSITION_CATEGORY = 0;
    /**
     * 排序
     */
    public static final int POSITION_SORT = 1;
    /**
     * 筛选
     */
    public static final int POSITION_FILTER = 2;

    /**
     * Header views for the three drop-down tabs: index 0 opens the area panel, 1 the sort list and
     * 2 the department grid, matching the POSITION_ constants.
     */
    TextView tvCategoryTitle;
    ImageView ivCategoryArrow;
    TextView tvSortTitle;
    ImageView ivSortArrow;
    TextView tvFilterTitle;
    ImageView ivFilterArrow;
    LinearLayout llCategory;
    LinearLayout llSort;
    LinearLayout llFilter;
    ListView lvLeft;
    ListView lvRight;
    LinearLayout llHeadLayout;
    LinearLayout llContentListView;
    /**
     * Dimmed mask shown behind an open panel; tapping it goes through onClick to hide().
     */
    View viewMaskBg;
    private LinearLayout filter_layout;
    private FilterOneAdapter filterAdapter;//简单类型适配器
    private SingleGridView singleGridView;
    private FilterEntity selectedFilterEntity;//筛选
    private SimpleTextAdapter<FilterEntity> simpleTextAdapter;

    private FilterData filterData;

    private FilterLeftAdapter leftAdapter;
    private FilterRightAdapter rightAdapter;
    private FilterOneAdapter sortAdapter;
    private DropMenuAdapter dropMenuAdapter;

    private FilterTwoEntity leftSelectedCategoryEntity;//分类种类
    private FilterEntity rightSelectedCategoryEntity;//分类具体

    private FilterEntity selectedSortEntity;//排序

    private Animation occurAnimation;
    private Animation dismissAnimation;

    private int panelHeight;
    private OnItemCategoryClickListener onItemCategoryClickListener;
    private OnItemSortClickListener onItemSortClickListener;
    private OnItemFilterClickListener onItemFilterClickListener;
    private AppBarLayout appBarLayout;
    private CompsiveActivity activity;
    private RelativeLayout textView;
    private String[] titleList;
    private SmartRefreshLayout smartRefreshLayout;
    private RecyclerView mRecyclerView;
    private DocChildAdapter adapter;
    /**
     * Working list of items handed to the adapter; callers clear it before a reload, and the
     * response handlers refill it.
     */
    private ArrayList<DocBean.DataBean.ItemsBean> list = new ArrayList<>();
    /**
     * Last page number requested. getNearDocData resets it to 1, and getMoreNearDocData increments
     * it before asking and rolls it back if that request fails.
     */
    private int page = 1;
    private ImageView top_view;
    /**
     * Vertical scroll in pixels accumulated since the last reset; decides whether the back-to-top
     * button is visible.
     */
    private int totalDy = 0;
    private ArrayList<String> cityString = new ArrayList<>();
    /**
     * Server area names wrapped as entities, which are appended to xianList after the fixed
     * options.
     */
    private ArrayList<FilterEntity> cityFilter = new ArrayList<>();
    /**
     * Raw area records, kept so that an area name picked in a panel can be mapped back to its area
     * code.
     */
    private ArrayList<CityDateBean.DataBean.CityBean> cityList = new ArrayList<>();
    /**
     * city and dist are sent with every list request. city holds an area code or the stored
     * "searchCity", and dist holds a distance in km while city is empty, so picking a distance and
     * picking an area overwrite each other.
     */
    private String city = "";
    private String re = "";
    private String dist = "";
    private String timeVal = "";
    /**
     * Sort code: the sort panel sets "0", "1" or "2", while onFilterDone sets "" for "智能排序".
     */
    private String rank = "0";
    private String searchName = "";
    private String department = "";
    /**
     * level and title are comma-terminated lists built from the drawer selection in refreshDocDa.
     */
    private String level = "";
    private String title = "";
    private SharedPrefreUtils sharedPrefreUtils;
    /**
     * Index of the control that was last tapped: -1 when none, and 3 for the drawer button, which
     * has no panel of its own.
     */
    private int filterPosition = -1;
    /**
     * Index of the panel that is currently open, or -1 when it is closed; show() compares it with
     * the tapped index to decide whether to toggle closed.
     */
    private int lastFilterPosition = -1;
    /**
     * True from show() until hide(); decides whether opening a panel must start the enter
     * animation or only swap its content.
     */
    private boolean isShowing = false;
    /**
     * Options of the area panel: optional distance entries, then "全城", then the server areas.
     * getCityDate rebuilds it.
     */
    List<FilterEntity> xianList = new ArrayList<>();
    private String name;
    private MultiStateView multStateView;
    /**
     * Department options. The first entry is "全部", followed by the server values once
     * getAllDocDept answers.
     */
    private List<FilterEntity> deptList = new ArrayList<>();
    private String dictNo = "";

    @Override
    protected int getFragmentLayout() {
        return R.layout.doc_child_fragment;
    }

    @Override
    protected void initView(View view) {
        // Field copy used by most preference reads; a few calls create a fresh SharedPrefreUtils
        // instead, and both read the same keys.
        sharedPrefreUtils = new SharedPrefreUtils();
        textView = (RelativeLayout) view.findViewById(R.id.mFilterContentView);
        titleList = new String[]{"全城", "智能排序", "时间筛选", "筛选"};
        textView.setOnClickListener(this);
        smartRefreshLayout = (SmartRefreshLayout) view.findViewById(R.id.smartRefreshLayout);
        // Auto load-more is off, so the next page is fetched only when the user pulls up at the
        // end of the list.
        smartRefreshLayout.setEnableAutoLoadMore(false);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.swipe_target);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        // The 12dp spacing decoration is added only when no adapter exists yet; when the view is
        // rebuilt on a retained fragment, a fresh adapter is attached without adding another
        // decoration.
        if (adapter == null) {
            mRecyclerView.addItemDecoration(new SpaceItemDecoration(0, UIUtils.dip2px(12)));
            adapter = new DocChildAdapter(getActivity(), "1");
            mRecyclerView.setAdapter(adapter);
        } else {
            adapter = new DocChildAdapter(getActivity(), "1");
            mRecyclerView.setAdapter(adapter);
        }
        mRecyclerView.setLayoutManager(layoutManager);
        top_view = (ImageView) view.findViewById(R.id.top_view);

        top_view.setOnClickListener(new CheckDoubleClickListener(this));
        RecyclerView66996774Workaround.assistRcyclerView(mRecyclerView);
        // Both refresh and load-more clear the list first. Whichever branch matches, the same
        // first-page reload runs with the current query fields. finishRefresh runs right after the
        // request is issued, so the spinner stops before the response arrives.
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(final RefreshLayout refreshLayout) {
                list.clear();
                if (name.equals("home")) {
                    if (city.equals(new SharedPrefreUtils().getSharedPreferenceData(getContext(), "searchCity"))
                            && dist.equals("") && re.equals("") && timeVal.equals("") && searchName.equals("")) {
                        getNearDocData();
                    } else {
                        getNearDocData();
                    }
                } else if (name.equals("more")) {
                    getNearDocData();
                } else {
                    if (city.equals(new SharedPrefreUtils().getSharedPreferenceData(getContext(), "searchCity"))
                            && dist.equals("") && re.equals("") && timeVal.equals("") && searchName.equals("")) {
                        getNearDocData();
                    } else {
                        getNearDocData();
                    }
                }
                refreshLayout.finishRefresh();
            }
        });
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Clearing here means the load-more response handler puts only the new page's
                // items into list before passing it to addMoreData.
                list.clear();
                if (name.equals("home")) {
                    if (city.equals(new SharedPrefreUtils().getSharedPreferenceData(getContext(), "searchCity"))
                            && dist.equals("") && re.equals("") && timeVal.equals("") && searchName.equals("")) {
                        getMoreNearDocData();
                    } else {
                        getMoreNearDocData();
                    }
                } else if (name.equals("more")) {
                    getMoreNearDocData();
                } else {
                    if (city.equals(new SharedPrefreUtils().getSharedPreferenceData(getContext(), "searchCity"))
                            && dist.equals("") && re.equals("") && timeVal.equals("") && searchName.equals("")) {
                        getMoreNearDocData();
                    } else {
                        getMoreNearDocData();
                    }
                }
                refreshLayout.finishLoadMore();
            }
        });
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Example: scrolling down 3000 px makes totalDy 3000 and shows the button;
                // scrolling back up 400 px brings it to 2600 and hides it again.
                totalDy += dy;//滚动的距离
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
                // Rapid repeated taps are dropped; otherwise the tapped doctor's id, converted to
                // a string, is passed to the details screen under "id".
                if (DoubleClickUtils.isFastClick()) {
                    return;
                }
                Intent intent = new Intent(getContext(), DoctorDetailsActivity.class);
                intent.putExtra("id", adapter.getItem(position).getId() + "");
                startActivity(intent);
            }
        });
        // The default area filter is the stored search city, which matches what the "全城" option
        // restores later.
        city = new SharedPrefreUtils().getSharedPreferenceData(getContext(), "searchCity");
        multStateView = (MultiStateView) view.findViewById(R.id.multStateView);
        // The host must be a CompsiveActivity, otherwise this cast throws. Its app bar is used by
        // the back-to-top action, and its side menu by the drawer button and refreshDocDa.
        activity = (CompsiveActivity) getActivity();
        appBarLayout = activity.findViewById(R.id.appBarLayout);
        tvCategoryTitle = view.findViewById(R.id.tv_category_title);
        ivCategoryArrow = view.findViewById(R.id.iv_category_arrow);
        tvSortTitle = view.findViewById(R.id.tv_sort_title);
        ivSortArrow = view.findViewById(R.id.iv_sort_arrow);
        tvFilterTitle = view.findViewById(R.id.tv_filter_title);
        ivFilterArrow = view.findViewById(R.id.iv_filter_arrow);
        llCategory = view.findViewById(R.id.ll_category);
        llSort = view.findViewById(R.id.ll_sort);
        llFilter = view.findViewById(R.id.ll_filter);
        lvLeft = view.findViewById(R.id.lv_left);
        lvRight = view.findViewById(R.id.lv_right);
        llHeadLayout = view.findViewById(R.id.ll_head_layout);
        llContentListView = view.findViewById(R.id.ll_content_list_view);
        viewMaskBg = view.findViewById(R.id.view_mask_bg);
        filter_layout = view.findViewById(R.id.filter_layout);
        // The panel and mask start hidden; show() makes them visible.
        viewMaskBg.setVisibility(View.GONE);
        llContentListView.setVisibility(View.GONE);

        llCategory.setOnClickListener(this);
        llSort.setOnClickListener(this);
        llFilter.setOnClickListener(this);
        viewMaskBg.setOnClickListener(this);
        filter_layout.setOnClickListener(this);
        // Returning true consumes every touch on the open panel, so taps and scrolls do not reach
        // the doctor list underneath it.
        llContentListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        singleGridView = (SingleGridView) view.findViewById(R.id.singleGridView);

        initAnimation();

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments must be supplied. name in particular must be non-null, because the refresh and
        // filter handlers call name.equals on it.
        Bundle bundle = getArguments();
        name = bundle.getString("docName");
        searchName = bundle.getString("searchName");
        dictNo = bundle.getString("dictNo");
        // Registration here is paired with unregister in onDestroy, so events keep arriving while
        // the view is destroyed and rebuilt.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ImmersionBar.with(this).statusBarDarkFont(true, 0.2f).init();//改变标题栏字体颜色
    }

    @Override
    protected void initData() {
        // The sort options come from ModelUtil, and the first one is preselected so the sort panel
        // shows a highlighted entry before any tap.
        filterData = new FilterData();
        filterData.setCategory(ModelUtil.getCategoryData());
        filterData.setSorts(ModelUtil.getSortData());

        selectedSortEntity = filterData.getSorts().get(0);
        // The three requests run concurrently and can answer in any order. Until the area and
        // department responses arrive, their panels have empty option lists.
        getCityDate();
        getAllDocDept();
        getNearDocData();

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshDocDa(RefreshEvent event) {
        // Tag 822 carries the drawer's chosen labels. The drawer is closed first, then every label
        // is sorted into title or level.
        if (event.tag == 822) {
            List<String> des = (List<String>) event.data;
            if (activity!=null){
                activity.closeMenu();
            }
            list.clear();
            title = "";
            level = "";
            for (String s : des) {
                // Example: labels ["主治医师", "X"] give title "主治医师," and level "X,". A label
                // containing "副主任医师" also contains "主任医师", so it lands in title either way.
                if (s.contains("主任医师") || s.contains("副主任医师") || s.contains("主治医师") || s.contains("住院医师")) {
                    title = title + s + ",";
                } else {
                    level = level + s + ",";
                }
            }
            getNearDocData();
        }
    }

    /**
     * Fetches all departments and fills deptList for the department grid.
     */
    private void getAllDocDept() {
        RetrofitUtils.getInstance().getLoginfarmerService().postDocAllDept()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProgressSubscriber<IntionAllType>(getActivity()) {
                    @Override
                    public void onNext(IntionAllType bean) {
                        super.onNext(bean);
                        // Only a "0000" retcode counts as success; any other response leaves
                        // deptList and the selection unchanged.
                        if (bean.getRetcode().equals("0000")) {
                            List<IntionAllType.DataBean> data1 = bean.getData();
                            // "全部" is inserted ahead of the server values, so index 0 is the
                            // default selection set just below.
                            deptList.add(new FilterEntity("全部", "", "", "", "", ""));
                            for (IntionAllType.DataBean b : data1) {
                                FilterEntity filterEntity = new FilterEntity(b.getValue(), "", "", "", "", "");
                                deptList.add(filterEntity);
                            }
                            // Preselects "全部" so setFilterAdapter highlights it the first time the
                            // grid opens.
                            selectedFilterEntity = deptList.get(0);

                        }

                    }
                });

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshData(RefreshEvent event) {
        // Tag 1 with data "点赞" reloads the first page with the current filters.
        if (event.tag == 1) {
            if (event.data.equals("点赞")) {
                list.clear();
                getNearDocData();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshCountNum(RefreshEvent event) {
        // Tag 0 with data "评论" reloads the first page; onDocData also listens for tag 0 but reacts
        // only to "综合".
        if (event.tag == 0) {
            if (event.data.equals("评论")) {
                list.clear();
                getNearDocData();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void getCityDate() {
        // Requests the area list for the stored "arreCity" value.
        RetrofitUtils.getInstance().getLoginfarmerService().postCityDate(sharedPrefreUtils.getSharedPreferenceData(getContext(), "arreCity"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProgressSubscriber<CityDateBean>(getActivity()) {
                    @Override
                    public void onNext(CityDateBean bean) {
                        super.onNext(bean);
                        if (bean.getRetcode().equals("0000")) {
                            List<CityDateBean.DataBean.CityBean> data = bean.getData().getCity();
                            // A null area list leaves every list unchanged; otherwise all four
                            // lists are cleared before rebuilding, so repeated calls do not
                            // duplicate options.
                            if (data != null) {
                                cityString.clear();
                                cityFilter.clear();
                                xianList.clear();
                                cityList.clear();
                                for (CityDateBean.DataBean.CityBean cityBean : data) {
                                    cityString.add(cityBean.getTbDoctorAreaName());
                                    FilterEntity filterEntity = new FilterEntity(cityBean.getTbDoctorAreaName(), "", "", "", "", "");
                                    cityFilter.add(filterEntity);
                                }
                                String arreName = new SharedPrefreUtils().getSharedPreferenceData(getContext(), "cityName");
                                String arreCity = new SharedPrefreUtils().getSharedPreferenceData(getContext(), "arreCity");
                                // When the located city matches the area city, five distance
                                // options come before "全城". Index 5 and index 0 therefore both
                                // select "全城" as the default. Each call rebuilds xianList and
                                // cityFilter.
                                if (arreName.equals(arreCity)) {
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
                                // The raw records are kept for the name-to-code lookups in
                                // setCategoryAdapter and onFilterDone.
                                cityList.addAll(data);
                            }
                        }
                    }
                });
    }

    /**
     * Always asks for page "1" with page size "10", sending the stored coordinates, the user id
     * and the current query fields. The response replaces the list contents rather than adding to
     * them.
     */
    private void getNearDocData() {
        RetrofitUtils.getInstance().getLoginfarmerService().postNearDoc("1",
                sharedPrefreUtils.getSharedPreferenceData(getContext(), "latitude"),
                sharedPrefreUtils.getSharedPreferenceData(getContext(), "longitude"),
                new SharedPrefreUtils().getUserId(getContext()),
                city, dist, rank, department, "10", title, "", level, "", searchName, dictNo, "")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProgressSubscriber<DocBean>(getActivity()) {
                    @Override
                    public void onNext(DocBean bean) {
                        super.onNext(bean);
                        List<DocBean.DataBean.ItemsBean> items = bean.getData().getItems();
                        // A null or empty item list switches to the empty state without touching
                        // the adapter, so the previous rows stay in it behind that state.
                        if (items != null && items.size() > 0) {
                            list.clear();
                            list.addAll(items);
                            adapter.addItemData(list);
                            multStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
                        } else {
                            multStateView.setViewState(MultiStateView.VIEW_STATE_EMPTY);
                        }
                    }
                });
        // page is reset as soon as the request is issued, not when it answers, so a load-more
        // started before this response arrives asks for page 2.
        page = 1;
    }

    private void getMoreNearDocData() {
        // The counter moves before the request so that its string value names the page being asked
        // for.
        page++;
        // Snapshot used by onError to roll back only the page this call advanced.
        final int requestedPage = page;
        RetrofitUtils.getInstance().getLoginfarmerService().postNearDoc("" + page,
                sharedPrefreUtils.getSharedPreferenceData(getContext(), "latitude"),
                sharedPrefreUtils.getSharedPreferenceData(getContext(), "longitude"),
                new SharedPrefreUtils().getUserId(getContext()),
                city, dist, rank, department, "10", title, "", level, "", searchName, dictNo, "")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProgressSubscriber<DocBean>(getActivity()) {
                    @Override
                    public void onNext(DocBean bean) {
                        super.onNext(bean);
                        List<DocBean.DataBean.ItemsBean> items = bean.getData().getItems();
                        // A null item list adds nothing and leaves page advanced; an empty list
                        // passes an empty list to addMoreData.
                        if (items != null) {
                            list.addAll(items);
                            adapter.addMoreData(list);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Example: page goes 1→2 and the request fails, so page drops back to 1
                        // and the next pull asks for 2 again. If a refresh reset page to 1 in the
                        // meantime, 1 ≠ 2 and nothing is undone.
                        if (page == requestedPage) {
                            page--;
                        }
                    }
                });
    }

    @Override
    public void onCheckDoubleClick(View v) {
        // top_view's click is routed through CheckDoubleClickListener, which receives this
        // fragment, and lands here. It jumps to the first row, resets the scroll total, and
        // expands the collapsed header.
        switch (v.getId()) {
            case R.id.top_view:
                mRecyclerView.scrollToPosition(0);
                totalDy = 0;
                // The app bar's behavior offset is 0 when it is fully expanded, so forcing 0
                // brings the header back into view together with the list top.
                CoordinatorLayout.Behavior behavior = ((CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams()).getBehavior();
                if (behavior instanceof AppBarLayout.Behavior) {
                    AppBarLayout.Behavior appBarLayoutBehavior = (AppBarLayout.Behavior) behavior;
                    int topAndBottomOffset = appBarLayoutBehavior.getTopAndBottomOffset();
                    if (topAndBottomOffset != 0) {
                        appBarLayoutBehavior.setTopAndBottomOffset(0);
                    }
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Each tab stores its index in filterPosition and hands it to show(), which toggles the
        // panel for a repeated tab.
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
            case R.id.filter_layout:
                // The drawer button closes any open panel before asking the activity to open its
                // side menu; the menu's choice comes back through refreshDocDa.
                filterPosition = 3;
                if (isShowing) {
                    hide();
                }
                activity.openMenu();
                break;
            case R.id.view_mask_bg:
                hide();
                break;

            default:

                break;
        }
    }

    /**
     * 重置View状态
     */
    public void resetViewStatus() {
        // Puts every tab back to the inactive color and down-arrow image; show() then highlights
        // the chosen tab.
        tvCategoryTitle.setTextColor(getContext().getResources().getColor(R.color.colorNav));
        ivCategoryArrow.setImageResource(R.mipmap.doc_nosieve_more);

        tvSortTitle.setTextColor(getContext().getResources().getColor(R.color.colorNav));
        ivSortArrow.setImageResource(R.mipmap.doc_nosieve_more);

        tvFilterTitle.setTextColor(getContext().getResources().getColor(R.color.colorNav));
        ivFilterArrow.setImageResource(R.mipmap.doc_nosieve_more);

    }

    private void setCategoryAdapter() {

        // The area panel reuses the grid that the department panel also uses, so opening either
        // one replaces the grid's adapter and item listener.
        singleGridView.setVisibility(View.VISIBLE);
        lvLeft.setVisibility(View.GONE);
        lvRight.setVisibility(View.GONE);

        // A new adapter is built on every open, so it always shows the current xianList and the
        // stored selection.
        rightAdapter = new FilterRightAdapter(getContext(), xianList);
        singleGridView.setAdapter(rightAdapter);
        rightAdapter.setSelectedEntity(rightSelectedCategoryEntity);

        singleGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // After storing the choice, the code retitles the tab, closes the panel, derives
                // city and dist from the option name, and reloads page 1.
                rightSelectedCategoryEntity = xianList.get(position);
                rightAdapter.setSelectedEntity(rightSelectedCategoryEntity);

                if (onItemCategoryClickListener != null) {
                    onItemCategoryClickListener.onItemCategoryClick(leftSelectedCategoryEntity, rightSelectedCategoryEntity);
                }

                tvCategoryTitle.setText(rightSelectedCategoryEntity.getDocName());

                hide();
                list.clear();
                String docName = rightSelectedCategoryEntity.getDocName();
                // An area name is mapped to its code, with distance cleared. Example: picking an
                // area whose code is "A1" sends city "A1" and dist "".
                for (CityDateBean.DataBean.CityBean cityBean : cityList) {
                    if (cityBean.getTbDoctorAreaName().equals(docName)) {
                        String tbDoctorAreaCode = cityBean.getTbDoctorAreaCode();
                        city = tbDoctorAreaCode;
                        dist = "";
                    }
                }
                // The fixed options override the lookup: "附近3km" sends city "" and dist "3", while
                // "全城" clears dist and restores the stored search city.
                if (docName.equals("附近1km")) {
                    city = "";
                    dist = "1";
                } else if (docName.equals("附近3km")) {
                    city = "";
                    dist = "3";
                } else if (docName.equals("附近5km")) {
                    city = "";
                    dist = "5";
                } else if (docName.equals("附近10km")) {
                    city = "";
                    dist = "10";
                } else if (docName.equals("附近20km")) {
                    city = "";
                    dist = "20";
                } else if (docName.equals("全城")) {
                    dist = "";
                    city = sharedPrefreUtils.getSharedPreferenceData(getContext(), "searchCity");
                }
                // Whichever branch matches, the same first-page reload runs.
                if (name.equals("home")) {
                    getNearDocData();
                } else if (name.equals("more")) {
                    getNearDocData();
                } else {
                    getNearDocData();
                }
                // The list starts from the top for the new filter, so the scroll total and the
                // back-to-top button are reset as well.
                top_view.setVisibility(View.GONE);
                totalDy = 0;
                mRecyclerView.scrollToPosition(0);
            }
        });
    }

    private void setSortAdapter() {
        singleGridView.setVisibility(View.GONE);
        lvLeft.setVisibility(View.GONE);
        // The sort panel uses the plain list on the right; the grid and the left list are hidden.
        lvRight.setVisibility(View.VISIBLE);

        sortAdapter = new FilterOneAdapter(getContext(), filterData.getSorts());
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
                String docName = selectedSortEntity.getDocName();
                // Option names map to rank codes: "全部" to "0", "评分优先" to "1", "距离优先" to "2". Any
                // other name keeps the previous rank.
                if (docName.equals("全部")) {
                    rank = "0";
                } else if (docName.equals("评分优先")) {
                    rank = "1";
                } else if (docName.equals("距离优先")) {
                    rank = "2";
                }
                getNearDocData();
                top_view.setVisibility(View.GONE);
                totalDy = 0;
                mRecyclerView.scrollToPosition(0);
            }
        });
    }

    private void setFilterAdapter() {

        singleGridView.setVisibility(View.VISIBLE);
        lvLeft.setVisibility(View.GONE);
        lvRight.setVisibility(View.GONE);

        // The grid shows deptList, with the entity chosen last time highlighted.
        filterAdapter = new FilterOneAdapter(getContext(), deptList);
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
                // The department filter is sent as the option's display name, not as a code.
                department = selectedFilterEntity.getDocName();

                getNearDocData();
                top_view.setVisibility(View.GONE);
                totalDy = 0;
                mRecyclerView.scrollToPosition(0);
            }
        });
    }

    /**
     * The enter animation needs no listener. The exit animation hides the content when it ends, so
     * the panel stays visible while sliding out.
     */
    private void initAnimation() {

        occurAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.top_in);

        //动画监听事件
        SimpleAnimationListener animationListener = new SimpleAnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                // Without this, hide() would remove only the mask and leave the panel content on
                // screen.
                llContentListView.setVisibility(View.GONE);
            }
        };

        //关闭窗口的动画效果
        dismissAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.top_out);
        dismissAnimation.setAnimationListener(animationListener);
    }

    /**
     * 显示指定的FilterView
     */
    public void show(int index) {
        // Tapping the tab whose panel is already open closes it; tapping a different tab while
        // open only swaps the content.
        if (isShowing) {//显示就隐藏//相同的位置isShowing = true属于显示
            if (lastFilterPosition == index) {
                hide();
                return;
            }
        }

        // Only the first opening shows the mask, sizes the panel with a 120dp bottom margin and
        // plays the enter animation.
        if (!isShowing) {
            isShowing = true;
            //1.显示
            {
                viewMaskBg.setVisibility(View.VISIBLE);
                llContentListView.setVisibility(View.VISIBLE);
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.bottomMargin = UIUtils.dip2px(120);//减去位置
                llContentListView.setLayoutParams(params);
                llContentListView.startAnimation(occurAnimation);
            }

        } else {
            // Switching between tabs while open keeps the panel in place without replaying the
            // enter animation.
            isShowing = true;

        }
        //2.重置状态
        {
            // All tabs are reset; the new tab's arrow turns up and the previous tab's arrow turns
            // down. A previous index of -1 rotates nothing.
            resetViewStatus();
            rotateArrowUp(index);
            rotateArrowDown(lastFilterPosition);
        }

        // Must be recorded before the switch so the next show() call can detect a repeated tap on
        // this tab.
        lastFilterPosition = index;
        //3.更改操作区域
        switch (index) {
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
            default:

                break;
        }
    }

    /**
     * 隐藏菜单
     */
    public void hide() {
        // Clears the open state first, so a show() call during the exit animation treats the panel
        // as closed and replays the enter animation.
        isShowing = false;

        //1.重置View
        resetViewStatus();

        //2.ListView的箭头向下
        rotateArrowDown(filterPosition);
        // Rotates the arrows of both the tapped tab and the open tab; indexes -1 and 3 match no
        // case and are ignored.
        rotateArrowDown(lastFilterPosition);

        //3.重置其他参数
        filterPosition = -1;
        lastFilterPosition = -1;
        viewMaskBg.setVisibility(View.GONE);
        // The content becomes GONE only when this animation ends, through the listener set in
        // initAnimation.
        llContentListView.startAnimation(dismissAnimation);
    }

    /**
     * 指定位置箭头向上
     */
    private void rotateArrowUp(int index) {
        // Only the three panel indexes have arrows; any other value does nothing.
        switch (index) {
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

    /**
     * 指定位置箭头向下
     */
    private void rotateArrowDown(int index) {
        switch (index) {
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
     * 将指定ImageView设置为向上的箭头.
     */
    public static void rotateArrowUpAnimation(ImageView indicator) {
        // A null view is ignored, so callers need no check.
        if (indicator == null) {
            return;
        }
        // Turns the view 180 degrees around its own center in 200 ms.
        RotateAnimation animation = new RotateAnimation(0f, 180f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(200);
        // fillAfter keeps the rotated state after the animation ends; otherwise the arrow would
        // snap back to its start angle.
        animation.setFillAfter(true);
        indicator.startAnimation(animation);
    }

    /**
     * 将指定ImageView设置为向下的箭头
     */
    public static void rotateArrowDownAnimation(ImageView indicator) {
        if (indicator == null) {
            return;
        }
        RotateAnimation animation = new RotateAnimation(180f, 0f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(200);
        animation.setFillAfter(true);
        indicator.startAnimation(animation);
    }

    /**
     * Optional callbacks run after a panel choice, before the list reloads; when unset, only the
     * internal reload happens.
     */
    public void setOnItemCategoryClickListener(OnItemCategoryClickListener onItemCategoryClickListener) {
        this.onItemCategoryClickListener = onItemCategoryClickListener;
    }

    public void setOnItemSortClickListener(OnItemSortClickListener onItemSortClickListener) {
        this.onItemSortClickListener = onItemSortClickListener;
    }

    public void setOnItemFilterClickListener(OnItemFilterClickListener onItemFilterClickListener) {
        this.onItemFilterClickListener = onItemFilterClickListener;
    }

    /**
     * 分类条目点击事件
     */
    public interface OnItemCategoryClickListener {
        /**
         * @param leftEntity  左侧父类
         * @param rightEntity 子类（item）
         */
        void onItemCategoryClick(FilterTwoEntity leftEntity, FilterEntity rightEntity);
    }

    /**
     * 排序的点击事件
     */
    public interface OnItemSortClickListener {
        void onItemSortClick(FilterEntity entity);
    }

    /**
     * 筛选的点击事件
     */
    public interface OnItemFilterClickListener {
        void onItemFilterClick(FilterEntity entity);
    }

    /**
     * Reads the current titles of the three library menus from FilterUrl and maps each of them to
     * query fields, following the same rules the in-page panels use, before reloading page 1.
     */
    @Override
    public void onFilterDone(int position, final String positionTitle, final String urlValue) {
        list.clear();
        String singleGridPositionTitle = FilterUrl.instance().getSingleGridPositionTitle();
        String singleListPositionTitle = FilterUrl.instance().getSingleListPositionTitle();
        String doubleGridBottomTitle = FilterUrl.instance().getDoubleGridBottomTitle();

        // The area title is looked up among the server areas first; a distance or "全城" title then
        // overrides city and dist.
        for (CityDateBean.DataBean.CityBean cityBean : cityList) {
            if (cityBean.getTbDoctorAreaName().equals(singleGridPositionTitle)) {
                String tbDoctorAreaCode = cityBean.getTbDoctorAreaCode();
                city = tbDoctorAreaCode;
                dist = "";
            }
        }
        if (singleGridPositionTitle.equals("附近1km")) {
            city = "";
            dist = "1";
        } else if (singleGridPositionTitle.equals("附近3km")) {
            city = "";
            dist = "3";
        } else if (singleGridPositionTitle.equals("附近5km")) {
            city = "";
            dist = "5";
        } else if (singleGridPositionTitle.equals("附近10km")) {
            city = "";
            dist = "10";
        } else if (singleGridPositionTitle.equals("附近20km")) {
            city = "";
            dist = "20";
        } else if (singleGridPositionTitle.equals("全城")) {
            dist = "";
            city = sharedPrefreUtils.getSharedPreferenceData(getContext(), "searchCity");
        }
        // Titles map to rank codes: "智能排序" to "", "好评优先" to "1", "距离优先" to "2". Any other title
        // keeps the previous rank.
        if (singleListPositionTitle.equals("智能排序")) {
            rank = "";
        } else if (singleListPositionTitle.equals("好评优先")) {
            rank = "1";
        } else if (singleListPositionTitle.equals("距离优先")) {
            rank = "2";
        }

        // Each time-range title maps to a code from "2" to "6"; any other title clears timeVal.
        if (doubleGridBottomTitle.equals("一天内")) {
            timeVal = "2";
        } else if (doubleGridBottomTitle.equals("一周内")) {
            timeVal = "3";
        } else if (doubleGridBottomTitle.equals("一个月内")) {
            timeVal = "4";
        } else if (doubleGridBottomTitle.equals("三个月内")) {
            timeVal = "5";
        } else if (doubleGridBottomTitle.equals("一年内")) {
            timeVal = "6";
        } else {
            timeVal = "";
        }
        if (name.equals("home")) {
            getNearDocData();
        } else if (name.equals("more")) {
            getNearDocData();
        } else {
            getNearDocData();
        }
        top_view.setVisibility(View.GONE);
        totalDy = 0;
        mRecyclerView.scrollToPosition(0);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the stored menu titles together with the view, so a rebuilt view does not inherit
        // the previous selections.
        FilterUrl.instance().clear();
    }

    /**
     * Entry point for the host to change the search keyword and reload page 1.
     */
    public void setSearchName(String searchName) {
        this.searchName = searchName;
        list.clear();
        // After a distance choice city is "", so it is restored to the stored search city while
        // dist keeps its value. Example: after "附近1km" both that city and dist "1" are sent.
        if (city.equals("")) {
            city = new SharedPrefreUtils().getSharedPreferenceData(getActivity(), "searchCity");
        }
        getNearDocData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDocData(RefreshEvent event) {
        // Tag 0 with data "综合" fetches the areas again, which resets the area options and default
        // selection, and reloads page 1.
        if (event.tag == 0) {
            if (event.data.equals("综合")) {
                getCityDate();
                list.clear();
                getNearDocData();
            }
        }
    }
}
