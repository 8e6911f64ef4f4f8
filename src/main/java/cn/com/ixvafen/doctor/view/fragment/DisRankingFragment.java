/*
 * Shows a paged list of diseases, optionally filtered by a body-part tab and a search keyword,
 * inside a NewRankingFragment parent. initView wires pull-to-refresh, load-more, the back-to-top
 * button and item taps; initData then loads the body-part tabs and the first page. Each reload
 * goes through getNearDisData, which asks for page 1 with 10 items and the current body and
 * searchName, while getMoreNearDisData asks for the next page. The fields body, searchName, list
 * and page carry state between these calls. EventBus events for city, sort and favourite changes,
 * as well as setSearchName, each trigger a fresh first-page load.
 */
package cn.com.ixvafen.doctor.view.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.com.ixvafen.doctor.R;
import cn.com.ixvafen.doctor.adapter.DiseaChildAdapter;
import cn.com.ixvafen.doctor.base.BaseFragment;
import cn.com.ixvafen.doctor.bean.CityDateBean;
import cn.com.ixvafen.doctor.bean.DisBodyBean;
import cn.com.ixvafen.doctor.bean.DisChildBean;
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
import cn.com.ixvafen.doctor.view.activity.DisDetailsActivity;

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

public class DisRankingFragment extends BaseFragment implements View.OnClickListener {
    private SmartRefreshLayout smartRefreshLayout;
    private RecyclerView mRecyclerView;
    private DiseaChildAdapter adapter;
    /**
     * Holds the fetched items. A first-page response replaces its contents, and a later page
     * appends to it before the whole list is handed to the adapter.
     */
    private ArrayList<DisChildBean.DataBean.ItemsBean> list = new ArrayList<>();
    /**
     * Last page requested. getNearDisData resets it to 1 and getMoreNearDisData advances it,
     * stepping back when that request fails.
     */
    private int page = 1;//当前页
    private ImageView top_view;
    /**
     * Sum of scroll offsets with the sign flipped: scrolling toward later items makes it more
     * negative. The back-to-top tap resets it to 0.
     */
    private int totalDy = 0;//滑动总共距离
    /**
     * Chooses the loading mode. "home", "more" and "searchMore" load without a body filter; any
     * other value is used as the body part itself.
     */
    private String name = "home";//标记home搜索 more跟多条目 其他部位
    private MultiStateView multStateView;
    private RelativeLayout textView;//筛选
    private NewRankingFragment newRankingFragment;
    private ArrayList<String> bodyString =new ArrayList<>();
    private ArrayList<CityDateBean.DataBean.CityBean>bodyList=new ArrayList<>();
    private TabLayout tabLayout;//部位
    /**
     * Body part sent with each list request. Empty means no body filter; otherwise it holds a tab
     * text or the name value.
     */
    private String body="";//部位
    private String searchName="";//关键词
    private String[] titleList;//筛选条件
    private String bodyName="";

    @Override
    protected int getFragmentLayout() {
        return R.layout.diseases_child_fragment;
    }

