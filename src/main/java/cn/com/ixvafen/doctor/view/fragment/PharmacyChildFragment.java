/*
 * Lists pharmacies from a Retrofit service in a RecyclerView with pull-to-refresh and load-more,
 * and narrows the list through a three-part drop-down panel that sets area or distance, rank and
 * insurance values. Every filter choice rewrites the shared query fields city, dist, rank and
 * insurance, clears list and calls getNearPharmacyData, which reloads page 1 with them; load-more
 * sends the same fields with an incremented page. getCityDate fills xianList and cityList, which
 * the area panel and onFilterDone need to turn an area name into an area code. show and hide drive
 * the panel, its mask, the arrow rotations and the title colours, tracked through isShowing,
 * filterPosition and lastFilterPosition. EventBus events and setSearchName reload the list from
 * outside, and a floating button jumps back to the top after a long scroll.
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
import android.widget.TextView;

import cn.com.ixvafen.doctor.R;
import cn.com.ixvafen.doctor.adapter.DropMenuAdapter;
import cn.com.ixvafen.doctor.adapter.FilterLeftAdapter;
import cn.com.ixvafen.doctor.adapter.FilterOneAdapter;
import cn.com.ixvafen.doctor.adapter.FilterRightAdapter;
import cn.com.ixvafen.doctor.adapter.PharmacyChildAdapter;
import cn.com.ixvafen.doctor.base.BaseFragment;
import cn.com.ixvafen.doctor.bean.CityDateBean;
import cn.com.ixvafen.doctor.bean.FilterData;
import cn.com.ixvafen.doctor.bean.FilterEntity;
import cn.com.ixvafen.doctor.bean.FilterTwoEntity;
import cn.com.ixvafen.doctor.bean.ModelUtil;
import cn.com.ixvafen.doctor.bean.PharmacyBean;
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
import cn.com.ixvafen.doctor.view.activity.DrugStoreDetailsActivity;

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
 * Implements both OnFilterDoneListener and View.OnClickListener, so the same instance receives
 * filter results and clicks on the three panel headers and the mask.
 */
public class PharmacyChildFragment extends BaseFragment implements OnFilterDoneListener, View.OnClickListener {

    /**
     * Panel indexes passed to show, rotateArrowUp and rotateArrowDown; any other value, such as
     * the -1 used for "nothing open", falls to their default branches and does nothing.
     */
    public static final int POSITION_CATEGORY = 0;
    public static final int POSITION_SORT = 1;
    public static final int POSITION_FILTER = 2;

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

    private CompsiveActivity activity;
    /**
     * Page number for load-more. getNearPharmacyData resets it to 1 and getMoreNearPharmacyData
     * increments it before each request.
     */
    private int page = 1;
    /**
     * Holds the items most recently received; each fetch fills it and hands it to the adapter.
     */
    private ArrayList<PharmacyBean.DataBean.ItemsBean> list = new ArrayList<PharmacyBean.DataBean.ItemsBean>();
    private Handler mHandler = new Handler();
    private DropMenuAdapter dropMenuAdapter;
    private SmartRefreshLayout smartRefreshLayout;
    private RecyclerView mRecyclerView;
    private PharmacyChildAdapter adapter;
    private ImageView top_view;
    /**
     * Running scroll total in pixels. It is decreased by each dy, so scrolling down makes it
     * negative, and it is reset to 0 whenever the list is scrolled back to the top in code.
     */
    private int totalDy = 0;
    private SharedPrefreUtils sharedPrefreUtils;
    private ArrayList<String> cityString = new ArrayList<>();
    private ArrayList<CityDateBean.DataBean.CityBean> cityList = new ArrayList<>();
    /**
     * Query fields sent with every pharmacy request. An empty city or dist leaves that criterion
     * blank in the request; city holds an area code or the stored "searchCity" value, and dist
     * holds "1", "3", "5", "10" or "20".
     */
    private String city = "";
    private String dist = "";
    private String insurance = "";
    /**
     * rank starts at "0", the same value the sort panel gives for "全部", so the first load matches
     * the default sort selection.
     */
    private String rank = "0";
    private String searchName = "";

