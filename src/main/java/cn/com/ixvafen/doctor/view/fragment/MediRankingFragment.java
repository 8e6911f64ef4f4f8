/*
 * Shows a paged list of medicines fetched from a remote service, with pull-to-refresh, pull-up
 * paging, a scroll-to-top button and a drop-down panel of four filter tabs above the list. The
 * current query lives in reagentType, productSort, insuranceSort and searchName. The filter tabs,
 * onFilterDone, setSearchName and the EventBus handlers change some of these fields and then call
 * getNearMediData, which always asks for page 1. getMoreNearMediData asks for the following pages
 * through the shared page counter. The panel is driven by show and hide, which track the open tab
 * in filterPosition and lastFilterPosition, swap in the matching adapter and animate the arrow
 * icons. The views and list adapter built in initView must exist before initData and the request
 * callbacks use them.
 */
package cn.com.ixvafen.doctor.view.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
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

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Implements OnFilterDoneListener so an external filter menu can push its choices in,
 * View.OnClickListener for the panel tabs and mask, and CheckListener only to pass checks on to
 * the listener given in setListener.
 */
public class MediRankingFragment extends BaseFragment implements OnFilterDoneListener, View.OnClickListener, CheckListener {
    private RecyclerView mRecyclerView;

    private SmartRefreshLayout smartRefreshLayout;
    /**
     * Items of the most recent response; callers clear it before each reload, the request
     * callbacks refill it and then hand it to the adapter.
     */
    private ArrayList<MediChildBean.DataBean.ItemsBean> list = new ArrayList<>();
    private NewRankingFragment newRankingFragment;
    private CompsiveActivity activity;
    private MediChildAdapter adapter;
    private ImageView top_view;
    /**
     * Last page number requested; getNearMediData resets it to 1 and getMoreNearMediData raises it
     * by one.
     */
    private int page = 1;
    /**
     * Running scroll offset, negative when scrolled down from the top; it drives top_view
     * visibility and is zeroed whenever the list jumps back to position 0.
     */
    private int totalDy = 0;
    private String name = "home";
    private ArrayList<String> bodyString = new ArrayList<>();
    /**
     * Key/value maps filled by getMediSort and read by onFilterDone to turn a chosen label into
     * the key the list request expects; each getMediSort response is appended, not swapped in.
     */
    private ArrayList<MediSortBean.DataBean.InsuMapBean> insuMapBeanList = new ArrayList<>();
    private ArrayList<MediSortBean.DataBean.ProdMapBean> prodMapBeanBeanList = new ArrayList<>();
    /**
     * Query parameters sent with every list request; they start as "1" for reagentType, empty
     * strings for the two sorts and "全部" for searchName.
     */
    private String reagentType = "1";
    private String productSort = "";
    private String insuranceSort = "";
    private String searchName = "全部";
    private SharedPrefreUtils sharedPrefreUtils;
    private MultiStateView multStateView;
    private RelativeLayout textView;
    private String[] titleList;
    private CheckListener checkListener;

    /**
     * Must be called before any check callback arrives, because check forwards to this listener
     * without a null test.
     */
    public void setListener(CheckListener checkListener) {
        this.checkListener = checkListener;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Gives this fragment's status bar dark text once its view exists.
        ImmersionBar.with(this)
                //状态栏使用深色字体
                .statusBarDarkFont(true, 0.2f)
                .init();
    }

    @Override
    protected void initView(View view) {
        sharedPrefreUtils = new SharedPrefreUtils();
        textView = (RelativeLayout) view.findViewById(R.id.mFilterContentView);
        titleList = new String[]{"医保", "处方", "剂型", "分类"};

        textView.setOnClickListener(this);
        smartRefreshLayout = (SmartRefreshLayout) view.findViewById(R.id.smartRefreshLayout);
        // Load-more fires only on an explicit pull-up gesture, because automatic loading at the
        // list end is off.
        smartRefreshLayout.setEnableAutoLoadMore(false);

        mRecyclerView = (RecyclerView) view.findViewById(R.id.swipe_target);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);

        // The 12 dp item spacing is added only while adapter is still null, that is on the first
        // initView of this fragment instance.
        if (adapter == null) {
            mRecyclerView.addItemDecoration(new SpaceItemDecoration(0, UIUtils.dip2px(12)));
        }
        // A fresh adapter is attached on every initView; items arrive later through addItemData
        // and addMoreData in the request callbacks.
        adapter = new MediChildAdapter(getActivity());
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        RecyclerView66996774Workaround.assistRcyclerView(mRecyclerView);

