/*
 * Fragment showing a paginated list of doctors, filtered by the city saved under the searchCity
 * preference. The first page loads on start, on pull-to-refresh and whenever an EventBus refresh
 * event for the city arrives. Pulling up asks for page + 1 and advances page only after a
 * successful response. A scroll listener adds up the scroll distance in totalDy to show a
 * back-to-top button once the list is far enough down. Tapping a doctor opens its detail screen
 * with the doctor's id.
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
import cn.com.ixvafen.doctor.adapter.DocAdapter;
import cn.com.ixvafen.doctor.base.BaseFragment;
import cn.com.ixvafen.doctor.bean.DocBean;
import cn.com.ixvafen.doctor.bean.RefreshEvent;
import cn.com.ixvafen.doctor.click.CheckDoubleClickListener;
import cn.com.ixvafen.doctor.click.OnItemClickListener;
import cn.com.ixvafen.doctor.rxjava.ProgressSubscriber;
import cn.com.ixvafen.doctor.utils.DoubleClickUtils;
import cn.com.ixvafen.doctor.utils.RetrofitUtils;
import cn.com.ixvafen.doctor.utils.SharedPrefreUtils;
import cn.com.ixvafen.doctor.view.activity.DoctorDetailsActivity;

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

/**
 * 医生fragment
 */
public class DocFragment extends BaseFragment {
    private RecyclerView mRecyclerView;
    private SwipeToLoadLayout mSwipeToLoadLayout;
    private DocAdapter adapter;
    private ImageView top_view;
    /**
     * Buffer for one response: emptied before each refresh, load-more and city reload, then filled
     * with the response data before it is handed to the adapter.
     */
    private ArrayList<DocBean.DataBean> list = new ArrayList<>();
    private Handler mHandler = new Handler();

    @Override
    protected int getFragmentLayout() {
        return R.layout.doc_fragment;
    }

    @Override
    public void onCheckDoubleClick(View v) {
        switch (v.getId()) {
            case R.id.top_view:
                // Scrolling back fires onScrolled with negative dy, which raises totalDy again and
                // hides this button once it is above the threshold.
                mRecyclerView.smoothScrollToPosition(0);
                totalDy = totalDy;
                break;
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ImmersionBar.with(this)
                .statusBarDarkFont(true, 0.2f)
                .init();
    }

    private CheckDoubleClickListener checkDoubleClickListener;

    @Override
    protected void initView(View view) {
        checkDoubleClickListener = new CheckDoubleClickListener(this);
        mSwipeToLoadLayout = (SwipeToLoadLayout) view.findViewById(R.id.swipeToLoadLayout);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.swipe_target);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        adapter = new DocAdapter(getActivity());
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setNestedScrollingEnabled(false);
        top_view = (ImageView) view.findViewById(R.id.top_view);
        top_view.setOnClickListener(checkDoubleClickListener);
        mSwipeToLoadLayout.setRefreshEnabled(true);
        mSwipeToLoadLayout.setLoadMoreEnabled(true);
        mSwipeToLoadLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Cleared first because getDocData appends to list, so the adapter receives only
                // this response's doctors.
                list.clear();
                getDocData();
                // The indicator is cleared immediately while the request is still in flight.
                mSwipeToLoadLayout.setRefreshing(false);
            }
        });
        mSwipeToLoadLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Emptied so addMoreData receives only the doctors of the next page.
                list.clear();
                getMoreDocData();
                mSwipeToLoadLayout.setLoadingMore(false);
            }
        });
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE && !ViewCompat.canScrollVertically(recyclerView, 1)) {
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // totalDy falls as the list scrolls toward later items and rises as it scrolls
                // back.
                totalDy -= dy;//dy:手指向上滑动，值为正；手指向下滑动，值为负
                // The button shows past 2700 pixels of scroll. After scrolling 3000 down, totalDy
                // is -3000 and the button appears. Scrolling back up 500 makes it -2500 and hides
                // the button again.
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
                // Rapid repeat taps are ignored so a doctor is not opened twice; the id is passed
                // as a string extra under "id".
                if (!DoubleClickUtils.isFastClick()) {
                    Intent intent = new Intent(getContext(), DoctorDetailsActivity.class);
                    intent.putExtra("id", "" + adapter.getItem(position).getId());
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    protected void initData() {
        getDocData();
    }

    private int page = 1;

    private void getDocData() {
        // Requests page "1" with the city currently stored under searchCity, so a call made after
        // a city change shows that city's doctors.
        RetrofitUtils.getInstance().getLoginfarmerService().postHomeDoct("1", "10", new SharedPrefreUtils().getSharedPreferenceData(getContext(), "searchCity"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProgressSubscriber<DocBean>(getActivity()) {
                    @Override
                    public void onNext(DocBean s) {
                        super.onNext(s);
                        List<DocBean.DataBean> data = s.getData();
                        list.addAll(data);
                        adapter.addItemData(list);
                    }
                });
        // Reset right after subscribing, so the next load-more asks for page 2 whether or not this
        // request succeeds.
        page = 1;
    }

    private void getMoreDocData() {
        final int nextPage = page + 1;
        // The next page is worked out before the request is sent and kept only once it arrives,
        // so the first load-more fetches page 2 with the same city filter.
        RetrofitUtils.getInstance().getLoginfarmerService().postHomeDoct(String.valueOf(nextPage), "10", new SharedPrefreUtils().getSharedPreferenceData(getContext(), "searchCity"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProgressSubscriber<DocBean>(getActivity()) {
                    @Override
                    public void onNext(DocBean s) {
                        super.onNext(s);
                        List<DocBean.DataBean> data = s.getData();
                        // page advances only here, so a failed request leaves it unchanged and the
                        // next pull asks for the same page again.
                        page = nextPage;
                        list.addAll(data);
                        adapter.addMoreData(list);
                    }
                });
    }

    /**
     * Running sum of -dy; it starts at 0 and drops as the list scrolls down.
     */
    private int totalDy = 0;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //注册EventBus
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate; without it the bus would keep delivering events
        // to a destroyed fragment.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setCityData(RefreshEvent refreshEvent) {
        // Only tag 0 together with the city marker string triggers a reload. The list is then
        // cleared and page 1 is fetched with the newly stored city. Delivery runs on the main
        // thread, so views can be updated here.
        if (refreshEvent.tag == 0 && refreshEvent.data.equals("城市")) {
            list.clear();
            getDocData();
        }
    }
}
