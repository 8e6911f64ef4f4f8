/*
 * Shows a paged list of medicine items fetched from a backend, with a drop-down panel above it
 * that offers a classification grid, a sort list, an insurance filter and a prescription filter.
 * Each filter choice rewrites one of the shared query fields (classify, reagentType, productSort,
 * insuranceSort). It then clears the buffer and calls getNearMediData, which always asks for page
 * 1; a pull-up gesture calls getMoreNearMediData, which increments page. EventBus refresh events
 * and setSearchName reload the list the same way. show and hide open and close the panel with
 * animations, tracking the open tab through isShowing, filterPosition and lastFilterPosition. A
 * back-to-top button appears once the list has scrolled far enough, and it also re-expands the
 * host activity's app bar.
 */
package cn.com.ixvafen.doctor.view.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.GridLayoutManager;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.ixvafen.doctor.R;
import cn.com.ixvafen.doctor.adapter.FilterLeftAdapter;
import cn.com.ixvafen.doctor.adapter.FilterOneAdapter;
import cn.com.ixvafen.doctor.adapter.FilterRightAdapter;
import cn.com.ixvafen.doctor.adapter.MediChildAdapter;
import cn.com.ixvafen.doctor.adapter.MediClassifyAdapter;
import cn.com.ixvafen.doctor.adapter.MediMenuAdapter;
import cn.com.ixvafen.doctor.base.BaseFragment;
import cn.com.ixvafen.doctor.bean.FilterData;
import cn.com.ixvafen.doctor.bean.FilterEntity;
import cn.com.ixvafen.doctor.bean.FilterTwoEntity;
import cn.com.ixvafen.doctor.bean.MediChildBean;
import cn.com.ixvafen.doctor.bean.MediSortBean;
import cn.com.ixvafen.doctor.bean.ModelUtil;
import cn.com.ixvafen.doctor.bean.RefreshEvent;
import cn.com.ixvafen.doctor.bean.RightBean;
import cn.com.ixvafen.doctor.click.CheckDoubleClickListener;
import cn.com.ixvafen.doctor.click.CheckListener;
import cn.com.ixvafen.doctor.click.OnItemClickListener;
import cn.com.ixvafen.doctor.click.RvListener;
import cn.com.ixvafen.doctor.myview.RecyclerView66996774Workaround;
import cn.com.ixvafen.doctor.myview.SpaceItemDecoration;
import cn.com.ixvafen.doctor.rxjava.ProgressSubscriber;
import cn.com.ixvafen.doctor.utils.DoubleClickUtils;
import cn.com.ixvafen.doctor.utils.FilterUrl;
import cn.com.ixvafen.doctor.utils.RetrofitUtils;
import cn.com.ixvafen.doctor.utils.SharedPrefreUtils;
import cn.com.ixvafen.doctor.utils.UIUtils;
import cn.com.ixvafen.doctor.view.activity.CompsiveActivity;
import cn.com.ixvafen.doctor.view.activity.MediDetailsActivity;

import com.baiiu.filter.adapter.SimpleTextAdapter;
import com.baiiu.filter.interfaces.OnFilterDoneListener;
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

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Three roles meet here: onFilterDone receives results from the filter library, onClick dispatches
 * taps on the four tabs and the mask, and check forwards checkbox events to whoever registered
 * through setListener.
 */
public class MediChildFragment extends BaseFragment implements OnFilterDoneListener, View.OnClickListener, CheckListener {
    @Override
    protected int getFragmentLayout() {
        return R.layout.medicine_child_fragment;
    }

    /**
     * Slide-in and slide-out animations for the filter panel, loaded by initAnimation; show uses
     * the first and hide the second.
     */
    private Animation occurAnimation;
    private Animation dismissAnimation;
    private Animation alphaOccurAnimation;
    private Animation alphaDismissAnimation;
    private TextView type_filter;
    private ImageView type_image;
    private RecyclerView singleGridView;
    private MultiStateView multStateView;
    private FrameLayout frameLayoutContainer;
    private RelativeLayout textView;
    private SharedPrefreUtils sharedPrefreUtils;
    private CompsiveActivity activity;

