/*
 * Shows a paged, filterable list of disease entries in a pull-to-refresh RecyclerView, fetched
 * through the Retrofit service with RxJava work on the io scheduler and results delivered on the
 * Android main thread. initView reads the mode name, search keyword and dictNo from the arguments
 * and wires the views, then initData loads the body-part categories and the first page. Refresh, a
 * drop-down filter selection, setSearchName and two EventBus events all clear the shared list and
 * reload page 1 through getNearDisData, while load-more advances page and appends. The list field
 * is shared by every response handler and handed to the adapter, and page is reset to 1 whenever a
 * first-page request is issued. A scroll listener sums the scroll offset to show a back-to-top
 * button that scrolls the list up and re-expands the host activity's app bar.
 */
package cn.com.ixvafen.doctor.view.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.com.ixvafen.doctor.R;
import cn.com.ixvafen.doctor.adapter.DropMenuAdapter;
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
import cn.com.ixvafen.doctor.utils.FilterUrl;
import cn.com.ixvafen.doctor.utils.RetrofitUtils;
import cn.com.ixvafen.doctor.utils.SharedPrefreUtils;
import cn.com.ixvafen.doctor.utils.UIUtils;
import cn.com.ixvafen.doctor.view.activity.CompsiveActivity;
import cn.com.ixvafen.doctor.view.activity.DisDetailsActivity;

import com.baiiu.filter.interfaces.OnFilterDoneListener;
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
 * Implements OnFilterDoneListener so the drop-down filter reports selections to onFilterDone;
 * onClick is empty, and taps on the back-to-top view reach onCheckDoubleClick through
 * CheckDoubleClickListener.
 */
public class DisChildFragment extends BaseFragment implements OnFilterDoneListener, View.OnClickListener {


    /**
     * Mode from the "disName" argument; "home", "more" and "searchMore" are treated as general
     * modes, and any other value is used as the default body filter in onFilterDone.
     */
    private String name;

    private DiseaChildAdapter adapter;
    private SmartRefreshLayout smartRefreshLayout;
    private RecyclerView mRecyclerView;

    /**
     * Shared buffer that every response handler fills and passes to the adapter, so each request
     * clears or appends to it before the adapter is updated.
     */
    private ArrayList<DisChildBean.DataBean.ItemsBean> list = new ArrayList<>();
    private MultiStateView multStateView;
    /**
     * Number of the last page requested; getNearDisData sets it to 1 and each load-more call
     * increments it before sending.
     */
    private int page = 1;

    private DropMenuAdapter dropMenuAdapter;
    private ImageView top_view;
    private RelativeLayout textView;
    private String[] titleList;
    /**
     * Net vertical scroll in pixels, kept negative while the list is scrolled down, because each
     * dy is subtracted.
     */
    private int totalDy = 0;
    private AppBarLayout appBarLayout;