    @Override
        public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
        ImmersionBar.with(this).statusBarDarkFont(true,0.2f).init();

    }
    @Override
    protected void initView(View view) {
        textView = (RelativeLayout) view.findViewById(R.id.mFilterContentView);
        titleList = new String[]{"智能排序","部位"};
        textView.setOnClickListener(this);
        smartRefreshLayout = (SmartRefreshLayout) view.findViewById(R.id.smartRefreshLayout);
        smartRefreshLayout.setEnableAutoLoadMore(false);//关闭自动加载 默认为true.
        mRecyclerView = (RecyclerView) view.findViewById(R.id.swipe_target);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity(), OrientationHelper.VERTICAL, false);

        // The spacing decoration is added only while adapter is still null, that is, on the first
        // initView of this instance. In both branches a new DiseaChildAdapter is created and
        // attached.
        if (adapter == null) {
            mRecyclerView.addItemDecoration(new SpaceItemDecoration(0, UIUtils.dip2px(12)));
            adapter = new DiseaChildAdapter(getActivity());
            mRecyclerView.setAdapter(adapter);
        } else {
            adapter = new DiseaChildAdapter(getActivity());
            mRecyclerView.setAdapter(adapter);
        }
        mRecyclerView.setLayoutManager(manager);
        RecyclerView66996774Workaround.assistRcyclerView(mRecyclerView);
        top_view = (ImageView) view.findViewById(R.id.top_view);
        top_view.setOnClickListener(new CheckDoubleClickListener(this));
        // Every branch of the refresh handler calls getNearDisData, which reloads page 1 with the
        // current body and searchName. finishRefresh is called right after the request starts, not
        // when its response arrives.
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                list.clear();
                if(name.equals("home")){
                  if(body.equals("")&&searchName.equals("")){
                      //查询所有数据
                      getNearDisData();
                  }else{
                      getNearDisData();
                  }
                }else if(name.equals("more")){
                    //查询详情数据没有搜索条件
                    getNearDisData();
                }else {
                    if (body.equals("")&&searchName.equals("")){
                        getNearDisData();
                    }else{
                        getNearDisData();
                    }
                }

                refreshLayout.finishRefresh();
            }
        });

        // In every branch, load-more clears list and then fetches the next page through
        // getMoreNearDisData. The loading indicator is closed as soon as the request starts.
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
				list.clear();
                if(name.equals("home")){
                    if(body.equals("")&&searchName.equals("")){
                        //查询所有数据
                        getMoreNearDisData();
                    }else{
                        getMoreNearDisData();
                    }
                }else if(name.equals("more")){
                    //查询详情数据没有搜索条件
                    getMoreNearDisData();
                }else {
                    if (body.equals("")&&searchName.equals("")){
                        getMoreNearDisData();
                    }else{
                        getMoreNearDisData();
                    }
                }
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
                // dy is positive when content moves toward later items, so totalDy falls as the
                // user scrolls down. For example, after scrolling down 3000 px totalDy is -3000,
                // which is below -2700, so the back-to-top button shows; scrolling back up past
                // that mark hides it again.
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
            public void onItemClick(View view, int position) {
                // Fast repeated taps are ignored. The detail screen gets the item's id as a string
                // and that item's own body name, so each item opens with its body part even when
                // the list is unfiltered.
                if (DoubleClickUtils.isFastClick()) {
                    return;
                }
                Intent intent=new Intent(getContext(), DisDetailsActivity.class);
                intent.putExtra("id",""+adapter.getItem(position).getId());
                intent.putExtra("bodyName",adapter.getItem(position).getBodyName());
				startActivity(intent);
            }

			
        });
        multStateView = (MultiStateView) view.findViewById(R.id.multStateView);
        // The fragment must be hosted as a child of NewRankingFragment, or this cast fails. The
        // parent is used when the back-to-top button is tapped.
        newRankingFragment = (NewRankingFragment) getParentFragment();
		
        //more、home、searchMore 不按部位筛选，其他值即为部位
		if (name.equals("home")||name.equals("more")||name.equals("searchMore")){
            body="";
        }else {
            body=name;
            bodyName=name;
        }

        tabLayout = (TabLayout) view.findViewById(R.id.tablayout);
    }
    @Override
    protected void initData() {
        // Tabs are requested alongside the first page. In body-part mode, body is set to name
        // again before loading, so the list is filtered to that part.
        getDisBodySort();
        if(name.equals("home")){  //首页
          getNearDisData();
        }else if(name.equals("more")){    //更多详情
          getNearDisData();
        }else if(name.equals("searchMore")){  //搜素的列表
            getNearDisData();
        }else {
            body=name;
            getNearDisData();
        }
    }
//收藏刷新数据
	@Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshData(RefreshEvent refreshEvent){
        // Only a tag 3 event carrying "收藏" triggers a reload of page 1, keeping the current body
        // and keyword.
        if(refreshEvent.tag==3&&refreshEvent.data.equals("收藏")){
              list.clear();
            if(name.equals("home")){  //首页
                getNearDisData();
            }else if(name.equals("more")){    //更多详情
                getNearDisData();
            }else {
                getNearDisData();
            }
        }
	}	
	
