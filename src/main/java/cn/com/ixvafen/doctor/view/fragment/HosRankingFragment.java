/*
 * Shows a paged list of nearby hospitals. The list is filtered by an area-or-distance grid, a sort
 * list and a department grid, which open as a drop-down panel under a tab row. Every filter
 * change, search keyword and matching EventBus event writes the shared query fields (city, dist,
 * rank, searchName, dept, level) and then calls getNearHospData, which reloads page 1. Pull-up
 * paging goes through getMoreNearHospData and the page counter. The filter options come from two
 * requests made in initData, which fill xianList and deptList before the panel can show them. A
 * back-to-top button appears after a long downward scroll and also notifies the parent
 * NewRankingFragment.
 */
package cn.com.ixvafen.doctor.view.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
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
 * 医院 子fragment
 */

public class HosRankingFragment extends BaseFragment implements OnFilterDoneListener, View.OnClickListener {
    private SharedPrefreUtils sharedPrefreUtils;
    private HospChildAdapter adapter;
    private RecyclerView mRecyclerView;
    private SmartRefreshLayout smartRefreshLayout;
    /**
     * Next page to request for load-more. getNearHospData sets it back to 1, getMoreNearHospData
     * increments it first, and a failed load-more request steps it back.
     */
    private int page = 1;
    private MultiStateView multStateView;
    /**
     * Working copy of the items last received. A refresh replaces its contents, a load-more adds
     * to them, and it is then passed to the adapter. The filters and refreshes clear it before
     * they reload.
     */
    private ArrayList<HospBean.DataBean.ItemsBean> list = new ArrayList<>();
    private ImageView top_view;
    private Handler mHandler = new Handler();
    /**
     * Running sum of the negated scroll deltas since the last jump to the top, so scrolling down
     * makes it more negative.
     */
    private int totalDy = 0;
    private CheckDoubleClickListener checkDoubleClickListener;
    /**
     * Parent fragment cast from getParentFragment. It is reached on a menu tap and on a
     * back-to-top tap with no null check, so those taps need the parent to be a
     * NewRankingFragment.
     */
    private NewRankingFragment newRankingFragment;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Asks the ImmersionBar library for dark status-bar text for this fragment.
        ImmersionBar.with(this).statusBarDarkFont(true,0.2f).init();
    }

    @Override
    protected int getFragmentLayout() {
        return R.layout.hos_child_fragment;
    }

    /**
     * Finds and wires every view: the refresh layout, the recycler and its adapter, the
     * back-to-top button, the three filter tabs, the drop-down panel with its mask, and the panel
     * animations. It also seeds city from the "searchCity" preference, so the first request in
     * initData is already limited to that city.
     */
    @Override
    protected void initView(View view) {
        sharedPrefreUtils = new SharedPrefreUtils();
        checkDoubleClickListener = new CheckDoubleClickListener(this);
        titleList = new String[]{"全城", "智能排序", "时间筛选"};
        smartRefreshLayout = (SmartRefreshLayout) view.findViewById(R.id.smartRefreshLayout);
        // With auto load-more off, the next page is fetched only when the user pulls up, not when
        // the list simply reaches its end.
        smartRefreshLayout.setEnableAutoLoadMore(false);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.swipe_target);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        RecyclerView66996774Workaround.assistRcyclerView(mRecyclerView);
        //设置item
        if (adapter == null) {
            // The 12dp spacing decoration is added only while the adapter field is still null.
            // Either branch installs a fresh HospChildAdapter.
            mRecyclerView.addItemDecoration(new SpaceItemDecoration(0, UIUtils.dip2px(12)));
            adapter = new HospChildAdapter(getActivity(), "0");
            mRecyclerView.setAdapter(adapter);
        } else {
            adapter = new HospChildAdapter(getActivity(), "0");
            mRecyclerView.setAdapter(adapter);
        }
        top_view = (ImageView) view.findViewById(R.id.top_view);
        // Taps go through a CheckDoubleClickListener built on this fragment. The top_view case in
        // onCheckDoubleClick handles the tap.
        top_view.setOnClickListener(new CheckDoubleClickListener(this));
        // The refresh indicator is closed right after the request is issued, not when the response
        // comes back. The response then replaces the adapter data.
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                list.clear();
                getNearHospData();
                refreshLayout.finishRefresh();
            }
        });
        // The list is cleared before the next page is fetched, so the list handed to addMoreData
        // holds only the new page's items.
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                list.clear();
                getMoreNearHospData();
                refreshLayout.finishLoadMore();
            }
        });
        // Shows top_view once the user has scrolled more than 2700 pixels down from where totalDy
        // was last reset.
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Example: three downward scrolls of 1000 each give -3000, and the button shows.
                // Scrolling back up by 400 gives -2600, and the button is hidden again.
                totalDy = totalDy - dy;
                if (totalDy < -2700) {
                    top_view.setVisibility(View.VISIBLE);
                } else {
                    top_view.setVisibility(View.GONE);
                }
            }
        });
        //点击事件
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Rapid repeat taps are dropped, so only one detail screen opens.
                if (DoubleClickUtils.isFastClick()) {
                    return;
                }
                Intent intent = new Intent(getContext(), HospDetailsActivity.class);
                // The hospital id is sent as a string under "id". The concatenation with "" turns
                // whatever type getId returns into text.
                intent.putExtra("id", adapter.getItem(position).getId() + "");
                startActivity(intent);
            }
        });
        // Initial city filter, taken from the same "searchCity" preference that the "全城" choice
        // and setSearchName use.
        city = new SharedPrefreUtils().getSharedPreferenceData(getContext(), "searchCity");
        multStateView = (MultiStateView) view.findViewById(R.id.multStateView);
        // Must run after the fragment is attached to its parent. A parent that is not a
        // NewRankingFragment makes this cast throw.
        newRankingFragment = (NewRankingFragment) getParentFragment();
        //初始化tab
        tvCategoryTitle = (TextView) view.findViewById(R.id.tv_category_title);
        ivCategoryArrow = (ImageView) view.findViewById(R.id.iv_category_arrow);
        tvSortTitle = (TextView) view.findViewById(R.id.tv_sort_title);
        ivSortArrow = (ImageView) view.findViewById(R.id.iv_sort_arrow);
        tvFilterTitle = (TextView) view.findViewById(R.id.tv_filter_title);
        ivFilterArrow = (ImageView) view.findViewById(R.id.iv_filter_arrow);
        llCategory = (LinearLayout) view.findViewById(R.id.ll_category);
        llSort = (LinearLayout) view.findViewById(R.id.ll_sort);
        llFilter = (LinearLayout) view.findViewById(R.id.ll_filter);
        lvLeft = (ListView) view.findViewById(R.id.lv_left);
        lvRight = (ListView) view.findViewById(R.id.lv_right);
        llHeadLayout = (LinearLayout) view.findViewById(R.id.ll_head_layout);
        llContentListView = (LinearLayout) view.findViewById(R.id.ll_content_list_view);
        viewMaskBg = view.findViewById(R.id.view_mask_bg);
        filter_layout = (LinearLayout) view.findViewById(R.id.filter_layout);
        // The panel and its mask stay hidden until show opens a tab.
        viewMaskBg.setVisibility(View.GONE);
        llContentListView.setVisibility(View.GONE);
        llCategory.setOnClickListener(this);
        llSort.setOnClickListener(this);
        llFilter.setOnClickListener(this);
        viewMaskBg.setOnClickListener(this);
        filter_layout.setOnClickListener(this);
        // Returning true consumes every touch on the open panel, so taps on empty parts of it
        // don't reach the list or the mask behind it.
        llContentListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return true;
            }
        });
        singleGridView = (SingleGridView) view.findViewById(R.id.singleGridView);
        // Loads occurAnimation and dismissAnimation, which show and hide use. It must run before
        // any tab can be tapped.
        initAnimation();
    }

    /**
     * Sets up the sort options, then starts three independent requests. The city options,
     * department options and first page of hospitals arrive in whatever order the server answers.
     */
    @Override
    protected void initData() {
        //加载数据
        filterData = new FilterData();
        filterData.setSorts(ModelUtil.getSortData());
        // Preselects the second sort entry, so ModelUtil.getSortData must return at least two
        // entries. rank starts at "1" to match.
        selectedSortEntity = filterData.getSorts().get(1);
        getCityDate();
        getAllDocDept();
        getNearHospData();
    }

    /**
     * On tag 3 with data "综合", reloads the area options as well as the list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDisData(RefreshEvent refreshEvent) {
        if (refreshEvent.tag == 3 && refreshEvent.data.equals("综合")) {
            list.clear();
            //刷新数据
            getCityDate();
            getNearHospData();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshData(RefreshEvent refreshEvent) {
        // On tag 0 with data "点赞", reloads page 1 with the current filters. Other tag/data pairs
        // are left to the other handlers.
        if (refreshEvent.tag == 0 && refreshEvent.data.equals("点赞")) {
            list.clear();
            getNearHospData();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshCountNum(RefreshEvent refreshEvent) {
        // Same reload as refreshData, triggered by tag 0 with data "评论".
        if (refreshEvent.tag == 0 && refreshEvent.data.equals("评论")) {
            list.clear();
            getNearHospData();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshHospDa(RefreshEvent refreshEvent) {
        if (refreshEvent.tag == 820) {
            // Events with tag 820 must carry a List<String>; the unchecked cast fails on anything
            // else. The local name shadows the field, which is why the field is reached through
            // this.list below.
            List<String> list = (List<String>) refreshEvent.data;
            // Closes the parent's menu before reloading. Unlike the other uses of
            // newRankingFragment, this one is null-checked.
            if (newRankingFragment != null) {
                newRankingFragment.closeMenu();
            }
            this.list.clear();
            // Joins the strings, each followed by a comma. Example: ["A","B"] gives "A,B,", and an
            // empty list gives "".
            level = "";
            for (String s : list) {
                level += s + ",";
            }
            getNearHospData();
        }
    }

    /**
     * The EventBus registration spans onCreate to onDestroy, which is longer than the view's life
     * between onViewCreated and onDestroyView.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    /**
     * Pairs with the registration in onCreate. Without it, the bus would keep this fragment
     * registered after it is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Fetches the areas for the "arreCity" preference and rebuilds cityString, cityFilter,
     * xianList and cityList from them. It also picks the default selection in the area grid.
     * Nothing is changed unless retcode is "0000", and when the city list is null the four lists
     * stay empty.
     */
    private void getCityDate() {
        RetrofitUtils.getInstance().getLoginfarmerService()
                .postCityDate(sharedPrefreUtils.getSharedPreferenceData(getContext(), "arreCity"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProgressSubscriber<CityDateBean>(getActivity()) {
                    @Override
                    public void onNext(CityDateBean cityDateBean) {
                        super.onNext(cityDateBean);
                        if (cityDateBean.getRetcode().equals("0000")) {
                            // All four lists are cleared before refilling, so repeated calls from
                            // the event handlers don't pile up duplicate options.
                            cityString.clear();
                            cityFilter.clear();
                            xianList.clear();
                            cityList.clear();
                            List<CityDateBean.DataBean.CityBean> city = cityDateBean.getData().getCity();
                            if (city != null) {
                                for (CityDateBean.DataBean.CityBean cityBean : city) {
                                    cityString.add(cityBean.getTbDoctorAreaName());
                                    cityFilter.add(new FilterEntity(cityBean.getTbDoctorAreaName(), "", "", "", "", ""));
                                }
                                // The distance options are offered only when the "cityName"
                                // preference equals the "arreCity" preference.
                                if (new SharedPrefreUtils().getSharedPreferenceData(getContext(), "cityName").equals(new SharedPrefreUtils().getSharedPreferenceData(getContext(), "arreCity"))) {
                                    xianList.add(new FilterEntity("附近1km", "", "", "", "", ""));
                                    xianList.add(new FilterEntity("附近3km", "", "", "", "", ""));
                                    xianList.add(new FilterEntity("附近5km", "", "", "", "", ""));
                                    xianList.add(new FilterEntity("附近10km", "", "", "", "", ""));
                                    xianList.add(new FilterEntity("附近20km", "", "", "", "", ""));
                                    xianList.add(new FilterEntity("全城", "", "", "", "", ""));
                                    xianList.addAll(cityFilter);
                                    // Index 5 is "全城", after the five distance entries. Example:
                                    // with 3 areas, xianList holds 9 entries and "全城" is
                                    // preselected.
                                    rightSelectedCategoryEntity = xianList.get(5);
                                } else {
                                    xianList.add(new FilterEntity("全城", "", "", "", "", ""));
                                    xianList.addAll(cityFilter);
                                    // With no distance entries, "全城" is at index 0. Example: with
                                    // 3 areas, xianList holds 4 entries.
                                    rightSelectedCategoryEntity = xianList.get(0);
                                }
                                cityList.addAll(city);
                            }
                        }
                    }
                });
    }

    /**
     * Builds the department grid options. "全部" comes first, then each value from the server in the
     * order received.
     */
    private void getAllDocDept() {
        RetrofitUtils.getInstance().getLoginfarmerService().postDocAllDept().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ProgressSubscriber<IntionAllType>(getActivity()) {
            @Override
            public void onNext(IntionAllType intionAllType) {
                super.onNext(intionAllType);
                if (intionAllType.getRetcode().equals("0000")) {
                    List<IntionAllType.DataBean> data = intionAllType.getData();
                    // Entries are appended to deptList without clearing it first. This method is
                    // called only from initData.
                    deptList.add(new FilterEntity("全部", "", "", "", "", ""));
                    for (IntionAllType.DataBean typeBean : data) {
                        deptList.add(new FilterEntity(typeBean.getValue(), "", "", "", "", ""));
                    }
                    // Preselects "全部". The empty dept field sent before any department is chosen
                    // goes with this default.
                    selectedFilterEntity = deptList.get(0);
                }
            }
        });
    }

    /**
     * Requests page 1 with the current query fields and replaces the adapter data with the result.
     * Every filter, search and event reload ends here.
     */
    private void getNearHospData() {
        //请求列表数据（刷新）
        RetrofitUtils.getInstance()
                .getLoginfarmerService().
                postNearHosp("1",
                        sharedPrefreUtils.getSharedPreferenceData(getContext(), "latitude"),
                        sharedPrefreUtils.getSharedPreferenceData(getContext(), "longitude"),
                        new SharedPrefreUtils().getUserId(getContext()),
                        city, dist, rank, searchName, dept, "10", level, "", "")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProgressSubscriber<HospBean>(getActivity()) {
                    @Override
                    public void onNext(HospBean hospBean) {
                        super.onNext(hospBean);
                        // A null data block or an empty item list switches to the empty state. In
                        // that case the adapter is not given new data.
                        if (hospBean.getData() != null) {
                            List<HospBean.DataBean.ItemsBean> items = hospBean.getData().getItems();
                            if (items != null && items.size()>0) {
                                list.clear();
                                list.addAll(items);
                                //添加数据
                                adapter.addItemData(list);
                                //显示状态view
                                multStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
                            } else {
                                //显示状态view
                                multStateView.setViewState(MultiStateView.VIEW_STATE_EMPTY);
                            }
                        } else {
                            //显示状态view
                            multStateView.setViewState(MultiStateView.VIEW_STATE_EMPTY);
                        }
                    }
                });
        // This runs as soon as the request is issued, not when it answers, so a load-more started
        // afterwards asks for page 2.
        page = 1;
    }

    /**
     * Increments page before the request, so the first load-more after a refresh asks for "2".
     */
    private void getMoreNearHospData() {
        //加载更多
        page += 1;
        // Copies the page number this request was made for, so onError can tell whether page has
        // moved on since then.
        final int requestedPage = page;
        RetrofitUtils.getInstance()
                .getLoginfarmerService().
                postNearHosp("" + page,
                        sharedPrefreUtils.getSharedPreferenceData(getContext(), "latitude"),
                        sharedPrefreUtils.getSharedPreferenceData(getContext(), "longitude"),
                        new SharedPrefreUtils().getUserId(getContext()),
                        city, dist, rank, searchName, dept, "10", level, "", "")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProgressSubscriber<HospBean>(getActivity()) {
                    @Override
                    public void onNext(HospBean hospBean) {
                        super.onNext(hospBean);
                        if (hospBean.getData() == null) {
                            return;
                        }
                        List<HospBean.DataBean.ItemsBean> items = hospBean.getData().getItems();
                        if (items != null) {
                            // When the response has a data block but a null item list, nothing is
                            // appended and page keeps its increment.
                            list.addAll(items);
                            adapter.addMoreData(list);
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // A failed page is requested again on the next load-more.
                        if (page == requestedPage) {
                            // Steps back only if no refresh or later load-more has changed page
                            // since. Example: page 2 fails while page is still 2, so page drops to
                            // 1. If a refresh has already set it to 1, 1 ≠ 2 and it is left alone.
                            page -= 1;
                        }
                    }
                });
    }

    @Override
    public void onCheckDoubleClick(View v) {
        switch (v.getId()) {
            case R.id.top_view:
                // Jumps to the first item and resets the scroll sum. The parent is notified
                // through setChildCorrTop.
                mRecyclerView.scrollToPosition(0);
                totalDy = 0;
                newRankingFragment.setChildCorrTop();
                break;
        }
    }

    //####################################
    public final static int POSITION_CATEGORY = 0;
    /**
     * Panel indices used by onClick, show, hide and the arrow helpers, with POSITION_CATEGORY
     * above as 0. Any other value, such as -1 or the 3 set for the menu button, matches no case in
     * those switches.
     */
    public final static int POSITION_SORT = 1;
    public final static int POSITION_FILTER = 2;
    //####################################

    TextView tvCategoryTitle;
    ImageView ivCategoryArrow;
    TextView tvSortTitle;
    ImageView ivSortArrow;
    TextView tvFilterTitle;
    ImageView ivFilterArrow;
    LinearLayout llCategory;
    LinearLayout llSort;
    LinearLayout llFilter;

    //###################################
    ListView lvLeft;
    ListView lvRight;

    LinearLayout llHeadLayout;
    /**
     * Drop-down panel. show gives it FrameLayout parameters, so its parent must be a FrameLayout.
     */
    LinearLayout llContentListView;
    private LinearLayout filter_layout;
    /**
     * Dimmed backdrop behind the open panel. Tapping it closes the panel.
     */
    View viewMaskBg;

    /**
     * occurAnimation plays when the panel opens from closed. dismissAnimation hides the panel when
     * it ends, through the listener added in initAnimation.
     */
    private Animation occurAnimation;
    private Animation dismissAnimation;

    private String[] titleList;

    private int panelHeight;

    //######################
    private SingleGridView singleGridView;//单个

    //######################
    private FilterLeftAdapter leftAdapter;
    /**
     * Current choice in the area grid, redrawn as selected each time setCategoryAdapter runs.
     * getCityDate sets it to "全城".
     */
    private FilterEntity rightSelectedCategoryEntity;//右边选中的条目
    private FilterRightAdapter rightAdapter;
    private FilterTwoEntity leftSelectedCategoryEntity;

    //#####################
    private FilterData filterData;
    /**
     * Current sort choice. initData sets it to the second sort entry.
     */
    private FilterEntity selectedSortEntity;
    /**
     * Current department choice. getAllDocDept sets it to "全部".
     */
    private FilterEntity selectedFilterEntity;

    private FilterOneAdapter sortAdapter;
    private FilterOneAdapter filterAdapter;


    private SimpleTextAdapter<FilterEntity> simpleTextAdapter;

    private DropMenuAdapter dropMenuAdapter;

    /**
     * Three tabs open their panel through show. The filter_layout button closes any open panel and
     * opens the parent's menu instead. A tap on the mask closes the panel.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_category:
                filterPosition = POSITION_CATEGORY;
                show(filterPosition);
                return;
            case R.id.ll_filter:
                filterPosition = POSITION_FILTER;
                show(filterPosition);
                return;
            case R.id.filter_layout:
                // 3 is not a panel index. It keeps the show/hide switches from acting on any tab
                // while the parent's menu is open.
                filterPosition = 3;
                if (isShowing) {
                    hide();
                }
                newRankingFragment.openMenu();
                return;
            case R.id.ll_sort:
                filterPosition = POSITION_SORT;
                show(filterPosition);
                return;
            case R.id.view_mask_bg:
                hide();
                return;
        }
    }

    //####################################
    public void resetViewStatus() {
        // Returns all three tab titles and arrows to the unselected colour and icon. show then
        // highlights only the active tab.
        tvCategoryTitle.setTextColor(getContext().getResources().getColor(R.color.colorNav));
        ivCategoryArrow.setImageResource(R.mipmap.doc_nosieve_more);
        tvSortTitle.setTextColor(getContext().getResources().getColor(R.color.colorNav));
        ivSortArrow.setImageResource(R.mipmap.doc_nosieve_more);
        tvFilterTitle.setTextColor(getContext().getResources().getColor(R.color.colorNav));
        ivFilterArrow.setImageResource(R.mipmap.doc_nosieve_more);
    }

    /**
     * Fills the grid with xianList. When the user picks an entry, city and dist are set from it,
     * the panel closes, and page 1 reloads from the top.
     */
    private void setCategoryAdapter() {
        singleGridView.setVisibility(View.VISIBLE);
        lvLeft.setVisibility(View.GONE);
        lvRight.setVisibility(View.GONE);
        // A new adapter is made each time the tab opens, so options that getCityDate rebuilt since
        // the last opening are shown.
        rightAdapter = new FilterRightAdapter(getContext(), xianList);
        singleGridView.setAdapter(rightAdapter);
        rightAdapter.setSelectedEntity(rightSelectedCategoryEntity);
        singleGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes xianList directly, because the grid's adapter is built from
                // that list.
                rightSelectedCategoryEntity = xianList.get(position);
                rightAdapter.setSelectedEntity(rightSelectedCategoryEntity);
                tvCategoryTitle.setText(rightSelectedCategoryEntity.getDocName());
                hide();
                list.clear();
                String docName = rightSelectedCategoryEntity.getDocName();
                // An area name sets city to its area code and clears dist. If several areas share
                // the name, the last one wins. A distance label matches no area here and falls
                // through to the branches below.
                for (CityDateBean.DataBean.CityBean cityBean : cityList) {
                    if (cityBean.getTbDoctorAreaName().equals(docName)) {
                        String tbDoctorAreaCode = cityBean.getTbDoctorAreaCode();
                        city = tbDoctorAreaCode;
                        dist = "";
                    }
                }
                // The distance labels clear city and set dist to the kilometres. Example: "附近3km"
                // gives city "" and dist "3".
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
                    // "全城" clears the distance and goes back to the "searchCity" preference as the
                    // city.
                    dist = "";
                    city = sharedPrefreUtils.getSharedPreferenceData(getContext(), "searchCity");
                }
                getNearHospData();
                // After a filter change the list restarts at the top, so the back-to-top button
                // and totalDy are reset to match.
                top_view.setVisibility(View.GONE);
                totalDy = 0;
                mRecyclerView.scrollToPosition(0);
            }
        });

    }

    /**
     * Shows the sort options in the right-hand list. Picking one maps it to the rank code and
     * reloads page 1.
     */
    private void setSortAdapter() {
        singleGridView.setVisibility(View.GONE);
        lvLeft.setVisibility(View.GONE);
        lvRight.setVisibility(View.VISIBLE);
        sortAdapter = new FilterOneAdapter(getContext(), filterData.getSorts());
        lvRight.setAdapter(sortAdapter);
        sortAdapter.setSelectedEntity(selectedSortEntity);
        lvRight.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes getSorts, because sortAdapter is built from that list.
                selectedSortEntity = filterData.getSorts().get(position);
                sortAdapter.setSelectedEntity(selectedSortEntity);
                tvSortTitle.setText(selectedSortEntity.getDocName());
                hide();
                list.clear();
                String docName = selectedSortEntity.getDocName();
                // "全部" gives "0", "评分优先" gives "1" and "距离优先" gives "2". Any other name leaves
                // rank unchanged, although the request is still repeated.
                if (docName.equals("全部")) {
                    rank = "0";
                } else if (docName.equals("评分优先")) {
                    rank = "1";
                } else if (docName.equals("距离优先")) {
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
     * Shows the departments in the grid. Picking one sets dept and reloads page 1.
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
                selectedFilterEntity = deptList.get(position);
                filterAdapter.setSelectedEntity(selectedFilterEntity);
                tvFilterTitle.setText(selectedFilterEntity.getDocName());
                hide();
                list.clear();
                // The chosen name is sent as is, so choosing "全部" sends the literal "全部" rather
                // than "".
                dept = selectedFilterEntity.getDocName();
                getNearHospData();
                top_view.setVisibility(View.GONE);
                totalDy = 0;
                mRecyclerView.scrollToPosition(0);
            }
        });
    }

    /**
     * Loads both panel animations. The dismiss listener hides the panel once it has slid out, so
     * it stays visible during the animation.
     */
    private void initAnimation() {
        occurAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.top_in);
        SimpleAnimationListener simpleAnimationListener = new SimpleAnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                // Without this, the panel would return after the animation and keep catching
                // touches through the handler that consumes them.
                llContentListView.setVisibility(View.GONE);
            }
        };
        dismissAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.top_out);
        dismissAnimation.setAnimationListener(simpleAnimationListener);
    }

    /**
     * Opens or switches the panel for tab position, or closes it when the same tab is tapped
     * again. Switching between tabs while open only swaps the content; it does not replay the
     * opening animation.
     */
    public void show(int position) {
        //再次点击同一项则收起
        if (isShowing && lastFilterPosition == position) {
            // A second tap on the open tab acts as a toggle.
            hide();
            return;
        }

        // The mask, layout and entry animation apply only when the panel is opening from closed.
        if (!isShowing) {
            viewMaskBg.setVisibility(View.VISIBLE);
            llContentListView.setVisibility(View.VISIBLE);

            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            // The 120dp bottom margin keeps the bottom of the screen clear of the panel, even with
            // a long option list.
            layoutParams.bottomMargin = UIUtils.dip2px(120);
            llContentListView.setLayoutParams(layoutParams);
            llContentListView.startAnimation(occurAnimation);
        }
        isShowing = true;
        resetViewStatus();

        // The new tab's arrow turns up and the previous one turns down. On the first opening
        // lastFilterPosition is -1, so only the up rotation runs.
        rotateArrowUp(position);
        rotateArrowDown(lastFilterPosition);
        lastFilterPosition = position;
        // Each case highlights its tab and then fills the panel. Values outside 0..2 only reset
        // the tabs and leave the panel contents as they were.
        switch (position) {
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
     * Closes the panel and resets both position fields to -1, so the next show counts as a fresh
     * opening.
     */
    public void hide() {
        isShowing = false;
        resetViewStatus();
        // filterPosition and lastFilterPosition are usually the same tab, so that arrow gets the
        // down rotation twice. After the menu button, filterPosition is 3 and only the second call
        // acts.
        rotateArrowDown(filterPosition);

        rotateArrowDown(lastFilterPosition);

        filterPosition = -1;
        lastFilterPosition = -1;

        // The mask disappears at once, while the panel disappears when dismissAnimation ends.
        viewMaskBg.setVisibility(View.GONE);
        llContentListView.startAnimation(dismissAnimation);
    }

    /**
     * Maps a panel index to its arrow and turns it up. Indices outside 0..2 do nothing.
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

    /**
     * Mirror of rotateArrowUp. It is called with -1 or 3 as no-ops.
     */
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

    ////////////////////////////////////旋转指示器///////////////////////////////////////////////////

    /**
     * 箭头 向上 转
     */
    public static void rotateArrowUpAnimation(ImageView image) {
        // A null image is ignored, for callers whose views are not bound yet.
        if (image == null) return;
        // Rotates 0 to 180 degrees about the image's centre over 200 ms. fillAfter keeps the arrow
        // flipped after the animation ends.
        RotateAnimation animation = new RotateAnimation(0f, 180f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(200);
        animation.setFillAfter(true);
        image.startAnimation(animation);
    }

    /**
     * 箭头 向下 转
     */
    public static void rotateArrowDownAnimation(ImageView image) {
        if (image == null) return;
        // Reverses the up rotation from 180 to 0 degrees, again about the centre with the end
        // state kept.
        RotateAnimation animation = new RotateAnimation(180f, 0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(200);
        animation.setFillAfter(true);
        image.startAnimation(animation);
    }

    /**
     * Options in the area grid. getCityDate fills it with distance entries, "全城" and the areas,
     * and setCategoryAdapter indexes it by the clicked position.
     */
    List<FilterEntity> xianList = new ArrayList<>();

    /**
     * Department sent with every list request. Empty until a department is picked.
     */
    private String dept = "";
    /**
     * Options in the department grid, filled only by getAllDocDept.
     */
    private List<FilterEntity> deptList = new ArrayList<>();

    ///////////////////////////////////////////////////////////////////////////
    // OnFilterDoneListener#onFilterDone方法回调
    ///////////////////////////////////////////////////////////////////////////
    @Override
    public void onFilterDone(int position, String positionTitle, String urlValue) {
        // Reads the titles chosen in the FilterUrl singleton's menu and maps them onto city, dist,
        // rank and timeVal. It then reloads page 1 from the top.
        String singleGridPositionTitle = FilterUrl.instance().getSingleGridPositionTitle();
        String singleListPositionTitle = FilterUrl.instance().getSingleListPositionTitle();
        String doubleGridBottomTitle = FilterUrl.instance().getDoubleGridBottomTitle();

        // Same area/distance mapping as setCategoryAdapter, but "全城" has no branch here, so
        // choosing it leaves city and dist as they were.
        for (CityDateBean.DataBean.CityBean cityBean : cityList) {
            if (cityBean.getTbDoctorAreaName().equals(singleGridPositionTitle)) {
                city = cityBean.getTbDoctorAreaCode();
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
        }
        // The sort labels here differ from setSortAdapter. "智能排序" clears rank to "", "好评优先" gives
        // "1" and "距离优先" gives "2".
        if (singleListPositionTitle.equals("智能排序")) {
            rank = "";
        } else if (singleListPositionTitle.equals("好评优先")) {
            rank = "1";
        } else if (singleListPositionTitle.equals("距离优先")) {
            rank = "2";
        }
        // Time labels map to "2" through "6", from one day up to one year. Any other title clears
        // timeVal.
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
        // The list is cleared and the view jumps to the top, so the reloaded page 1 is not mixed
        // with the old scroll position.
        list.clear();
        Log.i("tag", "========city======" + city + "--dist--" + dist + "   " + searchName + "   " + rank + "  " + timeVal);
        getNearHospData();
        top_view.setVisibility(View.GONE);
        totalDy = 0;
        mRecyclerView.scrollToPosition(0);
    }

    /**
     * Area names built by getCityDate, kept alongside cityFilter and cityList.
     */
    private ArrayList<String> cityString = new ArrayList<>();
    private ArrayList<FilterEntity> cityFilter = new ArrayList<>();
    /**
     * Raw area records. Both area mappings search it to turn a chosen name into its area code.
     */
    private ArrayList<CityDateBean.DataBean.CityBean> cityList = new ArrayList<>();

    /**
     * Area code sent with every request. It is emptied when a distance filter is active and
     * refilled from "searchCity" by "全城", setSearchName and setCityData.
     */
    private String city = "";
    private String re = "";
    /**
     * Kilometre radius as text, or "" when filtering by area. It is set together with city, and
     * one of the two is always blank.
     */
    private String dist = "";
    private String timeVal = "";
    /**
     * Sort code sent with every request. It starts at "1", matching the preselected second sort
     * entry.
     */
    private String rank = "1";
    private String searchName = "";
    /**
     * Comma-terminated list built by refreshHospDa from the tag-820 event.
     */
    private String level = "";

    @Override
    public void onDestroyView() {
        // Clears the FilterUrl singleton when the view goes, so titles left from this view don't
        // reach the next one that reads it.
        super.onDestroyView();
        // 释放数据
        FilterUrl.instance().clear();
    }

    /**
     * -1 means no tab. It is set by onClick and reset by hide, and 3 marks the parent menu.
     */
    private int filterPosition = -1;//显示第几个
    private int lastFilterPosition = -1;//显示第几个

    /**
     * True from show until hide. It lets a second tap on the same tab close the panel and skips
     * the opening animation when switching tabs.
     */
    private boolean isShowing = false;

    /**
     * Sets the search keyword and reloads page 1. If city is empty, as it is while a distance
     * filter is active, city is refilled from "searchCity" first, so dist and city can both be set
     * for this request.
     */
    public void setSearchName(String nmae) {
        searchName = nmae;
        list.clear();
        if (city.equals("")) {
            city = new SharedPrefreUtils().getSharedPreferenceData(getActivity(), "searchCity");
        }
        getNearHospData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setCityData(RefreshEvent refreshEvent) {
        // On tag 0 with data "城市", takes the city from "searchCity", then reloads the list and the
        // area options. The area options must be rebuilt because getCityDate depends on the city
        // preferences.
        if (refreshEvent.tag == 0 && refreshEvent.data.equals("城市")) {
            list.clear();
            city = new SharedPrefreUtils().getSharedPreferenceData(getContext(), "searchCity");
            getNearHospData();
            getCityDate();
        }
    }

}
