/*
 * Shows a ranked list of doctors fetched ten at a time through postRankDoc, filtered by the city
 * stored under the SharedPreferences key "searchCity". initView wires the SwipeToLoadLayout,
 * RecyclerView, DocAdapter and a back-to-top image. initData, pull-to-refresh and two EventBus
 * subscribers reload page 1 through getDocData, while pulling up calls getMoreDocData for the next
 * page. Both loaders share the page counter and the list buffer, and hand their results to the
 * adapter on the main thread. Tapping a row opens DoctorDetailsActivity with that doctor's id, and
 * totalDy tracks scroll distance to show or hide the back-to-top image.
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

public class DocRankFragment extends BaseFragment {
    /**
     * Reused buffer for one response: it is cleared, filled with that response's items, then
     * handed to the adapter, so it holds only the latest page and not everything on screen.
     */
    private ArrayList<DocBean.DataBean> list = new ArrayList<>();
    private Handler mHandler = new Handler();
    private DocAdapter adapter;
    private SwipeToLoadLayout mSwipeToLoadLayout;
    private RecyclerView mRecyclerView;
    /**
     * Last page requested: getDocData sets it to 1, and getMoreDocData raises it by one before
     * asking for the next page.
     */
    private int page = 1;
    private CheckDoubleClickListener checkDoubleClickListener;
    private ImageView top_view;
    /**
     * Running sum of negated vertical scroll deltas since the last reset; scrolling down makes it
     * more negative, and scrolling up brings it back toward 0.
     */
    private int totalDy = 0;

    @Override
    protected int getFragmentLayout() {
        return R.layout.doc_fragment;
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
        // SwipeToLoadLayout finds its scrolling child by the id swipe_target, so the RecyclerView
        // in doc_fragment must keep that id.
        mRecyclerView = (RecyclerView) root.findViewById(R.id.swipe_target);
        LinearLayoutManager layoutmanager = new LinearLayoutManager(getActivity());
        layoutmanager.setOrientation(LinearLayoutManager.VERTICAL);
        adapter = new DocAdapter(getActivity());
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setLayoutManager(layoutmanager);
        mRecyclerView.setNestedScrollingEnabled(false);
        top_view = (ImageView) root.findViewById(R.id.top_view);
        top_view.setOnClickListener(checkDoubleClickListener);
        // Pulling down reloads page 1, and pulling up at the end of the list fetches the next
        // page.
        mSwipeToLoadLayout.setRefreshEnabled(true);
        mSwipeToLoadLayout.setLoadMoreEnabled(true);
        mSwipeToLoadLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                list.clear();
                getDocData();
                // The request is asynchronous, so the refresh header closes at once and the list
                // changes later, when onNext runs on the main thread.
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
                // Example: three downward scrolls of 1000 px each take totalDy from 0 to -1000,
                // -2000, then -3000, and only the last is below -2700, so top_view appears.
                // Scrolling back up 400 px gives -2600 and hides it again.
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
                // Taps that DoubleClickUtils reports as fast clicks are dropped before any intent
                // is built.
                if (DoubleClickUtils.isFastClick()) {
                    return;
                }
                Intent intent = new Intent(getContext(),DoctorDetailsActivity.class);
                // The id is turned into a String by concatenating it with "" and is stored under
                // the key "id", so DoctorDetailsActivity must read it as a String.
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
        // Asks for page "1" with page size "10". The city is read from SharedPreferences on each
        // call, so a reload uses whatever value is stored at that moment.
        RetrofitUtils.getInstance().getLoginfarmerService().postRankDoc("1","10",new SharedPrefreUtils().getSharedPreferenceData(getContext(),"searchCity"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProgressSubscriber<DocBean>(getActivity()) {
                    @Override
                    public void onNext(DocBean docBean) {
                        super.onNext(docBean);
                        List<DocBean.DataBean> data = docBean.getData();
                        list.clear();
                        list.addAll(data);
                        // First-page results go to addItemData, while getMoreDocData passes its
                        // pages to addMoreData.
                        adapter.addItemData(list);
                    }
                });
        // Set right after subscribing and before any response arrives, so a load-more started just
        // after a refresh asks for page 2 even while page 1 is still loading.
        page = 1;
    }

    private void getMoreDocData() {
        // Incremented before the request, so after a refresh the calls ask for "2", "3" and so on.
        // A failed request rolls it back so the same page is asked for again.
        page++;
        final int requestedPage = page;
        RetrofitUtils.getInstance().getLoginfarmerService().postRankDoc(String.valueOf(page),"10",new SharedPrefreUtils().getSharedPreferenceData(getContext(),"searchCity"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProgressSubscriber<DocBean>(getActivity()) {
                    @Override
                    public void onNext(DocBean docBean) {
                        super.onNext(docBean);
                        List<DocBean.DataBean> data = docBean.getData();
                        list.clear();
                        list.addAll(data);
                        adapter.addMoreData(list);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Example: page 3 is requested, a refresh sets page to 1, and then the
                        // request fails. Because 1 != 3, page stays at 1 instead of dropping to 0.
                        if (page == requestedPage) {
                            page--;
                        }
                    }
                });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy. Without that unregister, EventBus would keep
        // holding this fragment and calling its subscribers after it is destroyed.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus calls both RefreshEvent subscribers for each event, and each one filters by tag and
     * text. The tag is compared first, so data is checked only when the tag matches.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setCityData(RefreshEvent event) {
        if (event.tag == 0 && event.data.equals("城市")) {
            list.clear();
            getDocData();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setDocData(RefreshEvent event) {
        // Does the same reload as setCityData, but for events with tag 3 and data "排名".
        if (event.tag == 3 && event.data.equals("排名")) {
            list.clear();
            getDocData();
        }
    }

    @Override
    public void onCheckDoubleClick(View v) {
        if (v.getId() == R.id.top_view) {
            // Jumps to the top without animation, so totalDy is reset by hand and the next
            // onScrolled call counts from the top again.
            mRecyclerView.scrollToPosition(0);
            totalDy=0;
        }
    }
}