    private MultiStateView multStateView;
    View viewMaskBg;

    private String name;
    private AppBarLayout appBarLayout;
    private CheckDoubleClickListener checkDoubleClickListener;

    /**
     * Sets up ImmersionBar for this fragment so the status bar uses dark text.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ImmersionBar.with(this)
                .statusBarDarkFont(true, 0.2f)
                .init();

    }

    /**
     * Binds the views, wires the refresh, scroll, item-click and panel listeners, and hides the
     * drop-down panel. getArguments() must not be null, since it is read without a check.
     */
    @Override
    protected void initView(View view) {
        name = getArguments().getString("hospName");
        searchName = getArguments().getString("searchName");
        sharedPrefreUtils = new SharedPrefreUtils();
        checkDoubleClickListener = new CheckDoubleClickListener(this);
        titleList = new String[]{"全城", "排序", "医保"};
        smartRefreshLayout = view.findViewById(R.id.smartRefreshLayout);
        // Auto load-more is off, so more pages are requested only when the user pulls up.
        smartRefreshLayout.setEnableAutoLoadMore(false);
        mRecyclerView = view.findViewById(R.id.swipe_target);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(manager);
        RecyclerView66996774Workaround.assistRcyclerView(mRecyclerView);
        // Both branches create a new adapter; the item decoration is added only when adapter is
        // still null, so repeated calls do not add a second spacing decoration.
        if (adapter == null) {
            mRecyclerView.addItemDecoration(new SpaceItemDecoration(0, UIUtils.dip2px(12)));
            adapter = new PharmacyChildAdapter(getActivity(), "1");

            mRecyclerView.setAdapter(adapter);
        } else {
            adapter = new PharmacyChildAdapter(getActivity(), "1");
            mRecyclerView.setAdapter(adapter);
        }
        top_view = view.findViewById(R.id.top_view);
        top_view.setOnClickListener(new CheckDoubleClickListener(this));
        // Pull-to-refresh reloads page 1 with the current filters.
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                list.clear();
                getNearPharmacyData();
                // The refresh indicator is closed right after the request is issued, not when the
                // response arrives.
                refreshlayout.finishRefresh();
            }
        });
        // Pull-up loads the next page through getMoreNearPharmacyData, which appends the new items
        // via adapter.addMoreData.
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                list.clear();
                getMoreNearPharmacyData();
                refreshlayout.finishLoadMore();
            }
        });
        // Shows the back-to-top button once the accumulated scroll passes 2700 pixels downward.
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // dy is positive when scrolling down, so subtracting it drives totalDy negative.
                // Example: three downward scrolls of 1000 px give -3000, which is below -2700, so
                // the button appears; scrolling up 400 px brings it to -2600 and hides it again.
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
        // Opens the detail screen for the tapped pharmacy, passing its id as a string extra "id".
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // Ignores a tap that DoubleClickUtils reports as too fast after the previous one,
                // so one pharmacy is not opened twice.
                if (DoubleClickUtils.isFastClick()) return;
                Intent intent = new Intent(getContext(), DrugStoreDetailsActivity.class);
                intent.putExtra("id", "" + adapter.getItem(position).getId());
                startActivity(intent);
            }
        });
        // The initial city comes from the stored "searchCity" value, so the first request is
        // already limited to that city.
        city = new SharedPrefreUtils().getSharedPreferenceData(getContext(), "searchCity");
        multStateView = (MultiStateView) view.findViewById(R.id.multStateView);
        // The AppBarLayout belongs to the host activity, which must be a CompsiveActivity or this
        // cast fails; onCheckDoubleClick resets its offset.
        appBarLayout = ((CompsiveActivity)getActivity()).findViewById(R.id.appBarLayout);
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
        // The drop-down panel and its mask start hidden; show makes them visible.
        viewMaskBg.setVisibility(View.GONE);
        llContentListView.setVisibility(View.GONE);
        llCategory.setOnClickListener(this);
        llSort.setOnClickListener(this);
        llFilter.setOnClickListener(this);
        viewMaskBg.setOnClickListener(this);
        // Returning true consumes every touch on the open panel, so taps on its empty area do not
        // reach the list underneath.
        llContentListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                //消耗掉这个事件，意思就是既不给父类容器也不给你的子View们使用
                return true;
            }
        });
        singleGridView = (SingleGridView) view.findViewById(R.id.singleGridView);
        // Loads the open and close animations that show and hide use, so this must run before the
        // first panel click.
        initAnimation();
    }

    /**
     * Builds the sort and filter option lists, selects the first of each, then fetches the area
     * list and the first page. ModelUtil must return non-empty lists, or get(0) throws.
     */
    @Override
    protected void initData() {
        filterData = new FilterData();
        filterData.setSorts(ModelUtil.getSortData());
        filterData.setFilters(ModelUtil.getPharmacyFilterData());
        selectedSortEntity = filterData.getSorts().get(0);
        selectedFilterEntity = filterData.getFilters().get(0);

        // The two requests run independently; the pharmacy list does not wait for the area list.
        getCityDate();
        getNearPharmacyData();

    }

    /**
     * Each of the three subscribers receives every RefreshEvent and acts only on its own tag and
     * data pair. This one, for tag 3 with "综合", rebuilds the area options as well as the list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDisData(RefreshEvent refreshEvent) {
        if (refreshEvent.tag == 3) {
            if (refreshEvent.data.equals("综合")) {
                list.clear();
                getCityDate();
                getNearPharmacyData();

            }

        }


    }

    /**
     * Reloads page 1 for tag 5 with data "点赞".
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshData(RefreshEvent refreshEvent) {

        if (refreshEvent.tag == 5) {
            if (refreshEvent.data.equals("点赞")) {
                list.clear();
                getNearPharmacyData();
            }
        }

    }

    /**
     * Reloads page 1 for tag 0 with data "评论".
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshCountNum(RefreshEvent refreshEvent) {

        if (refreshEvent.tag == 0) {
            if (refreshEvent.data.equals("评论")) {
                list.clear();
                getNearPharmacyData();
            }
        }

    }

    /**
     * Registration here is paired with unregister in onDestroy, so the fragment keeps receiving
     * events for as long as the fragment object lives, even while its view is destroyed.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Requests the area list for the stored "arreCity" value and rebuilds the area options that
     * setCategoryAdapter shows and that onFilterDone and the area grid use to map a name to an
     * area code.
     */
    private void getCityDate() {
        RetrofitUtils.getInstance()
                .getLoginfarmerService()
                .postCityDate(sharedPrefreUtils.getSharedPreferenceData(getContext(), "arreCity"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProgressSubscriber<CityDateBean>(getActivity()) {
                    @Override
                    public void onNext(CityDateBean cityDateBean) {
                        super.onNext(cityDateBean);
                        // The lists are rebuilt only when retcode equals "0000"; any other
                        // response leaves the previous options in place.
                        if (cityDateBean.getRetcode().equals("0000")) {
                            // All four lists are cleared first, so repeated calls (for example
                            // from the tag 3 event) do not duplicate entries.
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
                                // When the stored "cityName" equals "arreCity", the five distance
                                // options are offered ahead of "全城" and the area names; otherwise
                                // only "全城" and the area names are.
                                if (new SharedPrefreUtils().getSharedPreferenceData(getContext(), "cityName")
                                        .equals(new SharedPrefreUtils().getSharedPreferenceData(getContext(), "arreCity"))) {
                                    xianList.add(new FilterEntity("附近1km", "", "", "", "", ""));//0
                                    xianList.add(new FilterEntity("附近3km", "", "", "", "", ""));//1
                                    xianList.add(new FilterEntity("附近5km", "", "", "", "", ""));//2
                                    xianList.add(new FilterEntity("附近10km", "", "", "", "", ""));//3
                                    xianList.add(new FilterEntity("附近20km", "", "", "", "", ""));//4
                                    xianList.add(new FilterEntity("全城", "", "", "", "", ""));//5
                                    xianList.addAll(cityFilter);
                                    // Index 5 is "全城" in this layout, so the default selection is
                                    // the whole area rather than a distance.
                                    rightSelectedCategoryEntity = xianList.get(5);
                                } else {
                                    xianList.add(new FilterEntity("全城", "", "", "", "", ""));//0
                                    xianList.addAll(cityFilter);
                                    // Without the distance options, "全城" is the first entry, so
                                    // index 0 selects it.
                                    rightSelectedCategoryEntity = xianList.get(0);

                                }
                                // cityList keeps the full beans so a chosen area name can later be
                                // mapped to its area code.
                                cityList.addAll(city);
                            }
                        }
                    }
                });
    }

    /**
     * Always requests page "1" with page size "10" and the current query fields plus the stored
     * latitude, longitude and user id.
     */
    private void getNearPharmacyData() {


        RetrofitUtils.getInstance()
                .getLoginfarmerService()
                .postPharmacyData("1", "10", searchName, city, insurance, dist,
                        sharedPrefreUtils.getSharedPreferenceData(getContext(), "latitude"),
                        sharedPrefreUtils.getSharedPreferenceData(getContext(), "longitude"),
                        rank,new SharedPrefreUtils().getUserId(getContext()),"")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProgressSubscriber<PharmacyBean>(getActivity()) {
                    @Override
                    public void onNext(PharmacyBean pharmacyBean) {
                        super.onNext(pharmacyBean);
                        List<PharmacyBean.DataBean.ItemsBean> items = pharmacyBean.getData().getItems();
                        // A null or empty item list switches the MultiStateView to its empty
                        // state; otherwise list is replaced with the new items and the content
                        // state is shown.
                        if (items != null && items.size()>0) {
                            list.clear();
                            list.addAll(items);
                            adapter.addItemData(list);
                            multStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
                        }else {
                            multStateView.setViewState(MultiStateView.VIEW_STATE_EMPTY);
                        }

                    }
                });
        // page is reset as soon as the request is issued, before the response, so a load-more
        // started afterwards asks for page 2.
        page = 1;
    }



    private void getMoreNearPharmacyData() {
        // The page is incremented before the request, so the first load-more after a reset sends
        // "2". A failed request steps it back.
        page++;
        // Captured so onError can tell whether page has been changed by a later request since this
        // one started.
        final int requestedPage = page;
        RetrofitUtils.getInstance()
                .getLoginfarmerService()
                .postPharmacyData("" + page, "10", searchName, city, insurance, dist,
                        sharedPrefreUtils.getSharedPreferenceData(getContext(), "latitude"),
                        sharedPrefreUtils.getSharedPreferenceData(getContext(), "longitude"),
                        rank,new SharedPrefreUtils().getUserId(getContext()),"")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProgressSubscriber<PharmacyBean>(getActivity()) {
                    @Override
                    public void onNext(PharmacyBean pharmacyBean) {
                        super.onNext(pharmacyBean);
                        List<PharmacyBean.DataBean.ItemsBean> items = pharmacyBean.getData().getItems();
                        // New items are appended to list and the adapter is given the list through
                        // addMoreData; a null item list changes nothing.
                        if (items != null) {
                            list.addAll(items);
                            adapter.addMoreData(list);
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // The step back happens only if no refresh or later load-more has moved
                        // page since. Example: page 2 is requested and fails while page is still
                        // 2, so it returns to 1; if a refresh had reset page to 1 meanwhile, it
                        // stays 1.
                        if (page == requestedPage) {
                            page--;
                        }
                    }
                });

    }

    @Override
    protected int getFragmentLayout() {
        return R.layout.pharmacy_child_fragment;
    }

    /**
     * Handles clicks routed through CheckDoubleClickListener; only the back-to-top button is acted
     * on here.
     */
    @Override
    public void onCheckDoubleClick(View v) {
        switch (v.getId()) {
            case R.id.top_view:
                mRecyclerView.scrollToPosition(0);
                totalDy = 0;
                // Resetting the AppBarLayout behaviour offset to 0 brings the host's app bar back
                // to its default position along with the list.
                CoordinatorLayout.Behavior behavior = ((CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams()).getBehavior();
                if (behavior instanceof AppBarLayout.Behavior) {
                    AppBarLayout.Behavior appBarLayoutBehavior = (AppBarLayout.Behavior) behavior;
                    // 默认为0
                    int topAndBottomOffset = appBarLayoutBehavior.getTopAndBottomOffset();
                    if (topAndBottomOffset != 0) {
                        appBarLayoutBehavior.setTopAndBottomOffset(0);
                    }
                }

                break;

        }
    }

    /**
     * Area grid options built by getCityDate: optional distance entries, then "全城", then one entry
     * per area name.
     */
    List<FilterEntity> xianList = new ArrayList<>();
    private ArrayList<FilterEntity> cityFilter = new ArrayList<>();

    private String[] titleList;
    private FilterOneAdapter filterAdapter;
    private FilterOneAdapter sortAdapter;

    private FilterData filterData;
    private FilterEntity selectedSortEntity;
    private FilterEntity selectedFilterEntity;
    /**
     * Selected entries are kept between panel openings so each new adapter can mark the current
     * choice.
     */
    private FilterTwoEntity leftSelectedCategoryEntity;
    private FilterEntity rightSelectedCategoryEntity;

    private FilterLeftAdapter leftAdapter;
    private FilterRightAdapter rightAdapter;
    /**
     * filterPosition is the panel just clicked and lastFilterPosition the one currently open; -1
     * means none.
     */
    private int filterPosition = -1;
    private int lastFilterPosition = -1;
    /**
     * True while the drop-down panel is open; show uses it to decide between opening, switching
     * and closing.
     */
    private boolean isShowing = false;
    private Animation occurAnimation;
    private Animation dismissAnimation;
    private SingleGridView singleGridView;
    private int panelHeight;


    /**
     * Applies selections read from the FilterUrl singleton instead of the method's arguments, then
     * reloads page 1 from the top.
     */
    @Override
    public void onFilterDone(int position, String positionTitle, String urlValue) {
        String singleGridPositionTitle = FilterUrl.instance().getSingleGridPositionTitle();
        String singleListPositionTitle = FilterUrl.instance().getSingleListPositionTitle();
        String doubleGridBottomTitle = FilterUrl.instance().getDoubleGridBottomTitle();
        // An area name match sets city to its area code and clears dist. The distance checks come
        // after, so a distance label overrides this.
        for (CityDateBean.DataBean.CityBean cityBean : cityList) {
            if (cityBean.getTbDoctorAreaName().equals(singleGridPositionTitle)) {
                city = cityBean.getTbDoctorAreaCode();
                dist = "";
            }
        }
        // Each distance label clears city and sets dist. Example: "附近5km" gives city "" and dist
        // "5".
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
        // Unrecognised titles leave rank and insurance at their previous values.
        if (singleListPositionTitle.equals("全部")) {
            rank = "0";
        } else if (singleListPositionTitle.equals("评分优先")) {
            rank = "1";
        } else if (singleListPositionTitle.equals("距离优先")) {
            rank = "2";
        }
        if (doubleGridBottomTitle.equals("全部")) {
            insurance = "";
        } else if (doubleGridBottomTitle.equals("可用医保卡")) {
            insurance = "0";
        } else if (doubleGridBottomTitle.equals("不可用医保卡")) {
            insurance = "1";
        }
        // After a reload the back-to-top button is hidden and totalDy reset, so the scroll
        // threshold counts again from the top.
        list.clear();
        getNearPharmacyData();
        top_view.setVisibility(View.GONE);
        totalDy = 0;
        mRecyclerView.scrollToPosition(0);
    }

    /**
     * Clears the FilterUrl singleton so selections do not carry over to the next view.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        FilterUrl.instance().clear();
    }

    /**
     * Sets the search text from outside and reloads page 1. If no area has been chosen, city falls
     * back to the stored "searchCity" value so the search stays within that city.
     */
    public void setSearchName(String searchName) {
        this.searchName = searchName;
        list.clear();
        if (city.equals("")) {
            city = new SharedPrefreUtils().getSharedPreferenceData(getActivity(), "searchCity");

        }
        getNearPharmacyData();
    }

    //下拉菜单

    @Override
    public void onClick(View v) {
        // Header clicks open or toggle the matching panel; a click on the mask closes it.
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
        }
    }


    /**
     * Only the closing animation has a listener: the panel is set to GONE when it ends, so it
     * stays visible while sliding out.
     */
    private void initAnimation() {
        occurAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.top_in);
        SimpleAnimationListener simpleAnimationListener = new SimpleAnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                llContentListView.setVisibility(View.GONE);
            }
        };
        dismissAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.top_out);
        dismissAnimation.setAnimationListener(simpleAnimationListener);
    }

    /**
     * Opens the panel for position, or closes it when the same header is clicked again while open.
     * Example: with the area panel open (lastFilterPosition 0), clicking sort skips the open
     * animation, turns the sort arrow up and the area arrow down, and shows the sort list.
     */
    public void show(int position) {
        if (isShowing && lastFilterPosition == position) {
            hide();
            return;
        }

        // The mask, layout and open animation are applied only when the panel was closed, so
        // switching headers does not replay the animation.
        if (!isShowing) {
            viewMaskBg.setVisibility(View.VISIBLE);
            llContentListView.setVisibility(View.VISIBLE);

            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // The 120dp bottom margin keeps the panel from reaching the bottom of its parent.
            layoutParams.bottomMargin = UIUtils.dip2px(120);
            llContentListView.setLayoutParams(layoutParams);
            llContentListView.startAnimation(occurAnimation);
        }

        isShowing = true;


        // All titles and arrows are reset first so only the selected header is highlighted
        // afterward.
        resetViewStatus();
        rotateArrowUp(position);
        // On a first opening lastFilterPosition is -1, so this call does nothing.
        rotateArrowDown(lastFilterPosition);
        lastFilterPosition = position;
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
            default:
                break;
        }
    }

    /**
     * Closes the panel and clears both positions to -1. The mask disappears at once, while the
     * panel itself is set to GONE by the dismiss animation listener.
     */
    public void hide() {
        isShowing = false;
        resetViewStatus();
        // Both stored positions have their arrows rotated back down before being cleared.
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
     * Turns the arrow 180 degrees about its centre over 200 ms; a null view is ignored.
     */
    public static void rotateArrowUpAnimation(ImageView ivArrow) {
        if (ivArrow == null) {
            return;
        }
        RotateAnimation animation = new RotateAnimation(0f, 180f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(200);
        // fillAfter keeps the arrow at its final angle once the animation ends.
        animation.setFillAfter(true);
        ivArrow.startAnimation(animation);
    }

    public static void rotateArrowDownAnimation(ImageView ivArrow) {
        if (ivArrow == null) {
            return;
        }

        RotateAnimation animation = new RotateAnimation(180f, 0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(200);
        animation.setFillAfter(true);
        ivArrow.startAnimation(animation);
    }

    /**
     * 复位title和ivArrow
     */
    public void resetViewStatus() {
        // Restores the default colour and down-arrow icon on all three headers; show then
        // highlights the one that is opening.
        tvCategoryTitle.setTextColor(getContext().getResources().getColor(R.color.colorNav));
        ivCategoryArrow.setImageResource(R.mipmap.doc_nosieve_more);
        tvSortTitle.setTextColor(getContext().getResources().getColor(R.color.colorNav));
        ivSortArrow.setImageResource(R.mipmap.doc_nosieve_more);
        tvFilterTitle.setTextColor(getContext().getResources().getColor(R.color.colorNav));
        ivFilterArrow.setImageResource(R.mipmap.doc_nosieve_more);

    }

    /**
     * Shows the area grid instead of the two lists. A new adapter over xianList is created on
     * every opening and marked with the current selection.
     */
    private void setCategoryAdapter() {
        lvLeft.setVisibility(View.GONE);
        lvRight.setVisibility(View.GONE);

        singleGridView.setVisibility(View.VISIBLE);


        rightAdapter = new FilterRightAdapter(getContext(), xianList);
        singleGridView.setAdapter(rightAdapter);

        rightAdapter.setSelectedEntity(rightSelectedCategoryEntity);
        singleGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Stores the choice, updates the header text, closes the panel and maps the label
                // to city and dist before reloading page 1.
                rightSelectedCategoryEntity = xianList.get(position);
                rightAdapter.setSelectedEntity(rightSelectedCategoryEntity);
                tvCategoryTitle.setText(rightSelectedCategoryEntity.getDocName());
                hide();
                list.clear();

                String docName = rightSelectedCategoryEntity.getDocName();
                // An area name match sets city to that area's code and clears dist.
                for (CityDateBean.DataBean.CityBean cityBean : cityList) {
                    if (cityBean.getTbDoctorAreaName().equals(docName)) {
                        String tbDoctorAreaCode = cityBean.getTbDoctorAreaCode();
                        city = tbDoctorAreaCode;
                        dist = "";
                    }
                }
                // Distance labels clear city and set dist, for example "附近3km" gives dist "3";
                // "全城" clears dist and restores city from the stored "searchCity" value.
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
                // The reload is followed by hiding the back-to-top button, resetting totalDy and
                // scrolling to the top, as in onFilterDone.
                getNearPharmacyData();
                top_view.setVisibility(View.GONE);
                totalDy = 0;
                mRecyclerView.scrollToPosition(0);
            }
        });

    }

    /**
     * Shows the sort options in lvRight with the current sort choice marked.
     */
    private void setSortAdapter() {
        lvLeft.setVisibility(View.GONE);
        lvRight.setVisibility(View.VISIBLE);

        singleGridView.setVisibility(View.GONE);


        sortAdapter = new FilterOneAdapter(getContext(), filterData.getSorts());
        lvRight.setAdapter(sortAdapter);
        sortAdapter.setSelectedEntity(selectedSortEntity);
        lvRight.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The choice is mapped to rank: "全部" gives "0", "评分优先" gives "1", "距离优先" gives
                // "2"; any other label keeps the previous rank.
                selectedSortEntity = filterData.getSorts().get(position);
                sortAdapter.setSelectedEntity(selectedSortEntity);
                tvSortTitle.setText(selectedSortEntity.getDocName());
                hide();
                list.clear();

                String docName = selectedSortEntity.getDocName();
                if (docName.equals("全部")) {
                    rank = "0";
                } else if (docName.equals("评分优先")) {
                    rank = "1";
                } else if (docName.equals("距离优先")) {
                    rank = "2";
                }
                getNearPharmacyData();
                top_view.setVisibility(View.GONE);
                totalDy = 0;
                mRecyclerView.scrollToPosition(0);
            }
        });

    }

    /**
     * Shows the insurance options in lvRight with the current choice marked.
     */
    private void setFilterAdapter() {
        lvLeft.setVisibility(View.GONE);
        lvRight.setVisibility(View.VISIBLE);

        singleGridView.setVisibility(View.GONE);


        filterAdapter = new FilterOneAdapter(getContext(), filterData.getFilters());
        filterAdapter.setSelectedEntity(selectedFilterEntity);
        lvRight.setAdapter(filterAdapter);
        lvRight.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectedFilterEntity = filterData.getFilters().get(position);
                filterAdapter.setSelectedEntity(selectedFilterEntity);
                tvFilterTitle.setText(selectedFilterEntity.getDocName());
                hide();
                list.clear();

                // The choice is mapped to insurance: "全部" gives "", "可用医保卡" gives "0", "不可用医保卡"
                // gives "1"; any other label keeps the previous value.
                String docName = selectedFilterEntity.getDocName();
                if (docName.equals("全部")) {
                    insurance = "";
                } else if (docName.equals("可用医保卡")) {
                    insurance = "0";
                } else if (docName.equals("不可用医保卡")) {
                    insurance = "1";
                }
                list.clear();
                getNearPharmacyData();
                top_view.setVisibility(View.GONE);
                totalDy = 0;
                mRecyclerView.scrollToPosition(0);
            }
        });

    }


}