    private SmartRefreshLayout smartRefreshLayout;
    private RecyclerView mRecyclerView;
    private MediChildAdapter adapter;
    /**
     * Shared buffer that each request callback fills and hands to the adapter; reload paths clear
     * it before refilling, so it holds at most one response's items when passed on.
     */
    private ArrayList<MediChildBean.DataBean.ItemsBean> list = new ArrayList<>();
    /**
     * Page number last requested; getNearMediData sets it back to 1 as soon as the page-1 request
     * is issued, and getMoreNearMediData increments it before requesting.
     */
    private int page = 1;

    private ImageView top_view;
    /**
     * Running sum of the negated vertical scroll deltas, so it goes negative as the list scrolls
     * down; reset to 0 whenever the list is jumped back to the top.
     */
    private int totalDy = 0;
    private ArrayList<String> bodyString = new ArrayList<>();
    /**
     * Key/value maps from getMediSort; onFilterDone looks up the selected labels here to turn them
     * into the keys sent as insuranceSort and productSort.
     */
    private ArrayList<MediSortBean.DataBean.InsuMapBean> insuMapBeanList = new ArrayList<>();
    private ArrayList<MediSortBean.DataBean.ProdMapBean> prodMapBeanBeanList = new ArrayList<>();
    /**
     * Query parameters sent by getNearMediData on every request; reagentType starts at "1", the
     * two sort fields start empty, and classify starts at the literal that also means "no
     * restriction" in onFilterDone.
     */
    private String reagentType = "1";
    private String productSort = "";
    private String insuranceSort = "";
    private String searchName = "";
    private String classify = "全部";
    /**
     * Read from the "mediName" argument in initView and used only as the type parameter of
     * postMediType.
     */
    private String name;
    private AppBarLayout appBarLayout;
    /**
     * Holds only the latest page-1 request so onDestroy can cancel it; load-more requests are not
     * stored and therefore not cancelled.
     */
    private Subscription nearMediSubscription;

    private CheckListener checkListener;

    /**
     * Must be called before check is invoked, because check dereferences checkListener with no
     * null test and would throw a NullPointerException.
     */
    public void setListener(CheckListener listener) {
        this.checkListener = listener;

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ImmersionBar.with(this).statusBarDarkFont(true, 0.2f).init();
    }


    @Override
    protected void initView(View view) {
        // getArguments must return a bundle here or this line throws; a missing key yields null,
        // which replaces the empty-string defaults of searchName and dictNo and is then sent as-is
        // in requests.
        name = getArguments().getString("mediName");
        searchName = getArguments().getString("searchName");
        dictNo = getArguments().getString("dictNo");
        sharedPrefreUtils = new SharedPrefreUtils();
        textView = (RelativeLayout) view.findViewById(R.id.mFilterContentView);
        titleList = new String[]{"医保", "处方", "剂型", "分类"};
        textView.setOnClickListener(this);
        smartRefreshLayout = (SmartRefreshLayout) view.findViewById(R.id.smartRefreshLayout);
        // With auto load-more off, the next page is fetched only when the user explicitly pulls
        // up, not when the list merely reaches its end.
        smartRefreshLayout.setEnableAutoLoadMore(false);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.swipe_target);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        // adapter is still null only the first time initView runs on this instance, so the 12dp
        // spacing decoration is added once; the adapter is created right after, and later runs
        // skip this step.
        if (adapter == null) {
            mRecyclerView.addItemDecoration(new SpaceItemDecoration(0, UIUtils.dip2px(12)));
        }
        adapter = new MediChildAdapter(getActivity());
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setLayoutManager(layoutManager);
        RecyclerView66996774Workaround.assistRcyclerView(mRecyclerView);

