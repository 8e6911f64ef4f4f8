/*
 * Shows a paged, filterable list of medicines fetched from a remote service, with a drop-down
 * filter panel above the list and a full-screen dimming overlay for night mode. Intent extras and
 * user picks set the query fields productSort, insuranceSort, classify, searchName and dictNo.
 * Each change clears list and calls getNearMediData for page 1, and a pull-up calls
 * getMoreNearMediData for the next page; both hand results to MediChildAdapter on the main thread.
 * The four header tabs call show(), which opens llContentListView under a mask and loads either
 * the category grid or one of the single-column option lists into it. hide() closes the panel and
 * resets tab colours and arrows. EventBus favourite events, the search screen's result and the
 * night setting checked in onResume feed the same cycle.
 */
package cn.com.ixvafen.doctor.view.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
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
import cn.com.ixvafen.doctor.adapter.FilterLeftAdapter;
import cn.com.ixvafen.doctor.adapter.FilterOneAdapter;
import cn.com.ixvafen.doctor.adapter.FilterRightAdapter;
import cn.com.ixvafen.doctor.adapter.MediChildAdapter;
import cn.com.ixvafen.doctor.adapter.MediClassifyAdapter;
import cn.com.ixvafen.doctor.base.BaseActivity;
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
import cn.com.ixvafen.doctor.utils.RetrofitUtils;
import cn.com.ixvafen.doctor.utils.SharedPrefreUtils;
import cn.com.ixvafen.doctor.utils.StringUtils;
import cn.com.ixvafen.doctor.utils.UIUtils;

import com.baiiu.filter.adapter.SimpleTextAdapter;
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
 * Acts as the click listener for the header tabs, the mask and mFilterContentView. The fields
 * isShowing, filterPosition and lastFilterPosition tie show() and hide() together, so both must
 * keep them in step.
 */
