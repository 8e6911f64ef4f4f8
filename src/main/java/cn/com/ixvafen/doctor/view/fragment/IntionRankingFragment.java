/*
 * Shows a paged, type-filtered list of items fetched with postInforChild inside a pull-to-refresh
 * layout that is hosted by a NewRankingFragment parent. initData loads page one and then requests
 * the type list, which becomes tabs. Selecting a tab sets typeVal and reloads page one through
 * getDocData, just as refresh, the EventBus tag-4 event and setSearchName do, while load-more goes
 * through getMoreDocData. Both loaders share page, typeVal, searchName and the list. The floating
 * top button scrolls the list back and hands the rest of the return-to-top work to the parent.
 */
package cn.com.ixvafen.doctor.view.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import cn.com.ixvafen.doctor.R;
import cn.com.ixvafen.doctor.adapter.IntionChildAdapter;
import cn.com.ixvafen.doctor.base.BaseFragment;
import cn.com.ixvafen.doctor.bean.InforChildBean;
import cn.com.ixvafen.doctor.bean.IntionAllType;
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

public class IntionRankingFragment extends BaseFragment {
    private SmartRefreshLayout smartRefreshLayout;
    private IntionChildAdapter adapter;
    private RecyclerView mRecyclerView;
    private MultiStateView multStateView;
    /**
     * Fixed at "home", so the name checks in initData and the listeners always take their first
     * branch.
     */
    private String name = "home";
    /**
     * Buffer handed to the adapter: a first-page load replaces its contents, and it is cleared
     * before each load-more so that it holds only the newly fetched page.
     */
    private ArrayList<InforChildBean.DataBean.ItemsBean> list = new ArrayList<>();
    private NewRankingFragment newRankingFragment;
    private ImageView top_view;
    private TabLayout tablayout;
    /**
     * Number of the last page requested; getDocData sets it back to 1.
     */
    private int page = 1;
    /**
     * Running sum of negated vertical scroll deltas; it becomes more negative as the list scrolls
     * down.
     */
    private int totalDy = 0;
    private String searchName = "";
    /**
     * Type filter sent as the third argument of postInforChild; "0" is the value used for the "全部"
     * tab and is the starting filter.
     */
    private String typeVal = "0";

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ImmersionBar.with(this)
                .statusBarDarkFont(true, 0.2f)
                .init();
    }

    @Override
    protected void initView(View view) {
        smartRefreshLayout = view.findViewById(R.id.smartRefreshLayout);
        smartRefreshLayout.setEnableAutoLoadMore(false);
        mRecyclerView = view.findViewById(R.id.swipe_target);
        LinearLayoutManager manager = new LinearLayoutManager(
                getActivity(), RecyclerView.VERTICAL, false);
        // The adapter is assigned just below, so the spacing decoration is added only the first
        // time initView runs on this instance.
        if (adapter == null) {
            mRecyclerView.addItemDecoration(new SpaceItemDecoration(0, UIUtils.dip2px(12)));
        }
        adapter = new IntionChildAdapter(getActivity());
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setLayoutManager(manager);
        RecyclerView66996774Workaround.assistRcyclerView(mRecyclerView);
        top_view = view.findViewById(R.id.top_view);
        top_view.setOnClickListener(new CheckDoubleClickListener(this));
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                list.clear();
                if (IntionRankingFragment.this.name.equals("home")) {
                    getDocData();
                } else if (IntionRankingFragment.this.name.equals("more")) {
                    getDocData();
                } else {
                    getDocData();
                }
                // The indicator is closed immediately; the asynchronous request finishes later.
                refreshlayout.finishRefresh();
            }
        });
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                // Clearing first means that addMoreData receives only the page returned by this
                // request.
                list.clear();
                if (IntionRankingFragment.this.name.equals("home")) {
                    getMoreDocData();
                } else if (IntionRankingFragment.this.name.equals("more")) {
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
                // Example: 3000 px of downward scroll gives -3000, which is below -2700, and shows
                // the button; scrolling back up 400 px gives -2600 and hides it.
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
                intent.putExtra("id", "" + adapter.getItem(position).getId());
                startActivity(intent);
            }
        });
        multStateView = view.findViewById(R.id.multStateView);
        // The parent fragment must be a NewRankingFragment or this cast throws; onCheckDoubleClick
        // calls setChildCorrTop on it.
        newRankingFragment = (NewRankingFragment) getParentFragment();
        tablayout = view.findViewById(R.id.tablayout);
        // The tabs are filled in only after getAllType receives its response.
        tablayout.setVisibility(View.VISIBLE);
        UIUtils.reflex(tablayout);
    }

    @Override
    protected void initData() {
        if (name.equals("home")) {
            getDocData();
        } else if (name.equals("more")) {
            getDocData();
        } else {
            getDocData();
        }
        // The list request and the type request run independently, so items can appear before the
        // tabs do.
        getAllType();
    }

    private void getAllType() {
        RetrofitUtils.getInstance().getLoginfarmerService()
                .getIntionAllType()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProgressSubscriber<IntionAllType>(getActivity()) {
                    @Override
                    public void onNext(IntionAllType intionAllType) {
                        super.onNext(intionAllType);
                        // TabLayout selects the first tab added to it, so "全部" starts selected.
                        // Because the listener is attached only after all tabs exist, that first
                        // selection does not cause an extra reload.
                        tablayout.addTab(tablayout.newTab().setText("全部"));
                        for (int i = 0; i < intionAllType.getData().size(); i++) {
                            tablayout.addTab(tablayout.newTab().setText(intionAllType.getData().get(i).getValue()));
                        }

                        tablayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                            @Override
                            public void onTabSelected(TabLayout.Tab tab) {
                                // The loop has no break, so if two types share the same display
                                // value, the key of the later one wins. Example: data [{key "3",
                                // value "A"}] and selecting tab "A" set typeVal to "3". If data is
                                // empty, the loop never runs and typeVal keeps its old value.
                                for (int i = 0; i < intionAllType.getData().size(); i++) {
                                    if (tab.getText().toString().equals("全部")){
                                        typeVal = "0";
                                    }else if(tab.getText().toString().equals(intionAllType.getData().get(i).getValue())){
                                        typeVal = intionAllType.getData().get(i).getKey();
                                    }
                                }
                                // Any tab change restarts from page one with the new filter, and
                                // getDocData resets page.
                                list.clear();
                                getDocData();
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

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDisData(RefreshEvent event) {
        // Runs on the main thread; only tag 4 with data "综合" reloads, and all other events are
        // ignored.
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
                // Resetting the total hides the button again on the next scroll callback and
                // restarts the 2700 px threshold from the top.
                totalDy = 0;
                newRankingFragment.setChildCorrTop();
                break;
        }
    }


    private void getDocData() {
        // Sends typeVal as the type filter and an empty fifth argument, with page "1" and page
        // size "10".
        RetrofitUtils.getInstance().getLoginfarmerService()
                .postInforChild("1", "10", typeVal, searchName, "", new SharedPrefreUtils().getUserId(getContext()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProgressSubscriber<InforChildBean>(getActivity()) {
                    @Override
                    public void onNext(InforChildBean inforChildBean) {
                        super.onNext(inforChildBean);
                        List<InforChildBean.DataBean.ItemsBean> items = inforChildBean.getData().getItems();
                        // A null or empty page shows the empty view and leaves the adapter
                        // untouched.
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
        // Set right after subscribing, before the response arrives, so the next load-more asks for
        // page 2.
        page = 1;
    }

    private void getMoreDocData() {
        page++;
        // Captured so that onError can tell whether page has moved since this request was made.
        final int requestedPage = page;
        RetrofitUtils.getInstance().getLoginfarmerService()
                .postInforChild(String.valueOf(page), "10", typeVal, searchName, "", new SharedPrefreUtils().getUserId(getContext()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProgressSubscriber<InforChildBean>(getActivity()) {
                    @Override
                    public void onNext(InforChildBean inforChildBean) {
                        super.onNext(inforChildBean);
                        List<InforChildBean.DataBean.ItemsBean> items = inforChildBean.getData().getItems();
                        if (items != null) {
                            list.addAll(items);
                            adapter.addMoreData(list);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Example: page goes from 2 to 3, the request fails, and page returns to
                        // 2. If a refresh or tab change has meanwhile reset it to 1, it stays at
                        // 1.
                        if (page == requestedPage) {
                            page--;
                        }
                    }
                });
    }

    /**
     * Replaces the search term and reloads from page one, keeping the current typeVal filter.
     */
    public void setSearchName(String searchName) {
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
        // Paired with the unregister call in onDestroy, so onDisData receives events only during
        // the fragment's lifetime.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