    private ArrayList<String> bodyString = new ArrayList<>();
    private ArrayList<CityDateBean.DataBean.CityBean> bodyList = new ArrayList<>();
    /**
     * Body-part filter sent with every getNearDisData request; an empty string means no body-part
     * restriction.
     */
    private String body = "";
    private String searchName = "";
    /**
     * Sort code derived from the list title in onFilterDone: "1" for smart sort, "2" for common
     * diseases, "3" otherwise.
     */
    private String rank = "1";
    private String s = "";
    private String dictNo = "";

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ImmersionBar.with(this)
                .statusBarDarkFont(true, 0.2f)
                .init();
    }

    @Override
    protected void initView(View view) {
        // name and searchName are later compared with equals, so the arguments must be present and
        // supply non-null "disName" and "searchName" values.
        name = getArguments().getString("disName");
        searchName = getArguments().getString("searchName");
        dictNo = getArguments().getString("dictNo");
        textView = view.findViewById(R.id.mFilterContentView);
        // Titles for the two filter tabs, smart sort and body part.
        titleList = new String[]{"智能排序", "部位"};
        textView.setOnClickListener(this);
        smartRefreshLayout = view.findViewById(R.id.smartRefreshLayout);
        //关闭自动加载到底部的功能
        smartRefreshLayout.setEnableAutoLoadMore(false);
        mRecyclerView = view.findViewById(R.id.swipe_target);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        // The spacing decoration is added only while the adapter field is still null; both
        // branches attach a freshly created adapter.
        if (adapter == null) {
            mRecyclerView.addItemDecoration(new SpaceItemDecoration(0, UIUtils.dip2px(12.0f)));
            adapter = new DiseaChildAdapter(getActivity());
            mRecyclerView.setAdapter(adapter);
        } else {
            adapter = new DiseaChildAdapter(getActivity());
            mRecyclerView.setAdapter(adapter);
        }
        mRecyclerView.setLayoutManager(manager);
        RecyclerView66996774Workaround.assistRcyclerView(mRecyclerView);

        top_view = view.findViewById(R.id.top_view);
        // Taps go through CheckDoubleClickListener, which hands them to onCheckDoubleClick rather
        // than onClick.
        top_view.setOnClickListener(new CheckDoubleClickListener(this));


        //下拉刷新事件的处理
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {

                //先清空全部数据源
                list.clear();

                // Each branch issues the same first-page request with the current body, searchName
                // and dictNo, and that request resets page to 1.
                if (name.equals("home")) {
                    if (body.equals("") && searchName.equals("")) {
                        getNearDisData();
                    } else {
                        getNearDisData();
                    }
                } else if (name.equals("more")) {
                    getNearDisData();
                } else {
                    if (body.equals("") && searchName.equals("")) {
                        getNearDisData();
                    } else {
                        getNearDisData();
                    }
                }

                // Called right after the request is subscribed, so the refresh header closes
                // before the network reply arrives.
                refreshLayout.finishRefresh();
            }
        });

        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {

                // Because the list is emptied first, addMoreData receives only the items of the
                // newly loaded page.
                list.clear();

                if (name.equals("home")) {
                    if (body.equals("") && searchName.equals("")) {
                        getMoreNearDisData();
                    } else {
                        getMoreNearDisData();
                    }
                } else if (name.equals("more")) {
                    getMoreNearDisData();
                } else {
                    if (body.equals("") && searchName.equals("")) {
                        getMoreNearDisData();
                    } else {
                        getMoreNearDisData();
                    }
                }
                // Like finishRefresh above, this runs as soon as the request is sent, not when the
                // page arrives.
                refreshLayout.finishLoadMore();
            }
        });

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                //记录滑动的偏移量，超过一定距离时显示回到顶部按钮
                totalDy = totalDy - dy;

                // Scrolling down gives positive dy, so three scrolls of 1000 px bring totalDy to
                // -3000, which is past -2700 and shows the button; scrolling back up above that
                // mark hides it again.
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
                // Ignores the tap when DoubleClickUtils reports a fast repeat, so a double tap
                // opens the detail screen only once.
                if (DoubleClickUtils.isFastClick()) {
                    return;
                }
                Intent intent = new Intent(getContext(), DisDetailsActivity.class);
                // The item id is turned into a string by concatenation before being passed as the
                // "id" extra.
                intent.putExtra("id", "" + adapter.getItem(position).getId());
                intent.putExtra("bodyName", adapter.getItem(position).getBodyName());
                startActivity(intent);
            }
        });


        multStateView = view.findViewById(R.id.multStateView);

        // The cast requires the host activity to be a CompsiveActivity; any other host throws
        // ClassCastException here.
        appBarLayout = ((CompsiveActivity) getActivity()).findViewById(R.id.appBarLayout);

        // General modes always start with no body filter.
        if (name.equals("home") || name.equals("more") || name.equals("searchMore")) {
            body = "";
        }
    }


    @Override
    protected int getFragmentLayout() {
        return R.layout.diseases_child_fragment;
    }


    @Override
    protected void initData() {

        // Loads the body-part names alongside the first page; the two requests run independently
        // and can finish in either order.
        getDisBodySort();

        if (name.equals("home")) {
            getNearDisData();
        } else if (name.equals("more")) {
            getNearDisData();
        } else if (name.equals("searchMore")) {
            getNearDisData();
        } else {
            getNearDisData();
        }

    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshData(RefreshEvent event) {
        // Reloads page 1 when a tag-3 event with data "收藏" (favourites) arrives; equals is
        // evaluated only after the tag matches, so data must be non-null only for tag 3.
        if (event.tag == 3 && event.data.equals("收藏")) {
            list.clear();

            if (name.equals("home")) {
                getNearDisData();
            } else if (name.equals("more")) {
                getNearDisData();
            } else {
                getNearDisData();
            }

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDisData(RefreshEvent event) {
        // A tag-1 event with data "综合" reloads the body-part names and then page 1 of the list.
        if (event.tag == 1 && event.data.equals("综合")) {

            getDisBodySort();

            list.clear();

            if (name.equals("home")) {
                getNearDisData();
            } else if (name.equals("more")) {
                getNearDisData();
            } else {
                getNearDisData();
            }

        }
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering in onCreate and unregistering in onDestroy ties the EventBus subscription to
        // the fragment's lifetime, not to its view.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 获取部位分类
     */
    private void getDisBodySort() {
        RetrofitUtils.getInstance().getLoginfarmerService()
                .postDisSort()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProgressSubscriber<DisBodyBean>(getActivity()) {
                    @Override
                    public void onNext(DisBodyBean disBodyBean) {
                        super.onNext(disBodyBean);
                        List<DisBodyBean.DataBean> data = disBodyBean.getData();
                        // A null data list adds nothing, and any names already in bodyString are
                        // kept.
                        if (data != null) {
                            for (DisBodyBean.DataBean dataBean : data) {
                                bodyString.add(dataBean.getDictName());
                            }
                        }
                    }
                });
    }

    /**
     * 获取第一页数据
     */
    private void getNearDisData() {
        // Requests page "1" with a page size of "10", the stored user id and the current body,
        // searchName and dictNo filters.
        RetrofitUtils.getInstance().getLoginfarmerService()
                .postNearDis("1", "10", new SharedPrefreUtils().getUserId(getContext()), body,searchName,dictNo)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProgressSubscriber<DisChildBean>(getActivity()) {
                    @Override
                    public void onNext(DisChildBean disChildBean) {
                        super.onNext(disChildBean);
                        // getData() is dereferenced without a check, so the response must carry a
                        // data object.
                        List<DisChildBean.DataBean.ItemsBean> items = disChildBean.getData().getItems();
                        // A non-empty page replaces the list contents and shows the content state;
                        // a null or empty page only switches to the empty state and leaves the
                        // adapter's items as they were.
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
        // Runs synchronously after subscribing, so page is already 1 before the response arrives,
        // and a later load-more asks for page 2.
        page = 1;
    }

    /**
     * 加载下一页数据
     */
    private void getMoreNearDisData() {
        // The page is advanced before sending, so starting from 1 this call requests "2".
        page++;
        // Captures which page this request asked for, so the error handler can tell whether page
        // has moved since.
        final int requestedPage = page;
        RetrofitUtils.getInstance().getLoginfarmerService()
                .postNearDis("" + page, "10", new SharedPrefreUtils().getUserId(getContext()), body,searchName,dictNo)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProgressSubscriber<DisChildBean>(getActivity()) {
                    @Override
                    public void onNext(DisChildBean disChildBean) {
                        super.onNext(disChildBean);
                        List<DisChildBean.DataBean.ItemsBean> items = disChildBean.getData().getItems();
                        // Unlike the first-page handler, a null list is ignored and an empty list
                        // is still passed to addMoreData, without touching the empty state.
                        if (items != null) {
                            list.addAll(items);
                            adapter.addMoreData(list);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Rolls page back only if no other call has changed it: requesting page 2
                        // and failing returns page to 1, so the next load-more asks for 2 again;
                        // if a refresh has already reset page to 1, it is left alone.
                        if (page == requestedPage) {
                            page--;
                        }
                    }
                });
    }


    /**
     * 根据部位获取数据
     */
    private void getDisClassData() {
        // Sends the page number, the name field and the user id; body, searchName and dictNo are
        // not part of this request.
        RetrofitUtils.getInstance().getLoginfarmerService()
                .postDisBody("1", name, new SharedPrefreUtils().getUserId(getContext()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProgressSubscriber<DisChildBean>(getActivity()) {
                    @Override
                    public void onNext(DisChildBean disChildBean) {
                        super.onNext(disChildBean);
                        List<DisChildBean.DataBean.ItemsBean> items = disChildBean.getData().getItems();
                        // Items are appended to whatever the list already holds, because this
                        // handler does not clear it first.
                        if (items != null && items.size() > 0) {
                            list.addAll(items);
                            adapter.addItemData(list);
                            multStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
                        } else {
                            multStateView.setViewState(MultiStateView.VIEW_STATE_EMPTY);
                        }
                    }
                });
        page = 1;
    }

    /**
     * 根据部位获取更多数据
     */
    private void getMoreDisClassData() {
        // Advances page before sending, the same way getMoreNearDisData does, but has no error
        // rollback.
        page++;
        RetrofitUtils.getInstance().getLoginfarmerService()
                .postDisBody("" + page, name, new SharedPrefreUtils().getUserId(getContext()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProgressSubscriber<DisChildBean>(getActivity()) {
                    @Override
                    public void onNext(DisChildBean disChildBean) {
                        super.onNext(disChildBean);
                        List<DisChildBean.DataBean.ItemsBean> items = disChildBean.getData().getItems();
                        if (items != null) {
                            list.addAll(items);
                            adapter.addMoreData(list);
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
                // Scrolls the list to the first item and zeroes totalDy, so the next scroll starts
                // counting from the top.
                mRecyclerView.scrollToPosition(0);
                totalDy = 0;
                // Getting the behavior assumes appBarLayout's layout params are
                // CoordinatorLayout.LayoutParams; the instanceof check then skips the reset for
                // any other kind of behavior.
                CoordinatorLayout.Behavior behavior = ((CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams()).getBehavior();
                if (behavior instanceof AppBarLayout.Behavior) {
                    AppBarLayout.Behavior appBarLayoutBehavior = (AppBarLayout.Behavior) behavior;
                    int topAndBottomOffset = appBarLayoutBehavior.getTopAndBottomOffset();
                    // An offset of 0 means the app bar is fully expanded, so resetting it reveals
                    // the collapsed header together with the top of the list.
                    if (topAndBottomOffset != 0) {
                        appBarLayoutBehavior.setTopAndBottomOffset(0);
                    }
                }
                break;
        }
    }


    /**
     * 按城市获取数据
     */
    private void getDocData() {
        // Asks for page "1" of size "10" for the city stored in shared preferences under
        // "searchCity", together with the user id.
        RetrofitUtils.getInstance().getLoginfarmerService()
                .postDisChild("1", "10",
                        new SharedPrefreUtils().getSharedPreferenceData(getActivity(), "searchCity"),
                        new SharedPrefreUtils().getUserId(getContext()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProgressSubscriber<DisChildBean>(getActivity()) {
                    @Override
                    public void onNext(DisChildBean disChildBean) {
                        super.onNext(disChildBean);
                        List<DisChildBean.DataBean.ItemsBean> items = disChildBean.getData().getItems();
                        if (items != null && items.size() > 0) {
                            list.addAll(items);
                            adapter.addItemData(list);
                            multStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
                        } else {
                            multStateView.setViewState(MultiStateView.VIEW_STATE_EMPTY);
                        }
                    }
                });
        page = 1;
    }

    /**
     * 按城市获取更多数据
     */
    private void getMoreDocData() {
        // Uses String.valueOf(page) for the page parameter, after incrementing page.
        page++;
        RetrofitUtils.getInstance().getLoginfarmerService()
                .postDisChild(String.valueOf(page), "10",
                        new SharedPrefreUtils().getSharedPreferenceData(getActivity(), "searchCity"),
                        new SharedPrefreUtils().getUserId(getContext()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProgressSubscriber<DisChildBean>(getActivity()) {
                    @Override
                    public void onNext(DisChildBean disChildBean) {
                        super.onNext(disChildBean);
                        List<DisChildBean.DataBean.ItemsBean> items = disChildBean.getData().getItems();
                        if (items != null) {
                            list.addAll(items);
                            adapter.addMoreData(list);
                        }
                    }
                });
    }


    @Override
    public void onFilterDone(int position, String title, String subTitle) {

        // Reads the grid and list selections from the FilterUrl singleton rather than from the
        // callback's position, title and subTitle arguments.
        s = FilterUrl.instance().getSingleGridPositionTitle();

        String singleListPositionTitle = FilterUrl.instance().getSingleListPositionTitle();

        // An empty grid selection means no choice: general modes fall back to no body filter and
        // other modes use name, for example a name of "head" yields body "head"; "全部" (all) also
        // clears the filter.
        if (s.equals("")) {
            if (name.equals("home") || name.equals("more") || name.equals("searchMore")) {
                s = "";
            } else {
                s = name;
            }
        } else if (s.equals("全部")) {
            s = "";
        }

        // Maps the list title to a sort code; a title of "常见疾病" (common diseases) gives rank "2",
        // and any title other than the two listed gives "3".
        if (singleListPositionTitle.equals("智能排序")) {
            rank = "1";
        } else if (singleListPositionTitle.equals("常见疾病")) {
            rank = "2";
        } else {
            rank = "3";
        }


        // Every branch ends with body set to s.
        if (name.equals("home") || name.equals("more") || name.equals("searchMore")) {
            if (body.length() > 0) {
                body = s;
            } else {
                body = s;
            }
        } else {
            body = s;
        }

        // The list is cleared before the new first page is requested, so results from the old
        // filter are dropped once the new page lands.
        list.clear();
        getNearDisData();

        // Hides the back-to-top button and zeroes the scroll total because the list is scrolled
        // back to its first item.
        top_view.setVisibility(View.GONE);
        totalDy = 0;
        mRecyclerView.scrollToPosition(0);

    }

    /**
     * 设置搜索关键字并重新获取数据
     *
     * @param searchName
     */
    public void setSearchName(String searchName) {
        // The keyword must be non-null, since refresh and load-more call searchName.equals; the
        // new value is used by every later request until it is changed again.
        this.searchName = searchName;
        list.clear();
        getNearDisData();
    }
}
