/*
 * Lists ranked hospitals fetched ten per page through postRankHosp, limited to the city saved
 * under the SharedPreferences key "searchCity". It reuses the hospital_fragment layout and
 * HospAdapter, and initView wires the swipe layout, the list and a back-to-top image. Page 1 is
 * loaded by getDocData on init, on pull-to-refresh and on two kinds of RefreshEvent, and
 * getMoreDocData loads the following page when the user pulls up. Both loaders share page and the
 * list buffer and update the adapter on the main thread. Row taps open HospDetailsActivity, and
 * scroll distance in totalDy toggles the back-to-top image.
 */
package cn.com.ixvafen.doctor.view.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import cn.com.ixvafen.doctor.R;
import cn.com.ixvafen.doctor.adapter.HospAdapter;
import cn.com.ixvafen.doctor.base.BaseFragment;
import cn.com.ixvafen.doctor.bean.HospBean;
import cn.com.ixvafen.doctor.bean.RefreshEvent;
import cn.com.ixvafen.doctor.click.CheckDoubleClickListener;
import cn.com.ixvafen.doctor.click.OnItemClickListener;
import cn.com.ixvafen.doctor.rxjava.ProgressSubscriber;
import cn.com.ixvafen.doctor.utils.DoubleClickUtils;
import cn.com.ixvafen.doctor.utils.RetrofitUtils;
import cn.com.ixvafen.doctor.utils.SharedPrefreUtils;
import cn.com.ixvafen.doctor.view.activity.HospDetailsActivity;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.gyf.barlibrary.ImmersionBar;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class HospitalRankFragment extends BaseFragment {
    private CheckDoubleClickListener checkDoubleClickListener;
    private SwipeToLoadLayout mSwipeToLoadLayout;
    private RecyclerView mRecyclerView;
    private HospAdapter adapter;
    private ImageView top_view;
    /**
     * Accumulates negated vertical scroll deltas: downward scrolling makes it negative, and it is
     * reset to 0 by the back-to-top tap.
     */
    private int totalDy = 0;
    /**
     * Temporary holder for one response's items, cleared before each fill and then passed to the
     * adapter.
     */
    private ArrayList<HospBean.DataBean> list = new ArrayList<>();
    private Handler mHandler = new Handler();
    /**
     * Current page number, shared by both loaders: getDocData resets it to 1, and getMoreDocData
     * increments it before requesting.
     */
    private int page = 1;

    @Override
    protected int getFragmentLayout() {
        // Shares its layout with HospitalFragment, so that layout must provide swipeToLoadLayout,
        // swipe_target and top_view for initView.
        return R.layout.hospital_fragment;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ImmersionBar.with(this).statusBarDarkFont(true, (float) 0.2).init();
    }

    @Override
    protected void initView(View root) {
        checkDoubleClickListener = new CheckDoubleClickListener(this);
        mSwipeToLoadLayout = (SwipeToLoadLayout) root.findViewById(R.id.swipeToLoadLayout);
        // SwipeToLoadLayout identifies its scrolling child by the id swipe_target, so that id must
        // stay on the RecyclerView.
        mRecyclerView = (RecyclerView) root.findViewById(R.id.swipe_target);
        LinearLayoutManager layoutmanager = new LinearLayoutManager(getActivity());
        layoutmanager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutmanager);
        mRecyclerView.setNestedScrollingEnabled(false);
        adapter = new HospAdapter(getActivity());
        mRecyclerView.setAdapter(adapter);
        top_view = (ImageView) root.findViewById(R.id.top_view);
        top_view.setOnClickListener(checkDoubleClickListener);
        mSwipeToLoadLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                list.clear();
                getDocData();
                // The refresh header is closed straight away, and the list is filled later, when
                // the asynchronous request reaches onNext.
                mSwipeToLoadLayout.setRefreshing(false);
            }
        });
        mSwipeToLoadLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                list.clear();
                getMoreDocData();
                mSwipeToLoadLayout.setLoadingMore(false);
            }
        });
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        // 没有滚动，且判断是否滚动到底了
                        ViewCompat.canScrollVertically(recyclerView, 1);
                        break;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                totalDy -= dy;
                // Example: two downward scrolls of 1500 px take totalDy to -1500 and then -3000,
                // and the second is below -2300, so top_view shows. Scrolling up 800 px gives
                // -2200 and hides it.
                if (totalDy < -2300) {
                    top_view.setVisibility(View.VISIBLE);
                } else {
                    top_view.setVisibility(View.GONE);
                }
            }
        });
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Taps flagged by DoubleClickUtils as fast clicks end here, so no intent is
                // started for them.
                if (DoubleClickUtils.isFastClick()) {
                    return;
                }
                Intent intent = new Intent(getContext(),HospDetailsActivity.class);
                // The id is sent as a String extra named "id", built by concatenating with "", and
                // HospDetailsActivity must read it that way.
                intent.putExtra("id",""+adapter.getItem(position).getId());
                startActivity(intent);
            }
        });
    }

    @Override
    protected void initData() {
        getDocData();
    }

    private void getDocData() {
        // Requests page "1" of size "10" for the city read from SharedPreferences at call time, so
        // each reload picks up the current "searchCity" value.
        RetrofitUtils.getInstance().getLoginfarmerService().postRankHosp("1","10", new SharedPrefreUtils().getSharedPreferenceData(getContext(),"searchCity"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProgressSubscriber<HospBean>(getActivity()) {
                    @Override
                    public void onNext(HospBean hospBean) {
                        super.onNext(hospBean);
                        List<HospBean.DataBean> data = hospBean.getData();
                        list.clear();
                        list.addAll(data);
                        // Page 1 is passed to addItemData, while later pages from getMoreDocData
                        // go to addMoreData.
                        adapter.addItemData(list);
                    }
                });
        // Reset as soon as the request is subscribed and before its response, so a load-more right
        // after a reload requests page 2.
        page = 1;
    }

    private void getMoreDocData() {
        // Bumped before the request, so after a refresh the pages asked for are "2", "3" and so
        // on. It is lowered again on failure unless a reload has reset it meanwhile.
        page++;
        final int requestedPage = page;
        RetrofitUtils.getInstance().getLoginfarmerService().postRankHosp(String.valueOf(page), "10",new SharedPrefreUtils().getSharedPreferenceData(getContext(),"searchCity"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProgressSubscriber<HospBean>(getActivity()) {
                    @Override
                    public void onNext(HospBean hospBean) {
                        super.onNext(hospBean);
                        List<HospBean.DataBean> data = hospBean.getData();
                        list.clear();
                        list.addAll(data);
                        adapter.addMoreData(list);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Example: page 2 is requested, a rank event reloads and sets page to 1,
                        // and then the page 2 request fails. Because 1 != 2, page keeps the reset
                        // value 1.
                        if (page == requestedPage) {
                            page--;
                        }
                    }
                });
    }

    @Override
    public void onCheckDoubleClick(View v) {
        if (v.getId() == R.id.top_view) {
            // An instant jump to the top, so totalDy is zeroed by hand and later scroll deltas
            // count from the top again.
            mRecyclerView.scrollToPosition(0);
            totalDy = 0;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy, so EventBus stops delivering RefreshEvents to
        // this fragment once it is destroyed.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Both subscribers receive each RefreshEvent. This one reloads only for tag 0 with data "城市",
     * and the tag is checked before the string.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setCityData(RefreshEvent event) {
        if (event.tag == 0 && event.data.equals("城市")) {
            list.clear();
            getDocData();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setHospData(RefreshEvent event) {
        // Same reload as setCityData, triggered instead by tag 3 with data "排名".
        if (event.tag == 3 && event.data.equals("排名")) {
            list.clear();
            getDocData();
        }
    }
}
