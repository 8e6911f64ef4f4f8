/*
 * Lists pharmacies from a paged remote query and lets the user narrow it with a three-tab filter
 * bar for area or radius, sort order and insurance-card acceptance. Each filter change,
 * pull-to-refresh and several EventBus events lead into getNearPharmacyData, which always fetches
 * page 1 using the shared city, dist, rank and insurance fields, while load-more advances a page
 * counter. getCityDate fills xianList and the default area selection, so the area tab has options
 * only after its reply arrives. The dropdown panel is driven by show and hide, which track the
 * open tab in filterPosition and lastFilterPosition and animate the arrows and the panel.
 */
package cn.com.ixvafen.doctor.view.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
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
 * 药店排行
 */
public class PharmacyRankingFragment extends BaseFragment implements OnFilterDoneListener, View.OnClickListener {
    private SmartRefreshLayout smartRefreshLayout;
    private RecyclerView mRecyclerView;
    /**
     * Last page requested by load-more; getNearPharmacyData resets it to 1 and a failed load-more
     * rolls it back.
     */
    private int page = 1;
    /**
     * Buffer handed to the adapter; it is cleared before each fetch, so after a load-more it holds
     * only the newly received page rather than the whole list.
     */
    private ArrayList<PharmacyBean.DataBean.ItemsBean> list = new ArrayList<>();
    private PharmacyChildAdapter adapter;
    private Handler mHandler = new Handler();
    private ImageView top_view;
    /**
     * Running total of vertical scroll that goes negative as the list moves down; it drives
     * top_view visibility and is set back to 0 whenever the list jumps to the first item.
     */
    private int totalDy = 0;
    private CheckDoubleClickListener checkDoubleClickListener;
    private String name = "home";
    private SharedPrefreUtils sharedPrefreUtils;      //数据存储工具类
    private ArrayList<String> cityString = new ArrayList<>();
    private ArrayList<CityDateBean.DataBean.CityBean> cityList = new ArrayList<>();
    /**
     * Area code sent to the server; it starts from the "searchCity" preference and is emptied when
     * a radius option is chosen, so after a selection only one of city and dist is filled.
     */
    private String city = "";   //查询城市
    /**
     * Search radius in kilometres as text ("1", "3", "5", "10" or "20"); empty means no radius,
     * and the query then relies on city.
     */
    private String dist = "";
    /**
     * Insurance filter sent to the server: "" for all, "0" for pharmacies accepting the card, "1"
     * for those that do not.
     */
    private String insurance = "";
    /**
     * Sort mode sent to the server: "0" for all, "1" for rating first, "2" for distance first; the
     * first fetch uses "1".
     */
    private String rank = "1";
    private String searchName = "";
    private CompsiveActivity activity;
    private MultiStateView multStateView;              //多状态视图
    /**
     * Set in initView by casting getParentFragment, so this fragment has to be hosted inside a
     * NewRankingFragment or the cast throws ClassCastException.
     */
    private NewRankingFragment newRankingFragment;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ImmersionBar.with(this).statusBarDarkFont(true, 0.2f).init();
    }

    @Override
    protected void initView(View view) {
        sharedPrefreUtils = new SharedPrefreUtils();
        checkDoubleClickListener = new CheckDoubleClickListener(this);     //防止快速点击控件引起的重复调用
        // Labels of the three filter tabs, in the same order as POSITION_CATEGORY, POSITION_SORT
        // and POSITION_FILTER.
        titleList = new String[]{"全城", "排序", "医保"};
        smartRefreshLayout = view.findViewById(R.id.smartRefreshLayout);
        smartRefreshLayout.setEnableAutoLoadMore(false);        //关闭自动加载
        mRecyclerView = (RecyclerView) view.findViewById(R.id.swipe_target);
        //线性管理器
        LinearLayoutManager manager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(manager);
        RecyclerView66996774Workaround.assistRcyclerView(mRecyclerView);
        //设置间隔样式
        if (adapter == null) {
            mRecyclerView.addItemDecoration(new SpaceItemDecoration(0, UIUtils.dip2px(12)));
            adapter = new PharmacyChildAdapter(getActivity(), "0");
            mRecyclerView.setAdapter(adapter);
        } else {
            adapter = new PharmacyChildAdapter(getActivity(), "0");
            mRecyclerView.setAdapter(adapter);
        }

        top_view = view.findViewById(R.id.top_view);
        // Taps pass through a CheckDoubleClickListener built around this fragment, and the
        // top_view case is handled in onCheckDoubleClick.
        top_view.setOnClickListener(new CheckDoubleClickListener(this));
        //下拉刷新
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // The buffer is cleared before the request and finishRefresh runs at once, so the
                // spinner closes before the reply arrives; the reply then repopulates the list
                // through getNearPharmacyData.
                list.clear();
                getNearPharmacyData();
                refreshLayout.finishRefresh();
            }
        });
        //上拉加载
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Clearing here means the buffer later passed to addMoreData contains only the
                // next page's items; finishLoadMore also runs before the reply arrives.
                list.clear();
                getMoreNearPharmacyData();
                refreshLayout.finishLoadMore();
            }
        });


        //RecyclerView滚动事件监听
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int rawDy) {
                super.onScrolled(recyclerView, dx, rawDy);
//                 根据dy的数值，来设置隐藏布局的显示
                totalDy -= rawDy;
//                向下滑动超过2700时显示
                if (totalDy < -600 * 4.5) {
                    top_view.setVisibility(View.VISIBLE);
                } else {
                    top_view.setVisibility(View.GONE);
                }

            }
        });

        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Taps that DoubleClickUtils reports as too fast are ignored, so a quick double
                // tap does not open the details screen twice.
                if (DoubleClickUtils.isFastClick()) {
                    return;
                }
                Intent intent = new Intent(getContext(), DrugStoreDetailsActivity.class);
                // The item's id is converted to a string and sent as the "id" extra to
                // DrugStoreDetailsActivity.
                intent.putExtra("id", adapter.getItem(position).getId() + "");
                startActivity(intent);
            }
        });


        //城市选择
        city = new SharedPrefreUtils().getSharedPreferenceData(getContext(), "searchCity");
        multStateView = (MultiStateView) view.findViewById(R.id.multStateView);
        newRankingFragment = (NewRankingFragment) getParentFragment();

        //筛选条初始化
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
        viewMaskBg.setVisibility(View.GONE);    //半透明背景
        llContentListView.setVisibility(View.GONE);     //内容区域
        llCategory.setOnClickListener(this);
        llSort.setOnClickListener(this);
        llFilter.setOnClickListener(this);
        viewMaskBg.setOnClickListener(this);

        // 拦截内容部分的点击事件
        llContentListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes every touch on the dropdown panel, so taps inside it do
                // not fall through to the list or the mask behind it.
                return true;
            }
        });
        singleGridView = (SingleGridView) view.findViewById(R.id.singleGridView);
        // show and hide start these animations, so they are loaded while the view is built.
        initAnimation();

    }

    @Override
    protected void initData() {
        // Sort and insurance options come from fixed local data in ModelUtil, while area options
        // arrive later from getCityDate.
        filterData = new FilterData();
        filterData.setSorts(ModelUtil.getSortData());
        filterData.setFilters(ModelUtil.getPharmacyFilterData());

        // These are the initial highlights for the sort and insurance tabs; get throws
        // IndexOutOfBoundsException if ModelUtil returns fewer than two sort entries or no filter
        // entries.
        selectedSortEntity = filterData.getSorts().get(1);
        selectedFilterEntity = filterData.getFilters().get(0);
        // Both requests are sent together; the pharmacy query does not wait for the area data, so
        // it runs with the city read from preferences in initView.
        getCityDate();
        getNearPharmacyData();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDisData(RefreshEvent event) {
        // Every RefreshEvent reaches all subscriber methods of this class, and each reacts only to
        // its own tag and data pair; tag 3 with "综合" reloads both the area options and the list.
        if (event.tag == 3 && event.data.equals("综合")) {
            list.clear();
            getCityDate();
            getNearPharmacyData();
        }
    }

    //点赞刷新数据
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshData(RefreshEvent event) {
        // Tag 5 with "点赞" reloads page 1 of the list and leaves the filters as they are.
        if (event.tag == 5 && event.data.equals("点赞")) {
            list.clear();
            getNearPharmacyData();
        }
    }

    //评论刷新数据
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshCountNum(RefreshEvent event) {
        // Shares tag 0 with setCityData; only the data text "评论" separates the two handlers.
        if (event.tag == 0 && event.data.equals("评论")) {
            list.clear();
            getNearPharmacyData();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //注册订阅者
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
//        解绑订阅者
        EventBus.getDefault().unregister(this);

    }

    //获取所在地区
    private void getCityDate() {
        // Requests the areas under the "arreCity" preference; the reply rebuilds all four area
        // lists from scratch, so repeated calls do not duplicate entries.
        RetrofitUtils.getInstance().getLoginfarmerService().postCityDate(sharedPrefreUtils.getSharedPreferenceData(getContext(), "arreCity"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProgressSubscriber<CityDateBean>(getActivity()) {
                    @Override
                    public void onNext(CityDateBean cityBean) {
                        super.onNext(cityBean);
                        // Only the success code "0000" touches the lists; any other code leaves
                        // the previous options and selection in place.
                        if (cityBean.getRetcode().equals("0000")) {
                            cityString.clear();
                            cityFilter.clear();
                            xianList.clear();
                            cityList.clear();
                            List<CityDateBean.DataBean.CityBean> city = cityBean.getData().getCity();
                            // When the reply has no area array, the lists stay empty after the
                            // clears above and rightSelectedCategoryEntity keeps its previous
                            // value.
                            if (city != null) {
                                for (CityDateBean.DataBean.CityBean bean : city) {
                                    cityString.add(bean.getTbDoctorAreaName());
                                    cityFilter.add(new FilterEntity(bean.getTbDoctorAreaName(), "", "", "", "", ""));

                                }
                                // Radius options are offered only when the "cityName" preference
                                // equals "arreCity". In that case "全城" sits at index 5 after five
                                // radius entries, otherwise at index 0, and in both cases it
                                // becomes the default selection.
                                if (new SharedPrefreUtils().getSharedPreferenceData(getContext(), "cityName").equals(
                                        new SharedPrefreUtils().getSharedPreferenceData(getContext(), "arreCity"))) {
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
                                cityList.addAll(city);

                            }
                        }
                    }
                });
    }

    private void getNearPharmacyData() {
        // Always asks for page "1" with 10 items, using the current filter fields plus the stored
        // latitude, longitude and user id.
        RetrofitUtils.getInstance().getLoginfarmerService().postPharmacyData("1", "10", searchName, city, insurance, dist,
                sharedPrefreUtils.getSharedPreferenceData(getContext(), "latitude"),
                sharedPrefreUtils.getSharedPreferenceData(getContext(), "longitude"),
                rank, new SharedPrefreUtils().getUserId(getContext()), "").subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProgressSubscriber<PharmacyBean>(getActivity()) {
                    @Override
                    public void onNext(PharmacyBean pharmacyBean) {
                        super.onNext(pharmacyBean);
                        List<PharmacyBean.DataBean.ItemsBean> items = pharmacyBean.getData().getItems();
                        // A non-empty page replaces the buffer, is handed to addItemData and shows
                        // the content state; an empty or null item list switches the view to the
                        // empty state.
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
        // page is reset as soon as the request is subscribed, not when the reply arrives, so the
        // next load-more asks for page 2.
        page = 1;
    }

    private void getMoreNearPharmacyData() {
        // Advanced before the request so the call asks for the next page; after a fresh load, for
        // example, page goes from 1 to 2 and "2" is sent.
        page += 1;
        // This captured value lets onError tell whether page has moved since this request was
        // sent.
        final int requestedPage = page;
        RetrofitUtils.getInstance().getLoginfarmerService().postPharmacyData(page + "", "10", searchName, city, insurance, dist,
                sharedPrefreUtils.getSharedPreferenceData(getContext(), "latitude"),
                sharedPrefreUtils.getSharedPreferenceData(getContext(), "longitude"),
                rank, new SharedPrefreUtils().getUserId(getContext()), "").subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProgressSubscriber<PharmacyBean>(getActivity()) {
                    @Override
                    public void onNext(PharmacyBean pharmacyBean) {
                        super.onNext(pharmacyBean);
                        List<PharmacyBean.DataBean.ItemsBean> items = pharmacyBean.getData().getItems();
                        if (items != null) {
                            // A null item list is ignored and the page counter stays advanced; an
                            // empty list is still passed to addMoreData.
                            list.addAll(items);
                            adapter.addMoreData(list);
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Rolls back only if nothing else changed page in the meantime. Example:
                        // load-more sends page 2 and fails while page is still 2, so page returns
                        // to 1 and the next load-more asks for page 2 again; if a refresh had
                        // reset page to 1 in between, no rollback happens and page stays 1.
                        if (page == requestedPage) {
                            page--;
                        }
                    }
                });
    }

    @Override
    public void onCheckDoubleClick(View view) {
        switch (view.getId()) {
            case R.id.top_view:
                // Jumping to the first item also resets totalDy so the scroll threshold starts
                // again from zero, and the parent fragment is told through setChildCorrTop.
                mRecyclerView.scrollToPosition(0);
                totalDy = 0;
                newRankingFragment.setChildCorrTop();
                break;
        }
    }

    // 筛选条点击
    @Override
    public void onClick(View v) {
        // Opening a tab records it in filterPosition before calling show, and hide reads it later
        // when rotating the arrows back; a tap on the mask closes the panel.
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

    @Override
    protected int getFragmentLayout() {
        return R.layout.pharmacy_child_fragment;
    }

    // 列表
    ListView lvLeft;
    ListView lvRight;
    // 筛选条
    TextView tvCategoryTitle;
    ImageView ivCategoryArrow;
    TextView tvSortTitle;
    ImageView ivSortArrow;
    TextView tvFilterTitle;
    ImageView ivFilterArrow;
    LinearLayout llCategory;
    LinearLayout llSort;
    LinearLayout llFilter;
    View viewMaskBg;    // 半透明阴影背景
    LinearLayout llContentListView;     // 中间内容部分,包含 lv_left 和 lv_right
    LinearLayout llHeadLayout;          // 头部筛选条的 LinearLayout
    private FilterLeftAdapter leftAdapter;
    private DropMenuAdapter dropMenuAdapter;
    private FilterTwoEntity leftSelectedCategoryEntity;

    // 排序Data
    private FilterOneAdapter sortAdapter;
    private FilterEntity selectedSortEntity;
    // 按条件筛选Data
    private FilterOneAdapter filterAdapter;
    private FilterEntity selectedFilterEntity;
    private FilterData filterData;

    private SingleGridView singleGridView;    //city选择
    private FilterRightAdapter rightAdapter;    //GridView类
    private String[] titleList;//title

    /**
     * Indices of the three tabs, used by show, rotateArrowUp and rotateArrowDown; -1 in
     * filterPosition and lastFilterPosition means no tab is open.
     */
    public static final int POSITION_CATEGORY = 0;      //全城
    public static final int POSITION_SORT = 1;      //排序
    public static final int POSITION_FILTER = 2;    //筛选
    private FilterEntity rightSelectedCategoryEntity;
    /**
     * Area tab options built by getCityDate: the optional radius entries, then "全城", then one
     * entry per area name.
     */
    List<FilterEntity> xianList = new ArrayList<>();
    private Animation occurAnimation, dismissAnimation;
    private int panelHeight;
    private boolean isShowing;  // 内容区是否显示
    private int filterPosition = -1;         // 点击的筛选条位置
    private int lastFilterPosition = -1;     // 上次点击的位置
    private ArrayList<FilterEntity> cityFilter = new ArrayList<>();       //城市列表

    @Override
    public void onFilterDone(int position, String positionTitle, String urlValue) {
        // The selections are read from the FilterUrl singleton, not from the arguments, and mapped
        // onto the query fields the same way the tab click handlers map them.
        String singleGridPositionTitle = FilterUrl.instance().getSingleGridPositionTitle();  //城市筛选
        String singleListPositionTitle = FilterUrl.instance().getSingleListPositionTitle();  //排序筛选
        String doubleGridBottomTitle = FilterUrl.instance().getDoubleGridBottomTitle();  //医保筛选
        // An area name is turned into its area code by scanning cityList; the loop does not break,
        // so if two areas share a name the later one wins.
        for (CityDateBean.DataBean.CityBean cityBean : cityList) {
            if (cityBean.getTbDoctorAreaName().equals(singleGridPositionTitle)) {
                city = cityBean.getTbDoctorAreaCode();
                dist = "";
            }
        }
        // Radius titles override the area lookup: "附近10km" gives city "" and dist "10", and "全城"
        // clears dist and restores the "searchCity" preference. A title that matches nothing
        // leaves city and dist as they were.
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
            city = new SharedPrefreUtils().getSharedPreferenceData(getContext(), "searchCity");
        }
        // A sort or insurance title that matches none of these branches leaves rank or insurance
        // unchanged.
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
        list.clear();
        getNearPharmacyData();
        // Each new query jumps the list to the first item, so the back-to-top button is hidden and
        // the scroll total restarts to match.
        top_view.setVisibility(View.GONE);
        totalDy = 0;
        mRecyclerView.scrollToPosition(0);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the shared FilterUrl selections when this view is torn down.
        FilterUrl.instance().clear();
    }

    // 刷新城市
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setCityData(RefreshEvent event) {
        // Reloads the list with the "searchCity" preference as city and then rebuilds the area
        // options; dist is not cleared here, so a radius chosen earlier is still sent with the
        // query.
        if (event.tag == 0 && event.data.equals("城市")) {
            list.clear();
            city = new SharedPrefreUtils().getSharedPreferenceData(getContext(), "searchCity");
            getNearPharmacyData();
            getCityDate();
        }
    }

    //初始化动画
    private void initAnimation() {
        // Only the dismiss animation has a listener: the panel is set to GONE when the slide-out
        // finishes, so it stays visible while it animates away.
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


    // 点击tab显示内容区域
    public void show(int position) {
        // Tapping the tab that is already open works as a toggle and closes the panel.
        if (isShowing && lastFilterPosition == position) {
            // 同一TAB再次点击则收起
            hide();
            return;
        }

        // The mask and panel are shown and the slide-in played only when opening from the closed
        // state; switching tabs while open swaps the content without animating.
        if (!isShowing) {
            viewMaskBg.setVisibility(View.VISIBLE);
            llContentListView.setVisibility(View.VISIBLE);
            FrameLayout.LayoutParams midFlParmar = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // The panel wraps its content and keeps a 120 dp bottom margin inside its FrameLayout
            // parent.
            midFlParmar.bottomMargin = UIUtils.dip2px(120);
            llContentListView.setLayoutParams(midFlParmar);
            llContentListView.startAnimation(occurAnimation);
        }

        isShowing = true;
        // Every tab is first reset to the default colour and down icon, and the switch below then
        // recolours only the chosen tab.
        resetViewStatus();
        // The new tab's arrow turns up and the previous one turns down; on the first open
        // lastFilterPosition is -1, which rotateArrowDown ignores.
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
            default:
                break;
        }

    }

    /**
     * 隐藏内容区域
     */
    public void hide() {
        isShowing = false;
        resetViewStatus();

        // Both recorded positions are rotated down and then set to -1, so the next show treats any
        // tab as newly opened rather than as a toggle.
        rotateArrowDown(filterPosition);
        rotateArrowDown(lastFilterPosition);

        filterPosition = -1;
        lastFilterPosition = -1;

        viewMaskBg.setVisibility(View.GONE);
        // The mask disappears at once, while the panel is set to GONE by the dismiss animation's
        // listener when the slide-out ends.
        llContentListView.startAnimation(dismissAnimation);
    }

    // 向上旋转箭头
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

    // 向下旋转箭头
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

    // 向上旋转展开动画
    public static void rotateArrowUpAnimation(ImageView imageView) {
        if (imageView == null) {
            return;
        }
        // Turns the arrow 180 degrees about its own centre over 200 ms; setFillAfter keeps the
        // final angle after the animation ends.
        RotateAnimation rotateAnimation = new RotateAnimation(0, 180,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(200);
        rotateAnimation.setFillAfter(true);
        imageView.startAnimation(rotateAnimation);
    }

    // 向下旋转收回动画
    public static void rotateArrowDownAnimation(ImageView imageView) {
        if (imageView == null) {
            return;
        }
        // Mirror of rotateArrowUpAnimation, turning from 180 back to 0 degrees with the same pivot
        // and duration.
        RotateAnimation rotateAnimation = new RotateAnimation(180, 0,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(200);
        rotateAnimation.setFillAfter(true);
        imageView.startAnimation(rotateAnimation);
    }

    // 重置所有文本的颜色和所有ImageView为默认图片
    public void resetViewStatus() {
        tvCategoryTitle.setTextColor(getContext().getResources().getColor(R.color.colorNav));
        ivCategoryArrow.setImageResource(R.mipmap.doc_nosieve_more);

        tvSortTitle.setTextColor(getContext().getResources().getColor(R.color.colorNav));
        ivSortArrow.setImageResource(R.mipmap.doc_nosieve_more);

        tvFilterTitle.setTextColor(getContext().getResources().getColor(R.color.colorNav));
        ivFilterArrow.setImageResource(R.mipmap.doc_nosieve_more);
    }

    // 设置 市城区列表
    private void setCategoryAdapter() {
        // The area tab uses the grid, while the sort and insurance tabs use lvRight; lvLeft stays
        // hidden in all three.
        singleGridView.setVisibility(View.VISIBLE);
        lvLeft.setVisibility(View.GONE);
        lvRight.setVisibility(View.GONE);
        // A new adapter is built on each open so the grid shows the current xianList from the
        // latest getCityDate reply.
        rightAdapter = new FilterRightAdapter(getContext(), xianList);
        singleGridView.setAdapter(rightAdapter);
        // 设置默认的item选中状态
        rightAdapter.setSelectedEntity(rightSelectedCategoryEntity);
        // 城市的item选中监听
        singleGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Example: tapping "附近3km" sets city "" and dist "3"; tapping an area name sets
                // city to that area's code and dist ""; "全城" clears dist and uses the "searchCity"
                // preference.
                rightSelectedCategoryEntity = xianList.get(position);
                rightAdapter.setSelectedEntity(rightSelectedCategoryEntity);

                tvCategoryTitle.setText(rightSelectedCategoryEntity.getDocName());
                hide();
                list.clear();
                String category = rightSelectedCategoryEntity.getDocName();
                for (CityDateBean.DataBean.CityBean cityBean : cityList) {
                    if (cityBean.getTbDoctorAreaName().equals(category)) {
                        String cityCode = cityBean.getTbDoctorAreaCode();
                        city = cityCode;
                        dist = "";
                    }
                }
                if (category.equals("附近1km")) {
                    city = "";
                    dist = "1";
                } else if (category.equals("附近3km")) {
                    city = "";
                    dist = "3";
                } else if (category.equals("附近5km")) {
                    city = "";
                    dist = "5";
                } else if (category.equals("附近10km")) {
                    city = "";
                    dist = "10";
                } else if (category.equals("附近20km")) {
                    city = "";
                    dist = "20";
                } else if (category.equals("全城")) {
                    dist = "";
                    city = sharedPrefreUtils.getSharedPreferenceData(getContext(), "searchCity");
                }
                getNearPharmacyData();
                top_view.setVisibility(View.GONE);
                totalDy = 0;
                mRecyclerView.scrollToPosition(0);
            }
        });

    }

    // 设置排序列表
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
                // The clicked position indexes filterData.getSorts() directly, which works because
                // sortAdapter was built from that same list.
                selectedSortEntity = filterData.getSorts().get(position);
                sortAdapter.setSelectedEntity(selectedSortEntity);

                tvSortTitle.setText(selectedSortEntity.getDocName());
                hide();
                list.clear();
                String category = selectedSortEntity.getDocName();
                // "全部" gives rank "0", "评分优先" gives "1" and "距离优先" gives "2"; any other title
                // keeps the previous rank.
                if (category.equals("全部")) {
                    rank = "0";
                } else if (category.equals("评分优先")) {
                    rank = "1";
                } else if (category.equals("距离优先")) {
                    rank = "2";
                }
                getNearPharmacyData();
                top_view.setVisibility(View.GONE);
                totalDy = 0;
                mRecyclerView.scrollToPosition(0);
            }
        });
    }

    // 设置筛选列表
    private void setFilterAdapter() {
        singleGridView.setVisibility(View.GONE);
        lvLeft.setVisibility(View.GONE);
        lvRight.setVisibility(View.VISIBLE);

        filterAdapter = new FilterOneAdapter(getContext(), filterData.getFilters());
        // Unlike the sort tab, the highlighted entry is set before the adapter is attached to
        // lvRight.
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
                String category = selectedFilterEntity.getDocName();
                // Same mapping as in onFilterDone: "全部" sends no insurance filter, and the two
                // card options send "0" or "1"; any other title keeps the previous value.
                if (category.equals("全部")) {
                    insurance = "";
                } else if (category.equals("可用医保卡")) {
                    insurance = "0";
                } else if (category.equals("不可用医保卡")) {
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