        top_view = (ImageView) view.findViewById(R.id.top_view);
        top_view.setOnClickListener(new CheckDoubleClickListener(this));

        // Pull-down reloads page 1; the refresh indicator closes at once, not when the response
        // arrives.
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                list.clear();
                getNearMediData();
                refreshLayout.finishRefresh();
            }
        });

        // Pull-up clears list first, so when the next page arrives list holds only that page's
        // items, and that is what addMoreData receives.
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                list.clear();
                getMoreNearMediData();
                refreshLayout.finishLoadMore();
            }
        });

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Scrolling down gives a positive dy, so totalDy falls below zero. After 3000 px
                // down it is -3000, past -2700, and top_view appears. Scrolling back up raises it,
                // and the button hides again once it is above -2700.
                totalDy -= dy;
                if (totalDy < -2700) {
                    top_view.setVisibility(View.VISIBLE);
                } else {
                    top_view.setVisibility(View.GONE);
                }
            }
        });

        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // Rapid repeat taps are dropped so that only one detail screen opens; the item id
                // goes in as a string extra.
                if (DoubleClickUtils.isFastClick()) return;
                Intent intent = new Intent(getContext(), MediDetailsActivity.class);
                intent.putExtra("id", adapter.getItem(position).getId() + "");
                startActivity(intent);
            }
        });

        // Switched between its empty and content states by getNearMediData's callback.
        multStateView = (MultiStateView) view.findViewById(R.id.multStateView);

        // The cast assumes this fragment is hosted inside a NewRankingFragment; onCheckDoubleClick
        // calls into it.
        newRankingFragment = (NewRankingFragment) getParentFragment();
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

        // The panel starts closed: the mask and content stay hidden until show opens a tab.
        viewMaskBg.setVisibility(View.GONE);
        llContentListView.setVisibility(View.GONE);
        llCategory.setOnClickListener(this);
        llSort.setOnClickListener(this);
        llFilter.setOnClickListener(this);
        viewMaskBg.setOnClickListener(this);
        filter_layout.setOnClickListener(this);

        // Consuming every touch on the panel content keeps taps from falling through to the list
        // beneath it.
        llContentListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        singleGridView = (RecyclerView) view.findViewById(R.id.singleGridView);
        frameLayoutContainer = (FrameLayout) view.findViewById(R.id.frameLayoutContainer);
        // The animations must be loaded here before show or hide can run, because both start them
        // without checks.
        initAnimation();
    }

    @Override
    protected int getFragmentLayout() {
        return R.layout.medicine_child_fragment;
    }

    @Override
    protected void initData() {
        // The category grid and the three option lists come from local ModelUtil data. Each
        // selection starts at the first entry, so none of these lists may be empty.
        rightList.addAll(ModelUtil.getCategoryData1());
        filterData = new FilterData();
        filterData.setSorts(ModelUtil.getMediSortData());
        filterData.setFilters(ModelUtil.getMediFilterData());
        filterData.setTypeFilters(ModelUtil.getTypeFilterData());

        selectedSortEntity = filterData.getSorts().get(0);
        selectedFilterEntity = filterData.getFilters().get(0);
        selectedTypeFilterEntity = filterData.getTypeFilters().get(0);

        // For a tapped category, the root view id marks a heading and the content id marks a
        // child. Both close the panel and mark the selection. Any id then puts the item's name
        // into searchName and the tab title and reloads page 1.
        mediClassifyAdapter = new MediClassifyAdapter(getContext(), rightList, new RvListener() {
            @Override
            public void onItemClick(int inId, int position) {
                if (DoubleClickUtils.isFastClick()) return;
                String s = "";
                switch (inId) {
                    case R.id.root:
                        s = "title";
                        break;
                    case R.id.content:
                        s = "content";
                        break;
                }
                if (s.equals("title")) {
                    hide();
                    mediClassifyAdapter.setSelectedBean(rightList.get(position).getName());

                } else if (s.equals("content")) {
                    hide();
                    mediClassifyAdapter.setSelectedBeanContent(rightList.get(position).getName(), rightList.get(position).getTitleName());
                }
                searchName = rightList.get(position).getName();
                tvCategoryTitle.setText(searchName);
                list.clear();
                getNearMediData();
            }
        });
        // The first category starts out selected. The sort maps and the first page are then
        // requested asynchronously, with no fixed order between the two responses.
        mediClassifyAdapter.setSelectedBean(rightList.get(0).getName());
        mediClassifyAdapter.notifyDataSetChanged();
        getMediSort();
        getNearMediData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDisData(RefreshEvent refreshEven) {
        // Every subscriber method receives every RefreshEvent and acts only on its own tag and
        // data pair; this one also refetches the sort maps, which appends to the existing entries.
        if (refreshEven.tag == 2 && refreshEven.data.equals("综合")) {
            getMediSort();
            list.clear();
            getNearMediData();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshData(RefreshEvent refreshEven) {
        if (refreshEven.tag == 2 && refreshEven.data.equals("收藏")) {
            list.clear();
            getNearMediData();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lasts from onCreate to the matching unregister in onDestroy, not just while
        // the view exists.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Fetches the insurance, product and reagent maps. Insurance and product entries are appended
     * to the fields onFilterDone reads, and reagent values go to bodyString only when that list is
     * present.
     */
    private void getMediSort() {
        RetrofitUtils.getInstance().getLoginfarmerService()
                .postMediSort().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProgressSubscriber<MediSortBean>(getActivity()) {
                    @Override
                    public void onNext(MediSortBean mediSortBean) {
                        super.onNext(mediSortBean);
                        List<MediSortBean.DataBean.InsuMapBean> insuMapBeanList = mediSortBean.getData().getInsuMap();
                        List<MediSortBean.DataBean.ProdMapBean> prodMapBeans = mediSortBean.getData().getProdMap();
                        MediRankingFragment.this.insuMapBeanList.addAll(insuMapBeanList);
                        MediRankingFragment.this.prodMapBeanBeanList.addAll(prodMapBeans);
                        List<MediSortBean.DataBean.ReagMapBean> reagMapList = mediSortBean.getData().getReagMap();
                        if (!(reagMapList == null)) {
                            for (MediSortBean.DataBean.ReagMapBean list : reagMapList) {
                                bodyString.add(list.getValue());
                            }
                        }
                    }
                });
    }

    // 获取第一页药品数据
    private void getNearMediData() {
        // Always asks for page "1", with "10", two empty strings, the current query fields and the
        // user id from shared preferences.
        RetrofitUtils.getInstance().getLoginfarmerService()
                .postNearMedi("1", new SharedPrefreUtils().getUserId(getContext()), reagentType, productSort, insuranceSort, searchName, "10", "", "")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProgressSubscriber<MediChildBean>(getActivity()) {
                    @Override
                    public void onNext(MediChildBean data) {
                        super.onNext(data);
                        // A missing or empty item list switches to the empty state and leaves list
                        // as the caller left it. Otherwise list is replaced by the response and
                        // given to addItemData.
                        List<MediChildBean.DataBean.ItemsBean> items = data.getData().getItems();
                        if (items == null || items.size() <= 0) {
                            multStateView.setViewState(MultiStateView.VIEW_STATE_EMPTY);
                        } else {
                            list.clear();
                            list.addAll(items);
                            adapter.addItemData(list);
                            multStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
                        }
                    }
                });
        // This runs right after subscribing, before the response, because the request runs on the
        // io scheduler. So even a failed request leaves page at 1, and the next load-more asks for
        // page 2.
        page = 1;
    }

    // 上拉加载更多数据
    private void getMoreNearMediData() {
        // Page is raised before the request and is rolled back if it fails. After the first
        // page (page 1), the next call sends "2", then "3".
        page++;
        // Captured so that onError rolls back only its own increment. If a refresh reset page to 1
        // before this page-2 request failed, page is 1, not 2, and is left alone instead of
        // dropping to 0.
        final int requestedPage = page;
        RetrofitUtils.getInstance().getLoginfarmerService()
                .postNearMedi(page + "", new SharedPrefreUtils().getUserId(getContext()), reagentType, productSort, insuranceSort, searchName, "10", "", "")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProgressSubscriber<MediChildBean>(getActivity()) {
                    @Override
                    public void onNext(MediChildBean data) {
                        super.onNext(data);
                        List<MediChildBean.DataBean.ItemsBean> items = data.getData().getItems();
                        // A null item list adds nothing but still leaves page raised; only a
                        // failure reaching onError lowers it.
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
    public void onCheckDoubleClick(View v) {
        switch (v.getId()) {
            case R.id.top_view:
                // Jumps to the first item and zeroes the offset so the next scroll starts counting
                // from the top, then notifies the parent through setChildCorrTop.
                mRecyclerView.scrollToPosition(0);
                totalDy = 0;

                newRankingFragment.setChildCorrTop();

                break;
        }

    }

    @Override
    public void onClick(View v) {
        // Each tab sets filterPosition before calling show, and hide later uses it to turn that
        // arrow back down; a tap on the mask just closes the panel.
        switch (v.getId()) {
            case R.id.filter_layout:
                filterPosition = POSITION_TYPE_FILTER;
                show(filterPosition);
                break;
            case R.id.ll_category:
                filterPosition = POSITION_CATEGORY;
                show(filterPosition);
                break;
            case R.id.ll_filter:
                filterPosition = POSITION_FILTER;
                show(filterPosition);
                break;
            case R.id.ll_sort:
                filterPosition = POSITION_SORT;
                show(filterPosition);
                break;
            case R.id.view_mask_bg:
                hide();
                break;
        }
    }

    ImageView ivCategoryArrow, ivSortArrow, ivFilterArrow;
    LinearLayout llCategory, llSort, llFilter;
    ListView lvLeft, lvRight;
    LinearLayout llHeadLayout, llContentListView;
    View viewMaskBg;
    private LinearLayout filter_layout;
    private FilterOneAdapter sortAdapter;
    private FilterOneAdapter filterAdapter;
    private MediClassifyAdapter mediClassifyAdapter;
    private FilterData filterData;
    private FilterEntity selectedSortEntity;
    private FilterEntity selectedFilterEntity;
    private FilterEntity selectedTypeFilterEntity;

    private FilterTwoEntity leftSelectedCategoryEntity;
    private FilterEntity rightSelectedCategoryEntity;
    private FilterLeftAdapter leftAdapter;
    private FilterRightAdapter rightAdapter;
    private TextView type_filter;
    private ImageView type_image;
    //content以下部分
    private RecyclerView singleGridView;
    private FrameLayout frameLayoutContainer;
    /**
     * Tab indexes used by show, rotateArrowUp and rotateArrowDown; -1 in filterPosition or
     * lastFilterPosition means no tab, which the arrow switches ignore.
     */
    public static final int POSITION_CATEGORY = 0;
    public static final int POSITION_SORT = 1;
    public static final int POSITION_FILTER = 2;
    public static final int POSITION_TYPE_FILTER = 3;
    TextView tvCategoryTitle, tvSortTitle, tvFilterTitle;
    private MediMenuAdapter dropMenuAdapter;
    private SimpleTextAdapter<FilterEntity> simpleTextAdapter;
    private Animation occurAnimation, dismissAnimation, alphaOccurAnimation, alphaDismissAnimation;
    private int panelHeight;

    /**
     * filterPosition is the tab just asked for and lastFilterPosition the tab currently open;
     * isShowing tells show whether a repeat tap should close the panel.
     */
    private int filterPosition = -1;//选项序号
    private int lastFilterPosition = -1;//上一个选项序号

    private boolean isShowing = false;//菜单是否处于展示状态
    //右侧item结构类对象
    private ArrayList<RightBean> rightList = new ArrayList<>();

    //重置所有菜单的按钮及图标
    public void resetViewStatus() {
        // Puts all four tab titles and arrow icons back to the unselected colour and icon; show
        // then highlights only the chosen tab.
        tvCategoryTitle.setTextColor(getContext().getResources().getColor(R.color.colorNav));
        ivCategoryArrow.setImageResource(R.mipmap.doc_nosieve_more);

        tvSortTitle.setTextColor(getContext().getResources().getColor(R.color.colorNav));
        ivSortArrow.setImageResource(R.mipmap.doc_nosieve_more);

        tvFilterTitle.setTextColor(getContext().getResources().getColor(R.color.colorNav));
        ivFilterArrow.setImageResource(R.mipmap.doc_nosieve_more);

        type_filter.setTextColor(getContext().getResources().getColor(R.color.colorNav));
        type_image.setImageResource(R.mipmap.doc_nosieve_more);
    }

    private void setCategoryAdapter() {
        // Shows the category grid and hides both list views. The grid has three columns: a heading
        // spans all 3 and any other entry takes 1. For example, a heading followed by 4 children
        // lays out as rows of 1, 3 and 1.
        singleGridView.setVisibility(View.VISIBLE);
        lvLeft.setVisibility(View.GONE);
        lvRight.setVisibility(View.GONE);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 3);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return rightList.get(position).isTitle() ? 3 : 1;
            }
        });
        singleGridView.setLayoutManager(gridLayoutManager);
        singleGridView.setAdapter(mediClassifyAdapter);
        singleGridView.setNestedScrollingEnabled(false);
        mediClassifyAdapter.notifyDataSetChanged();
    }

    private void setSortAdapter() {
        // Each of the three list tabs builds a new adapter and replaces lvRight's item listener,
        // so only the tab opened last reacts to list taps.
        singleGridView.setVisibility(View.GONE);
        lvLeft.setVisibility(View.GONE);
        lvRight.setVisibility(View.VISIBLE);
        sortAdapter = new FilterOneAdapter(getContext(), filterData.getSorts());
        sortAdapter.setSelectedEntity(selectedSortEntity);
        lvRight.setAdapter(sortAdapter);
        lvRight.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The chosen sort changes only the tab title and the selection. Of the query
                // fields, only reagentType is touched, reset to "1", before page 1 reloads and the
                // list jumps to the top.
                selectedSortEntity = filterData.getSorts().get(position);
                sortAdapter.setSelectedEntity(selectedSortEntity);
                tvSortTitle.setText(selectedSortEntity.getDocName());
                hide();
                list.clear();
                reagentType = "1";
                list.clear();
                getNearMediData();
                top_view.setVisibility(View.GONE);
                totalDy = 0;
                mRecyclerView.scrollToPosition(0);

            }
        });

    }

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
                // The label text, not the list position, picks the insuranceSort code, so renaming
                // an entry in the ModelUtil filter data changes which code is sent; an unknown
                // label sends an empty code.
                String title = selectedFilterEntity.getDocName();
                if (title.equals("非医保")) {
                    insuranceSort = "0";
                } else if (title.equals("医保甲类")) {
                    insuranceSort = "1";
                } else if (title.equals("医保乙类")) {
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

    private void setTypeFilterAdapter() {
        singleGridView.setVisibility(View.GONE);
        lvLeft.setVisibility(View.GONE);
        lvRight.setVisibility(View.VISIBLE);
        // This shares filterAdapter with setFilterAdapter, so the field holds whichever of the two
        // adapters was built last.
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
                // As with insurance, the label text decides productSort: the two prescription
                // labels give "0" and "1", and any other label gives an empty string.
                String title1 = selectedTypeFilterEntity.getDocName();
                if (title1.equals("非处方药")) {
                    productSort = "0";
                } else if (title1.equals("处方药")) {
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

    private void initAnimation() {
        occurAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.top_in);
        // Only the dismiss animation gets this listener, so the content stays visible while it
        // slides out and is hidden when top_out ends.
        SimpleAnimationListener listener = new SimpleAnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                llContentListView.setVisibility(View.GONE);
            }
        };

        dismissAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.top_out);
        dismissAnimation.setAnimationListener(listener);
    }

    public void show(int position) {
        // 点击同样的菜单时，关闭菜单，不同则是切换菜单
        if (isShowing && lastFilterPosition == position) {
            hide();
            return;
        }

        //列表是关闭状态
        if (!isShowing) {

            // Only when opening from closed do the mask and content appear and slide in; switching
            // tabs while open skips this block and its animation.
            viewMaskBg.setVisibility(View.VISIBLE);
            llContentListView.setVisibility(View.VISIBLE);
            frameLayoutContainer.setVisibility(View.VISIBLE);
            FrameLayout.LayoutParams linearParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT); // 创建LayoutParams对象
            linearParams.bottomMargin = UIUtils.dip2px(120); // 底部留出120dp
            llContentListView.setLayoutParams(linearParams); // 应用布局参数
            llContentListView.startAnimation(occurAnimation);
        }

        isShowing = true;

        resetViewStatus();

        // The new tab's arrow turns up and the previous tab's arrow turns down. When opening from
        // closed, lastFilterPosition is -1, so only the up rotation runs.
        rotateArrowUp(position);

        rotateArrowDown(lastFilterPosition);
        lastFilterPosition = position;

        // Highlights the chosen tab and fills the content area with its options; an index outside
        // 0 to 3 leaves the panel open with no tab highlighted.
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
        }
    }

    public void hide() {
        // Both stored tabs get a down rotation and are then cleared to -1, so the next show treats
        // the panel as closed; the content itself is hidden only when the dismiss animation ends.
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
            case POSITION_TYPE_FILTER:
                rotateArrowUpAnimation(type_image);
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
            case POSITION_TYPE_FILTER:
                rotateArrowDownAnimation(type_image);
                break;
        }
    }

    /**
     * Turns the arrow 180 degrees about its centre over 200 ms and keeps that end pose, so the
     * icon stays flipped until rotateArrowDownAnimation runs; a null view is ignored.
     */
    public static void rotateArrowUpAnimation(ImageView ivArrow) {
        if (ivArrow == null) {
            return;
        }
        // 从0度旋转到180度，以自身中心为轴
        RotateAnimation animation = new RotateAnimation(0, 180, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(200);//设置动画持续时间
        animation.setFillAfter(true);//动画执行完后是否停留在执行完的状态
        ivArrow.startAnimation(animation);
    }

    /**
     * Mirrors the up rotation from 180 back to 0; because it always starts at 180, an arrow that
     * was never turned up still shows a brief turn.
     */
    public static void rotateArrowDownAnimation(ImageView ivArrow) {
        if (ivArrow == null) {
            return;
        }
        RotateAnimation animation = new RotateAnimation(180, 0, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(200);
        animation.setFillAfter(true);
        ivArrow.startAnimation(animation);
    }

    @Override
    public void onFilterDone(int position, String positionTitle, String urlValue) {
        // The method's arguments are not used; the chosen titles are read from the FilterUrl
        // singleton instead.
        String singleGridTitle = FilterUrl.instance().getSingleGridPositionTitle();
        String singleListTitle = FilterUrl.instance().getSingleListPositionTitle();
        String doubleGridBottomTitle = FilterUrl.instance().getDoubleGridBottomTitle();

        // Sets productSort to the key whose value equals the bottom grid title, with the last
        // match winning. If nothing matches and the title is not "全部", productSort keeps its old
        // value, so this depends on getMediSort having filled the maps.
        for (MediSortBean.DataBean.ProdMapBean prodMapBean : prodMapBeanBeanList) {
            if (doubleGridBottomTitle.equals(prodMapBean.getValue())) {
                productSort = prodMapBean.getKey();
            }
        }
        if (doubleGridBottomTitle.equals("全部")) {
            productSort = "";
        }
        // Insurance works the same way but has no "全部" reset, so an unmatched title keeps the
        // previous insuranceSort.
        for (MediSortBean.DataBean.InsuMapBean insuMapBean : insuMapBeanList) {
            if (singleListTitle.equals(insuMapBean.getValue())) {
                insuranceSort = insuMapBean.getKey();
            }
        }
        // The grid title itself, not a key, goes out as reagentType, except that "全部" is sent as
        // an empty string.
        if (singleGridTitle.equals("全部")) {
            reagentType = "";
        } else {
            reagentType = singleGridTitle;
        }
        list.clear();
        getNearMediData();
        top_view.setVisibility(View.GONE);
        totalDy = 0;
        mRecyclerView.scrollToPosition(0);
    }

    public void setSearchName(String searchName) {
        // Called from outside to set searchName, then reloads page 1; unlike the panel choices it
        // keeps the scroll position and the top_view state.
        this.searchName = searchName;
        list.clear();
        getNearMediData();

    }

    @Override
    public void check(int position, boolean isChex) {
        // Passes the check straight on to the listener from setListener.
        checkListener.check(position, isChex);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setCityData(RefreshEvent refreshEven) {
        // A city change, tag 0 with data "城市", reloads page 1 with the current query fields.
        if (refreshEven.tag == 0 && refreshEven.data.equals("城市")) {
            list.clear();
            getNearMediData();
        }
    }
}
