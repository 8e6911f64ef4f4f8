/*
 * Shows a paged list of items fetched with postInforChild, filtered by the search term and the
 * dictNo value taken from the fragment arguments, inside a pull-to-refresh layout. initView wires
 * the views and listeners, and initData loads page one. Pull-to-refresh, the EventBus tag-4 event
 * and setSearchName all reload page one through getDocData, while load-more goes through
 * getMoreDocData. Both loaders share the page counter and the list: getDocData resets page to 1
 * and getMoreDocData advances it. A floating button appears after a long downward scroll and, when
 * tapped, returns both the list and the host activity's app bar to the top.
 */
package cn.com.ixvafen.doctor.view.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import cn.com.ixvafen.doctor.R;
import cn.com.ixvafen.doctor.adapter.IntionChildAdapter;
import cn.com.ixvafen.doctor.base.BaseFragment;
import cn.com.ixvafen.doctor.bean.InforChildBean;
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
import cn.com.ixvafen.doctor.view.activity.CompsiveActivity;
import cn.com.ixvafen.doctor.view.activity.IntionDetailsActivity;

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

public class IntionChildFragment extends BaseFragment {
    private SmartRefreshLayout smartRefreshLayout;
    private IntionChildAdapter adapter;
    private RecyclerView mRecyclerView;
    private MultiStateView multStateView;
    private String name;
    /**
     * Buffer handed to the adapter: a first-page load replaces its contents, and it is cleared
     * before each load-more so that it holds only the newly fetched page.
     */
    private ArrayList<InforChildBean.DataBean.ItemsBean> list = new ArrayList<>();
    private AppBarLayout appBarLayout;
    private ImageView top_view;
    /**
     * Number of the last page requested; starts at 1 because getDocData always fetches page one.
     */
    private int page = 1;
    /**
     * Running sum of negated vertical scroll deltas, so it grows more negative as the list scrolls
     * down; onCheckDoubleClick resets it to 0.
     */
    private int totalDy = 0;
    private String searchName = "";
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
        // getArguments() is used without a null check, and name must not be null because initData,
        // onDisData and the refresh listeners all call name.equals on it.
        name = getArguments().getString("intionName");
        searchName = getArguments().getString("searchName");
        dictNo = getArguments().getString("dictNo");
        smartRefreshLayout = view.findViewById(R.id.smartRefreshLayout);
        smartRefreshLayout.setEnableAutoLoadMore(false);
        mRecyclerView = view.findViewById(R.id.swipe_target);
        LinearLayoutManager manager = new LinearLayoutManager(
                getActivity(), RecyclerView.VERTICAL, false);
        // The adapter is assigned just below, so the 12 dp spacing decoration is added only the
        // first time initView runs on this instance.
        if (adapter == null) {
            mRecyclerView.addItemDecoration(new SpaceItemDecoration(0, UIUtils.dip2px(12)));
        }
        adapter = new IntionChildAdapter(getActivity());
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setLayoutManager(manager);
        RecyclerView66996774Workaround.assistRcyclerView(mRecyclerView);
        top_view = view.findViewById(R.id.top_view);
        // Clicks are handled by onCheckDoubleClick, whose R.id.top_view case scrolls back to the
        // top.
        top_view.setOnClickListener(new CheckDoubleClickListener(this));
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                list.clear();
                if (IntionChildFragment.this.name.equals("home")) {
                    getDocData();
                } else if (IntionChildFragment.this.name.equals("more")) {
                    getDocData();
                } else {
                    getDocData();
                }
                // The request is asynchronous, so the refresh indicator closes right away without
                // waiting for the response.
                refreshlayout.finishRefresh();
            }
        });
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                // Clearing first means that the list passed to addMoreData contains only the page
                // returned by this request.
                list.clear();
                if (IntionChildFragment.this.name.equals("home")) {
                    getMoreDocData();
                } else if (IntionChildFragment.this.name.equals("more")) {
                    getMoreDocData();
                } else {
                    getMoreDocData();
                }
                refreshlayout.finishLoadMore();
            }
        });
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Example: scrolling down 3000 px in total makes totalDy -3000, which is below
                // -2700, so the button shows; scrolling back up 400 px gives -2600 and hides it
                // again.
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
            public void onItemClick(View v, int position) {
                if (DoubleClickUtils.isFastClick()) {
                    return;
                }
                Intent intent = new Intent(getContext(), IntionDetailsActivity.class);
                // The id is sent as a string, built by concatenating the item's id with an empty
                // string.
                intent.putExtra("id", "" + adapter.getItem(position).getId());
                startActivity(intent);
            }
        });
        multStateView = view.findViewById(R.id.multStateView);

        // The host activity must be a CompsiveActivity or this cast throws; onCheckDoubleClick
        // later changes this app bar's offset.
        appBarLayout = ((CompsiveActivity) getActivity()).findViewById(R.id.appBarLayout);
    }

    @Override
    protected void initData() {
        // Every branch loads page one, which covers the first display of the fragment.
        if (name.equals("home")) {
            getDocData();
        } else if (name.equals("more")) {
            getDocData();
        } else {
            getDocData();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDisData(RefreshEvent event) {
        // Runs on the main thread because it touches views; only events with tag 4 and data "综合"
        // trigger a reload, and all others are ignored.
        if (event.tag == 4) {
            if (event.data.equals("综合")) {
                list.clear();
                if (name.equals("home")) {
                    getDocData();
                } else if (name.equals("more")) {
                    getDocData();
                } else {
                    getDocData();
                }
            }
        }
    }

    @Override
    public void onCheckDoubleClick(View v) {
        switch (v.getId()) {
            case R.id.top_view:
                mRecyclerView.scrollToPosition(0);
                totalDy = 0;
                //设置Top为0
                CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams();
                CoordinatorLayout.Behavior behavior = layoutParams.getBehavior();
                // Only AppBarLayout.Behavior exposes the offset; setting it to 0 puts the bar back
                // in its fully expanded position, and the call is skipped when it is already
                // there.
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


    /**
     * Requests page "1" with page size "10", an empty third argument, the current searchName and
     * dictNo, and the stored user id.
     */
    private void getDocData() {
        RetrofitUtils.getInstance().getLoginfarmerService()
                .postInforChild("1", "10", "", searchName, dictNo, new SharedPrefreUtils().getUserId(getContext()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProgressSubscriber<InforChildBean>(getActivity()) {
                    @Override
                    public void onNext(InforChildBean inforChildBean) {
                        super.onNext(inforChildBean);
                        List<InforChildBean.DataBean.ItemsBean> items = inforChildBean.getData().getItems();
                        // A null or empty result switches to the empty view and leaves the adapter
                        // untouched; otherwise the list is cleared again so that it holds exactly
                        // this page before it goes to addItemData.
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
        // This runs right after subscribing, before any response arrives, so a load-more issued
        // afterwards asks for page 2 even while this request is still pending.
        page = 1;
    }

    /**
     * Advances page before the request, so the request and the rollback in onError both refer to
     * the same number, held in requestedPage.
     */
    private void getMoreDocData() {
        page++;
        final int requestedPage = page;
        RetrofitUtils.getInstance().getLoginfarmerService()
                .postInforChild(String.valueOf(page), "10", "", searchName, dictNo, new SharedPrefreUtils().getUserId(getContext()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProgressSubscriber<InforChildBean>(getActivity()) {
                    @Override
                    public void onNext(InforChildBean inforChildBean) {
                        super.onNext(inforChildBean);
                        List<InforChildBean.DataBean.ItemsBean> items = inforChildBean.getData().getItems();
                        // An empty but non-null page still reaches addMoreData, and the view state
                        // is not changed here.
                        if (items != null) {
                            list.addAll(items);
                            adapter.addMoreData(list);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // The rollback happens only if nothing has moved page since this request
                        // began. Example: page 2 becomes 3, the request fails, and page goes back
                        // to 2. If a refresh has meanwhile reset page to 1, it stays at 1.
                        if (page == requestedPage) {
                            page--;
                        }
                    }
                });
    }

    /**
     * Replaces the search term and reloads from page one; later load-more requests use the new
     * term too.
     */
    public void setSearchName(String searchName){
        this.searchName = searchName;
        list.clear();
        getDocData();
    }

    @Override
    protected int getFragmentLayout() {
        return R.layout.intion_child_fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration here is paired with the unregister call in onDestroy, so onDisData receives
        // events only while the fragment instance exists.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
