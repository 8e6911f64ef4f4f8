/*
 * Shows a paged list of doctors fetched from the postNearDoc service, narrowed by a drop-down
 * filter bar with three tabs: area or distance, sort order, and department. The query is rebuilt
 * each time from shared string fields (city, dist, rank, department, title, level, searchName).
 * Any tab selection, EventBus event or search term clears the buffer and requests page 1 again.
 * initView must run before initData, because initData's callbacks use the adapter and state view.
 * The area and department panels stay empty until the city and department responses arrive. show
 * and hide open and close the panel, and the view state is held in filterPosition,
 * lastFilterPosition and isShowing.
 */
package cn.com.ixvafen.doctor.view.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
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
import cn.com.ixvafen.doctor.utils.RetrofitUtils;
import cn.com.ixvafen.doctor.utils.SharedPrefreUtils;
import cn.com.ixvafen.doctor.utils.UIUtils;
import cn.com.ixvafen.doctor.view.activity.DoctorDetailsActivity;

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
 * As the click listener, onClick handles the three filter tabs, the mask behind the panel,
 * filter_layout and the mFilterContentView container.
 */
public class DocRankingFragment extends BaseFragment implements View.OnClickListener{
    /**
     * Scratch buffer for fetched doctors: it is cleared before each reload, filled from a
     * response, and then handed to the adapter.
     */
    private ArrayList<DocBean.DataBean.ItemsBean> list = new ArrayList<>();
    private RecyclerView mRecyclerView;
    private SmartRefreshLayout smartRefreshLayout ;
    /**
     * Last page number requested; getNearDocData sets it to 1, getMoreNearDocData adds one, and a
     * failed load-more rolls it back.
     */
    private int page = 1 ;
    private SharedPrefreUtils sharedPrefreUtils;
    private ImageView top_view ;
    private DocChildAdapter adapter;
    /**
     * Vertical scroll offset in pixels summed since the last jump to the top; it decides whether
     * top_view is shown.
     */
    private int totalDy = 0;
    private MultiStateView multStateView ;
    /**
     * One FilterEntity per area name from the city response; these are appended to xianList after
     * the fixed entries.
     */
    private ArrayList<FilterEntity> cityFilter = new ArrayList<>();
    /**
     * Raw area beans kept so that a chosen area name can be mapped back to its area code.
     */
    private ArrayList<CityDateBean.DataBean.CityBean> cityList = new ArrayList<>() ;
    /**
     * Area code sent with every list request; it starts from the "searchCity" preference and is
     * emptied when a distance option is chosen.
     */
    private String city = "" ;
    /**
     * Query filters: title and level hold comma-terminated lists built by refreshDocDa, rank is
     * "0", "1" or "2" from the sort tab, department holds the chosen department name and
     * searchName comes from setSearchName.
     */
    private String level = "" ,dist = "",title = "" ,rank = "1",searchName = "" ,department = "";
    /**
     * The enclosing fragment, cast in initView; it is used to open and close its menu and to reset
     * its top position.
     */
    private NewRankingFragment newRankingFragment ;

    /**
     * Tab indices used by show, rotateArrowUp and rotateArrowDown; -1 in filterPosition or
     * lastFilterPosition means no tab is open.
     */
    public static final int POSITION_CATEGORY = 0;
    public static final int POSITION_SORT = 1;
    public static final int POSITION_FILTER = 2;
    TextView tvCategoryTitle;
    ImageView ivCategoryArrow;
    LinearLayout llCategory;
    TextView tvSortTitle;
    ImageView ivSortArrow;
    LinearLayout llSort;
    TextView tvFilterTitle;
    ImageView ivFilterArrow;
    LinearLayout llFilter;
    ListView lvLeft;
    ListView lvRight;
    LinearLayout llHeadLayout;
    LinearLayout llContentListView;
    private SingleGridView singleGridView;
    private LinearLayout filter_layout;

    View viewMaskBg;
    private RelativeLayout textView ;