        top_view = (ImageView) view.findViewById(R.id.top_view);
        // Wrapping this fragment in CheckDoubleClickListener routes the tap to onCheckDoubleClick
        // instead of onClick.
        top_view.setOnClickListener(new CheckDoubleClickListener(this));

        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(final RefreshLayout refreshlayout) {
                // The refresh indicator is finished immediately after the request is issued, not
                // when its response arrives; the data shows up later in getNearMediData's
                // callback.
                list.clear();
                getNearMediData();
                refreshlayout.finishRefresh();
            }
        });
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(final RefreshLayout refreshlayout) {
                // The buffer is cleared first so that getMoreNearMediData's callback passes only
                // the new page's items to addMoreData.
                list.clear();
                getMoreNearMediData();
                refreshlayout.finishLoadMore();
            }
        });
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Example: three downward scrolls of dy 1000 take totalDy to -3000, which is below
                // -2700, so the button shows; scrolling back up by 400 brings it to -2600 and
                // hides it again.
                totalDy = totalDy - dy;
                if (totalDy < -2700) {
                    top_view.setVisibility(View.VISIBLE);
                } else {
                    top_view.setVisibility(View.GONE);
                }
            }


        });
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // A tap that isDoubleClickUtils.isFastClick reports as fast is ignored; otherwise
                // the item's id is converted to a string and passed as the "id" extra.
                if (DoubleClickUtils.isFastClick()) {
                } else {
                    Intent intent = new Intent(getContext(), MediDetailsActivity.class);
                    intent.putExtra("id", "" + adapter.getItem(position).getId());
                    startActivity(intent);
                }
            }
        });

        multStateView = (MultiStateView) view.findViewById(R.id.multStateView);
        // The app bar lives in the host activity's layout, so this cast throws a
        // ClassCastException if the fragment is attached to any activity other than
        // CompsiveActivity; onCheckDoubleClick later uses it.
        appBarLayout = (AppBarLayout) ((CompsiveActivity) getActivity()).findViewById(R.id.appBarLayout);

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
        type_filter = (TextView) view.findViewById(R.id.type_filter);
        type_image = (ImageView) view.findViewById(R.id.type_image);
        // The mask and the panel start hidden; show makes them visible, and the end of the dismiss
        // animation hides the panel again.
        viewMaskBg.setVisibility(View.GONE);
        llContentListView.setVisibility(View.GONE);


        // All four tabs and the mask share onClick, which tells them apart by view id.
        llCategory.setOnClickListener(this);
        llSort.setOnClickListener(this);
        llFilter.setOnClickListener(this);
        viewMaskBg.setOnClickListener(this);
        filter_layout.setOnClickListener(this);

        llContentListView.setOnTouchListener(new View.OnTouchListener() {// 防止穿透
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });


        singleGridView = (RecyclerView) view.findViewById(R.id.singleGridView);
        frameLayoutContainer = (FrameLayout) view.findViewById(R.id.frameLayoutContainer);

        // show and hide use the animations created here, so this has to run before either of them
        // is called.
        initAnimation();

    }

    /**
     * Header and panel views bound in initView and recoloured by show and resetViewStatus.
     */
    LinearLayout llHeadLayout;
    LinearLayout llContentListView;
    View viewMaskBg;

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

    /**
     * Builds the classification rows and the three single-choice lists from ModelUtil. Each list's
     * first entry becomes the initial selection, so every list must be non-empty or get(0) throws.
     * It then creates the classification adapter, whose click callback relies on views that
     * initView assigns, and fires the sort-map and first-page requests.
     */
    @Override
    protected void initData() {

        rightList.addAll(ModelUtil.getCategoryData1());
        filterData = new FilterData();
        filterData.setSorts(ModelUtil.getMediSortData());
        filterData.setFilters(ModelUtil.getMediFilterData());
        filterData.setTypeFilters(ModelUtil.getTypeFilterData());
        selectedSortEntity = filterData.getSorts().get(0);
        selectedFilterEntity = filterData.getFilters().get(0);
        selectedTypeFilterEntity = filterData.getTypeFilters().get(0);

        mediClassifyAdapter = new MediClassifyAdapter(getContext(), rightList, new RvListener() {
            @Override
            public void onItemClick(int result, int positon) {
                // result is the id of the clicked view. R.id.content marks a content cell and
                // R.id.root a title row; any other id leaves listener empty, so nothing is
                // highlighted, but classify is still updated and the list reloaded. Example:
                // tapping the content cell at position 5 closes the panel, highlights that cell
                // with its own name and its group's title name, sets classify to that name, shows
                // it on the tab and requests page 1.
                if (DoubleClickUtils.isFastClick()) {
                } else {
                    String listener = "";
                    switch (result) {
                        case R.id.content:
                            listener = "content";
                            break;
                        case R.id.root:
                            listener = "title";
                            break;
                        default:
                    }
                    if (listener.equals("title")) {
                        hide();
                        mediClassifyAdapter.setSelectedBean(rightList.get(positon).getName());
                    } else if (listener.equals("content")) {
                        hide();
                        mediClassifyAdapter.setSelectedBeanContent(rightList.get(positon).getName(), rightList.get(positon).getTitleName());
                    }
                    classify = rightList.get(positon).getName();
                    tvCategoryTitle.setText(classify);
                    list.clear();
                    getNearMediData();
                }
            }
        });
        // Preselects the first row, so rightList must contain at least one entry here.
        mediClassifyAdapter.setSelectedBean(rightList.get(0).getName());
        mediClassifyAdapter.notifyDataSetChanged();
        getMediSort();
        getNearMediData();
    }

    /**
     * EventBus delivers every RefreshEvent to both handlers, and each filters on the tag and its
     * own data literal. This one also re-requests the sort maps before reloading the list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDisData(RefreshEvent event) {
        if (event.tag == 2) {
            if (event.data.equals("综合")) {
                getMediSort();
                list.clear();
                getNearMediData();
            }
        }
    }

    /**
     * Runs on the main thread because it touches the list and, through the callback, the views.
     * For its literal it only reloads page 1 and leaves the sort maps as they are.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshData(RefreshEvent event) {
        if (event.tag == 2) {
            if (event.data.equals("收藏")) {
                list.clear();
                getNearMediData();
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy, so both handlers stay subscribed for the whole
        // fragment lifetime, including periods when no view exists.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Only the latest page-1 request is cancelled; its callback would otherwise touch views
        // after the fragment is destroyed.
        if (nearMediSubscription != null) {
            nearMediSubscription.unsubscribe();
        }
    }

    /**
     * Runs the request on an IO thread and delivers the result on the main thread. The insurance
     * and product maps are appended to the lists, not swapped in. A null reagent map is skipped,
     * and otherwise each of its values is appended to bodyString.
     */
    private void getMediSort() {
        RetrofitUtils.getInstance().getLoginfarmerService().postMediSort().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProgressSubscriber<MediSortBean>(getActivity()) {
                    @Override
                    public void onNext(MediSortBean bean) {
                        super.onNext(bean);
                        List<MediSortBean.DataBean.InsuMapBean> insuMap = bean.getData().getInsuMap();
                        List<MediSortBean.DataBean.ProdMapBean> prodMap = bean.getData().getProdMap();
                        insuMapBeanList.addAll(insuMap);
                        prodMapBeanBeanList.addAll(prodMap);

                        List<MediSortBean.DataBean.ReagMapBean> reagMap = bean.getData().getReagMap();
                        if (reagMap != null) {
                            for (MediSortBean.DataBean.ReagMapBean bean1 : reagMap) {
                                bodyString.add(bean1.getValue());
                            }
                        }
                    }
                });
    }

    /**
     * Always requests page "1" with size "10", the stored user id and the current filter fields,
     * and replaces nearMediSubscription with the new request. When the response has items, the
     * buffer is replaced by them and passed to addItemData and the content state is shown. A null
     * or empty response switches to the empty state and leaves the adapter alone.
     */
    private void getNearMediData() {
        nearMediSubscription = RetrofitUtils.getInstance().getLoginfarmerService().postNearMedi(
                "" + 1,
                new SharedPrefreUtils().getUserId(getContext()),
                reagentType,
                productSort,
                insuranceSort,
                classify,
                "10",
                dictNo,
                searchName)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new ProgressSubscriber<MediChildBean>(getActivity()) {
                            @Override
                            public void onNext(MediChildBean bean) {
                                super.onNext(bean);
                                List<MediChildBean.DataBean.ItemsBean> items = bean.getData().getItems();
                                if (items != null && items.size() > 0) {
                                    list.clear();
                                    list.addAll(items);
                                    adapter.addItemData(list);
                                    multStateView.setViewState(multStateView.VIEW_STATE_CONTENT);
                                } else {
                                    multStateView.setViewState(multStateView.VIEW_STATE_EMPTY);
                                }
                            }
                        }
                );
        // This reset happens as soon as the request is issued, before any response, so a following
        // load-more asks for page 2 even if this request fails.
        page = 1;
    }

    /**
     * Increments page before requesting and keeps that value in requestedPage so onError can undo
     * its own increment.
     */
    private void getMoreNearMediData() {
        page++;
        final int requestedPage = page;
        RetrofitUtils.getInstance().getLoginfarmerService().postNearMedi(
                "" + page,
                new SharedPrefreUtils().getUserId(getContext()),
                reagentType,
                productSort,
                insuranceSort,
                classify,
                "10",
                dictNo,
                searchName)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new ProgressSubscriber<MediChildBean>(getActivity()) {
                            @Override
                            public void onNext(final MediChildBean bean) {
                                super.onNext(bean);
                                List<MediChildBean.DataBean.ItemsBean> items = bean.getData().getItems();
                                // A null item list appends nothing; an empty list still calls
                                // addMoreData, with an empty buffer because onLoadMore cleared it.
                                if (items != null) {
                                    list.addAll(items);
                                    adapter.addMoreData(list);
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                super.onError(e);
                                // Rolls back only if page still holds this request's value.
                                // Example: page goes from 1 to 2, the request fails and page is
                                // still 2, so it returns to 1. If a refresh has reset page to 1 in
                                // the meantime, 1 differs from 2 and nothing is changed.
                                if (page == requestedPage) {
                                    page--;
                                }
                            }
                        }
                );
    }

    private void getMediClassData() {
        RetrofitUtils.getInstance().getLoginfarmerService().postMediType(
                "1",
                name,
                new SharedPrefreUtils().getUserId(getContext()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new ProgressSubscriber<MediChildBean>(getActivity()) {
                            @Override
                            public void onNext(MediChildBean bean) {
                                super.onNext(bean);
                                List<MediChildBean.DataBean.ItemsBean> items = bean.getData().getItems();
                                if (items != null && items.size() > 0) {
                                    list.addAll(items);
                                    adapter.addItemData(list);
                                    multStateView.setViewState(multStateView.VIEW_STATE_CONTENT);
                                } else {
                                    multStateView.setViewState(multStateView.VIEW_STATE_EMPTY);
                                }
                            }
                        }
                );
        page = 1;
    }

    private void getMoreMediClassData() {
        page++;
        RetrofitUtils.getInstance().getLoginfarmerService().postMediType(
                "" + page,
                name,
                new SharedPrefreUtils().getUserId(getContext()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new ProgressSubscriber<MediChildBean>(getActivity()) {
                            @Override
                            public void onNext(final MediChildBean bean) {
                                super.onNext(bean);
                                List<MediChildBean.DataBean.ItemsBean> items = bean.getData().getItems();
                                list.addAll(items);
                                adapter.addMoreData(list);
                            }
                        }
                );
    }

    /**
     * Jumps straight to the first row with no animation and zeroes the scroll tracker. It then
     * expands the app bar by setting its behavior's offset to 0; the offset is negative while the
     * bar is collapsed.
     */
    @Override
    public void onCheckDoubleClick(View v) {
        if (v.getId() == R.id.top_view) {
            mRecyclerView.scrollToPosition(0);
            totalDy = 0;

            // The cast requires the app bar's layout params to be CoordinatorLayout ones; a null
            // or different behavior fails the instanceof test, and the app bar is then left
            // untouched.
            CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams();
            CoordinatorLayout.Behavior behavior = layoutParams.getBehavior();


            if (behavior instanceof AppBarLayout.Behavior) {
                AppBarLayout.Behavior appBarLayoutBehavior = (AppBarLayout.Behavior) behavior;

                int topAndBottomOffset = appBarLayoutBehavior.getTopAndBottomOffset();
                if (topAndBottomOffset != 0) {
                    appBarLayoutBehavior.setTopAndBottomOffset(0);
                }

            }


        }
    }

    private void getDocData() {
        RetrofitUtils.getInstance().getLoginfarmerService().postMediChild(
                "1",
                "10",
                new SharedPrefreUtils().getSharedPreferenceData(getActivity(), "searchCity"),
                new SharedPrefreUtils().getUserId(getContext()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new ProgressSubscriber<MediChildBean>(getActivity()) {
                            @Override
                            public void onNext(final MediChildBean mediChildBean) {
                                super.onNext(mediChildBean);
                                List<MediChildBean.DataBean.ItemsBean> items = mediChildBean.getData().getItems();
                                if (items != null && items.size() > 0) {
                                    list.addAll(items);
                                    adapter.addItemData(list);
                                    multStateView.setViewState(multStateView.VIEW_STATE_CONTENT);
                                } else {
                                    multStateView.setViewState(multStateView.VIEW_STATE_EMPTY);
                                }

                            }
                        }
                );
        page = 1;
    }

    private void getMoreDocData() {
        page++;
        RetrofitUtils.getInstance().getLoginfarmerService().postMediChild(
                "" + page,
                "10",
                new SharedPrefreUtils().getSharedPreferenceData(getActivity(), "searchCity"),
                new SharedPrefreUtils().getUserId(getContext()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new ProgressSubscriber<MediChildBean>(getActivity()) {
                            @Override
                            public void onNext(final MediChildBean mediChildBean) {
                                super.onNext(mediChildBean);
                                List<MediChildBean.DataBean.ItemsBean> items = mediChildBean.getData().getItems();
                                list.addAll(items);
                                adapter.addMoreData(list);
                            }
                        }
                );
    }


    private MediClassifyAdapter mediClassifyAdapter;
    private String[] titleList;
    private MediMenuAdapter dropMenuAdapter;
    private int panelHeight;
    private LinearLayout filter_layout;

    /**
     * Each tab stores its position in filterPosition and calls show, which closes the panel
     * instead when the same tab is already open; a tap on the mask always closes it.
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
                filterPosition = POSITION_TYPE_FILTER;
                show(filterPosition);
                break;
            default:
                break;
        }
    }

    /**
     * Puts all four tab titles and arrows back to the unselected colour and icon; show calls it
     * before highlighting the chosen tab, so only one tab looks active at a time.
     */
    public void resetViewStatus() {
        tvCategoryTitle.setTextColor(getContext().getResources().getColor(R.color.colorNav));
        ivCategoryArrow.setImageResource(R.mipmap.doc_nosieve_more);
        tvSortTitle.setTextColor(getContext().getResources().getColor(R.color.colorNav));
        ivSortArrow.setImageResource(R.mipmap.doc_nosieve_more);
        tvFilterTitle.setTextColor(getContext().getResources().getColor(R.color.colorNav));
        ivFilterArrow.setImageResource(R.mipmap.doc_nosieve_more);
        type_filter.setTextColor(getContext().getResources().getColor(R.color.colorNav));
        type_image.setImageResource(R.mipmap.doc_nosieve_more);
    }

    private ArrayList<RightBean> rightList = new ArrayList<>();


    private FilterLeftAdapter leftAdapter;
    private FilterRightAdapter rightAdapter;
    private FilterOneAdapter sortAdapter;
    private FilterOneAdapter filterAdapter;
    private FilterEntity rightSelectedCategoryEntity;
    private FilterEntity selectedSortEntity;
    private FilterEntity selectedFilterEntity;
    private FilterEntity selectedTypeFilterEntity;
    private FilterTwoEntity leftSelectedCategoryEntity;
    private FilterData filterData;
    private SimpleTextAdapter<FilterEntity> simpleTextAdapter;

    /**
     * Tab positions used by show, rotateArrowUp and rotateArrowDown; -1 in filterPosition or
     * lastFilterPosition means no tab is open.
     */
    public static final int POSITION_CATEGORY = 0;
    public static final int POSITION_SORT = 1;
    public static final int POSITION_FILTER = 2;
    public static final int POSITION_TYPE_FILTER = 3;
    private String dictNo = "";

    /**
     * Shows the grid and hides both list views. The layout has 3 columns. Example: rows [title, a,
     * b, c, d, title, e] lay out as title / a b c / d / title / e, because a title needs all 3
     * cells and so starts a new row.
     */
    private void setCategoryAdapter() {
        singleGridView.setVisibility(View.VISIBLE);
        lvLeft.setVisibility(View.GONE);
        lvRight.setVisibility(View.GONE);
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 3);

        // Title rows span the full width, content items take one cell
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return rightList.get(position).isTitle() ? 3 : 1;
            }
        });
        singleGridView.setLayoutManager(layoutManager);
        singleGridView.setAdapter(mediClassifyAdapter);
        // Turns off nested scrolling so the grid's scrolling is not dispatched to nested-scrolling
        // parents.
        singleGridView.setNestedScrollingEnabled(false);
        mediClassifyAdapter.notifyDataSetChanged();
    }

    /**
     * A new adapter is built every time this tab opens, with the current choice highlighted. On a
     * pick, the chosen entity only changes the tab label and the highlight; the request changes
     * only in that reagentType goes back to "1" before page 1 is reloaded.
     */
    private void setSortAdapter() {
        singleGridView.setVisibility(View.GONE);
        lvLeft.setVisibility(View.GONE);
        lvRight.setVisibility(View.VISIBLE);

        sortAdapter = new FilterOneAdapter(getContext(), filterData.getSorts());
        sortAdapter.setSelectedEntity(selectedSortEntity);
        lvRight.setAdapter(sortAdapter);
        lvRight.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectedSortEntity = filterData.getSorts().get(position);
                sortAdapter.setSelectedEntity(selectedSortEntity);
                tvSortTitle.setText(selectedSortEntity.getDocName());
                hide();
                list.clear();
                reagentType = "1";
                list.clear();
                getNearMediData();

                // After the reload the list jumps to the top, so the back-to-top button and its
                // scroll tracker are reset to match.
                top_view.setVisibility(View.GONE);
                totalDy = 0;
                mRecyclerView.scrollToPosition(0);
            }
        });

    }

    /**
     * Maps the picked label to insuranceSort: the three recognised literals give "0", "1" and "2"
     * in the order tested, and any other label gives "" so no insurance restriction is sent.
     */
    private void setFilterAdapter() {
        singleGridView.setVisibility(View.GONE);
        lvLeft.setVisibility(View.GONE);
        lvRight.setVisibility(View.VISIBLE);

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
                String docName = selectedFilterEntity.getDocName();
                if (docName.equals("非医保")) {
                    insuranceSort = "0";
                } else if (docName.equals("医保甲类")) {
                    insuranceSort = "1";
                } else if (docName.equals("医保乙类")) {
                    insuranceSort = "2";
                } else {
                    insuranceSort = "";
                }
                list.clear();
                getNearMediData();

                top_view.setVisibility(View.GONE);
                totalDy = 0;
                mRecyclerView.scrollToPosition(0);
            }
        });

    }

    /**
     * Reuses the filterAdapter field, which works because only one panel list is shown at a time.
     * The two recognised literals set productSort to "0" or "1", and anything else clears it to
     * "".
     */
    private void setTypeFilterAdapter() {
        singleGridView.setVisibility(View.GONE);
        lvLeft.setVisibility(View.GONE);
        lvRight.setVisibility(View.VISIBLE);

        filterAdapter = new FilterOneAdapter(getContext(), filterData.getTypeFilters());
        filterAdapter.setSelectedEntity(selectedTypeFilterEntity);
        lvRight.setAdapter(filterAdapter);
        lvRight.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectedTypeFilterEntity = filterData.getTypeFilters().get(position);
                filterAdapter.setSelectedEntity(selectedTypeFilterEntity);
                type_filter.setText(selectedTypeFilterEntity.getDocName());
                hide();
                list.clear();
                String docName = selectedTypeFilterEntity.getDocName();
                if (docName.equals("非处方药")) {
                    productSort = "0";
                } else if (docName.equals("处方药")) {
                    productSort = "1";
                } else {
                    productSort = "";
                }
                list.clear();
                getNearMediData();

                top_view.setVisibility(View.GONE);
                totalDy = 0;
                mRecyclerView.scrollToPosition(0);
            }
        });

    }

    /**
     * The listener is attached to the dismiss animation and hides the panel content only when that
     * animation ends, so the panel stays visible while it slides out.
     */
    private void initAnimation() {
        occurAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.top_in);
        SimpleAnimationListener occurAnimationListener = new SimpleAnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                llContentListView.setVisibility(View.GONE);
            }
        };
        dismissAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.top_out);
        dismissAnimation.setAnimationListener(occurAnimationListener);
    }

    /**
     * isShowing tells whether the panel is open; lastFilterPosition is the tab currently shown,
     * used both for toggling and for turning the previous arrow back down.
     */
    private boolean isShowing = false;
    private int filterPosition = -1, lastFilterPosition = -1;

    /**
     * A second tap on the open tab closes the panel. From the closed state, the mask, the panel
     * and its container are made visible, the panel gets a 120dp bottom margin and slides in.
     * Switching tabs while open skips the animation and only swaps the content. Example: open sort
     * from closed (last is -1, so only the sort arrow turns up), then tap filter (filter turns up,
     * sort turns down), then tap filter again to close.
     */
    public void show(int position) {
        if (isShowing && lastFilterPosition == position) {
            hide();
            return;
        }

        if (!isShowing) {
            viewMaskBg.setVisibility(View.VISIBLE);
            llContentListView.setVisibility(View.VISIBLE);
            frameLayoutContainer.setVisibility(View.VISIBLE);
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
            case POSITION_TYPE_FILTER:
                type_filter.setTextColor(getContext().getResources().getColor(R.color.colorScrollBar));
                type_image.setImageResource(R.mipmap.doc_nosieve_more_up);
                setTypeFilterAdapter();
                break;
            default:
                break;
        }
    }

    /**
     * Turns down both the tapped tab's arrow and the open one, which may be the same arrow, then
     * clears both positions to -1. The panel is set to GONE only by the listener at the end of the
     * dismiss animation, and the container's visibility is not changed here.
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
        Log.i("translationY", panelHeight + "----");
    }

    private void rotateArrowUp(int filterPosition) {
        switch (filterPosition) {
            case POSITION_CATEGORY:
                rotateArrowUpAnimation(ivCategoryArrow);

                break;
            case POSITION_SORT:
                rotateArrowUpAnimation(ivSortArrow);

                break;
            case POSITION_FILTER:
                rotateArrowUpAnimation(ivFilterArrow);
                break;
            case POSITION_TYPE_FILTER:
                rotateArrowUpAnimation(type_image);
                break;
        }
    }

    private void rotateArrowDown(int filterPosition) {
        switch (filterPosition) {
            case POSITION_CATEGORY:
                rotateArrowDownAnimation(ivCategoryArrow);
                break;
            case POSITION_SORT:
                rotateArrowDownAnimation(ivSortArrow);
                break;
            case POSITION_FILTER:
                rotateArrowDownAnimation(ivFilterArrow);
                break;
            case POSITION_TYPE_FILTER:
                rotateArrowDownAnimation(type_image);
                break;
        }
    }

    /**
     * Turns the arrow 0 to 180 degrees about its centre in 200 ms, and fillAfter keeps it turned
     * once the animation ends; a null view is ignored.
     */
    public static void rotateArrowUpAnimation(ImageView imageView) {
        if (null == imageView) {
            return;
        }
        RotateAnimation rotateAnimation = new RotateAnimation(
                0f, 180.0f, Animation.RELATIVE_TO_SELF,
                0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(200);
        rotateAnimation.setFillAfter(true);
        imageView.startAnimation(rotateAnimation);
    }

    /**
     * Mirror of rotateArrowUpAnimation, turning the arrow back from 180 to 0 degrees.
     */
    public static void rotateArrowDownAnimation(ImageView imageView) {
        if (null == imageView) {
            return;
        }
        RotateAnimation rotateAnimation = new RotateAnimation(
                180.0f, 0f, Animation.RELATIVE_TO_SELF,
                0.5f, Animation.RELATIVE_TO_SELF, 0.5f);

        rotateAnimation.setDuration(200);
        rotateAnimation.setFillAfter(true);
        imageView.startAnimation(rotateAnimation);
    }


    /**
     * Ignores its parameters and reads the three selected titles from the FilterUrl singleton
     * instead. The third title is matched against the product map values and the last matching key
     * wins; if nothing matches and it is not the "no restriction" literal, productSort keeps its
     * previous value. Example: a product entry with key "1" whose value equals title3 sets
     * productSort to "1".
     */
    @Override
    public void onFilterDone(int i, String s, String s1) {


        String title1 = FilterUrl.instance().getSingleGridPositionTitle();

        String title2 = FilterUrl.instance().getSingleListPositionTitle();

        String title3 = FilterUrl.instance().getDoubleGridBottomTitle();


        for (
                MediSortBean.DataBean.ProdMapBean bean : prodMapBeanBeanList)

        {
            if (title3.equals(bean.getValue())) {
                productSort = bean.getKey();
            }
        }

        if (title3.

                equals("全部"))

        {
            productSort = "";
        }
        // The second title is looked up in the insurance map the same way, but there is no "no
        // restriction" check here, so an unmatched title leaves insuranceSort unchanged.
        for (
                MediSortBean.DataBean.InsuMapBean bean : insuMapBeanList)

        {
            if (title2.equals(bean.getValue())) {
                insuranceSort = bean.getKey();
            }
        }
        // The first title is sent as reagentType unchanged, except that the "no restriction"
        // literal clears it to "".
        if (title1.

                equals("全部"))

        {
            reagentType = "";
        } else

        {
            reagentType = title1;
        }

        list.clear();
        getNearMediData();
        top_view.setVisibility(View.GONE);
        totalDy = 0;
        mRecyclerView.scrollToPosition(0);
    }

    /**
     * Updates the search term and reloads page 1 with all the other filters kept; unlike the
     * filter picks, it does not scroll the list back to the top.
     */
    public void setSearchName(String string) {
        searchName = string;
        list.clear();
        getNearMediData();
    }

    /**
     * Passes the event on unchanged; a NullPointerException is thrown here if setListener was
     * never called.
     */
    @Override
    public void check(int position, boolean state) {
        checkListener.check(position, state);
    }
}