public class MediListActivity extends BaseActivity implements View.OnClickListener {
    public static final int POSITION_CATEGORY=0;//分类位置
    public static final int POSITION_SORT=1;//排序位置
    public static final int POSITION_FILTER=2;//筛选位置
    public static final int POSITION_TYPE_FILTER=3;//处方药 / 非处方药位置
    private Button bt_text_search_back;
    private EditText edit_search;
    private SmartRefreshLayout smartRefreshLayout;
    private RecyclerView mRecyclerView;
    private MediChildAdapter adapter;
    /**
     * Holds only the latest batch of rows handed to the adapter. Every first-page load and every
     * load-more clears it first, then the reply's addAll fills it before it is passed on.
     */
    private ArrayList<MediChildBean.DataBean.ItemsBean> list = new ArrayList<>();
    /**
     * Last page number requested: getNearMediData sets it back to 1, and getMoreNearMediData
     * advances it before each request.
     */
    private int page = 1;
    /**
     * Counter bumped by each first-page request. A reply is shown only if its captured number
     * still equals this value; load-more requests don't bump it, so they leave a pending
     * first-page reply valid.
     */
    private int nearMediRequest;
    private RelativeLayout textView;
    private CompsiveActivity activity;
    private ImageView top_view;
    /**
     * Running sum of the negated vertical scroll offsets, so it goes negative as the list is
     * scrolled down. It is reset to 0 whenever the list jumps back to the top.
     */
    private int totalDy = 0;
    private MultiStateView multStateView;
    /**
     * These three lists are filled from the sort-options reply in getMediSort; bodyString gets the
     * value of each reagMap entry.
     */
    private ArrayList<String> bodyString = new ArrayList<>();
    private ArrayList<MediSortBean.DataBean.InsuMapBean> insuMapBeanList = new ArrayList<>();
    private ArrayList<MediSortBean.DataBean.ProdMapBean> prodMapBeanBeanList = new ArrayList<>();
    private SharedPrefreUtils sharedPrefreUtils;
    private CheckListener checkListener;
    /**
     * Query fields sent with every list request. productSort and insuranceSort hold codes such as
     * "0", "1" or "2" derived from the chosen labels, and an empty string means all.
     */
    private String reagentType="1";
    private String productSort="";
    private String insuranceSort="";
    private String searchName="";
    /**
     * Category name sent to the server; it starts as 全部 and is replaced by the name of the item
     * tapped in the category grid.
     */
    private String classify="全部";
    private CheckDoubleClickListener checkDoubleClickListener;
    private int filterPosition = -1;//tab位置
    private int lastFilterPosition = -1;//记录上一次点开的tab位置
    private boolean isShowing = false;//有弹窗在显示
    private int panelHeight; //展开面板的高度
    private FilterData filterData;
    private FilterTwoEntity leftSelectedCategoryEntity;
    private FilterEntity rightSelectedCategoryEntity;
    private FilterEntity selectedSortEntity;//排序选择的实体
    private FilterEntity selectedFilterEntity;//筛选选择的实体
    private FilterEntity selectedTypeFilterEntity;//处方药/非处方药选择的实体
    private SimpleTextAdapter<FilterEntity> simpleTextAdapter;
    private Animation dismissAnimation;
    private Animation occurAnimation;
    private Animation alphaDismissAnimation;
    private Animation alphaOccurAnimation;
    private FilterLeftAdapter leftAdapter;
    private FilterRightAdapter rightAdapter;
    private FilterOneAdapter sortAdapter;
    private FilterOneAdapter filterAdapter;
    private MediClassifyAdapter mediClassifyAdapter;//列表分类
    /**
     * Flat list of category grid items, titles and entries together, read both by
     * mediClassifyAdapter and by the span lookup in setCategoryAdapter.
     */
    private ArrayList<RightBean> rightList=new ArrayList<>();
    /**
     * lvLeft is hidden by every panel setup; only lvRight or singleGridView is ever shown inside
     * the panel.
     */
    ListView lvLeft;
    ListView lvRight;
    private RecyclerView singleGridView;//用于加载单页面Category of Medi
    /**
     * Static, so the overlay view and its window manager are shared by every instance of this
     * activity; onDestroy clears both.
     */
    private static TextView mNightView;
    private String dictNo = "";
    private static WindowManager mWindowManager;
    /**
     * Made visible by show() when the panel first opens.
     */
    private FrameLayout frameLayoutContainer;
    /**
     * header view
     * 添加头部布局
     */
    LinearLayout llHeadLayout;
    /**
     * tabView部分
     */
    LinearLayout llCategory;
    ImageView ivCategoryArrow;
    TextView tvCategoryTitle;
    LinearLayout llSort;
    ImageView ivSortArrow;
    TextView tvSortTitle;
    LinearLayout llFilter;
    ImageView ivFilterArrow;
    TextView tvFilterTitle;
    /**
     * 创建两个布局，分割选择栏和收起部分，实现高度一样，动画时className.llContentListView高度不变
     */
    LinearLayout llContentListView;
    private LinearLayout filter_layout;//处方药非处方药的总布局
    private TextView type_filter;//处方药非处方药标题
    private ImageView type_image;//处方药非处方药的总布局图标
    /**
     * 主页面蒙层
     */
    View viewMaskBg;
    @Override
    public int getLayout() {
        return R.layout.activity_medi_list;
    }
    /**
     * Loads the static option lists and picks the first entry of each as the default, then fetches
     * the sort options and the first page of results.
     */
    @Override
    protected void initData() {
        rightList.addAll(ModelUtil.getCategoryData1());
        filterData = new FilterData();
        filterData.setSorts(ModelUtil.getMediSortData());//Sort
        filterData.setFilters(ModelUtil.getMediFilterData());//Filter
        filterData.setTypeFilters(ModelUtil.getTypeFilterData());//TypeFilter
        // Each option list is read at index 0, so every list must be non-empty.
        selectedSortEntity = filterData.getSorts().get(0);
        selectedFilterEntity = filterData.getFilters().get(0);
        selectedTypeFilterEntity=filterData.getTypeFilters().get(0);
        mediClassifyAdapter=new MediClassifyAdapter(this,rightList, new RvListener(){
            @Override
            public void onItemClick(int viewId,int position) {
                //处理嵌套的Adapter中的塞选点击事件
                if (DoubleClickUtils.isFastClick()) return;
                // Maps the tapped view to a flag: the row root means a title, the content view
                // means an entry. For any other id the flag stays empty, so neither selection call
                // runs, but classify is still updated and the list still reloads.
                String flag="";
                switch (viewId){
                    case R.id.content: flag="content";break;
                    case R.id.root:flag="title";break;
                }
                if(flag.equals("title")){
                    hide();
                    mediClassifyAdapter.setSelectedBean(rightList.get(position).getName());
                } else if(flag.equals("content")){
                    hide();//隐藏列表
                    mediClassifyAdapter.setSelectedBeanContent(rightList.get(position).getName(),rightList.
                            get(position).getTitleName());
                }
                // The name sent to the server is the tapped item's own name whether it was a title
                // or an entry.
                classify = rightList.get(position).getName();//传递参数给后台
                tvCategoryTitle.setText(classify);//顶部栏显示
                // Clearing first keeps list to the new first page only, because the reply appends
                // to it.
                list.clear();
                getNearMediData();
            }
        });//首次加载默认选择全部，仅显示标题全部，如果点击其他标题则全部隐藏
        // Selects the first category on first load, so the grid opens with it highlighted.
        mediClassifyAdapter.setSelectedBean(rightList.get(0).getName());
        mediClassifyAdapter.notifyDataSetChanged();
        getMediSort();
        getNearMediData();
    }