    private FilterData filterData;
    private OnItemCategoryClickListener onItemCategoryClickListener;
    private OnItemSortClickListener onItemSortClickListener;
    private OnItemFilterClickListener onItemFilterClickListener;
    private FilterOneAdapter sortAdapter;
    private FilterOneAdapter filterAdapter;
    private FilterRightAdapter rightAdapter;
    private FilterTwoEntity leftSelectedCategoryEntity;
    private FilterEntity rightSelectedCategoryEntity;
    private FilterEntity selectedSortEntity;
    private FilterEntity selectedFilterEntity;
    private SimpleTextAdapter<FilterEntity> simpleTextAdapter;
    /**
     * Tab most recently clicked; onClick sets it to 3 for filter_layout, a value no tab case
     * matches.
     */
    private int filterPosition = -1;
    /**
     * Tab whose panel is currently shown; show compares it with a new click so that the same tab
     * toggles the panel closed.
     */
    private int lastFilterPosition = -1;
    private AppBarLayout appBarLayout;


    @Override
    protected int getFragmentLayout() {
        return R.layout.doc_child_fragment;
    }

    @Override
    protected void initView(View inflate) {
        sharedPrefreUtils = new SharedPrefreUtils();
        textView = (RelativeLayout) inflate.findViewById(R.id.mFilterContentView) ;
        textView.setOnClickListener(this);
        smartRefreshLayout = (SmartRefreshLayout) inflate.findViewById(R.id.smartRefreshLayout);
        smartRefreshLayout.setEnableAutoLoadMore(false);
        mRecyclerView = (RecyclerView) inflate.findViewById(R.id.swipe_target);


        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        // Both branches install a new DocChildAdapter built with "0". The 12dp spacing decoration
        // is added only when no adapter existed yet.
        if (adapter == null) {
            //添加分割线
            mRecyclerView.addItemDecoration(new SpaceItemDecoration(0, UIUtils.dip2px(12f)));
            adapter = new DocChildAdapter(getActivity(),"0");
            mRecyclerView.setAdapter(adapter);
        } else {
            adapter = new DocChildAdapter(getActivity(),"0");
            mRecyclerView.setAdapter(adapter);
        }
        mRecyclerView.setLayoutManager(mLayoutManager);
        top_view = inflate.findViewById(R.id.top_view);
        top_view.setOnClickListener(new CheckDoubleClickListener(this));
        RecyclerView66996774Workaround.assistRcyclerView(mRecyclerView);

        // Pull-to-refresh asks for page 1. finishRefresh is called right after the request is
        // queued, so the indicator stops before the response is shown.
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                list.clear();
                getNearDocData();
                refreshlayout.finishRefresh();
            }
        });
        // Load-more asks for the next page. Because the buffer is cleared first, addMoreData later
        // receives only the items of the new page.
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                list.clear();
                getMoreNearDocData();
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
                totalDy = totalDy + dy;
                if (totalDy > 2700) {
                    top_view.setVisibility(View.VISIBLE);
                } else {
                    top_view.setVisibility(View.GONE);
                }
            }
        });
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // isFastClick makes a rapid second tap return early, so only one details screen
                // opens.
                if (DoubleClickUtils.isFastClick()) {
                    return;
                }
                Intent intent = new Intent(getContext(), DoctorDetailsActivity.class);
                // The item's id is passed as a string under the "id" extra for
                // DoctorDetailsActivity.
                intent.putExtra("id", "" + adapter.getItem(position).getId());
                startActivity(intent);
            }

        });

        // The starting area code for requests is read from the "searchCity" preference.
        city = new SharedPrefreUtils().getSharedPreferenceData(getContext(), "searchCity");

        multStateView = (MultiStateView) inflate.findViewById(R.id.multStateView);
        // This is null when the fragment is not nested; refreshDocDa checks for null before use,
        // but the top_view, filter_layout and tab handlers call it directly.
        newRankingFragment = (NewRankingFragment) this.getParentFragment();
         /* 加入筛选 */

        tvCategoryTitle = inflate.findViewById(R.id.tv_category_title);
        ivCategoryArrow = inflate.findViewById(R.id.iv_category_arrow);
        tvSortTitle = inflate.findViewById(R.id.tv_sort_title);
        ivSortArrow = inflate.findViewById(R.id.iv_sort_arrow);
        tvFilterTitle = inflate.findViewById(R.id.tv_filter_title);
        ivFilterArrow = inflate.findViewById(R.id.iv_filter_arrow);
        llCategory = inflate.findViewById(R.id.ll_category);
        llSort = inflate.findViewById(R.id.ll_sort);
        llFilter = inflate.findViewById(R.id.ll_filter);
        lvLeft = inflate.findViewById(R.id.lv_left);
        lvRight = inflate.findViewById(R.id.lv_right);
        llHeadLayout = inflate.findViewById(R.id.ll_head_layout);
        llContentListView = inflate.findViewById(R.id.ll_content_list_view);
        viewMaskBg = inflate.findViewById(R.id.view_mask_bg);
        filter_layout = inflate.findViewById(R.id.filter_layout);


        // The mask and the panel start hidden; show makes both visible and hide puts them back.
        viewMaskBg.setVisibility(View.GONE);
        llContentListView.setVisibility(View.GONE);


        llCategory.setOnClickListener(this);
        llSort.setOnClickListener(this);
        llFilter.setOnClickListener(this);
        viewMaskBg.setOnClickListener(this);
        filter_layout.setOnClickListener(this);
        // Touches that reach the panel container itself are consumed, so they do not fall through
        // to the views behind it.
        llContentListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        singleGridView = inflate.findViewById(R.id.singleGridView);
        // The two panel animations must be loaded here, before show or hide can run.
        initAnimation();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering in onCreate and unregistering in onDestroy keeps the event subscribers
        // active for the whole fragment lifetime, even across recreations of its view.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // ImmersionBar switches the status bar to dark icons and text; 0.2f is passed as its
        // second argument.
        ImmersionBar.with(this)
                .statusBarDarkFont(true, 0.2f)
                .init();
    }



    @Override
    protected void initData() {
        filterData = new FilterData();
        filterData.setSorts(ModelUtil.getSortData());
        selectedSortEntity = filterData.getSorts().get(1);
        getCityDate();
        getAllDocDept();
        getNearDocData();
    }

    /**
     * 科室
     */
    private void getAllDocDept(){
        // On retcode "0000", one "全部" entry is appended to deptList, followed by one entry per
        // returned value, and the first entry is selected. deptList is not cleared here; only
        // initData calls this method.
        RetrofitUtils.getInstance().getLoginfarmerService().postDocAllDept()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProgressSubscriber<IntionAllType>(getActivity()) {
                    @Override
                    public void onNext(IntionAllType intionAllType) {
                        super.onNext(intionAllType);
                        if (intionAllType.getRetcode().equals("0000")){
                            List<IntionAllType.DataBean> data = intionAllType.getData();
                            // The "全部" entry is placed first, so it becomes the default selection;
                            // choosing it later sends "全部" itself as the department.
                            deptList.add(new FilterEntity("全部","","","","",""));
                            for (IntionAllType.DataBean dataBean : data) {
                                deptList.add(new FilterEntity(dataBean.getValue(),"","","","",""));
                            }
                            selectedFilterEntity = deptList.get(0);
                        }
                    }
                });
    }

    /**
     * 筛选的医生职位
     * @param refreshEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshDocDa(RefreshEvent refreshEvent){
        // Tag 822 carries a List<String> of selected values. The parent menu is closed before the
        // list is reloaded.
        if (refreshEvent.tag == 822){
            List<String> data1 = (List<String>) refreshEvent.data;
            if (newRankingFragment!=null) {
                newRankingFragment.closeMenu();
            }
            list.clear();
            // title and level are reset before the rebuild so that earlier selections do not pile
            // up; city, dist, rank and department keep their values.
            title = "" ;
            level = "" ;
            // Example: data ["主治医师", "X"] gives title "主治医师," and level "X,". Any string
            // containing one of the four title words goes to title, and all other strings go to
            // level.
            for (String s : data1) {
                if (s.contains("主任医师") || s.contains("副主任医师") || s.contains("主治医师") || s.contains("住院医师")){
                    title  = title + s + ",";
                } else {
                    level = level + s + ",";
                }
            }
            getNearDocData();
        }
    }

    /**
     * 点赞
     * @param refreshEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshData(RefreshEvent refreshEvent) {
        // Every subscriber method receives every RefreshEvent. This one reacts only to tag 1 with
        // data "点赞" and reloads page 1.
        if (refreshEvent.tag == 1 && refreshEvent.data.equals("点赞")){
            list.clear();
            getNearDocData();
        }
    }

    /**
     * 评论
     * @param refreshEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshCountNum(RefreshEvent refreshEvent){
        // Tag 0 is shared with onDocData and setCityData, so the data string "评论" is what selects
        // this reload.
        if (refreshEvent.tag == 0 && refreshEvent.data.equals("评论")){
            list.clear();
            getNearDocData();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here pairs with the registration in onCreate.
        EventBus.getDefault().unregister(this);
    }

    private void getCityDate(){
        // The request posts the "arreCity" preference. On retcode "0000" it rebuilds cityFilter,
        // xianList and cityList from the returned areas.
        RetrofitUtils.getInstance().getLoginfarmerService()
                .postCityDate(sharedPrefreUtils.getSharedPreferenceData(getContext(),"arreCity"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProgressSubscriber<CityDateBean>(getActivity()) {
                    @Override
                    public void onNext(CityDateBean cityDateBean) {
                        super.onNext(cityDateBean);
                        if (cityDateBean.getRetcode().equals("0000")){
                            // The three lists are cleared before refilling, so repeated calls from
                            // events replace the entries instead of appending to them.
                            cityFilter .clear();
                            xianList.clear();
                            cityList.clear();
                            List<CityDateBean.DataBean.CityBean> city = cityDateBean.getData().getCity();
                            // When the response has no area list, the lists stay empty and
                            // rightSelectedCategoryEntity keeps its previous value.
                            if (city !=null) {
                                for (CityDateBean.DataBean.CityBean cityBean : city) {
                                    cityFilter.add(new FilterEntity(cityBean.getTbDoctorAreaName(),"","","","",""));
                                }
                                // The distance options are offered only when the "cityName" and
                                // "arreCity" preferences hold the same value.
                                boolean equals = new SharedPrefreUtils().getSharedPreferenceData(getContext(), "cityName").equals(new SharedPrefreUtils().getSharedPreferenceData(getContext(), "arreCity"));
                                if (equals){
                                    xianList.add(new FilterEntity("附近1km","","","","",""));
                                    xianList.add(new FilterEntity("附近3km","","","","",""));
                                    xianList.add(new FilterEntity("附近5km","","","","",""));
                                    xianList.add(new FilterEntity("附近10km","","","","",""));
                                    xianList.add(new FilterEntity("附近20km","","","","",""));
                                    xianList.add(new FilterEntity("全城","","","","",""));
                                    xianList.addAll(cityFilter);

                                    // Five distance entries come before "全城", so index 5 is "全城".
                                    // In the other branch "全城" is at index 0, so both branches
                                    // preselect "全城".
                                    rightSelectedCategoryEntity = xianList.get(5);
                                } else {
                                    xianList.add(new FilterEntity("全城","","","","",""));
                                    xianList.addAll(cityFilter);

                                    rightSelectedCategoryEntity = xianList.get(0);
                                }
                                // cityList is kept for the name-to-code lookup in the area click
                                // handler.
                                cityList.addAll(city);
                            }
                        }
                    }
                });
    }

    /**
     * 查询附近医生的接口
     */
    private void getNearDocData(){
        // The request always asks for page "1" with the stored latitude, longitude, user id and
        // the current filter fields. It passes the other arguments exactly as written.
        RetrofitUtils.getInstance().getLoginfarmerService()
                .postNearDoc("1",sharedPrefreUtils.getSharedPreferenceData(getContext(),"latitude"),
                        sharedPrefreUtils.getSharedPreferenceData(getContext(),"longitude"),
                        new SharedPrefreUtils().getUserId(getContext()),city,dist,rank,department,"10",title,"",level,"",searchName,"","")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProgressSubscriber<DocBean>(getActivity()) {
                    @Override
                    public void onNext(DocBean docBean) {
                        super.onNext(docBean);
                        List<DocBean.DataBean.ItemsBean> items = docBean.getData().getItems();
                        // A non-empty result replaces the buffer, goes to addItemData and shows
                        // the content state; a null or empty result shows the empty state.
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
        // This assignment runs right after subscribing, before the response arrives, so a
        // following load-more asks for page 2.
        page = 1;
    }

    /**
     * 查询附近医生的接口(分页)
     */
    private void getMoreNearDocData(){
        // The incremented page is captured in requestedPage, so onError can tell whether another
        // request has changed page in the meantime.
        page = page +1;
        final int requestedPage = page;
        RetrofitUtils.getInstance().getLoginfarmerService()
                .postNearDoc(""+page,sharedPrefreUtils.getSharedPreferenceData(getContext(),"latitude"),
                        sharedPrefreUtils.getSharedPreferenceData(getContext(),"longitude"),
                        new SharedPrefreUtils().getUserId(getContext()),city,dist,rank,department,"10",title,"",level,"",searchName,"","")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProgressSubscriber<DocBean>(getActivity()) {
                    @Override
                    public void onNext(DocBean docBean) {
                        super.onNext(docBean);
                        List<DocBean.DataBean.ItemsBean> items = docBean.getData().getItems();
                        // Null items are ignored; an empty list appends nothing.
                        if (items!=null){
                            list.addAll(items);
                            adapter.addMoreData(list);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Example: page goes from 1 to 2 and the request fails, so page returns to
                        // 1. If a refresh has already reset page to 1, page no longer equals 2 and
                        // nothing is subtracted.
                        if (page == requestedPage) {
                            page--;
                        }
                    }
                });
    }

    /**
     * 回到顶部
     * @param v
     */
    @Override
    public void onCheckDoubleClick(View v) {
        // top_view is wired through CheckDoubleClickListener, so its taps arrive here rather than
        // in onClick.
        switch (v.getId()) {
            case R.id.top_view:
                // Jumping to position 0 and zeroing totalDy restarts the 2700px threshold count;
                // the parent is then told to reset its own top.
                mRecyclerView.scrollToPosition(0);
                totalDy = 0;
                newRankingFragment.setChildCorrTop();
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Each tab sets filterPosition and opens its panel, a tap on the mask closes the panel,
        // and filter_layout closes any open panel before opening the parent's menu.
        int i = v.getId();
        if (i == R.id.ll_category) {
            filterPosition = POSITION_CATEGORY;
            show(filterPosition);

        } else if (i == R.id.ll_sort) {
            filterPosition = POSITION_SORT;
            show(filterPosition);

        } else if (i == R.id.ll_filter) {
            filterPosition = POSITION_FILTER;
            show(filterPosition);

        } else if (i == R.id.view_mask_bg) {
            hide();

        } else if (i == R.id.filter_layout) {
            // The value 3 matches no tab constant, so hide's rotateArrowDown call for it does
            // nothing.
            filterPosition = 3;
            if (isShowing){
                hide();
            }
            newRankingFragment.openMenu();
        }
    }

    /*重置选项卡*/
    public void resetViewStatus() {
        // All three tabs get the nav color and the down icon; show then highlights only the active
        // tab.
        tvCategoryTitle.setTextColor(getContext().getResources().getColor(R.color.colorNav));
        ivCategoryArrow.setImageResource(R.mipmap.doc_nosieve_more);
        tvSortTitle.setTextColor(getContext().getResources().getColor(R.color.colorNav));
        ivSortArrow.setImageResource(R.mipmap.doc_nosieve_more);
        tvFilterTitle.setTextColor(getContext().getResources().getColor(R.color.colorNav));
        ivFilterArrow.setImageResource(R.mipmap.doc_nosieve_more);
    }

    /**
     * 附近
     */
    private List<FilterEntity> xianList = new ArrayList<>();
    /**
     * The area panel shows xianList in singleGridView, and the two list views are hidden. A new
     * adapter is built each time the panel opens, with rightSelectedCategoryEntity preselected.
     */
    private void setCategoryAdapter() {
        singleGridView.setVisibility(View.VISIBLE);
        lvLeft.setVisibility(View.GONE);
        lvRight.setVisibility(View.GONE);

        rightAdapter = new FilterRightAdapter(getContext(),xianList);
        singleGridView.setAdapter(rightAdapter);
        rightAdapter.setSelectedEntity(rightSelectedCategoryEntity);
        singleGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Order of a selection: store and highlight the entry, notify the optional
                // listener, set the tab title, close the panel, work out city and dist, then
                // reload from the top.
                rightSelectedCategoryEntity = xianList.get(position);
                rightAdapter.setSelectedEntity(rightSelectedCategoryEntity);
                if (onItemCategoryClickListener != null) {
                    onItemCategoryClickListener.onItemCategoryClick(leftSelectedCategoryEntity,rightSelectedCategoryEntity);
                }

                tvCategoryTitle.setText(rightSelectedCategoryEntity.getDocName());

                hide();

                list.clear();
                String docName = rightSelectedCategoryEntity.getDocName();

                // An area name that matches a returned area sets city to that area's code and
                // clears dist.
                for (CityDateBean.DataBean.CityBean cityBean : cityList) {
                    if (cityBean.getTbDoctorAreaName().equals(docName)){
                        String tbDoctorAreaCode = cityBean.getTbDoctorAreaCode();
                        city = tbDoctorAreaCode;
                        dist = "";
                    }
                }
                // A distance entry clears city and puts the kilometre number in dist; for example
                // "附近5km" gives city "" and dist "5". "全城" clears dist and restores city from
                // "searchCity".
                if (docName.equals("附近1km")){
                    city = "";
                    dist = "1";
                } else if (docName.equals("附近3km")){
                    city = "";
                    dist = "3";
                } else if (docName.equals("附近5km")){
                    city = "";
                    dist = "5";
                } else if (docName.equals("附近10km")){
                    city = "";
                    dist = "10";
                } else if (docName.equals("附近20km")){
                    city = "";
                    dist = "20";
                } else if (docName.equals("全城")){
                    dist = "";
                    city = sharedPrefreUtils.getSharedPreferenceData(getContext(),"searchCity");
                }

                getNearDocData();
                // The list restarts at the top, so top_view is hidden and totalDy is zeroed to
                // match the new scroll position.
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
        // The sort panel uses lvRight, and the grid is hidden; the adapter is rebuilt from
        // filterData each time the panel opens.
        singleGridView.setVisibility(View.GONE);
        lvLeft.setVisibility(View.GONE);
        lvRight.setVisibility(View.VISIBLE);

        sortAdapter = new FilterOneAdapter(getContext(),filterData.getSorts());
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
                String sortName = selectedSortEntity.getDocName();
                // The sort name is mapped to rank: "全部" gives "0", "评分优先" gives "1" and "距离优先"
                // gives "2". Any other name leaves rank unchanged.
                if (sortName.equals("全部")){
                    rank = "0";
                }
                else if (sortName.equals("评分优先")){
                    rank = "1";
                }
                else if (sortName.equals("距离优先")) {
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
     * 科室筛选
     */
    private List<FilterEntity> deptList = new ArrayList<>();
    /**
     * The department panel reuses singleGridView from the area panel, so its adapter and item
     * listener are replaced each time this panel opens.
     */
    private void setFilterAdapter() {
        singleGridView.setVisibility(View.VISIBLE);
        lvLeft.setVisibility(View.GONE);
        lvRight.setVisibility(View.GONE);

        filterAdapter = new FilterOneAdapter(getContext(),deptList);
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
                // The displayed name itself becomes the query value, so picking the first entry
                // sends "全部".
                department = selectedFilterEntity.getDocName();

                getNearDocData();
                top_view.setVisibility(View.GONE);
                totalDy = 0;
                mRecyclerView.scrollToPosition(0);
            }
        });
    }

    /**
     * 展示动画
     */
    private Animation occurAnimation;
    private Animation dismissAnimation;
    /**
     * top_in plays when the panel opens. top_out's end listener sets the panel to GONE, so the
     * panel stays visible while it slides out.
     */
    private void initAnimation() {
        occurAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.top_in);
        SimpleAnimationListener listener = new SimpleAnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                llContentListView.setVisibility(View.GONE);
            }
        };
        dismissAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.top_out);
        dismissAnimation.setAnimationListener(listener);
    }

    /**
     * True while the filter panel is open; show sets it and hide clears it.
     */
    private boolean isShowing = false;

    /**
     * Tapping the open tab again closes the panel. A closed panel is made visible and animated in.
     * Switching tabs while open skips the animation and only swaps arrows, colors and content.
     */
    public void show(int position) {
        if (isShowing && lastFilterPosition == position) {//再次点击头部，执行隐藏动画
            hide();
            return;
        }

        if (!isShowing) {//初始化显示
            viewMaskBg.setVisibility(View.VISIBLE);

            llContentListView.setVisibility(View.VISIBLE);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // The panel is laid out full width with wrap-content height and a 120dp bottom margin,
            // converted to pixels by dip2px.
            params.bottomMargin = UIUtils.dip2px(120f);
            llContentListView.setLayoutParams(params);

            llContentListView.startAnimation(occurAnimation);
        }

        isShowing = true;
        resetViewStatus();
        rotateArrowUp(position);
        // On the first opening lastFilterPosition is -1, which matches no case, so only the new
        // tab's arrow rotates.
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
        }
    }

    /**
     * 隐藏
     */
    public void hide() {
        // hide rotates both recorded tabs down; -1 and 3 match no case and are skipped. It resets
        // both positions to -1, hides the mask at once, and leaves the panel to the dismiss
        // animation's end listener.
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
        // A position outside the three tab constants does nothing here.
        switch (position) {
            case POSITION_CATEGORY:
                rotateArrowUpAnimation(ivCategoryArrow);
                break;
            case POSITION_FILTER:
                rotateArrowUpAnimation(ivFilterArrow);
                break;
            case POSITION_SORT:
                rotateArrowUpAnimation(ivSortArrow);
                break;
        }
    }

    private void rotateArrowDown(int position) {
        // A position outside the three tab constants, such as -1 or 3, does nothing here.
        switch (position) {
            case POSITION_CATEGORY:
                rotateArrowDownAnimation(ivCategoryArrow);
                break;
            case POSITION_FILTER:
                rotateArrowDownAnimation(ivFilterArrow);
                break;
            case POSITION_SORT:
                rotateArrowDownAnimation(ivSortArrow);
                break;
        }
    }

    /**
     * 设置选项卡向上的箭头
     *
     * @param imageView
     */
    public static void rotateArrowUpAnimation(ImageView imageView) {
        if (imageView == null) return;

        // The arrow turns 0 to 180 degrees about its center over 200ms, and fillAfter keeps it in
        // the turned position after the animation ends.
        RotateAnimation animation = new RotateAnimation(0, 180,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(200);
        animation.setFillAfter(true);
        imageView.startAnimation(animation);
    }

    /**
     * 设置选项卡向下的箭头
     *
     * @param imageView
     */
    public static void rotateArrowDownAnimation(ImageView imageView) {
        if (imageView == null) return;

        // This mirrors the up rotation: 180 back to 0 degrees over 200ms, held at the end.
        RotateAnimation animation = new RotateAnimation(180, 0,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(200);
        animation.setFillAfter(true);
        imageView.startAnimation(animation);
    }

    /**
     * The three listeners are optional; each item handler checks for null and calls its listener
     * before the list reloads.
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

    public void setSearchName(String searchName) {
        // Example: after "附近3km", city is "" and dist is "3". A search refills city from
        // "searchCity" while dist stays "3", and both are sent.
        this.searchName = searchName;
        list.clear();
        if (city.equals("")){
            city = new SharedPrefreUtils().getSharedPreferenceData(getActivity(), "searchCity");
        }
        getNearDocData();
    }

    /**
     * 重新加载城市与医生列表
     * @param eventItem
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDocData(RefreshEvent eventItem){
        // For tag 0 with "综合", the area options are refetched and page 1 is reloaded with the
        // current filters.
        if (eventItem.tag == 0  && eventItem.data.equals("综合")){
            getCityDate();
            list.clear();
            getNearDocData();
        }
    }

    /**
     * 切换城市后刷新
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setCityData(RefreshEvent event){
        // city is read from "searchCity" before getNearDocData, so the new list request already
        // uses the new area; dist keeps its value, and the area panel is then rebuilt.
        if (event.tag == 0 && event.data.equals("城市")){
            list.clear();
            city = new SharedPrefreUtils().getSharedPreferenceData(getContext(), "searchCity");
            getNearDocData();
            getCityDate();
        }
    }

    /**
     * Called with the remembered left entry and the newly chosen area or distance entry.
     */
    public interface OnItemCategoryClickListener {
        void onItemCategoryClick(FilterTwoEntity leftItem,FilterEntity wightItem);
    }
    /**
     * Called with the newly chosen sort entry.
     */
    public interface OnItemSortClickListener {
        void onItemSortClick(FilterEntity wightItem);
    }
    /**
     * Called with the newly chosen department entry.
     */
    public interface OnItemFilterClickListener {

        void onItemFilterClick(FilterEntity wightItem);
    }
}