//综合排序
	@Subscribe(threadMode = ThreadMode.MAIN)
    public void onDisData(RefreshEvent refreshEvent){
        // A tag 1 event with "综合" re-requests the tabs as well as page 1. The tab request returns
        // early once tabs exist, so the selected tab and its body filter stay in place.
        if(refreshEvent.tag==1&&refreshEvent.data.equals("综合")){
            //刷新数据
			getDisBodySort();
              list.clear();
            if(name.equals("home")){  //首页
                getNearDisData();
            }else if(name.equals("more")){    //更多详情
                getNearDisData();
            }else {
                getNearDisData();
            }

        }
	}

	
   @Override public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
         EventBus.getDefault().register(this);
    }
    
    @Override public void onDestroy() {
     super.onDestroy();
     EventBus.getDefault().unregister(this);
    }
	
    //拿到部位数据
    private void getDisBodySort() {
        // Builds the body-part tabs from the sort response. A null data list returns with the tab
        // bar left as it was; a non-null one makes the tab bar visible.
        RetrofitUtils.getInstance().getLoginfarmerService().postDisSort()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProgressSubscriber<DisBodyBean>(getActivity()) {
                    @Override
                    public void onNext(DisBodyBean bean) {
                        super.onNext(bean);
                        List<DisBodyBean.DataBean> data = bean.getData();
                        if(data!=null){
                            tabLayout.setVisibility(View.VISIBLE);
                        }else {
                            return;
                        }
                        // Tabs and their listener are built once. A later call keeps them, and the
                        // tab picked with them.
                        if (tabLayout.getTabCount() > 0) {
                            return;
                        }
                        // The "全部" tab is added before the body parts. When selected, its text is
                        // sent as body like any other tab's.
                        tabLayout.addTab(tabLayout.newTab().setText("全部"));
                        for (DisBodyBean.DataBean itemsBean : data) {
                            tabLayout.addTab(tabLayout.newTab().setText(itemsBean.getDictName()));
                        }

                        UIUtils.reflex(tabLayout);
                        // The listener is attached after the tabs are added, so the first tab's
                        // automatic selection does not start a request. Each later selection
                        // clears the list and loads page 1 for that tab's text.
                        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                            @Override
                            public void onTabSelected(TabLayout.Tab tab) {
                                list.clear();
                                body=tab.getText().toString();
                                getNearDisData();
                            }

                            @Override
                            public void onTabUnselected(TabLayout.Tab tab) {

                            }

                            @Override
                            public void onTabReselected(TabLayout.Tab tab) {

                            }
                        });

                    }
                });
    }
    private void getNearDisData() {
        // Always asks for page "1" with 10 items, passing the stored user id, the current body and
        // searchName, and an empty last argument. A non-empty result replaces list and sets
        // multStateView to state 0; an empty or null result sets state 2.
        RetrofitUtils.getInstance().getLoginfarmerService()
                .postNearDis("1", "10", new SharedPrefreUtils().getUserId(getContext()), body, searchName, "")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProgressSubscriber<DisChildBean>(getActivity()) {
                    @Override
                    public void onNext(DisChildBean bean) {
                        super.onNext(bean);
                        List<DisChildBean.DataBean.ItemsBean> items = bean.getData().getItems();
                        if (items!=null && items.size()>0) {
                            list.clear();
                            list.addAll(items);
                            adapter.addItemData(list);
                            multStateView.setViewState(0);
                        } else {
                            multStateView.setViewState(2);
                        }
                    }
                });
        // page is reset as soon as the request starts, before its response arrives, so a load-more
        // that follows asks for page 2.
        page = 1;
    }
  //加载下一页
    private void getMoreNearDisData() {
        // page is advanced before the request and the new value is captured, for example page 1
        // becomes requestedPage 2.
        page += 1;
        final int requestedPage = page;
        RetrofitUtils.getInstance().getLoginfarmerService()
                .postNearDis(page + "", "10", new SharedPrefreUtils().getUserId(getContext()), body, searchName, "")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProgressSubscriber<DisChildBean>(getActivity()) {
                    @Override
                    public void onNext(DisChildBean bean) {
                        super.onNext(bean);
                        List<DisChildBean.DataBean.ItemsBean> items = bean.getData().getItems();
                        // Fetched items are appended to list and the whole list is passed to
                        // addMoreData. A null item list leaves the view unchanged.
                        if (items != null) {
                            list.addAll(items);
                            adapter.addMoreData(list);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // The step back happens only if no other call changed page in between. If
                        // a refresh set page to 1 before this page-2 request failed, page stays 1
                        // instead of dropping to 0.
                        if (page == requestedPage) {
                            page--;
                        }
                    }
                });
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void onCheckDoubleClick(View view) {
        switch (view.getId()) {
            case R.id.top_view:
                // Besides scrolling to the first item, this zeroes totalDy so the next scroll
                // event hides the button, and it tells the parent through setChildCorrTop.
                mRecyclerView.scrollToPosition(0);//滑动到顶部
                totalDy = 0;
                newRankingFragment.setChildCorrTop();
                break;
        }
    }
    //关键词
    public void setSearchName(String searchName){
        // The keyword is stored in searchName, so it also applies to later refresh and load-more
        // calls. The list reloads from page 1 at once.
        this.searchName=searchName;
        list.clear();
        getNearDisData();    //根据名字搜索加载数据
    }

    //设置城市
    @Subscribe(threadMode =  ThreadMode.MAIN )
    public void setCityData(RefreshEvent refreshEvent){
        // Only a tag 0 event with "城市" reloads page 1, with the current body and keyword
        // unchanged.
        if (refreshEvent.tag==0&&refreshEvent.data.equals("城市")){
            //清空集合
          list.clear();
            getNearDisData();
        }
    }

}