    /**
     * Fetches sort options on the io scheduler and appends them to the three lists on the main
     * thread. Nothing clears those lists first, so a second call would append duplicates.
     */
    private void getMediSort() {
        RetrofitUtils.getInstance().getLoginfarmerService().postMediSort()
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.
                mainThread()).subscribe(new ProgressSubscriber<MediSortBean>(this) {
            @Override
            public void onNext(MediSortBean mediSortBean) {
                super.onNext(mediSortBean);
                // getData() is dereferenced for each map, so the reply must carry a data object.
                List<MediSortBean.DataBean.InsuMapBean> insuMap = mediSortBean.getData().getInsuMap();
                List<MediSortBean.DataBean.ProdMapBean> prodMap = mediSortBean.getData().getProdMap();
                insuMapBeanList.addAll(insuMap);
                prodMapBeanBeanList.addAll(prodMap);
                List<MediSortBean.DataBean.ReagMapBean> reagMap = mediSortBean.getData().getReagMap();
                // reagMap may be null, in which case bodyString is left unchanged.
                if(reagMap!=null){
                    for(MediSortBean.DataBean.ReagMapBean bean:reagMap){
                        bodyString.add(bean.getValue());
                    }
                }
            }
        });
    }

    /**
     * Requests page "1" with the current query fields. Callers clear list before calling, so list
     * holds only the new first page when it is passed to addItemData. The reply handler uses
     * adapter and multStateView, which initView assigns.
     */
    private void getNearMediData() {
        // Captured per call. For example, if a filter change sends request 4 while request 3 is
        // still in flight, the reply to 3 finds nearMediRequest at 4 and returns early.
        final int request = ++nearMediRequest;
        RetrofitUtils.getInstance().getLoginfarmerService()
                .postNearMedi("1", new SharedPrefreUtils().getUserId(this),
                        reagentType,productSort,insuranceSort,classify,"10",dictNo,searchName)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProgressSubscriber<MediChildBean>(this) {
            @Override
            public void onNext(MediChildBean mediChildBean) {
                super.onNext(mediChildBean);
                // A reply to an earlier first-page request, sent before the filters last changed,
                // is dropped.
                if (request != nearMediRequest) {
                    return;
                }
                List<MediChildBean.DataBean.ItemsBean> items = mediChildBean.getData().getItems();
                // A null or empty items list switches the state view to its empty layout without
                // touching the adapter.
                if(items!=null&&items.size()>0){
                    list.addAll(items);
                    adapter.addItemData(list);
                    multStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
                } else {
                    multStateView.setViewState(MultiStateView.VIEW_STATE_EMPTY);
                }
            }
        });
        // Runs as soon as the request is set up, not when it answers, so a load-more started after
        // this asks for page 2.
        page = 1;
    }

    //上拉加载数据
    private void getMoreNearMediData() {
        // Advanced before the request goes out, so every load-more asks for the page after the
        // last one requested; a failed request steps it back.
        page++;
        // Remembered so onError can tell whether page has moved on. For example, a request for
        // page 3 fails while page is still 3, so page drops to 2 and the next pull asks for 3
        // again; if a refresh reset page to 1 in the meantime, it is left alone.
        final int requestedPage = page;
        RetrofitUtils.getInstance().getLoginfarmerService().postNearMedi(page+"",
                new SharedPrefreUtils().getUserId(this),
                reagentType,productSort,insuranceSort,classify,"10",dictNo,searchName)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe
                (new ProgressSubscriber<MediChildBean>(this) {
            @Override
            public void onNext(MediChildBean mediChildBean) {
                super.onNext(mediChildBean);
                List<MediChildBean.DataBean.ItemsBean> items = mediChildBean.getData().getItems();
                // A null items list leaves list empty (onLoadMore cleared it) and the adapter
                // untouched.
                if(items==null) return;
                list.addAll(items);
                adapter.addMoreData(list);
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

    /**
     * Registers with EventBus here, matching the unregister in onDestroy, so refreshData can
     * receive events while the activity lives.
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
        EventBus.getDefault().register(this);
        ImmersionBar.setTitleBar(this, (Toolbar) findViewById(R.id.toolbar));
        checkDoubleClickListener=new CheckDoubleClickListener(this);
        /**顶部搜索跳转*/
        edit_search = findViewById(R.id.et_searchtext_search);
        // The search box takes no focus or key input, so a tap only reaches its click listener,
        // which opens SearchActivity.
        edit_search.setFocusableInTouchMode(false);
        edit_search.setKeyListener(null);
        edit_search.setFocusable(false);
        edit_search.setOnClickListener(checkDoubleClickListener);
        bt_text_search_back = findViewById(R.id.buttonback);
        // The back button stays invisible but is given a 20dp width, so it still takes up that
        // space in the search bar.
        bt_text_search_back.setVisibility(View.INVISIBLE);
        LinearLayout city_layout = findViewById(R.id.city_layout);
        city_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(UIUtils.dip2px(20),
                    LinearLayout.LayoutParams.MATCH_PARENT);
        bt_text_search_back.setLayoutParams(layoutParams);
        //查询条件
        String intentProductSort=getIntent().getStringExtra("productSort");
        if(intentProductSort.equals("非处方药")){
            productSort="0";
        }else if(intentProductSort.equals("处方药")){
            productSort="1";
        }else{
            productSort="";//全部
        }
        // Same label-to-code mapping as setFilterAdapter: 非医保 gives "0", 医保甲类 gives "1", 医保乙类
        // gives "2", and anything else gives "".
        String intentInsuranceSort=getIntent().getStringExtra("insuranceSort");
        if(intentInsuranceSort.equals("非医保")){
            insuranceSort="0";
        }else if(intentInsuranceSort.equals("医保甲类")){
            insuranceSort="1";
        }else if(intentInsuranceSort.equals("医保乙类")){
            insuranceSort="2";
        }else{
            insuranceSort="";//全部
        }
        searchName=getIntent().getStringExtra("searchName");
        dictNo=getIntent().getStringExtra("dictNo");
        // With no search name the generic placeholder hint is shown; otherwise the passed name
        // becomes the hint.
        if(StringUtils.isEmpty(searchName)){
            edit_search.setHint("医药名");
        }else {
            edit_search.setHint(searchName);
        }
        sharedPrefreUtils=new SharedPrefreUtils();
        textView = findViewById(R.id.mFilterContentView);
        textView.setOnClickListener(this);
        smartRefreshLayout = findViewById(R.id.smartRefreshLayout);
        smartRefreshLayout.setEnableAutoLoadMore(false);//关闭自动加载更多
        mRecyclerView = findViewById(R.id.swipe_target);
        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        // adapter is still null on the first pass, so the 12dp spacing decoration is added once
        // and not stacked if initView runs again.
        if (adapter==null)
            mRecyclerView.addItemDecoration(new SpaceItemDecoration(0, UIUtils.dip2px(12)));
        adapter=new MediChildAdapter(this);
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setLayoutManager(manager);
        RecyclerView66996774Workaround.assistRcyclerView(mRecyclerView);
        top_view = findViewById(R.id.top_view);
        top_view.setOnClickListener(new CheckDoubleClickListener(this));
        //下拉刷新
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // finishRefresh is called right away, so the spinner stops before the reply
                // arrives; the new rows still land later through getNearMediData.
                list.clear();
                getNearMediData();
                refreshLayout.finishRefresh();
            }
        });
        //上拉加载
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Clearing before a load-more means list then carries only the next page's items
                // to addMoreData.
                list.clear();
                getMoreNearMediData();
                refreshLayout.finishLoadMore();
            }
        });
        //滑动监听
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            }
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // dy is positive while scrolling down, so totalDy falls. For example, after a
                // total of 3000 pixels scrolled down it is -3000, which is below -2700, so the
                // back-to-top button shows; scrolling back up past that point hides it.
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
            public void onItemClick(View view, int i) {
                //医药详情
                if (DoubleClickUtils.isFastClick()) return;
                Intent intent=new Intent(MediListActivity.this, MediDetailsActivity.class);
                intent.putExtra("id",""+adapter.getItem(i).getId());
                startActivity(intent);
            }
        });
        multStateView = findViewById(R.id.multStateView);
        /**
         * tab + filterview +
         */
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
        filter_layout=(LinearLayout) findViewById(R.id.filter_layout);//非/处方药的总布局
        type_filter=(TextView)findViewById(R.id.type_filter);//处方药非处方药标题
        type_image=(ImageView)findViewById(R.id.type_image);//处方药非处方药图标
        viewMaskBg.setVisibility(View.GONE);
        llContentListView.setVisibility(View.GONE);
        llCategory.setOnClickListener(this);
        llSort.setOnClickListener(this);
        llFilter.setOnClickListener(this);
        viewMaskBg.setOnClickListener(this);
        filter_layout.setOnClickListener(this);
        // Consumes every touch on the panel, so taps on its empty space don't fall through to the
        // views beneath it.
        llContentListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        singleGridView=findViewById(R.id.singleGridView);
        frameLayoutContainer=findViewById(R.id.frameLayoutContainer);
        initAnimation();
    }

    /**
     * Handles the views given a CheckDoubleClickListener: the back-to-top button and the search
     * box.
     */
    @Override
    public void onCheckDoubleClick(View view) {
        switch (view.getId()){
            case R.id.top_view: //顶部
                mRecyclerView.scrollToPosition(0);
                // Resetting totalDy matches the jump to position 0, so the scroll sum starts over
                // from the top.
                totalDy=0;
                break;
            case R.id.et_searchtext_search://搜索
                Intent intent=new Intent(this,SearchActivity.class);
                intent.putExtra("type","2");
                // Request code 2 is the one checked in onActivityResult.
                startActivityForResult(intent,2);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //搜索
        if(resultCode==2&&requestCode==2){
            if(data!=null){
                String name=data.getStringExtra("name");
                edit_search.setHint(name);
                searchName=name;
                list.clear();
                getNearMediData();
            }
        }
    }

    /**
     * Delivered on the main thread. Only tag 2 with data 收藏 reloads the first page; other events
     * are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshData(RefreshEvent message) {
        if (message.tag == 2 && message.data.equals("收藏")) {
            //收藏或取消收藏，刷新List数据
            list.clear();
            getNearMediData();
        }
    }

    /**
     * Each tab stores its position in filterPosition before calling show(), which opens the panel,
     * switches its content or, for the tab already open, closes it.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ll_category://类别
                filterPosition = POSITION_CATEGORY;
                show(POSITION_CATEGORY);
                break;
            case R.id.ll_sort://排序
                filterPosition = POSITION_SORT;
                show(POSITION_SORT);
                break;
            case R.id.ll_filter://筛选
                filterPosition = POSITION_FILTER;
                show(POSITION_FILTER);
                break;
            case R.id.view_mask_bg://背景蒙层
                hide();
                break;
            case R.id.filter_layout://处方药非处方药
                filterPosition = POSITION_TYPE_FILTER;
                show(POSITION_TYPE_FILTER);
                break;
        }
    }
    /**
     * Returns all four tab titles to the normal colour and the downward arrow image; show() then
     * highlights only the chosen tab.
     */
    public void resetViewStatus(){
        tvCategoryTitle.setTextColor(getResources().getColor(R.color.colorNav));
        ivCategoryArrow.setImageResource(R.mipmap.doc_nosieve_more);
        tvSortTitle.setTextColor(getResources().getColor(R.color.colorNav));
        ivSortArrow.setImageResource(R.mipmap.doc_nosieve_more);
        tvFilterTitle.setTextColor(getResources().getColor(R.color.colorNav));
        ivFilterArrow.setImageResource(R.mipmap.doc_nosieve_more);
        type_filter.setTextColor(getResources().getColor(R.color.colorNav));
        type_image.setImageResource(R.mipmap.doc_nosieve_more);
    }
    //设置Category
    private void setCategoryAdapter() {
        // Shows the category grid and hides both list views.
        singleGridView.setVisibility(View.VISIBLE);
        lvLeft.setVisibility(View.GONE);
        lvRight.setVisibility(View.GONE);
        GridLayoutManager mGridLayoutManager1 = new GridLayoutManager(this, 3);
        // Uses three columns, with title items taking a whole row. For example, a title followed
        // by four entries lays out as one full-width row, a row of three and a row of one.
        mGridLayoutManager1.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                //根据需求，返回当前item占用的跨度
                if (rightList.get(position).isTitle()) {
                    return 3;
                } else {
                    return 1;
                }
            }
        });
        singleGridView.setLayoutManager(mGridLayoutManager1);
        singleGridView.setAdapter(mediClassifyAdapter);
        singleGridView.setNestedScrollingEnabled(false);//不需要滚动
        mediClassifyAdapter.notifyDataSetChanged();

    }
    //设置Sort
    private void setSortAdapter() {
        // A new FilterOneAdapter is built each time this tab opens and is marked with the
        // remembered selection.
        singleGridView.setVisibility(View.GONE);
        lvLeft.setVisibility(View.GONE);
        lvRight.setVisibility(View.VISIBLE);
        sortAdapter = new FilterOneAdapter(this, filterData.getSorts());
        sortAdapter.setSelectedEntity(selectedSortEntity);
        lvRight.setAdapter(sortAdapter);
        lvRight.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Picking an option stores it, shows its name on the tab, closes the panel, sets
                // reagentType back to "1", reloads page 1, and returns the list to the top with
                // the back-to-top button hidden.
                selectedSortEntity = filterData.getSorts().get(position);
                sortAdapter.setSelectedEntity(selectedSortEntity);
                tvSortTitle.setText(selectedSortEntity.getDocName());
                hide();
                list.clear();
                reagentType="1";
                list.clear();
                getNearMediData();
                top_view.setVisibility(View.GONE);
                totalDy=0;
                mRecyclerView.scrollToPosition(0);
            }
        });
    }
    //设置filter
    private void setFilterAdapter() {
        singleGridView.setVisibility(View.GONE);
        lvLeft.setVisibility(View.GONE);
        lvRight.setVisibility(View.VISIBLE);
        filterAdapter = new FilterOneAdapter(this, filterData.getFilters());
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
                // The chosen label is mapped to insuranceSort with the same codes initView uses
                // for the intent extra; any unmatched label means all.
                String docName = selectedFilterEntity.getDocName();
                if(docName.equals("非医保")){
                    insuranceSort="0";
                } else if(docName.equals("医保甲类")){
                    insuranceSort="1";
                } else if(docName.equals("医保乙类")){
                    insuranceSort="2";
                } else {
                    insuranceSort = "";
                }
                list.clear();
                getNearMediData();
                top_view.setVisibility(View.GONE);
                totalDy=0;
                mRecyclerView.scrollToPosition(0);
            }
        });
    }
    //设置处方药/非处方药
    private void setTypeFilterAdapter() {
        singleGridView.setVisibility(View.GONE);
        lvLeft.setVisibility(View.GONE);
        lvRight.setVisibility(View.VISIBLE);
        // Reuses the filterAdapter field, so that field points to whichever of the insurance and
        // prescription lists was opened last.
        filterAdapter = new FilterOneAdapter(this, filterData.getTypeFilters());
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
                // Same mapping as initView's productSort extra; an unmatched label clears the
                // field to mean all.
                String docName = selectedTypeFilterEntity.getDocName();
                if(docName.equals("非处方药")){
                    productSort="0";
                } else if(docName.equals("处方药")){
                    productSort="1";
                } else {
                    productSort = "";
                }
                list.clear();
                getNearMediData();
                top_view.setVisibility(View.GONE);
                totalDy=0;
                mRecyclerView.scrollToPosition(0);
            }
        });
    }

    /**
     * 创建动画
     */
    private void initAnimation() {
        occurAnimation = AnimationUtils.loadAnimation(this, R.anim.top_in);//出现动画
        //动画监听，当动画结束，内部view隐藏，不让创建的view抢夺点击事件
        SimpleAnimationListener listener = new SimpleAnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                llContentListView.setVisibility(View.GONE);
            }
        };
        // hide() only starts this animation, so the panel is actually hidden by this listener when
        // the animation ends.
        dismissAnimation = AnimationUtils.loadAnimation(this, R.anim.top_out);
        dismissAnimation.setAnimationListener(listener);//监听消失动画执行结果
    }

    /**
     * header view
     * 展示内容，筛选结果展示部分,受四个tab控制
     */
    public void show(int position) {
        // Tapping the tab that is already open closes the panel instead of reloading it.
        if (isShowing && lastFilterPosition == position) {
            hide();
            return;
        }
        // The layout reset and slide-in run only when the panel was closed; switching tabs while
        // it is open just swaps the content inside.
        if (!isShowing) {//没有显示
            viewMaskBg.setVisibility(View.VISIBLE);//选择栏
            llContentListView.setVisibility(View.VISIBLE);
            frameLayoutContainer.setVisibility(View.VISIBLE);
            FrameLayout.LayoutParams layout = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.
                    MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layout.bottomMargin = UIUtils.dip2px(120);//设置蒙层上直接点击监听
            llContentListView.setLayoutParams(layout);
            llContentListView.startAnimation(occurAnimation);
        }
        isShowing = true;
        resetViewStatus();//重置头部状态
        // The new tab's arrow turns up and the previously open one turns down. On the first open
        // lastFilterPosition is -1, which no case in rotateArrowDown matches, so nothing turns
        // down.
        rotateArrowUp(position);//上状态
        rotateArrowDown(lastFilterPosition);//下状态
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
            case POSITION_TYPE_FILTER:
                type_filter.setTextColor(getResources().getColor(R.color.colorScrollBar));
                type_image.setImageResource(R.mipmap.doc_nosieve_more_up);
                setTypeFilterAdapter();
                break;
        }
    }

    /**
     * 隐藏动画，列表
     */
    public void hide() {
        // Both positions go back to -1, so the next show() sees a closed panel with no previous
        // arrow to turn down.
        isShowing = false;
        resetViewStatus();
        rotateArrowDown(filterPosition);
        rotateArrowDown(lastFilterPosition);
        filterPosition = -1;
        lastFilterPosition = -1;
        viewMaskBg.setVisibility(View.GONE);
        llContentListView.startAnimation(dismissAnimation);
        Log.i("translationY", panelHeight+"----");
    }
    //设置三角转动效果,上
    private void rotateArrowUp(int index) {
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
            case POSITION_TYPE_FILTER:
                rotateArrowUpAnimation(type_image);
                break;
        }
    }
    //设置三角转动效果,下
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
            case POSITION_TYPE_FILTER:
                rotateArrowDownAnimation(type_image);
                break;
        }
    }
    //箭头布局变化
    public static void rotateArrowUpAnimation(ImageView arrow) {
        if (arrow == null) {
            return;
        }
        RotateAnimation animation = new RotateAnimation(0, 180f, Animation.RELATIVE_TO_SELF,
                .5f, Animation.RELATIVE_TO_SELF, .5f);
        animation.setDuration(200);
        animation.setFillAfter(true);
        arrow.startAnimation(animation);
    }
    //箭头布局变化
    public static void rotateArrowDownAnimation(ImageView arrow) {
        if (arrow == null) {
            return;
        }
        RotateAnimation animation = new RotateAnimation(180f, 0f, Animation.RELATIVE_TO_SELF, .5f,
                Animation.RELATIVE_TO_SELF, .5f);
        animation.setDuration(200);
        animation.setFillAfter(true);
        arrow.startAnimation(animation);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Night mode is on when the stored night value is non-null and non-empty; night() is then
        // called again on every resume.
        if(new SharedPrefreUtils().getNight(this)!=null&&new SharedPrefreUtils().getNight(this).length()>0){
            night(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Removal errors are swallowed, and both static fields are cleared, so the next night()
        // call builds a fresh overlay view.
        if(mWindowManager!=null){
            try{
                mWindowManager.removeViewImmediate(mNightView);
            }catch(Exception ignored){}
            mNightView=null;
            mWindowManager=null;
        }
    }

    /**
     * Lays a translucent black view over the whole app window. The view is neither focusable nor
     * touchable, so input passes through to the screen below. It is created once and kept in a
     * static field.
     */
    public static void night(Context context){
        if(mNightView==null){
            mNightView=new TextView(context);
            mNightView.setBackgroundColor(0xAA000000);
        }
        mWindowManager=(WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        WindowManager.LayoutParams layoutParams=new WindowManager.LayoutParams(WindowManager.
                LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT,WindowManager.LayoutParams
                .TYPE_APPLICATION,WindowManager.LayoutParams.
                FLAG_NOT_FOCUSABLE|WindowManager.LayoutParams.
                FLAG_NOT_TOUCHABLE,PixelFormat.TRANSLUCENT);
        // Any exception from addView, such as adding a view that is still attached from an earlier
        // resume, is swallowed.
        try{
            mWindowManager.addView(mNightView,layoutParams);
        }catch(Exception ignored){}
    }
}
